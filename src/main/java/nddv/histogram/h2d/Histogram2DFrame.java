/*
 * Window that holds a Histogram2DPanel with an optional strip of brush controls below it, and acts
 * as the panel's listener on its DesignSpace. It registers with the panel's design space and
 * reacts to brush, preference and column events by recalculating or redrawing the panel. It
 * unregisters and disposes itself on close or when a new file is loaded. A toolbar button shows
 * whether its design space matches the one in the brush preference window: a left click opens a
 * dialog to relink, and a right click shows or hides the brush control strip.
 */
package nddv.histogram.h2d;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import nddv.brushpreference.guicontrols.BrushPreferenceSelectionFrame;
import nddv.data.DesignSpace;
import nddv.data.listeners.Listener;
import nddv.data.session.SessionObjects;
import nddv.useroperations.ExportStringtoFile;

/**
 * Creates the frame/window for a 2D Histogram display.
 *
 *
 */
public class Histogram2DFrame extends JFrame implements Listener {
	private Histogram2DPanel panel2D = null;

	//Button to change the brush preference
	protected JButton brushSelection = new JButton(new ImageIcon(getClass().getResource("/images/linked.jpg")));
	/**
	 * Holds the design space's control image while brushes are displayed; it is rebuilt by
	 * refreshImageOfBrushControls.
	 */
	private JPanel brushesPanel = new JPanel();
	private JPanel panelDisplay = new JPanel();

	/**
	 * Creates the frame with a new 2D Histogram panel
	 */
	public Histogram2DFrame(DesignSpace designSpace) {
		this(designSpace, new Histogram2DPanel());
	}

