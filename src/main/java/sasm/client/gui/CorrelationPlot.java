/*
 * Draws a scatter plot of a CorrelationPlotModel: a white plot box with a zero line and y ticks, a
 * blue curve, black raw points when enabled, and red average points. Below the plot sit a
 * log-scaled slider and a formatted text field, both editing the model's correlation coefficient.
 * Each paint first removes all child components and then re-adds the axis labels, slider, text
 * field and caption at positions computed from the current size. The slider and the field update
 * each other through stateChanged and propertyChange. The isChanging flag stops those updates from
 * echoing back.
 */
package sasm.client.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.NumberFormatter;

import sasm.client.data.CorrelationPlotModel;

public class CorrelationPlot
extends JComponent
implements ChangeListener, PropertyChangeListener
{
	private static Font fontLabel = new Font("Arial", Font.BOLD, 12);
	private static Font fontTick = new Font("Arial", Font.PLAIN, 10);

	/**
	 * Slider positions run on a log scale: a position is ten times the base-10 log of (correlation
	 * times 100). These bounds are static and are overwritten by every constructor call.
	 */
	private static int SLIDER_MIN;
	private static int SLIDER_MAX;
	private static double CORR_MIN;
	private static double CORR_MAX;

	private Hashtable<Integer,JLabel> labelTable;

	private CorrelationPlotModel model;
	/**
	 * Margins in pixels around the plot box, inside the border insets: 30 at the top and left, 70
	 * at the bottom for the x title and slider, and 10 on the right.
	 */
	private Insets buffer = new Insets(30, 30, 70, 10);
	private int plotWidth, plotHeight;

	private Border border;

	private JFormattedTextField textField;
	private NumberFormatter formatter;

	private JSlider slider;
	/**
	 * Set while code moves the slider itself, so stateChanged ignores that change instead of
	 * writing it back into the text field.
	 */
	private boolean isChanging = false;

	public CorrelationPlot(CorrelationPlotModel cpm)
	{
		model = cpm;

		CORR_MIN = model.getSurrogateModel().getMinCorr();
		CORR_MAX = model.getSurrogateModel().getMaxCorr();

		// Worked example: a minimum correlation of 0.01 gives 10 times log10(1), which is 0. A
		// maximum of 10.0 gives 10 times log10(1000), which is 30. That matches the 0 to 30 label
		// table below.
		SLIDER_MIN = (int) (10 * Math.log10(CORR_MIN * 100));
		SLIDER_MAX = (int) (10 * Math.log10(CORR_MAX * 100));

		setMinimumSize(new Dimension (500, 500));
		setPreferredSize(new Dimension (800, 600));

		border = BorderFactory.createTitledBorder(model.getTitle());
		setBorder(border);

		// Each key is a slider position and each label is the correlation at that position, one
		// decade per 10 steps.
		labelTable = new Hashtable<Integer,JLabel>();

		labelTable.put(new Integer(0), new JLabel("0.01"));
		labelTable.put(new Integer(10), new JLabel("0.1"));
		labelTable.put(new Integer(20), new JLabel("1.0"));
		labelTable.put(new Integer(30), new JLabel("10.0"));

		// The formatter rejects values outside the model's minimum and maximum correlation, so
		// isEditValid is false for them.
		DecimalFormat decimalFormat = new DecimalFormat("#0.0###");
		formatter = new NumberFormatter (decimalFormat);
		formatter.setMinimum(CORR_MIN);
		formatter.setMaximum(CORR_MAX);
		textField = new JFormattedTextField(formatter);

		textField.setValue(new Double(model.getCorrelationCoefficient()));
		textField.setColumns(5);
		textField.addPropertyChangeListener(this);
		textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				"check");
		// On Enter, invalid text gives a beep and is selected for retyping. Valid text is
		// committed, which fires the "value" property change handled in propertyChange.
		textField.getActionMap().put("check", new AbstractAction ()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (!textField.isEditValid())
				{
					Toolkit.getDefaultToolkit().beep();
					textField.selectAll();
				}
				else
				{
					try
					{
						textField.commitEdit();
					}
					catch (java.text.ParseException exc) {}
				}

			}
		}
		);

		// Orientation 0 is horizontal. The slider starts at its maximum, and setSlider moves it to
		// the model's value on the first paint.
		slider = new JSlider (0, SLIDER_MIN, SLIDER_MAX, SLIDER_MAX);
		slider.addChangeListener(this);
		slider.setMajorTickSpacing(10);
		slider.setPaintTicks(true);
		slider.setLabelTable(labelTable);
		slider.setPaintLabels(true);
		slider.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

	}

	public CorrelationPlotModel getModel()
	{
		return model;
	}

	/**
	 * removeAll comes first because every paint adds new labels and re-adds the slider, text field
	 * and caption. Without it, children would pile up on each repaint. Graphics are drawn before
	 * the labels are added, and the slider is positioned last.
	 */
	protected void paintComponent(Graphics g)
	{
		Graphics2D g2d = (Graphics2D)g;

		removeAll();

		super.paintComponent(g2d);

		Dimension size = getSize();
		plotWidth = size.width - getInsets().left - getInsets().right;
		plotHeight = size.height - getInsets().top - getInsets().bottom;

		// Graph size is the area inside the border less the buffer. For an 800 by 600 component
		// with no insets, that is 760 by 500.
		int graphWidth = plotWidth - buffer.left - buffer.right;
		int graphHeight = plotHeight - buffer.top - buffer.bottom;

		Dimension graphDimension = new Dimension (graphWidth, graphHeight);

		drawBackground(g2d, model, buffer, graphDimension);
		renderLines(g2d, model, buffer, graphDimension);

		setTitles(graphDimension, buffer);
		setTickLabels(graphDimension, buffer);

		renderPoints(g2d, model, buffer, graphDimension);

		setSlider(graphDimension, buffer);
	}

	/**
	 * Only the x-axis title is placed. It sits centered, 10 pixels below the plot box and across
	 * its full width.
	 */
	private void setTitles(Dimension gd, Insets buffer)
	{
		JLabel labelX = new JLabel (model.getLabelX());
		labelX.setHorizontalAlignment(SwingConstants.CENTER);
		labelX.setVerticalAlignment(SwingConstants.BOTTOM);
		labelX.setHorizontalTextPosition(SwingConstants.CENTER);
		labelX.setFont(fontLabel);
		labelX.setBounds(buffer.left, gd.height+buffer.top + 10, gd.width, 15);
		add(labelX);
	}

	/**
	 * Places getGridCountX plus one x labels, from 0 to the full width, with each label shifted 7
	 * pixels left. The y labels are placed at the same heights as the tick marks drawn by
	 * drawBackground.
	 */
	private void setTickLabels(Dimension gd, Insets buffer)
	{
		int labelCount, stepSize;

		labelCount = model.getGridCountX();
		// Integer division. A grid count of 0 would throw ArithmeticException, and a remainder
		// leaves the last label short of the right edge.
		stepSize = gd.width / labelCount;

		for (int i=0; i<=labelCount; i++)
		{
			double value = 1.0 * i / labelCount;
			JLabel tick = new JLabel (model.getTickX(i));
			tick.setFont(fontTick);
			tick.setHorizontalAlignment(SwingConstants.CENTER);
			tick.setBounds(buffer.left + stepSize * i - 7, buffer.top + gd.height,
					tick.getPreferredSize().width, tick.getPreferredSize().height);
			add(tick);
		}

		// Pixel distance from the top of the plot box down to y equals 0. With a height of 400,
		// maxY 2 and rangeY 4, the zero line sits 200 pixels down.
		Double zeroY = new Double (gd.height * model.getMaxY() / model.getRangeY());

		int gridCount = model.getPlusTicksY();

		for (int i=1; i<=gridCount; i++)
		{
			double value = model.getStepSizeY() * i;
			// The extra 5 pixels lift each label so its text is roughly centered on its tick. With
			// the numbers above and a step of 1, label 1.0 is placed at 200 minus 100 minus 5,
			// which is 95.
			Double scaleY = new Double (zeroY.doubleValue() - gd.height * value / model.getRangeY() - 5);
			JLabel tick = new JLabel (Double.toString(value));
			tick.setFont(fontTick);
			tick.setHorizontalAlignment(SwingConstants.RIGHT);
			tick.setBounds(buffer.left - tick.getPreferredSize().width - 4, buffer.top + scaleY.intValue(), tick.getPreferredSize().width, tick.getPreferredSize().height);
			add(tick);
		}

		gridCount = model.getMinusTicksY();

		for (int i=1; i<=gridCount; i++)
		{
			double value = -model.getStepSizeY() * i;
			Double scaleY = new Double (zeroY.doubleValue() - gd.height * value / model.getRangeY() - 5);
			JLabel tick = new JLabel (Double.toString(value));
			tick.setFont(fontTick);
			tick.setHorizontalAlignment(SwingConstants.RIGHT);
			tick.setBounds(buffer.left - tick.getPreferredSize().width - 4, buffer.top + scaleY.intValue(), tick.getPreferredSize().width, tick.getPreferredSize().height);
			add(tick);
		}
	}

	/**
	 * x values are used as fractions of the plot width with no further scaling. y values are
	 * normalized by the model's y range and flipped, because screen y grows downward.
	 */
	private static void renderPoints(Graphics g, CorrelationPlotModel cpm, Insets buffer, Dimension graphDimension)
	{
		int centerX;
		int centerY;
		double scaledX, scaledY;

		/**
		 * variables used to calculate scaled x & y
		 */
		int gw = graphDimension.width;
		int gh = graphDimension.height;

		double rangeY = cpm.getRangeY();



		if (cpm.getPlotAllPoints())
		{
			g.setColor(Color.BLACK);

			Point2D.Double[] points = cpm.getPoints();
			int pointSize = cpm.getPointSize();

			for (int i=0; i<points.length; i++)
			{
				// Points whose y falls outside the model's y range are skipped. x is not checked.
				if (points[i].y >= cpm.getMinY() && points[i].y <= cpm.getMaxY())
				{
					scaledX = points[i].x;
					// Example: minY -2, rangeY 4 and y 1 give a scaled y of 0.75, which on a
					// height of 400 is 100 pixels below the top of the box.
					scaledY = (points[i].y - cpm.getMinY()) / rangeY;

					centerX = buffer.left + (int) (gw * scaledX);
					centerY = buffer.top + (int) (gh * (1 - scaledY));
					g.fillOval(centerX - pointSize/2, centerY - pointSize/2, pointSize, pointSize);

				}
			}
		}

		// Averages are drawn after the raw points, so the red dots stay on top of the black ones.
		g.setColor(Color.RED);
		Point2D.Double[] points = cpm.getAvgPoints();
		int pointSize = cpm.getAvgPointSize();

		for (int i=0; i<points.length; i++)
		{
			if (points[i].y >= cpm.getMinY() && points[i].y <= cpm.getMaxY())
			{
				scaledX = points[i].x;
				scaledY = (points[i].y - cpm.getMinY()) / rangeY;

				centerX = buffer.left + (int) (gw * scaledX);
				centerY = buffer.top + (int) (gh * (1 - scaledY));
				g.fillOval(centerX - pointSize/2, centerY - pointSize/2, pointSize, pointSize);
			}
		}
	}

	/**
	 * Joins consecutive curve points with 2-pixel blue segments, mapped the same way as the
	 * points. The curve is not limited to the y range.
	 */
	private static void renderLines(Graphics g, CorrelationPlotModel cpm, Insets buffer, Dimension gd)
	{
		Graphics2D g2d = (Graphics2D)g;

		Point2D.Double[] points = cpm.getCurvePoints();

		int width = (int) gd.getWidth();
		int height = (int) gd.getHeight();

		Line2D.Double segment = new Line2D.Double();
		Rectangle rect = new Rectangle (gd);

		g2d.setColor(Color.BLUE);
		g2d.setStroke(new BasicStroke(2f));

		for (int i=1; i<points.length; i++)
		{
			double x1 = points[i-1].x *width + buffer.left;
			double x2 = points[i].x *width + buffer.left;
			double y1 = (1 - (points[i-1].y - cpm.getMinY()) / cpm.getRangeY() ) * height + buffer.top;
			double y2 = (1 - (points[i].y - cpm.getMinY()) / cpm.getRangeY() ) * height + buffer.top;

			segment.setLine(x1, y1, x2, y2);
			g2d.draw(segment);

		}
	}

	/**
	 * Fills the plot box white, outlines it in black, and draws the zero line. Short 7-pixel y
	 * ticks are drawn at each step above and below zero.
	 */
	private static void drawBackground (Graphics g, CorrelationPlotModel cpm, Insets buffer, Dimension graphDimension)
	{
		int width = graphDimension.width;
		int height = graphDimension.height;

		g.setColor(Color.WHITE);
		g.fillRect (buffer.left, buffer.top, width, height +1);
		g.setColor(Color.BLACK);
		g.drawRect(buffer.left, buffer.top, width, height);
		g.setColor(Color.BLACK);

		// Same zero-line offset as in setTickLabels, so the ticks and their labels stay aligned.
		Double zeroY = new Double (height * cpm.getMaxY() / cpm.getRangeY());

		g.drawLine(buffer.left, buffer.top+zeroY.intValue(), buffer.left + width, buffer.top + zeroY.intValue());

		int gridCount = cpm.getPlusTicksY();

		for (int i=0; i<=gridCount; i++)
		{
			Double scaleY = new Double (zeroY.doubleValue() - height * (cpm.getStepSizeY()*i) / cpm.getRangeY());
			g.drawLine(buffer.left, buffer.top+scaleY.intValue(), buffer.left + 7, buffer.top + scaleY.intValue());
		}

		gridCount = cpm.getMinusTicksY();

		for (int i=0; i<=gridCount; i++)
		{
			Double scaleY = new Double (zeroY.doubleValue() + height * (cpm.getStepSizeY()*i) / cpm.getRangeY());
			g.drawLine(buffer.left, buffer.top+scaleY.intValue(), buffer.left + 7, buffer.top + scaleY.intValue());
		}
	}

	/**
	 * Converts the model's coefficient to a slider position with the same log mapping as the
	 * bounds. For example, 0.5 gives 10 times log10(50), about 16.99, which truncates to 16.
	 */
	private void setSlider (Dimension gd, Insets buffer)
	{
		double value = model.getCorrelationCoefficient() * 100;
		int scaledValue = (int) (10 * Math.log10(value));

		JLabel l = new JLabel ("correlation");
		slider.setBounds(buffer.left+50, gd.height+buffer.top+(int)(buffer.bottom/2.0),
				gd.width-50, 50);
		// The flag prevents this programmatic move from reaching stateChanged and overwriting the
		// text field.
		isChanging=true;
		slider.setValue(scaledValue);
		isChanging=false;
		textField.setBounds(buffer.left - 10, gd.height+buffer.top+(int)(buffer.bottom/2.0) + 32, 50, 20);
		l.setBounds(buffer.left - 15, gd.height + buffer.top+(int)(buffer.bottom/2.0) + 5, 80, 20);
		add(textField);
		add(slider);
		add(l);
	}

	/**
	 * Maps a slider position back to a correlation as 10 to the power of (position / 10 - 2). For
	 * example, position 20 gives 10 to the power 0, which is 1.0.
	 */
	public void stateChanged(ChangeEvent e)
	{
		if (!isChanging)
		{
			JSlider source = (JSlider) e.getSource();

			int value = source.getValue();

			Double scaledValue = new Double (value);
			scaledValue = Math.pow(10, (scaledValue / 10) - 2);

			// While the knob is being dragged, only the displayed text changes, so no "value"
			// event fires and the model is left alone. On release, setValue commits the value, and
			// propertyChange then updates the model.
			if (!source.getValueIsAdjusting())
			{
				textField.setValue(scaledValue);
			}
			else
			{
				try
				{
					textField.setText (formatter.valueToString(scaledValue));
				}
				catch (java.text.ParseException exc) {}
			}
		}

	}

	/**
	 * Handles committed values from the field. It moves the slider to ten times (log10(value) plus
	 * 2), so 0.1 gives position 10, and stores the value in the model. isChanging keeps that
	 * slider move from reaching stateChanged.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		if ("value".equals(e.getPropertyName())) {
			Number value = (Number) e.getNewValue();
			if (slider != null && value != null) {
				Number scaledValue = (Math.log10(value.doubleValue())+2) * 10;
				isChanging=true;
				slider.setValue(scaledValue.intValue());
				model.setCorrelationCoefficient(value.doubleValue());
				isChanging=false;
			}
		}
	}

	/**
	 * Enables or disables only the slider and the text field, the two ways to edit the
	 * coefficient.
	 */
	public void enableInputMethods(boolean flag)
	{
		slider.setEnabled(flag);
		textField.setEnabled(flag);
	}

}
