/*
 * Collects chosen input and output variable names, copies their values for the brushed rows of a
 * design space, and fits a second-order polynomial regression metamodel by backward elimination. A
 * caller edits the input and output lists, then must call createCM before createModel, because
 * createCM fills inData, outData and the column model that createModel reads. createModel scores
 * each candidate term set with adjR2 and tStatistics, both of which solve the normal equations
 * through SVDInverse. It prints the terms and statistics of the best model rather than returning
 * them.
 */
package nddv.metamodel;

import Jama.Matrix;

import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.columnData.FloatColumn;
import nddv.polyRegression.SVDInverse;

/**
 * creates and holds a metamodel
 */
public class MetamodelCreation {

  /** design space */
  private DesignSpace parentDS;
  /** the column model for the metamodel */
  private ColumnModel cm;
  
  /** the raw input data */
  private double[][] inData;
  /** the raw output data */
  private double[] outData;
  
  /** list of input variables */
  private Vector inputs = null;
  /** list of response variables */
  private Vector outputs = null;
  
  /**
   * coefficient data
   */
  private int[][] coefMap;
  
  /**
   * creates a Metamodel Creator object
   *
   * param ds the parent design space
   */
  public MetamodelCreation(DesignSpace ds){
    parentDS = ds;
    inputs = new Vector();
    outputs = new Vector();
  }
  
  /**
   * sets the input variables
   *
   * param inList the array of variables
   */
  public void setInputs(String[] inList){
    // Replaces the whole list, keeping the caller's order and any duplicates it contains.
    // addInput, by contrast, skips names already present.
    inputs.removeAllElements();
    for(int i=0;i<inList.length;i++){
      inputs.addElement(inList[i]);
    }
  }
  
  /**
   * gets the input variables
   *
   * 
   */
  public String[] getInputs(){
    // Returns a new array on every call, so a JList built from it holds a snapshot that later list
    // edits do not change.
    String[] res = new String[inputs.size()];
    inputs.copyInto(res);
    return res;
  }
  
  /**
   * adds an input variable
   *
   * param name the name of the variable
   */
  public void addInput(String name){
    // A repeated name is ignored, so each input appears once and input index i maps to row i of
    // inData.
    if(inputs.contains(name)) return;
    inputs.addElement(name);
  }
  
  /**
   * removes an input variable
   *
   * param name the name of the variable
   */
  public void removeInput(String name){
    inputs.removeElement(name);
  }
  
  /**
   * sets the output variables
   *
   * param outList the array of variables
   */
  public void setOutputs(String[] outList){
    outputs.removeAllElements();
    for(int i=0;i<outList.length;i++){
      outputs.addElement(outList[i]);
    }
  }
  
  /**
   * gets the outputs variables
   *
   * 
   */
  public String[] getOutputs(){
    String[] res = new String[outputs.size()];
    outputs.copyInto(res);
    return res;
  }
  
  /**
   * adds an output variable
   *
   * param name the name of the variable
   */
  public void addOutput(String name){
    if(outputs.contains(name)) return;
    outputs.addElement(name);
  }
  
  /**
   * removes an output variable
   *
   * param name the name of the variable
   */
  public void removeOutput(String name){
    outputs.removeElement(name);
  }
  
  /**
   * gets the variables that are numbers
   *
   * 
   */
  public String[] getFloatTitles(){
    Vector titles = new Vector();
    // Titles and columns are matched by position, so the i-th title names the column whose type is
    // checked at index i.
    String[] all = parentDS.getTitles();
    for(int i=0;i<all.length;i++){
      // column type FLOAT holds numeric values
      if(parentDS.getColumn(i).getType()==Column.FLOAT){
        titles.addElement(all[i]);
      }
    }
    String[] ret = new String[titles.size()];
    titles.copyInto(ret);
    return ret;
  }
  
