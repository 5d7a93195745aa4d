/*
 * Tunes a surrogate model's parameters by Markov chain Monte Carlo. Subclasses supply the sampler
 * in optimizer; this class sets the proposal step sizes, runs burn-in rounds that adapt them, runs
 * the main chain and turns the recorded samples into estimates. Every array uses one index layout:
 * trend coefficients first, then the process variance at index locS, then the correlation
 * coefficients. ar holds per-parameter acceptance counts, read after each burn-in round.
 * histParams is filled through updateHistory and holds the chain that updateSurrogateModel
 * summarises.
 */
package sasm.client.data;

import Jama.Matrix;

import cern.jet.random.engine.MersenneTwister;
import cern.jet.random.engine.RandomEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sasm.util.BatchMeans;

public abstract class AbstractMCMCOptimizer extends AbstractOptimizer {

    /**
     * Proposal standard deviation per parameter. It is kept between calls, so a later run can skip
     * burn-in and reuse the tuned values.
     */
    protected double[] varsSD;
    protected int[] ar;

    protected RandomEngine randomEngine;
    protected boolean debug;
    protected List<MCMCColumn> histParams;

    public AbstractMCMCOptimizer(AbstractSurrogateModel sm, boolean debug){
        super(sm);
        this.debug=debug;
        histParams=new ArrayList<MCMCColumn>();
        if(debug){
            System.out.println("DEBUG MODE");
            // The default seed makes debug runs repeat exactly, while the current time seeds each
            // normal run differently.
            randomEngine=new MersenneTwister();
        }else{
            System.out.println("RUN MODE");
            randomEngine=new MersenneTwister(new Date());
        }

        int locS=sm.getTrendCoefficients().length;
        double[] correlationCoefficients=sm.getCorrelationCoefficients();

        String[] paramNames=sm.getParameterNames();
        // Creates one history column per parameter name, in order. The names must follow the
        // trend, process variance, correlation layout, because the columns are later read by that
        // index.
        for(int i=0;i< paramNames.length;i++){
            MCMCColumn col=new MCMCColumn(paramNames[i]);
            histParams.add(col);
        }       
    }

    public boolean optimize(){
        return optimize(100000,true);
    }
    
    public boolean optimize(int nRuns,boolean burnInFlag){        
        int locS=sm.getTrendCoefficients().length;
        double[] correlationCoefficients=sm.getCorrelationCoefficients();
        int size=sm.getSize();
        // For example, 2 trend coefficients and 3 correlation coefficients give p = 6: indices 0-1
        // are trend, 2 is the process variance and 3-5 are correlations.
        int p = locS + size + 1;
        ar = new int[p];
        double startTime = System.currentTimeMillis();
        double burnTime = System.currentTimeMillis();
        double endTime = 0;
        // Burn-in always runs on the first call, because varsSD is still null there, even when
        // burnInFlag is false.
        if(burnInFlag||varsSD==null){
            Matrix info = sm.getEHessian().inverse();
            int burnInSteps = sm.getBurnInSteps();

            // initialize the variance matrix
            varsSD = new double[p];

            System.out.println("Initial standard Deviations ");

            for (int i=0; i<p; i++) {
                // Each step starts at 2.3 times the standard error taken from the inverted
                // Hessian. Correlation steps are also capped at twice the current coefficient; the
                // process variance at index locS is not capped.
                varsSD[i] = 2.3 * Math.sqrt(Math.abs(info.get(i,i)));

                if(i > locS) {
                    varsSD[i] = Math.min(varsSD[i], 2 * correlationCoefficients[i-(locS+1)]);
                }

                System.out.println(varsSD[i]);
            }

            double gain = 1.0;
            for(int k=0; k<3; k++) {

                optimizer(this, burnInSteps, true);

                for(int i=0; i<p; i++) {
                }

                System.out.println("iteration: " + k);

                // adapt the proposal deviations towards an acceptance rate of 0.33
                gain = 2.0/(1.0 + .5*k);
                for(int i=0; i<p; i++) {

                    // The gain falls from 2.0 to 1.33 to 1.0 over the three rounds. In round 0, an
                    // acceptance rate of 0.5 scales the deviation by 1 + 2*(0.5-0.33) = 1.34, and
                    // a rate of 0 shrinks it to 0.34 of its value.
                    varsSD[i] = (1 + gain * (((double)ar[i])/burnInSteps-.33) )*varsSD[i];

                    String st;
                    if(i < locS) {
                        st = "trend coefficient " + i + ":";
                    } else if(i == locS) {
                        st = "process variance:";
                    } else {
                        st = "correlation coefficient " + (i-(locS+1)) + ":";
                    }

                    System.out.println("\t" + st );
                    System.out.println("\t\tcurrent acceptance rates: " + ((double)ar[i])/burnInSteps);
                    System.out.println("\t\tadjusted standard deviation: " + varsSD[i] );
                }

                // reset the ar counters
                for(int i=0; i<p; i++) {
                    // The counts are cleared so that each round's rate covers only its own
                    // burnInSteps proposals; the main run also starts from zero.
                    ar[i] = 0;
                }
            }

            burnTime = System.currentTimeMillis();
        }
        optimizer(this, nRuns, false);
        endTime = System.currentTimeMillis();

        System.out.println("Total Burn-In Time:" + (burnTime - startTime)/1000.0);
        System.out.println("Total Processing Time:" + (endTime - startTime)/1000.0);

        // The full main-run history goes to the model before the chain means replace its
        // parameters.
        sm.setMCMCHistory(histParams);
        return updateSurrogateModel();
    }

