/*
 * Modal dialog that lets the user pick columns and a cluster count, runs k-means on them and
 * writes each row's cluster number into the design space as a float column. The constructor builds
 * the form and shows it, blocking until OK or Cancel disposes the dialog. On OK the labels are
 * appended as a new column, or overwrite an existing column with the same title. Design-space
 * listeners are then told which of the two happened.
 */
package nddv.cluster;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.DesignSpace;
import nddv.data.columnData.FloatColumn;
import nddv.gui.GUIHelpers;
import nddv.gui.OKCancelPanel;

public class KMeansClusterFrame extends JDialog {

  private DefaultListModel listModel = new DefaultListModel();

  private DesignSpace ds = null;

  private JPanel infoPanel = new JPanel();

  private JTextField title = null;

  /**
   * Must match the spinner's initial value of 5, since it is updated only when the spinner
   * changes.
   */
  private int noClusters = 5;

  public KMeansClusterFrame(DesignSpace desSpace) {
    super();
    setTitle("K-Means");
    this.ds = desSpace;
    this.setModal(true);
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

    panel.add(getPanel());
    panel.add(infoPanel);
    
    this.getContentPane().add(panel);
    this.pack();
    // Keeps the packed width but caps the height at 50 pixels below the screen height.
    this.setSize(new Dimension(this.getWidth(), Math.min(this.getHeight(), GUIHelpers.SCREENSIZE.height-50)));
    this.setVisible(true);
  }

  private JPanel getPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    JLabel labelTitle = new JLabel("Column Title");
    labelTitle.setAlignmentX(Component.CENTER_ALIGNMENT);
    panel.add(labelTitle);

    this.title = new JTextField("Clusters");
    title.setPreferredSize(new Dimension(100, 20));
    title.setMaximumSize(new Dimension(100, 20));
    title.setMinimumSize(new Dimension(100, 20));
    title.setAlignmentX(Component.CENTER_ALIGNMENT);
    panel.add(title);

    panel.add(Box.createVerticalStrut(10));

    JLabel label = new JLabel("Select Variables");
    label.setAlignmentX(Component.CENTER_ALIGNMENT);
    panel.add(label);

    final JList list = new JList();

    // Lists every column title in design-space order, so selected indices map straight back to
    // titles; the first title is preselected.
    for (int i = 0; i < ds.getDimension(); i++) {
      listModel.addElement(ds.getTitles()[i]);
    }

    list.setModel(listModel);
    list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    list.setSelectedIndex(0);
    list.setVisibleRowCount(ds.getDimension());
    list.setDragEnabled(true);
    JScrollPane listScrollPane = new JScrollPane(list);
    JPanel listPanel = new JPanel();
    listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.LINE_AXIS));
    listPanel.add(listScrollPane);

    panel.add(listPanel);
    panel.add(Box.createRigidArea(new Dimension(0, 10)));

    JLabel clusterNumber = new JLabel("Number of Clusters");
    clusterNumber.setAlignmentX(Component.CENTER_ALIGNMENT);
    panel.add(clusterNumber);

    // Allows 2 to 20 clusters in steps of 1, starting at 5.
    SpinnerModel clusterModel = new SpinnerNumberModel(5, 2, 20, 1);
    final JSpinner clusterCount = new JSpinner(clusterModel);
    clusterCount.setPreferredSize(new Dimension(50, 25));
    clusterCount.setMaximumSize(new Dimension(50, 25));
    clusterCount.setMinimumSize(new Dimension(50, 25));
    clusterCount.setAlignmentX(Component.CENTER_ALIGNMENT);
    panel.add(clusterCount);
    panel.add(Box.createRigidArea(new Dimension(0, 10)));
    clusterCount.addChangeListener(new ChangeListener() {

      public void stateChanged(ChangeEvent e) {
        // Reads the spinner's value through its text form and stores it for the OK handler.
        String textVal = clusterCount.getValue().toString();
        noClusters = Integer.valueOf(textVal).intValue();
      }

    });

    panel.add(Box.createRigidArea(new Dimension(0, 10)));
    // add the OK and cancel buttons
    OKCancelPanel optionsPanel = new OKCancelPanel();

    optionsPanel.getOkButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // determine the titles selected
        String[] values = new String[list.getSelectedIndices().length];
        for (int i = 0; i < values.length; i++) {
          values[i] = (String) list.getModel().getElementAt(
              list.getSelectedIndices()[i]);
        }
        KMeansClusterAlgorithm ca = new KMeansClusterAlgorithm(ds, values,
            noClusters);
        int[] data = ca.getClusters();

        // Cluster labels are ints from 0 to k-1; they are widened to floats because the new column
        // is a FloatColumn.
        float[] dataFloat = new float[data.length];
        for (int i = 0; i < dataFloat.length; i++) {
          dataFloat[i] = data[i];
        }

        FloatColumn column = new FloatColumn(dataFloat, title.getText());
        updateDS(column);
        // Disposing ends the modal wait in the constructor.
        dispose();
      }
    });

    optionsPanel.getCancelButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });

    panel.add(optionsPanel);

    return panel;
  }

  private void updateDS(FloatColumn column) {
    try {
      // A lookup result of -1 means no column has this title, so the labels are appended;
      // otherwise the existing column is overwritten and its index is sent in the notification.
      int inDesSpace = ds.getColumnWithTitle(title.getText());

      if (inDesSpace == -1) {
        ds.appendColumn(column);
        ds.notifyListenersColumnModelChange("AddColumn");
      } else {
        ds.overWriteColumn(column);
        ds.notifyListenersColumnModelChange("ChangeColumn," + inDesSpace);
      }
    } catch (Exception f) {
      // Failures are only printed, and the dialog still closes.
      f.printStackTrace();
    }
  }

}
