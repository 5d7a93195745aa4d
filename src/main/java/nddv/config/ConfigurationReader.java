/*
 * Reads a configuration file in which every line is a complete XML document, parsing each line
 * separately with external entities and DTD loading turned off. The query methods scan the file
 * anew on each call. They collect either the trimmed text of a named child of each line's root or
 * the whole lines whose root has a given name. parseFile walks the lines in order and, by the root
 * element's name, builds the matching plot frame, engine frame or design space, then hands it the
 * full line to restore its state. Any unreadable line ends the scan and yields an empty result.
 */
package nddv.config;

import engine.model.EngineModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;

import nddv.attractors.engine.EngineFrame;
import nddv.attractors.glyphplots.CubeGlyphPlotPanelWithAttractors;
import nddv.attractors.glyphplots.StarGlyphPlotPanelWithAttractors;
import nddv.attractors.parallelcoordinates.ParCoordFrameWithAttractors;
import nddv.attractors.scattermatrix.ScatterMatrixFrameWithAttractors;
import nddv.attractors.scatterplot.ScatterPlotFrameWithAttractors;
import nddv.carpetplot.CarpetPlot;
import nddv.carpetplot.CarpetPlotFrameToolbar;
import nddv.combinationplots.BarChartDisplay;
import nddv.comparisonplots.barcharts.BarCharts;
import nddv.comparisonview.ATSVComparisonView;
import nddv.comparisonview.ATSVParetoComparisonView;
import nddv.comparisonview.ATSVSelectedDesignsComparisonView;
import nddv.comparisonview.ATSVVisibleComparisonView;
import nddv.data.DesignSpace;
import nddv.data.DataTable.TableDisplay;
import nddv.data.session.SessionObjects;
import nddv.glyphplots.GlyphPlot3DFrame;
import nddv.glyphplots.panels.GlyphCylindricalCoordPanel;
import nddv.glyphplots.panels.GlyphDotPanel;
import nddv.glyphplots.panels.GlyphECFPanel;
import nddv.glyphplots.panels.GlyphSphericalCoordPanel;
import nddv.histogram.h1d.HistogramFrame;
import nddv.histogram.h2d.Histogram2DFrame;
import nddv.largedata.parallelcoordinets.BinnedDisplay;
import nddv.largedata.scattermatrix.ScatterMatrixFrameLargeData;
import nddv.largedata.scatterplot.ScatterPlotFrameLargeData;
import nddv.largedata.scatterplot.threed.Binned3DScatterPlot;
import nddv.scatter.colormatrix.ColorMatrixFrame;
import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparisonFrame;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ConfigurationReader {

	/**
	 * Configuration file opened on every call; nothing is cached, so edits to it show up in the
	 * next query.
	 */
	protected File file;
	
	public ConfigurationReader(File file){
		this.file = file;
	}

	public File getConfigurationFile(){
		return file;
	}
	
	/**
	 * Parse one line of the file as an xml document without resolving external entities
	 */
	protected static Document parseLine(String str) throws Exception{
		SAXReader saxReader = new SAXReader();
		saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// A line that is not well-formed XML, including a blank line, throws here. Every caller
		// catches that outside its loop, so one bad line ends the whole scan.
		return saxReader.read(new StringReader(str));
	}
	
	/**
	 * Get all data element entries in this file
	 */
	public Set<String> getDatasets(){
		// Set semantics drop repeated dataset names and keep no file order.
		return getElementValues("data");
	}
	
	/**
	 * Get all recalculateable entries in this file
	 */
	public ArrayList<String> getRecalculateableColumns(){
	    // Keeps the whole line text rather than any child value, in file order and with duplicates
	    // kept.
	    BufferedReader reader = null;
	    try{
	      reader = new BufferedReader(new FileReader(file));           //read the configuration
	      ArrayList<String> values = new ArrayList<String>();
	      String str;
	      str = reader.readLine();    	//read the first line           
	      while(str != null){
	  		  Document d = parseLine(str);
			  if(d.getRootElement().getName().equals("RecalculateableColumn")){
			     values.add(str);
			  }
		      str =reader.readLine();
	      }
	      reader.close();
	      return values;
	    }catch(Exception e){
	      e.printStackTrace();
	    }finally{
	      closeReader(reader);
	    }   
	    // Reached only after an exception, so any lines already matched are discarded and the
	    // caller gets an empty list.
	    return new ArrayList<String>();
	}
	
	public Set<String> getReplicatedDatasets(){
		return getElementValues("replicatedData");
	}
	
	/**
	 * Collects the trimmed text of the root's direct child named elementName from each line. For
	 * example, the line <plot><data> a.csv </data></plot> with elementName data yields a.csv.
	 */
	public Set<String> getElementValues(String elementName){
	    BufferedReader reader = null;
	    try{
	      reader = new BufferedReader(new FileReader(file));         //read the configuration
	      Set<String> dataSets = new HashSet<String>();
	      String str;
	      str = reader.readLine();    	//read the first line           
	      
	      while(str != null){
	  		  Document d = parseLine(str);
	  		  Element root = d.getRootElement();
	  		  try{
	  			 // When the child is absent, element returns null and getTextTrim throws; the
	  			 // inner catch logs the line and skips only that line.
	  			 String dataSet = root.element(elementName).getTextTrim();
	  			 dataSets.add(dataSet);
	  		  }catch(Exception e){
	  			  System.out.println("No data element in " + str);
	  		  }

		      str =reader.readLine();
	      }
	      reader.close();
	      return dataSets;
	    }catch(Exception e){
	      e.printStackTrace();
	    }finally{
	      closeReader(reader);
	    }   
	    // A parse or read failure outside the per-line catch discards everything collected and
	    // returns an empty set.
	    return new HashSet<String>();
	}
	
	/**
	 * Parse the xml file <br>
	 *
	 */
	  public void parseFile(DesignSpace ds){
	    // Lines are handled in file order, each against ds as it stands at that point. Root names
	    // that match no branch are skipped silently.
	    BufferedReader reader = null;
	    try{
	      reader = new BufferedReader(new FileReader(file));           //read the configuration
	      String str;
	      str = reader.readLine();    	//read the first line           
	      while(str != null){
	  		  Document d = parseLine(str);
			  String description = d.getRootElement().getName();	//get the name for the plot
			  // The glyph plot branches attach ds after construction and do not call setVisible
			  // here. The other frames receive ds in their constructor and are shown explicitly.
			  if(restorePlot(description, str, ds)){
				  // restored by a subclass
			  } else if(description.equals("cubeglyphplot")){
				  GlyphPlot3DFrame frame = new GlyphPlot3DFrame(new CubeGlyphPlotPanelWithAttractors());
				  frame.setDesignSpace(ds);
				  
				  frame.getGlyphPlot().fromString(str);
			  } else if(description.equals("starglyphplot")){
				  GlyphPlot3DFrame frame = new GlyphPlot3DFrame(new StarGlyphPlotPanelWithAttractors());
				  frame.setDesignSpace(ds);
				  
				  frame.getGlyphPlot().fromString(str);
			  } else if(description.equals("dotglyphplot")){
				  GlyphPlot3DFrame frame = new GlyphPlot3DFrame(new GlyphDotPanel());
				  frame.setDesignSpace(ds);
				  
				  frame.getGlyphPlot().fromString(str);
			  } else if(description.equals("sphericalglyphplot")){
				  GlyphPlot3DFrame frame = new GlyphPlot3DFrame(new GlyphSphericalCoordPanel());
				  frame.setDesignSpace(ds);
				  
				  frame.getGlyphPlot().fromString(str);
			  } else if(description.equals("cylindricalglyphplot")){
				  GlyphPlot3DFrame frame = new GlyphPlot3DFrame(new GlyphCylindricalCoordPanel());
				  frame.setDesignSpace(ds);
				  
				  frame.getGlyphPlot().fromString(str);
			  } else if(description.equals("ecfsphericalglyphplot")){
				  GlyphPlot3DFrame frame = new GlyphPlot3DFrame(new GlyphECFPanel());
				  frame.setDesignSpace(ds);
				  
				  frame.getGlyphPlot().fromString(str);
			  } else if(description.equals("histogram")){
				  HistogramFrame frame = new HistogramFrame(ds);
				  frame.getHistogramPanel().fromString(str);
				  frame.setVisible(true);
			  } else if(description.equals("histogram2d")){
				  Histogram2DFrame frame = new Histogram2DFrame(ds);
				  frame.getHistogramPanel().fromString(str);
				  frame.setVisible(true);
			  } else if(description.equals("parallelcoordinates")){
				  ParCoordFrameWithAttractors frame = new ParCoordFrameWithAttractors(ds);
				  frame.getParallelCoordinatesPanel().fromString(str);
				  frame.setVisible(true);
			  } else if(description.equals("scatterplot")){	//scatterplot
				  ScatterPlotFrameWithAttractors frame = new ScatterPlotFrameWithAttractors(ds);
				  frame.getScatterPlotPanel().fromString(str);
				  frame.setVisible(true);
			  } else if(description.equals("binnedscatterplot")){	//binned scatterplot
				  ScatterPlotFrameLargeData frame = new ScatterPlotFrameLargeData(ds);
				  frame.getScatterPlotPanel().fromString(str);
				  // Called after fromString so the spinner is refreshed from the restored panel
				  // state.
				  frame.refreshBinCountSpinner();
				  frame.setVisible(true);
			  } else if(description.equals("scattermatrix")){	//scattermatrix
				  ScatterMatrixFrameWithAttractors frame = new ScatterMatrixFrameWithAttractors(ds);
				  frame.getScatterMatrixPanel().fromString(str);
				  frame.setVisible(true);
			  } else if(description.equals("binnedscattermatrix")){	//scattermatrixLarge Data
				  ScatterMatrixFrameLargeData frame = new ScatterMatrixFrameLargeData(ds);
				  frame.getScatterMatrixPanel().fromString(str);
				  frame.setVisible(true);
			  } else if(description.equals("BarLineChart")){
				  BarChartDisplay barchartDisplay = new BarChartDisplay(ds);
				  barchartDisplay.fromString(str);
				  barchartDisplay.setVisible(true);
			  } else if(description.equals("BrushPreference")){
				  // The id is cut out by string position rather than through the parsed document.
				  // For <BrushPreference><id>Run2</id>..., indexSt points at the opening tag, and
				  // adding its 4 characters gives Run2. Without an <id> tag, indexOf returns -1,
				  // substring throws, and the outer catch ends the parse.
				  int indexSt = str.indexOf("<id>");
				  int indexEnd = str.indexOf("</id>");
				  String id = str.substring(indexSt + 4,indexEnd);
				  // Default and LastDefault settings go into the supplied ds, which then becomes
				  // the session default. Any other id creates a new design space on the shared
				  // column model and registers it with the session.
				  if(id.equals("Default") || id.equals("LastDefault")){
					  ds.fromString(str);
					  ds.updateATSV();
					  ds.notifyListenersUpdateBrushPreferenceControls();
					  SessionObjects.setDefaultDS(ds.getIdentifier());
				  } else {
					  DesignSpace designSpace = new DesignSpace(SessionObjects.getColumnModel(), id);
					  designSpace.fromString(str);
					  designSpace.updateATSV();
					  SessionObjects.addDesignSpace(designSpace);
				  }
			  } else if(description.equals("BinnedParallelCoordinates")){
				  BinnedDisplay binnedPC = new BinnedDisplay(20,50, ds);
				  binnedPC.fromString(str);
				  binnedPC.getFrame().setVisible(true);
			  } else if(description.equals("ThreeDBinnedScatterPlot")){	//large data scatter plot
				  Binned3DScatterPlot binnedPlot = new Binned3DScatterPlot(ds);
				  binnedPlot.fromString(str);
				  binnedPlot.getFrame().setVisible(true);
			  } else if(description.equals("ExplorationEngineModel")){	//exploration engine model
				  EngineFrame frame = new EngineFrame();
				  EngineModel model = new EngineModel();
				  model.setModel(str);
				  frame.setEngineModelWithoutDSClose(model);
				  frame.setVisible(true);
				  frame.registerDesignSpace(ds);
				  // Appends a suffix to the data id of ds's model after the engine frame registers
				  // it. A model id runA becomes runA_PreviousExploration, and every further engine
				  // line appends the suffix again.
				  ds.getModel().setDataId(ds.getModel().getDataId() + "_PreviousExploration");
			  } else if(description.equals(CarpetPlot.REGULARPLOT)){
				  CarpetPlotFrameToolbar frame = new CarpetPlotFrameToolbar(ds);
				  frame.getCarpetPlotPanel().fromString(str);
				  frame.setVisible(true);
			  } else if(description.equals("BarChartComparison")){
				  BarCharts barCharts = new BarCharts(ds);
				  barCharts.fromString(str);
				  JFrame frame = new JFrame("Comparison View");
				  frame.getContentPane().add(barCharts);
				  frame.pack();
				  frame.setVisible(true);
			  } else if(description.equals("colormatrix")){	//scatter plot matrix with color matrix entries
				  ColorMatrixFrame frame = new ColorMatrixFrame(ds);
				  frame.getColorMatrixPanel().fromString(str);
				  // pack sizes the frame to its restored contents before it is shown.
				  frame.pack();
				  frame.setVisible(true);
			  } else if(description.equals("TableDisplay")){
				  new TableDisplay(ds).getFrame().setVisible(true);
			  } else if(description.equals("ScatterPlotRowComparisonView")){
				  ScatterPlotOneVariableComparisonFrame frame = new ScatterPlotOneVariableComparisonFrame(ds);
				  frame.fromString(str);
				  frame.setVisible(true);
			  } else if(description.equals("ATSVComparisonView")){
				  showComparisonView(new ATSVComparisonView(ds), str);
			  } else if(description.equals("ATSVVisibleComparisonView")){
				  showComparisonView(new ATSVVisibleComparisonView(ds), str);
			  } else if(description.equals("ATSVParetoComparisonView")){
				  showComparisonView(new ATSVParetoComparisonView(ds), str);
			  } else if(description.equals("ATSVSelectedDesignsComparisonView")){
				  showComparisonView(new ATSVSelectedDesignsComparisonView(ds), str);
			  }
			  
			  str =reader.readLine();
	      }
	      reader.close();
	    }catch(Exception e){
	      // Frames opened for earlier lines stay open; lines after the failing one are never
	      // processed.
	      e.printStackTrace();
	    }finally{
	      closeReader(reader);
	    }
	  }

	private static void closeReader(BufferedReader reader){
		if(reader != null){
			try{
				reader.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}

	private static void showComparisonView(ATSVComparisonView view, String str){
		view.fromString(str);
		JFrame frame = new JFrame("Comparison View");
		frame.getContentPane().add(view);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Lets a subclass restore the plot of one line its own way; returns true if it did.
	 */
	protected boolean restorePlot(String description, String str, DesignSpace ds){
		return false;
	}

}
