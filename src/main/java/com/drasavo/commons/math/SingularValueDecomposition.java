package com.drasavo.commons.math;

import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;

/**
 * Singular value decomposition A = U*S*V' of any m x n matrix, done by commons-math3.
 */
public class SingularValueDecomposition {

  private org.apache.commons.math3.linear.SingularValueDecomposition m_svd;

  public SingularValueDecomposition(double[][] A) {
    m_svd = new org.apache.commons.math3.linear.SingularValueDecomposition(MatrixUtils.createRealMatrix(A));
  }

  /**
   * @return the n x m pseudo-inverse V*S^+*U', singular values too small to matter left out
   */
  public double[][] getApporimatedInverseA() {
    return m_svd.getSolver().getInverse().getData();
  }

  /**
   * @return U*S*V'
   */
  public double[][] getApporimatedA() {
    RealMatrix usv = m_svd.getU().multiply(m_svd.getS()).multiply(m_svd.getVT());
    return usv.getData();
  }

  public int getRank() {
    return m_svd.getRank();
  }

  public double getCondition() {
    return m_svd.getConditionNumber();
  }

  public double getNorm2() {
    return m_svd.getNorm();
  }

  public double[][] getU() {
    return m_svd.getU().getData();
  }

  public double[][] getS() {
    return m_svd.getS().getData();
  }

  public double[][] getV() {
    return m_svd.getV().getData();
  }
}
