/*
 * Shows one data column as a panel with a beveled border captioned with the column title, holding
 * a min helper, a range control and a max helper from left to right. A mouse click toggles the
 * panel between selected and unselected, swaps the border's bevel to match, and then notifies the
 * registered ActionListeners. The column must be a FloatColumn, because layout casts it to one.
 * When the panel is removed from its displayable hierarchy, the column's bounds are reset.
 */
package sasm.client.gui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import sasm.client.data.Column;
import sasm.client.data.FloatColumn;

/**
 * this class defines the component that will be used to display and allow
 * selection of individual columns in a data set
 */

public final class BrushBar extends JPanel
implements MouseListener
{

	/**
	 * column that this brush bar is associated with
	 */
	private Column column = null;

	/**
	 * Flag indicating whether this is an uncertainty bar
	 */
	private boolean uncertbar = false;

	/**
	 * record the max and min of the brush bar
	 */
	private JRangeHelper minHelper = null;
	private JRangeHelper maxHelper = null;
	private JRange range = null;

	/**
	 * The title is used three times: as the component name, as the border caption, and as the
	 * action command of every fired event.
	 */
	private String title;
	/**
	 * Both borders carry the same caption and differ only in bevel. The raised one marks
	 * unselected and the lowered one marks selected.
	 */
	private Border selectedBorder, unselectedBorder;
	private boolean selected;

	/**
	 * Holds only ActionListener entries. fireAction reads them as class and listener pairs.
	 */
	protected EventListenerList listenerList;
	protected ActionEvent actionEvent;

	/**
	 * c must be non-null, since its title is read at once. The subclass is checked only later,
	 * when setComponentLayout casts it.
	 */
	public BrushBar(Column c)
	{
		column = c;
		title = c.getTitle();
		setName(title);

		Border tempBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED);
		unselectedBorder = BorderFactory.createTitledBorder(tempBorder, title, TitledBorder.LEADING, TitledBorder.BELOW_TOP);

		tempBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
		selectedBorder = BorderFactory.createTitledBorder(tempBorder, title, TitledBorder.LEADING, TitledBorder.BELOW_TOP);

		setBorder(unselectedBorder);

		selected = false;

		listenerList = new EventListenerList();

		addMouseListener(this);
		setComponentLayout();
	}

	public void addActionListener (ActionListener l)
	{
		listenerList.add(ActionListener.class, l);
	}

	public void removeActionListener (ActionListener l)
	{
		listenerList.remove(ActionListener.class, l);
	}

	/**
	 * getListenerList returns a flat array of alternating class and listener entries, so the loop
	 * steps back by two from the last pair. Listeners are therefore notified newest first.
	 */
	protected void fireAction (int clickCount)
	{
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2)
		{
			if (listeners[i]==ActionListener.class)
			{
				// A fresh event is built for each listener and stored in the field. Its id is the
				// click count, so a double click arrives with id 2.
				actionEvent = new ActionEvent(this, clickCount, title);
				((ActionListener)listeners[i+1]).actionPerformed(actionEvent);
			}
		}
	}

	/**
	 * FlowLayout sizes children by their preferred size, so fixing all three sizes gives a 400 by
	 * 25 pixel row: 100 for each helper and 200 for the range. The zero gaps keep the parts flush.
	 */
	private void setComponentLayout()
	{
		setLayout(new FlowLayout (FlowLayout.LEFT, 0, 0));

		range = new JRange((FloatColumn) column);
		minHelper = new JRangeHelper ((FloatColumn) column, true);
		maxHelper = new JRangeHelper ((FloatColumn) column, false);

		minHelper.setMaximumSize(new Dimension(100, 25));
		minHelper.setMinimumSize(new Dimension(100, 25));
		minHelper.setPreferredSize(new Dimension(100, 25));

		range.setMaximumSize(new Dimension(200, 25));
		range.setMinimumSize(new Dimension(200, 25));
		range.setPreferredSize(new Dimension(200, 25));

		maxHelper.setMaximumSize(new Dimension(100, 25));
		maxHelper.setMinimumSize(new Dimension(100, 25));
		maxHelper.setPreferredSize(new Dimension(100, 25));

		add(minHelper);
		add(range);
		add(maxHelper);

	}

	/**
	 * Appends a 125 pixel combo box to the right of the existing row. It starts on "Linear", index
	 * 0.
	 */
	public void setPreferenceAnalysis()
	{
		String[] preftypes = {"Linear", "Second-Order", "Step:Linear", "Step:Second-Order"};
		JComboBox preftype = new JComboBox(preftypes);
		preftype.setMinimumSize(new Dimension(125, 25));
		preftype.setMaximumSize(new Dimension(125, 25));
		preftype.setPreferredSize(new Dimension(125, 25));
		preftype.setSelectedIndex(0);

		preftype.addActionListener(new ActionListener ()
		{
			public void actionPerformed(ActionEvent e)
			{
			}
		}
		);
		add(preftype);
	}

	/**
	 * The superclass call runs first, then the column's bounds are reset. This happens each time
	 * the bar leaves its displayable hierarchy.
	 */
	public void removeNotify()
	{
		super.removeNotify();
		column.resetBounds();
	}

	/**
	 * Each click flips the state, so an even number of clicks restores the original border.
	 * Listeners are notified on every click, whichever way the state ends up.
	 */
	public void mouseClicked(MouseEvent e)
	{
		selected = !selected;

		if (selected)
		{
			setBorder(selectedBorder);
		}
		else
		{
			setBorder(unselectedBorder);
		}

		fireAction(e.getClickCount());
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

}
