/*
 * Hosts the per-variable brush and preference controls for one DesignSpace at a time. The
 * addControls combo lists that space's column titles plus "Preference Shading" and, when present,
 * "Feasibility". Picking an item builds a BrushPrefBar through getControlsPanel and splits its
 * three components across the variable, brush and preference panels, recording the bar in
 * controllers. setDesignSpace must run before most other calls, because ds starts null and many
 * handlers use it unchecked; it registers this frame as a Listener, refills the combo, resets the
 * panels and re-creates controls for brush-visible columns. As a Listener it refreshes the
 * visible-count label and preference boxes on design-space notifications, and it offers a dialog
 * for relative weightings whose absolute values must sum to 1.
 */
package nddv.brushpreference.guicontrols;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import nddv.brushpreference.guicontrols.actions.BrushPreferenceToolbar;
import nddv.brushpreference.range.JFloatField;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.listeners.Listener;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.data.session.SessionObjects;
import nddv.gui.GUIControlSetSize;
import nddv.useroperations.ExportStringtoFile;

import org.dom4j.Element;

/**
 * 
 * A class to manage the user controls for brushing and preferences of a design space.
 * This class manages adding and removing brush and prefernece range controls and executes
 * Brush and Preference calculations
 *
 */
public class BrushPreferenceFrame implements ActionListener, Listener{
	
	/**
	 * Closing the window only hides this frame (see the WindowAdapter in the constructor), so
	 * showFrame can display the same instance again.
	 */
	protected final JFrame frame = new JFrame("Brush/Preference Controls");
	/**
	 * Its action listener is this object, so every selection change runs actionPerformed and may
	 * add a control row.
	 */
	protected JComboBox addControls; 
	/**
	 * Bars currently shown, in the order they were added; addControlsPanel keeps names unique, and
	 * getOrderOfBrushes reports this order.
	 */
	protected final Vector<BrushPrefBar> controllers = new Vector<BrushPrefBar>();
	/**
	 * Stays null until setDesignSpace; the prefCalc listener and most methods dereference it
	 * without a null check.
	 */
	protected DesignSpace ds = null;

	public static final Font font = new Font("Dialog",Font.PLAIN,11);
	/**
	 * The selected index is passed straight to ds.setPreferenceCalculations; setDesignSpace puts
	 * it back to index 0 through INITIALSELECTEDPREFERENCE.
	 */
	public JComboBox prefCalc = new JComboBox(new String[]{"Normalized", "Ranking", "Real"});
	protected final int INITIALSELECTEDPREFERENCE = 0;
	
	
	protected BrushPreferenceToolbar toolBar;
	/**
	 * Shows ds.getBrush().length, refreshed by actionBrushorPreferenceChange and
	 * columnModelIsModified.
	 */
	public JLabel visibleLabel = new JLabel();

	/**
	 * Each bar's variable, brush and preference components go into these three panels in the same
	 * order, so row i of each panel belongs to the same variable.
	 */
	private JPanel variablePanel=null;
	private JPanel brushPanel = null;
	private JPanel preferencePanel = null;
	protected JPanel splitPanel = null;
	protected JPanel infoPanel = null;
	
	/**
	 * Holds the brush and preference panels; displayControls removes them and re-adds only those
	 * whose display flag is set.
	 */
	private JSplitPane splitBrushPref;
	
	/**
	 * Read only by displayControls; changing a flag has no visible effect until displayControls
	 * runs.
	 */
	private boolean displayBrushControls = true;
	private boolean displayPreferenceControls = true;
	
