/*
 * Forwards the file-selection, controller and cache settings of a native reader to Java, one
 * private native call per public method. A file can be given directly by name or through a
 * pattern, a prefix and an integer range. The count and total getters report what the native side
 * holds at the moment of the call. A controller address is turned into its Java wrapper through
 * the shared object manager, and null is returned when the address is zero.
 */
package vtk;

public class vtkPExodusIIReader extends vtkExodusIIReader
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
    // A zero address means no controller is set, so null is returned without a lookup.
    if(aLong==0) return null;
    return (vtkMultiProcessController) vtkObject.JAVA_OBJECT_MANAGER.getJavaObject(aLong);
  }

  private native void SetFilePattern_4(String pattern);
  public void SetFilePattern (String pattern) 
  {
    SetFilePattern_4(pattern);
  }

  private native String GetFilePattern_5();
  public String GetFilePattern () 
  {
    return GetFilePattern_5();
  }

  private native void SetFilePrefix_6(String prefix);
  public void SetFilePrefix (String prefix) 
  {
    SetFilePrefix_6(prefix);
  }

  private native String GetFilePrefix_7();
  public String GetFilePrefix () 
  {
    return GetFilePrefix_7();
  }

  /**
   * min and max are sent as two separate ints, and GetFileRange returns the pair as an int array
   * built by native code.
   */
  private native void SetFileRange_8(int min, int max);
  public void SetFileRange (int min, int max) 
  {
    SetFileRange_8(min, max);
  }

  private native int[] GetFileRange_9();
  public int[] GetFileRange () 
  {
    return GetFileRange_9();
  }

  private native void SetFileName_10(String fileName);
  public void SetFileName (String fileName) 
  {
    SetFileName_10(fileName);
  }

  private native int GetNumberOfFileNames_11();
  public int GetNumberOfFileNames () 
  {
    return GetNumberOfFileNames_11();
  }

  private native int GetNumberOfFiles_12();
  public int GetNumberOfFiles () 
  {
    return GetNumberOfFiles_12();
  }

  private native int GetTotalNumberOfElements_13();
  public int GetTotalNumberOfElements () 
  {
    return GetTotalNumberOfElements_13();
  }

  private native int GetTotalNumberOfNodes_14();
  public int GetTotalNumberOfNodes () 
  {
    return GetTotalNumberOfNodes_14();
  }

  private native void UpdateTimeInformation_15();
  public void UpdateTimeInformation () 
  {
    UpdateTimeInformation_15();
  }

  /**
   * Broadcast takes its own controller argument instead of using the one stored by SetController,
   * so the two may differ.
   */
  private native void Broadcast_16(vtkMultiProcessController controller);
  public void Broadcast (vtkMultiProcessController controller) 
  {
    Broadcast_16(controller);
  }

  private native double GetVariableCacheSize_17();
  public double GetVariableCacheSize () 
  {
    return GetVariableCacheSize_17();
  }

  /**
   * The cache size is a double and passes through with no Java-side check.
   */
  private native void SetVariableCacheSize_18(double size);
  public void SetVariableCacheSize (double size) 
  {
    SetVariableCacheSize_18(size);
  }

  public vtkPExodusIIReader ()
  {
  }

  public vtkPExodusIIReader (long id)
  {
    super(id);
  }

  public native long VTKInit(); 

}