  /**
   * creates the column model
   */
  public void createCM(){
    // Inputs fill the first slots of the array and outputs follow, so output i lands at index
    // inputs.size()+i.
    Column[] columns = new Column[inputs.size()+outputs.size()];
    
    // Only the rows listed in the brush are used. vis[j] is a row index, and position j becomes
    // entry j of every copied array. With a brush of {4, 9}, inData[i] holds the values of rows 4
    // and 9 in that order.
    int[] vis = parentDS.getBrush();
    int n = vis.length;
	inData = new double[inputs.size()][n];
    outData = new double[n];
    for(int i=0;i<inputs.size();i++){
        try{
            for(int j=0;j<vis.length;j++){
                inData[i][j] = parentDS.getColumn((String)(inputs.elementAt(i))).getValue(vis[j]);
            }
        }catch(Exception e){
            // A failed lookup only prints its message. The rest of that variable's array stays at
            // 0.0, and its column is still built.
            System.out.println(e.getMessage());
        }
        columns[i] = new FloatColumn(inData[i], (String)(inputs.elementAt(i)));
    }
    
    for(int i=0;i<outputs.size();i++){
        // A new array is made for each output, so every FloatColumn gets its own data. The outData
        // field ends up holding only the last output's values, and that is the single response
        // createModel fits.
        outData = new double[vis.length];
        try{
            for(int j=0;j<vis.length;j++){
                outData[j] = parentDS.getColumn((String)(outputs.elementAt(i))).getValue(vis[j]);
            }
        }catch(Exception e){
            System.out.println(e.getMessage());
        }
        columns[inputs.size()+i] = new FloatColumn(outData, (String) outputs.elementAt(i));
    }
    
    // createModel asks this column model for its design count, so createModel needs this call
    // first.
    cm = new ColumnModel(columns);
  }
  
