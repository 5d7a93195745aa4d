/*
 * Extends vtkCanvas so that mouse buttons can be remapped. Each physical button holds an action
 * name (rotate, pan or zoom), and the press and release handlers turn that name into the
 * interactor's left, middle or right button event. Construction turns warnings off, mouse entry
 * and widget additions do nothing, and the 's' key turns the camera. The bindings are read at
 * press and read again at release, so both events follow the current mapping.
 */
package nddv.vtkhelpers;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import vtk.vtkCanvas;
import vtk.vtkProp3D;

/**
 * Modified vtkCanvas with configurable mouse button bindings.
 * 
 * Each of the left, middle and right buttons can be bound to rotate, pan
 * or zoom; the pressed button is translated into the interactor event
 * that performs the bound action.
 * 
 *
 */
public class vtkCustomCanvas
    extends vtkCanvas
{
	/**
	 * Action names stored in the button fields and matched with equals; any other string falls
	 * through to the else branches and acts as zoom.
	 */
	public static String MOUSEROTATE = "Rotate";
	public static String MOUSEPAN = "Pan";
	public static String MOUSEZOOM = "Zoom";
	
	/**
	 * The defaults send each button to the interactor event of the same position: left to rotate,
	 * middle to pan and right to zoom.
	 */
	private String leftButton = MOUSEROTATE;
	private String middleButton = MOUSEPAN;
	private String rightButton = MOUSEZOOM;
	
    /**
     * Constructor to construct the vtkCustomCanvas and supresses warning
     * display
     */
    public vtkCustomCanvas()
    {
        super();
        
        // Every new canvas turns warnings off, which OutputWindowHelper relies on before switching
        // them back on.
        GetRenderer().GlobalWarningDisplayOff();
        
        bw.Delete();
        pw.Delete();
    }
    
    @Override
    public void mouseEntered(MouseEvent e) 
    {
        /** Intentionally ignored */
    }
   
    /**
     * Empty overrides, so props passed to either method are not added.
     */
    @Override
    public void addToPlaneWidget(vtkProp3D prop) {}
         
    @Override
    public void addToBoxWidget(vtkProp3D prop) {}
    
    @Override
    public void keyPressed(KeyEvent e) 
    {
        char keyChar = e.getKeyChar();
        
        // Only a lowercase s counts; each press adds 2 degrees of azimuth to the active camera and
        // re-renders.
        if('s' == keyChar)
        {
            GetRenderer().GetActiveCamera().Azimuth(2);
            Render();     
        }
    }
      
    @Override
    public void mousePressed(MouseEvent e) 
    {
        /** The pressed button triggers the interactor event of the
         * action (rotate, pan, zoom) bound to that button.
         */
        if (ren.VisibleActorCount() == 0) 
        {
            // With no visible actors the press is dropped before locking, so no interactor event
            // is sent.
            return;
        }
            
        // Locked while the event is dispatched
        Lock();
        
        // The desired update rate is 5.0 while a button is held and goes back to .01 on release.
        rw.SetDesiredUpdateRate(5.0);
        
        this.lastX = e.getX();
        this.lastY = e.getY();
        
        // Modifiers are passed to the interactor as 0 or 1; for example, holding Ctrl gives
        // ctrlPressed 1.
        ctrlPressed = (e.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK 
            ? 1 : 0;
        shiftPressed = (e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK
            ? 1 : 0;
        
        int repeat = 0;
        if (e.getClickCount() != 1)
        {
            repeat = 1;
        }
        
        // Set the information
        iren.SetEventInformationFlipY(e.getX(), e.getY(), ctrlPressed,
                shiftPressed, '0', 0, "0");
        
        // Only the first matching button is handled, in the order left, middle, right. For
        // example, with leftButton set to "Zoom", a left press sends RightButtonPressEvent.
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) 
        {
            if(leftButton.equals(MOUSEROTATE))
            {
            	iren.LeftButtonPressEvent();
            }
            else if(leftButton.equals(MOUSEPAN))
            {
            	iren.MiddleButtonPressEvent();
            }
            else
            {
            	// Any binding other than Rotate or Pan ends up here and acts as zoom.
            	iren.RightButtonPressEvent();
            }
        } 
        else if ((e.getModifiers() & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK) 
        {
        	if(middleButton.equals(MOUSEROTATE))
            {
        		iren.LeftButtonPressEvent();
            }
            else if(middleButton.equals(MOUSEPAN))
            {
            	iren.MiddleButtonPressEvent();
            }
            else
            {
            	iren.RightButtonPressEvent();
            }
        } 
        else if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) 
        {
        	if(rightButton.equals(MOUSEROTATE))
            {
            	iren.LeftButtonPressEvent();
            }
            else if(rightButton.equals(MOUSEPAN))
            {
            	iren.MiddleButtonPressEvent();
            }
            else
            {
            	iren.RightButtonPressEvent();
            }
        }
        
        // Reached on every path after the early return, so each Lock is paired with an UnLock.
        UnLock();
    }
      
    @Override
    public void mouseReleased(MouseEvent e) 
    {
        // Set lower update rate when 'off'
        rw.SetDesiredUpdateRate(.01);

        // Set the information
        ctrlPressed = (e.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK 
            ? 1 : 0;
        
        shiftPressed = (e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK
            ? 1 : 0;
            
        // Unlike press, release checks all three buttons independently, so one event can send
        // several release events, each inside its own Lock and UnLock.
        iren.SetEventInformationFlipY(e.getX(), e.getY(), ctrlPressed,
            shiftPressed, '0', 0, "0");

        // Each release event is dispatched while locked
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) 
        {
            Lock();
            if(leftButton.equals(MOUSEROTATE))
            {
            	iren.LeftButtonReleaseEvent();
            }
            else if(leftButton.equals(MOUSEPAN))
            {
            	iren.MiddleButtonReleaseEvent();
            }
            else
            {
            	iren.RightButtonReleaseEvent();
            }
            UnLock();
        }
        if ((e.getModifiers() & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK) 
        {
            Lock();
            if(middleButton.equals(MOUSEROTATE))
            {
            	iren.LeftButtonReleaseEvent();
            }
            else if(middleButton.equals(MOUSEPAN))
            {
            	iren.MiddleButtonReleaseEvent();
            }
            else
            {
            	iren.RightButtonReleaseEvent();
            }
            UnLock();
        }
        if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) 
        {
            Lock();
            if(rightButton.equals(MOUSEROTATE))
            {
            	iren.LeftButtonReleaseEvent();
            }
            else if(rightButton.equals(MOUSEPAN))
            {
            	iren.MiddleButtonReleaseEvent();
            }
            else
            {
            	iren.RightButtonReleaseEvent();
            }
            UnLock();
        }
    }
    
    /**
     * Method to lock canvas
     */
    public void LockCanvas() { this.Lock(); }
    
    /**
     * Method to unlock canvas
     */
    public void UnLockCanvas() { this.UnLock(); }
    
    /**
	 * @return the leftButton
	 */
	public String getLeftButton() {
		return leftButton;
	}

	/**
	 * @param leftButton the leftButton to set
	 */
	public void setLeftButton(String leftButton) {
		// Takes effect at the next press; if it changes while a button is held, the release goes
		// to a different interactor event than the press did.
		this.leftButton = leftButton;
	}

	/**
	 * @return the middleButton
	 */
	public String getMiddleButton() {
		return middleButton;
	}

	/**
	 * @param middleButton the middleButton to set
	 */
	public void setMiddleButton(String middleButton) {
		this.middleButton = middleButton;
	}

	/**
	 * @return the rightButton
	 */
	public String getRightButton() {
		return rightButton;
	}

	/**
	 * @param rightButton the rightButton to set
	 */
	public void setRightButton(String rightButton) {
		this.rightButton = rightButton;
	}

    @Override
    public void removeNotify()
    {
        super.removeNotify();
    }
}
