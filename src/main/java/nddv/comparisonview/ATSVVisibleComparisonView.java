/*
 * Comparison view of the designs in the current brush of ds; it clears the baselines and reloads
 * the rows whenever the brush or preferences change.
 */
package nddv.comparisonview;

import nddv.data.DesignSpace;

public class ATSVVisibleComparisonView extends ATSVComparisonView {

	public ATSVVisibleComparisonView(DesignSpace ds) {
		super(ds);
	}
	
	public int[] getDesigns() {
		return ds.getBrush();
	}

	
	public void actionBrushorPreferenceChange() {
		// set all renderer baseline back to unknown
		resetBaselines();
		refresh();
    }


}
