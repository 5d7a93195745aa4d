/*
 * Shows how well the surrogate fits: a row of plots above three labels for cross-validation RMSE,
 * R2 of prediction and process variance. The row holds a residual histogram with a normal overlay,
 * followed by one predicted-versus-actual plot for each entry of the model. The panel starts
 * empty, and refreshPanel rebuilds the plots and the label text from the model. The ChangeEvents
 * overload calls it on FORM_CHANGE or PARAM_CHANGE. EST_LOCK and EST_UNLOCK only flip a flag that
 * is handed to plots built at the next refresh.
 */
package sasm.client.dock.views;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.CorrelationPlotModel;
import sasm.client.gui.CorrelationPlot;
import sasm.client.gui.NormalOverlayHistogram;
import sasm.util.SASMChangeEvent;

/**
 * This class holds the correlation plots.
 */

@SuppressWarnings("serial")
public class CorrelationPanel extends AbstractPanel{

	private JPanel contents;
	private JPanel viewPanel;
	private NormalOverlayHistogram hist;
	private JLabel CVRMSE;
	private JLabel R2P;
	private JLabel var;
	/**
	 * Read only when plots are created, so a lock or unlock does not change plots that are already
	 * showing.
	 */
	private boolean allowEditFlag = true;
	private Dimension sizePlot = new Dimension(300,300);

	public CorrelationPanel(AbstractSurrogateModel sModel) {
		super(sModel);
		// A single-row grid; contents becomes its only cell, so the BorderLayout constraint used
		// when adding it does not choose a region.
		setLayout(new GridLayout(1,0));

		viewPanel = new JPanel();
		viewPanel.setLayout(new BoxLayout(viewPanel,BoxLayout.X_AXIS));
		contents = new JPanel();
		contents.setLayout(new BoxLayout(contents, BoxLayout.Y_AXIS));
		contents.add(viewPanel);
		contents.add(controlPanel());
		add(contents,BorderLayout.CENTER);
		
		return;
	}
	

	/**
	 * The value labels start with empty text and are filled only by refreshPanel.
	 */
	private JPanel controlPanel(){
		
		JLabel l;
		
		//panel to hold the statistics labels
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		
		l = new JLabel("Cross-validation RMSE");
		panel.add(l);
		CVRMSE = new JLabel("");
		panel.add(CVRMSE);
		
		l = new JLabel("R2 of Prediction");
		panel.add(l);
		R2P = new JLabel("");
		panel.add(R2P);
		
		l = new JLabel("Process variance");
		panel.add(l);
		var = new JLabel("");
		panel.add(var);
		
		return panel;
	}
	

	/**
	 * Responds to a change event.
	 * @param e A SASMChangeEvent type.
	 */
	@Override
	public void stateChanged(SASMChangeEvent e) {}

	
	/**
	 * Responds to a change event.
	 * @param e The ChangeEvents type event that occurred.
	 */
	public void stateChanged(SASMChangeEvent.ChangeEvents e){
		// FORM_CHANGE and PARAM_CHANGE rebuild everything, the lock events only record
		// editability, and any other event is ignored.
		switch(e){
			case FORM_CHANGE: case PARAM_CHANGE:
				refreshPanel();
				break;
			case EST_LOCK:
				allowEditFlag = false;
				break;
			case EST_UNLOCK:
				allowEditFlag = true;
				break;
			default:
				break;
		}//end switch
		return;
	}//end method
	
	@Override
	public void refreshPanel(){
				
		// Old plots are removed before the validity check, so invalid data leaves an empty row
		// while the three labels keep their last text.
		viewPanel.removeAll();
		viewPanel.repaint();
		
		//return if nothing to show
		if (!sm.dataValid()) return;
		
		//plot residual histogram (normally distributed overlayed)
		hist = new NormalOverlayHistogram(sm, "Errors", 8);
		hist.setBuffer(new Insets(30,30,70,10));
		hist.setLabelX("Errors");
		hist.enableTickLabels();
		
		// Setting the minimum, maximum and preferred size to the same 300x300 stops the X-axis
		// BoxLayout from stretching or squeezing the plot.
		hist.setMinimumSize(sizePlot);
		hist.setMaximumSize(sizePlot);
		hist.setPreferredSize(sizePlot);
		hist.enableBackground();
		viewPanel.add(hist);

		
		//scatter plot predicted vs actual
		
		for (int i =0; i < sm.getSize(); i++){
			
			// One plot per model element, for indices 0 to getSize()-1, and each element is cast
			// to String; a model with three elements gives three plots after the histogram.
			CorrelationPlotModel cpm = new CorrelationPlotModel(sm, (String)sm.getElementAt(i));
			
			CorrelationPlot cp = new CorrelationPlot(cpm);
			cp.enableInputMethods(allowEditFlag);
			cp.setMinimumSize(sizePlot);
			cp.setMaximumSize(sizePlot);
			cp.setPreferredSize(sizePlot);
			cp.repaint();
			viewPanel.add(cp);
			
		}//END FOR LOOP
		
		// Plots were added after the panel was laid out, so the layout is redone and the panel
		// repainted to show them.
		contents.doLayout();
		contents.validate();
		contents.repaint();
		
		// Each value is boxed only to call toString, so the labels show full Double text with no
		// rounding.
		Double cvrmse = new Double(sm.getCVRMSE());
		CVRMSE.setText(cvrmse.toString());
		
		Double r2p = new Double(sm.getR2Pred());
		R2P.setText(r2p.toString());
		
		Double pv = new Double(sm.getProcessVariance());
		var.setText(pv.toString());
		
	}
}
