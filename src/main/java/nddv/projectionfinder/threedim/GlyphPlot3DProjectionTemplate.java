/*
 * Projection template for 3D glyph plots. calculateProjections builds a private GlyphCubePanel for
 * previews and starts the analysis chosen by index, which fills the ProjectionResultsPanel from
 * its own worker thread. getPlotDisplay renders a chosen mapping off screen in that private panel
 * and marks multivariate outliers when the Outliers analysis is active. setPlotToMapping applies a
 * mapping to the user's glyph plot on the Swing event thread. calculateProjections must run before
 * getPlotDisplay or cleanUpResources, since both use the preview panel it creates.
 */
package nddv.projectionfinder.threedim;

import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;
import nddv.glyphplots.panels.GlyphCubePanel;
import nddv.projectionfinder.template.AbstractProjectionTemplate;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;
import nddv.projectionfinder.wizard.ProjectionWizard;

/**
 * Finds good projections for the 3D glyph plots.
 */
public class GlyphPlot3DProjectionTemplate extends AbstractProjectionTemplate {

	/** Names of methods that can be used to find projections */
	final static String[] projectionAnalysese = new String[] { 
		"Second-Order Goodness of Fit",
		"Multivariate Normality",
		"Outliers",
		"Uniformity",
		"Number of Clusters"
	};
	
	/** The glyph plot to be modified */
	private AbstractGlyphPlotPanel plot = null;
	
	/** The selected method */
	private int selectedMethod = -1;
	
	/** Glyph plot for display */
	private GlyphCubePanel glyphplot;
	
	/**
	 * Initialize with the glyph plot to be modified
	 * @param plot
	 */
	public GlyphPlot3DProjectionTemplate(AbstractGlyphPlotPanel plot) {
		super(plot.getModel().getDesignSpace());
		this.plot = plot;
	}
	
	/* (non-Javadoc)
	 * @see nddv.projectionfinder.template.AbstractProjectionTemplate#calculateProjections(nddv.projectionfinder.wizard.ProjectionResultsPanel, int, java.util.Vector)
	 */
	public void calculateProjections(ProjectionResultsPanel resultsPanel, int method, Vector<String> variables) {
		
        //Copy the display panel to avoid outside methods overwriting it
        glyphplot = new GlyphCubePanel();
        // A fresh preview panel is made on every call, so previewing rows never touches the user's
        // plot. It is sized to the wizard's plot display and given its own holder panel.
        glyphplot.initializeSimpleFrame();
        glyphplot.initializeDesignSpaceSimpleFrame(plot.getModel().getDesignSpace());
        glyphplot.getCanvas().setSize(ProjectionWizard.sizePlotDisplay);
        glyphplot.storePanelWithCanvas(new JPanel());;
		
		//Start calculation
		selectedMethod = method;
		// The index must be 0 to 4, since a value outside that range throws here before any
		// analysis starts.
		resultsPanel.setTableBorderTitle(projectionAnalysese[selectedMethod]);
		if (selectedMethod == 0) {
			new SecondOrderRegressionfor3DPlots(resultsPanel, ds, variables);
		} else if (selectedMethod == 1) {
			new Normality3D(resultsPanel, ds, variables);
		} else if (selectedMethod == 2) {
			new Outliers3D(resultsPanel, ds, variables);
		} else if (selectedMethod == 3) {
			new Uniformity3D(resultsPanel, ds, variables);
		} else if (selectedMethod == 4) {
			new Clusters3D(resultsPanel, ds, variables);	
		}
	}
	
	/* (non-Javadoc)
	 * @see nddv.projectionfinder.template.AbstractProjectionTemplate#getPlotDisplay(java.lang.String[])
	 */
	public JPanel getPlotDisplay(String[] mapping) {
		
		// mapping[i] goes to glyph slot i, so the first three entries become the plotted x, y and
		// z columns.
		for (int i = 0; i < mapping.length; i++) {
			glyphplot.getModel().setMapping(i, mapping[i]);
		}
		
		//Do something if Outliers
		if (selectedMethod == 2) {
			glyphplot.resetAxesScaleToDefault();
            DesignSpace ds = glyphplot.getModel().getDesignSpace();
            int colX = ds.getColumnWithTitle(glyphplot.getModel().getMapping()[0]);
            int colY = ds.getColumnWithTitle(glyphplot.getModel().getMapping()[1]);
            int colZ = ds.getColumnWithTitle(glyphplot.getModel().getMapping()[2]);
            int[] cols = new int[]{colX, colY, colZ};
            MultivariateOutliers mvOutliers = new MultivariateOutliers(ds, cols);
            Vector<Integer> outliers = mvOutliers.getOutliers();
            // The Vector of boxed indices is unboxed into the int array that refreshCustomPoints
            // takes.
            Integer[] arrayInt = outliers.toArray(new Integer[]{});
            int[] outlierArray = new int[arrayInt.length];
            for (int i = 0; i < outlierArray.length; i++) {
            	outlierArray[i] = arrayInt[i].intValue();
            }
			glyphplot.refreshCustomPoints(outlierArray);
		} else {
			glyphplot.removeCustomPoints();
		}

		//Turn off labels
		glyphplot.getModel().setAnnotationVisibility(false);
		glyphplot.refreshAnnotations(false);
		
		// The preview is drawn off screen, and the caller gets a new panel holding the plot's
		// label display.
		glyphplot.getCanvas().GetRenderWindow().OffScreenRenderingOn();
		glyphplot.getCanvas().Render();
		glyphplot.updatePlot(true);

		JPanel panel = new JPanel();
		panel.add(glyphplot.getLabelDisplay());
		return panel;
	}

	/* (non-Javadoc)
	 * @see nddv.projectionfinder.template.AbstractProjectionTemplate#getProjectionAnaylses()
	 */
	public String[] getProjectionAnaylses() {
		return GlyphPlot3DProjectionTemplate.projectionAnalysese;
	}
	
	/* (non-Javadoc)
	 * @see nddv.projectionfinder.template.AbstractProjectionTemplate#setPlotToMapping(java.lang.String[])
	 */
	public void setPlotToMapping(String[] mapping) {
		try {
			// Column lookups run on the calling thread, and only the three setGlyphMapping calls
			// are queued to the event thread through invokeLater.
			final Column colX = ds.getColumn(mapping[0]);
			final Column colY = ds.getColumn(mapping[1]);
			final Column colZ = ds.getColumn(mapping[2]);
			Runnable runnable = new Runnable() {
				public void run() {
		        	plot.setGlyphMapping(0, colX.getTitle());
		        	plot.setGlyphMapping(1, colY.getTitle());
		        	plot.setGlyphMapping(2, colZ.getTitle());
				}
			};
			SwingUtilities.invokeLater(runnable);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/* (non-Javadoc)
	 * @see nddv.projectionfinder.template.AbstractProjectionTemplate#cleanUpResources()
	 */
	public void cleanUpResources() {
		// Frees the glyph plot of the preview panel made by the latest calculateProjections call.
		glyphplot.deleteGlyphPlot();
	}
	
	/* (non-Javadoc)
	 * @see nddv.projectionfinder.template.AbstractProjectionTemplate#isThreeD()
	 */
	public boolean isThreeD() {
		return true;
	}
}