    protected abstract void optimizer(AbstractMCMCOptimizer amcmc,int steps,boolean burnin);

    /**
     * Metropolis test in log space. probability is the uniform draw, and the step is accepted when
     * the draw is below exp(currentLH - previousLH). Any rise in log-likelihood gives a ratio
     * above 1, so it is always accepted.
     */
    protected static boolean testAlpha(double previousLH,double currentLH,double probability){
        double random=probability;
        double ratio=currentLH-previousLH;
        if(random < Math.exp(ratio)){
           return true;
        }
        return false;
    }

    protected boolean updateSurrogateModel(){
        double[] trendCoefficients=sm.getTrendCoefficients();
        int locS=trendCoefficients.length;
        int size=sm.getSize();
        int p = locS + size + 1;
        Double[] paramSD=new Double[p];
        Double[] paramIMSE=new Double[p];
        Double[] paramBMSE=new Double[p];
        double[] paramCorr=new double[size];
        // Each estimate is the chain mean, its spread is the sample standard deviation, and IMSE
        // and BMSE come from BatchMeans on the same samples.
        for(int i=0;i< p;i++){
            MCMCColumn data=histParams.get(i);
            paramSD[i]=Math.sqrt(data.getVar());
            paramIMSE[i]=BatchMeans.imse(data.getData(),false);
            paramBMSE[i]=BatchMeans.bmse(data.getData(),BatchMeans.SQROOT);
            if(i < locS){
                sm.setTrendParameter(i, data.getMean());
                System.out.println("Estimated trend coeff " + data.getMean() );
            }else{
                if(i == locS){
                    sm.setProcVar(data.getMean());
                    System.out.println("The process variance " + data.getMean() );
                }else{
                    System.out.println("The correlation Coefs " + data.getMean() );
                    paramCorr[i-(locS+1)]=data.getMean();
                }
            }
            System.out.println("IMSE " + paramIMSE[i]);
            System.out.println("BMSE " + paramBMSE[i]);
        }
        // If the model rejects the correlation means, false is returned before the SD and error
        // arrays are stored, although the trend and process variance are already updated.
        if(!sm.setCorrelationCoefficients(paramCorr)){
            return false;
        }
        sm.setParamSD(paramSD);
        sm.setParamIMSE(paramIMSE);
        sm.setParamBMSE(paramBMSE);
        return true;
    }

    protected RandomEngine getRandomEngine(){
        return randomEngine;
    }

    protected static void matrixInversionFailed(double corr,int index){
        StringBuffer sb=new StringBuffer();
        sb.append("R Inversion Failed");
        sb.append("Correlation " + index + ":");
        sb.append(corr);
        sb.append("\n");
        System.out.println(sb.toString());
    }
    
    /**
     * Appends the model's current value of every parameter to its column, so each call adds one
     * row to the chain.
     */
    protected void updateHistory(){
        int locS=sm.trendCoefficients.length;
        int size=sm.getSize();
        int p = locS + size + 1;
        double[] tempTrend=sm.getTrendCoefficients();
        for(int k=0; k < p; k++) {
            MCMCColumn data=histParams.get(k);
            if(k < locS){
                double val=tempTrend[k];
                data.add(val);
            }else{
                if(k == locS){
                    double val=sm.getProcessVariance();
                data.add(val);
                }else{
                    double val=sm.getCorrelationCoefficients()[k-(locS+1)];
                    data.add(val);
                }
            }
        }
    }
}
