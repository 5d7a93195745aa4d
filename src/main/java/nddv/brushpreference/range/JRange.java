/*
 * A two-thumb range slider over a FloatingRangeModel: the lower thumb sits at the model's value,
 * the upper one at value + extent. Painting is handed to a RangeRenderer component stamped through
 * a CellRendererPane. Pixel positions use the width less a handle buffer at each end, the same
 * mapping CustomRangeRenderer paints with. A press within 2 pixels of a thumb grabs it, a press
 * between the thumbs grabs the band; drags are measured from the press. Arrow keys move the upper
 * thumb, with Ctrl both.
 */
package nddv.brushpreference.range;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.brushpreference.models.DefaultFloatingRangeModel;
import nddv.brushpreference.models.FloatingRangeModel;

public class JRange extends JPanel implements ChangeListener, KeyListener, MouseListener,
      MouseMotionListener, FocusListener {

   private static final Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
   private static final Cursor ADJUST_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
   private static final Cursor DRAG_CURSOR = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);

   /** Bounds at mouse press; drags are measured from them. */
   protected float upper;
   protected float lower;
   /** Pixel x where the current drag began. */
   protected int anchor;
   protected boolean drag = false;
   protected boolean left = false;
   protected boolean right = false;
   /** A press up to 2 pixels from a thumb still grabs it. */
   protected int marginOfError = 2;
   protected boolean hasFocus = false;
   protected FloatingRangeModel model;
   protected RangeRenderer renderer = new CustomRangeRenderer();
   protected CellRendererPane rendererPane = new CellRendererPane();

   public JRange(float value, float extent, float min, float max) {
      this(new DefaultFloatingRangeModel(value, extent, min, max));
   }

   public JRange(FloatingRangeModel model) {
      setPreferredSize(new Dimension(137, 25));
      setBackground(Color.white);
      setModel(model);
      addFocusListener(this);
      addMouseMotionListener(this);
      addMouseListener(this);
      addKeyListener(this);
   }

   public RangeRenderer getRenderer() {
      return renderer;
   }

   public void setRenderer(RangeRenderer renderer) {
      this.renderer = renderer;
      repaint();
   }

   public void setModel(FloatingRangeModel model) {
      if (this.model != null) this.model.removeChangeListener(this);
      this.model = model;
      model.addChangeListener(this);
   }

   public FloatingRangeModel getModel() {
      return model;
   }

   /**
    * Makes the slider read-only: it no longer answers mouse, keys or focus.
    */
   public void removeListenersJRange() {
      removeMouseListener(this);
      removeMouseMotionListener(this);
      removeKeyListener(this);
      removeFocusListener(this);
      setFocusable(false);
   }

   /**
    * Sets the model without telling its listeners (the caller updates what depends on it).
    */
   public void lazyModelUpdate(float value, float extent, float min, float max, boolean adj) {
      ChangeListener[] listeners = model.getChangeListeners();
      for (int i = 0; i < listeners.length; i++)
         model.removeChangeListener(listeners[i]);
      model.setRangeProperties(value, extent, min, max, adj);
      for (int i = listeners.length - 1; i >= 0; i--)
         model.addChangeListener(listeners[i]);
   }

   /** Pixels left free at each end so handles at the extremes stay inside the component. */
   protected int getHandleBuffer() {
      return renderer instanceof CustomRangeRenderer ? ((CustomRangeRenderer) renderer).getHandleBuffer() : 0;
   }

   /** Model units per pixel of the track. */
   protected float getUnit() {
      Insets insets = getInsets();
      int w = getSize().width - insets.left - insets.right - 2 * getHandleBuffer();
      float unit = (model.getMaximum() - model.getMinimum()) / (float) Math.max(w, 1);
      return unit == 0 ? 1 : unit;
   }

   /** Pixel x on the track (inside insets and handle buffer) of a model value. */
   protected int toPixel(float v) {
      return (int) Math.floor((v - model.getMinimum()) / getUnit());
   }

   /** Track x of a mouse event. */
   protected int trackX(MouseEvent event) {
      return event.getX() - getInsets().left - getHandleBuffer();
   }

   public void paintComponent(Graphics g) {
      Insets insets = getInsets();
      int w = getSize().width - insets.left - insets.right;
      int h = getSize().height - insets.top - insets.bottom;
      JComponent rendererComponent = renderer.getRangeRendererComponent(this, model, hasFocus);
      rendererPane.paintComponent(g, rendererComponent, this, insets.left, insets.top, w, h);
   }

   public void stateChanged(ChangeEvent event) {
      repaint();
   }

   public void focusGained(FocusEvent event) {
      hasFocus = true;
      repaint();
   }

   public void focusLost(FocusEvent event) {
      hasFocus = false;
      repaint();
   }

   public void keyTyped(KeyEvent event) {
   }

   public void keyReleased(KeyEvent event) {
   }

   public void keyPressed(KeyEvent event) {
      int code = event.getKeyCode();
      float step = 2 * getUnit();
      float lo = model.getValue();
      float ext = model.getExtent();
      if (code != KeyEvent.VK_RIGHT && code != KeyEvent.VK_LEFT) return;
      if (code == KeyEvent.VK_LEFT) step = -step;
      if (event.isControlDown()) {
         float newLower = Math.max(model.getMinimum(), Math.min(lo + step, model.getMaximum() - ext));
         model.setRangeProperties(newLower, ext, model.getMinimum(), model.getMaximum(), false);
      } else {
         model.setUpperBound(lo + ext + step);
      }
   }

   public void mouseEntered(MouseEvent event) {
   }

   public void mouseExited(MouseEvent event) {
      setCursor(DEFAULT_CURSOR);
   }

   public void mousePressed(MouseEvent event) {
      requestFocus();
      int lft = toPixel(model.getValue());
      int rgt = toPixel(model.getValue() + model.getExtent());
      int x = trackX(event);
      lower = model.getValue();
      upper = model.getValue() + model.getExtent();
      anchor = x;
      if (x > lft - marginOfError && x < lft + marginOfError) left = true;
      else if (x > rgt - marginOfError && x < rgt + marginOfError) right = true;
      else if (x > lft && x < rgt) drag = true;
      if (left || right || drag) model.setValueIsAdjusting(true);
   }

   public void mouseReleased(MouseEvent event) {
      boolean wasMoving = drag || left || right;
      drag = false;
      left = false;
      right = false;
      setCursor(DEFAULT_CURSOR);
      if (wasMoving) model.setValueIsAdjusting(false);
   }

   public void mouseClicked(MouseEvent event) {
   }

   public void mouseMoved(MouseEvent event) {
      int lft = toPixel(model.getValue());
      int rgt = toPixel(model.getValue() + model.getExtent());
      int x = trackX(event);
      if (x > lft - marginOfError && x < lft + marginOfError || x > rgt - marginOfError
            && x < rgt + marginOfError) {
         setCursor(ADJUST_CURSOR);
      } else if (x > lft && x < rgt) {
         setCursor(DRAG_CURSOR);
      } else {
         setCursor(DEFAULT_CURSOR);
      }
   }

   public void mouseDragged(MouseEvent event) {
      float unit = getUnit();
      int x = trackX(event);
      float min = model.getMinimum();
      float max = model.getMaximum();
      if (drag) {
         float width = upper - lower;
         float newLower = lower + (x - anchor) * unit;
         newLower = Math.max(min, Math.min(newLower, max - width));
         model.setRangeProperties(newLower, width, min, max, true);
      } else if (left) {
         float newLower = Math.max(min, Math.min(x * unit + min, upper));
         model.setRangeProperties(newLower, upper - newLower, min, max, true);
      } else if (right) {
         float newUpper = Math.min(max, Math.max(x * unit + min, lower));
         model.setRangeProperties(lower, newUpper - lower, min, max, true);
      }
   }
}
