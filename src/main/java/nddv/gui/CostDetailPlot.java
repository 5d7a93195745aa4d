/*
 * Builds a tabbed cost view: a white row of five RoundedCornerButton tabs across the top and a
 * main area below that shows one of five prepared panels. Each panel is built once in the
 * constructor and kept in a field; one shared listener swaps which panel sits in the main area, so
 * switching tabs reuses panels rather than rebuilding them. All chart data is fixed in the code,
 * either in the overall bar-and-line chart built here or supplied by the chart classes' own
 * test-data methods. main shows the panel alone in a frame for trying it out.
 */
package nddv.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nddv.commonplots.BarLineChart;
import nddv.commonplots.DeviationChart;
import nddv.commonplots.PieChart;
import nddv.commonplots.PlotData;
import nddv.commonplots.StackedPlot;
import nddv.hierarchical.HierarchicalDisplay;

public class CostDetailPlot extends JPanel {

    private JPanel topPanel;
    /**
     * Holds exactly one of the five tab panels at a time; the listener empties it before adding
     * the chosen one.
     */
    private JPanel mainPanel;

    /**
     * Each of these Y_AXIS panels is shown when its tab is chosen; overallPanel is the one shown
     * first.
     */
    private JPanel overallPanel;
    private JPanel researchPanel;
    private JPanel productionPanel;
    private JPanel sustainmentPanel;
    private JPanel disposalPanel;


