/*
 * Edits a scatter plot's model through a modal dialog with three tabs. The constructor copies the
 * model's current labels, ranges, grid counts, precision, point size, shading choice and four
 * colors into Swing fields and lays them out. It then blocks on setVisible until the dialog
 * closes. Edits stay in the fields until OK, when actionPerformed parses them, writes every value
 * back to the model in one pass and repaints the plot. Cancel only disposes the dialog, so the
 * model is left untouched.
 */
package nddv.scatter;

import edu.raltetro.arl.gui.JTextFieldFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Provides the interface for configuring a <code>ScatterPlot</code> object
 * with a User Interface.  This interface allows you to set X and Y dimension
 * names and ranges as well as other aesthetic properties of the
 * <code>ScatterPlot</code> object.
 * 
 */
public class ScatterPropertiesDialog extends JDialog implements ActionListener 
{
	private JTextField xAxisLabel;
	private JTextField yAxisLabel;
	private JTextField plotTitle;
	private JTextField minimumX;
	private JTextField maximumX;
	private JTextField minimumY;
	private JTextField maximumY;
	private JTextField gridX;
	private JTextField gridY;
	private JSpinner   precisionSpinner;
	
	private JTextField pointSize;
	private JComboBox  shadingVariable;
	private JButton    constantColorButton;
	private JButton    excludedColorButton;
	private JButton    backgroundColorButton;
	private JButton    selectedColorButton;
	
	private JButton    okButton;
	private JButton    cancelButton;
	
	/**
	 * The plot is the component that is repainted after OK and the one the dialog is centered on.
	 * The model is read once while the fields are built and written only when OK is pressed.
	 */
	private ScatterPlot      plot;
	private ScatterPlotModel model;

	/**
	 * Creates and shows the modal configuration dialog for the given plot.
	 */
	public ScatterPropertiesDialog(ScatterPlot plot) throws HeadlessException
	{
		// The owner frame comes from the model rather than from the plot.
		super(plot.getModel().getParentFrame());
		this.plot = plot;
		this.model = plot.getModel();
		
		this.setTitle("Scatter Plot Configuration");
		
		// The components must exist before layoutComponents adds them, and both steps must run
		// before pack sizes the dialog to their preferred sizes.
		this.initializeComponents();
		this.layoutComponents();
		
		this.pack();
		
		this.setLocationRelativeTo(this.plot);
		// Modality is set before setVisible, so setVisible blocks here until actionPerformed calls
		// dispose. The constructor therefore returns only after the user has closed the dialog.
		this.setModal(true);
		this.setVisible(true);
	}
	
