/*
 * Holds the choices made in the isosurface input panels, which InputControlsAbstract and its
 * subclasses read and write directly.
 */
package nddv.glyphplots.isosurface.isosurfaceguicontrols;

import java.awt.Color;

/**
 * Stores the model related to the isosurface input contorls
 */
public class InputModel {
	public String variable = "";
	public String methodofFit = "Least Squares (2nd Order)";
	public float opacity = 1f;
	public int optionsFit = -1;
	public Color color = Color.MAGENTA;
	public Float value = null;
}
