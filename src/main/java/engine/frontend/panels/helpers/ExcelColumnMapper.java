/*
 * Maps a 1-based column number to Excel's column letters: 1 is "A", 26 is "Z", 27 is "AA".
 */
package engine.frontend.panels.helpers;

public class ExcelColumnMapper {

	public static String getCell(int col) {
		StringBuilder letters = new StringBuilder();
		while (col > 0) {
			int rem = (col - 1) % 26;
			letters.insert(0, (char) ('A' + rem));
			col = (col - 1) / 26;
		}
		return letters.toString();
	}
}
