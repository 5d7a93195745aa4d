/*
 * Turns sequences into a directed graph wrapped in a JGraph, lets a subclass run a JGraph layout
 * on it, and copies the resulting vertex positions, scaled to fit, onto the GraphNodes canvas.
 * Subclass constructors must call runAnalysis before perform and updatePlot. updatePlot reads
 * sequenceOfItems, allConnections and m_jgAdapter, which only runAnalysis sets.
 */
package nddv.nodelink;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org._3pq.jgrapht.ListenableGraph;
import org._3pq.jgrapht.ext.JGraphModelAdapter;
import org._3pq.jgrapht.graph.ListenableDirectedGraph;
import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;

public abstract class jgLayoutAlgorithms {

	// Actual plot and graph model for manipulation
	public JGraph jgraph = null;
	public JGraphModelAdapter m_jgAdapter = null;

	// Object information
	Vector sequenceOfItems = null;
	Vector allConnections = null;

	/**
	 * Generic constructor to be used by all analysis
	 */
	public jgLayoutAlgorithms() {
	}

	/**
	 * Builds the jgraph model from the nodes and links of the sequences
	 */
	public void runAnalysis(Vector all_sequences_unsorted, GraphNodes canvas,
			Color nodeColor) {
		// Gets the nodes and links
		GetNodesLinks nodelink = new GetNodesLinks(all_sequences_unsorted);
		sequenceOfItems = nodelink.getNodes();
		allConnections = nodelink.getLinks();

		// All vertices are added before any edge so both endpoints of every edge already exist in
		// the graph.
		ListenableGraph g = new ListenableDirectedGraph();
		for (int i = 0; i < sequenceOfItems.size(); i++) {
			String vertex = (String) sequenceOfItems.get(i);
			g.addVertex(vertex);
		}

		// Each link is stored as "source|target"
		for (int i = 0; i < allConnections.size(); i++) {
			String link = (String) allConnections.get(i);
			StringTokenizer stringToken = new StringTokenizer(link, "|");
			// A link without a "|" separator makes the second nextToken call throw
			// NoSuchElementException.
			g.addEdge(stringToken.nextToken(), stringToken.nextToken());
		}
		// The adapter turns the graph into JGraph cells. The layout later moves these cells, and
		// getPosition reads their bounds back.
		this.m_jgAdapter = new JGraphModelAdapter(g);
		this.jgraph = new JGraph(this.m_jgAdapter);

	}

	// Gets the position in JGraph
	private int[] getPosition(JGraphModelAdapter m_jgAdapter, Object vertex) {
		int[] position = new int[2];
		DefaultGraphCell cell = m_jgAdapter.getVertexCell(vertex);
		Map attr = cell.getAttributes();
		// The top-left corner of the cell bounds is read, with fractional parts truncated.
		position[0] = (int) GraphConstants.getBounds(attr).getX();
		position[1] = (int) GraphConstants.getBounds(attr).getY();
		return position;
	}

	// Updates the plot
	public void updatePlot(GraphNodes canvas, Color nodeColor, Dimension size) {
		// Appropriates positions to new dimension requirements
		int[] xpos = new int[sequenceOfItems.size()];
		int[] ypos = new int[sequenceOfItems.size()];
		// The sentinels assume every layout coordinate lies within plus or minus 99999.
		int xmin = 99999;
		int ymin = 99999;
		int xmax = -99999;
		int ymax = -99999;
		for (int i = 0; i < sequenceOfItems.size(); i++) {
			String vertex = (String) sequenceOfItems.get(i);
			xpos[i] = getPosition(this.m_jgAdapter, vertex)[0];
			ypos[i] = getPosition(this.m_jgAdapter, vertex)[1];

			// Computes max and min values
			xmin = Math.min(xpos[i], xmin);
			ymin = Math.min(ypos[i], ymin);
			xmax = Math.max(xpos[i], xmax);
			ymax = Math.max(ypos[i], ymax);
		}

		// Computes the scale to use on the canvas
		float scalex = (float) size.width / (float) xmax;
		float scaley = (float) size.height / (float) ymax;
		int xoffset = 25 - xmin;
		int yoffset = 55 - ymin;
		if (scalex < 1) {
			for (int i = 0; i < xpos.length; i++) {
				xpos[i] = (int) ((float) xpos[i] * scalex);
			}
			xoffset = 25 - (int) ((float) xmin * scalex);
		}

		if (scaley < 1) {
			for (int i = 0; i < ypos.length; i++) {
				ypos[i] = (int) ((float) ypos[i] * scaley);
			}
			yoffset = 55 - (int) ((float) ymin * scaley);
		}

		// Removes all nodes and links
		canvas.removeAllNodes();
		canvas.removeAllLinks();

		// Adds Nodes to the canvas
		for (int i = 0; i < sequenceOfItems.size(); i++) {
			String node_name = (String) sequenceOfItems.get(i);
			canvas.addNode(node_name, xpos[i] + xoffset, ypos[i] + yoffset, 20,
					20, nodeColor, "CIRCLE");
		}
		// Links are parsed from the same "source|target" strings, so their endpoints match node
		// names added just above.
		for (int i = 0; i < allConnections.size(); i++) {
			String link = (String) allConnections.get(i);
			StringTokenizer stringToken = new StringTokenizer(link, "|");
			canvas.addLink(stringToken.nextToken(),
					stringToken.nextToken());
		}

		canvas.setNewSize();
		canvas.repaint();

	}
}
