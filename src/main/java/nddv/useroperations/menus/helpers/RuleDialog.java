/*
 * Modal dialog that lets the user pick a combining rule for each title and, optionally, a
 * comparison between two titles. The constructor builds one row per title, then a condition panel
 * and an OK button, and then shows the dialog. Because the dialog is modal, setVisible blocks, so
 * the constructor returns only after the dialog closes. Listeners write each selection as it
 * changes into the shared values map and Condition object, and callers read them afterwards
 * through getRules and getCondition.
 */
package nddv.useroperations.menus.helpers;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nddv.data.session.SessionObjects;
import nddv.gui.OKButton;

/**
 * Dialog for defining a rule per title and an optional condition
 * 
 *
 */
public class RuleDialog
    extends JDialog
{
    /**
     * Maps each title to its rule index 0 to 2, matching the Rule constants.
     */
    private Map<String, Integer> values = null;
    /**
     * Built in getConditionPanel; it keeps null titles and -1 unless Enable is ticked, so isValid
     * stays false when the user never enables it.
     */
    private Condition condition = null;
    
    /**
     * Method that constructs GUI to handle rules
     * 
     * @param titles
     */
    public RuleDialog(List<String> titles)
    {
        // The map must exist before getPanel runs, because each row seeds its title. Duplicate
        // titles share one key, so the row changed last wins.
        values = new HashMap<String, Integer>(titles.size());
        
        JPanel overallPanel = new JPanel();
        overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
        
        for (int i = 0 ; i < titles.size() ; i++)
        {
            overallPanel.add(getPanel(titles.get(i)));
        }
        
        overallPanel.add(Box.createVerticalStrut(20));
        
        // toArray with an empty array yields a String[] for the combo box models.
        overallPanel.add(getConditionPanel(titles.toArray(new String[0])));
        
        //Add OK Button
        OKButton panel = new OKButton();
        
        overallPanel.add(panel);
        
        // OK only disposes the dialog; the choices are already stored, because the listeners
        // record every change as it happens.
        panel.getOkButton().addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    dispose();
                }
            }
        );
        
        // setModal must come before setVisible so that the call at the end blocks until dispose.
        setModal(true);
        setTitle("Define Rules");
        getContentPane().add(overallPanel);
        setLocationRelativeTo(SessionObjects.getATSVFrontend());
        pack();
        // Execution stays here until the dialog is closed.
        setVisible(true);
    }
    
    /**
     * Method to get the rule selection panel for a given title
     * 
     * @param title
     * @return the panel
     */
    private JPanel getPanel(final String title)
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        
        JLabel label = new JLabel(title);
        label.setPreferredSize(new Dimension(100, 25));
        label.setMaximumSize(new Dimension(400, 25));
        
        panel.add(label);
        panel.add(Box.createHorizontalGlue());
        
        JComboBox box = new JComboBox(new String[]{"Summation", "MinValue", "MaxValue"});
        // Seeds 0 (Summation) because the combo box starts on its first item and fires no event
        // until the user changes it; without this seed, untouched titles would be missing from the
        // map.
        values.put(title, 0);
        box.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The selected index is stored as the Rule code; for example picking
                    // "MaxValue" stores 2.
                    int value = ((JComboBox)e.getSource()).getSelectedIndex();
                    values.put(title, value);
                }
            }
        );
        
        box.setPreferredSize(new Dimension(100, 25));
        box.setMaximumSize(new Dimension(400, 25));
        panel.add(box);
        
        panel.setBorder(BorderFactory.createEtchedBorder());
        
        return panel;
    }
    
    /**
     * Method to get Rules
     * 
     * @return A Map of Titles mapped to rules
     */
    public Map<String, Integer> getRules()
    {
        return values;
    }
    
    /**
     * Method to get Condition Panel
     * 
     * @param titles
     * @return the panel
     */
    private JPanel getConditionPanel(final String[] titles)
    {
        JPanel overallPanel = new JPanel();
        overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
        
        final JComboBox box = new JComboBox(titles);
        final JComboBox conditionBox = new JComboBox(new String[]{"<","<=",">",">=","="});
        final JComboBox otherbox = new JComboBox(titles);
        
        // All three boxes start disabled and can only be used after Enable is ticked.
        box.setEnabled(false);
        conditionBox.setEnabled(false);
        otherbox.setEnabled(false);
        
        // Ticking copies the current selections into condition, because the per-box listeners fire
        // only on later changes. Unticking resets the titles and operator to unset, so isValid
        // becomes false.
        JCheckBox selection = new JCheckBox("Enable", false);
        selection.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    boolean value = ((JCheckBox)e.getSource()).isSelected();
                    
                    box.setEnabled(value);
                    conditionBox.setEnabled(value);
                    otherbox.setEnabled(value);
                    
                    if (value)
                    {
                        condition.setFirstTitle(box.getSelectedItem().toString());
                        condition.setCondition(conditionBox.getSelectedIndex());
                        condition.setSecondTitle(otherbox.getSelectedItem().toString());
                    }
                    else
                    {
                        condition.setFirstTitle(null);
                        condition.setCondition(-1);
                        condition.setSecondTitle(null);
                    }
                }
            }
        );
        
        // Created after the checkbox listener is registered but before the panel can be shown, so
        // the field is set by the time any listener runs.
        condition = new Condition();
        
        //Set Condition Panel
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        
        box.setPreferredSize(new Dimension(125, 25));
        box.setMaximumSize(new Dimension(400, 25));
        panel.add(box);
        panel.add(Box.createHorizontalGlue());
        box.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Keeps the first title in step with user changes made while the boxes are
                    // enabled.
                    String value = ((JComboBox)e.getSource()).getSelectedItem().toString();
                    condition.setFirstTitle(value);
                }
            }
        );
        
        conditionBox.setPreferredSize(new Dimension(50, 25));
        conditionBox.setMaximumSize(new Dimension(100, 25));
        panel.add(conditionBox);
        panel.add(Box.createHorizontalGlue());
        conditionBox.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    int value = ((JComboBox)e.getSource()).getSelectedIndex();
                    condition.setCondition(value);
                }
            }
        );
        
        otherbox.setPreferredSize(new Dimension(125, 25));
        otherbox.setMaximumSize(new Dimension(400, 25));
        // Preselects the second title before its listener is attached, so condition is not
        // touched. With three titles this selects index 1; with one title Math.min gives 0, so
        // both boxes show the same title and isValid stays false until one is changed.
        otherbox.setSelectedIndex(Math.min(titles.length-1, 1));
        panel.add(otherbox);
        otherbox.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    String value = ((JComboBox)e.getSource()).getSelectedItem().toString();
                    condition.setSecondTitle(value);
                }
            }
        );
        
        selection.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.setAlignmentX(Component.CENTER_ALIGNMENT);
        overallPanel.add(selection);
        overallPanel.add(panel);
        
        overallPanel.setBorder(BorderFactory.createTitledBorder("Condition"));
        
        return overallPanel;
    }
    
    /**
     * Method to get Condition
     * 
     * @return condition
     */
    public Condition getCondition()
    {
        // Returns the object the listeners update; call isValid before using it, since it may
        // still be unset.
        return condition;
    }
}
