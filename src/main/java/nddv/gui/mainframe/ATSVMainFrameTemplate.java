/*
 * Builds the application's main window by creating an ATSVMainFrame and attaching a detail window.
 * It fills the frame's five menu item vectors (file, plot, controller, analysis, misc) and then
 * builds a toolbar from those same vectors. Finally it installs the menu bar and attaches a brush
 * preference panel that is also stored in SessionObjects. Toolbar buttons are read only after the
 * vectors are filled, so an item added to a vector later gets no button from this code. Several
 * plot items are added only when the "os.name" property starts with "Windows".
 */
package nddv.gui.mainframe;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;

import nddv.cluster.MenuKMeansAlgorithm;
import nddv.cluster.MenuKMeansPCAAlgorithm;
import nddv.cluster.MenuKModesAlgorithm;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.menu.MenuAppendData;
import nddv.data.menu.MenuExportData;
import nddv.data.menu.MenuSaveSession;
import nddv.data.menu.MenuTransposeData;
import nddv.data.session.SessionObjects;
import nddv.data.stat.princomp.MenuPrincipalComponents;
import nddv.gui.MenuHelp;
import nddv.gui.MenuViewAboutInformation;
import nddv.gui.mainframe.menu.Menu2DHistogram;
import nddv.gui.mainframe.menu.MenuBarChart;
import nddv.gui.mainframe.menu.MenuBinned3DScatterPlot;
import nddv.gui.mainframe.menu.MenuBinnedParallelCoordinates;
import nddv.gui.mainframe.menu.MenuBinnedScatterMatrix;
import nddv.gui.mainframe.menu.MenuBinnedScatterPlot;
import nddv.gui.mainframe.menu.MenuCubeGlyph;
import nddv.gui.mainframe.menu.MenuCylindricalCoordGlyph;
import nddv.gui.mainframe.menu.MenuECFGlyph;
import nddv.gui.mainframe.menu.MenuExit;
import nddv.gui.mainframe.menu.MenuHistogram;
import nddv.gui.mainframe.menu.MenuLoadFile;
import nddv.gui.mainframe.menu.MenuParallelCoordinates;
import nddv.gui.mainframe.menu.MenuScatterMatrix;
import nddv.gui.mainframe.menu.MenuScatterPlot;
import nddv.gui.mainframe.menu.MenuSphericalCoordGlyph;
import nddv.gui.mainframe.menu.MenuStarGlyph;
import nddv.gui.mainframe.miscpanel.DetailWindowMainframe;
import nddv.gui.mainframe.miscpanel.MenuConfiguration;
import nddv.gui.mainframe.miscpanel.MenuDesignSpaceOperations;
import nddv.gui.mainframe.miscpanel.MenuDisplayDataTable;
import nddv.gui.mainframe.viscomponents.BrushPreferenceFrameHalper;
import nddv.useroperations.menus.MenuAddColumn;
import nddv.useroperations.menus.MenuDiscreteVariableLimit;

/**
 * Keeps the single frame it builds so callers can reach it through getMainFrame.
 */
public class ATSVMainFrameTemplate {
	private ATSVMainFrame frame;

