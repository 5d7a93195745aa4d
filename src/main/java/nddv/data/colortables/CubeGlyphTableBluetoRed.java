/*
 * Builds a VTK lookup table of 335 RGBA entries for cube glyph plots and converts its entries to
 * AWT colors. The first 330 entries are ten blocks of the same 33-step blue-to-red ramp, where
 * block i has opacity i/9 and step j sits at entry 33 * i + j. Entries 330 to 334 are reserved
 * single colors, among them GlyphPlotModel's default constant and infeasible colors. Every caller
 * shares the one table through getTable, and getGradientColor reads only the last, fully opaque
 * block.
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
 */
public class CubeGlyphTableBluetoRed {

    /**
     * Static and filled once, so a change made through the object returned by getTable affects
     * every later lookup, including getGradientColor.
     */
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
            // Block 0 is fully transparent and block 9 fully opaque; for example, entry 313 is
            // block 9, step 16, opaque green (0, 1, 0). Every block repeats the same 33 RGB
            // values, so only the alpha tells blocks apart.
            vtktab.SetTableValue(33 * i, 0.0, 0.0, 1, i / 9.0);
            vtktab.SetTableValue(33 * i + 1, 0.0, 9.0 / 255.0, 1, i / 9.0);
            vtktab.SetTableValue(33 * i + 2, 0.0, 36.0 / 255.0, 1, i / 9.0);
            vtktab.SetTableValue(33 * i + 3, 0.0, 78.0 / 255.0, 1, i / 9.0);
            vtktab.SetTableValue(33 * i + 4, 0.0, 126.0 / 255.0, 1, i / 9.0);
            vtktab.SetTableValue(33 * i + 5, 0.0, 175.0 / 255.0, 1, i / 9.0);
            vtktab.SetTableValue(33 * i + 6, 0, 217.0 / 255.0, 1.0, i / 9.0);
            vtktab.SetTableValue(33 * i + 7, 0, 245.0 / 255.0, 1.0, i / 9.0);
            vtktab.SetTableValue(33 * i + 8, 0, 254.0 / 255.0, 1.0, i / 9.0);
            vtktab.SetTableValue(33 * i + 9, 0, 1.0, 245.0 / 255, i / 9.0);
            vtktab.SetTableValue(33 * i + 10, 0, 1.0, 218 / 255.0, i / 9.0);
            vtktab.SetTableValue(33 * i + 11, 0, 1.0, 176 / 255.0, i / 9.0);
            vtktab.SetTableValue(33 * i + 12, 0, 1.0, 128 / 255.0, i / 9.0);
            vtktab.SetTableValue(33 * i + 13, 0, 1.0, 79 / 255.0, i / 9.0);
            vtktab.SetTableValue(33 * i + 14, 0, 1.0, 37 / 255.0, i / 9.0);
            vtktab.SetTableValue(33 * i + 15, 0, 1.0, 9 / 255.0, i / 9.0);
            vtktab.SetTableValue(33 * i + 16, 0, 1, 0, i / 9.0);
            vtktab.SetTableValue(33 * i + 17, 9 / 255.0, 1, 0, i / 9.0);
            vtktab.SetTableValue(33 * i + 18, 37 / 255.0, 1, 0, i / 9.0);
            vtktab.SetTableValue(33 * i + 19, 78 / 255.0, 1, 0, i / 9.0);
            vtktab.SetTableValue(33 * i + 20, 127 / 255.0, 1, 0, i / 9.0);
            vtktab.SetTableValue(33 * i + 21, 176 / 255.0, 1, 0, i / 9.0);
            vtktab.SetTableValue(33 * i + 22, 217 / 255.0, 1, 0, i / 9.0);
            vtktab.SetTableValue(33 * i + 23, 245 / 255.0, 1, 0, i / 9.0);
            vtktab.SetTableValue(33 * i + 24, 254 / 255.0, 1, 0, i / 9.0);
            vtktab.SetTableValue(33 * i + 25, 1, 245 / 255.0, 0, i / 9.0);
            vtktab.SetTableValue(33 * i + 26, 1, 217 / 255.0, 0, i / 9.0);
            vtktab.SetTableValue(33 * i + 27, 1, 176 / 255.0, 0, i / 9.0);
            vtktab.SetTableValue(33 * i + 28, 1, 127 / 255.0, 0, i / 9.0);
            vtktab.SetTableValue(33 * i + 29, 1, 78 / 255.0, 0, i / 9.0);
            vtktab.SetTableValue(33 * i + 30, 1, 37 / 255.0, 0, i / 9.0);
            vtktab.SetTableValue(33 * i + 31, 1, 9 / 255.0, 0, i / 9.0);
            vtktab.SetTableValue(33 * i + 32, 1, 0, 0, i / 9.0);
            
        }
        // Entries 330 to 334 lie past the ten blocks, so no block index reaches them. Entries 330
        // and 331 are opaque fixed colors, and 334 is a half-transparent dark gray.
        vtktab.SetTableValue(330, 0.45, 0.45, 0.45, 1);
        vtktab.SetTableValue(331, 1, 0.3, 0.4, 1);
        // The constant and infeasible colors are read from GlyphPlotModel once, while this class
        // is initialised.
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

        // 297 is 33 * 9, the first entry of the fully opaque block. Value 0 gives 297 (blue) and
        // 0.5 gives 313 (green). Value 1 gives 330, which would hit the reserved entries, so it is
        // clamped to 329, red; only the upper end is clamped.
        int tableValue = (297 + (int) (33.0f * value));

        if (tableValue >= 330) {
            tableValue = 329;
        }

        // GetTableValue returns RGBA fractions. Alpha is dropped, and each channel is scaled to
        // 0..255 with truncation, so 1.0 becomes 255.
        double color[] = vtktab.GetTableValue(tableValue);
        return (new Color((int) (255 * color[0]), (int) (255 * color[1]), (int) (255 * color[2])));

    }
}
