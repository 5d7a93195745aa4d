/*
 * Builds a row of start, stop and link toggle buttons that drive sampling for a model. Start asks
 * getSampler for a new sampler matching the model's sampling method code, then initializes and
 * starts it. Stop stops the most recently created one. The link toggle flips the model's
 * visualization flag and redraws its icon from that flag. getSampler maps codes 0 to 4 to sampler
 * types and reads the selected attractor or the default design space from the session when a
 * sampler needs them.
 */
package engine.frontend.panels;

import engine.ASDE.problem.AEVPointFitnessFunction;
import engine.ASDE.sample.ASDESampler;
import engine.Biased.DifferentialEvolution.problem.fitnessfunction.PointFitnessFunction;
import engine.Biased.DifferentialEvolution.problem.fitnessfunction.PreferenceFitnessFunction;
import engine.model.EngineModel;
import engine.sample.AbstractSampler;
import engine.sample.BasicSampler;
import engine.sample.DifferentialEvolutionSampler;
import engine.sample.ParetoSampler;
import engine.variables.AbstractEngineVariable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import nddv.attractors.storage.AbstractAttractor;
import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;

/*
Graphical utility class that represents the fundamental GUI panel holding the
start, stop buttons.
*/

public class ControlsPanel extends JPanel {
    private EngineModel model;  //the underlying model to store info in    
    /**
     * Holds only the sampler from the most recent start click; each start stops the one before
     * and replaces it, so stop reaches the only one running.
     */
    private AbstractSampler thread; //sampling thread
    
    private JButton startButton, stopButton;
    private JToggleButton linkButton;
    //Icons for the linkbutton to indicate if data may be inserted into the ATSV
    private final ImageIcon linkedIcon = new ImageIcon(getClass().getResource("/images/ATSVLink24.gif"));
    private final ImageIcon nolinkedIcon = new ImageIcon(getClass().getResource("/images/noATSVLink24.gif"));           
    
