/*
 * Saves a surrogate model to an XML file and rebuilds one from such a file with JDOM. On save,
 * readModel builds the root element by calling five save methods in a fixed order. Each adds one
 * child element and appends its declarations to a shared StringBuffer, which becomes the
 * document's internal DTD subset. On load, the file is parsed with validation against that
 * embedded DTD, and writeModel runs the matching load methods. The data set is loaded first
 * because the model is created from it; type, status, inputs and output, and parameters are then
 * applied to that model. I/O and JDOM errors are printed to standard output rather than thrown.
 */
package sasm.client.data;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import sasm.client.data.AbstractSurrogateModel.ModelType;
import sasm.client.data.AbstractSurrogateModel.ParamEstMethod;
import sasm.client.data.AbstractSurrogateModel.TrendModelType;
import sasm.util.FileFilters.DefaultFileFilter;
import sasm.util.FileFilters.FileChooser;
import sasm.util.FileFilters.XmlFilter;
import sasm.util.FileRecorder;

/**
 * This class provides helper methods for loading and saving surrogate models.
 */
public class SurrogateModelHelper
{

    public SurrogateModelHelper() {
    }


    /**
     * Opens a save dialog then saves model
     * @param sm Surrogate model
     */
    public static void saveModel( AbstractSurrogateModel sm )
    {
        ArrayList<DefaultFileFilter>  fileFilters = new ArrayList<DefaultFileFilter>();
        fileFilters.add( new XmlFilter() );

        String instructions = "Choose Location to Save Surrogate Model Data";
        
        // The dialog offers only the XML filter; a null result skips saving entirely.
        File file = FileChooser.getFileDialog( fileFilters, instructions, FileChooser.fileMode.SAVE );
        
        if( file != null )
        {
            try
            {
                // The same DocType is passed to readModel, which fills its internal subset, and is
                // then attached to the Document. The saved file therefore carries the DTD that
                // loadModel validates against.
                DocType type = new DocType( "Surrogate_Model" );

                Element root = readModel( sm, type );

                FileRecorder writer = new FileRecorder( file );
                Document doc = new Document( root, type );
                // Pretty format adds indentation and line breaks, so each nested Column and Row
                // element lands on its own line.
                XMLOutputter serializer = new XMLOutputter( Format.getPrettyFormat() );
                serializer.output( doc, writer );
                writer.close();

                writer.closeFile();
            }
            catch( IOException e )
            {
                // The failure is only printed; the caller gets no signal that the file was not
                // written.
                System.out.println( e );
            }
        }
    }


    /**
     * Opens a file dialog then loads and processes a model
     * @return model
     */
    public static AbstractSurrogateModel loadModel()
    {
        ArrayList<DefaultFileFilter>  fileFilters = new ArrayList<DefaultFileFilter>();
        fileFilters.add( new XmlFilter() );

        String instructions = "Choose Location of Surrogate Model Data";

        File file = FileChooser.getFileDialog( fileFilters, instructions, FileChooser.fileMode.OPEN );

        // A null file from the dialog falls through and returns null, the same result as a failed
        // load.
        if( file != null )
        {
            try
            {

                // Validation uses the internal subset written by saveModel. A file missing a
                // required element or attribute therefore fails here with a JDOMException instead
                // of later in the load methods.
                SAXBuilder builder = new SAXBuilder( true ); //Make sure to validate the xml against the dtd
                // The dtd is an internal subset, so external entities are never needed
                builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
                builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
                Document doc = builder.build( file );
                Element element = doc.getRootElement();
                // A NumberFormatException from malformed numeric text in the load methods is not
                // caught here and propagates to the caller.
                AbstractSurrogateModel sm = writeModel( element );

                return sm;
            }
            catch( IOException e )
            {
                System.out.println( e );
                return null;
            }
            catch( JDOMException e )
            {
                System.out.println( e );
                return null;
            }
             
        }
        return null;
    }


