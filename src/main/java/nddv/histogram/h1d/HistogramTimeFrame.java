/*
 * Shows a window where the user picks one date-time column of a design space and a bin count, and
 * sees a histogram of that column's included rows. Choosing a column or changing the spinner
 * stores the choice in title or bins and calls displayHistogram, which discards the old histogram
 * component and builds a new one with a fresh model. The frame registers itself as a design space
 * listener; most callbacks just repaint the current histogram, while closing the window or loading
 * a new file unregisters it and disposes the frame. The ds field must be set before
 * initializeFrame runs, since the combo box is filled from it.
 */
package nddv.histogram.h1d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.DateTimeVariable;
import nddv.data.listeners.Listener;
import nddv.data.session.SessionObjects;
import nddv.gui.GUIControlSetSize;

/**
 * Frame showing a histogram of a time variable
 */
public class HistogramTimeFrame extends JFrame implements Listener {


    /**
     * Design space whose columns are listed and whose listener list holds this frame;
     * setListenerToDefaultDS replaces it.
     */
    private DesignSpace ds = null;
    /**
     * Current histogram component, null until the first successful displayHistogram call; the
     * listener callbacks repaint it.
     */
    private HistogramTimeVariable histTimeVar = null;
    /**
     * Title of the column chosen in the combo box, read by displayHistogram.
     */
    private String title = null;
    /**
     * Bin count used for each new model; starts at 10 and the spinner keeps it within 5 to 100.
     */
    private int bins = 10;
    private JPanel panelDisplay;

    /**
     * Creates a new frame for the histogram
     * @param desSpace active design space
     */
    public HistogramTimeFrame(DesignSpace desSpace) {
        // Assigned before initializeFrame because that method reads the design space to fill the
        // combo box; setDesignSpace then registers the listener and sets the title.
        ds = desSpace;
        initializeFrame();
        setDesignSpace(desSpace);
        setMaximumSize(new Dimension(600,600));
        pack();
    }

