/*
 * Draws chosen designs as a vertical stacked bar chart: each design is one bar labelled with its
 * 1-based index, and each variable title is one segment holding that design's value. refresh
 * builds the dataset, the chart, a chart panel with mouse handling and a toolbar from the current
 * designs and titles. The toolbar's StackedBarGraphSettings action calls setTitles and then
 * refresh. Clicking a segment opens a fresh detail window for that design, and hovering over a
 * segment shows a hand cursor.
 */
package nddv.comparisonplots.stackedbargraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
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
import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class StackedBarGraph extends JPanel
{
	private DesignSpace ds;
	/**
	 * These are 0-based indices into the design space; the axis shows each one plus one.
	 */
	private int[] designs;
	private String[] titles;
	
	public static final String INDEXTITLE = "Index";
	private String categoryTitle = INDEXTITLE;
	
	public StackedBarGraph(DesignSpace ds, int[] designs, String[] titles)
	{
		super();
		this.ds = ds;
		this.designs = designs;
		this.titles = titles;
		
		// The fields are set first because refresh reads them at once.
		refresh();
	}
	
	public void refresh()
	{
		// Removing the previous chart and toolbar keeps repeated refreshes from piling up
		// children.
		removeAll();
		
		setLayout(new BorderLayout());
		CategoryDataset dataset = createDataset();
		JFreeChart chart = createChart(dataset);
		ChartPanel chartPanel = new ChartPanel(chart);
		// Add click listener
		chartPanel.addChartMouseListener(new ChartMouseListener() {
		            // A click anywhere outside a bar segment gives a null entity or another entity
		            // class, so it does nothing.
		            public void chartMouseClicked(ChartMouseEvent e) {
		                ChartEntity entity = e.getEntity();
		                // The test compares exact classes, so subclasses of CategoryItemEntity are
		                // not treated as bar segments.
		                if ((entity != null) &&  entity.getClass().equals(CategoryItemEntity.class)) {
		                  CategoryItemEntity item = (CategoryItemEntity) entity;
		                  System.out.println("Selected Column " + item.getColumnKey().toString());
		                  AbstractDetailWindow detailWindow = SessionObjects.defaultDetailedWindow;
		                  		 try
										 {
											 // A new window is made by reflection from the class
											 // of the session's default detail window, so every
											 // click opens a separate window. That class needs an
											 // accessible no-argument constructor; otherwise the
											 // exception is only printed.
											 AbstractDetailWindow dw = detailWindow.getClass().newInstance();
											 dw.setDesignSpace(ds);
											 // This undoes getCategoryLabel: a bar labelled "11"
											 // parses to 11, giving design index 10.
											 dw.setIndex(Integer.parseInt(item.getColumnKey().toString())-1);
											 // The design space and index are set before render,
											 // which draws from them, and the window is shown
											 // last.
											 dw.render();
											 dw.setVisible(true);
										 } catch (InstantiationException e1)
										 {
											 e1.printStackTrace();
										 } catch (IllegalAccessException e1)
										 {
											 e1.printStackTrace();
										 }
		                }
		            }
		            public void chartMouseMoved(ChartMouseEvent e)
		            {
		            	// setCursor here belongs to the enclosing panel, since the listener itself
		            	// is not a component.
		            	if(e.getEntity() != null)
		            	{
		            		if(e.getEntity().getClass().equals(CategoryItemEntity.class))
		            			setCursor(GUIHelpers.HAND_CURSOR);
		            		else
		            			setCursor(GUIHelpers.DEFAULT_CURSOR);
		            	}
		            	else
		            	{
		            		setCursor(GUIHelpers.DEFAULT_CURSOR);
		            	}
		            }
	        });
        // With no minimum and a 1920 by 1200 maximum, the chart is drawn at the panel's size up to
        // that cap and scaled only beyond it.
        chartPanel.setMinimumDrawHeight(0);
        chartPanel.setMinimumDrawWidth(0);
        chartPanel.setMaximumDrawHeight(1200);
        chartPanel.setMaximumDrawWidth(1920);
        // The preferred size is what pack uses in the test frame.
        chartPanel.setPreferredSize(new Dimension(500, 270));

		// set the background color for the chart...
		chart.setBackgroundPaint(Color.WHITE);

		// create and configure toolbar stuff
		JToolBar toolbar = new JToolBar();
		// The settings action holds this panel so it can change the titles and call refresh.
		toolbar.add(new JButton(new StackedBarGraphSettings(this)));
		toolbar.add(Box.createHorizontalGlue());

		// add panel and toolbar to this panel...
		add(toolbar, BorderLayout.NORTH);
		add(chartPanel, BorderLayout.CENTER);
		// The children were replaced, so the layout must be redone.
		revalidate();
	}

	private CategoryDataset createDataset()
	{
		DefaultCategoryDataset result = new DefaultCategoryDataset();
		try
		{
			for(int i = 0; i < designs.length; i++)
			{
				for(String title : titles)
				{
					// The title is the row key, which makes each variable one coloured stack
					// segment, and the design label is the column key, which makes one bar per
					// design. For example, designs {10,20,30} give bars "11", "21" and "31", each
					// with three segments.
					result.addValue(ds.getColumn(title).getValue(
							designs[i]), title, "" + getCategoryLabel(designs[i]));
				}
			}
		} catch (Exception e)
		{
			// The exception is only printed, so the chart is built from whatever values were added
			// before the failure.
			e.printStackTrace();
		}

		return result;
	}

	private String getCategoryLabel(int designIndex)
	{
		return "" + (designIndex+1);
	}

	private JFreeChart createChart(CategoryDataset dataset) {
		// The chart has an empty title, a legend and tooltips, and no URLs.
		JFreeChart chart = ChartFactory.createStackedBarChart("","Design","Total", dataset,
				PlotOrientation.VERTICAL, true, true, false);
		return chart;

	}

	public DesignSpace getDesignSpace()
	{
		return ds;
	}

	public String[] getTitles()
	{
		return titles;
	}

	public void setTitles(String[] titles)
	{
		// Only the array reference is stored; the chart changes on the next refresh.
		this.titles = titles;
	}

	/**
	 * @return the categoryTitle
	 */
	public String getCategoryTitle() {
		return categoryTitle;
	}

	/**
	 * @param categoryTitle the categoryTitle to set
	 */
	public void setCategoryTitle(final String categoryTitle) {
		this.categoryTitle = categoryTitle;
	}

	
	public static void createTestFrame() {
		 try
		{
			// The test loads a dataset and charts designs 10, 20 and 30 over three variables named
			// in that dataset.
			DesignSpace ds = DatasetLoader.load(new File("../data/carDatabase/CarData-updated.csv"), 10);
	        // create and display a frame...
	        StackedBarGraph panel = new StackedBarGraph(ds,
	        		new int[]{10, 20, 30},
					new String[]{"Luggage Capacity (cu. ft.)", "Horsepower (hp)", "Highway Efficiency (mpg)"});
	        
	        JFrame frame = new JFrame("test");
	        frame.getContentPane().add(panel);
	        frame.pack();
	        frame.setVisible(true);
	        frame.addWindowListener(new WindowListener(){
				public void windowActivated(WindowEvent event)
				{
				}

				public void windowClosed(WindowEvent event)
				{
				}

				public void windowClosing(WindowEvent event)
				{
					// Closing the test window ends the whole JVM.
					System.exit(0);
				}

				public void windowDeactivated(WindowEvent event)
				{
				}

				public void windowDeiconified(WindowEvent event)
				{
				}

				public void windowIconified(WindowEvent event)
				{
				}

				public void windowOpened(WindowEvent event)
				{
				}});
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void main(final String[] args)
	{
		createTestFrame();
	}
}
