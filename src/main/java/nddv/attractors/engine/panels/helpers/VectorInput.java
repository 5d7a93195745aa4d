/*
 * A modal dialog that lists every sampled variable of an EngineModel with a 0/1 radio pair and
 * collects the titles switched to 1. Because setModal(true) comes before setVisible, the
 * constructor blocks until OK or Cancel disposes the dialog. Callers then read isOkSelected and
 * getValues. getValues looks each chosen title up in the model again and builds a helper with
 * component 1 and that variable's own minimum and maximum.
 */
package nddv.attractors.engine.panels.helpers;

import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import nddv.gui.OKCancelPanel;

/**
 * Dialog for selecting which sampled variables take part in the vector.
 * 
 */
public class VectorInput extends JDialog {

	/**
	 * Titles which the vector input is active.
	 */
	private Set<String> titles;
	private EngineModel model;

	/**
	 * Only the OK handler sets this to true, so it stays false after Cancel or after the window is
	 * closed another way.
	 */
	private boolean okSelected = false;

	public VectorInput(EngineModel model, JComponent parent) {
		this.model = model;
		titles = new HashSet<String>();
		// Main panel
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		for (String title : model.getSampledVariablesArray()) {
			JPanel variablePanel = new JPanel();
			variablePanel.setLayout(new BoxLayout(variablePanel,
					BoxLayout.X_AXIS));
			final JLabel label = new JLabel(title);
			// Button group to handle 0/1
			ButtonGroup group = new ButtonGroup();
			// Every variable starts at 0, which matches the empty titles set.
			final JRadioButton buttonZero = new JRadioButton("0", true);
			group.add(buttonZero);
			final JRadioButton buttonOne = new JRadioButton("1", false);
			group.add(buttonOne);
			// One listener serves both buttons and tells them apart by event source. A click on 1
			// adds the label text and a click on 0 removes it; the set makes repeated clicks on
			// the same button harmless.
			ActionListener actListener = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (e.getSource() == buttonOne)
						titles.add(label.getText());
					else
						titles.remove(label.getText());
				}
			};
			// Listeners for radio buttons
			buttonZero.addActionListener(actListener);
			buttonOne.addActionListener(actListener);

			variablePanel.add(label);
			variablePanel.add(Box.createHorizontalStrut(20));
			variablePanel.add(buttonZero);
			variablePanel.add(buttonOne);

			panel.add(variablePanel);
		}
		panel.add(Box.createVerticalStrut(20));
		final OKCancelPanel okCancelPanel = new OKCancelPanel();
		panel.add(okCancelPanel);
		okCancelPanel.getOkButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The flag is set before dispose, so it is already true when the blocked
				// constructor returns to its caller.
				VectorInput.this.okSelected = true;
				VectorInput.this.dispose();
			}
		});
		okCancelPanel.getCancelButton().addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						VectorInput.this.dispose();
					}
				});
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(parent);
		setTitle("Select");
		// Modality must be set before setVisible. Shown this way, setVisible blocks until dispose,
		// so the selections are final when the constructor returns.
		setModal(true);
		setVisible(true);
	}

	/**
	 * Builds a new map from the current titles on every call, and the map is empty when no
	 * variable was set to 1. Component 1.0 makes PointSamplerVector scale the slider straight
	 * across the full range; for example, min 0, max 4 and position 0.25 give 1.
	 */
	public Map<String, VariableVectorHelper> getValues() {
		Map<String, VariableVectorHelper> values = new HashMap<String, VariableVectorHelper>();
		for (String title : titles) {
			AbstractEngineVariable var = model.getVariableWithTitle(title);
			VariableVectorHelper helper = new VariableVectorHelper(1.0f, var
					.getMin(), var.getMax());
			values.put(title, helper);
		}
		return values;
	}

	public boolean isOkSelected() {
		return okSelected;
	}
}
