/*
 * Runs a demo of the scatter plot. It installs the Metal look with the Ocean theme, loads a design
 * space from a CSV file and shows it in a toolbar frame. It then configures that frame's model
 * with two columns, fixed axis ranges, a title, an X label and six contour curves. Finally it
 * computes the brush, opens a brush preference frame on the same design space, and sizes and shows
 * the scatter frame.
 */
package nddv.scatter;

import java.awt.Color;
import java.io.File;
import java.io.IOException;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

import nddv.brushpreference.guicontrols.BrushPreferenceFrame;
import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.regression.ContourCurve2D;

public class Tester {

  public static void main(String[] args) throws IOException 
  {
	// The theme must be set before the look and feel is installed, because Metal reads the current
	// theme when it is installed.
	MetalLookAndFeel.setCurrentTheme(new OceanTheme());
    try {
      UIManager.setLookAndFeel(new MetalLookAndFeel());
    } catch(UnsupportedLookAndFeelException uex) {
      System.out.println("Does Not Support Windows Look and Feel");
    }
    
    DesignSpace ds = DatasetLoader.load(new File("../data/carDatabase/CarData-updated.csv"),20);
    ScatterPlotFrameToolbar frame = new ScatterPlotFrameToolbar(ds);
    frame.setVisible(true);
    
    ScatterPlotModel model = frame.getScatterPlotPanel().getModel();
    // Any exception thrown during configuration is printed, and the demo continues with whatever
    // settings were already applied.
    try 
    {
      model.setColumnX(ds.getColumn("VehicleMassECC"));
      model.setColumnY(ds.getColumn("EmFactorScaled"));
      
      model.setMinY(0f);
      model.setMaxY(8f);
      
      model.setMinX(9000f);
	  model.setMaxX(22000f);
	  
      model.setPointSize(10);
      model.setTitle("Something Fancier than Normal");
      model.setLabelX("Vehicle Mass ECC (kg)");
      
      Column protectionLevel = ds.getColumn("ProtectionLevel");
      // The six curves use the same column and differ only in the second argument, 1 through 6,
      // and in their label and color.
      model.addCurve(new ContourCurve2D(protectionLevel, 1f, 0f, model, "7.62 All Around", 0, Color.BLUE));
      model.addCurve(new ContourCurve2D(protectionLevel, 2f, 0f, model, "12.7 Frontal, 7.62 Other", 0, Color.PINK));
      model.addCurve(new ContourCurve2D(protectionLevel, 3f, 0f, model, "12.7 Front/Back, 7.62 Top/Bottom", 0, Color.YELLOW));
      model.addCurve(new ContourCurve2D(protectionLevel, 4f, 0f, model, "14.5 Frontal, 12.7 Other", 0, Color.CYAN));
      model.addCurve(new ContourCurve2D(protectionLevel, 5f, 0f, model, "45.5 Front/Back, 12.7 Top/Bottom", 0, Color.GREEN));
      model.addCurve(new ContourCurve2D(protectionLevel, 6f, 0f, model, "20 Frontal, 14.5 Other", 0, Color.MAGENTA));
      
    } catch(Exception ex) { ex.printStackTrace(); }
    
    // The brush is calculated on the design space before the preference frame receives it.
    ds.calcBrush();
    BrushPreferenceFrame brushFrame = new BrushPreferenceFrame();
    brushFrame.setDesignSpace(ds);
    brushFrame.showFrame();
    
    // pack runs after configuration, so the frame is sized to its configured content. The close
    // operation ends the application when this frame is closed.
    frame.pack();
    frame.setVisible(true);
    frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
  }
}
