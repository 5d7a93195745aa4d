/*
 * Builds the engine options pane as a vertical stack of titled sections: the ATSV update interval,
 * cached-data export and delete, a clear-ATSV-data button, a logger box, and the radial basis
 * function settings. Some controls act at once through the model or session objects: the interval
 * spinner writes into the model, and the buttons trigger clears and deletes. The RBF controls only
 * hold state, which other code reads later through the public getters. The sampler panels call
 * setUpdateInterval after a run to bring the spinner back in line with the model.
 */
package nddv.attractors.engine.panels;

import engine.analysiscodelinks.ExcelLinkBackupWriter;
import engine.model.DataBackup;
import engine.model.EngineModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.gui.GUIControlSetSize;

public class OptionsPanel extends JPanel{

	/**
	 * Shared engine model: the interval spinner reads its start value from it and writes changes
	 * back, and the Clear button fires its ATSV clear notification through it.
	 */
	private EngineModel model;
	/**
	 * Common size for both spinners, the update interval and the pseudo-run count.
	 */
	private final Dimension spinnerSize = new Dimension(75, 25);
	//GUI components
	private JSpinner updateSpinner;
	private JCheckBox calculateMetric;
	/**
	 * Shows kernel names to the user; combomap turns each name into the kernel index as a numeric
	 * string, which getRBFKernelIndex parses.
	 */
	private JComboBox<Object> combobox;
	private Map<Object,String> combomap;
	private JSpinner rbfSpinner;
	private File ASDELogFile;
	
	/**
	 * Every section is built in the constructor, so all fields behind the public getters exist
	 * once the panel is constructed. The struts put 10 pixels above the first section and 25
	 * between the others.
	 */
	public OptionsPanel(EngineModel model){
		this.model = model;
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(Box.createVerticalStrut(10));
		this.add(getUpdateIntervalPanel());
		this.add(Box.createVerticalStrut(25));
		this.add(exportCachedDataToExcel());
		this.add(Box.createVerticalStrut(25));
		this.add(clearATSVData());
		this.add(Box.createVerticalStrut(25));
		this.add(getLoggerPanel());
		this.add(Box.createVerticalStrut(25));
		this.add(getRadialBasisPanel());
	}
	
	private JPanel getUpdateIntervalPanel(){
		
		// The start value comes from the model and must lie within 1 to 1,000,000, otherwise
		// SpinnerNumberModel throws IllegalArgumentException; the step is 1.
		SpinnerModel updateModel = new SpinnerNumberModel(model.getUpdateATSVInterval(), 1, 1000000, 1);
		updateSpinner = new JSpinner(updateModel);
		GUIControlSetSize.setSizeofComponent(updateSpinner, spinnerSize);
		updateSpinner.addChangeListener(new ChangeListener(){

			@Override
			public void stateChanged(ChangeEvent e) {
				if (e.getSource() == updateSpinner){
					// Converts through the value's string form, so a spinner value of 250 becomes
					// the text 250 and then the int 250 handed to the model.
					String updateString = updateSpinner.getValue().toString();
					model.setUpdateATSVInterval(Integer.valueOf(updateString));
				}

			}});
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(new JLabel("No. of Designs (may vary to refresh rate)"));
		panel.add(Box.createHorizontalGlue());
		panel.add(updateSpinner);
		panel.setBorder(BorderFactory.createTitledBorder("Update ATSV Interval"));
		
		return panel;
	}
	
	private JPanel getLoggerPanel(){

	    JPanel panel = new JPanel();
	    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	    
	    panel.add(Box.createHorizontalGlue());
	    panel.setBorder(BorderFactory.createTitledBorder("Logger"));
		
		return panel;

	}
	
