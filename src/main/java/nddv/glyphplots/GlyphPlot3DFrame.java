/*
 * Hosts a glyph plot panel in its own window and keeps it in step with a design space. The
 * constructor only lets the panel build itself. setDesignSpaceNoDisplay then lays out the canvas,
 * mapping controls, toolbar and brush strip and registers the frame as a design space listener,
 * and setDesignSpace also shows and renders the window. Listener callbacks are mostly forwarded to
 * the panel. Switching design spaces always unregisters from the old one before registering with
 * the new one, and closing deletes the plot, unregisters and disposes.
 */
package nddv.glyphplots;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;
import nddv.glyphplots.plugin.GlyphPlotToolbar;
import nddv.useroperations.ExportStringtoFile;

public class GlyphPlot3DFrame extends JFrame implements GlyphPlotFrame, Listener {
	
	// Actual Glyph Plot.
	protected AbstractGlyphPlotPanel glyphPlot;
	// Actual Tool Bar
	protected GlyphPlotToolbar toolBar;
	// All gui items are placed in this panel and this panel is used in the JFrame.
	protected JPanel panelDisplay;
	//Brush Preference Controls
	protected JPanel brushPanel = new JPanel();
	//Brush Preference Selection
	protected JButton brushSelection = new JButton(new ImageIcon(this.getClass().getResource("/images/linked.jpg")));
	//Default size of frame.
	protected Dimension defaultSize = new Dimension(875, 600);
	private JSplitPane splitPane;
	
	/**
	 * Links the panel back to this frame and lets it build its simple frame before packing. The
	 * window stays hidden until setDesignSpace is called.
	 */
	public GlyphPlot3DFrame(AbstractGlyphPlotPanel panel){
		glyphPlot = panel;
		glyphPlot.setParentFrame(this);
		glyphPlot.initializeSimpleFrame();
		this.pack();
		setVisible(false);
	}
	public GlyphPlot3DFrame(AbstractGlyphPlotPanel panel, Dimension size){
		// defaultSize is replaced after the main constructor has packed, so the new size only
		// takes effect when setDesignSpace sizes the window.
		this(panel);
		defaultSize = size;
	}
	
	public AbstractGlyphPlotPanel getGlyphPlot(){
		return glyphPlot;
	}
	
	/**
	 * Builds the contents first, then places the window at (0,100) with defaultSize, shows it and
	 * renders the canvas once.
	 */
	public void setDesignSpace(DesignSpace desSpace){
		this.setDesignSpaceNoDisplay(desSpace);
		
		setLocation(0,100);
		setSize(defaultSize);
		setVisible(true);
		
		glyphPlot.getCanvas().Render();
	}
	
