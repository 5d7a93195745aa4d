/*
 * Lays out an abstract Swing panel where the user sets up a model's variables: subclass controls
 * sit on top, and an "Inputs" table and an "Outputs" table sit side by side below them. The
 * constructor registers the panel as a listener on the model before building anything. Model
 * events (modelOpened, variablesLoaded) rebuild both tables from the model's variable list,
 * sorting each variable by its I/O flag. Clicks in the Capture checkbox column flow back into the
 * model through table listeners, which open a distribution dialog for inputs or an Excel cell
 * prompt for outputs. Subclasses supply getModelControls and can build their rows with getPanel
 * and openFileChooser.
 */
package engine.frontend.panels;

import engine.Random.panels.InputDistributionDialog;
import engine.frontend.panels.tables.EngineTableModel;
import engine.model.EngineModel;
import engine.model.EngineModelListener;
import engine.variables.AbstractEngineVariable;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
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

/*
Graphical utility class that represents the fundamental GUI panel used to
input all relevent model information.
*/

public abstract class AbstractModelPanel extends JPanel implements
        EngineModelListener{
    /**
     * Shared with subclasses; both table listeners find variables with getVariableWithTitle, so
     * the title in column 1 of each row must match a variable title in this model.
     */
    protected final EngineModel model;  //the underlying model to store info in
    /**
     * Only stored and handed out here; subclasses use it as the parent for their message dialogs.
     */
    protected final JDialog container;   
    
    //table related fields        
    private final String[] inputHeader = {"Capture", "Variable", "Values"};
    /**
     * Output rows carry no Values column; getOutputTableValues builds rows that match these two
     * headers.
     */
    private final String[] outputHeader = {"Capture", "Variable"};
    private final int[] editableCols = {0,2,3};
    /**
     * Field initializers run before the constructor body, so both tables already exist when
     * getTablePanel wires listeners to them.
     */
    protected EngineTableModel inputModel = new EngineTableModel(inputHeader, editableCols);
    protected JTable inputTable = new JTable(inputModel);
    protected EngineTableModel outputModel = new EngineTableModel(outputHeader, editableCols);
    protected JTable outputTable = new JTable(outputModel);    
    
    //global size constraints
    protected final Dimension sizeLabels = new Dimension(125,25);
    protected final Dimension sizeButtons = new Dimension(25,25);
    protected final Dimension sizeFileField = new Dimension(300,25);
    protected final Dimension sizeTables = new Dimension(300,250);
    
    /** Constructor for an Data Simulator GUI panel
     @param container - the dialog that contains this panel, will be killed when
     the model is completed or terminated.
     @param modelIn - the Engine model to input data into.
     */  
    public AbstractModelPanel(JDialog container, EngineModel modelIn){
        // getModelControls is abstract and called from this superclass constructor, before any
        // subclass field initializers run; subclasses must create their components inside
        // getModelControls and leave those fields without initializers, or the components would be
        // overwritten after the panel is built.
        model = modelIn;
        model.addListener(this);        
        this.container = container;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Controls go on top, then a 20 pixel gap, then the tables, stacked along the Y axis.
        add(getModelControls());
        add(Box.createVerticalStrut(20));
        add(getTablePanel());
    }

    // -------------------- Panel Creation Phase ----------------------------- //
    
    /** Abstract method that must be implemented by sub-class to define
        the specific model controls that the model will use for this problem
     @return - JPanel containing appropriate controls.
     */
    abstract public JPanel getModelControls();

    /** Helper method to create a uniform look for a panel
     @param label - the text label to what will describe the control Jcomponent
     @param textfield - the field for inputting strings
     @param component - an arbitrary user control, that will likely be a button
     of some kind
     @return - JPanel forming the basic shell for creating a panel to pass to
     models getModelControls
     */
    protected JPanel getPanel(String label, JTextField textfield,
            JComponent component){
        // Builds one horizontal row of label, text field and control, so every subclass row lines
        // up on the same 125 pixel label width.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        JLabel labelDisplay = new JLabel(label);
        labelDisplay.setPreferredSize(sizeLabels);
        labelDisplay.setMaximumSize(sizeLabels);
        panel.add(labelDisplay);
        // The field prefers the label's 125 width but can grow to 300, so BoxLayout hands spare
        // row width to the field and not to the fixed 25x25 button.
        textfield.setPreferredSize(sizeLabels);
        textfield.setMaximumSize(sizeFileField);
        panel.add(textfield);
        panel.add(component);
        component.setPreferredSize(sizeButtons);
        component.setMaximumSize(sizeButtons);
        return panel;
    }

    /** Construction method that generates the two tables used to display
     the input and output variables of the model, 
     @return - JPanel containing control table models
     */    
    private JPanel getTablePanel(){
        // Two vertical columns, inputs left and outputs right, each a centered label over a
        // 300x250 scroll pane.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setBorder(BorderFactory.createTitledBorder("Variables"));
        panel.setAlignmentX(Component.CENTER_ALIGNMENT);
        //inputs, place the tables in a scrolling pane
        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.Y_AXIS));
        JLabel inputsLabel = new JLabel("Inputs");
        inputsLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        // With auto resize off, columns keep their widths and the scroll pane shows a horizontal
        // bar when the Values text is wide.
        inputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JScrollPane inputPane = new JScrollPane(inputTable);
        inputPane.setPreferredSize(sizeTables);
        inputPane.setMaximumSize(sizeTables);
        inputPane.setAlignmentX(Component.CENTER_ALIGNMENT);
        inputPanel.add(inputsLabel);
        inputPanel.add(inputPane);
        //outputs, place the tables in a scrolling pane
        JPanel outputPanel = new JPanel();
        outputPanel.setLayout(new BoxLayout(outputPanel, BoxLayout.Y_AXIS));
        JLabel outputsLabel = new JLabel("Outputs");
        outputsLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JScrollPane outputPane = new JScrollPane(outputTable);
        outputPane.setPreferredSize(sizeTables);
        outputPane.setMaximumSize(sizeTables);
        outputPane.setAlignmentX(Component.CENTER_ALIGNMENT);
        outputPanel.add(outputsLabel);
        outputPanel.add(outputPane);
        
        //add to panel
        panel.add(inputPanel);
        panel.add(outputPanel);
        //listeners that will maintain tables as changes are made to values
        //and fire off dialogs to handle input of required info when users engage
        //check boxes for variables
        inputTable.getModel().addTableModelListener(new TableModelListener(){
           // Acts only on events for column 0, the Capture checkbox; a fireTableDataChanged event
           // reports TableModelEvent.ALL_COLUMNS, so bulk reloads never open dialogs.
           public void tableChanged(TableModelEvent e){
               int column = e.getColumn();
               int row = e.getFirstRow();
               int oldFirstRow = -1;
               if(column == 0){
                   //means a variable capture has changed
                   //internal model must be updated
                   boolean captured = ((Boolean)inputModel.getValueAt(row,column)).booleanValue();
                   String variableName = (String)inputModel.getValueAt(row, 1);
                   // The capture flag is written to the model first, so unchecking a box needs no
                   // dialog at all.
                   model.getVariableWithTitle(variableName).setCaptured(captured);
                   // After the distribution dialog's constructor returns, the Values cell is
                   // refreshed from the variable's displayText; any event that write raises is for
                   // column 2 and falls outside this branch.
                   if(captured){
                       //open dialog to fill in values for variable
                       new InputDistributionDialog(null,
                               model, variableName);
                       inputModel.setValueAt(model.getVariableWithTitle(variableName).displayText(), row, 2);
                   }
               } 
               if(oldFirstRow==row){
                   oldFirstRow = -1;
               } else {
                   oldFirstRow = row;
               }
           } 
        });
        //output variables
        outputTable.getModel().addTableModelListener(new TableModelListener(){
           // Same column-0 rule as the input listener, but output rows have no Values cell to
           // refresh.
           public void tableChanged(TableModelEvent e){
               int column = e.getColumn();
               int row = e.getFirstRow();
               if(column == 0){
                   //means a variable capture has changed
                   //internal model must be updated
                   boolean captured = ((Boolean)outputModel.getValueAt(row,0)).booleanValue();
                   String variableName = (String)outputModel.getValueAt(row, 1);
                   model.getVariableWithTitle(variableName).setCaptured(captured);
                   // The current token is fetched first so it can prefill the prompt.
                   String token = model.getTokenWithTitle(variableName);
                   // The Excel cell prompt only appears when a box is checked and the analysis
                   // code is EXCELAPPLICATION; for any other analysis code only the capture flag
                   // changes.
                   if(captured && model.getAnalysisCode().equals(EngineModel.EXCELAPPLICATION)){
                       String value = JOptionPane.showInputDialog(outputTable,
                               "Excel Cell", token);
                       if(value == null){
                           //prompt cancelled, leave the variable uncaptured
                           model.getVariableWithTitle(variableName).setCaptured(false);
                           outputModel.setValueAt(Boolean.FALSE, row, 0);
                       } else {
                           //need to set the token representing the excel address
                           model.addOutputToken(variableName, value);
                       }
                   } 
               }
           } 
        });
        return panel;
    }
    
    // -------------------- Interface EngineModelListener Method ------------- //
    /** At any point the opened model changes, for instance if it is saved, close
     the old model, and open a new one, the tables have to be updated to hold
     the variables in the current model.
     */
    public void modelOpened(){
        // Clears first and then delegates; variablesLoaded clears again, so both entry points
        // always start from empty tables.
        inputModel.removeAllRows();
        outputModel.removeAllRows();
        variablesLoaded(model.getVariables());        
    }
    
    /** Not used
     */
    public void rowsAddedToCache(){
    }
    
    /** If the set of variables is updated, the tables need to reflect the update
     */
    public void variablesLoaded(Vector<AbstractEngineVariable> variables){
        // Rebuilds rows from scratch and keeps the list order within each table. For example,
        // x(INPUT), y(OUTPUT), z(INPUT) gives input rows x, z and output row y; any I/O value
        // other than INPUT goes to the outputs.
        inputModel.removeAllRows();
        outputModel.removeAllRows();
  	for(int i = 0; i < variables.size(); i++){
            AbstractEngineVariable var = variables.get(i);
            if(var.getIOValue() == AbstractEngineVariable.INPUT){
		inputModel.addRow(getInputTableValues(var));
            } else {
		outputModel.addRow(getOutputTableValues(var));
            }
        }
  	// A single full-data event after the bulk adds repaints both tables, and the listeners ignore
  	// it because its column is ALL_COLUMNS.
  	inputModel.fireTableDataChanged(); 
  	outputModel.fireTableDataChanged();
    }
    
    private Object[] getInputTableValues(AbstractEngineVariable var){
        // Row values follow inputHeader: capture flag as a Boolean, title, then the variable's
        // displayText.
        Object[] values = {new Boolean(var.isCaptured()), var.getTitle(),
            var.displayText()};
        return values;
    }
    
    private Object[] getOutputTableValues(AbstractEngineVariable var){
        Object[] values = {new Boolean(var.isCaptured()), var.getTitle()};
        return values;
    }
    
    /** Not used
     */
    public void messageToLog(String message){
    }

    /** Not used
     */
    public void clearOldATSVData(){
    }
    
    // -------------------- File handling Method ----------------------------- //
    
    /** Helper method for opening a file selection dialog
     @param component - a reference Jcomponent for where the dialog should be
     opened as it is a child of
     @return - String with the file path
     */
    public String openFileChooser(JComponent component){
        // Returns the chosen path, or null when the user cancels or the dialog fails, so callers
        // must check for null.
        JFileChooser chooser = new JFileChooser();
        int value = chooser.showOpenDialog(component);
        if(value == JFileChooser.APPROVE_OPTION){
            return chooser.getSelectedFile().toString();
        }
        return null;
    }
    
    /** simple getter method for dialog that contains this panel.
     @return - JDialog that contains this panel
     */    
    public JDialog getContainer(){
        return container;
    }
}
