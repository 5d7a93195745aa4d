/*
 * Draws one column's values as a bar chart of bins and turns mouse gestures on it into selection
 * changes. The constructor partitions the column once over the model's overall indices and records
 * the largest bin size. On each repaint, paintComponent reads the design space's current brush,
 * selected index and Pareto designs, so the picture follows the shared data without rebuilding the
 * bins. The bin width found while painting is kept in storeBinWidth, and mouseClicked reuses it to
 * map a click back to a bin. Ctrl-click edits the model's list of selected partitions, Shift-click
 * toggles this histogram's selected state and notifies ActionListeners, and a double click opens a
 * HistogramDetailPartition over the same partitions.
 */
package nddv.histogram.h1d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.Partition;
import nddv.data.operations.ATSVNumberFormatter;

/**
 *         A Histogram of a single column. It shows which part of the dataset
 *         the user has selected: the currently brushed models, the original
 *         number of models and, optionally, the Pareto Frontier.
 */
public class Histogram extends JComponent implements MouseListener
{
    // =================================================================================================================
    // VARIABLES
    // ===============================================================================================================
    protected DesignSpace ds; // ref
    protected Column column; // ref
    protected Partition[] partitions = null; // contains the different partitions
    /**
     * Largest bin size, set once in the constructor; every bar height is a fraction of it, so all
     * bins share one vertical scale. It stays 0 when every bin is empty.
     */
    protected int maxHistogramCount = 0; // keeps the max histogram ccount out
                                         // of the partition list
    protected EventListenerList listenerList; // listener list
    /**
     * Created on the first fireAction and then reused for every later notification.
     */
    protected ActionEvent actionEvent; // propery action event
    protected TitledBorder selectedBorder; // bordor when selected
    protected TitledBorder unselectedBorder; // border when not selected
    protected boolean selected; // tracks selected for compare
    protected HistogramModel model; // the model reference contains information
                                    // for the V-C rendering of the histogram
    protected boolean enableSelection = true; // do we allow the detail window
                                               // to be opened on double click ?

    public Histogram(
            Column col, DesignSpace desSpace, HistogramModel histModel
    ) {
        column = col;
        model = histModel;
        ds = desSpace;
        // The two borders differ only in bevel, raised while unselected and lowered while
        // selected; both carry the column title in the model's title font and colour.
        Border tempBorder = BorderFactory.createBevelBorder( BevelBorder.RAISED );
        unselectedBorder = BorderFactory.createTitledBorder( tempBorder, column.getTitle() );
        unselectedBorder.setTitleColor( model.getTextColor() );
        unselectedBorder.setTitleFont( new Font( model.getTitleFont(), Font.PLAIN, model.getTitleSize() ) );
        tempBorder = BorderFactory.createBevelBorder( BevelBorder.LOWERED );
        selectedBorder = BorderFactory.createTitledBorder( tempBorder, column.getTitle() );
        selectedBorder.setTitleColor( model.getTextColor() );
        selectedBorder.setTitleFont( new Font( model.getTitleFont(), Font.PLAIN, model.getTitleSize() ) );
        setBorder( unselectedBorder );
        selected = false;

        // partition
        List<?> parts = column.partition( model.getBinCount(), model.getOverallIndices() );
        // partition returns an untyped list, so each element is cast to Partition; the bins are
        // fixed from here on, and later brushing only changes the counts drawn inside them.
        partitions = new Partition[parts.size()];
        for( int i = 0; i < parts.size(); ++i )
            partitions[i] = (Partition)parts.get( i );

        // find the maximum max of the histogram
        for( int i = 0; i < partitions.length; ++i )
        {
            // Keeps the running maximum, e.g. bin sizes 3, 9, 5 leave 9.
            maxHistogramCount = Math.max( maxHistogramCount, partitions[i].size() );
        }
        addMouseListener( this );
        listenerList = new EventListenerList();
    }

    /** Get the Overall count of a particular set item */
    public int getOverallHistogram( int i )
    {
        // Counts all elements of bin i regardless of brushing; i must lie in
        // 0..partitions.length-1.
        return partitions[i].size();
    }

    /** Get the visible count of a particular set item */
    public int getCurrentHistogram( int i, Set<Integer> visibleSet )
    {
        // Copies the bin's elements before retainAll, so the intersection never alters the
        // partition itself; e.g. bin {1,4,7} with brush {4,7,9} gives 2.
        Set<?> currentBin = new HashSet<>( partitions[i].getElements() );
        // compute current models in that bin as intesection
        currentBin.retainAll( visibleSet );
        return currentBin.size();
    }

    public Column getColumn()
    {
        return column;
    }

    /**
     * Used to compute the bin width of the paint component to determine which
     * bin the colum is clciked on
     */
    private int storeBinWidth = 0;

