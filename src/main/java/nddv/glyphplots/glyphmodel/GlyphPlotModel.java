/*
 * Holds the state of one glyph plot: the DesignSpace shown, the canvas, an AxesModel, isosurface
 * and line models, clipping bounds, colors and many display toggles. Setters only store values and
 * tell no one. After a change, the caller must invoke the matching updateListeners method so that
 * registered GlyphPlotModelListener objects react. Most arrays and collections are returned by
 * reference and shared with callers; only mapping, backgroundColor and axesColor are copied by
 * their array setters. The design space, canvas, pick actor, mapping and legend collections may
 * stay null until set.
 */
package nddv.glyphplots.glyphmodel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.glyphplots.isosurface.ClippingBounds;
import nddv.glyphplots.isosurface.IsosurfaceModel;
import nddv.glyphplots.lines.LineModel;
import nddv.vtkhelpers.vtkCustomCanvas;

import vtk.vtkActor;
import vtk.vtkActor2DCollection;

public class GlyphPlotModel {

	private DesignSpace ds = null;
	private vtkCustomCanvas canvas = null;
	private vtkActor pickGlyphs = null;
	private vtkActor2DCollection isosurfaceLegendActors = null;
	private vtkActor2DCollection lineLegendActors = null;
	/**
	 * Null until setMapping(String[]) runs; setMapping(int, String) needs it set first and an
	 * index within its length.
	 */
	private String[] mapping = null;

	private boolean paretoVisibility = false;
	private boolean pickGlyphVisibility = false;
	private boolean brushedbycolor = false;
	private boolean uncertaintybrush = false;
	private boolean togglePareto = false;
	private boolean toggleFeasibility = false;
	private boolean toggleonlyPareto = false;
	private boolean togglePerspectiveView = true;
	private boolean stereoActive = false;

	/**
	 * Created with the model and never replaced; code in this package can reach the field directly
	 * as well as through getAxes.
	 */
	AxesModel axes = new AxesModel();

	/**
	 * Minimum and maximum glyph scale, 10 and 50 by default; getGlyphScale returns this very
	 * array, and setGlyphScale writes into it.
	 */
	private int[] glyphScale = { 10, 50 };
	/**
	 * Until setBackgroundColor or setAxesColor runs, these fields point at the static WHITE and
	 * BLACK arrays themselves, so writing into the returned array changes those shared arrays.
	 */
	private double[] backgroundColor = WHITE;
	private double[] axesColor = BLACK;

	private boolean stereoCompatable = false;

	private vtkActor2DCollection billboard = new vtkActor2DCollection();
	private boolean billboardVisibility = false;

	private int colorSettings = 0;

	/**
	 * Public, non-final shared RGB arrays with components from 0 to 1; every new model's
	 * background and axes colors start as references to them.
	 */
	public static double[] WHITE = { 1, 1, 1 };
	public static double[] BLACK = { 0, 0, 0 };
	public static double[] GREY = { 0.5, 0.5, 0.5 };

	/**
	 * Because this is a HashSet, registering the same listener twice keeps one entry, and the
	 * order of notification is not defined. Adding or removing a listener inside a callback breaks
	 * the running iteration with ConcurrentModificationException.
	 */
	private Set listeners = new HashSet();
	/**
	 * Raw Vectors that addIsosurface and addLine keep free of duplicates, comparing entries with
	 * equals.
	 */
	private Vector isosurfaces = new Vector();
	private Vector lines = new Vector();
	private ClippingBounds clippingbounds = new ClippingBounds();
	private boolean brushPanelShowing = false;
	private boolean brushHighlight = false;
	

        /**
         * Three font choices; the model uses ARIAL until setFontType changes it.
         */
        public enum GYLPHPLOTFONTTYPE { ARIAL, COURIER, TIMES };
        private GYLPHPLOTFONTTYPE fontType = GYLPHPLOTFONTTYPE.ARIAL;

	
	/**
	 * RGBA defaults with four components, unlike the three-component background. The custom color
	 * fields start as references to these arrays, and their setters store the caller's array
	 * without copying it.
	 */
	public static final double[] defaultConstantColor = new double[] { 1,
			0, 0, 1 };
	public static final double[] defaultInfeasibleColor = new double[] {
			0.45, 0.45, 0.45, 1 };
	private double[] customConstantColor = defaultConstantColor;
	private double[] customInfeasibleColor = defaultInfeasibleColor;
	
	private boolean rescalePlotForNewDesigns = true;
	
	
	/**
	 * Annotations start visible, with label size 10 and line thickness 1.
	 */
	private boolean annotationVisibility = true;;
	private int annotationLabelSize = 10;
	private int annotationLineThickness = 1;

