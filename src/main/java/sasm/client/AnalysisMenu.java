/*
 * Builds the Analysis menu, whose check-box items open and close the table, histogram,
 * brush/preference and surrogate-model windows through the client. Checking an item creates a
 * frame and registers it with client.addWindow under one of the fixed name strings. Unchecking it
 * calls client.closeWindow with the same string, which is matched as a prefix of window names.
 * Surrogate items also keep each created model in a list, so the debug toggle can reach every live
 * model and an unchecked item can drop its model. clearMenuItem lets the client uncheck an item
 * when its window is closed some other way.
 */
package sasm.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JSeparator;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.InterpSurrogateModel;
import sasm.client.data.InterpSurrogateModelRinv;
import sasm.client.data.NonInterpSurrogateModel;
import sasm.client.dock.SurrogateDockingFrame;
import sasm.client.views.BrushFrame;
import sasm.client.views.HistogramFrame;
import sasm.client.views.TableFrame;

public class AnalysisMenu extends JMenu implements ItemListener
{
  SASMClient client;
  JCheckBoxMenuItem miHistogram;
  JCheckBoxMenuItem miTable;
  JCheckBoxMenuItem miBPControls;
  JCheckBoxMenuItem miSurrogate1;
  JCheckBoxMenuItem miSurrogate2;
  JCheckBoxMenuItem miSurrogate3;
  JCheckBoxMenuItem miSurrogate4;
  JCheckBoxMenuItem miDebug;
  
  /**
   * These strings are both the visible item labels and the window names passed to the client, so
   * the open, close and clear paths all depend on them staying in step.
   */
  private static String TABLE_NAME = "Table";
  private static String HISTOGRAM_NAME = "Histogram Plots";
  private static String BRUSH_PREF_NAME = "Brush/Preference Controls";
  private static String INT_SURROGATE_NAME = "Create Interpolating Surrogate Model";
  private static String INT_SURROGATE_RINV_NAME = "Create Cholesky\'s Interpolating Surrogate Model";
  private static String INT_SURROGATE_RINV_2_NAME = "Create Cholesky\'s (2) Interpolating Surrogate Model";
  private static String NON_INT_SURROGATE_NAME = "Create Non-Interpolating Surrogate Model";
  private static String SET_DEBUG_MODE = "Set Debug Mode";
  
  /**
   * Surrogate models created from this menu and not yet dropped; the debug toggle walks this list,
   * and unchecking a surrogate item removes one entry.
   */
  private Vector<AbstractSurrogateModel> models = new Vector<AbstractSurrogateModel>();
  /**
   * Debug flag given to each newly created model and pushed to existing ones when the Debug item
   * changes; it starts false.
   */
  private boolean isDebug;
  
  public AnalysisMenu(SASMClient _client) 
  {
    super("Analysis");
    client = _client;
    setMnemonic(KeyEvent.VK_A);
    
    //Create Interpolating Surrogate Model Menu Item
    miSurrogate1 = new JCheckBoxMenuItem(INT_SURROGATE_NAME);
    miSurrogate1.setMnemonic(KeyEvent.VK_I);
    miSurrogate1.addItemListener(this);
    add(miSurrogate1);
    //Create Surrogate Model Menu Item
    miSurrogate2 = new JCheckBoxMenuItem(NON_INT_SURROGATE_NAME);
    miSurrogate2.setMnemonic(KeyEvent.VK_N);
    miSurrogate2.addItemListener(this);
    add(miSurrogate2);
    //Create Surrogate Model Menu Item
    miSurrogate3 = new JCheckBoxMenuItem(INT_SURROGATE_RINV_NAME);
    miSurrogate3.setMnemonic(KeyEvent.VK_R);
    miSurrogate3.addItemListener(this);
    add(miSurrogate3);
    
    add(new JSeparator());
    //Set Debug Mode Menu Item
    miDebug = new JCheckBoxMenuItem(SET_DEBUG_MODE);
    miDebug.setMnemonic(KeyEvent.VK_D);
    miDebug.addItemListener(this);
    add(miDebug);
    //Table Window Menu Item
    miTable = new JCheckBoxMenuItem(TABLE_NAME);
    miTable.setMnemonic(KeyEvent.VK_T);
    miTable.addItemListener(this);
    add(miTable);
    //Histogram Window Menu Item
    miHistogram = new JCheckBoxMenuItem(HISTOGRAM_NAME);
    miHistogram.setMnemonic(KeyEvent.VK_H);
    miHistogram.addItemListener(this);
    add(miHistogram);
    //BR ctrls Window Menu Item
    add(new JSeparator());
    miBPControls = new JCheckBoxMenuItem(BRUSH_PREF_NAME);
    miBPControls.setMnemonic(KeyEvent.VK_B);
    miBPControls.addItemListener(this);
    add(miBPControls);  

    // All items start disabled, so no window can be opened from this menu before
    // setMenuEnabled(true) is called.
    setMenuEnabled(false);
  }

  public void setMenuEnabled(boolean enabled)
  {
    miHistogram.setEnabled(enabled);
    miSurrogate1.setEnabled(enabled);
    // The non-interpolating item ignores the argument and stays disabled whatever is passed.
    miSurrogate2.setEnabled(false); //always disabled
    miSurrogate3.setEnabled(enabled);
    miDebug.setEnabled(enabled);
    miTable.setEnabled(enabled);
    miBPControls.setEnabled(enabled);
  }

