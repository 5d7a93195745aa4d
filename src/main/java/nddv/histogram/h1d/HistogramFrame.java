/*
 * Wraps a HistogramPanel in a window with the panel's toolbar on top, the scrollable histogram
 * grid in the middle and a brush-control strip at the bottom, and keeps the panel bound to one
 * DesignSpace as that space's listener. The constructor builds the widgets first and only then
 * binds the data, because the binding code dereferences histogramPanel. Design-space callbacks
 * become either plain repaints or full rebuilds of the panel. Clicking a brush choice in the
 * preference dialog rebinds the panel to another design space, unregistering from the old one
 * before registering with the new. Closing the window or loading a new file unregisters the frame
 * and disposes it.
 */
package nddv.histogram.h1d;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import nddv.brushpreference.guicontrols.BrushPreferenceSelectionFrame;
import nddv.data.DesignSpace;
import nddv.data.columnData.Partition;
import nddv.data.listeners.Listener;
import nddv.data.session.SessionObjects;
import nddv.useroperations.ExportStringtoFile;

public class HistogramFrame extends JFrame implements Listener {
	private HistogramPanel histogramPanel; // histogram panel

	/**
	 * Starts with the linked image; setLinkedIcon replaces it once a design space is bound.
	 */
	protected JButton brushSelection = new JButton(new ImageIcon(getClass()
			.getResource("/images/linked.jpg"))); // brush selection
	/**
	 * Holds the design space's control image only while the model's displayBrushes flag is on;
	 * otherwise refreshImageOfBrushControls leaves it empty.
	 */
	private JPanel brushesPanel = new JPanel(); // brush panel

	private JPanel panelDisplay; // overall display

	public HistogramFrame(DesignSpace desSpace) {
		// Must run before setDesignSpace, which calls into the histogramPanel created here.
		initializeFrame();
		setDesignSpace(desSpace);
		setMaximumSize(new Dimension(600, 600)); // set max size
		pack();
	}

