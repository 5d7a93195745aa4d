/*
 * Row for a column that can be brushed either item by item or by a range. Both control sets are
 * built once in the constructor, and a "T" button swaps which one sits in the single brushPanel.
 * The preference side is the base-class slider.
 */
package nddv.brushpreference.guicontrols;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import nddv.brushpreference.guicontrols.brushpanels.BrushItemControls;
import nddv.brushpreference.guicontrols.brushpanels.BrushRangeControls;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.gui.GUIControlSetSize;

public class BrushPreferenceBarDiscrete extends BrushPreferenceBarControl implements BrushPrefBar{
	
	private BrushItemControls itemControls = null;
	private BrushRangeControls rangeControls = null;
	
	private final JPanel brushPanel = new JPanel();
	
	/**
	 * true shows the item controls, false the range controls; rows start with item controls.
	 */
	private boolean discreteControls = true;

	public BrushPreferenceBarDiscrete(DesignSpace ds, Column column){
		initialize(ds, column);	
		// The height is set after initialize and before the controls are built, so both control
		// sets are created 36 high.
		height = 36;
		itemControls = new BrushItemControls(this.ds, this.column, height);
		itemControls.addDefalutActionListener();
		
		rangeControls = new BrushRangeControls(this.ds, this.column, height);
		rangeControls.addDefaultChangeListener();
	}

	@Override
	public String getName() {		
		return column.getTitle();
	}
	
	public JComponent getVariablePanel(){
		return getTitle();
	}
	
	public JComponent getBrushPanel(){
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
		panel.setBorder(BorderFactory.createEtchedBorder());
		
		// brushPanel is a single instance. Each call places it in a new outer panel, and because a
		// Swing component has only one parent, it leaves any earlier panel.
		brushPanel.setLayout(new BoxLayout(brushPanel,BoxLayout.X_AXIS));
		brushPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
		
		refreshBrushPanel();
		
		panel.add(brushPanel);
		panel.add(toggleControl());
		
		return panel;
	}
	
	public JComponent getPreferencePanel(){		
		return getPreferenceControls();
	}

	private JButton toggleControl(){
		Font font = new Font("Dialog",Font.PLAIN,10);
		JButton toggle = new JButton("T");
		// A square button half the row height: 18x18 when the height is 36.
		GUIControlSetSize.setSizeofComponent(toggle, new Dimension(height/2, height/2));
		toggle.setToolTipText("Toggle between continuous and discrete controls");
		toggle.setMargin(new Insets(0,0,0,0));
		toggle.setFont(font);
		
		toggle.setAlignmentY(Component.CENTER_ALIGNMENT);
		toggle.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				discreteControls = !discreteControls;
				refreshBrushPanel();
			}			
		});
		
		return toggle;
	}
	
	private void refreshBrushPanel(){
		brushPanel.removeAll();
		// Column bounds are recomputed before the visible controls are reset to the design space.
		// revalidate is needed because the children change after layout.
		column.calculateVariableBounds();
		if(discreteControls){		
			brushPanel.add(itemControls);
			itemControls.resetBrushBoundsToDesignSpace();
		}else{	
			brushPanel.add(rangeControls);
			rangeControls.resetBrushBoundsToDesignSpace();
		}
		brushPanel.revalidate();
	}
	
	public void removeBrushConstraints(){
		int index = ds.getColumnWithTitle(column.getTitle());
		// Brush bounds go back to the column's full minimum to maximum, and the Pareto flag is
		// recalculated.
		ds.setBrushBounds(index,column.getMinimum(), column.getMaximum());
		ds.recalculateParetoFlag(true);
	}
	
	public void deleteRangeBrushControls(){
		rangeControls.deleteBrushControls();
	}

	public void resetBrushBoundsToDesignSpace(){
		// Both control sets are reset, including the hidden one. The slider is then synced to the
		// column weight without firing its listeners.
		itemControls.resetBrushBoundsToDesignSpace();
		rangeControls.resetBrushBoundsToDesignSpace();
		lazyPreferenceUpdate(column.getWeight());
	}
}
