/*
 * Provides a menu item and a toolbar button, both inherited fields, that open the comparison
 * wizard in a new window. Both controls start disabled and call the same handler.
 */
package nddv.comparisonplots;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import nddv.comparisonplots.wizard.PlotSelectionWizard;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

public class MenuComparisonWizard extends ATSVMenuControls{

  //===========================================================================
  // methods
  //===========================================================================

  public MenuComparisonWizard(){
    
    menuItem = new JMenuItem("Comparison Plots");
    menuItem.setMnemonic(KeyEvent.VK_P);
    // Because it is disabled at construction, neither control can open the wizard until something
    // enables it.
    menuItem.setEnabled(false);
    menuItem.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        displayComparisonWizard();
      }
    });

    // The icon is loaded from the classpath resource /images/comparison.gif.
    button = new JButton(new ImageIcon(getClass().getResource("/images/comparison.gif")));
    button.setToolTipText("Comparison Wizard");
    button.setEnabled(false);
    button.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        displayComparisonWizard();
      }
    });  
  }
  
  /**
   * Display the comparison wizard
   *
   */
  private void displayComparisonWizard(){

    // Each activation builds a fresh wizard on the session's default data set and a new frame, and
    // the button is handed to the wizard. Closing the frame disposes it.
    PlotSelectionWizard wizard = new PlotSelectionWizard(SessionObjects.getDefaultDS(), button);
    JPanel plot = wizard.getPlot();
    // A cancelled wizard gives no plot, and then no frame is opened.
    if (plot == null) {
      return;
    }
    
    final JFrame frame = new JFrame("Comparison View");
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.getContentPane().add(plot);
    frame.pack();
    frame.setVisible(true);
  }
}
