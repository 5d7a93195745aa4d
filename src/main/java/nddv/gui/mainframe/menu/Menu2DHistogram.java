/*
 * Opens a 2D histogram of the session's default data from either a menu item or a toolbar button.
 * Both controls start disabled and share displayHistogram2D(). That method builds a new
 * Histogram2DFrame from the current default data, wraps it in a Histogram2DPlotHelper, and adds it
 * to the main frame's plot panel.
 */
package nddv.gui.mainframe.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.Histogram2DPlotHelper;
import nddv.histogram.h2d.Histogram2DFrame;

public class Menu2DHistogram extends ATSVMenuControls {

    /**
     * The shared helper method reads this field to add the new plot.
     */
    private ATSVMainFrame mainframe;

    public Menu2DHistogram(ATSVMainFrame mainframe) {
        this.mainframe = mainframe;
        menuItem = new JMenuItem("2D Histogram Plot");
        menuItem.setMnemonic(KeyEvent.VK_H);
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                displayHistogram2D();
            }
        });

        // The button icon is loaded from the classpath resource /images/histogram2d.gif.
        // getResource returns null if the resource is absent.
        button = new JButton(new ImageIcon(this.getClass().getResource("/images/histogram2d.gif")));
        button.setToolTipText("2D Histogram Plot");
        button.setEnabled(false);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                displayHistogram2D();
            }
        });
    }

    /**
     * Help method
     */
    private void displayHistogram2D() {
        // The data is read on each call, so every click opens a new histogram of the default data
        // as it is at that moment.
        Histogram2DFrame frame = new Histogram2DFrame(SessionObjects.getDefaultDS());

        // Add Plots
        mainframe.addPlotToPlotPanel(new Histogram2DPlotHelper(frame));
    }

}
