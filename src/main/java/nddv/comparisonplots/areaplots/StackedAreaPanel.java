/*
 * Wraps one stacked area plot in a panel, with the plot in the centre and a toolbar along the top.
 * The toolbar holds a button for choosing columns and a toggle for transparency, and both act on
 * the same plot instance made here.
 */
package nddv.comparisonplots.areaplots;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import nddv.data.DesignSpace;

/**
 * A wrapper panel to contain the stacked area plot and its toolbar
 */
public class StackedAreaPanel extends JPanel {

    /**
     * constructor for the panel
     */
    public StackedAreaPanel(DesignSpace ds, int[] designs, String[] titles){
        
        StackedAreaPlot areaPlot = new StackedAreaPlot(ds, designs, titles);
        setLayout(new BorderLayout());
        add(areaPlot, BorderLayout.CENTER);


        // create a toolbar with the settings and transparency buttons
        JToolBar toolbar = new JToolBar();

        // The settings action keeps a reference to this plot and changes its titles directly.
        toolbar.add(new JButton(new AreaPlotSettings(areaPlot)));

        // A fixed 10-pixel gap separates the two buttons, and the glue after them keeps both at
        // the left end.
        toolbar.add(Box.createHorizontalStrut(10));

        toolbar.add(new JToggleButton(new AreaPlotTransparencySettings(areaPlot)));

        toolbar.add(Box.createHorizontalGlue());

        System.out.println("add transparency");


        add(toolbar, BorderLayout.NORTH);

        revalidate();
    }
}
