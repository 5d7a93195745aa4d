/*
 * Hosts a fresh EquationPanel in a modal dialog with OK and Cancel buttons. The constructor blocks
 * until the user closes the dialog, after which the caller checks isOkSelected() and reads
 * getEquationPanel().
 */
package nddv.costmodelling.equationdata;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;

import nddv.gui.OKCancelPanel;

/**
  * EquationFrame is a modal dialog that hosts an EquationPanel together with OK and Cancel buttons
  */
public class EquationFrame extends JDialog {


	private EquationPanel equationPanel;
	
	// boolean that is true if the user selects okay
	private boolean okSelected = false;
	
	
	/**
	 * Constructor for EquationFrame
	 * Allow for a new mini frame to create and handle the equation creating panel
	 */
	public EquationFrame() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBackground(Color.WHITE);
		
		equationPanel = new EquationPanel();
		equationPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		panel.add(equationPanel);
		OKCancelPanel options = new OKCancelPanel();
		options.setBackground(Color.WHITE);
		options.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		
		// add action listeners for the buttons
		panel.add(options);
		options.getOkButton().addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// The flag is set before dispose(), so it is visible once the blocking constructor
				// returns.
				okSelected = true;
				dispose();
			}
		});
		options.getCancelButton().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		
		getContentPane().add(panel);
		pack();
		// Modality must be set before setVisible(true) for the show call to block.
		setModal(true);
		setVisible(true);
		
	}
	
	public EquationPanel getEquationPanel() {
		return equationPanel;
	}
	
	public boolean isOkSelected() {
		return okSelected;
	}

	
}
