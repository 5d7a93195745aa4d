/*
 * Lets the user pick which group of designs from a DesignSpace to compare, and shows how many
 * designs that choice holds. The radio buttons share one ItemListener, which turns the selected
 * button into a string key in selectedItem and then refreshes the count label. getSelectedDesigns
 * turns that key into an index array by asking the DesignSpace each time. The count label and the
 * later plot therefore reflect the model as it stands at the moment of the call, not a stored
 * copy.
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

import nddv.data.DesignSpace;
import nddv.gui.GUIHelpers;

public class DesignSelectionPanel extends JPanel {

    /**
     * The keys are only compared with equals, so they just need to be distinct from one another.
     */
    public static final String VISIBLEDESIGNS = "VisibleDesigns";
    public static final String PARETOOPTIMAL = "ParetoOptimal";
    public static final String GROUPSELECTED = "GroupSelected";
    public static final String ATTRACTOR  = "Attractor";

    private DesignSpace ds; //model
    /**
     * This default must match the button that starts selected ("Visible"). Creating a button
     * already selected fires no ItemEvent, so the listener never sets the key at startup.
     */
    private String selectedItem = VISIBLEDESIGNS; // default

    public DesignSelectionPanel(DesignSpace ds) {

        this.ds = ds;

        setLayout(new BorderLayout());
        JLabel label = new JLabel(" Select designs of interest ");
        label.setFont(GUIHelpers.FONTSIZE_BOLD_14);
        add(label, BorderLayout.NORTH);
        setBackground(Color.WHITE);

        // The listener does not exist yet at this point, so this first count comes from the
        // default key: here the length of ds.getBrush().
        JLabel infoLabel = new JLabel("Count : " + getSelectedDesigns().length);
        infoLabel.setFont(GUIHelpers.FONTSIZE_BOLD_12);
        infoLabel.setBackground(Color.WHITE);

        final JRadioButton visible = new JRadioButton("Visible", true);
        visible.setBackground(Color.WHITE);
        visible.setFont(GUIHelpers.FONTSIZE_12);
        final JRadioButton pareto = new JRadioButton("Pareto optimal", false);
        pareto.setBackground(Color.WHITE);
        pareto.setFont(GUIHelpers.FONTSIZE_12);
        final JRadioButton group = new JRadioButton("Group selected", false);
        group.setBackground(Color.WHITE);
        group.setFont(GUIHelpers.FONTSIZE_12);
        
        // not added to the panel; selecting it yields no designs
        final JRadioButton attractor = new JRadioButton("Attractor distance", false);
        attractor.setBackground(Color.WHITE);
        attractor.setFont(GUIHelpers.FONTSIZE_12);

        // This listener is shared by all four buttons and runs for both the deselect and the
        // select event of each switch. It reads which button is selected rather than the event
        // source, so both calls end with the same key and the same count.
        ItemListener listener = new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                if (visible.isSelected()) {
                    selectedItem = VISIBLEDESIGNS;
                } else if (pareto.isSelected()) {
                    selectedItem = PARETOOPTIMAL;
                } else if (group.isSelected()) {
                    selectedItem = GROUPSELECTED;
                }else if (attractor.isSelected()) {
                    selectedItem = ATTRACTOR;
                } 
                // The count is recomputed from the model on every change, so it stays current if
                // the DesignSpace's sets change between clicks.
                infoLabel.setText("Count : " + getSelectedDesigns().length);
                infoLabel.revalidate();
            }
        };
        visible.addItemListener(listener);
        pareto.addItemListener(listener);
        group.addItemListener(listener);
        attractor.addItemListener(listener);
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(visible);
        buttonGroup.add(pareto);
        buttonGroup.add(group);
        buttonGroup.add(attractor);

        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(4,1));
        panel.setBackground(Color.WHITE);
        panel.add(visible);
        panel.add(pareto);
        panel.add(group);
        add(panel, BorderLayout.CENTER);
        this.setBorder(BorderFactory.createEtchedBorder());
        this.add(infoLabel, BorderLayout.SOUTH);
    }

    /**
     * Returns one of the four key constants; the descriptor and wizard compare against these.
     */
    public String getSelectItem() {
        return selectedItem;
    }

    /**
     * Maps the current key to the matching DesignSpace query; for example, PARETOOPTIMAL returns
     * ds.getParetoDesigns(). The ATTRACTOR key and any unrecognised key both give an empty array
     * rather than null.
     */
    public int[] getSelectedDesigns() {
        if (selectedItem.equals(VISIBLEDESIGNS)) {
            return ds.getBrush();
        } else if (selectedItem.equals(PARETOOPTIMAL)) {
            return ds.getParetoDesigns();
        } else if (selectedItem.equals(GROUPSELECTED)) {
            return ds.getGroupSelectedPoints();
        }else if (selectedItem.equals(ATTRACTOR)) {
            return new int[0]; // TBD
        } 
        return new int[0];
    }
}
