/*
 * Builds the AHP pairwise comparison matrix from the intensities of a list of wizard comparison
 * pages and shows it as a labelled grid, with the resulting weights and a consistency marker
 * beside it. The constructor puts each page's converted intensity in the upper triangle, puts
 * reciprocals in the lower triangle and sets the diagonal to 1. It then passes the finished matrix
 * to AHPHelper once, and the eigenvector, eigenvalue, CI and CR are cached in fields. Each
 * criterion row also gets an up/down toggle, and its state feeds getLambdaWeights, which signs the
 * weights.
 */
package nddv.ahp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;
import nddv.gui.VerticalLabelUI;

public class ComparisonMatrixPanel extends JPanel {
    private double[][] matrix;
    private double[] eigenvector;
    private double eigenvalue;
    private double CI;
    private double CR;

    /**
     * Fixed size for every matrix cell label so the grid columns line up.
     */
    private Dimension dimAij = new Dimension(30,30);

    /**
     * One entry per criterion in row order, appended by getDirectionPanel; true keeps that
     * weight's sign in getLambdaWeights.
     */
    private List<Boolean> directions = new ArrayList<>();

    /**
     * Expects exactly n(n-1)/2 pages in row-major upper-triangle order,
     * (1,2),(1,3)..(1,n),(2,3)..; the pages of the first row also supply every criterion name. An
     * empty list fails at comparisonPanels.get(0).
     */
    public ComparisonMatrixPanel(List<CriteriaComparisonPanelDescriptor> comparisonPanels){
        this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        JLabel label = new JLabel("Overall Matrix Comparison");
        label.setFont(GUIHelpers.FONTSIZE_BOLD_14);
        label.setAlignmentX(CENTER_ALIGNMENT);
        this.add(label);
        // number of criteria n from the n*(n-1)/2 pairwise comparisons
        int gridSize = (int) ((1 + Math.sqrt(1 + 8 * comparisonPanels.size()))/2);
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder("AHP Matrix"));
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
        // index is the column distance from the diagonal and diagIndex the 1-based row; index
        // advances after each page until it passes the last column, and then the next row starts.
        // With 6 pages, gridSize = (1+7)/2 = 4, and the pages fill
        // (0,1),(0,2),(0,3),(1,2),(1,3),(2,3).
        int index = 1;
        int diagIndex = 1;
        // Grid columns 0 and 1 hold the toggles and weights, and column 2 holds the row names, so
        // matrix column j sits at gridx j+1+colOffset; grid row 0 holds the column names, so
        // matrix row i sits at gridy i+1.
        int colOffset = 2;
        matrix = new double[gridSize][gridSize];
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(3);
        for (CriteriaComparisonPanelDescriptor ccpd : comparisonPanels){
            double ahpValue = AHPSlider.convertValue(ccpd.getIntensity());
            JLabel valueA = new JLabel(nf.format(ahpValue),SwingConstants.CENTER);
                GUIControlSetSize.setSizeofComponent(valueA,dimAij);
                c.gridx = (diagIndex + index + colOffset);
                c.gridy = diagIndex;
                panel.add(valueA,c);
            JLabel valueB = new JLabel(nf.format(1.0 / ahpValue),SwingConstants.CENTER);
                GUIControlSetSize.setSizeofComponent(valueB,dimAij);
                c.gridx = (diagIndex + colOffset);
                c.gridy = (diagIndex + index);
                panel.add(valueB,c);
            // The mirrored cell gets the reciprocal so that a_ji = 1/a_ij; e.g. an ahpValue of 3
            // at (0,1) puts 1/3, shown as 0.333, at (1,0).
            matrix[diagIndex + index - 1][diagIndex - 1] = 1.0 / ahpValue;
            matrix[diagIndex - 1][(diagIndex - 1 + index)] = ahpValue;
            if (++index > gridSize - diagIndex){
                index = 1;
                diagIndex++;
            }
        }
        // The diagonal is set here because the loop above writes only off-diagonal cells; the red
        // border marks it in the grid.
        for (int i = 0; i < matrix.length; i++){
            matrix[i][i] = 1;
            JLabel valueC = new JLabel("1",SwingConstants.CENTER);
            valueC.setBorder(BorderFactory.createLineBorder(Color.RED));
                GUIControlSetSize.setSizeofComponent(valueC,dimAij);
                c.gridx = (i + 1 + colOffset);
                c.gridy = (i + 1);
                panel.add(valueC,c);
        }
        // The first page compares criteria 1 and 2, so its criterionA names row and column 1.
        String criterionA = comparisonPanels.get(0).getCriterionA();
            JLabel criteriaA1 = new JLabel(criterionA);
            criteriaA1.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
            JLabel criteriaA2 = new JLabel(criterionA);
            criteriaA2.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
            criteriaA2.setUI(new VerticalLabelUI(false));
            c.gridx = colOffset;
            c.gridy = 1;
            c.anchor = GridBagConstraints.EAST;
            panel.add(criteriaA1,c);
            c.gridx = (1 + colOffset);
            c.gridy = 0;
            c.anchor = GridBagConstraints.SOUTH;
            panel.add(criteriaA2,c);
        // Pages 0..gridSize-2 are the first row's comparisons, so their criterionB values name
        // criteria 2..n in order.
        for (int i = 0; i < gridSize - 1; i++){
            JLabel criteriaB1 = new JLabel(comparisonPanels.get(i).getCriterionB());
            criteriaB1.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
            JLabel criteriaB2 = new JLabel(comparisonPanels.get(i).getCriterionB());
            criteriaB2.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
            criteriaB2.setUI(new VerticalLabelUI(false));
                c.gridx = colOffset;
                c.gridy = (i + 2);
                c.anchor = GridBagConstraints.EAST;
                panel.add(criteriaB1,c);
                c.gridx = (i + 2 + colOffset);
                c.gridy = 0;
                c.anchor = GridBagConstraints.SOUTH;
                panel.add(criteriaB2,c);
        }
        // Called in row order so each getDirectionPanel call appends the directions entry for the
        // same criterion index.
        for(int i = 0; i < gridSize; i++){
            c.gridx = 0;
            c.gridy = i+1;
            panel.add(getDirectionPanel(i),c);
        }
        this.add(panel);
        // Must run after the diagonal is filled and before the consistency and weight labels below
        // read CR and eigenvector.
        computeMetrics();

