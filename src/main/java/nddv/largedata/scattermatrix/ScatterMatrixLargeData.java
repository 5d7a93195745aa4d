/*
 * Scatter matrix panel whose cells are binned plots that share one bin count. It also writes that
 * count to its XML configuration and reads it back.
 */
package nddv.largedata.scattermatrix;

import nddv.largedata.scatterplot.BinnedScatterPlot;
import nddv.scatter.ScatterPlotModel;
import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ScatterMatrixLargeData extends ScatterMatrixScrollablePanel {
	private int binCount = 15;

	public ScatterMatrixLargeData() {
		type = "binnedscattermatrix";
	}

	protected BinnedScatterPlot getIndividualScatterPlot(
			ScatterPlotModel model) {
		// Each cell plot copies the bin count current when it is built, so later setBinCount calls
		// do not reach cells that already exist.
		return new BinnedScatterPlot(model, binCount);
	}

	public int getBinCount() {
		return binCount;
	}

	public void setBinCount(int binCount) {
		this.binCount = binCount;
	}

	public Element getScatterMatrixConfiguration() {
		Element elem = super.getScatterMatrixConfiguration();
		elem.addElement("binCount").setText("" + binCount);
		return elem;
	}

	public void fromString(String str) {
		super.fromString(str);
		try {
			Document d = DocumentHelper.parseText(str);
			Element root = d.getRootElement();
			// A missing binCount element or non-numeric text throws here. The exception is caught
			// below and leaves binCount unchanged, after the parent settings were already applied.
			binCount = Integer.parseInt(root.element("binCount")
					.getTextTrim());
			refreshPanel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
