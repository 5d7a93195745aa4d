/*
 * Supplies the brush/preference toolbar for the basic display. constructToolbar adds buttons for
 * properties, saving the configuration, ordering enumerations, linking and rescaling to the brush,
 * plus a most-preferred toggle, each backed by an action bound to the display. The three highlight
 * methods are empty, so calls to them change nothing here.
 */
package nddv.gui.mainframe.basicdisplay;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JToggleButton;

import nddv.brushpreference.guicontrols.BrushPreferenceFrame;
import nddv.brushpreference.guicontrols.actions.BrushPreferenceToolbar;
import nddv.brushpreference.guicontrols.actions.OrderEnumerations;
import nddv.brushpreference.guicontrols.actions.PropertiesDialog;
import nddv.brushpreference.guicontrols.actions.RescaleDataToBrush;
import nddv.brushpreference.guicontrols.actions.SaveConfiguration;
import nddv.brushpreference.guicontrols.actions.ToggleLinking;
import nddv.brushpreference.guicontrols.actions.ToggleMostPreferred;

public class BasicBrushToolbar extends BrushPreferenceToolbar {

    public BasicBrushToolbar(BrushPreferenceFrame display) {
        super(display);
    }

    public void constructToolbar() {

        JButton button;

        button = new JButton(new PropertiesDialog(display));
        add(button);
        button = new JButton(new SaveConfiguration(display));
        add(button);

        JToggleButton toggleButton;
        toggleButton = new JToggleButton(new ToggleMostPreferred(display));
        add(toggleButton);

        button = new JButton(new OrderEnumerations(display));
        add(button);

        // The linking button goes into the inherited brushSelection field instead of a local
        // variable, followed by a 20-pixel gap before the rescale button.
        brushSelection = new JButton(new ToggleLinking(display));
        add(brushSelection);
        add(Box.createRigidArea(new Dimension(20, 0)));

        // Unlike the other actions, RescaleDataToBrush is given this toolbar rather than the
        // display.
        button = new JButton(new RescaleDataToBrush(this));
        add(button);

    }

    public void highlightAndBrush() {
    }

    public void highlightOrBrush() {
    }

    public void highlightNotBrush() {
    }
}
