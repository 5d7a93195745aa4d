/*
 * Runs the particle swarm optimizer on a background SwingWorker for an engine model and a fitness
 * function. The constructor stores the model, fitness function and run number. initializeWorker
 * must be called before the worker is started. The worker builds and configures a new optimizer,
 * runs it to completion, then marks the sampler finished and notifies listeners even if the run
 * threw. attractorUpdate forwards the selected point attractor to the running optimizer. main is a
 * driver: it runs a basic sampler first, then this sampler, against a point attractor.
 */
package engine.PSO.sample;

import engine.PSO.problem.AEVPSOPointFitnessFunction;
import engine.PSO.problem.AbstractAEVFitnessFunction;
import engine.frontend.panels.helpers.AbstractHelper;
import engine.model.DataBackup;
import engine.model.EngineModel;
import engine.sample.AbstractSampler;
import engine.sample.BasicSampler;
import engine.sample.SwingWorker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import nddv.attractors.storage.AbstractAttractor;
import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.session.SessionObjects;

public class PSO_Sampler extends AbstractSampler {

	private int populationSize = 25;
	private int nSpecies = 1;
	private int seed;
	private boolean testConvergence = true;
	private File logDirectory;
	protected AbstractAEVFitnessFunction fitnessfunction;
	private PSO_Optimizer opt;
	public volatile boolean isFinished = false;
	private boolean verbose;
	private int runNumber = 0;
	private double convergenceLimit = 1e-8;
	
	/**
	 * runNumber is the value that runOptimizer later hands to the optimizer as its maximum
	 * iteration count.
	 */
	public PSO_Sampler( EngineModel model, AbstractAEVFitnessFunction fitnessfunction, int runNumber ) {
		super( model );
		this.runNumber = runNumber;
		setCachedDataTitles();
		this.fitnessfunction = fitnessfunction;
	
	}

	/**
	 * isFinished is set back to false at the start, and set to true after the run whether it
	 * succeeded or threw, before listeners are told the sampler has ended.
	 */
	public void initializeWorker() {
		this.worker = new SwingWorker() {
			public Object construct() {
			try {
			    isFinished = false;
				runOptimizer(populationSize, nSpecies, runNumber, seed);
			
				}	
			    catch ( Exception e ) {
				System.err.println( e );
			    }
			    isFinished = true;
			    notifyListenerSamplerHasEnded();
			    return new Integer( 0 );
			}
		};
    }
    
    
    /**
     * The maxPop argument is forwarded by optimize as the optimizer's maximum iteration count, so
     * the worker's runNumber caps the iterations.
     */
    public void runOptimizer( int populationSize,int nSpecies,int maxPop,int seed){
		int iteration = 0;
		
    	opt = optimize(populationSize,nSpecies,maxPop,seed,testConvergence);
		
		closeFiles();
    }
    	
    /**
     * The optimizer is stored in opt before run starts, so attractorUpdate can reach it while the
     * run is in progress. Convergence settings and the constraint switch are copied from this
     * sampler at this point.
     */
    public  PSO_Optimizer optimize( int populationSize, int nSpecies, int maxPop,int seed,boolean testConvergence){
		SessionAttractors.getSelectedAttractor();
		
    	
    	opt = new PSO_Optimizer( model,this );
	    opt.setParameters(populationSize,nSpecies,maxPop);
	    opt.setConvergenceLimit(convergenceLimit);
	    opt.testConvergence(this.testConvergence);
	    opt.enableConstraints( constraintsEnabled() );
	    opt.run(fitnessfunction);
     
	    return opt;
    }



	public int getPopulationSize() {
		return populationSize;
	}


	public void setPopulationSize(int populationSize) {
		this.populationSize = populationSize;
	}


	public void setSpeciesCount(int speciesSize) {
		
		this.nSpecies = speciesSize;
		
	}

	public void setParametersDialog(JComponent parent){
			new ParameterDialog(parent,this);
	}

    public void setLogDirectory( File file ){
		
		logDirectory = file;
	}
    
    
	public void setRandomSeed( int val ) {
		this.seed = val;
	}

