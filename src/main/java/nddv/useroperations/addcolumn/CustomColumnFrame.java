/*
 * Modal dialog that adds a computed column to a DesignSpace from an equation the user types.
 * Buttons for functions, variable titles and special names insert text at the caret, and each
 * keystroke rebuilds and trial-evaluates the equation to colour it. storeFunction breaks the
 * formula into one FunctionParser per innermost parenthesised group, replaces each group with a
 * generated name, and keeps the parsers in order in a FunctionStorage. calculateColumn fills a
 * name-to-value map for each design, and evaluateFunction runs the parsers in that order. ds and
 * variableNames must be set before any evaluation; the DesignSpace constructor does this by
 * building the panel.
 */
package nddv.useroperations.addcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nddv.data.DesignSpace;
import nddv.data.columnData.FloatColumn;
import nddv.data.columnData.RecalculatableColumn;
import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;
import nddv.gui.HorizontalCenterLayoutPanel;

/**
 * A frame that modifies data by calculating new columns, and similar 
 * modifications.  
 *
 */
public class CustomColumnFrame extends JDialog{
	
	/**Stores the function internally as a number of smaller functions. These functions
	 * can be evaluated one after another to find the final value*/
	protected FunctionStorage storage = null;
	/** The design space whose data is to be modified by this frame*/
	protected DesignSpace ds = null;
	/**New variable names calculated in Design Space*/
	protected String[] variableNames = null;
	/**Title of data to be created*/
	protected JTextField titleField;
	/**Equation to be evaluated to create new data*/
	protected JTextField equationField;
	/**Update button that calculates the new data and adds it to the data*/
	protected JButton update;
	
	/**
	 * These names are put into every design's value map in calculateColumn so equations can refer
	 * to them; BrushedBy gets no button but is still accepted when typed.
	 */
	private final static String RowIndex = "ATSVRowIndex";
	private final static String Preference = "Preference";
	private final static String BrushedBy= "BrushedBy";
	private final static String ParetoOptimal = "ParetoOptimal";
	/**
	 * Builds no panel and leaves ds and variableNames null.
	 */
	public CustomColumnFrame(){
		
	}
	/**
	 * A frame that modifies data by calculating new columns, and similar 
	 * modifications.  
	 * @param desSpace - The design space whose data needs modification. 
	 */
	public CustomColumnFrame(DesignSpace desSpace){
		// ds is assigned before getPanel because initializeVariableButtons reads the design
		// space's columns.
		ds=desSpace;
		getContentPane().add(getPanel());
		setTitle("Calculate Custom Column");
		setModal(true);
		pack();
		// The dialog is modal, so this call blocks the constructor until Update or Cancel calls
		// dispose.
		setVisible(true);
	}
	/**Returns the main panel for this dialog that contains all of the other panels
	 * for modifying data. This method creates all of the buttons, the equation field, etc. 
	 * It should be overridden by any subclasses.  They can then change the behavior
	 * in any way they need. 
	 * @return The main panel for this dialog
	 */
	protected JPanel getPanel(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(initializeTitleField());
		panel.add(initializeEquationField());
		panel.add(functionPanel());
		panel.add(initializeVariableButtons());
		panel.add(initializeMiscButtons());
		panel.add(initializeUpdateButton());
		
		return panel;
	}
	/**Returns a reference to this dialog.
	 * @return Returns "this"
	 */
	private CustomColumnFrame getMySelf(){
		return this;
	}
	/**
	 * Returns a panel with a text input field for the title of the new column
	 * @return A panel with text input field for the title
	 */
	protected JPanel initializeTitleField(){
		titleField = new JTextField("Enter");
		GUIControlSetSize.setSizeofComponent(titleField, new Dimension(100, 25));
		JComponent[] components = {new JLabel("Column Title : "), titleField};
		return new HorizontalCenterLayoutPanel(components);
	}
	
