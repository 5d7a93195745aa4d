/*
 * Edits an existing PointAttractor in place. Each hook from the base panel writes the change into
 * the attractor and then calls notifyListenersofAttractorUpdate, so listeners see every edit at
 * once.
 */
package nddv.attractors.guihelpers;

import java.awt.Color;

import nddv.attractors.storage.PointAttractor;
import nddv.data.DesignSpace;

public class ModifyPointAttractorPanel extends PointAttractorPanel {
	private PointAttractor inputAttractor;
	
	public ModifyPointAttractorPanel(DesignSpace ds, String[] titles, PointAttractor attractor){
		this.initializeComponents(ds, titles);
		// Must be assigned before initializePanel, because building the rows calls
		// getDisplayedValue and isActive, which both read inputAttractor.
		this.inputAttractor=attractor;
		this.initializePanel(null);
		// Overwrites the default Attractor_N id and color after the panel is built. setText does
		// not fire the field's ActionListener, so this does not call updateTitle.
		this.setId(attractor.getId());
		this.setSelectedColor(attractor.getColor());
	}
	
	@Override
	protected float getDisplayedValue(String title, float min, float max){
		if (this.inputAttractor.isActiveDimension(title)){
			return this.inputAttractor.getActiveDimension(title).getValue();
		} else {
			// An inactive dimension shows the midpoint of its range, for example min 2 and max 6
			// give 4.
			return (min+max)/2f;
		}
	}
	
	@Override
	protected void updateTitle(String title){
		this.inputAttractor.setId(title);
		this.ds.notifyListenersofAttractorUpdate();
	}
	
	@Override
	protected void updateColor(Color color){
		this.inputAttractor.setColor(color);
		this.ds.notifyListenersofAttractorUpdate();
	}
	
	@Override
	protected void updateToggle(PointValue value, boolean selected){
		if (selected){
			// Adds a dimension the attractor lacks, with the value the row shows.
			this.inputAttractor.addorOverwriteValue(value.getTitle(), value.getValue());
		} else {
			this.inputAttractor.deactivateDimension(value.getTitle());
		}
		this.ds.notifyListenersofAttractorUpdate();
	}
	
	@Override
	protected void updateValue(PointValue value, float newValue){
		// An edit to an unchecked dimension is dropped and nothing is notified. The spinner is
		// disabled in that state anyway.
		boolean enabled = this.inputAttractor.isActiveDimension(value.getTitle());
		if (enabled) {
			this.inputAttractor.getActiveDimension(value.getTitle()).setValue(newValue);
			this.ds.notifyListenersofAttractorUpdate();
		}
	}
	
	@Override
	protected boolean isActive(String title){
		return this.inputAttractor.isActiveDimension(title);
	}
}
