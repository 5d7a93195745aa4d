/*
 * Abstract dialog whose updatedGroup hook is called after each group property edit.
 */
package nddv.data.annotations.gui;

import javax.swing.JDialog;

public abstract class AbstractAnnotationHelper extends JDialog {

	/**
	 * Performs actions that need to occur when updates group is called
	 */
	public abstract void updatedGroup();

}
