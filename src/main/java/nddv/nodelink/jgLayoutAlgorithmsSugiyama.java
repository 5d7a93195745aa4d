/*
 * Lays out the sequence graph with JGraph's Sugiyama algorithm, entirely inside the constructor.
 * runAnalysis builds the graph, the configured controller's settings drive perform, and updatePlot
 * scales the positions onto the canvas.
 */
package nddv.nodelink;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import org.jgraph.layout.SugiyamaLayoutAlgorithm;
import org.jgraph.layout.SugiyamaLayoutController;

public class jgLayoutAlgorithmsSugiyama extends jgLayoutAlgorithms {
	private SugiyamaLayoutAlgorithm sl = null;
	private SugiyamaLayoutController scontrol = null;

	public jgLayoutAlgorithmsSugiyama(Vector all_sequences_unsorted,
			GraphNodes canvas, Color nodeColor, Dimension size) {

		runAnalysis(all_sequences_unsorted, canvas, nodeColor);

		this.sl = new SugiyamaLayoutAlgorithm();
		this.scontrol = new SugiyamaLayoutController();

		this.scontrol.configure();
		this.sl.perform(this.jgraph, true, this.scontrol.getConfiguration());
		this.updatePlot(canvas, nodeColor, size);
	}

}
