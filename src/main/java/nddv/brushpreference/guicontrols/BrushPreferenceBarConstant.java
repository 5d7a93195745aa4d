/*
 * Shows a fixed value as a read-only row: a title label, a "Value = x" label and a blank label in
 * the preference column. Every brush and preference operation is a no-op. initialize is never
 * called, so the inherited ds and column stay null.
 */
package nddv.brushpreference.guicontrols;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BrushPreferenceBarConstant extends BrushPreferenceBarControl implements BrushPrefBar{
	
	private float value = 0;
	private String titleLab ="";
	
	public BrushPreferenceBarConstant(float value, String title){
		this.value = value;
		titleLab = title;
		// All three panels read this height for their minimum and preferred sizes.
		this.height = 25;
	}
	
	public JComponent getVariablePanel(){
		JLabel title = new JLabel(titleLab);
		title.setToolTipText(titleLab);		
		title.setMinimumSize(new Dimension(75,height));		
		title.setMaximumSize(new Dimension(400,1000));
		title.setPreferredSize(new Dimension(75,height));
		return title;	
	}
	
	public JComponent getBrushPanel(){
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		JLabel label = new JLabel("Value = "+value);
		
		label.setAlignmentY(Component.CENTER_ALIGNMENT);		
		label.setMinimumSize(new Dimension(150,height ));		
		label.setMaximumSize(new Dimension(400,1000));
		label.setPreferredSize(new Dimension(150,height));
		panel.add(label);
		return panel;			
	}
	
	/**
	 * The blank label takes up the preference column so this row lines up with rows that have a
	 * slider.
	 */
	public JComponent getPreferencePanel() {	
		JLabel empty = new JLabel();	
		empty.setMinimumSize(new Dimension(75,height));
		empty.setMaximumSize(new Dimension(400,1000));
		empty.setPreferredSize(new Dimension(75,height));
		return empty;
	}
	
	/**
	 * A constant has no brush, so there is nothing to remove.
	 */
	public void removeBrushConstraints(){
		
	}
	
	public void deleteRangeBrushControls(){
		
	}

	public void removePreferenceSetting() {
		
	}

	@Override
	public String getName() {
		return titleLab;
	}

	@Override
	public void resetBrushBoundsToDesignSpace() {
		
	}
}
