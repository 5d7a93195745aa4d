/*
 * Shows a set of design rows as a JFreeChart area chart, with one series per design and one
 * category per measure column. The constructor stores the design space, rows and column titles,
 * and then calls refresh. refresh turns the current fields into a category dataset, styles the
 * chart and places it in a chart panel under an empty toolbar. Clicking an area opens a new detail
 * window for that design's row, and hovering over an area shows a hand cursor. The setters only
 * store values, so a caller must call refresh again for a change to appear.
 */
package nddv.comparisonplots.areaplots;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.gui.AbstractDetailWindow;
import nddv.gui.GUIHelpers;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * displays the selected designs as an area plot based on the selected values
 * and variables.
 */
public class AreaPlot extends JPanel {
    /**
     * the design space
     */
    private DesignSpace ds;
    /**
     * the design rows viewed
     */
    private int[] designs;
    /**
     * the measures to view
     */
    private String[] titles;
    /**
     * the axis title of the x axis
     */
    private String xAxis;

    /**
     * Creates a new AreaPlot
     * @param ds The design space
     * @param designs the design rows compared
     * @param titles the measure columns to compare
     */
    public AreaPlot(DesignSpace ds, int[] designs, String[] titles) {
        // The arrays are kept as given, not copied, and all three fields must be set before
        // refresh, which reads them straight away.
        this.ds = ds;
        this.designs = designs;
        this.titles = titles;

        refresh();
    }

    /**
     * refreshes the plot with the set designs and variables
     */
    public void refresh() {
        // Clearing the panel first lets refresh be called more than once without stacking a second
        // toolbar and chart under the first.
        removeAll();

        // Use a border layout manager
        setLayout(new BorderLayout());

        // Create a basic jpanel for placing the chart within
        JPanel panel = new JPanel();
        // Use a border layout manager
        panel.setLayout(new BorderLayout());

        // The dataset is built from the current titles, designs and ds fields, so it reflects
        // whatever the setters last stored.
        CategoryDataset dataset = createDataset(titles);
        // create the chart...
        JFreeChart chart = createChart(dataset);
        // create a chart panel for the chart
        ChartPanel chartPanel = new ChartPanel(chart);
        // attach a listener to trigger a detail window on clicking a point
        chartPanel.addChartMouseListener(new ChartMouseListener(){
            // The row key of a clicked item is the design row plus one, as set in createDataset,
            // so it is parsed back and reduced by one to get the row index.
            public void chartMouseClicked(ChartMouseEvent e) {
                ChartEntity entity = e.getEntity();
                // The test compares the class exactly, so only plain CategoryItemEntity clicks
                // open a window, and clicks on the legend, the axes or the background are ignored.
                if(entity!=null && entity.getClass().equals(CategoryItemEntity.class)){
                    CategoryItemEntity item = (CategoryItemEntity)entity;
                    System.out.println("Selected Column "+item.getRowKey().toString());
                    AbstractDetailWindow detailWindow = SessionObjects.defaultDetailedWindow;
                    try{
                        // A fresh window of the same runtime class as the session's default detail
                        // window is made by reflection, so that class needs an accessible
                        // no-argument constructor, or one of the two exceptions below is caught
                        // and printed and no window opens.
                        AbstractDetailWindow dw = (AbstractDetailWindow)detailWindow.getClass().newInstance();
                        dw.setDesignSpace(ds);
                        // For example, a row key of "11" gives index 10, which is the row that
                        // createDataset read the value from.
                        dw.setIndex(Integer.parseInt(item.getRowKey().toString())-1);
                        dw.render();
                        dw.setVisible(true);
                    }
                    catch(InstantiationException err){
                        err.printStackTrace();
                    } catch (IllegalAccessException err) {
                        err.printStackTrace();
                    }
                }
            }

            /**
             * a method to execute each time the mouse moves at all over the chart
             * @param e the information on the event
             */
            public void chartMouseMoved(ChartMouseEvent e) {
                // This listener is not a component, so setCursor here acts on the enclosing
                // AreaPlot, and every path sets the cursor, so leaving an area always resets it.
                ChartEntity entity = e.getEntity();
                if(entity!=null){
                    if(entity.getClass().equals(CategoryItemEntity.class)) {
                        setCursor(GUIHelpers.HAND_CURSOR);
                    }
                    else{
                        setCursor(GUIHelpers.DEFAULT_CURSOR);
                    }
                }
                else{
                    setCursor(GUIHelpers.DEFAULT_CURSOR);
                }
            }
        });
        chartPanel.setPreferredSize(new Dimension(300, 200));
        // With a minimum draw size of zero the chart is never drawn larger and scaled down for a
        // small panel; above 1920 by 1200 JFreeChart draws at the maximum size and scales the
        // image up.
        chartPanel.setMinimumDrawHeight(0);
        chartPanel.setMinimumDrawWidth(0);
        chartPanel.setMaximumDrawHeight(1200);
        chartPanel.setMaximumDrawWidth(1920);
        chartPanel.setBorder(BorderFactory.createEtchedBorder());

        panel.add(chartPanel, BorderLayout.CENTER);

        revalidate();

        // add a basic toolbar
        JToolBar toolbar = new JToolBar();
        // The glue is the toolbar's only item, so the toolbar is empty until a button is placed
        // before it.
        toolbar.add(Box.createHorizontalGlue());

        add(toolbar, BorderLayout.NORTH);

        // Add the panel to the Center of the main panel
        add(panel, BorderLayout.CENTER);
        revalidate();
    }

