/*
 * Builds the lite main window. It creates an ATSVBasicMainFrame and fills its File, Plot,
 * Controller, Analysis and Misc menu-item vectors. It then copies the buttons from those same
 * vectors into one toolbar, attaches the menu bar and embeds a brush/preference panel. The order
 * of the add calls sets both the menu order and the toolbar button order, because
 * addButtonsToToolbar walks each vector by index. Several plot types are added only when the OS
 * name starts with "Windows". The brush helper is registered in SessionObjects and its panel is
 * placed in the frame's brush panel.
 */
package nddv.gui.mainframe.basicdisplay;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import nddv.ahp.MenuAHPWizard;
import nddv.cluster.MenuKMeansAlgorithm;
import nddv.cluster.MenuKMeansPCAAlgorithm;
import nddv.cluster.MenuKModesAlgorithm;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.menu.MenuAppendData;
import nddv.data.menu.MenuBackupWorker;
import nddv.data.menu.MenuExportData;
import nddv.data.menu.MenuExportPareto;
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
import nddv.gui.mainframe.menu.MenuCarpetPlot;
import nddv.gui.mainframe.menu.MenuColorMatrix;
import nddv.gui.mainframe.menu.MenuCubeGlyph;
import nddv.gui.mainframe.menu.MenuCylindricalCoordGlyph;
import nddv.gui.mainframe.menu.MenuDotGlyph;
import nddv.gui.mainframe.menu.MenuECFGlyph;
import nddv.gui.mainframe.menu.MenuExit;
import nddv.gui.mainframe.menu.MenuHistogram;
import nddv.gui.mainframe.menu.MenuLoadFile;
import nddv.gui.mainframe.menu.MenuParallelCoordinates;
import nddv.gui.mainframe.menu.MenuScatterMatrix;
import nddv.gui.mainframe.menu.MenuScatterPlot;
import nddv.gui.mainframe.menu.MenuScatterPlotOneVariable;
import nddv.gui.mainframe.menu.MenuSphericalCoordGlyph;
import nddv.gui.mainframe.menu.MenuStarGlyph;
import nddv.gui.mainframe.miscpanel.MenuConfiguration;
import nddv.useroperations.menus.MenuAddColumn;
import nddv.useroperations.menus.MenuDiscreteVariableLimit;

/**
 * ATSVBasicMainFrameTemplate is a template containing the menu structure
 * and additionally panels for a lite version of the tool.
 *
 *  It is a template since the actual display (methods in {@link ATSVBasicMainFrame})
 *  performs the role of the rendering.
 */
public class ATSVBasicMainFrameTemplate
{
	/**
	 * The main frame object
	 */
	private ATSVBasicMainFrame frame;
	
