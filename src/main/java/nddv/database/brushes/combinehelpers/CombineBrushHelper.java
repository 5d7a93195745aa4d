/*
 * Shows a modal help dialog explaining how brushes are combined with And, Or and Not, pairing a
 * text explanation with an image loaded from the class path.
 */
package nddv.database.brushes.combinehelpers;

import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import nddv.gui.VerticalCenterLayoutPanel;

public class CombineBrushHelper extends JDialog{
  /**
   * Platform line separator, used to break the help text into lines inside the text area.
   */
  private static final String nl = System.getProperty("line.separator");
  
  public CombineBrushHelper(Rectangle bounds){
    // Create label for information
    String infoLabel = "This option allows a user to combine individual brushes to "+nl+
    "form an overall brush. Users can combine brushes using intersection (And),"+nl+
    "union (Or), and compliment (Not) operations. Examples are given in the below"+nl+
    "illustration. All three scatter plots display two brushes identifed using"+nl+
    "black retangular outlines. The resulting intersection, union, and complement"+nl+
    "of the two brush settings is illustrated by shading designs red that lie in"+nl+
    "the resulting brush.";
    JTextArea label = new JTextArea(infoLabel);
    // image to display on dialog
    JLabel infoDisplay = new JLabel(new ImageIcon(getClass().
        getResource("/images/brushLogic.jpg")));
    // Create overall component
    JComponent[] components = {label, infoDisplay};
    this.getContentPane().add(new VerticalCenterLayoutPanel(components));
    // set up dialog and display
    this.setModal(true);
    // Opens at the top-left corner of the given bounds, which callers take from the parent dialog.
    this.setLocation(bounds.x, bounds.y);
    this.setTitle("Help About Brush Logic");
    this.pack();
    // Modal, so the constructor returns only after the user closes the help window.
    this.setVisible(true);
  }
}
