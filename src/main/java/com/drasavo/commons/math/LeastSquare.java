package com.drasavo.commons.math;

import com.drasavo.commons.logger.BsiLogManager;
import com.drasavo.commons.logger.IBsiLogger;

import java.io.Serializable;

/**
 * <pre>
 * Compute the least square solution of A * x = b
 * The solution minimizes
 *   SSQ=|A*x-b|
 *   x=A^+*b with A^+= (A'*A)^(-1) * A^t
 * == >
 *   SSQ=A'A*x-A'b
 *   x=(A'A)^(-1) * Ab
 * </pre>
 */
public class LeastSquare implements Serializable {
  private static final long serialVersionUID = 1L;

  private static IBsiLogger logger = BsiLogManager.getLogger(LeastSquare.class);

  private static final double EPSILON = Math.pow(2, -32);
  private static final double TINY = Math.pow(2, -350);

  /*output*/
  private double[] X;

  /*intermediate*/
  private double[][] AtA;
  private double[] Atb;

  /*
   * Perform the LeastSquare fit for the given n-dimensional rectangular matrice A and the r-dimensional dependant vector b
   */
  public LeastSquare(double[][] A, double[] b) {
    // Reads A[0], so A needs at least one row. Every row needs dim entries and b needs at least
    // A.length entries. The fit works on copies of both.
    A = MatrixSolver.copy(A);
    b = MatrixSolver.copy(b);

    // compute A'b
    // compute A'A
    int dim = A[0].length;
    AtA = new double[dim][dim];
    Atb = new double[dim];
    // These are the normal equations. Example: A={{1,2},{3,4}} and b={5,6} give
    // AtA={{10,14},{14,20}} and Atb={23,34}.
    for (int r = 0; r < dim; r++) {
      for (int i = 0; i < A.length; i++) {
        for (int c = 0; c < dim; c++) {
          AtA[r][c] += A[i][r] * A[i][c];
        }
        Atb[r] += A[i][r] * b[i];
      }
    }

    // Gauss-Jordan[AtA|Atb]
    for (int c = 0; c < dim - 1; c++) {
      // Entries below 1e-6 are zeroed before the comparison, so rounding noise never wins the
      // pivot choice.
      AtA[c][c] = clean(AtA[c][c]);
      for (int r = c + 1; r < dim; r++) {
        AtA[r][c] = clean(AtA[r][c]);
        // pivot
        if (Math.abs(AtA[r][c]) > Math.abs(AtA[c][c])) {
          // Rows of AtA and entries of Atb are swapped together; otherwise the equations would
          // lose their right-hand sides.
          double[] tmp = AtA[r];
          AtA[r] = AtA[c];
          AtA[c] = tmp;
          double tmpb = Atb[r];
          Atb[r] = Atb[c];
          Atb[c] = tmpb;
        }
      }
      // A zero pivot leaves this column uneliminated, and its unknown later ends up 0.
      if (AtA[c][c] != 0.0) {
        // simple elimination
        double fa = AtA[c][c];
        for (int r = c + 1; r < dim; r++) {
          double fb = AtA[r][c];
          if (fb != 0.0) {
            // Row r becomes (row c*fb - row r*fa)/(|fa|+|fb|), which zeroes column c. The divisor
            // keeps entries from growing, and Atb gets the same combination.
            double norm = Math.abs(fa) + Math.abs(fb);
            for (int i = c; i < dim; i++) {
              AtA[r][i] = clean((AtA[c][i] * fb - AtA[r][i] * fa) / norm);
            }
            Atb[r] = clean((Atb[c] * fb - Atb[r] * fa) / norm);
          }
        }
      }
    }
    // The backward pass clears entries above the diagonal, leaving a diagonal system.
    for (int c = dim - 1; c > 0; c--) {
      AtA[c][c] = clean(AtA[c][c]);
      double fa = AtA[c][c];
      if (fa != 0.0) {
        for (int r = c - 1; r >= 0; r--) {
          double fb = AtA[r][c];
          if (fb != 0.0) {
            double norm = Math.abs(fa) + Math.abs(fb);
            for (int i = c; i >= r; i--) {
              AtA[r][i] = clean((AtA[c][i] * fb - AtA[r][i] * fa) / norm);
            }
            Atb[r] = clean((Atb[c] * fb - Atb[r] * fa) / norm);
          }
        }
      }
    }

    // x=(A'A)^(-1) * Ab
    X = new double[dim];
    // An unknown whose diagonal or right side was cleaned to zero stays 0.
    for (int i = dim - 1; i >= 0; i--) {
      double bi = clean(Atb[i]);
      double di = clean(AtA[i][i]);
      if (di != 0d && bi != 0d) {
        X[i] = bi / di;
      }
    }
  }

  /**
   * The threshold is absolute and does not depend on the scale of the data.
   */
  private static double clean(double d) {
    if (Math.abs(d) < 1e-06) {
      return 0.0;
    }
    else {
      return d;
    }
  }

  /*
   * result: the vector x as least square solution of A * x = b
   */
  public double[] getX() {
    return X;
  }

  /**
   * @return A'A after elimination
   */
  public double[][] getAtA() {
    return AtA;
  }

  /**
   * @return A'b after elimination
   */
  public double[] getAtb() {
    return Atb;
  }

}
