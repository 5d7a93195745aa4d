/*
 * Draws one histogram per MCMC history column in a scrollable grid, with a collapsible side
 * control that sets the bin count. model holds the history columns fetched from the surrogate
 * model. refreshPanel rebuilds every plot from that list, while updatePanel pushes the new data
 * and the current bin count into the existing plots. Both read BIN_COUNT, which the spinner
 * changes. The control panel is built inside the constructor, and building it calls refreshPanel.
 */
package sasm.client.dock.views;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.MCMCColumn;
import sasm.client.gui.XYHistogramPlot;
import sasm.util.SASMChangeEvent;

public class MCMCHistogramPanel extends AbstractPanel 
	implements TableModelListener
{
	private JPanel panel;
	private GridLayout histLayout;
	
	private List<MCMCColumn> model = null;
	private List<XYHistogramPlot> plotList;
	
	/**
	 * BIN_COUNT is overwritten from the spinner once the control panel is built; MIN_BIN_COUNT and
	 * MAX_BIN_COUNT only bound that spinner.
	 */
	private int BIN_COUNT = 20;
	private int MIN_BIN_COUNT = 5;
	private int MAX_BIN_COUNT = 50;
	
	private Dimension sizePlot = new Dimension(300, 300);
	
	//-----
	//Public methods
	//-----
	
	public MCMCHistogramPanel(AbstractSurrogateModel sModel)
	{
		super(sModel);
		
		plotList = new ArrayList<XYHistogramPlot>();
		this.setLayout(new GridLayout(1, 0));
		panel = new JPanel();
		histLayout = new GridLayout();
		panel.setLayout(histLayout);
		JScrollPane histSP = new JScrollPane(panel);
				
		JSplitPane splitPane = new JSplitPane(
				JSplitPane.HORIZONTAL_SPLIT,
				false,
				controlPanel(),
				histSP);
		splitPane.setOneTouchExpandable(true);
		splitPane.setResizeWeight(0);
		// Location 0 starts the split with the control side collapsed to the left edge.
		splitPane.setDividerLocation(0);

		this.add(splitPane);
	}
	
	public void tableChanged(TableModelEvent e) 
	{
		// Re-reads the history and rebuilds every plot instead of refilling the existing ones.
		model = sm.getMCMCHistory();
		refreshPanel();
	}
	
	public void refreshPanel()
	{
		panel.removeAll();
		panel.repaint();
		plotList.clear();
		
		if(!sm.isMCMCoptimal()) return;
		
		//Figure out layout.
		int plots = model.size();
		Double rowsD = new Double(Math.ceil(Math.sqrt(plots)));
		int rows = rowsD.intValue();
		int cols = rowsD.intValue();
		//If the last row is more than one row away from being full, drop the
		//number of rows by one.
		int dif = rows*cols - plots;
		// For example, 10 histograms give ceil(sqrt(10)) = 4 and a 4x4 grid with dif = 6; since 6
		// >= 4, rows becomes 3, giving a 3x4 grid.
		if(dif >= cols) rows--;
		
		histLayout.setRows(rows);
		histLayout.setColumns(cols);
		
		for(int i = 0; i < plots; i++)
		{
			XYHistogramPlot hist = new XYHistogramPlot(model.get(i), BIN_COUNT);
			hist.setMinimumSize(sizePlot);
			hist.setMaximumSize(sizePlot);
			hist.setPreferredSize(sizePlot);
			panel.add(hist);
			plotList.add(hist);
		}
		
		panel.doLayout();
		this.revalidate();
		panel.validate();
		panel.repaint();
	}
	
	/**
	 * Updates the contents of already existing plots in the panel.
	 */
	private void updatePanel()
	{
		if(plotList.isEmpty()) 
		{
			refreshPanel();
			return;
		}
		
		if(!sm.isMCMCoptimal()) return;
		
		int plots = model.size();
		for(int i = 0; i < plots; i++)
		{
			// Each plot is re-binned with the current BIN_COUNT, so a spinner change takes effect
			// without rebuilding the grid.
			plotList.get(i).setDataset(model.get(i), BIN_COUNT);
		}
		
		this.revalidate();
		panel.validate();
		panel.repaint();
	}
	
	//-----
	//Event methods
	//-----
	
	public void stateChanged(SASMChangeEvent e){}
	
	public void stateChanged(SASMChangeEvent.ChangeEvents e)
	{
		switch(e)
		{
			case FORM_CHANGE:
				plotList.clear();
				model = null;
				panel.removeAll();
				panel.repaint();
				break;
			case PARAM_CHANGE:
				if(!sm.isMCMCoptimal())
				{
					plotList.clear();
					model = null;
					panel.removeAll();
					panel.repaint();
				}
				break;
			case MCMC_CHANGE:
				model = sm.getMCMCHistory();
				refreshPanel();
				break;
			case MCMC_UPDATE:
				//updatePanel() falls back to refreshPanel() while no plots exist.
				model = sm.getMCMCHistory();
				updatePanel();
				break;
			default:
				break;
		}
	}
	
	public JPanel controlPanel()
	{		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel spinnerPanel = new JPanel(new GridLayout(2, 2));
		Dimension spinPanelSize = new Dimension(150, 50);
		spinnerPanel.setMaximumSize(spinPanelSize);
		spinnerPanel.setMinimumSize(spinPanelSize);
		spinnerPanel.setPreferredSize(spinPanelSize);
		
		Dimension spinSize = new Dimension(50, 25);
		// The spinner starts at BIN_COUNT and moves in steps of 5 between 5 and 50.
		SpinnerModel bucketSizeModel = new SpinnerNumberModel(BIN_COUNT, 
				MIN_BIN_COUNT, MAX_BIN_COUNT, 5);
		final JSpinner binSpinner = new JSpinner(bucketSizeModel);
		binSpinner.setMinimumSize(spinSize);
		binSpinner.setMaximumSize(spinSize);
		binSpinner.setPreferredSize(spinSize);
		binSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// The count must be stored before updatePanel runs, because updatePanel reads
				// BIN_COUNT when re-binning each plot.
				MCMCHistogramPanel.this.setHistogramBinCount(
						((Number)binSpinner.getValue()).intValue());
				MCMCHistogramPanel.this.updatePanel();
			}
        });
		JLabel binLabel = new JLabel("Bin Size");
		binLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		spinnerPanel.add(binLabel);
		spinnerPanel.add(binSpinner);
		panel.add(spinnerPanel);
		
		// Aligns BIN_COUNT with the spinner's starting value before the first layout.
		setHistogramBinCount(((Number)binSpinner.getValue()).intValue());
		model = sm.getMCMCHistory();
		refreshPanel();
		
		return panel;
	}
	
	/**
	 * Holds the only write to BIN_COUNT; the next refreshPanel or updatePanel picks up the new
	 * value.
	 */
	private void setHistogramBinCount(int count)
	{
		BIN_COUNT = count;
	}
}
