/*
 * Manages the application's top-level frames as a set of windows listed in a Window menu.
 * addWindow shows a frame, adds a numbered menu item, and gives both the same name "title-count",
 * which the close, activate and menu-removal methods use to find each other. Closing by name
 * disposes every matching frame, removes its menu item and calls the clearMenuItem hook so
 * subclasses can react. The constructor adds the Messages window first, so it always takes count
 * 0.
 */
package sasm.client;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public abstract class MDIFrame extends JFrame
{
  /**
   * Counts windows ever added and is never decreased, so each window's numeric suffix stays unique
   * even after others close.
   */
  private int window_count = 0;
  public MDIMenuBar menu_bar;
  protected WindowListener windowListener;
  public InfoFrame info = null;

  public MDIFrame(String title)
  {
    setTitle(title);
    
    menu_bar = new MDIMenuBar();

    // Closing an added frame through its title bar routes to closeWindow with the frame's own
    // name, so its menu item is removed as well.
    windowListener = new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        closeWindow(((Frame)e.getSource()).getName());
      }
    };

    //Window Menu
    JMenu window_menu = new JMenu("Window");
    window_menu.setMnemonic('w');

    //Close All Window Items Menu Items
    JMenuItem mi = window_menu.add(new JMenuItem("Close All Windows"));
    mi.setMnemonic('C');
    // Every Window menu component gets a name because removeMenuItem calls getName().equals on
    // each one; these fixed names never take the title-count form, so they are never removed.
    mi.setName("CAW");
    mi.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        closeAllWindows();
      }
    });

    //Restore All Window Items Menu Item
    mi = window_menu.add(new JMenuItem("Restore All Windows"));
    mi.setMnemonic('R');
    mi.setName("RAW");
    mi.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        restoreAllWindows();
      }
    });

    //Minimize All Window Items Menu Item
    mi = window_menu.add(new JMenuItem("Minimize All Windows"));
    mi.setMnemonic('M');
    mi.setName("MAW");
    mi.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        minimizeAllWindows();
      }
    });

    JSeparator separator = new JSeparator();
    separator.setName("Separator");
    window_menu.add(separator);

    //Add the Window_Menu to the Menu Bar
    menu_bar.setWindowMenu(window_menu);
    
    //Add the Menu Bar to the Frame
    setJMenuBar(menu_bar);
    
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    
    //Message window placed at the bottom left of the screen
    info = new InfoFrame();
    info.pack();
    // Places the Messages frame flush with the bottom-left corner of the screen, using its packed
    // height.
    int ifY = (info.getPreferredSize()).height;
    info.setLocation(0,(screenSize.height-ifY));
    addWindow(info, "Messages");
  }

  public void addWindow(Frame frame, String title)
  {
    frame.addWindowListener(windowListener);
    frame.setTitle(title);
    // The name set here is replaced below with the numbered form; the title stays plain.
    frame.setName(title);

    //Create and Add New Window Menu Item
    JMenuItem mi_new_window = new JMenuItem((new Integer(window_count)).toString() + ")" + title);
    mi_new_window.setName( title + "-" + (new Integer(window_count)).toString() );
    mi_new_window.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setActiveWindow(e);
      }

    });

    menu_bar.getWindowMenu().add(mi_new_window);

    frame.setName( title + "-" + (new Integer(window_count)).toString() );

    //Open The new window view
    frame.setVisible(true);

    //Update the window count
    window_count++;
  }

  public Frame[] getAllFrames()
  {
    Frame[] listOfFrames = Frame.getFrames();

    // Sized one smaller because this frame is expected to appear once in Frame.getFrames and is
    // skipped.
    Frame[] frames = new Frame[listOfFrames.length - 1];

    int j = 0;
    for (int i = 0; i < listOfFrames.length; i++)
    {
      if (listOfFrames[i] != this)
      {
        frames[j++] = listOfFrames[i];
      }

    }

    return frames;
  }

  public void closeAllWindows()
  {
    Frame[] listOfFrames = getAllFrames();
    for (int i = 0; i < listOfFrames.length; i++)
    {
      // Unnamed frames and the Messages frame, identified by info's name, are left open.
      if (listOfFrames[i].getName() != null &&
          listOfFrames[i].getName() != info.getName())
      {
        removeMenuItem(listOfFrames[i].getName());
        listOfFrames[i].dispose();
      }
    }
  }
  
  public void closeWindow(String zName)
  {
    Frame[] listOfFrames = getAllFrames();
    for (int i = 0; i < listOfFrames.length; i++)
    {
      // Matches the exact name or the name followed by "-", so closeWindow("Table") closes
      // "Table-2" and "Table-5" alike; every matching frame is disposed, not just the first.
      if (listOfFrames[i].getName().equals(zName) ||
          listOfFrames[i].getName().startsWith(zName + "-"))
      {
        removeMenuItem(listOfFrames[i].getName());
        listOfFrames[i].dispose();
      }
    }
  }

  protected void removeMenuItem(String mi_name)
  {
    //remove associated menu item
    Component[] listOfMenus = menu_bar.getWindowMenu().getMenuComponents();
    for (int i = 0; i < listOfMenus.length; i++)
    {
      // Names must match exactly here, so only the item created with that window is removed;
      // clearMenuItem then receives the full name, such as "Table-3".
      if (listOfMenus[i].getName().equals(mi_name))
      {
        menu_bar.getWindowMenu().remove((JMenuItem)listOfMenus[i]);
        clearMenuItem(mi_name);
      }
    }
  }
  
  /**
   * Hook that does nothing here; subclasses can override it to reset state tied to a closed
   * window.
   */
  protected void clearMenuItem(String mi_name) {}

  private void minimizeAllWindows()
  {
    Frame[] listOfFrames = getAllFrames();
    for (int i = 0; i < listOfFrames.length; i++)
    {
      // Applies to every frame except this one, the Messages window included.
      listOfFrames[i].setExtendedState(Frame.ICONIFIED);
    }
  }

  private void restoreAllWindows()
  {
    Frame[] listOfFrames = getAllFrames();
    for (int i = 0; i < listOfFrames.length; i++)
    {
      listOfFrames[i].setExtendedState(Frame.NORMAL);
    }
  }

  private void setActiveWindow(ActionEvent e)
  {
    JMenuItem mi_active = (JMenuItem)e.getSource();

    Frame[] listOfFrames = getAllFrames();
    for (int i = 0; i < listOfFrames.length; i++)
    {
      // The menu item and its frame share the name given in addWindow, so an exact match picks the
      // window to restore and bring forward.
      if (listOfFrames[i].getName().compareTo(mi_active.getName()) == 0)
      {
        //Set the state to normal
        listOfFrames[i].setExtendedState(NORMAL);
        listOfFrames[i].isFocused();
        //Bring the window to the front
        listOfFrames[i].toFront();
      }
    }
  }

  /**
   * Returns the number of windows ever added, including Messages, not the number currently open.
   */
  public int getWindowCount()
  {
    return window_count;
  }

}
