/*
 * Builds a Swing main window with a tool bar on top, a thumbnail column and the active plot in the
 * middle, a Filters/Engine tab area to their right, and a custom panel at the bottom. Plots enter
 * through addPlotToPlotPanel, which numbers each one and gives it a thumbnail label and a radio
 * item in the Window menu. Either of those routes the user's choice to setPlotToVisible, which
 * moves the plot's component into plotPanel and restyles every thumbnail. The plot list, current
 * plot, id counter, misc tabs and floating window lists are inherited state that closePlot and
 * closeCurrentDesignSpaces keep in step. Resize events forward the plot panel size to the docked
 * current plot.
 */
package nddv.gui.mainframe.basicdisplay;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import nddv.attractors.engine.EngineFrame;
import nddv.attractors.engine.VisualizationLogger;
import nddv.config.ConfigurationReader;
import nddv.data.DesignSpace;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.BackupWorker;
import nddv.data.session.SessionObjects;
import nddv.gui.GUIHelpers;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.menu.OptionsPopup;
import nddv.gui.mainframe.miscpanel.FloatableMiscWindow;
import nddv.gui.mainframe.miscpanel.MiscPanelComponent;
import nddv.gui.mainframe.storage.MainFrameConfigurationReader;
import nddv.gui.mainframe.viscomponents.ATSVPlotsInterface;
import nddv.gui.mainframe.viscomponents.AbstractPlotHelper;
import nddv.gui.mainframe.viscomponents.FloatableWindow;
import nddv.useroperations.TemporaryFolder;

/**    
 *    ATSVBasic is a modified ATSV MainFrame.  It provides controls for selecting online samplers.
 */
@SuppressWarnings("serial")
public class ATSVBasicMainFrame extends ATSVMainFrame {
	/**
	 * Horizontal strip at the bottom of the main panel, handed out by getCustomPanel so other code
	 * can place its own controls there.
	 */
	protected JPanel customPanel;
	
	// Main content panel holding the tool bar, the plot area with filters and engine tabs, and the custom panel
	protected JPanel panel;
	
	
	// ENGINE
	protected JPanel enginePanel;
	/**
	 * Tab 0 holds the filters (brushPanel) and tab 1 the engine panel; selectEnginePanel depends
	 * on this order.
	 */
	protected JTabbedPane tabbedPane;
	
	
	/**
	 * Sets up look and feel, panels and split panes, then sizes the frame to the screen and
	 * installs a resize listener on both the frame and the plot panel.
	 */
	public ATSVBasicMainFrame(String name) {
		super(0);
		
		setTitle(name);
		setIconImage(new ImageIcon(getClass().getResource("/images/ATSVPluginIcon.png")).getImage());
		TemporaryFolder.resetTemporaryFolder();
		
		customPanel = new JPanel();
		customPanel.setLayout(new BoxLayout(customPanel,BoxLayout.X_AXIS));

		try {
			// Swing components keep the UI delegates they were built with, so customPanel, created
			// above, does not pick up this look and feel unless its UI is updated; on failure the
			// message is printed and the previous look and feel stays.
			UIManager.setLookAndFeel(new WindowsLookAndFeel());
		} catch (UnsupportedLookAndFeelException e) {
			System.out.println("Does Not Support Windows Look and Feel");
		}

		// Must exist before getATSVMenuBar places it in the menu bar and before addPlotToPlotPanel
		// appends per-plot items to it.
		windowMenu = new JMenu("Window");
		// Assemble the plots in the plot frame.
		thumbnailPanel.setLayout(new BoxLayout(thumbnailPanel, BoxLayout.Y_AXIS));
		thumbnailPanel.setBackground(Color.WHITE);
		plotPanel.setLayout(new BoxLayout(plotPanel, BoxLayout.X_AXIS));
		toolBarPanel.setLayout(new BoxLayout(toolBarPanel,BoxLayout.X_AXIS));
		brushPanel.setLayout(new BoxLayout(brushPanel, BoxLayout.X_AXIS));

		// ENGINE
		enginePanel = new JPanel();
		enginePanel.setLayout(new BoxLayout(enginePanel, BoxLayout.Y_AXIS));
	
		// ENGINE
		tabbedPane = new JTabbedPane();
		tabbedPane.add("Filters", brushPanel);
		tabbedPane.add("Engine",enginePanel);

		JSplitPane middle = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(thumbnailPanel), plotPanel);
		// The thumbnail column starts 178 pixels wide, with the plot taking the rest of the inner
		// split.
		middle.setDividerLocation(178);
		middle.setDividerSize(7);
		middle.setBorder(null);