	/**
	 * The entry point main
	 * @param args unused
	 */
	public static void main(String[] args)
	{
		// Instantiate the object
		new ATSVBasicMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE);
	}

	/**
	 * Calls the default constructor and selects it to be displayed
	 * @param defaultClose the closing action for the frame
	 */
	public ATSVBasicMainFrameTemplate(int defaultClose)
	{
		// Call deafult constructor with preference to display to true
		this(defaultClose,true);		
	}
	
	
	/**
	 * Create the object and constructs the menu structure
	 * 
	 * @param defaultCloseOperation the closing action for the frame
	 * @param display whether the frame is shown
	 */
	public ATSVBasicMainFrameTemplate(int defaultCloseOperation, boolean display)
	{
		// Evaluated once. It decides which plot items are ever created, so on other systems those
		// items do not exist at all rather than being disabled.
		boolean windowsOS = (System.getProperty("os.name").startsWith("Windows"));

		// Create the frame 
		frame = new ATSVBasicMainFrame("ATSV");
		// An EmptyDetailWindow gives the frame a detail window whose render, display and tab
		// methods do nothing, so this version shows no detail content.
		frame.setDetailWindow(new EmptyDetailWindow());
		// The caller's close operation is passed straight through; main uses DISPOSE_ON_CLOSE, so
		// closing disposes this frame instead of exiting the JVM.
		frame.setDefaultCloseOperation(defaultCloseOperation);
		// When display is true the frame is already visible before any menu, toolbar or panel is
		// added, which is why each of those is revalidated after it is filled below.
		frame.setVisible(display);
		
		/////////////////////////////////////////////////////////////////////////
		// FILE MENU OPTIONS
		/////////////////////////////////////////////////////////////////////////
		// Load file from a file browser
		frame.getFileMenuItems().add(new MenuLoadFile());
		
		// Save the current session
		frame.getFileMenuItems().add(new MenuSaveSession());
		
		// Configuration option
		frame.getFileMenuItems().add(new MenuConfiguration(frame));
			
		// Append data to design set
		frame.getFileMenuItems().add(new MenuAppendData());

		// Export data to file browser
		frame.getFileMenuItems().add(new MenuExportData());
		
		// Export Pareto Efficient solutions to file browser
		frame.getFileMenuItems().add(new MenuExportPareto());
		
		// Transpose the entire data set
		frame.getFileMenuItems().add(new MenuTransposeData());
		
		// Added after transpose and before Exit, so any toolbar button it has sits just ahead of
		// the Exit button.
		frame.getFileMenuItems().add(new MenuDiscreteVariableLimit());
		
		// Exit option
		frame.getFileMenuItems().add(new MenuExit(frame));

		
		/////////////////////////////////////////////////////////////////////////
		// PLOT MENU OPTIONS
		/////////////////////////////////////////////////////////////////////////
		// Cube glyph plot
		if (windowsOS)
			frame.getPlotMenuItems().add(new MenuCubeGlyph(frame));
			
		// Scatter Plot
		frame.getPlotMenuItems().add(new MenuScatterPlot(frame));

		// Scatter Matrix
		frame.getPlotMenuItems().add(new MenuScatterMatrix(frame));
		
		// Parallel Coordinates plot
		frame.getPlotMenuItems().add(new MenuParallelCoordinates(frame));

		// Simple Histogram Plot 
		frame.getPlotMenuItems().add(new MenuHistogram(frame));
		
		// 2D Histogram
		if (windowsOS)
			frame.getPlotMenuItems().add(new Menu2DHistogram(frame));
		
		// These five glyph plots join the Plot menu only on Windows, while the one-variable
		// scatter plot after this block is added on every OS.
		if (windowsOS)
		{
			// Star Glyphs 
			frame.getPlotMenuItems().add(new MenuStarGlyph(frame));
	        frame.getPlotMenuItems().add(new MenuDotGlyph(frame));
	        frame.getPlotMenuItems().add(new MenuECFGlyph(frame));
	        
			// 3D glyph extensions
	        frame.getPlotMenuItems().add(new MenuSphericalCoordGlyph(frame));
	        frame.getPlotMenuItems().add(new MenuCylindricalCoordGlyph(frame));
		}
		
		frame.getPlotMenuItems().add(new MenuScatterPlotOneVariable(frame));
		
		// Color scatter matrix
		frame.getPlotMenuItems().add(new MenuColorMatrix(frame));
		
		// Binned plots and distribution plots
		
		// 2D binned scatter plot
		frame.getPlotMenuItems().add(new MenuBinnedScatterPlot(frame));
		
		// 2D binned scatter matrix
		frame.getPlotMenuItems().add(new MenuBinnedScatterMatrix(frame));
		// Binned parallel coordinates and the 3D binned scatter plot are Windows-only; the carpet
		// plot and bar chart below are always added.
		if (windowsOS)
		{
			// 2D binned parallel coordinates
			frame.getPlotMenuItems().add(new MenuBinnedParallelCoordinates(frame));
			// 3D binned scatter plot
			frame.getPlotMenuItems().add(new MenuBinned3DScatterPlot(frame));
		}
		// Carpet Plot
		frame.getPlotMenuItems().add(new MenuCarpetPlot(frame));
		// Bar Chart
		frame.getPlotMenuItems().add(new MenuBarChart(frame));
		
		/////////////////////////////////////////////////////////////////////////
		// DATA CONTROLLER OPTIONS
		/////////////////////////////////////////////////////////////////////////
		
		frame.getControllerMenuItems().add(new MenuBasicDesignSpaceOperations());
										
		// Of the controller items, only this one is built with a reference to the frame.
		frame.getControllerMenuItems().add(new MenuBasicDisplayDataTable(frame));
		
		frame.getControllerMenuItems().add(new MenuBackupWorker());
		/////////////////////////////////////////////////////////////////////////
		// ANALYSIS OPTIONS
		/////////////////////////////////////////////////////////////////////////
		
		frame.getAnalysisMenuItems().add(new MenuComparisonViewWizard(frame));
		frame.getAnalysisMenuItems().add(new MenuComparisonViewVisible(frame));
		frame.getAnalysisMenuItems().add(new MenuComparisonViewPareto(frame));
		frame.getAnalysisMenuItems().add(new MenuComparisonViewGroupSelected(frame));
		
		// Apart from the comparison items above, the analysis items are constructed without the
		// frame.
		frame.getAnalysisMenuItems().add(new MenuAHPWizard());
		
		frame.getAnalysisMenuItems().add(new MenuAddColumn());
		
		frame.getAnalysisMenuItems().add(new MenuKMeansAlgorithm());
		
		frame.getAnalysisMenuItems().add(new MenuKModesAlgorithm());
		
		frame.getAnalysisMenuItems().add(new MenuKMeansPCAAlgorithm());
		
		frame.getAnalysisMenuItems().add(new MenuPrincipalComponents());
		
		/////////////////////////////////////////////////////////////////////////
        // MISC OPTIONS
        /////////////////////////////////////////////////////////////////////////	
				
		frame.getMiscMenuItems().add(new MenuViewAboutInformation());
		
		frame.getMiscMenuItems().add(new MenuHelp());
		
		// A place for the toolbar
		JToolBar toolbar = new JToolBar();
		
		// Each call appends the group's non-null buttons and then a 30-pixel rigid gap. The
		// toolbar therefore reads File, Plot, Controller, Analysis, Misc, with a spacer after
		// every group including the last, and items with no button add nothing.
		addButtonsToToolbar(toolbar,frame.getFileMenuItems());
		addButtonsToToolbar(toolbar,frame.getPlotMenuItems());
		addButtonsToToolbar(toolbar,frame.getControllerMenuItems());
		addButtonsToToolbar(toolbar,frame.getAnalysisMenuItems());
		addButtonsToToolbar(toolbar,frame.getMiscMenuItems());
		
		// The toolbar is added to a container that may already be showing, so revalidate is needed
		// for the layout to pick it up.
		frame.getToolBarPanel().add(toolbar);
		frame.getToolBarPanel().revalidate();
		
		// Add the menu to the frame
		frame.setJMenuBar(frame.getATSVMenuBar());
		// getATSVMenuBar is called only after every menu vector has been filled.
		frame.getJMenuBar().revalidate();
		
		// Created after the frame exists, because the helper keeps the frame to revalidate its
		// brush panel whenever controls are added or removed.
		BasicBrushPreferenceFrameHelper brush = new BasicBrushPreferenceFrameHelper(frame);
		// Registered globally before its panel is embedded, so the same instance is both shared
		// and displayed.
		SessionObjects.setBrushPreferenceFrame(brush);
		
		// Place the brush/preference controls in the main frame
		JPanel aux = brush.getPanelDisplay();
		
		// A Y alignment of 0 asks alignment-aware layouts, such as a horizontal BoxLayout, to pin
		// the panel to the top edge.
		aux.setAlignmentY(Component.TOP_ALIGNMENT);
		
		frame.getBrushPanel().add(aux);
		
		// Needed for the same reason as the toolbar: the frame can already be visible when the
		// panel arrives.
		frame.getBrushPanel().revalidate();
	}

	/**
	 * Adds the buttons contained in the menu items to the toolbar
	 * @param toolbar place to add buttons
	 * @param menuControls collection of buttons
	 */
	private void addButtonsToToolbar(JToolBar toolbar, Vector<ATSVMenuControls> menuControls)
	{
		// For the vector
		for (int i = 0; i<menuControls.size();i++)
		{
			// Get the button
			JButton b = menuControls.get(i).getButton();
			// If the button exist
			if (b!=null)
			{
				// Add it to the toolbar
				toolbar.add(b);
			}
		}
		// A rigid area for separtating different types of buttons
		toolbar.add(Box.createRigidArea(new Dimension(30,0)));
	}
	
	/**
	 * Accessor for the main frame
	 * @return the main frame
	 */
	public ATSVBasicMainFrame getMainFrame()
	{
		// Always the frame built in the constructor; it is assigned before anything else and never
		// replaced.
		return frame;
	}
}
