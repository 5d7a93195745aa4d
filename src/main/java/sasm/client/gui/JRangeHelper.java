/*
 * Shows and edits one end of a FloatRangeModel as text. When minimum is true it tracks the lower
 * bound, otherwise the upper bound. Model changes redraw the text through stateChanged, while
 * pressing Enter or leaving the field parses the text, clamps it and writes it back to the model.
 */
package sasm.client.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sasm.client.data.FloatRangeModel;

public class JRangeHelper extends JFloatField implements ChangeListener, ActionListener, FocusListener {

    private FloatRangeModel model;

    private boolean minimum;

    /**
     * Plain format with at most two decimals, used only when the magnitude is strictly between 0.1
     * and 10000.
     */
    private static final NumberFormat formatter = new DecimalFormat("0.##");

    /**
     * Exponent format for every other value, including 0; for example 0.05 is shown as 5E-02.
     */
    private static final NumberFormat formatterexp = new DecimalFormat("0.##E00");

    public JRangeHelper( FloatRangeModel model, boolean minimum ) {
        this.model = model;
        this.minimum = minimum;
        addActionListener(this);
        addFocusListener(this);
        model.addChangeListener(this);
        // Called once here so the field shows the model's current bound before any change event
        // arrives.
        stateChanged(new ChangeEvent(this));
    }

    public void stateChanged(ChangeEvent e) {
        if ( minimum ) {
            float minval = model.getLower();

            if ( Math.abs(minval) > .1f && Math.abs(minval) < 10000 ) {
                setText(formatter.format(minval));
            } else {
                setText(formatterexp.format(minval));
            }
        } else {
            float maxval = model.getUpper();

            if ( Math.abs(maxval) > .1f && Math.abs(maxval) < 10000 ) {
                setText(formatter.format(maxval));
            } else {
                setText(formatterexp.format(maxval));
            }
        }

    }

    public void actionPerformed(ActionEvent e) {
        try {
            // This is only a trial parse. If the text is not a number, the model's current bound
            // is written back so the getValue calls below succeed.
            getValue();
        } catch (NumberFormatException nfe) {
            if ( minimum ) {
                setText(model.getLower() + "");
            } else {
                setText(model.getUpper() + "");
            }
        }

        if ( minimum ) {

            // The lower bound is clamped between the model minimum and the current upper bound;
            // with minimum 0 and upper 5, typing 7 stores 5 and typing -3 stores 0.
            float newValue = Math.min(getValue(), model.getUpper());

            newValue = Math.max(newValue, model.getMinimum());

            model.setLower(newValue);
        } else {
            // The upper bound is clamped between the current lower bound and the model maximum.
            float newMaximum = Math.max(model.getLower(), getValue());

            newMaximum = Math.min(newMaximum, model.getMaximum());

            model.setUpper(newMaximum);
        }

        // Reformats even when the model fires no change, so rejected or clamped input is replaced
        // by the stored value.
        stateChanged(new ChangeEvent(this));
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        // Leaving the field commits the text the same way Enter does; the event argument is never
        // read.
        actionPerformed(null);
    }

    public void removeNotify() {
        // Unregisters from the model so a removed field stops receiving model updates.
        model.removeChangeListener(this);
        super.removeNotify();
    }
}