	/**
	 * Initialize the components in this panel.
	 */
	private void initializeComponents()
	{
		/* Name Components */
		this.xAxisLabel = new JTextField(model.getLabelX());
		this.yAxisLabel = new JTextField(model.getLabelY());
		this.plotTitle  = new JTextField(model.getTitle());
		
		/* Range Components */
		this.minimumX = new JTextField();
		// The filtering document is installed before setText because setDocument replaces the
		// field's content, so text set earlier would be lost. The float becomes text by string
		// concatenation, so 9000f shows as "9000.0", -5f as "-5.0" and 1e8f as "1.0E8", which the
		// filter's character set allows.
		this.minimumX.setDocument(new JTextFieldFilter("0123456789.-Ee"));
		this.minimumX.setText(model.getMinX() + "");
		
		this.maximumX = new JTextField();
		this.maximumX.setDocument(new JTextFieldFilter("0123456789.-Ee"));
		this.maximumX.setText(model.getMaxX() + "");
		
		this.minimumY = new JTextField();
		this.minimumY.setDocument(new JTextFieldFilter("0123456789.-Ee"));
		this.minimumY.setText(model.getMinY() + "");
		
		this.maximumY = new JTextField();
		this.maximumY.setDocument(new JTextFieldFilter("0123456789.-Ee"));
		this.maximumY.setText(model.getMaxY() + "");
		
		this.gridX = new JTextField();
		// Grid counts are read back with Integer.parseInt, so this filter is built without the
		// period that the range fields allow.
		this.gridX.setDocument(new JTextFieldFilter("0123456789"));
		this.gridX.setText(model.getGridCountX() + "");
		
		this.gridY = new JTextField();
		this.gridY.setDocument(new JTextFieldFilter("0123456789"));
		this.gridY.setText(model.getGridCountY() + "");
		
		// The spinner model starts at 2 and ranges from 0 to 5 in steps of 1, and then takes the
		// model's X precision. Only the X value is shown, and on OK the one value is written to
		// both axes.
		this.precisionSpinner = new JSpinner(new SpinnerNumberModel(2, 0, 5, 1));
		this.precisionSpinner.setValue(new Integer(model.getPrecisionX()));
		
		/* Properties Components */
		this.pointSize = new JTextField();
		this.pointSize.setDocument(new JTextFieldFilter("0123456789"));
		this.pointSize.setText(model.getPointSize() + "");
		
		// The entries are the design space titles followed by the two literal choices "Constant"
		// and "Preference Shading". If the model's shading variable matches none of them, this
		// non-editable combo keeps its first entry selected.
		this.shadingVariable = new JComboBox(model.getDesignSpace().getTitles());
	    this.shadingVariable.addItem("Constant");
	    this.shadingVariable.addItem("Preference Shading");
	    this.shadingVariable.setSelectedItem(model.getShadingVariable());
	    
	    // Each color button acts as a swatch. Its single-space label is painted in the same color
	    // as the background, so it is invisible, and the foreground doubles as the stored choice
	    // that actionPerformed reads on OK. Focus painting is off so that no focus rectangle is
	    // drawn over the swatch.
	    this.constantColorButton = new JButton(" ");
	    this.constantColorButton.setBackground(model.getVisibleColor());
	    this.constantColorButton.setForeground(model.getVisibleColor());
	    this.constantColorButton.setFocusPainted(false);
	    this.constantColorButton.addActionListener(new ActionListener()
	    { public void actionPerformed(ActionEvent e)
	      {   Color color = JColorChooser.showDialog(ScatterPropertiesDialog.this.constantColorButton,
							 "Choose a Color",
							 ScatterPropertiesDialog.this.constantColorButton.getBackground());
	  	      // showDialog returns null when the chooser is cancelled, and the previous color is
	  	      // kept.
	  	      if(color != null) {
	  	        ScatterPropertiesDialog.this.constantColorButton.setBackground(color);
	  	        ScatterPropertiesDialog.this.constantColorButton.setForeground(color);
	  	      }
	  	    }
	    });
	    
	    // This follows the same swatch pattern as the constant color button, seeded from the
	    // model's excluded color.
	    this.excludedColorButton = new JButton(" ");
	    this.excludedColorButton.setBackground(model.getExcludedColor());
	    this.excludedColorButton.setForeground(model.getExcludedColor());
	    this.excludedColorButton.setFocusPainted(false);
	    this.excludedColorButton.addActionListener(new ActionListener()
	    { public void actionPerformed(ActionEvent e)
	      {   Color color = JColorChooser.showDialog(ScatterPropertiesDialog.this.excludedColorButton,
							 "Choose a Color",
							 ScatterPropertiesDialog.this.excludedColorButton.getBackground());
	  	      if(color != null) {
	  	        ScatterPropertiesDialog.this.excludedColorButton.setBackground(color);
	  	        ScatterPropertiesDialog.this.excludedColorButton.setForeground(color);
	  	      }
	  	    }
	    });
	    
	    // This is the same swatch pattern, seeded from the model's background color.
	    this.backgroundColorButton = new JButton(" ");
	    this.backgroundColorButton.setBackground(model.getBackgroundColor());
	    this.backgroundColorButton.setForeground(model.getBackgroundColor());
	    this.backgroundColorButton.setFocusPainted(false);
	    this.backgroundColorButton.addActionListener(new ActionListener()
	    { public void actionPerformed(ActionEvent e)
	      {   Color color = JColorChooser.showDialog(ScatterPropertiesDialog.this.backgroundColorButton,
							 "Choose a Color",
							 ScatterPropertiesDialog.this.backgroundColorButton.getBackground());
	  	      if(color != null) {
	  	        ScatterPropertiesDialog.this.backgroundColorButton.setBackground(color);
	  	        ScatterPropertiesDialog.this.backgroundColorButton.setForeground(color);
	  	      }
	  	    }
	    });
	    
	    // This is the same swatch pattern, seeded from the model's selected color.
	    this.selectedColorButton = new JButton(" ");
	    this.selectedColorButton.setBackground(model.getSelectedColor());
	    this.selectedColorButton.setForeground(model.getSelectedColor());
	    this.selectedColorButton.setFocusPainted(false);
	    this.selectedColorButton.addActionListener(new ActionListener()
	    { public void actionPerformed(ActionEvent e)
	      {   Color color = JColorChooser.showDialog(ScatterPropertiesDialog.this.selectedColorButton,
							 "Choose a Color",
							 ScatterPropertiesDialog.this.selectedColorButton.getBackground());
	  	      if(color != null) {
	  	        ScatterPropertiesDialog.this.selectedColorButton.setBackground(color);
	  	        ScatterPropertiesDialog.this.selectedColorButton.setForeground(color);
	  	      }
	  	    }
	    });
	    
	    /* Generic Buttons */
	    this.okButton = new JButton("OK");
	    this.okButton.addActionListener(this);
	    this.cancelButton = new JButton("Cancel");
	    this.cancelButton.addActionListener(this);
	}
	
