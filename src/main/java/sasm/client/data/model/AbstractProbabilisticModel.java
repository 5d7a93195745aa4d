/*
 * Predicts a response at a new input point from a fitted surface: a polynomial trend in the scaled
 * inputs plus a Gaussian-correlation correction over n training rows of k inputs. Callers fill the
 * protected fields and must then call initialize. It derives the sizes, per-column ranges, the
 * trend matrix F and the weight vector z that every query reads. expectedValue and mse evaluate
 * the trend row and the correlation vector at the point, and probValue turns them into a scaled
 * Student t quantile.
 */
package sasm.client.data.model;

import java.io.IOException;

public class AbstractProbabilisticModel implements ProbabilisticModel {

  private int n;
  private int k;
  private int p;
  private double[] minX;
  private double[] maxX;
  private double[] scaleX;
  private double[][] F; //n x p
  private double[][] Ft;
  protected double[][] X; //n x k
  protected double[] y; // n x 1
  protected double[][] Rinv; //n x n
  protected double[][] Qinv; //p x p
  protected double[] trendCoefficients; //p
  /**
   * Entry [i][j] equal to 1 adds the product of term i and term j, where term 0 is the constant 1
   * and term i is input i-1 less its minimum, divided by its range.
   */
  protected int[][] trendForm; //k+1 x k+1
  protected double[] correlationCoefficients; //k
  protected double processVariance;
  protected int degreesOfFreedom;
  /**
   * Rinv times the residuals y - F·trendCoefficients; only initialize sets it, so later changes to
   * y, X or the coefficients need another initialize call.
   */
  private double[][] z; //n x 1
  
  /**
   * Divisors for the standard deviation when degreesOfFreedom is 1 to 6, indexed by
   * degreesOfFreedom - 1.
   */
  static double[] lambda = {1.84,1.32,1.20,1.14,1.11,1.09};

  /**
   * Numerator (a) and denominator (b) coefficients that ppnd16 uses when prob is within 0.425 of
   * 0.5.
   */
  static double a0 = 3.387132872796366608;
  static double a1 = 1.3314166789178438e+02;
  static double a2 = 1.971590950306551390e+03;
  static double a3 = 1.373169376550945774e+04;
  static double a4 = 4.592195393154986932e+04;
  static double a5 = 6.726577092700969840e+04;
  static double a6 = 3.343057558358812810e+04;
  static double a7 = 2.509080928730122707e+03;

  static double b1 = 4.231333070160091125e+01;
  static double b2 = 6.871870074920579083e+02;
  static double b3 = 5.394196021424751108e+03;
  static double b4 = 2.121379430158659586e+04;
  static double b5 = 3.930789580009271061e+04;
  static double b6 = 2.872908573572194267e+04;
  static double b7 = 5.226495278852854561e+03;

  static double c0 = 1.423437110749683577;
  static double c1 = 4.630337846156545593;
  static double c2 = 5.769497221460691405;
  static double c3 = 3.647848324763204605;
  static double c4 = 1.270458252452368382;
  static double c5 = 2.417807251774506117e-01;
  static double c6 = 2.272384498926918458e-02;
  static double c7 = 7.745450142783414077e-04;

  static double d1 = 2.053191626637758821;
  static double d2 = 1.676384830183803849;
  static double d3 = 6.897673349851000045e-01;
  static double d4 = 1.481039764274800746e-01;
  static double d5 = 1.519866656361645719e-02;
  static double d6 = 5.475938084995344946e-04;
  static double d7 = 1.050750071644416843e-09;

  static double e0 = 6.657904643501103775e+00;
  static double e1 = 5.463784911164114365e+00;
  static double e2 = 1.784826539917291335e+00;
  static double e3 = 2.965605718285048912e-01;
  static double e4 = 2.653218952657612309e-02;
  static double e5 = 1.242660947388078438e-03;
  static double e6 = 2.711555568743487578e-05;
  static double e7 = 2.010334399292288132e-07;
  
  static double f1 = 5.998322065558879730e-01;
  static double f2 = 1.369298809227358053e-01;
  static double f3 = 1.487536129085061486e-02;
  static double f4 = 7.868691311456132591e-04;
  static double f5 = 1.846318317510054681e-05;
  static double f6 = 1.421511758316446101e-07;
  static double f7 = 2.044263103389939785e-15;
  
