/*
 * Shows four mutually exclusive radio buttons for choosing the trend model type of sm, the
 * corrected AIC and R^2 prediction values, and a TrendModelMatrixPanel beside them. A radio click
 * asks sm to change type; if sm refuses, the buttons are resynchronised from sm's current type.
 * FORM_CHANGE and PARAM_CHANGE events re-read the type and values, while EST_LOCK and EST_UNLOCK
 * turn the buttons and the matrix's selectability off and on. The matrix is only made selectable
 * for the custom type.
 */
package sasm.client.dock.views;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.AbstractSurrogateModel.TrendModelType;
import sasm.client.gui.TrendModelMatrixPanel;
import sasm.util.SASMChangeEvent;

public class TrendModelPanel extends AbstractPanel {
	private static final long serialVersionUID = 1L;
	private TrendActionListener trendListener;
	private JPanel trendPanel;
	private GridBagConstraints infoGBC;
	/**
	 * Buttons are added in automatic, constant, full, custom order, and setTrendModelType depends
	 * on the group enumerating them in that same order to turn a type index into a button.
	 */
	private ButtonGroup trendBG;
	private JLabel modelQuality;
	private JLabel r2Pred;
	private TrendModelMatrixPanel tmmp;

	/**
	 * Always three decimals with at least one integer digit, e.g. 12.3456 becomes "12.346" and 0.5
	 * becomes "0.500".
	 */
	private final DecimalFormat paramFormat = new DecimalFormat("#0.000");
	private final String qualityString = "undefined";
	private final String automaticString = TrendModelType.TREND_MODEL_AUTOMATIC.getName();
	private final String constantString = TrendModelType.TREND_MODEL_CONSTANT.getName();
	private final String fullString = TrendModelType.TREND_MODEL_FULL.getName();
	private final String customString = TrendModelType.TREND_MODEL_CUSTOM.getName();

	public TrendModelPanel(AbstractSurrogateModel sModel) {
		super(sModel);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		infoGBC = new GridBagConstraints();
		// Must run before setTrendModelType and refreshPanel, which use trendBG, tmmp and the
		// labels it creates.
		trendPanel = createTrendPanel();
		add(trendPanel);
		setTrendModelType();
		refreshPanel();
		// Buttons start enabled, so this call mainly makes the matrix selectable when sm already
		// holds the custom type.
		if (sm.getTrendModelType().equals(TrendModelType.TREND_MODEL_CUSTOM)) {
			setButtonsEnabled(true);
		}
	}

	private JPanel createTrendPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		trendListener = new TrendActionListener();
		panel.setBorder(BorderFactory.createTitledBorder("Select Trend Surface Form"));

		infoGBC.gridx = 0;
		infoGBC.gridy = 0;
		infoGBC.weightx = 0.1;
		infoGBC.weighty = 0.8;
		infoGBC.anchor = GridBagConstraints.FIRST_LINE_START;

		JPanel choicePanel = new JPanel();
		// Zero rows with one column stacks every added component vertically, however many there
		// are.
		choicePanel.setLayout(new GridLayout(0, 1));

		JRadioButton automaticButton = new JRadioButton(automaticString);
		automaticButton.setActionCommand(automaticString);
		automaticButton.addActionListener(trendListener);
		choicePanel.add(automaticButton);

		JRadioButton constantButton = new JRadioButton(constantString);
		constantButton.setActionCommand(constantString);
		constantButton.addActionListener(trendListener);
		choicePanel.add(constantButton);

		JRadioButton fullButton = new JRadioButton(fullString);
		fullButton.setActionCommand(fullString);
		fullButton.addActionListener(trendListener);
		choicePanel.add(fullButton);

		JRadioButton customButton = new JRadioButton(customString);
		customButton.setActionCommand(customString);
		customButton.addActionListener(trendListener);
		choicePanel.add(customButton);

		trendBG = new ButtonGroup();
		trendBG.add(automaticButton);
		trendBG.add(constantButton);
		trendBG.add(fullButton);
		trendBG.add(customButton);
		JLabel label = new JLabel("corrected AIC");
		choicePanel.add(label);

