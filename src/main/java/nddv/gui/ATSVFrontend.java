/*
 * Builds the main application window, a small non-resizable frame whose menu bar and toolbar are
 * built from five lists of ATSVMenuControls. Each control gives an optional menu item and an
 * optional toolbar button. The constructor fills the lists, builds the UI from them, registers the
 * frame in SessionObjects and shows a splash window first. Data comes in through loadFile or
 * appendTableToData and goes to loadNewDesignSpace, which replaces any open design spaces, makes
 * the new one the session default and enables the plot, controller and analysis controls;
 * closeCurrentDesignSpaces disables them again. Configuration files load their dataset, then
 * replicated datasets and recalculable columns, and apply the rest of the configuration last.
 */
package nddv.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import nddv.ahp.MenuAHPWizard;
import nddv.attractors.engine.EngineFrame;
import nddv.attractors.engine.MenuConfiguration;
import nddv.attractors.engine.VisualizationLogger;
import nddv.attractors.glyphplots.MenuCubeGlyphWithAttractors;
import nddv.attractors.glyphplots.MenuStarGlyphWithAttractors;
import nddv.attractors.histogram2D.MenuHistogram2DWithAttractors;
import nddv.attractors.parallelcoordinates.MenuParCoordWithAttractors;
import nddv.attractors.scattermatrix.MenuScatterMatrixWithAttractors;
import nddv.attractors.scatterplot.MenuScatterPlotWithAttractors;
import nddv.attractors.storage.SessionAttractors;
import nddv.brushpreference.MenuDefaultBrushPreference;
import nddv.carpetplot.MenuCarpetPlot;
import nddv.cluster.MenuKMeansAlgorithm;
import nddv.cluster.MenuKMeansPCAAlgorithm;
import nddv.cluster.MenuKModesAlgorithm;
import nddv.combinationplots.MenuBarChartDisplay;
import nddv.comparisonplots.MenuComparisonWizard;
import nddv.config.ConfigurationReader;
import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.annotations.notes.NoteHelper;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.columnData.RecalculatableColumn;
import nddv.data.columnData.converter.ColumnConverter;
import nddv.data.filters.DataFilter;
import nddv.data.filters.TemplateFilter;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.menu.MenuAppendData;
import nddv.data.menu.MenuBackupWorker;
import nddv.data.menu.MenuDesignSpaceOperations;
import nddv.data.menu.MenuDisplayDataTable;
import nddv.data.menu.MenuDocumentationData;
import nddv.data.menu.MenuExit;
import nddv.data.menu.MenuExportData;
import nddv.data.menu.MenuExportPareto;
import nddv.data.menu.MenuLoadFile;
import nddv.data.menu.MenuMemoryMonitor;
import nddv.data.menu.MenuOpenTemplate;
import nddv.data.menu.MenuOverwriteData;
import nddv.data.menu.MenuSaveSession;
import nddv.data.menu.MenuSaveSessionTemplate;
import nddv.data.menu.MenuStereoCapability;
import nddv.data.menu.MenuTransposeData;
import nddv.data.menu.MenuViewAllPlots;
import nddv.data.menu.MenuWorkingDirectory;
import nddv.data.operations.Extension;
import nddv.data.session.SessionObjects;
import nddv.data.stat.princomp.MenuPrincipalComponents;
import nddv.database.MenuDatabase;
import nddv.database.dataaccess.ConnectionToDataBases;
import nddv.delaunay.ContourReader;
import nddv.glyphplots.MenuCylindricalCoordGlyph;
import nddv.glyphplots.MenuDotGlyph;
import nddv.glyphplots.MenuECFGlyph;
import nddv.glyphplots.MenuSphericalCoordGlyph;
import nddv.histogram.h1d.MenuHistogram;
import nddv.histogram.h1d.MenuTimeHistogram;
import nddv.hybridpareto.MenuParetoDataset;
import nddv.imageviewer.MenuImageViewer;
import nddv.largedata.parallelcoordinets.MenuParallelCoordinatesLargeData;
import nddv.largedata.scattermatrix.MenuScatterMatrixLargeData;
import nddv.largedata.scatterplot.MenuScatterPlotLargeData;
import nddv.largedata.scatterplot.threed.MenuBinned3DScatterPlot;
import nddv.overlayscatter.MenuOverlayScatterPlot;
import nddv.scatter.onevariabletable.MenuScatterPlotComparisonView;
import nddv.timeseries.MenuXYTimeSeries;
import nddv.useroperations.menus.MenuAddColumn;
import nddv.useroperations.menus.MenuColorMap;
import nddv.useroperations.menus.MenuConstantColumn;
import nddv.useroperations.menus.MenuDiscreteVariableLimit;
import nddv.useroperations.menus.MenuEnumerationOrdering;
import nddv.useroperations.menus.MenuNestedData;

