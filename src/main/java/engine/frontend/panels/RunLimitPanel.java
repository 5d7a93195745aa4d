/*
 * Edits the model's run count and update interval through two integer fields seeded from the
 * model, and offers a button that creates a Derby database for the model through a database
 * helper. A field's value reaches the model only when the field fires its action, which happens
 * when the user presses Enter in it. The listener reads the committed, parsed value, not the raw
 * text, so an edit that is left without pressing Enter never reaches the model.
 */
package engine.frontend.panels;

import engine.model.EngineModel;
import engine.multipleclients.socketconnection.EngineModelDatabaseHelper;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This panel shows the options to control how many
 * runs will be perfomed when the model panel runs
 * and how often the display is updated.
 */

public class RunLimitPanel extends JPanel {
	
	private EngineModel model;
	private final Dimension sizeFields = new Dimension(125,25);
	private JFormattedTextField numberField;
	private JFormattedTextField updateField;
	
	public RunLimitPanel(EngineModel modelIn) {
		this.model  = modelIn;
		this.numberField = new JFormattedTextField(NumberFormat.getIntegerInstance());
		this.numberField.setValue(new Integer(model.getNoRuns()));
		this.numberField.setPreferredSize(sizeFields);
		this.numberField.setMaximumSize(sizeFields);
		this.updateField = new JFormattedTextField(NumberFormat.getIntegerInstance());
		this.updateField.setValue(new Integer(model.getUpdateATSVInterval()));
		this.updateField.setPreferredSize(sizeFields);
		this.updateField.setMaximumSize(sizeFields);
		JButton options = new JButton("Clear Data");
		JLabel label = new JLabel("Number of Runs : ");
		label.setPreferredSize(sizeFields);
		label.setMaximumSize(sizeFields);
		JLabel updatelabel = new JLabel("Update Interval : ");
		updatelabel.setPreferredSize(sizeFields);
		updatelabel.setMaximumSize(sizeFields);
		JButton   button   = new JButton("Create DB");
		// Every click builds a new helper and asks it to create the database, with a create option
		// appended to the connection. Nothing here checks the outcome, and repeated clicks repeat
		// the request.
		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				EngineModelDatabaseHelper dbHelp = new EngineModelDatabaseHelper (
						model,"org.apache.derby.jdbc.ClientDriver","jdbc:derby://localhost:1527/testNew", "DB_USER", "DB_PASSWORD");
				dbHelp.createNewDatabase(";create=true");
			}});
		this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		this.add(label);
		this.add(numberField);
		this.add(updatelabel);
		this.add(updateField);
		this.add(button);
		this.add(Box.createHorizontalGlue());
		this.add(options);
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e){
				if (e.getSource()==numberField) {
					// The committed value is a Number: an Integer as seeded, or whatever type the
					// formatter parsed. It is cast to Number and narrowed with intValue, which
					// wraps values beyond the int range.
					model.setNoRuns(((Number)numberField.getValue()).intValue());
				} else if (e.getSource()==updateField) {
					model.setUpdateATSVInterval(((Number)updateField.getValue()).intValue());
				} else if (e.getSource()==options) {
					model.notifyListenersofDataClearinATSV();
				}
			}
		};
		this.numberField.addActionListener(listener);
		this.updateField.addActionListener(listener);
		options.addActionListener(listener);

	}

}
