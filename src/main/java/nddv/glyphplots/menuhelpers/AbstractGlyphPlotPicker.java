/*
 * Lets a user drag out a screen region over a 3D glyph plot and records the designs under it as
 * values of an enumerated column in the design space. startPicker saves and detaches the canvas's
 * existing mouse listeners, tags designs once, and switches the plot to a white background and
 * parallel view. removePickerListeners later detaches adapter and mml and restores the saved
 * listeners. In between, regionCalculate fills selectedDesigns from firstPickPoint and
 * secondPickPoint, and displayOperation asks for a column title, a value and overwrite or append
 * before calling tagDesigns. The selection set, the column title and value, and the mode flags are
 * shared fields that carry state from one step to the next.
 */
package nddv.glyphplots.menuhelpers;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.DesignSpace;
import nddv.data.columnData.DiscreteColumn;
import nddv.data.columnData.EnumeratedColumn;
import nddv.data.columnData.FloatColumn;
import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;
import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.VerticalCenterLayoutPanel;

import vtk.vtkActor2D;
import vtk.vtkCamera;
import vtk.vtkCanvas;
import vtk.vtkMatrix4x4;
import vtk.vtkTextMapper;
import vtk.vtkTextProperty;

/**
 * Selects a region of plot points and stores designs in a column selected by user
 */
public class AbstractGlyphPlotPicker{

	/**Stores GlyphPlotModel*/
	protected GlyphPlotModel model = null;
	/**Stores GlyphPlot*/
	protected AbstractGlyphPlotPanel glyphPlot = null;
	/**Stores current selected designs*/
	protected Set selectedDesigns = new HashSet();
	/**Stores user defined column title*/
	protected String columnTitle = "PickRegion";
	/**Stores user defined column value*/
	protected String columnValue = "Selected";
	/**Stores first selected plotpoint in the data space*/
	protected double firstPickPoint[] = new double[3];
	/**Stores second selected plotpoint in the data space*/
	protected double secondPickPoint[] = new double[3];
	/**Checks if button is pressed. If pressed then the region can be defined, otherwise it cant */
	protected boolean buttonPressed = false;
	/**Current listeners of the canvas*/
	protected MouseListener[] listeners = null;
	/**Current motion listeners of the canvas*/
	protected MouseMotionListener[] motionlisteners = null;
	/**Listener to be overridden by subclasses*/
	protected MouseAdapter adapter = null;
	/**Motion listener to be overriden by subclasses*/
	protected MouseMotionListener mml = null;
	/**Tracks if the selected region overwrites values or appends values*/
	private boolean overwriteValues = true;
	
	/**
	 * Kept across dialogs: when true, the OK handler hides the "Unselected" item of the chosen
	 * column and sets glyph mapping 6 to "Brush - Highlight" before tagging.
	 */
	private boolean brushSelected = false; 
	
	/**
	 * Null until intializePickActor builds it; getPickActor returns it as is.
	 */
	private vtkActor2D pickActor = null;
	

	/**
	 * Must run before removePickerListeners, which reads the listeners and motionlisteners arrays
	 * saved here. After this the canvas has no mouse handlers of its own, so picking handlers have
	 * to be added separately. The tagDesigns call uses the current title, value and
	 * overwriteValues, so if no column of that title exists and selectedDesigns is empty, a column
	 * is created with every design "Unselected".
	 */
	protected void startPicker(){
		vtkCanvas renPanel = model.getCanvas();
    	listeners = renPanel.getMouseListeners();
    	motionlisteners = renPanel.getMouseMotionListeners();
    	for (int i=0; i<listeners.length;i++){
    		renPanel.removeMouseListener(listeners[i]);
    	}
    	for(int i=0; i<motionlisteners.length; i++){
    		renPanel.removeMouseMotionListener(motionlisteners[i]);
    	}
    	
    	tagDesigns(columnTitle, columnValue); //Tagdesigns
    	glyphPlot.setGlyphPlotBackGroundColorWhite();//Set BG 
    	glyphPlot.setToParallelView(); //Set parallel view
    	
	}
	
