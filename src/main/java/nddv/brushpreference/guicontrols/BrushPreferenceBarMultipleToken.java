/*
 * Builds the brush row for a column whose values hold several tokens each: one checkbox per
 * distinct token, an Or/And switch, and select-all and unselect-all buttons. Every listener shares
 * selectedVect, the set of checked tokens. After any change the listener passes that set to the
 * column through setTokenVisibleOr or setTokenVisibleAnd, depending on the switch, and then calls
 * brushUpdate. A meta-click on a token builds an annotation group that marks every design
 * containing that token. That group then colours the checkbox whenever the panel is rebuilt.
 */
package nddv.brushpreference.guicontrols;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import nddv.data.DesignSpace;
import nddv.data.annotations.AnnotationGroup;
import nddv.data.columnData.Column;
import nddv.data.columnData.MultipleTokenColumn;
import nddv.gui.GUIHelpers;

public class BrushPreferenceBarMultipleToken extends BrushPreferenceBarControl
		implements BrushPrefBar {

	public BrushPreferenceBarMultipleToken(DesignSpace ds, Column column) {
		this.initialize(ds, column);
		// Row height; each radio button and each selection button takes half of it (35 / 2 = 17
		// pixels), so they stack two high.
		height = 35;
	}

	public String getName() {
		return column.getTitle();
	}

	public JComponent getVariablePanel() {
		return this.getTitle();
	}

	public JComponent getBrushPanel() {
		final MultipleTokenColumn c = (MultipleTokenColumn) column;
		String[] data = c.getOrderedData();
		// Collects the tokens of every column value, using contains to keep each token once, and
		// then sorts them so the checkboxes appear in sorted order.
		Vector tokens = new Vector();
		for (int i = 0; i < data.length; i++) {
			Vector instanceTokens = c.getTokensofString(data[i]);
			for (int j = 0; j < instanceTokens.size(); j++) {
				if (!tokens.contains(instanceTokens.get(j))) {
					tokens.add(instanceTokens.get(j));
				}
			}
		}
		Collections.sort(tokens);
		// Starts out holding every token, because each checkbox below is created selected.
		final Vector selectedVect = new Vector();
		final JRadioButton orRadio = new JRadioButton("Or", true);
		orRadio.setFont(GUIHelpers.FONTSIZE_11);
		orRadio.setPreferredSize(new Dimension(50, height / 2));
		orRadio.setMinimumSize(new Dimension(50, height / 2));
		orRadio.setMaximumSize(new Dimension(50, height / 2));
		orRadio.setMargin(new Insets(1, 1, 1, 1));
		orRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Changing the mode reapplies the current selection under the new rule and leaves
				// the checked tokens as they are.
				c.setTokenVisibleOr(selectedVect);
				brushUpdate();
			}
		});
		final JRadioButton andRadio = new JRadioButton("And", false);
		andRadio.setFont(GUIHelpers.FONTSIZE_11);
		andRadio.setPreferredSize(new Dimension(50, height / 2));
		andRadio.setMinimumSize(new Dimension(50, height / 2));
		andRadio.setMaximumSize(new Dimension(50, height / 2));
		andRadio.setMargin(new Insets(1, 1, 1, 1));
		andRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				c.setTokenVisibleAnd(selectedVect);
				brushUpdate();
			}
		});
		// The group keeps Or and And mutually exclusive, so the checkbox listeners only need to
		// read orRadio to pick the mode.
		ButtonGroup group = new ButtonGroup();
		group.add(orRadio);
		group.add(andRadio);
		JPanel brushPanelOper = new JPanel();
		brushPanelOper.setLayout(new BoxLayout(brushPanelOper, BoxLayout.Y_AXIS));
		brushPanelOper.add(orRadio);
		brushPanelOper.add(andRadio);
		final JCheckBox tokenBrush[] = new JCheckBox[tokens.size()];
		final JPanel paneltokens = new JPanel();
		paneltokens.setLayout(new BoxLayout(paneltokens, BoxLayout.X_AXIS));
		for (int i = 0; i < tokens.size(); i++) {
			tokenBrush[i] = new JCheckBox((String) tokens.get(i), true);
			tokenBrush[i].setFont(GUIHelpers.FONTSIZE_11);
			paneltokens.add(tokenBrush[i]);
			selectedVect.add(tokens.get(i));
			// A token whose title matches an existing annotation group takes that group's colour,
			// so a colour set by an earlier meta-click comes back when the panel is rebuilt.
			AnnotationGroup g = ds.getAnnotationHelper().getGroupWithTitle(
					(String) tokens.get(i));
			if (g != null) {
				tokenBrush[i].setForeground(g.getColor());
			}
			tokenBrush[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JCheckBox checkbox = (JCheckBox) e.getSource();
					if (checkbox.isSelected()) {
						// The contains checks keep selectedVect free of duplicates and make add
						// and remove harmless when the set already matches the checkbox.
						if (!selectedVect.contains(checkbox.getText())) {
							selectedVect.add(checkbox.getText());
						}
					} else {
						if (selectedVect.contains(checkbox.getText())) {
							selectedVect.remove(checkbox.getText());
						}
					}
					if (orRadio.isSelected()) {
						c.setTokenVisibleOr(selectedVect);
					} else {
						c.setTokenVisibleAnd(selectedVect);
					}
					brushUpdate();
				}
			});
			tokenBrush[i].addMouseListener(new MouseListener() {

				// meta-click annotates every design containing this token
				public void mouseClicked(MouseEvent e) {
					// Only meta-clicks act here; a plain click is handled by the action listener
					// that toggles the checkbox.
					if (e.isMetaDown()) {
						JCheckBox box = (JCheckBox) e.getSource();
						Color col = JColorChooser
								.showDialog(box,
										"Choose Circular Annotation Color",
										Color.BLUE);
						if (col == null) {
							return;
						}
						AnnotationGroup group = ds.getAnnotationHelper()
								.getGroupWithTitle(box.getText());
						// Reuses the group already titled with this token if one exists; otherwise
						// a new group is added to the annotation helper before it is configured.
						if (group == null) {
							group = new AnnotationGroup();
							ds.getAnnotationHelper().addAnnotationGroup(group);
						}
						group.setColor(col);
						group.setFilled(false);
						group.setArrowVisibility(0);
						group.setLineVisibility(false);
						group.setSymbol(3);
						group.setTitle(box.getText());
						group.setType(0);
						group.setVisibility(true);
						// Splits every design's string value into tokens again and annotates the
						// designs that include this token; annotation indices start at 1, so
						// design 0 is added as 1.
						for (int i = 0; i < ds.getDesignCount(); i++) {
							boolean visible = c.getTokensofString(
									c.getStringValue(i)).contains(
									box.getText());
							if (visible) {
								group.addAnnotation("", i + 1);
							}
						}
						box.setForeground(col);
						// Listeners are told once, after the whole group has been filled.
						ds.notifyListenersofAnnotationChange();
					}

				}

				public void mousePressed(MouseEvent e) {
				}

				public void mouseReleased(MouseEvent e) {
				}

				public void mouseEntered(MouseEvent e) {
				}

				public void mouseExited(MouseEvent e) {
				}

			});
		}
		JScrollPane scrollTokens = new JScrollPane(paneltokens);
		// The token strip keeps the row height and grows only sideways, from 240 to 2000 pixels,
		// so a long token list scrolls horizontally under an 8-pixel scrollbar.
		scrollTokens.getHorizontalScrollBar()
				.setPreferredSize(new Dimension(0, 8));
		scrollTokens.setMaximumSize(new Dimension(2000, this.height));
		scrollTokens.setMinimumSize(new Dimension(240, this.height));
		scrollTokens.setPreferredSize(new Dimension(240, this.height));
		JPanel selection = new JPanel();
		selection.setLayout(new BoxLayout(selection, BoxLayout.Y_AXIS));
		JButton allTrue = new JButton(new ImageIcon(
				getClass().getResource("/images/checkItem.gif")));
		allTrue.setToolTipText("Select All");
		allTrue.setMaximumSize(new Dimension(height / 2, height / 2));
		allTrue.setMinimumSize(new Dimension(height / 2, height / 2));
		allTrue.setPreferredSize(new Dimension(height / 2, height / 2));
		allTrue.setFont(GUIHelpers.FONTSIZE_11);
		allTrue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// setSelected does not fire the checkboxes' action listeners, so selectedVect is
				// updated by hand here; visibility is reapplied on each pass and brushUpdate runs
				// once after the loop.
				for (int i = 0; i < tokenBrush.length; i++) {
					tokenBrush[i].setSelected(true);
					if (!selectedVect.contains(tokenBrush[i].getText())) {
						selectedVect.add(tokenBrush[i].getText());
					}
					if (orRadio.isSelected()) {
						c.setTokenVisibleOr(selectedVect);
					} else {
						c.setTokenVisibleAnd(selectedVect);
					}
				}
				brushUpdate();
			}
		});
		selection.add(allTrue);
		JButton allFalse = new JButton(new ImageIcon(
				getClass().getResource("/images/uncheckItem.gif")));
		allFalse.setToolTipText("Unselect All");
		allFalse.setMaximumSize(new Dimension(height / 2, height / 2));
		allFalse.setMinimumSize(new Dimension(height / 2, height / 2));
		allFalse.setPreferredSize(new Dimension(height / 2, height / 2));
		allFalse.setFont(GUIHelpers.FONTSIZE_11);
		allFalse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Mirrors select-all: each checkbox is cleared and its token removed, leaving
				// selectedVect empty before the single refresh.
				for (int i = 0; i < tokenBrush.length; i++) {
					tokenBrush[i].setSelected(false);
					if (selectedVect.contains(tokenBrush[i].getText())) {
						selectedVect.remove(tokenBrush[i].getText());
					}
					if (orRadio.isSelected()) {
						c.setTokenVisibleOr(selectedVect);
					} else {
						c.setTokenVisibleAnd(selectedVect);
					}
				}
				brushUpdate();
			}
		});
		selection.add(allFalse);
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBorder(BorderFactory.createEtchedBorder());
		panel.add(scrollTokens);
		panel.add(brushPanelOper);
		panel.add(selection);
		panel.revalidate();
		return panel;
	}

	public JComponent getPreferencePanel() {
		return this.getPreferenceControls();
	}

	/**
	 * The shared refresh after every visibility change: Pareto flags are recomputed first, then
	 * updateATSV is called.
	 */
	private void brushUpdate() {
		ds.recalculateParetoFlag(true);
		ds.updateATSV();
	}

	public void removeBrushConstraints() {
		MultipleTokenColumn c = (MultipleTokenColumn) column;
		String[] enumerations = c.getOrderedData();
		// Makes every column value visible directly on the column; the checkboxes and selectedVect
		// from getBrushPanel stay as they are, and only the Pareto flags are recomputed.
		for (int i = 0; i < enumerations.length; i++) {
			c.setVisible(enumerations[i], true);
		}
		ds.recalculateParetoFlag(true);
	}

	/**
	 * This bar builds no range slider, so there is nothing to delete or reset.
	 */
	public void deleteRangeBrushControls() {

	}

	public void resetBrushBoundsToDesignSpace() {
	}
}
