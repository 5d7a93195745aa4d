/*
 * Tests the kriging surrogate models built by AbstractSurrogateModel.createModel from shared
 * 12-point data, with inputs x1 and x2 and output y. The tests check prediction at the training
 * points, that rejected correlation settings leave a fitted model unchanged, the nugget, each
 * parameter-estimation method, and the trend forms. They also check the Hessian against a
 * numerical derivative of the gradient, the generated Java and BASIC sources, and save and
 * restore. POINTS and DATA are public so the client and frame tests reuse the same data.
 */
package sasm.client.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JTextArea;
import javax.tools.ToolProvider;

import org.junit.Test;

import sasm.client.data.AbstractSurrogateModel.ModelType;
import sasm.client.data.AbstractSurrogateModel.ParamEstMethod;
import sasm.client.data.AbstractSurrogateModel.TrendModelType;
import sasm.client.data.model.AbstractProbabilisticModel;
import sasm.client.data.model.JavaModelGenerator;
import sasm.client.data.model.ProbabilisticModelCalculator;
import nddv.gui.mainframe.Dialogs;
import sasm.util.BatchMeans;
import testFunctions.Example1;

/** Kriging models on known data: prediction, each estimation method, trend forms, export, save and restore. */
public class SurrogateModelTest {
    /** y = x1 + 2 x2^2 plus a little fixed noise, on a 4 x 3 grid. */
    public static final double[][] POINTS = new double[12][];
    /**
     * Tab-separated text of POINTS under the header x1, x2, y; it is filled in the static block
     * right after POINTS.
     */
    public static final String DATA;
    static {
        StringBuilder sb = new StringBuilder("x1\tx2\ty\n");
        for (int i = 0; i < 12; i++) {
            // Row i sits at x1 = i % 4 and x2 = i / 4; for i = 6 that is x1 = 2, x2 = 1, y = 2 + 2
            // + 0.05 sin(13.8). The noise comes from a sine of i, so every run uses the same data.
            double x1 = i % 4, x2 = i / 4;
            POINTS[i] = new double[] { x1, x2, x1 + 2 * x2 * x2 + 0.05 * Math.sin(2.3 * i) };
            sb.append(x1).append('\t').append(x2).append('\t').append(POINTS[i][2]).append('\n');
        }
        DATA = sb.toString();
    }

    static AbstractSurrogateModel model(ModelType type) throws IOException {
        // Uses the shared DATA; the overload below takes other text with the same x1, x2 and y
        // columns.
        return model(type, DATA);
    }

    static AbstractSurrogateModel model(ModelType type, String data) throws IOException {
        AbstractSurrogateModel sm = AbstractSurrogateModel.createModel(DataModel.loadData(data), type, false);
        sm.addInput("x1");
        sm.addInput("x2");
        // Every model starts with inputs x1 and x2 and output y; a caller can add more inputs
        // afterwards.
        sm.setOutput("y");
        return sm;
    }

    @Test
    public void interpolatingModelsPredictTheirTrainingPoints() throws Exception {
        for (ModelType type : new ModelType[] { ModelType.INTERP_OLD, ModelType.INTERP_RINV }) {
            AbstractSurrogateModel sm = model(type);
            sm.estimateParameters(Thread.currentThread(), null);
            for (double[] p : POINTS) {
                double[] x = { p[0], p[1] };
                assertEquals(type + " at " + Arrays.toString(x), p[2], sm.expectedValue(x), 1e-3);
                // An interpolating model passes through its data, so its predicted mean squared
                // error at each training point must be about zero.
                assertEquals(0.0, sm.getMSE(x), 1e-3);
            }
        }
    }

    @Test
    public void rejectedCorrelationLeavesTheFittedModelAsItWas() throws Exception {
        for (ModelType type : new ModelType[] { ModelType.INTERP_OLD, ModelType.INTERP_RINV }) {
            AbstractSurrogateModel sm = model(type);
            sm.estimateParameters(Thread.currentThread(), null);
            // Cross-validation errors and log-likelihood are recorded first, so that after the
            // rejected setting they can be compared with the fitted state.
            double[] cv = sm.getCVErrors();
            double ll = sm.getLogLikelihood();
            assertFalse(sm.setCorrelationCoefficients(new double[] { 100, 100 })); // R near all ones
            assertArrayEquals(cv, sm.getCVErrors(), 1e-9);
            assertEquals(ll, sm.getLogLikelihood(), 1e-9);
        }
    }

