/*
 * Shows a modal dialog that lets the user reorder the parallel-coordinates axes by one criterion
 * and keep only the highest-ranked columns. The constructor builds the controls and ends with
 * setVisible. Because the dialog is modal, that call returns only after OK or Cancel disposes it,
 * and OK also records okSelected. The caller then runs closingOperations, which scores every
 * column of the design space with the chosen criterion and gets column indices sorted ascending by
 * score. It takes the spinner's count of titles from the high end, installs them as the new
 * coordinates and then refreshes the plot and its brushes.
 */
package nddv.parcoord.parcoordhelpers;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import nddv.data.DesignSpace;
import nddv.data.operations.FastQuickSortObject;
import nddv.data.stat.Operations;
import nddv.gui.OKCancelPanel;
import nddv.parcoord.ParallelCoordinatesPanel;
import nddv.polyRegression.LeastSquaresRegression;
import nddv.projectionfinder.onedim.UniformityCalculation;
import nddv.projectionfinder.threedim.MultivariateOutliers;

public class ProjectionHelper extends JDialog{
	private ParallelCoordinatesPanel parPanel;
	
	private JRadioButton posVariable = new JRadioButton();
	private JComboBox comboPosVariable;
	
	private JRadioButton negVariable = new JRadioButton();
	private JComboBox comboNegVariable;
	
	private JRadioButton skewness = new JRadioButton("Sort variables based on skewness");
	private JRadioButton kurtosis = new JRadioButton("Sort variables based on kurtosis");
	private JRadioButton outliers = new JRadioButton("Sort variables based on univariate outlier estimation");
	private JRadioButton uniformity = new JRadioButton("Sort variables based on uniformity");
	
	private JSpinner spinner = new JSpinner();
	/**
	 * Set only by the OK button. While it is false, closingOperations does nothing, so Cancel or
	 * closing the window leaves the axes as they were.
	 */
	private boolean okSelected = false;
	
	public ProjectionHelper(ParallelCoordinatesPanel parPanel){
		this.parPanel = parPanel;
		JLabel infoLabel = new JLabel("Variables are sorted from high to low");
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(getSortByVariablePositive());
		panel.add(getSortByVariableNegative());
		panel.add(skewness);
		panel.add(kurtosis);
		panel.add(outliers);
		panel.add(uniformity);
		panel.add(Box.createVerticalStrut(25));
		panel.add(getNumberofVariablesLimit());
		panel.add(Box.createVerticalStrut(10));
		panel.add(infoLabel);
		panel.add(getOptionsPanel());
		skewness.setAlignmentX(Component.CENTER_ALIGNMENT);
		kurtosis.setAlignmentX(Component.CENTER_ALIGNMENT);
		outliers.setAlignmentX(Component.CENTER_ALIGNMENT);
		infoLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		uniformity.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		// With all six options in one group, exactly one criterion is selected at a time, and
		// positive correlation is the default. This means closingOperations always finds a
		// selected branch.
		ButtonGroup group = new ButtonGroup();
		
		group.add(posVariable);
		group.add(negVariable);
		group.add(skewness);
		group.add(kurtosis);
		group.add(outliers);
		group.add(uniformity);
		posVariable.setSelected(true);
		
		setTitle("Axes Ordering");
		getContentPane().add(panel);
		pack();
		setModal(true);
		setLocationRelativeTo(parPanel);
		// Must be the last step, because for a modal dialog this call returns only after dispose,
		// so every control has to exist before it.
		setVisible(true);
	}