    /**
     * Reads through a surrogate model object and generates a jdom element.
     * Also assembles a dtd checker
     *
     * @param sm        Surrogate Model
     * @param type      Document type
     */
    private static Element readModel( AbstractSurrogateModel sm, DocType type )
    {
        // The root's name is taken from the DocType so that it matches the declared document
        // element.
        Element root = new Element( type.getElementName() );

        StringBuffer dtd = new StringBuffer();
        // This content model fixes the order of the root's children, so the five calls below must
        // run in the same order or the saved file fails validation on load.
        dtd.append( "<!ELEMENT " + type.getElementName() + " (Data,Model_Info,Status,IO,Parameters)>\n" );

        saveData( sm, root, dtd );

        saveType( sm, root, dtd );

        saveStatus( sm, root, dtd );

        saveIODeclaration( sm, root, dtd );

        saveParameters( sm, root, dtd );

        // Set only after every section has appended its declarations.
        type.setInternalSubset( dtd.toString() );

        return root;
    }


    /**
     * Reads xml data and generates a surrogate model object
     *
     * @param  root      the root jdom element
     * @return the surrogate model
     */
    public static AbstractSurrogateModel writeModel( Element root )
    {

        // Data comes first because loadType creates the model from the data set; every later step
        // changes that model. writeModel does no validation itself, so a root missing a section
        // makes getChild return null, and the matching load step throws NullPointerException.
        DataModel dm = loadData( root );

        AbstractSurrogateModel sm = loadType( dm, root );

        loadStatus( sm, root );

        loadIODeclaration( sm, root );

        loadParameters( sm, root );

        return sm;
    }


    /**
     * Saves data model in element root
     *
     * The 'Data' element contains column elements. The column elements each contain
     * their class, their title, and rows representing the row data
     *
     * @param sm    surrogate model
     * @param root  the root jdom element
     * @param dtd   a dtd for testing xml
     */
    private static void saveData( AbstractSurrogateModel sm, Element root, StringBuffer dtd )
    {
        DataModel dm = sm.getModel();

        int nCol = dm.getSize();
        int nRow = dm.getRowCount();

        Element element = new Element( "Data" );
        // Data is written column by column, and each Column holds every row's value. For example,
        // 2 columns by 3 rows gives 2 Column elements with 3 Row children each.
        for( int col = 0; col < nCol; col++ )
        {
            Element columnElement = new Element( "Column" );
            columnElement.setAttribute( "name" , dm.getColumnName( col) );
            columnElement.setAttribute("class", dm.getColumnClass( col ).getName());
            for( int row = 0; row < nRow; row++ )
            {
                Element rowElement = new Element( "Row" );
                rowElement.setAttribute( "index", String.valueOf(row) );
                // Values are kept as their toString text in an attribute. The Column's class
                // attribute records the Java class name of the column alongside them.
                rowElement.setAttribute("value", dm.getValueAt(row, col).toString());
                columnElement.addContent( rowElement );
            }
            element.addContent( columnElement );
        }

        // The DTD demands at least one Column and at least one Row per column, so a data model
        // with no columns or no rows saves a file that loadModel rejects.
        dtd.append( "<!ELEMENT Data (Column+)>\n" );
        dtd.append( "<!ELEMENT Column (Row+)>\n" );
        dtd.append( "<!ATTLIST Column name CDATA #REQUIRED>\n" );
        dtd.append( "<!ATTLIST Column class CDATA #REQUIRED>\n" );
        dtd.append( "<!ELEMENT Row (#PCDATA)>\n" );
        dtd.append( "<!ATTLIST Row index CDATA #REQUIRED>\n" );
        dtd.append( "<!ATTLIST Row value CDATA #REQUIRED>\n" );


        root.addContent( element );
    }


    /**
     * Saves model type into an element
     * 
     * @param sm    surrogate model
     * @param root  the root jdom element
     * @param dtd   a dtd for testing xml
     */
    private static void saveType( AbstractSurrogateModel sm, Element root, StringBuffer dtd )
    {
        Element element = new Element( "Model_Info" );
        
        // Each enum is stored by getName and read back in loadType through the enum's getEnum,
        // which must accept the same text.
        element.setAttribute( "Model_Type", sm.getModelType().getName() );

        element.setAttribute( "Trend_Model_Type", sm.getTrendModelType().getName() );

        element.setAttribute( "Param_Est_Type", sm.getParamEstMethod().getName() );

        dtd.append( "<!ELEMENT Model_Info (#PCDATA)>\n" );
        dtd.append( "<!ATTLIST Model_Info Model_Type CDATA #REQUIRED>\n" );
        dtd.append( "<!ATTLIST Model_Info Trend_Model_Type CDATA #REQUIRED>\n" );
        dtd.append( "<!ATTLIST Model_Info Param_Est_Type CDATA #REQUIRED>\n" );

        root.addContent( element );
    }

