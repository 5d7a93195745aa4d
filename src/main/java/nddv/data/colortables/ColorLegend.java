/*
 * Builds the four Swing labels that make up a shading legend: a title, a gradient image, and the
 * texts for the low and high ends of the range. Each constructor works from a different source: a
 * design space with a shading column name, a scatter-plot model, or a carpet-plot model. Each
 * picks the end texts from one of four sources: brushed-by extremes, a numeric range, a list
 * column's category names, or the fixed Worst and Best pair. Everything is decided at
 * construction, and callers only read the results through the four getters.
 */
package nddv.data.colortables;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import nddv.carpetplot.CarpetPlotModel;
import nddv.data.DesignSpace;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.scatter.ScatterPlotModel;

public class ColorLegend {

    /**
     * All four labels start as empty JLabels, and later code only replaces them with new labels,
     * so the getters never return null. When the shading variable is Constant (and, in the model
     * constructors, brushed-by color is off), the labels stay empty and the legend shows nothing.
     */
    private JLabel variableLabel = new JLabel();
    private JLabel minLabel = new JLabel();
    private JLabel maxLabel = new JLabel();
    private JLabel legendLabel = new JLabel();

    /**
     * Color Legend constructor
     * @param ds The design space data
     * @param variable The shading variable name
     * @param colorMap index of the current color map
     * @param backgroundColor color of the background
     * @param textColor color of the text
     */
    public ColorLegend(DesignSpace ds, String variable, int colorMap, Color backgroundColor, Color textColor) {
        // If the column selected in shading is not Constant
        if (!variable.equals("Constant")) {
            // The title here is the raw variable name, while the model constructors use the
            // model's shading label instead.
            variableLabel.setText(variable);
            variableLabel.setHorizontalAlignment(JLabel.CENTER);
            variableLabel.setBackground(backgroundColor);
            variableLabel.setForeground(textColor);
            variableLabel.setOpaque(true);

            // Setup the image for legend
            if (colorMap == ColorGradientPanel.BLUEGREENREDGRADIENT) {
                // Indexes 0 to 4 each select one gradient image from the classpath, but the
                // branches are not in numeric order, so go by the image path when changing a map.
                // Any other index leaves legendLabel as the empty default label.
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientbluered.png")));
            } else if (colorMap == ColorGradientPanel.REDGREENBLUEGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientredblue.png")));
            } else if (colorMap == ColorGradientPanel.REDGREENGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientredgreen.png")));
            } else if (colorMap == ColorGradientPanel.YELLOWBLUEGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientyellowblue.png")));
            } else if (colorMap == ColorGradientPanel.GRAYSCALEGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientgrayscale.png")));
            }

            // A result of -1 is treated as no matching column. If no branch below matches, for
            // example an unknown name that is not Preference Shading, the ends keep the default
            // texts 0.0 and 1.0.
            int shadingIndex = ds.getColumnWithTitle(variable);
            String minLabelValue = "0.0 ";
            String maxLabelValue = " 1.0";

            // Setup the strings for min and max labels
            // But only do so if we really have shading (shadingIndex >= 0)
            // Special cases are Preference and BrushedBy Shading Options
            if (variable.equals("BrushedBy Shading")) {
                // BrushedBy Shading is tested before the column lookup result, so it wins even if
                // a column had that title. The min-end label shows the highest brushed-by value
                // and the max-end label the lowest, both formatted with precision argument 3.
                minLabelValue = ATSVNumberFormatter.getFormat(ds.getHighestBrushedby(), 3) + " ";
                maxLabelValue = " " + ATSVNumberFormatter.getFormat(ds.getLowestBrushedby(), 3);
            } else if (shadingIndex != -1) {
                // Here the ends are the column's own minimum and maximum with precision argument
                // 3. The model constructors instead show the model's shading range with argument
                // 1.
                minLabelValue = ATSVNumberFormatter.getFormat(ds.getColumn(shadingIndex).getMinimum(), 3) + " ";
                maxLabelValue = " " + ATSVNumberFormatter.getFormat(ds.getColumn(shadingIndex).getMaximum(), 3);
            } else if (variable.equals("Preference Shading")) { // Preference Shading
                // Preference shading has no numeric ends, so the two ends are labelled with words.
                minLabelValue = "Worst ";
                maxLabelValue = " Best";
            }
            // Each end label gets the same centering and colors as the title. setOpaque(true) is
            // needed for a JLabel to paint its background color at all.
            minLabel = new JLabel(minLabelValue);
            minLabel.setHorizontalAlignment(JLabel.CENTER);
            minLabel.setBackground(backgroundColor);
            minLabel.setForeground(textColor);
            minLabel.setOpaque(true);

            maxLabel = new JLabel(maxLabelValue);
            maxLabel.setHorizontalAlignment(JLabel.CENTER);
            maxLabel.setBackground(backgroundColor);
            maxLabel.setForeground(textColor);
            maxLabel.setOpaque(true);
        }
    }


