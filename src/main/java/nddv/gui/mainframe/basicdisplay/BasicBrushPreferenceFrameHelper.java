/*
 * Adapts the brush/preference panel for embedding in the main frame. It exposes panelDisplay for
 * placement in the brush panel, and after controls change it scrolls the split panel to its bottom
 * and revalidates the main frame.
 */
package nddv.gui.mainframe.basicdisplay;

import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import nddv.gui.mainframe.ATSVMainFrame;

public class BasicBrushPreferenceFrameHelper extends BasicBrushPreferenceFrame
{
	private ATSVMainFrame mainframe;
	
	private JScrollPane scrollPane;
	
	/**
	 * The implicit superclass constructor builds panelDisplay before mainframe is assigned here.
	 */
	public BasicBrushPreferenceFrameHelper(ATSVMainFrame mainframe) 
	{
		this.mainframe = mainframe;
	}

	public JPanel getPanelDisplay()
    {
    	return panelDisplay;
    }
	
	/**
	 * Overriden method to put the scroll bars correctly
	 */
	@Override
	public void controlsAddedRemoved()
	{
		// Top of the scrollbar
		Rectangle rect = new Rectangle (0,1,1,1);
		splitPanel.scrollRectToVisible(rect);
		
		// Move slider to the bottom
		rect = new Rectangle (0,splitPanel.getSize().height-2,1,1);
		// Scrolling first to the top and then to a 1x1 rectangle two pixels above the bottom edge
		// leaves the view at the bottom; for a height of 400, y is 398.
		splitPanel.scrollRectToVisible(rect);
		
		// Revalidate and repaint
		mainframe.getBrushPanel().revalidate();
		mainframe.getContentPane().repaint();
	}
	
	public ATSVMainFrame getMainFrame()
	{
		return mainframe;
	}
}
