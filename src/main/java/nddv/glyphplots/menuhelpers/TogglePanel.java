/*
 * Shows a modal dialog of check boxes that switch display options of a glyph plot on and off. Each
 * box starts from the plot model's current state. Every box shares one listener, which tells the
 * boxes apart by event source. For each click it calls the matching toggle method on the plot
 * panel. For most options it also sets the matching button on the parent frame's toolbar so that
 * the two controls agree. The stereo and feasibility boxes appear only when the model supports
 * them, and the OK button disposes of the dialog.
 */
package nddv.glyphplots.menuhelpers;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;
import nddv.gui.OKButton;

/**
 * Panel for the toggle Items
 *
 */
public class TogglePanel {

	/**
	 * All the work happens in the constructor, which builds the dialog and shows it. The dialog is
	 * modal, so the call to setVisible at the end blocks the calling thread until OK disposes of
	 * the dialog or the window is closed. The constructor therefore does not return until then.
	 * The new object keeps no state of its own.
	 */
	public TogglePanel(final JFrame parent, final AbstractGlyphPlotPanel glyphPlotIn) {
		final AbstractGlyphPlotPanel glyphPlot = glyphPlotIn;
		final GlyphPlotModel model = glyphPlot.getModel();

		final JDialog dialog = new JDialog(parent);
		dialog.setModal(true);

		JPanel panel = new JPanel();

		// Eight rows fit the most boxes this dialog can show. GridLayout divides the height by the
		// fixed row count, so when the stereo or feasibility box is left out, its row stays empty
		// rather than the other rows growing.
		panel.setLayout(new GridLayout(8,1));

		// Toggle panel
		final JCheckBox toggleBackGround = new JCheckBox("White Background", model.isWhiteBackground());
		// Each box takes its initial selection from the model, so opening the dialog changes
		// nothing until a box is clicked.
		final JCheckBox toggleGrid = new JCheckBox("Grid", model.getAxes().getGridVisibility());
		final JCheckBox togglePerspective = new JCheckBox("Prespective View", model.isTogglePerspectiveView());
		final JCheckBox toggleBillboard = new JCheckBox("Billboard", model.getBillboardVisibility());
		final JCheckBox togglePareto = new JCheckBox("Pareto Frontier", model.getParetoVisibility());
		final JCheckBox toggleOnlyPareto = new JCheckBox("Only Pareto Frontier", model.getToggleOnlyPareto());
		final JCheckBox toggleStereo = new JCheckBox("Stereo Mode", model.isStereoActive());
		final JCheckBox toggleFeasibility = new JCheckBox("Feasibilty", model.getToggleFeasibility());

		panel.add(toggleBackGround);
		panel.add(toggleGrid);
		panel.add(togglePerspective);
		panel.add(toggleBillboard);
		panel.add(togglePareto);
		panel.add(toggleOnlyPareto);

		// Stereo and feasibility are offered only when the model reports stereo capability and the
		// design space contains feasibility data; otherwise the box is built but never shown.
		if (glyphPlotIn.getModel().getStereoCapable()) {
			panel.add(toggleStereo);
		}
		if (glyphPlotIn.getModel().getDesignSpace().containsFeasibility()) {
			panel.add(toggleFeasibility);
		}

		// The branches test the event source in order and run at most one. The background box
		// needs two branches because it maps to two separate setters rather than one method taking
		// a boolean.
		ActionListener listener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Selected means a white background and cleared means black. The toolbar
				// background button is set true for white, matching the box.
				if (e.getSource() == toggleBackGround && toggleBackGround.isSelected()) {
					glyphPlot.setGlyphPlotBackGroundColorWhite();
					glyphPlot.getParentFrame().getToolBar().setBackgroundButton(true);
				}
				else if (e.getSource() == toggleBackGround && !toggleBackGround.isSelected()) {
					glyphPlot.setGlyphPlotBackGroundColorBlack();
					glyphPlot.getParentFrame().getToolBar().setBackgroundButton(false);
				}
				else if (e.getSource() == toggleGrid) {
					glyphPlot.toggleGridVisibility(toggleGrid.isSelected());		
					glyphPlot.getParentFrame().getToolBar().setGridButton(toggleGrid.isSelected());
				}
				else if (e.getSource() == togglePerspective) {
					glyphPlot.togglePerspectiveView(togglePerspective.isSelected());
					glyphPlot.getParentFrame().getToolBar().setPerspectiveButton(togglePerspective.isSelected());
				}
				else if (e.getSource() == toggleBillboard) {
					glyphPlot.toggleBillboard(toggleBillboard.isSelected());
					glyphPlot.getParentFrame().getToolBar().setBillboardButton(toggleBillboard.isSelected());
				}
				else if (e.getSource() == togglePareto) {
					glyphPlot.toggleParetoVisibility(togglePareto.isSelected());
					glyphPlot.getParentFrame().getToolBar().setParetoButton(togglePareto.isSelected());
				}
				else if (e.getSource() == toggleOnlyPareto) {
					glyphPlot.toggleOnlyParetoVisibility(toggleOnlyPareto.isSelected());
					glyphPlot.getParentFrame().getToolBar().setOnlyParetoButton(toggleOnlyPareto.isSelected());
				}
				else if (e.getSource() == toggleStereo) {
					// Stereo and feasibility change only the plot; no toolbar button is updated
					// for them.
					glyphPlot.toggleStereoMode(toggleStereo.isSelected());
				}
				else if (e.getSource() == toggleFeasibility) {
					glyphPlot.toggleFeasibility(toggleFeasibility.isSelected());
				}
			}
		};


		toggleBackGround.addActionListener(listener);
		toggleGrid.addActionListener(listener);
		togglePerspective.addActionListener(listener);
		toggleBillboard.addActionListener(listener);
		togglePareto.addActionListener(listener);
		toggleOnlyPareto.addActionListener(listener);
		// Listeners are attached to all eight boxes, including any not added to the panel; a box
		// that is never shown never fires.
		toggleStereo.addActionListener(listener);
		toggleFeasibility.addActionListener(listener);


		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		overallPanel.add(panel);

		OKButton buttonPanel = new OKButton();
		//Close
		buttonPanel.getOkButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();		
			}
		});

		overallPanel.add(buttonPanel);

		dialog.getContentPane().add(overallPanel);
		dialog.setTitle("Toggle");
		dialog.setLocationRelativeTo(parent);
		dialog.pack();
		// Because the dialog is modal, this call returns only after the dialog is disposed.
		dialog.setVisible(true);
	}
}