    /**
     * Builds the legend from a scatter-plot model. When brushed-by color is on, the first branch
     * is skipped and the brushed-by branch below runs, whatever the shading variable.
     */
    public ColorLegend(ScatterPlotModel model, int colorMap, Color backgroundColor, Color textColor) {
        String variable = model.getShadingVariable();
        DesignSpace ds = model.getDesignSpace();
        // If the column selected in shading is not Constant and there is no BrushedBy Shading
        if (!variable.equals("Constant") && !model.getBrushedByColor()) {
            // The title comes from the model's shading label, while the raw variable name is still
            // what the column lookup below uses.
            variableLabel.setText(model.getLabelShading());
            variableLabel.setHorizontalAlignment(JLabel.CENTER);
            variableLabel.setBackground(backgroundColor);
            variableLabel.setForeground(textColor);
            variableLabel.setOpaque(true);
            // Setup the image for legend for different color maps
            if (colorMap == ColorGradientPanel.BLUEGREENREDGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientbluered.png")));
            } else if (colorMap == ColorGradientPanel.REDGREENBLUEGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientredblue.png")));
            } else if (colorMap == ColorGradientPanel.REDGREENGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientredgreen.png")));
            } else if (colorMap == ColorGradientPanel.YELLOWBLUEGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientyellowblue.png")));
            } else if (colorMap == ColorGradientPanel.GRAYSCALEGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientgrayscale.png")));
            }
            int shadingIndex = ds.getColumnWithTitle(variable);
            String minLabelValue = "0.0 ";
            String maxLabelValue = " 1.0";
            // Setup the strings for min and max labels
            // But only do so if we really have shading (shadingIndex >= 0)
            // Special cases are Preference and BrushedBy Shading Options
            if ((shadingIndex != -1) && (ds.getColumn(shadingIndex).isNumericalColumn())) {
                // Numeric columns show the model's current shading range with precision argument
                // 1, not the column's own minimum and maximum used by the design-space
                // constructor.
                minLabelValue = ATSVNumberFormatter.getFormat(model.getMinShading(), 1) + " ";
                maxLabelValue = " " + ATSVNumberFormatter.getFormat(model.getMaxShading(), 1);
            } else if ((shadingIndex != -1) && (!ds.getColumn(shadingIndex).isNumericalColumn())) {
                // For non numerical column labels
                String[] tokens = ds.getColumn(shadingIndex).getListValues();
                // For list-valued columns, the shading range holds category positions: the doubles
                // are truncated to int and used as indexes into the column's list values. For
                // example, min 0.0 and max 2.0 show tokens[0] and tokens[2], and a fractional 1.7
                // would read tokens[1]. Unlike the other branches, the max text gets no leading
                // space.
                minLabelValue = tokens[(int) model.getMinShading()] + " ";
                maxLabelValue = tokens[(int) model.getMaxShading()];
            } else if (variable.equals("Preference Shading")) { // Preference Shading
                minLabelValue = "Worst ";
                maxLabelValue = " Best";
            } else if (model.getBrushedByColor()) {
                minLabelValue = ATSVNumberFormatter.getFormat(ds.getHighestBrushedby(), 3) + " ";
                maxLabelValue = " " + ATSVNumberFormatter.getFormat(ds.getLowestBrushedby(), 3);
            }
            minLabel = new JLabel(minLabelValue);
            minLabel.setHorizontalAlignment(JLabel.CENTER);
            minLabel.setBackground(backgroundColor);
            minLabel.setForeground(textColor);
            minLabel.setOpaque(true);

            maxLabel = new JLabel(maxLabelValue);
            maxLabel.setHorizontalAlignment(JLabel.CENTER);
            maxLabel.setBackground(backgroundColor);
            maxLabel.setForeground(textColor);
            maxLabel.setOpaque(true);
        } // Add the color legend for BrushedBy Shading Only
        else if (model.getBrushedByColor()) {
            // Reached when brushed-by color is on, including when the shading variable is
            // Constant, so a legend still appears. The title is fixed, and the ends always come
            // from the design space's brushed-by extremes, highest at the min end, with precision
            // argument 3.
            variableLabel.setText("BrushedBy Shading");
            variableLabel.setHorizontalAlignment(JLabel.CENTER);
            variableLabel.setBackground(backgroundColor);
            variableLabel.setForeground(textColor);
            variableLabel.setOpaque(true);

            // Setup the image for legend
            if (colorMap == ColorGradientPanel.BLUEGREENREDGRADIENT) {
                // Same index-to-image mapping as above. An index outside 0 to 4 leaves the
                // gradient label empty while the end texts are still filled in.
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientbluered.png")));
            } else if (colorMap == ColorGradientPanel.REDGREENBLUEGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientredblue.png")));
            } else if (colorMap == ColorGradientPanel.REDGREENGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientredgreen.png")));
            } else if (colorMap == ColorGradientPanel.YELLOWBLUEGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientyellowblue.png")));
            } else if (colorMap == ColorGradientPanel.GRAYSCALEGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientgrayscale.png")));
            }
            String minLabelValue = "0.0 ";
            String maxLabelValue = " 1.0";
            minLabelValue = ATSVNumberFormatter.getFormat(ds.getHighestBrushedby(), 3) + " ";
            maxLabelValue = " " + ATSVNumberFormatter.getFormat(ds.getLowestBrushedby(), 3);
            minLabel = new JLabel(minLabelValue);
            minLabel.setHorizontalAlignment(JLabel.CENTER);
            minLabel.setBackground(backgroundColor);
            minLabel.setForeground(textColor);
            minLabel.setOpaque(true);

            maxLabel = new JLabel(maxLabelValue);
            maxLabel.setHorizontalAlignment(JLabel.CENTER);
            maxLabel.setBackground(backgroundColor);
            maxLabel.setForeground(textColor);
            maxLabel.setOpaque(true);
        }
    }

