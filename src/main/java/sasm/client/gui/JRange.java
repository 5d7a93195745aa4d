/*
 * A two-thumb slider for choosing a lower and upper bound inside the min and max of a
 * FloatRangeModel. The component repaints whenever the model changes, and drawing is handed to a
 * RangeRenderer component stamped through a CellRendererPane. A mouse press decides whether the
 * left thumb, the right thumb or the band between them was hit, and records the press x and the
 * current bounds. Drags then work out new bounds from that snapshot, and release clears the mode.
 * Arrow keys move the upper bound; with Ctrl held they shift both bounds.
 */
package sasm.client.gui;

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

import sasm.client.data.DefaultFloatRangeModel;
import sasm.client.data.FloatRangeModel;

/**  A range slider.  There are two thumbs marking the lower and
*  upper limits of the values the user wants to display.  Painting
*  is done by a RangeRenderer.
*/

public class JRange extends JPanel implements ChangeListener, KeyListener, MouseListener, MouseMotionListener, FocusListener {
  
  private static final Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
  private static final Cursor ADJUST_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
  private static final Cursor DRAG_CURSOR = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
  /**
   * Snapshot of the model bounds taken at mouse press, so drags are measured from where they
   * started rather than adding up step by step.
   */
  protected float upper;
  protected float lower;
  /**
   * Pixel x, inside the insets, where the current drag began.
   */
  protected int anchor;
  /**
   * Exactly one of drag, left and right is expected to drive mouseDragged. Press sets them and
   * release clears all three.
   */
  protected boolean drag = false;
  protected boolean left = false;
  protected boolean right = false;
  // Permits user to click +/-2 pixels away from a thumb and still select it.
  private int marginOfError = 2;
  protected boolean hasFocus = false;
  protected FloatRangeModel model;
  /**
   * Asked on every paint for a component that draws the current model and focus state.
   */
  protected RangeRenderer renderer = new DefaultRangeRenderer();
  protected CellRendererPane rendererPane = new CellRendererPane();


  public JRange(FloatRangeModel fcm) {
    setBackground(Color.white);
    setPreferredSize(new Dimension(400, 16));
    setModel(fcm);
    addFocusListener( this );
    addMouseMotionListener( this );
    addMouseListener( this );
    addKeyListener( this );
  }

  public JRange() {
    this(new DefaultFloatRangeModel());
  }

  public JRange(float min, float max) {
    this(new DefaultFloatRangeModel(min, max, min, max));
  }

  public RangeRenderer getRenderer() {
    return renderer;
  }
  
  public void setRenderer(DefaultRangeRenderer renderer) {
    this.renderer = renderer;
  }
  
  /**
   * Detaches from the old model first, so changes from a replaced model no longer trigger
   * repaints.
   */
  public void setModel(FloatRangeModel model) {
    if ( this.model != null ) {
      this.model.removeChangeListener(this);
    }
    this.model = model;
    model.addChangeListener(this);
  }
  
  public FloatRangeModel getModel() {
    return model;
  }
  
