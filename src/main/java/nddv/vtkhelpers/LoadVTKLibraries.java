/*
 * Loads the VTK Java native libraries one after another while the shared ATSVProgressBar shows
 * progress, then adjusts Swing settings before the progress bar is hidden. Each System.loadLibrary
 * throws UnsatisfiedLinkError if its library cannot be found. That stops the sequence, so the
 * later libraries are not loaded and the progress window is never hidden.
 */
package nddv.vtkhelpers;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import nddv.gui.ATSVProgressBar;

/**
 * Class to load VTK Java Libraries for rendering
 * 
 *
 */
public class LoadVTKLibraries
{
    /**
     * Method to load VTKLibraries
     */
    public void run()
    {
        ATSVProgressBar.setLabel("Loading 3D Libraries");
        ATSVProgressBar.displayWindow();
        
        // Progress rises by 15 before each of the six libraries, reaching 90 once all are loaded.
        ATSVProgressBar.setValue(0);
        System.loadLibrary("vtkCommonCoreJava");
        
        ATSVProgressBar.setValue(15);
        System.loadLibrary("vtkCommonExecutionModelJava");
        
        ATSVProgressBar.setValue(30);
        System.loadLibrary("vtkIOCoreJava");
        
        ATSVProgressBar.setValue(45);
        System.loadLibrary("vtkImagingCoreJava");
        
        ATSVProgressBar.setValue(60);
        System.loadLibrary("vtkFiltersGeneralJava");
        
        ATSVProgressBar.setValue(75);
        System.loadLibrary("vtkRenderingCoreJava");
        
        // Heavyweight tooltip popups are needed to draw above the native VTK canvas; lightweight
        // ones would be hidden beneath it.
        ATSVProgressBar.setValue(90);
        
        // Disable lightweight tooltips/menus.
        ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
        
        // Set Look and Feel to Windows.
        try 
        {
            // An unsupported look and feel is only reported; the default look and feel stays and
            // loading still completes.
            UIManager.setLookAndFeel(new WindowsLookAndFeel());
        } 
        catch (UnsupportedLookAndFeelException e) 
        {
            System.out.println("Does Not Support Windows Look and Feel");
        }
        
        ATSVProgressBar.setValue(100);
        ATSVProgressBar.hideProgressBar();
        // The label is reset to generic text for later uses of the shared progress bar.
        ATSVProgressBar.setLabel("Loading...");
    }
}
