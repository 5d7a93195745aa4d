/*
 * Opens a window holding an overlay scatter plot panel on the given design space, packed to the
 * panel's preferred size and shown at once. As a design-space listener it repaints on brush,
 * preference, pick and annotation changes, paints at once when asked to paint the plot, and closes
 * itself when a new file is loaded. Other notifications are ignored.
 */
package nddv.overlayscatter;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPanel;

import nddv.data.DesignSpace;
import nddv.data.listeners.Listener;

public class OverlayScatterPlotFrameToolbar extends JFrame implements Listener {
	protected OverlayScatterPlot panel;

	public OverlayScatterPlotFrameToolbar(DesignSpace ds) {
		panel = new OverlayScatterPlot(ds);

		JPanel panelDisplay = new JPanel();
		panelDisplay.setLayout(new BorderLayout());
		panelDisplay.add(panel, BorderLayout.CENTER);


		getContentPane().add(panelDisplay);

		pack();
		setVisible(true);
	}


	@Override
	public void actionBrushorPreferenceChange() {
		panel.repaint();
	}


	@Override
	public void columnModelIsModified(DesignSpace ds, String options) {

	}


	@Override
	public void frontendHasBeenIconified(boolean min) {

	}


	@Override
	public void newFileHasBeenLoaded() {
		dispose();		
	}


	@Override
	public void pickOperation(String type) {
		panel.repaint();		
	}


	@Override
	public void updateBrushPreferenceControls() {

	}

	@Override
	public void linkPlotChange() {

	}

	@Override
	public void attractorUpdate() {

	}


	@Override
	public void runtimeExceptionOccurred() {

	}


	@Override
	public void savePlotToFile(File file) {

	}


	@Override
	public void savePlotTamplatesToFile(File file) {

	}


	@Override
	public void setListenerToDefaultDS() {

	}


	@Override
	public void annotationChange() {
		panel.repaint();		
	}


	@Override
	public void paintPlot() {
		// paintImmediately draws the whole panel before returning, while the other handlers only
		// queue a repaint.
		panel.paintImmediately(panel.getBounds());		
	}
}