    /**
     * Sets up the frame
     */
    public void initializeFrame() {

        //start figuring out a size that works
        setSize(600, 600);
        panelDisplay = new JPanel();
        panelDisplay.setLayout(new BorderLayout());



        //Combo Box Setup
        final JComboBox combo = new JComboBox();
        // Only columns that cast to DateTimeVariable are offered; for any other column the cast
        // throws and the empty catch skips that title.
        for (String title : ds.getTitles()) {
            try{
                Column col = (DateTimeVariable) ds.getColumn(title);
                combo.addItem(title);
            }
            catch (Exception e){

            }
        }
        combo.setPreferredSize(new Dimension(100,25));
        combo.setMaximumSize(new Dimension(200,25));
        combo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                title = (String) combo.getSelectedItem();
                displayHistogram();
            }
        });
        // The listener is attached before this first selection, so selecting index 0 fires it,
        // which sets title and builds the first histogram before the panel is laid out.
        combo.setSelectedIndex(0);
        JPanel comboDisplay = new JPanel();
        comboDisplay.add(combo);

        //Spinner Setup
        comboDisplay.add(Box.createHorizontalStrut(10));
        comboDisplay.add(addBinCountSpinner());

        //Link button setup
        panelDisplay.add(comboDisplay, BorderLayout.NORTH);
        // displayHistogram has already put histTimeVar in the center slot; adding it again leaves
        // it as the center component.
        panelDisplay.add(histTimeVar, BorderLayout.CENTER);
        // The link button appears only when the design space has a custom icon.
        if (ds.getCustomLinkedIcon() != null) {
            JButton button = new JButton(ds.getCustomLinkedIcon());
            button.setPreferredSize(new Dimension(40,40));
            button.setMaximumSize(new Dimension(40,40));
            comboDisplay.add(Box.createHorizontalGlue());
            button.setAlignmentX(Component.CENTER_ALIGNMENT);
            comboDisplay.add(button);
        }

        panelDisplay.setPreferredSize(new Dimension(400,400));
        setLocation(0,100);
        getContentPane().add(panelDisplay);
        pack();
        // The frame stays hidden after construction; the caller decides when to show it.
        setVisible(false);
    }

    public void setDesignSpace(final DesignSpace ds) {
        this.ds = ds;
        ds.registerListener(this);
        setTitle("Time Line Histogram Plots : " + ds.getPointerToData());
        // Closing the window runs deletePlot, which unregisters this frame before disposing it.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                deletePlot();
            }
        });
    }


    public void switchToDesignSpace(DesignSpace ds) {

    }

    @Override
    public void columnModelIsModified(DesignSpace desSpace, String visualPropertyName) {
        histTimeVar.repaint();
    }

    @Override
    public void actionBrushorPreferenceChange() {
        histTimeVar.repaint();
    }



    @Override
    public void updateBrushPreferenceControls() {


    }

    @Override
    public void runtimeExceptionOccurred() {

    }

    public void deletePlot() {
        // Unregistering first means the design space no longer calls back into a disposed frame;
        // this runs on window close and when a new file is loaded.
        ds.removeListener(this);
        dispose();
    }

    /**
     * Adds a spinner to control the number of bins in our histogram
     * @return panel
     */
    public JPanel addBinCountSpinner() {
        JPanel binPanel = new JPanel();
        binPanel.setBorder(BorderFactory.createTitledBorder("Bin Count"));

        // Starts at the current bins value and allows 5 to 100 in steps of 1.
        SpinnerModel binModel = new SpinnerNumberModel(bins, 5, 100, 1);
        final JSpinner binCount = new JSpinner(binModel);

        GUIControlSetSize.setSizeofComponent(binCount, new Dimension(60,25));
        binCount.setAlignmentX(Component.LEFT_ALIGNMENT);
        binPanel.add(binCount);

        binCount.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Every change rebuilds the histogram, so going from 10 to 11 creates a new model
                // with 11 bins.
                String binValue = binCount.getValue().toString();
                bins = Integer.valueOf(binValue);
                displayHistogram();
            }
        });

        // The focus check only warns: typing 150 or letters shows the dialog but leaves bins
        // unchanged, since bins is set only from stateChanged.
        final JFormattedTextField editor = ((JSpinner.DefaultEditor) binCount.getEditor()).getTextField();
        editor.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
            }

            @Override
            public void focusLost(FocusEvent e) {
                try{
                    int value = Integer.parseInt(editor.getText());
                    if ((value < 5) || (value > 100)) {
                        JOptionPane.showMessageDialog(panelDisplay,
                                "Bin count must be between 5 and 100");
                    }
                }
                catch (Exception f) {
                    JOptionPane.showMessageDialog(panelDisplay,
                            "Bin count must be between 5 and 100");
                }
            }
        });

        return binPanel;
    }

    /**
     * draws the chosen histogram and adds it to our frame
     */
    private void displayHistogram() {
        try{
            DateTimeVariable selectedCol = (DateTimeVariable) ds.getColumn(title);
            // A new model is made on every call, so included rows, background and bin count are
            // taken as they stand at this call.
            HistogramModel model = new HistogramModel();
            model.setOverallIndices(ds.getIncludedRows());
            model.setBackGroundColor(Color.WHITE);
            model.setBinCount(bins);
            // The old component is removed before the new one is added so the center slot holds
            // only the current histogram.
            if (histTimeVar != null) {
                panelDisplay.remove(histTimeVar);
            }
            histTimeVar = new HistogramTimeVariable(selectedCol, ds, model);
            panelDisplay.add(histTimeVar, BorderLayout.CENTER);
            // revalidate makes the layout pick up the replaced component.
            panelDisplay.revalidate();
        }catch (Exception f) {
            // Any failure, such as a column that is not a DateTimeVariable, is printed and
            // histTimeVar keeps its earlier value.
            f.printStackTrace();
        }
    }


    @Override
    public void paintPlot() {

    }

    @Override
    public void frontendHasBeenIconified(boolean minimized) {

    }

    @Override
    public void newFileHasBeenLoaded() {
        deletePlot();
    }

    @Override
    public void pickOperation(String objectID) {
        histTimeVar.repaint();
    }

    @Override
    public void setListenerToDefaultDS() {
        // Moves the registration to the session's default design space, then repaints through
        // columnModelIsModified; the histogram component itself is not rebuilt here.
        ds.removeListener(this);
        ds = SessionObjects.getDefaultDS();
        ds.registerListener(this);
        columnModelIsModified(ds, null);
    }

    @Override
    public void savePlotToFile(File file) {

    }


    @Override
    public void linkPlotChange() {

    }

    @Override
    public void attractorUpdate() {

    }

    @Override
    public void annotationChange() {

    }

    @Override
    public void savePlotTamplatesToFile(File file) {

    }
}
