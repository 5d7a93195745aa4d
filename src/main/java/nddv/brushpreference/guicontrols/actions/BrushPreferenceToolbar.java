/*
 * Non-floating Swing toolbar for the brush and preference frame that wires each button to an
 * action, most bound to the frame and the brush-logic ones bound back to this toolbar. The AND, OR
 * and NOT toggles behave as one exclusive group that is kept by hand: each toggle's action calls a
 * highlight method here, which selects its own button, clears the other two and passes a brush
 * code into the frame's design space before refreshing it. Struts separate groups of buttons, and
 * the glue pushes the linking button to the far end.
 */
package nddv.brushpreference.guicontrols.actions;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import nddv.brushpreference.guicontrols.BrushPreferenceFrame;
import nddv.data.DesignSpace;

public class BrushPreferenceToolbar extends JToolBar{

	
	/**
	 * Frame whose design space and display flags the buttons read and change; it is assigned
	 * before constructToolbar runs because the toggle states are read from it there.
	 */
	protected BrushPreferenceFrame display = null;
	protected JToggleButton addToggleButton = null;
	protected JToggleButton orToggleButton =null;
	protected JToggleButton notToggleButton=null;
	protected JButton brushSelection;
	
	
	public BrushPreferenceToolbar(BrushPreferenceFrame display){
		this.display = display;
		this.setFloatable(false);
		this.constructToolbar();
		this.setBorder(BorderFactory.createEtchedBorder());
	}
	
	/**
	 * Called once from the constructor; calling it again would add a second set of buttons and
	 * replace the brush toggle fields.
	 */
	public void constructToolbar(){
		JButton button;
		JToggleButton toggleButton;
		
		
		//button to save view
		button = new JButton(new SaveConfiguration(display));
		this.add(button);
		this.add(Box.createHorizontalStrut(20));
		
		//button to display properties dialog
		button = new JButton(new PropertiesDialog(display));
		this.add(button);
		this.add(Box.createHorizontalStrut(20));
		
		// The initial selection mirrors the frame's current flag, so the toggle and the controls
		// it shows start in step.
		toggleButton = new JToggleButton(new ToggleBrushControls(display));
		toggleButton.setSelected(display.isDisplayBrushControls());
		this.add(toggleButton);
		
		toggleButton = new JToggleButton(new TogglePreferenceControls(display));
		toggleButton.setSelected(display.isDisplayPreferenceControls());
		this.add(toggleButton);
		this.add(Box.createHorizontalStrut(20));
		
		//Button to Toggle Most Preferred
		toggleButton = new JToggleButton(new ToggleMostPreferred(display));
		this.add(toggleButton);
		this.add(Box.createHorizontalStrut(20));
		
		// The three brush toggles are not in a ButtonGroup, so only the highlight methods below
		// keep exactly one of them selected.
		addToggleButton = new JToggleButton(new ToggleAndBrush(this));
		
		//Choose Default Brush Type
		addToggleButton.setSelected(true);
		this.add(addToggleButton);
		
		orToggleButton = new JToggleButton(new ToggleOrBrush(this));
		this.add(orToggleButton);
		
		notToggleButton = new JToggleButton(new ToggleNotBrush(this));
		this.add(notToggleButton);
		
		this.add(Box.createHorizontalStrut(20));
		
		button = new JButton(new RescaleDataToBrush(this));
		this.add(button);
		this.add(Box.createHorizontalStrut(20));
		
                button = new JButton(new OrderEnumerations(display));
                this.add(button);
                this.add(Box.createHorizontalStrut(20));
                
                button = new JButton(new FillRegions(this));
                this.add(button);
		
		this.add(Box.createHorizontalGlue());
		brushSelection = new JButton(new ToggleLinking(display));
		this.add(brushSelection);
		
	}//end construct toolbar
	
	
	public void highlightAndBrush(){
		addToggleButton.setSelected(true);
		orToggleButton.setSelected(false);
		notToggleButton.setSelected(false);
		updateBrushLogic(DesignSpace.BRUSHAND);
	}
	public void highlightOrBrush(){
		addToggleButton.setSelected(false);
		orToggleButton.setSelected(true);
		notToggleButton.setSelected(false);
		
		updateBrushLogic(DesignSpace.BRUSHOR);
	}
	public void highlightNotBrush(){
		addToggleButton.setSelected(false);
		orToggleButton.setSelected(false);
		notToggleButton.setSelected(true);
		updateBrushLogic(DesignSpace.BRUSHNOT);
    }

	/**
	 * Passes the brush code to the display's design space, where the highlight methods use 0 for
	 * AND, 1 for OR and 2 for NOT, then calls updateATSV so the views reflect the new logic.
	 */
	private void updateBrushLogic(int i) {
		DesignSpace ds = display.getDesignSpace();
		ds.setBrushAnalysis(i);
		ds.updateATSV();
	}
	
    /**
     * Exposes the linking button that constructToolbar places at the far end of the toolbar.
     */
    public JButton getBrushSelection() {
        return brushSelection;
    }
}
