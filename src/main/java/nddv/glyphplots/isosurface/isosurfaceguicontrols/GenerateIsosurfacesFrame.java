/*
 * Shows a modal dialog holding the inherited isosurface input controls for count, equation, fit
 * method, colour and opacity, with Generate and Cancel buttons below them. Generate builds one or
 * several isosurfaces through inherited methods and then disposes the dialog. Cancel disposes it
 * without generating anything.
 */
package nddv.glyphplots.isosurface.isosurfaceguicontrols;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.gui.HorizontalCenterLayoutPanel;

public class GenerateIsosurfacesFrame extends InputControlsAbstract implements PropertyChangeListener{
	
	public GenerateIsosurfacesFrame(GlyphPlotModel glyphplotmodelIn, Rectangle bounds) {
		// glyphplotmodel must be set before the variable default reads the design-space titles;
		// the first column becomes the initial variable.
		glyphplotmodel = glyphplotmodelIn;
		this.model.variable = this.glyphplotmodel.getDesignSpace().getTitles()[0];
		// Because the dialog is modal, the setVisible call at the end blocks the caller until a
		// button disposes the dialog.
		setModal(true);
		setTitle("Isosurface Generation");
		setLocation(bounds.x, bounds.y);
		JPanel leftAlignPanel = new JPanel();
		leftAlignPanel.setLayout(new GridLayout(5,1));
		leftAlignPanel.add(getNumberofIsosurfacesPanel());
		leftAlignPanel.add(getEquationControls());
		leftAlignPanel.add(getMethodofFitPanel());
		leftAlignPanel.add(getColorPanel());
		leftAlignPanel.add(getOpacityPanel());
		
		JPanel centerAlignPanel = new JPanel();
		centerAlignPanel.setLayout(new BoxLayout(centerAlignPanel, BoxLayout.Y_AXIS));
		centerAlignPanel.add(leftAlignPanel);
		centerAlignPanel.add(Box.createRigidArea(new Dimension(0,5)));
		centerAlignPanel.add(getOptionsPanel());
		centerAlignPanel.add(Box.createRigidArea(new Dimension(0,5)));
		getContentPane().add(centerAlignPanel);
		pack();
		setVisible(true);
	}		
	
	private JComponent getOptionsPanel() {
		JButton generate = new JButton("Generate");
		generate.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// With a single isosurface the minimum value control supplies its normalized
				// value; any other count goes through the multiple-isosurface path.
				if(noIsosurfaces == 1){
					float normValue = ((Number)minValue.getValue()).floatValue();
					generateIndividualIsosurface(normValue);
				}else{
					generateMultipleIsosurfaces();
				}
				getMe().dispose();
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				getMe().dispose();
			}
		});
		JComponent components[] = {generate,cancel};
		return new HorizontalCenterLayoutPanel(components);	
	}

	/* InputControls Interface	Methods */
	public void customCommands(String commands) {
		
	}	
	public void recalculateIsosurface(int index) {
		
	}
}
