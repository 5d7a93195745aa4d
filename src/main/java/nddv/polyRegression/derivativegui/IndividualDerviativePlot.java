/*
 * Shows one design point's derivative between a chosen input column and a chosen output column, as
 * a scatter plot with a short red tangent segment through that point and labels for the actual and
 * range-normalized slope. The left side holds input and output combo boxes and a point-size
 * slider; the right side is derPanel, which drawPanel empties and refills on every redraw. The
 * constructor draws the first input/output pair once, and after that every combo or slider change
 * reads the current selections and calls drawPanel again. slopeValues is indexed [output][input],
 * in the same order as outputVect and inputVect and as the combo box items.
 */
package nddv.polyRegression.derivativegui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.regression.Curve;
import nddv.scatter.ScatterPlot;
import nddv.scatter.ScatterPlotModel;

/**
 * This class displays the derivative interaction information and allows the
 * user to interactively explore individual data points. It represents a single design
 * point's derivative interaction information.
 * 
 */
public class IndividualDerviativePlot extends JPanel
{
	/** The panel in which to display the derivative plot. */
	private final JPanel derPanel = new JPanel();

	/** The designspace in which to title the columns and scale the slopes displayed.*/
	private DesignSpace ds = null;

	/** The designs to plot. */
	private int[] designsPlotted = null;

