/*
 * Draws a bar histogram of one float column, where the tallest bar and the Y labels are scaled
 * from counts over every row but the bars show only the rows the column reports as visible. A
 * constructor stores the bin count and the column, then setupHistogram computes the overall raw
 * and normalized counts and builds the X and Y tick labels. paintComponent sizes the graph area
 * first, then draws tick labels, titles and background as enabled, then the bars. A click toggles
 * selection and sends an ActionEvent to registered listeners. As an ActionListener itself, the
 * component switches between raw and normalized mode from the event's command.
 */
package sasm.client.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.EventListenerList;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.Column;
import sasm.client.data.FloatColumn;
import sasm.util.AxisLabeler;
import sasm.util.NumberFormatter;
import nddv.gui.VerticalLabelUI;

public class Histogram extends JComponent implements MouseListener, ActionListener
{
   // Bin counts over the whole column, raw and normalized.
   private int[] overallHistogram;
   /**
    * Each bin's count divided by bin width times row count, so bar areas add up to 1.
    */
   private float[] overallNormHistogram;
   /**
    * Largest raw bin count, kept as a running max and never reset by setOverallHistogram.
    */
   int maxHistogramCount;
   float maxNormHistogramCount;
   
   // What data?
   protected Column column;

   private String labelXaxis, labelYaxis;
   /**
    * Graphics handed to the last paintComponent call; setTickLabels and drawBackground draw on it,
    * so they only work during painting.
    */
   private Graphics g;
   protected String title; 
   // Value range covered by the X axis tick labels.
   private double minTickX, maxTickX;
   /**
    * Bins actually built by setOverallHistogram, which copies it from BIN_SIZE.
    */
   private int numBins;
   
   /**
    * Titled border showing the plot title, set up in setupHistogram.
    */
   private Border border, unselectedBorder;
   /**
    * Flipped by every mouse click, just before listeners are notified.
    */
   private boolean selected;  
   private boolean isTitlesEnabled = false;
   private boolean isTickLabelsEnabled = false;
   private boolean isEnumeratedColumn = false;
   /**
    * Starts true, so a new histogram draws densities rather than raw counts.
    */
   private boolean isNormalized = true;
   private boolean isBackgroundEnabled = false;
   
   // How many bars in the graph?   
   private int BIN_SIZE;
   private static final int DEFAULTBINSIZE = 10;
   
   
   //All the Listeners
   protected EventListenerList listenerList;
   protected ActionEvent actionEvent;
   
   
   private static Font fontLabel = new Font ("Arial", Font.BOLD, 12 );
   private static Font fontTick = new Font ("Arial", Font.PLAIN, 10 );
   // Unless set otherwise, nothing is done.  
   private Insets buffer = new Insets(0,0,0,0);
   
   /** 
    * X and Y axis tick labels. The Y axis gets numYTicks + 1 labels, from 0
    * up to the top of the scale.
    */       
   protected String[] tickXLabel;
   private String[] tickYLabel;
  
   private int numYTicks = 5;
   
   
   // Values of an enumerated column.
   List enums;
   
   /** Sets how many grid lines to use. */
   private int gridCountX = 5, gridCountY = 5;
   
   private int stepNum = 0;
   
   /** The width of one bar in pixels. */
   private int columnWidth;
   
   /** The number of pixels per 1 unit along the axis. */
   private double graphYScale, graphXScale;
   
   
  
  
   protected double processSD;
   public int viewableSD = 6;
   
   /**
    * Fraction of the graph height used by the tallest bar.
    */
   private double YPrintScale = .8;
   
   /**
    * An action command equal to this string switches to raw counts in actionPerformed; any other
    * command asks for normalized mode.
    */
   static String standardString = "Standard";
   static String normString = "Normalized";
   
   // Dimensions of the Graph.
   private Dimension gd;
   
   private AbstractSurrogateModel sm;

   // Labels added during the last paint, removed before the next one.
   private List<JLabel> addedLabels = new ArrayList<JLabel>();

   

