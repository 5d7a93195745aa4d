/*
 * Builds a modal dialog where the user picks input and output columns of a DesignSpace, fits
 * polynomial surfaces with a DerivativeAnalysis, and views the resulting slopes at one chosen
 * design. The left side of a split pane holds the lists, the choice between nearest and all
 * brushed designs, and the action buttons. The right side, resultsDisplay, is emptied and refilled
 * by each display button. Perform Regression must run first: it stores the fitted coefficients in
 * bvect and the design indices used in designsinAnalysis. The later buttons read slopes back from
 * the same DerivativeAnalysis and report "No Surface Fit Calculated" while it returns none.
 */
package nddv.polyRegression.derivativegui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import nddv.data.DesignSpace;
import nddv.data.operations.IntersectionInt;
import nddv.useroperations.ExportStringtoFile;
import nddv.metamodel.MyCellRenderer;

/**
 * This class is a GUI for performing the polynomial regression.
 * 
 */

public class DerivativeFrame extends JDialog {

    /**
     * Source of the column titles, value ranges and brushed design indices used throughout the
     * dialog.
     */
    private DesignSpace      ds;
    /**
     * Zero-based index of the design whose derivatives are shown; button labels and the export
     * header print it plus one.
     */
    private int              design;

    /** The list of Inputs **/
    private JList            inputList        = null;

    /** The list of Outputs **/
    private JList            outputList       = null;

    /** This variable does the actual analysis **/
    private DerivativeAnalysis  derAnalysis      = null;

    /**
     * int indicates the type of analysis performed: 1 = brush, 0 = nearest brushed
     */
    private int              analysis         = 1;

    /** 
     * bvect contains the coefficients for the equations
     */
    private double[][]       bvect            = null;

    /**
     * slopeVals contains the slopes for the equations.
     */
    private double[][]       slopeVals        = null;

    /**
     * int[] designsinAnalysis describes which designs were used
     */
    private int[]            designsinAnalysis = null;

    
    /**
     * Count of nearest brushed designs passed to getNearestBrushDesigns. It is copied from the
     * spinner model when the model is built, then set by the spinner's change listener.
     */
    private int              userDesigns      = 50;

    /**
     * Shared by the spinner and the input list listener, which raises both its value and its
     * minimum when the number of selected inputs changes.
     */
    private SpinnerNumberModel labModel;

    /** Display the results **/
    private JPanel           resultsDisplay   = new JPanel();

