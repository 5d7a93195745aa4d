/*
 * Stacks the given components top to bottom in a BoxLayout, centring each horizontally by setting
 * its X alignment before adding it.
 */
package nddv.gui;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class VerticalCenterLayoutPanel extends JPanel
{

	public VerticalCenterLayoutPanel(JComponent[] components)
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		for(int i=0;i<components.length;i++)
		{
			components[i].setAlignmentX(Component.CENTER_ALIGNMENT);
			add(components[i]);
		}
	}
}
