/*
 * Restores a glyph plot's saved settings from XML, builds the VTK pipelines that draw cube glyphs
 * and Pareto markers, handles mouse picking on the glyphs, and adds legend items to the billboard.
 * The shared VTK arrays for glyph and Pareto points are filled by updateGlyphs and
 * updateParetoGlyphs. The initialize methods wire those arrays into pipelines once, so later
 * updates to the arrays flow through without a rebuild. glyphColorTable is chosen in
 * setColorGradientProperties and read both by the glyph mapper and by the billboard scalar bar.
 * The model field must be set before any method runs, and mappingControls must be filled before
 * fromString.
 */
package nddv.glyphplots.panels;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import nddv.attractors.engine.VisualizationLogger;
import nddv.config.ParseHelpers;
import nddv.data.annotations.gui.AnnotationsPopup;
import nddv.data.colortables.CubeGlyphTableBluetoRed;
import nddv.data.colortables.CubeGlyphTableGrayScale;
import nddv.data.colortables.CubeGlyphTableRedtoBlue;
import nddv.data.colortables.CubeGlyphTableRedtoGreen;
import nddv.data.colortables.CubeGlyphTableYellowtoBlue;
import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.glyphmodel.GlyphPlotModelListener;
import nddv.gui.PrintComponent;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import vtk.vtkActor;
import vtk.vtkActor2D;
import vtk.vtkCellPicker;
import vtk.vtkCubeSource;
import vtk.vtkFloatArray;
import vtk.vtkGlyph3D;
import vtk.vtkLineSource;
import vtk.vtkLookupTable;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkScalarBarActor;
import vtk.vtkTextMapper;
import vtk.vtkTextProperty;

/**
 * Base panel that also listens to its GlyphPlotModel; the abstract methods called here
 * (updatePlot, updateGlyphs, updateBillboard and others) are left to subclasses.
 */
public abstract class AbstractGlyphPlotPanel implements GlyphPanel, GlyphPlotModelListener {
  /**
   * Starts with the blue-to-red table, the same table that color map code 0 selects in
   * setColorGradientProperties.
   */
  protected vtkLookupTable glyphColorTable = CubeGlyphTableBluetoRed.getTable();
  /**
   * Every method dereferences this, so it must be assigned before the panel is used.
   */
  protected GlyphPlotModel model = null;
  /* VTK objects related to the glyphs */
  protected vtkPoints glyphLocations = new vtkPoints();
  /**
   * The glyph filter uses vector mode and scales by vector, so each vector sets both the
   * orientation and the size of one cube.
   */
  protected vtkFloatArray glyphVectors = new vtkFloatArray();
  /**
   * Scalars index the lookup table, whose mapper range runs from 0 to the table's color count.
   */
  protected vtkFloatArray glyphScalars = new vtkFloatArray();
  /**
   * Shared so setColorGradientProperties can swap the lookup table after the pipeline has been
   * built.
   */
  protected vtkPolyDataMapper glyphMapper = new vtkPolyDataMapper();
  /**
   * Added to the renderer once, by initializeCubeGlyphs.
   */
  protected vtkActor glyphActor = new vtkActor();
  /* VTK objects related to Pareto glyphs */
  protected vtkPoints paretoLocations = new vtkPoints();
  /**
   * Same roles as the glyph arrays above, but for the Pareto markers; these carry no scalars, so
   * the markers are not colored by the table.
   */
  protected vtkFloatArray paretoVectors = new vtkFloatArray();
  /**
   * initializeDotParetoGlyphs replaces this instance, while initializeCrossParetoGlyphs reuses it.
   */
  protected vtkActor paretoActor = new vtkActor();
  /* Panel for embedded Glyph Plot */
  private JPanel glyphPlotPanel = null;
  // the controls used to present the mapping of data variables to plot components
  protected JComboBox[] mappingControls;
  //helper method for XML saving
  private void addAxesAttributes(Element e, float[] bounds, int precision, int grids, float pos, float scale,
      int textsize, int ticksize) {
    // The attribute names written here must match the names read in setAxesFeatures, or a saved
    // plot will not load back.
    e.addAttribute("lowerBound", bounds[0] + "");
    e.addAttribute("upperBound", bounds[1] + "");
    e.addAttribute("precision", precision + "");
    e.addAttribute("grids", grids + "");
    e.addAttribute("labelPos", pos + "");
    e.addAttribute("scale", scale + "");
    e.addAttribute("labelsize", textsize + "");
    e.addAttribute("ticksize", ticksize + "");
  }

