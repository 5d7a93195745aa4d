/*
 * Builds a centred row holding an OK and a Cancel button, with 10-pixel gaps above and below in a
 * vertical panel. Neither button gets a listener here; owners fetch the buttons through the
 * accessors and attach their own actions.
 */
package nddv.gui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class OKCancelPanel extends JPanel
{
    private JButton okButtonButton = null;
    private JButton cancelButton = null;

    public OKCancelPanel()
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(Box.createVerticalStrut(10));

        JPanel panel = new JPanel();
        // The inner row runs left to right, OK first, and the row is centred as a whole in the
        // outer column.
        panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));

        okButtonButton = new JButton("OK");
        GUIControlSetSize.setSizeofComponent(okButtonButton,new Dimension(100,25));
        panel.add(okButtonButton);

        cancelButton = new JButton("Cancel");
        GUIControlSetSize.setSizeofComponent(cancelButton,new Dimension(100,25));
        panel.add(cancelButton);
        panel.setAlignmentX(Component.CENTER_ALIGNMENT);

        add(panel);
        add(Box.createVerticalStrut(10));
    }


    /**
     * method to return the cancel button
     *
     */
    public JButton getCancelButton()
    { return cancelButton ; }


    /**
     * method to return the ok button
     *
     */
    public JButton getOkButton()
    { return okButtonButton ; }

}
