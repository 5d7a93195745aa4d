/*
 * Toolbar action that prints the plot by delegating to the plot's printGlyphPlot. The constructor
 * sets its tooltip text and icon.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Prints out the plot.
 *
 */
public class PrintPlot extends AbstractAction {
	private AbstractGlyphPlotPanel glyphPlot;
	
	public PrintPlot(AbstractGlyphPlotPanel plot){
		glyphPlot = plot;
		putValue(Action.SHORT_DESCRIPTION, "Print Plot");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Print24.gif"));
		putValue(Action.SMALL_ICON, icon);
	}
	
	
	public void actionPerformed(ActionEvent e){
		glyphPlot.printGlyphPlot();
	}

}
