/*
 * A line-chart form of AreaTimeLinePlot that takes the same list of titled series and swaps in a
 * line-and-shape renderer through setRenderer, writing it to the inherited plot field. main builds
 * four consecutive cost phases and shows the plot as a component in a frame that ends the program
 * when closed.
 */
package nddv.commonplots;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

public class TimeLinePlot extends AreaTimeLinePlot{
  
  
  //===========================================================================
  // methods
  //===========================================================================
  
  /**
   * Constructor
   * @param linedata
   */
  public TimeLinePlot(List<LinePlotData> linedata) {
    // The list goes to the superclass unchanged; this class keeps no state of its own.
    super(linedata);
  }


  /**
   * Set the renderer
   */
  public void setRenderer(){

    // The new renderer replaces whatever renderer the plot had, so series styling set on the old
    // renderer does not carry over.
    XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
    
    // Index 3 is the fourth series and index 1 the second; the stroke is 5 pixels wide, and all
    // other series keep the renderer's defaults.
    renderer.setSeriesPaint(3, Color.CYAN);
    renderer.setSeriesStroke(1, new BasicStroke(5));
    
    plot.setRenderer(renderer);
  }    
    
    
  public static void main(String[] args) {
    
    // Create data linedata
    List<LinePlotData> listdata = new ArrayList<LinePlotData>();
    // Each phase starts and ends at y = 0, and the phases occupy x 1 to 6, 7 to 14, 15 to 29 and
    // 30 to 35, so the lines follow one another without overlapping along x.
    LinePlotData data1 = new LinePlotData("R & D");
    data1.getValues().put(1d, 0d);
    data1.getValues().put(2d, 2d);
    data1.getValues().put(3d, 3d);
    data1.getValues().put(4d, 3d);
    data1.getValues().put(5d, 2d);
    data1.getValues().put(6d, 0d);
    
    LinePlotData data2 = new LinePlotData("Production");
    data2.getValues().put(7d, 0d);
    data2.getValues().put(8d, 4d);
    data2.getValues().put(9d, 5d);
    data2.getValues().put(10d, 5d);
    data2.getValues().put(11d, 5d);
    data2.getValues().put(12d, 4d);
    data2.getValues().put(13d, 2d);
    data2.getValues().put(14d, 0d);
    
    LinePlotData data3 = new LinePlotData("Operations");
    data3.getValues().put(15d, 0d);
    data3.getValues().put(16d, 2d);
    data3.getValues().put(17d, 3d);
    data3.getValues().put(18d, 4d);
    data3.getValues().put(19d, 4d);
    data3.getValues().put(20d, 4d);
    data3.getValues().put(21d, 4d);
    data3.getValues().put(22d, 4d);
    data3.getValues().put(23d, 4d);
    data3.getValues().put(24d, 4d);
    data3.getValues().put(25d, 4d);
    data3.getValues().put(26d, 4d);
    data3.getValues().put(27d, 3d);
    data3.getValues().put(28d, 2d);
    data3.getValues().put(29d, 0d);
    
    LinePlotData data4 = new LinePlotData("Disposal");
    data4.getValues().put(30d, 0d);
    data4.getValues().put(31d, 1d);
    data4.getValues().put(32d, 2d);
    data4.getValues().put(33d, 2d);
    data4.getValues().put(34d, 1d);
    data4.getValues().put(35d, 0d);

    
    // This list order is the order in which the series are handed to the plot.
    listdata.add(data1);
    listdata.add(data2);
    listdata.add(data3);
    listdata.add(data4);

    TimeLinePlot demo = new TimeLinePlot(listdata);

    JFrame frame = new JFrame("Cost");
    frame.getContentPane().add(demo);
    frame.pack();
    frame.setVisible(true);

    // Closing the window ends the JVM; the other events are ignored.
    frame.addWindowListener(new WindowListener() {
      public void windowActivated(WindowEvent arg0) {
      }

      public void windowClosed(WindowEvent arg0) {
      }

      public void windowClosing(WindowEvent arg0) {
        System.exit(0);
      }

      public void windowDeactivated(WindowEvent arg0) {
      }

      public void windowDeiconified(WindowEvent arg0) {
      }

      public void windowIconified(WindowEvent arg0) {
      }

      public void windowOpened(WindowEvent arg0) {
      }
    });
  }
}