	/** 
	 * Creates a simple Frame with 3 separate panels, one for variable names, one
	 * for brush controls and one for preference controls.  The frame is repacked
	 * when controls are added or removed.
	 */
	public BrushPreferenceFrame() {

		variablePanel = new JPanel();
		variablePanel.setLayout(new BoxLayout(variablePanel, BoxLayout.Y_AXIS));
		// JSplitPane respects component minimum sizes, so the divider cannot squeeze the variable
		// names below 100 pixels.
		variablePanel.setMinimumSize(new Dimension(100, 0));

		brushPanel = new JPanel();
		brushPanel.setLayout(new BoxLayout(brushPanel, BoxLayout.Y_AXIS));

		preferencePanel = new JPanel();
		preferencePanel.setLayout(new BoxLayout(preferencePanel, BoxLayout.Y_AXIS));

		splitBrushPref = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, brushPanel, preferencePanel);
		splitBrushPref.setDividerSize(3);
		
		
		// The outer split separates variable names from the inner split, which in turn separates
		// brush from preference controls.
		JSplitPane splitVarControls = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, variablePanel, splitBrushPref);
		splitVarControls.setDividerSize(3);
		
		splitPanel = new JPanel();
		splitPanel.setLayout(new BoxLayout(splitPanel, BoxLayout.X_AXIS));
		splitPanel.add(splitVarControls);
		infoPanel = new JPanel();
		infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.X_AXIS));
		infoPanel.add(new JLabel("Add Controls for a Variable"));
		// The current list of variables for visualization
		String[] noFile = {"No file Loaded"};
		// Placeholder until addVariables replaces the items; selecting it with ds still null only
		// prints "No file loaded".
		addControls= new JComboBox(noFile);
		addControls.setBackground(new Color(230,230,230)); 
		// A heavyweight popup can draw over heavyweight components, which a lightweight popup
		// cannot.
		addControls.setLightWeightPopupEnabled(false);
		GUIControlSetSize.setSizeofComponent(addControls, new Dimension(150, 25));
		// addVariables detaches this listener while it refills the items, so the refill does not
		// add control rows.
		addControls.addActionListener(this);
		infoPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		infoPanel.add(addControls);
		infoPanel.add(Box.createHorizontalStrut(10));
		infoPanel.add(new JLabel("Visible count="));
		infoPanel.add(visibleLabel);
		infoPanel.add(Box.createHorizontalGlue());
		infoPanel.add(new JLabel("Pref. Type "));
		GUIControlSetSize.setSizeofComponent(prefCalc, new Dimension(100, 25));
		prefCalc.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				// Pushes the chosen calculation type into the design space, then recomputes
				// through updateATSV; ds must already be set.
				ds.setPreferenceCalculations(prefCalc.getSelectedIndex());
				ds.updateATSV();
			}});
		infoPanel.add(prefCalc);
		
		JPanel equationPanel = new JPanel();
		equationPanel.setLayout(new BoxLayout(equationPanel, BoxLayout.X_AXIS));
		
		JPanel panelDisplay = new JPanel();
		panelDisplay.setLayout(new BoxLayout(panelDisplay, BoxLayout.Y_AXIS));
		// The toolbar keeps this frame; setCorrectRadioButton and setDesignSpace later update its
		// brush-mode buttons and link icon.
		toolBar = new BrushPreferenceToolbar(this);
		panelDisplay.add(toolBar);
		panelDisplay.add(Box.createRigidArea(new Dimension(0, 10)));
		panelDisplay.add(infoPanel);
		panelDisplay.add(equationPanel);
		panelDisplay.add(new JScrollPane(splitPanel));
		
		// Set Frame Size and Location
		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Places the frame at one sixth of the screen width and half its height, sized two thirds
		// wide by one fifteenth high; on a 1920x1080 screen that gives (320,540) and 1280x72.
		// Later pack calls replace this size.
		frame.setLocation(scrSize.width/6,scrSize.height/2);
		frame.setSize(2*scrSize.width/3,scrSize.height/15);

		// A Windows Listener to catch when the window is closed

		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				// Hides instead of disposing, keeping the controls and listener registration
				// intact.
				frame.setVisible(false);
			}
		});

		frame.getContentPane().add(panelDisplay);
		
	}

	public JPanel getInfoPanel() {
		return infoPanel;
	}
	
	public void toggleLinking(){
		// A design space that supplies its own link icon handles linking itself, so no selection
		// dialog opens here.
		if (ds.getCustomLinkedIcon() != null){
			return; // Then we are using an external design space for the linking action
		}
			
		final BrushPreferenceSelectionFrame frame = new BrushPreferenceSelectionFrame(toolBar, true);
	    // Each of the dialog's three buttons is wired only if the dialog created it; every handler
	    // reads the chosen design space at click time and does nothing when none is chosen.
	    if (frame.getEditButton() != null ){
			frame.getEditButton().addActionListener(new ActionListener(){
			    public void actionPerformed(ActionEvent event){ 
			    	final DesignSpace newDs = frame.getDesignSpace();
			    	if (newDs == null){
			    		return;
			    	}
			    	// Registers the chosen space with the session only if its identifier is not
			    	// yet known, then makes it the default and switches this frame to it.
			    	if (SessionObjects.getDesignSpace(newDs.getIdentifier()) == null){
			    		SessionObjects.addDesignSpace(newDs);
			    	}
			    	SessionObjects.setDefaultDS(newDs.getIdentifier());
			    	ds.removeListener(getMyself());
			    	setDesignSpace(newDs);
			    	ds.updateRecalculateablecolumns();
			    	ds.notifyListenersToSwitchtoDefaultDS();
			    }}
			  );
	    }
	    
	    if (frame.getSelectButton() != null ){
			frame.getSelectButton().addActionListener(new ActionListener(){
			    public void actionPerformed(ActionEvent event){ 
			    	final DesignSpace newDs = frame.getDesignSpace();
			    	if (newDs == null){
			    		return;
			    	}
			    	newDs.makeActive();
			    	// The chosen space's brush element is read before setDesignSpace rebuilds the
			    	// controls; afterwards ds is the same object, so fromString re-applies that
			    	// element before recalculating and notifying.
			    	Element brushElement = newDs.getBrushPreferenceElement();
			    	
			    	SessionObjects.setDefaultDS(newDs.getIdentifier());
			    	ds.removeListener(getMyself());
			    	setDesignSpace(newDs);
			    	
			    	ds.makeActive();
			    	ds.fromString(brushElement);
			    	ds.updateATSV();
			    	ds.updateRecalculateablecolumns();
			    	ds.notifyListenersLinkingChange();
			    	ds.notifyListenersUpdateBrushPreferenceControls();

			    }}
			  );
	    }
	    
	    if (frame.getResaveButton() != null ){
			frame.getResaveButton().addActionListener(new ActionListener(){
			    public void actionPerformed(ActionEvent event){ 
			    	final DesignSpace newDs = frame.getDesignSpace();
			    	if (newDs == null){
			    		return;
			    	}
			    	// Copies the brush and preference settings of this frame's space onto the
			    	// chosen space; this frame keeps its current ds.
			    	ds.makeActive();
			    	Element brushElement  = ds.getBrushPreferenceElement();
			    	newDs.makeActive();
			    	newDs.fromString(brushElement);

			    	newDs.updateATSV();
			    	newDs.updateRecalculateablecolumns();
			    	newDs.notifyListenersUpdateBrushPreferenceControls();
			    }}
			  );
	    }		
	}
	

	/**
	 * Returns this frame; inside anonymous listeners a bare this refers to the listener instead.
	 */
	private BrushPreferenceFrame getMyself(){
		return this;
	}

	
	private void brushChangeSelection(BrushPreferenceSelectionFrame dialog){
		
		DesignSpace newDs  = dialog.getDesignSpace();
		if (newDs == null){
			return;
		}

		// Unregisters from the old space first so it stops notifying this frame; setDesignSpace
		// registers with the new one.
		ds.removeListener(this);
		setDesignSpace(newDs);
		ds.notifyListenersLinkingChange();

		
	}		
	
	/** When an action from an item in the combo box {@link #addControls} is selected add 
	 * controls for that control.
	 */
	public void actionPerformed(ActionEvent e){
		// Determine which variable to add controls to.
		
		int index = addControls.getSelectedIndex();
		// No selection, or a loaded space with no designs, adds nothing; a null ds falls through
		// to the "No file loaded" message.
		if (index < 0 || (ds != null && ds.getDesignCount() == 0)){
			return;
		}
		String item = (String)addControls.getSelectedItem();

		boolean yesDS = (ds != null);
		boolean notShown = true;

		// Duplicate detection is by bar name, compared with the selected combo text.
		notShown = !(getActiveControllers().contains(item));

		// If there is a loaded Design Space (Matrix) then 
		// add the controls for this item, if the controls are
		// not yet present, and repack.
		if (yesDS && notShown){
			try{
				// Failures while building controls are printed and swallowed so the combo stays
				// usable.
				addControlsPanel(item);
			} catch (Exception f){
				f.printStackTrace();
			}
		}

		// Inform program user of status
		if (!notShown){
			JOptionPane.showMessageDialog(frame,
					"Brush/preference controls already displayed for "+item);
		}
		if(!yesDS){
			System.out.println("No file loaded");
		}
		return;
	}

	/** Add controls and information of
	 * this variable.
	 * @param item
	 */
	public void addControlsPanel(String item){
		// Check to insure that the controls for this variable are not already
		// present

		for (int i = 0; i < controllers.size(); i++) {
			// This guard matters because displayAllControls calls this method directly, bypassing
			// the check in actionPerformed.
			if(controllers.get(i).getName().equals(item)){
				return;
			}
		}
		int index = -1;
		// The item must be one of the combo's entries; the loop keeps the last match, but only the
		// difference between -1 and a found index is used.
		for(int i = 0; i < addControls.getItemCount(); i++){
			if(addControls.getItemAt(i).equals(item)){
				index = i;
			}
		}
		if(index == -1){
			System.out.println(item + " Not found for Brush/Preference" +
			"Controls");
			return;
		}
		
		// Get the controls for this variable
		final BrushPrefBar controller = getControlsPanel(item);
		
		// Recorded before any layout work so getActiveControllers already lists it.
		controllers.add(controller);
		Column colTemp = null;
		// Names such as "Preference Shading" may have no column; a failed lookup is caught and
		// leaves col null, so no visibility flag changes.
		try{
			colTemp = ds.getColumn(item);
		}catch(Exception e){
			System.out.println("BrushPreferenceFrame : No column named "+item);
		}
		final Column col = colTemp;
		if(col != null){
			// displayAllControls re-creates controls for every column with this flag set, so the
			// row returns after setDesignSpace or updateBrushPreferenceControls.
			col.setVisibleBrush(true);
		}

		JComponent variableComponent = controller.getVariablePanel();
		JComponent brushComponent = controller.getBrushPanel();
		JComponent preferenceComponent = controller.getPreferencePanel();

		JPanel varPanel = new JPanel();
		varPanel.setLayout(new BoxLayout(varPanel, BoxLayout.X_AXIS));
		varPanel.setBorder(BorderFactory.createEtchedBorder());

		// Create button and icon to remove controls for this variable
		JButton remove = new JButton(new ImageIcon(getClass().getResource("/images/delete16.gif")));
		remove.setBackground(Color.RED);
		remove.setToolTipText("Remove controls for this variable");
		remove.setPreferredSize(new Dimension(15, 15));
		remove.setMaximumSize(new Dimension(15, 15));
		remove.setMinimumSize(new Dimension(15, 15));

		// Remove this variable's controls when the button is pressed
		remove.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				
				// Clears the bar's brush constraints and preference setting and deletes its range
				// controls before recalculating, so updateATSV sees the variable with no
				// constraints; brush uncertainty is recalculated and broadcast only when the space
				// has feasibility data.
				controller.removeBrushConstraints();
				controller.removePreferenceSetting();
				controller.deleteRangeBrushControls();
				controllers.remove(controller);
				if(col != null){
					col.setVisibleBrush(false);
				}
				ds.updateRecalculateablecolumns();
				ds.updateATSV();
				if(ds.containsFeasibility()){
					ds.calcBrushUncertainty();
					ds.notifyListenersBrushPreferenceChange();
				}
				// The three components captured when the row was built are removed, and the frame
				// repacks to shrink.
				variablePanel.remove(varPanel);
				brushPanel.remove(brushComponent);
				preferencePanel.remove(preferenceComponent);
				frame.pack();
				controlsAddedRemoved();
			}
		});

		// Pack remove and variable panels into panel "varPanel"
		varPanel.add(remove);
		varPanel.add(Box.createRigidArea(new Dimension(10,0)));
		varPanel.add(variableComponent);

		// Add the three panels to the frame and redraw
		int bord = 2;
		// Added to all three panels in the same step, keeping rows aligned across them.
		variablePanel.add(varPanel);

		brushPanel.add(brushComponent);

		preferencePanel.add(preferenceComponent);

		frame.pack();
		controlsAddedRemoved();
		// Listeners are told only after the new row is laid out.
		ds.notifyListenersBrushPreferenceChange();
	}

	/** For a variable name find and return the correct variable 
	 * controls panel.
	 * @param item
	 * @return
	 */
	protected BrushPrefBar getControlsPanel(String item){
	
		// A title resolves to a column only when its index is neither -1 nor beyond getDimension;
		// other names are matched against three fixed names, and anything else yields null.
		int index = ds.getColumnWithTitle(item);
		
		// Create brush/preference controls
		
		BrushPrefBar BrushPrefBar = null;
		if (index < ds.getDimension() && index != -1){
			Column column = ds.getColumn(index); // get column
			BrushPrefBar = column.getBrushPreferenceControls(ds);
		}else if(item.equals("Preference Shading")){
			BrushPrefBar = new PreferenceControls(ds);	
		}else if(item.equals("Feasibility")){
			BrushPrefBar = new FeasibilityControls(ds);	
		}else if(item.equals("BrushedBy Shading")){
			BrushPrefBar = new BrushedByControls(ds);	
		}else{
			return null;
		}
		
		return BrushPrefBar;
	}

	public void displayControls(){
			
		// Both panels come out first; JSplitPane fills its left side first, so a lone preference
		// panel takes the left slot.
		splitBrushPref.remove(brushPanel);
		splitBrushPref.remove(preferencePanel);
		
		if(displayBrushControls){
			splitBrushPref.add(brushPanel);
		}
		if(displayPreferenceControls){
			splitBrushPref.add(preferencePanel);
		}
		
		splitBrushPref.revalidate();
		frame.pack();
		
	}
	/** Get the current list of controls.
	 * 
	 * @return
	 */
	public Vector getControllers(){
		// Returns the field itself, so changes a caller makes alter the frame's list.
		return controllers;
	}

	/** Re-pack the frame. This can be useful if the frame is packed invisibly
	 * and then displayed (making it wider).  Otherwise only the label headers are placed
	 * on the screen and the data controls are cropped.
	 */
	public void packFrame(){
		frame.pack();
	}

	/**Show the frame.
	 * 
	 */
	public void showFrame(){
		frame.setVisible(true);
	}

	/**Return the name of all controls currently on the interface.
	 * 
	 * @return
	 */
	public Vector<String> getActiveControllers(){
		// Builds a fresh list of names on each call, in display order.
		Vector<String> activeControls = new Vector<String>();
		for(int i = 0; i < controllers.size();i++){
			activeControls.add(controllers.get(i).getName());
		}
		return activeControls;
	}

	/** Remove the frame from the display.
	 * 
	 */
	public void hideFrame(){
		frame.setVisible(false);
	}

	/** Restore panels to initial state: Variable, Brush Controls, and Preference Controls
	 * 
	 */
	protected void resetPanels(){
		// Clears only the bars and panels; column visibility flags stay set, which lets
		// displayAllControls rebuild the same rows.
		controllers.clear();
		variablePanel.removeAll();
		brushPanel.removeAll();
		preferencePanel.removeAll();

		JLabel variableLab = new JLabel(" Variable ");
		variableLab.setAlignmentX(Component.CENTER_ALIGNMENT);
		variablePanel.add(variableLab);
		variablePanel.add(Box.createRigidArea(new Dimension(0,10)));

		JLabel brushLab = new JLabel(" Brush Controls ");
		brushLab.setAlignmentX(Component.CENTER_ALIGNMENT);
		brushPanel.add(brushLab);
		brushPanel.add(Box.createRigidArea(new Dimension(0,10)));

		JLabel prefLab = new JLabel(" Preference Controls ");
		prefLab.setAlignmentX(Component.CENTER_ALIGNMENT);
		preferencePanel.add(prefLab);
		preferencePanel.add(Box.createRigidArea(new Dimension(0,10)));

		frame.pack();
	}

	/** Add a new list of variables to {@link #addControls}
	 * 
	 */
	private void addVariables(){
		try{
			// Set up the combo box with all the columns of the current Design space
			addControls.removeActionListener(this);
			String[] titles = ds.getTitles();
			addControls.removeAllItems();
			for(int i=0; i<ds.getDimension(); i++){
				addControls.addItem(titles[i]);
			}
			addControls.addItem("Preference Shading");
			if(ds.containsFeasibility()){
				addControls.addItem("Feasibility");
			}
			// Below 25 columns the popup shows every entry without scrolling; 10 columns plus the
			// two fixed entries gives 12 rows.
			if(ds.getDimension() < 25){
				addControls.setMaximumRowCount(addControls.getItemCount());
			}
			addControls.addActionListener(this);	
		}catch(Exception e){
			System.out.println("Error in adding items to brush/preference combo box");
			e.printStackTrace();
		}
	}

	public DesignSpace getDesignSpace(){
		return ds;
	}

	
	public void setDesignSpace(DesignSpace desSpace){
		// The previous space is not unregistered here; brushChangeSelection does that before
		// calling this.
		ds = desSpace;
		ds.registerListener(this);
		frame.setTitle("Brush/Preference Controls : " + ds.getIdentifier());
		
		try{
									
			// Order matters: the combo is refilled and the panels cleared before
			// displayAllControls re-adds rows, because addControlsPanel looks items up in the
			// combo and skips names already in controllers.
			addVariables();
			resetPanels();
			
			// Both the combo and the design space are reset to the first calculation type.
			prefCalc.setSelectedIndex(INITIALSELECTEDPREFERENCE);
			ds.setPreferenceCalculations(INITIALSELECTEDPREFERENCE);
			displayAllControls();
			setCorrectRadioButton();
			// Uses the standard link icon unless the design space provides its own.
			ImageIcon icon = new ImageIcon(getClass().getResource("/images/linked.jpg"));
			if (ds.getCustomLinkedIcon() != null){
				icon = ds.getCustomLinkedIcon();
			}
			toolBar.getBrushSelection().setIcon(icon);
			toolBar.getBrushSelection().revalidate();

		}catch(Exception e){
			System.out.println("Error in controls to the frame");
			e.printStackTrace();
		}
	}

	
	public void attractorUpdate() {
		
	}

	
	public void newFileHasBeenLoaded() {		
		frame.setVisible(false);
	}

	public void actionBrushorPreferenceChange() {
		// Shows the size of the current brush array, then lets each bar refresh its preference
		// box.
		visibleLabel.setText(ds.getBrush().length+"");
		for(BrushPrefBar b: controllers){
			b.updatePreferenceBox();
		}
		
	}

	public void columnModelIsModified(DesignSpace desSpace, String options) {
		ds = desSpace;
		// Existing entries are kept; any column title not yet listed is inserted at its column
		// index, so with items [A, B, Preference Shading] and columns A, B, C, C lands at position
		// 2 ahead of Preference Shading.
		ArrayList items = new ArrayList();
		for(int i = 0; i < addControls.getItemCount(); i++){
			items.add(addControls.getItemAt(i));
		}
		for(int i=0; i<ds.getDimension(); i++){
			if(!items.contains(ds.getColumn(i).getTitle()))
				addControls.insertItemAt(ds.getColumn(i).getTitle(), i);
		}
		visibleLabel.setText(ds.getBrush().length +"");
	}

	public void frontendHasBeenIconified(boolean min) {
		// Mirrors the main window's minimized state onto this frame.
		if(min){
			frame.setState(Frame.ICONIFIED);
		}else{
			frame.setState(Frame.NORMAL);
		}
	}

	
	public void linkPlotChange() {
		
	}

	public void paintPlot() {
		
	}

	public JFrame getFrameWithControls() {
		return frame;
	}

	public void pickOperation(String type) {
		
	}

	public boolean isDisplayBrushControls() {
		return displayBrushControls;
	}

	public void setDisplayBrushControls(boolean displayBrushControls) {
		// Only stores the flag; call displayControls to apply it.
		this.displayBrushControls = displayBrushControls;
	}

	public boolean isDisplayPreferenceControls() {
		return displayPreferenceControls;
	}

	public void setDisplayPreferenceControls(boolean displayPreferenceControls) {
		this.displayPreferenceControls = displayPreferenceControls;
	}

	public void updateBrushPreferenceControls() {
		// Re-adds any brush-visible column whose row is missing (existing rows are skipped by
		// name), then resets every bar's brush bounds to the design space.
		displayAllControls();
		for(int i = 0; i < controllers.size(); i++){
			controllers.get(i).resetBrushBoundsToDesignSpace();
		}
		
	}

	protected void displayAllControls() {
		// With no stored brush order, rows follow column order; otherwise they follow the stored
		// order, which is then cleared so later calls use column order.
		if (ds.getBrushesOrder().size() == 0){
			for(int i=0; i<ds.getDimension(); i++){
				Column col = ds.getColumn(i);
				if (col.isBrushVisible()){
					addControlsPanel(col.getTitle());
				}
			}
		}else{
			try{
				
				for(String s: ds.getBrushesOrder()) {
					Column col = ds.getColumn(s);
					if(col.isBrushVisible()){
						addControlsPanel(col.getTitle());
					}
				}
				ds.getBrushesOrder().clear();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}

	public void controlsAddedRemoved() {
		
	}


	public void runtimeExceptionOccurred() {
		
	}

	public void savePlotToFile(File file) {
		for(int i =0; i < SessionObjects.getDesignSpaces().size(); i++){
			// Every session design space is serialized with its data to the same file; for the one
			// named Default, replaceAll changes every occurrence of "Default" in the serialized
			// text, not just the identifier.
			DesignSpace desSpace = (DesignSpace)SessionObjects.getDesignSpaces().get(i);
			String saveStrtoFile = desSpace.toStringWithData();
			if (desSpace.getIdentifier().equals("Default")){
				saveStrtoFile = saveStrtoFile.replaceAll("Default", "LastDefault");
			}
			ExportStringtoFile.exportStringtoFile(saveStrtoFile, file, true);
		}
			
	}

	public void savePlotTamplatesToFile(File file) {
		// Writes only the session's default design space, with its data.
		ExportStringtoFile.exportStringtoFile(SessionObjects.getDefaultDS().toStringWithData(), file, true);
		
	}


	protected void setCorrectRadioButton() {
		// Brush analysis modes: 0 = AND, 1 = OR, 2 = NOT
		if(ds.getBrushAnalysis() == DesignSpace.BRUSHAND)
			toolBar.highlightAndBrush();
		else if (ds.getBrushAnalysis() == DesignSpace.BRUSHOR)
			toolBar.highlightOrBrush();
		else if (ds.getBrushAnalysis() == DesignSpace.BRUSHNOT)
			toolBar.highlightNotBrush();
		
	}


	public static BrushPrefBar getControlsPanel(DesignSpace ds, String item){
		// Resolves a name against the given design space rather than this frame's, using the same
		// rules as the instance method.
		int index = ds.getColumnWithTitle(item);
		
		// Create brush/preference controls
		
		BrushPrefBar BrushPrefBar = null;
		if (index < ds.getDimension() && index != -1){
			Column column = ds.getColumn(index); // get column
			BrushPrefBar = column.getBrushPreferenceControls(ds);
		}else if(item.equals("Preference Shading")){
			BrushPrefBar = new PreferenceControls(ds);	
		}else if(item.equals("Feasibility")){
			BrushPrefBar = new FeasibilityControls(ds);	
		}else if(item.equals("BrushedBy Shading")){
			BrushPrefBar = new BrushedByControls(ds);	
		}else{
			return null;
		}
		

		return BrushPrefBar;
	}

	public void setListenerToDefaultDS() {
		setDesignSpace(SessionObjects.getDefaultDS());
	}

	public void annotationChange() {
		
	}

	public String[] getOrderOfBrushes() {
		// Names come from controllers, so the order is the order in which rows were added.
		List<String> order = new ArrayList<String>();
		for(BrushPrefBar b: controllers){
			order.add(b.getName());
		}
		return order.toArray(new String[0]);
	}
	
	public void enterPreferenceValues() {
		// Only bars whose name is a column title get a weighting field; "Preference Shading" and
		// similar rows are left out.
		List<BrushPrefBar> feasbileControllers = new ArrayList<BrushPrefBar>();
		for(int i = 0; i <controllers.size(); i++){
			if(ds.getColumnWithTitle(controllers.get(i).getName()) != -1){
				feasbileControllers.add(controllers.get(i));
			}
		}
		float initialTotal = 0f;
		// The starting total sums absolute weights over all columns, not just those with fields.
		float[] relativeWeights = ds.getRelativeWeightings();
		for(int i = 0; i < relativeWeights.length; i++){
			initialTotal += Math.abs(relativeWeights[i]);
		}
		final JLabel total = new JLabel("");
		setUserDefinedTotalMessage(total, initialTotal);
		
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));

		JPanel myPanel = new JPanel();
		myPanel.setLayout(new GridLayout(feasbileControllers.size(), 2));
		final JFloatField[] fields = new JFloatField[feasbileControllers.size()];
		for(int i = 0; i < feasbileControllers.size(); i++){
			myPanel.add(new JLabel(feasbileControllers.get(i).getName()+":"));
			final int prefIndex = ds.getColumnWithTitle(feasbileControllers.get(i).getName());
			// Each field starts from the weight stored at its column's index in the design space.
			fields[i] = new JFloatField(relativeWeights[prefIndex]);
			setUserDefinedFieldColorValue(fields[i]);
			fields[i].addKeyListener(new KeyListener() {
				public void keyPressed(KeyEvent event) {}
				// Key release and focus loss both re-validate the edited field and refresh the
				// total label.
				public void keyReleased(KeyEvent event) {
					updatePreference(event.getSource(), fields, total);
				}
				public void keyTyped(KeyEvent event) {}
			});
			fields[i].addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent event) {}
				public void focusLost(FocusEvent event) {
					updatePreference(event.getSource(), fields, total);
				}
			});
			GUIControlSetSize.setSizeofComponent(fields[i], new Dimension(100, 25));
			myPanel.add(fields[i]);
		}
		
		myPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		total.setAlignmentX(Component.CENTER_ALIGNMENT);
				
		overallPanel.add(myPanel);
		overallPanel.add(Box.createVerticalStrut(10));
		overallPanel.add(total);
		overallPanel.add(Box.createVerticalStrut(10));
		
		int result = JOptionPane.showConfirmDialog(null,overallPanel, "Enter Relative Weightings",JOptionPane.OK_CANCEL_OPTION); 
		if(result == JOptionPane.OK_OPTION){
			// Weights may be negative; only absolute values count toward the total, so 0.5, -0.3
			// and 0.2 give 1.0 and are accepted.
			float t = 0f;
			float maxPrefValue = 0f;
			for(JFloatField f: fields){
				t += Math.abs(f.getValue());
				maxPrefValue = Math.max(maxPrefValue, Math.abs(f.getValue()));
			}
			t = toleranceCheck(t);
			if(t != 1){
				JOptionPane.showMessageDialog(null,"Relative Weightings do not sum to 1");
			}else{
				// update ds relative weightings and column weightings
				float[] userDefinedWeightings = new float[ds.getDimension()];
				for(int i = 0; i < feasbileControllers.size(); i++){
					int dsIndex = ds.getColumnWithTitle(feasbileControllers.get(i).getName());
					userDefinedWeightings[dsIndex] = fields[i].getValue();
				}
				ds.setRelativeWeightings(userDefinedWeightings);
				for(int i = 0; i < feasbileControllers.size(); i++){
					int dsIndex = ds.getColumnWithTitle(feasbileControllers.get(i).getName());
					// Column weights use a 0 to 100 scale, so a field value of 0.3 becomes 30.
					ds.getColumn(dsIndex).setWeight(100*fields[i].getValue());
					feasbileControllers.get(i).lazyPreferenceUpdate(100*fields[i].getValue());
				}
				ds.updateATSV();
			}
		}    
	}

	protected void updatePreference(Object obj, JFloatField[] fields, JLabel total) {
		try{
			JFloatField field = (JFloatField)obj;
			// Values outside [-1, 1] are rewritten to the nearest bound; a non-numeric entry
			// throws and is reported by the catch below.
			if(field.getValue() > 1f)
				field.setText("1.0");
			else if(field.getValue() < -1f)
				field.setText("-1.0");
			float t = 0f;
			for(JFloatField f : fields){
				t += Math.abs(f.getValue());
			}
			
			t = toleranceCheck(t);	
			setUserDefinedFieldColorValue(field);
			setUserDefinedTotalMessage(total, t);
		}catch(Exception e){
			System.out.println("Current value is not a number in weighting popup window." );
		}
	}
	protected void setUserDefinedFieldColorValue(JFloatField field) {
		// Negative weights show magenta, zero black and positive blue.
		if(field.getValue() < 0f){
			field.setForeground(Color.MAGENTA);
		}else if (field.getValue() == 0f){
			field.setForeground(Color.BLACK);
		}else if(field.getValue() > 0f){
			field.setForeground(Color.BLUE);
		}
	}
	protected void setUserDefinedTotalMessage(JLabel total, float t) {
		String totalStr = ATSVNumberFormatter.getFormat(t, 2);
		// Balance is 1 - t, so a total of 0.75 leaves 0.25; the label is red unless t is exactly
		// 1, which is why callers pass t through toleranceCheck first.
		String balanceStr = ATSVNumberFormatter.getFormat(1f-t, 2);
		total.setText("Total = "+totalStr+", Balance Left = " + balanceStr);
		if(t != 1f){
			total.setForeground(Color.RED);
		}else{
			total.setForeground(Color.BLACK);
		}	
	}
	protected float toleranceCheck(float t) {
		// Snaps totals strictly between 0.999999 and 1.000001 to exactly 1, absorbing float
		// summing error; 0.9999995 becomes 1, while 0.99999 is returned unchanged.
		if(t > .999999 && t < 1.000001){
			return 1f;
		}
		return t;
	}

}