    /** Constructor for a controls GUI panel
     @param modelIn - the Engine model to use as basis for sampling.
     */  
    public ControlsPanel(EngineModel modelIn){
        model = modelIn;        
        //buttons
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/Play24.gif"));
        startButton = new JButton(icon);
        icon = new ImageIcon(getClass().getResource("/images/Stop24.gif"));
        stopButton = new JButton(icon);
        // The initial icon reflects the model's link flag as it stands when the panel is built.
        linkButton = new JToggleButton(getLinkedIcon());
        //place components
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(Box.createHorizontalGlue());
        add(startButton);
        add(Box.createHorizontalStrut(10));
        add(stopButton);
        add(Box.createHorizontalGlue());
        add(linkButton);
        //listener for all the buttons, dispatches actions to apropriate method
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e){
                if(e.getSource() == startButton){
                    // A new sampler is built on every start; initializeWorker always runs before
                    // startWorker.
                    //the previous sampler is stopped before its reference is replaced
                    if(thread != null){
                        thread.stopWorker();
                    }
                    thread = getSampler();
                    //it can happen if input is not properly loaded that this will
                    //occur, when so don't want to run anything in null thread
                    if(thread != null){
                        thread.initializeWorker();
                        thread.startWorker();                        
                    }
                } else if(e.getSource() == stopButton){
                    //nothing to stop if no sampler has been started
                    if(thread != null){
                        thread.stopWorker();
                    }
                } else if(e.getSource() == linkButton){
                    //change flag in the model to indicate if ATSV should get data
                    model.setVisualizationLink(!model.isVisualizationLink());
                    //update the icon to indicate to user if Engine is linked
                    linkButton.setIcon(getLinkedIcon());
                    // Cache listeners are notified only when updateATSVCheck returns true.
                    if(model.updateATSVCheck()){
                        model.notifyListenersofCacheChange();
                    }                    
                }
            }
        };
        startButton.addActionListener(listener);
        stopButton.addActionListener(listener);
        linkButton.addActionListener(listener);        
    }
    
    //---------------------------- Helper Methods ---------------------------- //
        
    /** Helper method for link button, determines which icon to use for it.
     @return - ImageIcon either the linked icon or non linked icon
     */
    private ImageIcon getLinkedIcon(){
        // Chooses the icon from the model's flag.
        if(model.isVisualizationLink()){
            return linkedIcon;
        } 
        return nolinkedIcon;       
    }
    
    /** Based on the sampling method type an AbstractSampler sub class instance
     will be constructed. If it does require user input, the method call also
     handles getting that information.
     @return - AbstractSampler or null if one could not be created
     */
    private AbstractSampler getSampler(){
        //random sampler
        if(model.getSamplingMethod() == EngineModel.BASIC){
            return new BasicSampler(model, model.getNoRuns());
        }
        //point fitness function and ASDE Sampler
        else if(model.getSamplingMethod() == EngineModel.ATTRACTORS){
            //attractor must exist and it should be a point attractor
            AbstractAttractor selAttractor = SessionAttractors.getSelectedAttractor();
            if(selAttractor!=null
                    && "Point".equals(selAttractor.getType())){                
                PointAttractor ptAttractor = (PointAttractor)selAttractor;
                ASDESampler ASDESampler1 = new ASDESampler(model, new AEVPointFitnessFunction(ptAttractor), model.getNoRuns());
                // The sampler is given this panel as the owner for its parameters dialog.
                ASDESampler1.setParametersDialog(this);
                return ASDESampler1;
            } else {
                JOptionPane.showMessageDialog(this,
                        "No Attractor Selected. Will start basic sampler."); 
                return new BasicSampler(model, model.getNoRuns());
            }
        }
        //Point attractor and differential evolution sampler
        else if(model.getSamplingMethod() == EngineModel.ATTRACTOROLD) {
            //attractor must exist and it should be a point attractor
            AbstractAttractor selAttractor = SessionAttractors.getSelectedAttractor();
            if(selAttractor!=null
                    && "Point".equals(selAttractor.getType())){                
                PointAttractor ptAttractor = (PointAttractor)selAttractor;
                //get point array from attractor
                float[] pt = ptAttractor.getPointArray(model.getVariablesArray());
                DifferentialEvolutionSampler DESampler = new DifferentialEvolutionSampler(model,
                        new PointFitnessFunction(ptAttractor), pt, 0);
    
                return DESampler;
            } else {
                JOptionPane.showMessageDialog(this,
                        "No Attractor Selected. Will start basic sampler."); 
                return new BasicSampler(model, model.getNoRuns());
            }
        }
        //preference driven sampler
        else if(model.getSamplingMethod() == EngineModel.PREFERENCE) {
            // Code 2 takes the relative weightings and the highest preference from the default
            // design space and passes them to a PreferenceFitnessFunction sampler.
            float[] prefs = SessionObjects.getDefaultDS().getRelativeWeightings();
            float goal = SessionObjects.getDefaultDS().getHighestPreference();
            return new DifferentialEvolutionSampler(model,
                    new PreferenceFitnessFunction(), prefs, goal);
        }
        //pareto optimset solution
        else if(model.getSamplingMethod() == EngineModel.PARETO) {
            //first need to setup all variables that have preference
            DesignSpace ds = SessionObjects.getDefaultDS();
            int[] colsWithPref = ds.getColumnsWithPreference();
            for(int i = 0; i < colsWithPref.length; i++){
                AbstractEngineVariable var = model.getVariableWithTitle(
                        ds.getColumn(colsWithPref[i]).getTitle());
                //set direction
                var.setDirectionofPreference(ds.getColumn(colsWithPref[i]).getWeight());
            }            
            return new ParetoSampler(model);
        }
        
        // Reached for any unknown code; the start handler then runs nothing.
        return null;
    }
}