    /**
     * The analysis object is created before any panel is built, because the button listeners call
     * it. Because the dialog is modal, setVisible(true) blocks this constructor until the dialog
     * is hidden.
     */
    public DerivativeFrame(DesignSpace ds, int designSelected) {
	this.ds = ds;
	this.design = designSelected;
	derAnalysis = new DerivativeAnalysis(ds, designSelected);

	this.setTitle("Polynomial Surface Approximation");
	// Set up the main layout manager.
	JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,getAnalysisPanel(),resultsDisplay);
	JButton closeButton = new JButton("Close");
	closeButton.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		   dispose();
		}
	    }
	    );
	JPanel overallPanel = new JPanel();
	overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
	splitPane.setAlignmentX(Component.CENTER_ALIGNMENT);
	overallPanel.add(splitPane);
	closeButton.setAlignmentX(Component.CENTER_ALIGNMENT);
	overallPanel.add(closeButton);
	/* add things to the root frame */
	getContentPane().add(overallPanel);
	pack();
	setModal(true);
	addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent we) {
		   dispose();
		   }
	    });
	setVisible(true);

    }

    /**
     * Stacks the two lists side by side, then the brushed-design options, then the regression
     * controls. inputPanel runs before selectionOptions creates labModel; the input listener only
     * fires on later user selections, so labModel exists by then.
     */
    private JPanel getAnalysisPanel() {

	JPanel panel = new JPanel();
	panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
	// inputs and outputs
	JPanel inputsoutputs = new JPanel();
	inputsoutputs.setLayout(new BoxLayout(inputsoutputs, BoxLayout.X_AXIS));
	inputsoutputs.add(inputPanel());
	inputsoutputs.add(outputPanel());
	panel.add(inputsoutputs);
	panel.add(Box.createRigidArea(new Dimension(0,10)));
	panel.add(selectionOptions());
	panel.add(Box.createRigidArea(new Dimension(0,10)));
	panel.add(polyControls());
	return panel;
    }

    private JPanel inputPanel() {

	JPanel selection = new JPanel();
	selection.setLayout(new BoxLayout(selection, BoxLayout.Y_AXIS));
	inputList = getList();
	inputList.setCellRenderer(new MyCellRenderer());
	inputList.addListSelectionListener(new ListSelectionListener(){
		public void valueChanged(ListSelectionEvent e) {
		   // The spinner floor follows the number of selected inputs n. The term (n+1)(n+2)/2 is
		   // the term count of a full quadratic in n variables, and the factor 1.5 asks for half
		   // as many designs again, truncated to an int: for n = 2 this is 3*4*1.5/2 = 9, and for
		   // n = 3 it is 15.
		   int inputNum = inputList.getSelectedIndices().length;                                                                                       
		   int numOfDes = (int) ((inputNum+1)*(inputNum+2)*1.5/2);          
		   // Setting the model value fires the spinner's change listener, which copies the new
		   // value into userDesigns.
		   labModel.setValue(new Integer(numOfDes));                                                                                                   
		   labModel.setMinimum(new Integer(numOfDes));                                                                                                 
		   }

	    }
	    );

	selection.add(new JLabel("Inputs"));
	selection.add(new JScrollPane(inputList));
	return selection;


    }

    private JPanel outputPanel() {

	JPanel selection = new JPanel();
	selection.setLayout(new BoxLayout(selection, BoxLayout.Y_AXIS));
	outputList = getList();
	outputList.setCellRenderer(new MyCellRenderer());
	selection.add(new JLabel("Outputs"));
	selection.add(new JScrollPane(outputList));
	return selection;

    }

    /**
     * Both lists show every column title of ds, allow several ranges and start on the first
     * column. That index is selected before any listener is attached, so it fires none.
     */
    private JList getList() {

	JList list = new JList(ds.getTitles());
	list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	list.setSelectedIndex(0);
	list.setVisibleRowCount(ds.getDimension());
	list.setDragEnabled(true);

	return list;
    }
  
    // the selection options (closest brushed designs or all brushed designs)
    private JPanel selectionOptions () {
	JPanel panel = new JPanel();
           panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
       
	    // Allow the user to set the number of sampling of points
	    labModel =  new SpinnerNumberModel(Math.min(4, ds.getBrush().length), Math.min(1, ds.getBrush().length), ds.getBrush().length,1);
	    userDesigns = labModel.getNumber().intValue();
	   final JSpinner numOfDesigns = new JSpinner(labModel);
	    numOfDesigns.setPreferredSize( new Dimension( 70, 20 ) );
	    numOfDesigns.setMaximumSize( new Dimension( 70, 20 ) );
	    numOfDesigns.setMinimumSize( new Dimension( 70, 20 ) );
	    // add a change listener to get the value
	    numOfDesigns.addChangeListener(new ChangeListener(){
		public void stateChanged(ChangeEvent e) {
		   String textVal = numOfDesigns.getValue().toString();
		   Integer textval_Int = Integer.valueOf (textVal);
		   userDesigns = textval_Int.intValue();
		}
	    }
	    );
	    // Closest brushed designs
	   final JRadioButton closeBrush  = new JRadioButton(" Closest Brushed Designs");
	   closeBrush.setAlignmentX(Component.CENTER_ALIGNMENT);

	    // All brushed designs
	   final JRadioButton allBrush  = new JRadioButton("All Brushed Designs");
	    allBrush.setAlignmentX(Component.CENTER_ALIGNMENT);
	    // Starts selected to match the initial analysis value of 1.
	    allBrush.setSelected(true);

	    // add action listeners
	    closeBrush.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    if (closeBrush.isSelected()){
			analysis = 0;
		    }
		}
	    }
	    );

	    allBrush.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    if (allBrush.isSelected()){
			analysis = 1;
		    }
		}
	    }
	    );
	    
	    ButtonGroup group = new ButtonGroup();
	    group.add(closeBrush);
	    group.add(allBrush);
	    JPanel closest = new JPanel();
	    closest.setLayout(new BoxLayout(closest, BoxLayout.X_AXIS));
	    closest.add(closeBrush);
	    closest.add(numOfDesigns);
	    panel.add(closest);
	    panel.add(allBrush);

    	return panel;

    }

    /**
     * These are the commands that allow the user to do the regression.
     */
    private JPanel polyControls() {

	JPanel panel = new JPanel();
	panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
	// text area showing the fitted equations
	final JTextArea polyEquation = new JTextArea();

	// do it button
	JButton performRegression = new JButton("Perform Regression");
	performRegression.setAlignmentX(Component.CENTER_ALIGNMENT);
	performRegression.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
                    {
			// Selections are read fresh on each press, so changing the lists and pressing again
			// refits with the new variables.
			int[]  inputVars  = inputList.getSelectedIndices();
			int[]  outputVars = outputList.getSelectedIndices();

			// A positive count from getIntersection stops the run before derAnalysis is touched.
			int sameTerms = IntersectionInt.getIntersection(inputVars,outputVars);
			if (sameTerms > 0){
			    JOptionPane.showMessageDialog(null,
							  "Error in Specifying Inputs and Outputs");
			    return;
			}
			/* set the inputs and variables */
			derAnalysis.setVaraibles(inputVars,outputVars);

			// check to see if there enough designs to do an analysis

			    if (!enoughDesigns()){
				JOptionPane.showMessageDialog(null,
							      "Not Enough Designs");
				return;
			    }

			// analysis picks the design set. With 0 the fit uses the userDesigns nearest brushed
			// designs, and with 1 it uses every brushed design of ds. Either way the indices are
			// copied into designsinAnalysis for the individual derivative plot.
			if (analysis == 0){
			    int[] nearestbrush = derAnalysis.getNearestBrushDesigns(userDesigns);
			    // A null result ends the run and leaves the earlier bvect and designsinAnalysis in
			    // place.
			    if (nearestbrush == null) { return;}

			    bvect = derAnalysis.fitCurve(nearestbrush);
			    // copy the designs in the Analysis
			    designsinAnalysis = new int[nearestbrush.length];
			    System.arraycopy(nearestbrush, 0, designsinAnalysis, 0, nearestbrush.length);
			}
			if (analysis == 1) {
			    int[] brush = ds.getBrush();
			    bvect = derAnalysis.fitCurve(brush);
			    // copy the designs in the Analysis
                            designsinAnalysis = new int[brush.length];
                            System.arraycopy(brush, 0, designsinAnalysis, 0, brush.length);
			}
			// A null fit leaves the text area showing the previous equations.
			if (bvect == null){ return;}
			// update the text outputs with the equations
			polyEquation.setText("");
			// Row i of bvect is written under outputVars[i], so the fit is read as one coefficient
			// row per selected output, in selection order.
			for (int i =0; i < bvect.length; i++){
				
			    String fitCurve = getEquation(outputVars[i], inputVars, i);
			    polyEquation.append(fitCurve + System.getProperty("line.separator")+
					    System.getProperty("line.separator"));
			    polyEquation.setCaretPosition(0);
			}
			polyEquation.setCaretPosition(0);
			pack();

                    }
	    }
							     );

	panel.add(Box.createRigidArea(new Dimension(0, 10)));
	panel.add(performRegression);
	panel.add(Box.createRigidArea(new Dimension(0, 10)));
	JLabel label = new JLabel("Normalized Equations");
	label.setAlignmentX(Component.CENTER_ALIGNMENT);
	panel.add(label);
        JScrollPane scroll = new JScrollPane(polyEquation);
        scroll.setMinimumSize(new Dimension(100,100));
        scroll.setPreferredSize(new Dimension(200,150));
        scroll.setMaximumSize(new Dimension(500,150));
	scroll.setAlignmentX(Component.CENTER_ALIGNMENT);
	
        panel.add(scroll);
	panel.add(Box.createRigidArea(new Dimension(0, 10)));

	JButton plotpairs = new JButton("Select Derivatives at Design "+(design +1));
	plotpairs.setAlignmentX(Component.CENTER_ALIGNMENT);
	plotpairs.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e) {
		    // The right-hand pane is cleared before the null check, so it stays empty when no fit
		    // exists.
		    resultsDisplay.removeAll();
		    slopeVals = derAnalysis.getSlopes();
		    if (slopeVals != null){
			// Input and output indices come from derAnalysis rather than the lists;
			// designsinAnalysis tells the plot which designs fed the fit.
			resultsDisplay.add(new IndividualDerviativePlot(ds,derAnalysis.getInputsVars(),
						      derAnalysis.getOutputVars(),
						      slopeVals, design, designsinAnalysis));
			pack();
		    }
		    else{
			JOptionPane.showMessageDialog(null,
						      "No Surface Fit Calculated");
		    }
		}
	    }
						   );
	panel.add(plotpairs);

	JButton plotdir = new JButton("Plot All Derivatives at Design "+(design +1));
	plotdir.setAlignmentX(Component.CENTER_ALIGNMENT);
	plotdir.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e) {
		    resultsDisplay.removeAll();
		    slopeVals = derAnalysis.getSlopes();
		    if (slopeVals != null){
			resultsDisplay.add(new DerivativePlot(ds, design, slopeVals,
							      derAnalysis.getInputsVars(),
							      derAnalysis.getOutputVars()));
			pack();
		    }
		    else{
			JOptionPane.showMessageDialog(null,
						      "No Surface Fit Calculated");
		    }
		}
	    }
						   );

	panel.add(plotdir);
	JButton listdir = new JButton("List Derivatives at Design "+(design +1));
	listdir.setAlignmentX(Component.CENTER_ALIGNMENT);
	listdir.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e) {
		    resultsDisplay.removeAll();
		    slopeVals = derAnalysis.getSlopes();
		    if (slopeVals != null){
			resultsDisplay.add(new DerivativeList(ds, design, slopeVals,
							      derAnalysis.getInputsVars(),
							      derAnalysis.getOutputVars()));
			pack();
		    }
		    else{
			JOptionPane.showMessageDialog(null,
						      "No Surface Fit Calculated");
		    }
		}
	    }
						   );


	panel.add(listdir);
	JButton exportInfo = new JButton("Export Derivative Information for Design "+(design +1));
	exportInfo.setAlignmentX(Component.CENTER_ALIGNMENT);
	exportInfo.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e) {
		    // Export does not touch the right-hand pane; it only needs a non-null slope set, which
		    // it stores in slopeVals for exportInformation.
		    slopeVals = derAnalysis.getSlopes();
		    if (slopeVals != null){
			exportInformation();
		    }
		    else{
			JOptionPane.showMessageDialog(null,
						      "No Surface Fit Calculated");
		    }
		}
	    }
						   );
	panel.add(exportInfo);
	panel.add(Box.createRigidArea(new Dimension(0, 10)));

	return panel;
    }

    /** 
     * returns true if there are enough designs for analysis.
     */
    private boolean enoughDesigns(){

	return derAnalysis.getEnoughBrushDesigns();
	
    }

    /**
     * Return the equations as a text string
     */
    private String getEquation(int outputVar, int[] inputVars,
			       int bvectPos){

	// Scientific format with up to five fraction digits: 12345.6 prints as 1.23456E4 and 0.00042
	// as 4.2E-4.
	NumberFormat formatter = new DecimalFormat ("0.#####E0");
	String fitCurve = "";
	// The R-squared is taken from the same position bvectPos in getRValue as the coefficient row.
	fitCurve = fitCurve+ds.getColumn(outputVar).getTitle()
	   +" : R-Squared = "+formatter.format(derAnalysis.getRValue()[bvectPos])+
	   System.getProperty("line.separator");
	// A coefficient row is read as the constant, then one linear term per input, then one squared
	// term per input, then one term per entry of getProductTerms. With two inputs these sit at 0,
	// 1-2, 3-4 and 5 onward, and startof tracks where each block begins.
	fitCurve = fitCurve+formatter.format(bvect[bvectPos][0]);
	int startof = 1;
	for (int j =0; j < inputVars.length; j++){
	    fitCurve = fitCurve+" + "+formatter.format(bvect[bvectPos][j+startof])+
		"*"+ds.getColumn(inputVars[j]).getTitle();
 	}
	startof = startof + inputVars.length;
	for (int j = 0; j < inputVars.length; j++){
	    fitCurve = fitCurve+" + "+formatter.format(bvect[bvectPos][j+startof])+
		"*"+ds.getColumn(inputVars[j]).getTitle()+"^2";
	}
	startof = startof+inputVars.length;
	// Product term labels come ready-made from derAnalysis and are paired by position with the
	// remaining coefficient columns.
	Vector getTerms = derAnalysis.getProductTerms();
	for (int j = 0; j < getTerms.size(); j++){
	    String term = (String) getTerms.get(j);
	    fitCurve = fitCurve+" + "+formatter.format(bvect[bvectPos][j+startof])+
		"*"+term;
	}
	return fitCurve;
    }

    /**
     * Rebuilds the equation text from the variables of the last fit and bvect, then appends the
     * formatted text of a DerivativeList made from slopeVals. The whole string goes to
     * ExportStringtoFile as a txt export; the caller must set slopeVals first.
     */
    private void exportInformation(){

	int[]  inputVars  = derAnalysis.getInputsVars();
	int[]  outputVars = derAnalysis.getOutputVars();
	
	String fitCurve = "Derivative Information for Point "+(design+1)+" in "+ds.getPointerToData();
	fitCurve = fitCurve+System.getProperty("line.separator");
	// Each equation block is preceded by a blank line and pairs bvect row i with outputVars[i].
	for (int i =0; i < bvect.length; i++){
	    fitCurve = fitCurve+System.getProperty("line.separator")+getEquation(outputVars[i], inputVars, i)+
		System.getProperty("line.separator");
	}
	fitCurve = fitCurve+System.getProperty("line.separator");
	// Built only to reuse its formatted text; it is never shown here.
	DerivativeList derList = new DerivativeList(ds, design, slopeVals,
                                                              derAnalysis.getInputsVars(),
                                                              derAnalysis.getOutputVars());
        fitCurve = fitCurve + derList.getDeriviativeText() ;
	
	ExportStringtoFile.exportData(ds, fitCurve, "txt", true, null);
    }
}
