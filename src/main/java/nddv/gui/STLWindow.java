/*
 * Shows one STL mesh in a dialog with an interactive VTK view and a Close button. A static block
 * loads the VTK native libraries when the class is first used. The constructor chains reader,
 * mapper and actor, then adds the actor to the canvas renderer above the button. The button and
 * the window close both go through deleteFrame, which strips and releases the scene before
 * disposing the dialog.
 */
package nddv.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import nddv.vtkhelpers.vtkCustomCanvas;

import vtk.vtkActor;
import vtk.vtkActorCollection;
import vtk.vtkInteractorStyleTrackballCamera;
import vtk.vtkNativeLibrary;
import vtk.vtkPolyDataMapper;
import vtk.vtkSTLReader;

/**
 *
 * class to load in STL files
 *
 *
 */
public class STLWindow extends JDialog{

    private vtkCustomCanvas canvas = null;

    // load in the VTK native libraries
    // these must be loaded before the application can run
    // the try-catch structure allows the program to catch
    // them in the event they do not load.
    static {
        // Each library that failed the bulk load is named on standard output, but loading carries
        // on.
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
        try{
            System.loadLibrary("vtkCommonCoreJava");
            System.loadLibrary("vtkFiltersCoreJava");
            System.loadLibrary("vtkIOCoreJava");
            System.loadLibrary("vtkImagingCoreJava");
            System.loadLibrary("vtkFiltersGeneralJava");
            System.loadLibrary("vtkRenderingCoreJava");
         	}
         	catch (Throwable e){
                 // A failure here is shown in a message box and its stack trace is written to a
                 // log file; if that fails too, the second error is only printed.
                 try{
                     JOptionPane.showMessageDialog(null, e.getMessage());
                     PrintWriter pw = new PrintWriter(new FileWriter("c:/temp/webstart.log"));
                     e.printStackTrace(pw);
                     pw.close();
                 }
                 catch (Exception f){f.printStackTrace();}
             }
        }



        public STLWindow(String fileName)
        {
        canvas = new vtkCustomCanvas();
        vtkSTLReader sr = new vtkSTLReader();
        sr.SetFileName(fileName);
        vtkPolyDataMapper stlMapper = new vtkPolyDataMapper();
        // The reader's output port feeds the mapper, and the mapper feeds the actor, so the file's
        // data reaches the renderer through this chain.
        stlMapper.SetInputConnection(sr.GetOutputPort());
        vtkActor actor = new vtkActor();
        actor.SetMapper(stlMapper);

        canvas.GetRenderer().SetBackground(.1, .2, .4);
        canvas.setSize(500, 500);
        canvas.GetRenderer().GetActiveCamera().Dolly(1.75);
        canvas.GetRenderer().AddActor(actor);
        // ResetCamera runs after the actor is added so the view is fitted to the mesh bounds.
        canvas.GetRenderer().ResetCamera();
        vtkInteractorStyleTrackballCamera trackball = new vtkInteractorStyleTrackballCamera();
        // Trackball-camera style makes mouse drags move the camera rather than individual actors.
        canvas.GetRenderWindow().GetInteractor().SetInteractorStyle(trackball);

        JButton closeButton = new JButton("Close");
        closeButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        closeButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                deleteFrame();
            }
        });

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(canvas);
        panel.add(closeButton);
        getContentPane().add(panel);
        pack();
        setTitle("STL Viewer: "+fileName );
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
                deleteFrame();
            }
        });
    }

    public void deleteScene() {

        // The count is read once before the loop, so removing actors does not shorten the
        // traversal. Each actor and its mapper release their graphics resources on this render
        // window.
        vtkActorCollection collection = canvas.GetRenderer().GetActors();
        collection.InitTraversal();
        int noItems = collection.GetNumberOfItems();

        for (int i=0;i<noItems;i++) {
            vtkActor actor = collection.GetNextActor();
            canvas.GetRenderer().RemoveActor(actor);
            actor.GetMapper().ReleaseGraphicsResources(canvas.GetRenderWindow());
            (actor).ReleaseGraphicsResources(canvas.GetRenderWindow());
        }
        // A final render redraws the empty scene before the canvas is detached and the field
        // cleared, so getCanvas returns null afterwards.
        canvas.Render();
        canvas.getParent().remove(canvas);
        canvas = null;
        System.gc();
    }


    public vtkCustomCanvas getCanvas() {
        return canvas;
    }


    public void deleteFrame(){
        deleteScene();
        dispose();
    }


}
