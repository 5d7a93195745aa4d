/*
 * Shows a VRML file in a dialog. The constructor builds a VTK canvas, prepares it for stereo when
 * enabled, imports the file into its render window, then adds a Close button and an Options menu.
 * The stereo checkbox only changes the camera eye angle. Close and the window close box both call
 * deleteFrame, which runs deleteScene before disposing the dialog.
 */
package nddv.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import nddv.glyphplots.glyphmodel.GCStereoCapabile;
import nddv.vtkhelpers.vtkCustomCanvas;

import vtk.vtkActor;
import vtk.vtkActorCollection;
import vtk.vtkInteractorStyleTrackballCamera;
import vtk.vtkLight;
import vtk.vtkVRMLImporter;

public class VRMLWindowVTK extends JDialog
{
	/**
	 * Set to null by deleteScene, so getCanvas returns null once the scene is torn down.
	 */
	private vtkCustomCanvas canvas=null;

	public VRMLWindowVTK(String fileName)
	{
		canvas=new vtkCustomCanvas();

		// The window becomes CrystalEyes stereo capable, but the eye angle starts at 0, so both
		// eyes see one image until Stereo Mode sets it to 2.0.
		if(GCStereoCapabile.isStereoActivated())
		{
			canvas.GetRenderWindow().StereoCapableWindowOn();
			canvas.GetRenderWindow().StereoRenderOn();
			canvas.GetRenderWindow().SetStereoTypeToCrystalEyes();
			canvas.GetRenderer().GetActiveCamera().SetEyeAngle(0.0);
		}

		vtkLight cameraLight = new vtkLight();
		cameraLight.SetLightTypeToHeadlight();
		cameraLight.SetIntensity(1.0);
		canvas.GetRenderer().AddLight(cameraLight);

		System.out.println("Read started");
		vtkVRMLImporter importer=new vtkVRMLImporter();
		// The render window is set before Read so the importer adds the file's actors to this
		// canvas's renderer.
		importer.SetRenderWindow(canvas.GetRenderWindow());
		importer.SetFileName(fileName);
		importer.Read();
		System.out.println("Read done");

		canvas.GetRenderer().SetBackground(0.1,0.2,0.4);
		canvas.setSize(500, 500);
		canvas.GetRenderer().ResetCamera();
		canvas.GetRenderer().GetActiveCamera().Dolly(1.75);

		vtkInteractorStyleTrackballCamera trackball=new vtkInteractorStyleTrackballCamera();
		canvas.GetRenderWindow().GetInteractor().SetInteractorStyle(trackball);

		JButton closeButton= new JButton("Close");
		closeButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		closeButton.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				deleteFrame();
			}

		});

		JPanel panel=new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		panel.add(canvas);
		panel.add(closeButton);

		this.getContentPane().add(panel);

	   	setJMenuBar(createMenuBar());

		pack();
		setTitle("VRML Viewer");

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				deleteFrame();
			}
		});
	}

	public void deleteScene()
	{
		vtkActorCollection collection=canvas.GetRenderer().GetActors();
		collection.InitTraversal();
		// The count is taken once, before any removal, so the loop runs once per actor present at
		// the start.
		int noItems=collection.GetNumberOfItems();

			for(int i=0;i<noItems;i++)
			{
				vtkActor actor=collection.GetNextActor();
				canvas.GetRenderer().RemoveActor(actor);
				// Resources are released against this canvas's render window, where they were
				// created.
				actor.GetMapper().ReleaseGraphicsResources(canvas.GetRenderWindow());
				actor.ReleaseGraphicsResources(canvas.GetRenderWindow());
			}

			canvas.Render();
			canvas.getParent().remove(canvas);
			canvas=null;
			System.gc();
	}


    /**
     *  Setup the menu bar
     */

    private JMenuBar createMenuBar()
    {
		final JCheckBoxMenuItem stereo;
		JMenuBar menuBar=new JMenuBar();
        JMenu options=new JMenu("Options");
        // A heavyweight popup keeps the menu drawn over the native VTK canvas rather than behind
        // it.
        options.getPopupMenu().setLightWeightPopupEnabled(false);
        stereo=new JCheckBoxMenuItem("Stereo Mode");
        stereo.addActionListener(new ActionListener()
        {

			public void actionPerformed(ActionEvent e)
			{
				if(stereo.isSelected())
				{
					canvas.GetRenderer().GetActiveCamera().SetEyeAngle(2.0);
				}
				else
				{
					canvas.GetRenderer().GetActiveCamera().SetEyeAngle(0.0);
				}

				canvas.Render();
			}

        });

        options.add(stereo);

        menuBar.add(options);

        return menuBar;
    }

    public vtkCustomCanvas getCanvas()
    {
		return canvas;
    }

	public void deleteFrame()
	{
		deleteScene();
		this.dispose();
	}
}
