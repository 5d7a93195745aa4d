/*
 * Dialog that lists the session's design spaces and offers operations that derive new ones. Each
 * design space gets a row with a radio button, which selects it as the session default and the
 * target of operations, plus View, Export and, for reduced data, Scroll buttons. The four
 * operation buttons each open a modal OperationsHelper, build a ColumnModel from the selected
 * design space through CreateColumnModel, wrap it in a new DesignSpace under the entered
 * identifier, register it with SessionObjects, and call updateATSV. designSpaceIdentifier is the
 * state shared between the radio buttons and the operations.
 */
package nddv.data.session;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import nddv.data.DataTable.TableDisplay;
import nddv.data.DesignSpace;
import nddv.data.columnData.ColumnModel;
import nddv.data.session.largedata.LargeDataWindow;
import nddv.gui.GUIControlSetSize;
import nddv.gui.VerticalCenterLayoutPanel;
import nddv.useroperations.SubsetExport;

/**
 * Dialog listing the data sets of the session and the operations on them.
 */
public class DataSetOperationsFrame extends JDialog {

    private JPanel designSpaceList = new JPanel();

    /**
     * Identifier of the design space the operations act on; it starts as "Default" and is
     * overwritten by the session default if there is one.
     */
    private String designSpaceIdentifier = "Default"; // keeps track of which model to be displayed in plots.

    private JLabel dsLoadObject = new JLabel();

    /**
     * Icons are loaded from classpath resources when the class is initialised.
     */
    public static final ImageIcon rescaleImage = new ImageIcon(DataSetOperationsFrame.class.getResource("/images/rescaleTable.jpg"));
    public static final ImageIcon randomImage = new ImageIcon(DataSetOperationsFrame.class.getResource("/images/randomTable.jpg"));
    public static final ImageIcon firstImage = new ImageIcon(DataSetOperationsFrame.class.getResource("/images/firstTable.jpg"));
    public static final ImageIcon latticeImage = new ImageIcon(DataSetOperationsFrame.class.getResource("/images/latticeData.jpg"));
    private JButton rescaleToBrush = new JButton(rescaleImage);
    private JButton randomlySample = new JButton(randomImage);
    private JButton firstSample = new JButton(firstImage);
    private JButton latticeConvert = new JButton(latticeImage);

    private JPanel panelDisplay = new JPanel();

    /**
     * Constructor
     */
    public DataSetOperationsFrame() {
        setTitle("Data Tables and Operations");

        // Preselects the radio button of the current session default.
        if (SessionObjects.getDefaultDS() != null) {
            this.designSpaceIdentifier = SessionObjects.getDefaultDS().getIdentifier();
        }

        designSpaceList.setLayout(new BoxLayout(designSpaceList, BoxLayout.Y_AXIS));

        // Needs the BoxLayout set just above, because it fills designSpaceList.
        refreshDesignSpaceControls();

        JScrollPane designSpacePane = new JScrollPane(designSpaceList);
        GUIControlSetSize.setSizeofComponent(designSpacePane, new Dimension(300, 300)); // fixed size of the data set list


        designSpacePane.setBorder(BorderFactory.createTitledBorder("Data sets - Selected displayed in new plots"));

        JButton closeButton = new JButton("Close");
        closeButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        // Dataset list, a 20-pixel gap, and the operations panel, stacked and centred.
        JComponent[] components = {designSpacePane, (JComponent) Box.createRigidArea(new Dimension(0, 20)), datasetOperations()};

        panelDisplay = new VerticalCenterLayoutPanel(components);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        panel.add(panelDisplay);
        panel.add(closeButton);

        getContentPane().add(panel);

        pack();
    }


    /**
     * This method enables the appropriate radio buttons in the design Space Frame panel
     * based on the design space model objects in the session.
     */
    public void refreshDesignSpaceControls() {
        // Clears the old rows first, so repeated calls rebuild the list instead of appending to
        // it.
        designSpaceList.removeAll();

        final ButtonGroup dsgroup = new ButtonGroup();

        Vector desSpaces = SessionObjects.getDesignSpaces();

        for (int i = 0; i < desSpaces.size(); i++) {
            final DesignSpace dsSpace = (DesignSpace) desSpaces.get(i);
            final String id = dsSpace.getIdentifier();
            // Only the row whose identifier matches designSpaceIdentifier starts selected; the
            // ButtonGroup keeps at most one selected.
            final JRadioButton button = new JRadioButton(id, id.equals(this.designSpaceIdentifier));
            dsgroup.add(button);

            final JButton viewButton = new JButton("View");
            final JButton exportButton = new JButton("Export");
            final JButton scrollButton = new JButton("Scroll");
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
            panel.add(button);
            panel.add(Box.createHorizontalGlue());
            panel.add(viewButton);
            panel.add(Box.createRigidArea(new Dimension(5, 0)));
            panel.add(exportButton);
            // The Scroll button is shown only for reduced design spaces.
            if (dsSpace.isReduced()) {
                panel.add(Box.createRigidArea(new Dimension(5, 0)));
                panel.add(scrollButton);
            }
            designSpaceList.add(panel);

            // One listener per row, which tells the buttons apart by event source; the captured
            // final id ties each row to its own design space.
            ActionListener list = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (e.getSource() == button) {
                        designSpaceIdentifier = id;
                        // Selecting a radio button changes both this dialog's target and the
                        // session default.
                        SessionObjects.setDefaultDS(designSpaceIdentifier);
                    } else if (e.getSource() == viewButton) {
                        viewButtonAction(id, viewButton);
                    } else if (e.getSource() == exportButton) {
                        DesignSpace ds = SessionObjects.getDesignSpace(id);
                        // Exports only the rows the design space currently includes.
                        SubsetExport.exportData(ds, ds.getIncludedRows(), null);
                    } else if (e.getSource() == scrollButton) {
                        final DesignSpace ds = SessionObjects.getDesignSpace(id);
                        LargeDataWindow ldWindow = new LargeDataWindow();
                        // Opens a scrolling window on the file named by the model's data id.
                        ldWindow.setFile(new File(ds.getModel().getDataId()));
                        ldWindow.setLocationRelativeTo(scrollButton);
                        ldWindow.setVisible(true);
                    }
                }
            };