  protected void initialize() {
    n = X.length;
    k = X[0].length;
    p = trendCoefficients.length;
    // Example: n = 10 rows, p = 3 trend terms and k = 2 inputs give 4 degrees of freedom. X needs
    // at least one row.
    degreesOfFreedom = n - p - k - 1;

    minX = new double[k];
    maxX= new double[k];
    scaleX= new double[k];
    System.out.println("set some size parameters");

    for (int i = 0; i < k; i++) {
      maxX[i] = X[0][i];
      minX[i] = X[0][i];
      for (int j = 1; j < n; j++) {
        if (X[j][i] > maxX[i]) {
          maxX[i] = X[j][i];
        }
        if (X[j][i] < minX[i]) {
          minX[i] = X[j][i];
        }
      }
      // Each range is a divisor in createFMatrix and correlation, so every input column is
      // expected to vary.
      scaleX[i] = maxX[i] - minX[i];
    }
    System.out.println("set scale parameters");
    
    double[][] B = vecToMat(trendCoefficients);
    double[][] Y = vecToMat(y);
    
    // F is built only after scaleX is set because createFMatrix divides by it; z depends only on
    // the data, so every query reuses it.
    F = createFMatrix(X);
    Ft = transpose(F);
    double[][] FB = mmult(F, B);
    double[][] e = msub(Y, FB);
    z = mmult(Rinv, e);
  }

  /**
   * Returns A·B, or null when A's column count differs from B's row count; the callers here do not
   * check for null.
   */
  private static double[][] mmult(double[][] A, double[][] B) {
    int L = A.length;
    int M = A[0].length;
    int N = B[0].length;
    double X = 0;
    double[][] C = new double[L][N];
    if (M != B.length) { // error
      return (double[][]) null;
    }
    for (int i = 0; i < L; i++) {
      for (int j = 0; j < N; j++) {
        X = 0;
        for (int k = 0; k < M; k++) {
          X += A[i][k] * B[k][j];
        }
        C[i][j] = X;
      }
    }
    return C;
  }

  private static double[][] vecToMat(double[] a) {
    int L = a.length;
    double[][] A = new double[L][1];
    for (int i = 0; i < L; i++) {
      A[i][0] = a[i];
    }
    return A;
  }

  private static double[][] madd(double[][] A, double[][] B) {

    int L = A.length;
    int M = A[0].length;
    double[][] C = new double[L][M];
    if ((L != B.length) || (M != B[0].length)) {
      return (double[][]) null;
    }

    for (int i = 0; i < L; i++) {
      for (int j = 0; j < M; j++) {
        C[i][j] = A[i][j] + B[i][j];
      }
    }
    return C;
  }

  /**
   * B must have A's shape, because it is read over A's dimensions before madd compares the shapes.
   */
  private static double[][] msub(double[][] A, double[][] B) {

    int L = A.length;
    int M = A[0].length;
    double[][] C = new double[L][M];

    for (int i = 0; i < L; i++) {
      for (int j = 0; j < M; j++) {
        C[i][j] = -B[i][j];
      }
    }
    return madd(A, C);
  }

  private static double[][] transpose(double[][] A) {

    int L = A.length;
    int M = A[0].length;
    double[][] C = new double[M][L];

    for (int i = 0; i < L; i++) {
      for (int j = 0; j < M; j++) {
        C[j][i] = A[i][j];
      }
    }
    return C;
  }
  
  /**
   * For each training row i, returns exp(-sum over j of ((X[i][j] - x[j]) / (theta_j·scale_j))²),
   * reading only the first row of x. Example with one input: X = 2, x = 3, theta = 0.5 and scale =
   * 4 give d = 0.5, sum 0.25 and about 0.78.
   */
  private double[] correlation(double[][] x) {
    double[] retVal = new double[n];
    for (int i = 0; i < n; i++) {
      double d, sum = 0;
      for (int j = 0; j < k; j++) {
        d = Math.abs(X[i][j] - x[0][j]) / (correlationCoefficients[j] * scaleX[j]);
        sum = sum + d * d;
      }
      retVal[i] = Math.exp(-1 * sum);
    }
    return retVal;
  }

