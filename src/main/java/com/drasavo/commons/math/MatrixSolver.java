/*
 * Solves A*x=b approximately and offers small vector and matrix helpers. solveLS and solveSVD
 * first try solveFast for empty or single-row input. Otherwise they can pass A and b through
 * RedundancyCleanup, which appends rows tying identical columns together, and then solve with
 * LeastSquare or with the approximated inverse from SingularValueDecomposition. The public static
 * debug flag makes both solvers print their intermediate arrays to standard output.
 */
package com.drasavo.commons.math;

import com.drasavo.commons.logger.BsiLogManager;
import com.drasavo.commons.logger.IBsiLogger;

import java.text.DecimalFormat;
import java.util.Random;

/**
 * Static functions to solve A*x=b
 */
public class MatrixSolver {

  private static IBsiLogger logger = BsiLogManager.getLogger(MatrixSolver.class);

  /**
   * Read by solveLS and solveSVD on every call, so setting it changes output for all callers at
   * once.
   */
  public static boolean debug = false;

  /**
   * Two fixed decimals, so 1.234 prints as 1.23 and values below 0.005 print as 0.00.
   */
  private static DecimalFormat s_dumpFmt = new DecimalFormat("###0.00");


  //no instances
  private MatrixSolver() {
  }

  /**
   * Handles degenerate input. Empty A, zero columns or empty b give an empty result. A single row
   * gives the least-squares solution of smallest norm, b[0]*A[0]/|A[0]|^2: {{1,0}},{5} gives {5,0}
   * and {{1,1}},{8} gives {4,4}. null means the general solver must run.
   */
  private static double[] solveFast(double[][] A, double[] b){
    // The order matters: once A has a row, A[0] can be read safely on the next line.
    if(A.length<=0) return new double[0];
    if(A[0].length<=0) return new double[0];
    if(b.length<=0) return new double[0];
    if(A.length==1){
      double X[] = new double[A[0].length];
      double rowSum=0;
      for(int c=0;c<X.length;c++){
        rowSum+=A[0][c]*A[0][c];
      }
      // An all-zero row yields all zeros.
      if(Math.abs(rowSum)>1e-32){
        for(int c=0;c<X.length;c++){
          X[c]=A[0][c]*b[0]/rowSum;
        }
        return X;
      }
      else {
        return X;
      }
    }
    // null tells the caller that A has two or more rows.
    return null;
  }

  /**
   * With makeRedundantColumnsEqual, identical columns of A get extra rows forcing their entries of
   * x to be equal before the normal equations are solved.
   */
  public static double[] solveLS(double[][] A, double[] b, boolean makeRedundantColumnsEqual) {
    // check for simple assignments (with partial input [1,0,...] --> output[5])
    double[] X=solveFast(A,b);
    if(X!=null) return X;
    
    if (makeRedundantColumnsEqual) {
      RedundancyCleanup c = new RedundancyCleanup(A, b);
      A = c.getA();
      b = c.getB();
    }
    // LeastSquare copies A and b first, so the caller's arrays are not changed by its elimination.
    LeastSquare ls = new LeastSquare(A, b);
    X = ls.getX();
    if (debug) {
      // AtA and Atb are read after elimination, so AtA*x can be compared with Atb to check the
      // back substitution.
      double AtAx[] = multiply(ls.getAtA(), X);
      System.out.println("*** BEGIN LS ***");
      System.out.println("x\n" + dump(X));
      System.out.println("Atb\n" + dump(ls.getAtb()));
      System.out.println("AtA*x\n" + dump(AtAx));
      System.out.println("*** END LS ***");
    }
    return X;
    
  }

  public static double[] solveSVD(double[][] A, double[] b, boolean makeRedundantColumnsEqual) {
    // check for simple assignments (with partial input [1,0,...] --> output[5])
    double[] X=solveFast(A,b);
    if(X!=null) return X;

    if (makeRedundantColumnsEqual) {
      RedundancyCleanup c = new RedundancyCleanup(A, b);
      A = c.getA();
      b = c.getB();
    }
    // The redundancy rows make A taller, so the inverse has as many columns as the extended b.
    SingularValueDecomposition svd=new SingularValueDecomposition(A);
    double[][] approxInvA=svd.getApporimatedInverseA();
    X=multiply(approxInvA,b);
    if(debug){
      System.out.println("*** BEGIN SVD ***");
      System.out.println("rank="+svd.getRank());
      System.out.println("condition number="+svd.getCondition());
      System.out.println("2-norm="+svd.getNorm2());
      System.out.println("U\n"+dump(svd.getU()));
      System.out.println("S\n"+dump(svd.getS()));
      System.out.println("V\n"+dump(svd.getV()));
      System.out.println("USV*\n"+dump(svd.getApporimatedA()));
      System.out.println("A\n"+dump(A));
      System.out.println("VS'U*\n"+dump(approxInvA));
      System.out.println("x\n"+dump(X));
      System.out.println("Ax\n"+dump(multiply(A,X)));
      System.out.println("b\n"+dump(b));
      System.out.println("*** END SVD ***");
    }
    return X;
  }

  public static double[] multiply(double A[][], double x[]) {
    double b[] = new double[A.length];
    for (int r = 0; r < A.length; r++) {
      // Iterates over x.length, so every row of A must have at least that many entries; for
      // {{1,2},{3,4}} and {1,1} the result is {3,7}.
      for (int c = 0; c < x.length; c++) {
        b[r] += A[r][c] * x[c];
      }
    }
    return b;
  }

