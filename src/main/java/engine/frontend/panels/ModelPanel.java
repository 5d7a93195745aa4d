/*
 * Shows and edits an analysis model's general settings (analysis code, command line, and the
 * input, output and parser file paths) and lists the model's variables in an input table and an
 * output table. The panel registers itself as a model listener, so modelOpened and variablesLoaded
 * rebuild the fields and tables from the model. Chooser buttons and focus loss write the user's
 * edits back to the model. The load button parses the configured files into a fresh variable list
 * and hands it to the model. Ticking a capture box flags the variable with that title; for an
 * input it also opens a distribution dialog and shows the resulting text.
 */
package engine.frontend.panels;

import engine.Random.panels.InputDistributionDialog;
import engine.frontend.panels.tables.EngineTableModel;
import engine.model.EngineModel;
import engine.model.EngineModelListener;
import engine.parsers.FileParser;
import engine.variables.AbstractEngineVariable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * This panel displays information about and allows the user
 * to alter the values Analysis Code, Command Line and a 
 * number of files related to the analysis. It displays all
 * the relevant variables in a table and allows the user to
 * alter some (or all) of their values associated with them.
 * A button is available to load all the variables which
 * have been specified above.
 */

public class ModelPanel extends JPanel implements EngineModelListener {

	private   final EngineModel        model;
	private   final JDialog            container;

	private   JTextField                      analysisCode = new JTextField();
	private   JTextField                      commandLine  = new JTextField();
	private   JTextField                      parserFile   = new JTextField();
	private   JTextField                      inputFile    = new JTextField();
	private   JTextField                      outputFile   = new JTextField();

	private   final ImageIcon               openIcon       = new ImageIcon(this.getClass().getResource("/images/Open16.gif"));
	private   JButton                       chooserParser     = new JButton(openIcon);
	private   JButton                       chooserInputFile  = new JButton(openIcon);
	private   JButton                       chooserOutputFile = new JButton(openIcon);
	private   JButton                       chooserCommandLine = new JButton(openIcon);
	private   JButton                       loadButton = new JButton("Load Variables Using Above Settings");

	/**
	 * The headers fix the column layout: the capture flag is at 0, the title at 1 and the input
	 * display text at 2. The row builders and table listeners read cells by these indexes.
	 */
	final String[] inputHeader =  {"Capture", "Variable", "Values"};
	final String[] outputHeader = {"Capture", "Variable"};

	/**
	 * These column indexes are passed to both table models as editable. Column 0 holds the capture
	 * checkbox whose edits the table listeners react to.
	 */
	final int[]    editableCols = {0, 2, 3};
	private     EngineTableModel    inputModel  = new EngineTableModel(inputHeader, editableCols);
	private     JTable              inputTable  = new JTable(inputModel);
	
	private     EngineTableModel    outputModel = new EngineTableModel(outputHeader, editableCols);
	private     JTable              outputTable = new JTable(outputModel);
	/**
	 * getPanel and getTablePanel share these sizes so that every settings row and both tables line
	 * up.
	 */
	private final Dimension sizeLabels = new Dimension(125,25);
	private final Dimension sizeButtons = new Dimension(25,25);
	private final Dimension sizeFileField = new Dimension(300,25);
	private final Dimension sizeTables    = new Dimension(300,250);

