/*
 * Stand-in for the old JGraph layout add-on (org.jgraph.layout, not served by any registry):
 * Sugiyama layered layout of a directed graph, handed on to jgraph 5.13's
 * JGraphHierarchicalLayout. Settings: intraCellSpacing, interRankCellSpacing.
 */
package org.jgraph.layout;

import java.util.Properties;

import com.jgraph.layout.JGraphLayout;
import com.jgraph.layout.hierarchical.JGraphHierarchicalLayout;

public class SugiyamaLayoutAlgorithm extends LayoutAlgorithm {

	protected JGraphLayout createLayout(Properties configuration) {
		JGraphHierarchicalLayout layout = new JGraphHierarchicalLayout();
		layout.setIntraCellSpacing(doubleValue(configuration, "intraCellSpacing", layout.getIntraCellSpacing()));
		layout.setInterRankCellSpacing(doubleValue(configuration, "interRankCellSpacing", layout.getInterRankCellSpacing()));
		return layout;
	}
}
