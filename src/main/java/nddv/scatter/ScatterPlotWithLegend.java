/*
 * Scatter plot subclass whose constructor only forwards the model to ScatterPlot, adding no
 * behavior.
 */
package nddv.scatter;

/** ScatterPlotWithLegend is a ScatterPlot that adds nothing to its superclass.
 */
public class ScatterPlotWithLegend extends ScatterPlot
{

    /** Initialize the plot with the specified model.
     */
    public ScatterPlotWithLegend (ScatterPlotModel model)
    {

        super(model);
    }

}
