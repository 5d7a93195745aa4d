/*
 * Stand-in for the old JGraph layout add-on (org.jgraph.layout, not served by any registry):
 * GEM force-directed layout, handed on to jgraph 5.13's JGraphFastOrganicLayout from random
 * starting positions. The annealing algorithm given to the constructor optimises the result
 * afterwards when the setting "optimize" is true. Settings: maxIterations, forceConstant,
 * optimize.
 */
package org.jgraph.layout;

import java.util.Properties;

import org.jgraph.JGraph;

import com.jgraph.layout.JGraphLayout;
import com.jgraph.layout.organic.JGraphFastOrganicLayout;

public class GEMLayoutAlgorithm extends LayoutAlgorithm {

	private AnnealingLayoutAlgorithm optimizer;

	public GEMLayoutAlgorithm(AnnealingLayoutAlgorithm optimizer) {
		this.optimizer = optimizer;
	}

	protected JGraphLayout createLayout(Properties configuration) {
		JGraphFastOrganicLayout layout = new JGraphFastOrganicLayout();
		layout.setMaxIterations(intValue(configuration, "maxIterations", layout.getMaxIterations()));
		layout.setForceConstant(doubleValue(configuration, "forceConstant", layout.getForceConstant()));
		return layout;
	}

	protected boolean startsRandom() {
		return true;
	}

	public void perform(JGraph jgraph, boolean applyToAll, Properties configuration) {
		super.perform(jgraph, applyToAll, configuration);
		if (optimizer != null && configuration != null
				&& Boolean.valueOf(configuration.getProperty("optimize", "false")).booleanValue())
			optimizer.perform(jgraph, applyToAll, null);
	}
}