        private double[] annotationLineColor = {0.7, 0.7, 0.7};
	
		
	private boolean rescaletobrush = false;
	
	
	/**
	 * Uncertainty ranges and region coloring start on; the intersection region starts off.
	 */
	private boolean uncertaintyRanges = true;
	private boolean colorUncertaintyRegions = true;
	private boolean showUncertaintyIntersectionRegion = false;
	

	private boolean showCurves = false;
	
	/**
	 * Leaves the design space and canvas null; set them before use.
	 */
	public GlyphPlotModel() {
	}

	public GlyphPlotModel(DesignSpace ds) {
		this(ds, null);
	}

	public GlyphPlotModel(vtkCustomCanvas canvas) {
		this(null, canvas);
	}

	public GlyphPlotModel(DesignSpace ds, vtkCustomCanvas canvas) {

		this.ds = ds;
		this.canvas = canvas;
	}

	public DesignSpace getDesignSpace() {

		return ds;
	}

	public void setDesignSpace(DesignSpace ds) {

		this.ds = ds;
	}

	public vtkCustomCanvas getCanvas() {

		return canvas;
	}

	public void setCanvas(vtkCustomCanvas canvas) {

		this.canvas = canvas;
	}

	public vtkActor getPickGlyphActor() {

		return pickGlyphs;
	}

	public void setPickGlyphActor(vtkActor pickGlyphs) {

		this.pickGlyphs = pickGlyphs;
	}

	public String[] getMapping() {

		return mapping;
	}

	/**
	 * Copies the array, so later changes to the caller's array do not reach the model; a null
	 * argument throws NullPointerException.
	 */
	public void setMapping(String[] mapping) {

		this.mapping = new String[mapping.length];
		System.arraycopy(mapping, 0, this.mapping, 0, mapping.length);
	}

	/**
	 * Writes straight into the stored copy.
	 */
	public void setMapping(int i, String mapping) {

		this.mapping[i] = mapping;
	}

	public boolean getTogglePareto() {

		return this.togglePareto;
	}

	public void setTogglePareto(boolean visible) {

		this.togglePareto = visible;
	}

	public boolean getParetoVisibility() {

		return this.paretoVisibility;
	}

	public void setParetoVisibility(boolean visible) {

		this.paretoVisibility = visible;
	}

	public boolean getToggleOnlyPareto() {

		return this.toggleonlyPareto;
	}

	public void setToggleOnlyPareto(boolean toggleOnlyPareto) {

		this.toggleonlyPareto = toggleOnlyPareto;
	}

	public boolean getPickGlyphVisibility() {

		return this.pickGlyphVisibility;
	}

	public void setPickGlyphVisibility(boolean visible) {

		this.pickGlyphVisibility = visible;
	}

	public boolean getBrushedByColor() {

		return this.brushedbycolor;
	}

	public void setBrushedByColor(boolean visible) {

		this.brushedbycolor = visible;
	}

	public boolean isUncertaintybrush() {
		return uncertaintybrush;
	}

	public void setUncertaintybrush(boolean uncertaintybrush) {
		this.uncertaintybrush = uncertaintybrush;
	}

	public boolean getToggleFeasibility() {

		return this.toggleFeasibility;
	}

	public void setToggleFeasibility(boolean visible) {

		this.toggleFeasibility = visible;
	}

	public AxesModel getAxes() {

		return axes;
	}

	public int[] getGlyphScale() {

		return this.glyphScale;
	}

	public void setGlyphScale(int glyphScaleMin, int glyphScaleMax) {

		this.glyphScale[0] = glyphScaleMin;
		this.glyphScale[1] = glyphScaleMax;

	}

	public double[] getBackgroundColor() {

		return backgroundColor;
	}

	/**
	 * Copies an array of any length, but isWhiteBackground reads the first three entries, so at
	 * least three are needed.
	 */
	public void setBackgroundColor(double[] backgroundColor) {

		this.backgroundColor = new double[backgroundColor.length];
		System.arraycopy(backgroundColor, 0, this.backgroundColor, 0,
				backgroundColor.length);
	}

	public double[] getAxesColor() {

		return axesColor;
	}

	public void setAxesColor(double[] axesColor) {

		this.axesColor = new double[axesColor.length];
		System.arraycopy(axesColor, 0, this.axesColor, 0, axesColor.length);
	}

	/**
	 * Compares exactly: {1, 1, 1} gives true, but {1, 1, 0.999} gives false.
	 */
	public boolean isWhiteBackground() {

		if ((backgroundColor[0] == 1) && (backgroundColor[1] == 1)
				&& (backgroundColor[2] == 1)) {
			return true;
		}

		return false;
	}

	/**
	 * Kept apart from stereoActive and from the static flag in GCStereoCapabile; nothing here
	 * keeps the three in step.
	 */
	public boolean getStereoCapable() {

		return this.stereoCompatable;
	}

