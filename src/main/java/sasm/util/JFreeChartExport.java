/*
 * Writes a JFreeChart to a one-page PDF file of the given size in points, drawing the chart
 * through OpenPDF's Graphics2D. Failures are reported on stderr, as the chart menu has no other
 * channel.
 */
package sasm.util;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.jfree.chart.JFreeChart;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

public class JFreeChartExport {

	public static void convertToPdf(JFreeChart chart, int width, int height, File file) {
		Document document = new Document(new Rectangle(width, height));
		try {
			OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
			try {
				PdfWriter writer = PdfWriter.getInstance(document, out);
				document.open();
				PdfContentByte cb = writer.getDirectContent();
				PdfTemplate tp = cb.createTemplate(width, height);
				Graphics2D g2 = tp.createGraphics(width, height, new DefaultFontMapper());
				chart.draw(g2, new Rectangle2D.Double(0, 0, width, height));
				g2.dispose();
				cb.addTemplate(tp, 0, 0);
			} finally {
				document.close();
				out.close();
			}
		} catch (Exception e) {
			System.err.println("PDF export failed: " + e.getMessage());
		}
	}
}