    /**
     * Redraws from scratch on every repaint in this order: background and frame, optional labels,
     * then for each bin a filled bar of brushed designs under an outline of all designs, a dot
     * under the bin holding the selected index, optional Pareto bars, and finally dark overlays on
     * this column's selected partitions. Later layers cover earlier ones, so this order decides
     * what stays visible.
     */
    @Override
    public void paintComponent( Graphics g )
    {
        super.paintComponent( g );
        // computer columeWidth and height
        Dimension dim = this.getSize();
        g.setColor( model.getBackGroundColor() );
        g.fillRect( 0, 0, dim.width, dim.height );

        g.setColor( Color.BLACK );
        g.drawRect( 0, 0, dim.width - 1, dim.height - 1 );

        // rendor the bars
        int viewWidth = dim.width - this.getInsets().left - this.getInsets().right;

        // The bin width is truncated to an integer, e.g. 205 px of view over 10 bins gives 20,
        // leaving 5 px unused at the right.
        int columnWidth = (int)( 1.0f * viewWidth / partitions.length );
        // Saved for mouseClicked, which maps x positions with the width of the last paint, so
        // clicks are only mapped correctly once the component has been painted at its current
        // size.
        storeBinWidth = columnWidth;
        // Bars grow upward from y = columnHeight. For example, a height of 125 with a top inset of
        // 25 gives 100, and subtracting 100/25 = 4 leaves the baseline at 96; the space below
        // holds the selection dot and the min/max labels.
        int columnHeight = dim.height - this.getInsets().top;
        // leave a small margin at the bottom
        columnHeight -= columnHeight / 25;

        // collect the currently visible (brushed) design indices
        int[] visiblePoints = ds.getBrush();
        // Boxes the brush array into a set, so each per-bin intersection uses hash lookups rather
        // than array scans.
        Set<Integer> visiblePointSet = new HashSet<>();
        for( int i = 0; i < visiblePoints.length; ++i )
            visiblePointSet.add(new Integer( visiblePoints[i] ));

        // get the bin that contians an indexed value
        int bin = -1;
        // -1 means no design is selected. Otherwise the loop keeps the last bin whose elements
        // contain the index, and bin stays -1 when no bin holds it.
        if ( ds.getSelectedIndex() != -1 )
        {
            for( int i = 0; i < partitions.length; ++i )
            {
                if ( partitions[i].getElements().contains( new Integer( ds.getSelectedIndex() ) ) )
                {
                    bin = i;
                }
            }
        }

        // drawLabels on Y axis
        if ( model.isShowLabels() )
        {
            drawLabels( g, columnWidth, columnHeight, viewWidth, dim );
        }

        int pixelHeight;
        for( int i = 0; i < partitions.length; i++ )
        {
            // draw brushed
            g.setColor( getColor() );
            // The brushed bar scales the visible designs in bin i against maxHistogramCount, e.g.
            // 30 of a max of 60 with baseline 96 gives (int)(96*0.85*30/60) = 40 px.
            pixelHeight = heightBrushed( columnHeight, getCurrentHistogram( i, visiblePointSet ), getOverallHistogram( i ) );
            g.fillRect( this.getInsets().left + columnWidth * i, columnHeight - pixelHeight, columnWidth, pixelHeight );

            // draw overall2
            g.setColor( model.getLineColor() );
            // The outline for the whole bin uses the same scale, so the filled part shows what
            // share of the bin is brushed.
            pixelHeight = heightOverall( columnHeight, getOverallHistogram( i ), maxHistogramCount );
            g.drawRect( this.getInsets().left + columnWidth * i, columnHeight - pixelHeight, columnWidth, pixelHeight );

            // drawBrush currently selected model in this particular bin
            if ( bin == i )
            {
                g.setColor( Color.BLACK );
                // Draws a 7 px dot centred under the bin, just below the baseline.
                g.fillOval( this.getInsets().left + columnWidth * i + columnWidth / 2 - 3, columnHeight, 7, 7 );
            }
        }

        // draw Pareto bars from valid Partitions for each Column and if it is
        // visible
        if ( model.getParetoFrontierVisibility() )
            try
            {
                // re-partition the column accroding to pareto designs
                List<?> parParts = column.partition( model.getBinCount(), ds.getParetoDesigns() );
                // Pareto bin i is drawn in the slot of main bin i, filled by the Pareto designs in
                // it that are also brushed, on the same maxHistogramCount scale. Any exception in
                // this block is swallowed, so the partition overlays below are still painted.
                for( int i = 0; i < parParts.size(); ++i )
                {
                    // find pareto models that map to the visisble points
                    Set<?> currentBin = new HashSet<>( ( (Partition)parParts.get( i ) ).getElements() );
                    // compute current models in that bin as intesection
                    currentBin.retainAll( visiblePointSet );
                    int sizer = currentBin.size();

                    // draw based on areas with respect
                    g.setColor( model.getParetoColor() );
                    pixelHeight = heightBrushed( columnHeight, sizer, getOverallHistogram( i ) );
                    g.fillRect( this.getInsets().left + columnWidth * i, columnHeight - pixelHeight, columnWidth, pixelHeight );

                    // draw overall2
                    g.setColor( model.getLineColor() );
                    pixelHeight = heightOverall( columnHeight, getOverallHistogram( i ), maxHistogramCount );
                    g.drawRect( this.getInsets().left + columnWidth * i, columnHeight - pixelHeight, columnWidth, pixelHeight );
                }
            } catch( Exception e )
            {
                // do nothing
            }

        // draw paritions computed as bins on the canvas
        for( int i = 0; i < model.getSelectedPartitions().size(); ++i )
        {
            // The model's list can hold partitions with other titles, and those are skipped here.
            if ( ( model.getSelectedPartitions().get( i ) ).getTitle().equals( column.getTitle() ) )
            {
                // Maps the partition's lower bound to a fraction of the column range and then to
                // pixels: with range 0..10, lower bound 5 and 10 bins of 20 px, 0.5*200 = 100 is
                // the left edge of bin 5. The overlay is one bin wide, black with alpha 90 of 255,
                // and runs from y = 10 to 5 px past the baseline.
                float minNormValue = ( ( model.getSelectedPartitions().get( i ) ).getMinBound() - column.getMinimum() )
                        / ( column.getMaximum() - column.getMinimum() );
                Color transparentColor = new Color( 0, 0, 0, 90 );
                g.setColor( transparentColor );
                g.fillRect(
                        this.getInsets().left + (int)( storeBinWidth * minNormValue * partitions.length ), /* X */10, /* Y */
                        columnWidth, /* Width */ columnHeight + 5/* Height */
                );

            }
        }
    }

