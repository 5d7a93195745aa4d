/*
 * Builds one shared VTK lookup table of 335 RGBA entries for cube glyph plots and turns entries of
 * it into AWT colors. Indices 0 to 329 hold ten copies of a 33-step ramp that runs from red at
 * offset 0 through yellow, green and cyan to blue at offset 32. Copy i has opacity i/9, so copy 0
 * is fully transparent and copy 9 fully opaque. Indices 330 to 334 hold fixed extra colors.
 * getTable hands out the table itself, and getGradientColor reads only the opaque copy.
 */
package nddv.data.colortables;

import java.awt.Color;

import nddv.glyphplots.glyphmodel.GlyphPlotModel;

import vtk.vtkLookupTable;

/**
 * Table associated with the colors for cube glyph plots, from Red to Blue
 */

public class CubeGlyphTableRedtoBlue {

    static {
        // The VTK native library has to be loaded before any vtkLookupTable is created; static
        // initializers run in source order, so this block runs before the one that builds the
        // table.
        System.loadLibrary("vtkCommonCoreJava");
    }
    /**
     * getTable returns this same instance, so any change made through it is seen by every user of
     * this class.
     */
    static vtkLookupTable vtktab;
    static {
        vtktab = new vtkLookupTable();
        vtktab.SetNumberOfColors(335);
        // Build prepares the 335 slots; every one is then overwritten by the loop and the five
        // fixed entries below.
        vtktab.Build();
        // Each pass fills indices 33*i to 33*i+32 with the same ramp, written from the blue end
        // downward, and only the alpha differs; for example, i=3 gives alpha 3/9 for indices 99 to
        // 131.
        for (int i = 0; i < 10; i++) {
            //from blue to cyan
            vtktab.SetTableValue(33*i+32,0,0,1,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+31,0,0.03529411764705882,1,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+30,0,0.1411764705882353,1,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+29,0,0.3058823529411765,1,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+28,0,0.49411764705882355,1,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+27,0,0.6862745098039216,1,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+26,0,.8509803921568627,1,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+25,0,.9607843137254902,1,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+24,0,.996078431372549,1,(double) i/(double) 9);

            //from cyan to green
            vtktab.SetTableValue(33*i+23,0,1,.9607843137254902,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+22,0,1,.8549019607843137,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+21,0,1,.6901960784313725,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+20,0,1,.5019607843137255,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+19,0,1,.30980392156862746,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+18,0,1,.1450980392156863,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+17,0,1,.03529411764705882,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+16,0,1,0,(double) i/(double) 9);

            //from green to yellow
            vtktab.SetTableValue(33*i+15,.03529411764705882,1,0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+14,.1450980392156863,1,0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+13,.3058823529411765,1,0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+12,.4980392156862745,1,0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+11,.6901960784313725,1,0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+10,.8509803921568627,1,0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+9,.9607843137254902,1,0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+8,.996078431372549,1,0,(double) i/(double) 9);

            //from yellow to red
            vtktab.SetTableValue(33*i+7,1,.9607843137254902,0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+6,1,.8509803921568627,0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+5,1,.6901960784313725,0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+4,1,.4980392156862745,0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+3,1,.3058823529411765,0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+2,1,.1450980392156863,0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+1,1,.03529411764705882,0,(double) i/(double) 9);

            //pure red
            vtktab.SetTableValue(33*i,1,0,0,(double) i/(double) 9);
        }

        //Gray color
        vtktab.SetTableValue(330,0.45,0.45,0.45,1);
        //Pink color
        vtktab.SetTableValue(331,1,0.3,.4,1);
        //Recoloring some index values
        vtktab.SetTableValue(332,GlyphPlotModel.defaultConstantColor);
        vtktab.SetTableValue(333,GlyphPlotModel.defaultInfeasibleColor);
        //Half-transparent dark gray
        vtktab.SetTableValue(334,.2,.2,.2,0.5);
    }

    public static vtkLookupTable getTable() {
        return vtktab;
    }

    public static Color getGradientColor(float val) {
        // 297 is 33*9, the start of the fully opaque block. So val 0 maps to 297 (red), val 0.5 to
        // 297+16=313 (pure green), and val 1 to 330, which is pulled back to 329 (blue) so the
        // fixed colors are never returned. Only the upper end is clamped.
        int index = 297 + (int) (33 * val);
        if (index >= 330) {
            index = 329;
        }
        //need to convert back to 0-255 scale for Color object
        double[] vtkcol = vtktab.GetTableValue(index);
        // Channels are scaled from 0-1 to 0-255 and truncated; the table's alpha is dropped, so
        // the Color is always opaque.
        return new Color((int) (vtkcol[0] * 255), (int) (vtkcol[1] * 255), (int) (vtkcol[2] * 255));
    }

}
