/*
 * A float column whose values are computed by stored functions from the other columns of a
 * ColumnModel. recalcColumn evaluates the functions row by row. It passes each column's value
 * under its title with symbols replaced, plus the row index. The set of functions can be saved to
 * a small XML document and read back from one.
 */
package nddv.data.columnData;

import java.io.File;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nddv.useroperations.ExportStringtoFile;
import nddv.useroperations.addcolumn.FunctionParser;
import nddv.useroperations.addcolumn.FunctionStorage;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class RecalculatableColumn extends FloatColumn{
  
  
  /**
   * Set by the constructors that supply data; the title-only constructor leaves it false with no
   * functions.
   */
  private boolean locked = false;
  private FunctionStorage functions = null;
  /**
   * The variable name under which the current row index is passed to the functions.
   */
  private static final String ROWINDEX = "ATSVRowIndex";
 
  
  
  public RecalculatableColumn(String title){
    super(title);
  }
  
  public RecalculatableColumn(float[] data,String title, FunctionStorage functions){
    super(title);
    this.data = data;
    this.functions = functions;
    locked = true;
    type = Column.RECALCULATEABLE;
  }
  
  /**
   * Unboxes each value; the resulting column has an empty title and no functions.
   */
  public RecalculatableColumn(Float[] data){
    super("");
    float[] values = new float[data.length];
    for (int i = 0; i < values.length; i++) {
      values[i] = data[i].floatValue();
    }
    this.data = values;
    locked = true;
    type = Column.RECALCULATEABLE;
  }
  
  public void recalcColumn(Object[] dataIn,ColumnModel model){
   
    Map designValues = new HashMap();
    // Starts one row before the new rows, clamped at zero: with 10 designs and 3 new values, rows
    // 6 to 9 are evaluated. Only the length of dataIn is read.
    int startingValue = Math.max(model.getDesignCount()-dataIn.length -1, 0);
    for (int i = startingValue; i < model.getDesignCount(); i++) {
      for (int j = 0;j < model.getDimension(); j++) {
        
        try {
          float value = model.getColumn(j).getValue(i);
          // The same map is refilled for each row, so every name holds the current row's value
          // when the functions run.
          designValues.put(replaceSymbols(model.getColumn(j).getTitle()),new Float(value));
        } catch (Exception e){
          System.out.println(model.getColumn(j).getTitle() + " " + e.getMessage());
          // A column that fails to give a value is passed as NaN, so the evaluation still runs.
          designValues.put(replaceSymbols(model.getColumn(j).getTitle()),Float.NaN);
        }       
      }
      
      designValues.put(ROWINDEX, new Float(i));
      
      try {
      // data must already hold at least designCount entries; a failed evaluation leaves the row's
      // old value in place.
      data[i] = functions.evaluate(designValues);
      } catch (Exception e){
       e.printStackTrace();
      }
    }
  }

  public void savetoFile(File file){
    
    Element root = DocumentHelper.createElement("RecalculateableColumn");
    root.addElement("title").setText(this.getTitle());
    Element fns = root.addElement("functions");
    for (Iterator iter = functions.getFunctions().iterator(); iter.hasNext();) {
      FunctionParser p = (FunctionParser) iter.next();
      // Each function becomes an element named after its output variable, with the equation in an
      // eq attribute, which is the layout setColumnEquation reads back.
      Element fn = fns.addElement(p.getOutputVaraible());
      fn.addAttribute("eq",p.getEquation());     
    }
    ExportStringtoFile.exportStringtoFile(root.asXML(),file,true);
    
  }
  
  
  public void setColumnEquation(String equation){
    // The functions are replaced only once the whole document has parsed, so a failure keeps the
    // previous functions.
    FunctionStorage parsed = new FunctionStorage();
    try {
      // Parse without DOCTYPE declarations so external entities are never resolved
      SAXReader reader = new SAXReader();
      reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      Document d = reader.read(new StringReader(equation));
      Element root = d.getRootElement();
      // Also replaces the column's title with the one in the document.
      String newTitle = root.element("title").getTextTrim();
      Element fns = root.element("functions");
      List elems = fns.elements();
      for (Iterator iter = elems.iterator(); iter.hasNext();) {
        Element e = (Element) iter.next();
        FunctionParser parser = new FunctionParser(e.getName());
        parser.storeEquation(e.attribute("eq").getText());
        parsed.addFunction(parser);        
      }
      title = newTitle;
      functions = parsed;
    } catch (Exception e){
      e.printStackTrace();
    }
  }
  
  /**
   * Replaces symbols with underscores so that column names end up being valid for the function parser
   * @param text
   * @return
   */
  public static String replaceSymbols(String text){
    // For example, "a+b (x)" becomes "a_b__x_".
    String modText = text.replace('+','_');
    modText = modText.replace('-','_');
    modText = modText.replace('*','_');
    modText = modText.replace('/','_');
    modText = modText.replace('^','_');
    modText = modText.replace(' ','_');
    modText = modText.replace('(','_');
    modText = modText.replace(')','_');
    return modText;
  }
  
}
