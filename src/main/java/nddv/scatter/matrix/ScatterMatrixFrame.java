/*
 * Window around a ScatterMatrixScrollablePanel that listens to a DesignSpace and keeps the matrix,
 * its toolbar and an optional strip of brush controls in step with it. The no-argument constructor
 * builds and lays out the panel through the overridable initializeScatterMatrixPanel. The
 * DesignSpace constructor then attaches data, registers the listener, drops toolbar buttons for
 * absent features and sets the link icon. The brush button either opens a dialog to relink to
 * another design space or toggles the brush strip. Switching design spaces always removes the
 * listener from the old one before registering on the new one.
 */
package nddv.scatter.matrix;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

import nddv.brushpreference.guicontrols.BrushPreferenceFrame;
import nddv.brushpreference.guicontrols.BrushPreferenceSelectionFrame;
import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.listeners.Listener;
import nddv.data.session.SessionObjects;
import nddv.useroperations.ExportStringtoFile;

/**
 * This is the frame for a scatter plot matrix
 * 
 */
public class ScatterMatrixFrame extends JFrame implements Listener {

    /**
     * Protected so a subclass can supply a different panel by overriding
     * initializeScatterMatrixPanel.
     */
    protected ScatterMatrixScrollablePanel panel;

    protected JButton brushSelection = new JButton(new ImageIcon(getClass().getResource(
    		"/images/linked.jpg")));
    private JPanel brushesPanel = new JPanel();
    private JPanel panelDisplay = new JPanel();

