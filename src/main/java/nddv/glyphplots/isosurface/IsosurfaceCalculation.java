/*
 * Builds VTK actors that draw a surface through the design space at one normalized level of a
 * chosen variable. There are three ways: triangulate the designs' normalized positions and contour
 * them, wrap a shell around only the designs near that level, or sample a least-squares quadric
 * fitted to the data. Each builder maps the three plotted columns into a unit cube, runs a filter
 * pipeline, scales the result by the axes' scale factors and applies the model's clipping planes
 * when isosurface clipping is on. The fit builder leaves its coefficients in a static array that
 * getRegressionCoeffs returns and clipPolyData compares against, so the actor must be built before
 * the coefficients are read.
 */
package nddv.glyphplots.isosurface;

import java.awt.Color;
import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.operations.CompareArray;
import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.gui.ATSVProgressBar;
import nddv.polyRegression.LeastSquaresRegression;

import vtk.vtkActor;
import vtk.vtkClipPolyData;
import vtk.vtkContourFilter;
import vtk.vtkDataSetSurfaceFilter;
import vtk.vtkDelaunay3D;
import vtk.vtkFloatArray;
import vtk.vtkNativeLibrary;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkQuadric;
import vtk.vtkSampleFunction;
import vtk.vtkSmoothPolyDataFilter;
import vtk.vtkTransform;
import vtk.vtkTransformPolyDataFilter;
import vtk.vtkTriangleFilter;

/**
 * Isosuface Calculation Class, calculates isosurfaces and clips isosurfaces
 */
public class IsosurfaceCalculation {

	/**
	 * Smoothing settings shared by the Delaunay and enclosed builders; they are read when each
	 * pipeline is created, so changes affect only surfaces built afterwards.
	 */
	private static float relaxationFactor = 0.01f;
	private static int noIterations = 20;

	/**
	 * Written by calculateIsosurfaceFromPolynomialFit in slot order x², y², z², xy, xz, yz, x, y,
	 * z, constant; it is null until the first fit and always belongs to the most recent fit of any
	 * surface.
	 */
	private static double[] polynomialcoefficients = null;

