/*
 * Menu item and toolbar button, both starting disabled, that each open a new ScatterMatrixFrame on
 * the session's default design space. menuItem and button are inherited from ATSVMenuControls.
 */
package nddv.scatter.matrix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

public class MenuScatterMatrix extends ATSVMenuControls {

    public MenuScatterMatrix() {
        super();

        menuItem = new JMenuItem(
                "2D Scatter Matrix");
        menuItem.setMnemonic(KeyEvent.VK_M);
        // Both controls start disabled, and nothing in this class enables them.
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                displayScatterMatrix();
            }
        });

        button = new JButton(new ImageIcon(getClass()
                .getResource("/images/scattermatrix.gif")));
        button.setToolTipText("Add Scatter Matrix");
        button.setEnabled(false);
        button.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                displayScatterMatrix();
            }
        });
    }

    /**
     * display scatter matrix by default design space in
     * SessionObjects
     */
    private void displayScatterMatrix() {
        // Every click creates a separate frame; existing frames are not reused.
        ScatterMatrixFrame frame = new ScatterMatrixFrame(
                SessionObjects.getDefaultDS());
        frame.setVisible(true);
    }
}
