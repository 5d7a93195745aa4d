/*
 * Exposes the rendering, painter, attribute-mapping and query calls of a native mapper to Java,
 * each public method forwarding to one private native method. The painter getters hand back the
 * Java wrapper registered for a native address, or null when the native side returns zero.
 * Attribute mappings are added by name or by texture unit, and they can be removed one at a time
 * or all at once. The Java object keeps no copy of these mappings.
 */
package vtk;

public class vtkPainterPolyDataMapper extends vtkPolyDataMapper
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

  /**
   * The renderer and actor are passed straight to native code, and nothing on the Java side checks
   * them for null.
   */
  private native void RenderPiece_2(vtkRenderer renderer, vtkActor actor);
  public void RenderPiece (vtkRenderer renderer, vtkActor actor) 
  {
    RenderPiece_2(renderer, actor);
  }

  private native long GetPainter_3();
  public vtkPainter GetPainter () 
  {
    long aLong = GetPainter_3();
    // Zero means no painter is set, so null is returned; otherwise the cast assumes the native
    // object is a painter.
    if(aLong==0) return null;
    return (vtkPainter) vtkObject.JAVA_OBJECT_MANAGER.getJavaObject(aLong);
  }

  private native void SetPainter_4(vtkPainter painter);
  public void SetPainter (vtkPainter painter) 
  {
    SetPainter_4(painter);
  }

  private native void ReleaseGraphicsResources_5(vtkWindow window);
  public void ReleaseGraphicsResources (vtkWindow window) 
  {
    ReleaseGraphicsResources_5(window);
  }

  /**
   * Links a named vertex attribute to a data array by name; fieldAssociation and component are
   * plain ints forwarded unchanged.
   */
  private native void MapDataArrayToVertexAttribute_6(String vertexAttributeName, String dataArrayName, int fieldAssociation, int component);
  public void MapDataArrayToVertexAttribute (String vertexAttributeName, String dataArrayName, int fieldAssociation, int component) 
  {
    MapDataArrayToVertexAttribute_6(vertexAttributeName, dataArrayName, fieldAssociation, component);
  }

  /**
   * Works like the vertex mapping, but is keyed by a texture unit number instead of an attribute
   * name.
   */
  private native void MapDataArrayToMultiTextureAttribute_7(int unit, String dataArrayName, int fieldAssociation, int component);
  public void MapDataArrayToMultiTextureAttribute (int unit, String dataArrayName, int fieldAssociation, int component) 
  {
    MapDataArrayToMultiTextureAttribute_7(unit, dataArrayName, fieldAssociation, component);
  }

  private native void RemoveVertexAttributeMapping_8(String vertexAttributeName);
  public void RemoveVertexAttributeMapping (String vertexAttributeName) 
  {
    RemoveVertexAttributeMapping_8(vertexAttributeName);
  }

  /**
   * Clears every mapping at once, whereas the method above removes one mapping by name.
   */
  private native void RemoveAllVertexAttributeMappings_9();
  public void RemoveAllVertexAttributeMappings () 
  {
    RemoveAllVertexAttributeMappings_9();
  }

  private native long GetSelectionPainter_10();
  public vtkPainter GetSelectionPainter () 
  {
    long aLong = GetSelectionPainter_10();
    // The selection painter follows the same rule as the main painter: a zero address gives null.
    if(aLong==0) return null;
    return (vtkPainter) vtkObject.JAVA_OBJECT_MANAGER.getJavaObject(aLong);
  }

  private native void SetSelectionPainter_11(vtkPainter painter);
  public void SetSelectionPainter (vtkPainter painter) 
  {
    SetSelectionPainter_11(painter);
  }

  /**
   * Both queries return a boolean that native code produces at call time, not a cached Java field.
   */
  private native boolean GetSupportsSelection_12();
  public boolean GetSupportsSelection () 
  {
    return GetSupportsSelection_12();
  }

  private native boolean GetIsOpaque_13();
  public boolean GetIsOpaque () 
  {
    return GetIsOpaque_13();
  }

  public vtkPainterPolyDataMapper ()
  {
  }

  public vtkPainterPolyDataMapper (long id)
  {
    super(id);
  }

  public native long VTKInit(); 

}
