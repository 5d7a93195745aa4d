/*
 * Base for samplers that run on a worker thread. A subclass's initializeWorker must set the worker
 * before startWorker, pauseWorker, resumeWorker, stopWorker, isPaused or isAlive is called, since
 * they all use it directly. The interrupted flag tracks pause and stop, and subclasses read it to
 * end their sampling loop. Registered listeners hear of the start, each added sample and the end.
 * The class also builds cached-data headers from captured variable titles, opens file recorders,
 * and reads brush bounds for captured columns from the default data session.
 */
package engine.sample;

import engine.ASDE.structure.FileRecorder;
import engine.model.EngineModel;
import engine.parsers.FileParser;
import engine.variables.AbstractEngineVariable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.session.SessionObjects;

public abstract class AbstractSampler {

	/** File Parser*/
	protected FileParser parser;

	// Analysis settings and parameters will be stored in the model
	public EngineModel model;

	/** A class variable that defines the worker thread */
    protected SwingWorker worker = null;

    /** A class variable used to track whether or not sampling has been interrupted */
	protected volatile boolean interrupted = false;

	/** Flag as to whether DDV constraints have been enabled */
	private boolean constraintsEnabledFlag = false;

	/** A file Recorder */
	protected FileRecorder fileRecorder, tabuRecorder, summaryRecorder, mcRecorder;

	/** Collection of Sampler listeners */
	private Set<SamplerListener> listeners = new HashSet<SamplerListener>();