	public static void main(String[] args) {
		// Standalone launch uses DISPOSE_ON_CLOSE, so closing the window disposes the frame
		// instead of calling System.exit.
		new ATSVMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE);
	}
	
	/**
	 * Creates the main frame to specification.
	 * 
	 * @param closeMethod identify how the frame should close on completing its lifecycle.
	 */
	public ATSVMainFrameTemplate(int closeMethod) {
		// Is this computer/application running under Windows
		boolean windowsOS = System.getProperty("os.name").startsWith("Windows");

		// Create the main frame of the application
		frame = new ATSVMainFrame("ATSV");
		frame.setDetailWindow(new DetailWindowMainframe(frame));
		// The caller's closeMethod is passed unchanged to Swing, so it must be one of the
		// WindowConstants values.
		frame.setDefaultCloseOperation(closeMethod);
		// The frame is already shown here, so every component added below requires the revalidate
		// calls that follow.
		frame.setVisible(true);

		// Populate the menus
		frame.getFileMenuItems().add(new MenuLoadFile());
		frame.getFileMenuItems().add(new MenuSaveSession());
		frame.getFileMenuItems().add(new MenuConfiguration(frame));
		frame.getFileMenuItems().add(new MenuAppendData());
		frame.getFileMenuItems().add(new MenuExportData());
		frame.getFileMenuItems().add(new MenuTransposeData());
		frame.getFileMenuItems().add(new MenuDiscreteVariableLimit());
		// The order of the add calls sets the order of the entries in each vector and therefore
		// the order of the toolbar buttons.
		frame.getFileMenuItems().add(new MenuExit(frame));
		// the cube glyph is only offered under Windows
		if (windowsOS)
			frame.getPlotMenuItems().add(new MenuCubeGlyph(frame));
			
		
		// On Windows the plot vector ends with 15 entries (cube, 4 common plots, 5 Windows-only
		// items, 2 binned, 2 Windows-only binned, bar chart). On other systems it ends with 7.
		frame.getPlotMenuItems().add(new MenuScatterPlot(frame));
		frame.getPlotMenuItems().add(new MenuScatterMatrix(frame));
		frame.getPlotMenuItems().add(new MenuParallelCoordinates(frame));
		frame.getPlotMenuItems().add(new MenuHistogram(frame));
		if (windowsOS) {
			frame.getPlotMenuItems().add(new Menu2DHistogram(frame));
			frame.getPlotMenuItems().add(new MenuStarGlyph(frame));
			frame.getPlotMenuItems().add(new MenuECFGlyph(frame));
			frame.getPlotMenuItems().add(new MenuSphericalCoordGlyph(frame));
			frame.getPlotMenuItems().add(new MenuCylindricalCoordGlyph(frame));
		}
		frame.getPlotMenuItems().add(new MenuBinnedScatterPlot(frame));
		frame.getPlotMenuItems().add(new MenuBinnedScatterMatrix(frame));
		if (windowsOS) {
			frame.getPlotMenuItems().add(new MenuBinnedParallelCoordinates(frame));
			frame.getPlotMenuItems().add(new MenuBinned3DScatterPlot(frame));
		}
		frame.getPlotMenuItems().add(new MenuBarChart(frame));
		frame.getControllerMenuItems().add(new MenuDesignSpaceOperations(frame));
		frame.getControllerMenuItems().add(new MenuDisplayDataTable(frame));
		frame.getAnalysisMenuItems().add(new MenuAddColumn());
		frame.getAnalysisMenuItems().add(new MenuKMeansAlgorithm());
		frame.getAnalysisMenuItems().add(new MenuKModesAlgorithm());
		frame.getAnalysisMenuItems().add(new MenuKMeansPCAAlgorithm());
		frame.getAnalysisMenuItems().add(new MenuPrincipalComponents());
		frame.getAnalysisMenuItems().add(new nddv.sasm.menu.MenuSurrogateBrushedData());
		frame.getMiscMenuItems().add(new MenuViewAboutInformation());
		frame.getMiscMenuItems().add(new MenuHelp());

		// Create the toolbar and populate it with the menu items whose buttons have been specified
		JToolBar toolbar = new JToolBar();
		// Groups are appended in menu order, and each group is followed by a 30-pixel spacer.
		addButtonsToToolbar(toolbar, frame.getFileMenuItems());
		addButtonsToToolbar(toolbar, frame.getPlotMenuItems());
		addButtonsToToolbar(toolbar, frame.getControllerMenuItems());
		addButtonsToToolbar(toolbar, frame.getAnalysisMenuItems());
		addButtonsToToolbar(toolbar, frame.getMiscMenuItems());
		frame.getToolBarPanel().add(toolbar);
		// Without this call the toolbar added after setVisible might not be laid out until
		// something else triggers a layout pass.
		frame.getToolBarPanel().revalidate();

		// The menu bar is set only after all vectors are populated.
		frame.setJMenuBar(frame.getATSVMenuBar());
		frame.getJMenuBar().revalidate();

	 	// set the brush preference panel
		BrushPreferenceFrameHalper visualComponentBrushFrame = new BrushPreferenceFrameHalper(frame);
		// The helper is stored in SessionObjects before its display panel is placed in the frame's
		// brush panel.
		SessionObjects.setBrushPreferenceFrame(visualComponentBrushFrame);
		frame.getBrushPanel().add(
				visualComponentBrushFrame.getPanelDisplay());
		frame.getBrushPanel().revalidate();

	}

	/**
	 * Adds buttons to the toolbar based on the menus whose buttons have been specified. 
	 * 
	 * @param toolbar the tool bar to add the buttons to
	 * @param menuControls the menu whose buttons are to be added
	 */
	private void addButtonsToToolbar(JToolBar toolbar, Vector<ATSVMenuControls> menuControls) {
		// Walks the vector by index and reads each item's button once.
		for (int i = 0; i < menuControls.size(); i++) {
			JButton button = menuControls.get(i).getButton();
			// Items that return no button are left off the toolbar and still remain in the vector.
			if (button != null)
				toolbar.add(button);
		}
		// The spacer is added even when a group contributed no buttons, so an empty group still
		// leaves a 30-pixel gap.
		toolbar.add(Box.createRigidArea(new Dimension(30, 0)));
	}

	/**
	 * Get the main frame that the application will write output and receive input from
	 * 
	 * @return main frame
	 */
	public ATSVMainFrame getMainFrame() {
		// Returns the frame created in the constructor, which is never null once construction has
		// finished.
		return frame;
	}
}