  public void paintComponent( Graphics g ) {
      Insets insets = getInsets();
      int x = insets.left;
      int y = insets.top;
      int w = getSize().width;
      int h = getSize().height;
      w -= insets.left + insets.right;
      h -= insets.top + insets.bottom;

      JComponent rendererComponent = renderer.getRangeRendererComponent(this, model, hasFocus);
      rendererPane.paintComponent(g, rendererComponent, this, x, y, w, h);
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
  
  public void keyTyped(KeyEvent event) {}
  public void keyReleased(KeyEvent event) {}

  public void keyPressed(KeyEvent event) {
    int code = event.getKeyCode();
    float upper = model.getUpper();
    float lower = model.getLower();
    float w = getWidth();
    // Model units per pixel over the full width. With min 0, max 100 and 400 px, that is 0.25, so
    // each press moves 0.5.
    float unit = (model.getMaximum() - model.getMinimum()) / w;
    // With Ctrl held, both bounds move by the same amount and the width stays the same. Without
    // it, only the upper thumb moves.
    if (event.isControlDown()) {
      if (code == KeyEvent.VK_RIGHT) {
        model.setLower(lower + 2 * unit);
        model.setUpper(upper + 2 * unit);
      }
      if (code == KeyEvent.VK_LEFT) {
        model.setLower(lower - 2 * unit);
        model.setUpper(upper - 2 * unit);
      }
    } 
    else {
      if (code == KeyEvent.VK_RIGHT) {
        model.setUpper(upper + 2 * unit);
      }
      if (code == KeyEvent.VK_LEFT) {
        model.setUpper(upper - 2 * unit);
      }
    }
  }
  
  public void mouseEntered(MouseEvent event) {}
  
  public void mouseExited(MouseEvent event) {
    setCursor( DEFAULT_CURSOR);
  }
  
  public void mousePressed(MouseEvent event) {
    requestFocus();
    Insets insets = getInsets();
    int w = getSize().width;
    w -= insets.left + insets.right;
    // Converts the model bounds to pixel positions of the thumbs. With min 0, max 100 and a 200 px
    // track, unit is 0.5 and a lower bound of 20 gives lft 40, so a press at x 39 to 41 grabs the
    // left thumb.
    float unit = (model.getMaximum() - model.getMinimum()) / (float) w;
    int lft = (int) Math.floor((model.getLower() - model.getMinimum()) / unit);
    int rgt = (int) Math.floor((model.getUpper() - model.getMinimum()) / unit);
    int x = event.getX() - insets.left;
    if (x > lft - marginOfError && x < lft + marginOfError) {
      left = true;
      anchor = x;
      lower = model.getLower();
      upper = model.getUpper();
    }
    // These tests are not exclusive. When the thumbs are within a few pixels, both left and right
    // can be set, and mouseDragged then favours left.
    if (x > rgt - marginOfError && x < rgt + marginOfError) {
      right = true;
      anchor = x;
      lower = model.getLower();
      upper = model.getUpper();
    }
    // The band strictly between the thumbs, not counting the margins, moves the whole range.
    if (x > lft + marginOfError && x < rgt - marginOfError) {
      drag = true;
      anchor = x; 
      lower = model.getLower();
      upper = model.getUpper();
    }
  }
  
  public void mouseReleased(MouseEvent event) {
    drag = false;
    left = false;
    right = false;
    setCursor( DEFAULT_CURSOR);
  }
  
  public void mouseClicked(MouseEvent event) {}

  public void mouseMoved(MouseEvent event) {
    Insets insets = getInsets();
    int w = getSize().width;
    w -= insets.left + insets.right;
    float unit = (model.getMaximum() - model.getMinimum()) / (float) w;
    int lft = (int) Math.floor((model.getLower() - model.getMinimum()) / unit);
    int rgt = (int) Math.floor((model.getUpper() - model.getMinimum()) / unit);
    int x = event.getX() - insets.left;
    // Same hit zones as mousePressed, so the cursor shows what a press there would do.
    if (x > lft - marginOfError && x < lft + marginOfError || x > rgt - marginOfError && x < rgt + marginOfError) {
      setCursor( ADJUST_CURSOR);
    } else if (x > lft + marginOfError && x < rgt - marginOfError) {
      setCursor( DRAG_CURSOR);
    } else {
      setCursor( DEFAULT_CURSOR );
    }
  }
  
  public void mouseDragged(MouseEvent event) {
    Insets insets = getInsets();
    int w = getSize().width;
    w -= insets.left + insets.right;
    float unit = (model.getMaximum() - model.getMinimum()) / (float) w;
    // Pointer positions left of the track are treated as 0.
    int x = Math.max( event.getX() - insets.left, 0 );
     
    if (drag) {
      int diff = ( x - anchor );
      float newLower = lower + diff * unit;
      // Both ends move by the same offset, clamped so the range never runs past max or min while
      // keeping its width.
      newLower = Math.min( newLower, model.getMaximum() - (upper - lower) );
      float newUpper = upper + diff * unit;
      newUpper = Math.max( newUpper, model.getMinimum() + (upper - lower) );
      model.setRangeProperties(newLower, newUpper, false);
    }
    else if (left) {
      // The left thumb follows the pointer directly, but stays at least 8 pixels' worth (4 times
      // marginOfError) below the upper bound.
      float newLower = x * unit + model.getMinimum();
      newLower = Math.min( newLower, upper - 4 * marginOfError * unit );
      model.setLower(newLower);
    }
    else if (right) {
      // Keep the range at least a minimum width.
      float newUpper = lower + Math.max(4 * marginOfError * unit, upper - lower + unit * (x - anchor) );
      model.setUpper(newUpper);
    }
  }

  /**
   * Removes the model listener when the slider leaves the component tree, so model changes stop
   * asking it to repaint.
   */
  public void removeNotify() {
    model.removeChangeListener(this);
    super.removeNotify();
  }

  public void addNotify() {
    super.addNotify();
    model.removeChangeListener(this);
    model.addChangeListener(this);
  }

}
