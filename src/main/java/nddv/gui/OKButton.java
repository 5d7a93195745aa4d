/*
 * Wraps one horizontally centred OK button in a vertical panel with 10-pixel gaps above and below.
 * Callers fetch the button to attach their own action.
 */
package nddv.gui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 *
 *
 * Panel with an OK button attached to it
 *
 *
 */
public class OKButton extends JPanel
{
    private JButton okButton = null;

    /**
     * Constructor, creates the panel with the OK button
     */
    public OKButton()
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(Box.createVerticalStrut(10));

        okButton = new JButton("OK");
        // Alignment 0.5 centres the button within the vertical BoxLayout.
        okButton.setAlignmentX(Component.CENTER_ALIGNMENT);

        GUIControlSetSize.setSizeofComponent(okButton,new Dimension(100,25));
        add(okButton);
        add(Box.createVerticalStrut(10));
    }

    /**
     * method to return the ok button
     *
     */
    public JButton getOkButton()
    { return okButton ; }

}