		modelQuality = new JLabel(qualityString);
		choicePanel.add(modelQuality);

		label = new JLabel("R^2 prediction");
		choicePanel.add(label);

		r2Pred = new JLabel("0.0");
		choicePanel.add(r2Pred);

		panel.add(choicePanel, infoGBC);

		tmmp = new TrendModelMatrixPanel(sm);
		// GridBagLayout copies the constraints when a component is added, so reusing infoGBC here
		// leaves the choice panel's cell unchanged; fill BOTH with weightx 1 lets the matrix take
		// most of the extra width.
		infoGBC.gridx = 1;
		infoGBC.weightx = 1;
		infoGBC.weighty = 0.5;
		infoGBC.fill = GridBagConstraints.BOTH;
		panel.add(tmmp, infoGBC);

		return panel;
	}

	/**
	 * Form and parameter changes may alter both the type and the fitted values, so both the
	 * selection and the labels are refreshed; lock events only toggle whether the user can edit.
	 */
	public void stateChanged(SASMChangeEvent.ChangeEvents event) {
		switch (event) {
		case FORM_CHANGE:
		case PARAM_CHANGE:
			setTrendModelType();
			refreshPanel();
			break;
		case EST_LOCK:
			setButtonsEnabled(false);
			break;
		case EST_UNLOCK:
			setButtonsEnabled(true);
			break;
		}
	}

	private void setButtonsEnabled(boolean flag) {
		Enumeration buttons = trendBG.getElements();
		while (buttons.hasMoreElements()) {
			((AbstractButton) buttons.nextElement()).setEnabled(flag);
		}
		tmmp.setSelectable(flag && sm.getTrendModelType().equals(TrendModelType.TREND_MODEL_CUSTOM));
	}

	private void setTrendModelType() {
		// Steps through the group tmt times from the first button, e.g. index 2 skips automatic
		// and constant and selects the full button.
		final int tmt = sm.getTrendModelType().getIndex();
		// loop has to be done in sequential order
		Enumeration elements = trendBG.getElements();
		JRadioButton button = (JRadioButton) elements.nextElement();
		for (int i = 0; i < tmt; i++) {
			button = (JRadioButton) elements.nextElement();
		}
		button.setSelected(true);
	}

	public void refreshPanel() {
		tmmp.refreshPanel();
		// When data is not valid the labels keep their previous text, which is "undefined" and
		// "0.0" until the first valid refresh.
		if (sm.dataValid()) {
			r2Pred.setText(paramFormat.format(sm.getR2Pred()));
			if (sm.getMLEoptimal()) {
				modelQuality.setText(paramFormat.format(sm.getAICc()));
			} else {
				modelQuality.setText(paramFormat.format(sm.getAICc()));
			}
		}
	}

	private class TrendActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals(automaticString)) {
				// A false return means sm kept its old type; setTrendModelType then reselects the
				// matching button so the radio group never shows a rejected choice.
				if (sm.setTrendModelType(TrendModelType.TREND_MODEL_AUTOMATIC)) {
					tmmp.setSelectable(false);
					tmmp.refreshPanel();
				} else {
					setTrendModelType();
				}
			} else if (e.getActionCommand().equals(constantString)) {
				if (sm.setTrendModelType(TrendModelType.TREND_MODEL_CONSTANT)) {
					tmmp.setSelectable(false);
					tmmp.refreshPanel();
				} else {
					setTrendModelType();
				}
			} else if (e.getActionCommand().equals(fullString)) {
				if (sm.setTrendModelType(TrendModelType.TREND_MODEL_FULL)) {
					tmmp.setSelectable(false);
					tmmp.refreshPanel();
				} else {
					setTrendModelType();
				}
			} else {
				// Any command not matching the first three strings lands here, which for this
				// panel's buttons is only the custom one.
				if (sm.setTrendModelType(TrendModelType.TREND_MODEL_CUSTOM)) {
					tmmp.setSelectable(true);
					tmmp.refreshPanel();
				} else {
					setTrendModelType();
				}
			}
		}
	}

	@Override
	public void stateChanged(SASMChangeEvent e) {
	}
}
