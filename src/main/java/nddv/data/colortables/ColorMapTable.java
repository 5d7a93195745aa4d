/*
 * Holds a fixed 33-row blue, cyan, green, yellow, red ramp, built once in the static initializer,
 * and maps a value in the 0 to 1 range to one of its rows. Each row stores a position i/32
 * followed by red, green and blue fractions.
 */
package nddv.data.colortables;

import java.awt.Color;

/**
 * Blue to red colormap with 33 entries
 */
public class ColorMapTable {

    /**
     * Column 0, the position, is not read by getGradientColor, which picks rows by index directly.
     */
    static double[][] table = new double[33][4];

    static {

        //Colormap from the blue to cyan range
        for (int i = 0; i < 9; i++) {
            table[i][0] = ((double) i) / 32;
            // Green rises by 0.125 per row, from pure blue at row 0 to cyan (0, 1, 1) at row 8.
            // Each later range starts one step past the previous range's end.
            double color[] = {0, 0.125 * i, 1};
            System.arraycopy(color, 0, table[i], 1, color.length);
        }

        //Colormap from cyan to green range
        for (int i = 9; i < 17; i++) {
            int val = i - 8;
            table[i][0] = ((double) i) / 32;
            double color[] = {0, 1, 1 - 0.125 * val};
            System.arraycopy(color, 0, table[i], 1, color.length);
        }

        //Colormap from green to yellow range
        for (int i = 17; i < 25; i++) {
            int val = i - 16;
            table[i][0] = ((double) i) / 32;
            double color[] = {0.125 * val, 1, 0};
            System.arraycopy(color, 0, table[i], 1, color.length);
        }

        //Colormap from yellow to red range
        for (int i = 25; i < 33; i++) {
            int val = i - 24;
            table[i][0] = ((double) i) / 32;
            double color[] = {1, 1 - 0.125 * val, 0};
            System.arraycopy(color, 0, table[i], 1, color.length);
        }
    }

    /**
     * Gets color from the colormap for specified value
     * @param val normalized input value
     * @return Color from colormap
     */
    public static Color getGradientColor(float val) {

        // Truncation picks the row: 0.5 gives row 16, pure green, and 1.0 gives row 32, pure red.
        // Values of 33/32 and up, or -1/32 and below, fall outside 0..32 and return gray, while
        // small negatives truncate to row 0.
        int index = (int) (32 * val);

        if (index > 32 || index < 0) {
            return Color.GRAY;
        }

        int redValue = (int) (255 * table[index][1]);
        int greenValue = (int) (255 * table[index][2]);
        int blueValue = (int) (255 * table[index][3]);

        return new Color(redValue, greenValue, blueValue);
    }
}
