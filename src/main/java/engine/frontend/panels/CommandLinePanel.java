/*
 * Specializes the model panel for a command-line problem with four path rows (command line, input,
 * output, parser), each a text field plus an open-file button, and Load, Add and Remove buttons
 * below them. A path chosen with a button goes into its field and into the model at once; a typed
 * path reaches the model when its field loses focus. Load runs a FileParser over the model's
 * stored paths and hands the combined variable list to the model with setVariables. The
 * constructor marks the model as COMMANDLINEPROBLEM after the superclass has built the controls.
 * modelOpened refreshes both tables and the four path fields from the model.
 */
package engine.frontend.panels;

import engine.frontend.panels.helpers.AddVariableHelper;
import engine.frontend.panels.helpers.RemoveVariableHelper;
import engine.model.EngineModel;
import engine.parsers.FileParser;
import engine.variables.AbstractEngineVariable;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/*
Graphical utility class that represents the GUI panel used toin input all
relevent model information related to a Command Line Problem
*/

public class CommandLinePanel extends AbstractModelPanel{
    /**
     * Assigned inside getModelControls, which the superclass constructor calls; the fields have no
     * initializers, so those assignments are kept once this class's constructor runs.
     */
    private JTextField commandLine, parserFile, inputFile, outputFile;
    private JButton chooserParser, chooserInputFile, chooserOutputFile,
            chooserCommandLine;
    
    /** constructor for the panel will save root panel reference
     @param container - the dialog that contains this panel, will be killed when
     the model is completed or terminated.
     @param modelIn - the Engine model to input data into.
     */    
    public CommandLinePanel(JDialog container, EngineModel modelIn){
        super(container, modelIn);
        // Runs after super has built the panel and registered it as a model listener, so the
        // analysis code is set only once the controls exist.
        model.setAnalysisCode(EngineModel.COMMANDLINEPROBLEM);
    }
    
