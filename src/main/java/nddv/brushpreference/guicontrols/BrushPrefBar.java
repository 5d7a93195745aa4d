/*
 * Contract for one variable row in the brush/preference controls: a name panel, a brush panel and
 * a preference panel, plus the calls that clear or reset the row and keep its preference display
 * current.
 */
package nddv.brushpreference.guicontrols;

import javax.swing.JComponent;

public interface BrushPrefBar {
	
	public void setHeight(int height);
	
	public JComponent getVariablePanel();
	public JComponent getBrushPanel();
	public JComponent getPreferencePanel();
	
	public void removeBrushConstraints();
	public void deleteRangeBrushControls();
	public void removePreferenceSetting();
	public String getName();
	public void resetBrushBoundsToDesignSpace();
	
	public void updatePreferenceBox();
	
	/**
	 * In BrushPreferenceBarControl this moves the slider without running its change listeners, so
	 * no weight is written back.
	 */
	public void lazyPreferenceUpdate(float value);
}