  /**
   * Applies settings in a fixed order. A missing required element throws, and the outer catch only
   * prints it, so earlier settings stay applied while later ones, including the final redraw, are
   * skipped.
   */
  public void fromString(String s) {
    try {
      // parse without DOCTYPE declarations so external entities are never resolved
      SAXReader reader = new SAXReader();
      // With this feature set, any input that has a DOCTYPE fails to parse and ends in the outer
      // catch with nothing applied.
      reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      Document d = reader.read(new StringReader(s));
      Element root = d.getRootElement();
      // The i-th variable element drives the i-th combo box, so a document with more variables
      // than controls throws an index error.
      List<Element> elements = root.element("variables").elements();
      String[] variables = new String[elements.size()];
      for (int i = 0; i < variables.length; i++) {
        Element elem = elements.get(i);
        variables[i] = elem.attribute("name").getText();
        //ignore listeners
        ActionListener[] listeners = mappingControls[i].getActionListeners();
        for (int j = 0; j < listeners.length; j++) {
          mappingControls[i].removeActionListener(listeners[j]);
        }
        mappingControls[i].setSelectedItem(variables[i]);
        //add again
        for (int j = 0; j < listeners.length; j++) {
          mappingControls[i].addActionListener(listeners[j]);
        }
      }
      //set mapping
      model.setMapping(variables);
      //set position
      Element position = root.element("position");
      double xPos = Double.parseDouble(position.attribute("x").getText());
      double yPos = Double.parseDouble(position.attribute("y").getText());
      double zPos = Double.parseDouble(position.attribute("z").getText());
      model.getCanvas().GetRenderer().GetActiveCamera().SetPosition(xPos, yPos, zPos);
      //set viewup
      Element viewup = root.element("viewup");
      double xView = Double.parseDouble(viewup.attribute("x").getText());
      double yView = Double.parseDouble(viewup.attribute("y").getText());
      double zView = Double.parseDouble(viewup.attribute("z").getText());
      model.getCanvas().GetRenderer().GetActiveCamera().SetViewUp(xView, yView, zView);
      // Only the camera position and view-up are stored; the focal point is always reset to the
      // centre of the unit cube.
      model.getCanvas().GetRenderer().GetActiveCamera().SetFocalPoint(0.5, 0.5, 0.5);
      //glyph size
      Element sizeScale = root.element("glyphscale");
      int scaleLow = Integer.parseInt(sizeScale.attribute("small").getText());
      int scaleHigh = Integer.parseInt(sizeScale.attribute("large").getText());
      model.setGlyphScale(scaleLow, scaleHigh);
      //bgcolor
      double[] backColor = ParseHelpers.getColorElementArray(root.element("bgColor"));
      model.setBackgroundColor(backColor);
      // The toolbar shows white only for an exact (1,1,1); for example (1,1,0.99) counts as not
      // white.
      boolean whiteBackgound = (backColor[0] == 1) && (backColor[1] == 1) && (backColor[2] == 1);
      getParentFrame().getToolBar().setBackgroundButton(whiteBackgound);
      //axes color
      model.setAxesColor(ParseHelpers.getColorElementArray(root.element("axesColor")));
      //billboard
      String billboard = root.element("billboard").getTextTrim();
      boolean billboardDisplayed = Boolean.parseBoolean(billboard);
      model.setBillboardVisibility(billboardDisplayed);
      getParentFrame().getToolBar().setBillboardButton(billboardDisplayed);
      //color map
      String colormap = root.element("colormap").getTextTrim();
      // The integer is one of the color map codes handled in setColorGradientProperties.
      model.setColorMap(Integer.parseInt(colormap));
      //perspective/ortho
      String perspective = root.element("perspective").getTextTrim();
      boolean perspectiveView = Boolean.parseBoolean(perspective);
      togglePerspectiveView(perspectiveView);
      getParentFrame().getToolBar().setPerspectiveButton(perspectiveView);
      //pareto
      String pareto = root.element("pareto").getTextTrim();
      boolean paretoDisplayed = Boolean.parseBoolean(pareto);
      model.setTogglePareto(paretoDisplayed);
      getParentFrame().getToolBar().setParetoButton(paretoDisplayed);
      //onlypareto
      String onlypareto = root.element("onlypareto").getTextTrim();
      boolean onlyParetoDisplayed = Boolean.parseBoolean(onlypareto);
      model.setToggleOnlyPareto(onlyParetoDisplayed);
      getParentFrame().getToolBar().setOnlyParetoButton(onlyParetoDisplayed);
      //axes details
      setAxesFeatures(root.element("axes").element("x"), 0);
      setAxesFeatures(root.element("axes").element("y"), 1);
      setAxesFeatures(root.element("axes").element("z"), 2);
      //grid
      String grid = root.element("grid").getTextTrim();
      boolean gridVisibility = Boolean.parseBoolean(grid);
      model.getAxes().setGridVisibility(gridVisibility);
      getParentFrame().getToolBar().setGridButton(gridVisibility);
      //rescale on new designs
      boolean rescaleNewDesigns = Boolean.parseBoolean(root.element("rescaleNewDesigns").getTextTrim());
      model.setRescalePlotForNewDesigns(rescaleNewDesigns);
      //brush highlight
      boolean highlightBrush = Boolean.parseBoolean(root.element("highlightBrush").getTextTrim());
      model.setHighlightBrush(highlightBrush);
      getParentFrame().getToolBar().setToggleHighlightBrush(highlightBrush);
      //constant and infeasible colors
      double[] constantColor = ParseHelpers.getColorElementArrayWithAlpha(root.element("constantColor"));
      model.setCustomConstantColor(constantColor);
      double[] infeasibleColor = ParseHelpers.getColorElementArrayWithAlpha(root.element("infeasibleColor"));
      model.setCustomInfeasibleColor(infeasibleColor);
      //feasibility
      String feasibility = root.element("feasibility").getTextTrim();
      boolean feasibilityDisplayed = Boolean.parseBoolean(feasibility);
      model.setToggleFeasibility(feasibilityDisplayed);
      getParentFrame().getToolBar().setToggleUncertainty(feasibilityDisplayed);
      //annotations details
      int annotationSize = Integer.parseInt(root.element("annotationSize").getTextTrim());
      model.setAnnotationLabelSize(annotationSize);
      int annotationLineThickness = Integer.parseInt(root.element("annotationLineThickness").getTextTrim());
      model.setAnnotationLineThickness(annotationLineThickness);
      double[] annotationLineColor = ParseHelpers.getColorElementArray(root.element("annotationLineColor"));
      model.setAnnotationLineColor(annotationLineColor);
      //set the canvases button values
      try {
        model.getCanvas().setLeftButton(root.element("leftbutton").getTextTrim());
        model.getCanvas().setMiddleButton(root.element("middlebutton").getTextTrim());
        model.getCanvas().setRightButton(root.element("rightbutton").getTextTrim());
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        boolean uncertaintyRanges = Boolean.parseBoolean(root.element("uncertaintyRanges").getTextTrim());
        model.setUncertaintyRanges(uncertaintyRanges);
        getParentFrame().getToolBar().setUncertaintyRanges(uncertaintyRanges);
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        boolean colorShadeUncertainty = Boolean.parseBoolean(root.element("colorShadeUncertainty").getTextTrim());
        model.setColorUncertaintyRegions(colorShadeUncertainty);
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        boolean intersectionUncertainty =
            Boolean.parseBoolean(root.element("intersectionUncertainty").getTextTrim());
        model.setShowUncertaintyIntersectionRegion(intersectionUncertainty);
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        boolean showCurves = Boolean.parseBoolean(root.element("showCurves").getTextTrim());
        model.setShowCurves(showCurves);
        getParentFrame().getToolBar().setToggleDisplayCurves(showCurves);
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        String fontType = root.element("fontType").getTextTrim();
        // valueOf throws for a name that is not a constant of the font enum; that case is caught
        // and the current font is kept.
        model.setFontType(GlyphPlotModel.GYLPHPLOTFONTTYPE.valueOf(fontType));
      } catch (Exception e) {
        e.printStackTrace();
      }
      //update plot
      updatePlot(false);
      refreshAnnotations(false);
      lineAddedOrRemoved();
      //redraw everything
      model.getCanvas().Render();
      // Color-dependent parts are refreshed after the render, once the background and axes colors
      // are in place.
      updateGlyphPlotForAxesBackgroundColorChange();
      setColorProperties();
      //brush
      ParseHelpers.applyBrushSettings(model.getDesignSpace(), root);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  //helper method for XML load
  private void setAxesFeatures(Element e, int dimension) {
    // Each axis is restored from the attributes written by addAxesAttributes.
    float min = Float.parseFloat(e.attribute("lowerBound").getText());
    float max = Float.parseFloat(e.attribute("upperBound").getText());
    model.getAxes().setBounds(dimension, min, max);
    String precision = e.attribute("precision").getText();
    // Precision and grid count go through Float before being truncated to int, so both "3" and
    // "3.0" load as 3.
    model.getAxes().setAxisPrecision(dimension, (int)Float.parseFloat(precision));
    String grids = e.attribute("grids").getText();
    model.getAxes().setAxisGridPartCount(dimension, (int)Float.parseFloat(grids));
    String labelPos = e.attribute("labelPos").getText();
    model.getAxes().setTitleLabelPositions(dimension, Float.parseFloat(labelPos));
    String scale = e.attribute("scale").getText();
    model.getAxes().setScale(dimension, Float.parseFloat(scale));
    String labelSize = e.attribute("labelsize").getText();
    // Label and tick sizes use Integer.parseInt, so a value such as "12.0" throws here and stops
    // the rest of fromString.
    model.getAxes().setLabelSize(dimension, Integer.parseInt(labelSize));
    String tickSize = e.attribute("ticksize").getText();
    model.getAxes().setTickSize(dimension, Integer.parseInt(tickSize));
  }

  public void printGlyphPlot() {
    // The panel's screen location becomes the origin passed to the print helper, so the panel must
    // be showing on screen.
    Point point = glyphPlotPanel.getLocationOnScreen();
    PrintComponent.print(getLabelDisplay(), "Glyph Plot : " + model.getDesignSpace().getPointerToDataName(),
        point.x, point.y);
  }
  /**
   * Helper method for billboard support, this method builds the components of a billboard label.
   * @param title The title of the billboard item.
   * @param xpos The x position in NVC.
   * @param ypos The y position in NVC.
   * @return The vtkActor2D for display.
   */
  protected vtkActor2D getBillboardActor(String title, double xpos, double ypos) {
    // In normalized viewport coordinates (0,0) is the bottom-left and (1,1) the top-right, so xpos
    // and ypos are fractions of the view.
    vtkActor2D label = new vtkActor2D();
    vtkTextMapper textsize = new vtkTextMapper();
    textsize.SetInput(title);
    vtkTextProperty tproptitle = new vtkTextProperty();
    tproptitle.SetFontSize(14);
    tproptitle.SetColor(model.getAxesColor());
    setFontType(tproptitle);
    textsize.SetTextProperty(tproptitle);
    label.GetPositionCoordinate().SetCoordinateSystemToNormalizedViewport();
    label.SetMapper(textsize);
    label.SetPosition(xpos, ypos);
    return label;
  }
  
  protected void setFontType(vtkTextProperty textProperty) {
    // Font types other than these three leave the property's current font family unchanged.
    if (model.getFontType().equals(GlyphPlotModel.GYLPHPLOTFONTTYPE.ARIAL)) {
      textProperty.SetFontFamilyToArial();
    } else if (model.getFontType().equals(GlyphPlotModel.GYLPHPLOTFONTTYPE.COURIER)) {
      textProperty.SetFontFamilyToCourier();
    } else if (model.getFontType().equals(GlyphPlotModel.GYLPHPLOTFONTTYPE.TIMES)) {
      textProperty.SetFontFamilyToTimes();
    }
  }
  /**
   * Helper method to calculate the maximum and minimum values for the billboard item scale.
   * @param index The index of the item of the scale.
   * @return The array of minimum then maximum values.
   */
  protected double[] getBillboardMinMax(int index) {
    // When index is -1 and the plot is not brushed by color, the default range 0 to 1 is returned.
    double min = 0;
    double max = 1;
    if (index != -1) {
      min = model.getDesignSpace().getColumn(index).getMinimum();
      max = model.getDesignSpace().getColumn(index).getMaximum();
    } else if (model.getBrushedByColor()) {
      min = model.getDesignSpace().getHighestBrushedby();
      max = model.getDesignSpace().getLowestBrushedby();
    }
    double[] retMinMax = {min, max};
    return retMinMax;
  }
  /**
   * Helper method for continuous and discrete scalar bars which sets the labels on the bar.
   * @param labels An array of strings to set on the bar.
   */
  private void setEnumerationLabels(String[] labels) {
    // The labels are spread over a quarter of the viewport height, starting at 0.05; for example,
    // five labels give a spacing of 0.0625 and heights 0.05, 0.1125, …, 0.30, right-justified at x
    // 0.90.
    double yspace = .25 / (labels.length - 1);
    for (int i = 0; i < labels.length; i++) {
      vtkActor2D label = new vtkActor2D();
      vtkTextMapper labeltext = new vtkTextMapper();
      labeltext.SetInput(labels[i]);
      vtkTextProperty propTitle = new vtkTextProperty();
      propTitle.SetFontSize(12);
      propTitle.SetJustificationToRight();
      propTitle.SetColor(model.getAxesColor());
      setFontType(propTitle);
      labeltext.SetTextProperty(propTitle);
      label.GetPositionCoordinate().SetCoordinateSystemToNormalizedViewport();
      label.SetMapper(labeltext);
      label.GetPositionCoordinate().SetValue(.90, .05 + i * yspace);
      model.getBillboard().AddItem(label);
    }
  }
  /**
   * Updates the current color table for color map changes.
   */
  public void setColorGradientProperties() {
    // Codes map as 0 blue-red, 1 red-green, 2 yellow-blue, 3 red-blue, 4 gray; any other value
    // keeps the current table.
    if (model.getColorMap() == 0) {
      glyphColorTable = CubeGlyphTableBluetoRed.getTable();
    } else if (model.getColorMap() == 1) {
      glyphColorTable = CubeGlyphTableRedtoGreen.getTable();
    } else if (model.getColorMap() == 3) {
      glyphColorTable = CubeGlyphTableRedtoBlue.getTable();
    } else if (model.getColorMap() == 2) {
      glyphColorTable = CubeGlyphTableYellowtoBlue.getTable();
    } else if (model.getColorMap() == 4) {
      glyphColorTable = CubeGlyphTableGrayScale.getTable();
    }
    glyphMapper.SetLookupTable(glyphColorTable);
    // The scalar range matches the table size, so a glyph scalar of k picks color k of the table.
    glyphMapper.SetScalarRange(0.0, glyphColorTable.GetNumberOfColors());
    glyphMapper.Modified();
    // The billboard and the uncertainty ranges take their colors from the table, so they are
    // rebuilt after it changes.
    updateBillboard();
    refreshUncertaintyRanges();
    model.getCanvas().Render();
  }
  // VTK pipeline for cube glyph rendering
  public void initializeCubeGlyphs() {
    // The shared arrays are filled first, so the pipeline starts with the current glyph data.
    updateGlyphs();
    vtkCubeSource cube = new vtkCubeSource();
    cube.SetYLength(1.0);
    cube.SetXLength(1.0);
    cube.SetZLength(1.0);
    //the conduit for the glyphs
    vtkPolyData polyplay = new vtkPolyData();
    polyplay.Initialize();
    polyplay.SetPoints(glyphLocations);
    polyplay.GetPointData().SetVectors(glyphVectors);
    polyplay.GetPointData().SetScalars(glyphScalars);
    //the glypher
    vtkGlyph3D glyphrep = new vtkGlyph3D();
    glyphrep.SetSource(cube.GetOutput());
    // The glyph output is released once the mapper has used it, which saves memory at the cost of
    // re-running the filter on each update.
    glyphrep.ReleaseDataFlagOn();
    glyphrep.SetInput(polyplay);
    glyphrep.SetVectorModeToUseVector();
    glyphrep.SetScaleModeToScaleByVector();
    glyphrep.SetColorModeToColorByScalar();
    // Point ids let a picked cell be traced back to its input point; pickPointCubeGlyphs instead
    // derives the index from the cell id.
    glyphrep.GeneratePointIdsOn();
    glyphrep.OrientOn();
    //the updater
    glyphMapper.SetInputConnection(glyphrep.GetOutputPort());
    //set the lookup table by specifying colours and the range that will be associated with them.
    glyphMapper.SetLookupTable(glyphColorTable);
    glyphMapper.SetScalarRange(0.0, glyphColorTable.GetNumberOfColors());
    //if default slab thickness is reduced
    if (model.getClippingBounds().getClipGlyphs() && model.getClippingBounds().isReduced()) {
      glyphMapper.SetClippingPlanes(model.getClippingBounds().getClippingPlanes());
    }
    glyphActor.SetMapper(glyphMapper);
    model.getCanvas().GetRenderer().AddActor(glyphActor);
  }
  // VTK pipeline for cross Pareto glyph rendering
  public void initializeCrossParetoGlyphs() {
    // An empty index array starts the pipeline with no Pareto markers.
    int[] initialPareto = {};
    updateParetoGlyphs(initialPareto);
    vtkLineSource line = new vtkLineSource();
    // The source line runs from -0.05 to 0.05 on x, a length of 0.1 before it is scaled and
    // oriented by each vector.
    line.SetPoint1(-0.05, 0.0, 0.0);
    line.SetPoint2(0.05, 0.0, 0.0);
    //conduit for glyph
    vtkPolyData parpolyplay = new vtkPolyData();
    parpolyplay.SetPoints(paretoLocations);
    parpolyplay.GetPointData().SetVectors(paretoVectors);
    //glyph generator
    vtkGlyph3D parglyph = new vtkGlyph3D();
    parglyph.SetSource(line.GetOutput());
    parglyph.SetInput(parpolyplay);
    parglyph.SetVectorModeToUseVector();
    parglyph.SetScaleModeToScaleByVector();
    parglyph.GeneratePointIdsOn();
    parglyph.OrientOn();
    parglyph.Update();
    vtkPolyDataMapper paretoMapper = new vtkPolyDataMapper();
    paretoMapper.SetInputConnection(parglyph.GetOutputPort());
    paretoActor.SetMapper(paretoMapper);
    // A failure to set the line width is printed, and the markers still get added.
    try {
      paretoActor.GetProperty().SetLineWidth(4.0);
    } catch (Exception e) {
      System.out.println("3D Pareto Caste " + e.getMessage());
    }
    // Markers are not pickable, so clicks pass through to the cube glyphs underneath.
    paretoActor.SetPickable(0);
    model.getCanvas().GetRenderer().AddActor(paretoActor);
  }
  // VTK pipeline for dot Pareto glyph rendering
  public void initializeDotParetoGlyphs() {
    int[] initialPareto = {};
    updateParetoGlyphs(initialPareto);
    vtkCubeSource cube = new vtkCubeSource();
    cube.SetYLength(1.0);
    cube.SetXLength(1.0);
    cube.SetZLength(1.0);
    //conduit for glyph
    vtkPolyData parpolyplay = new vtkPolyData();
    parpolyplay.SetPoints(paretoLocations);
    parpolyplay.GetPointData().SetVectors(paretoVectors);
    //glyph generator
    vtkGlyph3D parglyph = new vtkGlyph3D();
    parglyph.SetSource(cube.GetOutput());
    parglyph.SetInput(parpolyplay);
    parglyph.SetVectorModeToUseVector();
    parglyph.SetScaleModeToScaleByVector();
    parglyph.GeneratePointIdsOn();
    parglyph.OrientOn();
    parglyph.Update();
    vtkPolyDataMapper parspikeMapper = new vtkPolyDataMapper();
    parspikeMapper.SetInputConnection(parglyph.GetOutputPort());
    // A fresh actor is created each time, and the field then refers to the new one.
    paretoActor = new vtkActor();
    paretoActor.SetMapper(parspikeMapper);
    paretoActor.SetPickable(0);
    model.getCanvas().GetRenderer().AddActor(paretoActor);
  }
  /**
   * Picking function for brushing and other glyph plot usability support.
   * @param e The MouseEvent that triggered this action
   */
  public void pickPointCubeGlyphs(MouseEvent e) {
    vtkCellPicker cellpicker = new vtkCellPicker();
    cellpicker.SetTolerance(0.005);
    // Swing measures y downward and VTK display y upward, so y is flipped; for example, a click at
    // y 100 on a 600-high canvas is picked at 500.
    cellpicker.Pick(e.getX(), model.getCanvas().getSize().height - e.getY(), 0.0, model.getCanvas().GetRenderer());
    int cellSelected = cellpicker.GetCellId();
    // each cube glyph has six cells
    Float id = new Float(Math.floor(cellSelected / 6.0F));
    // Branches are tested in order, so a double left click on empty space (cell -1) fails the
    // first four and ends in the last branch, which clears the selected point.
    if ((cellSelected != -1) && (e.getButton() == MouseEvent.BUTTON1) && (e.getClickCount() == 2)) {
      displayPointInfo(id.intValue());
    } else if ((cellSelected != -1) && (e.isMetaDown())) {
      // The annotation popup receives a 1-based design index, one more than the glyph index.
      new AnnotationsPopup(getMappingPanel(), e.getX(), e.getY(), model.getDesignSpace(), id.intValue() + 1,
          (JComponent)model.getCanvas().getParent());
    } else if ((cellSelected != -1) && (e.getButton() == MouseEvent.BUTTON1) && (e.getClickCount() == 1)
        && (e.isControlDown())) {
      VisualizationLogger.writeToLog("Group selection");
      // A control-click on a glyph toggles that glyph in the group selection and tells listeners
      // about the change.
      model.getDesignSpace().toggleGroupSelection(id.intValue());
      model.getDesignSpace().notifyListenersofPickingOperation("GroupSelect");
    } else if ((e.getButton() == MouseEvent.BUTTON1) && (e.getClickCount() == 1) && (!e.isControlDown())) {
      // Listeners are notified only when a group selection existed, so a plain click with nothing
      // selected sends no event.
      if (model.getDesignSpace().getGroupSelectedPoints().length != 0) {
        model.getDesignSpace().removeAllSelectedGroupPoints();
        model.getDesignSpace().notifyListenersofPickingOperation("GroupSelect");
      }
    } else if (e.getClickCount() == 2) {
      model.getDesignSpace().setSelectedIndex(-1);
      model.getDesignSpace().notifyListenersofPickingOperation("PointUnselect");
    }
  }
  /**
   * Helper method to add a scalar bar to the billboard for matching glyph plot scale.
   * @param index The index used for scaling.
   */
  public void addBillboardScalarBar(int index) {
    // A column whose type is not 1 gets discrete color entries instead; index -1 always gets the
    // continuous bar.
    if ((index != -1) && (model.getDesignSpace().getColumn(index).getType() != 1)) {
      addBillboardDiscreteColorValues(index);
      return;
    }
    vtkScalarBarActor scal = new vtkScalarBarActor();
    double[] minmax = getBillboardMinMax(index);
    // normalized 0 to 1
    minmax = new double[]{0.0, 1.0};
    vtkLookupTable vtktab = new vtkLookupTable();
    vtktab.SetNumberOfColors(33);
    // The first 33 colors are copied, so the current table must hold at least 33 entries.
    for (int i = 0; i < 33; i++) {
      vtktab.SetTableValue(i, glyphColorTable.GetTableValue(i));
    }
    vtktab.SetTableRange(minmax[0], minmax[1]);
    vtktab.Build();
    scal.SetLookupTable(vtktab);
    // With zero labels no numbers are drawn on the bar; it sits at the bottom-left, 20% of the
    // view wide and 5% high.
    scal.SetNumberOfLabels(0);
    scal.GetPositionCoordinate().SetCoordinateSystemToNormalizedViewport();
    scal.GetLabelTextProperty().SetFontSize(12);
    scal.SetOrientationToHorizontal();
    scal.SetWidth(.20);
    scal.SetHeight(.05);
    scal.GetPositionCoordinate().SetValue(.025, .015);
    // add scalar bar actor to the billboard
    model.getBillboard().AddItem(scal);
  }
}
