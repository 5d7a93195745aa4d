/*
 * Computes the two ZDT6 test objectives for a design vector and scores them with the attached
 * fitness function. The call order matches ZDT3: setProblemLimits first sets dim, outputDim and
 * the shared range, then evaluate or outputDesign may run. Every other method reuses the
 * objectives from evaluateMultiobjectives.
 */
package engine.Biased.DifferentialEvolution.problem;

import engine.model.EngineModel;

public class ZDT6 extends DEProblem{
    private EngineModel model;
    public ZDT6() {
        modelExistence=false;
        constraints=false;

    }
    @Override
    public boolean completed() {
        return (mincost <=minFitness );
    }
    @Override
    public void returnRange(double[] min,double[] max,int[] datatype) {
        int arrayLength = min.length;
        for(int i=0; i < arrayLength; i++){
            min[i] = minRange;
            max[i] = maxRange;
        }
    }
    @Override
    public double evaluate(double[] input,int dim){
        int totalDim=dim+outputDim;
        double[] multi=this.evaluateMultiobjectives(input,dim);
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
    public double[] evaluateMultiobjectives(double[] input, int dim){
        int len=input.length;
        int k=len-1;
        double y1=input[0];
        double[] z=new double[len-1];
        for (int i=0;i<z.length;i++)
            z[i]=input[i+1];
        // f1 depends only on the first variable: y1=0 gives exp(0)=1 times sin(0)^6=0, so f1=1.
        double f1=1-Math.exp(-4*y1)* Math.pow(Math.sin(6*Math.PI*y1),6);
        double sum=0;
        for (int i=0;i<z.length;i++)
            sum+=(z[i]/k);
        // g uses the fourth root of the mean of the remaining variables. For input {0, 0.0625}:
        // k=1, sum=0.0625, root 0.5, g=5.5, f1=1, h=1-(1/5.5)^2≈0.967 and f2≈5.32. An all-zero
        // tail gives g=1.
        double g=1+9* Math.pow(sum,0.25);
        double h=1-(f1/g)*(f1/g);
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
            // Objectives are parsed back from the strings that returnDesign wrote.
            values[i]=new Float(outputs[counter]);
            counter++;
        }

         model.getCachedData().addRow(values);
        model.notifyListenersofCacheChange();
    }//end method: outputDesign

    @Override
    public String[] returnLabels(int dim, int outputDim) {
        // Labels the inputs X1 to Xdim, then the objectives F1 onward; dim=3 and outputDim=2 give
        // X1, X2, X3, F1, F2.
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
        // The String round trip keeps the float's printed decimal value in the double.
        minRange = Double.valueOf(String.valueOf(minLimit));
        maxRange = Double.valueOf(String.valueOf(maxLimit));
        outputDim = 2;
        best = new double[dim];

    }

    @Override
    public void setModel(EngineModel model) {
         this.model=model;
    }

}
