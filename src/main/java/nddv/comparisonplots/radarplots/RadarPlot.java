/*
 * Shows chosen designs from a DesignSpace as a JFreeChart spider-web chart inside a Swing panel.
 * refresh reads ds.getColumn(title).getValue(index) for every chosen design and variable title
 * into a category dataset, with the 1-based design number as row key and the title as column key.
 * The type field, one of the two TableOrder constants, decides whether each spoke is a variable or
 * a design. The toolbar's RadarPlotSettings action calls setTitles and then refresh, and refresh
 * rebuilds all of the panel's content from the current fields.
 */
package nddv.comparisonplots.radarplots;

import java.awt.BorderLayout;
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

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.util.TableOrder;

/**
 * Class to represent a Radar Plot
 * Supports stitching of charts for both data as well as variables
 * @see SpiderWebPlotCustom
 */
public class RadarPlot extends JPanel
{
	/**
	 * Representing the Variables as the axes and stitching them by selected design
	 * Variable axes is generally defined by data extractor order by row
	 */
	public static final TableOrder VARIABLEAXES = TableOrder.BY_ROW;
	
	/**
	 * Representing the Designs as the axes and stitching them by selected variable
	 * Design axes is generally defined by data extractor order by column
	 */
	public static final TableOrder DESIGNAXES = TableOrder.BY_COLUMN;
	
	/**
	 * Reference to design space
	 */
	private DesignSpace ds;
	
	/**
	 * Titles to be plotted
	 */
	private String[] titles;
	
	/**
	 * Object indices
	 */
	private int[] designs;
	
	/**
	 * Type of the radar plot
	 */
	private TableOrder type;

	/**
	 * Constructor for making a basic radar plot
	 * @param ds : reference to design space
	 * @param designs : array of indices of the designs to be plotted
	 * @param titles : array of the variables to be plotted
	 * @param type : radar plot type - either VARIABLEAXES or DESIGNAXES
	 */
	public RadarPlot(DesignSpace ds, int[] designs, String[] titles, TableOrder type)
	{
		super();
		this.ds = ds;
		this.titles = titles;
		this.designs = designs;
		this.type = type;
		
		// All fields are assigned before this call because refresh reads them to fill the panel
		// right away.
		refresh();
	}
	
	/**
	 * Refresh the plot
	 */
	public void refresh()
	{
		// Each refresh adds a new chart panel and toolbar, so the old ones are removed first;
		// otherwise they would stay behind as children of this panel.
		removeAll();
		
		DefaultCategoryDataset catDataset = new DefaultCategoryDataset();
		try
		{
			// The row key is built left to right, so i+1 is added before the string: designs
			// {0,1,2} and three titles give nine values with row keys "1", "2" and "3". An
			// exception stops the filling, and the chart is drawn from whatever was added before
			// it.
			for(int i : designs)
				for(String s : titles)
					catDataset.addValue(ds.getColumn(s).getValue(i), i+1+"", s);
		} catch (Exception e)
		{
			// The exception is only printed, so a bad title or index leaves a partly filled chart
			// instead of failing the constructor.
			e.printStackTrace();
		}

		SpiderWebPlotCustom plot = new SpiderWebPlotCustom(catDataset);
		// With BY_ROW each design row becomes a series and the variables become the spokes; with
		// BY_COLUMN the roles swap.
		plot.setDataExtractOrder(this.type);
		plot.setStartAngle(54D);
		plot.setInteriorGap(0.40D);
		plot.setToolTipGenerator(new StandardCategoryToolTipGenerator());

		// The chart has no title and shows a legend.
		JFreeChart jfreechart = new JFreeChart(null, TextTitle.DEFAULT_FONT, plot, true);
		setLayout(new BorderLayout());
		ChartPanel chartPanel = new ChartPanel(jfreechart);
		// With no minimum draw size and a 1920 by 1200 maximum, the chart is drawn at the panel's
		// own size up to that cap and is scaled only beyond it.
		chartPanel.setMinimumDrawHeight(0);
		chartPanel.setMinimumDrawWidth(0);
		chartPanel.setMaximumDrawHeight(1200);
		chartPanel.setMaximumDrawWidth(1920);
		add(chartPanel, BorderLayout.CENTER);

		JToolBar toolbar = new JToolBar();
		// The settings button holds an action bound to this panel, so it can change the titles and
		// call refresh again.
		toolbar.add(new JButton(new RadarPlotSettings(this)));
		toolbar.add(Box.createHorizontalGlue());
		add(toolbar, BorderLayout.NORTH);
		
		// The children were replaced after the panel may already be showing, so revalidate is
		// needed for the layout to pick them up.
		revalidate();
	}
	
	/**
	 * Get the reference to design space
	 * @return reference to design space
	 */
	public DesignSpace getDesignSpace()
	{
		return ds;
	}

	/**
	 * Get the variables being plotted
	 * @return get the variables being plotted
	 */
	public String[] getTitles()
	{
		return titles;
	}

	/**
	 * Set the variables to be plotted
	 * @param titles : variables to be plotted
	 */
	public void setTitles(String[] titles)
	{
		// Only the array reference is stored; nothing is redrawn until refresh is called.
		this.titles = titles;
	}
	
	/**
	 * Entry point for testing
	 * @param args
	 */
	public static void main(String[] args)
	{
		try
		{
			// This test entry loads a dataset and shows its first three designs against its first
			// three variables, with variables as the axes.
			DesignSpace ds = DatasetLoader.load(new File("../data/carDatabase/CarData-updated.csv"), 10);

			JFrame frame = new JFrame("Radar");
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.add(
					new RadarPlot(ds,
							new int[]{0,1,2},
							new String[]{ds.getTitles()[0],ds.getTitles()[1], ds.getTitles()[2]}
							, VARIABLEAXES), BorderLayout.CENTER);
			
			frame.getContentPane().add(panel);
			frame.setVisible(true);
			// Closing the window ends the whole JVM; the other window callbacks do nothing.
			frame.addWindowListener(new WindowListener(){
				public void windowOpened(WindowEvent e)
				{}

				public void windowClosing(WindowEvent e)
				{
					System.exit(0);
				}

				public void windowClosed(WindowEvent e)
				{}

				public void windowIconified(WindowEvent e)
				{}

				public void windowDeiconified(WindowEvent e)
				{}

				public void windowActivated(WindowEvent e)
				{}

				public void windowDeactivated(WindowEvent e)
				{}
				
			});
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
