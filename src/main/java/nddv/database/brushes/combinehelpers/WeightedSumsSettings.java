/*
 * Builds a modal dialog with one row per setting, each holding an importance slider and a Satisfy
 * or Dissatisfy choice, and turns them into signed weights. The constructor blocks until the
 * dialog closes; callers then check getApproval before reading getWeightingsForSettings.
 */
package nddv.database.brushes.combinehelpers;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSlider;

import nddv.gui.GUIControlSetSize;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.VerticalCenterLayoutPanel;

public class WeightedSumsSettings extends JDialog {
  /**
   * Indexed like the settingsNames passed in, so slider and choice i belong to setting i.
   */
  JSlider[] weightingControls = null;
  JComboBox[] multPref = null;
  /**
   * Set only by the OK button; closing the window otherwise leaves it false.
   */
  boolean approve = false;
  
  public WeightedSumsSettings(Rectangle bounds, String[] settingsNames){
    weightingControls = new JSlider[settingsNames.length];
    multPref = new JComboBox[settingsNames.length];
    JButton okButton = new JButton("OK");
    JComponent[] allComponents = new JComponent[settingsNames.length+1];
    String[] options = {"Satisfy", "Dissatisfy"};
    for(int i = 0; i < settingsNames.length; i++ ){
      JLabel label = new JLabel(settingsNames[i]);
      GUIControlSetSize.setSizeofComponent(label, new Dimension(150, 25));
      // Range 0 to 100 starting at 50, so untouched sliders give equal weights.
      weightingControls[i] = new JSlider(0, 100, 50);
      multPref[i] = new JComboBox<>(options);
      GUIControlSetSize.setSizeofComponent(multPref[i], new Dimension(100, 25));
      JComponent[] components ={ label, new JLabel("Less Importance"), 
          weightingControls[i], new JLabel("More Importance"), 
          (JComponent) Box.createRigidArea(new Dimension(20,0)), multPref[i]};
      allComponents[i] = new HorizontalCenterLayoutPanel(components);
    }
    allComponents[settingsNames.length]=okButton;
    okButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        approve = true;
        dispose();
      }
    });
    getContentPane().add(new VerticalCenterLayoutPanel(allComponents));
    this.setLocation(bounds.x, bounds.y);
    this.setModal(true);
    this.pack();
    this.setVisible(true);
  }
  
  public boolean getApproval(){
    return approve;
  }
  
  public float[] getWeightingsForSettings(){
    int noSettings = weightingControls.length;
    int overSum = 0;
    for(int i = 0; i < noSettings; i++){
      overSum += weightingControls[i].getValue();
    }
    float[] overallRankings = new float[noSettings];
    for(int i = 0; i< noSettings; i++){
      // Each weight is the slider value over the sum of all slider values (equal shares if every
      // slider is 0), so the magnitudes add
      // to 1; e.g. values 50, 50 and 100 give 0.25, 0.25 and 0.5.
      overallRankings[i] = overSum == 0 ? 1.0f/noSettings
          : (1.0f*weightingControls[i].getValue())/overSum;
    }
    // a "Dissatisfy" preference turns the weighting negative
    for(int i = 0; i < noSettings; i++){
      // Index 1 is Dissatisfy; in the example above, Dissatisfy on the second setting turns its
      // 0.25 into -0.25.
      if(multPref[i].getSelectedIndex() == 1){
        overallRankings[i] = -1.0f * overallRankings[i];
      }
    }
    return overallRankings;
  }
}
