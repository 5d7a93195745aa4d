/*
 * Builds and shows a modal window for choosing the input distribution of the variable that the
 * model finds under the given title. Each distribution panel becomes a tab only if the variable
 * accepts that type. A tab whose type matches the stored distribution is selected and pre-filled.
 * Below the tabs, a "Cell" field shows the model's current token for the title. OK makes the
 * selected tab build and set the distribution, records the cell text with the model under the same
 * title, then closes. Any exception keeps the window open and shows an error.
 */
package engine.Random.panels;

import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/** Creates a Distribution for a Variable */
public class InputDistributionDialog extends JDialog {
	/**
	 * All content goes into this separate dialog, not into this instance.
	 */
	private JDialog dialog;
	private JTabbedPane pane;
	private EngineModel model;
	/**
	 * getCellPointer creates this field, and the OK listener reads it.
	 */
	private JTextField textField;
	private String title;
	public InputDistributionDialog(JComponent owner, EngineModel model, String title) {

		this.model = model;
		this.title = title;
		
		//get the proper variable now and make sure we use it
		AbstractEngineVariable variable = model.getVariableWithTitle(title);		

		//create dialog box and set its location
		dialog = new JDialog();
		dialog.setTitle("Input Distribution");
		dialog.setLocationRelativeTo(owner);

		//and then its main panel
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));

		//tab panes for each distribution to pick
		pane = new JTabbedPane();		

		//add the following for each of them
		addDistributionPanel(pane, new UniformDistributionPanel(variable));
		addDistributionPanel(pane, new NormalDistributionPanel(variable));
		addDistributionPanel(pane, new TriangularDistributionPanel(variable));
		addDistributionPanel(pane, new DiscreteUniformDistributionPanel(variable));
		addDistributionPanel(pane, new CatergoricalDistributionPanel(variable));

		//add the pane by itself
		overallPanel.add(pane);

		//add a "Cell Pointers" to link the DISTRIBUTION to the engine
		overallPanel.add(Box.createVerticalStrut(10));
		// This assigns textField, which the OK listener needs.
		overallPanel.add(getCellPointer(title));
		overallPanel.add(Box.createVerticalStrut(10));

		//and finally the OK/CANCEL buttons at the bottom
		overallPanel.add(selectionPanel());

		overallPanel.revalidate();

		dialog.setModal(true);
		dialog.getContentPane().add(overallPanel);

		//show it
		dialog.pack();		
		// Because the dialog is modal, this call blocks until OK or Cancel disposes it, so the
		// constructor returns only then.
		dialog.setVisible(true);	        
	}//end constructor
	
	/** Adds the panel as a tab if valid for the variable, selecting it when it holds the stored distribution */
	private void addDistributionPanel(JTabbedPane pane, AbstractDistributionPanel distPanel) {
		if(distPanel.isValidVariableType()) {
			// The layout must come first because isStoredDistributionOfType writes into fields
			// that getInputPanel creates.
			distPanel.setPanelLayout();
			pane.add(distPanel, distPanel.getTitle());
			if(distPanel.isStoredDistributionOfType())
				pane.setSelectedComponent(distPanel);
		}
	}

	/** Add the panel with the OK and Cancel buttons and their associated ActionListener */
	public JPanel selectionPanel() {
		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(okButton);		
		panel.add(cancelButton);

		//one listener shared by both buttons
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(e.getSource() == okButton)
				{
					// Every tab added by addDistributionPanel is an AbstractDistributionPanel, so
					// the cast holds.
					AbstractDistributionPanel panel = (AbstractDistributionPanel)pane.getSelectedComponent();
					try
					{
						// If this throws, addInputToken is skipped, so the model's token is only
						// recorded once a distribution has been set.
						panel.setDistribution();

						model.addInputToken(title, textField.getText());

						//close dialog box
						dialog.dispose();
					}
					catch(Exception f)
					{
						// Bad input, such as an unparsable number, is caught here. The dialog
						// stays open so the user can correct it.
						f.printStackTrace();
						JOptionPane.showMessageDialog(dialog, "Error in reading values for input distribution");
					}					
				}
				else if(e.getSource() == cancelButton)					
					dialog.dispose();
			}
		};
		okButton.addActionListener(listener);
		cancelButton.addActionListener(listener);
		return panel;
	}

	/** Add the cell pointer for a distribution */
	private JPanel getCellPointer(String title)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(new JLabel("Cell"));
		panel.add(Box.createHorizontalStrut(20));
		textField = new JTextField(model.getTokenWithTitle(title));
		textField.setPreferredSize(new Dimension(100, 25));
		textField.setMaximumSize(new Dimension(100, 25));
		panel.add(textField);
		panel.add(Box.createHorizontalGlue());
		return panel;
	}

}
