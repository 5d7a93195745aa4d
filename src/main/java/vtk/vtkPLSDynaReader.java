/*
 * Adds a file check and a multi-process controller to the parent reader, with each public method
 * forwarding to one private native call. CanReadFile returns the native int result unchanged. The
 * controller getter maps a native address to its Java wrapper, or to null when the address is
 * zero.
 */
package vtk;

public class vtkPLSDynaReader extends vtkLSDynaReader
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

  private native int CanReadFile_2(String string);
  public int CanReadFile (String string) 
  {
    return CanReadFile_2(string);
  }

  private native void SetController_3(vtkMultiProcessController controller);
  public void SetController (vtkMultiProcessController controller) 
  {
    SetController_3(controller);
  }

  private native long GetController_4();
  public vtkMultiProcessController GetController () 
  {
    long aLong = GetController_4();
    // A zero address becomes null instead of being looked up.
    if(aLong==0) return null;
    return (vtkMultiProcessController) vtkObject.JAVA_OBJECT_MANAGER.getJavaObject(aLong);
  }

  public vtkPLSDynaReader ()
  {
  }

  public vtkPLSDynaReader (long id)
  {
    super(id);
  }

  public native long VTKInit(); 

}
