/*
 * Builds one horizontal row of small scatter plots for one output. The row starts with a label
 * holding the output's name. Then, for every other input, it adds a 100 by 60 plot of that input
 * (x) against the output (y) with the input's name beneath, with 5-pixel gaps between them. The
 * row follows the order of the inputs array.
 */
package nddv.projectionfinder.screeners;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.scatter.ScatterPlot;
import nddv.scatter.ScatterPlotModel;

/**
 * Displays an array of value plots.
 */
public class TwoDArrayPlots extends JPanel {

	/** The design space */
	private DesignSpace ds;
	
	/**
	 * Initialize
	 * @param ds
	 * @param inputs
	 */
	public TwoDArrayPlots(DesignSpace ds, String output, String[] inputs) {
		this.ds = ds;
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		JLabel label = new JLabel(output);
		label.setPreferredSize(new Dimension(100, 60));
		this.add(label);
		for (String input : inputs) {
			// The output is skipped so it is never plotted against itself, even when the inputs
			// array holds every title.
			if (!input.equals(output)) {
			this.add(this.getDisplay(input, output));
			this.add(Box.createHorizontalStrut(5));
			}
		}
	}
	
	/**
	 * Returns a small plot display
	 * @param input
	 * @param output
	 * @return
	 */
	private JPanel getDisplay(String input, String output) {
		try {
			JPanel displayPanel = new JPanel();
			displayPanel.setLayout(new BoxLayout(displayPanel, BoxLayout.Y_AXIS));
			Column colX = ds.getColumn(input);
			Column colY = ds.getColumn(output);
			ScatterPlot plot = new ScatterPlot(new ScatterPlotModel(ds, colX, colY));
			// Labels are turned off and points shrunk to suit the tiny plot before the mapping
			// panel is synced to the model.
			plot.getModel().setLabelDisplay(false);
			plot.getModel().setPointSize(4);
			plot.repaint();
			plot.getMappingPanel().setMappingPaneltoModel();
			plot.setPreferredSize(new Dimension(100, 60));
			plot.setMaximumSize(new Dimension(100, 60));
			JLabel label = new JLabel(input);
			label.setAlignmentX(JLabel.CENTER_ALIGNMENT);
			label.setPreferredSize(new Dimension(100, 60));
			label.setMaximumSize(new Dimension(100, 60));
			plot.setAlignmentX(JPanel.CENTER_ALIGNMENT);
			displayPanel.add(plot);
			displayPanel.add(label);
			return displayPanel;
		} catch (Exception e) {
			e.printStackTrace();
			return new JPanel();
		}
		
	}
}