	/**
	 * A GUI panel for displaying the interaction information.
	 * 
	 * @param dsIn DesignSpace over which interaction is being performed.
	 * @param inputVect The input variables (independent variables) to the function.
	 * @param outputVect The output variables (dependent variables) of the function.
	 * @param slopeValues The slope values for the given point.
	 * @param point The point being represented.
	 * @param designs The designs to plot.
	 */
	public IndividualDerviativePlot(final DesignSpace dsIn, final int[] inputVect,
			final int[] outputVect, final double[][] slopeValues, final int point, final int[] designs)
	{
		super();
		// ds and designsPlotted must be set before the first drawPanel call below, because
		// drawPanel reads both.
		this.ds = dsIn;
		this.designsPlotted = designs;

		// Build left panel
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		derPanel.setLayout(new BoxLayout(derPanel, BoxLayout.Y_AXIS));
		derPanel.setPreferredSize(new Dimension(400, 400));
		// The first draw uses the first input, the first output and slopeValues[0][0], so all
		// three arrays must be non-empty; size 3 matches the slider's starting value.
		drawPanel(inputVect[0], outputVect[0], slopeValues[0][0], point, 3);

		// Add input and output combo boxes.
		final JComboBox comboinput = new JComboBox();
		final JComboBox combooutput = new JComboBox();
		// Items are added in array order, so a combo's selected index maps straight back into
		// inputVect or outputVect and into slopeValues.
		for (int i = 0; i < inputVect.length; i++)
			comboinput.addItem(ds.getColumn(inputVect[i]).getTitle());
		for (int i = 0; i < outputVect.length; i++)
			combooutput.addItem(ds.getColumn(outputVect[i]).getTitle());
		JLabel input = new JLabel("Input");
		input.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel.add(input);
		comboinput.setAlignmentX(Component.CENTER_ALIGNMENT);
		comboinput.setMaximumSize(new Dimension(1000, 25));
		comboinput.setMinimumSize(new Dimension(100, 25));
		comboinput.setPreferredSize(new Dimension(100, 25));
		panel.add(comboinput);
		JLabel output = new JLabel("Output");
		output.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel.add(output);
		combooutput.setAlignmentX(Component.CENTER_ALIGNMENT);
		combooutput.setMaximumSize(new Dimension(1000, 25));
		combooutput.setMinimumSize(new Dimension(100, 25));
		combooutput.setPreferredSize(new Dimension(100, 25));
		panel.add(combooutput);

		panel.add(Box.createRigidArea(new Dimension(0, 10)));

		// Add point size slider.
		final JSlider dotsize = new JSlider(JSlider.HORIZONTAL, 1, 10, 3);
		dotsize.setMaximumSize(new Dimension(100, 25));
		dotsize.setMinimumSize(new Dimension(100, 25));
		dotsize.setPreferredSize(new Dimension(100, 25));
		dotsize.setAlignmentX(Component.CENTER_ALIGNMENT);
		// The slider runs from 1 to 10 and snaps to whole values, which become the scatter symbol
		// size.
		dotsize.setSnapToTicks(true);
		dotsize.setPaintTicks(true);
		dotsize.setMinorTickSpacing(1);
		panel.add(Box.createRigidArea(new Dimension(0, 10)));

		dotsize.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				// The row of slopeValues is the output index and the column is the input index,
				// e.g. output 1 against input 2 reads slopeValues[1][2].
				double slope = slopeValues[combooutput.getSelectedIndex()][comboinput
						.getSelectedIndex()];
				int inVar = inputVect[comboinput.getSelectedIndex()];
				int outVar = outputVect[combooutput.getSelectedIndex()];
				drawPanel(inVar, outVar, slope, point, dotsize.getValue());
			}
		});

		panel.add(dotsize);
		panel.add(Box.createRigidArea(new Dimension(0, 10)));
		// Both combo boxes share this listener, which rebuilds the plot in the same way as the
		// slider listener.
		ActionListener actList = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				double slope = slopeValues[combooutput.getSelectedIndex()][comboinput
						.getSelectedIndex()];
				int inVar = inputVect[comboinput.getSelectedIndex()];
				int outVar = outputVect[combooutput.getSelectedIndex()];
				drawPanel(inVar, outVar, slope, point, dotsize.getValue());
			}
		};
		// Listeners are attached only after the combos are filled, so filling them triggers no
		// redraw.
		comboinput.addActionListener(actList);
		combooutput.addActionListener(actList);

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false, panel, derPanel);
		splitPane.setOneTouchExpandable(true);
		add(splitPane);
	}

	/**
	 * Draws and redraws panel.
	 * 
	 * @param inVar Variable index of input variable.
	 * @param outVar Variable index of output variable.
	 * @param actualslope The slope of the tangent line.
	 * @param point The point at which slope was evaluated.
	 * @param pointSize The size of the scatterplot symbol.
	 */
	private void drawPanel(final int inVar, final int outVar, final double actualslope, final int point,
			final int pointSize)
	{
		// Each scale is the column's maximum minus its minimum, used to express the slope in
		// range-normalized units.
		final float inputScale = ds.getColumn(inVar).getMaximum() - ds.getColumn(inVar).getMinimum();
		final float outputScale = ds.getColumn(outVar).getMaximum()
				- ds.getColumn(outVar).getMinimum();
		final double slope;
		// Normalized slope = actual slope * input range / output range, e.g. 2 * 10 / 40 = 0.5; a
		// zero input or output range forces 0.
		if (inputScale != 0 && outputScale != 0)
			slope = actualslope * inputScale / outputScale;
		else
			slope = 0;

		final Font font = new Font("Dialog", Font.PLAIN, 10);
		// At most four decimals are shown, e.g. 0.123456 prints as 0.1235 and 2.0 prints as 2.
		final NumberFormat formatter = new DecimalFormat("0.####");

		// The point index is shown counting from one.
		JLabel pointLab = new JLabel("Point " + (point + 1));
		pointLab.setAlignmentX(Component.CENTER_ALIGNMENT);
		pointLab.setFont(font);
		JLabel title = new JLabel("d ( " + ds.getColumn(outVar).getTitle() + " ) / d ( "
				+ ds.getColumn(inVar).getTitle() + " )");
		title.setAlignmentX(Component.CENTER_ALIGNMENT);
		title.setFont(font);
		JLabel normDer = new JLabel("Normalized Deriviative = " + formatter.format(slope));
		normDer.setAlignmentX(Component.CENTER_ALIGNMENT);
		normDer.setFont(font);
		JLabel actDer = new JLabel("Actual Deriviative = " + formatter.format(actualslope));
		actDer.setAlignmentX(Component.CENTER_ALIGNMENT);
		actDer.setFont(font);

		// Build the plot panel
		final ScatterPlotModel model = new ScatterPlotModel(ds);
		final ScatterPlot derivative = new ScatterPlot(model);

		final Column xColumn = ds.getColumn(inVar);
		final Column yColumn = ds.getColumn(outVar);
		// Only the rows in designsPlotted are drawn.
		model.setIndeces(designsPlotted);

		model.setLabelDisplay(false);
		// Every point state is drawn gray, so the red tangent is the only colored element.
		model.setExcludedColor(Color.GRAY);
		model.setVisibleColor(Color.GRAY);
		model.setSelectedColor(Color.GRAY);

		// This Curve returns a single segment, centered on the point and tilted by the normalized
		// slope.
		model.addCurve(new Curve(model, "", 0, Color.RED)
		{
			public Set getLines()
			{
				// The direction (cos, sin) of atan(slope) is a unit vector in normalized space;
				// scaling each part by 5% of its column's range maps it back to data units.
				// Example: slope 1 gives about 0.707 for both, so x reaches 0.05 * 0.707 * xRange
				// to each side.
				final float theta = (float) Math.atan(slope);
				// Vary tangent line +/- 5% over range of designs
				final float xChange = (float) Math.cos(theta);
				final float yChange = (float) Math.sin(theta);
				final float xRange = .05f * xColumn.getRange() * xChange;
				final float yRange = .05f * yColumn.getRange() * yChange;

				// The segment's center is the point's own values, and its ends lie symmetrically
				// on either side of it.
				Point2D.Float x0 = new Point2D.Float(xColumn.getValue(point), yColumn
						.getValue(point));
				Point2D.Float upper = new Point2D.Float(x0.x + xRange, x0.y + yRange);
				Point2D.Float lower = new Point2D.Float(x0.x - xRange, x0.y - yRange);

				Set lines = new HashSet(1);
				lines.add(new Line2D.Float(upper, lower));
				return lines;
			}
		});

		// Add chart to the Scatter Plot
		derivative.getModel().setColumnX(ds.getColumn(inVar));
		// The axes are set to the same columns whose ranges scaled the slope, so the tangent's
		// angle matches the plot.
		derivative.getModel().setColumnY(ds.getColumn(outVar));
		derivative.getModel().setPointSize(pointSize);
		derivative.repaint();
		derivative.setPreferredSize(new Dimension(200, 200));
		derivative.setMaximumSize(new Dimension(1500, 1500));
		derivative.setMinimumSize(new Dimension(200, 200));
		// Clearing derPanel first keeps earlier labels and plots from piling up across redraws.
		derPanel.removeAll();
		derPanel.add(pointLab);
		derPanel.add(title);
		derPanel.add(normDer);
		derPanel.add(actDer);
		derPanel.add(derivative);
		derPanel.repaint();
		// validate is needed after the child components are swapped so that the box layout is
		// recomputed.
		derPanel.validate();
	}
}