	public void setDesignSpaceNoDisplay(DesignSpace desSpace){
		glyphPlot.initializeDesignSpaceSimpleFrame(desSpace);
		
		// One registration per design space is kept: glyphPlotClosed and the brush switches remove
		// this listener again.
		desSpace.registerListener(this);
		JPanel mappingcontrols = glyphPlot.getMappingPanel();			
		// Main display panel for glyph plot
	    panelDisplay = new JPanel();
		panelDisplay.setLayout(new BorderLayout()); 
		// Create the toolbar for the glyph plot
		toolBar = new GlyphPlotToolbar(glyphPlot);
		glyphPlot.addCustomToolbarButtons();
		// Disable uncertainty ranges for 3d spherical and cylindrical plots
		if (glyphPlot.type == "cylindricalglyphplot" || glyphPlot.type == "ecfsphericalglyphplot" || glyphPlot.type == "sphericalglyphplot"){
			 // For cylindrical, ECF spherical and spherical plot types, the uncertainty range
			 // control is removed, the model flag is cleared and the panel is refreshed, so no
			 // ranges are drawn.
			 toolBar.removeUncertaintyRanges();
			 glyphPlot.getModel().setUncertaintyRanges(false);
			 glyphPlot.refreshUncertaintyRanges();
		}
			
		toolBar.add(Box.createHorizontalStrut(10));
		toolBar.addToolBarItem(brushSelection);
		
		brushSelection.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e){
				// A plain click opens the brush preference chooser. A right click (meta down)
				// instead toggles the brush control strip below the plot.
				if(!e.isMetaDown())displayBrushPrefSelection();
				else {
					glyphPlot.getModel().setBrushPanelVisisiblity(!glyphPlot.getModel().getBrushPanelVisibility());
					refreshImageOfBrushControls();
				}
			}
			
		});	
		
		panelDisplay.add(glyphPlot.getModel().getCanvas(), BorderLayout.CENTER);
		panelDisplay.add(mappingcontrols, BorderLayout.WEST);
		panelDisplay.add(toolBar, BorderLayout.NORTH);
		panelDisplay.add(brushPanel,BorderLayout.SOUTH);
		// The panel is stored on the plot so runtimeExceptionOccurred can find it later and re-add
		// the canvas.
		glyphPlot.storePanelWithCanvas(panelDisplay);;
		setJMenuBar(glyphPlot.getGlyphPlotMenus());
		this.setTitle("Glyph Plot : " + desSpace.getPointerToData());
		getContentPane().add(panelDisplay);
		// Closing the window goes through glyphPlotClosed, so the plot is deleted and the listener
		// removed before the window is disposed.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				glyphPlotClosed();
				
			}
		});
		refreshLinkedIcon();
	}
	public JPanel getPanelDisplay(){
		return this.panelDisplay;
	}
	
	private void displayBrushPrefSelection(){
		//Don't move brushing if they have a custom icon..
		if(this.glyphPlot.getModel().getDesignSpace().getCustomLinkedIcon()!=null)return;
		
		 // Every checkbox gets its own click listener, and each click re-reads the dialog's
		 // current design space through brushChangeSelection.
		 BrushPreferenceSelectionFrame dialog = new BrushPreferenceSelectionFrame(toolBar, false);
		 if(dialog.getBoxes()!=null){
			JCheckBox [] boxes= dialog.getBoxes();
			for(int i=0;i<boxes.length;i++){
				boxes[i].addMouseListener(new MouseAdapter(){
					public void mouseClicked(MouseEvent e){
						brushChangeSelection(dialog);
					}
					
				});
			}
		 }
		 
	}
	
	/**
	 * Moves this listener from the old design space to the one the dialog reports, pushes it to
	 * the panel, then refreshes the link icon and brush strip. A null choice leaves everything
	 * unchanged.
	 */
	private void brushChangeSelection(BrushPreferenceSelectionFrame dialog){
		DesignSpace newDs=dialog.getDesignSpace();
		if(newDs==null)return;

		glyphPlot.getModel().getDesignSpace().removeListener(this);
		glyphPlot.getModel().setDesignSpace(newDs);
		glyphPlot.getModel().getDesignSpace().registerListener(this);
		this.columnModelIsModified(glyphPlot.getModel().getDesignSpace(),null);
		refreshLinkedIcon();
		refreshImageOfBrushControls();
	}
	
	/**
	 * Rebuilds the south strip from scratch: empty when hidden, otherwise the current design
	 * space's image of controls. Revalidate then lays the frame out again.
	 */
	public void refreshImageOfBrushControls(){
		brushPanel.removeAll();
		if(glyphPlot.getModel().getBrushPanelVisibility()){
			brushPanel.add(glyphPlot.getModel().getDesignSpace().getImageofControls());
		}
		brushPanel.revalidate();
	}
	
	protected void refreshLinkedIcon(){
		// The plot counts as linked only when the brush preference frame exists, has a design
		// space, and that space's identifier equals this plot's. A custom icon on the plot's
		// design space overrides both images.
		boolean linked=true;
		if(SessionObjects.getBrushPreferenceFrame()==null)linked=false;
		else if(SessionObjects.getBrushPreferenceFrame().getDesignSpace()==null)linked=false;
		else{
			String linkedIdentifier=SessionObjects.getBrushPreferenceFrame().getDesignSpace().getIdentifier();
			linked=glyphPlot.getModel().getDesignSpace().getIdentifier().equals(linkedIdentifier);
		}	
		ImageIcon icon=glyphPlot.getModel().getDesignSpace().getCustomLinkedIcon();
		
		if(icon!=null){
			//Don't check if they have an icon.. just set it..
			brushSelection.setIcon(icon);
		}	
		else if(linked)brushSelection.setIcon(new ImageIcon(this.getClass().getResource("/images/linked.jpg")));
		else brushSelection.setIcon(new ImageIcon(this.getClass().getResource("/images/notlinked.jpg")));		
		brushSelection.revalidate();
	}
	/**
	 * The brush strip is redrawn only when it is visible, and the billboard is refreshed only when
	 * brushing is by color.
	 */
	public void actionBrushorPreferenceChange(){
		glyphPlot.actionBrushorPreferenceChange();
		if(glyphPlot.getModel().getBrushPanelVisibility())refreshImageOfBrushControls();
		if(glyphPlot.getModel().getBrushedByColor())glyphPlot.updateBillboard();		
	}
	
	public void frontendHasBeenIconified(boolean min) {
		if(min)setState(JFrame.ICONIFIED);
		else setState(JFrame.NORMAL);	
	}
	
	/**
	 * Loading a new file closes this plot entirely.
	 */
	public void newFileHasBeenLoaded(){
		glyphPlotClosed();
	}
	public void pickOperation(String type){
		glyphPlot.pickOperation(type);	
	}
	public void updateBrushPreferenceControls(){}
	/**
	 * The model is pointed at the new design space before the panel updates its GUI, so the update
	 * reads the new space.
	 */
	public void columnModelIsModified(DesignSpace desSpace, String options){
		glyphPlot.getModel().setDesignSpace(desSpace);
		glyphPlot.updateGUIforDesignSpaceChange(desSpace,options);
	}
	public void linkPlotChange(){
		refreshLinkedIcon();
	}
	
	public void paintPlot(){}
	public GlyphPlot3DFrame getFrame(){return this;}
	
	/**
	 * The listener is removed from whatever design space the model holds at close time, which may
	 * be a linked one chosen after opening.
	 */
	public void glyphPlotClosed(){
		glyphPlot.deleteGlyphPlot();
		glyphPlot.getModel().getDesignSpace().removeListener(this);
		this.dispose();
	}
	public void brushDisplayToggled(){
		refreshImageOfBrushControls();
	}
	public GlyphPlotToolbar getToolBar(){return toolBar;}
	public void attractorUpdate(){
		// The panel applies the attractor change first; the render afterwards makes it visible.
		glyphPlot.attractorUpdate();
		glyphPlot.getModel().getCanvas().Render();	
	}
	
	/**
	 * Takes the canvas out of the stored panel and puts it back in the center to restore the
	 * display after a runtime error.
	 */
	public void runtimeExceptionOccurred(){
		JPanel panel = glyphPlot.getPanelWithCanvas();
		panel.remove(glyphPlot.getModel().getCanvas());
		panel.add(glyphPlot.getModel().getCanvas(), BorderLayout.CENTER);
		System.out.println("Restore Glyph Plot");
	}
	
	public void savePlotToFile(File file){
		ExportStringtoFile.exportStringtoFile(glyphPlot.toStringWithData(), file,true);
	}
	public void savePlotTamplatesToFile(File file){
		// we want to save only the settings for the glyphs.
		ExportStringtoFile.exportStringtoFile(glyphPlot.getGlyphPlotConfiguration().asXML(), file,true);
	}
	/**
	 * Same switch as brushChangeSelection, but back to the session's default design space, which
	 * unlinks the plot from any brushed one.
	 */
	public void setListenerToDefaultDS(){
		glyphPlot.getModel().getDesignSpace().removeListener(this);
		glyphPlot.getModel().setDesignSpace(SessionObjects.getDefaultDS());
		glyphPlot.getModel().getDesignSpace().registerListener(this);
		this.columnModelIsModified(glyphPlot.getModel().getDesignSpace(),null);
		refreshLinkedIcon();
		refreshImageOfBrushControls();
	}
	/**
	 * Annotations and line state are refreshed before rendering so the canvas shows both.
	 */
	public void annotationChange(){
		glyphPlot.refreshAnnotations(true);
		glyphPlot.lineAddedOrRemoved();
		glyphPlot.getModel().getCanvas().Render();
	}
	public JSplitPane getSplitPane() {
		return splitPane;
	}
}
