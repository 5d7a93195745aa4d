/*
 * Wraps an isosurface generation panel, built from the plot's model and frame bounds, and forwards
 * generate to it when the wizard finishes.
 */
package nddv.glyphplots.wizard;

import javax.swing.JPanel;

import nddv.glyphplots.isosurface.isosurfaceguicontrols.GenerateIsosurfacesPanel;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

public class ContoursPanel extends JPanel {
	
	private GenerateIsosurfacesPanel isoPanel;
	
	public ContoursPanel(AbstractGlyphPlotPanel panel)
	{
		isoPanel = new GenerateIsosurfacesPanel(panel.getModel(), panel.getFrameBounds());
		add(isoPanel.getPanel());
	}
	
	public void generate() {
		isoPanel.generate();
	}
}
