/*
 * Reads one design's values from every column whose title starts with Bar:: or Line::, strips that
 * prefix, and splits each remaining name into a group and a category through SeparateUserData. The
 * bar results must be read out before the line call, because SeparateUserData keeps its results in
 * static fields that the second separate call overwrites. The design index and the six arrays are
 * then passed to BarLineChart; if neither prefix occurs, an error dialog is shown and nothing is
 * built.
 */
package nddv.combinationplots;

import java.util.Vector;

import javax.swing.JOptionPane;

import nddv.data.DesignSpace;

/**
 * This class accepts a nddv.data.DesignSpace item and an index.
 * It then separates any data into bar or line or no chart according to the input data.
 * 
 */
public class BarLineChartInitializer {
	
	/**
	 * The constructor.
	 * @param ds : The design space containing the data.
	 * @param index : The index of the design to display.
	 */
	public BarLineChartInitializer(DesignSpace ds, int index){
		//input data variables
		Vector storeBars = new Vector();
		// Each value is boxed as a Float because SeparateUserData casts every element back to
		// Float.
		Vector storeBarVals = new Vector();

		for (int i = 0; i < ds.getDimension(); i++) {
			if (ds.getTitles()[i].startsWith("Bar::")){
				// substring(5) drops the five characters of Bar::, so Bar::Mass::Wing keeps
				// Mass::Wing.
				storeBars.add(ds.getTitles()[i].substring(5,ds.getTitles()[i].length()));
				storeBarVals.add(new Float(ds.getColumn(i).getValue(index)));
			}
		}

		Vector storeLines = new Vector();
		Vector storeLineVals = new Vector();

		for (int i = 0; i < ds.getDimension(); i++) {
			if (ds.getTitles()[i].startsWith("Line::")){
				// Here six characters are dropped for Line::.
				storeLines.add(ds.getTitles()[i].substring(6,ds.getTitles()[i].length()));
				storeLineVals.add(new Float(ds.getColumn(i).getValue(index)));
			}
		}

		//check for no Bar or Line variables in the data set
		if(storeBars.size() == 0 && storeLines.size() == 0){
			JOptionPane.showMessageDialog(null, "No Bar or Line Variables in the Data Set", "No Variables Found",JOptionPane.ERROR_MESSAGE);
			return;
		}

		//separate data for bar chart (if needed)
		SeparateUserData.separate(storeBars,storeBarVals);
		String namesBar[] = SeparateUserData.getNames();
		String categoryBar[] = SeparateUserData.getCategories();
		float valuesBar[] = SeparateUserData.getValues();

		//separate data for line chart (if needed)
		SeparateUserData.separate(storeLines,storeLineVals);
		String namesLine[] = SeparateUserData.getNames();
		String categoryLine[] = SeparateUserData.getCategories();
		float valuesLine[] = SeparateUserData.getValues();
		
		//display selected charts
		new BarLineChart(index,valuesBar,namesBar,categoryBar,valuesLine,namesLine,categoryLine);

	}
}
