/*
 * Stand-in for the old JGraph layout add-on (org.jgraph.layout, not served by any registry):
 * simulated-annealing layout, handed on to jgraph 5.13's JGraphAnnealingLayout. Setting:
 * maxIterations.
 */
package org.jgraph.layout;

import java.util.Properties;

import com.jgraph.layout.JGraphLayout;
import com.jgraph.layout.graph.JGraphAnnealingLayout;

public class AnnealingLayoutAlgorithm extends LayoutAlgorithm {

	protected JGraphLayout createLayout(Properties configuration) {
		JGraphAnnealingLayout layout = new JGraphAnnealingLayout();
		layout.setMaxIterations(intValue(configuration, "maxIterations", layout.getMaxIterations()));
		return layout;
	}

	protected boolean startsRandom() {
		return true;
	}
}
