/*
 * Builds the panel that summarizes a finished principal component analysis. getPanel reads the
 * eigenvalues from a PrincipalComponents object, turns each into its share of their total and
 * plots those shares as a JFreeChart bar chart with one bar per component. Below the chart is a
 * button that opens an EigenVectorDisplay for the same analysis. The analysis must already have
 * been computed, because getPanel reads its eigenvalues directly.
 */
package nddv.data.stat.princomp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import nddv.gui.VerticalCenterLayoutPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

public class EigenValueDisplay 
{
	/**
	 * Analysis whose results are drawn; it must hold eigenvalues before getPanel is called.
	 */
	private PrincipalComponents prinComp = null;
	
	/**
	 * Optional; when set, the eigenvector dialog is moved to this component's location.
	 */
	private JComponent parentFrame = null;
	
	public EigenValueDisplay(PrincipalComponents pc)
	{
		prinComp = pc;
	}
	
	public void setParentFrame(JComponent frame)
	{
		parentFrame = frame;
	}
	public JPanel getPanel()
	{		
			
		float[] eigenValues = prinComp.getEigenvalues();
		String[] labels = new String[eigenValues.length];
		for(int i = 0; i < labels.length; i++)
		{
			// Labels are 1-based, so index 0 becomes PC1.
			labels[i] = "PC"+(i+1);
		}
		
		// Each bar is an eigenvalue divided by the sum of all of them: with eigenvalues 3 and 1
		// the sum is 4, and the bars read 0.75 and 0.25.
		float sum = 0;
		for(int i = 0; i < eigenValues.length; i++)
		{
			sum += eigenValues[i];
		}
		
		float[] eigenValuesProp = new float[eigenValues.length];
		for(int i = 0; i < eigenValuesProp.length; i++)
		{
			eigenValuesProp[i] = eigenValues[i]/sum;
		}
				

		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        String series1 = "Variance Captured by Component";
        
        for(int i = 0; i < eigenValues.length; i++)
        {
        	dataset.addValue(eigenValuesProp[i], "Variance Captured by Component", labels[i]);
        }
           
        JFreeChart chart = ChartFactory.createBarChart(
            "Principal Component Analysis",
            "Principal Component",
            "Eigenvalue", 
            dataset, 
            PlotOrientation.VERTICAL, 
            true,
            true,
            false
        );
        
        chart.setBackgroundPaint(Color.white);

        //get a reference to the plot for further customisation
        CategoryPlot plot = chart.getCategoryPlot();
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);
        plot.setRangeGridlinesVisible(true);

        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createStandardTickUnits());
        plot.setRangeAxis(rangeAxis);
        
        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        renderer.setDrawBarOutline(false);
        
        final JButton viewVectors = new JButton("View EigenVectors");
        viewVectors.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent e)
        	{
        		// A new dialog is built on every click from the current state of prinComp, so it
        		// reflects the latest calculation.
        		EigenVectorDisplay display = new EigenVectorDisplay(prinComp, viewVectors);
        		if(parentFrame != null)
        		{
        			display.setLocation(parentFrame.getLocation().x, parentFrame.getLocation().y);
        		}
        	}
        });
        
        ChartPanel chartPanel = new ChartPanel(chart);
        // A minimum draw size of zero lets the chart be redrawn at any small panel size rather
        // than drawn at a default minimum and scaled down; above 1920 by 1200 it is drawn at that
        // size and scaled.
        chartPanel.setMinimumDrawHeight(0);
        chartPanel.setMinimumDrawWidth(0);
        chartPanel.setMaximumDrawHeight(1200);
        chartPanel.setMaximumDrawWidth(1920);
        
        // Order of the components handed to VerticalCenterLayoutPanel: chart, then button, then a
        // 20-pixel rigid spacer.
        JComponent[] components = new JComponent[]
        {
        	chartPanel,
        	viewVectors,
        	(JComponent)Box.createRigidArea(new Dimension(0,20)),
        };
        
        return new VerticalCenterLayoutPanel(components);
	}
}
