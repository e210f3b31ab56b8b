package com.drasavo.commons.math;

import com.drasavo.commons.logger.BsiLogManager;
import com.drasavo.commons.logger.IBsiLogger;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <pre>
 * Extend A*x=b by rows forcing identical columns of A to get equal weights in x
 * </pre>
 */
public class RedundancyCleanup implements Serializable {
  private static final long serialVersionUID = 1L;

  private static IBsiLogger logger = BsiLogManager.getLogger(RedundancyCleanup.class);

  private static final double EPSILON = Math.pow(2, -32);

  /*input*/
  private int m_rows, m_cols;
  /*output APlus*x=bPlus*/
  private double[][] APlus;
  private double[] bPlus;

  /*
   * Build APlus and bPlus for the given rectangular matrice A and the dependant vector b
   */
  public RedundancyCleanup(double[][] A, double[] b) {
    // A needs at least one row, and b needs at least A.length entries.
    m_rows = A.length;
    m_cols = A[0].length;

    //iterate over all columns leftToRight
    ArrayList<double[]> additionalRows = null;
    // nextCol links each column to the next identical column to its right. A column pointing to
    // itself ends a chain.
    int nextCol[] = new int[m_cols];
    for (int k = 0; k < m_cols; k++) {
      nextCol[k] = k;//default self reference
    }
    for (int c1 = 0; c1 < m_cols - 1; c1++) {
      for (int c2 = c1 + 1; c2 < m_cols; c2++) {
        // Only unlinked columns are compared, so each column gets at most one successor. Example:
        // identical columns 0,1,2 give 0→1→2.
        if (nextCol[c1] == c1 && nextCol[c2] == c2) {
          boolean sameCol = true;
          for (int r = 0; r < m_rows; r++) {
            // Entries equal within 2^-32 count as identical.
            if (Math.abs(A[r][c1] - A[r][c2]) > EPSILON) {
              sameCol = false;
              break;
            }
          }
          if (sameCol) {
            int k = c1;
            while (k != nextCol[k]) {
              k = nextCol[k];
            }
            nextCol[k] = c2;
          }
        }
      }
    }

    //create new A matrix
    for (int k = 0; k < m_cols; k++) {
      if (k != nextCol[k]) {
        //create new row x[nextCol[k]]-x[k]=0
        int c1 = k;
        int c2 = nextCol[k];
        double r[] = new double[m_cols];
        r[c1] = -1;
        r[c2] = 1;
        if (additionalRows == null) {
          additionalRows = new ArrayList<double[]>();
        }
        additionalRows.add(r);
      }
    }

    if (additionalRows != null) {
      //A+ and b+ with additionalRows>0
      int dr = additionalRows.size();
      APlus = new double[m_rows + dr][m_cols];
      for (int r = 0; r < m_rows; r++) {
        System.arraycopy(A[r], 0, APlus[r], 0, m_cols);
      }
      for (int r = 0; r < dr; r++) {
        System.arraycopy(additionalRows.get(r), 0, APlus[m_rows + r], 0, m_cols);
      }

      bPlus = new double[m_rows + dr];
      // The added rows keep a right side of 0.0 from array initialization.
      System.arraycopy(b, 0, bPlus, 0, m_rows);
    }
    else {
      //A+=A and b+=b
      APlus = A;
      bPlus = b;
    }
  }

  /**
   * @return APlus in APlus*x=bPlus
   */
  public double[][] getA() {
    return APlus;
  }

  /**
   * @return bPlus in APlus*x=bPlus
   */
  public double[] getB() {
    return bPlus;
  }

}
