/*
 * Configuration reader of the main frames: each plot of a session or template file is restored
 * inside the main frame, built and wrapped in its helper as the plot menus do, instead of in a
 * separate window. Lines of other kinds (brushes, engine models) are left to ConfigurationReader.
 */
package nddv.gui.mainframe.storage;

import java.io.File;

import nddv.attractors.glyphplots.CubeGlyphPlotPanelWithAttractors;
import nddv.attractors.glyphplots.StarGlyphPlotPanelWithAttractors;
import nddv.attractors.parallelcoordinates.ParCoordFrameWithAttractors;
import nddv.attractors.scattermatrix.ScatterMatrixFrameWithAttractors;
import nddv.attractors.scatterplot.ScatterPlotFrameWithAttractors;
import nddv.carpetplot.CarpetPlot;
import nddv.carpetplot.CarpetPlotFrameToolbar;
import nddv.combinationplots.BarChartDisplay;
import nddv.comparisonplots.barcharts.BarCharts;
import nddv.comparisonview.ATSVComparisonView;
import nddv.comparisonview.ATSVParetoComparisonView;
import nddv.comparisonview.ATSVSelectedDesignsComparisonView;
import nddv.comparisonview.ATSVVisibleComparisonView;
import nddv.config.ConfigurationReader;
import nddv.data.DesignSpace;
import nddv.data.DataTable.TableDisplay;
import nddv.glyphplots.GlyphPlot3DFrame;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;
import nddv.glyphplots.panels.GlyphCylindricalCoordPanel;
import nddv.glyphplots.panels.GlyphDotPanel;
import nddv.glyphplots.panels.GlyphECFPanel;
import nddv.glyphplots.panels.GlyphSphericalCoordPanel;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.basicdisplay.ATSVBasicMainFrame;
import nddv.gui.mainframe.basicdisplay.BasicTableDisplay;
import nddv.gui.mainframe.miscpanel.MiscTableDisplay;
import nddv.gui.mainframe.viscomponents.ATSVPlotsInterface;
import nddv.gui.mainframe.viscomponents.BarChartHelper;
import nddv.gui.mainframe.viscomponents.Binned3DScatterPlotHelper;
import nddv.gui.mainframe.viscomponents.BinnedParCoordHelper;
import nddv.gui.mainframe.viscomponents.BinnedScatterMatrixHelper;
import nddv.gui.mainframe.viscomponents.BinnedScatterPlotHelper;
import nddv.gui.mainframe.viscomponents.CarpetPlotHelper;
import nddv.gui.mainframe.viscomponents.ColorMatrixHelper;
import nddv.gui.mainframe.viscomponents.CubeGlyphPlotHelper;
import nddv.gui.mainframe.viscomponents.CustomPointDisplay;
import nddv.gui.mainframe.viscomponents.CylindricalGlyphPlotHelper;
import nddv.gui.mainframe.viscomponents.DotGlyphPlotHelper;
import nddv.gui.mainframe.viscomponents.ECFGlyphPlotHelper;
import nddv.gui.mainframe.viscomponents.Histogram2DPlotHelper;
import nddv.gui.mainframe.viscomponents.HistogramPlotHelper;
import nddv.gui.mainframe.viscomponents.ParCoordPlotHelper;
import nddv.gui.mainframe.viscomponents.ScatterMatrixHelper;
import nddv.gui.mainframe.viscomponents.ScatterPlotHelper;
import nddv.gui.mainframe.viscomponents.ScatterPlotOneVariableHelper;
import nddv.gui.mainframe.viscomponents.SphericalGlyphPlotHelper;
import nddv.gui.mainframe.viscomponents.StarGlyphPlotHelper;
import nddv.histogram.h1d.HistogramFrame;
import nddv.histogram.h2d.Histogram2DFrame;
import nddv.largedata.parallelcoordinets.BinnedDisplay;
import nddv.largedata.scattermatrix.ScatterMatrixFrameLargeData;
import nddv.largedata.scatterplot.ScatterPlotFrameLargeData;
import nddv.largedata.scatterplot.threed.Binned3DScatterPlot;
import nddv.scatter.colormatrix.ColorMatrixFrame;
import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparisonFrame;

/**
 * Only restorePlot is overridden. Plots whose descriptions it does not list, or lines it is not
 * given, behave as ConfigurationReader defines.
 */
public class MainFrameConfigurationReader extends ConfigurationReader {

	/**
	 * This main frame receives every restored plot, and its detail window is handed to the plots
	 * that take one.
	 */
	private ATSVMainFrame mainFrame;

	public MainFrameConfigurationReader(File file, ATSVMainFrame mainFrame) {
		super(file);
		this.mainFrame = mainFrame;
	}