  /**
   * Scans trendForm row-major and appends a product term for each entry equal to 1. Example: with
   * k = 1 and trendForm {{1,1},{0,1}} the columns are 1, u and u² with u = (x - min)/s, so p must
   * be 3. The local n lets the method serve both the training rows and a single query row.
   */
  private double[][] createFMatrix(double[][] X) {
    int n = X.length;
    double[][] arrayF = new double[n][p];
    for (int l = 0; l < n; l++) {
      int m = 0;
      for (int i = 0; i < k + 1; i++) {
        for (int j = 0; j < k + 1; j++) {
          if (trendForm[i][j] == 1) {
            double tempa;
            double tempb;
            if (i == 0) {
              tempa = 1.0;
            } else {
              tempa = (X[l][i - 1] - minX[i - 1]) / scaleX[i - 1];
            }
            if (j == 0) {
              tempb = 1.0;
            } else {
              tempb = (X[l][j - 1] - minX[j - 1]) / scaleX[j - 1];
            }

            arrayF[l][m] = tempa * tempb;
            m++;
          }
        }
      }
    }
    return arrayF;
  }

  /**
   * Returns f(x)·trendCoefficients + r(x)·z; initialize must run first, since it supplies z,
   * scaleX, n, k and p.
   */
  public double expectedValue(double[] input) {
    // return the value of the response surface at the given input values
    double[][] ft, B, r, rt, temp;
    double[][] x = {input};
    ft = createFMatrix(x);
    B = vecToMat(trendCoefficients);
    r = vecToMat(correlation(x));
    rt = transpose(r);

    temp = mmult(ft, B);
    double tempA, tempB;
    tempA = temp[0][0];
    temp = mmult(rt, z);
    tempB = temp[0][0];
    
    return tempA + tempB;
  }

  /**
   * Computes processVariance·(1 - r'·Rinv·r + h'·Qinv·h), with h = f - F'·Rinv·r, where f and r
   * are the trend column and the correlation vector at the point. Every call also prints the
   * result.
   */
  public double mse(double[] input) {
    double retVal = 0;
    double tempA, tempB, temp[][];

    double[][] ft, f, r, rt, h, ht;
    double[][] x = {input};
    ft = createFMatrix(x);
    f = transpose(ft);
    r = vecToMat(correlation(x));
    rt = transpose(r);

    temp = mmult(Ft, Rinv);
    temp = mmult(temp, r);
    h = msub(f, temp);
    ht = transpose(h);

    temp = mmult(rt, Rinv);
    tempA = mmult(temp, r)[0][0];

    temp = mmult(ht, Qinv);
    tempB = mmult(temp, h)[0][0];

    retVal = processVariance * (1 - tempA + tempB);
    System.out.println("Abs Prob " + retVal);

    return retVal;
  }

  public double randomValue(double[] input) {
    // return a value from the distribution of the response surface at the 
    // given input values.
    double percentile = Math.random();

    return probValue(input, percentile);
  }

  public double probValue(double[] input, double percentile) {

    // return the value at the given percentile of the response
    // surface at the given input values.

    double EY, varY, b, coeff, retVal;
    EY = expectedValue(input);
    varY = mse(input);
    b = Math.sqrt(varY);

    //scale distribution if at most 6 d.f. using discrete estimates
    if (degreesOfFreedom < 7) {
      // Expects degreesOfFreedom from 1 to 6 here, which selects lambda[0] to lambda[5].
      coeff = lambda[degreesOfFreedom - 1];
      b /= coeff;
    }

    // studentTInverse takes a two-sided tail probability, so each half of the percentile range is
    // stretched to (0, 1] and the sign is set by the side. Example: 0.25 gives prob 0.5 and EY
    // minus b·t; 0.5 gives prob 1, t = 0 and EY itself; 0.9 gives prob 0.2 and a value above EY.
    if (percentile <= 0.5) {
      percentile /= 0.5;
      retVal = studentTInverse(percentile, degreesOfFreedom);
      retVal = -b * retVal + EY;
    } else {
      percentile = (1.0 - percentile) / 0.5;
      retVal = studentTInverse(percentile, degreesOfFreedom);
      retVal = b * retVal + EY;
    }
    return retVal;
  }

  /**
   * Wraps ppnd16, printing a message and returning 0 when ppnd16 throws, which happens for prob at
   * or beyond 0 or 1.
   */
  public static double normdev(double prob) {
    
    double fn_val = 0;
    try {
      fn_val = ppnd16(prob);
    } catch (IOException e) {
      System.out.println("Error in ppnd16");
    }
    return fn_val;
  }
  
