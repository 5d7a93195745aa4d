/*
 * Renders a Swing component into an RGB image and writes it as a PNG. It either keeps the
 * component's current size or scales to a requested size inside the temporary folder.
 */
package nddv.useroperations;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

public class SaveObjectAsImage {
	public static void save(JComponent myComponent, String filename){
		// The image takes the component's current size, so a component that has not been laid out
		// has no area to copy. Write errors are only printed.
		Dimension size = myComponent.getSize();
		BufferedImage myImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB); // myImage is the BufferedImage buffered in memory; myComponent is the component to buffer to memory

			Graphics2D g2 = myImage.createGraphics();
			myComponent.paint(g2);

			try {
				File outputfile = new File(filename);	
				ImageIO.write(myImage, "png", outputfile);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Saves a scaled image of a component as a png in the temporary folder
	 * @param myComponent The component to get the image from
	 * @param filename Name of the File to Save to
	 * @param width Width
	 * @param height Height
	 * @return The saved file, or null if saving failed
	 * @throws IOException
	 */
	public static File saveTempFile(JComponent myComponent, String filename, int width, int height) throws IOException{
		Dimension size = myComponent.getSize();
		BufferedImage myImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB); // myImage is the BufferedImage buffered in memory; myComponent is the component to buffer to memory
		
			Graphics2D g2 = myImage.createGraphics();
			
			// The scale factors map the component onto the requested size. For example, a 400 by
			// 300 component saved at 800 by 600 is drawn at 2.0 in both directions.
			g2.scale(width*1.0/(size.width*1.0), height*1.0/(size.height*1.0));
			myComponent.paint(g2);

			try {
				// Needs TemporaryFolder.resetTemporaryFolder to have set tempFolder first.
				// Otherwise the failure is caught here and null is returned.
				File outputfile = new File(TemporaryFolder.tempFolder.getAbsolutePath()+"/"+filename);
				System.out.println(outputfile.getAbsolutePath());
				ImageIO.write(myImage, "png", outputfile);
			
			return outputfile;
			} catch (Exception e) {
				e.printStackTrace();
			}
		return null;
	}
}
