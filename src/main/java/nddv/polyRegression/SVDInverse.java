/*
 * Inverse of a matrix through its singular value decomposition: V·S⁺·Uᵀ, where singular values
 * below the usual tolerance (max(m,n)·s_max·eps) count as zero. A full-rank square matrix gets its
 * inverse, a rank-deficient one its pseudo-inverse; null comes back when the matrix has rank 0
 * or the decomposition fails.
 */
package nddv.polyRegression;

import Jama.Matrix;
import Jama.SingularValueDecomposition;

public class SVDInverse {

    public static Matrix calculate(Matrix a) {
        try {
            boolean wide = a.getRowDimension() < a.getColumnDimension();
            // Jama's SVD needs at least as many rows as columns, so a wide matrix is transposed
            // first and the result transposed back.
            Matrix m = wide ? a.transpose() : a;
            SingularValueDecomposition svd = m.svd();
            double[] s = svd.getSingularValues();
            if (s.length == 0 || Double.isNaN(s[0])) {
                return null;
            }
            double tol = Math.max(m.getRowDimension(), m.getColumnDimension()) * s[0] * Math.ulp(1.0);
            Matrix sInv = new Matrix(s.length, s.length);
            int rank = 0;
            for (int i = 0; i < s.length; i++) {
                if (s[i] > tol) {
                    sInv.set(i, i, 1.0 / s[i]);
                    rank++;
                }
            }
            if (rank == 0) {
                return null;
            }
            Matrix inv = svd.getV().times(sInv).times(svd.getU().transpose());
            return wide ? inv.transpose() : inv;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
