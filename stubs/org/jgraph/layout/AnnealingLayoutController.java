/*
 * Stand-in for the old JGraph layout add-on (org.jgraph.layout, not served by any registry):
 * settings of the annealing layout.
 */
package org.jgraph.layout;

import java.util.Properties;

public class AnnealingLayoutController extends LayoutController {

	protected Properties getDefaults() {
		Properties defaults = new Properties();
		defaults.setProperty("maxIterations", "500");
		return defaults;
	}
}
