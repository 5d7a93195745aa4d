/*
 * Lets the user choose the model's sampling method from a combo box and open further options for
 * it. The selected index is the value stored in the model, so the order of
 * EngineModel.SAMPLEOPTIONS defines the method numbers. The Options button reads the method back
 * from the model rather than from the combo.
 */
package engine.frontend.panels;

import engine.frontend.panels.helpers.AttractorSelectionDialog;
import engine.model.EngineModel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 
 * This Panel allows the selection of the 
 * Sampling Method and gives access to the
 * options of the selected method.
 *
 */

public class SamplePanel extends JPanel  {

	private JComboBox                             sampleBox;
	private EngineModel                           model;
	private final Dimension sizeFields = new Dimension(125,25);

	public SamplePanel(EngineModel modelIn) {
		this.model  = modelIn;
		this.sampleBox = new JComboBox(EngineModel.SAMPLEOPTIONS);
		// The model's method number must be a valid index into the options list. The listener is
		// attached later, so this initial selection is not echoed back to the model.
		this.sampleBox.setSelectedIndex(model.getSamplingMethod());
		this.sampleBox.setPreferredSize(sizeFields);
		this.sampleBox.setMaximumSize(sizeFields);
		
		
		JButton options = new JButton("Options");
		JLabel label = new JLabel("Sampling Method : ");
		label.setPreferredSize(sizeFields);
		label.setMaximumSize(sizeFields);
		
		this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		this.add(label);
		this.add(sampleBox);
		this.add(Box.createHorizontalGlue());
		this.add(options);
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e){
				if (e.getSource()==sampleBox) {
					// The index is stored as soon as the selection changes, so a later Options
					// click sees the new method.
					model.setSamplingMethod(sampleBox.getSelectedIndex());
				} else if (e.getSource()==options) {
					displaySamplingOptions();
				}
			}
		};
		this.sampleBox.addActionListener(listener);
		options.addActionListener(listener);
	}


    /* Displays the attractor selection dialog for the sampling
     * methods at index 1 and 3 of the sampling options.
     */

	private void displaySamplingOptions() {
		// Any other method number makes the Options button do nothing.
		if ((model.getSamplingMethod()==EngineModel.ATTRACTORS)||(model.getSamplingMethod()==EngineModel.ATTRACTOROLD)) {
			new AttractorSelectionDialog(this);
		}
	}




}
