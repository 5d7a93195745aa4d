/*
 * Puts a toolbar button and a menu item on the main frame that both open a table view of the
 * session's default data. A click on either one wraps the object from
 * SessionObjects.getDefaultDS() in a TableDisplay, wraps that in a BasicTableDisplay, and passes
 * it to the main frame's plot panel.
 */
package nddv.gui.mainframe.basicdisplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.data.DataTable.TableDisplay;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;

public class MenuBasicDisplayDataTable extends ATSVMenuControls {

    public MenuBasicDisplayDataTable(ATSVMainFrame mainFrame) {
        button = new JButton(new ImageIcon(this.getClass().getResource("/images/tableDisplay.gif")));
        button.setToolTipText("View Data in Table Format");
        // The control is created disabled, and nothing in this class enables it.
        button.setEnabled(false);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The data is read when the click happens, not when the control is built, so each
                // click shows the default data as it is at that moment. The listener uses the
                // constructor parameter mainFrame directly, which Java allows because it is
                // effectively final.
                BasicTableDisplay tableDisplay = new BasicTableDisplay(new TableDisplay(SessionObjects.getDefaultDS()));
                mainFrame.addPlotToPlotPanel(tableDisplay);
            }
        });

        menuItem = new JMenuItem("Table View of Data");
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                BasicTableDisplay tableDisplay = new BasicTableDisplay(new TableDisplay(SessionObjects.getDefaultDS()));
                mainFrame.addPlotToPlotPanel(tableDisplay);
            }
        });

    }
}