	/**
	 * Does nothing when no optimizer has been created yet or when the selected attractor's type is
	 * not "Point".
	 */
	public void attractorUpdate() {
			if(opt != null){
				AbstractAttractor selAttractor = SessionAttractors.getSelectedAttractor();
				if("Point".equals(selAttractor.getType())){
					PointAttractor ptAttractor = (PointAttractor)selAttractor;
					opt.attractorUpdate(ptAttractor);
				}
			}
	}
	
	public boolean isFinished(){
		return isFinished;
	}

	/**
	 * Parameter dialog whose two text fields hold the population size and the species count.
	 */
	class ParameterDialog extends AbstractHelper {
        PSO_Sampler sampler;
        
        /** Number of Designs field */
        JTextField NP;  
        
        /** Number of Species field */
        JTextField NS;

        JRadioButton randomButton;

        public ParameterDialog(JComponent parent, PSO_Sampler sampler ) {
            super(parent);
            this.sampler = sampler;
            // Integer.valueOf throws NumberFormatException if a field is empty or not a whole
            // number.
            sampler.setPopulationSize(Integer.valueOf( NP.getText() ));
            sampler.setSpeciesCount(Integer.valueOf( NS.getText() ));
        }

        /**
         * Override abstract method, return the panel that holds controls
         */
       	public JPanel getControlsPanel(){
            JPanel panel = new JPanel();
            panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );
            JLabel label = new JLabel( "Species Population Size" );
            NP = new JTextField(populationSize + "");
            panel.add(label); panel.add(NP);

            label = new JLabel( "Number of Species");
            NS = new JTextField(nSpecies + "");
            panel.add(label); panel.add(NS);
            randomButton = new JRadioButton("Add Random Species", false);
            panel.add(randomButton);

            return panel;
        }
    }
	
	/**
	 * Driver: removes any old temporary backup file and loads the model definition from the first
	 * line of an input file. It runs a basic sampler to completion, then runs this sampler toward
	 * a two-dimensional point attractor and spins until it finishes.
	 */
	public static void main(String[] args){
		File file = new File(DataBackup.getTempFile());
		if(file.exists())
			file.delete();
		EngineModel model = new EngineModel();
		
		try {
			FileReader fileReader = new FileReader( "D:\\MDO Project\\WFG-1-1-2-2.ecf" );
			try {
			BufferedReader inputStream = new BufferedReader( fileReader );
			model.setModel( inputStream.readLine());
			
			model.createNewLinkATSV();
			model.setUpdateATSVInterval(100);
			model.setVisualizationLink( true );
			inputStream.close();
			} finally {
				fileReader.close();
			}
		} catch (IOException f) {
			f.printStackTrace();
			return;
		}
		
		try {
			
		
			BasicSampler basicSampler = new BasicSampler(model,25);
			basicSampler.initializeWorker();
			basicSampler.startWorker();
			
			while(!basicSampler.finished){};
			// The rows reach the visualiser on the Swing thread: wait for the data set the next sampler reads.
			SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
			
			
			SessionObjects.getDefaultDS();
			

			model.setUpdateATSVInterval(50);
			PointAttractor attractor = new PointAttractor();
			attractor.addDimension( "F1", (float) 1.9 );
			attractor.addDimension( "F2", (float) 2.03 );
			attractor.setId("One");
			attractor.setUser("Me");
			attractor.setTimeStamp("Now");
			SessionAttractors.addAttractor( attractor );
			// Passed as runNumber, which becomes the optimizer's maximum of 1000 iterations.
			int runNumber = 1000;
		    PSO_Sampler sampler = new PSO_Sampler(model, new AEVPSOPointFitnessFunction(attractor), runNumber);
			
			sampler.initializeWorker();
			sampler.startWorker();
			
			
			
			while(!sampler.isFinished()){};
			
			
			model.getCachedData();
			 String logDir = "D:\\MDO Project\\"  ;
			 new File(logDir,"testA.txt");
			
		} catch (Exception f) {
			f.printStackTrace();
			
		}
		
	}

	public void verbose(boolean on) {
		verbose = on;
		
	}
	public void testConvergence(boolean on){
    	this.testConvergence = on;
    }
	/**
     * Sets the convergence limit. <br />
     * Only applies if convergence check is enabled (enabled by default)
     * 
     * @param convergenceLimit The convergence limit
     */	

	public void setConvergenceLimit(double convergenceLimit) {
		this.convergenceLimit = convergenceLimit;
	}

	
}
