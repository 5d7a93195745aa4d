/*
 * Draws a graph laid out by ForceDirectedLayout: the node positions are scaled to fit the panel,
 * edges are lines whose darkness follows their weight, variable nodes are labelled boxes and the
 * other (design) nodes labelled dots.
 */
package nddv.springnodelink;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public class ForceDirectedPanel extends JPanel {

	/**
	 * Pixels left blank on each side; node positions are mapped into the area inside this border.
	 */
	private static final int MARGIN = 40;

	private Map<String, Node> nodes;
	private List<ForceDirectedLayout.Edge> edges;

	public ForceDirectedPanel(Map<String, Node> nodes, List<ForceDirectedLayout.Edge> edges) {
		this.nodes = nodes;
		this.edges = edges;
		setBackground(Color.white);
		setPreferredSize(new Dimension(800, 600));
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// With no nodes the bounds loop would leave minX at Float.MAX_VALUE, so nothing is drawn.
		if (nodes.isEmpty())
			return;
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (Node node : nodes.values()) {
			minX = Math.min(minX, node.getX());
			maxX = Math.max(maxX, node.getX());
			minY = Math.min(minY, node.getY());
			maxY = Math.max(maxY, node.getY());
		}
		// A zero span (one node, or all nodes in one column or row) becomes 1 so the scale stays
		// finite; those nodes then sit on the left or top margin.
		float spanX = maxX - minX == 0 ? 1 : maxX - minX;
		float spanY = maxY - minY == 0 ? 1 : maxY - minY;
		// Each axis scales on its own, so the layout stretches to fill the panel without keeping
		// its aspect ratio; e.g. width 800 and span 10 give (800 - 80) / 10 = 72 pixels per unit.
		float scaleX = (getWidth() - 2 * MARGIN) / spanX;
		float scaleY = (getHeight() - 2 * MARGIN) / spanY;

		// Edges are drawn before the nodes so that boxes and dots cover the line ends.
		for (ForceDirectedLayout.Edge edge : edges) {
			// The weight is clamped to 0..1 and maps to grey 200 (light) down to 0 (black): weight
			// 0.5 gives shade 100, and any weight above 1 gives black.
			int shade = (int) (200 * (1 - Math.max(0, Math.min(1, edge.getWeight()))));
			g2.setColor(new Color(shade, shade, shade));
			g2.drawLine(MARGIN + (int) ((edge.getFrom().getX() - minX) * scaleX),
					MARGIN + (int) ((edge.getFrom().getY() - minY) * scaleY),
					MARGIN + (int) ((edge.getTo().getX() - minX) * scaleX),
					MARGIN + (int) ((edge.getTo().getY() - minY) * scaleY));
		}

		FontMetrics fm = g2.getFontMetrics();
		for (Node node : nodes.values()) {
			int x = MARGIN + (int) ((node.getX() - minX) * scaleX);
			int y = MARGIN + (int) ((node.getY() - minY) * scaleY);
			String label = node.getId();
			if (node.isVarNode()) {
				// The box is padded 4 pixels on each side of the text and 2 above and below,
				// centred on the node position.
				int w = fm.stringWidth(label) + 8;
				int h = fm.getHeight() + 4;
				g2.setColor(new Color(255, 230, 180));
				g2.fillRect(x - w / 2, y - h / 2, w, h);
				g2.setColor(Color.black);
				g2.drawRect(x - w / 2, y - h / 2, w, h);
				// A baseline at half the ascent below the centre roughly centres the text in the
				// box.
				g2.drawString(label, x - w / 2 + 4, y + fm.getAscent() / 2 - 1);
			} else {
				g2.setColor(Color.blue);
				g2.fillOval(x - 4, y - 4, 8, 8);
				g2.setColor(Color.black);
				// Design labels sit to the right of and above the 8-pixel dot.
				g2.drawString(label, x + 6, y - 4);
			}
		}
	}
}