   /**
    * Wraps a plain array in a FloatColumn with the given title and builds the histogram with the
    * given number of bins.
    */
   public Histogram( double[] data, String title, int bins )
    {
        // Set the bin count before you do anything else.
        setBinCount( bins );
        
        // Wrap the raw values in a column.
        Double[] f = new Double[ data.length ];
        for (int i=0;i<data.length;i++) {
            f[i] = new Double( data[i] );
        }
        // The title given here names both the new column and the plot border.
        column = new FloatColumn( f, title );
        
        this.title = title;
        setupHistogram();
    }

    
    
   
    public Histogram( double[] data, String title ) {
        this( data, title, DEFAULTBINSIZE );
    }

    
    
    
    /**
     * Builds the histogram over an existing column, with the plot title taken from the column.
     */
    public Histogram( Column c, int bins ) {
        
        // Set the bin count before you do anything else.
        setBinCount( bins );

        column = c;
        title = c.getTitle();
        setupHistogram();
    }
    
    
    
    
    public Histogram( Column c ) {
        this( c, DEFAULTBINSIZE );
    }
    
    
    
    
    /**
     * Leaves every field unset, so a subclass has to store the bin count, column and title and
     * call setupHistogram before painting or adding listeners.
     */
    protected Histogram() {
    }
    
    
    
    
    /**
     * Runs once per construction, and the order matters: overall counts are computed before
     * setTickY, which reads maxNormHistogramCount. The listener list is created here, so
     * addActionListener fails until this has run.
     */
    protected void setupHistogram() 
    {
        border = BorderFactory.createTitledBorder(title);
        setBorder(border);
        selected = false;
        setOverallHistogram( BIN_SIZE );
        addMouseListener(this);
                
        listenerList = new EventListenerList();
       
        // X ticks come from the column's min and max; they have to exist before the first paint,
        // because bar positions are measured from minTickX.
        setTickX();
        setTickY();       
    }
      
