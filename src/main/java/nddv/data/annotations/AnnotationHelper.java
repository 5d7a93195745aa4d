/*
 * Keeps the ordered list of AnnotationGroups and converts it to and from an XML "annotations"
 * element. Each child of that element is a group carrying style attributes, a color child, and a
 * groupannotations child of index/label pairs. setAnnotationElement replaces the list with the
 * groups in the XML, using the indices as stored. addAnnotationElement merges groups into the
 * existing list, matched by AnnotationGroup.equals, and maps database ids back to 1-based row
 * numbers through the DesignSpace's "DatabaseIds" column. getAnnotationElementForDatabase does the
 * reverse mapping, emitting only annotations not yet reported and marking them reported as it
 * goes.
 */
package nddv.data.annotations;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

import nddv.config.ParseHelpers;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class AnnotationHelper {

  //================ data members
  private Vector<AnnotationGroup> annotationGroups = new Vector<AnnotationGroup>();

  //=============== Methods

  /**
   *
   * @return Vector
   */
  public Vector<AnnotationGroup> getAnnotationGroups() {
    return annotationGroups;
  }

    public  AnnotationGroup getAnnotationGroup(int index){
         // Index is a list position; Vector.get throws when it is out of range.
         return  annotationGroups.get(index);
     }

/**
 * Set the annotations
 * @param annotationGroups
 */
    public void setAnnotationGroups(Vector<AnnotationGroup> annotationGroups) {
        this.annotationGroups = annotationGroups;
    }

/**
 * add a new Annotation Group to this group
 * @param group
 */
    public void addAnnotationGroup(AnnotationGroup group){
        annotationGroups.add(group);
    }


/**
 * Remove the annotation group
 * @param group
 */
    public void removeAnnotationGroup(AnnotationGroup group){
        // Deletes the group's files on disk first, then removes the first list entry that equals
        // the argument under AnnotationGroup.equals, which may be a different instance with the
        // same title, symbol, color and fill.
        group.removePersistedData();
        annotationGroups.remove(group);
    }

/**
 * Remove all the annotation groups
 */
    public void removeAllAnnotationGroups(){
        // Only clears the in-memory list; unlike removeAnnotationGroup, it deletes no files.
        annotationGroups.removeAllElements();
    }

/**
 * Does this helper have a group with that title?
 * @param title
 * @return boolean
 */
    public boolean hasGroupWithTitle(String title){
        // addAnnotationGroup does not enforce unique titles, so this and getGroupWithTitle act on
        // the first group in list order with that title.
        for(int i=0;i<annotationGroups.size();i++)
            if(annotationGroups.get(i).getTitle().equals(title))
                return true;
        return false;
    }

/**
 * Return the group with that title
 * @param title
 * @return AnnotationGroup
 */
    public AnnotationGroup getGroupWithTitle(String title){
        for(int i=0;i<annotationGroups.size();i++)
            if(annotationGroups.get(i).getTitle().equals(title))
                return  annotationGroups.get(i);
        return null;
    }

/**
 * Get the titles of all the annotation groups
 * @return String[]
 */
    public String[] getTitlesOfAllGroups(){
        // The array has the list's length and order, so titles[i] belongs to
        // getAnnotationGroup(i).
        String[] titles = new String[annotationGroups.size()];
        for(int i=0;i<annotationGroups.size();i++)
            titles[i] = annotationGroups.get(i).getTitle();
        return titles;
    }

/**
 * need to call it for colors for the group
 * @return Vector
 */
    public Vector getParetoGroups(){
        // Builds a new raw Vector of the PARETO-typed groups in list order on every call;
        // getNumParetoGroups therefore builds one just to count it.
        Vector groups = new Vector();
        for(int i=0;i<annotationGroups.size();i++){
        	AnnotationGroup group = annotationGroups.get(i);
            if(group.getType()==AnnotationGroup.PARETO)
                groups.add(group);
        }
        return groups;
    }

/**
 * how many pareto groups
 * @return int
 */
    public int getNumParetoGroups(){
        return getParetoGroups().size();
    }

/**
 * Get the optimal group
 * @return AnnotationGroup
 */
    public AnnotationGroup getOptimalGroup(){
        // Returns the first OPTIMAL group in list order, or null if there is none.
        for(int i=0;i<annotationGroups.size();i++){
        	AnnotationGroup group = annotationGroups.get(i);
            if(group.getType()==AnnotationGroup.OPTIMAL)
                return group;
        }
        return null;
    }

/**
 * Get the annotation elements for the xml document
 * @return Element
 */
    public Element getAnnotationElement(){
        // Child names carry positions, such as group0 and group1 with annotations0 and so on
        // inside each; the readers below walk the children in order and ignore these names. Only
        // title, symbol, filled, visibility, line visibility, arrow visibility, color and the
        // annotations are written, so type, dash, fit, thickness and shading come back as defaults
        // after a round trip.
        Element annotElement = DocumentHelper.createElement("annotations");
        int dimension = annotationGroups.size();
        for(int i=0;i<dimension;i++){
          AnnotationGroup anGroup = annotationGroups.get(i);
          Element groupRoot = annotElement.addElement("group"+i);
          groupRoot.addAttribute("title", anGroup.getTitle());
          groupRoot.addAttribute("symbol", anGroup.getSymbol() + "");
          groupRoot.addAttribute("filled", anGroup.isFilled() + "");
          groupRoot.addAttribute("visible", anGroup.isVisibility() + "");
          groupRoot.addAttribute("lineVisible", anGroup.isLineVisibility() + "");
          groupRoot.addAttribute("arrowVisible", anGroup.getArrowVisibility() + "");
          Element colorElement =  groupRoot.addElement("color");
          ParseHelpers.addColorElements(colorElement, anGroup.getColor());
          Vector<Annotation> annots = anGroup.getAnnotations();
          Element annotsElement = groupRoot.addElement("groupannotations");
          for(int j=0;j<annots.size();j++){
            Element annotationElement = annotsElement.addElement("annotations"+j);
            annotationElement.addAttribute("index", annots.get(j).getIndex()+"");
            annotationElement.addAttribute("label", annots.get(j).getAnnotation());
          }
        }
        return annotElement;
}

/**
 * Set the annotations based on the XML source
 * @param str
 */
    public void setAnnotationElementAsString(String str) {
        // A parse error is printed and swallowed before setAnnotationElement runs, so the existing
        // groups stay untouched in that case.
        try {
            Document d = DocumentHelper.parseText(str);
            setAnnotationElement(d.getRootElement());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
/**
 * Set the annotations based on the XML element
 * @param e
 */
    public void setAnnotationElement(Element e) {
        // Existing groups are cleared first, so afterwards the list holds only what the XML
        // supplies. A malformed group is printed and skipped while the others still load, and none
        // of that group's annotations are kept.
        annotationGroups.removeAllElements();
        List<Element> elems = e.elements();


    for(int i=0;i<elems.size();i++){
      try{
      Element groupRoot = elems.get(i);
      String title = groupRoot.attribute("title").getText();
      int symbol = Integer.parseInt(groupRoot.attribute("symbol").getText());
      boolean filled = Boolean.parseBoolean(groupRoot.attribute("filled").getText());
      boolean visibility = Boolean.parseBoolean(groupRoot.attribute("visible").getText());
      boolean lineVisibility = Boolean.parseBoolean(groupRoot.attribute("lineVisible").getText());
      int arrowVisibility = Integer.parseInt(groupRoot.attribute("arrowVisible").getText());
      java.awt.Color color = ParseHelpers.getColorElement(groupRoot.element("color"));
      AnnotationGroup group = new AnnotationGroup(title);
      group.setSymbol(symbol);
      group.setColor(color);
      group.setFilled(filled);
      group.setVisibility(visibility);
      group.setLineVisibility(lineVisibility);
      group.setArrowVisibility(arrowVisibility);
      Element annotElement =  groupRoot.element("groupannotations");
      List<Element> annotsElems = annotElement.elements();
        for (int j = 0; j < annotsElems.size(); j++) {
              Element annotElem = annotsElems.get(j);
              String annotation = annotElem.attribute("label").getText();
              int index = Integer.parseInt(annotElem.attribute("index").getText());
              // Because addAnnotation is keyed on the index, a repeated index within one group
              // collapses to a single entry carrying the later label.
              group.addAnnotation(annotation, index);
      }

        annotationGroups.add(group);
      }
      catch(Exception f){f.printStackTrace();}
    }




}

/**
 * Add a set of annotations to the master list with db indices
 * @param str
 */
    public void addAnnotationElementAsString(String str,DesignSpace ds) {
        try {
            Document d = DocumentHelper.parseText(str);
            addAnnotationElement(d.getRootElement(),ds);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

/**
 * Add a set of annotations to the master list with db indices
 * @param e
 */
    public void addAnnotationElement(Element e, DesignSpace ds) {

        // Unlike setAnnotationElement, this leaves the existing groups in place and merges into
        // them; each group is processed in its own try, so a failure skips only that group and its
        // remaining annotations.
        List<Element> elems = e.elements();

        for(int i=0;i<elems.size();i++){
          try{

          // The column maps row position k to a database id; it is looked up again for each group,
          // and a missing column makes every group fail in its catch.
          Column dbIndexCol = ds.getColumn("DatabaseIds");
          Element groupRoot = elems.get(i);
          String title = groupRoot.attribute("title").getText();
          int symbol = Integer.parseInt(groupRoot.attribute("symbol").getText());
          boolean filled = Boolean.parseBoolean(groupRoot.attribute("filled").getText());
          boolean visibility = Boolean.parseBoolean(groupRoot.attribute("visible").getText());
          boolean lineVisibility = Boolean.parseBoolean(groupRoot.attribute("lineVisible").getText());
          int arrowVisibility = Integer.parseInt(groupRoot.attribute("arrowVisible").getText());
          java.awt.Color color = ParseHelpers.getColorElement(groupRoot.element("color"));
          AnnotationGroup group = new AnnotationGroup(title);
          group.setSymbol(symbol);
          group.setColor(color);
          group.setFilled(filled);
          group.setVisibility(visibility);
          group.setLineVisibility(lineVisibility);
          group.setArrowVisibility(arrowVisibility);

          // indexOf uses AnnotationGroup.equals, so an incoming group whose title, symbol, color
          // and fill match an existing group reuses that group, and the incoming visibility and
          // arrow settings are dropped; otherwise the new group is appended.
          int groupIndex = annotationGroups.indexOf(group);
          if(groupIndex==-1)
              annotationGroups.add(group);
          else
              group = annotationGroups.get(groupIndex);


        Element annotElement =  groupRoot.element("groupannotations");
        List<Element> annotsElems = annotElement.elements();
          for (int j = 0; j < annotsElems.size(); j++) {
                Element annotElem = annotsElems.get(j);
                String annotation = annotElem.attribute("label").getText();
                // Parsed as a float and truncated, so an id written as "42.0" is read as 42.
                int dbIndex = (int)Float.parseFloat(annotElem.attribute("index").getText());
                // Scans every row, and each row whose id equals dbIndex receives the annotation at
                // row number k+1. For example, with ids [7,3,9] and dbIndex 3, k is 1 and the
                // annotation index is 2. An id with no matching row is dropped silently.
                for (int k = 0; k < dbIndexCol.size(); k++) {
                       if (dbIndex == dbIndexCol.getValue(k)) {
                           // Marks the entry with index k+1, whether it was just appended or
                           // already present, as reported, so
                           // getAnnotationElementForDatabase will not send it again.
                           group.addAnnotation(annotation, k+1).hasBeenReportedToDatabase();
                       }
                    }

        }
          }catch(Exception f){f.printStackTrace();};
          }

        }


 /**
  * Return the elements as xml structured
  * which can be sent to the database--basicly reverse the index identifiers
  * @param ds DesignSpace
  * @return Element
  */
 public Element getAnnotationElementForDatabase(DesignSpace ds) {
   // Reverses addAnnotationElement's mapping: an annotation's 1-based index i becomes the
   // DatabaseIds value at row i-1, so index 2 with ids [7,3,9] writes 3. Only unreported
   // annotations are written, and each is marked reported right away, so a second call omits them.
   // Groups are still written even when their groupannotations element ends up empty.
   Element annotElement = DocumentHelper.createElement("annotations");
   try {
    Column dbIndexCol = ds.getColumn("DatabaseIds");
    int dimension = annotationGroups.size();
    for (int i = 0; i < dimension; i++) {
      AnnotationGroup anGroup = annotationGroups.get(i);
      Element groupRoot = annotElement.addElement("group" + i);
      groupRoot.addAttribute("title", anGroup.getTitle());
      groupRoot.addAttribute("symbol", anGroup.getSymbol() + "");
      groupRoot.addAttribute("filled", anGroup.isFilled() + "");
      groupRoot.addAttribute("visible", anGroup.isVisibility() + "");
      groupRoot.addAttribute("lineVisible", anGroup.isLineVisibility() + "");
      groupRoot.addAttribute("arrowVisible", anGroup.getArrowVisibility() + "");
      Element colorElement = groupRoot.addElement("color");
      ParseHelpers.addColorElements(colorElement, anGroup.getColor());
      Vector<Annotation> annots = anGroup.getAnnotations();
      Element annotsElement = groupRoot.addElement("groupannotations");
      for (int j = 0; j < annots.size(); j++) {
        if(!annots.get(j).isReportedToDatabase()){
        // The name keeps the list position j, so skipped entries leave gaps such as annotations0
        // followed by annotations2; readers ignore the names.
        Element annotationElement = annotsElement.addElement("annotations" + j);
        annotationElement.addAttribute("index", dbIndexCol.getValue(annots.
            get(j).getIndex()-1) +
                                       "");

        annotationElement.addAttribute("label", annots.get(j).getAnnotation());
            annots.get(j).hasBeenReportedToDatabase();
      }}
    }


  }catch (Exception e) {e.printStackTrace();}

        // If an exception stops the loop, the element built up to that point is still returned.
        return annotElement;
}
}
