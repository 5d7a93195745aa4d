/*
 * Builds the main window of the Swing front end: a toolbar row above a vertical split whose top
 * holds the thumbnail list, the plot area and a tabbed miscellaneous panel, with brush controls
 * below. Each plot added through addPlotToPlotPanel gets a thumbnail button and a Window-menu
 * radio item. Both lead to setPlotToVisible, the single place that swaps the plot panel's content
 * and sets currentPlot. Miscellaneous components become tabs with Float and Close buttons.
 * closeCurrentDesignSpaces tears down plots, tabs and floating windows, and getATSVMenuBar must
 * run before it or loadNewDesignSpace, because only getATSVMenuBar creates the template menu items
 * they enable and disable.
 */
package nddv.gui.mainframe;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import nddv.attractors.engine.VisualizationLogger;
import nddv.config.ConfigurationReader;
import nddv.data.DesignSpace;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.ATSVFrontend;
import nddv.gui.AbstractDetailWindow;
import nddv.gui.mainframe.menu.OptionsPopup;
import nddv.gui.mainframe.miscpanel.FloatableMiscWindow;
import nddv.gui.mainframe.miscpanel.MiscPanelComponent;
import nddv.gui.mainframe.storage.MainFrameConfigurationReader;
import nddv.gui.mainframe.viscomponents.ATSVPlotsInterface;
import nddv.gui.mainframe.viscomponents.FloatableWindow;

/**
 * Main frame of the ATSV front end, holding the toolbar, thumbnail, plot,
 * miscellaneous and brush panels.
 *
 */
public class ATSVMainFrame extends ATSVFrontend
{
	/* GUI Elements */
	/** Panel that contains the Brush Controls */
	protected JPanel brushPanel = new JPanel();					
	/** Panel that items are added and removed to depending on what plot is visible */
	protected JPanel plotPanel = new JPanel();					
	/** Panel that contains all of the thumbnails */
	protected JPanel thumbnailPanel = new JPanel();				
	/** Miscellaneous Panel */
	protected JPanel miscPanel = new JPanel(); 					
	/** Contains all of the various visualization tabs */
	protected JTabbedPane miscTabbedPane = new JTabbedPane();	
	/** Toolbar Components are included here */
	protected JPanel toolBarPanel = new JPanel();				
	
	/** Miscellaneous components currently shown as tabs */
	protected Vector<MiscPanelComponent> miscComps = new Vector<MiscPanelComponent>();			
	/** All Current ATSV Plots in the Viewer */
	protected Vector<ATSVPlotsInterface> atsvPlots = new Vector<ATSVPlotsInterface>();			
	/** The Currently Being Displayed Plot */
	protected ATSVPlotsInterface currentPlot;													
	/** All Floatable Visualization Components */
	protected Vector<FloatableWindow> floatableWindows = new Vector<FloatableWindow>();			
	/** All Floatable Miscellaneous Objects */
	protected Vector<FloatableMiscWindow> floatableMiscWindows = new Vector<FloatableMiscWindow>(); 
	/** Current ID for plots */
	protected int id = 0;																		

	/** Dimension of the current screen */
	public static final Dimension SCREENSIZE = Toolkit.getDefaultToolkit().getScreenSize(); 

	
	/** 
	 * Adapter for split panes.  Is only active when 3D Object is in Visualization Space, not
	 * when floating.  Listens for if the Viewer is currently resizing so the 3D Object's aspect
	 * ratio is maintained. 
	 */
	protected MouseAdapter splitAdapter;
	
	
	/** Window Menu */
	protected JMenu windowMenu;
	/** Groups the plot radio items of the Window menu */
	protected ButtonGroup windowGroup = new ButtonGroup();   
	/** Option for opening a template file */
	protected JMenuItem openTemplate;
	/** Option for saving a template file */
	protected JMenuItem saveTemplate;
	