    /** Draws the labels for the histogram */
    public void drawLabels( Graphics g, int columnWidth, int columnHeight, int viewWidth, Dimension dim )
    {
        // draw the inside background panel
        g.setFont( new Font( model.getTitleFont(), Font.PLAIN, model.getTextSize() ) );
        // draw line at Y 85%
        g.setColor( Color.GRAY );
        // This is the y of the 85% line: with baseline 96, 96 - (int)81.6 = 15, which is exactly
        // where a bar of maxHistogramCount tops out, so the line marks the largest bin and carries
        // its count.
        int level = columnHeight - (int)( columnHeight * 0.85 );
        g.drawLine( this.getInsets().left, level, this.getInsets().left + viewWidth, level );

        // draw HighY at columnHeight 85%
        g.setColor( model.getTextColor() );
        String maxLevelLabel = "" + maxHistogramCount;
        // The count label is centred at three quarters of the view width, with its text baseline
        // on the line.
        g.drawString( maxLevelLabel, this.getInsets().left + 3 * viewWidth / 4 - g.getFontMetrics().stringWidth( maxLevelLabel ) / 2, level );

        // draw the min and Max labels for column
        int yPosition = dim.height - 8;
        // Numerical columns use the model's per-column precision; other columns pass 0 as the
        // precision.
        String minLabel = ATSVNumberFormatter.getFormat(
                column.getMinimum(), ( column.isNumericalColumn() ) ? model.getPrecision( column.getTitle() ) : 0
        );
        g.drawString( minLabel, this.getInsets().left, yPosition );

        String maxLabel = ATSVNumberFormatter.getFormat(
                column.getMaximum(), ( column.isNumericalColumn() ) ? model.getPrecision( column.getTitle() ) : 0
        );
        // Right-aligns the maximum label to the end of the last bin, which can fall short of
        // viewWidth because the bin width was truncated.
        int xposition = columnWidth * partitions.length;
        g.drawString( maxLabel, this.getInsets().left + xposition - g.getFontMetrics().stringWidth( maxLabel ), yPosition );
    }

    /** Color of the brushed bars */
    private Color getColor()
    {
        return model.getHistogramColor();
    }

    // =================================================================================================================
    // COMPUTATION
    // =================================================================================================================
    private int heightBrushed(
            int columnHeight, int visDesigns, int overallHistogram
    )
    {
        // Computes columnHeight * 0.85 * count / maxHistogramCount in float and truncates the
        // result. When both count and max are 0, the NaN from 0/0 becomes 0 through the int cast.
        return (int)( columnHeight * .85f * visDesigns / maxHistogramCount );
    }

    private int heightOverall(
            int columnHeight, int visDesigns, int overallHistogram
    )
    {
        // Uses the same formula with the divisor passed in; callers pass maxHistogramCount, so the
        // tallest bin gets 85% of columnHeight.
        return (int)( columnHeight * .85f * visDesigns / ( float )overallHistogram );
    }

