/*
 * Builds and shows a modal dialog whose body comes from the subclass's getControlsPanel, placed
 * above a spacer and an OK button that only disposes it. Everything runs inside the constructor,
 * so creating a subclass blocks the caller until the dialog closes.
 */
package engine.frontend.panels.helpers;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal selection dialog showing the subclass's controls above an OK button.
 */
public abstract class AbstractHelper extends JDialog{
	/**
	 * getControlsPanel is called here from the superclass constructor, before subclass field
	 * initializers run, so overrides must not rely on their own instance fields.
	 */
	public AbstractHelper(JComponent parent){
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));

		overallPanel.add(getControlsPanel());
		overallPanel.add(Box.createVerticalStrut(10));
		
		JButton button = new JButton("OK");
		button.setAlignmentX(Component.CENTER_ALIGNMENT);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		overallPanel.add(button);
		
		setTitle("Select");
		getContentPane().add(overallPanel);
		
		setLocationRelativeTo(parent);
		// Because modality is set before setVisible(true), that call blocks the caller until OK or
		// the window close disposes the dialog.
		setModal(true);
		pack();
		setVisible(true);
	}
	
	/**
	 * 
	 * @return JPanel
	 */
	public abstract JPanel getControlsPanel();
}
