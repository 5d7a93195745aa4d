/*
 * Adds controller access to the parent class through private native calls. The getter converts a
 * native address into the registered Java wrapper, and a zero address yields null instead of a
 * lookup.
 */
package vtk;

public class vtkPYoungsMaterialInterface extends vtkYoungsMaterialInterface
{
  private native String GetClassName_0();
  public String GetClassName () 
  {
    return GetClassName_0();
  }

  private native int IsA_1(String string);
  public int IsA (String string) 
  {
    return IsA_1(string);
  }

  private native void SetController_2(vtkMultiProcessController controller);
  public void SetController (vtkMultiProcessController controller) 
  {
    SetController_2(controller);
  }

  private native long GetController_3();
  public vtkMultiProcessController GetController () 
  {
    long aLong = GetController_3();
    // Null is returned for a zero address; otherwise the cast assumes a multi-process controller.
    if(aLong==0) return null;
    return (vtkMultiProcessController) vtkObject.JAVA_OBJECT_MANAGER.getJavaObject(aLong);
  }

  public vtkPYoungsMaterialInterface ()
  {
  }

  public vtkPYoungsMaterialInterface (long id)
  {
    super(id);
  }

  public native long VTKInit(); 

}
