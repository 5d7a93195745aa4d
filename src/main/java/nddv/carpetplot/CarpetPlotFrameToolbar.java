/*
 * A Swing frame that hosts a carpet plot, its mapping panel, a toolbar and an optional strip with
 * the brush controls. It keeps them in step with a design space by registering itself as that
 * space's listener. The constructor that takes a design space seeds the model with the space's
 * first three columns, and closing the window routes through deletePlot, which unregisters the
 * frame and disposes it. Column, brush and file events from the design space rescale, repaint or
 * tear down the plot. The toolbar's brush button either rebinds the plot to another design space
 * through a selection dialog or toggles the brush strip.
 */
package nddv.carpetplot;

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
 * A frame that shows a carpet plot with its mapping panel, a toolbar and the
 * image of the brush controls.
 **/

public class CarpetPlotFrameToolbar extends JFrame implements Listener {

	/**
	 * Assigned by initializeCarpetPlotPanel, which the constructor calls before anything else;
	 * every other member dereferences it, so an override must always assign it.
	 */
	protected CarpetPlot panel;

	/**
	 * This initial icon is replaced by setLinkedIcon once the design space is known.
	 */
	protected JButton brushSelection = new JButton(new ImageIcon(getClass()
			.getResource("/images/linked.jpg")));

	// panel that will hold the image of the brush controls
	protected JPanel brushesPanel = new JPanel();

	/**
	 * Holds the split pane in the centre, the plot toolbar at the top and brushesPanel at the
	 * bottom.
	 */
	private JPanel panelDisplay = new JPanel();

	public CarpetPlotFrameToolbar() {

		// Must come first, because panel is null until this call returns.
		initializeCarpetPlotPanel();

		// set the parent plot into the model.
		panel.getModel().setParentFrame(this);

		brushSelection.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {

				// In AWT a right-button click reports isMetaDown as true, so a plain left click
				// opens the selection dialog and a right click flips the brush display flag and
				// rebuilds the strip.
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
		// The mapping panel on the left starts 160 pixels wide; the plot takes the rest.
		splitPane.setDividerLocation(160);

		// Zero minimum sizes let the divider be dragged all the way to either edge.
		panel.getMappingPanel().setMinimumSize(new Dimension(0, 0));
		panel.setMinimumSize(new Dimension(0, 0));

		panelDisplay.add(splitPane, BorderLayout.CENTER);
		panelDisplay.add(panel.getToolbar(), BorderLayout.NORTH);
		panelDisplay.add(brushesPanel, BorderLayout.SOUTH);

		getContentPane().add(panelDisplay);

		pack();
		// The frame is built hidden; callers decide when to show it.
		setVisible(false);
	}

	public CarpetPlotFrameToolbar(DesignSpace ds) {

		// The ds argument must have at least three columns, since indices 0, 1 and 2 become X1, X2
		// and Y.
		this();

		// intialize the model with the right info.
		panel.getModel().initializeModel(ds, ds.getColumn(0), ds.getColumn(1),
				ds.getColumn(2));

		// register the panel with the designspace to make sure it listens to
		// changes in the dataspace columns
		panel.getModel().getDesignSpace().registerListener(this);

		// Runs after the model is initialized so the mapping panel reflects the chosen columns.
		panel.getMappingPanel().applyDesignSpace();

		this.setTitle("Carpet Plot " + ds.getPointerToData());
		setSize(800, 600);
		setLocation(0, 100);

		this.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {

				// Unregistering here stops the design space from notifying a disposed frame.
				deletePlot();
			}

		});

