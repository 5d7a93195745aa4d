/*
 * A reference Pareto front read from a text file with one point per line, the two objective
 * values separated by blanks, tabs or commas. Lines that do not hold two numbers (headings, blank
 * lines) are skipped. The points are kept as Float cells under the titles f1 and f2, which is what
 * EpsilonPerformanceMetric compares a test front against, and can be written out as an ATSV data
 * file (a comma-separated heading line, then one line per point).
 */
package engine.paretosampler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;

import javax.swing.table.DefaultTableModel;

public class ReferenceParetoSet {

	private DefaultTableModel model = new DefaultTableModel(new String[] { "f1", "f2" }, 0);

	public ReferenceParetoSet(File file) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] tokens = line.trim().split("[\\s,]+");
				if (tokens.length < 2)
					continue;
				try {
					model.addRow(new Object[] { Float.valueOf(tokens[0]), Float.valueOf(tokens[1]) });
				} catch (NumberFormatException e) {
					// not a point
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public DefaultTableModel getModel() {
		return model;
	}

	public void exportModeltoFile(File file) {
		try {
			PrintWriter out = new PrintWriter(new FileWriter(file));
			out.println("f1,f2");
			for (int i = 0; i < model.getRowCount(); i++)
				out.println(model.getValueAt(i, 0) + "," + model.getValueAt(i, 1));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