    @Test
    public void nuggetKeepsANearSingularCorrelationUsable() throws Exception {
        NonInterpSurrogateModelChol sm = new NonInterpSurrogateModelChol(DataModel.loadData(DATA), false);
        sm.addInput("x1");
        sm.addInput("x2");
        sm.setOutput("y");
        // Index 2 holds the nugget, after the two inputs' correlation coefficients; the nugget
        // starts at 0.
        sm.correlationCoefficients = new Double[] { 30.0, 30.0, 0.0 };
        assertFalse(sm.createRMatrix()); // without a nugget R is too ill-conditioned
        sm.correlationCoefficients[2] = 0.01;
        assertTrue(sm.createRMatrix());
        // Trend coefficients are computed after R is built; only then is the log-likelihood read.
        sm.calculateTrendCoefs();
        double ll = sm.getLogLikelihood();
        assertFalse(sm.setCorrelationCoefficient(2, 0.0)); // a rejected nugget leaves the fitted model as it was
        assertEquals(ll, sm.getLogLikelihood(), 1e-9);
    }

    @Test
    public void eachEstimationMethodChangesTheta() throws Exception {
        for (ParamEstMethod method : new ParamEstMethod[] { ParamEstMethod.PARAM_EST_MLE_LOCAL,
                ParamEstMethod.PARAM_EST_MLE_GLOBAL, ParamEstMethod.PARAM_EST_MCMC, ParamEstMethod.PARAM_EST_MCMC_GIBBS }) {
            AbstractSurrogateModel sm = model(ModelType.INTERP_OLD);
            double[] before = sm.getCorrelationCoefficients();
            sm.setParamEstMethod(method);
            sm.estimateParameters(Thread.currentThread(), 1);
            // The method's name is the failure message, so a method that leaves theta unchanged is
            // named.
            assertFalse(method.getName(), Arrays.equals(before, sm.getCorrelationCoefficients()));
            assertEquals(method, sm.getParamEstMethod());
        }
    }

    @Test
    public void batchMeansErrorOfAConstantChainIsZero() {
        Double[] chain = new Double[150]; // 12 batches of 12, and 6 samples left over
        Arrays.fill(chain, 1.0);
        // Every value of a constant chain equals its mean, so every batch mean does too and the
        // batch-means error is 0.
        assertEquals(0.0, BatchMeans.bmse(chain, BatchMeans.SQROOT), 1e-12);
    }

    @Test
    public void trendTypesSetTheTrendTerms() throws Exception {
        AbstractSurrogateModel sm = model(ModelType.INTERP_OLD);
        // By default the trend holds only the constant term.
        assertEquals(1, sm.getTrendCoefficients().length);
        assertEquals(0.0, sm.getAdjRSquare(), 1e-9); // the constant alone explains nothing
        sm.setTrendModelType(TrendModelType.TREND_MODEL_FULL);
        assertEquals(6, sm.getTrendCoefficients().length); // 1, x1, x2, x1^2, x1 x2, x2^2
        sm.setTrendModel(new int[][] { { 1, 1, 0 }, { 0, 0, 0 }, { 0, 0, 1 } }); // custom: 1, x1, x2^2
        // The custom trend matrix has three rows, and so three trend coefficients.
        assertEquals(3, sm.getTrendCoefficients().length);
        sm.setTrendModelType(TrendModelType.TREND_MODEL_AUTOMATIC); // full form, pruned while adjusted R2 rises, then local MLE
        sm.setParamEstMethod(ParamEstMethod.PARAM_EST_MCMC);
        double[] before = sm.getCorrelationCoefficients();
        sm.estimateParameters(Thread.currentThread(), null);
        assertFalse(Arrays.equals(before, sm.getCorrelationCoefficients()));
        // The automatic trend expects to switch the chosen MCMC method to local MLE.
        assertEquals(ParamEstMethod.PARAM_EST_MLE_LOCAL, sm.getParamEstMethod());
        assertArrayEquals(new String[] { "1", "x1", "x2*x2" }, sm.getTrendNames()); // the terms of y = x1 + 2 x2^2
    }

