/*
 * Pairs a tab title with its sampler panel so that EngineFrame can keep a list whose positions
 * match the tab indices and map the selected tab back to its panel.
 */
package nddv.attractors.engine;

import nddv.attractors.engine.panels.AbstractSamplerPanel;

class PaneObject {
	
	private String title ;
	private AbstractSamplerPanel samplerPanel  ;
	
	public PaneObject(String title,AbstractSamplerPanel samplerPanel) {
		this.title = title ;
		this.samplerPanel = samplerPanel ;
	}

	public AbstractSamplerPanel getSamplerPanel() {
		return samplerPanel ;
	}

	public void setSamplerPanel(AbstractSamplerPanel samplerPanel) {
		this.samplerPanel = samplerPanel ;
	}

	public String getTitle() {
		return title ;
	}

	public void setTitle(String title) {
		this.title = title ;
	}
}
