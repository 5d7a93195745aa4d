/*
 * Toolbar action that asks the model to rescale the plot to the brush, repaints, and logs the
 * result. When the model's rescale-to-brush flag is true after the call and logging is switched
 * on, the log line also describes every brushed column. Otherwise only the flag is logged.
 */
package nddv.scatter.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.attractors.engine.VisualizationLogger;
import nddv.data.DesignSpace;
import nddv.scatter.ScatterPlot;

/**
 * Rescale the plot to the brush scale
 *
 */
public class RescaleToBrush extends AbstractAction {

    private ScatterPlot panel;

    public RescaleToBrush(ScatterPlot panel) {
            this.panel = panel;
            putValue(Action.SHORT_DESCRIPTION, "Rescale To Brush");
            ImageIcon icon = new ImageIcon(getClass().getResource(
                            "/images/toolbar/atsv/AlignBottom24.gif"));
            putValue(Action.SMALL_ICON, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The flag is read after this call, so the log reflects the state the call leaves behind.
        this.panel.getModel().rescalePlotToBrushScale();
        this.panel.repaint();
        if(panel.getModel().isRescaletobrush()&&  VisualizationLogger.logSwitch()){
            String str="";           
            DesignSpace ds=panel.getModel().getDesignSpace();          
            // Builds one comma-terminated entry per brushed column, and unbrushed columns add
            // nothing. For example, a numerical column titled x with bounds 0 and 5 adds
            // x:min=0:max=5, taken from getMinimum and getMaximum.
            for(int i=0; i< ds.getDimension();i++){
                if(ds.getColumn(i).isBrushed()&& ds.getColumn(i).isNumericalColumn())
                    str+=ds.getColumn(i).getTitle()+ ":min=" + ds.getColumn(i).getMinimum() + ":max=" + ds.getColumn(i).getMaximum()+",";
                else if(ds.getColumn(i).isBrushed() && !ds.getColumn(i).isNumericalColumn()){
                    // A non-numerical column lists only its visible items, each followed by a
                    // colon. For example, with red and blue visible it adds
                    // color=visibletokens=red:blue:,
                    String[] iter = ds.getColumn(i).getListValues();
                    String visibleTokens = "";
                    for (String s:iter) {
                        if (ds.getColumn(i).getVisibleItem(s))
                                visibleTokens += s + ":";
                    }
                    str+=ds.getColumn(i).getTitle() +"=visibletokens="+ visibleTokens+ ",";
                }
            }     
            VisualizationLogger.writeToLog("Scatter Plot Rescale to Brush,"+panel.getModel().isRescaletobrush()+","+str);
        }
        else
            VisualizationLogger.writeToLog("Scatter Plot Rescale to Brush,"+panel.getModel().isRescaletobrush());
    }

}
