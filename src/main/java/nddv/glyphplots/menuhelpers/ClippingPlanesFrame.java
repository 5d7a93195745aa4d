/*
 * Shows a window that clips the glyph plot along one chosen axis and keeps plane actors in the VTK
 * renderer to mark the clip bounds. Slider positions are normalized to 0..1 per axis, and the
 * model's clipping bounds store them multiplied by that axis scale, so getCurrentBounds and
 * setCurrentBounds undo each other. Each control change writes the model first. The checkbox
 * handlers or clipObjects then notify model listeners and rebuild the plane actors, and the canvas
 * is rendered last. The frame registers as a model listener when built and unregisters in closeMe,
 * so axis changes redraw the planes while it is open.
 */
package nddv.glyphplots.menuhelpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.brushpreference.range.JRange;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.glyphmodel.GlyphPlotModelListener;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.VerticalCenterLayoutPanel;

import vtk.vtkActorCollection;

/**
 *  This class is responsible for showing the clipping panel and updating
 *  and removing actors based off of modifications from the user.
 *
 */
public class ClippingPlanesFrame implements GlyphPlotModelListener {

  private JFrame frame = null;
  /**
   * Combo box entries. getCurrentBounds, setCurrentBounds and getAxisPointer compare the selection
   * against these exact strings, so renaming one without changing those comparisons sends that
   * axis to the Z branch.
   */
  final String[] axes = {"X-Axis", "Y-Axis", "Z-Axis"};
  private JComboBox spinner = null;
  /**
   * Plane actors now in the renderer, or null when none are added; removeActors treats null as
   * nothing to remove.
   */
  private vtkActorCollection clippingActors = null;
  private GlyphPlotModel model = null;


