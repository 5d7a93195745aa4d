/*
 * Builds the side panel that maps design-space columns and display settings of a CarpetPlot onto
 * its model. The constructor lays out labelled combo boxes and two spinners in a single
 * GridBagLayout column, and the spinner listeners write alpha and point size straight into
 * plot.getModel() and repaint. The combo boxes stay empty and inert until applyDesignSpace fills
 * them from the model's DesignSpace and attaches one shared ActionListener. setMappingPaneltoModel
 * copies model state back into the controls with the listeners detached, so the sync does not echo
 * into the model, and the remove methods drop optional controls from the layout.
 */
package nddv.carpetplot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.DesignSpace;
import nddv.data.columnData.BrushedByColumn;
import nddv.data.columnData.PreferenceColumn;
import nddv.gui.GUIControlSetSize;

public class CarpetPlotMappingPanel extends JPanel 
{
	/**
	 * Plot whose model every listener reads and writes; set once in the constructor and used by
	 * all later methods.
	 */
	private CarpetPlot plot; 
	
	private JComboBox x1ColumnChoice;
	private JComboBox x2ColumnChoice;
	private JComboBox yColumnChoice;
	
	private JComboBox colorChoice;
	private JComboBox sizeChoice;
	private JComboBox textChoice;

	private JSpinner transparency;
	private JSpinner pointSize;
	
	private JLabel textLabel; 
	private JLabel sizeLabel; 
	/**
	 * Shared by all six combo boxes and null until applyDesignSpace runs; kept as a field so
	 * modifyMappingField can detach and reattach the same instance.
	 */
	private ActionListener mappingListener;
	/**
	 * Kept as a field so modifyBinSpinner can detach it while the spinner is set from the model.
	 */
	private ChangeListener pointSizeListener;
	private ChangeListener transparencyListener;
	private JPanel overallPanel;
	private JLabel colorLabel;
	/**
	 * Wrapper panels pair each spinner with its label, so removeSizeControls and
	 * removeTransparenceControls can drop a whole group with one remove call.
	 */
	private JPanel sizeComponents;
	private JPanel transpComponents;
	
