/*
 * Provides a menu item, disabled at start, that opens a new row-comparison frame on the session's
 * default design space.
 */
package nddv.scatter.onevariabletable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

public class MenuScatterPlotComparisonView extends ATSVMenuControls
{
	public MenuScatterPlotComparisonView()
	{
		menuItem = new JMenuItem("Scatter Plot Row View");
		menuItem.setEnabled(false);
		menuItem.addActionListener(new ActionListener() 
		{ 
			public void actionPerformed(ActionEvent e) 
			{ 
				displayPlot();
			} 
		});

	}
	private void displayPlot()
	{
		// Each click builds a fresh frame, and the frame's constructor leaves it hidden, so this
		// call is what shows it.
		ScatterPlotOneVariableComparisonFrame frame = new ScatterPlotOneVariableComparisonFrame(SessionObjects.getDefaultDS());
		frame.setVisible(true);
	}
}
