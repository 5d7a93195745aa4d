/*
 * Pairs a tab title with the sampler panel shown under it, so EngineFrameForDatabase can map a
 * selected tab index to the panel that Start and Options act on.
 */
package nddv.attractors.engine.panels.database;

import nddv.attractors.engine.panels.AbstractSamplerPanel;

class PaneObject {
	private String title;
	private AbstractSamplerPanel samplerPanel;
	
	public PaneObject(String title, AbstractSamplerPanel samplerPanel){
		this.title = title;
		this.samplerPanel = samplerPanel;
	}

	public AbstractSamplerPanel getSamplerPanel() {
		return samplerPanel;
	}

	public void setSamplerPanel(AbstractSamplerPanel samplerPanel) {
		this.samplerPanel = samplerPanel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
