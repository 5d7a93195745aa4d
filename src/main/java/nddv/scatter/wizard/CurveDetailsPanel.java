/*
 * Wizard page collecting settings for a fitted curve: an optional label, a color picked through a
 * dialog, an order from 0 to 5, a shading mode, and whether only visible designs take part. The
 * constructor fills the shading choices, builds the form with getContentPanel and puts a gray
 * heading above it. The getters read the widgets on every call, so they reflect the user's latest
 * edits.
 */
package nddv.scatter.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

import nddv.gui.ColorButton;

/**
 * order, label, color?
 *
 *
 */
public class CurveDetailsPanel extends JPanel
{
    JTextField curveLabel = new JTextField();
    ColorButton colorButton = new ColorButton(" ");
    /**
     * Order starts at 1 and ranges from 0 to 5 in steps of 1. The integer arguments make the model
     * hold Integer values, which the cast in getOrder relies on.
     */
    JSpinner spinner = new JSpinner (new SpinnerNumberModel (1,0,5,1));
    /**
     * The visible-designs-only box starts checked.
     */
    JCheckBox onlyIncludeVisibleDesign = new JCheckBox ("Only Include Visible Designs", true);
    JComboBox shadingChoice = new JComboBox();

    /**
     * constructor
     */
    public CurveDetailsPanel()
    {
        // Item order fixes the indices getShading maps: 0 None, 1 Above, 2 Below. The first item
        // added becomes the selection, so shading starts at None.
        this.shadingChoice.addItem ("None");
        this.shadingChoice.addItem ("Above");
        this.shadingChoice.addItem ("Below");

        JPanel contentPanel = this.getContentPanel();
        contentPanel.setBorder (new EmptyBorder (new Insets (10, 10, 10, 10)));

        this.setLayout (new BorderLayout());

        JLabel textLabel = new JLabel();
        textLabel.setBackground (Color.gray);
        textLabel.setFont (new Font ("MS Sans Serif", Font.BOLD, 14));
        textLabel.setText ("Curve Details");
        textLabel.setBorder (new EmptyBorder (new Insets (10, 10, 10, 10)));
        // Opaque is needed for the gray background to show, since a JLabel is transparent by
        // default.
        textLabel.setOpaque (true);

        this.add (textLabel, BorderLayout.NORTH);
        // Placing the form in the west region keeps it at its preferred width against the left
        // edge instead of stretching across the page.
        this.add (contentPanel, BorderLayout.WEST);
    }

    /**
     * @return the content panel
     */
    private JPanel getContentPanel()
    {
        JPanel contentPanel = new JPanel (new GridBagLayout());
        contentPanel.setBorder (BorderFactory.createEmptyBorder (10,10,10,10));

        // One constraints object is reused for every cell, so any field that is not reset keeps
        // its last value. Insets stay 5 everywhere, and the NONE fill and WEST anchor set for the
        // order spinner also apply to the shading box and the check box.
        GridBagConstraints constraints = new GridBagConstraints();

        // label
        constraints.gridx = 1;
        constraints.gridy = 1;
        // Extra width is shared 0.4 to the label column and 0.6 to the widget column.
        constraints.weightx = 0.4;
        constraints.insets = new Insets (5,5,5,5);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add (new JLabel ("Label (optional)"), constraints);

        constraints.gridx = 2;
        constraints.weightx = 0.6;
        this.curveLabel.setColumns (20);
        contentPanel.add (this.curveLabel, constraints);

        // color
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.weightx = 0.4;
        contentPanel.add (new JLabel ("Color"), constraints);

        constraints.gridx = 2;
        constraints.weightx = 0.6;
        // Background and foreground are set together so the button face shows one solid color.
        // getColor reads the background, which starts as blue.
        this.colorButton.setBackground (Color.BLUE);
        this.colorButton.setForeground (Color.BLUE);
        this.colorButton.setFocusPainted (false);
        this.colorButton.setSize (this.curveLabel.getSize());

        contentPanel.add (this.colorButton, constraints);

        this.colorButton.addActionListener (new ActionListener()
        {
            @Override
            public void actionPerformed (ActionEvent e)
            {
                Color color = JColorChooser.showDialog (CurveDetailsPanel.this.colorButton,
                                                            "Choose a Color",
                                                             CurveDetailsPanel.this.colorButton.getBackground());
                // a cancelled dialog returns null; keep the current color then
                if (color != null)
                {
                    CurveDetailsPanel.this.colorButton.setBackground (color);
                    CurveDetailsPanel.this.colorButton.setForeground (color);
                }
            }
        });

        // order
        constraints.gridx = 1;
        constraints.gridy = 3;
        constraints.weightx = 0.4;
        contentPanel.add (new JLabel("Order"), constraints);

        constraints.gridx = 2;
        constraints.weightx = 0.6;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        contentPanel.add (this.spinner, constraints);

        // shading
        constraints.gridx = 1;
        // Rows 1 to 3 are set explicitly. Incrementing then gives row 4 for shading and row 5 for
        // the check box.
        constraints.gridy++;
        constraints.weightx = 0.4;
        contentPanel.add (new JLabel("Shading"), constraints);

        constraints.gridx = 2;
        constraints.weightx = 0.6;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        contentPanel.add (this.shadingChoice, constraints);

        constraints.gridx = 1;
        constraints.gridy++;
        constraints.weightx = 0.4;
        // The check box sits in the label column of row 5, with nothing beside it.
        contentPanel.add (this.onlyIncludeVisibleDesign, constraints);

        return contentPanel;
    }

    /**
     * @return label
     */
    public String getLabel()
    {
        return this.curveLabel.getText();
    }

    /**
     * @return order
     */
    public int getOrder()
    {
        return ( (Integer) this.spinner.getModel().getValue()).intValue();
    }

    /**
     * @return color
     */
    public Color getColor()
    {
        return this.colorButton.getBackground();
    }

    /**
     * @return an integer code dictating level of shading (0 none, 1 above, 2 below)
     */
    public int getShading()
    {
        // Any index other than 0 or 1, such as -1 when nothing is selected, is reported as 2.
        if (this.shadingChoice.getSelectedIndex() == 0)
            return 0;
        else if (this.shadingChoice.getSelectedIndex() == 1)
            return 1;
        else
            return 2;
    }

    /**
     * @return only visible designs
     */
    public boolean isVisibleDesignsOnly()
    {
        return this.onlyIncludeVisibleDesign.isSelected();
    }
}
