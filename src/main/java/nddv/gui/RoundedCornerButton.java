/*
 * Flat button painted as a rounded rectangle in its background colour, used as a tab: setBlue
 * marks the chosen tab, setLightGray the others.
 */
package nddv.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

public class RoundedCornerButton extends JButton {

    private static final Color BLUE = new Color(100, 149, 237);

    public RoundedCornerButton(String text) {
        super(text);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setBorderPainted(false);
        setLightGray();
    }

    public void setBlue() {
        setBackground(BLUE);
        setForeground(Color.WHITE);
    }

    public void setLightGray() {
        setBackground(Color.LIGHT_GRAY);
        setForeground(Color.BLACK);
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(getBackground());
        g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 12, 12);
        g2.dispose();
        super.paintComponent(g);
    }
}
