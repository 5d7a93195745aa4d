/*
 * Holds a text note tied to a design index and converts it to and from a small dom4j XML element
 * with note, index and order children. fromString reads that form back and also returns the group
 * stored alongside it. persistAnnotation adds the group and writes the XML to a new file in an
 * annotations folder next to the data.
 */
package nddv.data.annotations;

import java.io.File;

import nddv.data.session.SessionObjects;
import nddv.useroperations.ExportStringtoFile;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class Annotation {
	
	private String annotation;
	/**
	 * -1 means no index has been set.
	 */
	private int index = -1;
	
	private boolean reportedToDatabase = false;
	/**
	 * Stays -1 unless it is set or read from XML that has an order element.
	 */
	private int order = -1;
	
	public Annotation (){}
	
	public Annotation (String annotation, int index){
		this.annotation = annotation;
		this.index = index;
	}
	
	public String getAnnotation() {
		return annotation;
	}

	public void setAnnotation(String annotation) {
		this.annotation = annotation;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public boolean isReportedToDatabase() {
		return reportedToDatabase;
	}

	public void hasBeenReportedToDatabase() {
		reportedToDatabase = true;
	}
	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * Compares only index and text; order and the reported flag are ignored. A non-Annotation
	 * argument or a null text throws inside the try, and the method returns false.
	 */
	public boolean equals(Object o){
		try{
			Annotation other = (Annotation) o;
			return (index == other.index && annotation.equals(other.annotation));
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Overwrites the fields and returns the group text. If order is missing, the old value is
	 * kept. Any other failure, including a missing group, returns null, though fields read before
	 * the failure stay changed.
	 */
	public String fromString(String xml){
		try{
			Document document = DocumentHelper.parseText(xml);
			Element root = document.getRootElement();
			annotation = root.element("note").getTextTrim();
			index = Integer.parseInt(root.element("index").getTextTrim());
			try{
				order = Integer.parseInt(root.element("order").getTextTrim());
			}catch(Exception e){
				System.out.println("Older annotation format");
			}
			return root.element("group").getTextTrim();
		}catch(Exception e){
			System.out.println("Annotation : Old annotation xml format (no group data stored), assign to default notes");
			return null;
		}
	}
	
	/**
	 * Leaves out the group, which persistAnnotation adds only for the saved file.
	 */
	public Element getElement(){
		Element root = DocumentHelper.createElement("Annotation");
		root.addElement("note").setText(annotation);
		root.addElement("index").setText(index+"");
		root.addElement("order").setText(order+"");
		return root;
	}
	
	public String toString(){
		return getElement().asXML();
	}
	
	//The following method will permanently store the annotation to a file
	public void persistAnnotation(String group){
		try{
			// The parent of the working directory's path. When the data's parent equals it, the
			// data is treated as not coming from a static file and nothing is written.
			String check = new File(new File(".").getAbsolutePath()).getParent();
			String parentLocation = SessionObjects.getDefaultDS().getPointerToDataParent();
			
			if(check.equals(parentLocation)){
				System.out.println("Unable to persist annotation because data is currently not a static data file");
				return;
			}
			
			File annotationFolder = new File(SessionObjects.getDefaultDS().getPointerToDataParent()+"/annotations");
			if(!annotationFolder.exists()){
				annotationFolder.mkdir();
			}
			
			Element e = getElement();
			e.addElement("group").setText(group);
			// The name joins index, current millis and a random number below 100000, so several
			// notes for the same index get separate files.
			ExportStringtoFile.exportStringtoFile(e.asXML(), new File(annotationFolder+"/"+index+"-"+System.currentTimeMillis()+"-"+((int)(Math.random()*100000))+".xml"), false);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
