/*
 * Side panel for a 2D histogram that lets the user choose the column shown on each axis and the
 * bin count; each change is pushed to the plot, which then recalculates and redraws.
 * applyDesignSpace fills the combo boxes and creates the shared mappingListener, so it is expected
 * to run before the sync methods. setMappingPaneltoModel copies the plot's state back into the
 * controls with the listeners detached, so syncing triggers no recalculation or log entry.
 * addAllVariablesToComboBox later appends columns that have appeared in the design space.
 */
package nddv.histogram.h2d;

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

import nddv.attractors.engine.VisualizationLogger;
import nddv.data.DesignSpace;
import nddv.gui.GUIControlSetSize;

/**
 *	This panel controls mapping of panel data.
 *
 */
public class Histogram2DControlsPanel extends JPanel {
	
	/**
	 * HistogramPanel this pane is controlling
	 */
	private Histogram2DPanel plot;

	// UI Elements
	private JComboBox xColumnChoice;
	private JComboBox yColumnChoice;
	private JSpinner binSpinner;
	/**
	 * One instance serves both combo boxes; it is null until applyDesignSpace runs.
	 */
	private ActionListener mappingListener;
	/**
	 * Kept in a field so modifyBinSpinner can detach and reattach this same instance.
	 */
	private ChangeListener binListener;

	
	public Histogram2DControlsPanel(Histogram2DPanel scatterplot) {	
		plot = scatterplot;
		
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
	
		xColumnChoice = new JComboBox();
		yColumnChoice = new JComboBox();
		
		
		constraints.weightx = 1;
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(5,5,5,5);
		panel.add(new JLabel("X-Axis"), constraints);
		constraints.gridy++;
		panel.add(xColumnChoice, constraints);
		constraints.gridy++;
		constraints.insets = new Insets(20,5,5,5);
		panel.add(new JLabel("Y-Axis"), constraints);
		constraints.gridy++;
		constraints.insets = new Insets(5,5,5,5);
		panel.add(yColumnChoice, constraints);
		
		// Range 5 to 50 in steps of 1. SpinnerNumberModel throws IllegalArgumentException when the
		// plot's current count lies outside that range, so the plot must start within it.
		binSpinner = new JSpinner(new SpinnerNumberModel(plot.getBinCount(), 5, 50, 1));
		final JFormattedTextField binSpinnerEditor = ((JSpinner.DefaultEditor) binSpinner.getEditor()).getTextField();

		GUIControlSetSize.setSizeofComponent(binSpinner, new Dimension(50, 25));
		constraints.gridy++;
		constraints.insets = new Insets(40,5,5,5);
		JPanel binSpinnerPanel = new JPanel();
		binSpinnerPanel.add(new JLabel("Bin Count"));
		binSpinnerPanel.add(binSpinner);
		panel.add(binSpinnerPanel, constraints);

		binListener = new ChangeListener () {
			public void stateChanged(ChangeEvent e) {
				// Converting through toString accepts whatever Number the model holds; a value of
				// 12 becomes int 12.
				int binCount = Integer.valueOf(binSpinner.getValue().toString()).intValue();
				// The new count is stored before recalculate, and redraw comes last so it shows
				// the recalculated bins.
				plot.setBinCount(binCount);
				plot.recalculate();
				plot.redraw();
			}
		};

		binSpinner.addChangeListener(binListener);
		
		JFormattedTextField editor = ((JSpinner.DefaultEditor) binSpinner.getEditor()).getTextField();
		// This listener only warns. The spinner's own formatter decides whether the typed text is
		// committed, and the dialog does not change the spinner's value.
		editor.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e){}
			public void focusLost(FocusEvent e){
				try{
					// Text that is not a whole number, such as abc or 12.5, lands in the catch and
					// shows the same message.
					int pointSize = Integer.parseInt(binSpinnerEditor.getText());
					if ((pointSize < 5) || (pointSize > 50))
						JOptionPane.showMessageDialog(plot, "Bin count must be between 5 and 50");
				} catch(Exception f){
					JOptionPane.showMessageDialog(plot, "Bin count must be between 5 and 50");
				}
			}
		});



		setLayout(new BorderLayout());
		
		// Placing the grid at NORTH keeps the controls at their preferred height at the top
		// instead of stretching them.
		add(panel, BorderLayout.NORTH);
		
		setBorder(BorderFactory.createTitledBorder("Mapping Options"));
	}
	
	/**
	 * Fills the combo boxes based on the plot's DesignSpace
	 */
	public void applyDesignSpace() {
		DesignSpace desSpace = plot.getDesignSpace();
		
		// Initialize the combo boxes
		for (int i = 0; i < desSpace.getDimension(); i++) {
			String title = desSpace.getColumn(i).getTitle();
			xColumnChoice.addItem(title);
			yColumnChoice.addItem(title);
		}

		// Add preference shading to both options lists
		xColumnChoice.addItem("Preference Shading");
		yColumnChoice.addItem("Preference Shading");

		// Makes the y axis default to the second entry. With a one-column design space, index 1 is
		// the Preference Shading entry.
		yColumnChoice.setSelectedIndex(1);
		
		// Add action listeners
		mappingListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// X Axis changed
				if (e.getSource() == xColumnChoice) {
					try {
						plot.setXColumn((String)xColumnChoice.getSelectedItem());
						plot.recalculate();
						plot.redraw();
					    VisualizationLogger.writeToLog("Histogram 2D x axis,"+(String)xColumnChoice.getSelectedItem());
					} catch (Exception f) {
						// When setXColumn or a later step throws, the remaining steps and the log
						// write are skipped and only the message is printed.
						System.out.println(f.getMessage());
					}
				}
				// Y Axis changed
				else if (e.getSource() == yColumnChoice){
					try {
						plot.setYColumn((String)yColumnChoice.getSelectedItem());
						plot.recalculate();
						plot.redraw();
						VisualizationLogger.writeToLog("Histogram 2D y axis,"
								+(String)yColumnChoice.getSelectedItem());
					} catch (Exception f) {
						System.out.println(f.getMessage());
					}
				}
			}
		};
		
		// Add listeners
		xColumnChoice.addActionListener(mappingListener);
		yColumnChoice.addActionListener(mappingListener);
	}
	
	/**
	 * Synchronizes the controls with the plot's current settings
	 */
	public void setMappingPaneltoModel(){
		modifyMappingField(xColumnChoice, plot.getXColumn(), mappingListener);
		modifyMappingField(yColumnChoice, plot.getYColumn(), mappingListener);
		modifyBinSpinner(binSpinner, plot.getBinCount(), binListener);
	}
	
	/**
	 * Removes the actionlistener, changes the selection and adds the listener again
	 * @param box
	 * @param value
	 */
	@SuppressWarnings({ "deprecation", "rawtypes" })
	private void modifyMappingField(JComboBox box, String value, ActionListener listener){
		// Detaching first keeps the programmatic selection from reaching mappingListener, so
		// syncing from the plot causes no recalculation, redraw or log line.
		try{
			box.removeActionListener(listener);
			box.setSelectedItem(value);
		}catch(Exception e){e.printStackTrace();}
		
		// This sits outside the try so the listener is reattached even when setSelectedItem
		// throws.
		box.addActionListener(listener);
	}
	
	/**
	 * Removes the changelistener, changes the value and adds the listener again
	 * @param spinner
	 * @param value
	 */
	@SuppressWarnings({ "deprecation", "unchecked" })
	private void modifyBinSpinner(JSpinner spinner, int value, ChangeListener listener){
		try{
			spinner.removeChangeListener(listener);
			// setValue fires a ChangeEvent; with binListener detached, it is not passed back to
			// plot.setBinCount.
			spinner.setValue(new Integer(value));
		}catch(Exception e){e.printStackTrace();}
		
		spinner.addChangeListener(listener);
	}
	
	/**
	 * Titles are checked only against the x box, which holds the same items as the y box because
	 * both are always filled together. Existing entries and selections stay in place, and columns
	 * no longer present are not removed.
	 */
	public void addAllVariablesToComboBox(){
		DesignSpace desSpace = plot.getDesignSpace();
		
		// Add all of the items currently in the combo boxes
		@SuppressWarnings("unchecked")
		Vector<String> boxItems = new Vector(xColumnChoice.getItemCount());
		for(int i = 0 ; i < xColumnChoice.getItemCount() ; i++){
			boxItems.add((String)xColumnChoice.getItemAt(i));
		}
		
		for(int i=0; i < desSpace.getDimension(); i++) {
			String title = desSpace.getColumn(i).getTitle();
			
			if(!boxItems.contains(title)){
				xColumnChoice.addItem(title);
				yColumnChoice.addItem(title);
			}
		}
	}
}
