/*
 * Opens a plot selection wizard from either a menu item or a toolbar button. If the wizard returns
 * a panel, it is added to the main frame as a comparison display titled "Design Comparison". Both
 * controls start disabled and call the same showWizard(), so the two entry points always behave
 * the same way. The wizard receives the current default data and the main frame's toolbar panel.
 */
package nddv.gui.mainframe.basicdisplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import nddv.comparisonplots.wizard.PlotSelectionWizard;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.ATSVPlotsInterface;
import nddv.gui.mainframe.viscomponents.CustomPointDisplay;

public class MenuComparisonViewWizard extends ATSVMenuControls {

    /** Reference to Mainframe to add plot/display to */
    private ATSVMainFrame mainframe;

    public MenuComparisonViewWizard(ATSVMainFrame mainframe) {
        this.mainframe = mainframe;
        menuItem = new JMenuItem("Comparison Wizard");
        menuItem.setMnemonic(KeyEvent.VK_P);
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showWizard();
            }
        });

        // The icon comes from the classpath resource /images/comparison.gif. Class.getResource
        // returns null when that resource is missing.
        button = new JButton(new ImageIcon(this.getClass().getResource("/images/comparison.gif")));
        button.setToolTipText("Comparison Wizard");
        button.setEnabled(false);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showWizard();
            }
        });
    }

    /**
     * Help method
     */
    private void showWizard() {
        // A new wizard is built on every call, using the default data current at call time
        // together with the main frame's toolbar panel. getPlot() then supplies the result.
        PlotSelectionWizard wizard = new PlotSelectionWizard(SessionObjects.getDefaultDS(), mainframe.getToolBarPanel());
        JPanel panel = wizard.getPlot();

        // When getPlot() returns null, no display is created and nothing is added to the frame.
        if (panel != null) {
            ATSVPlotsInterface plotInterface = new CustomPointDisplay(panel, "Design Comparison");

            // Add plot to the frame
            mainframe.addPlotToPlotPanel(plotInterface);
        }
    }

}
