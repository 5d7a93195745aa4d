/*
 * Stand-in for the old JGraph layout add-on (org.jgraph.layout, not served by any registry):
 * base of the layout controllers, which hold an algorithm's settings. configure fills in the
 * default settings (the add-on's settings dialog is not rebuilt); getConfiguration hands them to
 * LayoutAlgorithm.perform.
 */
package org.jgraph.layout;

import java.util.Properties;

public abstract class LayoutController {

	protected Properties configuration = new Properties();

	/**
	 * @return the default settings of this controller's algorithm
	 */
	protected abstract Properties getDefaults();

	public void configure() {
		Properties defaults = getDefaults();
		for (String key : defaults.stringPropertyNames())
			if (configuration.getProperty(key) == null)
				configuration.setProperty(key, defaults.getProperty(key));
	}

	public Properties getConfiguration() {
		return configuration;
	}
}
