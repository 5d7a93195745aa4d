/*
 * Exposes a native VTK unstructured-grid filter to Java, with every public method forwarding its
 * arguments unchanged to a private native counterpart. All state lives in the native object, and
 * the Java instance holds only its handle. Setters and getters come in pairs over the same native
 * property, so a value read back is whatever the native side stores. The controller getter turns a
 * native address into the Java wrapper registered for it. No checks or defaults are applied on the
 * Java side.
 */
package vtk;

public class vtkPCosmoHaloFinder extends vtkUnstructuredGridAlgorithm
{
  /**
   * Each private binding carries a numeric suffix, so every native entry point in this class has
   * its own distinct name even where a public name repeats in a parent class.
   */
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

  /**
   * Returns the raw native address of the controller rather than an object; zero means none is
   * set.
   */
  private native long GetController_2();
  public vtkMultiProcessController GetController () 
  {
    long aLong = GetController_2();
    // A zero address means there is no native controller, so null is returned instead of asking
    // the manager to look up address 0.
    if(aLong==0) return null;
    // Maps the native address to its Java wrapper through the shared object manager; the cast
    // assumes the native object is a multi-process controller.
    return (vtkMultiProcessController) vtkObject.JAVA_OBJECT_MANAGER.getJavaObject(aLong);
  }

  private native void SetController_3(vtkMultiProcessController controller);
  public void SetController (vtkMultiProcessController controller) 
  {
    SetController_3(controller);
  }

  /**
   * NP, RL, Overlap, PMin and BB are forwarded as given, with no range checks on the Java side.
   */
  private native void SetNP_4(int value);
  public void SetNP (int value) 
  {
    SetNP_4(value);
  }

  private native int GetNP_5();
  public int GetNP () 
  {
    return GetNP_5();
  }

  private native void SetRL_6(double value);
  public void SetRL (double value) 
  {
    SetRL_6(value);
  }

  private native double GetRL_7();
  public double GetRL () 
  {
    return GetRL_7();
  }

  private native void SetOverlap_8(double value);
  public void SetOverlap (double value) 
  {
    SetOverlap_8(value);
  }

  private native double GetOverlap_9();
  public double GetOverlap () 
  {
    return GetOverlap_9();
  }

  private native void SetPMin_10(int value);
  public void SetPMin (int value) 
  {
    SetPMin_10(value);
  }

  private native int GetPMin_11();
  public int GetPMin () 
  {
    return GetPMin_11();
  }

  private native void SetBB_12(double value);
  public void SetBB (double value) 
  {
    SetBB_12(value);
  }

  private native double GetBB_13();
  public double GetBB () 
  {
    return GetBB_13();
  }

  /**
   * The Copy and Compute options take an int rather than a boolean, and the value is passed
   * through exactly as the caller supplies it.
   */
  private native void SetCopyHaloDataToParticles_14(int value);
  public void SetCopyHaloDataToParticles (int value) 
  {
    SetCopyHaloDataToParticles_14(value);
  }

  private native int GetCopyHaloDataToParticles_15();
  public int GetCopyHaloDataToParticles () 
  {
    return GetCopyHaloDataToParticles_15();
  }

  private native void SetComputeMostBoundParticle_16(int value);
  public void SetComputeMostBoundParticle (int value) 
  {
    SetComputeMostBoundParticle_16(value);
  }

  private native int GetComputeMostBoundParticle_17();
  public int GetComputeMostBoundParticle () 
  {
    return GetComputeMostBoundParticle_17();
  }

  private native void SetComputeMostConnectedParticle_18(int value);
  public void SetComputeMostConnectedParticle (int value) 
  {
    SetComputeMostConnectedParticle_18(value);
  }

  private native int GetComputeMostConnectedParticle_19();
  public int GetComputeMostConnectedParticle () 
  {
    return GetComputeMostConnectedParticle_19();
  }

  private native void SetComputeSOD_20(int value);
  public void SetComputeSOD (int value) 
  {
    SetComputeSOD_20(value);
  }

  private native int GetComputeSOD_21();
  public int GetComputeSOD () 
  {
    return GetComputeSOD_21();
  }

  /**
   * The center type is a plain int selector, and the Java side neither names nor restricts the
   * values it accepts.
   */
  private native void SetSODCenterType_22(int value);
  public void SetSODCenterType (int value) 
  {
    SetSODCenterType_22(value);
  }

  private native int GetSODCenterType_23();
  public int GetSODCenterType () 
  {
    return GetSODCenterType_23();
  }

  private native void SetRhoC_24(double value);
  public void SetRhoC (double value) 
  {
    SetRhoC_24(value);
  }

  private native double GetRhoC_25();
  public double GetRhoC () 
  {
    return GetRhoC_25();
  }

  private native void SetSODMass_26(double value);
  public void SetSODMass (double value) 
  {
    SetSODMass_26(value);
  }

  private native double GetSODMass_27();
  public double GetSODMass () 
  {
    return GetSODMass_27();
  }

  private native void SetMinRadiusFactor_28(double value);
  public void SetMinRadiusFactor (double value) 
  {
    SetMinRadiusFactor_28(value);
  }

  private native double GetMinRadiusFactor_29();
  public double GetMinRadiusFactor () 
  {
    return GetMinRadiusFactor_29();
  }

  private native void SetMaxRadiusFactor_30(double value);
  public void SetMaxRadiusFactor (double value) 
  {
    SetMaxRadiusFactor_30(value);
  }

  private native double GetMaxRadiusFactor_31();
  public double GetMaxRadiusFactor () 
  {
    return GetMaxRadiusFactor_31();
  }

  private native void SetSODBins_32(int value);
  public void SetSODBins (int value) 
  {
    SetSODBins_32(value);
  }

  private native int GetSODBins_33();
  public int GetSODBins () 
  {
    return GetSODBins_33();
  }

  /**
   * MinFOFSize is an int while MinFOFMass is a double; both pass through unchanged.
   */
  private native void SetMinFOFSize_34(int value);
  public void SetMinFOFSize (int value) 
  {
    SetMinFOFSize_34(value);
  }

  private native int GetMinFOFSize_35();
  public int GetMinFOFSize () 
  {
    return GetMinFOFSize_35();
  }

  private native void SetMinFOFMass_36(double value);
  public void SetMinFOFMass (double value) 
  {
    SetMinFOFMass_36(value);
  }

  private native double GetMinFOFMass_37();
  public double GetMinFOFMass () 
  {
    return GetMinFOFMass_37();
  }

  /**
   * The no-argument constructor adds nothing of its own; any native setup comes from the implicit
   * parent constructor.
   */
  public vtkPCosmoHaloFinder ()
  {
  }

  /**
   * Hands an existing native address to the parent constructor so this wrapper refers to that
   * object.
   */
  public vtkPCosmoHaloFinder (long id)
  {
    super(id);
  }

  /**
   * Returns a native address as a long, the same handle form that the controller getter receives.
   */
  public native long VTKInit(); 

}
