/*
 * Runs a modal wizard that collects a chart type, optional radar axes, a set of designs and a set
 * of variables, then builds the matching chart panel. The constructor creates and registers all
 * four step descriptors and blocks until the dialog closes. The caller then calls getPlot, which
 * reads each step's current selection and passes it to the chosen chart class. Routing between
 * steps is decided by each descriptor's next and back identifiers.
 */
package nddv.comparisonplots.wizard;

import edu.raltetro.arl.gui.wizard.Wizard;

import java.awt.Color;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import nddv.comparisonplots.areaplots.StackedAreaPanel;
import nddv.comparisonplots.barcharts.BarCharts;
import nddv.comparisonplots.radarplots.RadarPlot;
import nddv.comparisonplots.stackedbargraph.StackedBarGraph;
import nddv.comparisonview.ATSVComparisonView;
import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;

public class PlotSelectionWizard extends Wizard {

    // manage the corresponding panels and data
    private PlotSelectionPanelDescriptor plotSelection; // selection of plot type
    private DesignSelectionPanelDescriptor designSelection; // selection of designs
    private VariableSelectionPanelDescriptor variableSelection; // selection of variables
    private RadarAxesSelectionPanelDescriptor radarAxesSelection;

    private DesignSpace ds; // for the processing

    /**
     * All steps are built up front, whether or not the route visits them, so getPlot can always
     * query designSelection and variableSelection. The modal flag is set before setVisible(true),
     * so that call blocks until the user finishes or cancels. That is why the constructor returns
     * only after the wizard is done.
     */
    public PlotSelectionWizard(DesignSpace ds, JComponent parent) {
        this.ds = ds;
        // set the title for the comparison
        getDialog().setTitle("Comparison Wizard");
        // designate the text for the finish dialog
        FINISH_TEXT = "Create";
        // creating the plot selection panel
        plotSelection = new PlotSelectionPanelDescriptor();
        registerWizardPanel(PlotSelectionPanelDescriptor.IDENTIFIER, plotSelection);
        // creating the designSelection
        designSelection = new DesignSelectionPanelDescriptor(ds);
        registerWizardPanel(DesignSelectionPanelDescriptor.IDENTIFIER, designSelection);
        // creating the variable Selection
        variableSelection = new VariableSelectionPanelDescriptor(ds);
        registerWizardPanel(VariableSelectionPanelDescriptor.IDENTIFIER, variableSelection);
        // radar axes selection panel
        radarAxesSelection = new RadarAxesSelectionPanelDescriptor();
        registerWizardPanel(RadarAxesSelectionPanelDescriptor.IDENTIFIER, radarAxesSelection);

        // set the current panel : this is the entry point
        setCurrentPanel(PlotSelectionPanelDescriptor.IDENTIFIER);
        getDialog().setBackground(java.awt.Color.WHITE);
        getDialog().setLocationRelativeTo(parent);
        getDialog().setResizable(false);
        getDialog().pack();
        getDialog().setModal(true);
        getDialog().setVisible(true);
    }

    /**
     * Call this only after the constructor returns. It builds a new chart from the selections as
     * they are now. A type key with no branch here, such as BAR3D or a custom button, yields null,
     * just like cancelling does.
     */
    public JPanel getPlot() {
        System.out.println(plotSelection.getSelectedItem());
        // return code 1: the wizard was cancelled
        if (getReturnCode() == CANCEL_RETURN_CODE) {
            return null;
        }
        if (plotSelection.getSelectedItem().equals(PlotSelectionPanel.BARSTACKED)) {
            return new StackedBarGraph(ds, designSelection.getSelectedDeigns(), variableSelection.getSelectedItems());
        } else if (plotSelection.getSelectedItem().equals(PlotSelectionPanel.BAR2D)) {
            return new BarCharts(ds, designSelection.getSelectedDeigns(), variableSelection.getSelectedItems());
        } else if (plotSelection.getSelectedItem().equals(PlotSelectionPanel.TABLEVIEW)) {
            return new ATSVComparisonView(ds, designSelection.getSelectedDeigns(), variableSelection.getSelectedItems());
        } else if (plotSelection.getSelectedItem().equals(PlotSelectionPanel.RADIALPLOT)) {
            // The wizard's axis key is translated into RadarPlot's own constant. Any value other
            // than VARIABLEAXES is treated as design axes.
            return new RadarPlot(ds, designSelection.getSelectedDeigns(), variableSelection.getSelectedItems(), 
                    radarAxesSelection.getSelected().equals(RadarAxesSelectionPanel.VARIABLEAXES) ? 
                    RadarPlot.VARIABLEAXES : RadarPlot.DESIGNAXES);
        } else if (plotSelection.getSelectedItem().equals(PlotSelectionPanel.AREAPLOT)) {
            return new StackedAreaPanel(ds, designSelection.getSelectedDeigns(), variableSelection.getSelectedItems());
        }
        return null;
    }

    /**
     * A manual test entry point: it loads a CSV through DatasetLoader, runs the wizard with no
     * parent component, and shows the result in a frame.
     */
    public static void main(String[] args) {
        try {
            PlotSelectionWizard wizard = new PlotSelectionWizard(
                    DatasetLoader.load(new File("../data/carDatabase/CarData-updated.csv"), 10), null);
            
            JPanel result = wizard.getPlot();
            if (result != null) {
                createTestFrame(result);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Wraps the given panel in a packed, visible frame. The panel is added as given, with no
     * check.
     */
    public static void createTestFrame(JPanel comp){
        JFrame frame = new JFrame();
        frame.getContentPane().add(comp);
        frame.pack();
        frame.setVisible(true);
    }
}
