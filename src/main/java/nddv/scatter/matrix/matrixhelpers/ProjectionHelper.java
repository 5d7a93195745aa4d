/*
 * Builds a modal dialog that lets the user choose how to reorder and trim the scatter matrix's
 * variables, then applies that choice to the owning ScatterMatrixScrollablePanel. The constructor
 * blocks in setVisible until OK or Cancel disposes the dialog, so the caller must call
 * closingOperations only after construction returns. closingOperations does nothing unless OK was
 * pressed. Otherwise it asks either sortBasedOnVariable (regression slopes against one chosen
 * variable) or runAnalysis (a score for every variable pair) for a ranked index list. It then
 * takes the top spinner-limited count of titles from the end of that list and pushes them to the
 * panel.
 */
package nddv.scatter.matrix.matrixhelpers;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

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
import nddv.gui.OKCancelPanel;
import nddv.polyRegression.LeastSquaresRegression;
import nddv.projectionfinder.onedim.UniformityCalculation;
import nddv.projectionfinder.threedim.MultivariateNormality;
import nddv.projectionfinder.threedim.MultivariateOutliers;
import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class ProjectionHelper extends JDialog {
    private ScatterMatrixScrollablePanel scatMatPanel;
    /**
     * posVariable and negVariable get their text in the builder methods; all seven strategy
     * buttons join one ButtonGroup in the constructor, so at most one strategy is selected.
     */
    private JRadioButton posVariable = new JRadioButton();
    private JComboBox comboPosVariable;
    private JRadioButton negVariable = new JRadioButton();
    private JComboBox comboNegVariable;
    private JRadioButton posKurtosis = new JRadioButton("Select variables based on positive kurtosis");
    private JRadioButton negKurtosis = new JRadioButton("Select variables based on negative kurtosis");
    private JRadioButton outliers = new JRadioButton("Select variables based on outlier estimation");
    private JRadioButton uniformity = new JRadioButton("Select variables based on uniformity");
    private JRadioButton nonuniformity = new JRadioButton("Select variables based on nonuniformity");
    private JSpinner spinner = new JSpinner();
    /**
     * Set true only by the OK listener; closingOperations reads it to decide whether to touch the
     * scatter matrix at all.
     */
    private boolean okSelected = false;

    public ProjectionHelper(ScatterMatrixScrollablePanel scatMatPanel) {
        this.scatMatPanel = scatMatPanel;
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(getSortByVariablePositive());
        panel.add(getSortByVariableNegative());
        panel.add(posKurtosis);
        panel.add(negKurtosis);
        panel.add(outliers);
        panel.add(uniformity);
        panel.add(nonuniformity);
        panel.add(Box.createVerticalStrut(25));
        panel.add(getNumberofVariablesLimit());
        panel.add(getOptionsPanel());

        // sets the radio buttons to be centered
        posKurtosis.setAlignmentX(Component.CENTER_ALIGNMENT);
        negKurtosis.setAlignmentX(Component.CENTER_ALIGNMENT);
        outliers.setAlignmentX(Component.CENTER_ALIGNMENT);
        uniformity.setAlignmentX(Component.CENTER_ALIGNMENT);
        nonuniformity.setAlignmentX(Component.CENTER_ALIGNMENT);

        // posVariable is preselected, and a ButtonGroup button cannot be cleared by clicking it
        // again, so one strategy is always selected when OK is pressed.
        ButtonGroup group = new ButtonGroup();
        group.add(posVariable);
        group.add(negVariable);
        group.add(posKurtosis);
        group.add(negKurtosis);
        group.add(outliers);
        group.add(uniformity);
        group.add(nonuniformity);
        posVariable.setSelected(true);

        this.setTitle("Select Variables");
        getContentPane().add(panel);
        this.pack();
        // Modality must be set before setVisible(true) so that setVisible blocks here until
        // dispose() runs; the panel is fully built and packed before that point.
        setModal(true);
        setLocationRelativeTo(scatMatPanel);
        setVisible(true);
    }

    /**
     * Constructs the UI for selecting a variable to sort on.
     * 
     * @return The JPanel containing all elements for selecting a positive variable to sort on.
     */
    private JPanel getSortByVariablePositive() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setAlignmentX(Component.CENTER_ALIGNMENT);
        posVariable.setText("Sort variables with respect to a positive correlation with ");
        panel.add(posVariable);
        // The combo holds the design space titles; the selected title is later turned back into a
        // column index with getColumnWithTitle.
        comboPosVariable = new JComboBox(scatMatPanel.getDesignSpace().getTitles());
        panel.add(comboPosVariable);
        return panel;
    }

    /**
     * Constructs the UI for selecting a variable to sort on.
     * 
     * @return The JPanel containing all elements for selecting a negative variable to sort on.
     */
    private JPanel getSortByVariableNegative() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setAlignmentX(Component.CENTER_ALIGNMENT);
        negVariable.setText("Sort variables with respect to a negative correlation with ");
        panel.add(negVariable);
        comboNegVariable = new JComboBox(scatMatPanel.getDesignSpace().getTitles());
        panel.add(comboNegVariable);
        return panel;
    }

    /**
     * Constructs the UI for limiting the number of variables to include in the scatter matrix.
     * 
     * @return The JPanel containing all elements for limiting the number of variables.
     */
    private JPanel getNumberofVariablesLimit() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(new JLabel("Set limit on number of variables to include "));

        // The spinner allows 2 up to the dimension count and starts at the smaller of dimension
        // and 10, e.g. 25 columns start at 10 and 6 columns start at 6. With fewer than 2 columns
        // the start value falls outside the range and SpinnerNumberModel throws
        // IllegalArgumentException.
        int dim = scatMatPanel.getDesignSpace().getDimension();
        SpinnerModel sizeModel = new SpinnerNumberModel(Math.min(dim, 10), 2, dim, 1);
        spinner.setModel(sizeModel);
        spinner.setMaximumSize(new Dimension(75, 25));
        panel.add(spinner);
        return panel;
    }

    /**
     * Sets up the OK and Cancel buttons located at the bottom of the dialog.
     * 
     * @return JPanel containing the OK and Cancel button
     */
    private JPanel getOptionsPanel() {
        OKCancelPanel okPanel = new OKCancelPanel();
        okPanel.getOkButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The flag is set before dispose() so that it is already true when the blocked
                // constructor returns and the caller runs closingOperations.
                okSelected = true;
                dispose();
            }
        });
        okPanel.getCancelButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        return okPanel;
    }

    public void closingOperations() {
        if (okSelected) {
            // getting all variables
            DesignSpace ds = scatMatPanel.getDesignSpace();
            // Titles are stored by column index so the column indices returned by either ranking
            // method map straight back to names.
            String[] vars = new String[ds.getDimension()];
            for (int i = 0; i < ds.getDimension(); i++)
                vars[i] = ds.getColumn(i).getTitle();
            int includeDims = (Integer) spinner.getValue();

            int[] indices = new int[0];
            if (posVariable.isSelected() || negVariable.isSelected()) {
                indices = sortBasedOnVariable();
            } else {
                indices = runAnalysis();
            }

            // The ranking puts the best entries last, so slot i takes indices[length-1-i]; e.g.
            // includeDims 3 with 5 indices picks indices[4], [3] and [2]. If the ranking has fewer
            // entries than includeDims, the remaining slots stay null.
            String[] sortedVars = new String[includeDims];
            for (int i = 0; i < Math.min(includeDims, indices.length); i++)
                sortedVars[i] = vars[indices[indices.length - i - 1]];

            scatMatPanel.setVariables(sortedVars);
            scatMatPanel.refreshPanel();

        }
    }

    /**
     * Sorts based on a particular variable.
     * 
     * @return The sorted indices so the variables will be displayed in order that is related to the correlation of the
     *         variable with other variables.
     */
    private int[] sortBasedOnVariable() {
        DesignSpace ds = scatMatPanel.getDesignSpace();
        // One score per column, indexed by column; a column whose regression throws keeps a null
        // entry.
        Float[] corrs = new Float[ds.getDimension()];
        int outputIndex = ds.getColumnWithTitle(getVaraibleToSortOn());
        for (int i = 0; i < ds.getDimension(); i++) {
            try {
                // A fresh normalized linear regression predicts the chosen output column from the
                // single input column i, and the second returned coefficient is kept as that
                // column's score.
                LeastSquaresRegression regression = new LeastSquaresRegression(ds);
                regression.setNormalized();
                regression.setLinear(true);
                int[] inputs = new int[] { i };
                double[] coeff = regression.getCoefficients(ds.getIncludedRows(), inputs, outputIndex);
                // The chosen variable's own entry is never multiplied by the scaling, so under
                // negative correlation it keeps its sign while every other slope is flipped.
                if (outputIndex == i) {
                    corrs[i] = (float) coeff[1];
                } else {
                    // With scaling -1 a slope of -0.8 becomes 0.8, so the most negative relation
                    // ranks where the most positive one would under positive correlation.
                    corrs[i] = (float) (getScaling() * coeff[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FastQuickSortObject fqs = new FastQuickSortObject(corrs);
        // The returned values are positions in corrs, which are also column indices.
        return fqs.getSortedIndices();
    }

    /**
     * Returns the variable that is being used for sorting based on radio buttons.
     * 
     * @return Either the variable title from the positive or negative JComboBox.
     */
    private String getVaraibleToSortOn() {
        // Returns the empty string only if neither correlation button is selected;
        // closingOperations calls sortBasedOnVariable only when one of them is.
        if (posVariable.isSelected()) {
            return (String) comboPosVariable.getSelectedItem();
        } else if (negVariable.isSelected()) {
            return (String) comboNegVariable.getSelectedItem();
        } else {
            return "";
        }
    }

    /**
     * Provides a scale factor by which to multiply the correlated correlation.
     * 
     * @return Returns <b>1</b> if positive correlation is selected or <b>-1</b> if negative correlation is selected.
     */
    private int getScaling() {
        if (posVariable.isSelected()) {
            return 1;
        } else if (negVariable.isSelected()) {
            return -1;
        }
        return 1;
    }

    /**
     * Runs the analysis on each pair of variables. The analysis variable should be able to return a single float value that will
     * be used to sort the parameters. It only requires two variables be passed. Additional parameters must be included in the
     * constructor of the analysis variable.
     * 
     * @return An array of indices that can be used to sort the variables based on the results of the analysis performed on each
     * pair of variables.
     */
    private int[] runAnalysis() {
        // Three parallel vectors: entry k pairs columns xAxis[k] and yAxis[k] with score
        // outlierEst[k]. A pair whose analysis throws is added to none of them, so they stay
        // aligned. 4 columns give 6 pairs.
        DesignSpace ds = scatMatPanel.getDesignSpace();
        Vector<Float> outlierEst = new Vector<Float>();
        Vector<Integer> xAxis = new Vector<Integer>();
        Vector<Integer> yAxis = new Vector<Integer>();
        for (int i = 0; i < ds.getDimension(); i++) {
            for (int j = i + 1; j < ds.getDimension(); j++) {
                try {
                    int[] indices = { i, j };
                    float result = getAnalysis(indices);
                    xAxis.add(i);
                    yAxis.add(j);
                    outlierEst.add(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Float[] outlierEstArray = outlierEst.toArray(new Float[] {});
        FastQuickSortObject fqs = new FastQuickSortObject(outlierEstArray);
        int[] sortedArray = fqs.getSortedIndices();
        Vector<Integer> sortedVars = new Vector<Integer>();
        // Walks the pairs in sorted order and moves both members to the end, so each column
        // appears once, placed by the last pair it belongs to. Example: pairs (0,1) then (1,2)
        // give [0,1], then 1 is removed and 1,2 appended, giving [0,1,2]. Columns in no successful
        // pair are left out.
        for (int i = 0; i < sortedArray.length; i++) {
            int sortedIndex = sortedArray[i];
            if (sortedVars.contains(xAxis.get(sortedIndex))) {
                // The argument is an Integer, so Vector.remove(Object) is chosen and removes the
                // column value rather than the element at that position.
                sortedVars.remove(xAxis.get(sortedIndex));
            }
            if (sortedVars.contains(yAxis.get(sortedIndex))) {
                sortedVars.remove(yAxis.get(sortedIndex));
            }
            sortedVars.add(xAxis.get(sortedIndex));
            sortedVars.add(yAxis.get(sortedIndex));
        }
        Integer[] intArray = sortedVars.toArray(new Integer[] {});
        int[] retValues = new int[intArray.length];
        for (int i = 0; i < retValues.length; i++)
            retValues[i] = intArray[i].intValue();
        return retValues;
    }

    /**
     * Each strategy yields one float per pair. Negative kurtosis and nonuniformity negate their
     * measure so that they share the same sort direction as their positive counterparts. With none
     * of these buttons selected the score is 0.
     */
    private float getAnalysis(int[] indices) throws Exception {
        DesignSpace ds = scatMatPanel.getDesignSpace();
        if (outliers.isSelected()) {
            MultivariateOutliers mvn = new MultivariateOutliers(ds, indices);
            return mvn.getNumberofOutliers();
        } else if (posKurtosis.isSelected()) {
            MultivariateNormality mvn = new MultivariateNormality(ds, indices, false);
            mvn.calculate();
            return mvn.getKurtosis();
        } else if (negKurtosis.isSelected()) {
            MultivariateNormality mvn = new MultivariateNormality(ds, indices, false);
            mvn.calculate();
            return -mvn.getKurtosis();
        } else if (uniformity.isSelected() || nonuniformity.isSelected()) {
            // Builds a 10 by 10 histogram of the pair's scaled values, cell y*10+x, with each
            // design adding 1/designCount so the cells sum to 1.
            float probs[] = new float[100];
            for (int k = 0; k < 100; k++)
                probs[k] = 0;
            for (int k = 0; k < ds.getDesignCount(); k++) {
                // The cast truncates toward zero, so 0.0 gives 0, 0.12 gives 1, 0.95 gives 9 and
                // 1.0 is clamped to 9; for scaled values from 0 to 1 the index stays within 0..9
                // and every bin is 0.1 wide.
                int xScaled = Math.min((int) (10.0f * ds.getScaledValue(indices[0], k)), 9);
                int yScaled = Math.min((int) (10.0f * ds.getScaledValue(indices[1], k)), 9);
                probs[yScaled * 10 + xScaled] += 1.0f / ds.getDesignCount();
            }
            UniformityCalculation uniformCalc = new UniformityCalculation(probs);
            if (uniformity.isSelected())
                return uniformCalc.getUniformity();
            else
                return -uniformCalc.getUniformity();
        }
        return 0.0f;
    }
}
