/*
 * Checks MatrixSolver's least-squares and SVD solvers on an over-determined line fit, on a square
 * system with two identical columns and on an under-determined system. It also covers degenerate
 * shapes, the extra rows that RedundancyCleanup adds, range clamping and the two normalizations.
 * The boolean third argument to the solvers turns the redundancy cleanup on. The static debug flag
 * is switched on in some tests and reset after each one, so it cannot leak into others.
 */
package com.drasavo.commons.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

public class MatrixSolverTest {
  /**
   * The rows are (1, t) for t = 0..3, so the fit is an intercept plus a slope times t. With mean t
   * 1.5 and mean b 4.0, the centered cross sum 9.8 over the square sum 5 gives slope 1.96 and
   * intercept 4.0 - 1.96*1.5 = 1.06.
   */
  private static final double[][] LINE_A = {{1, 0}, {1, 1}, {1, 2}, {1, 3}};
  private static final double[] LINE_B = {1.1, 2.9, 5.1, 6.9};
  // columns 0 and 1 are identical, so only the cleanup makes x0 = x1
  private static final double[][] SQUARE_A = {{1, 1, 0}, {1, 1, 1}, {2, 2, 1}};
  /**
   * The first row gives x0 + x1 = 2, the second then gives x2 = 2, and the third agrees (4 + 2 =
   * 6). The system therefore has rank two, and only x0 = x1 singles out 1, 1, 2.
   */
  private static final double[] SQUARE_B = {2, 4, 6};

  @After
  public void tearDown() {
    // debug is static, so it is reset after each test to keep one test's setting out of the next.
    MatrixSolver.debug = false;
  }

  @Test
  public void solveLS() {
    assertArrayEquals(new double[]{1.06, 1.96}, MatrixSolver.solveLS(LINE_A, LINE_B, false), 1e-9);
    MatrixSolver.debug = true;
    assertArrayEquals(new double[]{1, 1, 2}, MatrixSolver.solveLS(SQUARE_A, SQUARE_B, true), 1e-9);
  }

  @Test
  public void solveSVD() {
    assertArrayEquals(new double[]{1.06, 1.96}, MatrixSolver.solveSVD(LINE_A, LINE_B, false), 1e-9);
    MatrixSolver.debug = true;
    assertArrayEquals(new double[]{1, 1, 2}, MatrixSolver.solveSVD(SQUARE_A, SQUARE_B, true), 1e-9);
    // without the cleanup: the pseudo-inverse of the 2x6 system gives the solution of smallest norm
    double[] x = MatrixSolver.solveSVD(new double[][]{{1, 1, 0, 0, 0, 0}, {0, 0, 1, 1, 1, 1}}, new double[]{120, 340}, false);
    // Each row's total is split evenly over its unknowns: 120 over two and 340 over four.
    assertArrayEquals(new double[]{60, 60, 85, 85, 85, 85}, x, 1e-9);
  }

  @Test
  public void mainPrintsTheExample() {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf));
    try {
      MatrixSolver.main(new String[0]);
    }
    finally {
      System.setOut(out);
    }
    String nl = System.lineSeparator();
    // Each vector is printed as bracketed two-decimal rows joined by \n, with a label and a blank
    // line in the platform separator. The x(norm) values match x divided by its sum 460: 60/460
    // rounds to 0.13 and 85/460 to 0.18.
    String expected = "x" + nl + "[60.00]\n[60.00]\n[85.00]\n[85.00]\n[85.00]\n[85.00]\n" + nl
        + "x(norm)" + nl + "[0.13]\n[0.13]\n[0.18]\n[0.18]\n[0.18]\n[0.18]\n" + nl;
    assertEquals(expected, buf.toString());
  }

  @Test
  public void solveFastHandlesDegenerateInputAndSingleRows() {
    // An empty matrix, a row with no columns or an empty right side each give an empty solution
    // rather than an exception.
    assertEquals(0, MatrixSolver.solveLS(new double[0][0], new double[]{1}, true).length);
    assertEquals(0, MatrixSolver.solveSVD(new double[][]{{}}, new double[]{1}, true).length);
    assertEquals(0, MatrixSolver.solveLS(new double[][]{{1}}, new double[0], true).length);
    // For the single row 1*x0 + 2*x1 = 5 the smallest-norm answer is the row itself scaled by 5
    // over its squared norm 5, which gives 1, 2.
    assertArrayEquals(new double[]{1, 2}, MatrixSolver.solveSVD(new double[][]{{1, 2}}, new double[]{5}, false), 1e-12);
    // Even without the cleanup, solveLS also returns the smallest-norm answer of an
    // under-determined row: 5, 0 and 4, 4. An all-zero row gives exact zeros, with no NaN, which
    // the zero tolerance enforces.
    assertArrayEquals(new double[]{5, 0}, MatrixSolver.solveLS(new double[][]{{1, 0}}, new double[]{5}, false), 1e-12);
    assertArrayEquals(new double[]{4, 4}, MatrixSolver.solveLS(new double[][]{{1, 1}}, new double[]{8}, false), 1e-12);
    assertArrayEquals(new double[]{0, 0}, MatrixSolver.solveLS(new double[][]{{0, 0}}, new double[]{8}, false), 0);
  }

  @Test
  public void redundancyCleanupChainsIdenticalColumns() {
    double[][] A = {{1, 2, 1, 1}, {3, 4, 3, 3}};
    double[] b = {5, 6};
    RedundancyCleanup c = new RedundancyCleanup(A, b);
    // Columns 0, 2 and 3 are identical, so one row is added per neighbouring pair, -x0 + x2 = 0
    // and -x2 + x3 = 0, each with a zero right side. The pairs are chained rather than each tied
    // to column 0, and column 1 stays free.
    assertArrayEquals(new double[][]{{1, 2, 1, 1}, {3, 4, 3, 3}, {-1, 0, 1, 0}, {0, 0, -1, 1}}, c.getA());
    assertArrayEquals(new double[]{5, 6, 0, 0}, c.getB(), 0);
    RedundancyCleanup none = new RedundancyCleanup(LINE_A, LINE_B);
    // With no identical columns the cleanup hands back the very same arrays.
    assertSame(LINE_A, none.getA());
    assertSame(LINE_B, none.getB());
  }

  @Test
  public void validateRangeClampsACopy() {
    double[] x = {-1, 0.5, 2, Double.NaN};
    // Values are clamped into [0, 1] in a new array, and NaN passes through unchanged.
    assertArrayEquals(new double[]{0, 0.5, 1, Double.NaN}, MatrixSolver.validateRange(x, 0, 1, "test"), 0);
    // The input still holds -1.
    assertEquals(-1, x[0], 0);
  }

  @Test
  public void normalize() {
    assertArrayEquals(new double[]{0.25, 0.75}, MatrixSolver.normalize1(new double[]{1, 3}), 1e-12);
    assertArrayEquals(new double[]{0.5, 1.5}, MatrixSolver.normalize1(new double[]{1, 3}, 2), 1e-12);
    // normalize1 scales the sum to 1, or to the given 2; normalize2 scales to Euclidean length 1,
    // so 3, 4 becomes 0.6, 0.8.
    assertArrayEquals(new double[]{0.6, 0.8}, MatrixSolver.normalize2(new double[]{3, 4}), 1e-12);
    // A zero vector divides 0 by 0 and yields NaN.
    assertTrue(Double.isNaN(MatrixSolver.normalize2(new double[]{0, 0})[0]));
  }
}