public class ATSVFrontend extends JFrame {

	/**
	 * Passed to every dataset load and table conversion below; a change through setDiscreteLimit
	 * affects only later loads.
	 */
	private int discreteLimit = 10; //Threshold on the definition of continuous versus discrete variable.

	/**
	 * Each list holds the controls of one menu in display order, and the toolbar uses the same
	 * order. activateMenuItems enables or disables the plot, controller and analysis lists
	 * together and never touches the file and misc lists.
	 */
	protected Vector<ATSVMenuControls> menuFileControls = new Vector<ATSVMenuControls>();
	protected Vector<ATSVMenuControls> menuPlotControls = new Vector<ATSVMenuControls>();
	protected Vector<ATSVMenuControls> menuControllerControls = new Vector<ATSVMenuControls>();
	protected Vector<ATSVMenuControls> menuAnalysisControls = new Vector<ATSVMenuControls>();
	protected Vector<ATSVMenuControls> menuMiscControls = new Vector<ATSVMenuControls>();
	/**
	 * True only on Windows with threeDVersion set; it decides whether the conditional controls in
	 * setPlotVector and setAnalysisVector are added.
	 */
	private boolean windowsOS = true;
	
	protected String splashScreenLocation= "/images/splashscreen.jpg";

	/**
	 * Static and read during construction, so it must be set before a frame is built to change
	 * which controls appear.
	 */
	public static boolean threeDVersion =true;

	
	/**
	 * Shows the splash window for three seconds before the frame appears.
	 */
	public ATSVFrontend() {
		this(true);
	}

	/**
	 * The menu lists must be filled before ATSVMenuBar and ATSVToolBar read them, and pack runs
	 * after both so the frame takes the toolbar's size.
	 */
	public ATSVFrontend(boolean displaySplashscreen) {
		windowsOS = System.getProperty("os.name").startsWith("Windows") && threeDVersion;
		
		
		
		JWindow window = new JWindow();
		JLabel label = new JLabel(new ImageIcon(getClass().getResource(splashScreenLocation)));
		
		window.getContentPane().add(label, BorderLayout.CENTER);
		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension labelSize = label.getPreferredSize();
		// The half sizes center the splash: a 400x300 image on a 1920x1080 screen is placed at
		// (960-200, 540-150) = (760, 390).
		int labelX = (int) labelSize.getWidth() / 2, labelY = (int) labelSize.getHeight() / 2;
		int centerX = (int) scrSize.getWidth() / 2, centerY = (int) scrSize.getHeight() / 2;
		window.setLocation(centerX - labelX, centerY - labelY);
		
		
		window.pack();
		 
		 // The splash window is built even when it is not shown, so both branches at the end can
		 // dispose it the same way.
		 window.setVisible(displaySplashscreen);
		 
		 
		setFileVector();
		setPlotVector();
		setControllerVector();
		setAnalysisVector();
		setMiscVector();

		setTitle("Trade Space Visualizer");
		setJMenuBar(ATSVMenuBar());
		getContentPane().add(ATSVToolBar());
		pack();
		setResizable(false);
		
		// Registers this frame as the session-wide instance once its menus and toolbar exist.
		SessionObjects.setATSVFrontend(this);

		addWindowListener(new WindowAdapter() {
			// Closing the window goes through frontendCloseOperation, which ends the JVM.
			public void windowClosing (WindowEvent e){
				frontendCloseOperation();
			}
		});
			

		addWindowListener(new WindowAdapter() {

			// Forwards the iconified state to the default design space's listeners; with no data
			// loaded there is nothing to notify.
			public void windowIconified(WindowEvent e) {	
				DesignSpace ds = SessionObjects.getDefaultDS();
				if(ds != null)
					SessionObjects.getDefaultDS().notifyListenersFrontendIconified(true);
			}

			public void windowDeiconified(WindowEvent e) {
				DesignSpace ds = SessionObjects.getDefaultDS();
				if(ds != null)
					SessionObjects.getDefaultDS().notifyListenersFrontendIconified(false);
			}
		});
		
		

		if(displaySplashscreen){
			try {
			      // invokeAndWait blocks the calling thread until this runnable has finished on
			      // the event thread, including the three-second sleep. The constructor therefore
			      // returns only after the frame is visible and the splash is disposed. Exceptions
			      // are printed and construction continues.
			      Runnable doWorkRunnable = new Runnable() {
			        public void run() {
			          try {
			            Thread.sleep(3000);
			            ATSVFrontend.this.setVisible(true);

			            window.dispose();
			          }
			          catch (Exception e) {
			            e.printStackTrace();
			          }
			        }
			      };
			      SwingUtilities.invokeAndWait(doWorkRunnable);
			    }
			    catch (Exception e) {
			      e.printStackTrace();
			    }
		}
		else{
			// Without the splash the frame is shown at once and the unused splash window is
			// released.
			setVisible(true);
			getContentPane().repaint();
			window.dispose();
		}

		
	}
	
