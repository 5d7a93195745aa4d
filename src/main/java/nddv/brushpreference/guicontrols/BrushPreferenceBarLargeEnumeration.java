/*
 * Builds the brush row for a large enumerated column: a BrushRangeControls slider panel with an
 * automate button and a text query box. getBrushPanel creates rangeControls, so it must run before
 * deleteRangeBrushControls, resetBrushBoundsToDesignSpace, the query box or the automation sweep.
 * The query box snaps the slider to one term's slot. The automate button starts a background
 * SwingWorker that steps the slider across the full range in ten steps, running each step on the
 * event thread.
 */
package nddv.brushpreference.guicontrols;

import engine.sample.SwingWorker;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import nddv.brushpreference.guicontrols.brushpanels.BrushRangeControls;
import nddv.brushpreference.models.FloatingRangeModel;
import nddv.brushpreference.range.JRange;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.LargeEnumeratedColumn;
import nddv.gui.GUIControlSetSize;

public class BrushPreferenceBarLargeEnumeration extends BrushPreferenceBarControl
		implements BrushPrefBar {

	/**
	 * Created only in getBrushPanel and read by every later slider access, so it stays null until
	 * that panel has been built.
	 */
	private BrushRangeControls rangeControls;
	/**
	 * The most recent automation sweep, kept so that a new sweep can interrupt the one before it.
	 */
	private SwingWorker worker;

	public BrushPreferenceBarLargeEnumeration(DesignSpace ds, Column column) {
		this.initialize(ds, column);
		// Row height in pixels; it sizes the automate button (0.75 × 26 = 19.5, cast to 19) and
		// the query box (75 × 26).
		height = 26;
	}

	public String getName() {
		return column.getTitle();
	}

	public JComponent getVariablePanel() {
		return this.getTitle();
	}

	public JComponent getBrushPanel() {
		// Each request builds a fresh BrushRangeControls, so rangeControls always points at the
		// last panel handed out.
		rangeControls = new BrushRangeControls(ds, column, height);
		rangeControls.addDefaultChangeListener();
		rangeControls.add(this.automateBrush());
		rangeControls.add(new JLabel("  "));
		rangeControls.add(new JLabel("Query"));
		rangeControls.add(queryField());
		return rangeControls;
	}

	public JComponent getPreferencePanel() {
		return this.getPreferenceControls();
	}

	public void removeBrushConstraints() {
		int index = ds.getColumnWithTitle(column.getTitle());
		// Finds the column's index by its title, then sets its brush to the column's full
		// minimum–maximum range, which lifts any restriction.
		ds.setBrushBounds(index, column.getMinimum(), column.getMaximum());
	}

	public void deleteRangeBrushControls() {
		rangeControls.deleteBrushControls();
	}

	public void resetBrushBoundsToDesignSpace() {
		rangeControls.resetBrushBoundsToDesignSpace();
		this.lazyPreferenceUpdate(column.getWeight());
	}

	private JButton automateBrush() {
		Font font = new Font("Dialog", Font.PLAIN, 10);
		final JButton toggle = new JButton("A");
		GUIControlSetSize.setSizeofComponent(toggle, new Dimension((int) (.75
				* height), (int) (.75 * height)));
		toggle.setToolTipText("Automate Brush Process");
		toggle.setMargin(new Insets(0, 0, 0, 0));
		toggle.setFont(font);
		toggle.setAlignmentY(Component.CENTER_ALIGNMENT);
		toggle.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				startAutomationWorker();
			}
		});
		return toggle;
	}

	private JTextField queryField() {
		final JTextField queryField = new JTextField("Enter Query");
		GUIControlSetSize.setSizeofComponent(queryField, new Dimension(75,
				height));
		queryField.setToolTipText("Enter text to only display matches");
		queryField.setMargin(new Insets(0, 0, 0, 0));
		queryField.setAlignmentY(Component.CENTER_ALIGNMENT);
		queryField.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// getIndexofTerm gives -1 when nothing matches, which leads to the dialog branch.
				int index = ((LargeEnumeratedColumn) column)
						.getIndexofTerm(queryField.getText());
				if (index != -1) {
					JRange range = rangeControls.getRangeSlider();
					FloatingRangeModel model = range.getModel();
					float min = model.getMinimum();
					float max = model.getMaximum();
					// Puts a window of width 1 over the term's slot and keeps the slider bounds; a
					// match at index 3 gives value 2.5 and extent 1, so the brush spans 2.5 to 3.5
					// and covers only that term.
					model.setRangeProperties(index - .5f, 1, min, max, model
							.getValueIsAdjusting());
				} else {
					JOptionPane.showMessageDialog(queryField,
							"No matches to your query");
				}

			}
		});
		return queryField;
	}

	public void startAutomationWorker() {
		if (worker != null) {
			// A sweep that is still running is sent an interrupt before its reference is replaced.
			worker.interrupt();
		}
		worker = new SwingWorker() {

			public Object construct() {
				JRange range = rangeControls.getRangeSlider();
				final FloatingRangeModel model = range.getModel();
				final float min = model.getMinimum();
				final float max = model.getMaximum();
				// One tenth of the full range: with min 0 and max 20 the extent is 2, and the
				// window starts at 0, 2, …, 18, so the last step ends exactly at max.
				final float extent = (max - min) / 10.0f;
				// sweep the brush across the range in ten steps
				for (int i = 0; i < 10; i++) {
					try {
						final int x = i;
						Runnable runnable = new Runnable() {
							public void run() {
								model.setRangeProperties(min + (x * extent),
										extent, min, max, model
												.getValueIsAdjusting());
							}
						};
						// invokeAndWait runs the step on the event thread and blocks this worker
						// until the step returns; the worker then sleeps 200 ms, so the steps are
						// about 200 ms apart and never overlap.
						SwingUtilities.invokeAndWait(runnable);
						Thread.sleep(200);
					} catch (InterruptedException ex) {
						return "interrupted";
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				return "completed";
			}
		};
		worker.start();
	}
}