	/**
	 * Constructor for ATSVMainFrame.
	 * @param frontendId
	 */
	public ATSVMainFrame(int frontendId){
		// Only passes the id up; no layout is built and windowMenu stays null, so methods that use
		// the Window menu need the title constructor.
		super(frontendId);
	}
	/**
	 * Builds the full layout and always uses front end id 0.
	 */
	public ATSVMainFrame(String title){
		super(0);
		setTitle(title);
		try
		{
			// A failure here only prints a message, and the default look and feel stays in use.
			UIManager.setLookAndFeel(new WindowsLookAndFeel());
		}
		catch (UnsupportedLookAndFeelException e)
		{
			System.out.println("Does Not Support Windows Look and Feel");
		}
		
		// Plot radio items and template items are added to this menu later, so it must exist
		// before addPlotToPlotPanel or getATSVMenuBar runs.
		windowMenu = new JMenu("Window");
		thumbnailPanel.setLayout(new BoxLayout(thumbnailPanel, BoxLayout.Y_AXIS));
		thumbnailPanel.setBackground(Color.WHITE);
		
		plotPanel.setLayout(new BoxLayout(plotPanel, BoxLayout.X_AXIS));
		toolBarPanel.setLayout(new BoxLayout(toolBarPanel, BoxLayout.X_AXIS));
		brushPanel.setLayout(new BoxLayout(brushPanel, BoxLayout.X_AXIS));

		
		JSplitPane middle = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, thumbnailPanel, plotPanel);
		// The thumbnail column gets an eighth of the screen width; on a 1600-pixel-wide screen the
		// divider sits at 200.
		middle.setDividerLocation(SCREENSIZE.width/8);
		middle.setDividerSize(7);
		middle.setBorder(null);
		
