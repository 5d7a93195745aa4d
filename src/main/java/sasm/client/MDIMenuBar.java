/*
 * Menu bar that keeps an optional Window menu and an optional Help menu pinned at the right end,
 * in that order, with any other menu inserted before them. setWindowMenu, add and removeAll rely
 * on those menus occupying the last one or two slots.
 */
package sasm.client;

import java.awt.Dimension;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

//Subclassed MenuBar to Allow Auxillary Menus
public class MDIMenuBar extends JMenuBar
{
  private JMenu help, window;
  public void setHelpMenu(JMenu menu)
  {
    if(help != null) remove(help);
    if(menu != null) super.add(menu);
    help = menu;
  }
  public JMenu getHelpMenu()
  { return help; }
  
  public void setWindowMenu(JMenu menu) 
  {
    if(window != null) {
      if(help != null) {
        // With both present, the last two slots are Window and Help, so both are taken off and
        // then re-added in order.
        remove(getMenuCount() - 1);
        remove(getMenuCount() - 1);
      } else remove(getMenuCount() - 1);
    } else if(help != null) remove(getMenuCount() - 1);
    if(menu != null) super.add(menu);
    if(help != null) super.add(help);
    window = menu;
  }
  public JMenu getWindowMenu()
  { return window; }
  
  public JMenu add(JMenu c)
  {
    Dimension size = c.getSize();
    size.height = Short.MAX_VALUE;
    if(help != null) {
      // Example: with File, Analysis, Window and Help present, the count is 4 and the new menu
      // goes in at index 2, just before Window.
      if(window != null) this.add(c, getMenuCount() - 2);
      else this.add(c, getMenuCount() - 1);
    } else if(window != null) this.add(c, getMenuCount() - 1);
    else super.add(c);
    revalidate();
    return c;
  }
  
  public void removeAll()
  {
    int menusToLeave;
    if(help != null) {
      if(window != null) menusToLeave = 2;
      else menusToLeave = 1;
    } else if(window != null) menusToLeave = 1;
    else menusToLeave = 0;
    while(menusToLeave < getMenuCount()) remove(0);
    validate();
  }

}
