/*
 * Wraps the inherited brush preference controls into panels for the main frame. getPanelDisplay
 * stacks the toolbar and info panel on the left and puts the inherited split panel in a scroll
 * pane on the right. When controls are added or removed, the override scrolls the split panel and
 * then revalidates and repaints the main frame's brush area.
 */
package nddv.gui.mainframe.viscomponents;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import nddv.brushpreference.guicontrols.BrushPreferenceFrame;
import nddv.gui.mainframe.ATSVMainFrame;

/**
 * This class provides a JPanel wrapper around the controls of
 * {@link BrushPreferenceFrame} for use in the main frame.
 */

public class BrushPreferenceFrameHalper extends BrushPreferenceFrame {
	/**
	 * The main frame, whose brush panel and content pane are refreshed after controls change.
	 */
	private ATSVMainFrame mainframe;
	/**
	 * Replaced on every getPanelDisplay call, so it always refers to the scroll pane built last.
	 */
	private JScrollPane scrollPane;

	public BrushPreferenceFrameHalper(ATSVMainFrame mainframe1) {
		super();
		mainframe = mainframe1;
	}

	/**
	 * Each call builds new panels around the same inherited toolBar, infoPanel and splitPanel; a
	 * Swing component has only one parent, so calling again moves them out of the panel built
	 * before.
	 */
	public JPanel getPanelDisplay() {
		JPanel panel2 = new JPanel();
		panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
		panel2.add(toolBar);
		panel2.add(infoPanel);
		// The glue takes up spare height, so the toolbar and info panel stay at the top of the
		// column.
		panel2.add(Box.createVerticalGlue());
		JPanel bigPanel = new JPanel();
		bigPanel.setLayout(new BoxLayout(bigPanel, BoxLayout.X_AXIS));

		bigPanel.add(panel2);
		scrollPane = new JScrollPane(splitPanel);
		// The minimum size keeps the scroll pane at least 600 by 100 when the horizontal box
		// shares out space.
		scrollPane.setMinimumSize(new Dimension(600, 100));
		bigPanel.add(scrollPane);
		return bigPanel;
	}

	@Override
	/**
	 * Scrolls the controls to the top and bottom and refreshes the brush panel
	 * of the main frame.
	 */
	public void controlsAddedRemoved() {
		// Scrolling to y = 1 brings the top of the controls into view first.
		Rectangle r = new Rectangle(0, 1, 1, 1);
		splitPanel.scrollRectToVisible(r);
		// scroll to the bottom too
		r = new Rectangle(0, splitPanel.getSize().height - 2, 1, 1);
		splitPanel.scrollRectToVisible(r);
		// Revalidation comes first so the new layout is in place when the content pane repaints.
		mainframe.getBrushPanel().revalidate();
		mainframe.getContentPane().repaint();
	}

	public ATSVMainFrame getMainFrame() {
		return mainframe;
	}
}
