/*
 * Paints one horizontal bar, its length being value scaled against maxvalue, on a white
 * background, with the integer value drawn just right of the bar; buffer leaves a gap above and
 * below the bar.
 */
package nddv.hierarchical;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class CustomBarChart extends JPanel {

  private float value;
  private float maxvalue;
  private Color color;
  private int buffer;

  public CustomBarChart(float value, float maxvalue, Color color, int buffer) {
    this.value = value;
    this.maxvalue = maxvalue;
    this.color = color;
    this.buffer = buffer;
  }

  @Override
  protected void paintComponent(Graphics g) {
    Graphics2D g2d = (Graphics2D) g;
    removeAll();
    super.paintComponent(g2d);
    int width = getWidth();
    int height = getHeight();
    // Twenty pixels are held back for the number; with value 4, maxvalue 10 and width 420, 0.4 ×
    // 400 + .5 = 160.5, which the cast truncates to 160.
    int maxXPosition = (int) ((value / maxvalue) * (width - 20) + .5);
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, width, height);
    g.setColor(color);
    g.fillRect(0, buffer, maxXPosition, (height - (2 * buffer)));

    g.setColor(Color.BLACK);
    g.drawString("" + (int) value, maxXPosition + 5, (height / 2) + 5);
  }

}