	//This is the constructor when only passing in a data file to initialize
	public ATSVFrontend(String initialFile){
		
		// Builds the full window with its splash first, then loads the file on the calling thread;
		// loadFile decides how the file is read.
		this();		
		loadFile(new File(initialFile));
		
	}	
	//This is the constructor when only passing in a configuration file to initialize
		public ATSVFrontend(String configuration, boolean value){
			
			// The frame is built and shown first; the configuration string goes unchanged to a
			// separate EngineFrame.
			this();
			System.out.println("engine "+ configuration);

			 EngineFrame engineFrame = new EngineFrame(configuration);		
			 engineFrame.setVisible(true);
		
		}

	
	/**
	 * Skips all UI construction: no menus, toolbar, title or listeners are created and the frame
	 * is never shown, but other code can still reach this instance through SessionObjects.
	 */
	public ATSVFrontend(int i){
		
		//don't set visible just set the global pointer
		SessionObjects.setATSVFrontend(this);
		
	}
	


	// Controller has responsibility for populating the Vector with MVC
	// modules (calculations) that will be linked to the data
	// Add new modules by adding to the respective Vector below

	protected void setFileVector() {
		// The order of these add calls is the order of the File menu items and of the first
		// toolbar group.
		menuFileControls.add(new MenuLoadFile());
		menuFileControls.add(new MenuSaveSession());
		menuFileControls.add(new MenuSaveSessionTemplate());
		menuFileControls.add(new MenuOpenTemplate());
		menuFileControls.add(new MenuConfiguration());
		menuFileControls.add(new MenuAppendData());
		menuFileControls.add(new MenuOverwriteData());
		menuFileControls.add(new MenuExportData());
		menuFileControls.add(new MenuExportPareto());
		menuFileControls.add(new MenuTransposeData());
		menuFileControls.add(new MenuDiscreteVariableLimit());		
		menuFileControls.add(new MenuWorkingDirectory());
		menuFileControls.add(new MenuParetoDataset());
		menuFileControls.add(new MenuNestedData());
		menuFileControls.add(new MenuDatabase());
		menuFileControls.add(new MenuDocumentationData());
		
		
		// Added last so Exit is the final File menu item.
		menuFileControls.add(new MenuExit());
		


	}


	
	protected void setPlotVector(){
		
		// Controls that need windowsOS are mixed in with the rest; on other systems the remaining
		// items keep their relative order and move up.
		if(windowsOS)
			menuPlotControls.add(new MenuCubeGlyphWithAttractors());	
		menuPlotControls.add(new MenuScatterPlotWithAttractors());
		menuPlotControls.add(new MenuScatterMatrixWithAttractors());
	    menuPlotControls.add(new MenuParCoordWithAttractors());
		menuPlotControls.add(new MenuHistogram());
        
		
		if(windowsOS){
			menuPlotControls.add(new MenuHistogram2DWithAttractors());
			menuPlotControls.add(new MenuStarGlyphWithAttractors());
			menuPlotControls.add(new MenuDotGlyph());
			menuPlotControls.add(new MenuECFGlyph());
			menuPlotControls.add(new MenuSphericalCoordGlyph());
			menuPlotControls.add(new MenuCylindricalCoordGlyph());
		}
			
		
		
		menuPlotControls.add(new MenuScatterPlotComparisonView());
		
		menuPlotControls.add(new MenuScatterPlotLargeData());
		menuPlotControls.add(new MenuScatterMatrixLargeData());
		
		if(windowsOS){
			menuPlotControls.add(new MenuParallelCoordinatesLargeData());
			menuPlotControls.add(new MenuBinned3DScatterPlot());}
		
		menuPlotControls.add(new MenuCarpetPlot());
		menuPlotControls.add(new MenuXYTimeSeries());
		menuPlotControls.add(new MenuTimeHistogram());
		menuPlotControls.add(new MenuOverlayScatterPlot());
		menuPlotControls.add(new MenuImageViewer());
		menuPlotControls.add(new MenuBarChartDisplay());                
		menuPlotControls.add(new MenuViewAllPlots());

	}



