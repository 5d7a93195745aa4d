/*
 * Window that holds one 2D histogram panel and acts as that panel's listener on its design space.
 * setDesignSpace must run before deletePlot, because deletePlot reads the panel's design space to
 * unregister itself. Brush, preference and pick events redraw the panel, a column model change
 * replaces the design space and recalculates it, and loading a new file deletes the plot and
 * disposes the window. Save methods write either the panel's data or its configuration XML to a
 * file.
 */
package nddv.histogram.h2d.plugin;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFrame;

import nddv.data.DesignSpace;
import nddv.data.listeners.Listener;
import nddv.histogram.h2d.Histogram2DPanel;
import nddv.histogram.h2d.HistogramToolbar;
import nddv.useroperations.ExportStringtoFile;

public class Histogram2DFrame extends JFrame implements Listener {
	
	Histogram2DPanel panel2D = null; 
	
	public Histogram2DFrame(){
		super(); 
		panel2D = new Histogram2DPanel(); 
		panel2D.setParentFrame(this);
		this.getContentPane().add(panel2D); 
		pack(); 
		// The frame is packed but stays hidden until some caller shows it.
		setVisible(false); // Make frame invisible
		
	}
	
	
	public void setDesignSpace(DesignSpace designSpace){
		panel2D.initializeDesignSpace(designSpace);
		// Registration is on the design space held by the panel after initialization, so later
		// events reach this frame.
		panel2D.getDesignSpace().registerListener(this);
			
	}
	
	public Histogram2DPanel getHistogramPanel(){
		return panel2D; 
	}
	
	public void deletePlot() {
		panel2D.getDesignSpace().removeListener(this);
		 panel2D.deletePanel(); 
		 this.dispose(); 
		
	}


	public void actionBrushorPreferenceChange() {
		panel2D.redraw(); 
	
		
	}


	public void columnModelIsModified(DesignSpace ds, String type) {
		panel2D.setDesignSpace(ds);			
		// Recalculation runs after the new design space is set and before the redraw, so the
		// redraw uses fresh values.
		panel2D.recalculate();
		panel2D.redraw();
		
	}
	
	public void frontendHasBeenIconified(boolean iconized) {
		if (iconized) setState(Frame.ICONIFIED); else setState(Frame.NORMAL); 		
		
	}


	public void newFileHasBeenLoaded() {
		// Delete old plot 
		deletePlot();
		
	}

	public void pickOperation(String propertyName) {
		panel2D.redraw();
	
		
	}

	public void updateBrushPreferenceControls() {
		
	}

@Override
public void linkPlotChange() {
	
}

public HistogramToolbar getToolBar(){
	return panel2D.getToolBar(); 
}


public void attractorUpdate() {
	
}


public void runtimeExceptionOccurred() {
	// Re-attach the canvas to the panel
	panel2D.remove(panel2D.getCanvas()); 	
	
	// The canvas is removed and added again in the centre, and revalidate lays the panel out anew.
	panel2D.add(panel2D.getCanvas(), BorderLayout.CENTER);
	panel2D.revalidate(); 
	
	
}


public void savePlotToFile(File file) {
	ExportStringtoFile.exportStringtoFile(panel2D.toStringWithData(), file, true); 
	
}


public void savePlotTamplatesToFile(File file) {
	// Only the plot configuration is written here, as XML, while savePlotToFile writes the panel's
	// data string.
	ExportStringtoFile.exportStringtoFile(panel2D.getHistogramPlotConfiguration().asXML(), file, true); 
	
}

@Override
public void setListenerToDefaultDS() {
	
}

@Override
public void annotationChange() {
	
}

@Override
public void paintPlot() {
	
}


	
}
