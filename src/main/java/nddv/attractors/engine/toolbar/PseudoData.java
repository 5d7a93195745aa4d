/*
 * Samples the group-selected design points one at a time, then fits RBF surrogates and fills the
 * design space with random pseudo rows. actionPerformed queues the selected point indices, and
 * updateModelWithSelectedPoint loads the head of the queue into the model's inputs and starts a
 * PointSampler with this class as listener. Each samplingEnded callback pulls the next index until
 * the queue is empty, and then refresh runs. refresh clears old pseudo data on the event thread
 * and starts a SwingWorker. The worker fits one surrogate per output on the non-pseudo rows,
 * predicts outputs for random inputs, and appends the rows in one batch.
 */
package nddv.attractors.engine.toolbar;

import engine.model.EngineModel;
import engine.sample.PointSampler;
import engine.sample.SamplerListener;
import engine.variables.AbstractEngineVariable;
import engine.variables.DiscreteIntegerVariable;
import engine.variables.DiscreteVariable;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import nddv.attractors.engine.EngineFrame;
import nddv.attractors.engine.panels.OptionsPanel;
import nddv.data.DesignSpace;
import nddv.data.columnData.FloatColumn;
import nddv.data.session.SessionObjects;
import nddv.gui.ATSVProgressBar;
import nddv.rbf.RBFSurrogateCalculation;
import nddv.rbf.RBFSurrogateModel;
import nddv.useroperations.ExportStringtoFile;

/*
 * Runs the selected design points through the model one after another, or, with no
 * selection, fits RBF surrogates to the design space and appends random pseudo data.
 */
public class PseudoData extends AbstractAction implements SamplerListener{    
    private OptionsPanel optPanel;
    private EngineFrame frame;
    /**
     * kernelIndex, calcMSE and runNumber are defaults that refresh overwrites from the options
     * panel before each fit; lpnorm is set only here and is passed unchanged to every surrogate
     * object.
     */
    private int kernelIndex = 1;
    private String lpnorm = "2";
    private Boolean calcMSE = false;
    private int runNumber = 10;
    // indices of the selected design points still to be sampled
    private List<Integer> queue;
    
    public PseudoData(EngineFrame frame) {
    	this.frame = frame;
    	putValue(SHORT_DESCRIPTION,"Generate Pseudo Data");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/pseudo.png"));
        putValue(SMALL_ICON, icon); 
        // The queue is shared across sampler callbacks, so one instance carries the pending
        // indices from one sampling run to the next.
        queue = new ArrayList<Integer>();
    }
    
    public void actionPerformed(ActionEvent e) {
        // With no group selection the pseudo data is regenerated at once; otherwise regeneration
        // happens only after every queued point has been sampled.
        int[] indices = SessionObjects.getDefaultDS().getGroupSelectedPoints();
        if (indices.length==0)
        	this.refresh();        
        else{        	    
            for(int i: indices)
                queue.add(new Integer(i));
            this.updateModelWithSelectedPoint();
            // The selection is cleared after the first sample starts, but the indices are already
            // copied into the queue, so later callbacks do not depend on it.
            SessionObjects.getDefaultDS().removeAllSelectedGroupPoints();           
        }
    }
    