    /**
     *  Saves status into an element
     *
     * @param sm    surrogate model
     * @param root  the root jdom element
     * @param dtd   a dtd for testing xml
     */
    private static void saveStatus( AbstractSurrogateModel sm, Element root, StringBuffer dtd )
    {
        Element element = new Element( "Status" );

        // Each flag is stored as the text "true" or "false". The debug and optimal flags are read
        // straight from the model's fields.
        element.setAttribute( "Is_Data_Valid", Boolean.toString( sm.dataValid() ) );

        element.setAttribute( "Is_Debug_Mode", Boolean.toString( sm.debugFlag ) );

        element.setAttribute( "Is_MLE_Optimal", Boolean.toString( sm.MLEoptimal ) );

        element.setAttribute( "Is_MCMC_Optimal", Boolean.toString( sm.MCMCoptimal ) );

        dtd.append( "<!ELEMENT Status (#PCDATA)>\n" );
        dtd.append( "<!ATTLIST Status Is_Data_Valid CDATA #REQUIRED>\n" );
        dtd.append( "<!ATTLIST Status Is_Debug_Mode CDATA #REQUIRED>\n" );
        dtd.append( "<!ATTLIST Status Is_MLE_Optimal CDATA #REQUIRED>\n" );
        dtd.append( "<!ATTLIST Status Is_MCMC_Optimal CDATA #REQUIRED>\n" );

        root.addContent( element );
    }


    /**
     *  Saves io data into an element
     *
     * @param sm    surrogate model
     * @param root  the root jdom element
     * @param dtd   a dtd for testing xml
     */
    private static void saveIODeclaration( AbstractSurrogateModel sm, Element root, StringBuffer dtd )
    {
        Element element = new Element( "IO" );

        //Save inputs
        String[] inputs = sm.getInputs();
        // Each input becomes its own Inputs element, with its position as index. The DTD requires
        // at least one input.
        int n = inputs.length;

        for( int i = 0; i < n; i++ )
        {
            Element subElement = new Element( "Inputs" );

            subElement.setAttribute( "index", String.valueOf( i ) );
            subElement.setAttribute( "name", inputs[i] );

            element.addContent( subElement );
        }

        //Save output
        Element subElement = new Element( "Output" );
        // Exactly one Output element follows all the Inputs, matching the (Inputs+, Output)
        // content model.
        subElement.setAttribute( "name", sm.getOutput() );
        element.addContent( subElement );

        dtd.append( "<!ELEMENT IO (Inputs+, Output)>\n" );

        dtd.append( "<!ELEMENT Inputs (#PCDATA)>\n" );
        dtd.append( "<!ATTLIST Inputs index CDATA #REQUIRED>\n" );
        dtd.append( "<!ATTLIST Inputs name CDATA #REQUIRED>\n" );

        dtd.append( "<!ELEMENT Output (#PCDATA)>\n" );
        dtd.append( "<!ATTLIST Output name CDATA #REQUIRED>\n" );
        
        root.addContent( element );
    }