	public AbstractSampler(EngineModel model){
		this.model = model;
    }
	/**
	 * Makes a new parser for the model, then sets the cached data headers to the captured
	 * variables' titles in capture order.
	 */
	public void setCachedDataTitles() {
	    parser = new FileParser(model);
		model.getCachedData().setHeaders(getHeaders(model.getCapturedVariables()));
    }
	public void setCachedDataTitles(String[] titles) {
		model.getCachedData().setHeaders(titles);
    }
	/**
	 * Clears interrupted before starting, so a loop that checks isInterrupted is not ended by an
	 * earlier pause or stop; listeners are told before worker.start, so they hear of the start
	 * before the worker can tell them of its end.
	 */
	public void startWorker(){
		interrupted = false;
		notifyListenerSamplerHasStarted();
		worker.start();
    }
	/**
	 * Sets interrupted as well as pausing, so isInterrupted reports true while paused;
	 * resumeWorker clears it again.
	 */
	public void pauseWorker(){
		interrupted = true;
		worker.pauseThread();
    }
	public boolean isPaused(){
		return worker.isPaused();
    }
	public void resumeWorker(){
		interrupted = false;
		worker.resumeThread();
    }
	/**
	 * Stops any custom engine link before interrupting the worker; ended listeners are told by the
	 * worker itself once it has finished its current step.
	 */
	public void stopWorker(){
		if(model.getCustomEngineLink() != null)
		    model.getCustomEngineLink().stopModel();

		worker.interrupt();
		interrupted = true;
    }
	public boolean isAlive(){
		return worker.isAlive();
    }
	public abstract void initializeWorker();
	/**
	 * Gives one title per variable, in vector order; an empty vector gives an empty array.
	 */
	protected String[] getHeaders(Vector<AbstractEngineVariable> vars){
		String[] titles=  new String[vars.size()];
			for(int i = 0; i<vars.size(); i++){
			titles[i] = vars.get(i).getTitle();
		}
		return titles;
    }
	public boolean isInterrupted(){
		return interrupted;
	}
	public void addSamplerListener(SamplerListener listener) {
		listeners.add(listener);
	}
	public void notifyListenerSamplerHasStarted() {
		for (SamplerListener listener : listeners) {
			listener.samplingStarted();
		}
	}
	public void notifyListenerSampleAdded() {
		for (SamplerListener listener : listeners) {
			listener.sampleAdded();
		}
	}
	public void notifyListenerSamplerHasEnded() {
		for (SamplerListener listener : listeners) {
			listener.samplingEnded();
		}
	}
	public FileRecorder getFileRecorder() {
		return fileRecorder;
	}
	public FileRecorder getTabuRecorder() {
		return tabuRecorder;
	}
	public FileRecorder getSummaryRecorder() {
		return summaryRecorder;
	}
	/**
	 * Writes the name and a tab, then one line per column index j holding f[i][j] for every row i,
	 * each followed by a tab, so f is printed transposed. For name "x" and f = {{1,2},{3,4}}, the
	 * result is "x\t1.0\t3.0\t\n2.0\t4.0\t\n". The width comes from f[0], so f needs at least one
	 * row.
	 */
	public static String floatToString(String name, float[][] f){
        StringBuffer sb = new StringBuffer();
        sb.append(name);
        sb.append("\t");
        int nSeed = f.length;
        int nVar = f[0].length;
        for (int j = 0; j < nVar; j++) {
            for (int i = 0; i < nSeed; i++) {
                sb.append(f[i][j]);
                sb.append("\t");
            }
            sb.append("\n");
        }
        return sb.toString();
    }
    /**
     * Returns false when the file cannot be opened; the assignment is then skipped, so any earlier
     * recorder stays in place.
     */
    public boolean setFileRecorder(File file) {
        boolean flag = true;
        try {
            fileRecorder = new FileRecorder(new FileOutputStream(file));
        } catch (IOException e) {
            System.out.println("File Log Open Error in AbstractSampler");
            flag = false;
        }

        return flag;
    }
    public boolean setSummaryRecorder(String file) {
        boolean flag = true;
        try {
            summaryRecorder = new FileRecorder(new FileOutputStream(file));
        } catch (IOException e) {
            System.out.println("File Log Open Error in AbstractSampler");
            flag = false;
        }

        return flag;
    }
    public boolean setTabuRecorder(File file) {
        boolean flag = true;
        try {
            tabuRecorder = new FileRecorder(new FileOutputStream(file));
        } catch (IOException e) {
        	System.out.println("File Log Open Error in AbstractSampler");
            flag = false;
        }
        return flag;
    }
    public boolean setMCRecorder(File file) {
        boolean flag = true;
        try {
            mcRecorder = new FileRecorder(new FileOutputStream(file));
        } catch (IOException e) {
            System.out.println("File Log Open Error in AbstractSampler");
            flag = false;
        }
        return flag;
    }
    /**
     * Closes the tabu, main and summary recorders in that order, skipping summary when it was
     * never set; the first exception stops the closes that follow it and is only printed.
     */
    public void closeFiles(){
		try{
			tabuRecorder.closeFile();
			fileRecorder.closeFile();
			if (summaryRecorder != null) {
			    summaryRecorder.closeFile();
			}
		}catch(Exception e){
			System.out.println("File:"+e.getMessage());
		}
    }
	public boolean constraintsEnabled() {
		return this.constraintsEnabledFlag;
	}
	public void setConstraints(boolean flag) {
		this.constraintsEnabledFlag = flag;
	}
	/**
	 * @return An ArrayList of Float pairs containing lower and upper brush bounds
	 * for each captured variable; both entries are null for unbrushed axes.
	 */
	public ArrayList<Float[]> getBrushBounds() {
		// Each captured title is looked up in the default session's column model; bounds are
		// filled only for brushed columns.
		try {
		    String[] captureArray = model.getCapturedVariableArray();
	        ColumnModel columnModel = SessionObjects.getDefaultDS().getModel();
	        Column column;
	        Float[] bounds;
            ArrayList<Float[]> constraintBounds = new ArrayList<Float[]>();

            for (int i = 0; i < captureArray.length; i++) {
                column = columnModel.getColumnWithTitle(captureArray[i]);
                bounds = new Float[2];
                if (column.isBrushed()) {
                    bounds[0] = column.getLowerBound();
                    bounds[1] = column.getUpperBound();
                } else {
                    bounds[0] = null;
                    bounds[1] = null;
                }
                constraintBounds.add(bounds);
            }
            return constraintBounds;
		} catch (Exception e) {
		    // Any exception in the lookup gives a null pair for every captured variable, so the
		    // list still has one entry per captured variable.
		    ArrayList<Float[]> constraintBounds = new ArrayList<Float[]>();
		    int captureArrayLength = model.getCapturedVariableArray().length;
		    for (int i = 0; i < captureArrayLength; i++) {
		        constraintBounds.add(new Float[] { null, null });
		    }
		    return constraintBounds;
		}
	}
	/**
	 * Only sets the flag: the worker thread is not touched and listeners are not notified, so a
	 * running loop ends at its next isInterrupted check.
	 */
	public void interrupt() {
		interrupted = true;
	}
}
