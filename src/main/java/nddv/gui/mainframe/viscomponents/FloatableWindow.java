/*
 * Moves a plot's display panel out of the main frame into its own top-level window, and moves it
 * back when that window closes. The constructor detaches the panel, sizes and shows the window,
 * and registers it in the main frame's floating-window list. It then disables the plot's thumbnail
 * and menu entries and marks the plot as floating. Closing the window reverses those steps and
 * logs each change.
 */
package nddv.gui.mainframe.viscomponents;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import nddv.attractors.engine.VisualizationLogger;
import nddv.gui.mainframe.ATSVMainFrame;

public class FloatableWindow extends JFrame {
	
	public FloatableWindow(final ATSVMainFrame mainFrame, final ATSVPlotsInterface plot) {		
		super(plot.getCurrentDescription());
		
		VisualizationLogger.writeToLog("Float," + plot.getLogName());
		
		try {
			// When the panel has no parent, getParent returns null and remove throws; the
			// NullPointerException branch still adds the panel to this window.
			plot.getPlot().getParent().remove(plot.getPlot());
			getContentPane().add(plot.getPlot());
		} catch (NullPointerException npe) {
			System.err.println("NullPointerException: " + npe.getMessage());
			getContentPane().add(plot.getPlot());
		} catch (IllegalArgumentException iae) {
			System.err.println(iae.getMessage());
		}
		
		// The window copies the panel's current size, so it opens as large as the plot was when it
		// was embedded.
		setSize(plot.getPlot().getSize());
		setLocationRelativeTo(mainFrame);
		setVisible(true);
		mainFrame.getContentPane().repaint();
		mainFrame.getFloatableWindows().add(this);
		
		plot.getThumbnailComponent().setEnabled(false);
		plot.getMenuComponent().setEnabled(false);
		
		plot.setFloating(true);
		
		addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				VisualizationLogger.writeToLog("FloatingWindowActivated," + plot.getLogName());
			}
			
			public void windowClosing(WindowEvent e) {
				VisualizationLogger.writeToLog("FloatingToMainFrame," + plot.getLogName());
				
				// Deregisters and re-enables the thumbnail and menu before disposing the window.
				mainFrame.getFloatableWindows().remove(FloatableWindow.this);
				
				plot.getThumbnailComponent().setEnabled(true);
				plot.getMenuComponent().setEnabled(true);
				
				FloatableWindow.this.removeAll();
				FloatableWindow.this.dispose();
				// The panel is put back into the main frame only if this plot is still the current
				// one.
				if (plot.equals(mainFrame.getCurrentPlot())) {
					mainFrame.setPlotToVisible(plot);					
				}
				plot.setFloating(false);
			}
		});
	}

}
