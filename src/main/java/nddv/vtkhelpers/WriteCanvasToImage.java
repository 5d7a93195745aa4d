/*
 * Saves what a vtkCanvas currently shows as a JPEG file. A vtkWindowToImageFilter captures the
 * canvas's render window, and a vtkJPEGWriter at quality 100 writes that image to the given path.
 */
package nddv.vtkhelpers;

import vtk.vtkCanvas;
import vtk.vtkJPEGWriter;
import vtk.vtkWindowToImageFilter;

/**
 * Class to write Canvas to JPEG Image file
 * 
 *
 */
public class WriteCanvasToImage
{
    public static final int SUCCESS = 1;
    public static final int FAILED = 0;
    
    /**
     * Method to write contents of Canvas to Image File
     * 
     * @param canvas
     * @param fileLocation
     */
    public static void write(vtkCanvas canvas, String fileLocation)
    {
        vtkWindowToImageFilter filter = new vtkWindowToImageFilter();
        filter.SetInput(canvas.GetRenderWindow());
        
        vtkJPEGWriter writer = new vtkJPEGWriter();
        writer.SetQuality(100);
        writer.SetFileName(fileLocation);
        writer.SetInputConnection(filter.GetOutputPort());
        // Write pulls the pipeline, so the window is captured at this call rather than when the
        // filter is created; the file is overwritten at the given path.
        writer.Write();
    }
}
