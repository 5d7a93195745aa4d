/*
 * Lays out the sequence graph with JGraph's GEM algorithm, which is built with an
 * AnnealingLayoutAlgorithm instance, entirely inside the constructor. runAnalysis comes first,
 * then perform with the configured controller's settings, then updatePlot.
 */
package nddv.nodelink;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import org.jgraph.layout.AnnealingLayoutAlgorithm;
import org.jgraph.layout.GEMLayoutAlgorithm;
import org.jgraph.layout.GEMLayoutController;

public class jgLayoutAlgorithmsGEM extends jgLayoutAlgorithms {
	private GEMLayoutAlgorithm sl = null;
	private GEMLayoutController scontrol = null;

	public jgLayoutAlgorithmsGEM(Vector all_sequences_unsorted,
			GraphNodes canvas, Color nodeColor, Dimension size) {

		runAnalysis(all_sequences_unsorted, canvas, nodeColor);

		this.sl = new GEMLayoutAlgorithm(new AnnealingLayoutAlgorithm());
		this.scontrol = new GEMLayoutController();

		this.scontrol.configure();
		this.sl.perform(this.jgraph, true, this.scontrol.getConfiguration());
		this.updatePlot(canvas, nodeColor, size);
	}

}