    /**
     * Creates a metamodel using a multiple linear regression algorithm.
     * Only uses non-linear effects of second-order.  Performs a backward selection 
     * method to find the coefficients for the metamodel.  The best metamodel is 
     * selected by finding the highest adjusted R-squared value.
     */
  public void createModel(){
        
        // number of inputs
        int k = inputs.size();
        
        // determine possible number of effects functions
        int p = 1+2*k+(k*(k-1))/2;
        
        // create a vecotor for coefficients
        Vector currentCoef = new Vector(p);
        // this vector is used to search for the best metamodel
        Vector oldCoef = null;
        
        // "1" for the constant term, k for linear terms, k for quadratic effects
        for(int i=0;i<k+1;i++){
            // added in the basic coefficients
            for(int j=i;j<k+1;j++){
                // Pairs (i,j) with i<=j give (k+1)(k+2)/2 terms, which equals p above. Index 0
                // stands for the constant 1, so (0,0) is the intercept, (0,j) a linear term, (i,i)
                // a square and (i,j) with i<j an interaction. For k=2 the order is
                // (0,0),(0,1),(0,2),(1,1),(1,2),(2,2), that is 1, x1, x2, x1², x1·x2, x2².
                currentCoef.addElement(new Parameter(i,j));
            }
        }
        
        // the number of data points
        int n = cm.getDesignCount();

        // vector of ones
        double[] ones = new double[n];
        for(int i=0;i<n;i++){
            ones[i] = 1.0;
        }

        // A low starting score, so the first model evaluated normally beats it and is stored in
        // oldCoef.
        double oldAdR2 = -10.0;
        
        // continue till the new model is not better than the old
        boolean con = true;
        
        // performs backward selection algorithm
        int m = 0;
        // Each pass fits the current term set, then drops the term with the smallest absolute
        // t-statistic. The loop stops on the first pass whose adjusted R-squared does not exceed
        // the previous one.
        while(con){
            // create the current model
            // generate X matrix
            p = currentCoef.size();
            System.out.println("Current number of model parameters : " + p);
            
            // F holds one row per term and one column per data point, which is the transposed
            // design-matrix layout that adjR2 and tStatistics expect.
            double[][] F = new double[p][n];
            // Row 0 is always the intercept. Parameter(0,0) is added first and is never removed,
            // because the search for the smallest t-statistic starts at index 1.
            F[0] = ones;
            for(int i=1;i<p;i++){
                // determine parameter
                int p1 = ((Parameter)currentCoef.elementAt(i)).getP1();
                int p2 = ((Parameter)currentCoef.elementAt(i)).getP2();
                
                // Index 0 means the constant, so multiplying by ones turns a (0,j) pair into the
                // plain linear term x_j. Other indices are shifted down by one to address inData.
                double[] f1;
                if(p1==0) f1 = ones;
                else f1 = inData[p1-1];
                
                double[] f2;
                if(p2==0) f2 = ones;
                else f2 = inData[p2-1];
                
                // get f(x)
                for(int j=0;j<n;j++){
                    // Each entry is the product of the two factors at that data point. For term
                    // (1,2) with x1=3 and x2=4 at point j, F[i][j] is 12.
                    F[i][j] = f1[j] * f2[j];
                }
            }
            

            // Both statistics refit the same F against outData, and the t-statistics line up with
            // currentCoef by index.
            double curAdR2 = adjR2(F,outData);
            System.out.println("The adjusted R-squared value is : " + Double.toString(curAdR2));
            double[] tStat = tStatistics(F,outData);
            if(tStat==null) break;

            System.out.println("constant : " + Double.toString(tStat[0]));
            for(int i=1;i<p;i++){
                int p1 = ((Parameter)currentCoef.elementAt(i)).getP1();
                int p2 = ((Parameter)currentCoef.elementAt(i)).getP2();
                if(p1==0){
                    System.out.println((String) inputs.get(p2-1) + " : " + Double.toString(tStat[i]));
                }else{
                    if(p2==0){
                        System.out.println((String) inputs.get(p1-1) + " : " + Double.toString(tStat[i]));
                    }else{
                        System.out.println((String) inputs.get(p1-1) + " * " + (String) inputs.get(p2-1) + " : " + Double.toString(tStat[i]));
                    }
                }
            }
            
            // find smallest t-statistic (pos 0 is not considered)
            int smallest = 1;
            // Ties keep the earlier term, because only a strictly smaller absolute value replaces
            // the current choice.
            for(int i=2;i<p;i++){
                if(Math.abs(tStat[smallest])>Math.abs(tStat[i])){
                    smallest = i;
                }
            }
            
            // The printed number is one-based, so parameter # 2 is the first non-constant term.
            System.out.println("The smallest t-Statistic came from parameter # " + Integer.toString(smallest + 1));

           // remove smallest t-statistic and keep the model with the best adjusted R2
            if(oldCoef==null || oldAdR2<curAdR2){
                // The copy is taken before the removal, so oldCoef holds the last accepted term
                // set. The removal only shapes the next candidate.
                oldCoef = (Vector)currentCoef.clone();
                if(p>1) currentCoef.removeElementAt(smallest);
                else con = false;
                oldAdR2 = curAdR2;
            }else{
                // The model just scored is discarded, and no other removal is tried once one fails
                // to improve the score.
                con = false;
            }
        }
        
        
        
        // Rebuilds F from the best stored term set using the same construction as above, so the
        // final printout reports that model rather than the last one tried.
        if(oldCoef==null) return;
        currentCoef = oldCoef;
        p = currentCoef.size();
        double[][] F = new double[p][n];
        F[0] = ones;
        for(int i=1;i<p;i++){
            // determine parameter
            int p1 = ((Parameter)currentCoef.elementAt(i)).getP1();
            int p2 = ((Parameter)currentCoef.elementAt(i)).getP2();

            double[] f1;
            if(p1==0) f1 = ones;
            else f1 = inData[p1-1];
                
            double[] f2;
            if(p2==0) f2 = ones;
            else f2 = inData[p2-1];

            // get f(x)
            for(int j=0;j<n;j++){
                F[i][j] = f1[j] * f2[j];
            }
        }
            

        double curAdR2 = adjR2(F,outData);
        double[] tStat = tStatistics(F,outData);
        System.out.println("The best adjsted R2 found is :" + curAdR2);
        System.out.println("constant : " + Double.toString(tStat[0]));
        for(int i=1;i<p;i++){
            int p1 = ((Parameter)currentCoef.elementAt(i)).getP1();
            int p2 = ((Parameter)currentCoef.elementAt(i)).getP2();
            if(p1==0){
                System.out.println((String) inputs.get(p2-1) + " : " + Double.toString(tStat[i]));
            }else{
                if(p2==0){
                    System.out.println((String) inputs.get(p1-1) + " : " + Double.toString(tStat[i]));
                }else{
                    System.out.println((String) inputs.get(p1-1) + " * " + (String) inputs.get(p2-1) + " : " + Double.toString(tStat[i]));
                }
            }
        }
  }
  
    
    /** This method generates and nxn matrix of all ones.
     * @param n The dimensino of the square matrix.
     * @return The nxn matrix of all ones.
     */
    private Matrix ones(int n){
        // Used by adjR2, where Yᵀ·J·Y with this all-ones J equals the square of the sum of Y. A
        // full n×n matrix is built on every call.
        Matrix temp = new Matrix(n,n);
        for(int i=0;i<n;i++){
            for(int j=0;j<n;j++){
                temp.set(i,j,1.0);
            }
        }
        return temp;
    }
    