	@Override
	protected boolean restorePlot(String description, String str, DesignSpace ds) {
		// Descriptions are matched exactly and are case-sensitive, so "scatterplot" and
		// "BarLineChart" must appear exactly so. A tag written any other way falls through to
		// false.
		if (description.equals("scatterplot")) {
			ScatterPlotFrameWithAttractors frame = new ScatterPlotFrameWithAttractors(ds);
			// The saved state is applied before the helper wraps the frame, so the plot joins the
			// main frame already restored.
			frame.getScatterPlotPanel().fromString(str);
			mainFrame.addPlotToPlotPanel(new ScatterPlotHelper(frame));
			// The detail window is set after the plot is added. The scatter, matrix, parallel
			// coordinates, carpet and glyph branches all share the main frame's single detail
			// window.
			frame.getScatterPlotPanel().setDefaultDetailWindow(mainFrame.getDetailWindow());
		} else if (description.equals("binnedscatterplot")) {
			ScatterPlotFrameLargeData frame = new ScatterPlotFrameLargeData(ds);
			frame.getScatterPlotPanel().fromString(str);
			// The spinner is refreshed after fromString so that it shows the bin count just read
			// from str.
			frame.refreshBinCountSpinner();
			mainFrame.addPlotToPlotPanel(new BinnedScatterPlotHelper(frame));
			frame.getScatterPlotPanel().setDefaultDetailWindow(mainFrame.getDetailWindow());
		} else if (description.equals("scattermatrix")) {
			ScatterMatrixFrameWithAttractors frame = new ScatterMatrixFrameWithAttractors(ds);
			frame.getScatterMatrixPanel().fromString(str);
			mainFrame.addPlotToPlotPanel(new ScatterMatrixHelper(frame));
			frame.getScatterMatrixPanel().setDefaultDetailWindow(mainFrame.getDetailWindow());
		} else if (description.equals("binnedscattermatrix")) {
			ScatterMatrixFrameLargeData frame = new ScatterMatrixFrameLargeData(ds);
			frame.getScatterMatrixPanel().fromString(str);
			mainFrame.addPlotToPlotPanel(new BinnedScatterMatrixHelper(frame));
			frame.getScatterMatrixPanel().setDefaultDetailWindow(mainFrame.getDetailWindow());
		} else if (description.equals("parallelcoordinates")) {
			ParCoordFrameWithAttractors frame = new ParCoordFrameWithAttractors(ds);
			frame.getParallelCoordinatesPanel().fromString(str);
			mainFrame.addPlotToPlotPanel(new ParCoordPlotHelper(frame));
			frame.getParallelCoordinatesPanel().setDefaultDetailWindow(mainFrame.getDetailWindow());
		} else if (description.equals("histogram")) {
			// The histogram, bar chart, colour matrix, binned parallel coordinates and 3D binned
			// branches set no detail window here.
			HistogramFrame frame = new HistogramFrame(ds);
			frame.getHistogramPanel().fromString(str);
			mainFrame.addPlotToPlotPanel(new HistogramPlotHelper(frame));
		} else if (description.equals("histogram2d")) {
			Histogram2DFrame frame = new Histogram2DFrame(ds);
			frame.getHistogramPanel().fromString(str);
			mainFrame.addPlotToPlotPanel(new Histogram2DPlotHelper(frame));
		} else if (description.equals("BarLineChart")) {
			BarChartDisplay frame = new BarChartDisplay(ds);
			frame.fromString(str);
			mainFrame.addPlotToPlotPanel(new BarChartHelper(frame));
		} else if (description.equals("colormatrix")) {
			ColorMatrixFrame frame = new ColorMatrixFrame(ds);
			frame.getColorMatrixPanel().fromString(str);
			mainFrame.addPlotToPlotPanel(new ColorMatrixHelper(frame));
		} else if (description.equals(CarpetPlot.REGULARPLOT)) {
			CarpetPlotFrameToolbar frame = new CarpetPlotFrameToolbar(ds);
			frame.getCarpetPlotPanel().fromString(str);
			mainFrame.addPlotToPlotPanel(new CarpetPlotHelper(frame));
			frame.getCarpetPlotPanel().setDefaultDetailWindow(mainFrame.getDetailWindow());
		} else if (description.equals("BarChartComparison")) {
			BarCharts barCharts = new BarCharts(ds);
			barCharts.fromString(str);
			// The bar chart comparison has no dedicated helper and is wrapped in the generic
			// CustomPointDisplay under a fixed title.
			mainFrame.addPlotToPlotPanel(new CustomPointDisplay(barCharts, "Design Comparison"));
		} else if (description.equals("BinnedParallelCoordinates")) {
			// The constructor arguments 20 and 50 are fixed whatever str holds. fromString then
			// applies the saved state on top.
			BinnedDisplay frame = new BinnedDisplay(20, 50, ds);
			frame.fromString(str);
			mainFrame.addPlotToPlotPanel(new BinnedParCoordHelper(frame));
		} else if (description.equals("ThreeDBinnedScatterPlot")) {
			Binned3DScatterPlot frame = new Binned3DScatterPlot(ds);
			frame.fromString(str);
			mainFrame.addPlotToPlotPanel(new Binned3DScatterPlotHelper(frame));
		} else if (description.equals("TableDisplay")) {
			// str is never read here, and the table is rebuilt from ds alone. A basic main frame
			// shows the table as a plot, and any other main frame puts it in its misc panel.
			if (mainFrame instanceof ATSVBasicMainFrame)
				mainFrame.addPlotToPlotPanel(new BasicTableDisplay(new TableDisplay(ds)));
			else
				mainFrame.addPanelToMiscPanel(new MiscTableDisplay(ds));
		} else if (description.equals("ScatterPlotRowComparisonView")) {
			ScatterPlotOneVariableComparisonFrame frame = new ScatterPlotOneVariableComparisonFrame(ds);
			frame.fromString(str);
			mainFrame.addPlotToPlotPanel(new ScatterPlotOneVariableHelper(frame));
		} else if (description.equals("ATSVComparisonView")) {
			// The four comparison views differ only in class and title. For example,
			// "ATSVParetoComparisonView" is added under "Pareto Comp".
			addComparisonView(new ATSVComparisonView(ds), str, "Design Comparison");
		} else if (description.equals("ATSVVisibleComparisonView")) {
			addComparisonView(new ATSVVisibleComparisonView(ds), str, "Design Comp");
		} else if (description.equals("ATSVParetoComparisonView")) {
			addComparisonView(new ATSVParetoComparisonView(ds), str, "Pareto Comp");
		} else if (description.equals("ATSVSelectedDesignsComparisonView")) {
			addComparisonView(new ATSVSelectedDesignsComparisonView(ds), str, "Group Comp");
		} else if (description.equals("cubeglyphplot")) {
			// Each glyph kind differs only in the panel passed to glyphFrame and the helper that
			// wraps the resulting frame.
			GlyphPlot3DFrame frame = glyphFrame(new CubeGlyphPlotPanelWithAttractors(), str, ds);
			addGlyphPlot(frame, new CubeGlyphPlotHelper(frame));
		} else if (description.equals("starglyphplot")) {
			GlyphPlot3DFrame frame = glyphFrame(new StarGlyphPlotPanelWithAttractors(), str, ds);
			addGlyphPlot(frame, new StarGlyphPlotHelper(frame));
		} else if (description.equals("dotglyphplot")) {
			GlyphPlot3DFrame frame = glyphFrame(new GlyphDotPanel(), str, ds);
			addGlyphPlot(frame, new DotGlyphPlotHelper(frame));
		} else if (description.equals("sphericalglyphplot")) {
			GlyphPlot3DFrame frame = glyphFrame(new GlyphSphericalCoordPanel(), str, ds);
			addGlyphPlot(frame, new SphericalGlyphPlotHelper(frame));
		} else if (description.equals("cylindricalglyphplot")) {
			GlyphPlot3DFrame frame = glyphFrame(new GlyphCylindricalCoordPanel(), str, ds);
			addGlyphPlot(frame, new CylindricalGlyphPlotHelper(frame));
		} else if (description.equals("ecfsphericalglyphplot")) {
			GlyphPlot3DFrame frame = glyphFrame(new GlyphECFPanel(), str, ds);
			addGlyphPlot(frame, new ECFGlyphPlotHelper(frame));
		} else {
			return false;
		}
		// Every branch above reaches this line except the final else.
		return true;
	}

