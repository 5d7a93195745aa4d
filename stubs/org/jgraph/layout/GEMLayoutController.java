/*
 * Stand-in for the old JGraph layout add-on (org.jgraph.layout, not served by any registry):
 * settings of the GEM layout.
 */
package org.jgraph.layout;

import java.util.Properties;

public class GEMLayoutController extends LayoutController {

	protected Properties getDefaults() {
		Properties defaults = new Properties();
		defaults.setProperty("maxIterations", "500");
		defaults.setProperty("optimize", "false");
		return defaults;
	}
}
