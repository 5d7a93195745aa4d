/*
 * Draws the session's point attractors into the VTK scene of a 2D histogram. Each time
 * attractorUpdate runs, it removes every actor it added before, which are tracked in two
 * collections. It then picks a shape for each attractor from SessionAttractors, based on which of
 * the plot's x and y columns that attractor constrains: a vertical line when it constrains both, a
 * thin translucent slab when it constrains one, and nothing when it constrains neither. Every
 * shape gets a text label in the attractor's color. Positions come from the attractor's value
 * normalized by the column's minimum and maximum, and Redraw events from the panel run the update
 * again.
 */
package nddv.attractors.histogram2D;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.histogram.h2d.Histogram2DFrame;
import nddv.histogram.h2d.Histogram2DPanel;
import nddv.vtkhelpers.vtkCustomCanvas;

import vtk.vtkActor;
import vtk.vtkActor2D;
import vtk.vtkActor2DCollection;
import vtk.vtkActorCollection;
import vtk.vtkCubeSource;
import vtk.vtkGlyph3D;
import vtk.vtkLineSource;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkTextMapper;
import vtk.vtkTextProperty;
import vtk.vtkTransform;
import vtk.vtkTransformPolyDataFilter;

public class Histogram2DFrameWithAttractors extends Histogram2DFrame {

  /**
   * The 3D line and slab actors this class added to the renderer, kept so the next update can
   * remove exactly those actors.
   */
  private vtkActorCollection collection;
  /**
   * Label actors, held separately because they are 2D actors and are walked with GetNextActor2D.
   */
  private vtkActor2DCollection collection2D;

