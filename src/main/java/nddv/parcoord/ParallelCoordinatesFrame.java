/*
 * Hosts one parallel coordinates panel in a window and adds a brush-link button to the panel's
 * toolbar, with a strip below it for an image of the brush controls. The frame registers itself as
 * a listener on the design space it shows, so design space events arrive through the Listener
 * methods; most of them repaint the panel or rebuild the strip. The design space can be swapped
 * for the one picked in a brush selection dialog or for the session default. Both paths move the
 * listener registration, then refresh the model, the link icon and the strip. Closing the window
 * unregisters the frame and deletes the plot.
 */
package nddv.parcoord;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

import nddv.brushpreference.guicontrols.BrushPreferenceSelectionFrame;
import nddv.data.DesignSpace;
import nddv.data.listeners.Listener;
import nddv.data.session.SessionObjects;
import nddv.useroperations.ExportStringtoFile;

/**
 * The frame that will hold and display a parallel coordiantes data object
 *  
 */
@SuppressWarnings("serial")
public class ParallelCoordinatesFrame extends JFrame implements Listener {
	/**
	 * Set by initializeParCoordPanel, which the no-argument constructor calls before any other
	 * line uses the panel.
	 */
	protected ParallelCoordinatesPanel panel; //The panel to display the parallel coordinates data on
	
	/**
	 * Starts with the linked icon, but setLinkedIcon replaces it as soon as a design space is set.
	 */
	protected JButton brushSelection = 
		new JButton(new ImageIcon(this.getClass().getResource("/images/linked.jpg"))); 
	/**
	 * Left empty unless the model's display-brushes flag is on; refreshImageOfBrushControls fills
	 * it.
	 */
	private JPanel brushesPanel = new JPanel();
	private JPanel panelDisplay = new JPanel();
	