    /**
     * Carpet-plot counterpart of the scatter-plot constructor, with the same branch order and
     * label rules. It reads the shading variable, label, range and brushed-by flag from the carpet
     * model.
     */
    public ColorLegend(CarpetPlotModel model, int colorMap, Color backgroundColor, Color textColor) {
        String variable = model.getShadingVariable();
        DesignSpace ds = model.getDesignSpace();
        if (!variable.equals("Constant") && !model.getBrushedByColor()) {
            // Setup the variableLabel.
            variableLabel.setText(model.getLabelShading());
            variableLabel.setHorizontalAlignment(JLabel.CENTER);
            variableLabel.setBackground(backgroundColor);
            variableLabel.setForeground(textColor);
            variableLabel.setOpaque(true);
            // Setup the image for legend for different color maps
            if (colorMap == ColorGradientPanel.BLUEGREENREDGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientbluered.png")));
            } else if (colorMap == ColorGradientPanel.REDGREENBLUEGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientredblue.png")));
            } else if (colorMap == ColorGradientPanel.REDGREENGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientredgreen.png")));
            } else if (colorMap == ColorGradientPanel.YELLOWBLUEGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientyellowblue.png")));
            } else if (colorMap == ColorGradientPanel.GRAYSCALEGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientgrayscale.png")));
            }
            int shadingIndex = ds.getColumnWithTitle(variable);
            String minLabelValue = "0.0 ";
            String maxLabelValue = " 1.0";
            // Setup the strings for min and max labels
            // But only do so if we really have shading (shadingIndex >= 0)
            // Special cases are Preference and BrushedBy Shading Options
            if ((shadingIndex != -1) && (ds.getColumn(shadingIndex).isNumericalColumn())) {
                minLabelValue = ATSVNumberFormatter.getFormat(model.getMinShading(), 1) + " ";
                maxLabelValue = " " + ATSVNumberFormatter.getFormat(model.getMaxShading(), 1);
            } else if ((shadingIndex != -1) && (!ds.getColumn(shadingIndex).isNumericalColumn())) {
                // For non numerical column labels
                String[] tokens = ds.getColumn(shadingIndex).getListValues();
                // Same truncation to int as in the scatter-plot constructor: min 0.0 and max 2.0
                // select the first and third list values.
                minLabelValue = tokens[(int) model.getMinShading()] + " ";
                maxLabelValue = tokens[(int) model.getMaxShading()];
            } else if (variable.equals("Preference Shading")) { // Preference Shading
                minLabelValue = "Worst ";
                maxLabelValue = " Best";
            } else if (model.getBrushedByColor()) {
                minLabelValue = ATSVNumberFormatter.getFormat(ds.getHighestBrushedby(), 3) + " ";
                maxLabelValue = " " + ATSVNumberFormatter.getFormat(ds.getLowestBrushedby(), 3);
            }
            minLabel = new JLabel(minLabelValue);
            minLabel.setHorizontalAlignment(JLabel.CENTER);
            minLabel.setBackground(backgroundColor);
            minLabel.setForeground(textColor);
            minLabel.setOpaque(true);

            maxLabel = new JLabel(maxLabelValue);
            maxLabel.setHorizontalAlignment(JLabel.CENTER);
            maxLabel.setBackground(backgroundColor);
            maxLabel.setForeground(textColor);
            maxLabel.setOpaque(true);
        } // Add the color legend for BrushedBy Shading Only
        else if (model.getBrushedByColor()) {
            // Reached whenever brushed-by color is on, even with Constant shading, so the
            // brushed-by legend replaces any column legend.
            variableLabel.setText("BrushedBy Shading");
            variableLabel.setHorizontalAlignment(JLabel.CENTER);
            variableLabel.setBackground(backgroundColor);
            variableLabel.setForeground(textColor);
            variableLabel.setOpaque(true);

            // Setup the image for legend
            if (colorMap == ColorGradientPanel.BLUEGREENREDGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientbluered.png")));
            } else if (colorMap == ColorGradientPanel.REDGREENBLUEGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientredblue.png")));
            } else if (colorMap == ColorGradientPanel.REDGREENGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientredgreen.png")));
            } else if (colorMap == ColorGradientPanel.YELLOWBLUEGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientyellowblue.png")));
            } else if (colorMap == ColorGradientPanel.GRAYSCALEGRADIENT) {
                legendLabel = new JLabel(new ImageIcon(getClass().getResource("/images/gradientgrayscale.png")));
            }

            String minLabelValue = "0.0 ";
            String maxLabelValue = " 1.0";
            minLabelValue = ATSVNumberFormatter.getFormat(ds.getHighestBrushedby(), 3) + " ";
            maxLabelValue = " " + ATSVNumberFormatter.getFormat(ds.getLowestBrushedby(), 3);
            minLabel = new JLabel(minLabelValue);
            minLabel.setHorizontalAlignment(JLabel.CENTER);
            minLabel.setBackground(backgroundColor);
            minLabel.setForeground(textColor);
            minLabel.setOpaque(true);

            maxLabel = new JLabel(maxLabelValue);
            maxLabel.setHorizontalAlignment(JLabel.CENTER);
            maxLabel.setBackground(backgroundColor);
            maxLabel.setForeground(textColor);
            maxLabel.setOpaque(true);
        }
    }

    /**
     * Getter for variable label
     *
     * @return JLabel containing column title
     */
    public JLabel getVariableLabel() {
        return variableLabel;
    }

    /**
     * Getter for legend
     *
     * @return JLabel containing legend image
     */
    public JLabel getLegendLabel() {
        // Empty label when no shading is active or the color map index is outside 0 to 4.
        return legendLabel;
    }

    /**
     * Getter for the maxLabel
     * @return JLabel containing maximum shading value
     */
    public JLabel getMaxLabel() {
        return maxLabel;
    }

    /**
     * Getter for minLabel
     *
     * @return JLabel containing minimum shading value
     */
    public JLabel getMinLabel() {
        return minLabel;
    }
}