	private JPanel getSortByVariablePositive() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		posVariable.setText("Sort axes with respect to a positive correlation with ");
		panel.add(posVariable);
		// Both combos list the same design-space titles. The chosen title is later turned back
		// into a column index through getColumnWithTitle.
		comboPosVariable = new JComboBox(parPanel.getModel().getDesignSpace().getTitles());
		panel.add(comboPosVariable);
		return panel;
	}
	
	private JPanel getSortByVariableNegative() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		negVariable.setText("Sort axes with respect to a negative correlation with ");
		panel.add(negVariable);
		comboNegVariable = new JComboBox(parPanel.getModel().getDesignSpace().getTitles());
		panel.add(comboNegVariable);
		return panel;
	}

	
	private JPanel getNumberofVariablesLimit(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		panel.add(new JLabel("Set limit on number of variables to include "));
		
		int dim = parPanel.getModel().getDesignSpace().getDimension();
		// Starts at the dimension count capped at 25, within a range of 2 to dim. For example, 40
		// columns start at 25 and 8 columns start at 8. SpinnerNumberModel rejects a start value
		// below its minimum, so this needs at least two columns.
		SpinnerModel sizeModel = new SpinnerNumberModel(Math.min(dim, 25), 2, dim, 1);
		spinner.setModel(sizeModel);
		// Caps the size so the X-axis BoxLayout does not stretch the spinner across the whole row.
		spinner.setMaximumSize(new Dimension(75, 25));
		panel.add(spinner);
		return panel;
	}
	
	private JPanel getOptionsPanel() {
		OKCancelPanel okPanel = new OKCancelPanel();
        
        okPanel.getOkButton().addActionListener( new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
            	// Recorded before dispose so that, once the modal setVisible returns,
            	// closingOperations knows to apply the ordering.
            	okSelected = true;
                dispose();
            }
        });
        
        okPanel.getCancelButton().addActionListener( new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        
		return okPanel;
	}
	
	public void closingOperations() {
		if (okSelected) {
			DesignSpace ds = parPanel.getModel().getDesignSpace();
			// Titles are indexed by column number, which matches the column indices the sort
			// methods return.
			String[] vars = new String[ds.getDimension()];
			for (int i = 0; i < ds.getDimension(); ++i) {
				vars[i] = ds.getColumn(i).getTitle();
			}
			int includeDims = (int) spinner.getValue();
			
			int[] indices = new int[0];
			// Both correlation buttons share sortBasedOnVariable, and the sign difference between
			// them is handled inside it through getScaling.
			if (!posVariable.isSelected() && !negVariable.isSelected()) {
				if (skewness.isSelected()) {
					indices = sortBasedOnSkewness();
				} else if (kurtosis.isSelected()) {
					indices = sortBasedOnKurtosis();
				} else if (outliers.isSelected()) {
					indices = sortBasedOnOutlierEstimation();
				} else if (uniformity.isSelected()) {
					indices = sortBasedOnUniformity();
				}
			} else {
				indices = sortBasedOnVariable();
			}
			
			// sorted indices are ascending, so take them from the end (high to low)
			String[] sortedVars = new String[includeDims];
			for (int i = 0; i < includeDims; ++i) {
				// Example: scores 0.2, 0.9 and 0.5 give ascending indices 0, 2, 1. Keeping two
				// dimensions makes the axes column 1 followed by column 2.
				sortedVars[i] = vars[indices[indices.length-i-1]];
 			}
			
			// Repainting and re-adding brushes follow this call, so the plot and its brush handles
			// are rebuilt against the new axis list.
			parPanel.getModel().setCoordinates(sortedVars);
			parPanel.repaint();
			
			parPanel.addBrushes();
			parPanel.matchHandlesWithBrush();
		}
	}

	/**
	 * Regresses the reference column on each column in turn, with one input at a time, and sorts
	 * by the correlation coefficient multiplied by the sign from getScaling. Under the negative
	 * option, a strongly negative coefficient becomes a large score and is therefore placed first.
	 */
	private int[] sortBasedOnVariable() {
		DesignSpace ds = parPanel.getModel().getDesignSpace();
		Float[] corrs = new Float[ds.getDimension()];
		int outputIndex = ds.getColumnWithTitle(this.getVaraibleToSortOn());
		
		for (int i = 0; i < ds.getDimension(); ++i) {
			corrs[i] = Float.NEGATIVE_INFINITY;
			try {
				// A fresh normalized linear regression is built for every column, so each fit is
				// independent of the previous one.
				LeastSquaresRegression regression = new LeastSquaresRegression(ds);
				regression.setNormalized();
				regression.setLinear(true);
				int[] inputs = {i};
				regression.getCoefficients(ds.getIncludedRows(), inputs, outputIndex);
				double[] r = regression.CorrelationCoefficient();
				// the reference variable itself is never negated
				if(outputIndex == i) {
					corrs[i] = (float) r[0];
				} else {
					corrs[i] = (float) (this.getScaling() * r[0]);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		FastQuickSortObject fqs = new FastQuickSortObject(corrs);
		return fqs.getSortedIndices();
	}
	
	/**
	 * Reached only when one of the correlation buttons is selected, so closingOperations never
	 * uses the trailing fallback.
	 */
	private String getVaraibleToSortOn() {
		if (posVariable.isSelected()) {
			return (String) comboPosVariable.getSelectedItem();
		} else if (negVariable.isSelected()) {
			return (String) comboNegVariable.getSelectedItem();
		} 
		return "";
	}
	
	/**
	 * Returns 1 for positive and -1 for negative correlation. Flipping the sign makes the
	 * ascending sort put the most negative correlations at the end that is kept.
	 */
	private int getScaling() {
		if (posVariable.isSelected()) {
			return 1;
		} else if (negVariable.isSelected()) {
			return -1;
		} 
		return 1;
	}

	private int[] sortBasedOnSkewness() {
		DesignSpace ds = parPanel.getModel().getDesignSpace();
		Float[] skewness = new Float[ds.getDimension()];
		
		for (int i = 0; i < ds.getDimension(); ++i) {
			skewness[i] = Float.NEGATIVE_INFINITY;
			try {
				// Each column's numeric data is scored on its own, and higher skewness ranks
				// earlier in the final axis order.
				skewness[i] = Operations.getSkewness(ds.getColumn(i).getColumnNumericalData());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		FastQuickSortObject fqs = new FastQuickSortObject(skewness);
		return fqs.getSortedIndices();
	}
	
	private int[] sortBasedOnKurtosis() {
		DesignSpace ds = parPanel.getModel().getDesignSpace();
		Float[] kurtosis = new Float[ds.getDimension()];
		
		for (int i = 0; i < ds.getDimension(); ++i) {
			kurtosis[i] = Float.NEGATIVE_INFINITY;
			try {
				kurtosis[i] = Operations.getKurtosis(ds.getColumn(i).getColumnNumericalData());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		FastQuickSortObject fqs = new FastQuickSortObject(kurtosis);
		return fqs.getSortedIndices();
	}
	
	private int[] sortBasedOnOutlierEstimation() {
		DesignSpace ds = parPanel.getModel().getDesignSpace();
		Float[] outlierEst = new Float[ds.getDimension()];
		
		for (int i = 0; i < ds.getDimension(); ++i) {
			outlierEst[i] = Float.NEGATIVE_INFINITY;
			try {
				int[] indices = {i};
				// Passing a single index scores each column alone, using that column's outlier
				// count as its score.
				MultivariateOutliers mvn = new MultivariateOutliers(ds, indices);
				outlierEst[i] = (float) mvn.getNumberofOutliers();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		FastQuickSortObject fqs = new FastQuickSortObject(outlierEst);
		return fqs.getSortedIndices();
	}
	
	private int[] sortBasedOnUniformity() {
		DesignSpace ds = parPanel.getModel().getDesignSpace();
		Float[] uniform = new Float[ds.getDimension()];
		
		for (int i = 0; i < ds.getDimension(); ++i) {
			// histogram of the scaled values over 10 bins
			float[] probs = new float[10];
			for (int k = 0; k < ds.getDesignCount(); ++k) {
				// Maps a scaled value to one of ten bins. For example, 0.73 gives 7.3, which
				// truncates to bin 7, and 1.0 falls into the last bin.
				int xScaled = Math.min((int) ((10) * ds.getScaledValue(i, k)), 9);
				// Each design adds 1/designCount, so the bins together form a probability
				// distribution summing to one.
				probs[xScaled] += 1f/ds.getDesignCount();
			}
			
			UniformityCalculation uniformCalc = new UniformityCalculation(probs);
			uniform[i] = uniformCalc.getUniformity();
		}
		
		
		FastQuickSortObject fqs = new FastQuickSortObject(uniform);
		return fqs.getSortedIndices();
	}

}
