/*
 * Uses the same shared 335-entry layout as the other cube glyph tables: ten blocks of 33, block i
 * at opacity i/9, and fixed colors at 330 to 334. Here, though, the ramp is computed, with yellow
 * at offset 0, gray 0.733 at offset 16 and blue at offset 32.
 */
package nddv.data.colortables;

import java.awt.Color;

import nddv.glyphplots.glyphmodel.GlyphPlotModel;

import vtk.vtkLookupTable;

/**
 * Table associated with the colors for cube glyph plots, from Yellow to Blue
 */
public class CubeGlyphTableYellowtoBlue {

    static {
        System.loadLibrary("vtkCommonCoreJava");
    }
    static vtkLookupTable vtktab;
    static {
        vtktab = new vtkLookupTable();
        vtktab.SetNumberOfColors(335);
        vtktab.Build();
        for (int i = 0; i < 10; i++) {
            //yellow
            vtktab.SetTableValue(33*i,1,1,0,(double) i/(double) 9);

            //Yellow to Gray
            for (int j = 1; j <= 16; j++) {
                // j=1 gives about (0.983, 0.983, 0.046), and j=16 gives (0.733, 0.733, 0.733), the
                // gray where both halves meet.
                vtktab.SetTableValue(33*i+j,1-.267*(j/16.0),1-.267*(j/16.0),.733-.733*((16.0-j)/16.0),(double) i/(double) 9);
            }

            //Gray to Blue
            for (int j = 17; j <= 32; j++) {
                // j=17 gives about (0.687, 0.687, 0.750), and j=32 gives (0, 0, 1), pure blue.
                vtktab.SetTableValue(33*i+j,.733-.733*((j-16.0)/16.0),.733-.733*((j-16.0)/16.0),1-.267*((32.0-j)/16.0),(double) i/(double) 9);
            }
        }
        //index 330 will be Dark gray
        vtktab.SetTableValue(330,0.45,0.45,0.45,1);
        //index 331 will be pink
        vtktab.SetTableValue(331,1,0.3,.4,1);
        //index 332 will be the default constant color
        vtktab.SetTableValue(332,GlyphPlotModel.defaultConstantColor);
        //index 333 will be the default infeasible color
        vtktab.SetTableValue(333,GlyphPlotModel.defaultInfeasibleColor);
        //index 334 will be a half-transparent dark gray
        vtktab.SetTableValue(334,.2,.2,.2,0.5);
    }

    public static vtkLookupTable getTable() {
        return vtktab;
    }

    public static Color getGradientColor(float val) {

        // Offset into the opaque block 297 to 329; for example, val 0.5 gives 313, the gray at
        // j=16, and val 1 gives 330, clamped to 329.
        int index = 297 + (int) (33 * val);
        if (index >= 330) {
            index = 329;
        }
        //need to convert back to 0-255 scale for Color object
        double[] vtkcol = vtktab.GetTableValue(index);
        // Alpha is dropped, so the returned Color is opaque even though the table entry carries
        // opacity.
        return new Color((int)(vtkcol[0]*255), (int)(vtkcol[1]*255), (int)(vtkcol[2]*255));
    }

}
