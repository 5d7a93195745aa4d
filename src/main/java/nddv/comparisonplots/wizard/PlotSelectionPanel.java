/*
 * Wizard page where the user chooses a chart type. Each choice is shown as a row with a preview
 * icon and a radio button. All built-in buttons share one ButtonGroup and one ItemListener, which
 * stores the chosen type as a string key in selectedItem. PlotSelectionPanelDescriptor reads that
 * key to choose the next step, and PlotSelectionWizard reads it to build the matching chart. The
 * static customButton lets other code add one extra choice. It must be assigned before this panel
 * is constructed, because it is read only in the constructor.
 */
package nddv.comparisonplots.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;

public class PlotSelectionPanel extends JPanel {

    public static final String BARSTACKED = "BarStackedPlot";
    public static final String BAR2D = "Bar2D";
    public static final String BAR3D = "Bar3D";
    public static final String AREAPLOT  = "AreaPlot";
    public static final String RADIALPLOT = "RadialPlot";
    public static final String TABLEVIEW = "TableView";
    public static final String BAR2DCOMP = "2DBarComp"; 
    
    /**
     * The default must match tableView, which starts selected, because initial selection fires no
     * ItemEvent.
     */
    private String selectedItem = TABLEVIEW;

    // optional extra choice: [0] the JRadioButton, [1] its ImageIcon
    public static Object [] customButton = null;
    
    public PlotSelectionPanel() {

        setLayout(new BorderLayout());
        JLabel label = new JLabel(" Select Plot Type ");
        label.setFont(GUIHelpers.FONTSIZE_BOLD_14);
        add(label, BorderLayout.NORTH);
        setBackground(Color.WHITE);

       
     // Actual button creation
        final JRadioButton tableView = new JRadioButton("Table View", true);
        tableView.setBackground(Color.WHITE);
        tableView.setFont(GUIHelpers.FONTSIZE_12);
        
        final JRadioButton bargraph2d = new JRadioButton("2D Bar Graphs", false);
        bargraph2d.setBackground(Color.WHITE);
        bargraph2d.setFont(GUIHelpers.FONTSIZE_12);
           
        final JRadioButton barGraph = new JRadioButton("Stacked Bar Graph", false);
        barGraph.setBackground(Color.WHITE);
        barGraph.setFont(GUIHelpers.FONTSIZE_12);

        final JRadioButton bargraph3d = new JRadioButton("3D Bar Graphs", false);
        bargraph3d.setBackground(Color.WHITE);
        bargraph3d.setFont(GUIHelpers.FONTSIZE_12);
        
        final JRadioButton areaPlot = new JRadioButton("Area Plot", false);
        areaPlot.setBackground(Color.WHITE);
        areaPlot.setFont(GUIHelpers.FONTSIZE_12);
        
        final JRadioButton radialPlots = new JRadioButton("Radial Plots", false);
        radialPlots.setBackground(Color.WHITE);
        radialPlots.setFont(GUIHelpers.FONTSIZE_12);

        // adding the item listeners to all of them
        ItemListener listener = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (barGraph.isSelected()) {
                    selectedItem = BARSTACKED;
                } else if (bargraph2d.isSelected()) {
                    selectedItem = BAR2D;
                }else if (bargraph3d.isSelected()) {
                    selectedItem = BAR3D;
                }else if (areaPlot.isSelected()) {
                    selectedItem = AREAPLOT;
                }else if (radialPlots.isSelected()) {
                    selectedItem = RADIALPLOT;
                }else if (tableView.isSelected()) {
                    selectedItem = TABLEVIEW;
                }else if (customButton != null && ((JRadioButton)customButton[0]).isSelected()) {
                    selectedItem = ((JRadioButton)customButton[0]).getActionCommand();
                }
            }
        };
        barGraph.addItemListener(listener);
        bargraph2d.addItemListener(listener);
        bargraph3d.addItemListener(listener);
        areaPlot.addItemListener(listener);
        radialPlots.addItemListener(listener);
        tableView.addItemListener(listener);
        
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(barGraph);
        buttonGroup.add(bargraph2d);
        buttonGroup.add(bargraph3d);
        buttonGroup.add(areaPlot);
        buttonGroup.add(radialPlots);
        buttonGroup.add(tableView);
        
        JPanel panel = new JPanel();
        
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        
        panel.setBackground(Color.WHITE);
        // Each row is separated by a 20 px vertical strut in the Y_AXIS box.
        panel.add(Box.createVerticalStrut(20));
        // Icons are loaded from /images at the classpath root. If a resource is missing,
        // getResource returns null and the ImageIcon(URL) constructor throws a
        // NullPointerException, so panel construction fails.
        panel.add(getPanel(tableView,new ImageIcon(getClass().getResource("/images/tableview.png"))));
        panel.add(Box.createVerticalStrut(20));
        panel.add(getPanel(barGraph,new ImageIcon(getClass().getResource("/images/stackedbargraph.png"))));
        panel.add(Box.createVerticalStrut(20));
        panel.add(getPanel(bargraph2d,new ImageIcon(getClass().getResource("/images/bar2d.png"))));
        panel.add(Box.createVerticalStrut(20));
        
        // radial plots
        panel.add(getPanel(radialPlots,new ImageIcon(getClass().getResource("/images/radar.png"))));
        panel.add(Box.createVerticalStrut(20));

        // area plots
        panel.add(getPanel(areaPlot,new ImageIcon(getClass().getResource("/images/area.png"))));
                
        // The custom button joins the same ButtonGroup, so choosing it clears the built-in
        // buttons. The shared listener is attached to it too and stores its action command as the
        // key.
        if(customButton != null)
        {
            // The array is cast without checks, so [0] must hold a JRadioButton and [1] an
            // ImageIcon, or this throws ClassCastException.
            buttonGroup.add((JRadioButton)customButton[0]); // adding the button group
            ((JRadioButton)customButton[0]).addItemListener(listener);
            panel.add(getPanel((JRadioButton)customButton[0],(ImageIcon)customButton[1]));
        }
        
        
        add(panel, BorderLayout.CENTER);
        this.setBorder(BorderFactory.createEtchedBorder());
    }
    
    /**
     * Builds one row: a 5 px gap, the icon in a label fixed at 100x50 by GUIControlSetSize, a 20
     * px gap, then the radio button. Each call makes a new row; the button itself is shared with
     * the ButtonGroup.
     */
    private JPanel getPanel(JRadioButton button,ImageIcon icon)
    {
       JPanel panel = new JPanel();
       panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
       
       // create the label
       JLabel img = new JLabel(icon);
       GUIControlSetSize.setSizeofComponent(img, new Dimension(100,50));
       // adding the important elements to the panel
       panel.add(Box.createHorizontalStrut(5));
       panel.add(img);
       panel.add(Box.createHorizontalStrut(20));
       panel.add(button);
       // set the background of the panel to same color
       panel.setBackground(Color.WHITE);
       
       // aligning the panel to the left of the parent panel
       panel.setAlignmentX(Component.LEFT_ALIGNMENT);
       return panel;
       
    }

    /**
     * Returns one of the type constants above, or the custom button's action command; it is
     * TABLEVIEW until the user changes the selection.
     */
    public String getSelectItem() {
        return selectedItem;
    }
    
}
