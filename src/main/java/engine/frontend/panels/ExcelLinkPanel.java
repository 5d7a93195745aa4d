/*
 * Builds the Excel-specific controls of a model panel: a workbook path with a file chooser, an
 * optional macro name, and buttons that pass the model to helper dialogs for adding, removing or
 * bulk-adding variables. The constructor sets the model's analysis code to the Excel application.
 * The inherited panel supplies the tables, file chooser, row layout and container these controls
 * use. The path and macro reach the model when a file is chosen or a field loses focus, and are
 * copied back into the fields when a model is opened or its variables are reloaded. Both text
 * fields exist only after getModelControls has run, so the refresh methods depend on it being
 * called first.
 */
package engine.frontend.panels;

import engine.frontend.panels.helpers.AddArrayVariableHelper;
import engine.frontend.panels.helpers.AddVariableHelper;
import engine.frontend.panels.helpers.RemoveVariableHelper;
import engine.model.EngineModel;
import engine.parsers.FileParser;
import engine.variables.AbstractEngineVariable;
import engine.variables.ContinuousVariable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ExcelLinkPanel extends AbstractModelPanel {
	private JTextField                      analysisFile;
    private JTextField                      excelMacro;

	public ExcelLinkPanel(JDialog containerIn, EngineModel modelIn) {
		super(containerIn, modelIn);
		// This runs after the superclass constructor, so it replaces whatever analysis code the
		// model held before.
		model.setAnalysisCode(EngineModel.EXCELAPPLICATION);

	}

	public JPanel getModelControls(){
	    analysisFile = new JTextField();
	    excelMacro   = new JTextField();

	    final JButton          addVariable            = new JButton("Add Variable");
	    final JButton          removeVariable         = new JButton("Remove Variable");
	    final JButton          addArrayofVariable     = new JButton("Add Array of Variables");
	    final ImageIcon        openIcon               = new ImageIcon(this.getClass().getResource("/images/Open16.gif"));
	    final JButton          chooserExcelFile       = new JButton(openIcon);
	    

	    JPanel variablePanel = new JPanel();
	    variablePanel.setLayout(new BoxLayout(variablePanel,BoxLayout.X_AXIS));
	    variablePanel.add(Box.createHorizontalGlue());
	    variablePanel.add(addVariable);
	    variablePanel.add(removeVariable);
	    variablePanel.add(Box.createHorizontalStrut(10));
	    variablePanel.add(addArrayofVariable);
	    variablePanel.add(Box.createHorizontalGlue());	

	    JPanel panel = new JPanel();
	    panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
	    panel.add(getPanel("Excel File : ",analysisFile,chooserExcelFile));
	    // An empty label fills the button slot, so this row lines up with the file row above it.
	    panel.add(getPanel("Excel Macro (optional) : ",excelMacro,new JLabel()));
	    panel.add(Box.createVerticalStrut(10));
	    panel.add(variablePanel);

	    // One listener serves all four buttons and branches on the event source.
	    ActionListener selectionListener = new ActionListener() {

	      public void actionPerformed(ActionEvent e) {
	    	  if (e.getSource() == chooserExcelFile) {
	    		  String selectedFile = openFileChooser((JButton)e.getSource());
	    		  // A cancelled chooser returns null, which leaves both the field and the model
	    		  // unchanged.
	    		  if (selectedFile==null) {
	    			  return;
	    		  }
	    		  // Both the field and the model are set because the focus listener only copies
	    		  // typed text, and a chooser pick never passes through it.
	    		  analysisFile.setText(selectedFile);
	    		  model.setAnalysisFile(selectedFile);
	    	  } else if ((e.getSource()==addVariable)) { 
					String inputVarInsertAfter  = null;
					String outputVarInsertAfter = null;
					// The title of a selected row becomes the insertion anchor for the new
					// variable. With no selection the row index is -1 and the anchor stays null.
					// The lookup assumes table rows are in the same order as the model's lists, so
					// row 2 maps to element 2.
					if (inputTable.getSelectedRow()!=-1) {
						inputVarInsertAfter = model.getInputVariables().get(inputTable.getSelectedRow()).getTitle();
					}
					if (outputTable.getSelectedRow()!=-1) {
						outputVarInsertAfter = model.getOutputVariables().get(outputTable.getSelectedRow()).getTitle();
					}
					new AddVariableHelper(model,addVariable,true,inputVarInsertAfter,outputVarInsertAfter);
					
			  } else if ((e.getSource()==removeVariable)) {
	    			new RemoveVariableHelper(model,removeVariable);
				} else if ((e.getSource()==addArrayofVariable)) {
	    			new AddArrayVariableHelper(model,addArrayofVariable,true);
				}
	    	  }
	    };

	    chooserExcelFile.addActionListener(selectionListener);
	    addVariable.addActionListener(selectionListener);
	    removeVariable.addActionListener(selectionListener);
	    addArrayofVariable.addActionListener(selectionListener);
	    
	    // Typed edits reach the model only when the field loses focus, so text still being edited
	    // is not yet in the model.
	    FocusAdapter focusListener = new FocusAdapter() {
	        public void focusLost(FocusEvent e) {
	      	  if (e.getSource()==analysisFile) {
	        		model.setAnalysisFile(analysisFile.getText());
	      	  } else if (e.getSource()==excelMacro){
	        		model.setExcelMacro(excelMacro.getText());
	      	  }
	        }
	    };
	    analysisFile.addFocusListener(focusListener);
	    excelMacro.addFocusListener(focusListener);
		return panel;

	}


	/** Reloads the variables of the model from the parsed data files. */
	private boolean addVariable(String title, int type, String cell){
		try {
			new ContinuousVariable(title);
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


	/**
	 * This fills the two Excel fields after the inherited refresh, so getModelControls must
	 * already have created them.
	 */
	public void modelOpened(){
		super.modelOpened();
		analysisFile.setText   (model.getAnalysisFile());
		excelMacro.setText     (model.getExcelMacro());
	}

	/*  (non-Javadoc)
		 * @see engine.model.EngineModelListener#samplingRoutineEnded()
		 */
		public void samplingRoutineEnded() {
		}
		
		/**
		 * This returns the live field, so a caller's setText changes the display without reaching
		 * the model until the field loses focus.
		 */
		public JTextField getAnalysisField() {
			return analysisFile;
			}

		/*
		 * (non-Javadoc)
		 * @see engine.model.EngineModelListener#variablesLoaded()
		 */
		public void variablesLoaded(Vector<AbstractEngineVariable> vars) {
			// The path and macro are refreshed too, so the fields stay in step with the model
			// whenever its variable list is replaced.
			super.variablesLoaded(vars);
		    analysisFile.setText   (model.getAnalysisFile());
		    excelMacro.setText     (model.getExcelMacro());
		}
}
