/*
 * Draws a title header and then the component, scaled down only when needed so it fits the
 * imageable area below the header.
 */
package nddv.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

class PrintComponentHelper implements Printable
{
	private Component printComponent = null;
	private String title="";
	
	public PrintComponentHelper(Component printComponent, String title)
	{
	    this.printComponent = printComponent;
	    this.title = title;
	}

	/**
	 * Scale is the smaller of the width and height fit factors, each 1 unless the component is too
	 * big. Example: an 800 by 600 component on a 468 by 648 area with a 12-point font gives a
	 * 24-point header. That yields scaleX 0.585, scaleY 1, scale 0.585 and a header box 467 wide
	 * and 19 high.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
		throws PrinterException
	{
		Graphics2D g2 = (Graphics2D) graphics;
		Dimension dimension = printComponent.getSize();
		
	    int fontHeight = g2.getFontMetrics().getHeight();
	    double headerHeight = 2*fontHeight;
	    double compWidth = dimension.width;
	    double compHeight = dimension.height;
	    double pageHeight = pageFormat.getImageableHeight();
	    double pageWidth = pageFormat.getImageableWidth();
	    
	    double scaleX = 1;
	    if (compWidth > pageWidth)
	      scaleX = pageWidth / compWidth;
	    double scaleY = 1;
	    if (compHeight > pageHeight-headerHeight)
	      scaleY = (pageHeight-headerHeight) / compHeight;
	    double scale = Math.min(scaleX, scaleY);
	    
	    g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

	    g2.setColor(Color.black);
        g2.drawString(title, 5, (int)Math.ceil(headerHeight/2.0));
        g2.drawRect(0, 0, (int)Math.ceil(compWidth*scale)-1,(int)Math.ceil(headerHeight)-5);
	    
	    // The origin moves below the header before scaling, so the header itself is never shrunk.
	    g2.translate(0, headerHeight);
	    g2.scale(scale, scale);
	    printComponent.print(g2);

	    // pageIndex is never checked, so every call reports a page; the page count rests on the
	    // page-1 range requested by PrintComponent.
	    return Printable.PAGE_EXISTS;
	  }

}