	public void setStereoCapable(boolean stereoCompatable) {

		this.stereoCompatable = stereoCompatable;
	}

	public vtkActor2DCollection getBillboard() {

		return billboard;
	}

	public void setBillboard(vtkActor2DCollection billboard) {

		this.billboard = billboard;
	}

	public boolean getBillboardVisibility() {

		return this.billboardVisibility;
	}

	public void setBillboardVisibility(boolean visible) {

		this.billboardVisibility = visible;
	}

	/**
	 * Stored as a plain int with no range check; 0 by default.
	 */
	public int getColorMap() {

		return this.colorSettings;
	}

	public void setColorMap(int colorSettings) {

		this.colorSettings = colorSettings;
	}

	/**
	 * Sends no current state; the listener hears only later updateListeners calls.
	 */
	public void registerListener(GlyphPlotModelListener l) {
		listeners.add(l);
	}

	public void removeListener(GlyphPlotModelListener l) {
		listeners.remove(l);
	}

	/**
	 * Calls spatialAxesChange on every registered listener; each updateListeners method below runs
	 * the same loop with its own callback.
	 */
	public void updateListenersSpatialAxesChange() {

		Iterator iter = this.listeners.iterator();

		while (iter.hasNext()) {
			GlyphPlotModelListener l = (GlyphPlotModelListener) iter.next();
			l.spatialAxesChange();
		}
	}

	public void updateListenersNnonSpatialAxesChange() {

		Iterator iter = this.listeners.iterator();

		while (iter.hasNext()) {
			GlyphPlotModelListener l = (GlyphPlotModelListener) iter.next();
			l.nonSpatialAxesChange();
		}
	}

	public void updateListenersAxesAppearanceChange() {

		Iterator iter = this.listeners.iterator();

		while (iter.hasNext()) {
			GlyphPlotModelListener l = (GlyphPlotModelListener) iter.next();
			l.axesAppearanceChanged();
		}
	}

	public void updateListenersIsosurfaceAddRemove() {

		// A copy is walked, because the isosurface frames remove themselves when told.
		Iterator iter = new ArrayList(this.listeners).iterator();

		while (iter.hasNext()) {
			GlyphPlotModelListener l = (GlyphPlotModelListener) iter.next();
			l.isosurfaceAddedOrRemoved();
		}
	}

	public void updateListenersIsosurfaceModified() {

		Iterator iter = this.listeners.iterator();

		while (iter.hasNext()) {
			GlyphPlotModelListener l = (GlyphPlotModelListener) iter.next();
			l.isosurfaceModified();
		}
	}

	public void updateListenersClipGlyphs() {

		Iterator iter = this.listeners.iterator();

		while (iter.hasNext()) {
			GlyphPlotModelListener l = (GlyphPlotModelListener) iter.next();
			l.clipGlyphs();
		}
	}

	public void updateListenersClipIsosurfaces() {

		Iterator iter = this.listeners.iterator();

		while (iter.hasNext()) {
			GlyphPlotModelListener l = (GlyphPlotModelListener) iter.next();
			l.clipIsosurfaces();
		}
	}

	public void updateListenersGlyphPlotClosed() {

		Iterator iter = this.listeners.iterator();

		while (iter.hasNext()) {
			GlyphPlotModelListener l = (GlyphPlotModelListener) iter.next();
			l.glyphPlotClosed();
		}
	}

	public void updateListenersLineaddedOrRemoved() {

		Iterator iter = this.listeners.iterator();

		while (iter.hasNext()) {
			GlyphPlotModelListener l = (GlyphPlotModelListener) iter.next();
			l.lineAddedOrRemoved();
		}
	}

	/**
	 * Sends no notice, so call updateListenersIsosurfaceAddRemove afterwards; an object already
	 * present, compared by equals, is skipped.
	 */
	public void addIsosurface(IsosurfaceModel isosurface) {
		if (!isosurfaces.contains(isosurface))
			isosurfaces.add(isosurface);
	}

	/**
	 * Removes the first equal entry; an absent one is ignored.
	 */
	public void removeIsosurface(IsosurfaceModel isosurface) {

		if (isosurfaces.contains(isosurface))
			isosurfaces.remove(isosurface);

	}

	public int getIsosurfaceCount() {
		return isosurfaces.size();
	}

	/**
	 * Returns the live Vector, so changes made through it skip the duplicate check in
	 * addIsosurface.
	 */
	public Vector getIsosurfaces() {
		return this.isosurfaces;
	}

	/**
	 * As with isosurfaces, duplicates are skipped and no notice is sent; follow with
	 * updateListenersLineaddedOrRemoved.
	 */
	public void addLine(LineModel line) {

		if (!lines.contains(line))
			lines.add(line);

	}

	public void removeLine(LineModel line) {

		if (lines.contains(line))
			lines.remove(line);

	}

