/*
 * Static helpers that store colours as red, green and blue attributes (optionally alpha) on dom4j
 * elements and read them back as a Color or a double array. They also copy XML brush settings into
 * a design space once.
 */
package nddv.config;

import java.awt.Color;

import nddv.data.DesignSpace;

import org.dom4j.Element;

public class ParseHelpers {

	/**
	 * Add red, green and blue attributes to the element
	 */
     public static void addColorElements(Element e, Color color){
    	 e.addAttribute("red" , color.getRed() + "");
    	 e.addAttribute("green" , color.getGreen() + "");
    	 e.addAttribute("blue" , color.getBlue() + "");
     }
     
     /**
      * Return the color stored in the red, green and blue attributes of the element
      */
     public static Color getColorElement(Element e) throws Exception{
    	 // A missing attribute makes attribute return null and throws. Non-integer text throws
    	 // NumberFormatException, and Color rejects channels outside 0 to 255.
    	 int red = Integer.parseInt(e.attribute("red").getText());
    	 int green = Integer.parseInt(e.attribute("green").getText());
    	 int blue = Integer.parseInt(e.attribute("blue").getText());
    	 return new Color(red, green, blue);
     }
     
     /**
      * Writes doubles as their Java text, so 0.5 becomes "0.5"; the array needs at least three
      * entries.
      */
     public static void addColorElements(Element e, double[] color){
    	 e.addAttribute("red" , color[0] + "");
    	 e.addAttribute("green" , color[1] + "");
    	 e.addAttribute("blue" , color[2] + "");
    	 
     }

     /**
      * Needs at least four entries; alpha is read from index 3.
      */
     public static void addColorElementsWithAlpha(Element e, double[] color){
    	 addColorElements(e,color);
    	 e.addAttribute("alpha" , color[3] + "");
    	 
     }
    
     /**
      * Reads only the three colour channels; an alpha attribute, if present, is ignored.
      */
     public static double[] getColorElementArray(Element e) throws Exception{
    	 double red = Double.parseDouble(e.attribute("red").getText());
    	 double green = Double.parseDouble(e.attribute("green").getText());
    	 double blue = Double.parseDouble(e.attribute("blue").getText());
    	 double[] color = {red, green, blue};
    	 return color;
     }
    
     public static double[] getColorElementArrayWithAlpha(Element e) throws Exception{
    	 double red = Double.parseDouble(e.attribute("red").getText());
    	 double green = Double.parseDouble(e.attribute("green").getText());
    	 double blue = Double.parseDouble(e.attribute("blue").getText());
    	 double alpha = Double.parseDouble(e.attribute("alpha").getText());
    	 double[] color = {red, green, blue, alpha};
    	 return color;
     }
    
     
     public static void applyBrushSettings(DesignSpace ds, Element root){
          if(ds.isSettingsEditablebyXML()){
			// If root has no BrushPreference child, element returns null and that null is passed
			// on to fromString.
			ds.fromString(root.element("BrushPreference"));
			ds.updateATSV();
			ds.notifyListenersUpdateBrushPreferenceControls();
			ds.freezeSettingsbyXML();	//freeze the settings of this design space
          }
     }
}
