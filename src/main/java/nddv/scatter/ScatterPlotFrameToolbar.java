/*
 * Wraps a ScatterPlot panel in a frame, with its toolbar on top, its mapping panel and plot in a
 * split pane, and a brushes panel at the bottom. The frame listens to the plot's DesignSpace. When
 * the column model changes, it finds the X and Y columns again by title, clears curves and custom
 * points, then rescales and repaints. The brush button can move that listener to another design
 * space chosen in a dialog, or back to the session default, and the linked icon is updated each
 * time. The listener is removed before the frame is disposed, both on window close and when a new
 * file is loaded.
 */
package nddv.scatter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import nddv.brushpreference.guicontrols.BrushPreferenceSelectionFrame;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.listeners.Listener;
import nddv.data.session.SessionObjects;
import nddv.useroperations.ExportStringtoFile;

/**
 * Main scatter plot frame
 */
public class ScatterPlotFrameToolbar extends JFrame implements Listener {

	/**
	 * Created by initializeScatterPlotPanel, which the no-argument constructor calls before
	 * anything else, since every other member dereferences it.
	 */
	protected ScatterPlot panel;

	protected JButton brushSelection = new JButton(new ImageIcon(getClass()
			.getResource("/images/linked.jpg")));

	/**
	 * Holds at most one image of brush controls and is rebuilt by refreshImageOfBrushControls.
	 */
	protected JPanel brushesPanel = new JPanel();

	private JPanel panelDisplay = new JPanel();

