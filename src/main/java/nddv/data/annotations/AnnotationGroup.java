/*
 * Holds a named set of Annotation entries together with the drawing settings that apply to all of
 * them: symbol, color, line, arrows, dash, fit method and shading. The annotation list keeps
 * insertion order and can be reordered. It is searched linearly by each annotation's own dataset
 * index, while some methods instead address entries by list position. The settings round-trip as a
 * flat XML element through toString and fromString. persistGroup writes that XML to a timestamped
 * file under the default design space's annotationgroups folder. removePersistedData and
 * removeAnnotation(int) scan the annotationgroups and annotations folders, parse the first line of
 * each file, and delete the files that match this group's title.
 */
package nddv.data.annotations;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import nddv.data.session.SessionObjects;
import nddv.useroperations.ExportStringtoFile;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class AnnotationGroup {
    private String title;
    /**
     * Holds one of the *SYMBOL constants; the default 0 is SQUARESYMBOL.
     */
    private int symbol = SQUARESYMBOL;
    private Color color = Color.BLUE;
    private boolean visibility = true;
    private boolean labelVisibility = true;
    private int lineThickness = 3;
    private int symbolSize = 12;
    private boolean lineVisibility = false;
    private boolean filled = false;
    public final static int NOARROWS = 0;
    public final static int LASTARROW = 1;
    public final static int ALLARROWS = 2;
    /**
     * Holds NOARROWS, LASTARROW or ALLARROWS; the setter does not check the value, so any int is
     * stored and serialized.
     */
    private int arrowVisibility = NOARROWS;
    /**
     * Order matters to getAnnotationByListIndex, setAnnotation, insertAnnotation and
     * reorderAnnotation, which work by position, while getAnnotation and hasAnnotationWithIndex
     * match on each annotation's own index.
     */
    private Vector<Annotation> annotations = new Vector<Annotation>();
    /**
     * Holds ANNOTATION, PARETO or OPTIMAL; AnnotationHelper selects groups by this value.
     */
    private int type = ANNOTATION;

    public final static int SQUARESYMBOL = 0;
    public final static int DIAMONDSYMBOL = 1;
    public final static int TRIANGLESYMBOL = 2;
    public final static int CIRCLESYMBOL = 3;

    /**
     * Extra named colors beyond those defined on java.awt.Color, given as RGB components.
     */
    public final static Color MAROON = new Color(128, 0, 0);
    public final static Color OLIVE = new Color(128, 128, 0);
    public final static Color GREEN = new Color(0, 128, 0);
    public final static Color TEAL = new Color(0, 128, 128);
    public final static Color NAVY = new Color(0, 0, 128);
    public final static Color ORANGERED= new Color(255,69,0);

    public final static int ANNOTATION = 0;
    public final static int PARETO = 1;
    public final static int OPTIMAL = 2;

    public final float dashes[][] = {{10f,0f},{2f,2f},{10f,5f},{10f,5f,2f,5f}};

    private int dashType = 0;

    public final static int NOFIT = 0;
    public final static int POLYNOMIALREGRESSION = 1;
    public final static int FIRSTORDEREGRESSION = 2;
    public final static int LINEARSEGMENTS = 3;
    public final static int SPLINES = 4;
    public final static int EXPONENTIAL = 5;
    public final static int POWER = 6;
    public final static int LOGARITHMIC = 7;

    /**
     * Holds one of NOFIT through LOGARITHMIC; hasRegression only tests whether it differs from
     * NOFIT, and polynomialorder below is stored independently of it.
     */
    private int fitMethod = NOFIT;
    private int polynomialorder = 2;

    /**
     * A plain int that is written under "shading" and treated as optional when read back.
     */
    private int shading = 0;

//======================= methods==========================




    public AnnotationGroup() {
    }
/**
 * Pass in the title of the group
 * @param title
 */
    public AnnotationGroup(String title) {
        this.title = title;
    }

/**
 * Returns arrow visibility for the group returns NOARROWS,LASTARROW, or ALLARROWS
 * @return Returns int
 */
    public int getArrowVisibility() {
        return arrowVisibility;
    }

/**
 * Set the arrow visibility for the group
 * @param arrowVisibility
 */
    public void setArrowVisibility(int arrowVisibility) {
        this.arrowVisibility = arrowVisibility;
    }

/**
 * Set the type of the group, pareto or optimal, etc
 * @param type
 */
    public void setType(int type) {
        this.type = type;
    }

/**
 * Return the type of the group, see above
 * @return Returns int
 */
    public int getType() {
        return type;
    }
/**
 * Get the color of the group
 * @return Returns Color
 */
    public Color getColor() {
        return color;
    }

/**
 * Set the color of the group
 * @param color
 */
    public void setColor(Color color) {
        this.color = color;
    }

/**
 * Returns the symbol of the group, square, diamond, etc
 * @return Returns int
 */
    public int getSymbol() {
        return symbol;
    }

/**
 * set the symbol of the group
 * @param symbol
 */
    public void setSymbol(int symbol) {
        this.symbol = symbol;
    }

/**
 * Returns the title
 * @return Returns String
 */
    public String getTitle() {
        return title;
    }

/**
 * set the title
 * @param title
 */
    public void setTitle(String title) {
        this.title = title;
    }

/**
 * is the group visible
 * @return Returns boolean
 */
    public boolean isVisibility() {
        return visibility;
    }

/**
 * set the group to be visible
 * @param visibility
 */
    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

/**
 * is the label visible
 * @return Returns boolean
 */
    public boolean isLabelVisibility() {
        return labelVisibility;
    }

/**
 * set the label visible
 * @param labelVisibility
 */
    public void setLabelVisibility(boolean labelVisibility) {
        this.labelVisibility = labelVisibility;
    }

/**
 * return the type of dash for the line, i.e solid, dash, long dash, etc
 * @return Returns int
 */
    public int getDashType() {
        return dashType;
    }

/**
 * Set the type of dash  for the line, i.e solid, dash, long dash, etc
 * @param dashType
 */
    public void setDashType(int dashType) {
        this.dashType = dashType;
    }

/**
 * Get all the annotations entered in the group
 * @return Returns Vector
 */
    public Vector<Annotation> getAnnotations() {
        return annotations;
    }

/**
 * Return the thickness of the line
 * @return Returns int
 */
    public int getLineThickness() {
        return lineThickness;
    }

/**
 * set the line thickness
 * @param lineThickness
 */
    public void setLineThickness(int lineThickness) {
        this.lineThickness = lineThickness;
    }

/**
 * Get the size of the symbol
 * @return Returns int
 */
    public int getSymbolSize() {
        return symbolSize;
    }

/**
 * Set the symbol size
 * @param symbolSize
 */
    public void setSymbolSize(int symbolSize) {
        this.symbolSize = symbolSize;
    }

/**
 * Return the shading for the region
 * @return Returns int
 */
    public int getShading() {
        return shading;
    }

/**
 * Set the shading
 * @param shading
 */
    public void setShading(int shading) {
        this.shading = shading;
    }

/**
 * Get the number of annotations stored in the group
 * @return Returns int
 */    public int getNumAnnotations() {
        return annotations.size();
    }


/**
 * Get an annotation by index of the group
 * @param index
 * @return Returns Annotation
 */
    public Annotation getAnnotationByListIndex(int index) {
        // Index is a list position, not a dataset index; Vector.get throws
        // ArrayIndexOutOfBoundsException when it is out of range.
        return annotations.get(index);
    }

/**
 * Get a specific annotation by the index in the design space dataset
 * @param index
 * @return Returns Annotation
 */
    public Annotation getAnnotation(int index) {
        // Linear scan that returns the first entry whose dataset index matches, or null when none
        // does, so callers must check the result.
        for(Annotation a:annotations)
            if(index==a.getIndex())
                return a;
        return null;
    }

/**
 * Does this group have an annotation for the specified index
 * @param index
 * @return Returns boolean
 */
    public boolean hasAnnotationWithIndex(int index){
        for(Annotation a:annotations){
            if(index==a.getIndex())
                return true;}
            return false; }

/**
 * Set the annotation with the index sent in witht he annotation text
 * @param index
 * @param annotation
 */
    public void setAnnotation(int index, String annotation) {
        // Here index is a list position, unlike getAnnotation, so passing a dataset index updates
        // whichever entry happens to sit at that position.
        annotations.get(index).setAnnotation(annotation);
    }

/**
 * Add an annotation to the group, a new annotation if it's a new index or just update the
 * annotation text for an existing annotation
 * @param annotation
 * @param index
 * @return Returns Annotation
 */
    public Annotation addAnnotation(String annotation, int index) {
        // Works as an upsert keyed on the dataset index: a match gets new text in place and keeps
        // its position; otherwise a new entry is appended. For example, with indices [5,9],
        // addAnnotation("x",9) changes the second entry, and addAnnotation("y",3) gives [5,9,3].
        for(int i=0;i<annotations.size();i++)
            if(annotations.get(i).getIndex()==index){
                annotations.get(i).setAnnotation(annotation);
                return annotations.get(i); }

        Annotation annot = new Annotation(annotation, index);
        annotations.add(annot);
        return annot;
    }

/**
 * Does the group have an annotation of the specified text and number?
 * @param str
 * @param index
 * @return Returns boolean
 */
    public boolean hasAnnotation(String str, int index) {
        // A match needs both the same dataset index and exactly equal text.
        for(Annotation a:annotations)
            if (a.getIndex() == index && a.getAnnotation().equals(str))
                return true;
        return false; }

/**
 * Insert an annotation at the positon (for sorting purposes)
 * @param annotation
 * @param index
 * @param position
 */
    public void insertAnnotation(String annotation, int index, int position) {
        // Unlike addAnnotation, this does not check for an existing index, so the same index can
        // end up in two entries; position must lie between 0 and size or Vector throws.
        annotations.insertElementAt(new Annotation(annotation, index), position);
    }

/**
 * reset all the annotations to empty
 */
    public void resetAnnotations() {
        // Keeps every entry and its index and only blanks the text, whereas removeAllAnnotations
        // empties the list.
        for (int i = 0; i < annotations.size(); i++)
            annotations.get(i).setAnnotation("");
    }

/**
 * Remove all the annotation
 */
    public void removeAllAnnotations() {
        annotations.removeAllElements();
    }

/**
 * Remove the annotation with that text and index
 * @param annotation
 * @param index
 */
    public void removeAnnotation(String annotation, int index) {
        // An entry is removed only when both its text and its dataset index match.
        for (int i = 0; i < annotations.size(); i++)
            if (annotations.get(i).getAnnotation().equals(annotation) &&
                annotations.get(i).getIndex() == index)
                annotations.remove(i--);
    }

/**
 * Move the annotation with that text and number to be at the given postion
 * @param annotation
 * @param index
 * @param position
 */
    public void reorderAnnotation(String annotation, int index, int position) {
        // The entry is taken out first, so position refers to the shortened list: moving A in
        // [A,B,C] to position 2 removes A to leave [B,C], then inserts it to give [B,C,A].
        for (int i = 0; i < annotations.size(); i++)
            if (annotations.get(i).getAnnotation().equals(annotation) &&
                annotations.get(i).getIndex() == index) {
                Annotation annot = annotations.get(i);
                annotations.remove(annot);
                annotations.insertElementAt(annot, position);
            }
    }

/**
 * is the lines shown
 * @return Returns boolean
 */
    public boolean isLineVisibility() {
        return lineVisibility;
    }

/**
 * Set whether the line is shown
 * @param lineVisibility
 */
    public void setLineVisibility(boolean lineVisibility) {
        this.lineVisibility = lineVisibility;
    }

/**
 * is the symbol filled
 * @return Returns boolean
 */
    public boolean isFilled() {
        return filled;
    }

/**
 * Set the symbol to be filled or not
 * @param filled
 */
    public void setFilled(boolean filled) {
        this.filled = filled;
    }




    /**
     * Returns the type of curve fitting
     * @return Returns int
     */
     public int getFitMethod() {
         return fitMethod;
     }

     /**
      * Set the type of curve fitting
      * @param fitMethod
      */
     public void setFitMethod(int fitMethod) {
         this.fitMethod = fitMethod;
     }

     /**
      * Does this group have regression fitting
      * @return Returns boolean
      */
     public boolean hasRegression(){
         // Every fit method other than NOFIT, including LINEARSEGMENTS and SPLINES, counts as
         // regression here.
         return fitMethod!=NOFIT;
     }

     /**
      * Get the order of the polynomial
      * @return Returns int
      */
     public int getPolynomialorder() {
         return polynomialorder;
     }

     /**
      * Set the order of the polynomial
      * @param polynomialorder
      */
     public void setPolynomialorder(int polynomialorder) {
         this.polynomialorder = polynomialorder;
     }

     /**
      * Compares only title, symbol, the RGB components and filled; alpha, visibility, type,
      * styling and the annotations are ignored. Vector.indexOf and Vector.remove rely on this, so
      * two groups that share these values are treated as the same group.
      */
     public boolean equals(Object o){
         if(o instanceof AnnotationGroup){
             AnnotationGroup other = (AnnotationGroup)o;
             return this.title.equals(other.getTitle()) && this.symbol==other.getSymbol() &&
                     this.color.getRed()==other.getColor().getRed() && this.color.getGreen()==other.getColor().getGreen()
                     && this.color.getBlue()==other.getColor().getBlue() && this.filled==other.isFilled();
         }
         return false;
     }

     /**
      * Reads XML in the shape toString writes and returns the text of an optional group element.
      * Elements from title through dashType are required: dom4j's element() returns null for a
      * missing name, getTextTrim then throws, and control drops to the outer catch, which returns
      * null with the fields assigned so far already changed.
      */
     public String fromString(String str){
         try{
         Document d = DocumentHelper.parseText(str);
         Element root = d.getRootElement();

         this.title = root.element("title").getTextTrim();

         this.symbol = Integer.parseInt(root.element("symbol").getTextTrim());

         int colr = Integer.parseInt(root.element("redcolor").getTextTrim());
         int colg = Integer.parseInt(root.element("greencolor").getTextTrim());
         int colb = Integer.parseInt(root.element("bluecolor").getTextTrim());

         // The Color constructor throws if a component lies outside 0–255, which also ends in the
         // outer catch.
         this.color = new Color(colr, colg, colb);

         this.visibility = Boolean.parseBoolean(root.element("visibility").getTextTrim());


         this.labelVisibility = Boolean.parseBoolean(root.element("labelVisibility").getTextTrim());


         this.lineVisibility = Boolean.parseBoolean(root.element("lineVisibility").getTextTrim());
         this.filled = Boolean.parseBoolean(root.element("filled").getTextTrim());
         this.arrowVisibility = Integer.parseInt(root.element("arrowVisibility").getTextTrim());
         this.type = Integer.parseInt(root.element("type").getTextTrim());
         this.dashType = Integer.parseInt(root.element("dashType").getTextTrim());
         // fitMethod and polynomialorder share one try, so if fitMethod is missing,
         // polynomialorder keeps its prior value too; each later field has its own try, so XML
         // without it keeps the default.
         try{
             this.fitMethod = Integer.parseInt(root.element("fitMethod").getTextTrim());
             this.polynomialorder = Integer.parseInt(root.element("polynomialorder").getTextTrim());}
         catch(Exception e){
             System.out.println("Older annotation group configuration : " + e.getMessage());
         }
         try{
         this.lineThickness = Integer.parseInt(root.element("lineThickness").getTextTrim());}
         catch(Exception e){
                    System.out.println("Older annotation group configuration : " + e.getMessage());
         }
         try{
         this.symbolSize = Integer.parseInt(root.element("symbolSize").getTextTrim());}
         catch(Exception e){
                    System.out.println("Older annotation group configuration : " + e.getMessage());
         }
         try{
         this.shading = Integer.parseInt(root.element("shading").getTextTrim());}
         catch(Exception e){
                System.out.println("Older annotation group configuration : " + e.getMessage());
         }
         // toString writes no group element, so for XML produced by this class the literal below
         // is what gets returned.
         String group="foo";
         try{
             group = root.element("group").getTextTrim();
         }catch(Exception e){}
         return group;
         }
         catch(Exception e){
             // Reached when any required element is missing or malformed; the method then returns
             // null.
             System.out.println("Annotation : Old annotation assign to default notes");
         }
         return null;
     }

@Override
     public String toString(){
         // Serializes only the group settings, not the annotation list, as a standalone element;
         // the element names must stay in step with those fromString reads.
         Element root = DocumentHelper.createElement("AnnotationGroup");
         root.addElement("title").setText(title);
         root.addElement("symbol").setText(symbol+"");
         root.addElement("redcolor").setText(color.getRed()+"");
         root.addElement("greencolor").setText(color.getGreen()+"");
         root.addElement("bluecolor").setText(color.getBlue()+"");
         root.addElement("visibility").setText(visibility+"");
         root.addElement("labelVisibility").setText(labelVisibility+"");
         root.addElement("lineVisibility").setText(lineVisibility+"");
         root.addElement("filled").setText(filled+"");
         root.addElement("arrowVisibility").setText(arrowVisibility+"");
         root.addElement("type").setText(type+"");
         root.addElement("dashType").setText(dashType+"");
         root.addElement("fitMethod").setText(fitMethod+"");
         root.addElement("polynomialorder").setText(polynomialorder+"");
         root.addElement("lineThickness").setText(lineThickness+"");
         root.addElement("symbolSize").setText(symbolSize+"");
         root.addElement("shading").setText(shading+"");
         return root.asXML();
     }

     /**
      * Each call writes a new file named with the current milliseconds, so persisting the same
      * group twice leaves two files; removePersistedData deletes every file whose title matches.
      * The folder is created with mkdir, which succeeds only when its parent directory exists, and
      * any exception is printed and swallowed.
      */
     public void persistGroup(){
         try{
                 File annotationFolder = new File(SessionObjects.getDefaultDS().getPointerToDataParent() + "/annotationgroups");
            if (!annotationFolder.exists()) {
              annotationFolder.mkdir();
            }
            ExportStringtoFile.exportStringtoFile(toString(), new File(annotationFolder + "/" + System.currentTimeMillis() +
                "-Annotationgroup.xml"), false);
         }catch(Exception e){
             e.printStackTrace();
         }
     }

    /**
     * Deletes every annotationgroups file whose XML parses to this title, then every annotations
     * file whose Annotation.fromString returns this title. Only the first line of each file is
     * read, so each file is expected to hold its XML on a single line. If the annotationgroups
     * folder is absent, the method returns before the annotations folder is scanned.
     */
    public void removePersistedData() {
        try {
            File annotationGroupFolder = new File(SessionObjects.getDefaultDS().getPointerToDataParent() + "/annotationgroups");
            if (!annotationGroupFolder.exists())
                return;
            File[] files = annotationGroupFolder.listFiles();
            for (File f : files) {
                BufferedReader reader = new BufferedReader(new FileReader(f));
                String str = reader.readLine();
                AnnotationGroup annotgroup = new AnnotationGroup();
                // A file that does not parse leaves the temporary group's title null, and such a
                // file is skipped.
                annotgroup.fromString(str);
                reader.close();
                // Files are matched by title alone, so another group with the same title loses its
                // files as well.
                if (annotgroup.getTitle() != null && annotgroup.getTitle().equals(title))
                    f.delete();
            }

            File annotationFolder = new File(SessionObjects.getDefaultDS().getPointerToDataParent() + "/annotations");
            if (!annotationFolder.exists()) {
                return;
            }
            File[] annotationFiles = annotationFolder.listFiles();
            for (File f : annotationFiles) {
                BufferedReader reader = new BufferedReader(new FileReader(f));
                String str = reader.readLine();
                Annotation annot = new Annotation();
                String group = annot.fromString(str);
                reader.close();
                if (group != null && group.equals(title)) {
                    f.delete();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the annotations folder and deletes at most one file, the first whose parsed index and
     * group title both match, then returns.
     */
    public void removeAnnotation(int index) {
        try {
            File annotationFolder = new File(SessionObjects.getDefaultDS().getPointerToDataParent() + "/annotations");
                         if (!annotationFolder.exists()) {
                           return;
                         }
                         File[] annotationFiles = annotationFolder.listFiles();
                         for (File f : annotationFiles) {
                           BufferedReader reader = new BufferedReader(new FileReader(f));
                           String str = reader.readLine();
                           Annotation annot = new Annotation();
                           String group = annot.fromString(str);
                           reader.close();
                           if (annot.getIndex() == index && group.equals(title)) {
                             annotations.remove(annot);
                             f.delete();
                             return;
                           }
                         }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
