/*
 * Base class for a popup over a plot that offers Modify and Delete for one attractor. The
 * constructor builds the menu, shows it at the mouse position and sends each item to an abstract
 * hook that subclasses implement. Subclasses can call the shared helper showDeleteDialog from
 * showDeleteOption. It asks for confirmation, removes the attractor from the session store and
 * notifies the default design space.
 */
package nddv.attractors.guihelpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import nddv.attractors.storage.AbstractAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.session.SessionObjects;

public abstract class AttractorPopupMenu extends JPopupMenu {
	protected JComponent plot;
	protected AbstractAttractor attractor;
	
	public AttractorPopupMenu(final JComponent plot, AbstractAttractor attractor, MouseEvent e){
		this.attractor = attractor;
		this.plot = plot;
		final JMenuItem modifyItem = new JMenuItem("Modify");
		final JMenuItem deleteItem = new JMenuItem("Delete");
		add(modifyItem);
		add(deleteItem);

		show(plot, e.getX(), e.getY());

		// One listener serves both items and tells them apart by the event source.
		ActionListener listener = new ActionListener() {	

			public void actionPerformed(ActionEvent e) {
				if(e.getSource() == modifyItem){
					showModifyOption();
				}
				
				if(e.getSource() == deleteItem){
					showDeleteOption();
				}
			}
		};
		
		modifyItem.addActionListener(listener);
		deleteItem.addActionListener(listener);
	}
	
	/**
	 * Called when an attractor is to be modified.
	 */
	public abstract void showModifyOption();
	
	/**
	 * Called when an attractor is to be deleted.
	 */
	public abstract void showDeleteOption();
	
	/**
	 * Delete attractor from the session if the user confirms.
	 */
	public void showDeleteDialog(){
		int result = JOptionPane.showConfirmDialog(plot, "Delete attactor ?", "", JOptionPane.YES_NO_OPTION);
		if(result == JOptionPane.YES_OPTION){
			// If the session selection refers to this attractor, it is cleared before the
			// attractor is removed.
			if(SessionAttractors.getSelectedAttractor() != null && SessionAttractors.getSelectedAttractor().equals(attractor)){
				SessionAttractors.setSelectedAttractor(null);
			}
			SessionAttractors.removeAttractor(attractor);
			// Notifies the session's default design space, not one taken from the plot.
			SessionObjects.getDefaultDS().notifyListenersofAttractorUpdate();
		}
	}
}