	/**
	 * Calculates an Isosurface from the data Uses Delaunay 3D Interpolation
	 * 
	 * @param model   the GlyphPlotModel
	 * @param col     the variable to visualize
	 * @param value   the normalized value of the isosurface
	 * @param color   the color of the isosurface
	 * @param opacity the opacity of the isosurface
	 * @return an Actor
	 */
	public static vtkActor calcIsosurfaceFromGrid(GlyphPlotModel model, String col, float value, Color color,
			double opacity) {
		DesignSpace ds = model.getDesignSpace();

		// Column indices of the three plotted axes, resolved by title from the model's mapping:
		// index 0 is x, 1 is y, 2 is z.
		int[] mappingIndices = new int[3];
		for (int i = 0; i < 3; i++) {
			mappingIndices[i] = ds.getColumnWithTitle(model.getMapping()[i]);
		}

		int colIndex = ds.getColumnWithTitle(col);

		// Random jitter of at most 0.0001 is added to each normalized coordinate so designs
		// sharing a position do not reach the triangulation as coincident points.
		float offsetValue = .0001f;

		vtkPoints points = new vtkPoints();
		vtkFloatArray scalars = new vtkFloatArray();

		float[] xBounds = model.getAxes().getXBounds();
		float[] yBounds = model.getAxes().getYBounds();
		float[] zBounds = model.getAxes().getZBounds();

		float xpos, ypos, zpos, scal;

		int designCount = ds.getDesignCount();
		for (int i = 0; i < designCount; i++) {

			// Normalizes against the axes' bounds rather than the column range, so the cloud fills
			// the unit cube the axes show; e.g. value 15 with bounds [10, 20] gives 0.5 plus
			// jitter.
			xpos = (ds.getColumn(mappingIndices[0]).getValue(i) - xBounds[0]) / (xBounds[1] - xBounds[0])
					+ (float) (Math.random() * offsetValue);
			ypos = (ds.getColumn(mappingIndices[1]).getValue(i) - yBounds[0]) / (yBounds[1] - yBounds[0])
					+ (float) (Math.random() * offsetValue);
			zpos = (ds.getColumn(mappingIndices[2]).getValue(i) - zBounds[0]) / (zBounds[1] - zBounds[0])
					+ (float) (Math.random() * offsetValue);
			// The scalar is the column's scaled value, so the contour level value must be given on
			// that same normalized scale.
			scal = ds.getScaledValue(colIndex, i);

			points.InsertNextPoint(xpos, ypos, zpos);
			scalars.InsertNextValue(scal);
		}

		vtkPolyData profile = new vtkPolyData();
		profile.SetPoints(points);
		profile.GetPointData().SetScalars(scalars);

		// Tetrahedralizes the point cloud so the contour filter can interpolate the point scalars
		// across each tetrahedron; alpha 0.2 in the unit cube drops tetrahedra spanning large
		// gaps, so sparse regions leave holes instead of long bridging faces.
		vtkDelaunay3D del = new vtkDelaunay3D();
		del.SetInputData(profile);
		del.BoundingTriangulationOn();
		del.SetTolerance(0.01);
		del.SetAlpha(.2);
		del.BoundingTriangulationOff();

		vtkContourFilter vcf = new vtkContourFilter();
		vcf.SetInputConnection(del.GetOutputPort());
		vcf.SetValue(0, value);
		// Update runs the pipeline now so the cell count checked below is known before the rest of
		// the pipeline is built.
		vcf.Update();

		// When no cell crosses the level, a bare actor with no mapper is returned instead of
		// feeding empty output to smoothing.
		if (vcf.GetOutput().GetNumberOfCells() == 0) {
			System.out.println("No Polygons Calculated for the Isosurface");
			return new vtkActor();
		}

		// Laplacian smoothing of the contour using the shared relaxation factor and iteration
		// count.
		vtkSmoothPolyDataFilter smoothIso = new vtkSmoothPolyDataFilter();
		smoothIso.SetInputConnection(vcf.GetOutputPort());
		smoothIso.SetRelaxationFactor(relaxationFactor);
		smoothIso.SetNumberOfIterations(noIterations);

		// Converts the smoothed output to triangles and drops vertex and line cells, leaving only
		// surface faces.
		vtkTriangleFilter removeLines = new vtkTriangleFilter();
		removeLines.SetInputConnection(smoothIso.GetOutputPort());
		removeLines.PassVertsOff();
		removeLines.PassLinesOff();

		// Stretches the unit-cube surface back into the axes' scaled space.
		vtkTransform transform = new vtkTransform();
		transform.Identity();
		transform.Scale(model.getAxes().getScaleX(), model.getAxes().getScaleY(), model.getAxes().getScaleZ());

		vtkTransformPolyDataFilter transMapper = new vtkTransformPolyDataFilter();
		transMapper.SetTransform(transform);
		transMapper.SetInputConnection(removeLines.GetOutputPort());

		vtkPolyDataMapper isoMapper = new vtkPolyDataMapper();
		isoMapper.SetInputConnection(transMapper.GetOutputPort());
		isoMapper.SetScalarModeToUsePointFieldData();

		if (model.getClippingBounds().getClipIsosurfaces()) {
			isoMapper.SetClippingPlanes(model.getClippingBounds().getClippingPlanes());
		}

		vtkActor isoActor = new vtkActor();
		isoActor.SetMapper(isoMapper);
		// AWT color components 0–255 become VTK's 0–1 range; e.g. 128 gives about 0.502.
		isoActor.GetProperty().SetColor(color.getRed() / 255.0, color.getGreen() / 255.0, color.getBlue() / 255.0);
		isoActor.GetProperty().SetOpacity(opacity);
		// Not pickable, so scene picks pass through the surface.
		isoActor.SetPickable(0);

		return isoActor;

	}

