/*
 * Estimates the Monte Carlo standard error of a sample sequence in two ways. bmse averages
 * consecutive batches and scales the spread of the batch means. imse sums autocovariances from acf
 * until the paired sums stop being positive and decreasing. acf unboxes the samples and takes
 * Colt's autocorrelations at lags 0 to 99, scaling them by the sample variance when covariances
 * are requested.
 */
package sasm.util;

import cern.colt.list.DoubleArrayList;
import cern.jet.stat.Descriptive;

public class BatchMeans {

    // Constants for batch size:
    public final static int SQROOT = 1;
    public final static int CUBEROOT = 2;
    public final static int COVARIANCE = 1;
    public final static int PARTIAL = 2;
    // Autocovariance/correlation function:
    public enum acfType {CORRELATION, COVARIANCE};

    /**
     * Splits the first a*b values into a batches of b values each; a remainder shorter than b is
     * never put in a batch. For example, N = 10000 with SQROOT gives b = 100 and a = 100. Returns
     * 0 after printing a message when there are fewer than 10 samples or the batch size is 2 or
     * less.
     */
    public static double bmse(Double[] vals, int bs) {
        int a;
        int b;
        int N = vals.length;
        // Check for a large enough number of samples for reasonable accuracy:
        if ((N < 1000) && (N < 10)) {
            System.out.println("WARNING: too few samples (less than 10)\n");
            return 0;
        }
        if (bs == SQROOT) {
            b = (int) Math.floor(Math.sqrt(N));
            a = (int) Math.floor(N / b);
        } else if (bs == CUBEROOT) {
            b = (int) Math.floor(Math.pow(N, 0.3333333333333333));
            a = (int) Math.floor(N / b);
        } else {
            b = bs;
            // Check for valid batch size:
            if (b <= 2) {
                System.out.println("batch size invalid (bs=" + bs + ")");
                return 0;
            } else {
                a = N / b;
            }
        }
        double[] Ys = new double[a];
        double muhat = 0; double sigmahatsq = 0;
        int k = 0; 
        double sum;
        for (int i = 0; i < a; i++) {
            sum = 0;
            for (int j = k; j < b + k; j++) {
                sum += vals[j];
            }
            Ys[i] = sum / b;
            muhat += sum;
            k += b;
        }
        muhat /= (a * b);
        // Compute batch mean sample variance:
        sum = 0;
        for (int i = 0; i < a; i++) {
            sum += (Ys[i] - muhat) * (Ys[i] - muhat);
        }
        // b times the sample variance of the batch means, which needs a of at least 2 so that a -
        // 1 is not zero.
        sigmahatsq = b * sum / (a - 1);
        double bmse = Math.sqrt(sigmahatsq / N);
        return bmse;
    }

    /**
     * Pairs adjacent autocovariances and keeps pairs while they stay positive and strictly
     * decreasing. For example, c = [4, 2, 1, -2] gives pairs [6, 3, -1], so k = 2 and sigmasq = -4
     * + 2*(6+3) = 14.
     */
    public static double imse(Double[] outp, boolean asymvar) {
        Double[] chainAC;
        chainAC = acf(outp, acfType.COVARIANCE);
        int i, k, AClen;
        AClen = chainAC.length;
        double[] gammaAC = new double[AClen - 1];
        for (i = 0; i < AClen - 1; i++) {
            gammaAC[i] = chainAC[i] + chainAC[i + 1];
        }
        // Determine the truncation lag k as the first k at which
        // gammaAC[k] is no longer positive or no longer decreasing
        for (k = 1; (k < gammaAC.length)
                && (gammaAC[k] > 0)
                && (gammaAC[k - 1] > gammaAC[k]); k++) {
        }
        // Every pair passed the test, so the sum may be cut short by the fixed 100 lags.
        if (k == gammaAC.length) {
            System.out.println("WARNING: may need to compute more autocovariances for imse\n");
        }
        double sigmasq = -chainAC[0];
        for (i = 0; i < k; i++) {
            sigmasq += 2 * gammaAC[i];
        }
        if (asymvar == true) {
            return sigmasq;
        } else {
            double mcse = Math.sqrt(sigmasq / outp.length);
            return mcse;
        }
    }

    /**
     * Returns exactly 100 values, one per lag from 0 to 99, no matter how long X is.
     */
    public static Double[] acf(Double[] X, acfType type) {
        int lag = 100; //pick some arbitrary number of lags to compute

        double[] x = new double[X.length];
        for (int i = 0; i < X.length; i++) {
            x[i] = X[i];
        }
        DoubleArrayList list = new DoubleArrayList(x);

        double mean = Descriptive.mean(list);
        double variance = Descriptive.sampleVariance(list, mean);

        Double[] results = new Double[lag];
        switch (type) {
            case CORRELATION:
                for (int i = 0; i < lag; i++) {
                    results[i] = Descriptive.autoCorrelation(new DoubleArrayList(x), i, mean, variance);
                }
                break;
            case COVARIANCE:
                for (int i = 0; i < lag; i++) {
                    results[i] = Descriptive.autoCorrelation(new DoubleArrayList(x), i, mean, variance) *
                                variance;
                }
                break;
        }
        return results;
    }

}
