/*
 * Draws two overlays onto the model's VTK renderer for a 3D glyph plot: small cubes marking a
 * chosen set of designs, and annotation symbols, connecting lines and arrow heads built from the
 * model's annotation groups. Every overlay turns a design index into x, y, z through the
 * subclass's getSpatialPosition. initializeCustomPoints builds one glyph pipeline over the shared
 * customLocations and customVectors arrays. refreshCustomPoints later rewrites those arrays in
 * place, so the same actor redraws without being rebuilt. refreshAnnotations removes every
 * annotation actor it added on the previous call and rebuilds them group by group, and the model
 * must be set before any of these methods run.
 */
package nddv.glyphplots.panels;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;
import nddv.data.annotations.Annotation;
import nddv.data.annotations.AnnotationGroup;
import nddv.data.annotations.AnnotationHelper;
import nddv.data.colortables.CubeGlyphTableBluetoRed;
import nddv.data.operations.BinarySearch;
import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.glyphmodel.GlyphPlotModelListener;

import vtk.vtkActor;
import vtk.vtkActor2D;
import vtk.vtkActor2DCollection;
import vtk.vtkActorCollection;
import vtk.vtkConeSource;
import vtk.vtkCubeSource;
import vtk.vtkFloatArray;
import vtk.vtkGlyph3D;
import vtk.vtkLineSource;
import vtk.vtkLookupTable;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkPolyDataMapper2D;
import vtk.vtkTextMapper;
import vtk.vtkTextProperty;