	/**
	 * Removes adapter and mml and re-adds the listeners saved by startPicker. If startPicker has
	 * not run, listeners is still null and the loop throws NullPointerException.
	 */
	public void removePickerListeners(){
		 vtkCanvas renPanel = model.getCanvas();
	     renPanel.removeMouseListener(adapter);
	     renPanel.removeMouseMotionListener(mml);
	     
	     //Add all the listeners back to the canvas
	     for (int i=0; i<listeners.length;i++){
	    		renPanel.addMouseListener(listeners[i]);
	     }
	    for(int i=0; i<motionlisteners.length; i++){
	   		renPanel.addMouseMotionListener(motionlisteners[i]);
	    	}
	}

	/**
	 * Records selected data points by intersecting selected region with the plot points in the glyph plot.
	 * When performing parallel intersection, two things are important to note about coordinate spaces.
	 * First, plot points are defined in the data space. Second, the picked points and camera are defined in
	 * the view port space (normalized). Hence, the transform matrix trans moves the plot points to the view port
	 * space and performs intersection.
	 */
	protected void regionCalculate(){
	    vtkCamera camera = model.getCanvas().GetRenderer().GetActiveCamera();
	        
	    // Both pick points and glyph points pass through this same matrix, so the region test
	    // compares them in one space.
	    vtkMatrix4x4 trans = camera.GetViewTransformMatrix();
		try{
			//Transform 2 picked points to get ranges in the respective directions
			double[][] transformedPickPoints = new double[2][4];
	    	// A fourth component of 1 makes the point homogeneous so the translation part of the
	    	// matrix applies.
	    	double[] firstPoint = new double[]{firstPickPoint[0], firstPickPoint[1], firstPickPoint[2],1};
	        transformedPickPoints[0]= trans.MultiplyDoublePoint(firstPoint);
	        double[] secondPoint = new double[]{secondPickPoint[0], secondPickPoint[1], secondPickPoint[2],1};
	        transformedPickPoints[1]= trans.MultiplyDoublePoint(secondPoint);
	       
	        //Calculate min and max of each direction
	    	double minDirections[] = new double[2];
	        double maxDirections[] = new double[2];
	        // Only the first two transformed coordinates bound the region, and depth is never
	        // tested. Example: transformed picks (4,1) and (2,5) give min (2,1) and max (4,5).
	        for (int i = 0; i <2; i++){
	        	minDirections[i]=Math.min(transformedPickPoints[0][i],transformedPickPoints[1][i]);
	        	maxDirections[i]=Math.max(transformedPickPoints[0][i],transformedPickPoints[1][i]);
	        }
	       
	    	//Get all the designs in the glyph plot
	        int[] designsintPlot = glyphPlot.designsInPlot();
	    	float[] xBounds = model.getAxes().getXBounds();
	        float[] yBounds = model.getAxes().getYBounds();
	        float[] zBounds = model.getAxes().getZBounds();
	        
	        //Get scaling values in the respective order
	        float scX = model.getAxes().getScaleX();
	        float scY = model.getAxes().getScaleY();
	        float scZ = model.getAxes().getScaleZ();
	        
	        /*Intersect here*/
	        DesignSpace ds = model.getDesignSpace();
	        //Convert all designs in the plot, transform using transformation matrix and select designs that
	        //match the criteria
	        for (int i = 0; i < designsintPlot.length; i++){
	        	// Rebuilds each plotted position: the mapped column value is normalised into its
	        	// axis bounds and multiplied by the axis scale. Example: value 15 with xBounds
	        	// [10,20] and scX 2 gives 2*(15-10)/10 = 1.0.
	        	String[] mapping = model.getMapping();
	        	float[] scaledDesignValue = new float[3];
	        	scaledDesignValue[0] = (scX *(ds.getColumn(mapping[0]).getValue(designsintPlot[i])-xBounds[0])/(xBounds[1]-xBounds[0])); //X-scaled
	        	scaledDesignValue[1] = (scY *(ds.getColumn(mapping[1]).getValue(designsintPlot[i])-yBounds[0])/(yBounds[1]-yBounds[0])); //Y-scaled
	    		scaledDesignValue[2] = (scZ *(ds.getColumn(mapping[2]).getValue(designsintPlot[i])-zBounds[0])/(zBounds[1]-zBounds[0]));//Z-scaled
	    		
	    		//Select all designs that have x,y between the two ranges min and max 
	    		double[] glyphPoint = new double[]{scaledDesignValue[0], scaledDesignValue[1], scaledDesignValue[2],1};
	            double[] tranformGlyphPoint = trans.MultiplyDoublePoint(glyphPoint);
	            
	            // A point lies in the region only if both its transformed x and y fall inside the
	            // inclusive min–max ranges. With the ranges above, (3,3) is kept and (5,3) is not.
	            boolean inRegion = true;
	            for(int j = 0; j<2; j++){
	            	if(tranformGlyphPoint[j] < minDirections[j] || tranformGlyphPoint[j] > maxDirections[j])
	            		inRegion = false;
	            }

	            if (inRegion == true){
	            	// Designs are only added here, never removed, so selections from earlier
	            	// regions stay in the set.
	            	selectedDesigns.add(new Integer(designsintPlot[i]));
	            }
	        }
	        
		}catch(Exception e){
			// Any exception stops the loop; designs added before it stay selected, and the error
			// is only printed.
			System.out.println("Error in intersecting 3D data");
			e.printStackTrace();
		}
	}

