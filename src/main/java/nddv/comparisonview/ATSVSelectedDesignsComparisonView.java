/*
 * Comparison view of the group-selected points of ds; a brush, preference or pick change clears
 * the baselines and reloads the rows from the current selection.
 */
package nddv.comparisonview;

import nddv.data.DesignSpace;

public class ATSVSelectedDesignsComparisonView extends ATSVComparisonView {

	public ATSVSelectedDesignsComparisonView(DesignSpace ds) {
		super(ds);
	}
	
	@Override
	public int[] getDesigns () {
		return ds.getGroupSelectedPoints();
	}
	
	public void actionBrushorPreferenceChange() {
		// update baselines 
		resetBaselines();
		refresh();
    }
	
	public void pickOperation(String op) {
        // update baselines
        resetBaselines();
        refresh();
    }

}