 private static double ppnd16(double prob) throws IOException {
    double normal_dev = 0;
    double zero = 0;
    double one = 1;
    double half = 0.5;
    double split1 = 0.425, split2 = 5.0;
    double const1 = 0.180625, const2 = 1.6;

    double q = prob - half;
    double r;
    // Central region covers prob from 0.075 to 0.925; const1 is 0.425², so r stays non-negative
    // here. Example: prob 0.5 gives q = 0 and a result of 0.
    if (Math.abs(q) <= split1) {
      r = const1 - q * q;
      normal_dev = q * (((((((a7 * r + a6) * r + a5) * r + a4) * r + a3) * r + a2) * r + a1) * r + a0)
         /(((((((b7 * r + b6) * r + b5) * r + b4) * r + b3) * r + b2) * r + b1) * r + one);
    } else {
      // In the tails r becomes the distance to the nearer end, so one set of polynomials serves
      // both tails and the sign is restored from q at the end.
      if (q < zero) {
        r = prob;
      } else {
        r = one - prob;
      }

      if (r <= zero) {
        normal_dev = zero;
        throw new IOException("Calculation Error");
      }

      r = Math.sqrt(-Math.log(r));

      // r at most 5 means a tail probability of at least exp(-25), about 1.4e-11; smaller tails
      // use the e/f coefficients shifted by 5.
      if (r <= split2) {
        r = r - const2;
        normal_dev = (((((((c7 * r + c6) * r + c5) * r + c4) * r + c3) * r + c2) * r + c1) * r + c0) /
           (((((((d7 * r + d6) * r + d5) * r + d4) * r + d3) * r + d2) * r + d1) * r + one);
      } else {
        r = r - split2;
        normal_dev = (((((((e7 * r + e6) * r + e5) * r + e4) * r + e3) * r + e2) * r + e1) * r + e0) /
           (((((((f7 * r + f6) * r + f5) * r + f4) * r + f3) * r + f2) * r + f1) * r + one);
      }
      if (q < zero) {
        normal_dev = -normal_dev;
      }
    }
    return normal_dev;
  }

  /**
   * Returns t ≥ 0 for size degrees of freedom such that prob is the two-sided tail beyond ±t. Size
   * 1 uses cot(prob·π/2) and size 2 uses a closed form, and prob 1 gives 0 in both. Larger sizes
   * use a series approximation that switches to a normal-deviate expansion through normdev when
   * the first estimate y exceeds 0.05 + a.
   */
  public static double studentTInverse(double prob, int size) {
    
    double a, b, c, d, x, y;
    double tQuantile = 0;
    if (size == 1) {
      prob = prob * Math.PI / 2;
      tQuantile = Math.cos(prob) / Math.sin(prob);
    } else if (size == 2) {
      tQuantile = Math.sqrt(2 / (prob * (2 - prob)) - 2);
    } else {
      a = 1.0 / (size - 0.5);
      b = 48.0 / (a * a);
      c = ((20700 * a / b - 98) * a - 16) * a + 96.36;
      d = ((94.5 / (b + c) - 3.0) / b + 1.0) * Math.sqrt(a * Math.PI / 2.0) * size;
      x = d * prob;
      y = Math.pow(x, (2.0 / size));
      if (y > 0.05 + a) {
        x = normdev(0.5 * prob);
        y = x * x;
        if (size < 5) {
            c = c + 0.3 * (size - 4.5) * (x + 0.6);
        }
        c = (((0.05 * d * x - 5.0) * x - 7.0) * x - 2.0) * x + b + c;
        y = (((((0.4 * y + 6.3) * y + 36.0) * y + 94.5) / c - y - 3.0) / b + 1.0) * x;
        y = a * y * y;
        if (y > 0.002) {
          y = Math.exp(y) - 1.0;
        } else {
          y = 0.5 * y * y + y;
        }
      } else {
        y = (((1.0 / (((size + 6) / (size * y) - 0.089 * d - 0.822) * (size + 2) * 3) + 0.5 / (size + 4)) * y - 1) * (size + 1) / (size + 2) + 1.0 / y);
      }
      tQuantile = Math.sqrt(size * y);
    }
    return tQuantile;
  }
}