    /**
     * Saves kriging model parameters into an element: the trend coefficients,
     * the process variance and the correlation coefficients
     *
     * @param sm    surrogate model
     * @param root  the root jdom element
     * @param dtd   a dtd for testing xml
     */
    private static void saveParameters( AbstractSurrogateModel sm, Element root, StringBuffer dtd )
    {
        Element element = new Element( "Parameters" );

        // Trend names are read in parallel with the coefficients, so getTrendNames must have at
        // least as many entries as getTrendCoefficients.
        double[] trend = sm.getTrendCoefficients();
        String[] trendNames = sm.getTrendNames();
        int n = trend.length;
        for( int i = 0; i < n; i++ )
        {
            Element subElement = new Element( "Trend" );
            subElement.setAttribute( "name", trendNames[i] );
            subElement.setAttribute( "index", Integer.toString( i ) );
            subElement.setAttribute( "value", Double.toString( trend[i] ) );

            element.addContent( subElement );
        }
        
        Element subElement = new Element( "Proc_Var" );
        // processVariance is a boxed Number field read directly, and its double value is written.
        subElement.setAttribute( "value", Double.toString( sm.processVariance.doubleValue() ) );

        element.addContent( subElement );

        double[] corr = sm.getCorrelationCoefficients();
        // Correlation entries are named after the inputs by position, so there must be at least
        // one input per coefficient. For example, with inputs x1 and x2 and two coefficients, Corr
        // 0 is named x1 and Corr 1 is named x2.
        String[] inputNames = sm.getInputs();
        int m = corr.length;
        for( int i = 0; i < m; i++ )
        {
            subElement = new Element( "Corr" );
            subElement.setAttribute( "name", inputNames[i] );
            subElement.setAttribute( "index", Integer.toString( i ) );
            subElement.setAttribute( "value", Double.toString( corr[i] ) );

            element.addContent( subElement );
        }

        ModelType modelType = sm.getModelType();

        // Every model type reaches the default branch, so the Parameters element and its
        // declarations are always added, last among the root's children.
        switch( modelType )
        {
            default:
                root.addContent( element );

                dtd.append( "<!ELEMENT Parameters (Trend+, Proc_Var,Corr+)>\n" );
                
                dtd.append( "<!ELEMENT Trend (#PCDATA)>\n" );
                dtd.append( "<!ATTLIST Trend name CDATA #REQUIRED>\n" );
                dtd.append( "<!ATTLIST Trend index CDATA #REQUIRED>\n" );
                dtd.append( "<!ATTLIST Trend value CDATA #REQUIRED>\n" );

                dtd.append( "<!ELEMENT Proc_Var (#PCDATA)>\n" );
                dtd.append( "<!ATTLIST Proc_Var value CDATA #REQUIRED>\n" );

                dtd.append( "<!ELEMENT Corr (#PCDATA)>\n" );
                dtd.append( "<!ATTLIST Corr name CDATA #REQUIRED>\n" );
                dtd.append( "<!ATTLIST Corr index CDATA #REQUIRED>\n" );
                dtd.append( "<!ATTLIST Corr value CDATA #REQUIRED>\n" );

        }
    }

    /**
     * Loads data model from element root
     * @param root  jdom element root
     */
    private static DataModel loadData( Element root )
    {
        Element data = root.getChild( "Data" );
        // The whole Data element is handed to DataModel.generateDataModel, which builds the data
        // set that the model is created from.
        return DataModel.generateDataModel(data);
    }
    

    /**
     * Loads model type from element root and creates the model
     *
     * @param dm    data set
     * @param root  jdom element root
     */
    private static AbstractSurrogateModel loadType( DataModel dm, Element root )
    {
        Element data = root.getChild( "Model_Info" );

        String type = data.getAttributeValue("Model_Type");
        ModelType modelType = ModelType.getEnum(type);
        // The model is created with debug off; loadStatus later applies the saved debug flag.
        boolean debug = false;


        AbstractSurrogateModel sm = AbstractSurrogateModel.createModel(dm, modelType, debug);

        // Trend model type and estimation method are set on the model after createModel has
        // returned it.
        type = data.getAttributeValue("Trend_Model_Type");
        TrendModelType trendModelType = TrendModelType.getEnum(type);
        sm.setTrendModelType(trendModelType);

        type = data.getAttributeValue("Param_Est_Type");
        ParamEstMethod paramMethod = ParamEstMethod.getEnum(type);
        sm.setParamEstMethod(paramMethod);

        return sm;
    }


