/*
 * Holds four 33-row RGB gradients, each row three channel values from 0 to 1, as public static
 * arrays that any code may read or change. The red-to-green and yellow-to-blue gradients match the
 * 33-step ramps of the cube glyph lookup tables of the same name. The blue-to-red gradient is the
 * ramp of CubeGlyphTableRedtoBlue in reverse order.
 */
package nddv.data.colortables;

/**
 * class storing information regarding various gradients we use. Each gradient is
 * stored as an array of 33 RGB entries.
 */

public class GradientArrays {

    /**
     * Row 0 is blue and row 32 is red; row k equals offset 32-k of CubeGlyphTableRedtoBlue. For
     * example, row 16, (0,1,0), matches offset 16.
     */
    public static double[][] BLUETOREDGRADIENT = new double [][] {
            {0,0,1},
            {0,.03529411764705882,1},
            {0,.1411764705882353,1},
            {0,.3058823529411765,1},
            {0,.49411764705882355,1},
            {0,.6862745098039216,1},
            {0,.8509803921568627,1},
            {0,.9607843137254902,1},
            {0,.996078431372549,1},

            {0,1,.9607843137254902},
            {0,1,.8549019607843137},
            {0,1,.6901960784313725},
            {0,1,.5019607843137255},
            {0,1,.30980392156862746},
            {0,1,.1450980392156863},
            {0,1,.03529411764705882},
            {0,1,0},

            {.03529411764705882,1,0},
            {.1450980392156863,1,0},
            {.3058823529411765,1,0},
            {.4980392156862745,1,0},
            {.6901960784313725,1,0},
            {.8509803921568627,1,0},
            {.9607843137254902,1,0},
            {.996078431372549,1,0},

            {1,.9607843137254902,0},
            {1,.8509803921568627,0},
            {1,.6901960784313725,0},
            {1,.4980392156862745,0},
            {1,.3058823529411765,0},
            {1,.1450980392156863,0},
            {1,.03529411764705882,0},
            {1,0,0}
    };

    /**
     * Row k equals offset k of CubeGlyphTableRedtoGreen: row 0 is red, row 16 is yellow (1, 0.996,
     * 0) and row 32 is green.
     */
    public static double[][] REDTOGREENGRADIENT = new double[][] {
            {1,0,0},
            {1,.00784313725490196,0},
            {1,.03529411764705882,0},
            {1,.08235294117647059,0},
            {1,.1450980392156863,0},
            {1,.2196078431372549,0},
            {1,.3058823529411765,0},

            {1,.4,0},
            {1,.4980392156862745,0},
            {1,.596078431372549,0},
            {1,.6901960784313725,0},
            {1,.7764705882352941,0},
            {1,.8509803921568627,0},
            {1,.9137254901960784,0},
            {1,.9607843137254902,0},
            {1,.9882352941176471,0},
            {1,.996078431372549,0},

            {.9882352941176471,1,0},
            {.9607843137254902,1,0},
            {.9137254901960784,1,0},
            {.8549019607843137,1,0},
            {.7764705882352941,1,0},
            {.6901960784313725,1,0},
            {.596078431372549,1,0},
            {.5019607843137255,1,0},

            {.403921568627451,1,0},
            {.30980392156862746,1,0},
            {.2235294117647059,1,0},
            {.1450980392156863,1,0},
            {.08235294117647059,1,0},
            {.03529411764705882,1,0},
            {.00784313725490196,1,0},
            {0,1,0}
    };

    /**
     * The static block below replaces every row, using the same formulas as
     * CubeGlyphTableYellowtoBlue: yellow at row 0, gray 0.733 at row 16 and blue at row 32.
     */
    public static double[][] YELLOWTOBLUEGRADIENT = new double[33][3];
    static
    {
        YELLOWTOBLUEGRADIENT[0] = new double[] {1,1,0};
        for (int j = 1; j <= 16; j++) {
            YELLOWTOBLUEGRADIENT[j] = new double[] {1-.267*(j/16.0),1-.267*(j/16.0),.733-.733*((16.0-j)/16.0)};
        }
        for (int j = 17; j <= 32; j++) {
            YELLOWTOBLUEGRADIENT[j] = new double[] {.733-.733*((j-16.0)/16.0),.733-.733*((j-16.0)/16.0),1-.267*((32.0-j)/16.0)};
        }
    };

    public static double[][] GRAYSCALEGRADIENT = new double[33][3];
    static
    {
        for (int j = 0; j <= 32; j++) {
            // All three channels are equal and fall by 1/42.67 per row: row 0 is 0.8, row 16 about
            // 0.425 and row 32 about 0.05.
            GRAYSCALEGRADIENT[j] = new double[] {.8-(j/42.67),.8-(j/42.67),.8-(j/42.67)};
        }
    };
}
