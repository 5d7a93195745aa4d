/*
 * Modal dialog that gathers the settings for a connecting line and builds the line on Generate.
 * The user picks a design-space column to sort on, an optional label, a color, and whether the
 * line stays fixed when spatial axes change. Generate passes the panel, column title and color to
 * LineCalculation.calculateLine and copies the label and lock flag into the returned LineModel. It
 * then registers the line with the GlyphPlotModel, puts its actor in the renderer, redraws,
 * notifies line listeners and closes. The constructor blocks until the dialog closes, since the
 * dialog is modal and shown last.
 */
package nddv.glyphplots.lines;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;
import nddv.gui.HorizontalCenterLayoutPanel;

/**
 * This class stores the information the user selects and calls the LineCalculation class to actually build the glyph.
 * 
 * 
 * @see LineCalculation
 *
 */
public class GenerateLineConnectionFrame extends JDialog
{
	private JComboBox variables;
	private JTextField customLabel;
	/**
	 * Its state is copied into the line's fixLine flag on Generate.
	 */
	private JCheckBox lockLine = new JCheckBox("Do not change if spatial axes are changed");
	
	private AbstractGlyphPlotPanel glyphPanel;
	
	private GlyphPlotModel glyphplotmodel;
	
	/**
	 * Its background is the only place the chosen color is kept; Generate reads it, and it starts
	 * as magenta.
	 */
	private final JButton colorButton = new JButton();  //inner class for the action open of the color button
	
	/**
	 * The constructor for the line generation frame
	 *  
	 * @param glyphPanel The panel that we are generating a frame for
	 * @param bounds The bounds of the main window to set this dialog to be relative to
	 */
	public GenerateLineConnectionFrame(AbstractGlyphPlotPanel glyphPanel, Rectangle bounds)
	{	
		//Generate the panel and it's properties
		super();
		
		this.glyphPanel = glyphPanel;
		glyphplotmodel = this.glyphPanel.getModel();
		
		this.setModal(true);
		this.setTitle("Line Connection Frame");
		this.setLocation(bounds.x, bounds.y);
		
		//Make JPanel with grid layout
		JPanel leftAlignPanel = new JPanel();
		// Four rows: sort variable, custom label, color and the lock checkbox, added in that
		// order.
		leftAlignPanel.setLayout(new GridLayout(4,1));
		
		//Show the variable to sort by
		variables = new JComboBox(glyphplotmodel.getDesignSpace().getTitles());
		// Equal minimum, preferred and maximum sizes pin the box at 150 by 25, so the glue before
		// it pushes it to the right edge.
		variables.setMinimumSize(new Dimension(150,25));
		variables.setPreferredSize(new Dimension(150,25));
		variables.setMaximumSize(new Dimension(150,25));
		
		JPanel variablePanel = new JPanel();
		variablePanel.setLayout(new BoxLayout(variablePanel, BoxLayout.X_AXIS));
		variablePanel.add(new JLabel("Sort Points Based On  "));
		variablePanel.add(Box.createHorizontalGlue());
		variablePanel.add(variables);
		leftAlignPanel.add(variablePanel);
		
		//If the user has a custom label on how they want to describe this, show it
		customLabel = new JTextField("");
		customLabel.setMinimumSize(new Dimension(150,25));
		customLabel.setPreferredSize(new Dimension(150,25));
		customLabel.setMaximumSize(new Dimension(150,25));
		
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel,BoxLayout.X_AXIS));
		labelPanel.add(new JLabel("Custom Label : "));
		labelPanel.add(Box.createHorizontalStrut(25));
		labelPanel.add(Box.createHorizontalGlue());
		labelPanel.add(customLabel);
		leftAlignPanel.add(labelPanel);
		
		//Choose the color
		colorButton.setBackground(Color.MAGENTA);
		colorButton.setMinimumSize(new Dimension(25,25));
		colorButton.setPreferredSize(new Dimension(25,25));
		colorButton.setMaximumSize(new Dimension(25,25));
		
		colorButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// getMe() is used because this inside the listener refers to the listener, not the
				// dialog; the chooser opens over the dialog with the current color preselected.
				Color color = JColorChooser.showDialog(getMe(), "Select Line Properties", colorButton.getBackground());
				//Keep the old color if the chooser was cancelled
				if(color != null)
				{
					colorButton.setBackground(color);
				}
			}
		});
		
		//Panel to hold the color
		JPanel colorPanel = new JPanel();
		colorPanel.setLayout(new BoxLayout(colorPanel,BoxLayout.X_AXIS));
		colorPanel.add(new JLabel("Color"));
		colorPanel.add(Box.createHorizontalGlue());
		colorPanel.add(colorButton);
		leftAlignPanel.add(colorPanel);
		
		//finished with the label frame, now time to make the boxlayout for the center align panel
		leftAlignPanel.add(lockLine);
		
		//Make JPanel to middle align the options panel
		JPanel centerAlignPanel = new JPanel();
		centerAlignPanel.setLayout(new BoxLayout(centerAlignPanel,BoxLayout.Y_AXIS));
		centerAlignPanel.add(leftAlignPanel);
		centerAlignPanel.add(Box.createRigidArea(new Dimension(0,5)));
		// Uses this class's own Generate and Cancel panel.
		centerAlignPanel.add(getOptionsPanel());
		centerAlignPanel.add(Box.createRigidArea(new Dimension(0,5)));
		
		//Add everything together
		this.getContentPane().add(centerAlignPanel);
		
		//Put the window together
		this.pack();
		this.setVisible(true);
	}
	
	private JComponent getOptionsPanel()
	{
		//Generate button for creating the lines
		JButton generate = new JButton("Generate");
		generate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				//Make the line model
				LineModel lineModel = LineCalculation.calculateLine(glyphPanel, (String) variables.getSelectedItem(), colorButton.getBackground());
				// An empty text field leaves the label empty, so LineModel.getCustomLabel falls
				// back to the generated name.
				lineModel.setCustomLabel(customLabel.getText());
				lineModel.setFixLine(lockLine.isSelected());
				
				//Add the actor to the renderer
				glyphplotmodel.addLine(lineModel);
				// The visibility flag is set to match the actor being added to the renderer, and
				// it is what the line visibility table displays.
				lineModel.setVisibility(true);
				glyphplotmodel.getCanvas().GetRenderer().AddActor(lineModel.getActor());
				glyphplotmodel.getCanvas().Render();
				
				//Update listeners
				glyphplotmodel.updateListenersLineaddedOrRemoved();
				
				//Close the dialog
				dispose();
			}	
		});
		
		//Cancel button, does nothing except close the window
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		
		//Return the dialog with the options panel
		JComponent[] components = {generate,cancel};
		return(new HorizontalCenterLayoutPanel(components));
	}
	/**
	 * Returns the dialog itself so anonymous listeners can use it as a parent component.
	 */
	public JDialog getMe()
	{
		return(this);
	}
}
