/*
 * Builds the bar widgets for the preference-shading pseudo-variable: a title label, a percent
 * slider with min and max helpers bound to the same range model, and a combo box that chooses the
 * preference analysis. Edits go straight into the inherited DesignSpace. Moving the slider sets
 * new preference limits, triggers recalculation and notifies listeners. Changing the combo sets
 * the analysis type and calls updateATSV. The reset methods restore the full 0 to 1 limits and
 * analysis type 1.
 */
package nddv.brushpreference.guicontrols;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.brushpreference.models.FloatingRangeModel;
import nddv.brushpreference.range.JRange;
import nddv.brushpreference.range.MaxJRangeHelper;
import nddv.brushpreference.range.MinJRangeHelper;
import nddv.data.DesignSpace;

/**
 * Class that contains the composite widgets needed to brush the DesignSpace
 * on preference shading and to choose the preference analysis type.
 * 
 */
public final class PreferenceControls extends BrushPreferenceBarControl
    implements BrushPrefBar {

  /**
   * Fixed text used both as the panel title and as this control's name.
   */
  private String columnname = null;

  private MinJRangeHelper minHelper;
  private MaxJRangeHelper maxHelper;

  public PreferenceControls(DesignSpace ds) {
    this.ds = ds;

    columnname = "Preference Shading"; //$NON-NLS-1$
  }

  public JComponent getVariablePanel() {
    JLabel title = new JLabel(columnname);

    title.setToolTipText(columnname);

    title.setMinimumSize(new Dimension(100, 25));
    title.setMaximumSize(new Dimension(400, 25));
    title.setPreferredSize(new Dimension(100, 25));

    return title;
  }

  public JComponent getBrushPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

    // The design space stores limits as fractions from 0 to 1, while the slider runs from 0 to
    // 100; for bounds 0.2 and 0.75 the range gets value 20 and extent 55.
    float[] bounds = ds.getBrushPreferenceBounds();
    float value = bounds[0] * 100;
    float extent = bounds[1] * 100 - bounds[0] * 100;
    final JRange range = new JRange(value, extent, 0f, 100f);

    // Each call creates new helpers on the new range's model and replaces the previous ones in
    // these fields.
    minHelper = new MinJRangeHelper(range.getModel());
    maxHelper = new MaxJRangeHelper(range.getModel());

    range.getModel().addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        FloatingRangeModel m = range.getModel();
        // Converts back to fractions, so value 20 and extent 55 give limits 0.2 and 0.75. The
        // limits must be set before calcBrush and calcPreference run, and listeners are notified
        // only after both have finished.
        float lowerBound = ((m.getValue()) / 100f);
        float upperBound = ((m.getValue() + m.getExtent()) / 100f);
        ds.setPreferenceLimits(lowerBound, upperBound);
        ds.calcBrush();
        ds.calcPreference();
        ds.notifyListenersBrushPreferenceChange();
      }
    });

    minHelper.setMaximumSize(new Dimension(60, 25));
    minHelper.setMinimumSize(new Dimension(60, 25));
    minHelper.setPreferredSize(new Dimension(60, 25));

    range.setMaximumSize(new Dimension(2000, height));
    range.setMinimumSize(new Dimension(137, height));
    range.setPreferredSize(new Dimension(137, height));

    maxHelper.setMaximumSize(new Dimension(60, 25));
    maxHelper.setMinimumSize(new Dimension(60, 25));
    maxHelper.setPreferredSize(new Dimension(60, 25));

    panel.add(minHelper);
    panel.add(Box.createRigidArea(new Dimension(5, 0)));
    panel.add(range);
    panel.add(Box.createRigidArea(new Dimension(5, 0)));
    panel.add(maxHelper);

    return panel;
  }

  public String getName() {
    return columnname;
  }

  public JComponent getPreferencePanel() {
    return getPrefType();
  }

  private JComponent getPrefType() {
    String[] preftypes = { "Linear in Brush",
            "Second-Order in Brush" };
    final JComboBox preftype = new JComboBox(preftypes);

    preftype.setMinimumSize(new Dimension(150, 25));
    preftype.setMaximumSize(new Dimension(400, 25));
    preftype.setPreferredSize(new Dimension(150, 25));

    // Analysis types are 1-based while combo indices are 0-based, so type 2 selects index 1.
    // Selecting before the listener is attached keeps this initial choice from calling updateATSV.
    preftype.setSelectedIndex(ds.getPreferenceAnalysis() - 1);

    preftype.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ds.setPreferenceAnalysis(preftype.getSelectedIndex() + 1);
        ds.updateATSV();
      }
    });

    return preftype;
  }

  public void removeBrushConstraints() {
    ds.setPreferenceLimits(0.0f, 1.0f);
  }

  public void deleteRangeBrushControls() {
    // no op
  }

  public void removePreferenceSetting() {
    // Type 1 matches the first combo entry.
    ds.setPreferenceAnalysis(1);
  }

  public void resetBrushBoundsToDesignSpace() {
    // no op
  }
}