	/**
	 * Creates the options dialog when region selection is completed
	 */
	protected void displayOperation(){
		// Modal, so setVisible at the end blocks the caller until the OK handler disposes the
		// dialog.
		JDialog dialog = new JDialog();
		dialog.setTitle("Picker Options");
		dialog.setModal(true);
		
		//Create the body of the dialog
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    	
		//Create header/column title components
    	final JTextField columnTitleField = new JTextField(columnTitle);
    	GUIControlSetSize.setSizeofComponent(columnTitleField, new Dimension(100,25));
    	columnTitleField.setAlignmentX(Component.CENTER_ALIGNMENT);
    	
    	//Create a combo box with all categorical and enumerated variables
    	JLabel labelOptions = new JLabel("Options");
    	labelOptions.setFont(GUIHelpers.FONTSIZE_11);
    	DesignSpace ds = model.getDesignSpace();
    	// Only columns that are neither FloatColumn nor DiscreteColumn are offered. The HashSet
    	// drops duplicate titles and gives no fixed order.
    	Set listVaraibles = new HashSet();
    	for(int i =0; i < ds.getDimension(); i++){
    		if(!(ds.getColumn(i) instanceof FloatColumn) && !(ds.getColumn(i) instanceof DiscreteColumn)){
    			listVaraibles.add(ds.getColumn(i).getTitle());
    		}
    	}
    	final JComboBox variables = new JComboBox(listVaraibles.toArray(new String[0]));
    	GUIControlSetSize.setSizeofComponent(variables, new Dimension(100,25));
    	variables.setFont(GUIHelpers.FONTSIZE_11);
    	
    	// Picking an entry only copies it into the text field. The field's text is what the OK
    	// handler stores, so the user may also type a new title.
    	variables.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				columnTitleField.setText((String)variables.getSelectedItem());
			}
    	});
    	
    	//Create and set panel with title,combo box and text box
    	JComponent[] varComponents = new JComponent[] { columnTitleField, (JComponent) Box.createRigidArea(new Dimension(10,0)), labelOptions,(JComponent) Box.createRigidArea(new Dimension(10,0)), variables };
    	HorizontalCenterLayoutPanel varPanel = new HorizontalCenterLayoutPanel(varComponents);
    	varPanel.setBorder(BorderFactory.createTitledBorder("Column Title"));
		
		//Create the value components
    	final JTextField regionField = new JTextField(columnValue);
    	regionField.setAlignmentX(Component.CENTER_ALIGNMENT);
    	GUIControlSetSize.setSizeofComponent(regionField, new Dimension(100,25));
    	
    	//Create combo box with enumerated values
    	JLabel labelOptionsCopy = new JLabel("Options");
    	labelOptionsCopy.setFont(GUIHelpers.FONTSIZE_11);
    	String[] options = {"Selected","Unselected","Excellent","Good","Okay","Poor","Bad"};
    	final JComboBox values = new JComboBox(options);
    	GUIControlSetSize.setSizeofComponent(values, new Dimension(100,25));
    	values.setFont(GUIHelpers.FONTSIZE_11);
    	
    	values.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				regionField.setText((String)values.getSelectedItem());
			}
    	});
    	
    	JComponent[] valueComponents = new JComponent[] { regionField, (JComponent) Box.createRigidArea(new Dimension(10,0)), labelOptionsCopy,(JComponent) Box.createRigidArea(new Dimension(10,0)), values };
    	HorizontalCenterLayoutPanel valuePanel = new HorizontalCenterLayoutPanel(valueComponents);
    	valuePanel.setBorder(BorderFactory.createTitledBorder("Value"));
		
    	//Create radio buttons for append and overwrite operations
    	final JRadioButton overwrite = new JRadioButton("Overwrite Values"); 
    	overwrite.setSelected(true);
    	// Reset on every opening, so the append mode of an earlier dialog carries over only if the
    	// user picks Append again.
    	overwriteValues = true;
    	final JRadioButton append = new JRadioButton("Append to Data");
    	
    	overwrite.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				overwriteValues = true;
			}	
    	});
    	
    	append.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				overwriteValues = false;
			}	
    	});
    	
    	overwrite.setFont(GUIHelpers.FONTSIZE_11);
    	append.setFont(GUIHelpers.FONTSIZE_11);
    	
    	final JCheckBox brushonSelected = new JCheckBox("Brush on Selected");
    	brushonSelected.setFont(GUIHelpers.FONTSIZE_11);
    	brushonSelected.setSelected(brushSelected);
    	brushonSelected.addChangeListener(new ChangeListener(){

			public void stateChanged(ChangeEvent e) {
				brushSelected = brushonSelected.isSelected();

			}
    		
    	});
    	
    	// The group makes overwrite and append mutually exclusive; their listeners are the only
    	// writers of overwriteValues besides the reset above.
    	ButtonGroup group = new ButtonGroup();
    	group.add(overwrite);
    	group.add(append);
    	
    	//Create the radio button panel
    	JComponent[] selectionComponents = new JComponent[] {overwrite, append,(JComponent) Box.createRigidArea(new Dimension(0,10)), brushonSelected};
		VerticalCenterLayoutPanel selectionPanel = new VerticalCenterLayoutPanel(selectionComponents);
		selectionPanel.setBorder(BorderFactory.createTitledBorder("Operations"));
		
		//Create the ok button and layout
		JButton ok = new JButton("OK");
    	ok.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				//Store column properties, call tagDesigns and close dialog
				columnTitle = columnTitleField.getText();
				columnValue = regionField.getText();
				// Brush hiding runs before tagDesigns, so for a title with no column yet the
				// lookup may fail. The error is printed and tagging still goes ahead.
				if(brushSelected){
					try{
						model.getDesignSpace().getColumn(columnTitle).setItemVisible("Unselected", false);
						glyphPlot.setGlyphMapping(6, "Brush - Highlight");
					}catch(Exception f){
						System.out.println(f.getMessage());
					}
				}
				// The glyph remapping and the brush-control update happen only when tagging
				// succeeds; for a numerical column it returns false and the dialog still closes.
				boolean success =tagDesigns(columnTitle,columnValue);
				if(success){
					glyphPlot.setGlyphMapping(4, columnTitle); //Color the glyph pot
					model.getDesignSpace().notifyListenersUpdateBrushPreferenceControls(); //update the new column
				}
				dialog.dispose();
			}
    	});
    	JComponent[] actionControls = new JComponent[] { ok };
    	HorizontalCenterLayoutPanel actionPanel = new HorizontalCenterLayoutPanel(actionControls);
		
		//Add all sub panels to the base panel
		panel.add(varPanel);
		panel.add(valuePanel);
		panel.add(selectionPanel);
		panel.add(actionPanel);
		
		dialog.getContentPane().add(panel);
		dialog.pack();
		dialog.setVisible(true);
	}

	/**
	 * Adds the selected region to the data and either overwrites or appends to existing
	 * data set based on options selected by the user.
	 *
	 * @param title Title of the column selected by user
	 * @param value Value to be entered as by the user
	 * @return true/false based on success of the operation
	 */
	protected boolean tagDesigns(String title, String value){
		// Uses the mode last set by the dialog's radio buttons, which starts as overwrite.
		return tagDesigns(title,value,overwriteValues);
	}
	
	/**
	 * A missing column is created from scratch whatever overWrite is. An existing column must be
	 * non-numerical, and only its selected rows change.
	 */
	protected boolean tagDesigns(String title, String value, boolean overWrite){
		DesignSpace ds = model.getDesignSpace();
		int index = ds.getColumnWithTitle(title);
		
		boolean columnExists = index != -1;
		//Create a new column if it doesnt exist
		if(!columnExists){
			// Example: 4 designs, selectedDesigns {1,3} and value "Good" give [Unselected, Good,
			// Unselected, Good]. The lookup uses Integer keys, the same type regionCalculate adds.
			String[] columnData = new String[ds.getDesignCount()];
			for(int i = 0; i < ds.getDesignCount(); i++){
				if(selectedDesigns.contains(new Integer(i)))
					columnData[i] = value;
				else
					columnData[i] = "Unselected";
			}
			EnumeratedColumn append = new EnumeratedColumn(columnData, title);
			ds.appendColumn(append);
			// The index is read again after appending so the notification names the new column's
			// position.
			index = ds.getColumnWithTitle(title);
			ds.notifyListenersColumnModelChange( "AddColumn," + index);
			return true;	
		}
		//If the column is a numerical column, show an error message
		if(ds.getColumn(index).isNumericalColumn()){
			JOptionPane.showMessageDialog(null, title+": Column is Numerical");
			return false;
		}
		//For each selected value update the value
		Integer[] indices = (Integer[])selectedDesigns.toArray(new Integer[0]);
		for(int i = 0; i < indices.length; i++){
        	String replaceValue = null;
        	// Append joins with a space: an existing "Good" plus value "Selected" becomes "Good
        	// Selected".
        	if(overWrite == true)
        		replaceValue = value;
        	else //Append to the value
        		replaceValue = ds.getColumn(index).getStringValue(indices[i]) + " " + value;
        	//Replace the string value
        	ds.getColumn(index).replaceValue(indices[i], replaceValue);
		}	
        ds.updateATSV();
		ds.notifyListenersColumnModelChange("ChangeColumn,"+index);
		
		return true;
	}
	
	/**
	 * Builds the "Pick Mode" label as a 2D actor. Its position is in normalized display
	 * coordinates, so (0, 0.975) puts it at the left edge near the top whatever the window size.
	 */
	public void intializePickActor(){
		vtkTextMapper axisTitleMapper = new vtkTextMapper();
	    axisTitleMapper.SetInput("Pick Mode");
	    vtkTextProperty property = new vtkTextProperty();
	    property.SetFontSize(14);
	    property.BoldOn();
	    property.SetColor(0.7,0.7,0.7);
	    axisTitleMapper.SetTextProperty(property);
	        
	    pickActor = new vtkActor2D();
	    pickActor.SetMapper(axisTitleMapper);
	    pickActor.GetPositionCoordinate().SetCoordinateSystemToNormalizedDisplay();
	    pickActor.SetPosition(0,0.975);
	}
	
	/**
	 * Returns null if intializePickActor has not been called.
	 */
	public vtkActor2D getPickActor(){
		return this.pickActor;
	}

}
