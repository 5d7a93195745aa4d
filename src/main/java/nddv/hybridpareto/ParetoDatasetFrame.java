/*
 * Shows a small form for generating a synthetic Pareto dataset: shape, total points, Pareto
 * points, number of dimensions and thickness. On OK it reads the spinner values and passes them to
 * the dataGen method for the chosen shape. It then turns the result into float columns named x0,
 * x1 and so on, and loads them as a new design space through the session frontend. Cancel and OK
 * share one listener, and both close the frame.
 */
package nddv.hybridpareto;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.columnData.FloatColumn;
import nddv.data.session.SessionObjects;
import nddv.gui.OKCancelPanel;

public class ParetoDatasetFrame extends JFrame {

	/**
	 *	Creates a frame for choosing the parameters of a generated Pareto
	 *	dataset and loads the generated data as a new design space on OK.
	 */
	public ParetoDatasetFrame() {
			super("Pareto Data");		
			JPanel overallPanel = new JPanel();
			overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
			
			String[] options = {
					"Convex",
					"Concave",
					"Layered", 
					"Planar",
					"Simplex"
			};
		    
			final JComboBox box = new JComboBox(options);
			
			overallPanel.add(getPanel("Type", box));
			
			// Total points default to 2000 and may range from 1 to 1000000 in steps of 10; the
			// Pareto count below uses the same range with default 500.
			SpinnerModel modelNumPoints = new SpinnerNumberModel(2000, 1, 1000000, 10);
			final JSpinner numofPoints = new JSpinner(modelNumPoints);

			overallPanel.add(getPanel("# Pnts", numofPoints));			
			
			SpinnerModel modelNumParetoPoints = new SpinnerNumberModel(500, 1, 1000000, 10);
			final JSpinner numofParetoPoints = new JSpinner(modelNumParetoPoints);

			overallPanel.add(getPanel("# Pareto Pnts", numofParetoPoints));			

			// Dimensions range from 1 to 200, default 3.
			SpinnerModel modeldimensionality = new SpinnerNumberModel(3, 1, 200, 1);
			final JSpinner modelDim = new JSpinner(modeldimensionality);

			overallPanel.add(getPanel("# dimens", modelDim));			

			// Thickness is a double from 0 to 10 in steps of 0.01, default 1.
			SpinnerModel modelthickness = new SpinnerNumberModel(1.0, 0, 10.0, 0.01);
			final JSpinner modelThick = new JSpinner(modelthickness);

			overallPanel.add(getPanel("thickness", modelThick));			
			
			final OKCancelPanel panel = new OKCancelPanel();
			overallPanel.add(panel);
			
			ActionListener listener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (e.getSource() == panel.getOkButton()) {
						// Spinner values are read through toString and parsed again, so integer
						// and double models are handled alike.
						int numPoints = Integer.parseInt(numofPoints.getModel().getValue().toString());
						int numPareto = Integer.parseInt(numofParetoPoints.getModel().getValue().toString());
						int dim = Integer.parseInt(modelDim.getModel().getValue().toString());
						double thickness = Double.parseDouble(modelThick.getModel().getValue().toString());
						
						double[][] data = (double[][]) null;
						if ( ((String)box.getSelectedItem()).equals("Convex") )
							data = dataGen.genDataConvex(numPoints, numPareto, dim, thickness);
						else if ( ((String)box.getSelectedItem()).equals("Concave") )
							data = dataGen.genDataConcave(numPoints, numPareto, dim, thickness);
						else if ( ((String)box.getSelectedItem()).equals("Layered") ) {
							// Layered data uses five layers: the first holds the Pareto points,
							// and the other four each take a quarter of the rest by integer
							// division, the last also taking any remainder. For 2000 points and
							// 500 Pareto points each of the four gets 1500 / 4 = 375, giving
							// 500 + 4 * 375 = 2000 points in total.
							int numofNonDominated = numPoints - numPareto;
							int[] layercount = new int[5];
							layercount[0] = numPareto;
							for (int i = 1; i < 5; i++)
								layercount[i] = numofNonDominated / 4;
							layercount[4] += numofNonDominated % 4;
							data = dataGen.genDataLayered(layercount, dim, thickness);
						} else if ( ((String)box.getSelectedItem()).equals("Planar") )
							data = dataGen.genDataPlanar(numPoints, numPareto, dim, thickness);
						else if ( ((String)box.getSelectedItem()).equals("Simplex") )
							data = dataGen.genDataSimplex(numPoints, numPareto, dim, thickness);					
						
						// Each first-index entry of data is one dimension across all points and
						// becomes one column; values are narrowed to float.
						Column[] cols = new Column[data.length];
						for (int i = 0; i < cols.length; i++) {
							float[] dataFloat = new float[data[0].length];
							for (int j = 0; j < dataFloat.length; j++)
								dataFloat[j] = (float)data[i][j];
							cols[i] = new FloatColumn(dataFloat, "x" + i);
						}
						SessionObjects.getATSVFrontend().loadNewDesignSpace(
								new DesignSpace(new ColumnModel(cols, "Pareto Data")));						
					}
					// Runs for both buttons, so Cancel only closes the frame.
					dispose();
				}

			};
			panel.getOkButton().addActionListener(listener);
			panel.getCancelButton().addActionListener(listener);

			overallPanel.add(panel);
			
			getContentPane().add(overallPanel);
			pack();
			setVisible(true);
		
	}
	
	/**
	 * Lays out a label and a component side by side, both 100 by 20, with glue pushing the
	 * component to the right edge.
	 */
	private JPanel getPanel(String labelText, JComponent comp) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		JLabel label = new JLabel(labelText);
		label.setPreferredSize( new Dimension(100, 20) );
		comp.setPreferredSize( new Dimension(100, 20) ); 
		
		panel.add(label);
		panel.add(Box.createHorizontalGlue());
		panel.add(comp);
		return panel;
	}

}
