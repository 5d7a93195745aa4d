/*
 * Shows one dot plot per MCMC history column, each drawing the autocorrelation series computed
 * from that column's samples. updateModel turns the surrogate model's MCMC history into a
 * DataModel of FloatColumns. refreshPanel then rebuilds the plots from that model, or updatePanel
 * refills the existing plots, so updateModel must run before either. The two share plotList, whose
 * order matches the model's column order. Nothing is drawn unless the surrogate model reports MCMC
 * as optimal.
 */
package sasm.client.dock.views;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.Column;
import sasm.client.data.DataModel;
import sasm.client.data.FloatColumn;
import sasm.client.data.MCMCColumn;
import sasm.client.gui.XYDotPlot;
import sasm.util.BatchMeans;
import sasm.util.SASMChangeEvent;

public class MCMCCorrelationPanel extends AbstractPanel 
	implements TableModelListener
{
	private JPanel panel;
	private GridLayout layout;
	
	private List<XYDotPlot> plotList;
	private DataModel model = null;
	
	private Dimension sizePlot = new Dimension(300, 300);
	
	//-----
	//Public methods
	//-----
	
	public MCMCCorrelationPanel(AbstractSurrogateModel sModel)
	{
		super(sModel);
		
		this.setLayout(new GridLayout(1, 0));
		
		plotList = new ArrayList<XYDotPlot>();
		panel = new JPanel();
		layout = new GridLayout();
		panel.setLayout(layout);
		JScrollPane histSP = new JScrollPane(panel);
		this.add(histSP);
	}
	
	public void tableChanged(TableModelEvent e) 
	{
		updateModel();
		updatePanel();
	}
	
	public void refreshPanel()
	{
		panel.removeAll();
		panel.repaint();
		plotList.clear();
		
		// Returning here leaves plotList empty, so the next updatePanel call falls back to a full
		// rebuild.
		if(!sm.isMCMCoptimal()) return;
		
		//Figure out layout.
		int plots = model.getColumnCount();
		Double rowsD = new Double(Math.ceil(Math.sqrt(plots)));
		int rows = rowsD.intValue();
		int cols = rowsD.intValue();
		//If the last row is more than one row away from being full, drop the
		//number of rows by one.
		int dif = rows*cols - plots;
		// For example, 5 columns give ceil(sqrt(5)) = 3 and a 3x3 grid with dif = 4; since 4 >= 3,
		// rows drops to 2, giving a 2x3 grid. With 7 columns, dif = 2 < 3, so the grid stays 3x3.
		if(dif >= cols) rows--;
		
		layout.setRows(rows);
		layout.setColumns(cols);
		
		for(int i = 0; i < plots; i++)
		{
			// The cast holds because updateModel builds every column as a FloatColumn.
			XYDotPlot subplot = new XYDotPlot((FloatColumn)model.getColumn(i));
			subplot.setMinimumSize(sizePlot);
			subplot.setMaximumSize(sizePlot);
			subplot.setPreferredSize(sizePlot);
			plotList.add(subplot);
			panel.add(subplot);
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
		// An empty list means no plots were built yet or they were cleared, so there is nothing to
		// refill and a full rebuild is needed.
		if(plotList.isEmpty()) 
		{
			refreshPanel();
			return;
		}
		
		if(!sm.isMCMCoptimal()) return;
		
		int plots = model.getColumnCount();
		// Index i maps column i to plot i, relying on refreshPanel having added the plots in
		// column order.
		for(int i = 0; i < plots; i++)
		{
			plotList.get(i).setDataset((FloatColumn)model.getColumn(i));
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
			// Drops the model and all plots; because plotList is empty afterwards, the next
			// MCMC_UPDATE goes through refreshPanel.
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
				updateModel();
				refreshPanel();
				break;
			case MCMC_UPDATE:
				updateModel();
				updatePanel();
				break;
			default:
				break;
		}
	}
	
	//-----
	//Private utility methods
	//-----
	
	/**
	 * Builds a model holding the autocorrelation of each MCMC history column.
	 */
	private void updateModel()
	{
		List<MCMCColumn> histCols = sm.getMCMCHistory();
		Vector<Column> corrColumns = new Vector<Column>();
		FloatColumn corrColumn;
		
		for(MCMCColumn c : histCols)
		{
			Double[] histData = c.getData();
			// Each column's samples are turned into a correlation-type autocorrelation series, and
			// the result keeps the source column's title.
			Double[] acf = BatchMeans.acf(histData, BatchMeans.acfType.CORRELATION);
			corrColumn = new FloatColumn(acf, c.getTitle());
			corrColumns.add(corrColumn);
		}
		
		// Every column is declared as Double to match the FloatColumn contents.
		Class[] floatClass = new Class[corrColumns.size()];
		Column[] data = new Column[corrColumns.size()];
		for(int i = 0; i < data.length; i++) 
		{
			data[i] = corrColumns.get(i);
			floatClass[i] = Double.class;
		}
		
		model = new DataModel(data, floatClass, null);
	}
}
