/*
 * Keeps running-mean arrays taken from the model's MCMC history and shows them as a grid of line
 * plots. MCMC_CHANGE rebuilds the grid. MCMC_UPDATE and table events update the existing plots'
 * data, or rebuild when none exist. FORM_CHANGE, and PARAM_CHANGE when the MCMC result is not
 * optimal, clear the view. updateMeanData must run before refreshPanel, which reads meanData.
 */
package sasm.client.dock.views;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.MCMCColumn;
import sasm.client.gui.XYLinePlot;
import sasm.util.SASMChangeEvent;

/**
 * Shows the running mean of each MCMC history column as a line plot, to judge the convergence of MCMC methods.
 */
public class MCMCConvergencePanel extends AbstractPanel implements TableModelListener {

	private JPanel panel;
	private GridLayout layout;
	private List<XYLinePlot> plotList;
	private List<MCMCColumn> model = null;
	/**
	 * Row i is the running mean of history column i; null until updateMeanData runs.
	 */
	private Double[][] meanData = null;
	private final Dimension sizePlot = new Dimension(300, 300);

	public MCMCConvergencePanel(AbstractSurrogateModel sModel) {
		super(sModel);

		plotList = new ArrayList<XYLinePlot>();
		this.setLayout(new GridLayout(1, 0));

		panel = new JPanel();
		layout = new GridLayout();

		panel.setLayout(layout);

		JScrollPane histSP = new JScrollPane(panel);

		this.add(histSP);

	}

	@Override
	public void tableChanged(TableModelEvent e) {

		updateMeanData();
		updatePanel();

	}

	/**
	 * Rebuilds the grid with one running-mean plot per history column, if the MCMC result is optimal.
	 */
	@Override
	public void refreshPanel() {

		panel.removeAll();
		panel.repaint();
		plotList.clear();

		if (!sm.isMCMCoptimal()) {
			return;
		}

		int plots = meanData.length;
		// The grid is a ceil(sqrt(n)) square, with one row dropped if a whole row would stay
		// empty. With 5 plots that is 3x3 with 4 spare, so it becomes 2x3. With 7 plots only 2 are
		// spare, so it stays 3x3.
		Double rowsD = Double.valueOf(Math.ceil(Math.sqrt(plots)));
		int rows = rowsD.intValue();
		int cols = rowsD.intValue();

		int dif = rows * cols - plots;
		if (dif >= cols) rows--;

		layout.setRows(rows);
		layout.setColumns(cols);

		for (int i = 0; i < plots; i++) {
			XYLinePlot subPlot = new XYLinePlot(meanData[i], model.get(i).getTitle());
			subPlot.setMinimumSize(sizePlot);
			subPlot.setMaximumSize(sizePlot);
			subPlot.setPreferredSize(sizePlot);
			panel.add(subPlot);
			plotList.add(subPlot);
		}
		panel.doLayout();
		this.revalidate();
		panel.validate();
		panel.repaint();
	}

	/**
	 * If no plots are in the grid, calls refreshPanel(); otherwise updates the data of the existing plots. Only appropriate when the sample size has been
	 * increased.
	 */
	private void updatePanel() {

		if (plotList.isEmpty()) {
			refreshPanel();
			return;
		}

		if (!sm.isMCMCoptimal()) return;

		// Expects one existing plot per history column, as built by refreshPanel for the same
		// history size.
		int plots = model.size();
		for (int i = 0; i < plots; i++) {
			plotList.get(i).setDataset(meanData[i]);
		}
		this.revalidate();
		panel.validate();
		panel.repaint();
	}

	@Override
	public void stateChanged(SASMChangeEvent e) {
		// Do Nothing
	}

	public void stateChanged(SASMChangeEvent.ChangeEvents e) {
		switch (e) {
		case FORM_CHANGE:
			// Clearing plotList makes the next update rebuild the grid instead of updating old
			// plots.
			plotList.clear();
			model = null;
			meanData = null;
			panel.removeAll();
			panel.repaint();
			break;
		case PARAM_CHANGE:
			if (!sm.isMCMCoptimal()) {
				plotList.clear();
				model = null;
				meanData = null;
				panel.removeAll();
				panel.repaint();
			}
			break;
		case MCMC_CHANGE:
			updateMeanData();
			refreshPanel();
			break;
		case MCMC_UPDATE:
			updateMeanData();
			updatePanel();
			break;
		}
	}

	private void updateMeanData() {
		model = sm.getMCMCHistory();
		int nColumns = model.size();
		// Every column is taken to have the length of the first, so the history must hold at least
		// one column.
		int nPoints = model.get(0).size();
		meanData = new Double[nColumns][nPoints];
		for (int i = 0; i < model.size(); i++) {
			meanData[i] = model.get(i).getRunningMean();
		}
	}
}