	/**
	 * Setting up the contents of the frame
	 */
	public void initializeFrame() {
		this.setSize(600, 600);
		panelDisplay = new JPanel();
		panelDisplay.setLayout(new BorderLayout());
		histogramPanel = new HistogramPanel();

		histogramPanel.getModel().setShowLabels(true); // support labels from
		// frontend
		histogramPanel.setParentFrame(this); // set up frame

		histogramPanel.getToolBar().add(Box.createHorizontalStrut(10));
		histogramPanel.getToolBar().addToolBarItem(brushSelection); // add brush
		// selection
		brushSelection.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (!e.isMetaDown()) {
					displayBrushPrefSelection();
				} else {
					histogramPanel.getModel().setDisplayBrushes(
							!histogramPanel.getModel().isDisplayBrushes());
					refreshImageOfBrushControls();
				}
			}
		});
		JScrollPane pane = new JScrollPane(histogramPanel);
		pane.setSize(new Dimension(400, 400)); // setup scrollpane for
		// histogramView

		panelDisplay.add(pane, BorderLayout.CENTER); // add things to appropriate
		// location
		panelDisplay.add(histogramPanel.getToolBar(), BorderLayout.NORTH);
		panelDisplay.add(brushesPanel, BorderLayout.SOUTH);

		this.setLocation(0, 100); // set location of window
		this.getContentPane().add(panelDisplay);
		pack();
		// The frame is built hidden; whoever creates it has to call setVisible(true).
		setVisible(false);
	}

	public JPanel getPanelDisplay() {
		return panelDisplay;
	}

	public void setDesignSpace(DesignSpace ds) { // set design space to frame
		ds.registerListener(this);
		histogramPanel.setDesignSpace(ds);
		this.setTitle("Histogram Plots : " + ds.getPointerToData()); // set
		// title
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				deletePlot(); // remove the plot
			}
		});
		// Runs after the panel is bound, because it reads the panel's design space identifier.
		setLinkedIcon();
	}

	public HistogramPanel getHistogramPanel() {
		return histogramPanel;
	}

	public void deletePlot() {
		// Unregisters before histogramPanel.deletePlot, which sets the panel's design space to
		// null and would leave nothing to unregister from.
		histogramPanel.getDesignSpace().removeListener(this);
		histogramPanel.deletePlot();
		dispose();
	}

	/**
	 * Sets up linked icon
	 */
	public void setLinkedIcon() {
		// Linked means the brush preference frame's design space has the same identifier as this
		// plot's; a missing frame or missing design space counts as not linked.
		boolean linked = true;
		if (SessionObjects.getBrushPreferenceFrame() == null) { // return
			// defaults
			linked = false;
		} else if (SessionObjects.getBrushPreferenceFrame().getDesignSpace() == null) {
			linked = false;
		} else {
			String linkedIdentifier = SessionObjects
					.getBrushPreferenceFrame().getDesignSpace().getIdentifier();
			linked = histogramPanel.getDesignSpace().getIdentifier()
					.equals(linkedIdentifier);
		}
		// set up linked icon
		ImageIcon icon = histogramPanel.getDesignSpace()
				.getCustomLinkedIcon();
		// A custom icon from the design space overrides both the linked and the not-linked images.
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
	 * Displays brush preference selection
	 */
	private void displayBrushPrefSelection() {
		// When the design space supplies a custom icon, the dialog is never opened, so the binding
		// cannot be changed from here.
		if (histogramPanel.getDesignSpace().getCustomLinkedIcon() != null) {
			return;
		}
		// basic info to fill out the frame
		final BrushPreferenceSelectionFrame dialog = new BrushPreferenceSelectionFrame(
				histogramPanel.getToolBar(), false);
		if (dialog.getBoxes() != null) {
			JCheckBox[] boxes = dialog.getBoxes();
			for (int i = 0; i < boxes.length; i++) {
				// Every checkbox click rebinds the plot to whatever design space the dialog
				// reports at that moment.
				boxes[i].addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {

						brushChangeSelection(dialog);
					}
				});
			}
		}
	}

	/**
	 * Change brush selection to brush render
	 *
	 * @param dialog
	 *            is the dialog that is used to select between different brushes
	 */
	private void brushChangeSelection(BrushPreferenceSelectionFrame dialog) {
		// new data selection
		DesignSpace newDs = dialog.getDesignSpace();
		// if the new design space is null, return
		if (newDs == null) {
			// A null choice leaves the current binding and its listener registration unchanged.
			return;
		}
		// unregister current and change to the new one
		histogramPanel.getDesignSpace().removeListener(this);

		// set up linked components
		histogramPanel.setDesignSpace(newDs);
		// Registers with the new space only after the old registration is removed, so the frame
		// listens to exactly one design space.
		histogramPanel.getDesignSpace().registerListener(this); // switch to new
		// designspace
		histogramPanel.refreshPanel();
		setLinkedIcon();
		refreshImageOfBrushControls();
	}

	/**
	 * Refresh image of the brush controls
	 */
	public void refreshImageOfBrushControls() {
		// Clearing first keeps repeated refreshes from stacking several control images in the
		// strip.
		brushesPanel.removeAll();
		if (histogramPanel.getModel().isDisplayBrushes()) { // add brush controls
			// to panel
			brushesPanel.add(histogramPanel.getDesignSpace()
					.getImageofControls());
		}
		brushesPanel.revalidate();
	}

	/**************************************************************
	 * Listener methods
	 **************************************************************/
	// brush or preference change
	public void actionBrushorPreferenceChange() {
		// If "Preference Shading" is among the plotted variables, the whole grid is rebuilt so
		// that column is re-read; otherwise repainting the existing histograms is enough.
		if (!histogramPanel.getVectorofVariables().contains(
				"Preference Shading")) {
			// if preference shading is not there that means the brush controls
			// changed
			// update
			histogramPanel.brushUpdate();
			if (histogramPanel.getModel().isDisplayBrushes()) {
				refreshImageOfBrushControls();
			}
		} else {
			// preference shading changed
			// reset panels
			histogramPanel.refreshPanel();
		}
	}

	// column model change
	public void columnModelIsModified(DesignSpace desSpace, String options) {
		// if column model changed, update
		histogramPanel.setDesignSpace(desSpace);
		// The panel keeps its current variable list when rebinding, so only the data underneath
		// the plots changes.
		histogramPanel.refreshPanel();
	}

	// iconification status
	public void frontendHasBeenIconified(boolean min) {
	}

	// new file was loaded
	public void newFileHasBeenLoaded() {
		// remove plot
		deletePlot();
	}

	// a pick has occured
	public void pickOperation(String type) {
		// change brush for pick
		histogramPanel.brushUpdate();
	}
	

	// update brush preference controls
	public void updateBrushPreferenceControls() {
	}

	// linked plot change
	public void linkPlotChange() {
		setLinkedIcon();
	}

	// attractor update
	@Override
	public void attractorUpdate() {
	}

	@Override
	public void runtimeExceptionOccurred() {
	}

	// savePlotToFile
	@Override
	public void savePlotToFile(File file) {
		// The saved XML holds the plot configuration plus a data element naming the data source.
		ExportStringtoFile.exportStringtoFile(histogramPanel.toStringWithData(),
				file, true);
	}

	// savePlottemplatesToFile
	@Override
	public void savePlotTamplatesToFile(File file) {
		// Unlike savePlotToFile, this writes only the plot configuration, with no data element.
		ExportStringtoFile.exportStringtoFile(histogramPanel
				.getHistogramPlotConfiguration().asXML(), file, true);
	}

	@Override
	public void setListenerToDefaultDS() {
		// Moves the listener from the current space to the session default, then rebinds the panel
		// through columnModelIsModified and updates the icon and brush strip to match.
		DesignSpace ds = histogramPanel.getDesignSpace();
		ds.removeListener(this);
		ds = SessionObjects.getDefaultDS();
		ds.registerListener(this);
		columnModelIsModified(ds, null);
		setLinkedIcon();
		refreshImageOfBrushControls();
	}

	@Override
	public void annotationChange() {
	}

	@Override
	public void paintPlot() {
		// Paints synchronously on the calling thread instead of queuing a repaint.
		histogramPanel.paintImmediately(0, 0, histogramPanel.getWidth(),
				histogramPanel.getHeight());
	}

	public void switchToDesignSpace(DesignSpace ds) {

	}

	public Vector<Partition> getSelectedPartitions() {
		// Returns the model's own vector, so changes made by the caller show up in the model.
		return histogramPanel.getModel().getSelectedPartitions();
	}

}
