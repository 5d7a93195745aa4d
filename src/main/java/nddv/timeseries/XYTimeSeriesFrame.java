/*
 * Hosts an XYTimeSeries chart in a window with two combo boxes, one for the date/time column and
 * one for the value column, and keeps the chart in step with the design space it listens to.
 * Column picks, pick operations, column model changes and brush or preference changes all lead to
 * refresh. refresh pushes the selected titles into the XYTimeSeries, rebuilds its chart and swaps
 * the new panel into timePanel. The frame registers itself as a listener on its design space and
 * deregisters through deletePlot when the window is closed or a new file is loaded.
 */
package nddv.timeseries;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.DateTimeVariable;
import nddv.data.listeners.Listener;
import nddv.data.session.SessionObjects;

/**
 * ****************************************************
 * Class XYTimeSeriesFrame is frame for time series plots
 *
 * @see XYTimeSeries
 * ****************************************************
 */
public class XYTimeSeriesFrame extends JFrame implements Listener {

    /**
     * Chart builder shared with refresh, which calls its setters before every rebuild.
     */
    private XYTimeSeries timeSeriesPanel;

    protected final JComboBox timeAxisCombo = new JComboBox();
    protected final JComboBox verticalAxisCombo = new JComboBox();

    /**
     * Design space whose columns fill the combos and whose events this frame receives. It is
     * replaced by setDesignSpace and setListenerToDefaultDS.
     */
    private DesignSpace ds = null;

    /**
     * Container whose only child is the latest chart panel; refresh empties and refills it.
     */
    private JPanel timePanel;

    public XYTimeSeriesFrame(DesignSpace desSpace) {
        // ds is assigned before initializeFrame because that method reads it to build the chart
        // builder and fill the combos. setDesignSpace then registers this frame as a listener on
        // it.
        ds = desSpace;
        initializeFrame();
        setDesignSpace(desSpace);
        setMaximumSize(new Dimension(600, 600));
        pack();
    }

    public void initializeFrame() {
        setSize(600, 600);

        // Built with only the design space; the variable and column arrive from the combos in
        // refresh.
        timeSeriesPanel = new XYTimeSeries(ds);

        JPanel panelDisplay = new JPanel();
        panelDisplay.setLayout(new BorderLayout());

        // date/time columns go to the time axis, all others to the vertical axis
        for (String title : ds.getTitles()) {
            try {
                // The cast throws ClassCastException for any column that is not a
                // DateTimeVariable, and the catch then sends that title to the vertical combo
                // instead.
                Column col = (DateTimeVariable) ds.getColumn(title);
                timeAxisCombo.addItem(title);
            } catch (Exception e) {
                try {
                    verticalAxisCombo.addItem(ds.getColumn(title).getTitle());
                } catch (Exception f) {
                    f.printStackTrace();
                }
            }
        }
        timeAxisCombo.setPreferredSize(new Dimension(100, 25));
        timeAxisCombo.setMaximumSize(new Dimension(200, 25));
        verticalAxisCombo.setPreferredSize(new Dimension(100, 25));
        verticalAxisCombo.setMaximumSize(new Dimension(200, 25));

        // Throws if either combo is empty, so the design space needs at least one date/time column
        // and at least one other column.
        timeAxisCombo.setSelectedIndex(0);
        verticalAxisCombo.setSelectedIndex(0);

        timePanel = new JPanel();
        timePanel.setLayout(new BoxLayout(timePanel, BoxLayout.Y_AXIS));

        JPanel comboDisplay = new JPanel();
        comboDisplay.setLayout(new BoxLayout(comboDisplay, BoxLayout.Y_AXIS));

        JLabel timeLabel = new JLabel("Time Axis");
        JLabel yLabel = new JLabel("Y Axis");

        timeLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        yLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        timeAxisCombo.setAlignmentX(Component.CENTER_ALIGNMENT);
        verticalAxisCombo.setAlignmentX(Component.CENTER_ALIGNMENT);

        comboDisplay.add(timeLabel);
        comboDisplay.add(timeAxisCombo);
        comboDisplay.add(Box.createVerticalStrut(10));
        comboDisplay.add(yLabel);
        comboDisplay.add(verticalAxisCombo);

        // The linked icon button appears only when the design space supplies an icon. Vertical
        // glue pushes the button to the bottom of the control column.
        if (ds.getCustomLinkedIcon() != null) {
            JButton button = new JButton(ds.getCustomLinkedIcon());
            button.setPreferredSize(new Dimension(40, 40));
            button.setMaximumSize(new Dimension(40, 40));
            comboDisplay.add(Box.createVerticalGlue());
            button.setAlignmentX(Component.CENTER_ALIGNMENT);
            comboDisplay.add(button);
        }

        panelDisplay.add(comboDisplay, BorderLayout.WEST);
        panelDisplay.add(timePanel, BorderLayout.CENTER);

        // One listener serves both combos, so changing either axis rebuilds the whole chart.
        ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        };
        timeAxisCombo.addActionListener(listener);
        verticalAxisCombo.addActionListener(listener);

