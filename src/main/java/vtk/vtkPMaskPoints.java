/*
 * Adds only controller access to the parent class. SetController forwards the Java object to
 * native code, while GetController maps the returned native address back to its Java wrapper and
 * gives null when the address is zero.
 */
package vtk;

public class vtkPMaskPoints extends vtkMaskPoints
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

  private native long GetController_2();
  public vtkMultiProcessController GetController () 
  {
    long aLong = GetController_2();
    // Zero stands for no controller, so null is returned before any lookup.
    if(aLong==0) return null;
    return (vtkMultiProcessController) vtkObject.JAVA_OBJECT_MANAGER.getJavaObject(aLong);
  }

  private native void SetController_3(vtkMultiProcessController controller);
  public void SetController (vtkMultiProcessController controller) 
  {
    SetController_3(controller);
  }

  public vtkPMaskPoints ()
  {
  }

  public vtkPMaskPoints (long id)
  {
    super(id);
  }

  public native long VTKInit(); 

}