		// ENGINE
		JSplitPane middleExpnaded = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, middle, new JScrollPane(tabbedPane));
		// Gives three quarters of the screen width to thumbnails plus plot; on a 1920-pixel-wide
		// screen the divider sits at 1440, leaving 480 pixels for the tabs.
		middleExpnaded.setDividerLocation((3*SCREENSIZE.width)/4);
		middleExpnaded.setDividerSize(7);
		middleExpnaded.setBorder(null);
		
		// Screen height less 25 pixels, used for both the frame height and the plot's preferred
		// height; for 1080 this gives 1055, and the plot prefers 3*1055/4 = 791 after integer
		// division.
		int screenSizeHieght=SCREENSIZE.height-25;
		
		plotPanel.setPreferredSize(new Dimension((3*SCREENSIZE.width)/4,(3*screenSizeHieght)/4));
		// A zero minimum size lets the split pane shrink the plot side without resistance.
		plotPanel.setMinimumSize(new Dimension(0,0));
		brushPanel.setMinimumSize(new Dimension(0, 10));

		thumbnailPanel.setBorder(BorderFactory.createTitledBorder("Thumbnails"));
		plotPanel.setBorder(BorderFactory.createTitledBorder("Plot"));
		brushPanel.setBorder(BorderFactory.createTitledBorder("Filters and Preferences"));

		// Assemble the remaining components.
		panel = new JPanel();
		// In a vertical BoxLayout each child's alignmentX decides its horizontal placement, so all
		// three children are set to 0 to keep them flush left.
		panel.setLayout((new BoxLayout(panel, BoxLayout.Y_AXIS)));
		panel.add(toolBarPanel);
		toolBarPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(middleExpnaded);
		middleExpnaded.setAlignmentX(Component.LEFT_ALIGNMENT);
		customPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(customPanel);
		
		getContentPane().add(panel);
		
		setSize(SCREENSIZE.width, screenSizeHieght);
		
		ComponentListener compListener = new ComponentListener(){

			public void componentHidden(ComponentEvent arg0) {
			}

			public void componentMoved(ComponentEvent arg0) {
			}

			// Floating plots are skipped because they are not inside plotPanel, so its size does
			// not concern them.
			public void componentResized(ComponentEvent arg0) {
				if(currentPlot!=null && !currentPlot.isFloating())
				{		
					currentPlot.plotPanelSize(plotPanel.getWidth(), plotPanel.getHeight());
					middleExpnaded.repaint();
				}
			}

			public void componentShown(ComponentEvent arg0) {
			}
			
		};
		
		plotPanel.addComponentListener(compListener);
		addComponentListener(compListener);		
	}
	
	/**
	 * Stand-alone launch: builds the frame and ends the process when it is closed.
	 */
	public static void main(String args[]) {
		JFrame frame = new ATSVBasicMainFrame("ATSV");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

	public JPanel getCustomPanel() {
		return customPanel;
	}

	public JPanel getBrushPanel() {
		return brushPanel;
	}

	public void setBrushPanel(JPanel brushPanel) {
		// Replaces only the field; the Filters tab built in the constructor still holds the panel
		// it was given then.
		this.brushPanel = brushPanel;
	}

	/**
	 * The counter is increased before use, so the first plot gets id 1; after two plots the next
	 * gets 3 and the label "3." followed by its description.
	 */
	public void addPlotToPlotPanel(final ATSVPlotsInterface plot) {		
		id++;
		plot.setId(id);
		atsvPlots.add(plot);
		VisualizationLogger.writeToLog("Plot Added," + plot.getLogName());
		String plotLabel = id +"."+ plot.getCurrentDescription();
		
		final JLabel plotButton = new JLabel(plotLabel, null, SwingConstants.CENTER);
		
		plotButton.setVerticalTextPosition(SwingConstants.TOP);
		plotButton.setHorizontalTextPosition(SwingConstants.CENTER);
		// Minimum, preferred and maximum are all the same, fixing the thumbnail at THUMBNAILWIDTH
		// by THUMBNAILHEIGHT plus 30 pixels, which leaves room for the label text above the icon.
		plotButton.setMinimumSize(new Dimension(
				AbstractPlotHelper.THUMBNAILWIDTH, 
				AbstractPlotHelper.THUMBNAILHEIGHT+30));
		plotButton.setPreferredSize(new Dimension(
				AbstractPlotHelper.THUMBNAILWIDTH, 
				AbstractPlotHelper.THUMBNAILHEIGHT+30));
		plotButton.setMaximumSize(new Dimension(
				AbstractPlotHelper.THUMBNAILWIDTH, 
				AbstractPlotHelper.THUMBNAILHEIGHT+30));
		plotButton.setToolTipText(plotLabel);
		plot.setThumbnailComponent(plotButton);
		// The new plot becomes current at once, before its menu item exists.
		setPlotToVisible(plot);

		final JPanel thumbNailDisplay = new JPanel();
		
		plotButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e){
				// isMetaDown is true for the right mouse button, so a right click opens the
				// options popup, which receives the wrapper panel and this frame.
				if(e.isMetaDown() && plotButton.isEnabled()) {
					new OptionsPopup(plotButton,e.getX(),e.getY(),thumbNailDisplay,plot,getMyself());
				}
			}
		});
		
		final JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(plotLabel);
		plot.setMenuComponent(menuItem);
		
		windowMenu.add(menuItem);
		windowGroup.add(menuItem);
		// Selecting through the button group deselects the previous plot's item; the listener is
		// not attached yet, so this selection fires no event, and the plot was already shown
		// above.
		menuItem.setSelected(true);
		menuItem.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent arg0) {			
				// Item events also fire on deselection; only the newly selected item acts.
				if(menuItem.isSelected())
				{
					VisualizationLogger.writeToLog("Plot Selected," + plot.getLogName());
					setPlotToVisible(plot);
				}
			}	
		});
		
		// Add the event listener.
		plotButton.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent arg0) {				
				// Any click, including the right click that opens the popup, selects the plot
				// through its menu item, so menu and thumbnail share one selection path; clicking
				// an already selected radio item changes nothing.
				menuItem.doClick();
			}

			public void mouseEntered(MouseEvent e) {					
			}

			public void mouseExited(MouseEvent e) {					
			}

			public void mousePressed(MouseEvent e) {	
			}

			public void mouseReleased(MouseEvent e) {	
			}
		});
		
		thumbNailDisplay.setLayout(new BoxLayout(thumbNailDisplay, BoxLayout.Y_AXIS));
		thumbNailDisplay.setBackground(Color.WHITE);
		thumbNailDisplay.add(Box.createVerticalStrut(15));
		thumbNailDisplay.add(plotButton);
		
		thumbnailPanel.add(thumbNailDisplay);
		// Revalidation lays out the new thumbnail so it appears in the column.
		thumbnailPanel.revalidate();
	}
	
	/**
	 * Unmarks the previous plot, moves the new plot's component into plotPanel, restyles every
	 * thumbnail and marks the new one.
	 */
	public void setPlotToVisible(ATSVPlotsInterface plot) {
		if(currentPlot != null) {
			// Restore the thumbnail icon and border of the previously selected plot.
			((JLabel)currentPlot.getThumbnailComponent()).setIcon(currentPlot.getThumbnailIcon());
			currentPlot.getThumbnailComponent().setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1));
		}
		
		currentPlot = plot;	
		// Clears whatever plot was shown so only one plot component is ever inside plotPanel.
		plotPanel.removeAll();
		plotPanel.revalidate();
		
		// Try to remove the current object from its current parent.
		// If it has no parent, a null point error occurs.
		try {	
			// A component can have only one parent, so the plot is first detached from wherever it
			// sits; with no parent getParent gives null, the NullPointerException is caught and
			// the plot is added anyway, while an IllegalArgumentException only prints and leaves
			// plotPanel empty.
			plot.getPlot().getParent().remove(plot.getPlot());
			plotPanel.add(plot.getPlot());
		} catch(NullPointerException npe) {
			System.err.println(npe.getMessage());
			plotPanel.add(plot.getPlot());
		} catch(IllegalArgumentException iae) {
			System.err.println(iae.getMessage());
		}
		
		// Matches the panel to the plot's current size before relayout.
		plotPanel.setSize(plot.getPlot().getWidth(), plot.getPlot().getHeight());
		plotPanel.revalidate();
		plotPanel.repaint();

		currentPlot.getPlot().revalidate();
		currentPlot.getPlot().repaint();
		
		// All thumbnails use the same bold font; only the color tells the selected plot (black)
		// from the rest (gray).
		for(int i=0; i<atsvPlots.size();i++)
		{
			if (atsvPlots.get(i).equals(plot))
			{
				atsvPlots.get(i).getThumbnailComponent().setFont(GUIHelpers.FONTSIZE_BOLD_11);
				atsvPlots.get(i).getThumbnailComponent().setForeground(Color.BLACK);
			}
			else
			{
				atsvPlots.get(i).getThumbnailComponent().setFont(GUIHelpers.FONTSIZE_BOLD_11);
				atsvPlots.get(i).getThumbnailComponent().setForeground(Color.GRAY);
			}
		}
		
		// Removing before adding keeps splitAdapter registered just once on the divider, however
		// often the same plot is selected; removing a listener that is absent does nothing.
		if(currentPlot.getSplitPane() != null) {
			((BasicSplitPaneUI)currentPlot.getSplitPane().getUI()).getDivider().removeMouseListener(splitAdapter);
			((BasicSplitPaneUI)currentPlot.getSplitPane().getUI()).getDivider().addMouseListener(splitAdapter);
		}
		
		plot.selected();
		((JLabel)plot.getThumbnailComponent()).setIcon(null);
		plot.getThumbnailComponent().setBorder(BorderFactory.createLineBorder(Color.BLACK, 4));
		plot.getThumbnailComponent().revalidate();
		BackupWorker.userstarted=true;
		// The frame can be resized only while the current plot is not three-dimensional.
		setResizable(!currentPlot.isThreeD());
	}
	
    /**
     * Adds a component as a new tab of the misc panel, with buttons to float or close it.
     * @param comp The component that shows up in the new tab
     */
	public void addPanelToMiscPanel(final MiscPanelComponent comp) {
		// When the component refuses a new tab, a message is shown and nothing is added.
		if(!comp.createNewTab()) {
			JOptionPane.showMessageDialog(miscTabbedPane, comp.getTabTitle() + " already displayed");
			return;
		}
		JButton floatButton = new JButton("Float");
		floatButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		JButton closeButton = new JButton("Close");
		closeButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(comp.getPanelDisplay());
		panel.add(Box.createVerticalStrut(5));
		panel.add(floatButton);
		panel.add(Box.createVerticalStrut(5));
		panel.add(closeButton);
		
		// The wrapper panel is stored on the component so closeCurrentDesignSpaces can find its
		// tab index later.
		comp.setTabPanel(panel);
		miscComps.add(comp);
		
		floatButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Floating moves the component out of the tab list into a window tracked in
				// floatableMiscWindows; unlike Close, closedComponent is not called.
				miscTabbedPane.removeTabAt(miscTabbedPane.indexOfComponent(panel));
				miscComps.remove(comp);
				floatableMiscWindows.add(new FloatableMiscWindow(getMyself(),comp));
			}
		});
		
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miscTabbedPane.removeTabAt(miscTabbedPane.indexOfComponent(panel));
				comp.closedComponent();
				miscComps.remove(comp);
			}
		});
		
		miscTabbedPane.addTab(comp.getTabTitle(), panel);
		// The new tab is brought to the front.
		miscTabbedPane.setSelectedComponent(panel);
		miscTabbedPane.revalidate();
		getContentPane().repaint();		
	}

	public JPanel getPanel() {
		return panel;
	}

	public JPanel getPlotPanel() {
		return plotPanel;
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

	public Vector<ATSVMenuControls> getFileMenuItems() {
		return menuFileControls;
	}

	public Vector<ATSVMenuControls> getPlotMenuItems() {
		return this.menuPlotControls;
	}

	public Vector<ATSVMenuControls> getControllerMenuItems() {
		return this.menuControllerControls;
	}

	public Vector<ATSVMenuControls> getAnalysisMenuItems() {
		return menuAnalysisControls;
	}

	public Vector<ATSVMenuControls> getMiscMenuItems() {
		return menuMiscControls;
	}

	/**
	 * Resetting id to 0 makes plot numbering restart at 1 for the next design space.
	 */
	public void closeCurrentDesignSpaces() {
		currentPlot = null;
		id = 0;
		for(int i = 0; i < atsvPlots.size(); i++) {			
			atsvPlots.get(i).closePlot();
			// Only per-plot items are removed; the template items and separator added by
			// getATSVMenuBar remain.
			windowMenu.remove(atsvPlots.get(i).getMenuComponent());
			windowGroup.remove(atsvPlots.get(i).getMenuComponent());
		}
		atsvPlots.removeAllElements();
		plotPanel.removeAll();
		thumbnailPanel.removeAll();
		for(int i = 0; i < miscComps.size(); i++){
			if(miscComps.get(i).closeForNewDesignSpace()){
				int index = miscTabbedPane.indexOfComponent(miscComps.get(i).getTabPanel());
				miscComps.get(i).closedComponent();
				miscTabbedPane.removeTabAt(index);
				miscComps.remove(miscComps.get(i));
				// The next component has moved into this index.
				i--;
			}
		}
		// Every floating plot window is disposed, while floating misc windows are disposed only
		// when their component agrees to close for a new design space.
		for(int i =0; i < floatableWindows.size();i++)
			floatableWindows.get(i).dispose();
		
		for(int i =0; i < floatableMiscWindows.size();i++){
			if(floatableMiscWindows.get(i).getMiscPanelComponent().closeForNewDesignSpace())
				floatableMiscWindows.get(i).dispose();
		}
		getContentPane().repaint();
		// Local cleanup runs before the superclass's own teardown.
		super.closeCurrentDesignSpaces();
		// Templates stay unavailable until loadNewDesignSpace loads a design space.
		openTemplate.setEnabled(false);
		saveTemplate.setEnabled(false);
	}
	
	public void loadNewDesignSpace(DesignSpace desSpace) {
		// The previous design space is closed first, so plots, tabs and windows never mix between
		// design spaces.
		closeCurrentDesignSpaces();
		super.loadNewDesignSpace(desSpace);
		openTemplate.setEnabled(true);
		saveTemplate.setEnabled(true);
	}
	
	/**
	 * Builds the menu bar and creates openTemplate and saveTemplate; closeCurrentDesignSpaces and
	 * loadNewDesignSpace use those items, so this must run before either.
	 */
	public JMenuBar getATSVMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(createMenu(menuFileControls, "File", KeyEvent.VK_F));
		menuBar.add(createMenu(menuPlotControls, "Plots", KeyEvent.VK_P));	
		menuBar.add(createMenu(menuControllerControls, "Controllers", KeyEvent.VK_C));
		menuBar.add(createMenu(menuAnalysisControls, "Analysis", KeyEvent.VK_A));
		menuBar.add(windowMenu);	
		menuBar.add(createMenu(menuMiscControls, "Help", KeyEvent.VK_H));
		
		openTemplate = new JMenuItem("Open Existing Template");
		saveTemplate = new JMenuItem("Save Plot Configurations to a Template");
		
		// A heavyweight popup lets the Window menu draw over heavyweight components such as native
		// canvases instead of behind them.
		windowMenu.getPopupMenu().setLightWeightPopupEnabled(false);
		windowMenu.setMnemonic(KeyEvent.VK_W);
		windowMenu.add(openTemplate);
		windowMenu.add(saveTemplate);
		// Per-plot radio items added by addPlotToPlotPanel come after this separator.
		windowMenu.addSeparator();
		
		ActionListener actListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(e.getSource() == openTemplate) {
					SessionObjects.getATSVFrontend().applyTemplateFile();
				} else if(e.getSource() == saveTemplate) {
					SessionObjects.getATSVFrontend().saveTemplateFile();
				}
			}
		};
		
		openTemplate.addActionListener(actListener);
		saveTemplate.addActionListener(actListener);
		
		openTemplate.setEnabled(false);
		saveTemplate.setEnabled(false);
		
		return menuBar;
	}

	/**
	 * If the closed plot was current, the first remaining plot is shown, or currentPlot becomes
	 * null when none remain; otherwise the current plot is shown again to refresh the panel.
	 */
	public void closePlot(ATSVPlotsInterface plot, JPanel thumbNailDisplay) {
		try { 
			VisualizationLogger.writeToLog("Plot Closing," + plot.getLogName());
			thumbnailPanel.remove(thumbNailDisplay);
			thumbnailPanel.revalidate();
			plot.closePlot();
			atsvPlots.remove(plot);
			if(currentPlot != null) {
				if(currentPlot.equals(plot)){
					plotPanel.removeAll();
					if(atsvPlots.size() > 0) {
						setPlotToVisible(atsvPlots.get(0));
					} else {
						currentPlot = null;
					}
				} else {
					setPlotToVisible(currentPlot);
				}
			}
			windowMenu.remove(plot.getMenuComponent());		
			windowGroup.remove(plot.getMenuComponent());
			getContentPane().repaint();
		} catch(Exception f) {
			f.printStackTrace();
		}
	}

	/**
	 * Gives anonymous listeners a reference to the frame, since this inside them means the
	 * listener.
	 */
	private ATSVBasicMainFrame getMyself() {
		return this;
	}
	
	public ConfigurationReader getConfigurationFileReader(File file) {
		// Each call returns a new reader bound to the given file and this frame.
		return new MainFrameConfigurationReader(file, this);
	}
	
	public Vector<ATSVPlotsInterface> getAtsvPlots() {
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

	/**
	 * Changing plotPanel's size by one pixel fires the resize listener from the constructor, which
	 * passes the new size to the docked three-dimensional plot.
	 */
	public void linkingChange() {
		if(currentPlot!=null && !currentPlot.isFloating() && currentPlot.isThreeD())
			plotPanel.setSize(plotPanel.getWidth()-1,plotPanel.getHeight()-1);
		
	}

	public void frontendCloseOperation() {
	}
	
	/**
	 * Get the panel with the Engine controls. 
	 * @return The panel with ATSV Engine controls
	 */
	public JPanel getEnginePanel() {
		return enginePanel;
	}
	
	/**
	 * Makes the Engine tab selected
	 */
	public void selectEnginePanel() {
		// Index 1 is the Engine tab added in the constructor.
		tabbedPane.setSelectedIndex(1);
	}
	
	
	/**
	 * Adds an EngineFrame to the Engine panel tab
	 */
	public void addEngineFrame(EngineFrame engineFrame) {
		// A null frame is ignored and the tab keeps its current contents.
		if (engineFrame != null) {
			// Clears earlier contents so the tab only ever shows one engine.
			this.getEnginePanel().removeAll();

			JPanel engineControls = new JPanel();
			engineControls.setLayout(new BoxLayout(engineControls, BoxLayout.Y_AXIS));
			engineControls.add(Box.createVerticalStrut(20));
			engineControls.add(new JLabel("Sampler Controls"));

			engineControls.add(engineFrame.getPanelDisplay());
			this.getEnginePanel().add(engineControls);
			selectEnginePanel();
			
			// The engine frame is hidden while its display panel is shown inside the Engine tab.
			engineFrame.setVisible(false);
		}
	}
	
	 
}
