/*
 * Panel for the database engine frame with a spinner that sets how many designs pass between ATSV
 * updates on the frame's engine model. Every spinner change is written straight back to the model.
 * The logger section is an empty panel.
 */
package nddv.attractors.engine.panels.database;

import engine.model.EngineModel;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.gui.GUIControlSetSize;

public class DatabasePanel extends JPanel{
	
	private EngineModel model;
	
	private JTextArea messageBox;
	

	public DatabasePanel(EngineFrameForDatabase engDB, ClientConnection conn){
		this.model = engDB.getModel();
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		this.add(this.getUpdateIntervalPanel());
		this.add(Box.createVerticalStrut(20));
		this.add(this.getLoggerPanel());
		
	}
	
	public JTextArea getMessageBox(){
		return messageBox;
	}
	
	
	private JPanel getUpdateIntervalPanel(){
		// Use a JSpinner to set the ATSV update interval
		SpinnerModel updateModel = new SpinnerNumberModel(this.model.getUpdateATSVInterval(), 1, 10000, 1);
		final JSpinner updateSpinner = new JSpinner(updateModel);
		GUIControlSetSize.setSizeofComponent(updateSpinner,
				new Dimension(75, 25));
		updateSpinner.addChangeListener(new ChangeListener() {
	
			public void stateChanged(ChangeEvent e) {
				if (e.getSource() == updateSpinner) {
					String updateString = updateSpinner.getValue().toString();
					// The value goes through its text form, e.g. 250 becomes "250" and then the
					// int 250.
					model.setUpdateATSVInterval(Integer.valueOf(updateString).intValue());
				}
			}
		});
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(new JLabel("No. of Designs"));
		panel.add(Box.createHorizontalGlue());
		panel.add(updateSpinner);
		panel.setBorder(BorderFactory
				.createTitledBorder("Update ATSV Interval"));
		return panel;
		
	}
    
	private JPanel getLoggerPanel(){
		JPanel panel = new JPanel();
		
		return panel;
		
	}
}
