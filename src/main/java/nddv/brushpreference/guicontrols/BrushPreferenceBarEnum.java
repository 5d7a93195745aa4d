/*
 * Row for a list-valued column: brushing uses one checkbox per token through BrushItemControls,
 * and the preference side is the base-class slider.
 */
package nddv.brushpreference.guicontrols;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import nddv.brushpreference.guicontrols.brushpanels.BrushItemControls;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;

public class BrushPreferenceBarEnum extends BrushPreferenceBarControl implements BrushPrefBar {
	
	private BrushItemControls itemcontrols;
	
	public BrushPreferenceBarEnum(DesignSpace ds, Column column){
		initialize(ds, column);
		height = 36;
	}

	
	@Override
	public String getName() {		
		return column.getTitle();
	}

	
	@Override
	public JComponent getVariablePanel() {
		return getTitle();
	}

	
	@Override
	public JComponent getBrushPanel() {
		
		// New item controls are built on every call, 4 px taller than the row. itemcontrols is
		// assigned only here, so resetBrushBoundsToDesignSpace needs getBrushPanel to have run
		// first.
		itemcontrols = new BrushItemControls(ds, column, height+4);
		itemcontrols.addDefalutActionListener();
		JCheckBox[] boxes = itemcontrols.getTokenCheckBoxes();
		for(JCheckBox box:boxes){				
				box.addMouseListener(new MouseAdapter(){

					@Override
					public void mouseClicked(MouseEvent e) {
					}	
			});
		}
		
		return itemcontrols;
	}

	
	@Override
	public JComponent getPreferencePanel() {
		return getPreferenceControls();
	}

	@Override
	public void removeBrushConstraints() {	
		// Marking every listed value visible removes the brush, and then the Pareto flag is
		// recalculated.
		String[] enumerations = column.getListValues();
		for(int i=0; i<enumerations.length; i++){
			column.setItemVisible(enumerations[i], true);
		}			
		ds.recalculateParetoFlag(true);
	}

	@Override
	public void deleteRangeBrushControls() {
		
	}

	public void resetBrushBoundsToDesignSpace(){
		itemcontrols.resetBrushBoundsToDesignSpace();
		lazyPreferenceUpdate(column.getWeight());
	}
}
