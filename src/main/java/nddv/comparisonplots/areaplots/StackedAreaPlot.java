/*
 * Draws selected design rows as filled bands across an ordered list of numeric columns, painted
 * directly with Java2D. The constructor stores the inputs, reorders the designs by a summed
 * normalised score in descending order, and gives each design a palette colour keyed by its row
 * number as a string. On every paint the component finds the value range, draws one quadrilateral
 * per design for each pair of neighbouring columns, and then adds grid lines, value labels, column
 * titles and a legend. The settings and transparency actions change the titles and the
 * transparency flag, and then rely on repaint, because all layout is recomputed each time.
 */
package nddv.comparisonplots.areaplots;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.operations.ATSVNumberFormatter;

/**
 * A stacked area plot viewer for multiple designs over multiple variables
 */
public class StackedAreaPlot extends JPanel {


    /**
     * The design space
     */
    private DesignSpace ds;

    /**
     * the selected designs to render
     */
    private int[] designs;

    /**
     * the titles of the columns to view
     */
    private String[] titles;

    /**
     * the number of horizontal grids to create
     */
    private int yGridCount = 10;

    /**
     * boolean for enabling/disabling transparency
     */
    private boolean transparent = false;

    /**
     * a mapping from design row to its display colour
     */
    private Map<String, Color> colorMap;

    /**
     * the color list for display
     */
    private static final Color[] colors = new Color[]{Color.BLUE, Color.GREEN, Color.RED, Color.ORANGE, Color.MAGENTA, Color.YELLOW, Color.PINK, Color.CYAN, Color.DARK_GRAY};

    /**
     * constructor for the area plot wrapper
     * @param ds the design space
     * @param designs the selected designs to render
     * @param titles the list of variables to render
     */
    public StackedAreaPlot(DesignSpace ds, int[] designs, String[] titles){
        this.ds = ds;
        this.designs = designs;
        this.titles = titles;
        // Sorting reads titles and designs, so those fields are assigned first, and the sorted
        // order then decides painting order and legend order.
        sortDesigns();
        colorMap = new HashMap<String, Color>();
        // Here designs is the constructor parameter, not the sorted field, so palette positions
        // follow the caller's order; the keys are still row numbers, so lookups by the sorted rows
        // find them.
        for(int i=0; i < designs.length; i++){
            colorMap.put(designs[i]+"", colors[i % colors.length]);
        }
    }

    /**
     * @return the titles
     */
    public String[] getTitles() {
        return titles;
    }

    /**
     * @param titles the titles to set
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    /**
     * @return the design space
     */
    public DesignSpace getDesignSpace() {
        return ds;
    }

    /**
     * @return returns the transparency setting
     */
    public boolean isTransparent() {
        return transparent;
    }

    /**
     * sets the transparency
     * @param transparent the value to set the transparency to
     */
    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    /**
     * toggles the transparency
     */
    public void toggleTransparency() {
        // This only flips the flag, so the caller must repaint for the fill colours to change.
        this.transparent = !transparent;
    }

