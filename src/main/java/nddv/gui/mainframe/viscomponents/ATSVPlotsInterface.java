package nddv.gui.mainframe.viscomponents;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;

/**
 * This interface is for every helper class gluing together individual plots,
 * so that the plots can be treated much the same way.
 * 
 */
public interface ATSVPlotsInterface {
	/**
	 * Sets the size of the plot panel when it's resized.
	 * 
	 * @param w
	 *            width of the panel after resize
	 * @param h
	 *            height of the panel after resize
	 */
	public void plotPanelSize(int w, int h);

	/**
	 * @return returns the Panel holding the plot inside the plot container.
	 */
	public JPanel getPlot();

	/**
	 * Get the current Description of the plot (this String is used as the title
	 * of the plot).
	 * 
	 * @return current Description of the plot.
	 */
	public String getCurrentDescription();

	/**
	 * Gets the icon label of the plot.
	 * 
	 * @return icon label of the plot.
	 */
	public JLabel getLabelIcon();

	/**
	 * Set the panels used as the thumbnails for different
	 * single-dimension/multi-dimensional plots.
	 * 
	 * @param panel
	 *            panels used as the thumbnails for different
	 *            single-dimension/multi-dimensional plots.
	 */
	public void setThumbnailComponent(JComponent panel);

	/**
	 * gets the panels used as the thumbnails for different
	 * single-dimension/multi-dimensional plots.
	 * 
	 * @return panels used as the thumbnails for different
	 *         single-dimension/multi-dimensional plots.
	 */
	public JComponent getThumbnailComponent();

	/**
	 * set the JMenuItem used in the menu.
	 * 
	 * @param item
	 *            the JMenuItem to be associated with the plot.
	 */
	public void setMenuComponent(JRadioButtonMenuItem item);

	/**
	 * get JMenuItem identifying the plot in the menu.
	 * 
	 * @return JMenuItem identifying the plot in the menu.
	 */
	public JRadioButtonMenuItem getMenuComponent();

	/**
	 * close the plot and perform clean-up operations.
	 */
	public void closePlot();

	/**
	 * Export the initial configuration of the Plot to a file location.
	 * 
	 * @param file
	 *            - target file
	 */
	public void exportConfiguration(File file);

	/**
	 * returns true if the plot is floated as an external window.
	 * 
	 * @return true if the plot is floated as an external window.
	 */
	public boolean isFloating();

	/**
	 * set if the plot is floated as an external window.
	 * 
	 * @param isFloating
	 *            - if the plot is floated as an external window.
	 */
	public void setFloating(boolean isFloating);

	/**
	 * gets if the current plot is a 3D plot.
	 * 
	 * @return true, if the current plot is a 3D plot.
	 */
	public boolean isThreeD();

	/**
	 * Get the split pane associated with the plot. Each plot can have Maximum 1
	 * split pane.
	 * 
	 * @return the split pane associated with the plot, or null if the plot does
	 *         not have a split pane.
	 */
	public JSplitPane getSplitPane();

	/**
	 * @return the integer ID assigned to the plot.
	 */
	public int getId();

	/**
	 * @param id
	 *            - each plot is assigned a integer ID.
	 */
	public void setId(int id);

	/**
	 * gets The name of the plot shown in the log file.
	 * 
	 * @return The name of the plot shown in the log file.
	 */
	public String getLogName();

	/**
	 * this method will be called when the plot is selected.
	 */
	public void selected();

	/**
	 * returns the thumbnail icon for the plot.
	 * 
	 * @return the thumbnail icon for the plot.
	 */
	public Icon getThumbnailIcon();

	/**
	 * returns true if the plot can be floated as an external window.
	 * 
	 * @return true if the plot can be floated as an external window.
	 */
	public boolean isFloatable();

}
