/*
 * Shows, in its own window, a table of one column's bins with each bin's overall count, brushed
 * count and visible share, plus summary statistics for the column. The constructor registers the
 * object as a design-space listener and builds the frame. Every brush or preference change
 * rebuilds the whole content from getOverallPanel, and closing the window unregisters the object
 * and drops its references. A right click on the table offers "Set Brush", which turns the
 * selected rows back into a brush on the column and notifies the design space's listeners.
 */
package nddv.histogram.h1d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import nddv.data.DataTable.DatasetTable;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.EnumeratedColumn;
import nddv.data.columnData.Partition;
import nddv.data.listeners.Listener;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.data.stat.Operations;

/**
 *         Detail window opened by double clicking a histogram. It shows a
 *         table with the overall and visible counts of each partition and a
 *         Statistics Panel for the column.
 */
public class HistogramDetailPartition implements Listener
{
    // ===========================================================
    // Variables
    // ===========================================================
    private DesignSpace ds = null; // reference to data
    /**
     * Counts are recomputed from these bins against the current brush on every rebuild.
     */
    private Partition[] partitions = null; // partitions to space out
    private JFrame frame = null; // frame
    private String title = null; // title of the panel
    private JTable table = null; // table of partitions for the ds
    private Column column = null; // column that is represented
    static final Border border = BorderFactory.createEtchedBorder();
    /**
     * Formats with at least one integer digit and two decimals, e.g. 0.5 prints as 0.50.
     */
    static final NumberFormat normalformat = new DecimalFormat( "##0.00" );

    public HistogramDetailPartition(
            String titleIn, Partition[] partitionsIn, DesignSpace desSpace, Column column
    )
    {

        // copy details
        title = titleIn;
        ds = desSpace;
        this.column = column;
        partitions = partitionsIn;
        // This registration is undone only by the windowClosed handler below.
        ds.registerListener( this );
        frame = new JFrame( "Histogram Details : " + title );
        frame.getContentPane().add( getOverallPanel() );
        frame.pack();

        // unregister from the data set when the window is closed
        final HistogramDetailPartition me = this;
        // After unregistering, ds and partitions are cleared, so this object stops receiving the
        // brush callbacks that would rebuild from them.
        frame.addWindowListener( new WindowAdapter() {
            @Override
            public void windowClosed(
                    WindowEvent event
            )
            {
                ds.removeListener( me );
                ds = null;
                partitions = null;
                frame.dispose();
            }
        } );
    }

    /** Returns the detail frame */
    public JFrame getFrame()
    {
        return frame;
    }

    /** Get the visible count of a particular set item */
    public int getCurrentHistogram(
            int i, Set visibleSet, Partition partition
    )
    {
        // Works on a copy of the bin's elements, so retainAll leaves the partition's own set
        // unchanged; the result is the number of brushed elements in the bin.
        Set currentBin = new HashSet( partition.getElements() );
        // compute current models in that bin as intesection
        currentBin.retainAll( visibleSet );
        return currentBin.size();
    }

    /** Builds the underlying Panel for viewing the information */
    public JPanel getOverallPanel()
    {
        // Stacks the table panel above the statistics panel, both centred.
        JPanel panel = new JPanel();
        panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );

        // first print the TablePanel
        JPanel tablePanel = getTablePanel();
        tablePanel.setAlignmentX( JPanel.CENTER_ALIGNMENT );
        panel.add( tablePanel );

