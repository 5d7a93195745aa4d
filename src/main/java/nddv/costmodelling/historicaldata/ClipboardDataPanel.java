/*
 * Lets a user paste tabular text, re-parses it into a DesignSpace on every edit, and offers one
 * row of input, output and ignore radio buttons per column, plus a choice between RegressionModel
 * and FittedDataModel. The text area's document listener calls refresh, which rebuilds the model
 * and the selection rows through updateInputPanel. Each radio click updates variableSelection,
 * refits through fitModels and shows the outcome in one shared status label. The model field and
 * variableSelection are the shared state read by the getters, calculate, getTableModel and toXML;
 * the last two dereference model directly, so they need a parsed dataset.
 */
package nddv.costmodelling.historicaldata;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

import nddv.costmodelling.VariableObject;
import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.gui.GUIHelpers;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ClipboardDataPanel extends JPanel {

	/**
	 * Role codes stored as the values of variableSelection; getVariablesByType compares against
	 * them.
	 */
	public final static int INPUTVARIABLE = 0;
	public final static int OUTPUTVARIABLE = 1;
	public final static int IGNOREVARIABLE = 2;
	private JPanel inputPanel;
	/**
	 * Maps each column title to its role code. updateInputPanel rebuilds it from scratch, so it
	 * holds only titles of the current dataset and is empty whenever no dataset has been parsed.
	 */
	private Map<String, Integer> variableSelection;

	/**
	 * When set, refresh packs this dialog after the rows change so that it grows to fit them.
	 */
	private JDialog parentFrame = null;

	private HistoricalDataModel model = null;
	private JTextArea textArea;

	public ClipboardDataPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		variableSelection = new HashMap<String, Integer>();

		textArea = new JTextArea();
		final JScrollPane pane = new JScrollPane(textArea);
		pane.setBorder(BorderFactory.createTitledBorder("Paste Data"));
		pane.setMinimumSize(new Dimension(500, 200));
		pane.setPreferredSize(new Dimension(500, 200));
		add(pane);

		// Any insertion or removal re-parses the whole text, so typing one character rebuilds the
		// model and resets every role to ignore.
		textArea.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(final DocumentEvent event) {
				refresh(textArea.getText());

			}

			@Override
			public void insertUpdate(final DocumentEvent event) {
				refresh(textArea.getText());

			}

			// Attribute changes leave the text unchanged, so there is nothing to re-parse.
			@Override
			public void changedUpdate(final DocumentEvent event) {
			}
		});

		inputPanel = new JPanel();
		inputPanel.setBackground(Color.WHITE);

		inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.Y_AXIS));
		inputPanel.setBorder(BorderFactory.createTitledBorder("Select"));
		add(inputPanel);
		// Stays hidden until the first refresh, which shows it even if parsing fails.
		inputPanel.setVisible(false);

	}

	/**
	 * Clears the model and the rows first, so a parse failure leaves an empty panel and no stale
	 * selections. Exceptions are printed and swallowed; after a failure model stays null.
	 */
	private void refresh(final String text) {
		try {
			model = null;
			updateInputPanel();
			final DesignSpace ds = DatasetLoader.getDesignSpacefromString(text, 1);
			// Starts as a regression model, matching the fit-method button that updateInputPanel
			// preselects.
			model = new RegressionModel(ds);

			updateInputPanel();
			if (parentFrame != null)
				parentFrame.pack();

		} catch (final Exception ex) {
			ex.printStackTrace();
		}

	}

	public String[] getInputVariables() {
		return getVariablesByType(INPUTVARIABLE);
	}

	public String[] getOutputVariables() {
		return getVariablesByType(OUTPUTVARIABLE);
	}

	public String[] getIgnoreVariables() {
		return getVariablesByType(IGNOREVARIABLE);
	}

	/**
	 * Collects the titles whose role equals type, in HashMap iteration order rather than column
	 * order. It returns an empty array when none match, for example right after parsing, when
	 * every title is ignore.
	 */
	public String[] getVariablesByType(final int type) {
		final List<String> variables = new ArrayList<String>();
		for (final String title : variableSelection.keySet())
			if (variableSelection.get(title).intValue() == type)
				variables.add(title);

		return variables.toArray(new String[] {});
	}

	/**
	 * Always removes the old rows and clears variableSelection before adding anything, so roles
	 * never survive a rebuild. With a null model, only the empty but visible panel remains.
	 */
	private void updateInputPanel() throws Exception {
		inputPanel.setVisible(true);
		inputPanel.removeAll();
		variableSelection.clear();
		if (model != null) {
			// This one label is captured by every listener below, so any radio click updates the
			// same text.
			final JLabel label = new JLabel("Fitted model : no");
			label.setAlignmentX(Component.CENTER_ALIGNMENT);

			for (final String title : model.getDesignSpace().getTitles()) {
				final JPanel panel = new JPanel();
				panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
				panel.setBackground(Color.WHITE);

				final JLabel titleLabel = new JLabel(title);
				titleLabel.setBackground(Color.WHITE);
				titleLabel.setMinimumSize(new Dimension(200, 25));
				titleLabel.setPreferredSize(new Dimension(200, 25));
				titleLabel.setMaximumSize(new Dimension(200, 25));

				panel.add(titleLabel);
				panel.add(Box.createRigidArea(new Dimension(20, 0)));

				final JRadioButton inputButton = new JRadioButton("input");
				inputButton.setFont(GUIHelpers.FONTSIZE_11);
				inputButton.setBackground(Color.WHITE);
				inputButton.setPreferredSize(new Dimension(100, 25));
				inputButton.setMaximumSize(new Dimension(100, 25));

				final JRadioButton outputButton = new JRadioButton("output");
				outputButton.setFont(GUIHelpers.FONTSIZE_11);
				outputButton.setBackground(Color.WHITE);
				outputButton.setPreferredSize(new Dimension(100, 25));
				outputButton.setMaximumSize(new Dimension(100, 25));

				final JRadioButton ignoreButton = new JRadioButton("ignore");
				ignoreButton.setFont(GUIHelpers.FONTSIZE_11);
				ignoreButton.setBackground(Color.WHITE);
				ignoreButton.setPreferredSize(new Dimension(100, 25));
				ignoreButton.setMaximumSize(new Dimension(100, 25));

				// The group makes the three buttons exclusive, so each title always has exactly
				// one role in the map.
				final ButtonGroup group = new ButtonGroup();
				group.add(inputButton);
				group.add(outputButton);
				group.add(ignoreButton);

				// The default role is ignore, matching the entry put into the map.
				ignoreButton.setSelected(true);
				variableSelection.put(title, Integer.valueOf(IGNOREVARIABLE));

				final ActionListener listener = new ActionListener() {

					@Override
					public void actionPerformed(final ActionEvent e) {
						if (e.getSource() == inputButton)
							variableSelection.put(title, Integer.valueOf(INPUTVARIABLE));
						else if (e.getSource() == outputButton)
							variableSelection.put(title, Integer.valueOf(OUTPUTVARIABLE));
						else if (e.getSource() == ignoreButton)
							variableSelection.put(title, Integer.valueOf(IGNOREVARIABLE));
						// Refits after every role change; while inputs or outputs are missing,
						// fitModels throws and the label reads no.
						try {
							fitModels();
							label.setText("Fitted model : yes");
						} catch (final Exception ex) {
							System.out.println(ex.getMessage());
							label.setText("Fitted model : no");

						}
					}
				};

				inputButton.addActionListener(listener);
				outputButton.addActionListener(listener);
				ignoreButton.addActionListener(listener);

				panel.add(inputButton);
				panel.add(outputButton);
				panel.add(ignoreButton);
				panel.add(Box.createHorizontalGlue());
				panel.setAlignmentX(Component.CENTER_ALIGNMENT);
				inputPanel.add(panel);
			}

			inputPanel.add(Box.createVerticalStrut(10));


			final JPanel fitpanel = new JPanel();
			fitpanel.setLayout(new BoxLayout(fitpanel, BoxLayout.X_AXIS));
			fitpanel.setAlignmentX(Component.CENTER_ALIGNMENT);
			fitpanel.setBackground(Color.WHITE);

			final JRadioButton regression = new JRadioButton("2nd Order Regression", true);
			regression.setBackground(Color.WHITE);
			regression.setFont(GUIHelpers.FONTSIZE_11);
			final JRadioButton rbf = new JRadioButton("Radial Basis Function");
			rbf.setBackground(Color.WHITE);
			rbf.setFont(GUIHelpers.FONTSIZE_11);

			final ActionListener listener = new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent e) {
					// Switching method builds a new model over the same design space, which
					// discards earlier coefficients, and then refits with the current role
					// selection.
					if (e.getSource() == regression)
						model = new RegressionModel(model.getDesignSpace());
					else if (e.getSource() == rbf)
						model = new FittedDataModel(model.getDesignSpace());
					try {
						fitModels();
						label.setText("Fitted model : yes");
					} catch (final Exception ex) {
						System.out.println(ex.getMessage());
						label.setText("Fitted model : no");

					}
				}
			};

			regression.addActionListener(listener);
			rbf.addActionListener(listener);

			final ButtonGroup group = new ButtonGroup();
			group.add(regression);
			group.add(rbf);

			final JLabel fitLabel = new JLabel("Fit Method : ");
			fitLabel.setMinimumSize(new Dimension(200, 25));
			fitLabel.setPreferredSize(new Dimension(200, 25));
			fitLabel.setMaximumSize(new Dimension(200, 25));

			fitpanel.add(fitLabel);
			fitpanel.add(Box.createHorizontalStrut(20));
			fitpanel.add(regression);
			fitpanel.add(Box.createHorizontalStrut(10));
			fitpanel.add(rbf);
			fitpanel.add(Box.createHorizontalGlue());
			inputPanel.add(fitpanel);

			final JPanel optionsPanel = new JPanel();
			optionsPanel.add(label);
			label.setBackground(Color.WHITE);
			optionsPanel.setBackground(Color.WHITE);

			inputPanel.add(optionsPanel);
		}

		inputPanel.revalidate();
	}

	/**
	 * Needs at least one input and one output, otherwise it throws. Because variableSelection is
	 * empty while model is null, this check runs before a null model could be used.
	 */
	public void fitModels() throws Exception {

		if (getInputVariables().length != 0 && getOutputVariables().length != 0) {
			model.calculateModels(getInputVariables(), getOutputVariables());
		} else
			throw new Exception("not enough inputs and outputs");
	}

	/**
	 * Returns an empty map when no dataset is parsed or when the model throws, for example before
	 * fitting.
	 */
	public Map<String, Float> calculate(final Map<String, Float> values) {

		if (model == null)
			return new HashMap<String, Float>();

		try {
			return model.calculate(values);
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return new HashMap<String, Float>();
	}

	public JDialog getParentFrame() {
		return parentFrame;
	}

	public void setParentFrame(final JDialog parent) {
		this.parentFrame = parent;
	}

	public List<VariableObject> getInputVariableObjects() {

		if (model != null)
			return model.getInputVariableObjects();
		return new ArrayList<VariableObject>();
	}

	public DesignSpace getDesignSpace() {
		if (model != null)
			return model.getDesignSpace();
		return null;
	}

	public DefaultTableModel getTableModel() {
		// Has one row per design and one column per title, filled with each column's value at that
		// row as a Float.
		final DefaultTableModel tableModel = new DefaultTableModel(model.getDesignSpace().getTitles(), model.getDesignSpace().getDesignCount());

		for (int i = 0; i < tableModel.getRowCount(); i++)
			for (int j = 0; j < tableModel.getColumnCount(); j++)
				tableModel.setValueAt(new Float(model.getDesignSpace().getColumn(j).getValue(i)), i, j);

		return tableModel;
	}
	
	/**
	 * Builds a historicaldata element holding the raw pasted text, the titles for each role and
	 * the simple class name of the current model.
	 */
	public String toXML(){
		Element root = DocumentHelper.createElement("historicaldata");
		root.addElement("data").setText(textArea.getText());
		
		addTitles(root,"inputs",getInputVariables());
		addTitles(root,"outputs",getOutputVariables());
		addTitles(root,"ignores",getIgnoreVariables());
		if (model != null)
			root.addElement("type").setText(model.getClass().getSimpleName());
		
		return root.asXML();
	}
	
	/**
	 * Stores titles as numbered attributes: inputs {a, b} add an inputs element with t0=a and
	 * t1=b. An empty array gives an element with no attributes.
	 */
	private void addTitles(Element elem,String name,String[] values){
		Element elementValue = elem.addElement(name);
		for(int i=0;i<values.length;i++){
			elementValue.addAttribute("t"+i,values[i]);
		}
	}

}
