/*
 * Wizard page that lists the design space's numerical columns, each with a check box, and keeps a
 * list of the titles currently checked. Rows are built once, when the panel is made. A table-model
 * listener then adds a title when its box is ticked and removes it when the box is cleared, so
 * vars follows the user's edits in the order of ticking. Callers read that live list through
 * getVars.
 */
package nddv.scatter.wizard;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import nddv.data.DesignSpace;
import nddv.gui.ATSVStandardTableModel;

/**
 * panel to do line contouring
 */
public class ContoursPanel extends JPanel
{
    private DesignSpace ds;
    private List<String> vars;

    /**
     * constructor
     * @param ds design space
     */
    public ContoursPanel (DesignSpace ds)
    {
        this.ds = ds;
        this.vars = new ArrayList<String>();

        this.setLayout (new BoxLayout (this, BoxLayout.Y_AXIS));

        this.add (this.getVariableTable());
        this.add (Box.createVerticalStrut (20));
    }

    /**
     * list of variables you can choose to draw
     * @return the scroll pane
     */
    private JComponent getVariableTable()
    {
        // table model
        ATSVStandardTableModel model = new ATSVStandardTableModel();
        // Non-numerical columns are skipped entirely, so table row numbers need not match column
        // indices in the design space.
        for (int i=0; i<ds.getDimension(); i++)
        {
            String title = ds.getColumn(i).getTitle();
            if (ds.getColumn(i).isNumericalColumn())
            {
                // Every row starts unchecked, so vars starts empty, in agreement with the table.
                Object [] values = {title, false};
                model.addRow (values);
            }
        }
        model.setLastEditableColumn (0);

        // table
        JTable table = new JTable (model);
        // With auto-resize off, the 200 and 50 pixel widths hold, and the scroll pane shows a
        // horizontal bar when needed.
        table.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);

        table.getColumnModel().getColumn (0).setPreferredWidth (200);
        table.getColumnModel().getColumn (1).setPreferredWidth (50);

        // table in scroll pane
        JScrollPane pane = new JScrollPane (table);
        pane.setPreferredSize (new Dimension (275,400));
        pane.setBorder (BorderFactory.createTitledBorder ("Select Variables"));

        // listener
        model.addTableModelListener (new TableModelListener()
        {
            @Override
            public void tableChanged (TableModelEvent e)
            {
                // Only the first changed row is read, which covers a single check-box edit. The
                // title comes from column 0 of that row.
                int row = e.getFirstRow();
                // Ticking appends the title and clearing removes one matching entry, so each
                // checked title is listed once as long as ticks and clears alternate for a row.
                if (((Boolean)model.getValueAt (row, 1)).booleanValue())
                    ContoursPanel.this.vars.add ((String)model.getValueAt (row, 0));
                else
                    ContoursPanel.this.vars.remove ((String)model.getValueAt (row, 0));
            }
        });

        return pane;
    }

    /**
     * choose the number of contours you want
     * @return number of contours panel
     */
    private JComponent getNumberofContours()
    {
        JPanel panel = new JPanel();
        panel.setLayout (new BoxLayout (panel, BoxLayout.X_AXIS));

        return panel;
    }

    /**
     * @return list of variables changed
     */
    public List<String> getVars()
    {
        // Returns the live list rather than a copy, so later changes made by the listener show up
        // in what callers hold.
        return this.vars;
    }

    /**
     * set the variables
     * @param vars
     */
    public void setVars (List<String> vars)
    {
        // Replaces the list the listener writes to, so later ticks go into the new list. The
        // table's existing check marks are not updated to match it.
        this.vars = vars;
    }
}
