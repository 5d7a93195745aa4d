/*
 * Toolbar action that generates new design points with a sampler from the engine package. It asks
 * for a run count, loads a model from the first line of an .ecf file found in the default design
 * space's data folder, links the model to the ATSV front end, and maps each input variable's range
 * or allowed values from the column with the same title. Column weights are copied into the model
 * as directions of preference, and whether any output column is brushed and any weight is non-zero
 * picks one of three samplers, which is then started. Any failure is printed and ends the action.
 */
package nddv.brushpreference.guicontrols.actions;

import engine.Random.Distributions.UniformHelper;
import engine.model.EngineModel;
import engine.sample.BasicSampler;
import engine.sample.FeasibilityBiasBasicSampler;
import engine.sample.ParetoSampler;
import engine.variables.AbstractEngineVariable;
import engine.variables.DiscreteVariable;
import engine.visualizationlink.ATSVLink;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.DiscreteColumn;
import nddv.data.columnData.FloatColumn;
import nddv.data.columnData.converter.ColumnConverter;
import nddv.data.session.SessionObjects;

public class FillRegions extends AbstractAction{
    private BrushPreferenceToolbar toolBar;
    
    public FillRegions(BrushPreferenceToolbar toolBar) {
            this.toolBar = toolBar;
           this.putValue(SHORT_DESCRIPTION, "Fill Regions With Points");
            ImageIcon icon = new ImageIcon(getClass().getResource("/images/andBrush.gif"));
            this.putValue (SMALL_ICON, icon);
    }
    
    /**
     * Action to perform when clicking button
     */
    public void actionPerformed(ActionEvent e) {
            try{
                String value = JOptionPane.showInputDialog(toolBar,"Enter No of Runs");
                // A cancelled dialog gives null and a non-numeric entry cannot be parsed; either
                // way parseInt throws, the outer catch prints the trace and nothing is sampled.
                int noRuns = Integer.parseInt(value);
                
                //read in .ecf and set up model
                File folder = new File(SessionObjects.getDefaultDS().getPointerToDataParent());
                File ecfFile = null;
                // Every file is checked, so when several end in .ecf the last one in listing order
                // is used.
                for(File f: folder.listFiles()){
                    if(f.getName().endsWith(".ecf")){
                        ecfFile = f;
                    }
                }
                
                EngineModel model = new EngineModel();
                
                // Without an .ecf file the action returns before any sampling.
                if(ecfFile == null)
                    return;
                
                BufferedReader inputStream = new BufferedReader(new FileReader(ecfFile));
                
                // Only the first line is read; it is handed to the model together with the file's
                // canonical path.
                try{
                    String str = inputStream.readLine();
                    model.setModel(str,ecfFile.getCanonicalPath());
                }
                finally{
                    inputStream.close();
                }
                new ATSVLink(model,SessionObjects.getATSVFrontend(),null);
                model.setUpdateATSVInterval(100);
                model.setVisualizationLink(true);
                  //end read in model
                
                //read in column model and set up engine model
                DesignSpace ds = SessionObjects.getDefaultDS();
                // Each input variable is matched to the column with its title; by type codes,
                // variable 0 with column 1 gets a uniform distribution over the column's bounds,
                // variable 1 with column 3 is limited to the column's visible tokens, and variable
                // 0 with column 3 turns the discrete column into a float column. Other pairs are
                // left as loaded.
                for(AbstractEngineVariable var : model.getInputVariables()){
                    Column c = ds.getColumn(var.getTitle());
                    if(var.getType() == AbstractEngineVariable.CONTINUOUS &&
                            c.getType() == Column.FLOAT){
                        var.setDistribution(new UniformHelper(c.getLowerBound(),c.getUpperBound(),EngineModel.getRandomEngine()));
                    }
                    else if (var.getType() == AbstractEngineVariable.DISCRETE &&
                            c.getType() == Column.DISCRETE){
                        DiscreteColumn discreteCol = (DiscreteColumn) c;
                        DiscreteVariable discreteVar = (DiscreteVariable)var;
                        
                        // The full value list is saved before it is replaced by the visible
                        // tokens, so every value the model knew can still be added to the column's
                        // mapping as a key, written with f+"", for example 2.0f becomes "2.0".
                        float[] allValues = discreteVar.getDiscreteValues();
                        
                        discreteVar.setDiscreteValues(discreteCol.getVisibleTokens());
                        
                        //Update Mapping
                        for(float f : allValues){
                            discreteCol.insertKey(f+"");
                        }
                        
                    }
                    else if (var.getType() == AbstractEngineVariable.CONTINUOUS &&
                            c.getType() == Column.DISCRETE){
                        
                        // The numeric bounds are read while the column is still discrete, then
                        // used both for the uniform distribution and as the bounds of the float
                        // column that replaces it.
                        float lowerBound = ((DiscreteColumn) c).getNumericalLowerBound();
                        float upperBound = ((DiscreteColumn) c).getNumericalUpperBound();
                        FloatColumn col = ColumnConverter.discreteToFloat((DiscreteColumn) c);
                        
                        ds.overWriteColumn(col);
                        var.setDistribution(new UniformHelper(lowerBound,upperBound,EngineModel.getRandomEngine()));
                        col.setLowerBound(lowerBound);
                        col.setUpperBound(upperBound);
                    }
                        
                }//end for each variable
                
                // Listeners refresh their brush and preference controls once the columns may have
                // been replaced or given new keys.
                ds.notifyListenersUpdateBrushPreferenceControls(); 
                //engine model should now be set up with ranges
                
                boolean hasOutputBrush = false;
                boolean hasPreference = false;
                // Each title gives its column weight to the model variable as direction of
                // preference; a title with no matching variable throws inside the inner try, which
                // prints the title and carries on with the next one.
                for(String s : ds.getTitles()){
                    try{
                    AbstractEngineVariable var = model.getVariableWithTitle(s);
                        Column col = ds.getColumn(s);
                        var.setDirectionofPreference(col.getWeight());
                        // Any non-zero weight marks preference, while a brushed column counts
                        // toward output brushing only when its variable is an output.
                        hasPreference =hasPreference || col.getWeight()!=0.0f;
                        if(col.isBrushed() && var.getIOValue() == AbstractEngineVariable.OUTPUT)
                            hasOutputBrush = true;
                    }
                    catch(Exception f){
                        System.out.println("title :"+s+":");
                        f.printStackTrace();
                    }
                }
                
                //no output brushing and no preference
                if(!hasOutputBrush && !hasPreference){
                    BasicSampler sampler = new BasicSampler(model,noRuns);
                    sampler.initializeWorker();
                    sampler.startWorker();
                }
                //output brushing only
                else if(hasOutputBrush && ! hasPreference){
//                             Use Feasibility
                    FeasibilityBiasBasicSampler sampler = new FeasibilityBiasBasicSampler(model);
                    sampler.setMaxRuns(noRuns);
                    sampler.initializeWorker();
                    sampler.startWorker();
                    System.out.println("start feasibility sampler");
                }
                else{
//                             Use Constraints
                    ParetoSampler sampler = new ParetoSampler(model);
                    sampler.setMaxRuns(noRuns);
                    sampler.setConstraints(true);
                    sampler.initializeWorker();
                    sampler.startWorker();
                }
                
                
            }
            catch(Exception f){
                f.printStackTrace();
            }
    }
    
}