	protected void setControllerVector() {
		// The brush preference frame is registered in SessionObjects before any data exists,
		// because loadNewDesignSpace calls setDesignSpace on it for every new design space.
		MenuDefaultBrushPreference menuBrushPref = new MenuDefaultBrushPreference();
		SessionObjects.setBrushPreferenceFrame(menuBrushPref.getControlsFrame());
		menuControllerControls.add(menuBrushPref);
		menuControllerControls.add(new MenuDesignSpaceOperations());
		menuControllerControls.add(new MenuDisplayDataTable());
		menuControllerControls.add(new MenuBackupWorker());



	}

	protected void setAnalysisVector() {
		menuAnalysisControls.add(new MenuComparisonWizard());
		menuAnalysisControls.add(new MenuAHPWizard());
		menuAnalysisControls.add(new MenuAddColumn());
		menuAnalysisControls.add(new MenuConstantColumn());
		menuAnalysisControls.add(new MenuEnumerationOrdering());
		menuAnalysisControls.add(new MenuColorMap());
		if(windowsOS)
			menuAnalysisControls.add(new MenuPrincipalComponents());
		menuAnalysisControls.add(new MenuKMeansAlgorithm());
		menuAnalysisControls.add(new MenuKModesAlgorithm());
		menuAnalysisControls.add(new MenuKMeansPCAAlgorithm());
		menuAnalysisControls.add(new MenuMemoryMonitor());
		menuAnalysisControls.add(new MenuStereoCapability());

	}

	protected void setMiscVector() {		
		menuMiscControls.add(new MenuHelp());
		menuMiscControls.add(new MenuViewAboutInformation());
		

	}

	// Activates/Deactivates updateable, modules
	protected void activateMenuItems(boolean flag) {
		// File and Help controls are left out, so loading, exiting and help stay usable with no
		// data open.
		activateVectorItems(menuPlotControls, flag);
		activateVectorItems(menuControllerControls, flag);
		activateVectorItems(menuAnalysisControls, flag);		
	}

	protected void activateVectorItems(Vector<ATSVMenuControls> vect,
			boolean flag) {
		// Does nothing when no default design space exists. closeCurrentDesignSpaces disables
		// before clearing and loadNewDesignSpace enables after setting the default, so both calls
		// take effect.
		DesignSpace ds = SessionObjects.getDefaultDS();
		if(ds == null)
			return;
		for (int i = 0; i < vect.size(); i++)
			vect.get(i).setEnabled(flag);

	}

	// Builders for the user interface elements
	// 1. Toolbar
	// 2. Menubar

	protected JToolBar ATSVToolBar() {
		// Buttons follow the menu bar's five-list order, with a 30-pixel gap after each group.
		JToolBar toolbar = new JToolBar();
		addButtonsToToolbar(toolbar, menuFileControls);
		addButtonsToToolbar(toolbar, menuPlotControls);
		addButtonsToToolbar(toolbar, menuControllerControls);
		addButtonsToToolbar(toolbar, menuAnalysisControls);
		addButtonsToToolbar(toolbar, menuMiscControls);
		return toolbar;
	}

	protected void addButtonsToToolbar(JToolBar toolbar,
			Vector<ATSVMenuControls> menuControls) {
		for (int i = 0; i < menuControls.size(); i++) {
			JButton button = menuControls.get(i).getButton();
			// Controls without a button appear only in the menu.
			if (button != null) {
				toolbar.add(button);
			}
		}
		toolbar.add(Box.createRigidArea(new Dimension(30, 0)));
	}