    @Test
    public void hessianIsTheSlopeOfTheGradientWithThreeInputs() throws Exception {
        StringBuilder data = new StringBuilder("x1\tx2\tx3\ty\n");
        // 18 points on a 3 x 3 x 2 grid: x1 = i % 3, x2 = i / 3 % 3, x3 = i / 9, and y = sin(i) +
        // x1. For i = 10 that is x1 = 1, x2 = 0, x3 = 1.
        for (int i = 0; i < 18; i++)
            data.append(i % 3).append('\t').append(i / 3 % 3).append('\t').append(i / 9).append('\t').append(Math.sin(i) + i % 3).append('\n');
        for (ModelType type : new ModelType[] { ModelType.INTERP_OLD, ModelType.INTERP_RINV }) {
            AbstractSurrogateModel sm = model(type, data.toString());
            sm.addInput("x3");
            double[] theta = { 0.7, 1.1, 1.6 };
            sm.setCorrelationCoefficients(theta);
            int t = sm.getTrendCoefficients().length + 1; // first correlation coefficient, after the process variance
            // The mixed entry comes from the analytic Hessian at theta = (0.7, 1.1, 1.6).
            double h = 1e-5, mixed = sm.getHessian().get(t, t + 2); // d2 logL / d theta1 d theta3
            theta[2] += h;
            sm.setCorrelationCoefficients(theta);
            double up = sm.getGradient().get(0, t);
            // After the +h step, subtracting 2h leaves theta3 at its original value minus h,
            // giving the central difference (g(theta3 + h) - g(theta3 - h)) / 2h, which must match
            // the Hessian entry to a relative 1e-4.
            theta[2] -= 2 * h;
            sm.setCorrelationCoefficients(theta);
            assertEquals(type.toString(), (up - sm.getGradient().get(0, t)) / (2 * h), mixed, 1e-4 * Math.abs(mixed));
        }
    }

