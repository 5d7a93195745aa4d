/*
 * Supplies one bar of brush controls that filters designs by feasibility through a range slider
 * whose ends, divided by 100, become the design space's feasibility limits. Each slider change
 * sets the limits, reruns the uncertainty brush and the preference, then notifies listeners. The
 * ds and height fields come from BrushPreferenceBarControl. The preference column is a blank label
 * that only holds space so the row stays lined up.
 */
package nddv.brushpreference.guicontrols;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.brushpreference.models.FloatingRangeModel;
import nddv.brushpreference.range.JRange;
import nddv.brushpreference.range.MaxJRangeHelper;
import nddv.brushpreference.range.MinJRangeHelper;
import nddv.data.DesignSpace;

public final class FeasibilityControls extends BrushPreferenceBarControl
		implements BrushPrefBar {
	private JPanel overallPanel = new JPanel();

	private String columnname = null;

	private MinJRangeHelper minHelper;
	private MaxJRangeHelper maxHelper;

	public FeasibilityControls(DesignSpace ds) {
		this.ds = ds;
		columnname = "Feasibility";
	}

	@Override
	public JComponent getVariablePanel() {
		JLabel title = new JLabel(columnname);
		title.setToolTipText(columnname);
		title.setMinimumSize(new Dimension(100, 25));
		title.setMaximumSize(new Dimension(400, 1000));
		title.setPreferredSize(new Dimension(100, 25));
		return title;
	}

	@Override
	public JComponent getBrushPanel() {

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		final JRange range = new JRange(0.0F, 100.0F, 0.0F, 100.0F);
		minHelper = new MinJRangeHelper(range.getModel());
		maxHelper = new MaxJRangeHelper(range.getModel());
		range.getModel().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				FloatingRangeModel m = range.getModel();
				// Value plus extent gives the upper end; value 0 with extent 100 gives 0.0 and
				// 1.0, the same full span that removeBrushConstraints restores.
				float lowerBound = m.getValue() / 100;
				float upperBound = (m.getValue() + m.getExtent()) / 100;
				ds.setFeasibilityLimits(lowerBound, upperBound);
				// Feasibility drives calcBrushUncertainty rather than calcBrush; the preference is
				// recalculated after it, and listeners are notified last.
				ds.calcBrushUncertainty();
				ds.calcPreference();
				ds.notifyListenersBrushPreferenceChange();
			}
		});

		minHelper.setMaximumSize(new Dimension(60, 25));
		minHelper.setMinimumSize(new Dimension(60, 25));
		minHelper.setPreferredSize(new Dimension(60, 25));
		// Unlike the brushed-by bar, the slider gets no maximum size here and its height is fixed
		// at 25 instead of following height.
		range.setMinimumSize(new Dimension(150, 25));
		range.setPreferredSize(new Dimension(150, 25));
		maxHelper.setMaximumSize(new Dimension(60, 25));
		maxHelper.setMinimumSize(new Dimension(60, 25));
		maxHelper.setPreferredSize(new Dimension(60, 25));

		panel.add(minHelper);
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		panel.add(range);
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		panel.add(maxHelper);
		return panel;
	}

	@Override
	public String getName() {
		return columnname;

	}

	@Override
	public JComponent getPreferencePanel() {
		return getPrefType();
	}

	private JComponent getPrefType() {
		JLabel empty = new JLabel();
		// The blank label reserves 75 pixels of width in the preference column, with its height
		// taken from the inherited height field.
		empty.setMinimumSize(new Dimension(75, height));
		empty.setMaximumSize(new Dimension(400, 1000));
		empty.setPreferredSize(new Dimension(75, height));

		return empty;
	}

	@Override
	public void removeBrushConstraints() {
		ds.setFeasibilityLimits(0.0F, 1.0F);
		ds.calcBrushUncertainty();
	}

	@Override
	public void deleteRangeBrushControls() {
	}

	@Override
	public void removePreferenceSetting() {

	}

	@Override
	public void resetBrushBoundsToDesignSpace() {
	}

}
