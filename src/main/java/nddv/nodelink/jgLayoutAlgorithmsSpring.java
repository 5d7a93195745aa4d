/*
 * Lays out the sequence graph with JGraph's spring-embedded algorithm, entirely inside the
 * constructor. runAnalysis builds the graph, the configured controller's settings drive perform,
 * and updatePlot scales the positions onto the canvas.
 */
package nddv.nodelink;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import org.jgraph.layout.SpringEmbeddedLayoutAlgorithm;
import org.jgraph.layout.SpringEmbeddedLayoutController;

public class jgLayoutAlgorithmsSpring extends jgLayoutAlgorithms {
	private SpringEmbeddedLayoutAlgorithm sl = null;
	private SpringEmbeddedLayoutController scontrol = null;

	public jgLayoutAlgorithmsSpring(Vector all_sequences_unsorted,
			GraphNodes canvas, Color nodeColor, Dimension size) {
		runAnalysis(all_sequences_unsorted, canvas, nodeColor);

		this.sl = new SpringEmbeddedLayoutAlgorithm();
		this.scontrol = new SpringEmbeddedLayoutController();

		this.scontrol.configure();
		this.sl.perform(this.jgraph, true, this.scontrol.getConfiguration());
		this.updatePlot(canvas, nodeColor, size);
	}

}
