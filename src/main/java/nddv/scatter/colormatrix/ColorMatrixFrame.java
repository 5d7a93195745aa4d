/*
 * Window that hosts a ColorMatrix under a toolbar holding the matrix's own axis combo boxes. A
 * progress bar is shown while it is built. It registers as a listener on the design space. Brush,
 * pick, annotation and column-model events only repaint the existing plots and do not rebuild the
 * grid. The save methods write either the configuration with the data pointer or the configuration
 * alone.
 */
package nddv.scatter.colormatrix;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.listeners.Listener;
import nddv.gui.ATSVProgressBar;
import nddv.useroperations.ExportStringtoFile;

/**
 * ColorMatrixFrame
 * 
 *
 */
public class ColorMatrixFrame extends JFrame implements Listener {

	private JPanel overallPanel = new JPanel();

	private ColorMatrix matrix;
	
	public ColorMatrixFrame(DesignSpace ds) {
		super();
		overallPanel.setLayout(new java.awt.BorderLayout());
		// Nothing in this class removes this registration.
		ds.registerListener(this);
		
		ATSVProgressBar.displayWindow();
		ATSVProgressBar.setLabel("Initializing ...");
		ATSVProgressBar.setValue(25);
		
		matrix = new ColorMatrix(ds);
		
		JToolBar toolbar = new JToolBar();
		
		 JLabel xLabel = new JLabel("x axis ");
        toolbar.add(xLabel);
        // These are the matrix's own boxes, so choosing an axis here triggers the matrix's rebuild
        // listener directly.
        toolbar.add(matrix.getXChoice());
        
        toolbar.add(Box.createHorizontalStrut(100));
		
        JLabel yLabel = new JLabel("y axis ");
        toolbar.add(yLabel);
        toolbar.add(matrix.getYChoice());
		
		overallPanel.add(toolbar, BorderLayout.NORTH);
		overallPanel.add(matrix, BorderLayout.CENTER);
		
		ATSVProgressBar.setValue(100);
		ATSVProgressBar.hideProgressBar();
		
		getContentPane().add(overallPanel);
	}

	public void actionBrushorPreferenceChange() {
		matrix.updatePlots();
	}

	public void columnModelIsModified(DesignSpace ds, String options) {
		// Only a repaint happens; the set of shaded panels is rebuilt only when an axis changes.
		matrix.updatePlots();

	}

	public void frontendHasBeenIconified(boolean min) {}

	public void newFileHasBeenLoaded() {}

	public void pickOperation(String type) {
		matrix.updatePlots();

	}

	public void updateBrushPreferenceControls() {}

	public void linkPlotChange() {}

	public void attractorUpdate() {}

	public void runtimeExceptionOccurred() {}

	public void savePlotToFile(File file) {
		ExportStringtoFile.exportStringtoFile(matrix.toStringWithData(), file, true);
	}

	public void setListenerToDefaultDS() {}

	public void annotationChange() {
		matrix.updatePlots();
	}

	public void paintPlot() {}

	public void savePlotTamplatesToFile(File file) {
		// Templates hold just the x and y choice, without the data pointer or brush preferences.
		ExportStringtoFile.exportStringtoFile(matrix.getConfiguration().asXML(), file, true);
	}

	public JPanel getOverallPanel() {
		return overallPanel;
	}

	public ColorMatrix getColorMatrixPanel() {
		return matrix;
	}

	public static void main(String[] args) {
		try{
			DesignSpace ds = DatasetLoader.load(new File("../data/carDatabase/CarData-updated.csv"), 10);
			ColorMatrixFrame frame = new ColorMatrixFrame(ds);
			frame.pack();
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