    // -------------------- Panel Creation Phase ----------------------------- //
    /** Construction method for the controls required to get Command Line
     Problem information. 
     @return - JPanel, containing all required controls.
     */
    public JPanel getModelControls(){
        //text areas, where the location of files will be entered
        commandLine = new JTextField();
        parserFile = new JTextField();
        inputFile = new JTextField();
        outputFile = new JTextField();
        //open file chooser buttons
        ImageIcon openIcon = new ImageIcon(getClass().getResource("/images/Open16.gif"));
        chooserParser = new JButton(openIcon);
        chooserInputFile = new JButton(openIcon);
        chooserOutputFile = new JButton(openIcon);
        chooserCommandLine = new JButton(openIcon);
        //load Variables button
        JButton loadButton = new JButton("Load Variables Using Above Settings");
        JButton addVariable = new JButton("Add Variable");
        JButton removeVariable = new JButton("Remove Variable");
        //main controls panel
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        //add panels with field and open dialog button
        panel.add(getPanel("Command Line : ", commandLine, chooserCommandLine));
        panel.add(getPanel("Input File : ", inputFile, chooserInputFile));
        panel.add(getPanel("Output File : ", outputFile, chooserOutputFile));
        panel.add(getPanel("Parser File : ", parserFile, chooserParser));
        //add load button
        panel.add(Box.createVerticalStrut(10));
        loadButton.setAlignmentX(CENTER_ALIGNMENT);
        panel.add(loadButton);
        //two buttons to add and remove variables
        panel.add(Box.createVerticalStrut(5));
        JPanel manualPanel = new JPanel();
        manualPanel.setLayout(new BoxLayout(manualPanel, BoxLayout.X_AXIS));
        manualPanel.add(addVariable);
        manualPanel.add(removeVariable);
        manualPanel.setAlignmentX(CENTER_ALIGNMENT);
        panel.add(manualPanel);
        
        //listeners for all the open buttons
        ActionListener selectionListener = new ActionListener() {
            // One listener serves all four chooser buttons and tells them apart by source
            // identity. The field text and the matching model setter are updated together, so the
            // display and the model keep the same path.
            public void actionPerformed(ActionEvent e){
                String selectedFile = openFileChooser((JButton)e.getSource());
                if(selectedFile == null){
                    return; //popup was canceled
                }
                if(e.getSource() == chooserParser){
                    parserFile.setText(selectedFile);
                    model.setParser(selectedFile);
                } else if(e.getSource() == chooserInputFile){
                    inputFile.setText(selectedFile);
                    model.setInputFile(selectedFile);
                } else if(e.getSource() == chooserOutputFile){
                    outputFile.setText(selectedFile);
                    model.setOutputFile(selectedFile);
                } else if(e.getSource() == chooserCommandLine){
                    commandLine.setText(selectedFile);
                    model.setCommandLine(selectedFile);
                }
            }
        };
        chooserParser.addActionListener(selectionListener);
        chooserInputFile.addActionListener(selectionListener);
        chooserOutputFile.addActionListener(selectionListener);
        chooserCommandLine.addActionListener(selectionListener);
        //listeners for text fields if user types in path rather than uses chooser
        FocusAdapter focusListener = new FocusAdapter() {
            // Covers typed paths: on every focus loss the field's current text, including an empty
            // string, is pushed to the model whether it changed or not.
            public void focusLost(FocusEvent e){
                if(e.getSource() == commandLine){
                    model.setCommandLine(commandLine.getText());
                } else if(e.getSource() == parserFile){
                    model.setParser(parserFile.getText());
                } else if(e.getSource() == inputFile){
                    model.setInputFile(inputFile.getText());
                } else if(e.getSource() == outputFile){
                    model.setOutputFile(outputFile.getText());
                }
            }
        };        
        commandLine.addFocusListener(focusListener);
        parserFile.addFocusListener(focusListener);
        inputFile.addFocusListener(focusListener);
        outputFile.addFocusListener(focusListener);
        
        //listeners for load and add/remove buttons
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e){
                // A single listener dispatches Load, Add and Remove by comparing the event source
                // with each button.
                if(e.getSource() == loadButton){
                    //parse all the files for variables
                    parseFilesToGetVariables();
                } else if(e.getSource() == addVariable){
                    //open the add variable dialog helper
                    new AddVariableHelper(model,  addVariable, false, null, null);
                } else if(e.getSource() == removeVariable){
                    //open remove variable dialog helper
                    new RemoveVariableHelper(model,  removeVariable); 
                }
            }
        };   
        loadButton.addActionListener(listener);
        addVariable.addActionListener(listener);
        removeVariable.addActionListener(listener);
        return panel;
    }
    
    // ------------------------- action Methods ------------------------------ //
    
    /** at this point we know all the file path, this method will parse the files
     if it required setting some info like variable names
     @return - true when the necessary files have been parsed without error
     */
    private boolean parseFilesToGetVariables(){
        try{
            // A new parser is built on every Load, so it reads whatever paths the model holds at
            // that moment; the text fields update those paths on focus loss or chooser selection.
            FileParser parser = new FileParser(model);
            Vector<AbstractEngineVariable> inputs = parser.loadInputVariables();
            Vector<AbstractEngineVariable> outputs = parser.loadOutputVariables();
            //inputs are all set to not be captured
            for(int i = 0; i < inputs.size(); i++){
                // Newly parsed inputs always start unchecked, whatever the parser set; outputs
                // keep their parsed capture state.
                inputs.get(i).setCaptured(false);
            }
            // Outputs are appended after the inputs to form one list. For example, 3 inputs and 2
            // outputs give 5 entries, with indices 0 to 2 as inputs.
            inputs.addAll(outputs);
            // setVariables is the last step, so any exception during parsing leaves the model's
            // variables as they were.
            model.setVariables(inputs);
            return true;
        } catch(Exception e){
            // Any exception is caught here: the stack trace is printed and a message is shown over
            // the containing dialog; the Load button ignores the returned flag.
            e.printStackTrace();
            JOptionPane.showMessageDialog(container, "Error in parsing data files");
        }
        return false;
    }
    
    // -------------------- Interface EngineModelListener Method ------------- //    
    /** When a model is open the panel must be updated.
     */
    public void modelOpened(){
        // super clears and reloads both tables first; the path fields are then refilled from the
        // model so they show the newly opened model's settings.
        super.modelOpened();
        //place updated field info
        commandLine.setText(model.getCommandLine());
        parserFile.setText(model.getParser());
        inputFile.setText(model.getInputFile());
        outputFile.setText(model.getOutputFile());
    }
    
    /** Not used
     */
    public void samplingRoutineEnded(){
    }
}
