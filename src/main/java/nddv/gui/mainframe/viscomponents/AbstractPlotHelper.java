/*
 * Base for the plot helpers: it stores the floating flag, thumbnail component, menu item and
 * integer id that every plot shares. It also holds the thumbnail size and the shared 3D thumbnail
 * icon. Subclasses supply the plot panel, description, icons and close and export behaviour;
 * getLogName joins the id with the subclass description.
 */
package nddv.gui.mainframe.viscomponents;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JRadioButtonMenuItem;

/**
 * 
 * This abstract class encapsulates the information shared by all plots and
 * provides methods to set/get the plot and relevant information.
 * 
 */
public abstract class AbstractPlotHelper implements ATSVPlotsInterface {
	/**
	 * True while the plot is shown in its own window; it starts false and changes only through
	 * setFloating.
	 */
	protected boolean floating = false;
	protected JComponent component;
	protected JRadioButtonMenuItem menuComponent;

	/**
	 * The integer ID assigned to the plot.
	 */
	private int id = 0;
	/**
	 * Pixel width of the thumbnail images that subclasses render with SaveObjectAsImage; the
	 * height below is 80, so thumbnails are 150 by 80.
	 */
	public static int THUMBNAILWIDTH = 150;
	public static int THUMBNAILHEIGHT = 80;
	/**
	 * Shared by every helper: it is static, yet each constructor loads the image again and
	 * replaces it.
	 */
	public static ImageIcon THUMBNAIL3D;

	public AbstractPlotHelper() {
		// The image must be on the class path: a missing resource gives a null URL, and
		// ImageIcon(URL) then throws, so no helper of any kind can be built.
		THUMBNAIL3D = new ImageIcon(getClass().getResource(
				"/images/3dplotthumb.png"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#setThumbnailComponent
	 * (javax.swing.JComponent)
	 */
	@Override
	public void setThumbnailComponent(JComponent component) {
		this.component = component;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getThumbnailComponent
	 * ()
	 */
	@Override
	public JComponent getThumbnailComponent() {
		return component;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getMenuComponent()
	 */
	@Override
	public JRadioButtonMenuItem getMenuComponent() {
		return menuComponent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#setMenuComponent(javax
	 * .swing.JRadioButtonMenuItem)
	 */
	@Override
	public void setMenuComponent(JRadioButtonMenuItem menuComponent) {
		this.menuComponent = menuComponent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#isFloating()
	 */
	@Override
	public boolean isFloating() {
		return floating;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#setFloating(boolean)
	 */
	@Override
	public void setFloating(boolean floating) {
		this.floating = floating;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getId()
	 */
	@Override
	public int getId() {
		return id;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#setId(int)
	 */
	@Override
	public void setId(int id) {
		this.id = id;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getLogName()
	 */
	@Override
	public String getLogName() {
		// With id 3 and the description "Carpet Plot" this gives "3. Carpet Plot"; before setId is
		// called the id is 0, giving "0. Carpet Plot".
		return id + ". " + getCurrentDescription();
	}

	/**
	 * this method will be called when the plot is selected.
	 */
	@Override
	public void selected() {
	}

	/**
	 * returns true if the plot can be floated as an external window.
	 * 
	 * @return true if the plot can be floated as an external window.
	 */
	@Override
	public boolean isFloatable() {
		// Every helper can float unless a subclass overrides this.
		return true;
	}
}