  public static double[][] multiply(double A[][], double B[][]) {
    if (A[0].length != B.length) {
      // Reads A[0] and B[0], so an empty A or B throws an index exception before this check.
      throw new IllegalArgumentException("cannot perform A[" + A.length + "," + A[0].length + "] * B[" + B.length + "," + B[0].length + "] with dimension mismatch");
    }
    int rows = A.length;
    int cols = B[0].length;
    int n = A[0].length;
    double C[][] = new double[rows][cols];
    for (int r = 0; r < rows; r++) {
      for (int c = 0; c < cols; c++) {
        for (int i = 0; i < n; i++) {
          C[r][c] += A[r][i] * B[i][c];
        }
      }
    }
    return C;
  }

  public static double[][] transpose(double A[][]) {
    int rows = A.length;
    int cols = A[0].length;
    double At[][] = new double[cols][rows];
    for (int r = 0; r < rows; r++) {
      for (int c = 0; c < cols; c++) {
        At[c][r] = A[r][c];
      }
    }
    return At;
  }

  public static double[][] copy(double A[][]) {
    int rows = A.length;
    // The width of the first row is used for every row, so a shorter later row throws and a longer
    // one is truncated.
    int cols = A[0].length;
    double C[][] = new double[rows][cols];
    for (int r = 0; r < rows; r++) {
      for (int c = 0; c < cols; c++) {
        C[r][c] = A[r][c];
      }
    }
    return C;
  }

  public static double[] copy(double b[]) {
    int rows = b.length;
    double c[] = new double[rows];
    for (int r = 0; r < rows; r++) {
      c[r] = b[r];
    }
    return c;
  }

  /**
   * x[] such that f*sum(x[i])=1
   */
  public static double[] normalize1(double[] x) {
    return normalize1(x, 1.0);
  }

  /**
   * x[] such that f*sum(x[i])=base
   */
  public static double[] normalize1(double[] x, double base) {
    double len = 0.0;
    for (int i = 0; i < x.length; i++) {
      len += x[i];
    }
    // A sum of zero makes f infinite and the entries NaN or infinite; {1,3} gives {0.25,0.75}.
    double f = base / len;
    double[] n = new double[x.length];
    for (int i = 0; i < x.length; i++) {
      n[i] = x[i] * f;
    }
    return n;
  }

  /**
   * x[] such that f^2*sum(x[i]^2)=1
   */
  public static double[] normalize2(double[] x) {
      return normalize2(x,1.0);
  }

  /**
   * x[] such that f^2*sum(x[i]^2)=base
   */
  public static double[] normalize2(double[] x, double base) {
    double len = 0.0;
    for (int i = 0; i < x.length; i++) {
      len += x[i] * x[i];
    }
    // Euclidean length: {3,4} gives len 5 and, with base 1, {0.6,0.8}.
    len = Math.sqrt(len);
    double f = base / len;
    double[] n = new double[x.length];
    for (int i = 0; i < x.length; i++) {
      n[i] = x[i] * f;
    }
    return n;
  }

  /**
   * Returns a clamped copy; {-1,5} with range [0,1] gives {0,1}. If min exceeds max, the second
   * check wins and the entry becomes max.
   */
  public static double[] validateRange(double x[],double min, double max, String logContext){
    double v[]=new double[x.length];
    for(int i=0;i<v.length;i++){
      v[i]=x[i];
      if(v[i]<min){
        if(logContext!=null && logger.isLogInfo()){
          // The whole input vector is logged once per clamped entry, and only when logContext is
          // non-null.
          logger.info(logContext+": x="+dump(x)+" is out of ["+min+","+max+"]");
        }
        v[i]=min;
      }
      if(v[i]>max){
        if(logContext!=null && logger.isLogInfo()){
          logger.info(logContext+": x="+dump(x)+" is out of ["+min+","+max+"]");
        }
        v[i]=max;
      }
    }
    return v;
  }

  public static String dump(double[][] A) {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < A.length; i++) {
      buf.append("[");
      for (int j = 0; j < A[i].length; j++) {
        if(j>0) buf.append(" ");
        buf.append(dump(A[i][j]));
      }
      buf.append("]\n");
    }
    return buf.toString();
  }

  /**
   * A vector prints as a column, one bracketed entry per line.
   */
  public static String dump(double[] v) {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < v.length; i++) {
      buf.append("[");
      buf.append(dump(v[i]));
      buf.append("]\n");
    }
    return buf.toString();
  }

  public static String dump(double d) {
    return s_dumpFmt.format(d);
  }

  public static void main(String[] args) {
    test2();
  }
  
  private static void test1(){
    //test A > b via LS
    Random r = new Random(2);
    for (int count = 0; count < 10000; count++) {
      // dimx lies in 0..9 and dimy in dimx..9, so A is never wider than tall; zero sizes end in
      // solveFast and results are discarded.
      int dimx = r.nextInt(10);
      int dimy = r.nextInt(10 - dimx) + dimx;
      double[][] A = new double[dimy][dimx];
      double[] b = new double[dimy];
      for (int i = 0; i < A.length; i++) {
        for (int j = 0; j < A[i].length; j++) {
          A[i][j] = r.nextInt(10);
        }
        b[i] = r.nextInt(10);
      }
      solveLS(A, b,true);
    }
  }

  private static void test2() {
    //test A > b via SVD
    double[][] A={{1,1,0,0,0,0},{0,0,1,1,1,1}};
    double[] b={120,340};
    double[] x = solveSVD(A,b,true);
    System.out.println("x\n"+dump(x));

    double[] xNorm = normalize1(x);
    System.out.println("x(norm)\n"+dump(xNorm));
  }
}