    @Test
    public void createModelWritesJavaAndBasicSources() throws Exception {
        AbstractSurrogateModel sm = model(ModelType.INTERP_OLD);
        sm.estimateParameters(Thread.currentThread(), null);
        sm.setModelDescription("test");
        for (String ext : new String[] { ".java", ".bas" }) {
            File f = File.createTempFile("SurModel", ext);
            f.deleteOnExit();
            sm.createModel(f, ext, new JTextArea());
            String text = new String(Files.readAllBytes(f.toPath()));
            // Each generated source must name both inputs.
            assertTrue(ext, text.contains("x1") && text.contains("x2"));
        }
        // the .java model compiles on its own and predicts like the model it was made from
        File src = File.createTempFile("SurModel", ".java");
        src.deleteOnExit();
        sm.createModel(src, ".java", new JTextArea());
        File out = Files.createTempDirectory("surmodel").toFile();
        // Compiles the generated source with the JDK's system compiler into a temp folder against
        // the test class path; a return of 0 means it compiled.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", out.getPath(),
                "-cp", System.getProperty("java.class.path"), src.getPath()));
        // The class is looked up in package sasm.client.data under the temp file's base name.
        String name = "sasm.client.data." + src.getName().replace(".java", "");
        try (URLClassLoader cl = new URLClassLoader(new URL[] { out.toURI().toURL() }, getClass().getClassLoader())) {
            // A child class loader finds the compiled class, and its no-argument constructor
            // builds it as an AbstractProbabilisticModel; POINTS[6] lies at x1 = 2, x2 = 1.
            AbstractProbabilisticModel apm = (AbstractProbabilisticModel) cl.loadClass(name).getConstructor().newInstance();
            assertEquals(POINTS[6][2], apm.expectedValue(new double[] { POINTS[6][0], POINTS[6][1] }), 1e-3);
        }
    }

    @Test
    public void basicModelOfThirtySixPointsKeepsToVbaStatementLimits() throws Exception {
        StringBuilder data = new StringBuilder("x1\tx2\ty\n");
        // 36 points on a 6 x 6 grid with y = sin(i), enough to give long generated statements.
        for (int i = 0; i < 36; i++) data.append(i % 6).append('\t').append(i / 6).append('\t').append(Math.sin(i)).append('\n');
        AbstractSurrogateModel sm = model(ModelType.INTERP_RINV, data.toString());
        sm.setModelDescription("test");
        File f = File.createTempFile("SurModel", ".bas");
        f.deleteOnExit();
        sm.createModel(f, ".bas", new JTextArea());
        String text = new String(Files.readAllBytes(f.toPath()));
        // Splitting at each newline not preceded by " _" yields whole statements. Each statement
        // may have at most 24 continuations, and each physical line at most 1023 characters, the
        // limits the test's name ties to VBA.
        for (String statement : text.split("(?<! _)\n")) { // a line continuation is a space and an underscore ending the line
            assertTrue(statement.split(" _\n", -1).length - 1 <= 24);
            for (String line : statement.split("\n")) assertTrue(line.length() <= 1023);
        }
    }

    @Test
    public void createdModelPredictsLikeTheLiveModelBetweenTheData() throws Exception {
        StringBuilder data = new StringBuilder("x1\tx2\ty\n"); // the grid moved by 1, so no input starts at 0
        for (double[] p : POINTS) data.append(p[0] + 1).append('\t').append(p[1] + 1).append('\t').append(p[2]).append('\n');
        AbstractSurrogateModel sm = model(ModelType.INTERP_OLD, data.toString());
        sm.setTrendModelType(TrendModelType.TREND_MODEL_FULL);
        sm.estimateParameters(Thread.currentThread(), null);
        File f = File.createTempFile("SurModel", ".java");
        f.deleteOnExit();
        double[] x = { 2.3, 1.6 };
        // (2.3, 1.6) lies between grid points of the shifted data, so the generated model must
        // match the live one away from the data, not only at it.
        assertEquals(sm.expectedValue(x), JavaModelGenerator.createModel(new ProbabilisticModelCalculator(f, sm)).expectedValue(x), 1e-4);
    }

    @Test
    public void savedModelRestores() throws Exception {
        AbstractSurrogateModel sm = model(ModelType.INTERP_RINV);
        sm.estimateParameters(Thread.currentThread(), null);
        File f = File.createTempFile("model", ".xml");
        f.deleteOnExit();
        // saveModel and loadModel each block on a file chooser, so each runs on its own thread
        // while this thread picks the file, and is joined before going on.
        Thread save = new Thread(() -> SurrogateModelHelper.saveModel(sm));
        save.start();
        Dialogs.chooseFile(f).join();
        save.join();

        AbstractSurrogateModel[] restored = new AbstractSurrogateModel[1];
        Thread load = new Thread(() -> restored[0] = SurrogateModelHelper.loadModel());
        load.start();
        Dialogs.chooseFile(f).join();
        load.join();

        assertEquals(ModelType.INTERP_RINV, restored[0].getModelType());
        assertArrayEquals(sm.getInputs(), restored[0].getInputs());
        assertArrayEquals(sm.getCorrelationCoefficients(), restored[0].getCorrelationCoefficients(), 1e-9);
        // POINTS[5] lies at x1 = 1, x2 = 1; the restored model must predict it like the saved one.
        assertEquals(POINTS[5][2], restored[0].expectedValue(new double[] { POINTS[5][0], POINTS[5][1] }), 1e-3);
    }

    @Test
    public void example1PredictsItsSamplePointWithZeroMse() {
        Example1 m = new Example1();
        // At input 0 the model returns 9 with a mean squared error of 0.
        assertEquals(9.0, m.expectedValue(new double[] { 0 }), 1e-9);
        assertEquals(0.0, m.mse(new double[] { 0 }), 1e-9);
    }
}