            button.addActionListener(list);
            viewButton.addActionListener(list);
            exportButton.addActionListener(list);
            scrollButton.addActionListener(list);
        }
        // Revalidate so the rebuilt rows are laid out and shown.
        designSpaceList.revalidate();
    }

    /**
     * Panel that provides methods of performing data set operations
     *
     * @return <code>JPanel</code> object.
     */
    private JPanel datasetOperations() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Operations on the selected data"));
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        panel.add(rescaleToBrush);
        panel.add(randomlySample);
        panel.add(firstSample);
        panel.add(latticeConvert);

        rescaleToBrush.setToolTipText("Rescale Data to Visible Designs");
        randomlySample.setToolTipText("Select Random Designs");
        firstSample.setToolTipText("Select First Designs");
        latticeConvert.setToolTipText("Convert Data to a Lattice");

        // Every branch follows the same order: ask for input, stop if it was not confirmed, build
        // the model, create the DesignSpace, register it with the session, then update it.
        ActionListener list = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == rescaleToBrush) {
                    OperationsHelper helper = new OperationsHelper(rescaleToBrush, false);
                    // The helper is modal, so its constructor returns only after the dialog
                    // closes; closing it without OK leaves isOkSelected false.
                    if (!helper.isOkSelected()) return;

                    DesignSpace ds = SessionObjects.getDesignSpace(designSpaceIdentifier);

                    ColumnModel model = CreateColumnModel.includeVisiblePoints(ds);
                    DesignSpace desSpace = new DesignSpace(model, helper.getIdentifier());
                    SessionObjects.addDesignSpace(desSpace);
                    desSpace.updateATSV();
                } else if (e.getSource() == randomlySample) {
                    OperationsHelper helper = new OperationsHelper(randomlySample, true);
                    if (!helper.isOkSelected()) return;

                    DesignSpace ds = SessionObjects.getDesignSpace(designSpaceIdentifier);

                    // The helper has already checked that the number lies between 1 and the
                    // default design space's count.
                    int numofDesign = helper.getNumberEntered();

                    ColumnModel model = CreateColumnModel.randomSubset(ds.getModel(), numofDesign);
                    DesignSpace desSpace = new DesignSpace(model, helper.getIdentifier());
                    SessionObjects.addDesignSpace(desSpace);
                    desSpace.updateATSV();
                } else if (e.getSource() == firstSample) {
                    OperationsHelper helper = new OperationsHelper(firstSample, true);
                    if (!helper.isOkSelected()) return;

                    DesignSpace ds = SessionObjects.getDesignSpace(designSpaceIdentifier);

                    int numofDesign = helper.getNumberEntered();
                    // Takes rows 0..numofDesign-1, e.g. 3 gives rows [0,1,2].
                    int[] designs = new int[numofDesign];
                    for (int i = 0; i < numofDesign; i++) designs[i] = i;
                    ColumnModel model = CreateColumnModel.generateColumnModel(ds.getModel(), designs);
                    DesignSpace desSpace = new DesignSpace(model, helper.getIdentifier());
                    SessionObjects.addDesignSpace(desSpace);
                    desSpace.updateATSV();
                } else if (e.getSource() == latticeConvert) {
                    OperationsHelper helper = new OperationsHelper(latticeConvert, false);
                    if (!helper.isOkSelected()) return;

                    DesignSpace ds = SessionObjects.getDesignSpace(designSpaceIdentifier);

                    ColumnModel model = CreateColumnModel.createLatticeModel(ds.getModel());

                    DesignSpace desSpace = new DesignSpace(model, helper.getIdentifier());
                    SessionObjects.addDesignSpace(desSpace);
                    desSpace.updateATSV();
                }
            }
        };
        rescaleToBrush.addActionListener(list);
        randomlySample.addActionListener(list);
        firstSample.addActionListener(list);
        latticeConvert.addActionListener(list);
        return panel;
    }


    /**
     * Resets the target identifier to "Default" and shows it in the label.
     */
    public void resetLabelClearArray() {
        this.designSpaceIdentifier = "Default";
        dsLoadObject.setText(this.designSpaceIdentifier);
        dsLoadObject.revalidate();
    }

    public JPanel getStaticPanelDisplay() {
        return panelDisplay;
    }

    /**
     * Opens a table view of the named design space, positioned near the given component.
     */
    public void viewButtonAction(String id, JComponent component) {
        TableDisplay display = new TableDisplay(SessionObjects.getDesignSpace(id));
        display.getFrame().setLocationRelativeTo(component);
        display.getFrame().setVisible(true);
    }

}
