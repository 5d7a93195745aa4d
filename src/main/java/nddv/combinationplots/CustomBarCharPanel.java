/*
 * Draws a bar chart by hand with Graphics: one red bar per value, scaled between the smallest and
 * largest non-NaN value, with max, mid and min labels left of a y-axis line at x = 30 and a label
 * for each bar. The constructor stores the data and finds the range once. paintComponent works out
 * the layout from the current size on every paint and rebuilds its JLabel children each time.
 */
package nddv.combinationplots;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import nddv.gui.GUIHelpers;
import nddv.gui.VerticalLabelUI;

/**
 * This class handles the bar chart drawing. 
 *
 */
public class CustomBarCharPanel extends JPanel {

	/**
	 * The name of the variable searched and/or displayed in the bar chart.
	 */
	private String variable;

	/**
	 * Values defining the height of each bar chart.
	 */
	private float[] valuesBar;

	/**
	 * The label of the x-axis.
	 */
	private String xLabel;

	/**
	 * The x-axis bar labels.
	 */
	private String[]xValues;

	/**
	 * The max bar value for this bar chart.
	 */
	private float maxValue = -Float.MAX_VALUE;

	/**
	 * The min bar value for this bar chart.
	 */
	private float minValue = Float.MAX_VALUE;
	
	/**
	 * The constructor of this class.
	 * 
	 * @param variable : The name of the variable searched and/or displayed in the bar chart.
	 * @param valuesBar : The values defining the height of each bar.
	 * @param xLabel : The label of the x-axis. 
	 * @param xValues : The x-axis labels of the bars.
	 */
	public CustomBarCharPanel(String variable, float[] valuesBar, String xLabel, String[]xValues) {
		this.variable = variable;
		this.valuesBar = valuesBar;
		this.xLabel = xLabel;
		this.xValues = xValues;

		//find min and max
		for (int i = 0; i < valuesBar.length; i++){
			// NaN values are skipped when finding the range; if every value is NaN or the array is
			// empty, the starting values plus and minus Float.MAX_VALUE remain.
			if (!new Float(valuesBar[i]).isNaN()){
				maxValue = Math.max(maxValue, valuesBar[i]);
				minValue = Math.min(minValue, valuesBar[i]);
			}
		}
	}

	/**
	 * Draws the bar chart.
	 */
	@Override
	public void paintComponent(Graphics g) {
		//remove any labels from previous runs
		this.removeAll();

		// The removeAll just above drops the labels added by the previous paint, so labels do not
		// pile up over repeated paints.
		super.paintComponent(g);
		Dimension dim = getSize();

		//set background to white
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, dim.width, dim.height);
		
		g.setColor(Color.BLACK);
		g.drawRect(0, 0, dim.width - 1, dim.height - 1);

		//defined dimensions of the max height and width for the component
		//minus the 30-pixel axis strip and 20 to provide a margin at the right side
		int viewWidth = dim.width - getInsets().left - getInsets().right - 30 - 20;

		//width of each individual column
		int columnWidth = (int)(1.0f * viewWidth / valuesBar.length);

		//height of the panel at 80%
		int columnHeight = dim.height - getInsets().top; 
		// Bars use the top four fifths, so a 100-pixel-high panel with no insets gives
		// columnHeight 80 and leaves 20 pixels below.
		columnHeight -= columnHeight / 5;

		//y-axis numbering for max value
		JLabel maxLabel = new JLabel("" + maxValue);
		maxLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// The 30-pixel label width is the strip to the left of the y-axis line at x = 30.
		maxLabel.setBounds(0, 0, 30, 10);
		maxLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		maxLabel.setVerticalTextPosition(SwingConstants.TOP);
		maxLabel.setFont(GUIHelpers.FONTSIZE_9);
		maxLabel.setForeground(Color.BLACK);

		this.add(maxLabel);

		//y-axis numbering for mean value
		JLabel meanLabel = new JLabel("" + (maxValue+minValue)/2.0f);
		meanLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// With height 100 and columnHeight 80, the mean label's top is at (100 - 16 - 10) / 2 =
		// 37.
		meanLabel.setBounds(0, (dim.height - columnHeight/5 - 10)/2 , 30, 10);
		meanLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		meanLabel.setVerticalTextPosition(SwingConstants.TOP);
		meanLabel.setFont(GUIHelpers.FONTSIZE_9);
		meanLabel.setForeground(Color.BLACK);

		this.add(meanLabel);

		//y-axis numbering for min value
		JLabel minLabel = new JLabel("" + minValue);
		minLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// With the same numbers the min label's top is at 100 - 16 - 10 = 74.
		minLabel.setBounds(0, dim.height - columnHeight/5 - 10, 30, 10);
		minLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		minLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		minLabel.setFont(GUIHelpers.FONTSIZE_9);
		minLabel.setForeground(Color.BLACK);

		this.add(minLabel);

		//y-axis of the bar chart at min/max values
		g.drawLine(30, 0, 30, dim.height);
		
		// Each bar starts 30 pixels plus the left inset in, at steps of columnWidth; a width of
		// 1100 with no insets gives viewWidth 1050, so 100 bars get 10 pixels each.
		for (int i = 0; i < valuesBar.length; i++){
			//calculate and draw the height of the column
			g.setColor(Color.RED);
			// Heights are measured from the minimum, so the smallest value gets a zero-height bar;
			// with min 2, max 10 and columnHeight 80, a value of 6 gives 80 * 4 / 8 = 40 pixels,
			// drawn upward to y = columnHeight.
			int pixelHeight = (int) (columnHeight *(valuesBar[i]-minValue) / (maxValue - minValue));
			//column stays on the almost bottom part of the bar chart component
			g.fillRect(30 + getInsets().left + columnWidth * i, columnHeight - pixelHeight, columnWidth, pixelHeight);
			//draw black outline
			g.setColor(Color.BLACK);
			g.drawRect(30 + getInsets().left + columnWidth * i, columnHeight - pixelHeight, columnWidth, pixelHeight);
			//set label
			JLabel ylabel = new JLabel(xValues[i]);
			ylabel.setHorizontalAlignment(SwingConstants.LEFT);
			ylabel.setBounds(30 + getInsets().left + columnWidth * i, dim.height - columnHeight, columnWidth, columnHeight-2);
			ylabel.setHorizontalTextPosition(SwingConstants.CENTER);
			ylabel.setUI(new VerticalLabelUI(false));
			ylabel.setFont(GUIHelpers.FONTSIZE_9);
			ylabel.setForeground(Color.BLACK);

			this.add(ylabel);
		}
	}
}
