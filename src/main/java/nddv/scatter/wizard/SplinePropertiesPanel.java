/*
 * Wizard page and dialog panel for the drawing style of an annotation group: label, symbol,
 * filled symbols, dash type, line thickness, symbol size, color and shading. The symbol and dash
 * indices are those of AnnotationGroup (SQUARESYMBOL.. and the dashes table), shading is 0 none,
 * 1 above, 2 below. setValues and setFilled load a group's style; the getters read the widgets on every call.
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
 * label, symbol, line and shading of an annotation group
 */
public class SplinePropertiesPanel extends JPanel
{
    JTextField groupLabel = new JTextField();
    JComboBox symbolChoice = new JComboBox(new String[] {"Square", "Diamond", "Triangle", "Circle"});
    JCheckBox filledBox = new JCheckBox ("Filled Symbols", false);
    JComboBox dashChoice = new JComboBox(new String[] {"Solid", "Dotted", "Dashed", "Dash-Dot"});
    JSpinner lineThickness = new JSpinner (new SpinnerNumberModel (3,1,20,1));
    JSpinner symbolSize = new JSpinner (new SpinnerNumberModel (12,2,50,1));
    ColorButton colorButton = new ColorButton(" ");
    JComboBox shadingChoice = new JComboBox(new String[] {"None", "Above", "Below"});

    /**
     * constructor
     */
    public SplinePropertiesPanel()
    {
        this.setLayout (new BorderLayout());

        JLabel textLabel = new JLabel();
        textLabel.setBackground (Color.gray);
        textLabel.setFont (new Font ("MS Sans Serif", Font.BOLD, 14));
        textLabel.setText ("Curve Properties");
        textLabel.setBorder (new EmptyBorder (new Insets (10, 10, 10, 10)));
        textLabel.setOpaque (true);

        this.add (textLabel, BorderLayout.NORTH);
        this.add (getContentPanel(), BorderLayout.WEST);
    }

    /**
     * @return the content panel
     */
    private JPanel getContentPanel()
    {
        JPanel contentPanel = new JPanel (new GridBagLayout());
        contentPanel.setBorder (BorderFactory.createEmptyBorder (10,10,10,10));

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets (5,5,5,5);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;

        this.groupLabel.setColumns (20);
        this.colorButton.setBackground (Color.BLUE);
        this.colorButton.setForeground (Color.BLUE);
        this.colorButton.setFocusPainted (false);
        this.colorButton.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent e)
            {
                Color color = JColorChooser.showDialog (SplinePropertiesPanel.this.colorButton,
                                                            "Choose a Color",
                                                             SplinePropertiesPanel.this.colorButton.getBackground());
                if (color != null)
                {
                    SplinePropertiesPanel.this.colorButton.setBackground (color);
                    SplinePropertiesPanel.this.colorButton.setForeground (color);
                }
            }
        });

        String[] names = {"Label", "Symbol", "", "Dash Type", "Line Thickness", "Symbol Size", "Color", "Shading"};
        java.awt.Component[] widgets = {groupLabel, symbolChoice, filledBox, dashChoice, lineThickness, symbolSize, colorButton, shadingChoice};
        for (int i = 0; i < names.length; i++)
        {
            constraints.gridx = 1;
            constraints.gridy = i + 1;
            constraints.weightx = 0.4;
            contentPanel.add (new JLabel (names[i]), constraints);
            constraints.gridx = 2;
            constraints.weightx = 0.6;
            contentPanel.add (widgets[i], constraints);
        }
        return contentPanel;
    }

    /**
     * Loads the style of an existing group
     */
    public void setValues(String title, int symbol, int dashType, int thickness, int size, Color color, int shading)
    {
        this.groupLabel.setText (title);
        this.symbolChoice.setSelectedIndex (symbol);
        this.dashChoice.setSelectedIndex (dashType);
        this.lineThickness.setValue (new Integer (thickness));
        this.symbolSize.setValue (new Integer (size));
        this.colorButton.setBackground (color);
        this.colorButton.setForeground (color);
        this.shadingChoice.setSelectedIndex (shading);
    }

    /** Loads the group's filled-symbols flag, which setValues does not carry */
    public void setFilled(boolean filled)
    {
        this.filledBox.setSelected (filled);
    }

    /** @return the label field */
    public JTextField getLabel()
    {
        return this.groupLabel;
    }

    /** @return symbol index */
    public int getSymbol()
    {
        return this.symbolChoice.getSelectedIndex();
    }

    /** @return color */
    public Color getColor()
    {
        return this.colorButton.getBackground();
    }

    /** @return filled symbols? */
    public boolean isFilled()
    {
        return this.filledBox.isSelected();
    }

    /** @return the dash type choice */
    public JComboBox getDashType()
    {
        return this.dashChoice;
    }

    /** @return shading code: 0 none, 1 above, 2 below */
    public int getShading()
    {
        return this.shadingChoice.getSelectedIndex();
    }

    /** @return line thickness */
    public int getLineThickness()
    {
        return ((Integer) this.lineThickness.getValue()).intValue();
    }

    /** @return symbol size */
    public int getSymbolSize()
    {
        return ((Integer) this.symbolSize.getValue()).intValue();
    }
}
