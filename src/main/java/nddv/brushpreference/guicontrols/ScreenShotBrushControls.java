/*
 * Builds a read-only snapshot panel of the current brushing state. It holds one row per
 * brush-visible column of a DesignSpace, showing that column's bounds or list selections plus its
 * rounded weighting, and a row for preference shading. The static helpers create display-only
 * copies of the interactive widgets: ranges without listeners, non-editable text fields, and check
 * boxes that snap back to their captured state. The instance method walks the columns and picks
 * the helper by column type.
 */
package nddv.brushpreference.guicontrols;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.brushpreference.range.CustomRangeRenderer;
import nddv.brushpreference.range.JRange;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.gui.GUIControlSetSize;

public class ScreenShotBrushControls {

  private final static Font SMALLFONT = new Font("Dialog", Font.PLAIN, 11); //$NON-NLS-1$

  public JPanel getScreenShotofDesignSpaceControls(DesignSpace desSpace) {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    // Collects the titles first; each column is then looked up again by title below.
    Vector<String> vars = new Vector<String>();
    int dim = desSpace.getDimension();
    for (int i = 0; i < dim; i++) {
      Column col = desSpace.getColumn(i);
      if (col.isBrushVisible()) {
        vars.add(col.getTitle());
      }
    }
    String[] variables = vars.toArray(new String[] {});

    for (int i = 0; i < variables.length; i++) {
      try {
        // Any exception thrown while building a row is caught. For the title Preference Shading,
        // the catch branch builds the shading row instead; for any other title only the message is
        // printed and that variable gets no row.
        Column col = desSpace.getColumn(variables[i]);
        JPanel indivPanel = new JPanel();
        indivPanel.setLayout(new BoxLayout(indivPanel, BoxLayout.X_AXIS));
        // Type 1 gets a continuous range display, type 0 only an empty row, and any other type a
        // list of check boxes.
        if (col.getType() == Column.FLOAT) {
          indivPanel.add(continuousControls(col.getTitle(), col.getLowerBound(),
                  col.getUpperBound(), col.getMinimum(), col.getMaximum()));
          indivPanel.add(Box.createRigidArea(new Dimension(10, 0)));
          // Adding 0.5 before the int cast rounds positive weights to the nearest whole number, so
          // 2.6 shows as 3 and 2.4 as 2.
          indivPanel.add(getPreferenceLabel((int) (col.getWeight() + .5)));
        } else if (col.getType() == Column.UNKNOWN) {
          // type 0 columns get no controls
        } else {
          indivPanel.add(listControls(col));
          indivPanel.add(Box.createRigidArea(new Dimension(10, 0)));
          indivPanel.add(getPreferenceLabel((int) (col.getWeight() + .5)));
        }
        panel.add(indivPanel);

      } catch (Exception e) {
        if (variables[i].equals("Preference Shading")) {
          panel.add(this.addPreferenceShading(desSpace));
        } else {
          System.out.println(e.getMessage());
        }
      }
    }

    return panel;
  }

  public static JPanel continuousControls(String variableName, float lowValue,
          float highValue, float minimum, float maximum) {

    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

    JLabel title = new JLabel(variableName + " "); //$NON-NLS-1$
    title.setFont(SMALLFONT);
    GUIControlSetSize.setSizeofComponent(title, new Dimension(75, 25));

    // The range takes a start and an extent, so bounds 2 to 7 give value 2 and extent 5 within
    // minimum to maximum.
    JRange range = new JRange(lowValue, highValue - lowValue, minimum, maximum);
    range.setRenderer(new CustomRangeRenderer(false));
    GUIControlSetSize.setSizeofComponent(range, new Dimension(100, 25));
    range.removeListenersJRange();

    // String concatenation prints the float in Java's default form, for example 2.0 rather than 2.
    JTextField minHelper = new JTextField("" + lowValue); //$NON-NLS-1$
    minHelper.setEditable(false);
    minHelper.setFont(SMALLFONT);
    minHelper.setBackground(Color.WHITE);
    GUIControlSetSize.setSizeofComponent(minHelper, new Dimension(60, 25));

    JTextField maxHelper = new JTextField("" + highValue); //$NON-NLS-1$ 
    maxHelper.setFont(SMALLFONT);
    maxHelper.setBackground(Color.WHITE);
    maxHelper.setEditable(false);
    GUIControlSetSize.setSizeofComponent(maxHelper, new Dimension(60, 25));

    panel.add(title);
    panel.add(minHelper);
    panel.add(range);
    panel.add(maxHelper);

    return panel;
  }

  public static JPanel listControls(final Column col) {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

    JLabel title = new JLabel(col.getTitle() + " "); //$NON-NLS-1$

    title.setFont(SMALLFONT);
    GUIControlSetSize.setSizeofComponent(title, new Dimension(75, 25));

    String[] values = col.getListValues();
    for (int i = 0; i < values.length; i++) {
      // Captured as final per box, so each listener restores that box's own starting state.
      final boolean value = col.isVisible(values[i]);

      final JCheckBox checkBox = new JCheckBox(values[i], value);
      checkBox.setFont(SMALLFONT);

      // keep the check box read-only by restoring its state on change
      checkBox.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          checkBox.setSelected(value);
        }
      });

      panel.add(checkBox);
    }

    JScrollPane scroll = new JScrollPane(panel);
    // A 9-pixel horizontal bar inside a fixed 320 by 35 viewport lets long value lists scroll
    // sideways without the row growing.
    scroll.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 9));

    scroll.setMinimumSize(new Dimension(320, 35));
    scroll.setPreferredSize(new Dimension(320, 35));
    scroll.setMaximumSize(new Dimension(320, 35));

    JPanel overallpanel = new JPanel();
    overallpanel.setLayout(new BoxLayout(overallpanel, BoxLayout.X_AXIS));
    overallpanel.add(title);
    overallpanel.add(scroll);

    return overallpanel;
  }

  public static JLabel getPreferenceLabel(int weighting) {
    JLabel preferenceLabel = new JLabel("Weighting = " + weighting); //$NON-NLS-1$
    preferenceLabel.setFont(SMALLFONT);
    GUIControlSetSize.setSizeofComponent(preferenceLabel, new Dimension(80, 25));

    return preferenceLabel;
  }

  public static JPanel addPreferenceShading(DesignSpace ds) {
    JPanel indivPanel = new JPanel();
    indivPanel.setLayout(new BoxLayout(indivPanel, BoxLayout.X_AXIS));

    indivPanel.add(getPreferenceShadingBrushDisplay(ds));
    indivPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    indivPanel.add(getPreferenceShadingPrefDisplay(ds));
    return indivPanel;
  }

  public static JPanel getPreferenceShadingBrushDisplay(DesignSpace ds) {
    // Bounds are fractions, scaled by 100 to match the 0 to 100 display range, so 0.2 and 0.75
    // show as 20.0 and 75.0.
    return continuousControls("Pref. Shading",
            ds.getBrushPreferenceBounds()[0] * 100f, ds
                    .getBrushPreferenceBounds()[1] * 100f, 0f, 100f);
  }

  public static JLabel getPreferenceShadingPrefDisplay(DesignSpace ds) {
    JLabel label = new JLabel();
    label.setFont(SMALLFONT);
    // Only analysis types 1 and 2 get text; any other value leaves the label empty.
    if (ds.getPreferenceAnalysis() == 1) {
      label.setText("Linear Brush");
    } else if (ds.getPreferenceAnalysis() == 2) {
      label.setText("2nd Order Brush");
    }
    GUIControlSetSize.setSizeofComponent(label, new Dimension(80, 25));

    return label;
  }

}