  public Histogram2DFrameWithAttractors(DesignSpace ds) {
    // The attractor-aware panel is passed to the base constructor, and the line below links it
    // back to this frame so its recalculate can reach it.
    super(ds, new Histogram2DPanelWithAttractors());
    collection = new vtkActorCollection();
    collection2D = new vtkActor2DCollection();
    ((Histogram2DPanelWithAttractors) this.getHistogramPanel()).setHist2DFrame(this);
    this.attractorUpdate();
    Histogram2DPanel panel2D = this.getHistogramPanel();
    // Any Redraw property change from the panel rebuilds all attractor actors, so the shapes are
    // redrawn whenever the panel redraws.
    panel2D.addPropertyChangeListener("Redraw", new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        attractorUpdate();
      }
    });

  }

  public void attractorUpdate() {
    vtkCustomCanvas canvas = this.getHistogramPanel().getCanvas();
    // The canvas stays locked while actors are removed and added, and it is unlocked before the
    // render call.
    canvas.LockCanvas();
    boolean locked = true;

    try {
      // ************************************
      // REMOVE OLD ATTRACTORS
      // ************************************

      collection.InitTraversal();
      // InitTraversal must come before GetNextActor walks the list. Items leave the collection
      // only after the loop, so the count does not change while the loop runs.
      for (int i = 0; i < collection.GetNumberOfItems(); i++) {
        canvas.GetRenderer().RemoveActor(collection.GetNextActor());
      }
      // Emptying the collection keeps it in step with the renderer, so the same actor is never
      // removed twice.
      collection.RemoveAllItems();

      collection2D.InitTraversal();
      for (int i = 0; i < collection2D.GetNumberOfItems(); i++) {
        canvas.GetRenderer().RemoveActor(collection2D.GetNextActor2D());
      }
      collection2D.RemoveAllItems();

      // ************************************

      // ************************************
      // ADD ALL ATTRACTORS TO VTK GLOBAL COLLECTION
      // ************************************
      Vector<PointAttractor> attractors = SessionAttractors.getPointAttractors();

      for (int i = 0; i < attractors.size(); i++) {
        boolean xDim =
            attractors.get(i).isActiveDimension(this.getHistogramPanel().getXColumn());
        boolean yDim =
            attractors.get(i).isActiveDimension(this.getHistogramPanel().getYColumn());

        // For example, an attractor that constrains both plot columns becomes a line at its (x,
        // y). One that constrains only x becomes a slab across the x axis, and one that constrains
        // neither plot column is skipped.
        if (xDim && yDim)
          getZLineAttractor(attractors.get(i));
        else if (xDim && !yDim)
          getXPlaneAttractor(attractors.get(i));
        else if (!xDim && yDim)
          getYPlaneAttractor(attractors.get(i));

      }

      // ************************************

      locked = false;
      canvas.UnLockCanvas();
      // Rendering after the rebuild makes the new set of actors visible.
      canvas.Render();

    } catch (Exception e) {
      System.out.println("Caught Exception Here: Bad coding workaround for initiialization");
    } finally {
      if (locked) {
        canvas.UnLockCanvas();
      }
    }
    // ************************************

  }


  private void getZLineAttractor(PointAttractor attractor) {
    float normXValue = getNormalizedValue(attractor, this.getHistogramPanel().getXColumn());
    float normYValue = getNormalizedValue(attractor, this.getHistogramPanel().getYColumn());
    // The glyph point sits at z 0.5 and the line ends are offsets from it, so the line runs from z
    // 0 to z 1.1.
    double[] position = new double[] {normXValue, normYValue, 0.5};
    double[] lineDirA = new double[] {0, 0, -0.5};
    double[] lineDirB = new double[] {0, 0, 0.6};
    getLineAttractor(attractor, position, lineDirA, lineDirB);
  }

  /**
   * The line is made by glyphing a line source onto a single point. position places the line, and
   * lineDirA and lineDirB are its ends relative to that point.
   */
  private void getLineAttractor(PointAttractor attractor, double[] position, double[] lineDirA,
      double[] lineDirB) {
    // GET THE NORMALIZED POINTS
    vtkPoints points = new vtkPoints();
    points.SetNumberOfPoints(1);
    points.InsertPoint(0, position);

    vtkLineSource line = new vtkLineSource();
    line.SetPoint1(lineDirA);
    line.SetPoint2(lineDirB);

    // SET THE PARETO POINTS TO THE PARETO GLYPH
    vtkPolyData parpolyplay = new vtkPolyData();
    parpolyplay.SetPoints(points);

    vtkGlyph3D parglyph = new vtkGlyph3D();
    parglyph.SetSourceConnection(line.GetOutputPort());
    parglyph.SetInputData(parpolyplay);
    parglyph.Update();

    vtkPolyDataMapper paretoMapper = new vtkPolyDataMapper();
    paretoMapper.SetInputConnection(parglyph.GetOutputPort());

    // Assign the new pareto actor
    Color color = attractor.getColor();
    // VTK colors run from 0 to 1 per channel, so each AWT channel is divided by 255; for example,
    // 255 becomes 1.0.
    double[] convertColor = {color.getRed() / 255.0, color.getGreen() / 255.0,
        color.getBlue() / 255.0};

    vtkActor lineActor = new vtkActor();
    try {
      lineActor.GetProperty().SetColor(convertColor);
      lineActor.GetProperty().SetLineWidth(5);
    } catch (Exception e) {
      System.out.println("Random vtk error : line actor");
    }


    lineActor.SetMapper(paretoMapper);
    // Not pickable, so picks on the plot ignore the attractor line.
    lineActor.SetPickable(0);

    // ADD ACTOR TO THE FRAME
    this.getHistogramPanel().getCanvas().GetRenderer().AddActor(lineActor);
    // Recorded so the next attractorUpdate can remove it.
    collection.AddItem(lineActor);

    // The label goes slightly up in y and at z 1.125, just past the top of the line at 1.1.
    double[] labelPosition = new double[] {position[0], position[1] + 0.025, position[2] + 0.625};
    vtkActor2D attractorLabel = getAttractorLabel(attractor, labelPosition, convertColor);
    this.getHistogramPanel().getCanvas().GetRenderer().AddActor(attractorLabel);
    collection2D.AddItem(attractorLabel);

  }


  /**
   * The label shows the attractor id at a world-coordinate position, so it follows the 3D view;
   * its font is two points smaller than the panel's z tick size.
   */
  private vtkActor2D getAttractorLabel(PointAttractor attractor, double[] position,
      double[] color) {
    // SET UP THE ATTRACTOR PROPERTIES
    vtkTextProperty attractorProperty = new vtkTextProperty();
    attractorProperty.SetJustificationToLeft();
    attractorProperty.SetBold(1);
    attractorProperty.SetFontSize(this.getHistogramPanel().getzTickSize() - 2);
    attractorProperty.SetColor(color);

    // CREATE ATTRACTOR LABEL TEXT
    vtkTextMapper attractorMapper = new vtkTextMapper();
    attractorMapper.SetInput(attractor.getId());
    attractorMapper.SetTextProperty(attractorProperty);

    // ADD ATTRACTOR LABEL ACTOR
    vtkActor2D attractorLabel = new vtkActor2D();
    attractorLabel.SetMapper(attractorMapper);
    attractorLabel.GetPositionCoordinate().SetValue(position);
    attractorLabel.GetPositionCoordinate().SetCoordinateSystemToWorld();

    return attractorLabel;
  }

  private void getXPlaneAttractor(PointAttractor attractor) {
    double xpos = getNormalizedValue(attractor, this.getHistogramPanel().getXColumn());
    double[] position = new double[] {xpos, 0.5, 0.5};
    // The default cube is scaled to 0.0001 thick in x and 1.1 in y and z, then centered at 0.5.
    // This gives a slab from −0.05 to 1.05 across the plot at the attractor's x.
    double[] scale = new double[] {0.0001, 1.1, 1.1};
    getAttractorPlane(attractor, position, scale);
  }

  private void getYPlaneAttractor(PointAttractor attractor) {
    double ypos = getNormalizedValue(attractor, this.getHistogramPanel().getYColumn());
    double[] position = new double[] {0.5, ypos, 0.5};
    // The same slab, turned to lie flat across y at the attractor's normalized y value.
    double[] scale = new double[] {1.1, 0.0001, 1.1};
    getAttractorPlane(attractor, position, scale);
  }

  private void getAttractorPlane(PointAttractor attractor, double[] position, double[] scale) {
    // SET UP A CUBE AND ITS TRANSFORMATION
    vtkCubeSource cubesource = new vtkCubeSource();
    vtkTransform transform = new vtkTransform();
    transform.Translate(position);
    transform.Scale(scale);

    // TRANSFORMATION CUBE
    vtkTransformPolyDataFilter transformFilter = new vtkTransformPolyDataFilter();
    transformFilter.SetInputConnection(cubesource.GetOutputPort());
    transformFilter.SetTransform(transform);

    // CREATE THE MAPPER WITH THE TRANSFORMATION
    vtkPolyDataMapper mapper = new vtkPolyDataMapper();
    mapper.SetInputConnection(transformFilter.GetOutputPort());

    // Assign the new pareto actor
    Color color = attractor.getColor();
    double[] convertColor = {color.getRed() / 255.0, color.getGreen() / 255.0,
        color.getBlue() / 255.0};

    // Assign the new pareto actor
    vtkActor actor = new vtkActor();
    actor.SetMapper(mapper);
    try {
      // Half opacity lets the histogram show through the slab.
      actor.GetProperty().SetOpacity(0.5);
      actor.GetProperty().SetColor(convertColor);
    } catch (Exception e) {
      System.out.println("Random vtk error : attractor color");
    }

    actor.SetPickable(0);

    // ADD THE ATTRACTOR PLANE
    this.getHistogramPanel().getCanvas().GetRenderer().AddActor(actor);
    collection.AddItem(actor);

    // ADD THE ATTACTOR LABEL
    double[] labelPosition = new double[] {position[0], position[1] + 0.025, position[2]};
    vtkActor2D attractorLabel = getAttractorLabel(attractor, labelPosition, convertColor);
    this.getHistogramPanel().getCanvas().GetRenderer().AddActor(attractorLabel);
    collection2D.AddItem(attractorLabel);
  }

  /**
   * Maps the attractor's value for this column onto 0 to 1 using the column's minimum and maximum;
   * for example, 30 in a column from 20 to 60 gives 0.25. Values outside that range fall below 0
   * or above 1. Any exception during the lookup is printed and gives −1, which also places the
   * shape outside the 0 to 1 range.
   */
  private float getNormalizedValue(PointAttractor attractor, String variableName) {

    try {

      float value = attractor.getActiveDimension(variableName).getValue();
      Column col =
          this.getHistogramPanel().getDesignSpace()
              .getColumn(variableName);

      return (value - col.getMinimum()) / (col.getMaximum() - col.getMinimum());

    } catch (Exception e) {

      System.out.println("Column names are not valid");
      return -1f;
    }


  }

}
