/*
 * Comparison view limited to the Pareto designs of ds; a brush or preference change clears the
 * baselines and reloads the rows.
 */
package nddv.comparisonview;

import nddv.data.DesignSpace;

public class ATSVParetoComparisonView  extends ATSVComparisonView {

	public ATSVParetoComparisonView(DesignSpace ds) {
		super(ds);
	}

	@Override
	public int[] getDesigns() {
		return ds.getParetoDesigns();
	}
	
	public void actionBrushorPreferenceChange() {
		// reset baselines and reload the rows
		resetBaselines();
		refresh();
    }

}