		JSplitPane middleExpnaded = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, middle, new JScrollPane(miscPanel)); 
		// The outer divider sits at seven eighths of the width (1400 on a 1600-pixel screen),
		// leaving the last eighth for the miscellaneous panel.
		middleExpnaded.setDividerLocation(7*(SCREENSIZE.width)/8);
		middleExpnaded.setDividerSize(7);
		middleExpnaded.setBorder(null);
		
		// Height is reduced by 25 pixels; with a 900-pixel screen this gives 875, and the vertical
		// divider below lands at 7*875/10 = 612 by integer division.
		int screenSizeHieght = SCREENSIZE.height-25;

		final JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, middleExpnaded, brushPanel);
		splitPane.setDividerLocation(7*screenSizeHieght/10);
		splitPane.setDividerSize(7);


		// The zero minimum lets the dividers collapse the plot area completely, while the brush
		// panel keeps at least 10 pixels of height.
		plotPanel.setPreferredSize(new Dimension(3*SCREENSIZE.width/4, 3*screenSizeHieght/4));
			plotPanel.setMinimumSize(new Dimension(0,0));
		brushPanel.setMinimumSize(new Dimension(0,10));
		thumbnailPanel.setPreferredSize(new Dimension(SCREENSIZE.width/8-25, 3*screenSizeHieght/4-25));
		miscPanel.setBorder(BorderFactory.createTitledBorder("Miscellaneous Panel"));
		brushPanel.setBorder(BorderFactory.createTitledBorder("Brush/Preference Controls"));
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(toolBarPanel);
		toolBarPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		panel.add(splitPane);
		splitPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		
		miscPanel.add(miscTabbedPane);

		
		getContentPane().add(panel);
		
		this.setSize(SCREENSIZE.width,screenSizeHieght);
		// One listener serves both the plot panel and the frame: on any resize it passes the plot
		// panel's current size to the shown plot, but only when that plot is docked and 3D.
		ComponentListener compListener = new ComponentListener()
		{

			@Override
			public void componentResized(ComponentEvent event)
			{
				if (currentPlot != null && !currentPlot.isFloating() && currentPlot.isThreeD()) {
					currentPlot.plotPanelSize(plotPanel.getWidth(), plotPanel.getHeight());
				}
			}

			@Override
			public void componentHidden(ComponentEvent event){}

			@Override
			public void componentMoved(ComponentEvent event){}

			@Override
			public void componentShown(ComponentEvent event){}

	
		};
		plotPanel.addComponentListener(compListener);
		this.addComponentListener(compListener);
		// Attached to the outer divider, and later to each shown plot's own split-pane divider.
		// Shrinking the plot panel by one pixel on press and on release changes its size, which
		// fires a resize event that runs compListener and pushes the panel size to a docked 3D
		// plot.
		splitAdapter = new MouseAdapter(){
			
			@Override
			public void mousePressed(MouseEvent e){
				
				if (currentPlot != null && !currentPlot.isFloating() && currentPlot.isThreeD()) {
					plotPanel.setSize(plotPanel.getWidth()-1, plotPanel.getHeight()-1);
				}
			}
			@Override
			public void mouseReleased(MouseEvent e){
				if (currentPlot != null && !currentPlot.isFloating() && currentPlot.isThreeD()) {
					plotPanel.setSize(plotPanel.getWidth()-1, plotPanel.getHeight()-1);
				}
			}
		};
		 ((BasicSplitPaneUI)middleExpnaded.getUI()).getDivider().addMouseListener(splitAdapter);
		
		 
	
	}
	
	
	
	/**
	 * Main Method to create a new instance of this class.
	 * @param args
	 */
	public static void main(String[] args){
		// Frame built with the title constructor; closing it ends the JVM.
		JFrame frame = new ATSVMainFrame("ATSV");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
		
	}
	
	
	public JPanel getBrushPanel() {
		return brushPanel;
	}



	/**
	 * Only reassigns the field. The panel that the constructor placed in the split pane stays in
	 * the layout, and later code that uses the field works on the new panel.
	 */
	public void setBrushPanel(JPanel brushPanel) {
		this.brushPanel = brushPanel;
	}



	/**
	 * The id is raised before labeling, so the first plot is labeled "1." plus its description.
	 * closePlot never lowers it, so labels stay unique until closeCurrentDesignSpaces resets it to
	 * 0.
	 */
	public void addPlotToPlotPanel(final ATSVPlotsInterface plot){
		atsvPlots.add(plot);
	
		id++;
		plot.setId(id);
		
		String plotLabel = id + "." + plot.getCurrentDescription();
		final JButton plotButton = new JButton(plotLabel);
		plotButton.setMinimumSize(new Dimension(125,25));
		plotButton.setPreferredSize(new Dimension(125,25));
		plotButton.setMaximumSize(new Dimension(125, 25));
		plotButton.setToolTipText(plotLabel);
		// setPlotToVisible below recolors every plot's thumbnail component, so this plot must
		// already be in atsvPlots and hold its button before that call.
		plot.setThumbnailComponent(plotButton);
		setPlotToVisible(plot);
	
		final JPanel thumbNailDisplay = new JPanel();
		plotButton.addMouseListener(new MouseAdapter(){

			@Override
			public void mouseClicked(MouseEvent e){
				// isMetaDown is true for the right mouse button. The popup gets the thumbnail
				// container and this frame, the same pair closePlot takes.
				if(e.isMetaDown()){
					if(plotButton.isEnabled()){
						new OptionsPopup(plotButton, e.getX(), e.getY(), thumbNailDisplay, plot, getMyself());
					}
				}
			}
		});
		
		final JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(plotLabel);
		plot.setMenuComponent(menuItem);
		windowMenu.add(menuItem);
		windowGroup.add(menuItem);
		// Selected before the item listener is attached, so adding a plot neither logs a selection
		// nor calls setPlotToVisible a second time. The button group deselects the previous plot's
		// item.
		menuItem.setSelected(true);
		menuItem.addItemListener(new ItemListener(){

			@Override
			public void itemStateChanged(ItemEvent event) {
				// Item events fire on deselection too, so only the newly selected item logs and
				// shows its plot.
				if(menuItem.isSelected()){
					VisualizationLogger.writeToLog("Plot Selected," + plot.getLogName());
					setPlotToVisible(plot);
				}
			}
			
		});
		plotButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// The thumbnail goes through the menu item, so both ways of choosing a plot share
				// one path, logging included. If the item is already selected, no item event fires
				// and the current plot is not shown again.
				menuItem.doClick();
			}
			
		});
		
		
		JPanel panelDisplay = new JPanel();
		panelDisplay.setLayout(new BoxLayout(panelDisplay, BoxLayout.X_AXIS));
		panelDisplay.setBackground(Color.WHITE);
		panelDisplay.add(plot.getLabelIcon());
		panelDisplay.add(plotButton);
		
		thumbNailDisplay.setLayout(new BoxLayout(thumbNailDisplay, BoxLayout.Y_AXIS));
		thumbNailDisplay.setBackground(Color.WHITE);
		thumbNailDisplay.add(Box.createVerticalStrut(10));
		thumbNailDisplay.add(panelDisplay);

	
		thumbnailPanel.add(thumbNailDisplay);
		
		thumbnailPanel.revalidate();
		
		
	}
	
	/**
	 * Replaces the plot panel's content with the given plot and sizes the panel to that plot. The
	 * shown plot's thumbnail turns white and all others light gray (230,230,230).
	 */
	public void setPlotToVisible(final ATSVPlotsInterface plot){
		
		currentPlot = plot;
		plotPanel.removeAll();
		plotPanel.revalidate();
		plotPanel.add(plot.getPlot());
		plotPanel.setSize(plot.getPlot().getWidth(), plot.getPlot().getHeight());
		plotPanel.revalidate();
		plotPanel.repaint();
		for(int i = 0; i < atsvPlots.size(); i++){
			if(atsvPlots.get(i).equals(plot)){
				atsvPlots.get(i).getThumbnailComponent().setBackground(Color.WHITE);
			}
			else{
				atsvPlots.get(i).getThumbnailComponent().setBackground(new Color(230,230,230));
			}
		}
		// Removing before adding keeps the adapter from being registered twice when the same plot
		// is shown again; removing a listener that is not registered has no effect.
		if(currentPlot.getSplitPane() != null){
			((BasicSplitPaneUI)currentPlot.getSplitPane().getUI()).getDivider().removeMouseListener(splitAdapter);
			((BasicSplitPaneUI)currentPlot.getSplitPane().getUI()).getDivider().addMouseListener(splitAdapter);
		}
		
	}
	
	
	/**
	 * This method will add and display a component in the main frame. This element
	 * will be displayed in a tabbed pane with the component's tab title.
	 * 
	 * @param comp - The component whose display is added to the Tabbed Pane
	 */
	public void addPanelToMiscPanel(final MiscPanelComponent comp){
		
		// When the component refuses a new tab, only a message is shown and nothing is added or
		// tracked.
		if(!comp.createNewTab()){
			JOptionPane.showMessageDialog(miscTabbedPane, comp.getTabTitle() + " already displayed");
			return;
		}
		JButton floatButton = new JButton("Float");
		floatButton.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		JButton closeButton = new JButton("Close");
		closeButton.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(comp.getPanelDisplay());
		panel.add(Box.createVerticalStrut(5));
		panel.add(floatButton);
		panel.add(Box.createVerticalStrut(5));
		panel.add(closeButton);
		comp.setTabPanel(panel);
		miscComps.add(comp);
		
		floatButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				
				// Floating drops the tab and untracks the component without calling
				// closedComponent, unlike Close. The component then lives on in a separate window
				// tracked in floatableMiscWindows.
				miscTabbedPane.removeTabAt(miscTabbedPane.indexOfComponent(panel));
				miscComps.remove(comp);
				
				floatableMiscWindows.add(new FloatableMiscWindow(getMyself(), comp));
				
				
			}
		});
		
		closeButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				
				miscTabbedPane.removeTabAt(miscTabbedPane.indexOfComponent(panel));
				comp.closedComponent();
				miscComps.remove(comp);
			}
		});
		
		
		// The new tab is selected at once so the added component is visible.
		miscTabbedPane.addTab(comp.getTabTitle(), panel );
		miscTabbedPane.setSelectedComponent(panel);
		miscTabbedPane.revalidate();
		this.getContentPane().repaint();
	}
	


	public void setPlotPanel(JPanel plotPanel) {
		this.plotPanel = plotPanel;
	}


	public JPanel getThumbnailPanel() {
		return thumbnailPanel;
	}


	public void setThumbnailPanel(JPanel thumbnailPanel) {
		this.thumbnailPanel = thumbnailPanel;
	}



	public JPanel getToolBarPanel() {
		return toolBarPanel;
	}


	public void setToolBarPanel(JPanel toolBarPanel) {
		this.toolBarPanel = toolBarPanel;
	}


	public Vector<ATSVMenuControls> getFileMenuItems(){
		return menuFileControls;
	}


	public Vector<ATSVMenuControls> getPlotMenuItems(){
		return menuPlotControls;
	}



	public Vector<ATSVMenuControls> getControllerMenuItems() {
		return menuControllerControls;
	}


	public Vector<ATSVMenuControls> getAnalysisMenuItems(){
		return menuAnalysisControls;
	}


	public Vector<ATSVMenuControls> getMiscMenuItems() {
		return menuMiscControls;
	}


	

	@Override
	public void closeCurrentDesignSpaces() {
	
		// Cleared first so the resize and divider listeners stop acting on a plot that is being
		// closed.
		currentPlot = null;
		id = 0;
		for(int i = 0; i < atsvPlots.size(); i++){
			atsvPlots.get(i).closePlot();
			windowMenu.remove(atsvPlots.get(i).getMenuComponent());
			windowGroup.remove(atsvPlots.get(i).getMenuComponent());
			
		}
		atsvPlots.removeAllElements();
		plotPanel.removeAll();
		thumbnailPanel.removeAll();
	
		for(int i = 0;  i < miscComps.size(); i++){
			// Only components that agree to close for a new design space are removed; the others
			// keep their tabs. The tab index is read before closedComponent runs.
			if(miscComps.get(i).closeForNewDesignSpace()){
				int index = miscTabbedPane.indexOfComponent(miscComps.get(i).getTabPanel());
				miscComps.get(i).closedComponent();
				miscTabbedPane.removeTabAt(index);
				miscComps.remove(miscComps.get(i));
				// the next component has shifted into this index
				i--;
			}	
		}
		
		// All floating visualization windows are disposed, while floating miscellaneous windows
		// are disposed only when their component agrees.
		for(int i = 0; i < floatableWindows.size(); i++){
			floatableWindows.get(i).dispose();
		}
		for(int i = 0; i < floatableMiscWindows.size(); i++){
			if(floatableMiscWindows.get(i).getMiscPanelComponent().closeForNewDesignSpace()){
				floatableMiscWindows.get(i).dispose();
			}
		}
		getContentPane().repaint();
		super.closeCurrentDesignSpaces();
		// openTemplate and saveTemplate are created only by getATSVMenuBar, so that method must
		// have run before this one.
		openTemplate.setEnabled(false);
		saveTemplate.setEnabled(false);
	}

	@Override
	public void loadNewDesignSpace(DesignSpace desSpace) {
		// Old plots, tabs and windows are removed before the superclass loads the new space, and
		// only then are the template items enabled.
		closeCurrentDesignSpaces();
		super.loadNewDesignSpace(desSpace);
		openTemplate.setEnabled(true);
		saveTemplate.setEnabled(true);
	}


	/**
	 * Builds a new menu bar from the inherited control lists, inserting the Window menu that lists
	 * the open plots.
	 */
	public JMenuBar getATSVMenuBar(){
		
		JMenuBar menuBar = new JMenuBar();
		
		menuBar.add(createMenu(menuFileControls, "File", KeyEvent.VK_F));
		menuBar.add(createMenu(menuPlotControls, "Plots", KeyEvent.VK_P));
		menuBar.add(createMenu(menuControllerControls, "Controllers", KeyEvent.VK_C));
		menuBar.add(createMenu(menuAnalysisControls, "Analysis", KeyEvent.VK_A));
		menuBar.add(windowMenu);
		menuBar.add(createMenu(menuMiscControls, "Help", KeyEvent.VK_H));
		openTemplate = new JMenuItem("Open Existing Template");
		saveTemplate = new JMenuItem("Save Plot Configurations to a Template");
		// A heavyweight popup is drawn above heavyweight components, which a lightweight popup
		// would be hidden behind.
		windowMenu.getPopupMenu().setLightWeightPopupEnabled(false);
		windowMenu.setMnemonic(KeyEvent.VK_W);
		windowMenu.add(openTemplate);
		windowMenu.add(saveTemplate);
		windowMenu.addSeparator();
		// One listener serves both template items and tells them apart by event source.
		ActionListener actListener = new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				if(e.getSource() == openTemplate){
					SessionObjects.getATSVFrontend().applyTemplateFile();
				}
				else if (e.getSource() == saveTemplate){
					SessionObjects.getATSVFrontend().saveTemplateFile();
				}
				
			}
		};
		openTemplate.addActionListener(actListener);
		saveTemplate.addActionListener(actListener);
		// Both template items stay disabled until loadNewDesignSpace enables them.
		openTemplate.setEnabled(false);
		saveTemplate.setEnabled(false);
		return menuBar;
		
	}
	
	
	/**
	 * Removes the plot's thumbnail, closes it and drops it from the list. If it was the shown
	 * plot, the plot area is emptied and currentPlot cleared; otherwise the current plot is shown
	 * again to refresh the panel and thumbnail colors. Any exception is only printed.
	 */
	public void closePlot(ATSVPlotsInterface plot, JPanel thumbNailDisplay){
		try
		{
			thumbnailPanel.remove(thumbNailDisplay);
			thumbnailPanel.revalidate();
			plot.closePlot();
			atsvPlots.remove(plot);
			if(currentPlot != null){
				if(currentPlot.equals(plot)){
					plotPanel.removeAll();
					currentPlot = null;
				}
				else{
					setPlotToVisible(currentPlot);
				}
			}
			windowMenu.remove(plot.getMenuComponent());
			windowGroup.remove(plot.getMenuComponent());
			getContentPane().repaint();
		}
		catch (Exception f){
			f.printStackTrace();
		}
	}
	
	
	
	
	
	/**
	 * Anonymous listeners use this to reach the frame, because this inside them refers to the
	 * listener itself.
	 */
	private ATSVMainFrame getMyself(){
		return this;
	}
	
	

	@Override
	public ConfigurationReader getConfigurationFileReader(File file){
		// The returned reader is bound to this frame so it can act on its plots and windows.
		return new MainFrameConfigurationReader(file, this);
	}
	
	
	/**
	 * These getters return the live vectors, so changes made by callers alter this frame's own
	 * state.
	 */
	public Vector<ATSVPlotsInterface> getAtsvPlots()
	{
		return atsvPlots;
	}
	public Vector<FloatableWindow> getFloatableWindows() {
		return floatableWindows;
	}
	
	public Vector<FloatableMiscWindow> getFloatableMiscWindows() {
		return floatableMiscWindows;
	}
	public ATSVPlotsInterface getCurrentPlot() {
		return currentPlot;
	}
	
	@Override
	public void linkingChange() {
		// Uses the same one-pixel shrink as splitAdapter so a docked 3D plot receives the current
		// plot panel size.
		if (currentPlot != null && !currentPlot.isFloating() && currentPlot.isThreeD()) {
			plotPanel.setSize(plotPanel.getWidth()-1, plotPanel.getHeight()-1);
		}
	}

	@Override
	public void frontendCloseOperation()
	{
		//do nothing
	}
	
	public AbstractDetailWindow getDetailWindow() {

		// The detail window lives in a static SessionObjects field, so it is shared rather than
		// held per frame.
		return SessionObjects.defaultDetailedWindow;
	}
	
	
	
	public void setDetailWindow(AbstractDetailWindow detailWindow) {
		SessionObjects.defaultDetailedWindow = detailWindow;
	}

}
