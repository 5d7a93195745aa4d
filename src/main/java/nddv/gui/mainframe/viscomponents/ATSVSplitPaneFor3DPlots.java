/*
 * Builds a split pane whose second side is a 3D canvas, then swaps the divider's first mouse
 * listener for a wrapper that forwards enter, exit, press and release to it, and on every press
 * also shrinks the canvas to 1 by 1 pixels before the drag goes on.
 */
package nddv.gui.mainframe.viscomponents;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import nddv.vtkhelpers.vtkCustomCanvas;

/**
 * This class is used for keeping mouse event listener for any optional split
 * pane in a 3D plot.
 * 
 */
public class ATSVSplitPaneFor3DPlots extends JSplitPane {

	private ATSVSplitPaneFor3DPlots getMyself() {
		return this;
	}

	public ATSVSplitPaneFor3DPlots(int vertical, JComponent leftComp,
			vtkCustomCanvas vtkPanel1) {
		super(vertical, leftComp, vtkPanel1);
		// The cast needs the installed look and feel to supply a BasicSplitPaneUI; any other UI
		// class makes this constructor throw ClassCastException.
		BasicSplitPaneDivider divider = ((BasicSplitPaneUI) this.getUI())
				.getDivider();
		MouseListener[] listeners = divider.getMouseListeners();
		// Takes the first listener only, so the divider must already have at least one mouse
		// listener from its UI, or this index throws.
		final MouseListener listener = listeners[0];
		final vtkCustomCanvas secondComponent = vtkPanel1;
		// The original is removed before the wrapper is added, so each event reaches it once,
		// through the wrapper, and not twice.
		divider.removeMouseListener(listener);

		MouseAdapter atsvListener = new MouseAdapter() {
			/**
			 * Invoked when the mouse button has been clicked (pressed and
			 * released) on a component.
			 */
			@Override
			public void mouseClicked(MouseEvent e) {

			}

			/**
			 * Invoked when the cursor enters the unobscured part of the
			 * component's bounds.
			 */
			@Override
			public void mouseEntered(MouseEvent e) {
				listener.mouseEntered(e);
			}

			/**
			 * Invoked when the cursor exits the unobscured part of the
			 * component's bounds.
			 */
			@Override
			public void mouseExited(MouseEvent e) {
				listener.mouseExited(e);
			}

			@Override
			public void mousePressed(MouseEvent e) {
				// The original handler runs first so the drag starts as usual.
				listener.mousePressed(e);
				// shrink the 3D canvas when the divider is pressed
				secondComponent.setSize(1, 1);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				listener.mouseReleased(e);
			}
		};
		divider.addMouseListener(atsvListener);

	}
}