	protected JMenuBar ATSVMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(createMenu(menuFileControls, "File", KeyEvent.VK_F));
		menuBar.add(createMenu(menuPlotControls, "Plots", KeyEvent.VK_P));
		menuBar.add(createMenu(menuControllerControls, "Controllers",
				KeyEvent.VK_C));
		menuBar.add(createMenu(menuAnalysisControls, "Analysis", KeyEvent.VK_A));
		menuBar.add(createMenu(menuMiscControls, "Help", KeyEvent.VK_H));
		return menuBar;
	}

	protected JMenu createMenu(Vector<ATSVMenuControls> menuControls,
			String title, int keyId) {
		JMenu menu = new JMenu(title);
		menu.setMnemonic(keyId);
		// Heavyweight popups let the menus draw over heavyweight components.
		menu.getPopupMenu().setLightWeightPopupEnabled(false);
		for (int i = 0; i < menuControls.size(); i++) {
			JMenuItem menuItem = menuControls.get(i).getMenuItem();
			if (menuItem != null)
				menu.add(menuItem);
		}
		return menu;
	}

	/**
	 * Start directory for openFileChooser, initially the current directory, then the parent of
	 * every approved selection so the next dialog opens there.
	 */
	protected File fileHistory = new File(".");
	
	public File openFileChooser(String title){
		JFileChooser chooser = new JFileChooser(fileHistory);
		chooser.setFileFilter(new DataFilter());
		chooser.setDialogTitle(title);
		// Returns null on cancel or error and leaves fileHistory unchanged.
		int state = chooser.showOpenDialog(null);
		if (state == JFileChooser.APPROVE_OPTION){
			fileHistory = chooser.getSelectedFile().getParentFile();
			return chooser.getSelectedFile();
		}
		return null;
	}

	public void openChooserToLoadFile() {
		
		File file = openFileChooser("Open Data File");
		if (file != null) {
			// Existing data is closed and the database link cleared before the file type is
			// checked, so a load that then fails leaves no design space open.
			closeCurrentDesignSpaces();
			ConnectionToDataBases.setCurrentDatabase(null);
			// checks if the file is a configuration file or not.
			if (Extension.getExtension(file).equals("acfs")) {
				loadConfigurationFile(getConfigurationFileReader(file));
			} else {
				SwingWorker worker = new SwingWorker() {
					@Override
					protected Object doInBackground() throws Exception {
						loadFile(file);
						return null;

					}
				};
				worker.execute();
			}
		}
		
	}
	
	

	public void saveTemplateFile(){
		// Requires a default design space; the dialog opens in the loaded data's parent directory.
		JFileChooser chooser = new JFileChooser(SessionObjects.getDefaultDS().getPointerToDataParent());
		chooser.setFileFilter(new TemplateFilter());
		
		int state = chooser.showSaveDialog(null);
		File file = chooser.getSelectedFile();
		if (file !=null && state == JFileChooser.APPROVE_OPTION){
			// Appends .acft when it is missing: choosing run1 saves run1.acft, and run1.acft stays
			// as it is. The design space's listeners do the writing.
			if (!Extension.getExtension(file).equals("acft"))
				file = new File(file+".acft");
			// Every listener appends its line, so a template chosen again is emptied first.
			file.delete();
			SessionObjects.getDefaultDS().notifyListenersToSaveTemplateToFile(file);
		} 
	}
	
	
	public void applyTemplateFile(){
		// Templates apply only to loaded data, so the user is told and nothing else happens.
		if (SessionObjects.getDefaultDS()==null) {
			JOptionPane.showMessageDialog(this,"Need to open existing data file");
			return;
		}
		JFileChooser chooser = new JFileChooser(SessionObjects.getWorkingdirectory());
		chooser.setFileFilter(new TemplateFilter());
		chooser.setDialogTitle("Open Template");
		int state = chooser.showOpenDialog(null);
		if (state == JFileChooser.APPROVE_OPTION){
			// Unlike loadConfigurationFile, this loads no dataset and only parses the template
			// against the current data.
			ConfigurationReader reader = getConfigurationFileReader(chooser.getSelectedFile());
			reader.parseFile(SessionObjects.getDefaultDS());
		}	
	}
	
	public void loadFile(File file){

		VisualizationLogger.writeToLog("Loading,"+file.toString());
		
		//txt and csv files are loaded directly, anything else is treated as a zip archive
		try {
			// The test is on the path's ending, not its extension, so both notes.txt and a file
			// named datatxt are loaded directly.
			if (file.getAbsolutePath().endsWith("txt") || file.getAbsolutePath().endsWith("csv")){
				loadNewDesignSpace(DatasetLoader.load(file, discreteLimit));
			} else {
		
					 ZipFile archive = new ZipFile(file);
					 // Every entry is extracted into a folder named after the archive inside
					 // java.io.tmpdir, then the data.txt expected at the archive root is loaded.
					 File tempDirectory = new File(System.getProperty("java.io.tmpdir"));
					 if (!tempDirectory.exists())
						 throw new RuntimeException("Cannot find java.io.tmpdir");
					
					 File root = new File(tempDirectory, file.getName());
					 if (root.exists())
						 root.delete();

					 root.mkdir();
					 try {
					 // The trailing separator makes the prefix test match only paths inside root:
					 // with root /tmp/a.zip, the path /tmp/a.zipx/f does not start with
					 // /tmp/a.zip/.
					 String rootPath = root.getCanonicalPath() + File.separator;
					 Enumeration enumeration = archive.entries();
					 while (enumeration.hasMoreElements()) {
						 ZipEntry entry = (ZipEntry) enumeration.nextElement();
						 File outputFile = new File(root, entry.getName());
						 //skip entries that would be extracted outside the temporary directory
						 if (!outputFile.getCanonicalPath().startsWith(rootPath))
							 continue;
						 if (!entry.isDirectory()) {
							 // Parent folders are created for each file because an archive may
							 // list a file before its directory entry, or without one.
							 outputFile.getParentFile().mkdirs();	
							 copyInputStream(archive.getInputStream(entry), new FileOutputStream(outputFile));
						 }
					 }

					 } finally {
						 archive.close();
					 }
					

					 // Only data.txt is loaded; other extracted files stay in the temporary
					 // folder.
					 loadNewDesignSpace(DatasetLoader.load(new File(root, "data.txt"), discreteLimit));

				this.repaint();
				

			}
					
		} catch (IOException e) {
			// Only IOException is caught here. The RuntimeException for a missing temporary
			// directory and unchecked errors from DatasetLoader reach the caller.
			e.printStackTrace();
		}		
	}
	
	
	public void loadNewDesignSpace(DesignSpace desSpace){
		// Clears earlier design spaces and all attractors first, so the new design space starts
		// without them.
		closeCurrentDesignSpaces();
		SessionAttractors.getAttractors().clear();
		try {
			SessionObjects.addDesignSpace(desSpace);
			// The default must be set before activateMenuItems, whose per-list check returns early
			// when no default exists.
			SessionObjects.setDefaultDS(desSpace.getIdentifier());
			SessionObjects.setColumnModel(desSpace.getModel());
			
		
			activateMenuItems(true);
			
			// An exception in any step is printed and skips the later steps, so menus may already
			// be enabled while annotations or contours are not loaded.
			SessionObjects.getBrushPreferenceFrame().setDesignSpace(desSpace);
			NoteHelper.loadExisitingAnnotationGroups(desSpace);
			NoteHelper.refreshExistingNotes(desSpace);
			ContourReader.loadPersistantContours(desSpace);
		} catch (Exception e) {
			System.out.println("Error in Loading Data File");
			e.printStackTrace();			
		}
	}
	
	public void closeCurrentDesignSpaces(){
		
		// Disables the menus while the default still exists, since activateVectorItems skips when
		// it is null. It then tells the default's listeners that a new file is loaded, before the
		// session list is cleared.
		activateMenuItems(false);
		DesignSpace ds = SessionObjects.getDefaultDS();
		if (ds != null)
			ds.notifyListenersNewFileHasBeenLoaded();	
		SessionObjects.clearAllDesignSpacees();
		
		
	}
	
	public void openAppendDataChooser() {
		File file = openFileChooser("Append Data File");
		
		if (file != null) {
			try {
				// The parsed table goes through appendTableToData, so it either extends the
				// current data or becomes a new design space.
				appendTableToData(DatasetLoader.parseFile(file));				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	public void appendTableToData(DefaultTableModel table) {
				
		// An empty table changes nothing and is not logged.
		if (table.getRowCount() == 0)
			return;
		
		//first try to do append
		if (SessionObjects.getDefaultDS() != null && 
				SessionObjects.getDefaultDS().getModel().appendDataTable(table, false))
			return;
		
		//if fails to do append, create new design space
		try {
			// Reached when no design space is open or appendDataTable returns false;
			// appendPseudoData passes true where this path passes false.
			Column[] model = DatasetLoader.formColumnsFromTable(table, discreteLimit);
			// Converted before the ColumnModel is built, so the new design space sees the
			// converted columns.
			ColumnConverter.convertConstantToFloat(model);
			loadNewDesignSpace(new DesignSpace(new ColumnModel(model,"Default")));
		} catch (Exception e) {
			System.out.println("Error in creating new Design Space");
			e.printStackTrace();
			return;
		}

		
		
		// Logged only when a new design space was created; a successful append returns earlier
		// without a log entry.
		VisualizationLogger.writeToLog("Appending Data of Length,"+table.getRowCount());
	}

	public void appendDataToATSV( Object[][] data, Object[] columnNames){
		// Wraps raw rows and headers in a table model and takes the same path as
		// appendTableToData, including the fallback to a new design space.
		appendTableToData(new DefaultTableModel(data, columnNames));
	}
	
	
	
	
	public void appendTableToData(DefaultTableModel table, String designSpaceIdentifier) {
		// Unlike the one-argument version, an unknown identifier or a failed append is ignored
		// without a message, and no new design space is created.
		DesignSpace desSpace = SessionObjects.getDesignSpace(designSpaceIdentifier);
		if (desSpace != null)
			desSpace.getModel().appendDataTable(table, false);
	}

	public void loadConfigurationFile(ConfigurationReader configReader){

		VisualizationLogger.writeToLog("Loading Configuration File,"+configReader.getConfigurationFile().toString());
		Set<String> datafiles = configReader.getDatasets(); // retrieves a reference to the dataset file.
		// Any count other than one, including zero, stops here with this message.
		if (datafiles.size() !=1) {
			JOptionPane.showMessageDialog(this, "Multiple data files in the configuration file.");
			return;
		}

		//converts the datafile to an array
		String dataFile = datafiles.toArray(new String[0])[0];
		
		File datafile = new File(dataFile);
		// Tries the path as written, then the same file name next to the configuration file:
		// data/run.txt listed in /cfg/a.acfs falls back to /cfg/run.txt. The customdataid marker
		// skips both and loads nothing.
		if(datafile.exists()){
			loadFile(datafile);
		}
		else if(!dataFile.equals("customdataid")){
			try{
			//The following line uses a relative path and
			// assumes that the data file is in the same directory
			String relativeDatafile = configReader.getConfigurationFile().getParent()+System.getProperty("file.separator")+datafile.getName();
			File relDataFile = new File(relativeDatafile);
			if(relDataFile.exists())
				loadFile(relDataFile);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}


		//This section reads in the name of the original data file for replicated file and then calculates the relative path to find the file
		String[] replicatedDatafiles = configReader.getReplicatedDatasets().toArray(new String[0]);
		for(int i = 0; i < replicatedDatafiles.length; i++){
			File replicatedDataFile = new File(replicatedDatafiles[i]);
			if(!replicatedDataFile.exists()){
				replicatedDatafiles[i] = configReader.getConfigurationFile().getParent()+System.getProperty("file.separator")+replicatedDataFile.getName();
				System.out.println(replicatedDatafiles[i]);
			}
		}
		
				
		
		// Replicated columns go into the default design space, so a dataset must already have been
		// loaded above.
		if (SessionObjects.getDefaultDS() == null && (replicatedDatafiles.length > 0 || !configReader.getRecalculateableColumns().isEmpty())) {
			JOptionPane.showMessageDialog(this, "The data file of the configuration could not be loaded.");
			return;
		}
		for(int i = 0; i <replicatedDatafiles.length; i++){
			addReplicatedDataset(new File(replicatedDatafiles[i]));
		}
		
		ArrayList<String> recalcValues = configReader.getRecalculateableColumns();
		// Each equation becomes a column of NaN values, one per design in the current default
		// design space.
		for(String s :recalcValues){
			
			Float[] v = new Float[SessionObjects.getDefaultDS().getDesignCount()];
			for( int i = 0; i<v.length ; i++){
				v[i] = Float.NaN;
			}

			RecalculatableColumn col = new RecalculatableColumn(v);
			col.setColumnEquation(s);
			
			// A column whose title already exists is overwritten, otherwise it is appended.
			// Listeners hear of the change before the values are expanded, recalculated from the
			// model and given new bounds.
			if(SessionObjects.getDefaultDS().getColumnWithTitle(col.getTitle()) == -1)
				SessionObjects.getDefaultDS().appendColumn(col);
			else
				SessionObjects.getDefaultDS().overWriteColumn(col);
			
			SessionObjects.getDefaultDS().notifyListenersColumnModelChange("ChangeColumn");
			col.expandColumn(v);
			col.recalcColumn(v, SessionObjects.getDefaultDS().getModel());
			col.calculateVariableBounds();
			System.out.println("Min Max "+col.getMinimum() +" " +col.getMaximum());
		}
		// The rest of the configuration is applied last, after every column it may refer to
		// exists.
		configReader.parseFile(SessionObjects.getDefaultDS());

	}

	
	private static void copyInputStream(InputStream in, OutputStream out)
	throws IOException
	{
		// Copies in 1 KB chunks until read returns -1; a read of zero bytes just loops. Both
		// streams are closed here, so callers hand over ownership of them.
		byte[] buffer = new byte[1024];
		int len;

		try {
			while((len = in.read(buffer)) >= 0)
				out.write(buffer, 0, len);
		} finally {
			try {
				in.close();
			} finally {
				out.close();
			}
		}
	}
	
	
	public int getDiscreteLimit() {
		return discreteLimit;
	}

	public void setDiscreteLimit(int discreteLimit) {
		this.discreteLimit = discreteLimit;
	}


	public void frontendCloseOperation() {
		// Ends the JVM at once; no design space or listener is notified.
		System.exit(0);
	}

	public ConfigurationReader getConfigurationFileReader(File file){
		// Factory shared by configuration and template loading, so subclasses can supply another
		// reader.
		return new ConfigurationReader(file);
	}

	public void linkingChange(){

	}

	public void addReplicatedDataset(File file){		
		
		// Columns are read to match the default design space's design count. Each one is appended
		// and announced separately, so listeners get one AddColumn per column.
		Column[] cols = DatasetLoader.getReplicatedcolumnsFromFile(file, 1, SessionObjects.getDefaultDS().getDesignCount());
		SessionObjects.getDefaultDS().addReplicatedFile(file.toString());
		for(int i = 0; i < cols.length; i++){
			
			SessionObjects.getDefaultDS().appendColumn(cols[i]);
			SessionObjects.getDefaultDS().notifyListenersColumnModelChange("AddColumn");
			
		}

	}

	public void mergeDataFileAndReplicatedData(File dataFile, File replicatedFile){
		// The data file must load first so a default design space exists; loadFile runs on the
		// calling thread, so it has finished before the replicated data is added.
		loadFile(dataFile);
		addReplicatedDataset(replicatedFile);
	}
	
	
	/**
	 * Like appendTableToData, but passes true to appendDataTable, does not skip empty tables and
	 * writes no log entry.
	 */
	public void appendPseudoData(DefaultTableModel table) {
				
		
		//first try to do append
		if (SessionObjects.getDefaultDS() != null && 
				SessionObjects.getDefaultDS().getModel().appendDataTable(table, true))
			return;
		
		//if fails to do append, create new design space
		try {
			Column[] model = DatasetLoader.formColumnsFromTable(table, discreteLimit);
			ColumnConverter.convertConstantToFloat(model);
			ColumnModel colModel  = new ColumnModel(model,"Default");
			loadNewDesignSpace(new DesignSpace(colModel));
			
			// When a new design space is created, every design in it is marked with setPseudoData
			// after loadNewDesignSpace has registered it.
			for (int i = 0; i<colModel.getDesignCount();i++)
				colModel.setPseudoData(i);
		} catch (Exception e) {
			System.out.println("Error in creating new Design Space");
			e.printStackTrace();
			return;
		}

		
	}
	
	public void appendPseudoDataToATSV( Object[][] data, Object[] columnNames){
		// Wraps raw rows and headers in a table model and sends them through appendPseudoData.
		appendPseudoData(new DefaultTableModel(data, columnNames));
	}
	
	
}