    /**
     * Loads status from element root
     *
     * @param sm    surrogate model
     * @param root  jdom element root
     */
    private static void loadStatus( AbstractSurrogateModel sm, Element root )
    {        
        Element data = root.getChild( "Status" );
        // Boolean.valueOf gives true only for the text "true", ignoring case, so any other value,
        // including a missing attribute, loads as false.
        Boolean flag = Boolean.valueOf( data.getAttributeValue( "Is_Debug_Mode" ) );
        sm.setDebugMode( flag );
        
        flag = Boolean.valueOf( data.getAttributeValue( "Is_MLE_Optimal" ) );
        sm.setMLEoptimal( flag );

        flag = Boolean.valueOf( data.getAttributeValue( "Is_MCMC_Optimal" ) );
        sm.setMCMCoptimal( flag );
    }


    /**
     * Loads iomap from element root
     *
     * @param sm    surrogate model
     * @param root  jdom element root
     */
    private static void loadIODeclaration( AbstractSurrogateModel sm, Element root )
    {        
        Element data = root.getChild( "IO" );

        List inputs = data.getChildren( "Inputs" );

        // Inputs are added in document order and the saved index attribute is not consulted, so
        // their order in the file decides the input order.
        for ( Object o : inputs)
        {
            sm.addInput(((Element) o).getAttributeValue( "name" ) );
        }

        // There is a single Output element, so getChild finds it directly.
        sm.setOutput( data.getChild( "Output" ).getAttributeValue( "name" ) );
    }


    /**
     * Load kriging parameters from element root
     *
     * @param sm    the surrogate model
     * @param root  jdom element
     */
    private static void loadParameters( AbstractSurrogateModel sm, Element root )
    {
        Element data = root.getChild( "Parameters" );

        List trend = data.getChildren( "Trend" );
        
        // The trend structure is a p by p matrix, with p one more than getSize(); e.g. getSize()
        // of 2 gives a 3 by 3 matrix.
        int p = sm.getSize() + 1;
        int[][] trendModel = new int[p][p];

        for ( int i = 0; i < p; i++)
        {
            for ( int j = 0; j < p; j++)
            {
                trendModel[i][j] = 0;
            }
        }

        //Set trend model structure
        String name;
        int[] location;
        Element trendElement;
        for ( int i = 0; i < trend.size(); i++)
        {
            trendElement = (Element)trend.get(i);
            name = trendElement.getAttributeValue("name");
            location = sm.getIndex( name );
            // getIndex maps each saved trend name to a position array whose second entry selects
            // the row and whose first selects the column. For example, {1, 0} marks
            // trendModel[0][1]. Each named term sets its cell to 1, unnamed cells stay 0, and a
            // position at or beyond p throws ArrayIndexOutOfBoundsException.
            trendModel[location[1]][location[0]] = 1;
        }
        // The structure is installed before any coefficient below is assigned.
        sm.setTrendModel(trendModel);

        //Set trend coeffs
        for ( int i = 0; i < trend.size(); i++)
        {
            trendElement = (Element)trend.get(i);
            // Double.valueOf throws NumberFormatException on malformed text, and loadModel does
            // not catch it.
            double value = Double.valueOf( trendElement.getAttributeValue( "value" ) );
            int index = Integer.valueOf( trendElement.getAttributeValue( "index" ) );
            // Coefficients are placed by their saved index attribute, not by document position.
            // For example, a Trend with index 2 and value 0.5 calls setTrendParameter(2, 0.5).
            sm.setTrendParameter( index, value );
        }

        // The DTD allows exactly one Proc_Var, so getChild finds it.
        Element procVarElement = data.getChild( "Proc_Var" );
        double value = Double.valueOf( procVarElement.getAttributeValue( "value" ) );
        sm.setProcVar( value );

        List corr = data.getChildren( "Corr" );
        for ( int i = 0; i < corr.size(); i++ )
        {
            Element corrElement = (Element)corr.get( i );
            value = Double.valueOf( corrElement.getAttributeValue( "value" ) );
            int index = Integer.valueOf( corrElement.getAttributeValue( "index" ) );
            // As with the trend, each correlation coefficient goes to the slot named by its index
            // attribute, whatever its order in the file.
            sm.setCorrelationCoefficient( index, value );
        }


    }


}
