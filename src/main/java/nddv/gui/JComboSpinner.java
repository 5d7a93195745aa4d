/*
 * Pairs a combo box with two small stacked arrow buttons that step its selection one item at a
 * time. The constructor builds the combo box and wires both buttons to the private stepping
 * method. It then lays the buttons out beside the combo box. Callers read the choice through the
 * combo box or the selected index.
 */
package nddv.gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 *
 * class to combine a spinner with a combo box
 *
 *
 */
public class JComboSpinner extends JPanel
{
    /**
     * Created in every constructor, so it is never null after construction; the buttons only
     * change its selection.
     */
    private JComboBox combobox = null;
    private JButton upSpinner = null;
    private JButton downSpinner = null;

    /**
     * Constructor
     *
     */

    public JComboSpinner() {
        this(null);
    }

	/**
     * Constructor
     *
     */

    public JComboSpinner(String variables[])
    {
        if (variables!=null)
            combobox = new JComboBox(variables);
        else combobox = new JComboBox();
        // The arrow images are looked up on the class path; a missing resource gives a null URL,
        // and the ImageIcon constructor then fails.
        upSpinner = new JButton(new ImageIcon(getClass().getResource("/images/upsmall.gif")));
        downSpinner = new JButton(new ImageIcon(getClass().getResource("/images/downsmall.gif")));
        // Minimum, maximum and preferred sizes are all pinned to 15 by 15 so the vertical
        // BoxLayout cannot stretch the buttons.
        upSpinner.setMinimumSize(new Dimension(15,15));
        upSpinner.setMaximumSize(new Dimension(15,15));
        upSpinner.setPreferredSize(new Dimension(15,15));
        downSpinner.setMinimumSize(new Dimension(15,15));
        downSpinner.setMaximumSize(new Dimension(15,15));
        downSpinner.setPreferredSize(new Dimension(15,15));
        upSpinner.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                updateDisplay(true);
            }
        });
        downSpinner.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                updateDisplay(false);
            }
        });


        // The outer panel runs left to right, with the combo box first and the stacked buttons to
        // its right.
        setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
        JPanel spinnerPanel = new JPanel();
        spinnerPanel.setLayout(new BoxLayout(spinnerPanel,BoxLayout.Y_AXIS));
        spinnerPanel.add(upSpinner);
        spinnerPanel.add(downSpinner);
        add(combobox);
        add(spinnerPanel);
    }

    /**
     * Constructor
     *
     */

    public JComboSpinner(String variables[], Dimension dimension)
    {
        this(variables);
        setSize(dimension);
    }


    /**
     * method to get the combo box
     *
     */

    public JComboBox getComboBox()
    { return combobox; }


    /**
     * method to get the currently selected item number
     *
     */
    public int getSelectedIndex()
    { return combobox.getSelectedIndex(); }


    /**
     * method to update the display
     *
     */
    private void updateDisplay(boolean up)
    {
        // Up moves toward index 0 and down toward the last item, each stopping at the end. With
        // three items and index 0 selected, up does nothing and down selects 1. With no selection
        // (-1), up does nothing and down selects 0, unless the list is empty, where -1 < -1 fails.
        int value = combobox.getSelectedIndex();
        if (up)
        {
            if (value>0) combobox.setSelectedIndex(value-1);
        }
        else
            if (value<(combobox.getItemCount()-1))   combobox.setSelectedIndex(value+1);
    }

}
