/*
 * Builds a shared VTK lookup table with one half-opaque entry per color in
 * RangeColorScheme.colors, in the same order; getTable returns that instance.
 */
package nddv.data.colortables;

import java.awt.Color;

import vtk.vtkLookupTable;

/**
 * Table associated with the range colors for displaying uncertainty across pixel
 */
public class GlyphPlotUncertaintyRangeTable {

    static {
        System.loadLibrary("vtkCommonCoreJava");
    }
    static vtkLookupTable vtktab;
    static {
        vtktab = new vtkLookupTable();
        vtktab.SetNumberOfColors(RangeColorScheme.colors.length);
        vtktab.Build();
        for (int i = 0; i < RangeColorScheme.colors.length; i++) {
            Color c = RangeColorScheme.colors[i];
            // Channels are divided by 255 to fit VTK's 0-1 scale. The float cast keeps this from
            // being integer division, which would give 0 for every channel below 255.
            vtktab.SetTableValue(i,
                    (float)c.getRed()/255,
                    (float)c.getGreen()/255,
                    (float)c.getBlue()/255, .5);
        }
    }

    public static vtkLookupTable getTable() {
        return vtktab;
    }

}
