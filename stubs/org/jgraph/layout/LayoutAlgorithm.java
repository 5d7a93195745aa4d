/*
 * Stand-in for the old JGraph layout add-on (org.jgraph.layout, not served by any registry):
 * base of the layout algorithms, with only the members the project calls. perform runs a layout
 * of jgraph 5.13's com.jgraph.layout on the graph's cells and writes the new bounds back into the
 * graph model, so the cells' attributes hold the laid-out positions.
 */
package org.jgraph.layout;

import java.util.Map;
import java.util.Properties;

import org.jgraph.JGraph;

import com.jgraph.layout.JGraphFacade;
import com.jgraph.layout.JGraphLayout;

public abstract class LayoutAlgorithm {

	/**
	 * @return the layout to run for this configuration
	 */
	protected abstract JGraphLayout createLayout(Properties configuration);

	/**
	 * Whether the vertices are scattered at random before the layout runs (force-directed
	 * layouts need distinct starting positions).
	 */
	protected boolean startsRandom() {
		return false;
	}

	/**
	 * Lays out the graph.
	 * @param jgraph the graph
	 * @param applyToAll all cells (true) or only the selected cells (false)
	 * @param configuration settings from the controller's getConfiguration
	 */
	public void perform(JGraph jgraph, boolean applyToAll, Properties configuration) {
		Object[] roots = applyToAll ? jgraph.getRoots() : jgraph.getSelectionCells();
		JGraphFacade facade = new JGraphFacade(jgraph, roots);
		if (startsRandom())
			facade.randomize(facade.getVertices(), 800, 600);
		facade.run(createLayout(configuration), true);
		Map nested = facade.createNestedMap(true, true);
		jgraph.getGraphLayoutCache().edit(nested);
	}

	static int intValue(Properties configuration, String key, int defaultValue) {
		if (configuration == null || configuration.getProperty(key) == null)
			return defaultValue;
		return Integer.parseInt(configuration.getProperty(key).trim());
	}

	static double doubleValue(Properties configuration, String key, double defaultValue) {
		if (configuration == null || configuration.getProperty(key) == null)
			return defaultValue;
		return Double.parseDouble(configuration.getProperty(key).trim());
	}
}
