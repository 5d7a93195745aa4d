/*
 * Shows a modal name prompt with a text field and OK/Cancel buttons. The constructor makes the
 * dialog visible, and modality blocks there, so the constructor returns only after the user has
 * closed the dialog. The caller then reads getTextFieldValue, which yields the typed text only if
 * OK was pressed.
 */
package nddv.brushpreference.guicontrols;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nddv.gui.OKCancelPanel;

/**
 * Modal dialog that asks the user to enter a name.
 * 
 */
public class InputNameDialog extends JDialog {

	private JTextField nameField;
	/**
	 * Set only by the OK listener; Cancel and closing the window both leave it false.
	 */
	private boolean okSelected = false;
	
	public InputNameDialog(JComponent parent, String initialValue) {
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
	
		JPanel namePanel = new JPanel();
		namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
		namePanel.add(new JLabel("Enter Name"));
		namePanel.add(Box.createHorizontalGlue());
		nameField = new JTextField(initialValue);
		nameField.setPreferredSize(new Dimension(100, 25));
		nameField.setMaximumSize(new Dimension(100, 25));
		namePanel.add(nameField);
		overallPanel.add(namePanel);
		
		// generate cancel and ok buttons.
		OKCancelPanel optionsPanel = new OKCancelPanel();	
		optionsPanel.getOkButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				okSelected = true;
				dispose();
			}
		});
		optionsPanel.getCancelButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		overallPanel.add(optionsPanel);
		
		getContentPane().add(overallPanel);
		setModal(true);
		setTitle("Input");
		pack();
		setLocationRelativeTo(parent);
		// Blocks here until dispose is called, so constructing the dialog covers the whole input
		// round trip.
		setVisible(true);
	}
	
	/**
	 * Returns null unless OK was pressed, so callers can tell a cancel apart from an empty name.
	 */
	public String getTextFieldValue() {
		if (okSelected) {
			return nameField.getText();
		} else {
			return null;
		}
	}
}