	/**
	 * The panel registers as a model listener before building its controls, then stacks the
	 * settings, the load button and the tables top to bottom.
	 */
	public ModelPanel(JDialog containerIn, EngineModel modelIn){
		this.model     = modelIn;
		this.model.addListener(this);
		this.container = containerIn;


		this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		this.add(this.getModelControls());
		this.add(Box.createVerticalStrut(20));
		this.add(this.getLoadPanel());
		this.add(Box.createVerticalStrut(20));
		this.add(this.getTablePanel());

		ActionListener selectionListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The chooser opens before the source is checked, and a cancel returns null so
				// nothing changes. Each branch sets both the field and the model, because setText
				// does not pass through the focus listener.
				String selectedFile = openFileChooser((JButton)e.getSource());
				if (selectedFile==null) {
					return;
				}
				if (e.getSource()==chooserParser) {
					parserFile.setText(selectedFile);
					model.setParser(selectedFile);
				} else if (e.getSource()==chooserInputFile) {
					inputFile.setText(selectedFile);
					model.setInputFile(selectedFile);
				} else if (e.getSource()==chooserOutputFile) {
					outputFile.setText(selectedFile);
					model.setOutputFile(selectedFile);
				} else if (e.getSource()==chooserCommandLine) {
					commandLine.setText(selectedFile);
					model.setCommandLine(selectedFile);
				}
			}
		};

		chooserParser.addActionListener(selectionListener);
		chooserInputFile.addActionListener(selectionListener);
		chooserOutputFile.addActionListener(selectionListener);
		chooserCommandLine.addActionListener(selectionListener);
		// Typed text reaches the model only on focus loss, so a value that is typed but not yet
		// left is not in the model.
		FocusAdapter focusListener = new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (e.getSource()==analysisCode) {
					model.setAnalysisCode(analysisCode.getText());
				} else if (e.getSource()==commandLine){
					model.setCommandLine(commandLine.getText());
				} else if (e.getSource()==parserFile){
					model.setParser(parserFile.getText());
				} else if (e.getSource()==inputFile) {
					model.setInputFile(inputFile.getText());
				} else if (e.getSource()==outputFile) {
					model.setOutputFile(outputFile.getText());
				} 
			}
		};
		this.analysisCode.addFocusListener(focusListener);
		this.commandLine.addFocusListener(focusListener);
		this.parserFile.addFocusListener(focusListener);
		this.inputFile.addFocusListener(focusListener);
		this.outputFile.addFocusListener(focusListener);

	}

	/**
	 * The analysis code is written to the model and then read back, so the read-only field shows
	 * what the model actually stored.
	 */
	public ModelPanel(JDialog containerIn, EngineModel modelIn, String analsisCodeType){
		this(containerIn,modelIn);
		model.setAnalysisCode(analsisCodeType);
		this.analysisCode.setText(model.getAnalysisCode());
		this.analysisCode.setEditable(false);
	}

	/** displays information about user set parameters like command line */
	public JPanel getModelControls(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
		panel.add(getPanel("Analysis Code : ",analysisCode,new JLabel()));
		panel.add(getPanel("Command Line : ",commandLine,new JLabel()));
		panel.add(getPanel("Input File : ",inputFile,chooserInputFile));
		panel.add(getPanel("Output File : ",outputFile,chooserOutputFile));
		panel.add(getPanel("Parser File : ",parserFile,chooserParser));
		return panel;
	}

	/**
	 * This lays out a label, a field and a trailing component in one row. The label is fixed at
	 * 125x25, the field prefers 125 wide but can grow to 300, and the trailing component is held
	 * to 25x25. Rows therefore align even when an empty JLabel fills the button slot.
	 */
	private JPanel getPanel(String label, JTextField textfield, JComponent component){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
		JLabel labelDisplay = new JLabel(label);
		labelDisplay.setPreferredSize(sizeLabels);
		labelDisplay.setMaximumSize(sizeLabels);
		panel.add(labelDisplay);
		textfield.setPreferredSize(sizeLabels);
		textfield.setMaximumSize(sizeFileField);
		panel.add(textfield);
		panel.add(component);
		component.setPreferredSize(sizeButtons);
		component.setMaximumSize(sizeButtons);
		return panel;
	}

	/*
	 * Provides a button that allows the user to load variables
	 * from the information contatined in the engineModel parameters
	 * like inputFile, outputFile and parserFile.
	 */

	private JPanel getLoadPanel(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
		panel.add(Box.createHorizontalGlue());
		panel.add(loadButton);
		panel.add(Box.createHorizontalGlue());
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource()==loadButton) {
					parseFilesToGetVariables();
				}
			}
		};
		loadButton.addActionListener(listener);
		return panel;
	}

	/**
	 * This reads the input variables and then the output variables from the files named in the
	 * model, and sets every input to uncaptured while outputs keep their flags. Outputs are
	 * appended after the inputs, and the single list replaces the model's variables. Any exception
	 * prints a trace, shows an error dialog and returns false; one thrown during parsing leaves
	 * the model's variables as they were. Success returns true.
	 */
	public boolean parseFilesToGetVariables() {
		try {
			FileParser fp = new FileParser(model);
			Vector<AbstractEngineVariable> inputs  = fp.loadInputVariables();
			Vector<AbstractEngineVariable> outputs = fp.loadOutputVariables();
			for (int i=0;i<inputs.size();i++) {
				inputs.get(i).setCaptured(false);
				
			}
			inputs.addAll(outputs);
			model.setVariables(inputs);
			return true;
		} catch (Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(container,"Error in parsing data files");
			return false;
		}

	}

	/* Returns a JPanel to display the tables of actual
	 * information that at the heart of the model.
	 * The table JPanel is comprised of 2 tables with
	 * labels attached to show what information is contained
	 * in them
	 */

	private JPanel getTablePanel(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setAlignmentX(JComponent.CENTER_ALIGNMENT);


		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new BoxLayout(inputPanel,BoxLayout.Y_AXIS));
		JLabel inputsLabel = new JLabel("Inputs");
		inputsLabel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		// With auto-resize off, column widths stay fixed and wide tables scroll horizontally
		// inside the 300x250 pane.
		this.inputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		JScrollPane inputPane = new JScrollPane(this.inputTable);
		inputPane.setPreferredSize(sizeTables);
		inputPane.setMaximumSize(sizeTables);
		inputPane.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		inputPanel.add(inputsLabel);
		inputPanel.add(inputPane);

		JPanel  outputPanel = new JPanel();
		outputPanel.setLayout(new BoxLayout(outputPanel,BoxLayout.Y_AXIS));
		JLabel outputsLabel = new JLabel("Outputs");
		outputsLabel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		this.outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		JScrollPane        outputPane  = new JScrollPane(this.outputTable);
		outputPane.setPreferredSize(sizeTables);
		outputPane.setMaximumSize(sizeTables);
		outputPane.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		outputPanel.add(outputsLabel);
		outputPanel.add(outputPane);

		panel.add(inputPanel);
		panel.add(outputPanel);
		inputTable.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				// Only edits to column 0 are acted on, and getFirstRow gives the edited row.
				// Whole-table refreshes from fireTableDataChanged carry column ALL_COLUMNS (-1)
				// and are ignored, as is the column 2 write below.
				int  column = e.getColumn();
				int  row    = e.getFirstRow();               		
				String variableName;
				if (column == 0) {
					// capture column 
					boolean captured = ((Boolean)inputModel.getValueAt(row,column)).booleanValue();
					variableName = (String)inputModel.getValueAt(row,1);
					// The variable is looked up by the title in column 1, so titles must be unique
					// for the right variable to change.
					model.getVariableWithTitle(variableName).setCaptured(captured);
					if (captured) {
						// Ticking opens the distribution dialog for that variable, then column 2
						// is refreshed with the variable's display text. Unticking only clears the
						// flag and leaves the text as it was.
						new InputDistributionDialog(null,model,variableName);
					inputModel.setValueAt(model.getVariableWithTitle(variableName).displayText(),row,2);
					} 
				} 
			}});
		outputTable.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				int  column = e.getColumn();
				int  row    = e.getFirstRow();               		
				String variableName;
				if (column == 0) {
					// capture column 
					boolean captured = ((Boolean)outputModel.getValueAt(row,0)).booleanValue();
					variableName = (String)outputModel.getValueAt(row,1);
					// Output rows only toggle the capture flag, since the output table has no
					// values column to refresh.
					model.getVariableWithTitle(variableName).setCaptured(captured);
				} 
			}});

		return panel;
	}



	/**
	 * When a model is opened (containing read data)
	 * this function is called to load that data into
	 * the GUI correctly.
	 */

	public void modelOpened(){
		// This copies every setting from the model into the fields, then rebuilds both tables from
		// the model's current variables.
		this.analysisCode.setText  (model.getAnalysisCode());
		this.commandLine.setText   (model.getCommandLine());
		this.parserFile.setText    (model.getParser());
		this.inputFile.setText     (model.getInputFile());
		this.outputFile.setText    (model.getOutputFile());
		this.inputModel.removeAllRows();
		this.outputModel.removeAllRows();
		this.variablesLoaded(model.getVariables());
	}

	/*
	 * Rows added to the cache are not displayed by this panel.
	 * @see engine.model.EngineModelListener#rowsAddedToCache()
	 */

	public void rowsAddedToCache() {
	}



	/*
	 *  (non-Javadoc)
	 * @see engine.model.EngineModelListener#samplingRoutineEnded()
	 */
	public void samplingRoutineEnded() {
	}

	/*
	 * (non-Javadoc)
	 * @see engine.model.EngineModelListener#clearOldATSVData()
	 */
	public void clearOldATSVData() {
	}

	/*
	 * (non-Javadoc)
	 * @see engine.model.EngineModelListener#variablesLoaded()
	 */
	public void variablesLoaded(Vector<AbstractEngineVariable> vars) {
		// Both tables are cleared and the vector is split: variables whose IO value is INPUT go to
		// the input table, and all others go to the output table. Each table keeps the vector's
		// order, so input, output, input gives two input rows and one output row.
		inputModel.removeAllRows();
		outputModel.removeAllRows();
		for (int i=0;i<vars.size();i++){
			AbstractEngineVariable var = vars.get(i);
			if (var.getIOValue() == AbstractEngineVariable.INPUT) {
				inputModel.addRow(getInputTableValues(var));
			} else {
				outputModel.addRow(getOutputTableValues(var));
			}
		}
		// These events redraw both tables, and their column of -1 keeps the capture listeners from
		// acting.
		inputModel.fireTableDataChanged();
		outputModel.fireTableDataChanged();

	}

	private Object[] getInputTableValues(AbstractEngineVariable var){
		// The row order must match inputHeader: capture flag, title, display text.
		Object[] values = {  new Boolean(var.isCaptured()),var.getTitle(),var.displayText()};
		return values;
	}

	private Object[] getOutputTableValues(AbstractEngineVariable var){
		Object[] values = {  new Boolean(var.isCaptured()),var.getTitle()};
		return values;
	}
	

	/**
	 * Each call opens a fresh chooser, positioned relative to the given component. It returns the
	 * chosen path as a string, or null when the user cancels or the dialog reports an error.
	 */
	public String openFileChooser(JComponent component){
		JFileChooser chooser = new JFileChooser();
		int value = chooser.showOpenDialog(component);
		if (value == JFileChooser.APPROVE_OPTION){
			return chooser.getSelectedFile().toString();
		} 
		return null;
	}
	
	/* Gives access to the dialog window that contains this panel. */
	
	public JDialog getContainer() {
		return container;
	}

	

	/**
	 * This panel discards log messages.
	 */
	public void messageToLog(String message) {
	}

}