    /**
     * creates the dataset from the selected titles and plot
     * @param titles the titles to show
     * @return the dataset
     */
    private CategoryDataset createDataset(String[] titles) {
        // Each measure column becomes a chart category and each design becomes a series, so the
        // areas of the designs overlap over the same category positions.
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        try{
            for(String title: titles){
                for(int i=0; i < designs.length; i++){
                    // For example, design row 10 and title "Horsepower (hp)" put that cell's value
                    // under the series "11" and the category "Horsepower (hp)".
                    dataset.addValue(ds.getColumn(title).getValue(designs[i]), (designs[i]+1)+"", title);
                }
            }
        }
        catch(Exception e){
            // Any failure while reading a column stops the loops, and the dataset is returned
            // holding only the values added before the failure.
            e.printStackTrace();
        }
        return dataset;
    }

    /**
     * creates the chart from the created dataset
     * @param dataset the created dataset
     * @return the constructed chart
     */
    public JFreeChart createChart(CategoryDataset dataset){
        // create the chart object
        JFreeChart chart = ChartFactory.createAreaChart(
                "", // chart title
                "", // domain axis label
                "Value", // range axis label
                dataset, // data
                PlotOrientation.VERTICAL, // orientation
                true, // include legend
                true, // tooltips
                false // urls
        );

        chart.setBackgroundPaint(Color.white);

        // The cast holds because createAreaChart builds a category plot.
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        //the plot colours must have the alpha value set, not the element colours
        plot.setForegroundAlpha(0.4f);
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);

        CategoryAxis domainAxis = plot.getDomainAxis();

        System.out.println(domainAxis.getLowerMargin());
        // Negative margins pull the first and last categories out to the plot edges, and they
        // shrink as categories are added; for example, three titles give margins of minus 0.7/3,
        // about -0.233 on each side.
        domainAxis.setLowerMargin(-(0.7/(dataset.getColumnCount())));
        domainAxis.setUpperMargin(-(0.7/(dataset.getColumnCount())));
        domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_90);

        return chart;
    }

    /**
     * @return the ds
     */
    public DesignSpace getDesignSpace() {
        return ds;
    }

    /**
     * @param ds the ds to set
     */
    public void setDesignSpace(DesignSpace ds) {
        // None of the three setters redraws the chart; refresh must be called afterwards.
        this.ds = ds;
    }


    /**
     * @return the designs
     */
    public int[] getDesigns() {
        return designs;
    }

    /**
     * @param designs the designs to set
     */
    public void setDesigns(int[] designs) {
        this.designs = designs;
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
     * the main method defining operation when run independently
     * @param args
     */
    public static void main(String args[]) {
        createTestFrame();
    }

    /**
     * Creates the independent test frame
     */
    public static void createTestFrame(){
        try {
            // Loads a sample dataset and shows four fixed rows against three named columns in a
            // standalone window, printing any loading error instead of opening it.
            DesignSpace ds = DatasetLoader.load(new File("../data/carDatabase/CarData-updated.csv"),10);
            AreaPlot panel = new AreaPlot(ds, new int[]{10, 20, 30, 40}, new String[]{"Luggage Capacity (cu. ft.)","Horsepower (hp)","Highway Efficiency (mpg)"});

            JFrame frame = new JFrame("test");
            frame.getContentPane().add(panel);

            frame.pack();
            frame.setVisible(true);
            frame.addWindowListener(
                    new WindowListener(){

                        public void windowActivated(WindowEvent arg0) {
                        }

                        public void windowClosed(WindowEvent arg0) {
                        }

                        public void windowClosing(WindowEvent arg0) {
                            // Closing the test window ends the whole JVM, which fits only this
                            // standalone run.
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
