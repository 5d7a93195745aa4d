/*
 * Rates each input by how evenly its points and the output's points spread together over a 10 by
 * 10 grid. For each input it bins the scaled values and turns the counts into fractions of the
 * design count. It passes the 100 cells to UniformityCalculation and adds the score to a set kept
 * in ascending order. The test main shows one row of plots per output in that order.
 */
package nddv.projectionfinder.screeners;

import java.awt.Dimension;
import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.projectionfinder.onedim.UniformityCalculation;

/**
 * Screens inputs for the uniformity of their joint distribution with an output,
 * using a 10 x 10 grid of bins.
 */
public class UniformScreener {

	/** Results of the screening */
	private Set<ScreenerResult> results = new TreeSet<ScreenerResult>(new ScreenerResultComparitor(ScreenerResultComparitor.ASCENDING));
	
	/**
	 * Initialize properties and screening
	 * @param ds
	 * @param output
	 * @param inputs
	 */
	public UniformScreener(DesignSpace ds, String output, String[] inputs) {
		int indexOutput = ds.getColumnWithTitle(output);
		for (String input : inputs) {
			int indexInput = ds.getColumnWithTitle(input);
			try {
				float[] probs = new float[100];
				for (int k = 0; k < 100; k++) {
					probs[k] = (float)0.0;
				}
				for (int k = 0; k < ds.getDesignCount(); k++) {
		        	// The cell index is 10v truncated toward zero, with v = 1 kept in cell 9: v = 0
		        	// gives 0, v = 0.15 gives 1, and v = 1 gives 10 and so 9. Scaled values from 0
		        	// to 1 therefore land in cells 0 to 9 of equal width.
		        	int xScaled = Math.min(9, (int)(10f * ds.getScaledValue(indexInput, k))) ;
		        	int yScaled = Math.min(9, (int)(10f * ds.getScaledValue(indexOutput, k))) ;
					// Cells are row-major at y*10+x, and each point adds 1/n, so the 100 cells sum
					// to about 1. A cell index outside 0 to 99 throws, and the catch then skips
					// that input.
					probs[yScaled*10+xScaled] += 1f/ds.getDesignCount();
				}
				UniformityCalculation uniformCalc = new UniformityCalculation(probs);
				results.add(new ScreenerResult(input, output, uniformCalc.getUniformity()));
				System.out.println(input + " " + uniformCalc.getUniformity());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Return the results
	 */
	public Set<ScreenerResult> getResults() {
		return this.results;
	}
	
	/**
	 * for testing
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			JFrame frame = new JFrame();
			JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			String[] outputs = new String[]{"ypoly", "ysin"};
			DesignSpace ds = DatasetLoader.load(new File("D:\\spudlocker\\datareduction\\datatestlatest.csv"), 20);
			for (String o : outputs) {
				UniformScreener screener = new UniformScreener(ds, o, ds.getTitles());
				String[] inputs = new String[screener.getResults().size()];
				// toArray follows the TreeSet's order, so each row plots inputs from the lowest to
				// the highest uniformity value.
				ScreenerResult[] results = screener.getResults().toArray(new ScreenerResult[]{});
				for (int i = 0; i < results.length; i++) {
					inputs[i] = results[i].getInput();
				}
				TwoDArrayPlots plots = new TwoDArrayPlots(ds, o, inputs);
				plots.setAlignmentX(JPanel.LEFT_ALIGNMENT);
				panel.add(plots);
			}
			JScrollPane pane = new JScrollPane(panel);
			pane.setPreferredSize(new Dimension(1000,300));
			frame.getContentPane().add(pane);
			frame.pack();
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
