/*
 * Common part of the sasm columns: the title, the owning DataModel, the data class and the change
 * listeners. Visibility comes from the model when one is set (every column's filter counts),
 * otherwise from the column's own isVisible.
 */
package sasm.client.data;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public abstract class AbstractColumn implements Column {

   protected Class data_class = String.class;
   private String title;
   private DataModel model;
   private EventListenerList listenerList = new EventListenerList();

   public AbstractColumn(String title) {
      this.title = title;
   }

   public String getTitle() {
      return title;
   }

   public void setModel(DataModel dm) {
      this.model = dm;
   }

   public int[] getVisible() {
      if (model != null) return model.getVisible();
      int count = 0;
      for (int i = 0; i < size(); i++) {
         if (isVisible(i)) count++;
      }
      int[] vis = new int[count];
      count = 0;
      for (int i = 0; i < size(); i++) {
         if (isVisible(i)) vis[count++] = i;
      }
      return vis;
   }

   public boolean isInput() {
      return false;
   }

   public boolean isFlag() {
      return false;
   }

   public Class getDataClass() {
      return data_class;
   }

   public void addChangeListener(ChangeListener l) {
      listenerList.add(ChangeListener.class, l);
   }

   public void removeChangeListener(ChangeListener l) {
      listenerList.remove(ChangeListener.class, l);
   }

   protected void fireStateChanged() {
      ChangeEvent e = new ChangeEvent(this);
      Object[] listeners = listenerList.getListenerList();
      for (int i = listeners.length - 2; i >= 0; i -= 2) {
         if (listeners[i] == ChangeListener.class) {
            ((ChangeListener)listeners[i + 1]).stateChanged(e);
         }
      }
   }
}
