/*
 * Holds the display settings that a HistogramPanel and every Histogram it builds share by
 * reference, so a setter takes effect on the next rebuild or repaint. Apart from setVariables,
 * which also logs the new variable mapping, every member only stores or returns a value. Defaults
 * are 10 bins, 150x150 plots, labels shown and two decimal places for any column without its own
 * precision entry.
 */
package nddv.histogram.h1d;

import java.awt.Color;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import nddv.attractors.engine.VisualizationLogger;
import nddv.data.columnData.Partition;

/**
 * This class handles the configuration of the histogram model
 */
public class HistogramModel {
	/**
	 * Null until setVariables runs; the panel dereferences it when it lays out, serializes or
	 * edits variables, so it has to be set first.
	 */
	private String[] variables; // set of variables to be plotted

	private boolean showLabels = true; // show labels
	private Color backGroundColor = Color.LIGHT_GRAY; // background color
	private Color histogramColor = Color.RED; // histogram color
	private Color textColor = Color.BLACK; // text color
	private Color lineColor = Color.BLACK; // line color
	private Color paretoColor = Color.GRAY; // Color used for pareto frontiers

	private int binCount = 10; // bin count

	/**
	 * Keyed by column title; titles with no entry fall back to getPrecision's default.
	 */
	private Map<String, Integer> precisionMap = new HashMap<String, Integer>(); // precision
	// map

	private int titleSize = 14; // title size
	private String titleFont = "Arial"; // title font
	private int textSize = 12; // text size

	private boolean fitPlotsToWindow = false; // fit Plots To Window

	/**
	 * Public and mutable, so callers can change the size without going through setPlotSize.
	 */
	public Dimension plotSize = new Dimension(150, 150); // plot size

	private boolean displayBrushes = false; // display brushes
	/**
	 * Row indices used for the overall counts; the panel fills it from the included rows or from
	 * the brushed rows.
	 */
	private int[] overallIndices; // overall indices to be used for overall plots

	private boolean displayPareto = false; // display Pareto Frontier

	/**
	 * Never replaced, so callers edit the vector returned by getSelectedPartitions directly.
	 */
	private Vector<Partition> selectedPartitions = new Vector<Partition>(); // selected
																			// Partitions

	public String[] getVariables() {
		return variables;
	}

	public void setVariables(String[] variables) {
		this.variables = variables;
		String str = "";
		// Builds the log text by joining names with a trailing colon each, e.g. {"x","y"} logs
		// "Histogram mapping,x:y:"; a null array throws NullPointerException after the field has
		// already been set.
		for (String s : variables) {
			str += s + ":";
		}
		VisualizationLogger.writeToLog("Histogram mapping," + str);
	}

	public Color getBackGroundColor() {
		return backGroundColor;
	}

	public void setBackGroundColor(Color backGroundColor) {
		this.backGroundColor = backGroundColor;
	}

	public Color getHistogramColor() {
		return histogramColor;
	}

	public void setHistogramColor(Color histogramColor) {
		this.histogramColor = histogramColor;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public Color getParetoColor() {
		return paretoColor;
	}

	public void setParetoColor(Color paretoColor) {
		this.paretoColor = paretoColor;
	}

	public boolean isShowLabels() {
		return showLabels;
	}

	public void setShowLabels(boolean showLabels) {
		this.showLabels = showLabels;
	}

	public Color getTextColor() {
		return textColor;
	}

	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	public int getBinCount() {
		return binCount;
	}

	public void setBinCount(int binCount) {
		this.binCount = binCount;
	}

	public Dimension getPlotSize() {
		return plotSize;
	}

	public void setPlotSize(Dimension plotSize) {
		this.plotSize = plotSize;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public Map<String, Integer> getPrecisionMap() {
		// Returns the live map; the panel adds entries to it directly.
		return precisionMap;
	}

	public void setPrecisionMap(Map<String, Integer> precisionMap) {
		this.precisionMap = precisionMap;
	}

	public int getPrecision(String s) {
		Integer prec = precisionMap.get(s);
		if (prec != null) {
			return prec;
		}
		// Titles never entered in the map get two decimal places.
		return 2;
	}

	public boolean isFitPlotsToWindow() {
		return fitPlotsToWindow;
	}

	public void setFitPlotsToWindow(boolean fitPlotsToWindow) {
		this.fitPlotsToWindow = fitPlotsToWindow;
	}

	public boolean isDisplayBrushes() {
		return displayBrushes;
	}

	public void setDisplayBrushes(boolean displayBrushes) {
		this.displayBrushes = displayBrushes;
	}

	public int[] getOverallIndices() {
		return overallIndices;
	}

	public void setOverallIndices(int[] overallIndices) {
		this.overallIndices = overallIndices;
	}

	public boolean getParetoFrontierVisibility() {
		return displayPareto;
	}

	public void setParetoFrontierVisibility(boolean visibility) {
		displayPareto = visibility;
	}

	public Vector<Partition> getSelectedPartitions() {
		return selectedPartitions;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public String getTitleFont() {
		return titleFont;
	}

	public void setTitleFont(String titleFont) {
		this.titleFont = titleFont;
	}

}
