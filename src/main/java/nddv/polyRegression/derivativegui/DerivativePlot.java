/*
 * Shows the same derivatives as a grid of Derivative cells, one per input and output pair, with a
 * legend under it that names the red and blue lines. The constructor keeps the arrays and ds in
 * fields because drawDerviatives reads them whenever it rebuilds the grid. That method clears
 * derivePanel, sizes the GridLayout to inputs by outputs, and adds one 75-pixel cell per pair
 * holding its title, range-scaled slope and stored slope.
 */
package nddv.polyRegression.derivativegui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nddv.data.DesignSpace;

    public class DerivativePlot extends JPanel{

    public JPanel derivePanel;
    private GridLayout deriveLayout;
    double[][] derivatives;
    int[] inputs;
    int[] outputs;
    DesignSpace ds;

    public DerivativePlot (DesignSpace ds, int index, double[][] derivatives, int[] inputs,
                                int[] outputs) {


	this.derivatives = derivatives;
	this.inputs = inputs;
	this.outputs = outputs;
	this.ds = ds;
	
	// the derivatives plots are place into a grid, with a title on them
	derivePanel = new JPanel();
	deriveLayout = new GridLayout();
	derivePanel.setLayout(deriveLayout);
	this.setSize(500,500);
	this.setLocation(0,0);
	
	// create a new panel containing the derivativePanel
	JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
	panel.add(derivePanel);
	panel.add(getLegend());
	      
	// draw the derivatives into the panel
	drawDerviatives();
	this.add(panel);
	
    }

    public void drawDerviatives(){
	
	derivePanel.removeAll();
	derivePanel.repaint();
	
	// this controls the size of the grid
	int cols = derivatives.length;
	int rows = derivatives[0].length;

	// Rows are inputs and columns are outputs, so the row-major loops below place each input's
	// outputs left to right.
	deriveLayout.setRows(rows);
	deriveLayout.setColumns(cols);
	
        for (int i = 0; i < rows; i++){
	    for (int j = 0; j< cols; j++){
		// get the text title for the derivative
		String deriveTitle = "d("+ds.getColumn(outputs[j]).getTitle()+")/d("+
                    ds.getColumn(inputs[i]).getTitle()+")";
		/* convert the caclulated slopes to slopes for design data */
		double actualslope = derivatives[j][i];
		float inputScale = ds.getColumn(inputs[i]).getMaximum()-
		    ds.getColumn(inputs[i]).getMinimum();
		float outputScale = ds.getColumn(outputs[j]).getMaximum()-
		    ds.getColumn(outputs[j]).getMinimum();
		double slope;
		// Same scaling as the text list: the stored slope times input range over output range, or
		// 0 when the input or output range is zero.
		if (inputScale != 0 && outputScale != 0){
		    slope = actualslope*inputScale/outputScale;
		}
		else{
		    slope =0;
		}
		
		Derivative der = new Derivative(deriveTitle, slope, actualslope);
		der.setPreferredSize(new Dimension(75, 75));
		
		derivePanel.add(der);
	    }
	}
	
	
	// Cells added to a container that may already be shown are placed only after layout and
	// validation run.
	derivePanel.doLayout();
	this.validate();
	derivePanel.repaint();
	
    }
    
    private  JPanel getLegend(){
	JPanel legend = new JPanel();
	legend.setLayout(new BoxLayout(legend, BoxLayout.X_AXIS));
	// Caps the legend at 80 pixels high so the vertical box gives the remaining height to the
	// grid.
	legend.setMaximumSize(new Dimension(1000,80));

	JLabel redLabel = new JLabel("Red Line");
	redLabel.setForeground(Color.RED);
	legend.add(redLabel);
	legend.add(new JLabel(" : Normalized Slope      "));

	JLabel blueLabel = new JLabel("Blue Line");
	blueLabel.setForeground(Color.BLUE);
	legend.add(blueLabel);
	legend.add(new JLabel(" : Actual Slope"));


	return legend;
	
    }
      
}