    /**
     * Removing the previous pseudo data and starting the worker both happen inside one runnable on
     * the event thread, so the background fit always starts from a design space without earlier
     * pseudo rows.
     */
    public void refresh(){
        final DesignSpace ds = SessionObjects.getDefaultDS();
    	final SwingWorker worker = new SwingWorker(){
            protected Object doInBackground() throws Exception {                        
                try{   
                    EngineModel model = frame.getModel();
                    if (ds==null){
                        JOptionPane.showMessageDialog(null,"Need to run some designs using the Basic Sampler to fit a model against");
                        model.notifyListenersofSamplingRoutineEnding();
                        return null;
                    }
                    ATSVProgressBar.displayWindow();
                    ATSVProgressBar.setValue(5);
                    ATSVProgressBar.setLabel("Calculating Pseudo Data...");                    
                    frame.samplingStarted();
                    // The RBF settings are read fresh on every refresh, so changes made in the
                    // options panel apply to the next generation.
                    optPanel = frame.getOptionsPanel();
                    kernelIndex = optPanel.getRBFKernelIndex();
                    calcMSE = optPanel.getRBFCalculateMetric();
                    runNumber = optPanel.getRBFNumberOfRuns();
                    System.out.println("Removed pseudo data");
                    Map<String, Integer> inputMap = new HashMap<String, Integer>();
                    Map<String, Integer> outputMap = new HashMap<String, Integer>();
                    
                    // Captured variables are split by IO value into title-to-column maps;
                    // everything that is not INPUT counts as an output to be predicted.
                    for (AbstractEngineVariable v: model.getCapturedVariables()){
                        if (v.getIOValue()==AbstractEngineVariable.INPUT)
                            inputMap.put(v.getTitle(), ds.getColumnWithTitle(v.getTitle()));
                        else
                            outputMap.put(v.getTitle(), ds.getColumnWithTitle(v.getTitle()));
                    }
                    // inputCols follows the design space's column order rather than the variable
                    // order, and the same order is reused when sampling, so fitting and prediction
                    // see inputs in matching positions; each captured input title must appear
                    // among the titles to fill every slot.
                    int[] inputCols = new int[inputMap.size()];
                    int counter = 0;
                    for (String s : ds.getTitles()){
                        if (inputMap.containsKey(s)){
                            inputCols[counter] = ds.getColumnWithTitle(s);
                            counter++;
                        }
                    }
                    Map<String, double[]> surrogates = new HashMap<String, double[]>(); 
                    RBFSurrogateModel r = new RBFSurrogateModel(ds, kernelIndex, lpnorm);
                    // Only rows that are not pseudo data are used to fit and evaluate the
                    // surrogates.
                    int[] design_indices = ds.getNotPseudoDataIndices();
                    // Each variable is flagged continuous when its type code is 0.
                    for (AbstractEngineVariable engVar : model.getVariables())
                        r.getContinuousSample().put(engVar.getTitle(), engVar.getType()==AbstractEngineVariable.CONTINUOUS);
                    long time0= System.currentTimeMillis();
                    // Each refresh writes to a new folder under the working directory, named from
                    // the current millisecond time, with one XML file per output holding the
                    // surrogate's text form after its coefficients are computed.
                    File folder = new File("./surrogate"+time0);
                    folder.mkdir();
                    try{
                        for (String s: outputMap.keySet()){
                            surrogates.put(s,r.getCoefficients(design_indices,  inputCols, ds.getColumnWithTitle(s)));
                            File file = new File(folder.getAbsolutePath()+"/"+s+".xml");
                            ExportStringtoFile.exportStringtoFile(r.toString(), file, false);                            
                            System.out.println("Calculated rbf "+s+" :: "+(System.currentTimeMillis()-time0));                            
                            System.out.println("Exported to "+file.getAbsolutePath());
                        }
                    }catch ( Exception f )   {
                        f.printStackTrace();
                    } 
                    // A surrogateMSE column of zeros, one per current design, is appended if
                    // absent or overwritten if present, and listeners are told which of the two
                    // happened, with the column index for a change.
                    int inDesSpace = ds.getColumnWithTitle("surrogateMSE");
                    FloatColumn surrogateMSE = new FloatColumn(new float[ds.getDesignCount()], "surrogateMSE");
                    if (inDesSpace==-1){
                        ds.appendColumn(surrogateMSE);
                        ds.notifyListenersColumnModelChange("AddColumn");
                    }else{
                        ds.overWriteColumn(surrogateMSE);
                        ds.notifyListenersColumnModelChange("ChangeColumn,"+inDesSpace);
                    }
                    System.out.println("add column");
                    // Generated rows are collected in a zero-row table whose columns are the
                    // design space titles, then appended all at once after the loop.
                    DefaultTableModel tableModel = new DefaultTableModel (ds.getTitles(), 0);
                    
                    int runsCompleted = 0;                    
                    ATSVProgressBar.setValue(10);
                    while (runsCompleted < runNumber){       
                        // The progress display refreshes every 100 runs and maps progress onto 10
                        // to 90; for example, 500 of 1000 runs gives 10 + 80*0.5 = 50.
                        if (runsCompleted%100==0){
                            ATSVProgressBar.setLabel("Calculating Pseudo Data...");                    
                            ATSVProgressBar.setValue(10 + (int) (80*(1.0*runsCompleted/runNumber)));
                            ATSVProgressBar.displayWindow();
                        }
                        Map <String,Float> values = new HashMap<String,Float>();
                        for (int j=0; j < inputCols.length; j++) {                            
                            String title = ds.getColumn(inputCols[j]).getTitle();
                            AbstractEngineVariable var = model.getVariableWithTitle(title);
                            // Each input draws its next random value; for type 1 and type 4
                            // variables the stored number is then replaced by the variable's
                            // discrete value.
                            var.setNextRandomValue();
                            values.put(title, var.getValueAsNumber());
                            if (model.getVariableWithTitle(title).getType()==AbstractEngineVariable.DISCRETE){
                                DiscreteVariable discreteVariable = (DiscreteVariable) model.getVariableWithTitle(title);
                                values.put(ds.getColumn(inputCols[j]).getTitle(), discreteVariable.getValue());                            
                            }else if (model.getVariableWithTitle(title).getType()==AbstractEngineVariable.DISCRETEINTEGER){
                                DiscreteIntegerVariable discreteIntegerVariable = (DiscreteIntegerVariable) model.getVariableWithTitle(title);
                                values.put(ds.getColumn(inputCols[j]).getTitle(), (float)discreteIntegerVariable.getValue());
                            }
                        }                             
                        float[] inputValues= new float[inputCols.length];
                        for (int j=0; j < inputValues.length; j++)
                            inputValues[j] = values.get(ds.getColumn(inputCols[j]).getTitle());
                        // With calcMSE on, surrogateMSE is the geometric mean of the per-output
                        // MSEs: for outputs of 0.04 and 0.25 the product 0.01 gives sqrt(0.01) =
                        // 0.1. With no outputs the exponent is 1/0, and the result is NaN.
                        float MSE = 1;
                        if (calcMSE){                                 
                            for (String s: outputMap.keySet()){
                                // A new calculation object is made per output and per row, and
                                // setOutput selects the column whose coefficients are used.
                                RBFSurrogateCalculation rbfsc = new RBFSurrogateCalculation (ds, kernelIndex, lpnorm);
                                rbfsc.setOutput(ds.getColumnWithTitle(s));
                                float value = rbfsc.getResults(surrogates.get(s), inputValues, design_indices, inputCols);
                                values.put( s, value);
                                float temp =rbfsc.getMSE(surrogates.get(s), inputValues, design_indices, inputCols, ds.getColumnWithTitle(s));
                                MSE = temp*MSE;
                            }
                            values.put("surrogateMSE", (float) Math.pow(MSE,1.0/(outputMap.keySet().size())));
                        }else{
                            for (String s: outputMap.keySet()){
                                RBFSurrogateCalculation rbfsc = new RBFSurrogateCalculation (ds, kernelIndex, lpnorm);
                                rbfsc.setOutput(ds.getColumnWithTitle(s));
                                float value = rbfsc.getResults(surrogates.get(s), inputValues, design_indices, inputCols);
                                values.put( s, value);
                            }
                            // Without the metric every row gets NaN in surrogateMSE.
                            values.put("surrogateMSE", Float.NaN);                             
                        }
                        // Cells are filled by column title, so any title without a value in this
                        // row, such as an output whose fit failed, gets null.
                        Object[] obj = new Object[ds.getTitles().length];
                        for (int j=0; j<tableModel.getColumnCount(); j++){
                            obj[j] = values.get(tableModel.getColumnName(j));
                        }
                        tableModel.addRow(obj);
                        runsCompleted++;
                    }
                    ATSVProgressBar.setValue(90);
                    System.out.println("done ");
                    
                    // The rows are handed to the front end in one call after all runs finish, so
                    // nothing is added if an exception interrupts the loop.
                    SessionObjects.getATSVFrontend().appendPseudoData(tableModel);   
                    
                    ATSVProgressBar.setValue(100);                                                                           
                    ATSVProgressBar.hideProgressBar();
                    
                    
                }catch (Exception f) {
                    ATSVProgressBar.hideProgressBar();
                    f.printStackTrace();                    
                    
                }finally{                    
                    frame.samplingEnded();
                }    
                return null;
            }
        };
        final Runnable runnable = new Runnable()
        {
            public void run()
            {
                ds.removePseudoData();
                worker.execute();               
            }
        };
        
        SwingUtilities.invokeLater(runnable);
    }
    