    /** Calcualted the adjusted R-squared value for a multiple regression model 
     * with the given x & y data values.
     * @param xIn An px1 array of arrays double stored in column major order, the inputs to the model.
     * @param yIn The nx1 array of doubles for the output of the model.
     * @return The adjusted R-squared value for the multiple regression model.
     */
    private double adjR2(double[][] xIn, double[] yIn){
        // xIn has one row per term, so the length of its first row is the number of data points n
        // and its row count is the number of terms p.
        int n = xIn[0].length;
        int p = xIn.length;
        
        double aR2 = 0.0;
        
        double SSE=1.0;
        double SST=1.0;
        
        // Y is an n by 1 matrix
        try{
            
            // form matrices
            Matrix XT = new Matrix(xIn);
            // Jama's Matrix(double[], int) packs the array by columns, which gives an n×1 column
            // vector.
            Matrix Y = new Matrix(yIn,n);

            // apply or calculations
            Matrix X = XT.transpose();
            // XT is p×n, so XT·X is the p×p matrix of the normal equations.
            Matrix hatX = XT.times(X);
            Matrix iHatX = SVDInverse.calculate(hatX);
            // When SVDInverse yields null the score is 0.0, and the caller compares it like any
            // other score.
            if(iHatX==null){
                return 0.0;
            }
            // beta = (XᵀX)⁻¹XᵀY, the least-squares coefficients, one per term.
            Matrix beta = iHatX.times(XT).times(Y);
            Matrix betaT = beta.transpose();
            Matrix YT = Y.transpose();
            
            double sy2 = (YT.times(Y)).get(0,0);

            // SSE = YᵀY − βᵀXᵀY, the residual sum of squares taken from the normal equations.
            SSE = sy2 - (betaT.times(XT).times(Y)).get(0,0);
            // SST = YᵀY − (ΣY)²/n, the total sum of squares about the mean.
            SST = sy2 - (YT.times(ones(n)).times(Y)).get(0,0)/n;
        }catch(Exception e){
            System.out.println("Error in Matrix calculations");
            e.printStackTrace();
        }
        
        // adjusted R2 (goodness-of-fit statistic)
        aR2 = 1 - (SSE/(n-p))/(SST/(n-1));
        
        // The score is 1 − (SSE/(n−p))/(SST/(n−1)). For n=10, p=3, SSE=2 and SST=20 it is 1 −
        // 0.2857/2.222 ≈ 0.871. If the matrix step threw, SSE and SST keep their starting 1.0 and
        // the score becomes 1 − (n−1)/(n−p).
        return aR2;
    }
    
    /** Calcualted the t-statistics for a multiple regression model 
     * with the given x & y data values.
     * @param xIn An px1 array of arrays double stored in column major order, the inputs to the model.
     * @param yIn The nx1 array of doubles for the output of the model.
     * @return The t-statistics for the multiple regression model.
     */
    private double[] tStatistics(double[][] xIn, double[] yIn){
        int n = xIn[0].length;
        int p = xIn.length;
        
        double[] tStat = null;
        
        // Y is an n by 1 matrix
        try{
            
            // form matrices
            Matrix XT = new Matrix(xIn);
            Matrix Y = new Matrix(yIn,n);

            // apply or calculations
            Matrix X = XT.transpose();
            Matrix hatX = XT.times(X);
            Matrix iHatX = SVDInverse.calculate(hatX);
            // Returns null rather than an array when the inverse is not available.
            if(iHatX==null){
                return null;
            }
            Matrix beta = iHatX.times(XT).times(Y);
            // e holds the n residuals Y − Xβ.
            Matrix e = Y.minus(X.times(beta));
            Matrix eT = e.transpose();
            
            // s2 is the residual sum of squares eᵀe divided by n−p, and it is used in the
            // standard error below.
            double s2 = (eT.times(e)).get(0,0)/(n-p);
            
            tStat = new double[p];
            for(int i=0;i<p;i++){
                // t_i = β_i / sqrt(s2·[(XᵀX)⁻¹]_ii). For β_i=2, s2=4 and a diagonal entry of 0.25,
                // this gives 2/1 = 2.
                tStat[i] = beta.get(i,0)/Math.sqrt(s2*iHatX.get(i,i));
            }
        }catch(Exception e){
            System.out.println("Error in Matrix calculations");
            e.printStackTrace();
        }
        
        // Stays null if an exception was thrown before the array was made.
        return tStat;
    }
    
    /**
     * evaluates the log-liklihood function for numsamples
     *
     * param g vector for the coefficients
     * 
     */
    private float ll(float[] g){
      float like = 0.0f;
      
      return like;
    }
    
    /**
     * calculates the gradient of the log-liklihood function
     *
     * param g vector for the coefficients
     * 
     */
    private float[] gradLL(float[] g){
      float[] grad = new float[g.length];
      
      // initialize grad to 0
      for(int i=0;i<g.length;i++){
        grad[i] = 0.0f;
      }
      
      return grad;
    }
    
    /**
     * calculates the hessian of the log-liklihood function
     *
     * param g vector for the coefficients
     * 
     */
    private float[][] hessianLL(float[] g){
      float[][] hess = new float[g.length][g.length];
      
      // initialize hessian to 0
      for(int i=0;i<g.length;i++){
        for(int j=0;j<g.length;j++){
          hess[i][j] = 0.0f;
        }
      }
      
      return hess;
    }
}