	private JPanel exportCachedDataToExcel(){
		JPanel panel = new JPanel();
	    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	    
	    final JButton button = new JButton("Export Cached Data to Excel");
	    button.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// The export is started only by constructing the writer, and the panel keeps no
				// reference to it; the dialog afterwards is just a reminder.
				new ExcelLinkBackupWriter();
				
				JOptionPane.showMessageDialog(button, "Make sure you activate the Excel model before any additional sampling");
				
			}
	    	
	    });
		
	    
	    // Icon-only button fixed at 25 by 25 pixels by setting its preferred, minimum and maximum
	    // size, so the box layout neither stretches nor squeezes it.
	    final JButton deleteCache = new JButton(new ImageIcon(getClass().getResource("/images/delete16.gif")));
	    deleteCache.setToolTipText("Clear cache");
	    deleteCache.setPreferredSize(new Dimension(25, 25));
	    deleteCache.setMaximumSize(new Dimension(25, 25));
	    deleteCache.setMinimumSize(new Dimension(25, 25));
	    deleteCache.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				int result = JOptionPane.showConfirmDialog(deleteCache, "Are you sure you want to clear the cached data ?", "Choose", JOptionPane.YES_NO_OPTION);
				
				// Only an explicit Yes deletes the backup; No or closing the dialog leaves it in
				// place.
				if (result == JOptionPane.YES_OPTION){
					DataBackup.deleteExistingDataBackup();
				}
			}
	    	
	    });
	    
	    panel.add(button);
	    panel.add(Box.createHorizontalGlue());
	    panel.add(deleteCache);
		panel.setBorder(BorderFactory.createTitledBorder("Cached data"));
		
		return panel;
	}
	
	private JPanel clearATSVData(){
		JPanel panel = new JPanel();
	    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	    
	    JButton button = new JButton("Clear");
	    button.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// The panel clears nothing itself; it only asks the model to notify its listeners
				// of the ATSV data clear.
				model.notifyListenersofDataClearinATSV();
			}
	    });
		
	    panel.add(button);
	    panel.add(Box.createHorizontalGlue());
		panel.setBorder(BorderFactory.createTitledBorder("Clear ATSV data"));
		
		return panel;
	}
	
	private JPanel getRadialBasisPanel(){
		JPanel panel = new JPanel();
	    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
	    //kernel combobox selection
	    Box box = Box.createHorizontalBox();
	    combobox = new JComboBox<Object>();
		combobox.setBackground(Color.WHITE);
	    combobox.setForeground(Color.BLACK);
	    combomap = new HashMap<Object,String>();
	    combomap.put("Exponential","0");
	    combomap.put("Gaussian","1");
	    combomap.put("Inverse Multiquadric","2");
	    combomap.put("Inverse Quadric","3");
	    combomap.put("Polynomial","4");
	    combomap.put("Multiquadric","5");
	    combomap.put("Thin-Plate Spline","6");
	    combomap.put("N-dimensional Interpolation","7");
	    // Items are added in HashMap key order, which need not match the order of the put calls,
	    // so the list is neither alphabetical nor sorted by index.
	    for(Object s :combomap.keySet())
	    	combobox.addItem(s);
	    // Gaussian, index 1, is the default selection, so getRBFKernelIndex returns 1 until the
	    // user picks another kernel.
	    combobox.setSelectedItem("Gaussian");
	    GUIControlSetSize.setSizeofComponent(combobox, new Dimension(200, 25));
	    JLabel kernelLabel = new JLabel("Kernel:");
	    box.add(kernelLabel);
	    box.add(Box.createHorizontalGlue());
	    box.add(combobox);
	    panel.add(box);
	    
	    //Interpolation Training Data
	    box = Box.createHorizontalBox();
	    // The pseudo-run count starts at 5000 within a range of 1 to 1,000,000; nothing listens
	    // for changes, and getRBFNumberOfRuns reads it on demand.
	    SpinnerModel updateModel = new SpinnerNumberModel(5000, 1, 1000000, 1);
		rbfSpinner = new JSpinner(updateModel);
		GUIControlSetSize.setSizeofComponent(rbfSpinner, spinnerSize);

	    JLabel label = new JLabel("No. Pseudo Runs");
	    box.add(label);
	    box.add(Box.createHorizontalGlue());
	    box.add(rbfSpinner);
	    panel.add(box);
	    
	    //Mean square error estimate checkbox
	    box = Box.createHorizontalBox();
		
	    // Its state is read only through getRBFCalculateMetric; the tooltip warns that the
	    // estimate is slow to compute.
	    calculateMetric = new JCheckBox("Calculate Means Square Error Estimate");
	    calculateMetric.setToolTipText("Computationally Expensive, Please Wait...");
	    
	    box.add(calculateMetric);
	    box.add(Box.createHorizontalGlue());
	    panel.add(box);
	    
		final JButton deletePseudoData = new JButton(new ImageIcon(getClass().getResource("/images/delete16.gif")));
		deletePseudoData.setToolTipText("Delete Pseudo Data");
		deletePseudoData.setPreferredSize(new Dimension(25, 25));
		deletePseudoData.setMaximumSize(new Dimension(25, 25));
		deletePseudoData.setMinimumSize(new Dimension(25, 25));
		deletePseudoData.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				int result = JOptionPane.showConfirmDialog(deletePseudoData, "Are you sure you want to delete the pseudo data ?", "Choose", JOptionPane.YES_NO_OPTION);
				
				if (result == JOptionPane.YES_OPTION){
					// Pseudo data is removed only if the session has a default design space; with
					// none, confirming does nothing.
					DesignSpace ds = SessionObjects.getDefaultDS();
					if (ds != null){
						ds.removePseudoData();
					}
				}
			}
	    });
	    box = Box.createHorizontalBox();	
		box.add(new JLabel("Delete Pseudo Data"));
		box.add(Box.createHorizontalGlue());
		box.add(deletePseudoData);
		panel.add(box);
	    
		panel.setBorder(BorderFactory.createTitledBorder("Radial Basis Function"));
	    
	    return panel;
	}
	
	/**
	 * Returns the kernel index corresponding to the user's selection on the panel <br>
	 * <i>defaulted to Gaussian radial basis</i>
	 */
	public int getRBFKernelIndex(){

		// Looks up the selected name's numeric string and parses it, e.g. Thin-Plate Spline maps
		// to "6" and returns 6.
		return Integer.parseInt(combomap.get(combobox.getSelectedItem()));
				
	}
	
	public Boolean getRBFCalculateMetric(){
		return calculateMetric.isSelected();
	}
	
	public int getRBFNumberOfRuns(){
		
		// Parses the text form of the spinner value, so 5000 gives 5000.
		return Integer.parseInt(rbfSpinner.getValue().toString());
	}
	
	public void setUpdateInterval(int interval){
		// SpinnerNumberModel fires a change only when the new value differs, so passing the
		// model's own interval writes nothing back; a different value reaches the model through
		// the spinner's change listener.
		updateSpinner.setValue(new Integer(interval));
		updateSpinner.revalidate();
	}
	
	public File getLogDirectory(){
		return ASDELogFile;
	}

	public boolean enableOptions() {
		return false;
	}

}
