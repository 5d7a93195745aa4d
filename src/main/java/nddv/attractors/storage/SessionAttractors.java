/*
 * Keeps one list of attractors and one selected attractor in static fields, shared by every caller
 * in the process. addAttractorElements writes them into a dom4j tree as an "attractors" element
 * with one child per attractor, holding its id, its type, its RGB colour and a "details" child
 * that the attractor fills itself. setAttractorElements reads that shape back, and only "Point"
 * entries become attractors again.
 */
package nddv.attractors.storage;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;

public class SessionAttractors {
	private static AbstractAttractor selectedAttractor = null;
	private static Vector<AbstractAttractor> attractors = new Vector<AbstractAttractor>();
	
	/**
	 * Duplicates are skipped; contains decides this by equals, so two attractors that are equal
	 * are stored once.
	 */
	public static void addAttractor(AbstractAttractor attractor){
		if(!attractors.contains(attractor))
			attractors.add(attractor);
	}
	
	public static void removeAttractor(AbstractAttractor attractor){
		attractors.remove(attractor);
	}
	
	/**
	 * Returns the shared vector itself, not a copy, so a caller's changes change the session list.
	 */
	public static Vector<AbstractAttractor> getAttractors(){
		return attractors;
	}
	
	/**
	 * Selects by the type string "Point" and casts. The result is a new vector, so changes to it
	 * leave the shared list alone.
	 */
	public static Vector<PointAttractor> getPointAttractors(){
		Vector<PointAttractor> pointAttractors = new Vector<PointAttractor>(attractors.size());
		
		for(int i=0; i<attractors.size(); i++){
			if(attractors.get(i).getType().equals("Point"))
				pointAttractors.add( (PointAttractor) attractors.get(i));
		}
		
		return pointAttractors;
	}
	
	public static AbstractAttractor getSelectedAttractor(){
		return selectedAttractor;
	}
	
	public static void setSelectedAttractor(AbstractAttractor attractor){
		selectedAttractor = attractor;
	}
	
	public static void clearAllAttractors(){
		attractors.clear();
		// The selection is cleared too, so it cannot still refer to an attractor that has been
		// removed.
		selectedAttractor = null;
	}
	
	
	public static void addAttractorElements(Element root){
		Element attrElement = root.addElement("attractors");
		
		for(int i=0; i<attractors.size(); i++){
			// Child names follow list position (attr0, attr1, ...); the reader ignores these names
			// and goes only by child order.
			Element element = attrElement.addElement("attr"+i);
			AbstractAttractor attr = attractors.get(i);
			element.addAttribute("id",attr.getId());
			element.addAttribute("type",attr.getType());
			element.addAttribute("colorRed",""+attr.getColor().getRed());
			element.addAttribute("colorGreen",""+attr.getColor().getGreen());
			element.addAttribute("colorBlue",""+attr.getColor().getBlue());
			
			Element attractorDetails = element.addElement("details");
			attr.addCongiurationToElement(attractorDetails);			
		}
	}
	
	public static void setAttractorElements(Element root){
		// The list and selectedAttractor are cleared first. The root must contain an
		// "attractors" element, because this lookup sits outside the per-entry try.
		attractors.clear();
		selectedAttractor = null;
		Element attractorsElement = root.element("attractors");
		List<Element> attrElements = attractorsElement.elements();
		for(int i=0; i<attrElements.size(); i++){
			// Each entry is parsed in its own try: a missing attribute, a non-numeric colour or a
			// channel outside 0–255 (which Color rejects) prints a stack trace and skips only that
			// entry.
			try{
				Element attrElement = attrElements.get(i);
			
				String id = attrElement.attribute("id").getText();
				String type = attrElement.attribute("type").getText();
				
				int red = Integer.parseInt(attrElement.attribute("colorRed").getText());
				int green = Integer.parseInt(attrElement.attribute("colorGreen").getText());
				int blue = Integer.parseInt(attrElement.attribute("colorBlue").getText());
				
				Color color = new Color(red,green,blue);
				
				// Entries of any other type are parsed and then dropped.
				if(type.equals("Point")){
					PointAttractor pt = new PointAttractor();
					pt.setId(id);
					pt.setColor(color);
					pt.setCongiuration(attrElement.element("details"));
					
					attractors.add(pt);
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