	/**
	 * Returns a panel with a text field for the equation need to calculate the new column
	 * @return A panel with the text field for the equation
	 */
	protected JPanel initializeEquationField(){
		equationField = new JTextField();
		GUIControlSetSize.setSizeofComponent(equationField, new Dimension(300,25));
		//Key listener to see if the equation has an invalid format.  If it 
		//does, the equation is turned red, else it is turned back to black. 
		equationField.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent e){
				checkValidateEquation();
			}
		});
		JComponent[] components = {new JLabel("Equation : "), equationField};
		return new HorizontalCenterLayoutPanel(components);
	}
			
	/**
	 * Returns a panel with a number of general functions available for use
	 * @return A panel with 9 function buttons and "pi"
	 */
	protected JPanel functionPanel(){
		String[] functions = {"PI", "Sin", "Cos", "Tan", "Log", "Ln", "Exp", "Abs", "Floor", "Ceil"};
		// The 4x3 grid holds PI and two blank labels in the first row, then the other nine buttons
		// in three full rows.
		JPanel panel = new JPanel(new GridLayout(4,3));
		panel.setBorder(BorderFactory.createTitledBorder("Functions"));
		JButton[] buttons = new JButton[functions.length];
		for(int i=0;i<buttons.length;i++){
			buttons[i]= new JButton(functions[i]);
			buttons[i].setBackground(new Color(230,230,230));
			buttons[i].setForeground(new Color(175,0,175));
			GUIControlSetSize.setSizeofComponent(buttons[i], new Dimension(50,25));
			//to go from a button press to inserting the text into the equation
			//string. 
			buttons[i].addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					JButton button = (JButton) e.getSource();
					insertStringIntoEquation(button.getText());
				}
			});
		}
		panel.add(buttons[0]);
		buttons[0].setForeground(new Color(0,100,0));
		panel.add(new JLabel());
		panel.add(new JLabel());
		for(int i=1; i<10; i++){
			panel.add(buttons[i]);
		}
		return panel;
	}
	
	/**
	 * 
	 * A fixed, standard, button for each variable in the design space is 
	 * returned in a panel. This keeps the variable names in a member array
	 * called variableNames.
	 * @return A panel with the variable buttons
	 */
	protected JPanel initializeVariableButtons(){
		
		variableNames=new String[ds.getDimension()];
		// Square grid large enough for every column: 5 columns give ceil(sqrt(5)) = 3, a 3x3 grid
		// with 4 empty cells.
		int sizeSquare = (int)Math.ceil(Math.sqrt(ds.getDimension()));
		JPanel panel = new JPanel(new GridLayout(sizeSquare, sizeSquare));
		panel.setBorder(BorderFactory.createTitledBorder("Variables To Choose From"));
		for (int i=0; i<ds.getDimension();i++){
			String title = ds.getColumn(i).getTitle();
			// storeFunction applies the same replaceSymbols conversion when expanding Preference,
			// so names in the equation and keys in the value map match.
			String modTitle = RecalculatableColumn.replaceSymbols(title);
			// variableNames[i] stays aligned with column index i; calculateColumn pairs names with
			// column values by this index.
			variableNames[i]=modTitle;
			final JButton button = new JButton(modTitle);
			button.setToolTipText(modTitle);
			button.setForeground(Color.BLUE);
			GUIControlSetSize.setSizeofComponent(button, new Dimension(100,25));
			button.setBackground(new Color(230,230,230));
			button.setFont(GUIHelpers.FONTSIZE_11);
			//goes from button press to adding the string into the equation. 
			button.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					insertStringIntoEquation(button.getText());
				}
			});
			panel.add(button);
		}
		return panel;
	}

	
	/**
	 * Returns a fixed set of other buttons not housed with the data.
	 * @return A panel with a set of other custom buttons
	 */
	private JPanel initializeMiscButtons(){
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder("Other Options"));
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		
		// The button texts are the constant names themselves, so pressing one inserts exactly a
		// key that calculateColumn puts in the map.
		final JButton button = new JButton(RowIndex);
		button.setToolTipText(RowIndex);
		button.setForeground(new Color(0,100,0));
		GUIControlSetSize.setSizeofComponent(button, new Dimension(150,25));
		button.setBackground(new Color(230,230,230));
		button.setFont(GUIHelpers.FONTSIZE_11);
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				insertStringIntoEquation(button.getText());
			}
		});
		panel.add(button);
		
		final JButton preferenceButton = new JButton(Preference);
		preferenceButton.setToolTipText(Preference);
		preferenceButton.setForeground(new Color(0,100,0));
		GUIControlSetSize.setSizeofComponent(preferenceButton, new Dimension(150,25));
		preferenceButton.setBackground(new Color(230,230,230));
		preferenceButton.setFont(GUIHelpers.FONTSIZE_11);
		preferenceButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				insertStringIntoEquation(preferenceButton.getText());
			}
		});
		panel.add(preferenceButton);
		
		final JButton paretoButton = new JButton(ParetoOptimal);
		paretoButton.setToolTipText(ParetoOptimal);
		paretoButton.setForeground(new Color(0,100,0));
		GUIControlSetSize.setSizeofComponent(paretoButton, new Dimension(150,25));
		paretoButton.setBackground(new Color(230,230,230));
		paretoButton.setFont(GUIHelpers.FONTSIZE_11);
		paretoButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				insertStringIntoEquation(paretoButton.getText());
			}
		});
		panel.add(paretoButton);
		
		panel.add(Box.createHorizontalGlue());	
		
		return panel;
		
	}
	
	/**
	 * Returns the final button for this dialog, the update button.  
	 * @return The update button panel
	 */
	protected JPanel initializeUpdateButton(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setAlignmentX(Component.CENTER_ALIGNMENT);
		update = new JButton("Calculate New Column");
		update.setBackground(new Color(230,230,230));
		final JButton cancel = new JButton("Cancel");
		cancel.setBackground(new Color(230,230,230));
		ActionListener listener = new ActionListener(){
  			public void actionPerformed(ActionEvent e) {
  				// One listener serves both buttons and chooses the action by event source.
  				if (e.getSource() == update) {
	  				selectOkOption();
  				}
  				else if (e.getSource() == cancel)
  					dispose();
  			}
  		};
  		update.addActionListener(listener);
		cancel.addActionListener(listener);
  		panel.add(update);
  		panel.add(Box.createHorizontalStrut(10));
  		panel.add(cancel);
		return panel;
	}
	
	/**
	 * Calculates the new column using the preset title and equation. The column is 
	 * added to the design space and a confirmation message is shown to the screen. 
	 */
	protected void selectOkOption(){
		
		try{
			// calculateColumn rebuilds storage from the current equation, so the
			// RecalculatableColumn receives the functions that produced this data.
			float[] data = calculateColumn(ds.getDesignCount());
			updateDS(new RecalculatableColumn(data, titleField.getText(), storage));
			
			JOptionPane.showMessageDialog(getMySelf(), titleField.getText()+ " Appended to the Data");
			dispose();
		}
		catch(Exception f){
			// Any failure, including an invalid equation, shows its message and leaves the dialog
			// open.
			JOptionPane.showMessageDialog(update, f.getMessage());
		}
	}
	
	/**Inserts a string into the equation text field.  At the cursor position.
	 * Typically used to insert a variable name into the text field when the 
	 * variable button is pressed.  
	 * @param value The dimension title or the function name in the case of
	 * a function button pressed. 
	 */
	protected void insertStringIntoEquation(String value){
		
		int cursorPosition = equationField.getCaretPosition();
		String oldText = equationField.getText();
		// Example: text "a+b" with the caret at 2 becomes "a+ Sin b"; storeFunction strips the
		// padding spaces again.
		String firstOld = oldText.substring(0, cursorPosition);
		String secondOld = oldText.substring(cursorPosition, oldText.length());
		String newTest = firstOld+" "+value+" "+secondOld;
		equationField.setText(newTest);
		//IMPORTANT - the set text function set the cursor to the front
		//of the text. it must return the cursor manually and set focus
		equationField.setCaretPosition(equationField.getText().length());
		equationField.requestFocus();
		checkValidateEquation();
	}
	
	/**Performs a minimal check on the validity of the equation. The equation 
	 * turned red if the format is invalid. It turns back to black if the 
	 * format is valid. 
	 */
	private void checkValidateEquation(){
		try{
			// A trial run on the first design only; it also replaces storage, and any exception,
			// such as a '(' with no matching ')', turns the text red.
			calculateColumn(1);
			equationField.setForeground(Color.BLACK);
		}
		catch(Exception e){
			equationField.setForeground(Color.RED);
		}
	}
	
	/**Calculates the column of data values from the equation present
	 * inside the the equation field text field. 
	 * @param noDesigns The number of designs in the data to calculate the column entries for
	 * @return A float array of the values of the new data. 
	 * @throws Exception An exception is thrown if the equation is invalid.  
	 */
	protected float[] calculateColumn(int noDesigns) throws Exception{
		
		storeFunction();

		// One map is reused for all designs; each row overwrites the same keys, including the
		// intermediate results that evaluateFunction adds.
		Map<String, Float> designValues = new HashMap<String, Float>();
		float[] data = new float[noDesigns];
		
		//loop through every design
		for(int i=0;i<data.length; i++){
			//loop through the existing columns
			for(int j=0; j<variableNames.length; j++){
				//create (column title, value at row i pairs)
				float value = ds.getColumn(j).getValue(i);
				designValues.put(variableNames[j], new Float(value));
			}
			//Add an additional variable for the row index
			designValues.put(RowIndex, new Float(i));
			designValues.put(Preference, new Float(ds.getPreferenceValueBrushData(i)));
			designValues.put(BrushedBy, new Float(ds.getBrushedByValue(i)));
			designValues.put(ParetoOptimal, new Float(ds.isParetoOptimal(i)));
			//Using the (column title, value at row i pairs) and the 
			//function storage that stores how to calculate the new 
			//column, find the value of the new column at row i
			data[i] = evaluateFunction(designValues);
		}
		
		return data;
		
	}//calculateColumn
	

	
	/**
	 * Converts the users input equation into a system of storage where a function
	 * exists for every parenthesis statement. The last function is that to be evaluated
	 * to calculate the result of the equation. Each function reads its variables
	 * from the values computed by the functions before it. 
	 * @throws Exception
	 */
	public void storeFunction() throws Exception
	{
		// An empty field fails at once, so checkValidateEquation shows an emptied field in red.
		if(equationField.getText().equals("")) throw new Exception("No Formula");
		
		//initialize storage
		storage = new FunctionStorage();
		
		String formula = equationField.getText();
		
		//Exclude Preference
		if(formula.contains(Preference)){
			//Find SUM(abs(wi)) for i=1..n;
			double abssum=0;
			// Weights are normalised by the sum of their absolute values: weights 2 and -2 give
			// abssum 4 and normalised weights 0.5 and -0.5.
			for(int i=0; i<ds.getDimension(); i++)
				abssum+=Math.abs(ds.getColumn(i).getWeight());
			//Find SUM[(abs(wi)/sum(abs(wi))*(xi-xiMIN)/(xiMAX-xiMIN)]
			String p = "(";
			for(int i=0; i<ds.getDimension(); i++){
				// Columns whose weight is exactly zero contribute no term.
				if(Double.compare(ds.getColumn(i).getWeight(),0)!=0){
					String varname = RecalculatableColumn.replaceSymbols(ds.getColumn(i).getTitle());
					double weight = ds.getColumn(i).getWeight()/abssum;
					double min = ds.getColumn(i).getMinimum();
					double max = ds.getColumn(i).getMaximum();
					double den = max-min;
					// A column whose min equals its max would divide by zero, so 0.5 is used as
					// the range instead.
					if(den==0) den=.5;
					// Modes 0 and 1 scale each variable to its min-max range, and any other mode
					// multiplies the raw value by the weight. Example with weight 0.5, min 1 and
					// max 3: "(0.5*(x-(1.0))/(2.0))+".
					if(ds.getPreferenceCalculations()==DesignSpace.PREFERENCENORMALIZED || ds.getPreferenceCalculations()==DesignSpace.PREFERENCERANKING)
						p += "("+weight+"*("+varname+"-("+Double.toString(min)+"))/("+Double.toString(den)+"))+";
					else
						p += "("+varname+"*"+"("+weight+")"+")+";
				}						
			}
			// Drops the trailing '+' and closes the group, so the whole weighted sum becomes one
			// parenthesised group that the loop below turns into its own parser.
			p = p.substring(0,p.length()-1);
			p=p+")";
			// replace substitutes every occurrence of Preference in the formula.
			formula=formula.replace(Preference, p);
		}//if(formula.conatins PREFERENCE)
		
		//get rid of spaces
		String parts[]=formula.split(" ");
		// Only ordinary space characters are removed, including those added by
		// insertStringIntoEquation.
		String formulaNoSpaces = "";
		for (int i=0; i<parts.length; i++){
			formulaNoSpaces+=parts[i];
		}
		
		//each for loop gets the innermost parenthesis statement and creates a 
		//new FunctionParser instance to evaluate it
		int marker=0;
		while(marker != -1)
		{
			int firstParenIndex = -1, secondParenIndex = -1;
			// Keeps the last '(' before the first ')', which always marks an innermost group.
			for (int i = 0; i < formulaNoSpaces.length(); i++){
				if (formulaNoSpaces.charAt(i) == '(')
					firstParenIndex = i;
				else if (formulaNoSpaces.charAt(i) == ')')
				{
					secondParenIndex = i;
					break;
				}
				
			}
			
			// No '(' remains, so every group has been replaced; the rest of the text goes to the
			// final parser.
			if(firstParenIndex==-1){
				marker=-1;
				break;
			}
				
			//gets the inside of the parenthesis
			String innerFunction = formulaNoSpaces.substring(firstParenIndex+1, secondParenIndex);
			// Trace for "Sin(a+(b*c))": pass 0 stores "b*c" as _zqx0_ and leaves "Sin(a+_zqx0_)".
			// Pass 1 stores "a+_zqx0_" as _zqx1_ and leaves "Sin_zqx1_" for the final parser
			// _zqxF_.
			FunctionParser func = new FunctionParser("_zqx" + marker + "_");
			func.storeEquation(innerFunction);
			storage.addFunction(func);
			//gets a decent index for house the alpha numeric constant that 
			//replaces the parenthesis text
			int indexBeforeParen = Math.max(0, firstParenIndex);
			int indexAfterParen = Math.max(0, secondParenIndex+1);
			int indexEnding = Math.max(secondParenIndex+1, formulaNoSpaces.length());
			//gets text up to and after the parenthesis expression
			String firstPart = formulaNoSpaces.substring(0, indexBeforeParen);
			String secondPart = formulaNoSpaces.substring(indexAfterParen, indexEnding);
			//holder is the name given to this function parser instance. 
			//holder is then used to reference its result in the remaining formula
			String holder = "_zqx" + marker + "_";
			formulaNoSpaces=firstPart+holder+secondPart;
			// Incrementing marker keeps every generated name unique within one formula.
			marker++;
		}//while
		//the equation has been solved for all the parenthesis statements within
		//it. The only thing left is to solve the statements that are not within
		//parenthesis.
		
			FunctionParser func = new FunctionParser("_zqxF_");
			// This parser is added last, and evaluateFunction returns the last parser's value as
			// the column value.
			func.storeEquation(formulaNoSpaces);
			storage.addFunction(func);

		
	}//storeFunction

	private void updateDS(FloatColumn column){
		try{
		// An existing title overwrites that column, and listeners receive its index in the change
		// message; a new title appends a column.
		int inDesSpace = ds.getColumnWithTitle(titleField.getText());
		if(inDesSpace==-1){
			ds.appendColumn(column);
			ds.notifyListenersColumnModelChange("AddColumn");
		}
		else{
			ds.overWriteColumn(column);
			ds.notifyListenersColumnModelChange("ChangeColumn"+","+inDesSpace);
		}}
		catch(Exception f){
			// Failures are printed and not passed on to selectOkOption.
			f.printStackTrace();
		}
		
	}
	
	/**Evaluates the result of the equation using the values of the variables
	 * in the hashMap populated with variablename, value=value of that variable
	 * pairs.
	 * @param designValues The pairs of variablename, value pairs
	 * @return the result/value of the equation
	 * @throws Exception 
	 */
	protected float evaluateFunction(Map<String, Float> designValues) throws Exception{
		// Parsers run in storage order, and each result is stored in designValues under its output
		// name before the next parser runs, so later parsers can read the results of earlier
		// groups.
		for(int i=0; i<storage.getFunctions().size(); i++){
			FunctionParser functionParser = (FunctionParser) storage.getFunctions().get(i);
			functionParser.setVariables(designValues);
			designValues.put(functionParser.getOutputVaraible(), new Float(functionParser.evaluate()));
			
		}
		//value of the equation is the value of the last FunctionParser instance
		
		int index = storage.getFunctions().size() - 1;
		// The last parser is the one built from the formula left after every group was replaced.
		return ((FunctionParser) storage.getFunctions().get(index)).getValue();
		
	}
	
	/**
	 * Storage from the most recent storeFunction call, or null before the first one.
	 */
	public FunctionStorage getFunction(){
		return storage;
	}
	
	public JTextField getTitleField(){
		return titleField;
	}
	
	public JTextField getEquationField(){
		return equationField;
	}
	
	private String[] getVariableNames(){
		return variableNames;
	}
}
