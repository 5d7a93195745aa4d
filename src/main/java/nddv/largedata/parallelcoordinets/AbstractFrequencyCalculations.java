/*
 * Counts, per pixel, how many design polylines pass through a parallel-coordinates view. A
 * subclass gives a panel size, a DesignSpace and an ordered list of column titles, then calls
 * calculateFrequencies with the rows to draw. Each design's segment between adjacent axes is
 * rasterised with a DDA walk into tranparencyValues, which has one width-wide strip per axis gap,
 * and maxFreq records the largest count. Edits made through addVariable and removeVariable take
 * effect on the next calculateFrequencies call.
 */
package nddv.largedata.parallelcoordinets;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.gui.ATSVProgressBar;

/**
 * This class provides basic calculations on input data
 * frequency. To be extended for specific frequency calculations.
 *
 */

public abstract class AbstractFrequencyCalculations
{
	/** data set reference */
	protected DesignSpace ds = null;
	
	/** storage for calculating frequency for the visible design points */
	protected int[] tranparencyValues = null;
	
	/** output space to be initialized before starting calculations */
	protected int[] pixels = null;
	
	/** width & height of the pixels storage */
	protected int width = -1;
	protected int height = -1;
	
	protected int maxFreq = -1;
	protected int dimCount = -1;
	/**
	 * Ordered, duplicate-free column titles; the order fixes the axis order left to right.
	 */
	Vector<String> mapping = new Vector<String>();
	
	/**
	 * Act as the initialization phase where initial data is read.
	 * @param widthPanel - output space width
	 * @param heightPanel - output space height
	 * @param desSpace - input data reference
	 */
	public AbstractFrequencyCalculations(int widthPanel,int heightPanel,DesignSpace desSpace)
	{
		ds = desSpace;		
		width = widthPanel;
		height = heightPanel;
		// Takes at most the first 10 columns as the initial axes.
		for(int i=0;i<Math.min(10,ds.getDimension());i++) {
		   addVariable(ds.getTitles()[i]);
		}
	}
	
	/**
	 * Act as the initialization phase where initial data is read.
	 * @param widthPanel - output space width
	 * @param heightPanel - output space height
	 * @param desSpace - input data reference
	 * @param mapping - what dimensions in the desSpace should be counted
	 */
	public AbstractFrequencyCalculations(int widthPanel,int heightPanel,DesignSpace desSpace,String[] mapping)
	{
		ds = desSpace;		
		width = widthPanel;
		height = heightPanel;
		for(int i=0;i<mapping.length;i++) {
		   addVariable(mapping[i]);
		}
	}
	
	/**
	 * Calculate the frequency of the designs that are supplied
	 *
	 */
	public void calculateFrequencies(int[] indices) {
		// With no axes it returns and keeps any earlier results.
		if ( mapping.size()==0 ) return;
		// dimCount is the number of axis gaps, so 4 axes give 3 strips.
		dimCount = mapping.size()-1;
		/** initialize output space */
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gs = ge.getDefaultScreenDevice();
		GraphicsConfiguration gc = gs.getDefaultConfiguration();
		int widthPixels = (dimCount +1)*width ;
		int heightPixels = height;
		// pixels is sized for one width per axis and filled by grabbing a freshly created
		// translucent image; if the grab is interrupted or aborts, the method returns before the
		// counts are reset.
		pixels = new int[widthPixels*heightPixels];
		
		BufferedImage bimage = gc.createCompatibleImage(widthPixels, heightPixels, 
				  Transparency.TRANSLUCENT);
		Graphics2D g2D = bimage.createGraphics();
		PixelGrabber pg = new PixelGrabber(bimage, 0, 0, widthPixels, heightPixels, pixels, 0, widthPixels);
		try {
		   pg.grabPixels();
		} catch (InterruptedException e) {
		   System.err.println("Interrupted while waiting for pixels!");
		   return;
		}
		if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
		   System.err.println("Image fetch abort or error occurred");
		   return;
		}
		
		/** initialize tranparency values data structure */
		int noValues = dimCount*width*(height+1);
		tranparencyValues = new int[noValues];
		for(int i=0;i< noValues;i++) {
		   tranparencyValues[i] = 0;
		}
		
