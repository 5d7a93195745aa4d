/*
 * A vertical or horizontal slider for one AHP pairwise judgment, running from -8 to 8 with labels
 * every two steps. Static helpers turn a slider position into a comparison ratio. Negative
 * positions give ratios 2 to 9, positive ones give their reciprocals, and 0 gives 1.
 */
package nddv.ahp;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JSlider;

import nddv.gui.GUIControlSetSize;
import nddv.gui.VerticalLabelUI;

public class AHPSlider extends JSlider {
	public static final int MIN_RANGE = -8;
	public static final int MAX_RANGE =  8;
	
	/**
	 * Nine texts, one per labelled position from -8 to 8 in order; getToolTipText picks one by
	 * pointer position along the track.
	 */
	private String[] tooltips = {
			"The evidence favoring one criterion is of the highest possible order of affirmation",
			"An activity is strongly favored and its dominance demonstrated in practice",
			"Experience and judgment strongly favor one activity over another",
			"Experience and judgment favor one activity over another",
			"Two activities contribute equally to the objective",
			"Experience and judgment favor one activity over another",
			"Experience and judgment strongly favor one activity over another",
			"An activity is strongly favored and its dominance demonstrated in practice",
			"The evidence favoring one criterion is of the highest possible order of affirmation"
	};
	
	public AHPSlider(int value) {
		this(value, JSlider.VERTICAL);
	}
	
	public AHPSlider(int value, int orientation) {
		super(orientation,  MIN_RANGE, MAX_RANGE, value);
		boolean isHorizontal = orientation == JSlider.HORIZONTAL;
		
		// Asks the look and feel not to fill the track from the minimum end.
		this.putClientProperty("JSlider.isFilled", false);
		this.setMajorTickSpacing(2);
		this.setMinorTickSpacing(1);
		this.setPaintTicks(true);
		this.setSnapToTicks(true);
		
		Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>();
		labelTable.put(new Integer(-8), getLabel("Extreme", tooltips[0]));
		labelTable.put(new Integer(-6), getLabel("Very Strong", "An activity is strongly facored and its dominance demonstrated in practice"));
		labelTable.put(new Integer(-4), getLabel("Strong", tooltips[2]));
		labelTable.put(new Integer(-2), getLabel("Moderate", tooltips[3]));
		labelTable.put(new Integer( 0), getLabel("Equal",  tooltips[4]));
		labelTable.put(new Integer( 2), getLabel("Moderate", tooltips[5]));
		labelTable.put(new Integer( 4), getLabel("Strong", tooltips[6]));
		labelTable.put(new Integer( 6), getLabel("Very Strong", "An activity is strongly facored and its dominance demonstrated in practice"));
		labelTable.put(new Integer( 8), getLabel("Extreme", tooltips[8]));
		
		// Label sizes are swapped by orientation because horizontal labels are drawn rotated by
		// VerticalLabelUI.
		for (Map.Entry<Integer, JLabel> entry : labelTable.entrySet()) {
			if (isHorizontal) {
				GUIControlSetSize.setSizeofComponent(entry.getValue(), new Dimension(10, 80));
			} else {
				GUIControlSetSize.setSizeofComponent(entry.getValue(), new Dimension(80, 10));
			}
			entry.getValue().setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
		}
		
		this.setLabelTable(labelTable);
		
		// The vertical UI is set after setLabelTable, which refreshes each label's UI and would
		// otherwise replace it.
		for (Map.Entry<Integer, JLabel> entry : labelTable.entrySet()) {
			if (isHorizontal) {
				entry.getValue().setUI(new VerticalLabelUI(true));
			}
		}
		
		this.setPaintLabels(true);
		// A non-null tooltip registers the slider with the tooltip manager, so the overriding
		// getToolTipText is asked on each hover.
		this.setToolTipText("");
	}
	
	public String getToolTipText(MouseEvent e) {
		Point p = e.getPoint();
		Rectangle rect = new Rectangle();
		rect = this.getBounds(rect);
		
		int n = this.getLabelTable().size();
		
		// Splits the height (the width when horizontal) into nine bands: with height 180 and
		// y 100, 9*100/180 = 5 selects tooltips[5].
		int idx = (this.getOrientation() == JSlider.HORIZONTAL) ? n*p.x/rect.width : n*p.y/rect.height;
		
		return tooltips[idx];
	}
	
	private JLabel getLabel(String title, String tooltip) {
		JLabel lbl = new JLabel(title);
		lbl.setToolTipText(tooltip);
		return lbl;
	}
	
	public static double convertValue(int value) {
		return convertValue((double)value);
	}
	
	/**
	 * Maps -4 to 5, 0 to 1 and 4 to 1/5, so -8 gives 9 and 8 gives 1/9.
	 */
	public static double convertValue(double value) {
		if (value == 0) 
			return 1;
		else if (value < 0) { 
			return Math.abs(value) + 1;
		} else {
			return 1/(Math.abs(value) + 1);
		}
	}
	
	/**
	 * Rounds to a whole number. For example, -4 gives 5, while 4 gives 0.2*9 = 1.8, which is
	 * formatted as 2, a count of ninths.
	 */
	public static double getNumerator(int value) {

	    double d  = AHPSlider.convertValue(value);

	    NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(0);

	    if (d >= 1) 
			return Float.parseFloat(nf.format(d));
	    else 
	    	return Float.parseFloat( nf.format(d*9));
	   }

	/**
	 * The fixed 9 matches the scaling that getNumerator applies to values below 1.
	 */
	public static double getDenominator() {
		return 9;
	}

}