    public CostDetailPlot() {
        setLayout(new BorderLayout());

        //create the top panel
        topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
        topPanel.setBackground(Color.white);

        //create the main panel
        mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        //create the panels for the main panel
        overallPanel = new JPanel();
        overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
        researchPanel = new JPanel();
        researchPanel.setLayout(new BoxLayout(researchPanel, BoxLayout.Y_AXIS));
        productionPanel = new JPanel();
        productionPanel.setLayout(new BoxLayout(productionPanel, BoxLayout.Y_AXIS));
        sustainmentPanel = new JPanel();
        sustainmentPanel.setLayout(new BoxLayout(sustainmentPanel, BoxLayout.Y_AXIS));
        disposalPanel = new JPanel();
        disposalPanel.setLayout(new BoxLayout(disposalPanel, BoxLayout.Y_AXIS));

        //add some buttons to the top
        final RoundedCornerButton tab1 = new RoundedCornerButton("Overall Cost");
        // Overall Cost starts blue because overallPanel is the panel placed in the main area at
        // startup; the other tabs keep their default color until a click.
        tab1.setBlue();

        final RoundedCornerButton tab2 = new RoundedCornerButton("Research");
        final RoundedCornerButton tab3 = new RoundedCornerButton("Production");
        final RoundedCornerButton tab4 = new RoundedCornerButton("Sustainment");
        final RoundedCornerButton tab5 = new RoundedCornerButton("Disposal");

        //create button action
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Every tab is reset to light gray before the clicked one turns blue, so exactly
                // one tab is highlighted whatever was selected before.
                tab1.setLightGray();
                tab2.setLightGray();
                tab3.setLightGray();
                tab4.setLightGray();
                tab5.setLightGray();
                // The cast holds because this listener is only added to the five tab buttons.
                RoundedCornerButton button = (RoundedCornerButton) e.getSource();
                button.setBlue();

                // Removing everything first keeps only the chosen panel in the main area instead
                // of stacking panels below each other.
                mainPanel.removeAll();

                if (button == tab1) {
                    mainPanel.add(overallPanel);
                } else if (button == tab2) {
                    mainPanel.add(researchPanel);
                } else if (button == tab3) {
                    mainPanel.add(productionPanel);
                } else if (button == tab4) {
                    mainPanel.add(sustainmentPanel);
                } else if (button == tab5) {
                    mainPanel.add(disposalPanel);
                }

                // Revalidate and repaint are needed after changing children at runtime, otherwise
                // the old panel stays drawn until something else triggers a layout.
                CostDetailPlot.this.revalidate();
                CostDetailPlot.this.repaint();
            }
        };
        tab1.addActionListener(listener);
        tab2.addActionListener(listener);
        tab3.addActionListener(listener);
        tab4.addActionListener(listener);
        tab5.addActionListener(listener);

        //set fixed button widths
        GUIControlSetSize.setSizeofComponent(tab1, new Dimension(100, 25));
        GUIControlSetSize.setSizeofComponent(tab2, new Dimension(100, 25));
        GUIControlSetSize.setSizeofComponent(tab3, new Dimension(100, 25));
        GUIControlSetSize.setSizeofComponent(tab4, new Dimension(100, 25));
        GUIControlSetSize.setSizeofComponent(tab5, new Dimension(100, 25));

        //add the buttons to the top panel
        topPanel.add(tab1);
        topPanel.add(tab2);
        topPanel.add(tab3);
        topPanel.add(tab4);
        topPanel.add(tab5);

        //add some components to mainpanel
        List<PlotData> barValues = new ArrayList<PlotData>();
        // Bar values sum to 1 + 2 + 4 + 2 = 9, matching the Total Cost label below; change them
        // together.
        barValues.add(new PlotData("Research", 1.0d));
        barValues.add(new PlotData("Production", 2.0d));
        barValues.add(new PlotData("Sustainment", 4.0d));
        barValues.add(new PlotData("Disposal", 2.0d));

        List<PlotData> lineValues = new ArrayList<PlotData>();
        // The line series repeats the bar series' four category names in the same order, each with
        // its own value.
        lineValues.add(new PlotData("Research", 1.0d));
        lineValues.add(new PlotData("Production", 1.5d));
        lineValues.add(new PlotData("Sustainment", 4.2d));
        lineValues.add(new PlotData("Disposal", 1.8d));

        overallPanel.add(new JLabel("Total Cost = 9"));
        overallPanel.add(new BarLineChart("", barValues, lineValues, "", "cost", "Estimated", "Available Budget"));
        overallPanel.setBackground(Color.white);
        overallPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        // Each tab panel gets its content from one builder method, called once here.
        researchPanel.add(testPanel1());
        productionPanel.add(testPanel2());
        sustainmentPanel.add(testPanel3());
        disposalPanel.add(testPanel4());

        // add all panels to the main layout
        mainPanel.add(overallPanel);
        add(topPanel, BorderLayout.NORTH);
        add(mainPanel, BorderLayout.CENTER);

        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    /**
     * Wraps a HierarchicalDisplay in a white Y_AXIS panel with 10-pixel padding; the Research tab
     * shows it.
     */
    private JPanel testPanel1() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBackground(Color.white);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new HierarchicalDisplay());
        return panel;
    }

    private JPanel testPanel2() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBackground(Color.white);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // StackedPlot is given its own test data and its panel is embedded, for the Production
        // tab.
        panel.add(new StackedPlot(StackedPlot.getTestData()).createPanel());
        return panel;
    }

    private JPanel testPanel3() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBackground(Color.white);
        panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        // Pie chart built from PieChart's test data with 20-pixel padding, for the Sustainment
        // tab.
        PieChart pieChart = new PieChart(PieChart.getTestData());
        panel.add(pieChart);
        return panel;
    }

    private JPanel testPanel4() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBackground(Color.white);
        panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        // The Disposal tab embeds the demo panel that DeviationChart builds itself.
        panel.add(DeviationChart.createDemoPanel());
        return panel;
    }

    //main class to test the panel
    public static void main(String[] args) {
        JFrame frame = new JFrame("Cost");
        frame.getContentPane().add(new CostDetailPlot());
        frame.pack();
        frame.setVisible(true);
        frame.addWindowListener(new WindowListener() {
            public void windowOpened(WindowEvent e) {
            }

            // The frame keeps its default close behavior of hiding, so this listener is what ends
            // the program when the window is closed.
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }

            public void windowClosed(WindowEvent e) {
            }

            public void windowIconified(WindowEvent e) {
            }

            public void windowDeiconified(WindowEvent e) {
            }

            public void windowActivated(WindowEvent e) {
            }

            public void windowDeactivated(WindowEvent e) {
            }
        });
    }
}
