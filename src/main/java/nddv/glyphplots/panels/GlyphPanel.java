package nddv.glyphplots.panels;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This interface defines all the necessary functionality that a class
 * needs to implement for a plot panel.
 *
 */
public interface GlyphPanel {
	
	/**
	 * Sets all information specific to this panel
	 */
	public void setPanelInfo();
	
	/**
	 * Gets the labels used in the Mapping Panel.
	 */
	public JLabel[] getLabels();
	
	/**
	 * If special buttons are required by this plot
	 * @return the buttons to be added to the mapping panel.
	 */
	public JComponent[] customButtons();

	/**
	 * Initializes all glyphs used in this plot
	 */
	public void initializeGlyphs();

	/**
	 * Updates the position, scale, color, orientation, etc. of all glyphs that are 
	 * currently plotted
	 */
	public void updateGlyphs();

	/**
	 * Initializes all paretoGlyphs
	 */
	public void initializeParetoGlyphs();

	/**
	 * Updates the position, scale, color, orientation, etc. of all pareto glyphs that are 
	 * currently plotted
	 */
	public void updateParetoGlyphs(int[] parGlyphs);

	//**Picking a glyph**//

	/**
	 * Highlights glyph that was picked or clicked on in the render window
	 *
	 * @param e the mouse event that caused this method to be called
	 */

	public void pickPoint(MouseEvent e);

	/**
	 * Sets the color using one of the methods the user chose from the properties panel
	 */
	public void setColorProperties();
	
	/**
	 * Sets the information for the billboard and creates the billboard.
	 */
	public void setBillboard();
	
	/**
	 * Updates the panel with information from the model
	 */
	public void backgroundUpdate();


	/**
	 * Updates the picked point added from the renderer
	 */
	
	public void updatePickedPoint();
	
	/**
	 * Returns a panel containing all property options a user can customize.
	 * The panel may be empty, and should only contain essential property options. 
	 */
	public JPanel getPropertiesPanel();
}
