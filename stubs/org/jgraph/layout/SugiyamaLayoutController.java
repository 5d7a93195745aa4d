/*
 * Stand-in for the old JGraph layout add-on (org.jgraph.layout, not served by any registry):
 * settings of the Sugiyama layout.
 */
package org.jgraph.layout;

import java.util.Properties;

public class SugiyamaLayoutController extends LayoutController {

	protected Properties getDefaults() {
		Properties defaults = new Properties();
		defaults.setProperty("intraCellSpacing", "50");
		defaults.setProperty("interRankCellSpacing", "80");
		return defaults;
	}
}
