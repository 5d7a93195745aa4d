/*
 * Gathers a fitted surrogate model's data into public arrays that JavaProbabilisticModel copies.
 * The constructor records a class name and package and then calls initialize. initialize copies
 * the inverse matrices, trend and correlation settings, process variance and fit statistics, and
 * converts the output and input columns to primitive arrays. Static helpers build package names
 * and strings and echo a process's error stream.
 */
package sasm.client.data.model;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.Column;

public class ProbabilisticModelCalculator {
  
   private String nullString = "";
   
    //java params
    private File file;
    private String className;
    private String classPackage;
    private String sourcePath;
    public double[][] X;
    public double[] y;
    public double[][] Rinv;
    public double[][] Qinv;
    public double[] trendCoefficients;
    public int[][] trendForm;
    public double[] correlationCoefficients;
    public double processVariance;
    public double rSquaredPrediction, crossValidationRMSE;
    public double[] minX;
    public double[] maxX;
    public double[] scaleX;
    public String[] inputName;
    public String description;
  
    //results
    public String resultMessage;
    
    private AbstractSurrogateModel sm;

    public ProbabilisticModelCalculator(File file, AbstractSurrogateModel sm) {
        this.file = file;
        // Keeps the text before the first dot of the file name, so Model.java gives Model.
        className = new StringTokenizer(this.file.getName(), ".").nextToken();
        classPackage = sm.getClass().getPackage().getName();
        this.sm = sm;
        initialize();
    }
    
    public void initialize() {

        Rinv = sm.getRInvArray();
        
        Qinv = sm.getQInvArray();
        
        // Assumes the output column stores Double values; y gets one entry per stored value.
        Double[] data = (Double[]) sm.getOutputColumn().getData();
        y = new double[data.length];
        for (int i=0; i<data.length; i++) {
          y[i] = data[i].doubleValue();
        }
        
        Vector<Column> xColumns = sm.getInputColumns();
        int nInputs = xColumns.size();
        minX = new double[nInputs];
        maxX= new double[nInputs];
        scaleX= new double[nInputs];
        inputName= new String[nInputs];
        // The row count comes from the first input column, so every input column is expected to
        // have that length; X is then filled one column at a time.
        X= new double[xColumns.firstElement().size()][nInputs];

        int i=0;
        for (Column c: xColumns) {
          Double[] xData = (Double[]) c.getData();
          // These ranges come from each column's reported minimum and maximum;
          // AbstractProbabilisticModel computes its own ranges from X instead.
          minX[i] = c.getMinimum();
          maxX[i] = c.getMaximum();
          scaleX[i] = maxX[i] - minX[i];
          inputName[i] = c.getTitle();
          for (int j=0; j<c.size(); j++) {
            X[j][i] = xData[j].doubleValue();
          }
          i++;
        }
        
        trendCoefficients = sm.getTrendCoefficients();
        
        trendForm = sm.getTrendModel();
        
        correlationCoefficients = sm.getCorrelationCoefficients();
        
        processVariance = sm.getProcessVariance();
        
        rSquaredPrediction = sm.getR2Pred();
        
        crossValidationRMSE = sm.getCVRMSE();
        
        description = sm.getModelDescription();
    }

    public String getClassName() {
        return className;
    }

    public File getFile() {
        return file;
    }

    public String getPackage() {
        return classPackage;
    }

    public String getPackagedName() {
        return classPackage + "." + className;
    }
    
    private static String convertToPackageName(String path) {
        // Drops the first four and last five characters, then joins the backslash-separated parts
        // with dots; for example src\a\b\C.java becomes a.b.C.
        String s = path.substring(4, path.length()-5);
        StringTokenizer st = new StringTokenizer(s, "\\");
        StringBuffer sb = new StringBuffer();
        while (st.hasMoreTokens()) {
            sb.append(st.nextToken());
            if (st.hasMoreTokens()) {
                sb.append(".");
            }
        }
        return sb.toString();
    }

    /**
     * Concatenates the strings with no separator.
     */
    public static String printString(String[] string) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < string.length; i++) {
            sb.append(string[i]);
        }
        return sb.toString();
    }
    
  /**
   * Prints each line of the process's error stream and then closes it; any read failure ends the
   * loop silently.
   */
  private static void printErrors(Process p) {  
    BufferedReader commandResult = new BufferedReader(new InputStreamReader(new BufferedInputStream(p.getErrorStream())));
    String s = null;
    try {
      while ((s = commandResult.readLine()) != null) {
         System.out.println("Output: " + s);
      }
      commandResult.close();
    } catch (Exception e) {
    }   
  }

    public AbstractSurrogateModel getSurrogateModel() {
      return sm;
    }

}