	/**
	 * Layout the components on this dialog
	 */
	private void layoutComponents()
	{
		JPanel root = new JPanel(new BorderLayout());
		this.getContentPane().add(root);
		
		JPanel southPanel = new JPanel(new FlowLayout());
		southPanel.add(this.okButton);
		southPanel.add(this.cancelButton);
		root.add(southPanel, BorderLayout.SOUTH);
		
		JPanel labelPanel = new JPanel(new GridBagLayout());
		// One GridBagConstraints object is reused for every cell of all three panels.
		// GridBagLayout copies the constraints when a component is added, so later changes to the
		// object don't move cells already placed. The insets, anchor and fill set here carry over
		// to every row.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.insets = new Insets(5,5,5,5);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill   = GridBagConstraints.HORIZONTAL;
		// Each row puts a label in column 1 with weight 0.4 and its editor in column 2 with weight
		// 0.6, so extra width is split 40:60 between them.
		constraints.weightx = 0.4;
		labelPanel.add(new JLabel("Plot Title"), constraints);
		constraints.weightx = 0.6;
		constraints.gridx   = 2;
		labelPanel.add(this.plotTitle, constraints);
		constraints.gridy++;
		constraints.gridx = 1;
		constraints.weightx = 0.4;
		labelPanel.add(new JLabel("X-Axis Label"), constraints);
		constraints.gridx = 2;
		constraints.weightx = 0.6;
		labelPanel.add(this.xAxisLabel, constraints);
		constraints.gridy++;
		constraints.gridx = 1;
		constraints.weightx = 0.4;
		labelPanel.add(new JLabel("Y-Axis Label"), constraints);
		constraints.gridx = 2;
		constraints.weightx = 0.6;
		labelPanel.add(this.yAxisLabel, constraints);
		
		JPanel rangePanel = new JPanel(new GridBagLayout());
		// gridy restarts at 1 for the new panel. gridx and weightx are set again because the last
		// cell of the previous panel left them at column 2 and 0.6.
		constraints.gridy = 1;
		constraints.weightx = 0.4;
		constraints.gridx = 1;
		rangePanel.add(new JLabel("Min X"), constraints);
		constraints.gridx = 2;
		constraints.weightx = 0.6;
		rangePanel.add(this.minimumX, constraints);
		constraints.gridy++;
		constraints.gridx = 1;
		constraints.weightx = 0.4;
		rangePanel.add(new JLabel("Max X"), constraints);
		constraints.gridx = 2;
		constraints.weightx = 0.6;
		rangePanel.add(this.maximumX, constraints);
		constraints.gridy++;
		constraints.gridx = 1;
		constraints.weightx = 0.4;
		rangePanel.add(new JLabel("Min Y"), constraints);
		constraints.gridx = 2;
		constraints.weightx = 0.6;
		rangePanel.add(this.minimumY, constraints);
		constraints.gridy++;
		constraints.gridx = 1;
		constraints.weightx = 0.4;
		rangePanel.add(new JLabel("Max Y"), constraints);
		constraints.gridx = 2;
		constraints.weightx = 0.6;
		rangePanel.add(this.maximumY, constraints);
		constraints.gridy++;
		constraints.gridx = 1;
		constraints.weightx = 0.4;
		rangePanel.add(new JLabel("Grid X"), constraints);
		constraints.gridx = 2;
		constraints.weightx = 0.6;
		rangePanel.add(this.gridX, constraints);
		constraints.gridy++;
		constraints.gridx = 1;
		constraints.weightx = 0.4;
		rangePanel.add(new JLabel("Grid Y"), constraints);
		constraints.gridx = 2;
		constraints.weightx = 0.6;
		rangePanel.add(this.gridY, constraints);
		constraints.gridy++;
		constraints.gridx = 1;
		constraints.weightx = 0.4;
		rangePanel.add(new JLabel("Precision"), constraints);
		constraints.gridx = 2;
		constraints.weightx = 0.6;
		rangePanel.add(this.precisionSpinner, constraints);
		
		
		JPanel coloringPanel = new JPanel(new GridBagLayout());
		// The rows of the properties panel are numbered from 1 again, in the same label and editor
		// pattern.
		constraints.gridy = 1;
		constraints.weightx = 0.4;
		constraints.gridx = 1;
		coloringPanel.add(new JLabel("Point Size"), constraints);
		constraints.gridx = 2;
		constraints.weightx = 0.6;
		coloringPanel.add(this.pointSize, constraints);
		constraints.gridy++;
		constraints.gridx = 1;
		constraints.weightx = 0.4;
		coloringPanel.add(new JLabel("Color Shading"), constraints);
		constraints.gridx = 2;
		constraints.weightx = 0.6;
		coloringPanel.add(this.shadingVariable, constraints);
		constraints.gridy++;
		constraints.gridx = 1;
		constraints.weightx = 0.4;
		coloringPanel.add(new JLabel("Constant Color"), constraints);
		constraints.gridx = 2;
		constraints.weightx = 0.6;
		coloringPanel.add(this.constantColorButton, constraints);
		constraints.gridy++;
		constraints.gridx = 1;
		constraints.weightx = 0.4;
		coloringPanel.add(new JLabel("Excluded Color"), constraints);
		constraints.gridx = 2;
		constraints.weightx = 0.6;
		coloringPanel.add(this.excludedColorButton, constraints);
		constraints.gridy++;
		constraints.gridx = 1;
		constraints.weightx = 0.4;
		coloringPanel.add(new JLabel("Background Color"), constraints);
		constraints.gridx = 2;
		constraints.weightx = 0.6;
		coloringPanel.add(this.backgroundColorButton, constraints);
		constraints.gridy++;
		constraints.gridx = 1;
		constraints.weightx = 0.4;
		coloringPanel.add(new JLabel("Selected Color"), constraints);
		constraints.weightx = 0.6;
		constraints.gridx = 2;
		coloringPanel.add(this.selectedColorButton, constraints);

		
		// The tabs fill the center of the root panel, above the OK and Cancel row placed in the
		// south.
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Labeling", labelPanel);
		tabbedPane.addTab("Range", rangePanel);
		tabbedPane.addTab("Properties", coloringPanel);
		root.add(tabbedPane, BorderLayout.CENTER); 
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Any source other than OK skips the model writes and only disposes the dialog.
		if(e.getSource() == this.okButton)
		{
			// The filter keeps other letters out, but a field that is empty, holds only "." or holds
			// two periods makes parseFloat throw NumberFormatException, and Integer.parseInt throws
			// in the same way on an empty field or a digit string beyond the int range. Every number
			// is parsed before the first setter, so a bad entry is reported and the model and the
			// open dialog are left as they were.
			float minX, maxX, minY, maxY;
			int gridCountX, gridCountY, pointSize;
			try
			{
				minX = Float.parseFloat(this.minimumX.getText());
				maxX = Float.parseFloat(this.maximumX.getText());
				minY = Float.parseFloat(this.minimumY.getText());
				maxY = Float.parseFloat(this.maximumY.getText());
				gridCountX = Integer.parseInt(this.gridX.getText());
				gridCountY = Integer.parseInt(this.gridY.getText());
				pointSize = Integer.parseInt(this.pointSize.getText());
			}
			catch(NumberFormatException ex)
			{
				JOptionPane.showMessageDialog(this, "Range, grid and point size fields must hold numbers");
				return;
			}
			
			this.model.setLabelX(this.xAxisLabel.getText());
			this.model.setLabelY(this.yAxisLabel.getText());
			this.model.setTitle(this.plotTitle.getText());
			
			this.model.setMinX(minX);
			this.model.setMaxX(maxX);
			this.model.setMinY(minY);
			this.model.setMaxY(maxY);
			
			this.model.setGridCountX(gridCountX);
			this.model.setGridCountY(gridCountY);
			
			// A SpinnerNumberModel built from int arguments produces Integer values, so this cast
			// holds. The single spinner value sets the precision of both axes.
			int precision = ((Integer)this.precisionSpinner.getValue()).intValue();
			this.model.setPrecisionX(precision);
			this.model.setPrecisionY(precision);
			
			this.model.setPointSize(pointSize);
			
			// The selected entry is passed on unchanged, so choosing "Constant" or "Preference
			// Shading" hands that literal text to the model.
			this.model.setShadingVariable(
					(String)this.shadingVariable.getSelectedItem());
			
			// Colors are read from the foreground, which each swatch keeps equal to its
			// background.
			this.model.setVisibleColor(this.constantColorButton.getForeground());
		    this.model.setSelectedColor(this.selectedColorButton.getForeground());
		    this.model.setExcludedColor(this.excludedColorButton.getForeground());
		    this.model.setBackgroundColor(this.backgroundColorButton.getForeground());
		    
			// The repaint comes after every setter, so the plot redraws with all changes applied.
			this.plot.repaint();
		}
		
		// dispose closes the modal dialog, which also lets the constructor's blocked setVisible
		// call return.
		this.dispose();
	}

}
