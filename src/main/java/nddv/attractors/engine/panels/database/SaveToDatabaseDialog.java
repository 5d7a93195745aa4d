/*
 * Builds and immediately shows a dialog that sends the current input distribution, one chosen
 * brush, or both to the database server over a ClientConnection. The constructor creates one radio
 * button per design space held in SessionObjects and records the clicked one's label in
 * selectedBrush through item listeners. Those buttons and the custom ID field stay disabled until
 * the Save Brush box is ticked. On OK, each ticked option becomes one sendCommand call whose
 * payload starts with the connection's user and session joined by commas, and then the dialog
 * disposes itself; Cancel only disposes.
 */
package nddv.attractors.engine.panels.database;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.gui.OKCancelPanel;

/**
 * Save a configuration to the database
 * 
 */
public class SaveToDatabaseDialog extends JDialog {
    /**
     * The main engine frame
     */
    private EngineFrameForDatabase engineFrame;

    /**
     * Connection to the database server
     */
    private ClientConnection conn;

    /**
     * Checkbox for saving the configuration
     */
    private JCheckBox inputDist;

    /**
     * Checkbox for saving the brushes
     */
    private JCheckBox saveBrush;

    /**
     * Radio buttons for indicating which brush to use
     */
    private JRadioButton[] brushSelected;

    /**
     * Name of the brush to save
     */
    private String selectedBrush = null;

    /**
     * Enter your own custom ID for the database
     */
    private JTextField customID;

