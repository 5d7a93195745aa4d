/*
 * Holds the settings of one isosurface in the plot: its actor, display name, variable, level in
 * raw and normalized form, color, opacity, generation method, brush and clip modes. It also keeps
 * the fit coefficients stored by IsosurfaceCalculation.resetIsosurface. The color and opacity
 * setters push straight into the actor, so an actor must be set before they are called, while
 * other setters only store values.
 */
package nddv.glyphplots.isosurface;

import java.awt.Color;

import vtk.vtkActor;

public class IsosurfaceModel {
	private vtkActor actor = null;

	private boolean visible = false;
	private String name = "";
	private Color color = null;
	private double opacity = .5;

	private boolean shownTable = false;

	private String variable = "";

	private float normalizedValue = 0.0f;
	/**
	 * normalizedValue is the level the surface builders and clipping use; value holds the level in
	 * the variable's own units.
	 */
	private float value = 0.0f;

	/**
	 * Null for Delaunay and enclosed surfaces; clipPolyData only clips with models whose
	 * coefficients are non-null.
	 */
	private double[] regressionCoefficients = null;

	/**
	 * Labels indexed by the generation codes below: SECONDORDER 0, FIRSTORDER 1, DELAUNAY 2;
	 * ENCLOSED has no label.
	 */
	public static final String[] fitMethods = { "Least Squares Fit (2nd Order)", "Least Squares Fit (1st Order)",
			"Delaunay Interpolation" };

	public static final int SECONDORDER = 0;
	public static final int FIRSTORDER = 1;
	public static final int DELAUNAY = 2;
	public static final int ENCLOSED = 3;
	/**
	 * Starts at -1, which IsosurfaceCalculation.getIsosurface handles like SECONDORDER until a
	 * method is set.
	 */
	private int isosurfaceGeneration = -1;

	public static final int NOBRUSH = 0;
	public static final int BRUSHEQUAL = 1;
	public static final int BRUSHLASSTHAN = 2;
	public static final int BRUSHGREATERTHAN = 3;
	private int brushMethod = NOBRUSH;

	public static final int NOCLIP = 0;
	/**
	 * Any value other than NOCLIP turns clipping on; clipPolyData treats ABOVECLIP as keep-above
	 * and any other non-zero value as keep-below.
	 */
	public static final int ABOVECLIP = 1;
	public static final int BELOWCLIP = 2;
	private int clip = NOCLIP;

	/**
	 * Generation method, levels and clip mode are not set here and keep their defaults of -1, 0
	 * and NOCLIP.
	 */
	public IsosurfaceModel(vtkActor actorIn, String nameIn, String variableIn, Color colorIn, double opac) {
		actor = actorIn;
		name = nameIn;
		color = colorIn;
		variable = variableIn;
		opacity = opac;
	}

	public vtkActor getActor() {
		return actor;
	}

	public void setActor(vtkActor actorIn) {
		actor = actorIn;
	}

	public String getName() {
		return name;
	}

	public void setName(String nameIn) {
		name = nameIn;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color colorIn) {
		color = colorIn;
		actor.GetProperty().SetColor(color.getRed() / 255.0, color.getGreen() / 255.0, color.getBlue() / 255.0);
	}

	public boolean getVisibility() {
		return visible;
	}

	public void setVisibility(boolean vis) {
		visible = vis;
	}

	public double getOpacity() {
		return opacity;
	}

	public void setOpacity(double opac) {
		opacity = opac;
		actor.GetProperty().SetOpacity(opacity);
	}

	public boolean getIsShowninTable() {
		return shownTable;
	}

	public void setIsShownInTable(boolean isShown) {
		shownTable = isShown;
	}

	public String getVariable() {
		return variable;
	}

	public void setVariable(String variableIn) {
		variable = variableIn;
	}

	public float getNormalizedValue() {
		return normalizedValue;
	}

	public void setNormalizedValue(float valueIn) {
		normalizedValue = valueIn;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float actualValue) {
		value = actualValue;
	}

	public int getIsosurfaceGeneration() {
		return isosurfaceGeneration;
	}

	public void setIsosurfaceGeneration(int i) {
		isosurfaceGeneration = i;
	}

	public int getBrushMethod() {
		return brushMethod;
	}

	public void setBrushMethod(int i) {
		brushMethod = i;
	}

	public double[] getRegressionCoefficients() {
		return regressionCoefficients;
	}

	public void setRegressionCoefficients(double[] coeffs) {
		regressionCoefficients = coeffs;
	}

	public boolean includeClipping() {
		return clip != NOCLIP;
	}

	public int getClipSettings() {
		return clip;
	}

	public void setclipSetting(int i) {
		clip = i;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof IsosurfaceModel)
			return ((IsosurfaceModel) o).getName().equals(name);
		else
			return false;
	}

}
