/*
 * Shows one vertical bar chart per chosen variable in a square grid, each chart holding one bar
 * per chosen design, and saves or restores that choice as XML. refresh rebuilds everything from
 * the designs and titles fields. createDataset pulls each variable's values from the DesignSpace,
 * createChart styles the chart, and a mouse listener opens a detail window for a clicked bar. The
 * setters and the one-argument constructor only store values, so refresh must follow once both
 * arrays are set; fromString and the settings action call it themselves.
 */
package nddv.comparisonplots.barcharts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.listeners.Listener;
import nddv.data.session.SessionObjects;
import nddv.gui.AbstractDetailWindow;
import nddv.gui.GUIHelpers;
import nddv.useroperations.ExportStringtoFile;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class BarCharts extends JPanel implements Listener
{
	private DesignSpace ds;
	/**
	 * Indexes into the design space of the designs to compare; each becomes one bar in every
	 * chart, labelled with its index plus one.
	 */
	private int[] designs;
	/**
	 * Column titles of the variables to chart, one chart each, in the order shown; createDataset
	 * looks the columns up by these exact titles.
	 */
	private String[] titles;
	
	/**
	 * Leaves designs and titles null and draws nothing, so setDesigns, setTitles and refresh, or
	 * fromString, must run before the panel is shown.
	 */
	public BarCharts(DesignSpace ds)
	{
		this.ds = ds;
		this.ds.registerListener(this);
	}
	
	public BarCharts(DesignSpace ds, int[] designs, String[] titles) 
	{
		this.ds = ds;
		this.designs = designs;
		this.titles = titles;
		this.ds.registerListener(this);
		
		refresh();
	}
	
	/**
	 * Throws away all child components and rebuilds the toolbar and every chart from the current
	 * designs and titles, so this is the one step that makes changes to those fields visible; both
	 * arrays must be non-null.
	 */
	public void refresh()
	{
		// remove all components first
		removeAll();
		
		// layout manager configuration.
		int gridNo = Math.max((int) Math.ceil(Math.sqrt(titles.length)),1);
		setLayout(new BorderLayout());
		JPanel panel = new JPanel();
		// The grid is gridNo by gridNo, where gridNo is the ceiling of the square root of the
		// chart count: three titles give ceil(1.73) = 2, a 2 by 2 grid with one empty cell, and
		// zero titles still give a 1 by 1 grid because of Math.max.
		panel.setLayout(new GridLayout(gridNo,gridNo));
		
		for (final String title : titles)
		{
			CategoryDataset dataset = createDataset(title);
			// Only a chart whose title equals the last title gets a legend, and only when fewer
			// than 10 designs are shown, so the legend mapping bar colours to design numbers
			// appears once and stays small.
			final JFreeChart chart = createChart(dataset, 
					title.equals(titles[titles.length-1]) && designs.length < 10);
			
			ChartPanel chartPanel = new ChartPanel(chart);
			chartPanel.addChartMouseListener(new ChartMouseListener()
			{
			    @Override
			    public void chartMouseClicked(ChartMouseEvent e) {
			        ChartEntity entity = e.getEntity();
			        // Only clicks on a bar open a detail window; clicks on the axes, legend or
			        // background give another entity or null and are ignored.
			        if (entity != null && entity.getClass().equals(CategoryItemEntity.class)) 
			        {
			        	CategoryItemEntity item = (CategoryItemEntity) entity;
			        	System.out.println("Selected Column " + item.getRowKey().toString());
			        	
			        	// open a detail view window
			        	AbstractDetailWindow detailWindow = SessionObjects.defaultDetailedWindow;
			        	try {
							// Each click creates a new instance of the session's default detail
							// window class, so that class needs an accessible no-argument
							// constructor; if it cannot be created the error is printed and no
							// window opens.
							AbstractDetailWindow dw = (AbstractDetailWindow) detailWindow.getClass().newInstance();
							dw.setDesignSpace(ds);
							// The row key is the design index plus one, so subtracting one
							// recovers the index: a bar labelled 11 opens design 10.
							dw.setIndex(Integer.parseInt(item.getRowKey().toString())-1);
							dw.render();
							dw.setVisible(true);
						} catch (InstantiationException e1) {
							e1.printStackTrace();
						} catch (IllegalAccessException e1) {
							e1.printStackTrace();
						}
			        }
			    }
			    
			    @Override
			    public void chartMouseMoved(ChartMouseEvent e) {
			        ChartEntity entity = e.getEntity();
			        if (entity != null) 
			        {
			        	// Shows a hand cursor over bars to signal that they can be clicked, and
			        	// the default cursor everywhere else.
			        	if (entity.getClass().equals(CategoryItemEntity.class))
				        {
				        	BarCharts.this.setCursor(GUIHelpers.HAND_CURSOR);
				        } else {
				        	BarCharts.this.setCursor(GUIHelpers.DEFAULT_CURSOR);
				        }
			        } else {
			        	BarCharts.this.setCursor(GUIHelpers.DEFAULT_CURSOR);
			        }
			    }
			});
			
	        // A minimum draw size of zero and a large maximum make JFreeChart draw at the panel's
	        // real size instead of scaling a fixed-size image, which keeps text readable in small
	        // grid cells.
	        chartPanel.setMinimumDrawHeight(0);
	        chartPanel.setMinimumDrawWidth(0);
	        chartPanel.setMaximumDrawHeight(1200);
	        chartPanel.setMaximumDrawWidth(1920);
	        chartPanel.setPreferredSize(new Dimension(300, 200));
	        chartPanel.setBorder(BorderFactory.createEtchedBorder());
	        panel.add(chartPanel);
		}
		
		revalidate();
		
		// toolbar
		JToolBar toolbar = new JToolBar();
    	toolbar.add(new JButton(new BarChartsSettings(this)));
    	toolbar.add(Box.createHorizontalGlue());
    	
    	add(toolbar,BorderLayout.NORTH);
    	add(panel, BorderLayout.CENTER);
    	revalidate();
	}
	
    /**
     * Returns a dataset holding the values of the given variable for the selected designs.
     * 
     * @return The dataset.
     */
    private CategoryDataset createDataset(String title) 
    {
        // Every design becomes a row keyed by its index plus one as text, all under the single
        // column key title, so each chart shows one group of bars coloured by design. Any failure,
        // such as an unknown title, is printed and the values added so far are returned.
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
                
        try{
        	for (int i = 0; i < designs.length; i++)
        	{
        		dataset.addValue(ds.getColumn(title).getValue(designs[i]), 
        				(designs[i]+1)+"", title);
        	}
        } catch (Exception e){
        	e.printStackTrace();
        }
        
        return dataset;
        
    }
	
    /**
     * Creates a bar chart for the given dataset.
     * 
     * @param dataset  the dataset.
     * @param legend  whether to include a legend.
     * 
     * @return The chart.
     */
    private JFreeChart createChart(CategoryDataset dataset, boolean legend) 
    {
        // create the chart...
        JFreeChart chart = ChartFactory.createBarChart(
            "",         // chart title
            "",               // domain axis label
            "Value",                  // range axis label
            dataset,                  // data
            PlotOrientation.VERTICAL, // orientation
            legend,                     // include legend
            true,                     // tooltips?
            false                     // URLs?
        );

        // white background
        chart.setBackgroundPaint(Color.white);

        // get a reference to the plot for further customization...
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);
                
        // set the background color for the chart...
        plot.setBackgroundPaint(Color.WHITE);
        

        // set the range axis to display integers only...
        final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        // Integer tick units keep the value axis from showing fractional tick marks; the plotted
        // values themselves are not rounded.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

        // disable bar outlines...
        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        renderer.setDrawBarOutline(false);
        
        // rotate labels
        CategoryAxis domainAxis = plot.getDomainAxis();
        // Math.PI / 6.0 tilts the category labels upward by 30 degrees.
        domainAxis.setCategoryLabelPositions(
                CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));

        return chart;
        
    }
    
	public DesignSpace getDesignSpace() {
		return ds;
	}

	public void setDesignSpace(DesignSpace ds) {
		this.ds = ds;
	}

	public int[] getDesigns() {
		return designs;
	}

	/**
	 * Setters only store the value; call refresh afterwards to redraw.
	 */
	public void setDesigns(int[] designs) {
		this.designs = designs;
	}

	public String[] getTitles() {
		return titles;
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
	}

	public static void main(String[] args) {
		BarCharts.createTestFrame();
	} 
   
    public static void createTestFrame()
    {
		try 
		{
			// The sample file path is relative to the working directory, so this test frame finds
			// its data only when started from a matching directory.
			DesignSpace ds  = DatasetLoader.load(
					new File("../data/carDatabase/CarData-updated.csv"), 10);
			// Designs 10, 20 and 30 appear as bars labelled 11, 21 and 31.
			BarCharts panel = new BarCharts(ds, 
					new int[]{10,20,30}, 
					new String[]{"Luggage Capacity (cu. ft.)","Horsepower (hp)","Highway Efficiency (mpg)"});
			
			JFrame frame = new JFrame("test");
			frame.getContentPane().add(panel);
			frame.pack();
			frame.setVisible(true);
			frame.addWindowListener(new WindowListener(){

				@Override
				public void windowActivated(WindowEvent arg0) {
				}

				@Override
				public void windowClosed(WindowEvent arg0) {
				}

				@Override
				public void windowClosing(WindowEvent arg0) {
					// Closing the test window ends the whole JVM.
					System.exit(0);
				}

				@Override
				public void windowDeactivated(WindowEvent arg0) {
				}

				@Override
				public void windowDeiconified(WindowEvent arg0) {
				}

				@Override
				public void windowIconified(WindowEvent arg0) {
				}

				@Override
				public void windowOpened(WindowEvent arg0) {
				}});
				
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Of the Listener callbacks only savePlotToFile does anything; the rest are empty, so events
	 * from the design space never redraw these charts.
	 */
	@Override
	public void actionBrushorPreferenceChange() {}

	@Override
	public void columnModelIsModified(DesignSpace ds, String options) {
	}

	@Override
	public void frontendHasBeenIconified(boolean min) {}

	@Override
	public void newFileHasBeenLoaded() {}

	@Override
	public void pickOperation(String type) {}

	@Override
	public void updateBrushPreferenceControls() {}

	@Override
	public void linkPlotChange() {}

	@Override
	public void attractorUpdate() {}

	@Override
	public void runtimeExceptionOccurred() {}

	@Override
	public void savePlotToFile(File f)
	{
		// Writes only the designs and titles configuration, without the data pointer that
		// toStringWithData adds.
		ExportStringtoFile.exportStringtoFile(this.getPlotConfiguration().asXML(),f, true);
	}
	
	@Override
	public void savePlotTamplatesToFile(File f) {}
	
	public String toStringWithData()
	{
		Element root = this.getPlotConfiguration();
		// Adds the design space's pointer to its data, so the text also records which data the
		// design indexes refer to.
		root.addElement("data").setText(ds.getPointerToData());
		return root.asXML();
	}
	
	/**
	 * Builds a new XML element on each call, storing designs as attributes d0, d1, ... and titles
	 * as t0, t1, ...; designs {10,20,30} give designs d0="10" d1="20" d2="30".
	 */
	public Element getPlotConfiguration()
	{
		Element root = DocumentHelper.createElement("BarChartComparison");
		
		Element designsRoot = root.addElement("designs");
		for (int i = 0; i < designs.length; i++){
			designsRoot.addAttribute("d"+i, designs[i]+"");
		}
		
		Element titlesRoot = root.addElement("titles");
		for (int i = 0; i < titles.length; i++){
			titlesRoot.addAttribute("t"+i, titles[i]);
		}
		
		return root;
	}
	
	public void fromString(String s){
		
		try{
			Document document = DocumentHelper.parseText(s);
			Element root = document.getRootElement();		
			
			// Attributes are read back by position, not by their d or t names, so the order
			// written by getPlotConfiguration sets the order of designs and titles.
			List designsList = root.element("designs").attributes();
			// Fields are replaced as they are parsed, and refresh runs only after both parts
			// succeed; any exception, such as from a missing element or a non-numeric design, is
			// printed and refresh is skipped.
			designs = new int[designsList.size()];
			for (int i = 0; i < designs.length; i++ ){
				Attribute attribute = (Attribute) designsList.get(i);
				designs[i] = Integer.parseInt(attribute.getValue());
			}
			
			List titlesList = root.element("titles").attributes();
			titles = new String[titlesList.size()];
			for (int i = 0; i < titles.length; i++ ){
				Attribute attribute = (Attribute) titlesList.get(i);
				titles[i] = attribute.getValue();
			}			
			
			refresh();
			
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void setListenerToDefaultDS()
	{
	}
	
	@Override
	public void annotationChange(){}
	
	@Override
	public void paintPlot() {}
}
