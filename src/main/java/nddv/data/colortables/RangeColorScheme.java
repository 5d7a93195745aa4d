/*
 * The colors of the uncertainty ranges, from the lowest range to the highest, in the order the
 * uncertainty range lookup table gives them out.
 */
package nddv.data.colortables;

import java.awt.Color;

public class RangeColorScheme {

    public static Color[] colors = { Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.ORANGE, Color.RED };
}