  /**
   * Unchecks the item matching a window name; the window branches use startsWith, so a name
   * with a suffix such as "Table-2" still matches. Changing a check box's state fires
   * itemStateChanged, so the deselect branch there also runs and asks the client to close windows
   * by that name.
   */
  public void clearMenuItem(String zName)
  {
    if (zName.startsWith(TABLE_NAME))
    {
      miTable.setSelected(false);
    }
    else if (zName.startsWith(HISTOGRAM_NAME))
    {
      miHistogram.setSelected(false);
    }
    else if (zName.startsWith(BRUSH_PREF_NAME))
    {
      miBPControls.setSelected(false);
    }
    else if (zName.startsWith(INT_SURROGATE_NAME))
    {
      miSurrogate1.setSelected(false);
    }
    else if (zName.startsWith(NON_INT_SURROGATE_NAME))
    {
      miSurrogate2.setSelected(false);
    }
    else if (zName.startsWith(INT_SURROGATE_RINV_NAME))
    {
      miSurrogate3.setSelected(false);
    }
    else if (zName.equals(INT_SURROGATE_RINV_2_NAME))
    {
      miSurrogate4.setSelected(false);
    }
    else if (zName.equals(SET_DEBUG_MODE))
    {
      miDebug.setSelected(false);
    }

  }

  public void itemStateChanged(ItemEvent e)
  {
    // The cast holds because the constructor attaches this listener only to JCheckBoxMenuItem
    // instances.
    JCheckBoxMenuItem source = (JCheckBoxMenuItem) (e.getItemSelectable());
    boolean selected = (e.getStateChange() == ItemEvent.SELECTED);
    // Read before any window is added, so the id handed to a new SurrogateDockingFrame is the
    // count from before that window registers.
    int id = client.getWindowCount();
    
    //File Windows
    if (source == miTable)
    {
      if (selected)
        client.addWindow(new TableFrame(client.getModel()), TABLE_NAME);
      else
        client.closeWindow(TABLE_NAME);
    }
    else if (source == miHistogram)
    {
      if (selected)
        client.addWindow(new HistogramFrame(client.getModel()), HISTOGRAM_NAME);
      else
        client.closeWindow(HISTOGRAM_NAME);
    }
    else if (source == miBPControls)
    {
      if (selected)
        client.addWindow(new BrushFrame(client.getModel()), BRUSH_PREF_NAME);
      else
        client.closeWindow(BRUSH_PREF_NAME);
    }
    else if (source == miSurrogate1)
    {
      // Unchecking closes every window whose name starts with INT_SURROGATE_NAME and removes only
      // the first InterpSurrogateModel in the list. Returning right after the removal keeps the
      // loop from indexing past the shrunken vector.
      if(!selected) {
        client.closeWindow(INT_SURROGATE_NAME);
        int size = models.size();
        for(int i = 0; i < size; i++) {
          AbstractSurrogateModel lookat = models.get(i);
          if(lookat instanceof InterpSurrogateModel) {
            models.remove(lookat);
            return;
          }
        }
        return;
      }
      // The model is built from the current data model and debug flag and recorded in models
      // before its window is shown; the frame also receives the source check box and the window
      // id.
      AbstractSurrogateModel new_created_model = new InterpSurrogateModel(client.getModel(), isDebug);
      models.add(new_created_model);
      client.addWindow(new SurrogateDockingFrame(new_created_model, source, id), INT_SURROGATE_NAME);
    }
    else if (source == miSurrogate2)
    {
      // Same close-and-drop-one-model pattern as above, applied to NonInterpSurrogateModel
      // instances.
      if(!selected) {
        client.closeWindow(NON_INT_SURROGATE_NAME);
        int size = models.size();
        for(int i = 0; i < size; i++) {
          AbstractSurrogateModel lookat = models.get(i);
          if(lookat instanceof NonInterpSurrogateModel) {
            models.remove(lookat);
            return;
          }
        }
        return;
      }
      AbstractSurrogateModel new_created_model = new NonInterpSurrogateModel(client.getModel(), isDebug);
      models.add(new_created_model);
      client.addWindow(new SurrogateDockingFrame(new_created_model, source, id), NON_INT_SURROGATE_NAME);
    }
    else if (source == miSurrogate3)
    {
      // Same pattern for InterpSurrogateModelRinv; only the first instance found is dropped.
      if(!selected) {
        client.closeWindow(INT_SURROGATE_RINV_NAME);
        int size = models.size();
        for(int i = 0; i < size; i++) {
          AbstractSurrogateModel lookat = models.get(i);
          if(lookat instanceof InterpSurrogateModelRinv) {
            models.remove(lookat);
            return;
          }
        }
        return;
      }
      AbstractSurrogateModel new_created_model = new InterpSurrogateModelRinv(client.getModel(), isDebug);
      models.add(new_created_model);
      client.addWindow(new SurrogateDockingFrame(new_created_model, source, id), INT_SURROGATE_RINV_NAME);
    }
    else if(source == miDebug) {
      // The new flag reaches future models through their constructor and current ones through
      // setDebugMode, so toggling mid-session affects every model in the list.
      isDebug = selected ? true : false;
      for(AbstractSurrogateModel model : models) {
        model.setDebugMode(isDebug);
      }
    }

    else
    {
      // Any item without its own branch only reports its new state to the message window.
      client.info.setInfoStatus("The Analysis menu item : " + source.getText() + " was " + (selected ? "selected" : "unselected"));
    }

  }

}
