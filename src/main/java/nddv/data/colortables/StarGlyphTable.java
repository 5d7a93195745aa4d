/*
 * Provides two shared 41-entry VTK lookup tables for star glyph plots, chosen by the WHITE and
 * BLACK constants. Entries 4j to 4j+3 hold red, green, blue and magenta at shade j, where j runs
 * from 0 (full intensity) to 9 (fully faded), and entry 40 is yellow. getTable picks a table by
 * comparing the argument's identity with WHITE.
 */
package nddv.data.colortables;

import vtk.vtkLookupTable;

/**
 * Table associated with the colours for the star glyph plots. Each table has
 * 41 colours: ten shades each of red, green, blue and magenta in groups of four,
 * followed by yellow at index 40.
 *
 * WHITE -> colours fading from full intensity to white
 *
 * BLACK -> colours fading from full intensity to black
 */

public class StarGlyphTable {

    private int code;
    /**
     * The constructor is private, so WHITE and BLACK are the only instances, which lets getTable
     * compare by reference.
     */
    private StarGlyphTable(int code) {
        this.code = code;
    }
    public static final StarGlyphTable WHITE = new StarGlyphTable(0);
    public static final StarGlyphTable BLACK = new StarGlyphTable(1);

    static vtkLookupTable whiteTable;

    static vtkLookupTable blackTable = new vtkLookupTable();

    static {
        blackTable.SetNumberOfColors(41);
        blackTable.Build();
        // Shade j scales the lit channels by 1-j/9: j=0 gives full red at index 0, and j=9 gives
        // black at index 36.
        for (int j = 0; j < 10; j++) {
            //Red fading to black
            blackTable.SetTableValue(4*j,1-j/9.0,0,0,1);
            //Green fading to black
            blackTable.SetTableValue(4*j+1,0,1-j/9.0,0,1);
            //Blue fading to black
            blackTable.SetTableValue(4*j+2,0,0,1-j/9.0,1);
            //Magenta fading to black
            blackTable.SetTableValue(4*j+3,1-j/9.0,0,1-j/9.0,1);
        }
        //index 40 is yellow
        blackTable.SetTableValue(40,1,1,0,1);
    }

    static {
        whiteTable = new vtkLookupTable();
        whiteTable.SetNumberOfColors(41);
        whiteTable.Build();
        // Here the unlit channels rise by j/9 instead; for example, index 4*9+2=38 is (1,1,1), the
        // fully faded blue.
        for (int j = 0; j < 10; j++) {
            //Red fading to white
            whiteTable.SetTableValue(4*j,1,j/9.0,j/9.0,1);
            //Green fading to white
            whiteTable.SetTableValue(4*j+1,j/9.0,1,j/9.0,1);
            //Blue fading to white
            whiteTable.SetTableValue(4*j+2,j/9.0,j/9.0,1,1);
            //Magenta fading to white
            whiteTable.SetTableValue(4*j+3,1,j/9.0,1,1);
        }
        //index 40 is yellow
        whiteTable.SetTableValue(40,1,1,0,1);
    }

    public static vtkLookupTable getTable(StarGlyphTable table) {
        // Any argument other than WHITE, including null, yields blackTable.
        if (table == WHITE) {
            return whiteTable;
        } else
            return blackTable;
    }
}
