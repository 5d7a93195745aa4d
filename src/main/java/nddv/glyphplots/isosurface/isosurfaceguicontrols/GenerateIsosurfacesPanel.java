/*
 * Builds the same isosurface input controls as the generation dialog, but into a plain panel meant
 * to be embedded elsewhere. The caller places the result of getPanel and calls generate to create
 * isosurfaces from the current settings.
 */
package nddv.glyphplots.isosurface.isosurfaceguicontrols;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import nddv.glyphplots.glyphmodel.GlyphPlotModel;

public class GenerateIsosurfacesPanel extends InputControlsAbstract implements PropertyChangeListener{
	private JPanel panel;
	
	public GenerateIsosurfacesPanel(GlyphPlotModel glyphplotmodelIn, Rectangle bounds) {
		glyphplotmodel = glyphplotmodelIn;
		// The model field is assigned first because the variable default reads its design-space
		// titles.
		this.model.variable = this.glyphplotmodel.getDesignSpace().getTitles()[0];
		JPanel leftAlignPanel = new JPanel();
		leftAlignPanel.setLayout(new GridLayout(5,1));
		leftAlignPanel.add(getNumberofIsosurfacesPanel());
		leftAlignPanel.add(getEquationControls());
		leftAlignPanel.add(getMethodofFitPanel());
		leftAlignPanel.add(getColorPanel());
		leftAlignPanel.add(getOpacityPanel());
		
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(leftAlignPanel);
		panel.add(Box.createRigidArea(new Dimension(0,5)));
	}		
	

	public void generate() {
		// A single isosurface takes the minimum value control as its normalized value; larger
		// counts go through the multiple-isosurface path.
		if(noIsosurfaces == 1){
			float normValue = ((Number)minValue.getValue()).floatValue();
			generateIndividualIsosurface(normValue);
		}else{
			generateMultipleIsosurfaces();
		}	
	}
	
	public JPanel getPanel(){
		return this.panel;
	}
	
	/* InputControls Interface Methods */
	public void customCommands(String commands) {
			
	}	
	public void recalculateIsosurface(int index) {
			
	}
}