        // Selecting index 0 again after the listeners are attached fires each combo's action event
        // even though the index does not change. That runs refresh and puts the first chart into
        // timePanel.
        timeAxisCombo.setSelectedIndex(0);
        verticalAxisCombo.setSelectedIndex(0);
        setLocation(0, 100);
        getContentPane().add(panelDisplay);
        pack();
        // The frame is built hidden; the caller decides when to show it.
        setVisible(false);

        addWindowListener(new WindowListener() {
            @Override
            public void windowActivated(WindowEvent e) {
            }

            @Override
            public void windowClosed(WindowEvent e) {
                // Deregisters from the design space once the window has closed, whatever closed
                // it.
                deletePlot();
            }

            @Override
            public void windowClosing(WindowEvent e) {
            }

            @Override
            public void windowDeactivated(WindowEvent e) {
            }

            @Override
            public void windowDeiconified(WindowEvent e) {
            }

            @Override
            public void windowIconified(WindowEvent e) {
            }

            @Override
            public void windowOpened(WindowEvent e) {
            }

        });
    }

    /**
     * Reads both combo titles, passes the matching columns to the chart builder and rebuilds the
     * chart. The cast of the time title holds because only DateTimeVariable titles were put into
     * timeAxisCombo. Any failure is printed, and a failure before removeAll leaves the previous
     * chart on screen.
     */
    private void refresh() {
        try {
            String titleSelected = (String) timeAxisCombo.getSelectedItem();
            timeSeriesPanel.setVariable((DateTimeVariable) ds.getColumn(titleSelected));
            titleSelected = (String) verticalAxisCombo.getSelectedItem();
            timeSeriesPanel.setVerticalColumn(ds.getColumn(titleSelected));
            timeSeriesPanel.refresh();
            // Emptying the panel first keeps a single chart in it, and revalidate then lays out
            // the new child.
            timePanel.removeAll();
            timePanel.add(timeSeriesPanel.getChartPanel());
            timePanel.revalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * **************************************************
     * Respond to clearing of data
     * ***************************************************
     */
    @Override
    public void newFileHasBeenLoaded() {
        // A new file replaces the columns behind both combos, so the frame closes instead of
        // refreshing.
        deletePlot();
    }

    /**
     * ***************************************************************
     * Refresh the plot after a pick operation
     *
     * @param typeOfOperation The operation that has been performed
     * *****************************************************************
     */
    @Override
    public void pickOperation(String typeOfOperation) {
        refresh();
    }

    /**
     * *************************************************************
     * Refresh the plot when the column model changes
     *
     * @param desSpace Design Space
     * @param columnTitle Column title
     * *************************************************************
     */
    @Override
    public void columnModelIsModified(DesignSpace desSpace, String columnTitle) {
        refresh();
    }

    /**
     * *******************************************************************
     * Called in response to new selections in the Brush/Preference Panel.
     * Causes an update/refresh of the display
     * *******************************************************************
     */
    @Override
    public void actionBrushorPreferenceChange() {
        // Brushing can change which designs are visible, which moves points between the red and
        // the gray series.
        refresh();
    }

    /**
     * ********************************************************************
     * Change the DesignSpace being represented in the plot
     *
     * @param desSpace New design space
     * ******************************************************************
     */
    public void setDesignSpace(DesignSpace desSpace) {
        // Remove old listener if not null
        if (ds != null) {
            // Inside the constructor, ds already equals desSpace, so the old and new design spaces
            // are the same object here.
            ds.removeListener(this);
        }
        ds = desSpace;
        ds.registerListener(this);
        setTitle("Time Line Histogram Plots : " + ds.getPointerToData());
        // When the user closes the window, this handler calls deletePlot, which deregisters the
        // frame before disposing it.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent we) {
                deletePlot();
            }
        });
    }

    public void deletePlot() {
        // Deregistration comes first, so no further listener callback reaches a disposed frame.
        ds.removeListener(this);
        dispose();
    }

    @Override
    public void setListenerToDefaultDS() {
        ds.removeListener(this);
        // Switches to the session's default design space and rebuilds through
        // columnModelIsModified. The combos keep the titles they were filled with, so refresh
        // looks up those titles in the new space.
        ds = SessionObjects.getDefaultDS();
        timeSeriesPanel = new XYTimeSeries(ds);
        ds.registerListener(this);
        columnModelIsModified(ds, null);
    }

    public void switchToDesignSpace(DesignSpace ds) {
    }

    /**
     * Listener events that do not affect this chart are ignored.
     */
    @Override
    public void annotationChange() {
    }

    @Override
    public void paintPlot() {
    }

    @Override
    public void frontendHasBeenIconified(boolean b) {
    }

    @Override
    public void linkPlotChange() {

    }

    @Override
    public void attractorUpdate() {
    }

    @Override
    public void runtimeExceptionOccurred() {
    }

    @Override
    public void updateBrushPreferenceControls() {
    }

    @Override
    public void savePlotToFile(File f) {
    }

    @Override
    public void savePlotTamplatesToFile(File f) {
    }
}
