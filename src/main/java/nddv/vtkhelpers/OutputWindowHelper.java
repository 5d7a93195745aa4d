/*
 * Static switches that turn VTK's global warning display on or off. Both delegate to
 * setOutputwindow, which creates a throwaway vtkCustomCanvas only to reach a renderer and call the
 * global toggle. Because that setting is global, it remains in effect after the canvas is dropped.
 */
package nddv.vtkhelpers;

/**
 * Class to toggle the VTK warning output window
 * 
 *
 */
public class OutputWindowHelper
{
    /**
     * Method to Display  ActiveOutputWindow
     */
    public static void displayOutputWindow()
    {
        setOutputwindow(true);
    }
    
    /**
     * Method to suppress ActiveWindow output
     */
    public static void suppressOutputWindow()
    {
        setOutputwindow(false);
    }
    
    /**
     * Method to set OutputWindow based on Active State
     * 
     * @param visible
     */
    private static void setOutputwindow(boolean visible)
    {
        // Constructing this canvas already turns warnings off, so the "on" branch only holds
        // because it runs after construction.
        vtkCustomCanvas canvas = new vtkCustomCanvas();
        
        if (visible)
        {
            canvas.GetRenderer().GlobalWarningDisplayOn();
        }
        else
        {
            canvas.GetRenderer().GlobalWarningDisplayOff();
        }
        
        canvas = null;
    }
}
