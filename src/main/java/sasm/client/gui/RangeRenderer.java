/*
 * Callback through which a JRange gets the component that shows and edits either the lower or the
 * upper bound of a FloatRangeModel, as chosen by the minimum flag.
 */
package sasm.client.gui;

import javax.swing.JComponent;

import sasm.client.data.FloatRangeModel;

public interface RangeRenderer {

    /**
     * Returns a header component for the column currently being rendered
     *
     * @param source The JRange requesting the component
     * @param model The FloatRangeModel to represent
     * @param minimum Whether or not the renderer renders the minimum or maximum
     * value. A return of false signifies maximum and true signifies minimum
     * @return A render component which can modify the model
     */
    public JComponent getRangeRendererComponent(JRange source, FloatRangeModel model, boolean minimum);
}