public abstract class AbstractGlyphPlotPanel implements GlyphPanel,
		GlyphPlotModelListener {
	/** ColorTable for color mapping of the glyphs */
	protected vtkLookupTable glyphColorTable = CubeGlyphTableBluetoRed
			.getTable();

	/** Glyph plot model */
	protected GlyphPlotModel model = null;

	// Custom Set Visualization Variables
	/** vtkPoints for the location of the custom Set samples */
	protected vtkPoints customLocations = new vtkPoints();

	/** vtkPoints for the vector of the custom Set samples */
	protected vtkFloatArray customVectors = new vtkFloatArray();

	/** vtk actor for the custom Set samples */
	protected vtkActor customActor = new vtkActor();
	
	/**  not removed flag*/
	private boolean notDestroyed = true ;

	/**  pick listener of the plot */
	private MouseAdapter pickListener = null;
	
	
	// annotations
	private vtkActorCollection annotationSymbols;
	/**
	 * Text actors for annotation labels; refreshAnnotations removes each one from the renderer and
	 * then clears this collection on every refresh.
	 */
	private vtkActor2DCollection annotationLabels;
	/**
	 * Holds both the connecting-line actors and the arrow-head actors, so a single removal pass in
	 * refreshAnnotations clears both kinds.
	 */
	private vtkActorCollection annotationArrows;
	/**
	 * @abstract The getSpatialPosition method returns the 3d location for
	 *           design in the live design space.
	 * @param design
	 *            index of design in original design space
	 * @return the x, y and z position of the design
	 */
	public abstract float[] getSpatialPosition(int design);

	/**
	 * The flag is private and this class never changes it, so it stays true unless a subclass path
	 * outside these methods resets it.
	 */
	public boolean isNotDestroyed() {
		return notDestroyed;
	}

	public abstract void addCustomToolbarButtons();

	/**
	 * Does nothing here; a subclass can override it.
	 */
	public void attractorUpdate(){}
	
	public MouseAdapter getPickListener() {
		return pickListener;
	}
	
	/**
	 * Initialize the custom points in the plot
	 */
	protected void initializeCustomPoints() {
		// Add the custom controlSet actors if any
		int[] initialCustom = new int[0];
		// Refreshing with no indices first empties both arrays and gives the vector array three
		// components before the poly data below binds them.
		refreshCustomPoints(initialCustom);

		// Base edge of 0.025, later multiplied by the length of each point's vector.
		vtkCubeSource cube = new vtkCubeSource();
		cube.SetXLength(0.025);
		cube.SetYLength(0.025);
		cube.SetZLength(0.025);

		// The poly data wraps the shared arrays themselves, so a later refreshCustomPoints call
		// that rewrites them changes what this pipeline draws without building a new one.
		vtkPolyData parpolyplay = new vtkPolyData();
		parpolyplay.SetPoints(customLocations);
		parpolyplay.GetPointData().SetVectors(customVectors);

		vtkGlyph3D parglyph = new vtkGlyph3D();
		parglyph.SetSource(cube.GetOutput());
		parglyph.SetInput(parpolyplay);

		// Scaling by vector sizes each cube by its vector's length, and OrientOff keeps the cubes
		// axis-aligned instead of turning them along that vector.
		parglyph.SetVectorModeToUseVector();
		parglyph.SetScaleModeToScaleByVector();
		parglyph.GeneratePointIdsOn();
		parglyph.OrientOff();
		parglyph.Update();

		vtkPolyDataMapper paretoMapper = new vtkPolyDataMapper();
		paretoMapper.SetInputConnection(parglyph.GetOutputPort());

		customActor.SetMapper(paretoMapper);
		try {
			customActor.GetProperty().SetLineWidth(4);
		} catch (Exception e) {
			System.out.println("Random vtk glyph plot bug : customActor");
		}
		// Not pickable, so picking in the plot ignores these markers.
		customActor.SetPickable(0);
		// Needs the model and its canvas to exist already, so the model has to be assigned before
		// this is called.
		model.getCanvas().GetRenderer().AddActor(customActor);
	}

	/**
	 * The refreshCustomPoints method creates points on the visualizations for the
	 * custom set or updates existing points locations.
	 * 
	 * @param points
	 *            int array indices that will be updated on the plot
	 */
	public void refreshCustomPoints(int[] points) {
		// Set the position and size of the custom points
		float scalePar = (float) (model.getGlyphScale()[1] / 100.0) + 0.005f;

		// The size value is glyphScale[1]/100 + 0.005; for glyphScale[1] = 50 each tuple is
		// (0.505, 0.505, 0.505). Initialize drops all earlier points, so designs left out of the
		// new array lose their markers, and the component count is set again right after.
		customLocations.Initialize();
		customVectors.Initialize();
		customVectors.SetNumberOfComponents(3);

		// Add this custom points in the visualization
		for (int i = 0; i < points.length; i++) {
			// Point i and vector tuple i are written at the same index, so each marker's position
			// and size stay paired.
			float[] position = getSpatialPosition(points[i]);
			customLocations.InsertPoint(i, position[0], position[1], position[2]);
			customVectors.InsertTuple3(i, scalePar, scalePar, scalePar);
		}

		// Squeeze trims spare capacity; Modified then marks both arrays changed so the glyph
		// pipeline from initializeCustomPoints re-executes at the next render.
		customLocations.Squeeze();
		customVectors.Squeeze();

		customLocations.Modified();
		customVectors.Modified();
	}

	/**
	 * Clears the markers by refreshing with no indices; the actor stays in the renderer and simply
	 * draws zero glyphs.
	 */
	public void removeCustomPoints() {
		int[] empty = new int[0];
		refreshCustomPoints(empty);
	}
	
	

	public abstract boolean addFindProjection();

	/**
	 * The refreshAnnotations method uses the annotation group to show different
	 * symbols in the plot
	 */
	public void refreshAnnotations(boolean render) {
		// Create the collections on first use
		if (annotationSymbols == null)
			annotationSymbols = new vtkActorCollection();
		if (annotationLabels == null)
			annotationLabels = new vtkActor2DCollection();
		if (annotationArrows == null)
			annotationArrows = new vtkActorCollection();
		// The early return below skips locking and rendering only when there is nothing to draw
		// and nothing left over from an earlier call.
		AnnotationHelper helper = model.getDesignSpace().getAnnotationHelper();
		final Vector<AnnotationGroup> groups = helper.getAnnotationGroups();
		// Nothing to show and nothing to remove
		if ((groups.size() == 0) && (annotationSymbols.GetNumberOfItems() == 0)
				&& (annotationLabels.GetNumberOfItems() == 0)
				&& (annotationArrows.GetNumberOfItems() == 0))
			return;

		// Remove annotations that exist
		model.getCanvas().LockCanvas();
		// Removal runs under the canvas lock. Each InitTraversal resets the cursor so GetNextActor
		// walks the collection from its start, and the collections are emptied only after all
		// their actors have left the renderer.
		annotationSymbols.InitTraversal();
		for (int i = 0; i < annotationSymbols.GetNumberOfItems(); i++)
			model.getCanvas().GetRenderer().RemoveActor(annotationSymbols.GetNextActor());
		annotationLabels.InitTraversal();
		for (int i = 0; i < annotationLabels.GetNumberOfItems(); i++)
			model.getCanvas().GetRenderer().RemoveActor(annotationLabels.GetNextActor2D());
		annotationArrows.InitTraversal();
		for (int i = 0; i < annotationArrows.GetNumberOfItems(); i++)
			model.getCanvas().GetRenderer().RemoveActor(annotationArrows
					.GetNextActor());
		annotationSymbols.RemoveAllItems();
		annotationLabels.RemoveAllItems();
		annotationArrows.RemoveAllItems();
		model.getCanvas().UnLockCanvas();

		// This render shows the cleared scene; the render at the end shows the rebuilt one.
		if (render) {
			model.getCanvas().GetRenderer().Render();
		}

		// Add annotations for every group
		for (AnnotationGroup group : groups) {
			final int symbol = group.getSymbol();
			final Color color = group.getColor();
			final boolean filled = group.isFilled();
			final int labelSize = model.getAnnotationLabelSize();
			final boolean visibility = group.isVisibility();
			final boolean lineVisibility = group.isLineVisibility();
			final int arrowVisibility = group.getArrowVisibility();
			Vector<Annotation> annotations = group.getAnnotations();
			// A group with a regression is drawn only while curves are shown, so with curves off
			// it draws nothing. In this branch symbols and labels also need the model's annotation
			// visibility, while lines and arrows depend only on the group's own flags.
			if (this.model.isShowCurves() && group.hasRegression()) {
				if (group.getFitMethod() != 0) {
					// sort the annotations by their plotted value on the first axis
					Collections.sort(annotations, new Comparator() {
						// Orders annotations by the value each design shows on the first mapped
						// axis, computed from that axis's bounds. Sorting happens before the
						// indices are read, so lines and arrows then join designs in that order
						// rather than in annotation order.
						public int compare(Object o1, Object o2) {
							Annotation a1 = (Annotation) o1;
							Annotation a2 = (Annotation) o2;
							// Annotation indices run one above design indices: annotation index 5
							// refers to design 4.
							int index1 = a1.getIndex() - 1;
							int index2 = a2.getIndex() - 1;
							Float f1 = getValuePlotted(model.getMapping()[0],
									index1, model.getAxes().getBounds(0)[0],
									model.getAxes().getBounds(0)[1]);
							Float f2 = getValuePlotted(model.getMapping()[0],
									index2, model.getAxes().getBounds(0)[0],
									model.getAxes().getBounds(0)[1]);
							return f1.compareTo(f2);
						}
					});
				}
				if (group.getFitMethod() == 0 || group.getFitMethod() != 0) {
					// indices[j] and annotationLabels[j] describe the same annotation. This local
					// String array hides the field of the same name, so the field's collection is
					// not touched here.
					int[] indices = new int[annotations.size()];
					String[] annotationLabels = new String[annotations.size()];
					for (int j = 0; j < annotations.size(); j++) {
						indices[j] = annotations.get(j).getIndex() - 1;
						annotationLabels[j] = annotations.get(j).getAnnotation();
					}
					// add symbols
					if (model.isAnnotationVisibility())
						addAnnotationSymbols(indices, symbol, color, filled,
								labelSize, visibility, arrowVisibility);
					// add labels
					if (group.isLabelVisibility() && model.isAnnotationVisibility())
						addAnnotationLabels(indices, annotationLabels, color,
								labelSize, visibility);
					// add lines
					addAnnotationLines(indices, color, visibility, lineVisibility);
					// add arrows
					addAnnotationArrows(indices, color, visibility,
							lineVisibility, arrowVisibility);
				}
			}
			// A group without a regression follows the model's annotation visibility alone. When
			// it is on, symbols are always drawn, labels follow the group's label flag, and lines
			// and arrows follow the group's line and arrow settings.
			if (model.isAnnotationVisibility() && !group.hasRegression()) {
				if (group.getFitMethod() != 0) {
					// sort the annotations by their plotted value on the first axis
					Collections.sort(annotations, new Comparator() {
						// Same ordering as the regression branch: by plotted value on the first
						// mapped axis.
						public int compare(Object o1, Object o2) {
							Annotation a1 = (Annotation) o1;
							Annotation a2 = (Annotation) o2;
							int index1 = a1.getIndex() - 1;
							int index2 = a2.getIndex() - 1;
							Float f1 = getValuePlotted(model.getMapping()[0],
									index1, model.getAxes().getBounds(0)[0],
									model.getAxes().getBounds(0)[1]);
							Float f2 = getValuePlotted(model.getMapping()[0],
									index2, model.getAxes().getBounds(0)[0],
									model.getAxes().getBounds(0)[1]);
							return f1.compareTo(f2);
						}
					});
				}
				
				int[] indices = new int[annotations.size()];
				String[] annotationLabels = new String[annotations.size()];
				for (int j = 0; j < annotations.size(); j++) {
					indices[j] = annotations.get(j).getIndex() - 1;
					annotationLabels[j] = annotations.get(j).getAnnotation();
				}
				// add symbols
				addAnnotationSymbols(indices, symbol, color, filled, labelSize,
						visibility, arrowVisibility);
				// add labels
				if (group.isLabelVisibility())
					addAnnotationLabels(indices, annotationLabels, color, labelSize,
							visibility);
				// add lines
				addAnnotationLines(indices, color, visibility, lineVisibility);
				// add arrows
				addAnnotationArrows(indices, color, visibility, lineVisibility,
						arrowVisibility);
			}
		}
		// Renders through the canvas so the rebuilt annotations appear.
		if (render)
			model.getCanvas().Render();
	}

	private void addAnnotationArrows(int[] indices, Color color,
			boolean visibility, boolean lineVisibility, int arrowVisibility) {
		// arrowVisibility 0 draws no heads, 1 draws one only on the segment ending at the last
		// index, and 2 draws one on every segment; heads also need the group and its lines to be
		// visible.
		if (!visibility || !lineVisibility || arrowVisibility == 0)
			return;
		// Designs outside the current plot are skipped, and the binary search relies on
		// designsInPlot returning indices in ascending order. Heads take the model's annotation
		// line colour, not the group colour.
		int[] desingsOfPlot = designsInPlot();
		double[] arrowColor = model.getAnnotationLineColor(); // rgb always

		vtkConeSource cone = new vtkConeSource();
		cone.SetResolution(4);
		cone.SetHeight(0.02);
		cone.SetRadius(0.02);

		vtkPoints arrowPoints = new vtkPoints();
		vtkFloatArray arrowVectors = new vtkFloatArray();
		arrowVectors.SetNumberOfComponents(3);
		vtkFloatArray arrowScalars = new vtkFloatArray();
		arrowScalars.SetNumberOfComponents(1);

		// (-1, -1, -1) means no earlier visible design, so the first visible design only sets the
		// start point; a position with any coordinate exactly -1 is treated the same way. A
		// skipped design does not break the chain, because the next visible design joins the last
		// visible one.
		float[] oldPosition = new float[] { -1.0f, -1.0f, -1.0f };
		for (int i = 0; i < indices.length; i++) {
			if (BinarySearch.getInd(desingsOfPlot, indices[i]) == -1)
				continue;
			float[] position = getSpatialPosition(indices[i]);
			if ((oldPosition[0] != -1) && (oldPosition[1] != -1)
					&& (oldPosition[2] != -1)) {
				float xChange, yChange, zChange, dist, scale;
				xChange = position[0] - oldPosition[0];
				yChange = position[1] - oldPosition[1];
				zChange = position[2] - oldPosition[2];
				dist = (float) Math.sqrt(Math.pow(xChange, 2)
						+ Math.pow(yChange, 2) + Math.pow(zChange, 2));
				// place the cone tip just before the design
				scale = (float) 0.02 / dist;
				// Example: from (0, 0, 0) to (0.1, 0, 0), dist is 0.1 and scale is 0.2, so the
				// cone sits at (0.08, 0, 0), 0.02 short of the design, which equals the cone
				// height. With mode 1, a head appears only if the final entry of indices is itself
				// in the plot.
				if ((arrowVisibility == 2)
						|| ((arrowVisibility == 1) && (i == (indices.length - 1)))) {
					arrowPoints.InsertNextPoint(position[0] - scale * xChange,
							position[1] - scale * yChange, position[2] - scale
									* zChange);
					// The full segment direction orients the cone so it points toward the later
					// design.
					arrowVectors.InsertNextTuple3(position[0] - oldPosition[0],
							position[1] - oldPosition[1], position[2]
									- oldPosition[2]);
					arrowScalars.InsertNextTuple1(1.0);
				}
			}
			oldPosition = position;
		}

		vtkPolyData arrowPolyData = new vtkPolyData();
		arrowPolyData.Initialize();
		arrowPolyData.SetPoints(arrowPoints);
		arrowPolyData.GetPointData().SetVectors(arrowVectors);

		vtkGlyph3D arrowGlyphs = new vtkGlyph3D();
		arrowGlyphs.ReleaseDataFlagOn();
		arrowGlyphs.SetSource(cone.GetOutput());
		arrowGlyphs.SetInput(arrowPolyData);
		arrowGlyphs.SetVectorModeToUseVector();

		vtkPolyDataMapper arrowMapper = new vtkPolyDataMapper();
		arrowMapper.SetInputConnection(arrowGlyphs.GetOutputPort());

		vtkActor arrowActor = new vtkActor();
		arrowActor.SetMapper(arrowMapper);
		try {
			arrowActor.GetProperty().SetColor(arrowColor);
		} catch (Exception e) {
			System.out.println("3D Arrow Actor Caste " + e.getMessage());
		}
		arrowActor.SetPickable(0);
		// Recorded here so the next refreshAnnotations removes this actor from the renderer.
		annotationArrows.AddItem(arrowActor);
		model.getCanvas().GetRenderer().AddActor(arrowActor);
	}

	private void addAnnotationLines(int[] indices, Color color,
			boolean visibility, boolean lineVisibility) {
		if (!visibility || !lineVisibility)
			return;
		int[] desingsOfPlot = designsInPlot();

		// Scales the group colour from 0–255 to VTK's 0–1 range: a channel of 255 becomes 1.0 and
		// 128 becomes about 0.502.
		double[] arrowColor = new double[] {
				(double) color.getRed() / (double) 255,
				(double) color.getGreen() / (double) 255,
				(double) color.getBlue() / (double) 255 };

		// A unit segment along x; once scaled by the vector's length and turned along it, each
		// glyph reaches exactly from the earlier design to the later one.
		vtkLineSource lineSource = new vtkLineSource();
		lineSource.SetPoint1(new double[] { 0.0, 0.0, 0.0 });
		lineSource.SetPoint2(new double[] { 1.0, 0.0, 0.0 });

		vtkPoints points = new vtkPoints();
		vtkFloatArray vectors = new vtkFloatArray();
		vectors.SetNumberOfComponents(3);
		vtkFloatArray scalars = new vtkFloatArray();
		scalars.SetNumberOfComponents(1);

		float[] oldPosition = new float[] { -1.0f, -1.0f, -1.0f };
		for (int i = 0; i < indices.length; i++) {
			if (BinarySearch.getInd(desingsOfPlot, indices[i]) == -1)
				continue;
			float[] position = getSpatialPosition(indices[i]);
			if ((oldPosition[0] != -1) && (oldPosition[1] != -1)
					&& (oldPosition[2] != -1)) {
				points.InsertNextPoint(oldPosition[0], oldPosition[1],
						oldPosition[2]);
				vectors.InsertNextTuple3(position[0] - oldPosition[0],
						position[1] - oldPosition[1], position[2] - oldPosition[2]);
				scalars.InsertNextTuple1(1.0);
			}
			oldPosition = position;
		}

		vtkPolyData polyplay = new vtkPolyData();
		polyplay.Initialize();
		polyplay.SetPoints(points);
		polyplay.GetPointData().SetVectors(vectors);

		vtkGlyph3D glyphrep = new vtkGlyph3D();
		glyphrep.ReleaseDataFlagOn();
		glyphrep.SetSource(lineSource.GetOutput());
		glyphrep.SetInput(polyplay);
		glyphrep.SetVectorModeToUseVector();
		glyphrep.SetScaleModeToScaleByVector();

		vtkPolyDataMapper mapper = new vtkPolyDataMapper();
		mapper.SetInputConnection(glyphrep.GetOutputPort());

		vtkActor actor = new vtkActor();
		actor.SetMapper(mapper);
		try {
			actor.GetProperty().SetColor(arrowColor);
			// Line width comes from the model, so every group's lines share the same thickness.
			actor.GetProperty().SetLineWidth(
					model.getAnnotationLineThickness());
		} catch (Exception e) {
			System.out.println("3D Annotation Arrows Caste " + e.getMessage());
		}
		actor.SetPickable(0);
		annotationArrows.AddItem(actor);
		model.getCanvas().GetRenderer().AddActor(actor);
	}

	private void addAnnotationSymbols(int[] indices, int symbol, Color color,
			boolean filled, int labelSize, boolean visibility, int arrowVisibility) {
		if (!visibility)
			return;
		// Each visible design gets one point with vector (1, 1, 1). Rotation is off, so the shape
		// from getAnnotationSymbol keeps its own orientation, and its size follows labelSize.
		int[] desingsOfPlot = designsInPlot();
		vtkPoints points = new vtkPoints();
		vtkFloatArray vectors = new vtkFloatArray();
		vectors.SetNumberOfComponents(3);
		vtkFloatArray scalars = new vtkFloatArray();
		scalars.SetNumberOfComponents(1);
		for (int i = 0; i < indices.length; i++) {
			if (BinarySearch.getInd(desingsOfPlot, indices[i]) == -1)
				continue;
			float[] position = getSpatialPosition(indices[i]);
			points.InsertNextPoint(position[0], position[1], position[2]);
			vectors.InsertNextTuple3(1, 1, 1);
			scalars.InsertNextTuple1(1.0);
		}
		vtkPolyData polyplay = new vtkPolyData();
		polyplay.Initialize();
		polyplay.SetPoints(points);
		polyplay.GetPointData().SetVectors(vectors);
		vtkCubeSource cube = new vtkCubeSource();
		cube.SetYLength(0.002 * labelSize);
		cube.SetXLength(0.002 * labelSize);
		cube.SetZLength(0.002 * labelSize);

		vtkGlyph3D glyphrep = new vtkGlyph3D();
		glyphrep.ReleaseDataFlagOn();
		glyphrep.SetSource(getAnnotationSymbol(symbol, labelSize));
		glyphrep.SetInput(polyplay);
		glyphrep.SetVectorModeToVectorRotationOff();
		glyphrep.SetScaleModeToScaleByScalar();

		vtkPolyDataMapper mapper = new vtkPolyDataMapper();
		mapper.SetInputConnection(glyphrep.GetOutputPort());

		vtkActor actor = new vtkActor();
		actor.SetMapper(mapper);
		// Symbol 3 keeps the default surface and lighting. Every other symbol gets width-2 edges
		// and full ambient, diffuse and specular light, and is drawn as wireframe when it is not
		// filled.
		if (symbol != 3) {
			try {
				if (!filled)
					actor.GetProperty().SetRepresentationToWireframe();
				actor.GetProperty().SetLineWidth(2.0);
				actor.GetProperty().SetAmbient(1.0);
				actor.GetProperty().SetDiffuse(1.0);
				actor.GetProperty().SetSpecular(1.0);
			} catch (Exception e) {
				System.out.println("3D Circle Symbol Cast " + e.getMessage());
			}
		}
		try {
			actor.GetProperty().SetColor(
					new double[] {
							(double) color.getRed() / (double) 255,
							(double) color.getGreen() / (double) 255,
							(double) color.getBlue() / (double) 255 });
		} catch (Exception e) {
			System.out.println("3D Annotation Actor Caste " + e.getMessage());
		}
		actor.SetPickable(0);
		annotationSymbols.AddItem(actor);
		model.getCanvas().GetRenderer().AddActor(actor);
	}

	public void addBillboardDiscreteColorValues(int index) {
		
		 // Builds one legend entry per discrete value of the column at index and appends each
		 // entry to the model's billboard.
		 String[] listValues = model.getDesignSpace().getColumn(index).getListValues();
		 vtkTextMapper[] textMappers = new vtkTextMapper[listValues.length];
		 vtkActor2D[] textSelectedActors = new vtkActor2D[listValues.length];
		 vtkTextProperty[] textProp = new vtkTextProperty[listValues.length];
		 vtkCubeSource[] square = new vtkCubeSource[listValues.length];
		
		 vtkPolyDataMapper2D[] colormappers = new
		 vtkPolyDataMapper2D[listValues.length];
		 vtkActor2D[] colorSquares = new vtkActor2D[listValues.length];
		
		 // Entries are 0.02 apart unless they would span more than 0.97 of the viewport. Ten
		 // values give 0.02; a hundred give 0.0097, which puts the top entry near 0.03 + 99 ×
		 // 0.0097 ≈ 0.99.
		 double stepSize = Math.min(0.97/listValues.length,0.02);
		 for(int i=0; i < listValues.length; i++)
		 {
			 // add text labels to legend
			 textMappers[i] = new vtkTextMapper();
			 textMappers[i].SetInput(listValues[i]);
		
			 textProp[i] = new vtkTextProperty();
			 textProp[i].SetFontSize(12);
			 textProp[i].SetBold(1);
			 textProp[i].SetShadow(1);
		
			 textProp[i].SetJustificationToRight();
			 textProp[i].SetVerticalJustificationToTop();
		
			 // Spreads the values over colour-table entries 0 to 32: with three values, i = 0, 1
			 // and 2 map to entries 0, 16 and 32.
			 double value = (double) i / (double) (listValues.length - 1) * 32.0;
			 textProp[i].SetColor(this.glyphColorTable.GetTableValue((int) value));
		
			 setFontType(textProp[i]);
		
			 textMappers[i].SetTextProperty(textProp[i]);
		
			 textSelectedActors[i] = new vtkActor2D();
			 textSelectedActors[i].GetPositionCoordinate()
					.SetCoordinateSystemToNormalizedViewport();
			 textSelectedActors[i].SetMapper(textMappers[i]);
			
			 //	 set normalized location
			 double controlStep = i * stepSize;
			 double x = 0.99;
			 double y = 0.03 + controlStep;
			 // Each label is right-justified at x = 0.99 and top-aligned at y = 0.03 + i ×
			 // stepSize in normalized viewport coordinates, so later values stack upward.
			 textSelectedActors[i].GetPositionCoordinate().SetValue(x, y);
			 model.getBillboard().AddItem(textSelectedActors[i]);
		
			 // Add color squares
			 square[i] = new vtkCubeSource();
			 // A unit cube drawn in 2D; each square is placed at normalized display position
			 // (0.05, 0.05) and coloured red.
			 square[i].SetXLength(1);
			 square[i].SetYLength(1);
			 square[i].SetZLength(1);
			
			 colormappers[i] = new vtkPolyDataMapper2D();
			 colormappers[i].SetInput(square[i].GetOutput());
			 colorSquares[i] = new vtkActor2D();
			 colorSquares[i].SetMapper(colormappers[i]);
			
			 colorSquares[i].GetPositionCoordinate().SetCoordinateSystemToNormalizedDisplay();
						
			 colorSquares[i].GetPositionCoordinate().SetValue(0.05,0.05);
		
			 colorSquares[i].GetProperty().SetColor(new double[] { 1, 0, 0 });
			 model.getBillboard().AddItem(colorSquares[i]);
		

		 }
	

	}
}