    /**
     * An empty queue ends the chain by regenerating pseudo data; otherwise the head index's design
     * space values are copied into the captured inputs before a sampler run.
     */
    public void updateModelWithSelectedPoint(){
        if (queue.size()==0){
            this.refresh();
        }else{
            Vector<AbstractEngineVariable> inputs = frame.getModel().getCapturedInputVariables();    
            try{                      
                for (AbstractEngineVariable input: inputs){        
                    float realValue = SessionObjects.getDefaultDS().getColumn(input.getTitle()).getValue(queue.get(0));                    
                    // Type 1 and type 4 inputs take the value in its string form, and all other
                    // types take it as a number.
                    if (input.getType() == AbstractEngineVariable.DISCRETE){                	   
                            input.setStringValue(realValue+"");                        	                    
                    }else if (input.getType() == AbstractEngineVariable.DISCRETEINTEGER){                	   
                    	input.setStringValue(realValue+"");  
                    }
                    else{
                    	input.setNumericalValue(realValue);                           
                    }
                }
            }catch ( Exception f )   {
                    f.printStackTrace();
                    queue.remove(0);
                    this.updateModelWithSelectedPoint();
                    return;
            }

            PointSampler sampler = new PointSampler(frame.getModel());
            sampler.initializeWorker();
            sampler.startWorker();
            sampler.addSamplerListener(this);
            // The head is removed only after its values are copied and its sampler started, so
            // queue.get(0) above always reads the point being sampled.
            queue.remove(0);   
        }
    }

    public void samplingStarted() {
        
    }

    public void sampleAdded() {
        
    }

    /**
     * Each finished sampler run advances the queue, so the points are sampled strictly one after
     * another, followed by a single refresh.
     */
    public void samplingEnded() {
        this.updateModelWithSelectedPoint();        
    }
}
