/*
 * Stand-in for the old JGraph layout add-on (org.jgraph.layout, not served by any registry):
 * spring-embedded layout, handed on to jgraph 5.13's JGraphSpringLayout from random starting
 * positions. Settings: maxIterations, springLength, springForce, repulsiveForce.
 */
package org.jgraph.layout;

import java.util.Properties;

import com.jgraph.layout.JGraphLayout;
import com.jgraph.layout.graph.JGraphSpringLayout;

public class SpringEmbeddedLayoutAlgorithm extends LayoutAlgorithm {

	protected JGraphLayout createLayout(Properties configuration) {
		JGraphSpringLayout layout = new JGraphSpringLayout(intValue(configuration, "maxIterations", 1000));
		layout.setSpringLength(doubleValue(configuration, "springLength", layout.getSpringLength()));
		layout.setSpringForce(doubleValue(configuration, "springForce", layout.getSpringForce()));
		layout.setReplusiveForce(doubleValue(configuration, "repulsiveForce", layout.getReplusiveForce()));
		return layout;
	}

	protected boolean startsRandom() {
		return true;
	}
}
