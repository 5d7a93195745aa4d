/*
 * Keeps one view's brushing, preference scoring and Pareto state over a ColumnModel that several
 * design spaces may share. Each public entry that reads or writes column bounds or weights first
 * calls makeActive, so the model answers under this space's identifier. The usual refresh order is
 * calcBrush, then calcPreference, then listener notification, then updatePreferredPoint.
 * Preference arrays are built only for the designs in visiblePoints, so brushing must be current
 * before preferences are computed. Pareto results are cached and recomputed only when
 * needToCalcPareto finds that weights, bounds, the preference brush or the watch flags differ from
 * the snapshot taken after the last analysis. Listeners are held in two places: a per-space list,
 * and the global ListenersGroup that several notify methods use instead.
 */
package nddv.data;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

import nddv.attractors.engine.VisualizationLogger;
import nddv.attractors.storage.AbstractAttractor;
import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.brushpreference.guicontrols.ScreenShotBrushControls;
import nddv.cern.colt.bitvector.BitVector;
import nddv.data.annotations.AnnotationHelper;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.columnData.PreferenceColumn;
import nddv.data.columnData.Range;
import nddv.data.columnData.RecalculatableColumn;
import nddv.data.columnData.UncertaintyBrushColumn;
import nddv.data.feasibilityData.GroupDesigns;
import nddv.data.listeners.Listener;
import nddv.data.listeners.ListenersGroup;
import nddv.data.operations.AppendArray;
import nddv.data.operations.BinarySearch;
import nddv.data.operations.CompareArray;
import nddv.data.operations.FastQuickSort;
import nddv.data.operations.FastQuickSortIntegers;
import nddv.data.session.SessionObjects;
import nddv.delaunay.ContourDataObject;
import nddv.hybridpareto.HybridAlgorithmWrapper;
import nddv.useroperations.ExportStringtoFile;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DesignSpace{
	
	/**
	 * Column data, brush bounds and weights all come from this model; this class holds only
	 * derived results.
	 */
	protected ColumnModel model= null;
	
	/**
	 * Key handed to the model to load, activate and copy this space's column settings.
	 */
	protected String identifier = null;
	
	//subinterface ListenersGroup
	protected List listeners;
	
	//subinterface BrushInterface
	protected int [] visiblePoints;
	
	/**
	 * Preference value per visible design, parallel to visiblePoints: entry i belongs to design
	 * visiblePoints[i], not to design i.
	 */
	protected float [] prefvals;
	/**
	 * Extremes of prefvals; they stay at positive and negative infinity when no design is visible.
	 */
	protected float prefmin;
	protected float prefmax;
	/**
	 * Sorted copy of prefvals, read as ascending (first entry is treated as lowest, last as
	 * highest) and searched to turn a value into a rank.
	 */
	protected float [] sortedPrefs;
	
	/**
	 * Preference brush limits; getBrush only skips preference filtering when they are exactly 0
	 * and 1.
	 */
	protected float brushprefmin=0;
	protected float brushprefmax=1;
	
	/**
	 * Per design, how many brushed columns hide it; rebuilt from zero by every calcBrush.
	 */
	protected float  [] brushedbycount;
	/**
	 * Sorted copy of brushedbycount whose last entry serves as the maximum for scaling.
	 */
	protected float  [] sortedBrushedby;
	
	protected float brushedbymin=0;
	protected float brushedbymax=10;
	
	/**
	 * Filled with every design index by setBrushedByDesigns.
	 */
	protected int [] brushedbygroup=null;
	
	/**
	 * When true, every calcPreference refreshes sortedIndices; turning it off discards them.
	 */
	protected boolean storeSortedIndices=false;
	
	/**
	 * Design numbers in preference order; updatePreferredPoint takes the last entry as the most
	 * preferred design. Null until first computed.
	 */
	protected int [] sortedIndices=null;
	
	/**
	 * When set, updatePreferredPoint moves the selection to the most preferred design.
	 */
	protected boolean highlightBest=false;
	
	protected boolean onlyBrushPreference=false;
	
	
	//State saved from last pareto analysis
	protected float[] weightsLastParAnalysis=new float[0];
	/**
	 * Bounds per column as they were at the last Pareto analysis, compared by needToCalcPareto.
	 */
	protected float[] lowBrushLastParAnalysis=new float[0];
	protected float[] highBrushLastParAnalysisl=new float[0];
	/**
	 * Starts at 0 and 1 to match the default preference brush limits.
	 */
	protected float[] prefBrushLastParAnalysis = {0, 1};
	/**
	 * Forces one recalculation on the next getParetoDesigns, which then clears it.
	 */
	protected boolean paretoWatch=false;
	/**
	 * Forces recalculation on every getParetoDesigns call for as long as it stays set.
	 */
	protected boolean paretoLevelWatch=false;
	/**
	 * Pareto levels chosen for display; initializeParetoMetrics adds level 1.
	 */
	protected Set<Integer> paretoLevels=new HashSet();
	/**
	 * Cached result of the last Pareto calculation, returned as long as nothing relevant changed.
	 */
	protected int [] paretodesigns = null;
	
	
	//Feasibility Limits
	protected int [] feasibleGroups;
	/**
	 * Allowed range of a group's visible-to-total ratio; 0 to 1 admits every group with at least
	 * one visible member.
	 */
	protected float feasibilityMin=0;
	protected float feasibilityMax=1;
	
	protected int [] uncertparetodesigns = null;
	

	//BrushPreferenceListGroup
	public static final int LINEARBRUSH=1;
	public static final int SECONDORDERBRUSH=2;
	/**
	 * These codes serve two fields: in prefAnalysis, PREFERENCERANKING selects the linear weighted
	 * sum and any other value the quadratic form; in preferenceCalculations they choose scaled or
	 * raw column values and whether getRanking returns a rank or a normalized value.
	 */
	public static final int PREFERENCENORMALIZED=0;
	public static final int PREFERENCERANKING=1;
	public static final int PREFERENCEREAL=2;
	/**
	 * Ways isVisible combines the brushed columns.
	 */
	public static final int BRUSHAND=0;
	public static final int BRUSHOR=1;
	public static final int BRUSHNOT=2;
	protected int prefAnalysis=PREFERENCERANKING;
	protected int  brushAnalysis=BRUSHAND;
	protected int preferenceCalculations=PREFERENCENORMALIZED;
	/**
	 * Title that getColumn(String) answers with a new PreferenceColumn when no real column carries
	 * it.
	 */
	public static final String PREFERENCESHADING="Preference Shading";
	
	public static final String STANDARDTYPE="Standard";
	public static final String LOCKABLETYPE="Fixed";
	protected String type =STANDARDTYPE;
	
	/**
	 * One bit per design marking rows that belong to this space.
	 */
	protected BitVector includedRows = null;
	private boolean reduced=false;
	/**
	 * Designs toggled into the group selection, kept in the order they were added.
	 */
	private Vector<Integer> groupSelectedPoints;
	
	public static String NOPLOTLABEL = "";
	private String plotLabel=NOPLOTLABEL;
	/**
	 * Column titles read from the brushOrder element of a loaded configuration.
	 */
	protected List<String> brushesOrder=new ArrayList<String>();
	/**
	 * Contour settings per title, filled by addContour, setContourColor and contourFromString.
	 */
	private Map<String, ContourDataObject> contours=new HashMap<String, ContourDataObject>();
	
	/**
	 * Leaves model null; every method that touches the model fails until setModel is called.
	 */
	public DesignSpace() {
	}
	
	
	public DesignSpace(ColumnModel columnModel){
		// Uses the identifier "Default".
		this(columnModel, "Default");
	}
	
	public DesignSpace(ColumnModel columnModel, String identifierLabel){
		model=columnModel;
		identifier=identifierLabel;
		// Measures come first because they register this space with the model; the handler
		// installed next is JVM-wide and replaces whatever handler was there before.
		initializeMeasures();
		setRuntimeErrorHandler();
	}
	
	/**
	 * Includes only the given rows and, unlike the other constructors, installs no
	 * uncaught-exception handler.
	 */
	public DesignSpace(ColumnModel columnModel, String identifierLabel, int [] rowsIncluded){
		model=columnModel;
		identifier=identifierLabel;
		initializeMeasures(rowsIncluded);
	}
	
	public String getType(){
		return type;
	}
	
	//subinterface  RuntimeModelInterface
	
	public ColumnModel getModel(){
		return model;
	}
	
	/**
	 * Re-runs the whole initialization, which also empties the per-space listener list, so
	 * listeners must register again.
	 */
	public void setModel(ColumnModel colModel){
		model=colModel;
		initializeMeasures();
	}
	
	public void setIdentifier(String label){
		this.identifier=label;
	}
	
	//Subinterface BrushPreference
	protected void initializeMeasures(){	
		// Builds the list of every row, 0 to designCount-1, so a new space includes all designs.
		int [] designsInclude = new int [getDesignCount()];
		for (int i=0; i<designsInclude.length; i++){
			designsInclude[i]=i;
		}
		initializeMeasures(designsInclude);
	}
	
	private void initializeMeasures(int [] designs){
		// The model must know and activate this identifier before any column is read, because
		// everything below reads column state.
		model.registerDesignSpace(this);
		model.loadDesignSpaceToColumns(identifier);
		model.setActiveDesignSpace(identifier);
		listeners= new ArrayList();
		// Sized to the current design count before the chosen rows are switched on.
		includedRows=new BitVector(getDesignCount());
		includeRows(designs);
		// Every design starts visible; no brush is applied until calcBrush runs.
		initializeBrushArray();
		initializeParetoMetrics();
		calcBrushUncertainty();
		// A fresh group selection; any earlier one is discarded.
		groupSelectedPoints=new Vector<Integer>();
	}

	//subinterface ListenersGroup
	
	public void registerListener(Listener l){
		// The per-space list accepts duplicates, while the global group is added to only when the
		// listener is not already there.
		listeners.add(l);
		if (!ListenersGroup.getListeners().contains(l)){
			ListenersGroup.registerListener(l);	
		}
		
	}
	
	/**
	 * Removes the listener from both the per-space list and the global group.
	 */
	public void removeListener(Listener l){
		listeners.remove(l);
		ListenersGroup.removeListener(l);
	}
	
	/**
	 * After the model notifies its listeners, writes one log line per attractor as "name=id,"
	 * followed by "title=value:" for each active dimension; every attractor is cast to
	 * PointAttractor, so any other kind would throw here.
	 */
	public void notifyListenersofAttractorUpdate(){
		model.notifyListenersofAttractorUpdate();
		for (AbstractAttractor a : SessionAttractors.getAttractors()){
			PointAttractor pa=(PointAttractor)a;
			String str="name="+pa.getId()+",";
			for (String title : pa.getTitles()){
				if (pa.isActiveDimension(title)){
					 str+=title+"="+pa.getActiveDimension(title).getValue()+":";	
				}
			}
			VisualizationLogger.writeToLog("Attractor update,"+str);
		}
	}
	
	/**
	 * Each listener runs inside its own try, so one failing listener does not stop the rest. The
	 * listeners are walked in a copy, so one registered meanwhile waits for the next change.
	 */
	public void attractorChange(){
		Iterator iter = new ArrayList(listeners).iterator();
		while (iter.hasNext()){
			try {
				((Listener) iter.next()).attractorUpdate();
			} catch (Exception e) {
				System.err.println("Error notifying listener");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Selected design that the brush hid, kept so that it can be reselected; -1 means none is
	 * remembered.
	 */
	private int oldIndex=-1;
	
	public void notifyListenersBrushPreferenceChange(){
		Iterator iter = listeners.iterator();
		while (iter.hasNext()){
			try {
				((Listener) iter.next()).actionBrushorPreferenceChange();
			} catch (Exception e) {
				System.err.println("Error notifying listener");
				e.printStackTrace();
			}
		}
		// When a selection exists or is remembered: a currently selected design that is now hidden
		// is remembered and deselected, or else a remembered design that is visible again is
		// reselected; either way a picking notification follows.
		if (oldIndex!=-1 || getSelectedIndex()!=-1){
			
			if (getSelectedIndex()!=-1 && !isVisible(getSelectedIndex())){
				oldIndex=getSelectedIndex();
				setSelectedIndex(-1);
				notifyListenersofPickingOperation("PointVisiblityByBrush");
			}
			else if (oldIndex!=-1 && isVisible(oldIndex)){
				setSelectedIndex(oldIndex);
				oldIndex=-1;
				notifyListenersofPickingOperation("PointVisiblityByBrush");
			}
		}
		

	}
	
	/**
	 * Reaches only this space's listeners.
	 */
	public void notifyListenersUpdateBrushPreferenceControls(){
		Iterator iter = listeners.iterator();
		while (iter.hasNext()){
			try {
				((Listener) iter.next()).updateBrushPreferenceControls();
			} catch (Exception e) {
				System.err.println("Error notifying listener");
				e.printStackTrace();
			}
		}
	}
	
	public void notifyListenersToSwitchtoDefaultDS(){
		// Uses the global ListenersGroup, so listeners of every design space are told.
		Listener [] listenersArray= ListenersGroup.getListeners().toArray(new Listener[0]);	
		for (int i =0; i< listenersArray.length; i++){
			try{
				listenersArray[i].setListenerToDefaultDS();
			}
			catch(Exception e){
				System.err.println("Error notifying listener");
				e.printStackTrace();
			}
		}
	}
	
	public void notifyListenersofPickingOperation(String type){
		// Goes through the model; pickOperationForDesignspace is the variant that reaches only
		// this space's own listeners.
		model.notifyListenersofPickingOperation(type);
	}
	
	public void pickOperationForDesignspace(String type){
		Iterator iter = listeners.iterator();
		while (iter.hasNext()){
			try{
				((Listener)  iter.next()).pickOperation(type);
			}
			catch(Exception e){
				System.err.println("Error notifying listener");
				e.printStackTrace();
			}
		}
	}
	
	public void notifyListenersFrontendIconified(boolean min){
		// Goes to the global listener group, not only to this space's listeners.
		Iterator iter = ListenersGroup.getListeners().iterator();
		while (iter.hasNext()){
			try{
				((Listener) iter.next()).frontendHasBeenIconified(min);
			}
			catch(Exception e){
				System.err.println("Error notifying listener");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Every registered listener, in any design space, is told that a new file was loaded.
	 */
	public void notifyListenersNewFileHasBeenLoaded(){
		//Note this uses the ListenerGroup not the Listeners belonging to this file
		Listener [] listenersArray= ListenersGroup.getListeners().toArray(new Listener[0]);	
		for (int i =0; i< listenersArray.length; i++){
			try{
				listenersArray[i].newFileHasBeenLoaded();
			}
			catch(Exception e){
				System.err.println("Error notifying listener");
				e.printStackTrace();
			}
		}
	}
	
	public void notifyListenersColumnModelChange(String options){
		model.notifyListenersColumnModelChange(options);
	}
	
	public void notifyListenersLinkingChange(){
		Iterator iter = ListenersGroup.getListeners().iterator();
		while (iter.hasNext()){
			try{
				((Listener) iter.next()).linkPlotChange();
			}
			catch(Exception e){
				System.err.println("Error notifying listener");
				e.printStackTrace();
			}
		}
	}
	
	public void notifyListenersToSaveToFile(File file){
		// Listeners save their plots first; afterwards each recalculatable column writes its own
		// part to the same file.
		Iterator iter = ListenersGroup.getListeners().iterator();
		while (iter.hasNext()){
			try{
				((Listener) iter.next()).savePlotToFile(file);
			}
			catch(Exception e){
				System.err.println("Error notifying listener");
				e.printStackTrace();
			}
		}
		// Type 8 identifies RecalculatableColumn instances; the cast below relies on that.
		for (int i=0; i<getDimension(); i++){
			//type 8 marks a recalculatable column
			if (getColumn(i).getType()==Column.RECALCULATEABLE){
				RecalculatableColumn c=(RecalculatableColumn)getColumn(i);			
				c.savetoFile(file);
			}
		}
	}
	
	public void notifyListenersToSaveTemplateToFile(File file){
		Iterator iter = ListenersGroup.getListeners().iterator();
		while (iter.hasNext()){
			try{
				((Listener) iter.next()).savePlotTamplatesToFile(file);
			}
			catch(Exception e){
				System.err.println("Error notifying listener");
				e.printStackTrace();
			}
		}
	}
	
	public void columnModelChangeForDesignspace(String options){
		// Passes this space so that listeners can tell which space changed.
		Iterator iter = listeners.iterator();
		while (iter.hasNext()){
			try{
				((Listener) iter.next()).columnModelIsModified(this, options);
				}
			catch(Exception e){
				System.err.println("Error notifying listener");
				e.printStackTrace();
			}
		}
	}
	//BrushPreferenceListGroup
	
	public int getBrushAnalysis() {
		return brushAnalysis;
	}

	
	public void setBrushAnalysis(int i) {
		brushAnalysis = i;
	}
	
	/**
	 * Any code outside the three known modes is labelled "None", although isVisible treats such
	 * codes as AND.
	 */
	public String getBrushAnalysisType(){
		if (brushAnalysis==BRUSHAND){
			 return "And";
		}
		else if (brushAnalysis==BRUSHOR){
			return "Or";
		}
		else if (brushAnalysis==BRUSHNOT){
			return "Not";
		}
		else{
			 return "None";
		}
	}
	
	public String getBrushAnalysisType(int i){
		if (i==BRUSHAND){
			 return "And";
		}
		else if (i==BRUSHOR){
			return "Or";
		}
		else if (i==BRUSHNOT){
			return "Not";
		}
		else{
			 return "None";
		}
	}

	/**
	 * Each brushed column first recalculates its brush, then adds one to the count of every design
	 * it hides. For example, a design hidden by two of three brushed columns gets a count of 2.
	 */
	public void calcBrush(){
		brushedbycount = new float [model.getDesignCount()];
		int dim = getDimension();

		for(int i=0;i<dim;i++){
			Column col= getColumn(i);
			if (col.isBrushed()){
				col.calculateBrush();
				for (int j=0; j<model.getDesignCount(); j++){
					if (!col.isVisible(j)){
						brushedbycount[j]+=1.0F;
					}
				}
			}
		}
		// Sorted now so that getScaledBrushedByValue and getHighestBrushedby can read the largest
		// count from the end.
		sortedBrushedby = FastQuickSort.sort(brushedbycount);

		// The half-size capacity is only a starting hint for the list.
		ArrayList brush = new ArrayList(model.getDesignCount()/2);
		int designCount = model.getDesignCount();
		// Walking rows in order leaves visiblePoints ascending, which the BinarySearch lookups in
		// getRanking and getPreferenceValueBrushData rely on.
		for(int i=0;i<designCount;i++){
			if(isVisible(i)){
				brush.add(new Integer(i));
			}//end if
		}//end for i
		visiblePoints = new int[brush.size()];

		for(int i=0;i<visiblePoints.length;i++){
			visiblePoints[i] = ((Integer)brush.get(i)).intValue();
		}//end for i
		
		// Must follow the visiblePoints rebuild, because the uncertainty brush marks the designs
		// returned by getBrush with 1.
		recalculateUncertaintyBrush();
	}
	
	 /**
	  * Identity list 0 to designCount-1, built fresh on each call.
	  */
	 public int[] getDesignIndices(){
		 int [] designIndices=new int[model.getDesignCount()];
		 for (int i=0; i<model.getDesignCount(); i++){
			 designIndices[i]=i;
		 }
		return designIndices;
	 }
	 
	 /**
	  * Ascending indices of the rows that the model does not mark as pseudo data.
	  */
	 public int[] getNotPseudoDataIndices(){
		 Vector<Integer>rowsLeft=new Vector<Integer>();
		 for (int i=0; i<getDesignCount(); i++){
			 if (!isPseudoData(i)){
				 rowsLeft.add(i);
			 }
		 }
		 int [] reducedRows=new int[rowsLeft.size()];
		 for (int i=0; i<rowsLeft.size(); i++){
			 reducedRows[i]=rowsLeft.get(i);
		 }
		 return reducedRows;
	 }
	 
	 /**
	  * Ascending indices of the columns that currently carry a brush.
	  */
	 public int [] getBrushedColumnIndices(){
		 int dim = getDimension();
		 List<Integer> arrayIndices=new ArrayList<Integer>();
		 for(int i=0;i<dim;i++){
				Column col= getColumn(i);
				if (col.isBrushed()){
					arrayIndices.add(i);	
				}
			}
		 int [] colIndices=new int[arrayIndices.size()];
		 for (int i=0; i<colIndices.length; i++){
			 colIndices[i]=arrayIndices.get(i);
		 }
		 return colIndices;
	 }
	 
	 public int [] getBrush(){
		 // With the preference brush at its defaults the visiblePoints array itself is returned,
		 // not a copy, so callers must not change it; otherwise a new array filtered by preference
		 // ranking is built.
		 if (brushprefmin==0 && brushprefmax==1){
			 	return visiblePoints;
		 }
		 else{
			 	return getBrushIncludePrefShad();
		 }
	 }
	 
	 /**
	  * A column counts as uncertain when either its low or its high uncertainty value is not NaN.
	  */
	 private List<Integer> brushColumnsWithUncertainty(){
		 List<Integer> cols= new ArrayList<Integer>();
		 for (int i=0; i<model.getDimension(); i++){
			 if (!Float.isNaN(model.getColumn(i).getLowUncertaintyValue()) || !Float.isNaN(model.getColumn(i).getHighUncertaintyValue())){
				 cols.add(i);
			 }
		 }
		 return cols;
	 }
	 
	 /**
	  * Handles three cases. With no uncertain column and no UncertaintyBrush column there is
	  * nothing to do. With no uncertain column but an existing UncertaintyBrush column, that
	  * column is reset to all visible and reported only if it changed. Otherwise a value per
	  * design is built and the column is appended or replaced.
	  */
	 public void recalculateUncertaintyBrush(){
		 List<Integer> colUncertainty=brushColumnsWithUncertainty();
		 //No Columns with Uncertainty
		 if (colUncertainty.size()==0 && getColumnWithTitle("UncertaintyBrush")==-1){
			 	return;
		 }
		 //Reset the existing Uncertainty Column only
		 if (colUncertainty.size()==0){
			 UncertaintyBrushColumn col=(UncertaintyBrushColumn)getColumn(getColumnWithTitle("UncertaintyBrush"));
			 boolean updated=col.setToAllVisible();
			 if (updated){
				 overWriteColumn(col);
				 notifyListenersColumnModelChange("ChangeColumn,"+getColumnWithTitle("UncertaintyBrush"));
			 }
			 return;
		 }
		 // Not null here, because it returns null only when there is no uncertain column, and that
		 // case returned above.
		 Map<Integer,Float> uncertaintyValues=getUncertaintyValues();
		 uncertaintyBrushValues=new float[getDesignCount()];
		 // NaN marks designs that fall outside the uncertainty margins.
		 for (int i=0; i<uncertaintyBrushValues.length; i++){
			 uncertaintyBrushValues[i]=Float.NaN;
		 }
		 for (Integer i : uncertaintyValues.keySet()){
			 uncertaintyBrushValues[i]=uncertaintyValues.get(i);
		 }
		
		//Set Brushed values to 1
		for (int i  : getBrush()){
			uncertaintyBrushValues[i]=1;
		}
		 UncertaintyBrushColumn col=new UncertaintyBrushColumn(uncertaintyBrushValues,"UncertaintyBrush");
		 
		 int index= getColumnWithTitle("UncertaintyBrush");
		 if (index==-1){
			appendColumn(col);
			notifyListenersColumnModelChange("AddColumn");
		 }
		 else{
			// The replacement column keeps the bounds the user set on the old one, so filtering on
			// uncertainty survives the recalculation.
			col.setLowerBound(getColumn(index).getLowerBound());
			col.setUpperBound(getColumn(index).getUpperBound());
			overWriteColumn(col);
			col.calculateBrush();
			notifyListenersColumnModelChange("ChangeColumn,"+getColumnWithTitle("UncertaintyBrush"));
		 }
		 
	 }
	 
	 /**
	  * For each design that the overall brush hides, but that no brushed column without
	  * uncertainty hides, multiplies one factor per uncertain column that hides it. Example: lower
	  * bound 10 and low uncertainty value 6 give a margin of 4; a value of 8 lies 2 below the
	  * bound, so the factor is 1-2/4=0.5, while a value of 5 lies 5 below, beyond the margin, and
	  * drops the design. Returns null when no column is uncertain.
	  */
	 public Map<Integer, Float> getUncertaintyValues(){
		 List<Integer> colsWithUncertaintyBrushes=brushColumnsWithUncertainty();
		 //No Uncertainty Columns
		 if (colsWithUncertaintyBrushes.size()==0){
			 return null;
		 }
		 Map<Integer, Float> values = new HashMap<Integer, Float>();
		 for (int i=0; i<getDesignCount(); i++){
			 //compute whether point is within these uncertainty bounds 
			 
			 //Is the point hidden by a brushed column without uncertainty
			 boolean notVisibleInOtherDim=false; 
			 for (int j=0; j<getDimension(); j++){
				 if (!colsWithUncertaintyBrushes.contains(j)){
					 // The UncertaintyBrush column is left out, so its own earlier brush does not
					 // decide which designs get a value.
					 if (getColumn(j).isBrushed() && !getColumn(j).getTitle().equals("UncertaintyBrush")){
						 notVisibleInOtherDim=notVisibleInOtherDim || !getColumn(j).isVisible(i);
					 }
				 }
			 }
			 // Visible designs are skipped here; the caller gives them 1.
			 if (notVisibleInOtherDim || isVisible(i)){
				 continue;
			 }
			 float uncertaintyValue=1; 
			 boolean outsideUncertaintyBrushes=false;
			 for (Integer colIndex : colsWithUncertaintyBrushes){
				 if (!getColumn(colIndex).isVisible(i)){
					 float value=getColumn(colIndex).getValue(i);
					 float lowValue=getColumn(colIndex).getLowerBound()-value;
					 float lowUncertaintyRangeValue=getColumn(colIndex).getLowerBound()-getColumn(colIndex).getLowUncertaintyValue();
					 
					 float highValue=value-getColumn(colIndex).getUpperBound();
					 float highUncertaintyRangeValue=getColumn(colIndex).getHighUncertaintyValue()-getColumn(colIndex).getUpperBound();
					
					 if ((value < getColumn(colIndex).getLowerBound()) && (lowValue > lowUncertaintyRangeValue)){
						 	outsideUncertaintyBrushes=true;
					 }
					 else if ((value > getColumn(colIndex).getUpperBound()) && (highValue > highUncertaintyRangeValue)){
						 	outsideUncertaintyBrushes=true;
					 }
					 else if (value < getColumn(colIndex).getLowerBound() ){
						 // Linear fall-off from 1 at the bound to 0 at the edge of the margin,
						 // e.g. 1 unit past a margin of 4 gives 0.75.
						 uncertaintyValue *= (1F-(lowValue/lowUncertaintyRangeValue));
					 }
					 else if (value > getColumn(colIndex).getUpperBound()){
						 uncertaintyValue *= (1F-(highValue/highUncertaintyRangeValue));
					 }
				 }
			 }
			 int uncertaintyCol=getColumnWithTitle("UncertaintyBrush");
			 if (uncertaintyCol!=-1){
				 // An existing UncertaintyBrush column also acts as a filter: a design whose
				 // product falls outside that column's bounds gets no value.
				 outsideUncertaintyBrushes= ( outsideUncertaintyBrushes || (getColumn(uncertaintyCol).getLowerBound() > uncertaintyValue) || ( getColumn(uncertaintyCol).getUpperBound() < uncertaintyValue) );
			 	}
			 if (!outsideUncertaintyBrushes){
				 	values.put(i, uncertaintyValue);
			 }
		 }
		 return values;
	 }

	/**
	 * Ascending list of the designs that pass both the column brush and the preference brush.
	 */
	private int [] getBrushIncludePrefShad(){
		ArrayList designs = new ArrayList();
		int designCount = model.getDesignCount();
		for (int i=0; i< designCount; i++){
			if(isVisibleWithPrefBrush(i)){
				designs.add(new Integer(i));
			}//end if
		}//end for i;
		
		int [] visDesigns=new int[designs.size()];
		for (int i=0; i< visDesigns.length; i++){
			visDesigns[i]=((Integer)designs.get(i)).intValue();
		}//end for i
		return visDesigns;
	}

	public boolean isVisible(int row){
		// Activated first, because column visibility is read under the model's active design
		// space.
		makeActive();
		if(brushAnalysis==BRUSHAND){
			return isVisibleAnd(row);
		}else if(brushAnalysis==BRUSHOR){
			return isVisibleOr(row);
		}else if(brushAnalysis==BRUSHNOT){
			return isVisibleNot(row);
		}else{
			return isVisibleAnd(row);
		}//end if-else
	}

	/**
	 * Stops at the first brushed column that hides the row; with no brushed column every row is
	 * visible.
	 */
	private boolean isVisibleAnd(int row){
		int dim = getDimension();
		for(int i=0;i<dim;i++){
			Column col = getColumn(i);
			if(col.isBrushed()){
				if(!col.isVisible(row)){
					return false;
				}//end if
			}//end if
		}//end for i
		return true;

	}

	/**
	 * Any single brushed column that shows the row is enough; with no brushed column nothing is
	 * visible.
	 */
	private boolean isVisibleOr(int row){
		int dim = getDimension();
		for(int i=0;i<dim;i++){
			Column col = getColumn(i);
			if(col.isBrushed()){
				if(col.isVisible(row)){
					return true;
				}//end if
			}//end if
		}//end for i
		return false;
	}
	
	/**
	 * The complement of AND, so with no brushed column every row is hidden.
	 */
	private boolean isVisibleNot(int row){
		return !isVisibleAnd(row);
	}
	
	public boolean isVisibleWithPrefBrush(int row){
		boolean visible=isVisible(row);
		// The preference brush applies only when it is narrower than the current preference range;
		// then the row's ranking must lie inside it. Example: limits 0.8 and 1 with prefmin 0 make
		// the brush active, so a design ranked 0.6 is hidden. A NaN ranking fails both comparisons
		// and never hides a row.
		if ( (brushprefmin>prefmin || brushprefmax<prefmax) && (brushprefmin>getRanking(row) || brushprefmax<getRanking(row))){
			visible=false;
		}//end if
		return visible;
	}

	/**
	 * Returns the lower and upper bound of one column as a two-element array.
	 */
	public float[] getBrushBounds(int index){
		makeActive();
		float [] brushBounds = new float[2];
		Column c = model.getColumn(index);
		brushBounds[0]=c.getLowerBound();
		brushBounds[1]=c.getUpperBound();
		return brushBounds;
	}//end method getBrushBounds

	public void setBrushBounds(int index, float lowBound, float highBound){
		makeActive();
		Column c = model.getColumn(index);
		c.setLowerBound(lowBound);
		c.setUpperBound(highBound);
	}//end method setBrushBounds(int index, float low, float high)
	
	/**
	 * Setting uncertainty values makes this column count as uncertain in
	 * brushColumnsWithUncertainty.
	 */
	public void setBrushBounds(int index, float lowBound, float highBound, float lowUncertanty, float highUncertainty){
		makeActive();
		Column c = model.getColumn(index);
		c.setLowerBound(lowBound);
		c.setUpperBound(highBound);
		c.setLowUncertaintyValue(lowUncertanty);
		c.setHighUncertaintyValue(highUncertainty);
	}
	


	/**
	 * Both arrays are indexed by column and are compared with the snapshot in needToCalcPareto.
	 */
	private float[] getBrushLowerBound(){
		makeActive();
		float [] lowlim = new float[model.getDimension()];
		for(int i = 0;i<model.getDimension();i++){
			lowlim[i] = model.getColumn(i).getLowerBound();
		}//end for i
		return lowlim;
	}//end method getBrushLowerBound

	private float[] getBrushUpperBound(){
		makeActive();
		float [] upperLimit = new float[model.getDimension()];
		for(int i = 0;i<model.getDimension();i++){
			upperLimit[i] = model.getColumn(i).getUpperBound();
		}//end for i
		return upperLimit;
	}//end method getBrushUpperBound
	
	/**
	 * Picks the linear form for PREFERENCERANKING and the quadratic form otherwise, then records
	 * the extremes and a sorted copy. Results cover only visiblePoints, so calcBrush must have run
	 * first.
	 */
	public void calcPreference(){
		//preference is computed over the visible (brushed) designs only
		if (prefAnalysis ==PREFERENCERANKING){
			setLinearPreferenceValueBrushData(getRelativeWeightings(), getColumnsWithPreference());
		}else{
			setQuadraticPreferenceValueBrushData(getRelativeWeightings(), getColumnsWithPreference());
		}
		
		prefmin=Float.POSITIVE_INFINITY;
		prefmax=Float.NEGATIVE_INFINITY;
		for (int i=0; i< prefvals.length; i++){
			if (prefvals[i]<prefmin){
				prefmin=prefvals[i];
			}
			if(prefvals[i]>prefmax){
				prefmax=prefvals[i];
			}
		}
		
		sortedPrefs = FastQuickSort.sort(prefvals);
		
		
		// FastQuickSort.getSortedIndices takes no argument and so reads state left by a sort; it
		// runs here, directly after prefvals were sorted and before any other sort.
		if (storeSortedIndices){
			setSortedIndices();
		}
		
		//Treat preference values that differ only by rounding as equal
		if (sortedPrefs.length>0 && (sortedPrefs[sortedPrefs.length-1]-sortedPrefs[0]) <1e-5){
			for (int i=1; i<sortedPrefs.length; i++){
				sortedPrefs[i]=sortedPrefs[0];
			}
			prefmin=sortedPrefs[0];
			prefmax=sortedPrefs[0];
		}
		
		
	}
	
	/**
	 * Turns sort positions into design numbers through visiblePoints when prefAnalysis is
	 * PREFERENCERANKING or PREFERENCEREAL; for other values the positions stay unmapped. Example:
	 * visiblePoints {2,5,9} with sorted positions {1,0,2} gives {5,2,9}.
	 */
	public void setSortedIndices(){
		try{
			sortedIndices =	FastQuickSort.getSortedIndices();
			if (prefAnalysis == PREFERENCERANKING || prefAnalysis == PREFERENCEREAL){
				for (int i=0; i< sortedIndices.length; i++){
					sortedIndices[i]=visiblePoints[sortedIndices[i]];
				}
			}
		}catch (Exception e){
			// On any failure, brush and preference are recomputed and the mapping is tried once
			// more; a second failure is only printed and leaves sortedIndices as it was.
			calcBrush();
			calcPreference();
			
			try{
				sortedIndices =	FastQuickSort.getSortedIndices();
				if (prefAnalysis == PREFERENCERANKING || prefAnalysis == PREFERENCEREAL){
					for (int i=0; i< sortedIndices.length; i++){
						sortedIndices[i]=visiblePoints[sortedIndices[i]];
					}
				}
				}catch (Exception f){
					f.printStackTrace();
				}
			
		}
		
	}
	
	public boolean getStoreSortedIndices(){
		return storeSortedIndices;
	}
	
	public void setStoreSortedIndices(boolean value){
		this.storeSortedIndices=value;
		// Turning storage on computes nothing by itself; sortedIndices fill in at the next
		// calcPreference.
		if (!storeSortedIndices){
			sortedIndices=null;
		}
	}
	
	public boolean getHighlightPrefferedDesign(){
		return highlightBest;
	}
	
	public void setHighlightPreferredDesign(boolean value){
		this.highlightBest=value;
	}
	
	public int [] getSortedIndices(){
		return sortedIndices;
	}
	
	
	
	/**
	 * Ascending indices of columns with nonzero relative weight; only these enter the preference
	 * sums.
	 */
	public int [] getColumnsWithPreference(){
		float [] weightvals = getRelativeWeightings();
		Vector colToTest=new Vector();
		for(int i =0;i<model.getDimension();i++){
			if(weightvals[i]!=0){
				colToTest.add(new Integer(i));	
			}
			
		}
		int []columnsToTest=new int[colToTest.size()];
		for (int i=0; i< columnsToTest.length; i++){
			columnsToTest[i]=((Integer)colToTest.get(i)).intValue();
		}
		return columnsToTest;
	}
	
	/**
	 * Like the visible-data version, but with one entry per design in the model, indexed by design
	 * number.
	 */
	private void setLinearPreferenceValueAllData(float [] weightvals, int [] columnsToTest){
		prefvals = new float[model.getDesignCount()];
		for (int i=0; i<prefvals.length; i++){
			prefvals[i]=0;
		}
		for(int i =0;i<model.getDesignCount();i++){

			for(int j =0;j<columnsToTest.length;j++){
				//Rescaled from min to max of column to 0 to 1 based on designSpace min and max
				if (preferenceCalculations==PREFERENCENORMALIZED || preferenceCalculations==PREFERENCERANKING){
					prefvals[i] += weightvals[columnsToTest[j]]*model.getScaledValue(columnsToTest[j],i);	
				}
				else{	//preferenceCalculations==PREFERENCEREAL
					prefvals[i] += weightvals[columnsToTest[j]]*model.getColumn(columnsToTest[j]).getValue(i);
				}
			
			}//end for j
			
			if (Float.isNaN(prefvals[i])){
				prefvals[i]=0;
			}

		}//end for i
	}
	
	/**
	 * Weighted sum over the weighted columns, using scaled values unless PREFERENCEREAL is set.
	 * Example: weights 0.6 and -0.4 with scaled values 0.5 and 1 give 0.3-0.4=-0.1. A NaN sum is
	 * stored as 0.
	 */
	private void setLinearPreferenceValueBrushData(float [] weightvals, int [] columnsToTest){
		prefvals = new float[visiblePoints.length];
		for (int i=0; i<prefvals.length; i++){
			prefvals[i]=0;
		}
		for(int i =0;i<visiblePoints.length;i++){
			int index=visiblePoints[i];
			for(int j =0;j<columnsToTest.length;j++){
				//Rescaled from min to max of column to 0 to 1 based on designSpace min and max
				if (preferenceCalculations==PREFERENCENORMALIZED || preferenceCalculations==PREFERENCERANKING){
					prefvals[i] += weightvals[columnsToTest[j]]*model.getScaledValue(columnsToTest[j],index);
				}
				else{	//preferenceCalculations==PREFERENCEREAL
					prefvals[i] += weightvals[columnsToTest[j]]*model.getColumn(columnsToTest[j]).getValue(index);	
				}
			
			}//end for j
			
			if (Float.isNaN(prefvals[i])){
				prefvals[i]=0;
			}

		}//end for i
	}

	/**
	 * The target is 1 for a positive weight and 0 otherwise; each term is -(x-target)² divided by
	 * (1/w)², i.e. multiplied by w². Example: x=0.5, target 1 and w=0.5 give -0.25·0.25=-0.0625.
	 */
	private void setQuadraticPreferenceValueAllData(float [] weightvals, int [] columnsToTest){
		
		int [] center = new int[columnsToTest.length];
		
		for(int i =0;i<columnsToTest.length;i++){
				if(weightvals[columnsToTest[i]]>0.0){
					center[i]=1;
				}
				else{
					center[i]=0;
				}
			}//end for i
		prefvals = new float[model.getDesignCount()];
		for (int i=0; i<prefvals.length; i++){
			prefvals[i]=0;
		}
		for(int i =0;i<model.getDesignCount();i++){

			for(int j =0;j<columnsToTest.length;j++){
				
				if (preferenceCalculations==PREFERENCENORMALIZED || preferenceCalculations==PREFERENCERANKING){
				//Rescaled from min to max of column to 0 to 1 based on designSpace min and max
					prefvals[i] += -Math.pow((model.getScaledValue(columnsToTest[j],i)-center[j]),2)/ Math.pow((1/weightvals[columnsToTest[j]]),2);
				}
				else{	//preferenceCalculations==PREFERENCEREAL
					prefvals[i] += -Math.pow((model.getColumn(columnsToTest[j]).getValue(i)-center[j]),2)/ Math.pow((1/weightvals[columnsToTest[j]]),2);
				}
			
			}//end for j
			
			if (Float.isNaN(prefvals[i])){
				prefvals[i]=0;
			}

		}//end for i
	}
	
	/**
	 * Like the all-data form, but the target is a brush bound expressed on the 0 to 1 scale of the
	 * column's range, and only visible designs are scored.
	 */
	private void setQuadraticPreferenceValueBrushData(float [] weightvals, int [] columnsToTest){
		
		float [] center = new float[columnsToTest.length];
		
		for(int i =0;i<columnsToTest.length;i++){
			Column col=model.getColumn(columnsToTest[i]);
			// (bound-min)/(max-min)
				if(weightvals[columnsToTest[i]]>0.0){
					// Upper bound for a positive weight. Example: minimum 0, maximum 10 and upper
					// bound 8 give 0.8. A column whose maximum equals its minimum makes this 0/0,
					// and the NaN sums that result are stored as 0 below.
					center[i]=(col.getUpperBound()-col.getMinimum())/(col.getMaximum()-col.getMinimum());
				}
				else{
					center[i]=(col.getLowerBound()-col.getMinimum())/(col.getMaximum()-col.getMinimum());
				}
			}//end for i
		prefvals = new float[visiblePoints.length];
		for (int i=0; i<prefvals.length; i++){
			prefvals[i]=0;
		}
		for(int i =0;i<visiblePoints.length;i++){
			int index=visiblePoints[i];
			for(int j =0;j<columnsToTest.length;j++){
				
				if (preferenceCalculations==PREFERENCENORMALIZED || preferenceCalculations==PREFERENCERANKING){
				//Rescaled from min to max of column to 0 to 1 based on designSpace min and max
					prefvals[i] += -Math.pow((model.getScaledValue(columnsToTest[j],index)-center[j]),2)/ Math.pow((1/weightvals[columnsToTest[j]]),2);
				}
				else{	//preferenceCalculations==PREFERENCEREAL
					prefvals[i] += -Math.pow((model.getColumn(columnsToTest[j]).getValue(index)-center[j]),2)/ Math.pow((1/weightvals[columnsToTest[j]]),2);
				}
			
			}//end for j
			
			if (Float.isNaN(prefvals[i])){
				prefvals[i]=0;
			}

		}//end for i
	}
	
	/**
	 * In PREFERENCERANKING mode the result is the rank fraction. Otherwise it is
	 * (value-prefmin)/(prefmax-prefmin), e.g. value 5 with range 2 to 6 gives 0.75. Designs
	 * outside visiblePoints give NaN, and equal extremes give 0/0, which is NaN.
	 */
	public float getRanking(int row){
		if (preferenceCalculations!=PREFERENCENORMALIZED && preferenceCalculations!=PREFERENCEREAL){
			return getRankingBrushData(row);
		}
		else{
			int findDesignLoc=BinarySearch.getInd(visiblePoints, row);
			if (findDesignLoc != -1){			
				return(prefvals[findDesignLoc] - prefmin)/(prefmax - prefmin);
			}
			else{
				return Float.NaN;
			}
		}
	}
	
	/**
	 * Position of the design's value in the sorted array, divided by count-1.
	 */
	private float getRankingAllData(int row){
		int findDesignLoc=BinarySearch.getInd(sortedPrefs, prefvals[row], true); 
		return (1.0f)*findDesignLoc/(prefvals.length-1);
	}
	
	/**
	 * Example: with five visible designs, a value at sorted position 3 gives 3/4=0.75. It returns
	 * NaN if prefvals no longer matches visiblePoints in length, and 0/0, which is NaN, when only
	 * one design is visible.
	 */
	public float getRankingBrushData(int row){
		int index=BinarySearch.getInd(visiblePoints, row);
		if (index !=-1 && prefvals.length==visiblePoints.length){
			int findDesignLoc=BinarySearch.getInd(sortedPrefs, prefvals[index], true);
			return (1.0f)*findDesignLoc/(prefvals.length-1);
		}
		else{
			return Float.NaN;
		}
	}
	
	public float getLowestBrushedby(){
		return 0;
	}
	
	/**
	 * Ranking mode reports 1 as the upper limit; otherwise the largest count, or Float.MAX_VALUE
	 * when the sorted counts are missing or empty.
	 */
	public float getHighestBrushedby(){
		if (preferenceCalculations==PREFERENCERANKING){
			return 1;
		}
		else{
			try{
				return sortedBrushedby[sortedBrushedby.length - 1];
			}catch (Exception e){
				return Float.MAX_VALUE;
			}
		}
	}
	
	/**
	 * Float.MAX_VALUE doubles as the answer when no preferences were computed.
	 */
	public float getLowestPreference(){
		if (preferenceCalculations==PREFERENCERANKING){
			return 0;
		}
		else{
			try{
				return sortedPrefs[0];
			}catch (Exception e){
				return Float.MAX_VALUE;
			}
		}
	}
	
	public float getHighestPreference(){
		try{
			return sortedPrefs[sortedPrefs.length - 1];
		}catch (Exception e){
			return Float.MAX_VALUE;
		}
	}
	
	/**
	 * Returns the raw preference value in NORMALIZED and REAL modes, and the rank only in RANKING
	 * mode.
	 */
	public float getPreferenceValueBrushData(int row){//This is not getRanking if PREFERENCENORMALIZED or PREFERENCEREAL are set
		if (preferenceCalculations==PREFERENCERANKING){
			return getRankingBrushData(row);
		}
		int index=BinarySearch.getInd(visiblePoints, row);
		if (index==-1){
			return Float.NaN;
		}
		else{
			return prefvals[index];
		}
	}
	
	public float[] getPreferenceBounds(){
		float [] retval = {prefmin, prefmax};
		return retval;
	}
	
	/**
	 * When not empty, these replace the model's weights entirely in getRelativeWeightings; every
	 * caller indexes them by column, so their length must equal the dimension.
	 */
	private float[] userDefinedWeightings = new float[0];
	
	public float [] getUserDefinedWeightings(){
		return userDefinedWeightings;
	}
	
	public void setUserDefinedWeightings(float [] userDefinedWeightings){
		this.userDefinedWeightings = userDefinedWeightings;
	}
	
	public void resetUserDefinedWeightings(){
		userDefinedWeightings = new float[0];
	}
	
	/**
	 * Each weight is divided by the sum of absolute weights, so signs are kept. Example: 50, -25
	 * and 25 sum to 100 and give 0.5, -0.25 and 0.25. All-zero weights divide by 1 and stay zero.
	 */
	public float[] getRelativeWeightings(){
		if (userDefinedWeightings.length != 0){
			return userDefinedWeightings; 
		}else{
			makeActive();
			float abssum=0;
			for(int i =0;i<model.getDimension();i++){
				abssum+=Math.abs(model.getColumn(i).getWeight());
			}
			if (abssum==0){
				abssum=1;
			}
			float [] weightvals = new float[model.getDimension()];
			for(int i =0;i<model.getDimension();i++){
				Float wttemp = new Float(1.0*model.getColumn(i).getWeight()/abssum);
				weightvals[i] = wttemp.floatValue();
			}//end for i
			return weightvals;
		}
	}
	
	/**
	 * Raw column weights, not normalized; needToCalcPareto compares only their signs.
	 */
	public float [] getWeightingIndices(){
		makeActive();
		float [] retPrefs=new float [model.getDimension()];
		for (int i=0; i<retPrefs.length; i++){
			retPrefs[i]=model.getColumn(i).getWeight();
		}
		return retPrefs;
	}
	
	public void setWeight(int columnIndex, float weight){
		makeActive();
		model.getColumn(columnIndex).setWeight(weight);
	}
	
	public float[] getBrushPreferenceBounds(){
		float [] retvals = {brushprefmin, brushprefmax};
		return retvals;
	}
	
	/**
	 * Stores the limits without recomputing; they take effect at the next getBrush or
	 * isVisibleWithPrefBrush call.
	 */
	public void setPreferenceLimits(float lowerBound, float upperBound){
		brushprefmin = lowerBound;
		brushprefmax = upperBound;
	}
	
	public void setBrushedbyLimits(float lowerBound, float upperBound){
		brushedbymin = lowerBound;
		brushedbymax = upperBound;
	}

	public int getPreferenceAnalysis() {
		return prefAnalysis;
	}

	public void setPreferenceAnalysis(int i) {
		prefAnalysis = i;
	}
	
	
	/**
	 * Always true while an UncertaintyBrush column exists. Otherwise only the signs of the weights
	 * are compared, so changing a weight from 30 to 60 needs no new analysis but changing it from
	 * 30 to -30 does. A change in any brush bound, in the preference brush or a set watch flag
	 * also forces one.
	 */
	public boolean needToCalcPareto(){
		if (getColumnWithTitle("UncertaintyBrush")!=-1){
			return true;
		}
		float [] oldWeightSigns=new float[weightsLastParAnalysis.length];
		
		//Test if Pareto Analysis has been carried out recently - no need to if sign of weights are unchanged
		//Look for change in weightings, brushing (lower or upper limit), preference brushing 
		float [] newWeightSigns = getWeightingIndices();
		
		for(int i=0;i<oldWeightSigns.length;i++){
			// Signum cast to int stores -1, 0 or 1 in the float arrays.
			oldWeightSigns[i]=(int) Math.signum(weightsLastParAnalysis[i]);
			newWeightSigns[i]=(int) Math.signum(newWeightSigns[i]);
		}//end for i
		
		if (!CompareArray.equals(oldWeightSigns,newWeightSigns) ||
			(!CompareArray.equals(lowBrushLastParAnalysis,getBrushLowerBound()) ||
			!CompareArray.equals(highBrushLastParAnalysisl,getBrushUpperBound())) ||
			!CompareArray.equals(prefBrushLastParAnalysis,getBrushPreferenceBounds()) ||
			paretoWatch || paretoLevelWatch){
			return true;
		}//end if
		return false;
	}
	
	/**
	 * The wrapper is given this whole space; the snapshot is taken right after, so the next check
	 * compares against the state that produced these designs.
	 */
	private void calculatePareto(){
		HybridAlgorithmWrapper pa=new HybridAlgorithmWrapper(this);
		int [] paretoDesigns=pa.getParetoFrontierofBrushWithLevels();
		
		setParetoDesigns(paretoDesigns);
		storeStateParetoAnalysis();
	}
	
	public int [] getParetoDesigns(){
		if (needToCalcPareto()){
			calculatePareto();
			// Only the one-shot flag is cleared; paretoLevelWatch keeps forcing recalculation.
			paretoWatch=false;
		}
		return paretodesigns; 
	}
	
	public void setParetoDesigns(int [] paretoDesigns){
		// Stores a copy, so later changes to the caller's array do not reach the cache.
		paretodesigns = new int[paretoDesigns.length];
		for (int i=0; i<paretoDesigns.length; i++){
			paretodesigns[i]=paretoDesigns[i];
		}//end for i
	}
	
	public void storeStateParetoAnalysis(){
		setWeightsLastParetoAnalysis(getWeightingIndices());
		setBrushLastParetoAnalysis(getBrushLowerBound(), getBrushUpperBound());
		setPreferenceBrushLastParetoAnalysis();
	}
	
	public int [] getBrushedByDesigns(){
		setBrushedByDesigns();
		return brushedbygroup;
	}
	
	public void setBrushedByDesigns(){
		brushedbygroup = new int [model.getDesignCount()];
		for (int i=0; i<model.getDesignCount(); i++){
			brushedbygroup[i]=i;
		}
	}
	
	/**
	 * Marks every design visible, as if no brush were set.
	 */
	public void initializeBrushArray(){
		visiblePoints =new int[model.getDesignCount()];
		for (int i=0; i<model.getDesignCount(); i++){
			visiblePoints[i]=i;
		}
	}
	
	/**
	 * Snapshot arrays are sized to the current dimension and zeroed; later snapshot writes loop
	 * over the dimension and need these lengths.
	 */
	public void initializeParetoMetrics(){
		weightsLastParAnalysis =new float[model.getDimension()];
		for(int i=0;i<model.getDimension();i++){
			weightsLastParAnalysis[i] =0;
		}//end for i
		lowBrushLastParAnalysis =new float[model.getDimension()];
		for (int i=0; i<model.getDimension(); i++){
			lowBrushLastParAnalysis[i]=0;
		}
		highBrushLastParAnalysisl =new float[model.getDimension()];
		for (int i=0; i< model.getDimension(); i++){
			highBrushLastParAnalysisl[i]=0;
		}
		setParetoLevels(1,  true);
	}
	
	/**
	 * Writes into the existing arrays, which must already have the model's dimension.
	 */
	private void setWeightsLastParetoAnalysis(float [] weightsIn){
		for (int i=0; i<model.getDimension(); i++){
			weightsLastParAnalysis[i]=weightsIn[i];
		}
	}
	
	private void setBrushLastParetoAnalysis(float [] brushLowBound, float [] brushHighBound){
		for (int i=0; i<model.getDimension(); i++){
			lowBrushLastParAnalysis[i]=brushLowBound[i];
		}
		for (int i=0; i<model.getDimension(); i++){
			highBrushLastParAnalysisl[i]=brushHighBound[i];
		}
	}

	private void setPreferenceBrushLastParetoAnalysis(){
		prefBrushLastParAnalysis[0] = brushprefmin;
		prefBrushLastParAnalysis[1] = brushprefmax;
	}
	
	public void recalculateParetoFlag(boolean value){
		paretoWatch=value;
	}
	
	public void setParetoLevelChecked(boolean value){
		paretoLevelWatch=value;
	}
	
	/**
	 * Backed by a set, so adding a level twice or removing an absent one changes nothing.
	 */
	public void setParetoLevels(int i, boolean addVariable){
		if (addVariable){
			paretoLevels.add(i);
		}
		else{
			paretoLevels.remove(i);
		}
	}
	
	/**
	 * Returns the selected levels as a sorted int array.
	 */
	public int [] getParetoLevels(){
		Integer [] ar=paretoLevels.toArray(new Integer[0]);
		int [] levels = new int [ar.length];
		for (int i=0; i<levels.length; i++){
			levels[i]=ar[i];
		}
		return FastQuickSortIntegers.sort(levels);
	}
	
	public boolean isParetoLevelSelected(int i){
		return paretoLevels.contains(new Integer(i));
	}
	
	/**
	 * Brush comes before preference because preference is computed over visiblePoints; the
	 * preferred point is chosen last, from the fresh ranking.
	 */
	public void updateATSV(){
		calcBrush();
		calcPreference();
		notifyListenersBrushPreferenceChange();
		updatePreferredPoint();
	}
	
	public void updateRecalculateablecolumns(){
		for (int i=0; i<getDimension(); i++){
			// Each column decides whether this space's state requires it to recalculate; listeners
			// hear only about the columns that did.
			boolean recalc=getColumn(i).recalculteBasedonDS(this);
			if (recalc){
				notifyListenersColumnModelChange("ChangeColumn,"+i);
			}
		}
	}
	
	/**
	 * Acts only when some column has a preference weight and highlighting is on. The last sorted
	 * index is the most preferred design; -1 clears the selection when nothing is visible.
	 */
	public void updatePreferredPoint(){
		if( getColumnsWithPreference().length!=0 && getHighlightPrefferedDesign()){
			if (!getStoreSortedIndices()){
				setSortedIndices();
			}
			int preferredDesign;
			if (getSortedIndices().length!=0){
				preferredDesign=this.getSortedIndices()[getSortedIndices().length-1];
			}
			else{
				preferredDesign=-1;
			}
			
			setSelectedIndex(preferredDesign);
			notifyListenersofPickingOperation("PointSelectMostPreferred");
		}
	}
	
	public DefaultTableModel getTableModel(){
		// This local model shadows the field; the helper calls in the loop still read the
		// ColumnModel field.
		DefaultTableModel model =new DefaultTableModel(getTitles(), getDesignCount());
		for (int i=0; i< getDesignCount(); i++){
			for (int j=0; j< getDimension(); j++){
				model.setValueAt(getColumn(j).getStringValue(i), i, j);
			}//end for j
		}//end for i
		return model;
	}
	
	/**
	 * Extends the Pareto snapshot by the column just appended to the model, using its weight and
	 * its minimum and maximum as bounds, so snapshot lengths keep matching the dimension. Call it
	 * after the column is added.
	 */
	public void appendColumnOperations(){
		makeActive();
		weightsLastParAnalysis=AppendArray.appendArray(weightsLastParAnalysis, model.getColumn(model.getDimension()-1).getWeight());
		lowBrushLastParAnalysis=AppendArray.appendArray(lowBrushLastParAnalysis, model.getColumn(model.getDimension()-1).getMinimum());
		highBrushLastParAnalysisl=AppendArray.appendArray(highBrushLastParAnalysisl, model.getColumn(model.getDimension()-1).getMaximum());
	}
	
	/**
	 * Recomputes brush and preference for the new row, forces one Pareto recalculation, then tells
	 * listeners one row was added.
	 */
	public void addRowOperations(){
		calcBrush();
		calcPreference();
		recalculateParetoFlag(true);
		getParetoDesigns();
		recalculateParetoFlag(false);
		notifyListenersColumnModelChange("AddRow,1");
	}
	
	/**
	 * Same as the single-row form, but the notification carries the number of rows added.
	 */
	public void addRowOperations(int rowLength){
		calcBrush();
		calcPreference();
		recalculateParetoFlag(true);
		getParetoDesigns();
		recalculateParetoFlag(false);
		notifyListenersColumnModelChange("AddRow,"+rowLength);
	}
	
	
	/**
	 * GroupDesigns counts its visible members against this space's brush.
	 */
	public int getGroupVisibility(int groupIndex){
		makeActive(); 
		GroupDesigns g = ((GroupDesigns)(model.getGroups().elementAt(groupIndex)));
		return g.getVisibleCount(this);
	}
	
	
	/**
	 * A group counts as feasible when at least one member is visible and the ratio of visible
	 * members to group size lies within the feasibility limits. Example: 3 of 4 members visible
	 * gives 0.75, inside the default 0 to 1. When the model has no groups, feasibleGroups keeps
	 * its earlier value.
	 */
	public void calcBrushUncertainty(){
		if (model.getGroups()==null){
		return;
	}

	Set brush= new HashSet();
	for(int i=0;i<model.getGroups().size();i++){
		float gv=getGroupVisibility(i);
		float ratio=gv/model.getGroupSize(i);
		if(gv>0 && ratio>=feasibilityMin && ratio<=feasibilityMax) {
			brush.add(new Integer(i));
		}//end if gv>0
	}//end for i

	Integer[] brushtemp=(Integer[]) brush.toArray(new Integer[0]);
	int[] brusharraytemp=new int[brushtemp.length];
	for(int i=0;i<brusharraytemp.length;i++){
		brusharraytemp[i]=brushtemp[i].intValue();
	}//end for i
	// Group indices are collected in a set and then sorted ascending.
	feasibleGroups=FastQuickSortIntegers.sort(brusharraytemp);		
	}
	
	public int[] getVisibleGroups(){
		return feasibleGroups;
	}
	
	public float[] getFeasibilityLimits(){
		float [] brushFeasibility={feasibilityMin, feasibilityMax};
		return brushFeasibility;
	}
	
	public void setFeasibilityLimits(float lowBound, float highBound){
		feasibilityMin=lowBound;
		feasibilityMax=highBound;
	}
	public void setBrushedByLimits(float lowBound, float highBound){
		brushedbymin=lowBound;
		brushedbymax=highBound;
	}
	
	public float getBrushedByValue(int row){
		return (1.0f)*brushedbycount[row];
	}
	
	/**
	 * Counts are divided by the largest count, e.g. 2 of a maximum 3 gives 0.667; when no design
	 * is hidden by any brush every value is 0.
	 */
	public float getScaledBrushedByValue(int row){
		float max=sortedBrushedby[sortedBrushedby.length - 1];
		float min=0.0f;
		if (max==0){
			return 0.0f;
		}
		else{
			return (1.0f)*(brushedbycount[row] -min)/(max - min);
		}
	}
	
	
	/**
	 * Per design: NaN outside the uncertainty margins, a partial factor inside them, 1 for brushed
	 * designs.
	 */
	protected float [] uncertaintyBrushValues;
	
	public float getUncertaintyBrushValue(int row){
		try{
			// Before any uncertainty brush exists, or for a row beyond the array, the exception
			// falls back to 1 for visible rows and NaN for the rest.
			return uncertaintyBrushValues[row];
		}
		catch(Exception e){
			return isVisible(row)?1:Float.NaN;
		}
	}
	
	public int [] getFeasibilityParetoGroups(){
		return uncertparetodesigns;
	}
	public void setFeasibilityParetoGroups(int [] groupsPareto){
		uncertparetodesigns = new int[groupsPareto.length];
		for (int i=0; i<groupsPareto.length; i++){
			uncertparetodesigns[i]=groupsPareto[i];
		}//end for i
	}
	
	/**
	 * Re-applies the current preference analysis code; no preferences are recomputed here.
	 */
	public void setIncludeOnlyBrushDesignsinPreference(boolean value){
		
		this.onlyBrushPreference=value;
		setPreferenceAnalysis(prefAnalysis);
	}
	
	
	
	public boolean getIncludeOnlyBrushDesignsinPreference(){
		return onlyBrushPreference;
	}
	
	
	public List getListeners(){
		return listeners;
	}
	
	/**
	 * Rejects a wrong length, or absolute values that do not sum to within 0.99 to 1.01, with a
	 * message only. Accepted values are stored ×100 as column weights, e.g. 0.7 and -0.3 become 70
	 * and -30, which getRelativeWeightings turns back into 0.7 and -0.3 unless user-defined
	 * weightings override them.
	 */
	public void setRelativeWeightings(float [] relWeights){
		if (relWeights.length != model.getDimension()){
				System.out.println("Length of Relative Weightings, "+ relWeights.length +
				" Does Not Equal "+ "Design Space Dimensions, " + model.getDimension());
				return;
		}
		float sum = 0.0f;
		for (int i=0; i<relWeights.length; i++){
			sum+=Math.abs(relWeights[i]);
		}
		if (sum<.99f || sum>1.01){
			System.out.println("Relative Weightings Do Not Sum to 1.0");
			return;
		}
		for (int i=0; i<relWeights.length; i++){
			setWeight(i, 100*relWeights[i]);
		}
	}
	
	public String getPointerToData(){return model.getDataId();}
	public String getPointerToDataName(){return model.getPointerToDataName();}
	public String getPointerToDataParent(){return model.getPointerToDataParent();}
	
	/**
	 * Plain delegations to the model; none of these keep state in this class.
	 */
	public int getDesignCount()    {return model.getDesignCount();}
	//end getDesignCount
	
	public int getDimension()     {return model.getDimension();}
	//end getDimension
	
	public float[] getDesign(int index)    {return model.getDesign(index);}
	//end getDesign(int index)
	
	public float getScaledValue(int column, int row)    {
		return model.getScaledValue(column,row);}
		
	public float getScaledValue(int column, int row, float columnMinValue, float columnMaxValue)    {
		
		return model.getScaledValue(column,row,columnMinValue,columnMaxValue);}
	
	public Column getColumn(int i)    {return model.getColumn(i);}
	//end getColumn(int i)
	
	public float getMinimum(int i)    {return model.getMinimum(i);}
	//end getMinimum(int i)
	
	public float getMaximum(int i)    {return model.getMaximum(i);}
	//end getMaximum(int i)
	
	public String[] getTitles(){ return model.getTitles();}
	//end getTitles()
	
	public int getColumnWithTitle(String title){
		// The last column with a matching title wins; -1 when none matches.
		int index=-1;
		for(int j=0;j<this.getDimension();j++){
			if (getColumn(j).getTitle().equals(title)){
				index=j;
			}
		}
		return index;
	}
	
	/**
	 * Real columns come first; the preference shading title yields a new PreferenceColumn on every
	 * call, and any other unknown title throws.
	 */
	public Column getColumn(String s) throws Exception{
		int index=getColumnWithTitle(s);
		if (index !=-1){
			return getColumn(index);
		}
		else if (s.equals(PREFERENCESHADING)){
			return new PreferenceColumn(this);
		}
		else{
			throw new Exception("No Column With The Name "+s);
		}
	}
	
	public void appendColumn(Column col){
		model.appendColumn(col);
	}
	
	public void overWriteColumn(Column col){
		model.overWriteColumn(col);
	}
	
	//Subinterface Flags
	public boolean containsFlags(){
		return model.containsFlags();
	}
	//end containsFlags
	
	
	//Subinterface Groups
	
	public boolean containsFeasibility(){
		return model.containsFeasibility();
	}
	//end containsFeasibility
	
	public boolean containsIDs(){
		return model.containsIDs();
	}
	//end containsIDs
	
	public int getGroupCount()    {return model.getGroupCount();}
	//end getGroupCount
	
	public int[] getGroupMembers(int groupIndex)    {return model.getGroupMembers(groupIndex);}
	
	public int getGroupSize(int groupIndex)    {return model.getGroupSize(groupIndex);}
	
	public float getGroupMin(int groupIndex, int column)    {return model.getGroupMin(groupIndex, column);}
	
	public float getGroupMax(int groupIndex, int column)    {return model.getGroupMax(groupIndex, column);}
	
	public float getGroupAverage(int groupIndex, int column)    {return model.getGroupAverage(groupIndex, column);}
	
	public Vector getGroups(){return model.getGroups();}
	//end getGroups
	//End Subinterface Groups
	
	
	//Subinterface SelectedPoint
	
	public int getSelectedIndex(){return model.getSelectedIndex();}
	//end getSelectedIndex
	
	public void setSelectedIndex(int i){model.setSelectedIndex(i);}
	//end setSelectedIndex
	
	public void clearSelectedIndex(){model.clearSelectedIndex();}
	//end clearSelectedIndex
	//End Subinterface SelectedPoint
	
	public void mapIndicestoOrignal(int [] pointerIndices)    {model.mapIndicestoOrignal(pointerIndices);}

	public int getIndexToOriginalFile(int i){return model.getIndexToOriginalFile(i);}
	public int [] indexMapperToOriginalFile(){ return model.indexMapperToOriginalFile();}
	
	public String getIdentifier(){
		return identifier;
	}
	
	/**
	 * Switching costs nothing with a single design space, and the active space is changed only
	 * when it differs.
	 */
	public void makeActive(){
		if (!model.hasMultipleDesignSpaces()){
			return;
		}
		if(!model.getActiveDesignSpace().equals(identifier)){
			model.setActiveDesignSpace(identifier);
		}
	}
	
	/**
	 * Each column copies the settings stored under src into this space's identifier.
	 */
	public void copyBrushPreferenceValues(String src){
		for (int i=0; i< getDimension(); i++){
			getColumn(i).copyBrushPreferenceSetting(identifier, src);
		}
	}
	
	/**
	 * Activated first so that the screenshot shows this space's settings.
	 */
	public JPanel getImageofControls(){
		makeActive();
		ScreenShotBrushControls controls=new ScreenShotBrushControls();
		return controls.getScreenShotofDesignSpaceControls(this);
	}
	
	public void unbrushAllColumns(){
		makeActive();
		for (int i=0; i<model.getDimension(); i++){
			model.getColumn(i).unbrushColumn();
		}
	}
	
	public void setWeightsTozero(){
		makeActive();
		for (int i=0; i<model.getDimension(); i++){
			model.getColumn(i).setWeight(0);
		}
	}
	
	public boolean hasMissingValue(int row){
		return model.hasMissingValue(row);
	}
	
	/**
	 * Applies column settings, then attractors, then the brush order, then notifies attractor
	 * listeners. A missing brushOrder element is printed and leaves the list empty; a parse
	 * failure only prints a message.
	 */
	public void fromString(String str){
		try{
			makeActive();
			Document d=DocumentHelper.parseText(str);
			fromString(d.getRootElement());

			SessionAttractors.setAttractorElements(d.getRootElement());
			
			try{
				brushesOrder.clear();
				Element brushOrderElement=d.getRootElement().element("brushOrder");
				List<Element> elements=brushOrderElement.elements();
				for (Element e : elements){
					brushesOrder.add(e.getTextTrim());
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			notifyListenersofAttractorUpdate();

		}catch (Exception e){
			System.out.println("DesignSpace configuration ended");
		}
	}
	
	/**
	 * Column elements are matched by their title attribute, not by their position, and unknown
	 * titles are printed and skipped. The selected index is read last, so a missing or non-numeric
	 * value fails only after every column setting has been applied.
	 */
	public void fromString(Element brushElement){
		List<Element> elems = brushElement.elements();
		try{
			for(int i=0;i<elems.size();i++){
				Element element = elems.get(i);
				if(element.getName().startsWith("var")){
					//read the information from the XML file
					try{
						String title = element.attribute("title").getText();
						Column col = this.getColumn(title);
						col.setBrushElement(element);
					}catch (Exception f){
						//allows for changes in the way that data is appended to a configuration file
						f.printStackTrace();
					}
				}//end if
				
				if (element.getName().equals("annotations")){
					try {
						this.getAnnotationHelper().setAnnotationElement(element);
					} catch (Exception f) {
						f.printStackTrace();
					} 
				}
			}//end for i
			setSelectedIndex(Integer.parseInt(brushElement.element("selected").getTextTrim()));
		}catch (Exception e){
			e.printStackTrace();
		}
	}	
	
	
	public String toString(){
		return getBrushPreferenceElement().asXML();
	}
	
/**
 * Extends the brush and preference XML with the data pointer, identifier, replicated files and
 * attractors.
 */
public String toStringWithData(){
		
Element root = getBrushPreferenceElement();

//add the datafile
root.addElement("data").setText(getPointerToData());
//add identifier
root.addElement("id").setText(getIdentifier());
//add files that have columns replicated from the original
for (int i =0; i<model.getReplicatedFile().size(); i++){
	
	root.addElement("replicatedData").setText(model.getReplicatedFile().get(i));
}

SessionAttractors.addAttractorElements(root);
				
return root.asXML();
}
	
	/**
	 * Writes one "var" element per column plus the selected index. The brush order comes from the
	 * brush preference frame; any failure there is printed and leaves that element incomplete.
	 */
	public Element getBrushPreferenceElement(){
		Element root = DocumentHelper.createElement("BrushPreference");

		int dimension = getDimension();
		makeActive();
		for(int i=0;i<dimension;i++){
			Column col = getColumn(i);
			Element variableRoot = root.addElement("var"+i);

			variableRoot.addAttribute("title",col.getTitle());
			col.getBrushElement(variableRoot);
		}//end for i

		root.addElement("selected").setText(getSelectedIndex()+"");
		
		try{
			Element brushOrderElement=root.addElement("brushOrder");
			String [] brushOrder= SessionObjects.getBrushPreferenceFrame().getOrderOfBrushes();
			for (int i=0; i< brushOrder.length; i++){
				brushOrderElement.addElement("ord"+i).setText(brushOrder[i]);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return root;
	}
	
	//Subinterface SaveHistoryLocks
	
	public boolean isSettingsEditablebyXML(){
		return false;}
	//end isSettingsEditablebyXML
	
	public void freezeSettingsbyXML(){}
	//end freezeSettingsbyXML
	//End Subinterface SaveHistoryLocks
	
	
	public void includeNewRows(int start, int end){
		// Grows the bit vector to end and switches on rows start to end-1.
		includedRows.setSize(end);
		for (int i=start; i<end; i++){
			includedRows.put(i, true);
		}
	}
	
	/**
	 * Every row index must fall inside the current size of the bit vector.
	 */
	public void includeRows(int [] rows){
		for (int i=0; i<rows.length; i++){
			includedRows.put(rows[i], true);
		}
	}
	
	public int [] getIncludedRows(){
		return includedRows.toArray();
	}
	
	public boolean isIncluded(int index){
		return includedRows.get(index);
	}
	
	/**
	 * True only when the analysis code is PREFERENCERANKING, the one that selects the linear form.
	 */
	public boolean isLinearPreference(){
		if (prefAnalysis==PREFERENCERANKING){
			return true;	
		}
		else{
			return false;
		}
	}
	
	/**
	 * Empties every column and the row bits, then reruns brush, preference and Pareto on the empty
	 * data before listeners are told.
	 */
	public void clearAllData(){
		for (int i=0; i< getDimension(); i++){
			getColumn(i).clearColumn();
		}
		includedRows.setSize(0);
		calcBrush();
		calcPreference();
		recalculateParetoFlag(true);
		getParetoDesigns();
		notifyListenersColumnModelChange("ClearAllRows");
	}
	
	/**
	 * Shortens every column at the given row and sizes the row bits to match; listeners receive
	 * the same "ClearAllRows" message as for a full clear.
	 */
	public void cullAfterRow(int row){
		for (int i=0; i< getDimension(); i++){
			getColumn(i).cullColumn(row);
		}
		includedRows.setSize(row);
		calcBrush();
		calcPreference();
		recalculateParetoFlag(true);
		getParetoDesigns();
		notifyListenersColumnModelChange("ClearAllRows");
	}
	
	/**
	 * Keeps only the listed rows in every column; the row bits are resized to their count.
	 */
	public void reduceToRows(int[] rows){
		for (int i=0; i< getDimension(); i++){
			getColumn(i).reduceRows(rows);
		}
		includedRows.setSize(rows.length);
		calcBrush();
		calcPreference();
		recalculateParetoFlag(true);
		getParetoDesigns();
		notifyListenersColumnModelChange("ClearAllRows");
	}
	
	/**
	 * Collects the non-pseudo rows exactly as getNotPseudoDataIndices does, reduces every column
	 * to them, and clears the model's pseudo flag before recomputing. A Pareto failure only prints
	 * its message.
	 */
	public void removePseudoData(){
		Vector<Integer>rowsLeft=new Vector<Integer>();
		for (int i=0; i<getDesignCount(); i++){
			if (!isPseudoData(i)){
				rowsLeft.add(i);
			}
		}
		int [] reducedRows=new int[rowsLeft.size()];
		for (int i=0; i<rowsLeft.size(); i++){
			reducedRows[i]=rowsLeft.get(i);
		}
		for (int i=0; i< getDimension(); i++){
			getColumn(i).reduceRows(reducedRows);
		}
		includedRows.setSize(reducedRows.length);
		model.unsetPseudoData();
		calcBrush();
		calcPreference();
		try{
			recalculateParetoFlag(true);
			getParetoDesigns();
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
		notifyListenersColumnModelChange("ClearAllRows");
	}
	
	public boolean isReduced(){
		return reduced;
	}
	
	public void setReduced(boolean reduced){
		this.reduced=reduced;
	}
	
	/**
	 * Installs a process-wide handler that prints the error and then notifies the global
	 * listeners.
	 */
	public void setRuntimeErrorHandler(){
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){
			public void uncaughtException(Thread t, Throwable ex) {
				System.out.println("Runtime Error");
				ex.printStackTrace();
				notifyListenersRuntimeExceptionOccurred();
			}
		});
	}
	
	public void notifyListenersRuntimeExceptionOccurred(){
		Listener [] listenersArray= ListenersGroup.getListeners().toArray(new Listener[0]);	
		for (int i =0; i< listenersArray.length; i++){
			// The default Object.toString begins with the class name, so this picks listener
			// classes under the nddv package unless they override toString.
			if (listenersArray[i].toString().startsWith("nddv")){
				try {
					listenersArray[i].runtimeExceptionOccurred();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void notifyListenersofAnnotationChange(){
		Iterator iter = listeners.iterator();
		while (iter.hasNext()){
			try {
				((Listener) iter.next()).annotationChange();
			} catch (Exception e) {
				System.err.println("Error notifying listener");
				e.printStackTrace();
			}
		}
	}
	
	public void notifyListenersToPaint(){
		Iterator iter = listeners.iterator();
		while (iter.hasNext()){
			try {
				((Listener) iter.next()).paintPlot();
			} catch (Exception e) {
				System.err.println("Error notifying listener");
				e.printStackTrace();
			}
		}
	}

	public AnnotationHelper getAnnotationHelper() {
		return model.getAnnotationHelper();
	}
	
	/**
	 * Adds the design if absent, otherwise removes it, and logs either change; -1 is ignored.
	 */
	public void toggleGroupSelection(int index){
		if (index==-1){
			return;
		}
		Integer indexValue=new Integer(index);
		if (!groupSelectedPoints.contains(indexValue)){
			groupSelectedPoints.add(indexValue);
			VisualizationLogger.writeToLog("Add group selection,"+index);
		}else{
			groupSelectedPoints.remove(indexValue);
			VisualizationLogger.writeToLog("Remove group selection,"+index);
		}
	}
	
	public void removeAllSelectedGroupPoints(){
		groupSelectedPoints.clear();
	}
	
	/**
	 * Indices in the order they were toggled in.
	 */
	public int [] getGroupSelectedPoints(){
		int [] selectedPoints= new int [groupSelectedPoints.size()];
		for (int i=0; i<groupSelectedPoints.size(); i++){
			selectedPoints[i]=groupSelectedPoints.get(i);
		}
		return selectedPoints;
	}
	
	/**
	 * Clears the group selection, then adds every design whose "id" value, truncated to int,
	 * equals the selected design's, the selected design included. A missing id column is printed
	 * after the selection was already cleared.
	 */
	public void highlightPointsWithIdsSimilartoSelected(){
		try{
			removeAllSelectedGroupPoints();
			int selectedDesignIndex=getSelectedIndex();
			Column col=getColumn("id");
			int id = (int)col.getValue(selectedDesignIndex);
			for (int i=0; i< getDesignCount(); i++){
				if (id == (int)col.getValue(i)){
					toggleGroupSelection(i);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds "title=value," for every column, leaving a trailing comma.
	 */
	public String getDesignStr(int index){
		String str="";
		for (int i=0; i< getDimension(); i++){
			str+=getColumn(i).getTitle()+"="+getColumn(i).getStringValue(index)+",";
		}
		return str;
	}
	
	/**
	 * Only brushed or weighted columns are written, keeping their original var numbers; fromString
	 * matches by title, so the gaps do no harm. No brush order is written.
	 */
	public String toStringOnlyBrushedorPreference(){
		Element root = DocumentHelper.createElement("BrushPreference");

		int dimension = getDimension();
		makeActive();
		for(int i=0;i<dimension;i++){
			Column col = getColumn(i);
			if (col.isBrushed() || col.getWeight()!=0){
				Element variableRoot = root.addElement("var"+i);

				variableRoot.addAttribute("title",col.getTitle());
				col.getBrushElement(variableRoot);
			}
		}//end for i

		root.addElement("selected").setText(getSelectedIndex()+"");
		
		return root.asXML();
	}
	
	
	public boolean includesRecalculateableColumns(){
		for (int i=0; i<getDimension(); i++){
			if (getColumn(i).isRecalculateable()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * An unknown title also gives false.
	 */
	public boolean isColumnRecalculateable(String title) {
          try {
            return getColumn(title).isRecalculateable();
          } catch (Exception e) { 
           	 return false;
          }
	}

	public void addReplicatedFile(String file){
		model.addReplicatedFile(file);
	}
	
	public boolean isPseudoData(int row){
		return model.isPseudoData(row);
	}
	
	public ImageIcon getCustomLinkedIcon(){
		return null;
	}
	
	/**
	 * Returns 1 or 0 rather than a boolean; the call may trigger a Pareto recalculation.
	 */
	public int isParetoOptimal(int i){
		int index=BinarySearch.getInd(getParetoDesigns(), i);
		return index!=-1?1:0;
	}
	
	public String getPlotLabel(){
		return plotLabel;
	}

	public void setPlotLabel(String plotLabel) {
		this.plotLabel = plotLabel;
	}

	/**
	 * Replaces the visible set without recomputing preferences; getRankingBrushData returns NaN
	 * while the lengths disagree.
	 */
	public void setVisiblePoints(int[] visiblePoints) {
		this.visiblePoints = visiblePoints;
	}
	
	public List<String> getBrushesOrder(){
		return brushesOrder;
	}

	public int getPreferenceCalculations() {
		return preferenceCalculations;
	}


	public void setPreferenceCalculations(int preferenceCalculations) {
		this.preferenceCalculations = preferenceCalculations;
	}
	
	/**
	 * Detects uncertainty data only by the column title prefixes.
	 */
	public boolean hasUncertaintyRanges(){
		for (int i=0; i<model.getDimension(); i++){
			if (model.getColumn(i).getTitle().startsWith("MINRANGEATSV_") || model.getColumn(i).getTitle().startsWith("MAXRANGEATSV_")){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Union of the rows that have an uncertainty range in any column.
	 */
	public Set<Integer> getDesignsWithUncertainty(){
		Set<Integer> allRows=new HashSet<Integer>();
		for (int i=0; i<model.getDimension(); i++){
			allRows.addAll(model.getColumn(i).getUncertaintyRanges().keySet());
		}
		return allRows;
	}
	
	/**
	 * For every column of the other model, copies the ranges of the listed rows into this space's
	 * column with the same title. Rows without a range are left alone, and a title missing here is
	 * printed and skipped.
	 */
	public void addUncertaintyData(int [] rows, ColumnModel columnData){
		for(int i=0; i<columnData.getDimension(); i++){
			Column c=columnData.getColumn(i);
			try{
				Column col=getColumn(c.getTitle());
				//Iterate through column uncertainty for each row
				for (Integer row : rows){
					Range r=c.getUncertaintyRanges().get(row);
					if (r!=null){
						col.getUncertaintyRanges().put(row, r);
					}
				}
			}
			catch (Exception f){
				f.printStackTrace();
			}
			
		}
	}

	public Map<String, ContourDataObject> getContours() {
		return contours;
	}
	

	
	public void setContours(Map<String, ContourDataObject> contours) {
		this.contours= contours;
	}
	
	/**
	 * Creates the entry on first use, then appends the value.
	 */
	public void addContour(String title, Float value){
		ContourDataObject obj = contours.get(title);
		if(obj == null){
		contours.put(title, new ContourDataObject());
		}
		contours.get(title).getValues().add(value);
	}
	
	/**
	 * Creates the entry on first use, then sets its color.
	 */
	public void setContourColor(String title, Color color){
		ContourDataObject obj = contours.get(title);
		if(obj == null){
		contours.put(title, new ContourDataObject());
		}
		contours.get(title).setColor(color);
	}
	


	
	//---- Contouring / Pseudo-coloring Stuff____________
	public File deleteExistingContourFile(String title){
		File contourFolder= new File(SessionObjects.getDefaultDS().getPointerToDataParent()+"/contours");
		if (!contourFolder.exists()){
			contourFolder.mkdir();
		}
		File contourFile=new File(contourFolder+"/"+title+".xml");
		if (contourFile.exists()){
			contourFile.delete();
		}
		
		return contourFile;
	}
	
	/**
	 * The old file is deleted before the XML is built, so a missing contour or color ends in a
	 * printed exception and no file.
	 */
	public void persistContour(String title){
		try{
			File contourFile=deleteExistingContourFile(title);
		
			Element root =DocumentHelper.createElement("contour");
			root.addElement("title").setText(title);
			
			Element values=root.addElement("values");
			List<Float> listValues= contours.get(title).getValues();
			for (Float value : listValues){
				values.addElement("value").setText(value+"");
			}
			
			root.addElement("colorR").setText(contours.get(title).getColor().getRed()+"");
			root.addElement("colorG").setText(contours.get(title).getColor().getGreen()+"");
			root.addElement("colorB").setText(contours.get(title).getColor().getBlue()+"");
			
			
			ExportStringtoFile.exportStringtoFile(root.asXML(), contourFile, false);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a new contour object and stores it under its title only at the very end, so a parse
	 * failure leaves the map unchanged and prints a message.
	 */
	public void contourFromString(String str){
		try{
			Document d=DocumentHelper.parseText(str);
			Element root=d.getRootElement();
			ContourDataObject dataObj=new ContourDataObject();
		
			String title=root.element("title").getTextTrim();
			
			List values = root.element("values").elements();
			for (Object o : values){
				String strValue=((Element)o).getTextTrim();
				dataObj.getValues().add(Float.parseFloat(strValue));
			}
			
			int colorR=Integer.parseInt(root.element("colorR").getTextTrim());
			int colorG=Integer.parseInt(root.element("colorG").getTextTrim());
			int colorB=Integer.parseInt(root.element("colorB").getTextTrim());
			
			Color color=new Color(colorR, colorG, colorB);
			dataObj.setColor(color);
			contours.put(title, dataObj);
		}catch (Exception e){
			 System.out.println("Annotation : Old annotation xml format (no group data stored), assign to default notes");
       	
		}
		
	}
}