	/**
	 * Builds a glyph plot frame on ds as the glyph menus do, then applies the line to it.
	 */
	private GlyphPlot3DFrame glyphFrame(AbstractGlyphPlotPanel panel, String str, DesignSpace ds) {
		// The frame is built around the given panel, so getGlyphPlot later returns that panel's
		// plot.
		GlyphPlot3DFrame frame = new GlyphPlot3DFrame(panel);
		frame.setDesignSpaceNoDisplay(ds);
		panel.attractorUpdate();
		// fromString runs last, after the frame has its design space and the panel has run
		// attractorUpdate.
		frame.getGlyphPlot().fromString(str);
		return frame;
	}

	/**
	 * Applies the line to a comparison view and adds it under the title its menu gives it.
	 */
	private void addComparisonView(ATSVComparisonView view, String str, String title) {
		// The state is applied before the view is wrapped and added, as in the other branches.
		view.fromString(str);
		mainFrame.addPlotToPlotPanel(new CustomPointDisplay(view, title));
	}

	/**
	 * glyphFrame must already have applied the saved state. This only adds the helper and then
	 * hands the glyph plot the main frame's detail window.
	 */
	private void addGlyphPlot(GlyphPlot3DFrame frame, ATSVPlotsInterface helper) {
		mainFrame.addPlotToPlotPanel(helper);
		frame.getGlyphPlot().setDefaultDetailWindow(mainFrame.getDetailWindow());
	}
}
