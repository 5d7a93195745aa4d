/*
 * Computes the two ZDT3 test objectives for a design vector and turns them into one fitness score
 * for the differential evolution engine. setProblemLimits must run first, since it sets dim,
 * outputDim and the shared range that evaluate, returnRange and outputDesign read. evaluate places
 * the inputs and objectives side by side for calculateFitnessInternalProblem. outputDesign
 * recomputes the objectives through returnDesign and appends them to the model's cached data as a
 * row.
 */
package engine.Biased.DifferentialEvolution.problem;

import engine.model.EngineModel;

public class ZDT3 extends DEProblem{
    private EngineModel model;
    public ZDT3() {
        modelExistence = false;
        constraints=false;
    }
    @Override
    public boolean completed() {
        return (mincost <= minFitness);
    }
    @Override
    public void returnRange(double[] min, double[] max, int[] datatype) {
        int arrayLength = min.length;
        for (int i = 0; i < arrayLength; i++) {
            min[i] = minRange;
            max[i] = maxRange;
        }
    }
    @Override
    public double evaluate(double[] input, int dim) {
        // values holds the inputs followed by the objectives, e.g. dim=2 gives {x1, x2, f1, f2}.
        int totalDim=dim+outputDim;
        double[] multi=this.evaluateMultiobjectives(input, dim);
        double[] values=new double[totalDim];
        double sum=0;
        for (int i=0;i<dim;i++)
            values[i]=input[i];
        int index=0;
        for (int i=dim;i<totalDim;i++){
            values[i]=multi[index];
            index++;
        }

        float[] fitConstants=new float [totalDim];
        fitConstants=getFitnessFunction().getValues();
        sum=getFitnessFunction().calculateFitnessInternalProblem(fitConstants, values, minRange, maxRange);

        return sum;
    }
    public double[] evaluateMultiobjectives(double[] input, int dim) {
    	int len=input.length;
        // k is the number of tail variables, and g grows from 1 with their mean. For the input in
        // main, {0.9000182, 0.010747343}: k=1, g≈1.0967 and f1=0.9000182. The sine of 9.000182π is
        // near zero, so h≈1-sqrt(0.8206)≈0.0946 and f2≈0.104. With a single input, z is empty, the
        // loop never divides by k, and g stays 1.
        int k=len-1;
    	double y1=input[0];
        double[] z=new double[len-1];
        for (int i=0;i<z.length;i++)
            z[i]=input[i+1];
        double f1=y1;
        double sum=0;
        for (int i=0;i<z.length;i++)
            sum+=(z[i]/k);
        double g=1+9*sum;
        double h=1-Math.sqrt(f1/g)-(f1/g)*Math.sin(10* Math.PI *f1);
        double f2=g*h;
        double[] result={f1,f2};
    	return result;
    }

    @Override
    public void returnDesign(double[] inputs, String[] outputs) {
        double[] temp= new double[outputs.length];
        temp=evaluateMultiobjectives(inputs, dim);
        for (int i = 0; i < Math.min(outputs.length, temp.length); i++) {
            outputs[i] = String.valueOf(temp[i]);
        }
    }

    @Override
    public void outputDesign(double[] inputs, EngineModel model) {
        int totaldim=dim+outputDim;
        String[] outputs=new String[totaldim];
        Object[] values=new Object[totaldim];

        returnDesign(inputs, outputs);

        for (int i=0;i<dim;i++)
            values[i]=new Float(inputs[i]);
        int counter=0;
        for (int i=dim;i<totaldim;i++){
            // Parses the objective strings back; returnDesign filled only the first outputDim
            // slots of outputs.
            values[i]=new Float(outputs[counter]);
            counter++;
        }

         // The row is added before listeners are notified, so they can read it.
         model.getCachedData().addRow(values);
        model.notifyListenersofCacheChange();
    }//end method: outputDesign

    @Override
    public String[] returnLabels(int dim, int outputDim) {
        int total=dim+outputDim;
        String[] labels=new String[total];
        for (int in=0;in<dim;in++){
           labels[in]="X"+(in+1);
        }
        int counter=1;
        for (int out=dim;out<total; out++){
            labels[out]="F" + counter;
            counter++;
        }
        return labels;
    }

    @Override
    public void setProblemLimits(int dimensions, float minLimit, float maxLimit) {
        dim = dimensions;
        // Going through String keeps the float's decimal form: 0.1f becomes 0.1, not
        // 0.10000000149011612.
        minRange = Double.valueOf(String.valueOf(minLimit));
        maxRange = Double.valueOf(String.valueOf(maxLimit));
        outputDim = 2;
        best = new double[dim];
    }

    @Override
    public void setModel(EngineModel model) {
        this.model=model;
    }

    public static void main(String[] args){
        ZDT3 z=new ZDT3();
        double[] result=z.evaluateMultiobjectives(new double[]{0.9000182,0.010747343},2);
        System.out.println(result[0]+" "+result[1]);
    }

}