    /**
     * Constructor
     * 
     * @param engineFrameIn  	the main engine frame
     * @param connIn		 	the connection to the database
     */
    public SaveToDatabaseDialog(EngineFrameForDatabase engineFrameIn,
	    ClientConnection connIn) {
	engineFrame = engineFrameIn;
	conn = connIn;

	// setup what it is possible to save to the database
	inputDist = new JCheckBox("Save Current Input Distribution");
	saveBrush = new JCheckBox("Save Brush");
	customID = new JTextField("");

	// setup the radio buttons based on how many brushes there are
	// saved in the session objects class
	Vector desSpaces = SessionObjects.getDesignSpaces();
	// The array length follows the number of design spaces. With none, no radio buttons appear and
	// selectedBrush stays null, so the OK handler skips the brush save.
	brushSelected = new JRadioButton[desSpaces.size()];
	ButtonGroup group = new ButtonGroup();
	for (int i = 0; i < desSpaces.size(); i++) {
	    DesignSpace ds = (DesignSpace) desSpaces.get(i);
	    // Only the first button starts selected, and the assignment just below sets selectedBrush
	    // to the same label, so the field agrees with the visible selection before any click.
	    brushSelected[i] = new JRadioButton(ds.getIdentifier(), i == 0);
	    group.add(brushSelected[i]);

	    // save the name of the button
	    final String button = brushSelected[i].getText();
	    if (i == 0) {
		selectedBrush = button;
	    }
	    // The listener writes this button's label whenever its state changes, without checking
	    // whether the event is a selection or a deselection.
	    brushSelected[i].addItemListener(new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent e) {
		    selectedBrush = button;
		}
	    });
	}

	// Brush choices start disabled because the Save Brush box starts unticked; the listener below
	// keeps the two in step afterwards.
	setSelectionsEnabled(false);

	// setup listeners for the checkboxes that disable other components
	// based off this component, in this case toggle the brushes on/off
	saveBrush.addItemListener(new ItemListener() {
	    @Override
	    public void itemStateChanged(ItemEvent e) {
		setSelectionsEnabled(saveBrush.isSelected());
	    }
	});

	JPanel overallPanel = new JPanel();
	overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));

	JPanel inputDistPanel = new JPanel();
	inputDistPanel.setLayout(new BoxLayout(inputDistPanel, BoxLayout.X_AXIS));
	inputDistPanel.add(inputDist);
	inputDistPanel.add(Box.createHorizontalGlue());

	JPanel saveBrushPanel = new JPanel();
	saveBrushPanel.setLayout(new BoxLayout(saveBrushPanel,
		BoxLayout.X_AXIS));
	saveBrushPanel.add(saveBrush);
	saveBrushPanel.add(Box.createHorizontalGlue());

	overallPanel.add(inputDistPanel);
	overallPanel.add(saveBrushPanel);
	overallPanel.add(Box.createVerticalStrut(20));

	JPanel brushOptionsPanel = new JPanel();
	brushOptionsPanel.setLayout(new BoxLayout(brushOptionsPanel,
		BoxLayout.Y_AXIS));
	brushOptionsPanel.setBorder(BorderFactory
		.createTitledBorder("Brush Selections"));

	JPanel idPanel = new JPanel();
	idPanel.setLayout(new BoxLayout(idPanel, BoxLayout.X_AXIS));
	idPanel.add(new JLabel("Custom ID For Database : "));
	idPanel.add(customID);
	// Preferred and maximum size are both fixed so that the horizontal BoxLayout row does not
	// stretch the text field across the dialog.
	customID.setPreferredSize(new Dimension(100, 25));
	customID.setMaximumSize(new Dimension(100, 25));
	brushOptionsPanel.add(idPanel);

	for (int i = 0; i < brushSelected.length; i++) {
	    brushOptionsPanel.add(brushSelected[i]);
	}

	overallPanel.add(brushOptionsPanel);
	overallPanel.add(Box.createVerticalStrut(20));

	OKCancelPanel optionsPanel = new OKCancelPanel();
	overallPanel.add(optionsPanel);
	optionsPanel.getOkButton().addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		// check which options to save
		if (inputDist.isSelected()) {
		    // The payload is user, session and the engine model's model value joined by commas.
		    // For example, user u1 and session 7 give "u1,7," followed by the model text.
		    conn
			    .sendCommand("ConfigurationSave", conn.getUser()
				    + ","
				    + conn.getSession()
				    + ","
				    + engineFrame.getModel().getModel());
		}
		// The null check covers the case of no design spaces, where the box can still be ticked
		// but there is no brush to look up.
		if (saveBrush.isSelected() && selectedBrush != null) {
		    DesignSpace selectedDS = SessionObjects
			    .getDesignSpace(selectedBrush);
		    String dstoString = selectedDS.toStringWithData();
		    // An empty custom ID leaves the serialized brush unchanged. A non-empty one replaces
		    // every occurrence of the brush name anywhere in the text, because String.replace is
		    // not limited to one field.
		    if (!customID.getText().equals("")) {
			// literal replacement of the brush name with the custom ID
			dstoString = dstoString.replace(selectedBrush,
				customID.getText());
		    }
		    conn.sendCommand("Brush", conn.getUser() + ","
			    + conn.getSession() + "," + dstoString);
		}

		// The dialog is disposed after both sends whichever boxes were ticked, so OK with nothing
		// ticked simply closes it.
		SaveToDatabaseDialog.this.dispose();
	    }
	});
	optionsPanel.getCancelButton().addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		SaveToDatabaseDialog.this.dispose();
	    }
	});

	// setup the dialog
	setTitle("Save Local Settings to the Database");
	// The dialog is placed and packed before setVisible. It is created non-modal through the
	// implicit JDialog constructor, so this constructor returns as soon as the dialog is shown.
	setLocationRelativeTo(engineFrame);
	getContentPane().add(overallPanel);
	pack();
	setVisible(true);
    }

    /**
     * Enables or disables the radio buttons and the custom ID field, should
     * only have one brush selected at a time
     * 
     * @param enable
     *                the flag to enable or disable the brush selection
     */
    private void setSelectionsEnabled(boolean enable) {
	for (int i = 0; i < brushSelected.length; i++) {
	    brushSelected[i].setEnabled(enable);
	}
	customID.setEnabled(enable);
    }
}
