/*
 * Lays out, as a scrolling text panel, every derivative of the selected outputs with respect to
 * the selected inputs at one design. The constructor walks inputs in the outer loop and outputs in
 * the inner one, reading derivatives[j][i] as output j against input i. For each pair it appends
 * an entry with a title, a range-scaled slope and the raw slope. getDeriviativeText hands the
 * finished text to callers such as the export routine.
 */
package nddv.polyRegression.derivativegui;

import java.awt.Dimension;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import nddv.data.DesignSpace;

public class DerivativeList extends JPanel{

    private JTextArea deriviativeList = new JTextArea("");
    private int index;
    
    public DerivativeList(DesignSpace ds, int index, double[][] derivatives, int[] inputs,
                               int[] outputs) {

        this.index = index;
        // cols counts outputs and rows counts inputs; derivatives must hold at least one row, or
        // reading derivatives[0] fails.
        int cols = derivatives.length;
        int rows = derivatives[0].length;
	/* have to do rows first, so that they get output over cols along rows */
	NumberFormat formatter = new DecimalFormat ("0.####");
        for (int i = 0; i < rows; i++){
	    for (int j = 0; j < cols; j++){
		String deriviativeString   = "";
		/* convert the caclulated slopes to slopes for design data */
		
		double actualslope = derivatives[j][i];
		// The value labelled normalized is the stored slope times the input's range over the
		// output's range. A stored 0.5 with input range 10 and output range 2 gives 0.5*10/2 =
		// 2.5. A zero input or output range shows 0.
		float inputScale = ds.getColumn(inputs[i]).getMaximum()-
                    ds.getColumn(inputs[i]).getMinimum();
                float outputScale = ds.getColumn(outputs[j]).getMaximum()-
                    ds.getColumn(outputs[j]).getMinimum();
		double slope;
                if (outputScale != 0){
                    slope = actualslope*inputScale/outputScale;
                }
                else{
                    slope =0;
                }
		deriviativeString = deriviativeString+"d("+ds.getColumn(outputs[j]).getTitle()+")/d("+
		    ds.getColumn(inputs[i]).getTitle()+")"+System.getProperty("line.separator");
		deriviativeString = deriviativeString+"Normalized Slope = ";
		deriviativeString = deriviativeString+formatter.format(slope);
		deriviativeString = deriviativeString+System.getProperty("line.separator");
		deriviativeString = deriviativeString+"Actual Slope = ";
		deriviativeString = deriviativeString+formatter.format(actualslope);
		deriviativeString = deriviativeString+System.getProperty
		    ("line.separator");
               
		deriviativeList.append(deriviativeString + 
					     System.getProperty("line.separator"));
		deriviativeList.setCaretPosition(0);
		
	    }
	}

	JPanel derivePanel = new JPanel();
	JScrollPane scroll = new JScrollPane(deriviativeList);
        scroll.setMinimumSize(new Dimension(100,100));
        scroll.setPreferredSize(new Dimension(200,500));
        scroll.setMaximumSize(new Dimension(200,500));
	derivePanel.add(scroll);
        add(derivePanel);

    }
    public String getDeriviativeText(){
	return deriviativeList.getText();
    }

}