	/**
	 * Creates the frame with an existing 2D Histogram panel 
	 * and the given DesignSpace
	 * 
	 * @param panel Existing 2D Histogram panel
	 */
	public Histogram2DFrame(DesignSpace designSpace, Histogram2DPanel panel) {
		panel2D = panel;
		
		// Format panel & DesignSpace
		this.setDesignSpace(designSpace);

		
		panel2D.setParentFrame(this);
		panel2D.getToolBar().add(Box.createHorizontalStrut(10));
		panel2D.getToolBar().addToolBarItem(brushSelection);
		// Lets the user change the linked DesignSpace by clicking the button
		brushSelection.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Swing reports a right click with isMetaDown true, which is how the two buttons
				// are told apart here.
				if (!e.isMetaDown()) {
					// The left mouse button has been clicked
					displayBrushPrefSelection();
				} else {
					// The right mouse button has been clicked
					panel2D.setDisplayBrushes(!panel2D.isDisplayBrushes());
					refreshImageOfBrushControls();
				}
			}
		});						


		panelDisplay.setLayout(new BorderLayout());
		panelDisplay.add(panel2D, BorderLayout.CENTER);
		panelDisplay.add(brushesPanel, BorderLayout.SOUTH);
		
		this.getContentPane().add(panelDisplay);
		this.setTitle ("Histogram 2D : "+designSpace.getPointerToData());
		this.setLocation(0, 100);
		this.pack();

	}

	public JPanel getPanelDisplay(){
		return panelDisplay;
	}
	
	/**
	 * Besides installing the space in the panel, each call registers this frame with it and adds a
	 * window-closing listener. The constructor calls it before the panel is placed in the window.
	 */
	public void setDesignSpace(DesignSpace designSpace) {
		panel2D.initializeDesignSpace(designSpace);

		// Add listeners
		panel2D.getDesignSpace().registerListener(this);		

		this.addWindowListener (new WindowAdapter () {
			public void windowClosing (WindowEvent e) {
				deletePlot();
			}
		});	
		
		setLinkedIcon();
	}
	
	public Histogram2DPanel getHistogramPanel() {
		return panel2D;
	}
	
	/**
	 * Release all resources used for this histogram.
	 */
	public void deletePlot()
    {
		// Unregisters first so the design space stops calling this frame before the panel is
		// deleted and the window disposed.
		panel2D.getDesignSpace().removeListener(this);
		panel2D.deletePanel();
		dispose();
    }
	// Updates the linked icon to reflect the current DesignSpace
	public void setLinkedIcon(){

		boolean linked = true;

		if (SessionObjects.getBrushPreferenceFrame()==null)
			linked = false;
		else {
			// Brush preference window has been opened
			String linkedIdentifier = SessionObjects.getBrushPreferenceFrame().getDesignSpace().getIdentifier();
			// Linked means this panel's design space has the same identifier as the brush
			// preference frame's. With no such frame open, linked stays false.
			linked = panel2D.getDesignSpace().getIdentifier().equals(linkedIdentifier);
			
		}

		// A custom icon overrides the linked and not-linked images entirely.
		ImageIcon icon = panel2D.getDesignSpace().getCustomLinkedIcon();

		if (icon != null){
			brushSelection.setIcon(icon);
		}
		else {
			if (linked){
				brushSelection.setIcon(new ImageIcon(getClass ().getResource ("/images/linked.jpg")));
			}else{
				brushSelection.setIcon(new ImageIcon(getClass ().getResource ("/images/notlinked.jpg")));
			}
		}
		brushSelection.revalidate();
	}
	private void displayBrushPrefSelection(){
		// With a custom linked icon, clicks do nothing, so the link cannot be changed from this
		// button.
		if (panel2D.getDesignSpace().getCustomLinkedIcon()!=null){
			//linked to a custom brush preference don't change any thing
			return;
		}

		final BrushPreferenceSelectionFrame dialog = new BrushPreferenceSelectionFrame(panel2D.getToolBar(),false);

		if (dialog.getBoxes()!=null){
			JCheckBox[] boxes = dialog.getBoxes();
			for (int i=0; i<boxes.length;i++){
				// Each checkbox click reads the dialog's current design space and relinks. The
				// dialog variable is final so these listeners can reach it.
				boxes[i].addMouseListener(new MouseAdapter (){
					public void mouseClicked (MouseEvent e) {
						brushChangeSelection(dialog);
					}
				});
			}
		}
	}
	private void brushChangeSelection(BrushPreferenceSelectionFrame dialog){
		DesignSpace newDs = dialog.getDesignSpace();
		// A null selection leaves the current link and listener registration untouched.
		if (newDs==null){
			return;
		}

		// Deregister this histogram from the old DS
		panel2D.getDesignSpace().removeListener(this);

		// Initialize the new DS
		panel2D.setDesignSpace(newDs);

		// Add listeners
		panel2D.getDesignSpace().registerListener(this);
		
		// Make the new brush selection the current one
		panel2D.recalculate();
		panel2D.redraw();
		setLinkedIcon();
		refreshImageOfBrushControls();
	}
	public void refreshImageOfBrushControls(){
		// Cleared on every call so at most one control image is shown; with brushes hidden, the
		// strip stays empty.
		brushesPanel.removeAll();
		if (panel2D.isDisplayBrushes()){
			brushesPanel.add(panel2D.getDesignSpace().getImageofControls());
		}
		brushesPanel.revalidate();
	}
	//Listener methods
	public void actionBrushorPreferenceChange () {
		// Bins are recomputed only when an axis shows Preference Shading; otherwise a brush or
		// preference change needs only a redraw.
		if (panel2D.getXColumn().equals("Preference Shading") || panel2D.getYColumn().equals("Preference Shading")){
			panel2D.recalculate();
		}
		panel2D.redraw();
		if (panel2D.isDisplayBrushes()){
			refreshImageOfBrushControls();
		}

	}
	public void updateBrushPreferenceControls () {
	}

	public void columnModelIsModified (DesignSpace ds, String feature) {
		// feature is ignored here, which lets setListenerToDefaultDS pass null.
		panel2D.setDesignSpace(ds);
		panel2D.recalculate();
		panel2D.redraw();
		panel2D.getMappingPanel().addAllVariablesToComboBox();
	}
	public void annotationChange () {}

	public void frontendHasBeenIconified (boolean min) {
		if ( min ) {
			setState ( ICONIFIED );
		} else {
			setState ( NORMAL );
		}
	}

	public void paintPlot(){
	}

	public void newFileHasBeenLoaded () {
		// Loading a new file closes this histogram instead of rebinding it to the new data.
		deletePlot();
	}
	public void pickOperation(String type){
		panel2D.redraw();

	}

	public void runtimeExceptionOccurred(){
		// Removing the canvas and re-adding it at CENTER, then revalidating, makes the panel lay
		// it out again.
		panel2D.remove(panel2D.getCanvas());
		panel2D.add(panel2D.getCanvas(), BorderLayout.CENTER);
		panel2D.revalidate();
	}

	/**
	 * Informs the listener that the current DesignSpace has changed
	 */
	public void linkPlotChange(){
		setLinkedIcon();
	}

	public void attractorUpdate(){}


	/**
	 * Saves the current plot together with its data to the given file
	 */
	public void savePlotToFile(File file){
		ExportStringtoFile.exportStringtoFile(panel2D.toStringWithData(), file,true);
	}

	/**
	 * Exports the current plot configuration as XML to the given file
	 */
	public void savePlotTamplatesToFile(File file){
		ExportStringtoFile.exportStringtoFile(panel2D.getHistogramPlotConfiguration().asXML(), file,true);
	}

	/**
	 * Reregisters this listener with the default DesignSpace,
	 * removing it from the DesignSpace it was registered in
	 */
	public void setListenerToDefaultDS(){
		// Follows the same order as brushChangeSelection: unregister from the old space, register
		// with the default one, then columnModelIsModified installs it in the panel and updates
		// the combo boxes.
		DesignSpace ds = panel2D.getDesignSpace();
		ds.removeListener(this);

		//Switch out the old DS with the default one
		ds = SessionObjects.getDefaultDS();
		ds.registerListener(this);
		columnModelIsModified(ds, null);
		setLinkedIcon();
		refreshImageOfBrushControls();
	}
	
	public JSplitPane getSplitPane(){return panel2D.getSplitPane();}
}