        JPanel cPanel = new JPanel();
            cPanel.setLayout(new BoxLayout(cPanel,BoxLayout.X_AXIS));
        JLabel consistency = new JLabel("Consistency = " + nf.format(getCR()));
            consistency.setFont(GUIHelpers.FONTSIZE_BOLD_12);
        JLabel marker = new JLabel();
            marker.setFont(GUIHelpers.FONTSIZE_BOLD_14);
            // A CR below 0.1 gets a green marker, 0.1 up to 0.15 gets orange, and anything else,
            // NaN included, gets red; e.g. a CR of 0.12 is orange.
            if (getCR() < .1){
                marker.setForeground(Color.GREEN);
                marker.setText("\u2714");
            }else if(getCR() < .15){
                marker.setForeground(Color.ORANGE);
                marker.setText("\u26A0");
            }else{
                marker.setForeground(Color.RED);
                marker.setText("\u2717");
            }
            cPanel.add(marker);
            cPanel.add(Box.createHorizontalStrut(5));
            cPanel.add(consistency);

        // The Weights header spans the toggle and weight columns in row 0; gridwidth is reset
        // afterwards so later cells take one column.
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.SOUTH;
        c.gridwidth = 2;
        panel.add(new JLabel("Weights"),c);
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.CENTER;

        nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(3);

        // Each weight goes in column 1 on the same grid row as its matrix row.
        for (int i = 0; i < eigenvector.length; i++){
            c.gridx = 1;
            c.gridy = i + 1;
            panel.add(new JLabel(nf.format(eigenvector[i])),c);
        }
        this.add(cPanel);
    }

    /**
     * Computed once; the getters return these cached values, and later toggles never change them
     * because they don't touch the matrix.
     */
    private void computeMetrics(){
        eigenvector = AHPHelper.computeEigenvector(matrix);
        eigenvalue = AHPHelper.computeEigenvalue(matrix);
        CI = AHPHelper.getConsistencyIndex(matrix);
        CR = AHPHelper.getConsistencyRatio(matrix);
    }

    public double getEigenvalue() {
        return eigenvalue;
    }

    /**
     * Returns the field array itself, the same one getLambdaWeights reads.
     */
    public double[] getEigenvector() {
        return eigenvector;
    }

    public double getCI() {
        return CI;
    }

    public double getCR() {
        return CR;
    }

    /**
     * Copies the weights and negates those whose toggle is down; e.g. {0.5,0.3,0.2} with criterion
     * 2 toggled down gives {0.5,-0.3,0.2}. It needs one directions entry per weight.
     */
    public double[] getLambdaWeights(){
        double[] ret = new double[eigenvector.length];
        for (int i = 0; i < ret.length; i++){
            ret[i] = directions.get(i) ? eigenvector[i] : -eigenvector[i];
        }
        return ret;
    }

    /**
     * Builds the toggle for one criterion, selected and showing the up icon, and records true for
     * it in directions. The listener copies the selection into directions at the captured index
     * and swaps the icon. Icons load from the classpath; any exception is printed and an empty
     * panel is returned.
     */
    private JPanel getDirectionPanel(int index){
        try {
            final int ind = index;
            JPanel panel = new JPanel();
                panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

            ImageIcon upSelect = new ImageIcon(this.getClass().getResource("/images/up.gif"));
            ImageIcon downSelect = new ImageIcon(this.getClass().getResource("/images/down.gif"));

            final JToggleButton togButton = new JToggleButton(upSelect);
            GUIControlSetSize.setSizeofComponent(togButton,new Dimension(25, 25));
            panel.add(togButton);
            togButton.setSelected(true);
            togButton.setIcon(upSelect);
            directions.add(true);

            togButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    directions.set(ind,togButton.isSelected());
                    if(togButton.isSelected()){
                        togButton.setIcon(upSelect);
                    }else{
                        togButton.setIcon(downSelect);
                    }

                }
            });
            return panel;
        }catch(Exception e){
            e.printStackTrace();
        }
        return new JPanel();
    }
}