	public int getLineCount() {

		return lines.size();

	}

	public Vector getLines() {
		return this.lines;
	}

	/**
	 * Returns the same ClippingBounds object for the model's whole life.
	 */
	public ClippingBounds getClippingBounds() {
		return this.clippingbounds;
	}

	public boolean getBrushPanelVisibility() {
		return this.brushPanelShowing;
	}

	public void setBrushPanelVisisiblity(boolean setVisible) {
		this.brushPanelShowing = setVisible;
	}

	/**
	 * Null until setIsosurfaceLegend is called, unlike billboard, which starts as an empty
	 * collection.
	 */
	public vtkActor2DCollection getIsourfaceLegend() {
		return this.isosurfaceLegendActors;
	}

	public void setIsosurfaceLegend(vtkActor2DCollection actors) {
		this.isosurfaceLegendActors = actors;
	}

	public vtkActor2DCollection getLineLegend() {
		return this.lineLegendActors;
	}

	public void setLineLegend(vtkActor2DCollection actors) {
		this.lineLegendActors = actors;
	}

	public boolean isTogglePerspectiveView() {
		return this.togglePerspectiveView;
	}

	public void setTogglePerspectiveView(boolean togglePerspectiveView) {
		this.togglePerspectiveView = togglePerspectiveView;
	}

	public boolean isStereoActive() {
		return this.stereoActive;
	}

	public void setStereoActive(boolean stereoActive) {
		this.stereoActive = stereoActive;
	}

	public boolean isHighlightBrush() {
		return this.brushHighlight;
	}

	public void setHighlightBrush(boolean brushHighlight) {
		this.brushHighlight = brushHighlight;
	}

	public double[] getCustomInfeasibleColor() {
		return this.customInfeasibleColor;
	}

	/**
	 * Stores the caller's array itself; unlike setBackgroundColor, it makes no copy.
	 */
	public void setCustomInfeasibleColor(double[] customInfeasibleColor) {
		this.customInfeasibleColor = customInfeasibleColor;
	}

	public double[] getCustomConstantColor() {
		return this.customConstantColor;
	}

	public void setCustomConstantColor(double[] customConstantColor) {
		this.customConstantColor = customConstantColor;
	}

	public boolean isRescalePlotForNewDesigns() {
		return rescalePlotForNewDesigns;
	}

	public void setRescalePlotForNewDesigns(boolean rescalePlotForNewDesigns) {
		this.rescalePlotForNewDesigns = rescalePlotForNewDesigns;
	}

	public boolean isAnnotationVisibility() {
		return annotationVisibility;
	}

	public void setAnnotationVisibility(boolean annotationVisibility) {
		this.annotationVisibility = annotationVisibility;
	}

	public int getAnnotationLabelSize() {
		return annotationLabelSize;
	}

	public void setAnnotationLabelSize(int annotationLabelSize) {
		this.annotationLabelSize = annotationLabelSize;
	}

	public double[] getAnnotationLineColor() {
		return annotationLineColor;
	}

	/**
	 * Stored by reference, as with the custom colors; the default is a three-component grey of
	 * 0.7.
	 */
	public void setAnnotationLineColor(double[] annotationLineColor) {
		this.annotationLineColor = annotationLineColor;
	}

	public int getAnnotationLineThickness() {
		return annotationLineThickness;
	}

	public void setAnnotationLineThickness(int annotationLineThickness) {
		this.annotationLineThickness = annotationLineThickness;
	}

	public boolean isRescaletobrush() {
		return rescaletobrush;
	}

	public void setRescaletobrush(boolean rescaletobrush) {
		this.rescaletobrush = rescaletobrush;
	}

	public boolean isUncertaintyRanges() {
		return uncertaintyRanges;
	}

	public void setUncertaintyRanges(boolean uncertaintyRanges) {
		this.uncertaintyRanges = uncertaintyRanges;
	}

	public boolean isColorUncertaintyRegions() {
		return colorUncertaintyRegions;
	}

	public void setColorUncertaintyRegions(boolean colorUncertaintyRegions) {
		this.colorUncertaintyRegions = colorUncertaintyRegions;
	}

	public boolean isShowUncertaintyIntersectionRegion() {
		return showUncertaintyIntersectionRegion;
	}

	public void setShowUncertaintyIntersectionRegion(
			boolean showUncertaintyIntersectionRegion) {
		this.showUncertaintyIntersectionRegion = showUncertaintyIntersectionRegion;
	}

	public boolean isShowCurves() {
		return showCurves;
	}

	public void setShowCurves(boolean showCurves) {
		this.showCurves = showCurves;
	}

    public GYLPHPLOTFONTTYPE getFontType() {
        return fontType;
    }

    public void setFontType(GYLPHPLOTFONTTYPE fontType) {
        this.fontType = fontType;
    }

}
