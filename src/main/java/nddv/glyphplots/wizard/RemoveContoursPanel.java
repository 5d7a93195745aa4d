/*
 * Lists each isosurface of the plot's model as a check box and keeps a list of the checked ones,
 * which the wizard removes after finishing.
 */
package nddv.glyphplots.wizard;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.glyphplots.isosurface.IsosurfaceModel;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

public class RemoveContoursPanel extends JPanel{
	
	private List<IsosurfaceModel> isosurfaces = new ArrayList<IsosurfaceModel>();
	
	public RemoveContoursPanel(AbstractGlyphPlotPanel panel) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		add(Box.createVerticalStrut(20));
		add(new JLabel("Select contours to remove ..."));
		add(Box.createVerticalStrut(20));
		// The model's collection is read once, so isosurfaces added later get no box; each element
		// must be an IsosurfaceModel or the cast fails.
		for(Object isosurface: panel.getModel().getIsosurfaces()) {
			IsosurfaceModel isoModel = (IsosurfaceModel) isosurface;
			
			final JCheckBox box = new JCheckBox(isoModel.getName());
			// keep the list of contours to remove in sync with the check box
			box.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					// The contains checks keep each model in the list at most once, because
					// stateChanged also fires for changes that leave the selection as it was, such
					// as rollover.
					if(box.isSelected() && !isosurfaces.contains(isoModel)) {
						isosurfaces.add(isoModel);
					}
					else if(!box.isSelected() && isosurfaces.contains(isoModel)) {
						isosurfaces.remove(isoModel);
					}
				}
			});
			add(box);
		}
	}

	public List<IsosurfaceModel> getIsosurfaces() {
		return isosurfaces;
	}

	/**
	 * The listeners read this field when they fire, so a list set here receives later check-box
	 * changes; boxes that are already checked are not copied into it.
	 */
	public void setIsosurfaces(List<IsosurfaceModel> isosurfaces) {
		this.isosurfaces = isosurfaces;
	}
}