	public CarpetPlotMappingPanel(CarpetPlot carpetplot) 
	{
		plot=carpetplot;
		overallPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints(); 	
		
		x1ColumnChoice = new JComboBox();
		x2ColumnChoice = new JComboBox();
		yColumnChoice = new JComboBox();
		sizeChoice = new JComboBox();
		colorChoice = new JComboBox();
		textChoice=new JComboBox();
		

		// Every control goes into grid column 1, and gridy is advanced by one before each add, so
		// components stack in the order they are added; weightx 1 with fill BOTH stretches them to
		// the panel width.
		constraints.weightx = 1;
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(5, 5, 5, 5);
		
		overallPanel.add(new JLabel("X1-Axis"), constraints);
		constraints.gridy++;
		overallPanel.add(x1ColumnChoice,constraints);
		constraints.gridy++;
		// Label rows get a 20-pixel top inset to separate the groups, then the insets go back to 5
		// for the combo box under the label.
		constraints.insets = new Insets(20, 5, 5, 5);
		overallPanel.add(new JLabel("X2-Axis"), constraints);
		constraints.gridy++;
		constraints.insets = new Insets(5, 5, 5, 5);
		overallPanel.add(x2ColumnChoice,constraints);
		constraints.gridy++;
		constraints.insets = new Insets(20, 5, 5, 5);
		overallPanel.add(new JLabel("Y-Axis"), constraints);
		constraints.gridy++;
		constraints.insets = new Insets(5, 5, 5, 5);
		overallPanel.add(yColumnChoice,constraints);
		constraints.gridy++;
		constraints.insets = new Insets(20, 5, 5, 5);
		sizeLabel=new JLabel("Size");
		overallPanel.add(sizeLabel, constraints);
		constraints.gridy++;
		constraints.insets = new Insets(5, 5, 5, 5);
		overallPanel.add(sizeChoice,constraints);
		constraints.gridy++;
		constraints.insets = new Insets(20, 5, 5, 5);
		colorLabel=new JLabel("Color");
		overallPanel.add(colorLabel, constraints);
		constraints.gridy++;
		constraints.insets = new Insets(5, 5, 5, 5);
		overallPanel.add(colorChoice,constraints);

		constraints.gridy++;
		constraints.insets = new Insets(20, 5, 5, 5);
		textLabel=new JLabel("Text");
		overallPanel.add(textLabel, constraints);
		constraints.gridy++;
		constraints.insets = new Insets(5, 5, 5, 5);
		overallPanel.add(textChoice,constraints);
		// Starts fully opaque at 1.0 and steps by 0.1 between 0.1 and 1.0, so the arrows never
		// produce an alpha of zero.
		transparency = new JSpinner(new SpinnerNumberModel(1.0d, 0.1, 1.0, 0.1));	
		// The raw editor text is kept for the focus-lost check, because it can hold input that the
		// spinner model never accepted.
		final JFormattedTextField transparencyEditor = ((JSpinner.DefaultEditor) transparency.getEditor()).getTextField();
		GUIControlSetSize.setSizeofComponent(transparency, new Dimension(50,25));
		constraints.gridy++;
		// A 40-pixel top inset sets the spinner rows apart from the mapping combo boxes above
		// them.
		constraints.insets = new Insets(40, 5, 5, 5);
		transpComponents=new JPanel();
		transpComponents.add(new JLabel("Transparency"));
		transpComponents.add(transparency);
		overallPanel.add(transpComponents, constraints);
		
		/**
		 * Adding a change listener to the transparency spinner to redraw the plot when you change the value
		 */
		transparencyListener=new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// The number model holds a Double; going through toString and Float.valueOf yields
				// the float the model takes, e.g. 0.7 becomes 0.7f.
				float alpha=Float.valueOf(transparency.getValue().toString()).floatValue();
				plot.getModel().setAlpha(alpha);
				plot.repaint();
			}
		};
		transparency.addChangeListener(transparencyListener);
		JFormattedTextField teditor = ((JSpinner.DefaultEditor) transparency.getEditor()).getTextField();
		teditor.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e) {}
			// Only warns the user: nothing is written to the model here, so the dialog is the only
			// effect of bad input.
			public void focusLost(FocusEvent e) {
				try {
					float alpha = Float.parseFloat(transparencyEditor.getText());
					if (alpha<0 || alpha>1) {
						JOptionPane.showMessageDialog(plot, "Transparency must be between 0 and 1");
					}
				} catch (Exception f) {
					JOptionPane.showMessageDialog(plot, "Transparency must be between 0 and 1");
				}
			}
		});
		/**
		 * Adding a change listener to the point size spinner to redraw the plot when you change the value
		 */
		pointSize = new JSpinner(new SpinnerNumberModel(plot.getModel().getPointSize(), 1, 50, 1));	
		final JFormattedTextField pointSizeEditor = ((JSpinner.DefaultEditor) pointSize.getEditor()).getTextField();
		GUIControlSetSize.setSizeofComponent(pointSize, new Dimension(50,25));
		constraints.gridy++;
		constraints.insets = new Insets(40, 5, 5, 5);
		sizeComponents=new JPanel();
		sizeComponents.add(new JLabel("Point Size"));
		sizeComponents.add(pointSize);
		overallPanel.add(sizeComponents, constraints);
		pointSizeListener=new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Converts the spinner's Integer through its string form into the int the model
				// takes.
				int point=Integer.valueOf(pointSize.getValue().toString()).intValue();
				plot.getModel().setPointSize(point);
				plot.repaint();
			}
		};
		pointSize.addChangeListener(pointSizeListener);
		JFormattedTextField editor = ((JSpinner.DefaultEditor) pointSize.getEditor()).getTextField();
		editor.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e) {}
			public void focusLost(FocusEvent e) {
				try {
					// This local pointSize shadows the spinner field, so inside this method the
					// name refers only to the parsed number.
					int pointSize = Integer.parseInt(pointSizeEditor.getText());
					if (pointSize<1 || pointSize>50) {
						JOptionPane.showMessageDialog(plot, "Point size must be between 1 and 50");
					}
				} catch (Exception f) {
					JOptionPane.showMessageDialog(plot, "Point size must be between 1 and 50");
				}
			}
		});
		// Placing the grid at NORTH of a BorderLayout keeps it at its preferred height at the top
		// instead of spreading rows over the panel's full height.
		setLayout(new BorderLayout());
		add(overallPanel,BorderLayout.NORTH);
		this.setBorder(BorderFactory.createTitledBorder("Mapping Options"));
	}
			
	/**
	 * Fills every combo box, then registers mappingListener. The items are added before the
	 * listener exists, so filling fires nothing into the model. Each call appends the titles again
	 * and adds the listener once more.
	 */
	public void applyDesignSpace() 
	{
		DesignSpace desSpace=plot.getModel().getDesignSpace();
			
		// Add the items to the combo-boxes
		for(int i=0;i<desSpace.getDimension();i++) 
		{
			String title=desSpace.getColumn(i).getTitle();
			x1ColumnChoice.addItem(title);
			x2ColumnChoice.addItem(title);
			yColumnChoice.addItem(title);
			sizeChoice.addItem(title);
			colorChoice.addItem(title);
			textChoice.addItem(title);
		}
		/**
		 * Add the preference shading entry to the axis choices and
		 * select the second and third column for the X2 and Y axes
		 */
		x1ColumnChoice.addItem("Preference Shading");
		x2ColumnChoice.addItem("Preference Shading");
		x2ColumnChoice.setSelectedIndex(1);
		yColumnChoice.addItem("Preference Shading");
		yColumnChoice.setSelectedIndex(2);
		colorChoice.addItem("Constant");
		colorChoice.addItem("Preference Shading");
		colorChoice.addItem("Pseudo Data");
		// Feasibility is offered only when the design space reports it has such data.
		if (desSpace.containsFeasibility())
			colorChoice.addItem("Feasibility");
		// These default selections are made before the listener is attached, so they do not reach
		// the model.
		colorChoice.setSelectedItem("Constant");
		//add items to the size choice
		sizeChoice.addItem("Constant");
		sizeChoice.addItem("Preference Shading");
		sizeChoice.addItem("Pseudo Data");
		sizeChoice.setSelectedItem("Constant");
		//add items to the text choice
		textChoice.addItem("Constant");
		textChoice.addItem("Preference Shading");
		if (desSpace.containsFeasibility())
			textChoice.addItem("Feasibility");
		textChoice.setSelectedItem("Constant");
		
		
		
		/*
		 * On a new selection the chosen title is looked up as a column of the design space
		 * and set in the model. If that lookup fails, the exception is caught and the item
		 * is compared to the preference and brushed-by shading entries instead.
		 */
		mappingListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) 
			{
				CarpetPlotModel model = plot.getModel();
				DesignSpace ds = model.getDesignSpace();
				if (e.getSource() == x1ColumnChoice) 
				{
					try
					{
						model.setColumnX1(ds.getColumn((String)x1ColumnChoice.getSelectedItem()));
						// plotMappingChanged runs before repaint in every branch, so the repaint
						// sees the updated mapping.
						plot.plotMappingChanged();
						plot.repaint();
					}
					catch(Exception f)
					{
						try
						{
							if(((String)x1ColumnChoice.getSelectedItem()).equals("Preference Shading"))
							{
								// Each selection builds a new PreferenceColumn over the current
								// design space rather than reusing an earlier one.
								model.setColumnX1( new PreferenceColumn(model.getDesignSpace()));
								plot.plotMappingChanged();
								plot.repaint();
							}
							else if(((String)x1ColumnChoice.getSelectedItem()).equals("BrushedBy Shading"))
							{
								model.setColumnX1(new BrushedByColumn(model.getDesignSpace()));
								plot.plotMappingChanged();
								plot.repaint();
							}
							else
							{
								f.printStackTrace();
							}
								
								
						}
						catch(Exception g)
						{
							g.printStackTrace();
						}
						
					}
				}
				else if (e.getSource() == x2ColumnChoice) 
				{
					try
					{
						model.setColumnX2(ds.getColumn((String)x2ColumnChoice.getSelectedItem()));
						plot.plotMappingChanged();
						plot.repaint();
					}
					catch(Exception f)
					{
						try
						{
							if(((String)x2ColumnChoice.getSelectedItem()).equals("Preference Shading"))
							{
								model.setColumnX2( new PreferenceColumn(model.getDesignSpace()));
								plot.plotMappingChanged();
								plot.repaint();
							}
							else if(((String)x2ColumnChoice.getSelectedItem()).equals("BrushedBy Shading"))
							{
								model.setColumnX2(new BrushedByColumn(model.getDesignSpace()));
								plot.plotMappingChanged();
								plot.repaint();
							}
							else
							{
								f.printStackTrace();
							}
								
								
						}
						catch(Exception g)
						{
							g.printStackTrace();
						}
						
					}
				}
				else if (e.getSource() == yColumnChoice) 
				{
					try
					{
						model.setColumnY(ds.getColumn((String)yColumnChoice.getSelectedItem()));
						plot.plotMappingChanged();
						plot.repaint();
					}
					catch(Exception f)
					{
						try
						{
							if(((String)yColumnChoice.getSelectedItem()).equals("Preference Shading"))
							{
								model.setColumnY( new PreferenceColumn(model.getDesignSpace()));
								plot.plotMappingChanged();
								plot.repaint();
							}
							else if(((String)yColumnChoice.getSelectedItem()).equals("BrushedBy Shading"))
							{
								model.setColumnY(new BrushedByColumn(model.getDesignSpace()));
								plot.plotMappingChanged();
								plot.repaint();
							}
							else
							{
								f.printStackTrace();
							}
								
								
						}
						catch(Exception g)
						{
							g.printStackTrace();
						}
						
					}
				}
				else if (e.getSource() == colorChoice) 
				{
					try
					{
						// Color, size and text pass the selected string itself to the model,
						// whether it is a column title or a fixed entry such as "Constant". A
						// failure is only printed, and the plot is not refreshed.
						model.setShadingVariable((String)colorChoice.getSelectedItem());
						plot.plotMappingChanged();
						plot.repaint();
						
					}
					catch(Exception f)
					{
						
						System.out.println(f.getMessage());
					}
				}
				else if (e.getSource() == sizeChoice) 
				{
					try
					{
						model.setSizeVariable((String)sizeChoice.getSelectedItem());
						plot.plotMappingChanged();
						plot.repaint();
						
					}
					catch(Exception f)
					{
						
						System.out.println(f.getMessage());
					}
				}
				else if (e.getSource() == textChoice) 
				{
					try
					{
						model.setTextVariable((String)textChoice.getSelectedItem());
						plot.plotMappingChanged();
						plot.repaint();
						
					}
					catch(Exception f)
					{
						
						System.out.println(f.getMessage());
					}
				}		
			}
		}; 
		// One listener serves all six boxes; the source comparison inside picks which model setter
		// runs.
		x1ColumnChoice.addActionListener(mappingListener);
		x2ColumnChoice.addActionListener(mappingListener);
		yColumnChoice.addActionListener(mappingListener);
		sizeChoice.addActionListener(mappingListener);
		colorChoice.addActionListener(mappingListener);
		textChoice.addActionListener(mappingListener);
		
	}
		
		/*
		 * Updates the mapping controls to match the current model settings
		 */
		public void setMappingPaneltoModel()
		{
			 // Only the three axes, color and text are synced; the size box and the transparency
			 // spinner keep whatever they show. A title that is not in a box's list leaves that
			 // box's selection unchanged.
			 modifyMappingField(x1ColumnChoice,plot.getModel().getColumnX1().getTitle(), mappingListener);
			 modifyMappingField(x2ColumnChoice,plot.getModel().getColumnX2().getTitle(),mappingListener);
			 modifyMappingField(yColumnChoice,plot.getModel().getColumnY().getTitle(),mappingListener);
			 modifyMappingField(colorChoice, plot.getModel().getShadingVariable(), mappingListener);
			 modifyMappingField(textChoice, plot.getModel().getTextVariable(), mappingListener);
			 modifyBinSpinner(pointSize, plot.getModel().getPointSize(), pointSizeListener);
			
		}					
		
		/**
		 * This method changes the mapping field. The problem is that when setting a new 
		 * value also the corresponding actionListener gets called. To avoid this the 
		 * listener is removed from the selection box while the value is set and 
		 * added again afterwards.
		 */
		private void modifyMappingField(JComboBox box, String value,ActionListener listener) {
			try {
				box.removeActionListener(listener);
				box.setSelectedItem(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The re-add sits after the try, so the listener is attached again even if setting the
			// value throws.
			box.addActionListener(listener);
		}


		/**
		 * Same detach, set and reattach as modifyMappingField, so setting the spinner from the
		 * model does not write the value back into the model.
		 */
		private void modifyBinSpinner(JSpinner spinner, int value,ChangeListener listener) {
			try {
				spinner.removeChangeListener(listener);		
				// Boxed as an Integer to match the integer number model created in the
				// constructor.
				spinner.setValue(new Integer(value));
			} catch (Exception e) {
				e.printStackTrace();
			}
			spinner.addChangeListener(listener);
		}
	
	/**
	 * the following are methods for removing certain
	 * controls, when needed, i.e. once a type of plot does 
	 * not have shading/coloring or is not specifically needed.
	 */
		
		public void removeColorControls() {
			// The text label and combo box go out together with the color controls.
			overallPanel.remove(colorLabel);
			overallPanel.remove(colorChoice);
			overallPanel.remove(textLabel);
			overallPanel.remove(textChoice);
		}

		
		public void removeSizeControls(){
			
			// Removes only the point-size spinner group; the size combo box is removed by
			// removeSizeBoxControls.
			overallPanel.remove(sizeComponents);
		}	
		
		public void removeSizeBoxControls() 
		{
			overallPanel.remove(sizeChoice); 
			overallPanel.remove(sizeLabel);
		}
		
		public void removeTransparenceControls() 
		{
			overallPanel.remove(transpComponents);
		}		
		
		
		
		/**
		 * This method puts the titles of the design space columns that are
		 * not yet listed into the mapping comboboxes.
		 */
		
		public void addAllVariablesToComboBox() 
		{
			// The items of x1 serve as the reference list, and any column title missing from it is
			// appended to all six boxes. For example, if x1 holds A, B and Preference Shading and
			// the design space now has A, B and D, then D is added after the fixed entries. A
			// second call adds nothing.
			DesignSpace desSpace=plot.getModel().getDesignSpace();
			// A copy of the current x1 items, used for the contains lookups in the loop below.
			Vector<String> boxItems=new Vector<String>(x1ColumnChoice.getItemCount());
			
			for(int i=0;i<x1ColumnChoice.getItemCount();i++)
				boxItems.add((String) x1ColumnChoice.getItemAt(i));
			
			for(int i=0;i<desSpace.getDimension();i++)
			{
				String title=desSpace.getColumn(i).getTitle();
				if(!boxItems.contains(title))
				{
					x1ColumnChoice.addItem(title);
					x2ColumnChoice.addItem(title);
					yColumnChoice.addItem(title);
					colorChoice.addItem(title);
					textChoice.addItem(title);
					sizeChoice.addItem(title);
				}
			}
		}


		public JComboBox getTextChoice() {
			return textChoice;
		}


		public void setTextChoice(JComboBox textChoice) {
			// Only the field changes; the box already placed in overallPanel and its registered
			// listener stay as they were.
			this.textChoice = textChoice;
		}

	}
