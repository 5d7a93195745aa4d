/*
 * Draws the brushed points of a design space as line segments between neighbouring axes and counts
 * how many segments cross each cell. It shows the counts twice: as a colored 2D density image
 * whose opacity follows the count, and as a VTK scene of cubes whose heights follow the count. All
 * the work happens in getOpacityMax, which the constructor calls, so creating an object opens both
 * windows and drives the shared progress bar. The count grid holds one block of width columns per
 * axis gap, stored row by row.
 */
package nddv.parcoord;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import nddv.data.DesignSpace;
import nddv.data.colortables.ColorMapTable;
import nddv.data.operations.ATSVTimer;
import nddv.gui.ATSVProgressBar;
import nddv.vtkhelpers.vtkCustomCanvas;

import vtk.vtkActor;
import vtk.vtkCubeSource;
import vtk.vtkFloatArray;
import vtk.vtkGlyph3D;
import vtk.vtkInteractorStyleTrackballCamera;
import vtk.vtkNativeLibrary;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;

/**
 * This class is used in demonstrating the usage of VTK 3D parallel coordinates 
 * data
 */
public class ParallelCoordsImage
  {
  static // Load VTK library and print which library was not properly loaded
    {
	// If loading fails, the name of each library that did not load is printed; execution then
	// continues.
	if (!vtkNativeLibrary.LoadAllNativeLibraries())
	  {
		for (vtkNativeLibrary lib : vtkNativeLibrary.values())
		  {
			if (!lib.IsLoaded())
			  {
				System.out.println(lib.GetLibraryName() + " not loaded");
			  }
		  }
	  }
	vtkNativeLibrary.DisableOutputWindow(null);

	// System.loadLibrary throws UnsatisfiedLinkError if one of these cannot be found, which makes
	// class initialization fail.
	System.loadLibrary("vtkCommonCoreJava");
	System.loadLibrary("vtkCommonExecutionModelJava");
	System.loadLibrary("vtkIOCoreJava");
	System.loadLibrary("vtkImagingCoreJava");
	System.loadLibrary("vtkFiltersGeneralJava");
	System.loadLibrary("vtkRenderingCoreJava");
  }

  private DesignSpace ds = null;
  private int[] tranparencyValues = null; // holds the transparency values
  private int width = -1;
  private int height = -1;
  /**
   * Number of gaps between neighbouring axes, which is one less than the dimension count.
   */
  private int dimCount = -1;

  /**
   * Constructor, initializes fields and calculates the opacity for the image
   * 
   * @param widthPanel The number of pixels represented by the horizontal width
   * @param heightPanel The number of pixels represented by the vertical height
   * @param desSpace The design space data that will be used to create the image
   */
  public ParallelCoordsImage(int widthPanel, int heightPanel,
	  DesignSpace desSpace)
    {
	ds = desSpace;
	width = widthPanel;
	height = heightPanel;

	// The whole computation and both windows come from this call, so construction blocks until
	// they are built.
	getOpacityMax();
  }

  /**
   * Counts how many lines of the brushed points pass through each pixel and
   * displays the result as a 2D density image and as a 3D glyph view
   */
  public void getOpacityMax()
    {
	// Set the progress to be visible
	ATSVProgressBar.displayWindow();
	ATSVProgressBar.setValue(0);

	// For example, 4 dimensions give 3 gaps, each drawn width pixels wide.
	dimCount = ds.getDimension() - 1;

	int[] brushArray = ds.getBrush();

	PixelGrabber pg = null;
	int[] pixels = null;

	// create buffered image for image
	GraphicsEnvironment ge = 
	  GraphicsEnvironment.getLocalGraphicsEnvironment();
	GraphicsDevice gs = ge.getDefaultScreenDevice();
	GraphicsConfiguration gc = gs.getDefaultConfiguration();

	// The grabbed image is one gap wider than the count grid. The grab only fills the pixels array
	// from a blank translucent image before the colors are written.
	int widthPixels = (dimCount + 1) * width;
	int heightPixels = height;

	pixels = new int[widthPixels * heightPixels];
	BufferedImage bimage = gc.createCompatibleImage(widthPixels, heightPixels,
		Transparency.TRANSLUCENT);
	bimage.createGraphics();

	pg = new PixelGrabber(bimage, 0, 0, widthPixels, heightPixels, pixels, 0,
		widthPixels);
	try
	  {
		pg.grabPixels();
	  }
	catch (InterruptedException e)
	  {
		System.err.println("Interrupted while waiting for pixels!");
		return;
	  }

	ATSVProgressBar.setValue(10);
	if ((pg.getStatus() & ImageObserver.ABORT) != 0)
	  {
		System.err.println("Image fetch abort or error occurred");
		return;
	  }

	ATSVTimer timer = new ATSVTimer();
	timer.go();

	// Count how many lines pass through each pixel
	int noValues = dimCount * width * (height + 1);
	tranparencyValues = new int[noValues];
	for (int i = 0; i < noValues; i++)
	  {
		tranparencyValues[i] = 0;
	  }

	int x0;

	System.out.println("Before Loop " + timer.read() + " "
		+ pixels.length);

	for (int j = 0; j < ds.getDimension() - 1; j++)
	  {
		for (int i = 0; i < ds.getBrush().length; i++)
		  {
			int secondY;
			int pixelPosition;

			// Screen rows grow downward, so larger values land nearer the top. With height 100, a
			// scaled value of 0.25 gives row 100 - 25 = 75.
			int firstY = height
				- (int) (height * (ds.getScaledValue(j,
					brushArray[i])));

			secondY = height
				- (int) (height * (ds.getScaledValue(j + 1,
					brushArray[i])));

			// The index is row times the full grid width plus the start column of gap j. It counts
			// the starting pixel on axis j.
			pixelPosition = firstY * (dimCount * width) + j
				* (width);
			tranparencyValues[pixelPosition] = tranparencyValues[pixelPosition] + 1;

			int dy = secondY - firstY;
			int dx = width;

			// Step along the line between the two axes and count each pixel it crosses
			x0 = 0;
			float t = .5f;

			// Shallow segments step one column at a time, and t tracks the row. t starts at firstY
			// + 0.5, so truncation rounds to the nearest row. With width 100, going from row 75 to
			// row 25 gives a slope of -0.5, so each column lowers t by half a row. The columns
			// counted run from 0 to width - 1.
			if (Math.abs(dx) > Math.abs(dy))
			  {
				float m = (float) dy / (float) dx;
				t += firstY;
				// dx always equals width here and is positive, so the step is always +1.
				dx = (dx < 0) ? -1 : 1;
				m *= dx;
				while (x0 != width)
				  {
					x0 += dx;
					t += m;
					tranparencyValues[(int) t * (dimCount * width) + j
						* (width) + (x0 - 1)] += 1;
				  }
			  }
			else
			  {
				// Steep segments step one row at a time, and t tracks the column, starting at 0.5.
				// With width 10 from row 0 to row 40, m is 0.25: the first step gives t = 0.75, so
				// column (int)(-0.25) = 0, and the last gives t = 10.5, so column 9.
				float m = (float) dx / (float) dy;
				t += x0;
				dy = (dy < 0) ? -1 : 1;
				m *= dy;
				while (firstY != secondY)
				  {
					firstY += dy;
					t += m;
					tranparencyValues[firstY * (dimCount * width) + j
						* (width) + (int) (t - 1)] += 1;
				  }
			  }
		  }
	  }

	ATSVProgressBar.setValue(40);

	// The largest count sets the scale for both the color and the cube heights.
	int maxValue = Integer.MIN_VALUE;
	for (int i = 0; i < tranparencyValues.length; i++)
	  {
		maxValue = Math.max(maxValue, tranparencyValues[i]);
	  }

	System.out.println("Start of transparency " + timer.read());

	for (int i = 0; i < tranparencyValues.length; i++)
	  {
		int row = (int) (1.0 * i / (dimCount * width));
		int posX = i - row * (dimCount * width);

		// The square root lifts sparse cells. A count of 25 against a maximum of 100 gives
		// sqrt(0.25) = 0.5, so alpha is 127. The same fraction picks the gradient color.
		int transValue = (int) (255.0 * (Math.sqrt(1.0
			* tranparencyValues[i] / maxValue)));

		Color color = ColorMapTable.getGradientColor(transValue / 255f);

		// Packs alpha into the top byte, then red, green and blue, as default ARGB.
		pixels[row * (dimCount * width) + posX] = transValue << 24
			| color.getRed() << 16 | color.getGreen() << 8
			| color.getBlue();
	  }

	System.out.println("Before Loop 2 " + timer.read());

	ATSVProgressBar.setValue(90);

	// Only the first height rows are used, so the last count row is counted but not shown in the
	// 2D image.
	MemoryImageSource source = new MemoryImageSource(dimCount
		* width, height, pixels, 0, dimCount * width);
	ImageIcon finalImage = new ImageIcon(Toolkit.getDefaultToolkit()
		.createImage(source));

	// Close the progress window
	ATSVProgressBar.setValue(100);
	ATSVProgressBar.hideProgressBar();

	System.out.println("End of fake draw " + timer.read());

	// The first window holds the 2D density image on a white background.
	JFrame frame = new JFrame();
	JLabel label = new JLabel(finalImage);
	label.setOpaque(true);
	label.setBackground(Color.WHITE);

	frame.getContentPane().add(label);
	frame.pack();
	frame.setVisible(true);

	System.out.println("End of real draw " + timer.read());

	// Build a 3D view with one glyph per pixel, its height given by the line count
	vtkPoints points = new vtkPoints();
	points.Initialize();
	points.SetNumberOfPoints(tranparencyValues.length);

	vtkFloatArray vect = new vtkFloatArray();
	vect.SetNumberOfComponents(3);
	vect.SetNumberOfTuples(tranparencyValues.length);

	vtkFloatArray scal = new vtkFloatArray();
	scal.SetNumberOfComponents(1);
	scal.SetNumberOfTuples(tranparencyValues.length);

	for (int i = 0; i < tranparencyValues.length; i++)
	  {
		int row = (int) (1.0 * i / (dimCount * width));
		int posX = i - row * (dimCount * width);

		// A cell with the maximum count gets a cube as tall as the panel height.
		double zPos = 1.0f * height
			* (1.0f * tranparencyValues[i] / maxValue);

		// z is half the cube height because the glyph is centered on its point, so every cube's
		// base rests on z = 0.
		points.InsertPoint(i, posX, height - row, zPos / 2);
		vect.InsertTuple3(i, 1, 1, zPos);

		if (tranparencyValues[i] != 0)
		  {
			// Colors by sqrt(count / max), which matches the 2D opacity; empty cells get 1.0.
			scal.InsertTuple1(i, Math.sqrt(zPos / height));
		  }
		else
		  {
			scal.InsertTuple1(i, 1.0);
		  }
	  }
	vtkPolyData data = new vtkPolyData();
	data.SetPoints(points);
	data.GetPointData().SetVectors(vect);
	data.GetPointData().SetScalars(scal);

	vtkCubeSource cube = new vtkCubeSource();

	vtkGlyph3D glyph = new vtkGlyph3D();
	glyph.SetSourceConnection(cube.GetOutputPort());
	glyph.SetInputData(data);
	// The glyph's output is freed after the mapper has used it. Scaling by vector components
	// stretches each cube to 1 by 1 by zPos.
	glyph.ReleaseDataFlagOn();
	glyph.SetVectorModeToUseVector();
	glyph.SetScaleModeToScaleByVectorComponents();
	glyph.SetColorModeToColorByScalar();
	// Turning orientation off keeps the cubes axis-aligned instead of turning them toward the
	// vector.
	glyph.OrientOff();

	vtkPolyDataMapper mapper = new vtkPolyDataMapper();
	mapper.SetInputConnection(glyph.GetOutputPort());

	vtkActor actor = new vtkActor();
	actor.SetMapper(mapper);

	JFrame frame2 = new JFrame();

	vtkCustomCanvas canvas = new vtkCustomCanvas();
	vtkInteractorStyleTrackballCamera trackball = new vtkInteractorStyleTrackballCamera();
	canvas.GetRenderWindow().GetInteractor().SetInteractorStyle(trackball);

	// Parallel projection keeps cube heights comparable at any depth; the trackball style lets the
	// user rotate the view.
	canvas.GetRenderer().GetActiveCamera().ParallelProjectionOn();
	canvas.GetRenderer().AddActor(actor);
	canvas.setSize(500, 300);
	canvas.resetCamera();

	frame2.getContentPane().add(canvas);
	frame2.pack();
	frame2.setVisible(true);
	System.out.println("End of 3D draw " + timer.read());

    }
  }
