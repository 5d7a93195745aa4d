/*
 * Renders the variable names of the metamodel and derivative lists: each item's text, with the
 * look and feel's selection colours.
 */
package nddv.metamodel;

import javax.swing.DefaultListCellRenderer;

public class MyCellRenderer extends DefaultListCellRenderer {

  public MyCellRenderer() {
    super();
  }
}