    public void addActionListener( ActionListener l ) {
        listenerList.add( ActionListener.class, l );
    }
    
    
    
    
    public void removeActionListener( ActionListener l ) {
        listenerList.remove( ActionListener.class, l );
    }
    
    
    
    
    /**
     * The listener list holds class and listener pairs, so the loop steps back two at a time, from
     * the newest listener to the oldest. A single event is made on first use and then reused, so
     * its command stays the title as it was at the first click.
     */
    protected void fireAction() {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ActionListener.class) {
                if (actionEvent == null)
                    actionEvent = new ActionEvent( this, 1, title );
                ((ActionListener)listeners[i+1]).actionPerformed(actionEvent);
            }               
        }
    }
    
    
    
    /**
     * Counts only float columns; for any other data class the counts and numBins stay as they
     * were. The bin index is floor(scaled value times bins). With 10 bins, a scaled value of 0.37
     * goes to bin 3, and 1.0 gives 10, which the min folds into bin 9.
     */
    protected void setOverallHistogram( int bins ) {
                
 
       int label=0;

       if(column.getDataClass()==float.class) {
           isEnumeratedColumn = false;
           FloatColumn fc = (FloatColumn) column;
           numBins = bins;
           overallHistogram = new int[numBins];
           overallNormHistogram = new float[numBins];
           // Width of one bin in data units. A range of 20 split over 10 bins gives 2.
           float width = (float) getRangeY()/numBins;
           int size = fc.size();
           // Min keeps the maximum scaled value inside the last bin.
           for (int i=0; i < size; i++) {
               Double bin = new Double( Math.floor( fc.getScaledValue(i) * numBins ) );  
               overallHistogram[Math.min(bin.intValue(),numBins-1)] += 1;
             }
           for(int i=0;i< numBins;i++) {
               // Density per bin. With width 2, 100 rows and 30 in a bin, this is 30/(2*100) =
               // 0.15, and summing count/(width*size)*width over all bins gives 1.
               overallNormHistogram[i]=(overallHistogram[i]/(width * size));
               maxNormHistogramCount = Math.max(maxNormHistogramCount, overallNormHistogram[i]);
           }
           
       }
        
        for (int i=0;i<numBins;i++) {
           maxHistogramCount = Math.max(maxHistogramCount, overallHistogram[i]);
        }
    }
    
    
    /**
     * @return number of visible data in each bin.
     */
    protected float[] getCurrentHistogram()  {
        // Recomputed on every call, so the bars follow changes in which rows the column reports as
        // visible. Only the indices from getVisible are counted.
        float[] ch = new float[numBins];
        int[] vis = column.getVisible();
        
         if(column.getDataClass() == float.class) {
             FloatColumn fc = (FloatColumn) column;
             for (int i=0;i< vis.length;i++ ) {
                 Double bin = new Double( Math.floor( fc.getScaledValue( vis[i] ) * numBins ) );
                 // Uses the same floor-and-clamp binning as the overall counts, so visible rows
                 // land in the same bins.
                 ch[ Math.min( bin.intValue(), numBins-1 )]++;
             }
         }
        return ch;
    }
    
    /**
     * @return visible counts of each bin divided by bin width times visible count.
     */
    
    protected float[] getCurrentNormHistogram() {
        float[] ch = getCurrentHistogram();
        float[] cnh = new float[numBins];
        // Divides by the number of visible rows rather than all rows, so the visible bars also
        // form a density with area 1.
        int size = column.getVisible().length;
        float width = (float) getRangeY()/numBins;
        if(column.getDataClass() == float.class) {
            for(int i=0; i < numBins;i++)
                cnh[i] = (ch[i]/(width * size));
        }

        return cnh;
    }
    // Draw the graph.
    public void paintComponent ( Graphics gr )  {
        // The order below matters: gd must be refreshed before tick labels and bars are placed,
        // and tick labels come first as the comment below requires.
        super.paintComponent( gr );
        g=gr;
        for (JLabel l : addedLabels) remove(l);
        addedLabels.clear();
        setGraphDimension();
                 
        // If enabled, tick labels must always be drawn before attempting to draw the data.
        if( isTickLabelsEnabled() ) {
            setTickLabels();
        }
        
        // Draw the labels for the axis.
        if( isTitlesEnabled() ) {
            setTitles();
        }
        
        // Is drawing the background enabled?
        if (isBackgroundEnabled() ) {
            drawBackground();
        }
 
        
        // Draw the data.
        float[] brushRect;
        if (isNormalized() ) {
            // Pixels per unit, set so the tallest overall bin fills 80% of the height. With a
            // height of 200 and a max of 40, that is 0.8*200/40 = 4, so a bin of 40 is 160 px
            // tall.
            setGraphYScale( YPrintScale * getGraphDimension().height / maxNormHistogramCount );
            brushRect = getCurrentNormHistogram();
        } 
        else {
            setGraphYScale( YPrintScale * getGraphDimension().height / maxHistogramCount );
            brushRect = getCurrentHistogram();
        }
        // Determine where each rectangle is located along the X axis.
        int[] binLocation = new int[ numBins ];        
        // Bars start at the data minimum, not at the first tick. With ticks 0..100 over 400 px (4
        // px per unit) and data 10..90, bars run from x=40 to x=360.
        int startLocation = (int)( (getMinData()-getMinTickX()) * getGraphXScale() );
        int endLocation = (int) ( (getMaxData()-getMinTickX()) * getGraphXScale() );
        binLocation[0] = startLocation;
        // Integer division: 320 px over 10 bins gives 32 px each, and any remainder is left as a
        // gap at the right end.
        setColumnWidth( (endLocation - startLocation)/numBins);
        
        for ( int i = 1; i < numBins; i++ ) {
           binLocation[i] = binLocation[ i - 1 ] + getColumnWidth();
        }
        int graphHeight = getGraphDimension().height;

        // Now draw the bars in the graph.
        for (int i=0; i < numBins; i++)  {
                int pixelHeight = (int) ( getGraphYScale() * brushRect[i] ); 
                g.setColor(Color.RED);
                // The top edge is graphHeight + buffer.top - pixelHeight, so bars rise from the
                // bottom of the graph area. Red fill comes first, then a black outline over the
                // same rectangle.
                g.fillRect(getInsets().left + buffer.left + binLocation[i], graphHeight + buffer.top - pixelHeight, getColumnWidth(), pixelHeight );
                g.setColor(Color.BLACK);
                g.drawRect(getInsets().left + buffer.left + binLocation[i], graphHeight + buffer.top - pixelHeight, getColumnWidth(), pixelHeight );
            }                
        }
    
   
    public void mouseClicked(MouseEvent e) {
        selected = !selected;
        fireAction();
    }

    
    
    
    public void mouseEntered(MouseEvent e) {}

    
    
    
    public void mouseExited(MouseEvent e) {}

    
    
    
    public void mousePressed(MouseEvent e) {}

   
    
    
    public void mouseReleased(MouseEvent e) {}
    
    
    
    
    /**
     * The bin count must be set before setOverallHistogram() is called.
     */
    protected void setBinCount ( int quantity ) {
        BIN_SIZE = quantity;
    }
    
    /**
     * Returns the total number of bins in this histogram.
     * @return BIN_SIZE
     */
    public int getBinCount() {
        return BIN_SIZE;
    }
    
    
    
    /**
     * For an enumerated column this returns before any labels are made, leaving tickXLabel and the
     * tick range as they were.
     */
    private void setTickX () {
        
        double min = 0;
        double max = 0;
        
        if (isEnumeratedColumn() ) 
            return;
        
        // Ask the column for its data range.
        else {
            min = getMinData();
            max = getMaxData();
        }
               
        tickXLabel = AxisLabeler.axis( min, max, 4, 8 );
        // The first and last labels, read back as numbers, set the span that getGraphXScale
        // divides the width by.
        setMinTickX( Double.valueOf(tickXLabel[0]).doubleValue() );
        setMaxTickX( Double.valueOf(tickXLabel[ tickXLabel.length-1 ]).doubleValue() );
    }
    
    
    
    
    protected void setMinTickX( double min ) {
        minTickX = min;
    }
    
    
   
    
    protected double getMinTickX() {
        return minTickX;
    }
   
    
    
    
    protected void setMaxTickX( double max ) {
        maxTickX = max;
    }
   
    
    
    
    private double getMaxTickX() {
        return maxTickX;
    }
    
    /**
     * @param i index from 0 to the number of ticks displayed on the x-axis.
     * @return String, a string representation of the tick label X.
     */
    public String getTickX( int i ) {
        return tickXLabel[ i ];
    }
    
    /**
     * @return double, the maximum tick label in X minus the minimum tick in X.
     */
    public double getTickXLabelRange() {
        // The data span that maps onto the full graph width.
        return (maxTickX - minTickX);
    }
    /**
     * Sets the tick labels on the Y axis.
     */
    protected void setTickY() {
        // Use more significant digits the smaller the range on the Y axis is.
        
        double range = (isNormalized() ? maxNormHistogramCount : maxHistogramCount) / YPrintScale;
        int sigDigits;
        // Smaller ranges get more significant digits: below 0.01 gives 4 digits, below 0.1 gives
        // 3, and anything else gives 2.
        if ( range < 0.01 )
            sigDigits = 4;
        else if ( range < 0.1 )
            sigDigits = 3;
        else
            sigDigits = 2;
        
        // There's a 1-to-1 correspondence between the tickY labels and the 
        // numYtickLines displayed on the graph.
        tickYLabel = new String[numYTicks+1];
        for (int i = 0; i <tickYLabel.length; i++) {
            double label = range*i / numYTicks;
            tickYLabel[i] = NumberFormatter.getFormat( label, sigDigits );
        }
    }
    /**
     * @return String, a string representation of the tick label Y.
     */
    public String getTickY( int i ) {
        return tickYLabel[ i ];
    }
    
    /**
     * @return String, a string representation of the label X.
     */
    public String getLabelX() {
        return labelXaxis;
    }
    
    /**
     * Set the label for the X axis of this plot.
     */
    public void setLabelX( String str ) {
        labelXaxis = str;
        enableTitles();
    }
    
    /**
     * @return String, a string representation of the label Y.
     */
    public String getLabelY() {
        return labelYaxis;
    }
    
    /**
     * Set the label for the Y axis of this plot.
     */
    public void setLabelY( String str ) {
        labelYaxis = str;
        enableTitles();
    }
    /**
     * Get the title for this plot.
     */
    public String getTitle() {
        return title;
    }
    
    /**
     * Sets the title for this plot.
     */
    public void setTitle( String str ) {
        this.title = str;
    }
    
    /**
     * The X title sits 30 px below the graph bottom and spans the graph width. The Y title is
     * turned vertical with VerticalLabelUI and fills the left half of buffer.left.
     */
    private void setTitles() {
        // Draw the Title for the Horizontal Axis
        JLabel labelX = new JLabel( getLabelX() );
        labelX.setHorizontalAlignment( SwingConstants.CENTER );
        labelX.setVerticalAlignment( SwingConstants.BOTTOM );
        labelX.setHorizontalTextPosition( SwingConstants.CENTER );
        labelX.setFont( fontLabel );
        labelX.setBounds( buffer.left, gd.height + buffer.top + 30, gd.width, 15);
        add(labelX);
        addedLabels.add(labelX);
        // Draw the Title for the Y Axis, vertical text, right orientation        
        JLabel labelY = new JLabel( getLabelY() );
        labelY.setHorizontalAlignment( SwingConstants.CENTER );        
        labelY.setHorizontalTextPosition( SwingConstants.CENTER );
        labelY.setUI( new VerticalLabelUI( false ) );
        labelY.setFont( fontLabel );        
        labelY.setBounds( 0, -10, buffer.left/2, gd.height );
        add(labelY);
        addedLabels.add(labelY);
    }
    
    /**
     * This sets the tick labels from the x-minimum to the x-maximum, and the
     * tick labels on the Y axis.
     */
    
    public void setTickLabels() {
     
        // Number of tick marks and tick labels.  
        int labelCount = tickXLabel.length;

        // The tick span, used with getGraphXScale to turn each label's value into a pixel offset.
        double labelRange = getTickXLabelRange();
        
        int[] tickLocation = new int[labelCount];
        
        for (int i = 0; i < labelCount; i++) {           
            double location = (Double.valueOf(tickXLabel[i]).doubleValue() - getMinTickX());
           
            // The offset from the first tick in pixels. With 4 px per unit, a label of 25 over a
            // first tick of 0 lands at 100.
            tickLocation[i] = (int)( location * getGraphXScale() );
        }
        
        
        // Save the leftmost and rightmost ticks
        int tickFirst = tickLocation[0];
        int tickLast = tickLocation[labelCount - 1];
        
         for (int i = 0; i < labelCount; i++) {
            JLabel tick = new JLabel( getTickX(i) );
            tick.setFont( fontTick  );
            tick.setHorizontalAlignment( SwingConstants.CENTER );
            // Each tick text begins at its tick position and sits 15 px below the graph bottom,
            // under the tick line.
            tick.setBounds( getInsets().left + buffer.left + tickLocation[i], buffer.top + gd.height + 15,
                    tick.getPreferredSize().width, tick.getPreferredSize().height);                      
            add(tick);            
            addedLabels.add(tick);
        }         
         
        // Draw a tick line immediately below the bottom axis, above where the text tick labels reside.
        int y1 = gd.height + buffer.top + 5;
        int y2 = gd.height + buffer.top + 10;
        int x1 = getInsets().left + buffer.left + tickFirst;
        int x2 = getInsets().left + buffer.left + tickLast;
        g.setColor( Color.BLACK);
        g.drawLine( x1, y1, x2, y1);
        
        
        // Draw the little dashes below the tick line.
        for (int i=0; i < labelCount; i++) {
            int graphHeight = getGraphDimension().height;
            x1 = getInsets().left + buffer.left + tickLocation[i];           
            g.drawLine( x1, y1, x1, y2 ); 
        }
        // Draw the Y axis tick labels.
        
        // Pixels between two Y tick labels.
        int stepSizeY = ( gd.height /numYTicks );
        for (int i = 0; i <= numYTicks; i++) {
            int locY = stepSizeY * i;            
            double valueY = locY / getGraphYScale();
            JLabel tick = new JLabel( getTickY(i) );
            tick.setFont( fontTick  );
            tick.setHorizontalAlignment( SwingConstants.RIGHT);
            tick.setBounds( getInsets().left + buffer.left - tick.getPreferredSize().width - 4,
                    buffer.top + gd.height - locY - 5,
                    tick.getPreferredSize().width, tick.getPreferredSize().height);
            add( tick );
            addedLabels.add(tick);
            
        }
    }

    
    
    
    public int getGridCountX() {
        return gridCountX;
    }
    
    
    
    
    /**
     * Sets the number of grid lines along X.
     */
    public void setGridCountX( int i ) {
        gridCountX = i;
    }
    
    /**
     * Sets the space kept free around the graph for labels.
     */
    public void setBuffer( Insets buff ) {
        // gd is recomputed here right away and again on every paint.
        buffer = buff;
        setGraphDimension();
    }
    
    
    
    
    public Insets getBuffer() {
        return buffer;
    }
    
    // Fetch and set the dimension of the graph display region.
    public void setGraphDimension() {
        // The graph area is the component size minus the border insets and then minus the buffer
        // on each side.
        Dimension size = getSize();
        int viewWidth = size.width - getInsets().left - getInsets().right;
        int viewHeight = size.height - getInsets().top - getInsets().bottom;

        int graphWidth = viewWidth - buffer.left - buffer.right;
        int graphHeight = viewHeight - buffer.top - buffer.bottom;

        gd =  new Dimension( graphWidth, graphHeight );
    }
        
    
    
    public Dimension getGraphDimension() {
        return gd; 
    } 
   
    public void enableTitles() {
        isTitlesEnabled = true;
    }
    
    public void disableTitles() {
        isTitlesEnabled = false;
    }
    
    public boolean isTitlesEnabled() {
        return isTitlesEnabled;
    }
    
    public void enableTickLabels() {
        isTickLabelsEnabled = true;
    }
    
    public void disableTickLabels() {
        isTickLabelsEnabled = false;
    }
    
    public void enableBackground() {
        isBackgroundEnabled = true;
    }
    
    public void disableBackground() {
        isBackgroundEnabled = false;
    }
    
    
    public Boolean isBackgroundEnabled() {
        return isBackgroundEnabled;
    }
    
    
    public boolean isTickLabelsEnabled() {
        return isTickLabelsEnabled;
    }
    
    
    public void enableNormalized() {
        // Ignored for enumerated columns, which keep whatever mode they already have.
        if(!isEnumeratedColumn()) 
            isNormalized = true;
    }
    
    public void enableEnumeratedColumn() {
        isEnumeratedColumn = true;
    }
    
    public void disableEnumeratedColumn() {
        isEnumeratedColumn = false;
    }
    
    public boolean isEnumeratedColumn() {
        return isEnumeratedColumn;
    }

    public void disableNormalized() {
        isNormalized = false;
    }
        
    public boolean isNormalized() {
        return isNormalized;
    }
    
    public double getMinData() {
        return (column.getMinimum() );
    }
    
    public double getMaxData() {
        return (column.getMaximum() );
    }
   
    public double getRangeY() {
        return (getMaxData() - getMinData() );
    }
       
    private void setColumnWidth( int cw ) {
        columnWidth = cw;
    }
    
    public int getColumnWidth( ) {
        return columnWidth;
    }
    
    public Column getColumn() {
        return column;
    }
    
    public double getGraphYScale() {
        return graphYScale;
    }
    
    public void setGraphYScale( double d ) {
        graphYScale = d;
    }
    
    public double getGraphXScale() {
        double graphXScale = 0; 
        // Pixels per data unit over the tick span. A width of 400 over ticks 0..100 gives 4.
        graphXScale = (double)getGraphDimension().width / getTickXLabelRange();
        return graphXScale;
    }
    
    public void drawBackground() {
        g.setColor ( Color.WHITE );
        // Fills one row deeper than the outline, so the white reaches the outline's bottom edge.
        g.fillRect ( getInsets().left + buffer.left, buffer.top,
                gd.width, gd.height + 1);   
        g.setColor( Color.BLACK );
        g.drawRect( getInsets().left + buffer.left, buffer.top,
                gd.width, gd.height);
    }
    
    /**
     * Switches the mode flag and rebuilds the Y labels. The new mode shows on the next paint.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(standardString)) 
            disableNormalized();
        else 
            enableNormalized();
        setTickY();
      
    }
  
}
