/*
 * A DesignSpace whose brush, preference and Pareto state can each be frozen on its own. While a
 * lock is set, setters and recalculations return without any effect, and getters answer from the
 * stored visiblePoints, visibleBoolean or prefvals instead of the superclass computation. The
 * wanted state must therefore be set before locking, because changes made while locked are
 * dropped. makeActive is skipped only when all three locks are set.
 */
package nddv.data;

import javax.swing.JLabel;
import javax.swing.JPanel;

import nddv.data.columnData.ColumnModel;

/**
 * 
 * This object differs from a DesignSpace in that brushing, preference ranking and pareto analysis can each be
 * locked, after which calls that would change them are ignored.
 * 
 */
public class LockableDesignSpace extends DesignSpace {



	/**
	 * Filled only by setBrush and indexed by row. While it is null, isVisible falls back to the
	 * superclass even when the brush is locked.
	 */
	private boolean [] visibleBoolean = null; //flags whether rows are visible. 

	
	/**
	 * Codes that getPreferenceAnalysis turns into names.
	 */
	public static final int BORDACOUNT = 0;
	public static final int WEIGHTEDSUMS = 1;

	private JPanel imagecontrols = null;


	private boolean lockBrush = false;

	private boolean lockPreference = false;
	private boolean lockPareto = false;



	public LockableDesignSpace(ColumnModel columnModel) {
		this(columnModel, "Default");
	}

	public LockableDesignSpace(ColumnModel columnModel, String identifierLabel) {
		super(columnModel,identifierLabel);
		// The inherited type field is set to "Fixed".
		type="Fixed";
	}

	
	public void lockBrush(){
		lockBrush=true;
	}

	public void unlockBrush(){
		lockBrush=false;
	}



	public void setBrushAnalysis(int i){
		if(lockBrush)
			return;
		brushAnalysis = i;
	}



	public void calcBrush(){
		if(lockBrush)
			return;
		super.calcBrush();
	}


	public int[] getBrush(){
		// While locked, this returns the last visiblePoints as stored, without recomputing it.
		if(lockBrush)
			return visiblePoints;
		return super.getBrush();

	}


	public void setBrush(int[] brusharray){
		if(lockBrush)
			return;
		// Every entry must be a row index below getDesignCount. For example, with 5 designs, {1,3}
		// gives the flags false, true, false, true, false.
		visiblePoints=brusharray;

		visibleBoolean = new boolean[getDesignCount()];
		for(int i=0; i<visibleBoolean.length; i++){
			visibleBoolean[i]=false;
		}
		for(int i=0; i<brusharray.length; i++){
			visibleBoolean[brusharray[i]]=true;
		}

	}


	public boolean isVisible(int row){
		// The stored flags are used only when the brush is locked and setBrush has run; otherwise
		// the superclass decides.
		if(lockBrush&&visibleBoolean!=null)
			return visibleBoolean[row];
		return super.isVisible(row);
	}

	public boolean isVisibleWithPrefBrush(int row){
		if(lockBrush&&visibleBoolean!=null)
			return visibleBoolean[row];
		return super.isVisibleWithPrefBrush(row);
	}


	public void setBrushBounds(int index, float lowBound, float highBound){
		if(lockBrush)
			return;
		super.setBrushBounds(index, lowBound, highBound);
	}





	public void lockPreference(){
		lockPreference=true;
	}

	public void unlockPreference(){
		lockPreference=false;
	}

	public void calcPreference(){
		if(lockPreference)
			return;
		super.calcPreference();
	}



	public void setPreferenceValues(float [] values){
		if(lockPreference)
			return;
		prefvals = values;
	}

	public void setStoreSortedIndices(boolean value) {
		if(lockPreference)
			return;
		super.setStoreSortedIndices(value);
	}

	public float getRanking(int row){
		if(lockPreference){
			// While locked, rankings come straight from prefvals, which must hold an entry for
			// this row.
			return prefvals[row];
		}
		return super.getRanking(row);

	}


	public float getRankingBrushData(int row){
		if(lockPreference){
			return prefvals[row];
		}
		return super.getRankingBrushData(row);
	}


	public void setWeight(int columnIndex, int weight){
		if(lockPreference)
			return;
		super.setWeight(columnIndex, weight);
	}


	public void setPreferenceLimits(float lowerBound, float upperBound){
		if(lockPreference)
			return;
		super.setPreferenceLimits(lowerBound, upperBound);
	}


	public void setPreferenceAnalysis(int i){
		if(lockPreference)
			return;
		super.setPreferenceAnalysis(i);
	}


	/******************************paretofrontier***************************/
	public void lockParetoFrontier(){
		lockPareto=true;
	}

	public void unlockParetoFrontier(){
		lockPareto=false;
	}


	public boolean needToCalcPareto(){
		if(lockPareto)
			return false;
		return super.needToCalcPareto();
	}


	public void storeStateParetoAnalysis(){
		if(lockPareto)
			return;
		super.storeStateParetoAnalysis();

	}

	public void setIncludeOnlyBrushDesignsinPreference(boolean value) {
		// This setting is frozen by the preference lock, not by the brush lock.
		if(lockPreference)
			return;
		super.setIncludeOnlyBrushDesignsinPreference(value);
	}

	public void setRelativeWeightings(float[] relWeights) {
		if(lockPreference)
			return;
		super.setRelativeWeightings(relWeights);
	}

	public JPanel getImageofControls(){
		return imagecontrols;
	}

	public void setImageofControls(String label){
		imagecontrols = new JPanel();
		imagecontrols.add(new JLabel(label));
	}


	public void makeActive(){
		// Activation is skipped only when brush, preference and Pareto are all locked; any single
		// open lock lets it run.
		if(lockBrush&&lockPreference&&lockPareto)
			return;
		super.makeActive();
	}


	public void unbrushAllColumns(){
		if(lockBrush)
			return;
		super.unbrushAllColumns();
	}

	public String getPreferenceAnalysis(int i){
		// This mapping works the same whether locked or not, and unknown codes give an empty
		// string.
		if(i==BORDACOUNT)
			return "BordaCount";
		else if(i==WEIGHTEDSUMS)
			return "WeightedSums";
		else
			return "";
	}


	public void setWeightsTozero(){
		if(lockPreference)
			return;
		super.setWeightsTozero();
	}


}
