/*
 * Scatter plot frame that installs a BinnedScatterPlot and removes the mapping and toolbar
 * controls that do not apply to binned drawing. It adds a bin count spinner to the mapping panel.
 * The spinner drives the plot directly, and refreshBinCountSpinner pushes the plot's count back
 * into the spinner.
 */
package nddv.largedata.scatterplot;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.attractors.scatterplot.ScatterPlotFrameWithAttractors;
import nddv.data.DesignSpace;
import nddv.gui.GUIControlSetSize;
import nddv.scatter.ScatterPlotModel;

public class ScatterPlotFrameLargeData extends ScatterPlotFrameWithAttractors {
   private JSpinner binSelection;

    public ScatterPlotFrameLargeData(DesignSpace ds) {
        super(ds);
    }

    public void initializeScatterPlotPanel() {
        panel = new BinnedScatterPlot(new ScatterPlotModel());
        panel.getToolbar().remove(panel.getToolbar().getBasicSettings());
        panel.getMappingPanel().removeSizeControls();
        panel.getMappingPanel().removeSizeBoxControls();
        panel.getMappingPanel().removeColorControls();
        panel.getMappingPanel().removeTransparenceControls();
        panel.getToolbar().removeHighlightBrush();
        panel.getToolbar().removeBrushedByBrush();
        // The spinner is created here, so refreshBinCountSpinner must not run before this method
        // has.
        panel.getMappingPanel().add(addBinPanel());
        panel.getToolbar().removeCurveWizard();
        panel.getToolbar().removeDisplayCurves();
        panel.getToolbar().removeDisplayAnnotations();
        panel.getToolbar().removeOnlyPareto();
        panel.getToolbar().removeUncertaintyRanges();
        panel.getToolbar().removeFeasibilityButton();
        panel.revalidate();
    }

    private JPanel addBinPanel()
    {
        // Starts at 40 to match BinnedScatterPlot's default noBins, and allows 2 to 100.
        binSelection= new JSpinner(new SpinnerNumberModel(40,2,100,1));
        JPanel rowController= new JPanel();
        rowController.add(new JLabel("Number of Bins"));
        rowController.add(binSelection);
        GUIControlSetSize.setSizeofComponent(binSelection,new Dimension(50,25));
        binSelection.getModel().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                int bin=Integer.parseInt(binSelection.getValue().toString());
                BinnedScatterPlot binScatter=(BinnedScatterPlot)panel;
                binScatter.setNoBins(bin);
                // setNoBins does not recount the colour maximum, so it is reset here before the
                // repaint. For example, going from 40 to 20 bins merges cells and raises their
                // counts.
                binScatter.resetMaximumBinCount();
                binScatter.repaint();
               
            }
        });
        JPanel overallPanel= new JPanel();
        overallPanel.setLayout(new BoxLayout(overallPanel,BoxLayout.Y_AXIS));
        overallPanel.add(Box.createVerticalStrut(20));
        overallPanel.add(rowController);

        return overallPanel;
    }

    public void refreshBinCountSpinner() {
        // Setting the model to a different value fires the change listener, which applies the same
        // count again and recounts the maximum. An equal value fires nothing.
        binSelection.getModel().setValue(new Integer(((BinnedScatterPlot)panel).getNoBins()));
        
    }
}
