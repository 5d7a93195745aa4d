/*
 * Stand-in for the old JGraph layout add-on (org.jgraph.layout, not served by any registry):
 * settings of the spring-embedded layout.
 */
package org.jgraph.layout;

import java.util.Properties;

public class SpringEmbeddedLayoutController extends LayoutController {

	protected Properties getDefaults() {
		Properties defaults = new Properties();
		defaults.setProperty("maxIterations", "1000");
		defaults.setProperty("springLength", "100");
		return defaults;
	}
}
