/*
 * Menu controls that offer the attractor-aware 2D histogram both as a menu item and as a toolbar
 * button. Both start disabled, and each activation of either one opens a new, separate frame on
 * the session's default design space.
 */
package nddv.attractors.histogram2D;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

public class MenuHistogram2DWithAttractors extends ATSVMenuControls {

  public MenuHistogram2DWithAttractors() {
    super();
    menuItem = new JMenuItem("2D Histogram Plot");
    menuItem.setEnabled(false);
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        displayHistogramPlot();
      }
    });

    // The icon is loaded from the classpath, so histogram2d.gif must be packaged under images for
    // the button to be built.
    button = new JButton(new ImageIcon(getClass().getResource("/images/histogram2d.gif")));
    button.setToolTipText("Add 2D Histogram Plot");
    button.setEnabled(false);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        displayHistogramPlot();
      }
    });
  }

  private void displayHistogramPlot() {
    Histogram2DFrameWithAttractors frame =
        new Histogram2DFrameWithAttractors(SessionObjects.getDefaultDS());

    frame.setVisible(true);
  }

}