		setLinkedIcon();

	}

	public JPanel getPanelDisplay() {
		return panelDisplay;
	}

	/**
	 * This method allows subclasses to create their own carpet plot panel. The
	 * default is a plain CarpetPlot.
	 */
	public void initializeCarpetPlotPanel() {

		panel = new CarpetPlot(new CarpetPlotModel());

	}

	public CarpetPlot getCarpetPlotPanel() {

		return panel;
	}

	/**
	 * Unregisters this plot from its design space and disposes the frame. This
	 * is used when the window is closed or a new file is loaded.
	 */
	public void deletePlot() {

		// first unregister this listener from the given ds
		panel.getModel().getDesignSpace().removeListener(this);

		// then dispose this panel.
		dispose();
	}

	@Override
	public void actionBrushorPreferenceChange() {
		// The two shading columns take values that follow brushes and preferences, so if any axis
		// shows one, the axis bounds are reset before repainting; for other columns only a repaint
		// happens.
		if (panel.getModel().getColumnX1().getTitle().equals("Preference Shading")
				|| panel.getModel().getColumnX2().getTitle().equals("Preference Shading")
				|| panel.getModel().getColumnY().getTitle().equals("Preference Shading")
				|| panel.getModel().getColumnX1().getTitle().equals("BrushedBy Shading")
				|| panel.getModel().getColumnX2().getTitle().equals("BrushedBy Shading")
				|| panel.getModel().getColumnY().getTitle().equals("BrushedBy Shading")) {
					panel.getModel().resetPlotToDefaultScaleColumnBounds();
		}
		panel.repaint();
		refreshImageOfBrushControls();
	}

	/**
	 * This method catches changes in the table that the carpet plot cares
	 * about.
	 */
	@Override
	public void columnModelIsModified(DesignSpace ds, String options) {

		CarpetPlotModel model = panel.getModel();

		model.setDesignSpace(ds);

		// try to set the same x variable and y variable that were used
		// previously.
		try {

			// Titles come from the columns the model held before the change and are looked up
			// again by title in the new design space, so a column that only moved keeps its place
			// on the plot.
			String xTitle = model.getColumnX1().getTitle();
			String yTitle = model.getColumnX2().getTitle();
			String zTitle = model.getColumnY().getTitle();

			Column xCol = model.getDesignSpace().getColumn(xTitle);
			Column yCol = model.getDesignSpace().getColumn(yTitle);
			Column zCol = model.getDesignSpace().getColumn(zTitle);
			
			panel.getModel().setColumnX1(xCol);
			panel.getModel().setColumnX2(yCol);
			panel.getModel().setColumnY(zCol);

			// Called after the three single setters with the same X columns.
			panel.getModel().setColumnX12(xCol, yCol);

			// clear old curves
			panel.getModel().clearCurves();

			// clear old custom points
			panel.getModel().clearCustomPoints();

			// refill the variable choices of the mapping panel with the
			// current columns.
			panel.getMappingPanel().addAllVariablesToComboBox();

		}
		// a failure here is only reported; the plot is still rescaled and
		// repainted below.
		catch (Exception e) {
			// A failed lookup is only printed, and the code below still rescales and repaints with
			// whatever columns the model holds.
			e.printStackTrace();
		}

		// For example, a brush array of length 2 makes the plot zoom to the brushed range, while
		// an empty array restores the default scale.
		if (model.getDesignSpace().getBrush().length > 0) {
			model.rescalePlotToBrushScale();
		} else {
			model.resetPlotToDefaultScale();
		}

		// let the plot react to the data modification.
		panel.customAddDesignOperation();

		// now update the plot
		panel.repaint();
	}

	@Override
	public void frontendHasBeenIconified(boolean min) {

	}

	@Override
	public void newFileHasBeenLoaded() {

		// Loading a new file closes this plot entirely rather than rebinding it.
		deletePlot();

	}

	@Override
	public void pickOperation(String type) {
		panel.repaint();
	}

	@Override
	public void updateBrushPreferenceControls() {

	}

	// This method will reset the linked image.
	@Override
	public void linkPlotChange() {
		setLinkedIcon();
	}

	protected void setLinkedIcon() {

		// The plot counts as linked only when a brush preference frame exists and its design space
		// has the same identifier as this plot's; with no frame it is unlinked.
		boolean linked = true;

		if (SessionObjects.getBrushPreferenceFrame() == null) {

			linked = false;
		} else {
			String linkedIdentifier = SessionObjects
					.getBrushPreferenceFrame().getDesignSpace().getIdentifier();

			linked = panel.getModel().getDesignSpace().getIdentifier()
					.equals(linkedIdentifier);
		}

		ImageIcon icon = panel.getModel().getDesignSpace()
				.getCustomLinkedIcon();

		// A custom icon on the design space takes priority over the linked or unlinked image.
		if (icon != null) {
			brushSelection.setIcon(icon);
		}

		else if (linked) {
			brushSelection.setIcon(new ImageIcon(getClass().getResource(
					"/images/linked.jpg")));

		} else {
			brushSelection.setIcon(new ImageIcon(getClass().getResource(
					"/images/notlinked.jpg")));
		}

		brushSelection.revalidate();

	}

	private void displayBrushPrefSelection() {

		// if this plot is locked on a particular set of preferences, we cannot
		// use the gui to change the ds.
		if (panel.getModel().getDesignSpace().getCustomLinkedIcon() != null) {
			return;
		}

		final BrushPreferenceSelectionFrame dialog = new BrushPreferenceSelectionFrame(
				panel.getToolbar(), false);

		if (dialog.getBoxes() != null) {

			JCheckBox[] boxes = dialog.getBoxes();

			// Every checkbox in the dialog triggers a rebind on click; if getBoxes returns null,
			// the dialog gets no listeners.
			for (int i = 0; i < boxes.length; i++) {

				final JCheckBox b = boxes[i];
				b.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						brushChangeSelection(dialog);
					}
				});

			}
		}

	}

	private void brushChangeSelection(BrushPreferenceSelectionFrame dialog) {

		DesignSpace newDs = dialog.getDesignSpace();
		// A null selection leaves the plot bound to its current design space.
		if (newDs == null) {

			return;
		} else {

			try {

				// Titles are captured before the swap so the same columns can be found by name in
				// newDs.
				String xTitle = panel.getModel().getColumnX1().getTitle();
				String yTitle = panel.getModel().getColumnX2().getTitle();
				String zTitle = panel.getModel().getColumnY().getTitle();

				// stop listening to the old ds
				panel.getModel().getDesignSpace().removeListener(this);

				panel.getModel().setDesignSpace(newDs);

				panel.getModel().getDesignSpace().registerListener(this);

				DesignSpace ds = panel.getModel().getDesignSpace();

				panel.getModel().setColumnX1(ds.getColumn(xTitle));
				panel.getModel().setColumnX2(ds.getColumn(yTitle));
				panel.getModel().setColumnY(ds.getColumn(zTitle));

				// Reuses the column-change path to resolve columns again, clear curves and custom
				// points, and rescale.
				columnModelIsModified(ds, null);

				setLinkedIcon();
				refreshImageOfBrushControls();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void refreshImageOfBrushControls() {

		// The strip is rebuilt from scratch on every call, so toggling the flag off leaves it
		// empty.
		brushesPanel.removeAll();

		if (panel.getModel().isDisplayBrushes()) {
			brushesPanel.add(panel.getModel().getDesignSpace()
					.getImageofControls());
		}

		brushesPanel.revalidate();
	}

	@Override
	public void attractorUpdate() {

	}

	@Override
	public void runtimeExceptionOccurred() {

	}

	@Override
	public void savePlotToFile(File file) {

		// Writes the plot's text together with its data, while the template export below writes
		// only the configuration as XML.
		ExportStringtoFile.exportStringtoFile(panel.toStringWithData(), file,
				true);
	}

	@Override
	public void savePlotTamplatesToFile(File file) {

		ExportStringtoFile.exportStringtoFile(panel
				.getCarpetPlotConfiguration().asXML(), file, true);

	}

	@Override
	public void setListenerToDefaultDS() {

		DesignSpace ds = panel.getModel().getDesignSpace();

		// Moves the registration to the session's default design space; columnModelIsModified then
		// installs that space in the model.
		ds.removeListener(this);
		ds = SessionObjects.getDefaultDS();
		ds.registerListener(this);

		columnModelIsModified(ds, null);
		setLinkedIcon();
		refreshImageOfBrushControls();

	}

	@Override
	public void annotationChange() {
		panel.repaint();
	}

	@Override
	public void paintPlot() {

		// paintImmediately paints synchronously over the panel's bounds, unlike the queued repaint
		// used by the other handlers.
		panel.paintImmediately(0, 0, panel.getWidth(), panel.getHeight());
	}


}
