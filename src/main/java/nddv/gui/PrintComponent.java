/*
 * Prints a Swing component on one page after the user picks a printer. The attribute set asks for
 * portrait and page 1 only. It is used both to filter the printers offered and as the job's
 * request. PrintComponentHelper draws the component itself.
 */
package nddv.gui;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.swing.JComponent;

public class PrintComponent
{
	public static void print(JComponent c, String title, int x, int y)
	{
        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
		attributes.add(OrientationRequested.PORTRAIT);
		attributes.add(new PageRanges(1));
		
		DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;

		PrintService[] printServices = PrintServiceLookup.lookupPrintServices(flavor, attributes);
		PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();
		// x and y place the dialog on screen; the result is null when the user cancels, and then
		// nothing is printed.
		PrintService service = ServiceUI.printDialog(null, x, y, printServices, defaultService, flavor, attributes);
		
		if (service!=null) {
			
            DocPrintJob job = service.createPrintJob();
			DocAttributeSet docAttribute = new HashDocAttributeSet();

			Doc doc = new SimpleDoc(new PrintComponentHelper(c,title),flavor, docAttribute);
			
			try {
				// A failed print is only reported to standard error; the caller is not told.
				job.print(doc,attributes);
			} catch (PrintException e) {
				e.printStackTrace();
			}
		}
	}
}