    /**
     * sorts the designs in descending order of their summed normalized scores
     */
    private void sortDesigns(){
        // Each design's score is the sum of min-max normalised values over titles[0] to
        // titles[length-2]; for example, a value of 30 in a column ranging from 10 to 50 adds
        // (30-10)/(50-10) = 0.5.
        try {
            // first, compute the score for each design
            Map<Integer, Float> map = new HashMap<Integer, Float>();
            for(int i : designs){
                float tally = 0.0f;
                for(int j=0; j < titles.length-1; j++){
                    Column c = ds.getColumn(titles[j]);
                    tally += (c.getValue(i) - c.getMinimum()) / (c.getMaximum() - c.getMinimum());
                }
                map.put(i, tally);
            }

            // The map is keyed by row, so a row given twice keeps one entry and the rebuilt
            // designs array becomes shorter.
            List<Map.Entry<Integer, Float>> list = new LinkedList<Map.Entry<Integer, Float>>(map.entrySet());
            // Now, sort the list
            Collections.sort(list, new Comparator<Map.Entry<Integer, Float>>() {
                public int compare(Map.Entry<Integer, Float> m1, Map.Entry<Integer, Float> m2) {
                    // Negating the comparison gives descending scores; the sort is stable, so tied
                    // rows keep the map's iteration order.
                    return -(m1.getValue()).compareTo((m2.getValue()));
                }});

            // The field is replaced only after the sort succeeds, so an exception thrown earlier
            // leaves the caller's order in place.
            designs = new int[list.size()];

            for(int i=0; i < list.size(); i++){
                designs[i] = list.get(i).getKey();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * paints the the component
     * @param g the graphics object
     */
    protected void paintComponent(Graphics g){
        try {
            Graphics2D g2d = (Graphics2D) g;

            // first, clean up previous output
            removeAll();
            // The superclass call paints the background first, which clears the output of the
            // previous paint before anything new is drawn.
            super.paintComponent(g2d);

            int width = getWidth();
            int height = getHeight();


            // get the boundaries and buffers of the graph
            g.drawRect(0, 0, width, height);

            // The insets are top, left, bottom and right; the wider right margin leaves room for
            // the legend drawn past the plot.
            Insets buffer = new Insets(100,100,100, 150);

            // The range covers every selected cell in every title, so all columns share one
            // vertical scale.
            float minValue = Float.MAX_VALUE;
            float maxValue = -Float.MAX_VALUE;

            for(String s : titles){
                for(int i : designs){
                    minValue = Math.min(minValue, ds.getColumn(s).getValue(i));
                    maxValue = Math.max(maxValue, ds.getColumn(s).getValue(i));
                }
            }

            // For example, a 450 by 500 component leaves a 200 by 300 pixel plot area.
            int plotWidth = width-buffer.left-buffer.right;
            int plotHeight = height-buffer.top - buffer.bottom;


            // draw border
            g.setColor(Color.BLACK);
            g.drawRect(buffer.left, buffer.top, plotWidth, plotHeight);

            // Designs are filled in sorted order, so a later design paints over an earlier one
            // where they overlap, and the transparency setting lets the overlap show through.
            for(int i: designs){
                for(int j=0; j < titles.length-1; j++){
                    // With three titles and a plotWidth of 200, pair 0 spans x from 100 to 200 and
                    // pair 1 spans x from 200 to 300, so the columns sit at equal steps.
                    int x1 = (int)((1.0 * j/(titles.length-1))*plotWidth) + buffer.left;
                    int x2 = (int)((1.0 * (j+1)/(titles.length-1))*plotWidth) + buffer.left;

                    // The height is the value's position between minValue and maxValue; for
                    // example, 7 in a range of 2 to 12 with a plotHeight of 300 rises 150 pixels.
                    int y1 = (int)(((ds.getColumn(titles[j]).getValue(i)-minValue)/(maxValue-minValue)) * plotHeight);
                    int y2 = (int)(((ds.getColumn(titles[j+1]).getValue(i)-minValue)/(maxValue-minValue)) * plotHeight);

                    int[] xpoints = new int[]{x1,x2,x2,x1};
                    // Screen y grows downward, so the heights are subtracted from the bottom edge
                    // of the plot to form the top corners of each band.
                    int[] ypoints = new int[]{height-buffer.bottom, height-buffer.bottom, height-buffer.bottom-y2, height-buffer.bottom-y1};
                    if(!transparent) {
                        g.setColor(colorMap.get(i + ""));
                    }
                    else{
                        g.setColor(getColorTransparent(colorMap.get(i + "") ));
                    }
                    g.fillPolygon(xpoints, ypoints, 4);
                }
            }

            // create grid lines and axis marks
            g.setColor(Color.LIGHT_GRAY);
            //horizontal lines
            for(int i=1; i < yGridCount; i++) {
                int yposition = (int)(buffer.top + 1.0*i/yGridCount * plotHeight);
                g.drawLine(buffer.left, yposition, buffer.left + plotWidth, yposition);
            }

            // draw the text axes
            g.setColor(Color.BLACK);
            for(int i=0; i < yGridCount+1; i++) {
                int yposition = (int)(buffer.top + 1.0*i/yGridCount * plotHeight);
                // Labels run from maxValue at the top to minValue at the bottom; for example, with
                // a range of 2 to 12, label 5 reads 0.5 * 10 + 2 = 7.
                float textValue = 1.0f*(yGridCount-i)/yGridCount*(maxValue-minValue)+minValue;
                String textStr = ATSVNumberFormatter.getFormat(textValue,2);
                double len = g2d.getFontMetrics().getStringBounds(textStr, g).getWidth();
                // Each label is right-aligned 2 pixels left of the plot, and its baseline is
                // lowered 5 pixels so that it sits roughly centred on its grid line.
                g.drawString(textStr, buffer.left-2-(int)len, yposition+5);
            }

            // render axis labels
            // lines of left and right axes
            g.drawString(titles[0], buffer.left, buffer.top+plotHeight+20);
            // len holds half the width, so subtracting 2*len right-aligns the last title to the
            // plot's right edge, while the first title is left-aligned at the left edge.
            double len = g2d.getFontMetrics().getStringBounds(titles[titles.length-1], g).getWidth()/2.0;
            g.drawString(titles[titles.length-1], (buffer.left+plotWidth)-(int)(2.0*len), buffer.top+plotHeight+20);

            for(int i=1; i < titles.length-1; i++){
                len = g2d.getFontMetrics().getStringBounds(titles[i], g).getWidth()/2.0;
                // Middle titles are centred under the x position of their own column, which
                // matches the steps used for the bands.
                g.drawString(titles[i], (int)(buffer.left + 1.0 * (i)/(titles.length-1)*(plotWidth))-(int)len, buffer.top+plotHeight+20);
            }

            // render legend
            for(int i=0; i < designs.length; i++){
                g.setColor(colorMap.get(designs[i]+""));
                // Legend swatches are 10-pixel squares stacked 20 pixels apart, 25 pixels to the
                // right of the plot, in the same sorted order as the painting.
                g.fillRect(buffer.left+plotWidth+25, buffer.top + i*20, 10, 10);
                g.setColor(Color.BLACK);
                g.drawString("Design "+(designs[i]+1),buffer.left+plotWidth+45, buffer.top+i*20+10);
            }


        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * gets the color with transparency applied
     * @param c input color
     * @return the transparent color
     */
    private Color getColorTransparent(Color c){
        // Only the alpha changes, to 50 out of 255, so a translucent fill keeps the design's hue
        // from the legend.
        return new Color(c.getRed(),c.getGreen(),c.getBlue(),50);
    }

    /**
     * main method for standalone viewing/testing
     * @param args
     */
    public static void main(String[] args) {
        try {
            // Loads a sample dataset and shows the first five rows against three size columns in a
            // standalone window that exits the JVM when closed.
            DesignSpace ds = DatasetLoader.load(new File("../data/carDatabase/CarData-updated.csv"),10);
            StackedAreaPlot plot = new StackedAreaPlot(ds, new int[]{0,1,2,3,4}, new String[]{"Length (in)","Width (in)","Height (in)"});


            JFrame frame = new JFrame("test");
            frame.getContentPane().add(plot);

            frame.pack();
            frame.setVisible(true);
            frame.addWindowListener(
                    new WindowListener(){

                        public void windowActivated(WindowEvent arg0) {
                        }

                        public void windowClosed(WindowEvent arg0) {
                        }

                        public void windowClosing(WindowEvent arg0) {
                            System.exit(0);
                        }

                        public void windowDeactivated(WindowEvent arg0) {
                        }

                        public void windowDeiconified(WindowEvent arg0) {
                        }

                        public void windowIconified(WindowEvent arg0) {
                        }

                        public void windowOpened(WindowEvent arg0) {
                        }
                    });
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
}