    /** standard for actionEvents */
    public void addActionListener( ActionListener l )
    {
        listenerList.add( ActionListener.class, l );
    }

    /** standard for ActionEvents */
    public void removeActionListener( ActionListener l )
    {
        listenerList.remove( ActionListener.class, l );
    }

    /** Fire the event accroding to model type set */
    protected void fireAction()
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for( int i = listeners.length-2; i >= 0; i -= 2 )
        {
            // The listener list stores (class, listener) pairs, so stepping down by two from
            // length-2 visits each class slot with its listener at i+1, and later-added listeners
            // are notified first. The shared event carries the column title as its command.
            if ( listeners[i] == ActionListener.class )
            {
                // Lazily create the event:
                if ( actionEvent == null )
                    actionEvent = new ActionEvent(
                            this, 1, /* event type */ column.getTitle() /* command */
                    );
                ( (ActionListener)listeners[i+1] ).actionPerformed( actionEvent );
            }
        }
    }

    @Override
    public void mouseClicked( MouseEvent e )
    {
        // toggle selection of the clicked partition
        if ( e.isControlDown() )
        {
            // Ctrl-click normalises x over the drawn bin area and maps it into the column range:
            // with left inset 5, 10 bins of 20 px and a click at x 105, normX = 100/200 = 0.5, and
            // range 0..10 gives value 5.
            int xPosition = e.getX();
            int xMin = this.getInsets().left;
            float normX = 1.0f * ( xPosition - xMin ) / ( partitions.length * storeBinWidth );

            float value = column.getMinimum() + normX * ( column.getMaximum() - column.getMinimum() );

            // should we remove a partition or not ?
            boolean found = false;
            // A selected partition of this column whose bounds contain value is removed and marks
            // found, so Ctrl-clicking a selected bin deselects it.
            for( int i = 0; i < model.getSelectedPartitions().size(); ++i )
            {
                if ( ( ( model.getSelectedPartitions().get( i ) ).getMinBound() <= value
                        && ( model.getSelectedPartitions().get( i ) ).getMaxBound() >= value )
                        && ( model.getSelectedPartitions().get( i ) ).getTitle().equals( column.getTitle() ) )
                {
                    model.getSelectedPartitions().remove( i );
                    --i;
                    found = true;
                }
            }

            // create a partition
            if ( found == false )
            {
                // Otherwise the bin under the cursor is added: (105-5)/20 = 5 in the example. The
                // index is clamped into 0..partitions.length-1, so clicks in the insets or in the
                // unused right strip pick the first or last bin.
                int chXPixels = Math.max( 0, Math.min( ( xPosition - xMin ) / storeBinWidth, partitions.length - 1 ) );
                model.getSelectedPartitions().add( partitions[chXPixels] );
            }
            // Ctrl-click returns here, so it never toggles this histogram's selection, even with
            // Shift held.
            repaint();
            return;
        }

        // select this histogram
        if ( !e.isShiftDown() )
            return;

        // Shift-click without Ctrl toggles the selected state, swaps the border and notifies
        // ActionListeners; plain clicks do nothing.
        selected = !selected;
        if ( selected )
        {
            setBorder( selectedBorder );
        } else
        {
            setBorder( unselectedBorder );
        }
        fireAction();
    }

    @Override
    public void mouseEntered(
            MouseEvent e
    )
    {
    // no-op
    }

    @Override
    public void mouseExited(
            MouseEvent e
    )
    {
    // no-op
    }

    /** Opens the detail window on double click */
    @Override
    public void mousePressed(
            MouseEvent e
    )
    {
        // Each double press opens a new detail window while enableSelection is true, handing it
        // this histogram's own partitions array.
        if ( e.getClickCount() == 2 && enableSelection == true )
        {
            // open up parition display
            HistogramDetailPartition histDetail = new HistogramDetailPartition( column.getTitle(), partitions, ds, column );
            JFrame histDetailFrame = histDetail.getFrame();
            // getMyself returns this, so the frame is centred over this histogram.
            histDetailFrame.setLocationRelativeTo( getMyself() );
            histDetailFrame.setVisible( true );
        }
    }

    @Override
    public void mouseReleased(
            MouseEvent e
    )
    {
    // no-op
    }

    /**
     * Returns the field itself, the same array the detail window receives.
     */
    public Partition[] getPartitions()
    {
        return partitions;
    }

    /** Access to myself and hack to get a reference to mine */
    private Histogram getMyself()
    {
        return this;
    }

    public void deleteOperations()
    {
    }

    public boolean isEnableSelection()
    {
        return enableSelection;
    }

    public void setEnableSelection(
            boolean enableSelection
    )
    {
        this.enableSelection = enableSelection;
    }
}
