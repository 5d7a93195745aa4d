/*
 * Spring-node layout of a graph given by node ids and weighted edges. Every pair of nodes repels
 * (Node.getForceDeltas); every edge pulls its two ends together in proportion to its weight
 * (Node.getSpringDeltas). run repeats these rounds until the nodes settle or the round limit is
 * reached; the positions are then read from the Node objects of getNodes.
 */
package nddv.springnodelink;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForceDirectedLayout {

	/** most rounds that run makes */
	public static final int MAX_ROUNDS = 1000;

	/** nodes keyed by id */
	private Map<String, Node> nodes = new LinkedHashMap<String, Node>();

	/** edges between the nodes */
	private List<Edge> edges = new ArrayList<Edge>();

	/**
	 * One weighted edge between two nodes.
	 */
	public static class Edge {
		private Node from;
		private Node to;
		private float weight;

		public Edge(Node from, Node to, float weight) {
			this.from = from;
			this.to = to;
			this.weight = weight;
		}

		public Node getFrom() {
			return from;
		}

		public Node getTo() {
			return to;
		}

		public float getWeight() {
			return weight;
		}
	}

	public ForceDirectedLayout() {
	}

	/**
	 * Adds a node with this id; an id already present keeps its node.
	 */
	public void addNode(String id) {
		if (!nodes.containsKey(id))
			nodes.put(id, new Node(id));
	}

	/**
	 * Adds an edge between two nodes, adding the nodes that are not there yet.
	 */
	public void addEdge(String from, String to, float weight) {
		addNode(from);
		addNode(to);
		edges.add(new Edge(nodes.get(from), nodes.get(to), weight));
	}

	public Map<String, Node> getNodes() {
		return nodes;
	}

	public List<Edge> getEdges() {
		return edges;
	}

	/**
	 * Runs the layout until the total movement of a round falls below a small share of the node
	 * count, or MAX_ROUNDS have run.
	 */
	public void run() {
		Node[] all = nodes.values().toArray(new Node[nodes.size()]);
		for (int round = 0; round < MAX_ROUNDS; round++) {
			// repulsion between every pair
			for (int i = 0; i < all.length; i++) {
				for (int j = i + 1; j < all.length; j++) {
					if (all[i].getDistance(all[j]) == 0)
						all[j].setX(all[j].getX() + Node.d * (float) Math.random());
					float[] f = all[i].getForceDeltas(all[j]);
					all[i].setFx(all[i].getFx() + f[0]);
					all[i].setFy(all[i].getFy() + f[1]);
					all[j].setFx(all[j].getFx() - f[0]);
					all[j].setFy(all[j].getFy() - f[1]);
				}
			}
			// attraction along the edges, stronger for heavier edges
			for (Edge edge : edges) {
				float[] s = edge.from.getSpringDeltas(edge.to);
				float w = edge.weight;
				edge.from.setFx(edge.from.getFx() - w * s[0]);
				edge.from.setFy(edge.from.getFy() - w * s[1]);
				edge.to.setFx(edge.to.getFx() + w * s[0]);
				edge.to.setFy(edge.to.getFy() + w * s[1]);
			}
			float change = 0;
			for (Node node : all)
				change += node.update();
			if (change < 0.001f * all.length)
				break;
		}
	}
}
