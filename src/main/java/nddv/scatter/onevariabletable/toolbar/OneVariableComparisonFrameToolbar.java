/*
 * Builds the horizontal toolbar at the top of the comparison frame. Every control forwards to the
 * shared frame: a button adds a comparison view, action buttons save, copy, resize or pick a
 * gradient, toggle buttons switch display modes, and a combo box picks the shading variable. The
 * constructor sets the orientation and frame before constructToolbar, because every action built
 * there captures the frame.
 */
package nddv.scatter.onevariabletable.toolbar;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import nddv.data.DesignSpace;
import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparisonFrame;

/**<p>Title: OneVariableComparisonFrameToolbar</p>
 * <p>Description: Creates a horizontal toolbar for the 
 * one variable comparison view </p>
 */
public class OneVariableComparisonFrameToolbar extends JToolBar {

	
	/** The master frame */
	private ScatterPlotOneVariableComparisonFrame frame;
	
	/** Default Constructor */
	public OneVariableComparisonFrameToolbar(
			ScatterPlotOneVariableComparisonFrame frame) {
		
		this.setOrientation(HORIZONTAL);
		this.frame = frame;
		
		constructToolbar();

		
	}
	
	/** constructs the toolbar */
	private void constructToolbar() {
			
		JButton addbutton = new JButton("Add Comparison View");
		
		//create colorShadingCombo box
		DesignSpace ds = frame.getDesignSpace();
		// The combo box lists every design-space title, then "Constant" and "Preference Shading";
		// with titles {x, y} the items are x, y, Constant, Preference Shading.
		String[] titles = ds.getTitles();
		
		//create combo box for colouring variable
		JComboBox colorShading = new JComboBox();
		
		//add for all rows
		for (int i = 0; i < titles.length ; i++) {
			colorShading.addItem(titles[i]);
		}
		
		//add constant and preference shading
		colorShading.addItem("Constant");
		// "Constant" is selected before the action listener is added, so this initial choice does
		// not call setShadingVariable; the frame's starting shading is not set from here.
		colorShading.addItem("Preference Shading");
		
		//set constant as selected
		colorShading.setSelectedItem("Constant");
		
		//set size
		colorShading.setPreferredSize(new Dimension(150,25));
		colorShading.setMaximumSize(new Dimension(200,25));
		
		//the button action
		addbutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each press asks the frame for one more comparison view; this toolbar keeps no
				// count of the views.
				frame.addComparisonView();
			}
		});
		
		//set the shading variable
		colorShading.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The selected item is passed as a plain string, so a design-space column that
				// happens to be titled "Constant" or "Preference Shading" reaches the frame as the
				// same string as the extra entries.
				frame.setShadingVariable((String)colorShading.getSelectedItem());
			}
		});
		
		
		/*** Add toolbar **/
		this.add(Box.createHorizontalStrut(10));
		this.add(addbutton);
		this.add(Box.createHorizontalStrut(20));
		
		//save as image button
		this.add(new JButton(new TakeSnapshot(frame)));
		this.add(new JButton(new CopyPlot(frame)));
		this.add(Box.createHorizontalStrut(20));
		
		// Toggle buttons keep their own pressed state, while the wrapped actions only call the
		// frame's toggle methods on each press.
		this.add(new JToggleButton(new GradientSelection(frame)));
		this.add(Box.createHorizontalStrut(20));
		
		this.add(new JToggleButton(new TogglePareto(frame)));
		this.add(new JToggleButton(new ToggleOnlyPareto(frame)));
		this.add(Box.createHorizontalStrut(20));
		
		this.add(new JToggleButton(new ToggleCurves(frame)));
		this.add(new JToggleButton(new ToggleAnnotations(frame)));
		this.add(new JToggleButton(new ToggleBrushedBy(frame)));
		
		this.add(Box.createHorizontalStrut(20));
		
		//add the color shading button
		this.add(new JLabel("Color : "));
		this.add(colorShading);
		this.add(Box.createHorizontalStrut(20));
		
		//add plot resize buttons
		this.add(new JButton(new PlotSizeDecrease(frame)));
		this.add(new JButton(new PlotSizeIncrease(frame)));
			
	}

}
