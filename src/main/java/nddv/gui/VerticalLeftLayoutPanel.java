/*
 * Stacks the given components top to bottom in a BoxLayout, aligning each to the left edge by
 * setting its X alignment.
 */
package nddv.gui;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class VerticalLeftLayoutPanel extends JPanel
{

	public VerticalLeftLayoutPanel(JComponent[] components)
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		for(int i=0;i<components.length;i++)
		{
			components[i].setAlignmentX(Component.LEFT_ALIGNMENT);
			add(components[i]);
		}
	}
}
