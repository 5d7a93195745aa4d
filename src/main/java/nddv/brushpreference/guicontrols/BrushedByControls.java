/*
 * Supplies one bar of brush controls that filters by a "brushed by" share, using a range slider
 * whose ends, divided by 100, become the design space's brushed-by limits. Every slider change
 * pushes the limits, recalculates the brush and the preference, and notifies listeners, so the
 * display follows the drag live. The ds and height fields come from BrushPreferenceBarControl. The
 * preference column holds only a blank label sized to keep the row lined up with the other bars.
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

public final class BrushedByControls extends BrushPreferenceBarControl
		implements BrushPrefBar {
	private JPanel overallPanel = new JPanel();

	private String columnname = null;

	private MinJRangeHelper minHelper;
	private MaxJRangeHelper maxHelper;

	public BrushedByControls(DesignSpace ds) {
		this.ds = ds;
		columnname = "BrushedBy Shading";
	}

	@Override
	public JComponent getVariablePanel() {
		JLabel title = new JLabel(columnname);
		title.setToolTipText(columnname);
		title.setMinimumSize(new Dimension(100, 25));
		title.setMaximumSize(new Dimension(400, 25));
		title.setPreferredSize(new Dimension(100, 25));
		return title;
	}

	@Override
	public JComponent getBrushPanel() {

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		final JRange range = new JRange(0.0F, 100.0F, 0.0F, 100.0F);
		// Both helpers are built on the slider's own model, so they follow the same value and
		// extent as the slider.
		minHelper = new MinJRangeHelper(range.getModel());
		maxHelper = new MaxJRangeHelper(range.getModel());
		range.getModel().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				FloatingRangeModel m = range.getModel();
				// The model value is the lower end and value plus extent is the upper end; for
				// example, value 20 with extent 50 gives limits 0.2 and 0.7.
				float lowerBound = m.getValue() / 100;
				float upperBound = (m.getValue() + m.getExtent()) / 100;
				ds.setBrushedbyLimits(lowerBound, upperBound);
				// The brush is recalculated before the preference, and listeners are notified only
				// after both, so they see the new values of each.
				ds.calcBrush();
				ds.calcPreference();
				ds.notifyListenersBrushPreferenceChange();
			}
		});

		minHelper.setMaximumSize(new Dimension(60, 25));
		minHelper.setMinimumSize(new Dimension(60, 25));
		minHelper.setPreferredSize(new Dimension(60, 25));
		// The slider's height follows the inherited height field, while the helpers stay fixed at
		// 25.
		range.setMaximumSize(new Dimension(2000, height));
		range.setMinimumSize(new Dimension(137, height));
		range.setPreferredSize(new Dimension(137, height));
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
		empty.setMinimumSize(new Dimension(150, 25));
		empty.setMaximumSize(new Dimension(400, 25));
		empty.setPreferredSize(new Dimension(150, 25));

		return empty;
	}

	/**
	 * Restores the full 0 to 1 span and recalculates only the brush; this method neither
	 * recalculates the preference nor notifies listeners.
	 */
	@Override
	public void removeBrushConstraints() {
		ds.setBrushedbyLimits(0.0F, 1.0F);
		ds.calcBrush();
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
