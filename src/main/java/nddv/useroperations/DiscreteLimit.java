/*
 * Modal dialog with two spinners for user limits: the number of discrete tokens accepted when
 * loading a data file, and the loader's row limit. Each spinner change takes effect at once. The
 * token limit goes to the frontend and the row limit to DatasetLoader.loadRowLimit. OK only closes
 * the dialog, and there is no cancel to undo a change.
 */
package nddv.useroperations;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.DatasetLoader;
import nddv.gui.ATSVFrontend;
import nddv.gui.OKButton;

public class DiscreteLimit extends JDialog {
	
	/**
	 * Static, so the spinners reopen at the last chosen values the next time the dialog is shown.
	 */
	private static int discreteLimit = 10;
	private static int dataSizeLimit = 10000;
	
	/**
	 * Dialog box for setting the discrete token limit and the loader row limit
	 * @param frontendIn Frontend Which owns the Dialog Box
	 */
	public DiscreteLimit(ATSVFrontend frontendIn) {
		setTitle("User-Defined Limits");
		final ATSVFrontend frontend = frontendIn;
	
		JPanel discretePanel = new JPanel();
		discretePanel.setLayout(new BoxLayout(discretePanel,BoxLayout.X_AXIS));
			discretePanel.add(new JLabel("Set Discrete Token Limit When Loading a Data File"));
			// The token limit runs from 0 to 500 in steps of 1, starting at the remembered value.
			SpinnerModel labModel = new SpinnerNumberModel(discreteLimit,0,500,1);
			final JSpinner discretelab = new JSpinner(labModel);
			discretelab.setMinimumSize(new Dimension(60,25));
			discretelab.setMaximumSize(new Dimension(60,25));
			discretelab.setPreferredSize(new Dimension(60,25));
			discretePanel.add(Box.createHorizontalGlue());
			discretePanel.add(discretelab);
			
			discretelab.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent arg0) {
					String textVal = discretelab.getValue().toString();
					Integer textval_Int = Integer.valueOf(textVal);
					// Stored both here and on the frontend, so the next dialog starts at the limit
					// that was applied.
					discreteLimit = textval_Int;
					frontend.setDiscreteLimit(textval_Int);
				}});
				
		JPanel dataSizePanel = new JPanel();
			dataSizePanel.setLayout(new BoxLayout(dataSizePanel,BoxLayout.X_AXIS));
			dataSizePanel.add(new JLabel("Set Loader Limit"));
			// The row limit runs from 1000 to 50000 in steps of 100, starting at the remembered
			// value.
			SpinnerModel dataSizeModel = new SpinnerNumberModel(dataSizeLimit,1000,50000,100);
			final JSpinner dataSixeSpinner = new JSpinner(dataSizeModel);
			dataSixeSpinner.setMinimumSize(new Dimension(100,25));
			dataSixeSpinner.setMaximumSize(new Dimension(100,25));
			dataSixeSpinner.setPreferredSize(new Dimension(100,25));
			dataSizePanel.add(dataSixeSpinner);
			dataSizePanel.add(Box.createHorizontalGlue());
			
			dataSixeSpinner.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent arg0) {
					String textVal = dataSixeSpinner.getValue().toString();
					Integer textval_Int = Integer.valueOf(textVal);
					dataSizeLimit = textval_Int;
					// Written straight into a static field of DatasetLoader, so it affects every
					// later load, not just one.
					DatasetLoader.loadRowLimit = textval_Int;
					
				}});
		OKButton ok = new OKButton();
			ok.getOkButton().addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent arg0) {
					dispose();
					
				}});
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
			panel.add(Box.createHorizontalGlue());
			panel.add(discretePanel);
			panel.add(dataSizePanel);
			panel.add(ok);
		getContentPane().add(panel);
		pack();
		setModal(true);
		setVisible(true);
	}
}