	/**
	 * Constructor
	 */
	public ParallelCoordinatesFrame() {
		initializeParCoordPanel();
		panel.setPreferredSize(new Dimension(800,600));
		
		brushSelection.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				// A plain click opens the brush selection dialog. A click with the meta flag set
				// flips the display-brushes flag and rebuilds the strip, so the same button both
				// shows and hides it.
				if(!e.isMetaDown()){
					displayBrushPrefSelection();
				}
				else{
					panel.getModel().setDisplayBrushes( !panel.getModel().isDisplayBrushes());
					refreshImageOfBrushControls();
				}
			}
		});
		
		// The strut puts a 10-pixel gap between the panel's own toolbar buttons and the link
		// button.
		panel.getToolBar().add(Box.createHorizontalStrut(10));
		panel.getToolBar().add(brushSelection);
		
		panelDisplay.setLayout(new BorderLayout());
		panelDisplay.add(panel,BorderLayout.CENTER);
		// The toolbar is placed on the display panel itself, so the brush button added above
		// appears with it at the top.
		panelDisplay.add(panel.getToolBar(),BorderLayout.NORTH);
		panelDisplay.add(brushesPanel,BorderLayout.SOUTH);
		
		getContentPane().add(panelDisplay);
		pack();
		// The frame stays hidden; the caller shows it, as the menu action does after construction.
		setVisible(false);
	}
	
	/**
	 * Constructor
	 * @param ds The design space that should be displayed in the parallel coordinates plot
	 * @see ParallelCoordinatesFrame#setDesignSpace(DesignSpace)
	 */
	public ParallelCoordinatesFrame(DesignSpace ds) {
		this();
		// Binds the data, the listener and the close handler; it must follow this() because it
		// uses the panel created there.
		setDesignSpace(ds);
		setLocation(0, 100);
		
		// The toolbar is trimmed to features the data actually has.
		if(!ds.containsFeasibility())
			panel.getToolBar().removeFeasibilityButton();
		
		if(!ds.hasUncertaintyRanges()){
			panel.getToolBar().removeUncertaintyRanges();
			// Removing the button alone is not enough; the model flag is turned off too, so ranges
			// are not drawn without a way to toggle them.
			panel.getModel().setUncertaintyRanges(false);
		}
	}
	
	/**
	 * Gets the panel that will display the window
	 * @return The panel that will display the window
	 */
	public JPanel getPanelDisplay(){
		return panelDisplay;
	}
	
	/**
	 * Initializes the Parallel Coordinate Panel
	 */
	public void initializeParCoordPanel() {
		panel = new ParallelCoordinatesPanel();
	}
	
	/**
	 * Sets the design space to display on this parallel coordinate plot
	 * @param ds The design space that should be displayed in this 
	 * 		parallel coordinate plot
	 */
	public void setDesignSpace(DesignSpace ds) {
		panel.initializeDesignSpace(ds);
		// From here on, design space events reach this frame's Listener methods until deletePlot
		// or a swap removes the registration.
		panel.getModel().getDesignSpace().registerListener(this);
		panel.getModel().setParentFrame(this);
		setTitle("Parallel Coordinates : " + ds.getPointerToData());
		// Closing the window runs deletePlot, so the design space stops notifying a disposed
		// frame.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				deletePlot();
			}
		});
		setLinkedIcon();
	}
	
	/**
	 * Gets the parallel coordinates panel used in this dialog
	 * @return The parallel coordinates panel used in this dialog
	 */
	public ParallelCoordinatesPanel getParallelCoordinatesPanel() {
		return panel;
	}

	/**
	 * Deletes the plot
	 */
	public void deletePlot() {
		// The listener is removed before dispose so that later design space events never reach a
		// frame that is gone.
		panel.getModel().getDesignSpace().removeListener(this);
		panel.deletePlot();
		dispose();
	}

	/**
	 * Causes the panel to match the current selected brushes 
	 * and display them 
	 * @see Listener#actionBrushorPreferenceChange()
	 */
	public void actionBrushorPreferenceChange() {
		panel.matchHandlesWithBrush();
		panel.repaint();
		// The strip image is rebuilt only while it is shown; when hidden, the strip is already
		// empty.
		if(panel.getModel().isDisplayBrushes() )
			refreshImageOfBrushControls();
	}

	/**
	 * The columns in the design space were changed so the model 
	 * of the panel should be set with the new design space and the 
	 * panel repainted to reflect those changes 
	 */
	public void columnModelIsModified(DesignSpace desSpace, String options) {
		panel.getModel().setDesignSpace(desSpace);
		panel.getModel().setSamplingMethod(panel.getModel().getSamplingMethod());
		panel.repaint();
	}

	/**
	 * Sets the state of the window
	 * @see Listener#frontendHasBeenIconified(boolean)
	 */
	public void frontendHasBeenIconified(boolean min) {
		// Follows the main window, so the plot is minimized and restored along with it.
		if(min)
			setState(Frame.ICONIFIED);
		else
			setState(Frame.NORMAL);
	}

	/**
	 * A new file was loaded so just delete this plot
	 */
	public void newFileHasBeenLoaded() {
		panel.deletePlot();
		dispose();
	}
	
	/**
	 * The point selection has been modified so a redraw 
	 * of the plot is needed
	 * @see Listener#pickOperation(String)
	 */
	public void pickOperation(String type) {
		panel.repaint();
		panel.revalidate();
	}

	/**
	 * Nothing needs to be done when the brush preference controls are updated
	 * @see Listener#updateBrushPreferenceControls()
	 */
	public void updateBrushPreferenceControls() {
	}
	
	/**
	 * The plot being linked to changed so update 
	 * the linked icon
	 */
	public void linkPlotChange() {
		setLinkedIcon();
	}
	
	/**
	 * Sets the icon image of the linked button based on the state of the panel
	 */
	private void setLinkedIcon(){
		// linked ends true only when a brush preference frame exists, has a design space, and that
		// design space's identifier equals this plot's.
		boolean linked = true;
		if( SessionObjects.getBrushPreferenceFrame() == null)
			linked = false;
		else if(SessionObjects.getBrushPreferenceFrame().getDesignSpace() == null)
			linked = false;
		else{
			String linkedIdentifier = SessionObjects.getBrushPreferenceFrame().getDesignSpace().getIdentifier();
			linked = panel.getModel().getDesignSpace().getIdentifier().equals(linkedIdentifier);
		}
		
		// A custom icon on the design space always wins over the linked and not-linked images.
		ImageIcon icon = panel.getModel().getDesignSpace().getCustomLinkedIcon();
		if( icon != null)
			brushSelection.setIcon(icon);
		else if(linked)
			brushSelection.setIcon(new ImageIcon(this.getClass().getResource("/images/linked.jpg")));
		else
			brushSelection.setIcon(new ImageIcon(this.getClass().getResource("/images/notlinked.jpg")));
		brushSelection.revalidate();
	}
	
	/**
	 *Display window that is used to select which preference and brush to use with the graph
	 */
	private void displayBrushPrefSelection(){
		//Do not display and change brush if using a custom linked icon
		if(panel.getModel().getDesignSpace().getCustomLinkedIcon() != null)
			return;
		
		// Each checkbox gets a click listener, so every pick in the dialog re-reads the dialog's
		// design space through brushChangeSelection.
		final BrushPreferenceSelectionFrame dialog = new BrushPreferenceSelectionFrame(panel.getToolBar(), false);
		
		//Adds a listener to the check boxes so when the user selects a brush 
		//the the panel will be updated
		if( dialog.getBoxes() != null){
			JCheckBox[] boxes = dialog.getBoxes();
			for(int i = 0; i < boxes.length; i++){
				boxes[i].addMouseListener( new MouseAdapter(){
					public void mouseClicked(MouseEvent e){
						brushChangeSelection(dialog);
					}
				});
			}
		}
	}
	
	/**
	 * The parallel coordinates plot is now being linked to another plot
	 * @param dialog The dialog that is calling the update
	 */
	private void brushChangeSelection(BrushPreferenceSelectionFrame dialog ){
		DesignSpace ds = panel.getModel().getDesignSpace();
		DesignSpace newDs = dialog.getDesignSpace();
		
		// A null choice leaves the plot on its current design space.
		if(newDs == null)
			return;
		
		// Registration moves from the old design space to the new one, so events come only from
		// the one now shown.
		ds.removeListener(this);
		ds = newDs;
		ds.registerListener(this);
		
		// Points the model at the new design space and repaints, reusing the column-change path.
		columnModelIsModified(ds, null);
		setLinkedIcon();
		refreshImageOfBrushControls();
	}
	
	/**
	 * Displays the image of all the controls
	 */
	public void refreshImageOfBrushControls(){
		// The strip is cleared first, so turning the flag off leaves it empty after revalidate.
		brushesPanel.removeAll();
		if(panel.getModel().isDisplayBrushes() )
			brushesPanel.add( panel.getModel().getDesignSpace().getImageofControls());
		brushesPanel.revalidate();
	}
	
	/**
	 * 
	 * @see Listener#attractorUpdate()
	 */
	public void attractorUpdate() {}

	/**
	 * @see Listener#runtimeExceptionOccurred()
	 */
	public void runtimeExceptionOccurred() {}

	/** 
	 * @see Listener#savePlotToFile(File)
	 */
	public void savePlotToFile(File file) {
		// Writes the panel's text form together with its data.
		ExportStringtoFile.exportStringtoFile( panel.toStringWithData(), file, true);
	}

	/** 
	 * @see Listener#savePlotTamplatesToFile(File)
	 */
	public void savePlotTamplatesToFile(File file) {
		// Writes only the plot configuration, as XML.
		ExportStringtoFile.exportStringtoFile(panel.getParCoordConfiguration().asXML(), file, true);
	}

	/** 
	 * @see Listener#setListenerToDefaultDS()
	 */
	public void setListenerToDefaultDS() {
		DesignSpace ds = panel.getModel().getDesignSpace();
		ds.removeListener(this);
		// Does the same as brushChangeSelection, but the target is the session default design
		// space rather than a dialog choice.
		ds = SessionObjects.getDefaultDS();
		ds.registerListener(this);
		
		columnModelIsModified(ds, null);
		setLinkedIcon();
		refreshImageOfBrushControls();
	}

	/**
	 * Repaints the figure to reflect the annotation change
	 * @see Listener#annotationChange()
	 */
	public void annotationChange() {
		panel.repaint();
	}

	/**
	 * Repaints the panel
	 * @see Listener#paintPlot()
	 */
	public void paintPlot() {
		// Paints synchronously over the panel's bounds, instead of queuing a repaint as the other
		// handlers do.
		panel.paintImmediately(0, 0, panel.getWidth(), panel.getHeight());
	}

}