  /**
   * Constructor sets up all the appropriate components
   * and displays them on the window.
   *
   * @param modelIn: Current model of the GlyphPlot
   */
  public ClippingPlanesFrame(GlyphPlotModel modelIn) {
    model = modelIn;
    model.registerListener(this);
    frame = new JFrame("Clipping Planes");

    //Component declaration
    spinner = new JComboBox(axes);
    final JRange range = new JRange(0, 1, 0,1);
    final JButton resetRange = new JButton("Reset Range");

    //Axis selection listener to show the bounds of the selected axis
    spinner.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Loads the selected axis's normalized bounds into the slider as value (lower bound) and
        // extent (width), e.g. stored x bounds 0 and 5 with scale 10 give value 0 and extent 0.5.
        float[] axesBounds = getCurrentBounds();
        range.getModel().setValue(axesBounds[0]);
        range.getModel().setExtent(axesBounds[1] - axesBounds[0]);
        clipObjects();
      }
    });

    //Range listener to update the clipping bounds on state change
    range.getModel().addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        float value = range.getModel().getValue();
        float extent = range.getModel().getExtent();

        // Turns slider value and extent into a normalized [min, max] pair, e.g. value 0.2 and
        // extent 0.5 give {0.2, 0.7}.
        float[] axesBounds = {value, value + extent};
        setCurrentBounds(axesBounds);
        clipObjects();
      }

    });

    //Reset listener to reset the bounds
    resetRange.addActionListener(new ActionListener(){

      @Override
      public void actionPerformed(ActionEvent e) {
        // Resets the slider to the full 0..1 span and writes that span explicitly, so the selected
        // axis's model bounds become 0 and its scale.
        range.getModel().setValue(0);
        range.getModel().setExtent(1.0f);

        float[] axesBounds = {0, 1.0f};
        setCurrentBounds(axesBounds);

        clipObjects();
      }
    });

    JComponent[] components = {spinner, range, resetRange};

    //Show planes actions listener to show or hide clip planes
    final JCheckBox showPlanes = new JCheckBox("Show Planes");
    showPlanes.setSelected(true);
    showPlanes.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        // The flag is set before rebuilding because addActors reads it: when unchecked,
        // removeActors clears the planes and addActors returns without adding any.
        model.getClippingBounds().setShowClipPlanes(showPlanes.isSelected());
        removeActors();
        addActors();
        model.getCanvas().Render();
      }

    });

    //Clip glyphs listener to select clipping or not
    final JCheckBox clipGlyphs = new JCheckBox("Clip Glyphs");
    clipGlyphs.setSelected(false);
    clipGlyphs.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        // Listeners are notified on both check and uncheck, so they also react when clipping is
        // switched off.
        model.getClippingBounds().setClipGlyphs(clipGlyphs.isSelected());
        notifyClipGlyphPlot();
        model.getCanvas().Render();
      }

    });

    //Clip isosurfaces listener to select clipping or not
    final JCheckBox clipIsosurfaces = new JCheckBox("Clip Isosurfaces");
    clipIsosurfaces.setSelected(false);
    clipIsosurfaces.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        model.getClippingBounds().setClipIsosurfaces(clipIsosurfaces.isSelected());
        notifyClipIsosurfaces();
        model.getCanvas().Render();
      }

    });

    JComponent[] optionSelections = {showPlanes, clipGlyphs, clipIsosurfaces};

    //Add the components together and display the window
    JComponent[] controls = {new HorizontalCenterLayoutPanel(components), new VerticalCenterLayoutPanel(optionSelections)};
    frame.getContentPane().add(new VerticalCenterLayoutPanel(controls));
    frame.pack();
    frame.setVisible(true);

    //Set up inital bounds
    model.getClippingBounds().xMaxBound = model.getAxes().getScaleX();
    model.getClippingBounds().yMaxBound = model.getAxes().getScaleY();
    model.getClippingBounds().zMaxBound = model.getAxes().getScaleZ();


    addActors();
    model.getCanvas().Render();

    //Listener for when window is closed
    frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        closeMe();
      }
    });
  }

  /**
   * Delete the actors, disposes anything necessary and other various
   * frees.
   */
  private void closeMe() {
    // The flags are cleared before notifying so listeners see clipping disabled; the listener is
    // removed last so no later model callback reaches the disposed frame.
    model.getClippingBounds().setClipGlyphs(false);
    model.getClippingBounds().setClipIsosurfaces(false);
    notifyClipGlyphPlot();
    notifyClipIsosurfaces();
    removeActors();
    model.getCanvas().Render();
    model.removeListener(this);
    frame.dispose();
  }

  /**
   * Helper function to get the current bounds
   * @return: bounds of selected axis
   */
  private float[] getCurrentBounds() {
    // Divides the selected axis's stored bounds by its scale; any selection other than X or Y is
    // treated as Z. A zero scale yields infinity or NaN from the float division instead of an
    // exception.
    if(spinner.getSelectedItem().equals("X-Axis")) {
      float scX = model.getAxes().getScaleX();
      float[] boundAxes = { model.getClippingBounds().xMinBound / scX,
                            model.getClippingBounds().xMaxBound / scX};
      return boundAxes;
    } else if(spinner.getSelectedItem().equals("Y-Axis")) {
      float scY = model.getAxes().getScaleY();
      float[] boundAxes = { model.getClippingBounds().yMinBound / scY,
                            model.getClippingBounds().yMaxBound / scY};
      return boundAxes;
    } else {
      float scZ = model.getAxes().getScaleZ();
      float[] boundAxes = { model.getClippingBounds().zMinBound / scZ,
                            model.getClippingBounds().zMaxBound / scZ};
      return boundAxes;
    }
  }

  /**
   * Helper method to set all the current bounds
   * @param axesBounds
   */
  private void setCurrentBounds(float[] axesBounds) {
    // Multiplies normalized values by the axis scale, e.g. {0.2, 0.7} with scale 10 stores min 2
    // and max 7.
    if(spinner.getSelectedItem().equals("X-Axis")) {
      float scX = model.getAxes().getScaleX();
      model.getClippingBounds().xMinBound = scX * axesBounds[0];
      model.getClippingBounds().xMaxBound = scX * axesBounds[1];
    } else if(spinner.getSelectedItem().equals("Y-Axis")) {
      float scY = model.getAxes().getScaleY();
      model.getClippingBounds().yMinBound = scY * axesBounds[0];
      model.getClippingBounds().yMaxBound = scY * axesBounds[1];
    } else {
      float scZ = model.getAxes().getScaleZ();
      model.getClippingBounds().zMinBound = scZ * axesBounds[0];
      model.getClippingBounds().zMaxBound = scZ * axesBounds[1];
    }
  }

  /**
   * Helper method to clip all necessary elements
   * that are being selected
   */
  public void clipObjects() {
    // Each step runs only when its feature is enabled, so changing the bounds while clipping is
    // off leaves glyphs and isosurfaces alone; one Render at the end shows every update together.
    if(model.getClippingBounds().getClipGlyphs()) {
        notifyClipGlyphPlot();
    }

    if(model.getClippingBounds().getClipIsosurfaces()) {
        notifyClipIsosurfaces();
    }

    if(model.getClippingBounds().getShowClipPlanes()) {
      removeActors();
      addActors();
    }

    model.getCanvas().Render();
  }

  /**
   * Notification to the rest of the model
   * and calls respective methods to clip
   * appropriate objects.
   */
  public void notifyClipGlyphPlot() {
    model.updateListenersClipGlyphs();
  }

  /**
   * Notifies all the listeners to clip the appropriate
   * contours
   */
  public void notifyClipIsosurfaces() {
    model.updateListenersClipIsosurfaces();
  }

  /**
   * Removes all the actors from the GlyphPlot.
   */
  public void removeActors() {
    // The early return makes a second call do nothing, e.g. after closeMe or while planes are
    // hidden.
    if (clippingActors == null) {
      return;
    }
    // InitTraversal resets the collection cursor so GetNextItem starts at the first actor; every
    // actor leaves the renderer before the collection is emptied and dropped.
    clippingActors.InitTraversal();
    for (int i = 0; i < clippingActors.GetNumberOfItems(); i++) {
      model.getCanvas().GetRenderer().RemoveActor(clippingActors.GetNextItem());
    }

    clippingActors.RemoveAllItems();
    clippingActors = null;
  }

  /**
   * Adds all the clipping plane actors onto the
   * GlyphPlot.
   */
  public void addActors() {
    if(!model.getClippingBounds().getShowClipPlanes()) {
      return;
    }
    float[] bounds = getCurrentBounds();
    String title = model.getMapping()[getAxisPointer()];
    float[] actualbounds = model.getAxes().getBounds(getAxisPointer());

    // Labels treat each clipping bound as a fraction of the axis data range, e.g. axis bounds
    // 10..30 and clip bound 0.25 give 10 + 0.25 * 20 = 15, formatted through ATSVNumberFormatter
    // with 2.
    String minValueLabel = ATSVNumberFormatter.getFormat((actualbounds[0] + bounds[0] * (actualbounds[1] - actualbounds[0])),2);
    String maxValueLabel = ATSVNumberFormatter.getFormat((actualbounds[0] + bounds[1] * (actualbounds[1] - actualbounds[0])),2);
    String[] labels = {title + " = " + minValueLabel, title + " = " + maxValueLabel};

    // Each call replaces the reference with a new collection, so callers must call removeActors
    // first; otherwise the old planes would stay in the renderer with no reference left to remove
    // them.
    clippingActors = model.getClippingBounds().getPlaneActors(getAxisPointer(), labels, model);
    clippingActors.InitTraversal();
    for (int i = 0; i < clippingActors.GetNumberOfItems(); i++) {
      model.getCanvas().GetRenderer().AddActor(clippingActors.GetNextItem());
    }
  }

  /**
   * The spinner that is selected to update the appropriate axis.
   *
   * @return: The current axes pointer of the GlyphPlot.
   */
  private int getAxisPointer() {
    // Gives the index used for the model's clipping bounds, axis mapping and axis bounds: 0 for X,
    // 1 for Y, 2 for anything else.
    if(spinner.getSelectedItem().equals("X-Axis")) {
      return 0;
    } else if(spinner.getSelectedItem().equals("Y-Axis")) {
      return 1;
    } else {
      return 2;
    }
  }

  /**
   * Refreshes all the actors to the current state.
   */
  private void refreshAppearance() {
      removeActors();
      addActors();
      model.getCanvas().Render();
  }

  /**
   * Contains the logic for when should the clipping bounds should be updated
   */
  @Override
  public void spatialAxesChange() {
    // Planes are rebuilt only when shown, because the labels depend on the axis mapping and
    // bounds.
    if(model.getClippingBounds().getShowClipPlanes()){
      refreshAppearance();
    }
  }

  /**
   * Not necessary for the GlyphPlot
   */
  @Override
  public void nonSpatialAxesChange() {
  }

  /**
   * Listener method to update all the appropriate features
   */
  @Override
  public void axesAppearanceChanged() {
      if(model.getClippingBounds().getShowClipPlanes()) {
        refreshAppearance();
      }
  }

  /**
   * Contours not being handled in this side of the GlyphPlot.
   */
  @Override
  public void isosurfaceAddedOrRemoved() {

  }

  /**
   * Contours not being handled in this side of the GlyphPlot.
   */
  @Override
  public void isosurfaceModified() {

  }

  /**
   * Logic done by glyphs with this method.
   */
  @Override
  public void clipGlyphs() {

  }

  /**
   * Logic done by contours with this method.
   */
  @Override
  public void clipIsosurfaces() {

  }

  @Override
  public void glyphPlotClosed() {
    // Only disposes the window; unlike closeMe it leaves the clipping flags, plane actors and
    // listener registration as they are.
    frame.dispose();
  }

  @Override
  public void lineAddedOrRemoved() {

  }
}
