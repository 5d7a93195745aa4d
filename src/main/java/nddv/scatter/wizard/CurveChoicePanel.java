/*
 * Wizard page asking what a curve should be fit to: all points, currently visible points or a
 * particular constraint. The three radio buttons share a ButtonGroup, so at most one is on, and
 * getRadioButtonSelected reports which one. The buttons are package-visible so the descriptor can
 * compare the result by identity.
 */
package nddv.scatter.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

/**
 * which points should the curve be fit to?
 *
 *
 */
public class CurveChoicePanel extends JPanel
{
    JRadioButton allPoints = new JRadioButton ("All Points");
    JRadioButton visiblePoints = new JRadioButton ("Currently Visible Points");
    JRadioButton contourPoints = new JRadioButton ("A Particular Constraint");

    /**
     * Group membership makes selecting one button clear the others. No button is preselected.
     */
    ButtonGroup buttons = new ButtonGroup();

    /**
     * just a panel with three radio buttons
     */
    public CurveChoicePanel()
    {
        this.initializeComponents();
        this.layoutComponents();
    }

    /**
     * layout fairly standard here
     */
    private void layoutComponents()
    {
        this.setLayout (new BorderLayout());

        JPanel titlePanel = new JPanel();
        titlePanel.setLayout (new BorderLayout());
        titlePanel.setBackground (Color.gray);

        JLabel textLabel = new JLabel ("I Want to Fit a Curve to . . . ");
        textLabel.setBackground (Color.gray);
        // The label is made opaque so its gray background is painted, since a JLabel is
        // transparent by default.
        textLabel.setFont (new Font ("MS Sans Serif", Font.BOLD, 14));
        textLabel.setBorder (new EmptyBorder (new Insets (10, 10, 10, 10)));
        textLabel.setOpaque (true);
        titlePanel.add (textLabel, BorderLayout.CENTER);

        this.add (titlePanel, BorderLayout.NORTH);
        this.add (this.getContentPanel(), BorderLayout.CENTER);
    }

    /**
     * one time button setup
     */
    private void initializeComponents()
    {
        this.buttons.add (this.allPoints);
        this.buttons.add (this.visiblePoints);
        this.buttons.add (this.contourPoints);
    }

    /**
     * @return the selected radio button
     */
    public JRadioButton getRadioButtonSelected()
    {
        // With nothing selected, which is the state until the user clicks, the checks fall through
        // and contourPoints is returned.
        if (this.allPoints.isSelected())
            return this.allPoints;
        else if (this.visiblePoints.isSelected())
            return this.visiblePoints;
        else
            return this.contourPoints;
    }

    /**
     * @return panel with three buttons
     */
    private JPanel getContentPanel()
    {
        JPanel contentPanel = new JPanel();
        // Zero rows with one column lets the grid grow to as many rows as there are buttons,
        // stacking them vertically.
        contentPanel.setLayout (new GridLayout(0,1));
        contentPanel.add (this.allPoints);
        contentPanel.add (this.visiblePoints);
        contentPanel.add (this.contourPoints);
        return contentPanel;
    }
}