		int[] indexArray = new int[mapping.size()];
		for(int i=0;i<mapping.size();i++) {
			int index = ds.getColumnWithTitle(mapping.get(i));
			// A title missing from the DesignSpace stops the run with the counts zeroed and
			// maxFreq left from the previous run.
			if ( index==-1 ) return;
			indexArray[i] = index;
		}
		
		/** calculate which pixels fall between design points, increase transparency values */
		for(int j=0;j<indexArray.length-1;j++) {
		   for(int i=0;i<indices.length;i++) {
		      // y is flipped, so a scaled value of 1 maps to row 0 and a value of 0 maps to row
		      // height.
		      int firstY = this.height - (int)(this.height * this.ds.getScaledValue(indexArray[j],indices[i]));  
		      int secondY = this.height - (int)(this.height * this.ds.getScaledValue(indexArray[j+1],indices[i]));
		     
		      // The cell index is row times stride plus the strip offset j*width; this counts the
		      // segment's start pixel at column 0 of strip j.
		      int pixelPosition = firstY * (dimCount * this.width) + j*width; 
		      tranparencyValues[pixelPosition]++;
		    
		      // DDA line rasterization
		      int y0 = firstY; 
		      int y1 = secondY;
		      int dy = y1-y0;
		      int dx = width;
		      int x0 = 0;
		      int x1=width;
	
		      float m,t;
		      t = 0.5f;
		      // The x-major case applies when the rise is smaller than the strip width. t starts
		      // at y0+0.5 so that truncation rounds. With width 100, y0 50 and y1 70, the slope is
		      // 0.2 and after 100 steps t is 70.5, which marks row 70 at column 99.
		      if(Math.abs(dx) > Math.abs(dy))
		      {
		           m = (float)dy / (float) dx;              // compute slope
		           t += (float) y0;
		          
		           // dx is the positive width here, so the step is always +1.
		           dx = (dx < 0) ? -1 : 1;
		           m *= dx;
		          
		          while (x0 != x1) 
		          {
		              x0 += dx;
	
		              t += m;
		              
		              // x0-1 keeps the columns within 0..width-1.
		              tranparencyValues[(int) t * (dimCount * this.width) + j*width + (x0-1)]++;
		          }
		      } 
		      else 						// y is major axis
		      { 	
		          // The y-major case moves one row per step toward y1 while t tracks x+0.5. With
		          // width 10 and a rise from 0 to 40, t goes from 0.75 to 10.5, and (int)(t-1)
		          // truncates toward zero, giving columns 0 through 9.
		          m = (float)dx / (float) dy;              // compute slope
		          t += (float) x0;
		        
		          dy = (dy < 0) ? -1 : 1;
		          m *= dy;
		        
		          while (y0 != y1) 
		          {
		              y0 += dy;
		            
		              t += m;
		              
		              tranparencyValues[y0 * (dimCount * this.width) + j*width + (int) (t-1)]++;
		          }
		      }         		      
		   }	
		}
		ATSVProgressBar.setValue(40);
		
		/** find maximum frequency value */
		maxFreq = Integer.MIN_VALUE;
		for(int i=0;i<tranparencyValues.length;i++) {
		   maxFreq = Math.max(maxFreq,tranparencyValues[i]);
		}
		
	}
	
	public String[] getMapping() {
		// Returns a new array in the current axis order.
		return mapping.toArray(new String[0]);
	}
	
	public void addVariable(String variable) {
	     // Appends only when absent, so an axis never appears twice.
	     if ( !mapping.contains(variable) ) {
	    	mapping.add(variable);
	     }
	}
	
	public void removeVariable(String variable) {
		if ( mapping.contains(variable) ) {
	      mapping.remove(variable);
		}
	}
	
	public boolean hasVariable(String variable) {
        return mapping.contains(variable) ; 
	}

	public DesignSpace getDesignSpace() {
		return ds;
	}

	public void setDesignSpace(DesignSpace ds) {
		this.ds = ds;
	}
}
