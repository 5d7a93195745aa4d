/*
 * Same layout and lookup as the blue-to-red cube glyph table, but every block holds a 33-step gray
 * ramp from light to dark. It keeps the same ten opacity levels and the same five reserved
 * entries.
 */
package nddv.data.colortables;

import java.awt.Color;

import nddv.glyphplots.glyphmodel.GlyphPlotModel;

import vtk.vtkLookupTable;

/**
 * Colortable for cube glyph plots
 * <p/>
 * Includes more shades for distinguishing bins of cube glyphs
 * with additional colors for infeasible and constant cube glyphs
 * Shades of gray predominantly
 */
public class CubeGlyphTableGrayScale {
    static vtkLookupTable vtktab;

    static {
        //Add the vtk library to the java library
        //The path must be reachable
        System.loadLibrary("vtkCommonCoreJava");
        //Create the lookup table for the colormap
        vtktab = new vtkLookupTable();
        //Preallocate 335 colors (Last 5 used for constant, infeasible and other colors)
        vtktab.SetNumberOfColors(335);
        //Build the table
        vtktab.Build();

        //Create the colors
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j <= 32; j++) {
                // Gray level 0.8 - j / 42.67 runs from 0.8 at step 0 to about 0.05 at step 32,
                // equal in all three channels. Opacity is i / 9, as in the color table.
                vtktab.SetTableValue(33 * i + j, 0.8 - j / 42.67, 0.8 - j / 42.67, 0.8 - j / 42.67, i / 9.0);
            }
        }


        // These reserved entries hold the same values as in the blue-to-red table, so indexes 330
        // to 334 give the same colors with either table.
        vtktab.SetTableValue(330, 0.45, 0.45, 0.45, 1);
        vtktab.SetTableValue(331, 1, 0.3, 0.4, 1);
        vtktab.SetTableValue(332, GlyphPlotModel.defaultConstantColor);
        vtktab.SetTableValue(333, GlyphPlotModel.defaultInfeasibleColor);
        vtktab.SetTableValue(334, 0.2,0.2,0.2,0.5);
    }

    /**
     * Gives the vtkLookupTable with the predefined colors of the colortable
     *
     * @return vtkLookupTable with predefined colors
     */
    public static vtkLookupTable getTable() {
        return (vtktab);
    }

    public static Color getGradientColor(float value) {

        // Value 0 maps to entry 297, gray 0.8, giving Color(204, 204, 204). Value 1 maps to 330
        // and is clamped to 329, about Color(12, 12, 12), so higher values read darker.
        int tableValue = (297 + (int) (33.0f * value));

        if (tableValue >= 330) {
            tableValue = 329;
        }

        double color[] = vtktab.GetTableValue(tableValue);
        return (new Color((int) (255 * color[0]), (int) (255 * color[1]), (int) (255 * color[2])));

    }
}
