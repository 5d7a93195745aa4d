/*
 * Lays out the sequence graph with JGraph's annealing algorithm, entirely inside the constructor.
 * runAnalysis builds the graph, the configured controller's settings drive perform, and updatePlot
 * scales the positions and rebuilds the canvas.
 */
package nddv.nodelink;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import org.jgraph.layout.AnnealingLayoutAlgorithm;
import org.jgraph.layout.AnnealingLayoutController;

public class jgLayoutAlgorithmsAnneal extends jgLayoutAlgorithms {
	private AnnealingLayoutAlgorithm sl = null;
	private AnnealingLayoutController scontrol = null;

	public jgLayoutAlgorithmsAnneal(Vector all_sequences_unsorted,
			GraphNodes canvas, Color nodeColor, Dimension size) {

		runAnalysis(all_sequences_unsorted, canvas, nodeColor);

		this.sl = new AnnealingLayoutAlgorithm();
		this.scontrol = new AnnealingLayoutController();

		this.scontrol.configure();
		this.sl.perform(this.jgraph, true, this.scontrol.getConfiguration());
		this.updatePlot(canvas, nodeColor, size);

	}

}