        // then pritn the stat panel
        JPanel statPanel = getStatPanel();
        statPanel.setAlignmentX( JPanel.CENTER_ALIGNMENT );
        panel.add( statPanel );
        panel.add( statPanel );
        return panel;
    }

    /** Builds the table panel */
    private JPanel getTablePanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );

        // number of partitions
        JPanel panelBoxLayout = new JPanel();
        panelBoxLayout.setLayout( new BoxLayout( panelBoxLayout, BoxLayout.X_AXIS ) );
        JLabel label = new JLabel( "Number of Partitions = " + partitions.length );
        label.setAlignmentX( JLabel.CENTER_ALIGNMENT );
        panelBoxLayout.add( label );
        panel.add( panelBoxLayout );
        panel.add( Box.createRigidArea( new Dimension( 0, 10 ) ) );

        // create a map of all the points that are visible
        int[] visiblePoints = ds.getBrush();
        Set visiblePointSet = new HashSet();
        for( int i = 0; i < visiblePoints.length; ++i )
            visiblePointSet.add( new Integer( visiblePoints[i] ) );

        // set up columns and data for table
        String[] titles = new String[4];
        titles[0] = "Bin";
        titles[1] = "Overall Count";
        titles[2] = "Visibile Count";
        titles[3] = "% Visible";
        Object[][] data = new Object[partitions.length][4];

        // set up data entry for number of partitions
        int overalltotal = 0;
        int visibletotal = 0;
        // For each bin, computes the overall count, the brushed count and their ratio, and sums
        // the first two into the totals. For example, 40 elements with 10 brushed gives 0.25. The
        // ratio is a float division, so an empty bin gives NaN rather than an exception.
        for( int i = 0; i < partitions.length; ++i )
        {
            // read temporary variables for overall and visible
            int total = partitions[i].getElements().size();
            overalltotal += total;
            int visible = this.getCurrentHistogram( i, visiblePointSet, partitions[i] );
            visibletotal += visible;
            float percVisible = 1.0f * visible / total;

            // partition name
            StringTokenizer st = new StringTokenizer( partitions[i].getName(), ":" );
            String lasttoken = "";
            while ( st.hasMoreElements() )
            {
                lasttoken = st.nextToken();
            }

            // update all tables
            data[i][0] = lasttoken;
            // Counts are stored as strings, and setBrushToSelection later reads column 0 back as a
            // String.
            data[i][1] = total + "";
            data[i][2] = visible + "";
            data[i][3] = normalformat.format( percVisible ) + "";
        }

        // create the table and put in the scroller
        DatasetTable tableModel = new DatasetTable( data, titles );
        table = new JTable( tableModel );
        table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        table.getColumnModel().getColumn( 0 ).setPreferredWidth( 100 );
        table.getColumnModel().getColumn( 1 ).setPreferredWidth( 100 );
        table.getColumnModel().getColumn( 2 ).setPreferredWidth( 100 );
        table.getColumnModel().getColumn( 3 ).setPreferredWidth( 100 );
        JScrollPane scrollPane = new JScrollPane( table );
        scrollPane.setPreferredSize( new Dimension( ( 400 ), 200 ) );
        scrollPane.setAlignmentX( JComponent.CENTER_ALIGNMENT );

        table.addMouseListener( new MouseAdapter() {
            @Override
            public void mouseClicked(
                    MouseEvent e
            )
            {
                if ( e.getButton() == MouseEvent.BUTTON3 )
                { // right click
                    JPopupMenu menu = new JPopupMenu();
                    JMenuItem item = new JMenuItem( "Set Brush" );
                    menu.add( item );
                    item.addActionListener( new ActionListener() {
                        @Override
                        public void actionPerformed(
                                ActionEvent e
                        )
                        {
                            // Runs only from the menu item and acts on the rows selected at that
                            // moment.
                            setBrushToSelection();
                        }
                    } );
                    menu.show( e.getComponent(), e.getX(), e.getY() );
                }
            }
        } );

        panel.add( scrollPane );

        // overall count
        JLabel overallCountLabel = new JLabel( "Overall Count = " + overalltotal );
        JLabel visibleCountLabel = new JLabel( "Visible Count = " + visibletotal );
        // Computes the overall visible share, e.g. 25 visible of 100 gives 0.25 before formatting.
        String proportion = ATSVNumberFormatter.getFormat( 1.0f * visibletotal / overalltotal, 2 );
        JLabel probabilityLabel = new JLabel( "Proportion Visible = " + proportion );
        overallCountLabel.setAlignmentX( JLabel.CENTER_ALIGNMENT );
        visibleCountLabel.setAlignmentX( JLabel.CENTER_ALIGNMENT );
        probabilityLabel.setAlignmentX( JLabel.CENTER_ALIGNMENT );

        // add all to panel
        panel.add( overallCountLabel );
        panel.add( visibleCountLabel );
        panel.add( probabilityLabel );

        return panel;
    }

    /** paints the statistics for table */
    private JPanel getStatPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );
        Border tempBorder = BorderFactory.createBevelBorder( BevelBorder.RAISED );
        Border unselectedBorder = BorderFactory.createTitledBorder( tempBorder, "Statistics" );
        panel.setBorder( unselectedBorder );
        panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );
        panel.setBackground( new Color( 200, 200, 200 ) );

        // get the column of data for a partticular column
        int index = ds.getColumnWithTitle( title );
        // A title not found in the design space yields a plain empty panel without the Statistics
        // border.
        if ( index == -1 )
            return new JPanel();
        Column col = ds.getColumn( index );
        // The statistics cover every stored value of the column, not only the brushed ones.
        float[] values = new float[col.size()];
        for( int i = 0; i < values.length; ++i )
            values[i] = col.getValue( i );

        // set up labels
        JLabel labelMean = new JLabel( "Mean = " + Operations.getMean( values ) );
        labelMean.setAlignmentX( JLabel.LEFT_ALIGNMENT );
        panel.add( labelMean );
        JLabel labelMedian = new JLabel( "Median = " + Operations.getMedian( values ) );
        labelMedian.setAlignmentX( JLabel.LEFT_ALIGNMENT );
        panel.add( labelMedian );
        JLabel labelSkewness = new JLabel( "Skewness = " + Operations.getSkewness( values ) );
        labelSkewness.setAlignmentX( JLabel.LEFT_ALIGNMENT );
        panel.add( labelSkewness );
        JLabel labelKurtosis = new JLabel( "Kurtosis Excess = " + Operations.getKurtosis( values ) );
        labelKurtosis.setAlignmentX( JLabel.LEFT_ALIGNMENT );
        panel.add( labelKurtosis );
        JLabel labelStd = new JLabel( "Std. Dev = " + Operations.getStandardDeviation( values ) );
        labelStd.setAlignmentX( JLabel.LEFT_ALIGNMENT );
        panel.add( labelStd );

        return panel;
    }

    // =======================================================================================
    // IMPLEMENTED METHODS
    // =================================================================================
    /** called when a brush has changed then update frame */
    @Override
    public void actionBrushorPreferenceChange()
    {
        // Rebuilds the whole content, including a new JTable, so row selection does not survive a
        // brush change; pack resizes the frame to fit the new content.
        frame.getContentPane().removeAll();
        frame.getContentPane().add( getOverallPanel() );
        frame.pack();
    }

    @Override
    public void pickOperation(
            String type
    )
    {
    // no-op
    }

    @Override
    public void columnModelIsModified(
            DesignSpace ds, String options
    )
    {
    // no-op
    }

    @Override
    public void attractorUpdate()
    {
    // no-op
    }

    @Override
    public void frontendHasBeenIconified(
            boolean min
    )
    {
        // Follows the main window, iconifying and restoring with it.
        if ( min )
            frame.setState( Frame.ICONIFIED );
        else
            frame.setState( Frame.NORMAL );
    }

    @Override
    public void newFileHasBeenLoaded()
    {
        // Only hides the frame, so the windowClosed handler does not run here.
        frame.setVisible( false );
    }

    @Override
    public void updateBrushPreferenceControls()
    {
    // no-op
    }

    @Override
    public void linkPlotChange()
    {
    // no-op
    }

    /** Set the brush to what is selected */
    private void setBrushToSelection()
    {
        System.out.println( column );
        // no selection = no valid range
        if ( table.getSelectedRowCount() == 0 )
        {
            System.out.println( "returning" );
            return;
        }

        // if categorical ==> true list
        if ( column instanceof EnumeratedColumn )
        {

            // unselect all
            EnumeratedColumn enumColumn = (EnumeratedColumn)column;
            // For an enumerated column, hides every listed value and then shows only the values
            // named by the selected rows' labels, so the brush becomes exactly that set.
            String[] values = enumColumn.getListValues();
            for( int i = 0; i < values.length; ++i )
            {
                enumColumn.setItemVisible( values[i], false );
                System.out.println( "disabling " + values[i] );
            }

            // select just the ones selectioned on table
            int[] rows = table.getSelectedRows();
            for( int i = 0; i < rows.length; ++i )
            {
                String value = (String)table.getValueAt( rows[i], 0 );
                enumColumn.setItemVisible( value, true );
                System.out.println( "Enabling " + value );
            }

        } else
        // just use the first and last element in an interval form See [Low-High]
        {
            // get intervals
            int[] rows = table.getSelectedRows();
            // For a numeric column, the first selected row gives the lower bound and the last
            // gives the upper bound, so the brush spans everything between them even if the
            // selection has gaps. Labels are read as "low-high": "2.5-5.0" and "7.5-10.0" give 2.5
            // and 10.0.
            String lowerBound = (String)table.getValueAt( rows[0], 0 );
            String upperBound = (String)table.getValueAt( rows[rows.length-1], 0 );
            lowerBound = lowerBound.split( "(?<=[0-9.])\\s*-" )[0];
            upperBound = upperBound.split( "(?<=[0-9.])\\s*-" )[1];
            float lower = Float.parseFloat( lowerBound );
            float upper = Float.parseFloat( upperBound );

            // select this interval on the column
            column.unbrushColumn();
            column.setLowerBound( lower );
            column.setUpperBound( upper );
            System.out.println( lower + "   " + upper );
        }

        // updates rendering windows and such
        ds.updateATSV();
        ds.notifyListenersBrushPreferenceChange();
        ds.notifyListenersUpdateBrushPreferenceControls();
    }

    @Override
    public void runtimeExceptionOccurred()
    {

    }

    @Override
    public void savePlotToFile(
            File file
    )
    {

    }

    @Override
    public void savePlotTamplatesToFile(
            File file
    )
    {

    }

    @Override
    public void setListenerToDefaultDS()
    {

    }

    @Override
    public void annotationChange()
    {

    }

    @Override
    public void paintPlot()
    {

    }
}