	public ScatterPlotFrameToolbar() {

		initializeScatterPlotPanel();
		panel.getModel().setParentFrame(this);

		brushSelection.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {

				// A meta-down click (the right button on most platforms) toggles the brush display
				// and rebuilds the brushes panel; any other click opens the selection dialog.
				if (!e.isMetaDown()) {
					displayBrushPrefSelection();
				} else {
					panel.getModel().setDisplayBrushes(
							!panel.getModel().isDisplayBrushes());
					refreshImageOfBrushControls();
				}
			}
		});

		panel.getToolbar().add(Box.createHorizontalStrut(10));
		panel.getToolbar().add(brushSelection);

		panelDisplay.setLayout(new BorderLayout());

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				panel.getMappingPanel(), panel);
		splitPane.setDividerSize(4);
		// The mapping panel starts 160 pixels wide; the zero minimum sizes below let the divider
		// collapse either side completely.
		splitPane.setDividerLocation(160);
		panel.getMappingPanel().setMinimumSize(new Dimension(0, 0));
		panel.setMinimumSize(new Dimension(0, 0));

		panelDisplay.add(splitPane, BorderLayout.CENTER);

		panelDisplay.add(panel.getToolbar(), BorderLayout.NORTH);

		panelDisplay.add(brushesPanel, BorderLayout.SOUTH);

		this.getContentPane().add(panelDisplay);
		this.pack();
		// The frame starts hidden, so the caller must show it.
		this.setVisible(false);

	}

	/**
	 * 
	 * @param ds
	 *            The DesignSpace to render
	 */
	public ScatterPlotFrameToolbar(DesignSpace ds) {
		this();
		// The plot starts on the first two columns, so the design space needs at least two.
		panel.getModel()
				.initializeModel(ds, ds.getColumn(0), ds.getColumn(1));
		// Registering here routes column changes to columnModelIsModified; deletePlot removes this
		// registration.
		panel.getModel().getDesignSpace().registerListener(this);
		panel.getMappingPanel().applyDesignSpace();

		if (!ds.containsFeasibility()) {
			panel.getToolbar().removeFeasibilityButton();
		}
		if (!ds.hasUncertaintyRanges()) {
			panel.getToolbar().removeUncertaintyRanges();
		}

		setTitle("Scatter Plot " + ds.getPointerToData());
		setSize(800, 600);
		setLocation(0, 100);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				deletePlot();
			}
		});
		setLinkedIcon();
	}

	public JPanel getPanelDisplay() {
		return panelDisplay;

	}

	public void initializeScatterPlotPanel() {
		panel = new ScatterPlot(new ScatterPlotModel());
	}

	public ScatterPlot getScatterPlotPanel() {
		return panel;
	}

	public void deletePlot() {

		panel.getModel().getDesignSpace().removeListener(this);
		this.dispose();
	}

	public void actionBrushorPreferenceChange() {

		// When either axis shows a preference or brushed-by shading column, a brush or preference
		// change alters the plotted values, so the bounds are reset if rescaling for new designs
		// is on; otherwise the plot is only repainted.
		if ((panel.getModel().getColumnX().getTitle().equals("Preference Shading") || panel
				.getModel().getColumnY().getTitle()
				.equals("Preference Shading"))
				|| (panel.getModel().getColumnX().getTitle()
						.equals("BrushedBy Shading") || panel.getModel()
						.getColumnY().getTitle().equals("BrushedBy Shading"))) {

			if (panel.getModel().isRescalePlotForNewDesigns())
				panel.getModel().resetPlotToDefaultScaleColumnBounds();

		}
		panel.repaint();

	}

	public void frontendHasBeenIconified(boolean min) {

	}

	public void columnModelIsModified(DesignSpace ds, String options) {

		ScatterPlotModel model = panel.getModel();

		// The model takes the new space first so the title lookups below resolve against it; for
		// example, an X axis titled "mass" is rebound to the new space's "mass" column.
		model.setDesignSpace(ds);

		// Any exception in the rebinding is printed, and the method still rescales and repaints.
		try {

			String xTitle = model.getColumnX().getTitle();
			String yTitle = model.getColumnY().getTitle();
			String cTitle = model.getShadingVariable();

			Column xCol = model.getDesignSpace().getColumn(xTitle);
			Column yCol = model.getDesignSpace().getColumn(yTitle);


			panel.getModel().setColumnX(xCol);
			panel.getModel().setColumnY(yCol);
			panel.getModel().setShadingVariable(cTitle);
			
			
			// Curves and custom points are dropped on every column-model change.
			panel.getModel().clearCurves();
			panel.getModel().clearCustomPoints();

			panel.getMappingPanel().addAllVariablesToComboBox();

		} catch (Exception e) {

			e.printStackTrace();
		}

		if( model.isRescalePlotForNewDesigns()){
		model.resetPlotToDefaultScale();
		}

		panel.customAddDesignOperation();
		panel.repaint();


	}
	
	public void newFileHasBeenLoaded() {

		// Loading a new file closes this plot instead of rebinding it.
		deletePlot();

	}

	public void pickOperation(String type) {

		panel.repaint();

	}

	public void updateBrushPreferenceControls() {

	}

	public void linkPlotChange() {
		setLinkedIcon();

	}

	protected void setLinkedIcon() {
		// The plot counts as linked only when the brush preference frame exists, has a design
		// space, and that space's identifier equals this plot's.
		boolean linked = true;
		if (SessionObjects.getBrushPreferenceFrame() == null) {
			linked = false;
		} else if (SessionObjects.getBrushPreferenceFrame().getDesignSpace() == null) {
			linked = false;
		} else {
			String linkedIdentifier = SessionObjects.getBrushPreferenceFrame()
					.getDesignSpace().getIdentifier();

			linked = panel.getModel().getDesignSpace().getIdentifier().equals(
					linkedIdentifier);

		}
		ImageIcon icon = panel.getModel().getDesignSpace()
				.getCustomLinkedIcon();

		// A custom icon from the design space overrides the linked and not-linked images.
		if (icon != null) {
			brushSelection.setIcon(icon);
		} else if (linked) {
			brushSelection.setIcon(new ImageIcon(getClass().getResource(
					"/images/linked.jpg")));
		} else {
			brushSelection.setIcon(new ImageIcon(getClass().getResource(
					"/images/notlinked.jpg")));
		}
		brushSelection.revalidate();
	}

	/**
	 * brushing button is pressed - opens the brush selection frame
	 */
	private void displayBrushPrefSelection() {

		// A design space with a custom icon can't be relinked through the dialog, matching the
		// icon it shows.
		if (panel.getModel().getDesignSpace().getCustomLinkedIcon() != null) {
			return;
		}

		final BrushPreferenceSelectionFrame dialog = new BrushPreferenceSelectionFrame(
				panel.getToolbar(), false);
		if (dialog.getBoxes() != null) {
			JCheckBox[] boxes = dialog.getBoxes();

			for (int i = 0; i < boxes.length; i++) {
				// Each checkbox click reads the dialog's current design space again and relinks to
				// it.
				boxes[i].addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {
						brushChangeSelection(dialog);
					}
				});
			}
		}
	}

	private void brushChangeSelection(BrushPreferenceSelectionFrame dialog) {

		DesignSpace newDs = dialog.getDesignSpace();

		if (newDs == null) {
			return;
		}

		try {
			String xTitle = panel.getModel().getColumnX().getTitle();
			String yTitle = panel.getModel().getColumnY().getTitle();

			// The listener moves from the old space to the new one, so only the new space notifies
			// this frame.
			panel.getModel().getDesignSpace().removeListener(this);
			panel.getModel().setDesignSpace(newDs);
			panel.getModel().getDesignSpace().registerListener(this);
			DesignSpace ds = panel.getModel().getDesignSpace();

			// The axes are rebound by title in the new space; columnModelIsModified repeats this
			// and also restores the shading variable.
			panel.getModel().setColumnX(ds.getColumn(xTitle));
			panel.getModel().setColumnY(ds.getColumn(yTitle));

			columnModelIsModified(ds, null);
			setLinkedIcon();
			refreshImageOfBrushControls();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the image in the brushes panel
	 * 
	 */
	public void refreshImageOfBrushControls() {

		// The panel is cleared before adding, so repeated refreshes never stack images; revalidate
		// updates the layout.
		brushesPanel.removeAll();

		if (panel.getModel().isDisplayBrushes()) {

			brushesPanel.add(panel.getModel().getDesignSpace()
					.getImageofControls());
		}

		brushesPanel.revalidate();

	}

	public void attractorUpdate() {

	}

	public void runtimeExceptionOccurred() {

	}

	public void savePlotToFile(File file) {

		// Writes the plot with its data, while savePlotTamplatesToFile writes only the
		// configuration as XML.
		ExportStringtoFile.exportStringtoFile(panel.toStringWithData(), file,
				true);

	}

	public void savePlotTamplatesToFile(File file) {

		ExportStringtoFile.exportStringtoFile(panel
				.getScatterPlotConfiguration().asXML(), file, true);

	}

	/**
	 * Go back to the common design space
	 * 
	 */

	public void setListenerToDefaultDS() {

		DesignSpace ds = panel.getModel().getDesignSpace();

		// Same move as brushChangeSelection, but to the session's default space;
		// columnModelIsModified then sets it on the model.
		ds.removeListener(this);
		ds = SessionObjects.getDefaultDS();
		ds.registerListener(this);
		columnModelIsModified(ds, null);
		setLinkedIcon();
		refreshImageOfBrushControls();
	}

	public void annotationChange() {

		panel.repaint();
	
	}

	public void paintPlot() {
		// Paints the panel at once, unlike the queued repaint used by the other callbacks.
		panel.paintImmediately(0, 0, panel.getWidth(), panel.getHeight());

	}

}
