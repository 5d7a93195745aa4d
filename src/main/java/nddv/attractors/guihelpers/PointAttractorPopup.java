/*
 * Popup menu for a point attractor shown on a plot. Modify opens a point-attractor dialog bound to
 * the design space, and delete runs the inherited delete dialog and then notifies the design
 * space's listeners that attractors changed.
 */
package nddv.attractors.guihelpers;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import nddv.attractors.storage.PointAttractor;
import nddv.data.DesignSpace;

public class PointAttractorPopup extends AttractorPopupMenu {

  private DesignSpace ds;

  public PointAttractorPopup(JComponent plot, PointAttractor attractor, MouseEvent e, DesignSpace ds) {
    super(plot, attractor, e);
    this.ds = ds;
  }

  public void showModifyOption() {

    new ModifyPointAttractorDialog(plot, (PointAttractor) attractor, ds);

  }

  public void showDeleteOption() {
    showDeleteDialog();
    ds.notifyListenersofAttractorUpdate();

  }

}
