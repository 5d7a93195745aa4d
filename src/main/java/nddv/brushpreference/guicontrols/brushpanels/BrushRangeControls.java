/*
 * Builds a horizontal range brush for a numeric column: a MinJRangeHelper, a JRangeWithUncertainty
 * slider and a MaxJRangeHelper, all built on the one model taken from the slider. That model holds
 * the lower bound as its value and the width of the brushed range as its extent. The default
 * change listener pushes the model into the design space's brush bounds, while
 * resetBrushBoundsToDesignSpace pulls the column's bounds back into the slider and helpers. No
 * listener is attached until one of the add methods is called, and after deleteBrushControls the
 * slider reference is null, so no other method may be used.
 */
package nddv.brushpreference.guicontrols.brushpanels;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.attractors.engine.VisualizationLogger;
import nddv.brushpreference.models.FloatingRangeModel;
import nddv.brushpreference.range.JRange;
import nddv.brushpreference.range.JRangeWithUncertainty;
import nddv.brushpreference.range.MaxJRangeHelper;
import nddv.brushpreference.range.MinJRangeHelper;
import nddv.data.DesignSpace;
import nddv.data.columnData.AbstractColumn;
import nddv.data.columnData.Column;

/**
 * 
 * JPanel which includes the range control for numeric data (doubles, floats, ints).
 *
 */
public class BrushRangeControls extends JPanel {

	private DesignSpace ds;
	private Column column;
	private int height;
	
	private JRange range;	
	private MinJRangeHelper minHelper;
	private MaxJRangeHelper maxHelper;

	/**
	 * Constructor for BrushRangeControls.
	 * 
	 * @param desSpace Design space.
	 * @param col Column for the BrushRangeControls items.
	 * @param heightPanel Height of the panel for the range controls.
	 */
	public BrushRangeControls(DesignSpace desSpace, Column col, int heightPanel) {
		ds = desSpace;
		column = col;
		height = heightPanel;
		
		setLayout(new BoxLayout(BrushRangeControls.this, BoxLayout.X_AXIS));
		setBorder(BorderFactory.createEtchedBorder());		
		
		/* set the correct settings on the range slider */
		float minimum = column.getMinimum();		
		float maximum = column.getMaximum();		
		float minVal = column.getLowerBound();		
		float maxVal = column.getUpperBound();
		// Arguments are value, extent, minimum and maximum: bounds 2 to 5 in a column spanning 0
		// to 10 give value 2 and extent 3.
		range = new JRangeWithUncertainty(minVal, maxVal - minVal, minimum, maximum);
		// Both helpers get the slider's own model, so they work on the same bounds the slider
		// shows.
		minHelper = new MinJRangeHelper(range.getModel(), ds, (AbstractColumn)column);
		maxHelper = new MaxJRangeHelper(range.getModel(), ds, (AbstractColumn)column);
		
		// The helpers are fixed at 60 pixels wide; only the slider can grow, up to 2000.
		minHelper.setMaximumSize(new Dimension(60, height));
		minHelper.setMinimumSize(new Dimension(60, height));
		minHelper.setPreferredSize(new Dimension(60, height));
		range.setMaximumSize(new Dimension(2000, height));
		range.setMinimumSize(new Dimension(137, height));
		range.setPreferredSize(new Dimension(137, height));		
		maxHelper.setMaximumSize(new Dimension(60, height));
		maxHelper.setMinimumSize(new Dimension(60, height));
		maxHelper.setPreferredSize(new Dimension(60, height));		
		
		add(minHelper);
		add(range);
		add(maxHelper);
	}	
	
	/**
	 * Add a default ChangeListener to the range slider; the default behavior causes the model to change
	 * as the slider handles are dragged. This forces both the visualization model and the GUI
	 * model to update.
	 */
	public void addDefaultChangeListener(){
		ChangeListener listener = new ChangeListener(){
			public void stateChanged(ChangeEvent e){
								
				FloatingRangeModel model = BrushRangeControls.this.range.getModel();	      				
				float lowerBound = model.getValue();
				// The upper bound is value plus extent; with value 2 and extent 3 it is 5.
				float upperBound = model.getValue() + model.getExtent();
				
				// NaN marks a side with no uncertainty set in the model.
				float lowerUncertainty = model.isLowerUncetainty() ? model.getUncertaintyMin() : Float.NaN;
				float upperUncertainty = model.isUpperUncetainty() ? model.getUncertaintyMax() : Float.NaN;
				
				// The column is looked up by title to get the index that setBrushBounds and
				// getColumn work with.
				int index = ds.getColumnWithTitle(column.getTitle());
				// Widens the upper bound by one ten-millionth of the column's span; a span from 0
				// to 10 adds 0.000001. The lower bound is passed unchanged.
				float toler = (ds.getColumn(index).getMaximum() - ds.getColumn(index).getMinimum()) * .0000001f;
				ds.setBrushBounds(index, lowerBound, upperBound+toler, lowerUncertainty, upperUncertainty);
				ds.updateATSV();
				
				// Brush uncertainty and the brush-preference notice are only handled when the
				// design space contains feasibility.
				if (ds.containsFeasibility()){
					ds.calcBrushUncertainty();
					ds.notifyListenersBrushPreferenceChange();
				}			
				// Runs after the new bounds and the ATSV update, on every model change.
				ds.updateRecalculateablecolumns();		
				VisualizationLogger.writeToLog("Brush Change," + column.getTitle() + "," + lowerBound + "," + upperBound + ",Visible Count," + ds.getBrush().length);				
			}
		};
		addCustomChangeListener(listener);
	}

	/**
	 * Add a custom ChangeListener to the range slider.
	 * 
	 * @param listener ChangeListener
	 */
	public void addCustomChangeListener(ChangeListener listener){
		// The listener is registered on the model, not on the slider component.
		range.getModel().addChangeListener(listener);
	}
	
	/**
	 * Get a reference to the range slider.
	 * 
	 * @return JRange range Slider.
	 */
	public JRange getRangeSlider(){
		return range;
	}
	
	/**
	 * Reset the brush bounds from the design Space.
	 */
	public void resetBrushBoundsToDesignSpace() 
	{
        float min = column.getMinimum();
		float max = column.getMaximum();
        float value = column.getLowerBound();		
		float upperBrush = column.getUpperBound();		
		float extent = upperBrush - value;
		
		// Passing the current adjusting flag keeps the model's drag state as it is when a reset
		// comes in during a drag.
		boolean isAdjusting = range.getModel().getValueIsAdjusting();
		range.lazyModelUpdate(value, extent, min, max, isAdjusting);
		range.repaint();
		// The helpers are set to the same lower and upper bounds as the slider.
		minHelper.setToValue(value);
		maxHelper.setToValue(upperBrush);
	}
	
	/**
	 * Removes all change listeners from the range slider and releases it.
	 */
	public void deleteBrushControls(){
		// Every listener is removed, including ones added through addCustomChangeListener.
		ChangeListener[] listeners = range.getModel().getChangeListeners();
		
		for (int i = 0; i < listeners.length; i++){
			range.getModel().removeChangeListener(listeners[i]);
		}
		
		range = null;
	}
}
