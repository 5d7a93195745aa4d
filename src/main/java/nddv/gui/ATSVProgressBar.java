/*
 * Shows one shared, undecorated, always-on-top loading window holding a label above a 0 to 100
 * progress bar. All state is static: the window is built once when the class loads, and callers
 * drive it through displayWindow, setLabel, setValue and hideProgressBar, with
 * setPositionRelativeTo to move it. The window has no title bar, so press and drag listeners let
 * the user move it by grabbing anywhere on it.
 */
package nddv.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class ATSVProgressBar extends JWindow {

    private static JWindow window = new JWindow();
    private static JLabel label = new JLabel("Loading ...");
    private static JProgressBar progressBar = new JProgressBar(0, 100);
    /**
     * Offset of the last mouse press inside the window, kept so a drag moves the window without
     * jumping.
     */
    private static int posX = 0, posY = 0;

    static {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        panel.setLayout(new BorderLayout());
        panel.add(label, BorderLayout.NORTH);
        panel.add(progressBar, BorderLayout.CENTER);
        //create vary padding around progress bar
        Border b1 = BorderFactory.createEmptyBorder(5, 50, 5, 50);
        Border b2 = BorderFactory.createLineBorder(Color.BLACK, 1);
        // createCompoundBorder puts b2 outside b1, giving a 1-pixel black line with 5 pixels of
        // padding above and below and 50 to each side inside it.
        Border compBorder = BorderFactory.createCompoundBorder(b2, b1);
        panel.setBorder(compBorder);
        progressBar.setPreferredSize(new Dimension(200, 20));

        int centerX = (int) GUIHelpers.SCREENSIZE.getWidth() / 2;
        int centerY = (int) GUIHelpers.SCREENSIZE.getHeight() / 2;

        // Puts the window's top-left corner 100 pixels left of and 20 pixels above the screen
        // center, using the screen size GUIHelpers reads once.
        window.setLocation(centerX - 100, centerY - 20);
        window.getContentPane().add(panel, BorderLayout.CENTER);
        window.setAlwaysOnTop(true);
        window.pack();
        window.addMouseListener(new MouseListener() {
            public void mouseReleased(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
                posX = e.getX();
                posY = e.getY();
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseClicked(MouseEvent e) {
            }
        });
        window.addMouseMotionListener(new MouseMotionListener() {
            public void mouseMoved(MouseEvent e) {
            }

            public void mouseDragged(MouseEvent e) {
                // Subtracting the press offset keeps the grabbed point under the cursor: pressed
                // at (30, 10) and dragged to screen (500, 300), the window moves to (470, 290).
                window.setLocation((e.getXOnScreen() - posX), (e.getYOnScreen() - posY));
            }
        });
    }

    //display the window
    public static void displayWindow() {
        window.setVisible(true);
    }

    //set the label of the progress bar
    public static void setLabel(String value) {
        label.setText(value);
    }

    //set the progress bar value
    public static void setValue(int i) {
        progressBar.setValue(i);
        // setLabel does not repack, so a longer label text is fitted here on the next setValue.
        window.pack();
        window.revalidate();
        window.repaint();
    }

    //hide the progress bar
    public static void hideProgressBar() {
        // Resetting to 0 means the next displayWindow starts from an empty bar.
        progressBar.setValue(0);
        window.setVisible(false);
    }

    //set the location of the prog bar relative to a component
    public static void setPositionRelativeTo(Component comp) {
        window.setLocationRelativeTo(comp);
    }

    //return the JProgressBar reference
    public static JProgressBar getProgressBar() {
        return progressBar;
    }
}
