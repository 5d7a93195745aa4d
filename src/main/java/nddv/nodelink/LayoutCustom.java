/*
 * Lays out the canvas's nodes with the JGraph spring-embedded layout, then applies per-node
 * overrides from a text file. The constructor runs the inherited analysis, performs the layout on
 * the inherited jgraph, calls updatePlot, and only then reads the file, so file positions and
 * sizes are applied last.
 */
package nddv.nodelink;

import java.awt.Color;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;
import java.util.Vector;

import nddv.data.DesignSpace;

import org.jgraph.layout.SpringEmbeddedLayoutAlgorithm;
import org.jgraph.layout.SpringEmbeddedLayoutController;

public class LayoutCustom extends jgLayoutAlgorithms {

	private SpringEmbeddedLayoutAlgorithm sl = null;

	private SpringEmbeddedLayoutController scontrol = null;

	public LayoutCustom(Vector all_sequences_unsorted, GraphNodes canvas,
			Color this_design_color, Dimension size, DesignSpace ds) {
		runAnalysis(all_sequences_unsorted, canvas, this_design_color);
		sl = new SpringEmbeddedLayoutAlgorithm();
		scontrol = new SpringEmbeddedLayoutController();
		scontrol.configure();
		sl.perform(jgraph, true, scontrol.getConfiguration());
		updatePlot(canvas, this_design_color, size);
		setNodePositions(ds, canvas);
	} // end LayoutCustom()

	private void setNodePositions(DesignSpace ds, GraphNodes canvas) {
		// Each line is either "name,x,y" (position) or "name,size" (fixed size)
		File file = new File(ds.getPointerToDataParent() + File.separator
				+ "sequences.txt");
		if (file.exists() == false)
			return;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String readLine = reader.readLine();
			while (readLine != null) {
				StringTokenizer st = new StringTokenizer(readLine, ",");
				if (st.countTokens() == 3) {
					String token = st.nextToken();
					// A non-numeric value throws, which is caught below and stops reading without
					// repainting.
					int x = Integer.parseInt(st.nextToken());
					int y = Integer.parseInt(st.nextToken());
					canvas.setNodePosition(token, x, y);
				}
				// The three-token branch consumes every token, leaving countTokens at 0, so both
				// branches never fire for one line; other counts are ignored.
				if (st.countTokens() == 2) {
					String token = st.nextToken();
					int m = Integer.parseInt(st.nextToken());
					// False keeps this size across later changeNodeSize calls.
					canvas.setNodeSize(token, m, false);
				}
				readLine = reader.readLine();
			}
			canvas.repaint();
		} catch (Exception e) {
			System.out.println("Error in sequences file");
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	} // end setNodePositions()

} // end class LayoutCustom
