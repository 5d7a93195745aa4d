/*
 * Builds one shared VTK lookup table of 335 RGBA entries for cube glyph plots, here with a
 * red-to-green ramp, and turns entries into AWT colors. Indices 0 to 329 form ten blocks of 33. In
 * each block, offset 0 is red, the green channel rises through orange to yellow at offset 16, and
 * then red falls to pure green at offset 32. Block i has opacity i/9, and indices 330 to 334 are
 * fixed colors. getTable returns the table itself, while getGradientColor samples only the last,
 * opaque block.
 */
package nddv.data.colortables;

import java.awt.Color;

import nddv.glyphplots.glyphmodel.GlyphPlotModel;

import vtk.vtkLookupTable;

/**
 * Table associated with the colors for cube glyph plots, from Red to Green
 */
public class CubeGlyphTableRedtoGreen {

    static {
        // This must run before the table is built, and static blocks run top to bottom, so it
        // does.
        System.loadLibrary("vtkCommonCoreJava");
    }
    /**
     * getTable returns this very instance, so every caller shares it and sees any change made to
     * it.
     */
    static vtkLookupTable vtktab;
    static {
        vtktab = new vtkLookupTable();
        vtktab.SetNumberOfColors(335);
        // After Build, all 335 entries are overwritten below, so none of Build's own colors
        // remain.
        vtktab.Build();
        // Every block repeats the same 33 colors in ascending offset order; i=0 is fully
        // transparent and i=9 (indices 297 to 329) is fully opaque.
        for (int i = 0; i < 10; i++) {
            //Red to Orange
            vtktab.SetTableValue(33*i,1,0.0,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+1,1.0,0.00784313725490196,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+2,1.0,0.03529411764705882,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+3,1.0,0.08235294117647059,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+4,1.0,0.1450980392156863,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+5,1.0,0.2196078431372549,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+6,1.0,0.3058823529411765,0.0,(double) i/(double) 9);

            //Orange to Yellow
            vtktab.SetTableValue(33*i+7,1.0,0.4,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+8,1.0,0.4980392156862745,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+9,1.0,0.596078431372549,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+10,1.0,0.6901960784313725,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+11,1.0,0.7764705882352941,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+12,1.0,0.8509803921568627,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+13,1.0,0.9137254901960784,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+14,1.0,0.9607843137254902,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+15,1.0,0.9882352941176471,0.0,(double) i/(double) 9);
            // Offset 16 is the middle of the ramp, the entry getGradientColor returns for val 0.5.
            vtktab.SetTableValue(33*i+16,1.0,0.996078431372549,0.0,(double) i/(double) 9);

            //Yellow to Green
            vtktab.SetTableValue(33*i+17,0.9882352941176471,1.0,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+18,0.9607843137254902,1.0,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+19,0.9137254901960784,1.0,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+20,0.8549019607843137,1.0,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+21,0.7764705882352941,1.0,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+22,0.6901960784313725,1.0,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+23,0.596078431372549,1.0,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+24,0.5019607843137255,1.0,0.0,(double) i/(double) 9);

            //Decreasing red towards pure green
            vtktab.SetTableValue(33*i+25,0.403921568627451,1.0,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+26,0.30980392156862746,1.0,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+27,0.2235294117647059,1.0,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+28,0.1450980392156863,1.0,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+29,0.08235294117647059,1.0,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+30,0.03529411764705882,1.0,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+31,0.00784313725490196,1.0,0.0,(double) i/(double) 9);
            vtktab.SetTableValue(33*i+32,0,1.0,0.0,(double) i/(double) 9);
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
        // 297 = 33*9 selects the opaque block. For example, val 0 gives 297 (red), 0.25 gives
        // 297+(int)8.25=305 (orange, green 0.498), 0.5 gives 297+16=313 (yellow), and val 1 gives
        // 330, which is clamped below.
        int index = 297 + (int) (33 * val);
        if (index >= 330) {
            // 329 is the pure green end of the opaque block; without this, val 1 or more would
            // reach the fixed colors at 330 to 334 or beyond them.
            index = 329;
        }
        //need to convert back to 0-255 scale for Color object
        double[] vtkcol = vtktab.GetTableValue(index);
        // Truncating to int maps 1.0 to 255 and 0 to 0; alpha is not passed on, so the Color is
        // opaque.
        return new Color((int) (vtkcol[0] * 255), (int) (vtkcol[1] * 255), (int) (vtkcol[2] * 255));
    }

}