    public ScatterMatrixFrame() {
        super();

        // Must come first, because every following line dereferences panel.
        initializeScatterMatrixPanel();

        panel.setParentFrame(this);

    
        brushSelection.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                // In Swing isMetaDown reports the right mouse button. A plain click opens the
                // brush/preference selection, and a right click toggles the brush strip.
                if (!e.isMetaDown()) {
                    displayBrushPrefSelection();
                } else {
                    panel.setDisplayBrushes(!panel.isDisplayBrushes());
                    refreshImageOfBrushControls();
                }
            }
        });

        
        panel.getToolBar().add(Box.createHorizontalStrut(10));
        panel.getToolBar().add(brushSelection);
        panelDisplay.setLayout(new BorderLayout());

        panelDisplay.add(panel, BorderLayout.CENTER);
        panelDisplay.add(panel.getToolBar(), BorderLayout.NORTH);
        panelDisplay.add(brushesPanel, BorderLayout.SOUTH);

        getContentPane().add(panelDisplay);

        pack();

        // The frame stays hidden; callers decide when to show it.
        setVisible(false);

    }

    public ScatterMatrixFrame(DesignSpace ds) {
        this();

        // The panel needs its design space before the listener can be registered through
        // getDesignSpace.
        panel.setDesignSpace(ds);
        panel.getDesignSpace().registerListener(this);
        setTitle("Scatter Matrix : " + ds.getPointerToData());
        setSize(800, 600);
        setLocation(0, 100);      
        
        // Buttons are removed only here, so a design space linked later does not bring them back.
        if (!ds.containsFeasibility())
            panel.getToolBar().removeFeasibilityButton();
        
        if (!ds.hasUncertaintyRanges())
            panel.getToolBar().removeUncertaintyRanges();

        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                deletePlot();
            }
        });
        
        setLinkedIcon();
    }

    public JPanel getPanelDisplay() {
        return panelDisplay;
    }

    public ScatterMatrixScrollablePanel getScatterMatrixPanel() {
        return panel;
    }

    public void deletePlot() {

        // The listener is removed first so the design space stops notifying a frame that is about
        // to be disposed.
        panel.getDesignSpace().removeListener(this);

        panel.deletePlot();

        dispose();
    }

    public static void main(String[] args) throws IOException {
        File file = new File(
                "D:/eclipse/eclipse/Projects/datavis/data/carDatabase/carData-updated.csv");
        DesignSpace designSpace = DatasetLoader.load(file, 10);

        BrushPreferenceFrame bpf = new BrushPreferenceFrame();
        bpf.setDesignSpace(designSpace);
        bpf.showFrame();

        ScatterMatrixFrame frame = new ScatterMatrixFrame(designSpace);

        frame.setDefaultCloseOperation(EXIT_ON_CLOSE);
        frame.setLocationRelativeTo(null);
        frame.setSize(500, 500);
        frame.setVisible(true);
    }

    public void actionBrushorPreferenceChange() {
        // When "Preference Shading" is a plotted variable, its range is reset to the current
        // lowest and highest preference so the axis follows new preference values. Otherwise a
        // general brush refresh is done.
        if (!Arrays.asList(panel.getVariables()).contains("Preference Shading")) {
            panel.refreshBrushPreferenceChange();
        } else {
            panel.getRanges().setMinimum("Preference Shading",
                    panel.getDesignSpace().getLowestPreference());
            panel.getRanges().setMaximum("Preference Shading",
                    panel.getDesignSpace().getHighestPreference());
            panel.refreshPanel();
        }

        if (panel.isDisplayBrushes()) {
            refreshImageOfBrushControls();
        }

    }

    public void frontendHasBeenIconified(boolean min) {
        if (min) {
            this.setState(Frame.ICONIFIED);
        } else {
            this.setState(Frame.NORMAL);
        }

    }

    public void newFileHasBeenLoaded() {
        // Loading a new file closes this matrix entirely instead of reloading it.
        deletePlot();
    }

    public void pickOperation(String name) {
        panel.refreshAppearanceChange();

    }

    public void linkPlotChange() {
        setLinkedIcon();
    }

    public void columnModelIsModified(DesignSpace desSpace, String options) {

        panel.notifyPlotofDataChange(desSpace);
        panel.refreshPanel();
    }

    public void setLinkedIcon() {
        // Linked means that a brush preference frame exists, holds a design space, and that design
        // space's identifier equals this panel's.
        boolean linked = true;

        /*
         * First verifies that the frame is added to the
         * SessionObjects.BrushPreferenceFrame
         */
        if (SessionObjects.getBrushPreferenceFrame() == null) {
            linked = false;
        } else if (SessionObjects.getBrushPreferenceFrame().getDesignSpace() == null) {
            linked = false;
        } else {
            /*
             * Second compare the ds.identifier
             */
            String linkedIdentifier = SessionObjects
                    .getBrushPreferenceFrame().getDesignSpace()
                    .getIdentifier();
            // Identifiers are compared by equals, not by object identity.
            linked = panel.getDesignSpace().getIdentifier().equals(linkedIdentifier);
        }

        // A custom icon overrides the linked and not-linked images and also blocks the selection
        // dialog below.
        ImageIcon icon = panel.getDesignSpace().getCustomLinkedIcon();

        /*
         * if a customerIcon is defined set it as icon for the button otherwise
         * check if frame is linked or not. Dynamically change images at runtime
         */
        if (icon != null) {
            brushSelection.setIcon(icon);
        } else {
            /*
             * default icons with linked and not linked
             */
            if (linked) {
                brushSelection.setIcon(new ImageIcon(getClass().getResource(
                		"/images/linked.jpg")));
            } else {
                brushSelection.setIcon(new ImageIcon(getClass().getResource(
                		"/images/notlinked.jpg")));
            }
        }

        brushSelection.revalidate();

    }

    public void updateBrushPreferenceControls() {

    }

    /**
     * displays possible Brush and Preference Frames to be selected from
     * 
     */
    private void displayBrushPrefSelection() {

        /*
         * If custom icon is defined the brush preferences cannot be changed
         */
        if (panel.getDesignSpace().getCustomLinkedIcon() != null)
            return;

        // The toolbar is the dialog's parent. Every checkbox click then reads the dialog's current
        // choice through brushChangeSelection.
        final BrushPreferenceSelectionFrame dialog = new BrushPreferenceSelectionFrame(panel.getToolBar(), false);

        if (!(dialog.getBoxes() == null)) {
            JCheckBox[] boxes = dialog.getBoxes();

            for (int i = 0; i < boxes.length; i++) {

                boxes[i].addMouseListener(new MouseAdapter() {

                    public void mouseClicked(MouseEvent e) {
                        brushChangeSelection(dialog);
                    }
                });
            }
        }

    }

    private void brushChangeSelection(BrushPreferenceSelectionFrame dialog) {

        DesignSpace newDs = dialog.getDesignSpace();

        // No choice in the dialog leaves the current design space and listener untouched.
        if (newDs == null)
            return;

        // The order matters: detach from the old space, set the new one, register on it, then push
        // the data to the plots.
        panel.getDesignSpace().removeListener(this);
        panel.setDesignSpace(newDs);

        panel.getDesignSpace().registerListener(this);

        // columnModelIsModified is reused to hand the new data to the plots and repaint.
        columnModelIsModified(panel.getDesignSpace(), null);

        setLinkedIcon();

        refreshImageOfBrushControls();
    }

    public void refreshImageOfBrushControls() {

        // The strip is rebuilt from scratch, and the controls image is added only while brushes
        // are displayed.
        brushesPanel.removeAll();

        if (panel.isDisplayBrushes()) {
            brushesPanel.add(panel.getDesignSpace().getImageofControls());
        }

        brushesPanel.revalidate();
    }

    /* updates an attractor if changes are applied */
    public void attractorUpdate() {
    }

    protected void initializeScatterMatrixPanel() {
        panel = new ScatterMatrixScrollablePanel();
    }

    public void runtimeExceptionOccurred() {

    }

    /**
     * saving data to a file
     */
    public void savePlotToFile(File file) {
        ExportStringtoFile.exportStringtoFile(panel.toStringWithData(), file, true);

    }

    public void savePlotTamplatesToFile(File file) {
        ExportStringtoFile.exportStringtoFile(panel.getScatterMatrixConfiguration().asXML(),
                file, true);
    }

    public void setListenerToDefaultDS() {

        DesignSpace ds = panel.getDesignSpace();

        ds.removeListener(this);

        // Only the listener moves to the default design space. The panel is not given it here; it
        // receives it only through notifyPlotofDataChange in columnModelIsModified.
        ds = SessionObjects.getDefaultDS();

        ds.registerListener(this);

        columnModelIsModified(ds, null);

        setLinkedIcon();

        refreshImageOfBrushControls();
    }

    public void annotationChange() {
        panel.refreshAppearanceChange();

    }

    public void paintPlot() {
        // paintImmediately draws synchronously, unlike a queued repaint.
        panel.paintImmediately(0, 0, panel.getWidth(), panel.getHeight());
    }

}
