/*
 * Wizard step for radial plots: two grouped radio buttons choose whether the radar axes run over
 * variables or over designs. A shared listener stores the choice as a string key that the wizard
 * later maps to RadarPlot's constants.
 */
package nddv.comparisonplots.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import nddv.gui.GUIHelpers;

public class RadarAxesSelectionPanel extends JPanel {

    public final static String VARIABLEAXES = "VariableAxes";
    public final static String DESIGNAXES = "DesignAxes";

    /**
     * Must match the initially selected "By Variables" button, since starting selected fires no
     * ItemEvent.
     */
    private String selectedItem = VARIABLEAXES;

    public RadarAxesSelectionPanel() {

        setLayout(new BorderLayout());
        JLabel label = new JLabel(" Select Radar Plot Axes ");
        label.setFont(GUIHelpers.FONTSIZE_BOLD_14);
        add(label, BorderLayout.NORTH);
        setBackground(Color.WHITE);

        final JRadioButton axesByVariables = new JRadioButton("By Variables", true);
        axesByVariables.setBackground(Color.WHITE);
        axesByVariables.setFont(GUIHelpers.FONTSIZE_12);
        final JRadioButton axesByDesigns = new JRadioButton("By Design (Row)", false);
        axesByDesigns.setBackground(Color.WHITE);
        axesByDesigns.setFont(GUIHelpers.FONTSIZE_12);

        // The listener reads the button states instead of the event, so the deselect and select
        // events of one switch leave the same key. The ButtonGroup guarantees that exactly one of
        // these two branches applies once a button is selected.
        ItemListener listener = new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (axesByVariables.isSelected()) {
                    selectedItem = VARIABLEAXES;
                } else if (axesByDesigns.isSelected()) {
                    selectedItem = DESIGNAXES;
                }
            }
        };
        axesByVariables.addItemListener(listener);
        axesByDesigns.addItemListener(listener);

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(axesByVariables);
        buttonGroup.add(axesByDesigns);

        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(2, 1));
        panel.setBackground(Color.WHITE);
        panel.add(axesByVariables);
        panel.add(axesByDesigns);
        add(panel, BorderLayout.CENTER);
        this.setBorder(BorderFactory.createEtchedBorder());
    }

    /**
     * Returns VARIABLEAXES or DESIGNAXES; it is read by
     * RadarAxesSelectionPanelDescriptor.getSelected.
     */
    public String getSelectItem() {
        return selectedItem;
    }
}