	/**
	 * Loads the VTK libraries and builds the normalized 2D point set of the data
	 * with the constraint variable as scalars
	 * 
	 * @param ds              the Design Space
	 * @param xVar            the x variable to visualize
	 * @param yVar            the y variable to visualize
	 * @param constStraintVar the variable used as scalars
	 * @param value           the normalized value of the isosurface
	 */
	public static void calc2DIsosurfaceFromGrid(DesignSpace ds, String xVar, String yVar, String constStraintVar,
			float value) {

		// Tries to load every VTK native library first and only reports the ones that failed;
		// execution continues either way.
		boolean isLoaded = vtkNativeLibrary.LoadAllNativeLibraries();
		if (!isLoaded) {
			for (vtkNativeLibrary lib : vtkNativeLibrary.values()) {
				if (!lib.IsLoaded()) {
					System.out.println(lib.GetLibraryName() + " not loaded");
				}
			}
		}

		vtkNativeLibrary.DisableOutputWindow(null);

		try {

			// The progress bar follows the explicit library loads below and is hidden once the
			// last one returns.
			ATSVProgressBar.setLabel("Loading 3D Libraries");
			ATSVProgressBar.displayWindow();
			ATSVProgressBar.setValue(0);

			System.loadLibrary("vtkCommonCoreJava");
			ATSVProgressBar.setValue(15);

			System.loadLibrary("vtkFiltersCoreJava");
			System.loadLibrary("vtkFiltersGeneralJava");
			ATSVProgressBar.setValue(30);

			System.loadLibrary("vtkIOCoreJava");
			ATSVProgressBar.setValue(45);

			System.loadLibrary("vtkImagingCoreJava");
			ATSVProgressBar.setValue(75);

			System.loadLibrary("vtkRenderingCoreJava");
			System.loadLibrary("vtkRenderingOpenGL2Java");
			System.loadLibrary("vtkRenderingFreeTypeJava");

			System.loadLibrary("vtkInteractionStyleJava");
			ATSVProgressBar.setValue(100);
			ATSVProgressBar.hideProgressBar();

			float offsetValue = .0001f;

			vtkPoints points = new vtkPoints();
			vtkFloatArray scalars = new vtkFloatArray();

			Column xCol = ds.getColumn(xVar);
			Column yCol = ds.getColumn(yVar);
			Column cCol = ds.getColumn(constStraintVar);

			float xpos, ypos;

			int designCount = ds.getDesignCount();

			for (int i = 0; i < designCount; i++) {

				// Unlike the 3D builders, this normalizes by each column's own minimum and maximum
				// and fixes z at 0, so the points lie in the unit square.
				xpos = (xCol.getValue(i) - xCol.getMinimum()) / (xCol.getMaximum() - xCol.getMinimum())
						+ (float) (Math.random() * offsetValue);
				ypos = (yCol.getValue(i) - yCol.getMinimum()) / (yCol.getMaximum() - yCol.getMinimum())
						+ (float) (Math.random() * offsetValue);

				// Points are inserted at index i so point i and scalar i both belong to design i;
				// the scalars keep raw, not scaled, constraint values.
				points.InsertPoint(i, xpos, ypos, 0);
				scalars.InsertNextValue(cCol.getValue(i));
			}

			vtkPolyData profile = new vtkPolyData();
			profile.SetPoints(points);
			profile.GetPointData().SetScalars(scalars);

			System.out.println(points.GetNumberOfPoints());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calculates a surface that encloses all points whose normalized value lies
	 * close to the given value
	 * 
	 * @param model   the GlyphPlotModel
	 * @param col     the variable to visualize
	 * @param value   the normalized value of the isosurface
	 * @param color   the color of the isosurface
	 * @param opacity the opacity of the isosurface
	 * @return an Actor
	 */
	public static vtkActor calcBoundingSurfaceFromGrid(GlyphPlotModel model, String col, float value, Color color,
			double opacity) {
		DesignSpace ds = model.getDesignSpace();

		int[] mappingIndices = new int[3];
		for (int i = 0; i < 3; i++) {
			mappingIndices[i] = ds.getColumnWithTitle(model.getMapping()[i]);
		}

		int colIndex = ds.getColumnWithTitle(col);

		float offsetValue = .0001f;

		vtkPoints points = new vtkPoints();
		vtkFloatArray scalars = new vtkFloatArray();

		float[] xBounds = model.getAxes().getXBounds();
		float[] yBounds = model.getAxes().getYBounds();
		float[] zBounds = model.getAxes().getZBounds();

		float xpos, ypos, zpos, scalTest;

		int designCount = ds.getDesignCount();
		for (int i = 0; i < designCount; i++) {

			// Only designs whose scaled value lies strictly within 0.005 of value are kept; e.g.
			// value 0.4 keeps scaled values in (0.395, 0.405).
			scalTest = ds.getScaledValue(colIndex, i);
			if (scalTest > value - .005f && scalTest < value + .005) {
				xpos = (ds.getColumn(mappingIndices[0]).getValue(i) - xBounds[0]) / (xBounds[1] - xBounds[0])
						+ (float) (Math.random() * offsetValue);
				ypos = (ds.getColumn(mappingIndices[1]).getValue(i) - yBounds[0]) / (yBounds[1] - yBounds[0])
						+ (float) (Math.random() * offsetValue);
				zpos = (ds.getColumn(mappingIndices[2]).getValue(i) - zBounds[0]) / (zBounds[1] - zBounds[0])
						+ (float) (Math.random() * offsetValue);

				points.InsertNextPoint(xpos, ypos, zpos);
				// Scalars are all zero because this surface is a shell around the kept points, not
				// a contour, so they carry no level information.
				scalars.InsertNextValue(0.0f);
			}
		}

		// VTK 9's Delaunay3D fails hard on an empty point set, so no kept design ends here.
		if (points.GetNumberOfPoints() == 0) {
			System.out.println("No Polygons Calculated for the Isosurface");
			return new vtkActor();
		}

		vtkPolyData profile = new vtkPolyData();
		profile.SetPoints(points);
		profile.GetPointData().SetScalars(scalars);

		vtkDelaunay3D del = new vtkDelaunay3D();
		del.SetInputData(profile);
		del.BoundingTriangulationOn();
		del.SetTolerance(0.01);
		del.SetAlpha(.2);
		del.BoundingTriangulationOff();

		// Extracts the outer faces of the tetrahedral mesh, giving a shell around the kept
		// designs; with too few kept designs to form a tetrahedron there are no cells and the
		// check below returns a bare actor.
		vtkDataSetSurfaceFilter filter = new vtkDataSetSurfaceFilter();
		filter.SetInputConnection(del.GetOutputPort());
		filter.Update();

		if (filter.GetOutput().GetNumberOfCells() == 0) {
			System.out.println("No Polygons Calculated for the Isosurface");
			return new vtkActor();
		}

		vtkSmoothPolyDataFilter smoothIso = new vtkSmoothPolyDataFilter();
		smoothIso.SetInputConnection(filter.GetOutputPort());
		smoothIso.SetRelaxationFactor(relaxationFactor);
		smoothIso.SetNumberOfIterations(noIterations);

		vtkTriangleFilter trianlgefilter = new vtkTriangleFilter();
		trianlgefilter.SetInputConnection(smoothIso.GetOutputPort());
		// Vertex cells are dropped but, unlike the contour path, line cells are kept.
		trianlgefilter.PassVertsOff();

		vtkTransform transform = new vtkTransform();
		transform.Identity();
		transform.Scale(model.getAxes().getScaleX(), model.getAxes().getScaleY(), model.getAxes().getScaleZ());

		vtkTransformPolyDataFilter transMapper = new vtkTransformPolyDataFilter();
		transMapper.SetTransform(transform);
		transMapper.SetInputConnection(trianlgefilter.GetOutputPort());

		vtkPolyDataMapper isoMapper = new vtkPolyDataMapper();
		// Scalar coloring is off so the all-zero scalars do not override the actor color.
		isoMapper.ScalarVisibilityOff();
		isoMapper.SetInputConnection(transMapper.GetOutputPort());

		if (model.getClippingBounds().getClipIsosurfaces()) {
			isoMapper.SetClippingPlanes(model.getClippingBounds().getClippingPlanes());
		}

		vtkActor isoActor = new vtkActor();
		isoActor.SetMapper(isoMapper);
		isoActor.GetProperty().SetColor(color.getRed() / 255.0, color.getGreen() / 255.0, color.getBlue() / 255.0);
		isoActor.GetProperty().SetOpacity(opacity);

		isoActor.SetPickable(0);

		return isoActor;
	}

	public static vtkActor calculateIsosurfaceFromPolynomialFit(GlyphPlotModel model, String col, float normValue,
			Color color, double opacity, boolean linear) {

		try {
			DesignSpace ds = model.getDesignSpace();

			int[] mappingIndices = new int[3];
			for (int i = 0; i < 3; i++) {
				mappingIndices[i] = ds.getColumnWithTitle(model.getMapping()[i]);
			}

			int colIndex = ds.getColumnWithTitle(col);

			// Every design takes part in the fit: the include list is simply 0 to n-1.
			int[] includeDesigns = new int[ds.getDesignCount()];
			for (int i = 0; i < includeDesigns.length; i++) {
				includeDesigns[i] = i;
			}

			LeastSquaresRegression pr = new LeastSquaresRegression(ds);

			// Configured for normalized inputs and outputs, with each mapped column bounded by its
			// axis, matching the unit cube sampled below and the normalized normValue.
			pr.setNormalized();
			pr.setLinear(linear);
			pr.setYValuesToNormalized(true);
			for (int i = 0; i < 3; i++) {
				pr.setBoundsColumn(mappingIndices[i], model.getAxes().getBounds(i)[0], model.getAxes().getBounds(i)[1]);
			}
			double[] beta = pr.getCoefficients(includeDesigns, mappingIndices, colIndex);

			// A new array is made for every fit, so a model that stored the previous array through
			// getRegressionCoeffs keeps its own coefficients after later fits.
			polynomialcoefficients = new double[10];
			for (int i = 0; i < 10; i++) {
				polynomialcoefficients[i] = 0;
			}

			// Assignments run in beta order, so a shorter beta stops at its first missing index
			// and the catch leaves the remaining slots at zero; e.g. four entries fill only the
			// constant and x, y, z, giving a plane.
			try {
				// Stored in order of (x^2,y^2,z^2,xy,xz,yz,x,y,z,0) for isosurface
				polynomialcoefficients[9] = beta[0];
				// By slot order, beta[0] is the constant, beta[1..3] the linear terms and
				// beta[4..6] the squares; beta[7] goes to slot 3, beta[8] to slot 5 and beta[9] to
				// slot 4.
				polynomialcoefficients[6] = beta[1];
				polynomialcoefficients[7] = beta[2];
				polynomialcoefficients[8] = beta[3];
				polynomialcoefficients[0] = beta[4];
				polynomialcoefficients[1] = beta[5];
				polynomialcoefficients[2] = beta[6];
				polynomialcoefficients[3] = beta[7];
				polynomialcoefficients[5] = beta[8];
				polynomialcoefficients[4] = beta[9];
			} catch (Exception e) {
				System.out.println("Isosurface Coeeficient Assignment : Linear Model");
			}

			// Stored in order of (x^2,y^2,z^2,xy,xz,yz,x,y,z,0) for isosurface
			vtkQuadric quadric = new vtkQuadric();
			quadric.SetCoefficients(polynomialcoefficients);

			vtkSampleFunction sample = new vtkSampleFunction();
			// Evaluates the quadric on a 30×30×30 grid over the unit cube, the space the fit used,
			// so detail finer than the grid spacing of 1/29 is not resolved.
			sample.SetSampleDimensions(30, 30, 30);
			sample.SetModelBounds(0, 1, 0, 1, 0, 1);
			sample.SetImplicitFunction(quadric);

			vtkContourFilter vcf = new vtkContourFilter();
			vcf.SetInputConnection(sample.GetOutputPort());
			// The contour is where the fitted polynomial equals normValue; there is no empty check
			// here, so an empty result still gets a full actor.
			vcf.SetValue(0, normValue);

			vtkTransform transform = new vtkTransform();
			transform.Identity();
			transform.Scale(model.getAxes().getScaleX(), model.getAxes().getScaleY(), model.getAxes().getScaleZ());

			vtkTransformPolyDataFilter transMapper = new vtkTransformPolyDataFilter();
			transMapper.SetTransform(transform);
			transMapper.SetInputConnection(vcf.GetOutputPort());

			vtkPolyDataMapper mapper = new vtkPolyDataMapper();
			mapper.SetInputConnection(transMapper.GetOutputPort());
			mapper.SetScalarModeToUsePointFieldData();

			if (model.getClippingBounds().getClipIsosurfaces()) {
				mapper.SetClippingPlanes(model.getClippingBounds().getClippingPlanes());
			}

			vtkActor actor = new vtkActor();
			actor.SetMapper(mapper);
			actor.GetProperty().SetColor(color.getRed() / 255.0, color.getGreen() / 255.0, color.getBlue() / 255.0);
			actor.GetProperty().SetOpacity(opacity);

			actor.SetPickable(0);

			return actor;
		} catch (Exception e) {
			e.printStackTrace();
			return new vtkActor();
		}
	}

	// clips the poly data with every isosurface that has clipping enabled
	@SuppressWarnings("unused")
	private static vtkPolyData clipPolyData(vtkPolyData data, GlyphPlotModel model) {
		// Collects the isosurfaces that have clipping turned on and also hold fit coefficients;
		// Delaunay and enclosed surfaces carry null coefficients and so never clip.
		Vector isosurfaceList = model.getIsosurfaces();
		Vector clippedIsosurfaces = new Vector();

		for (int i = 0; i < isosurfaceList.size(); i++) {
			IsosurfaceModel isosurface = (IsosurfaceModel) isosurfaceList.get(i);
			if (isosurface.includeClipping() && isosurface.getRegressionCoefficients() != null)
				clippedIsosurfaces.add(isosurface);
		}

		// With no clipping surface the input is returned unchanged.
		if (clippedIsosurfaces.size() == 0)
			return data;

		vtkPolyData storedata = data;

		for (int i = 0; i < clippedIsosurfaces.size(); i++) {
			IsosurfaceModel isosurface = (IsosurfaceModel) clippedIsosurfaces.get(i);

			// Coefficients are stored in order of (x^2,y^2,z^2,xy,xz,yz,x,y,z,0)

			vtkQuadric quad = new vtkQuadric();
			quad.SetCoefficients(isosurface.getRegressionCoefficients());

			// A surface whose coefficients match the most recent fit by CompareArray.equals is
			// skipped.
			if (!CompareArray.equals(isosurface.getRegressionCoefficients(), polynomialcoefficients)) {

				vtkClipPolyData clipper = new vtkClipPolyData();

				clipper.SetInputData(storedata);
				clipper.SetClipFunction(quad);

				// With InsideOut off the clipper keeps the part where the quadric exceeds the
				// normalized value; ABOVECLIP uses that, and every other setting keeps the part
				// below.
				if (isosurface.getClipSettings() == IsosurfaceModel.ABOVECLIP)
					clipper.InsideOutOff();
				else
					clipper.InsideOutOn();

				clipper.GenerateClippedOutputOn();
				clipper.SetValue(isosurface.getNormalizedValue());
				// Each clip's output feeds the next through storedata, so the result keeps only
				// what every clipping surface keeps, applied in list order.
				storedata = clipper.GetOutput();
				storedata.Modified();
			}
		}

		return storedata;
	}

	/**
	 * Rebuilds the actor from the model's stored settings, then stores the coefficients; this
	 * order matters because getRegressionCoeffs reads the static array the fit just wrote, and it
	 * gives null for Delaunay and enclosed surfaces.
	 */
	public static void resetIsosurface(IsosurfaceModel isosurface, GlyphPlotModel model) {

		int analysis = isosurface.getIsosurfaceGeneration();
		vtkActor actor = getIsosurface(analysis, model, isosurface.getVariable(), isosurface.getNormalizedValue(),
				isosurface.getColor(), isosurface.getOpacity());
		isosurface.setActor(actor);
		isosurface.setRegressionCoefficients(getRegressionCoeffs(analysis));

	}

	/**
	 * Any code other than DELAUNAY, ENCLOSED and FIRSTORDER, including SECONDORDER and a model's
	 * initial -1, builds a second-order fit.
	 */
	public static vtkActor getIsosurface(int analysis, GlyphPlotModel model, String variable, float value, Color color,
			double opacity) {
		if (analysis == IsosurfaceModel.DELAUNAY) {
			return calcIsosurfaceFromGrid(model, variable, value, color, opacity);
		} else if (analysis == IsosurfaceModel.ENCLOSED) {
			return calcBoundingSurfaceFromGrid(model, variable, value, color, opacity);
		} else if (analysis == IsosurfaceModel.FIRSTORDER)
			return calculateIsosurfaceFromPolynomialFit(model, variable, value, color, opacity, true);

		else
			return calculateIsosurfaceFromPolynomialFit(model, variable, value, color, opacity, false);

	}

	/**
	 * Returns the shared array itself, so it reflects the last fit built by any surface.
	 */
	public static double[] getRegressionCoeffs(int analysis) {
		if (analysis == IsosurfaceModel.FIRSTORDER || analysis == IsosurfaceModel.SECONDORDER) {
			return polynomialcoefficients;
		} else {
			return null;
		}

	}

	public static float getRelaxationFactor() {
		return relaxationFactor;

	}

	public static void setRelaxationFactor(float value) {
		relaxationFactor = value;

	}

	/**
	 * Returns the int iteration count widened to float.
	 */
	public static float getNumberIterations() {
		return noIterations;
	}

	public static void setNumberIterations(int iterations) {
		noIterations = iterations;

	}

}
