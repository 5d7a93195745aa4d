/*
 * Builds a Swing panel holding a stacked bar chart of cost, with one bar per named stack and one
 * coloured segment per component title. The stacks map given to the constructor is kept and only
 * read when createPanel calls createChart. createChart first orders the stacks by ascending total
 * through sortByValue and then loads every component into a category dataset. main shows the panel
 * for random data from getTestData and exits the program when the window closes.
 */
package nddv.commonplots;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

public class StackedPlot{
  
  //===========================================================================
  // attributes
  //===========================================================================
  
  /** Stack values */
  private Map<String, List<PlotData>> stacks;

  //===========================================================================
  // methods
  //===========================================================================
  
  /**
   * Constructor
   * 
   * @param stacks - stacked values
   */
  public StackedPlot(Map<String, List<PlotData>> stacks){
    this.stacks = stacks;
  }

  //===========================================================================
  // methods
  //===========================================================================
  
  /**
   * @return the chart
   */
  private JFreeChart createChart(){

    // The returned LinkedHashMap keeps the sorted order, and the dataset adds columns in the order
    // keys are first seen, so bars run from smallest total to largest.
    LinkedHashMap<String, List<PlotData>> sortedMap = sortByValue(stacks);
    
    DefaultCategoryDataset result = new DefaultCategoryDataset(); 
    
    // create category dataset
    Iterator iter = sortedMap.keySet().iterator();
    while (iter.hasNext()){
      
      String key = (String) iter.next();
      List<PlotData> stack = sortedMap.get(key);
      
      Iterator iter2 = stack.iterator();
      while (iter2.hasNext()){
        
        PlotData data = (PlotData) iter2.next();
        // Row key is the component title and column key the stack name; a title repeated within
        // one stack overwrites the earlier value instead of adding to it.
        result.addValue(data.getValue(), data.getTitle(), key);
      }
    }

    // Create the chart using the dataset.
    JFreeChart chart = ChartFactory.createStackedBarChart(
      "", "Concept",
      "Cost", result, PlotOrientation.VERTICAL, true,
    true, false);
    
    // Series index 3 is the fourth row key the dataset saw; with getTestData that is Disposal,
    // drawn orange while the others keep default colours.
    chart.getCategoryPlot().getRenderer().setSeriesPaint(3, Color.orange);
    
    return chart;
  }

  /**
   * create the plot panel
   */
  public JPanel createPanel(){
    
    JFreeChart chart = createChart();
    
    chart.setBackgroundPaint(Color.white);
        
    ChartPanel chartPanel = new ChartPanel(chart);
    chartPanel.setMinimumDrawHeight(0);
    chartPanel.setMinimumDrawWidth(0);
    chartPanel.setMaximumDrawHeight(1200);
    chartPanel.setMaximumDrawWidth(1920);

    return chartPanel;
  }

  public static void main(String[] args) {
    
    JFrame frame = new JFrame("");
    frame.getContentPane().add(new StackedPlot(getTestData()).createPanel());
    frame.pack();
    frame.setVisible(true);

    // Closing the window ends the whole JVM through System.exit; the other events are ignored.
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
  
  
  
  /**
   * Just used to test the stack plot
   * 
   * @return random test stacks
   */
  public static Map<String, List<PlotData>> getTestData() {
    // Nine stacks keyed "0" to "8", each with the same four components in the ranges [5,10),
    // [5,15), [5,25) and [5,10), so a total lies between 20 and 60.
    Map<String, List<PlotData>> values = new HashMap<String, List<PlotData>>();
    
    for(int i = 0; i < 9; i ++){
      List<PlotData> stacks = new ArrayList<PlotData>();
      stacks.add(new PlotData("Research and Development", Math.random() * 5 + 5));
      stacks.add(new PlotData("Manufacturing and Production", Math.random() * 10 + 5));
      stacks.add(new PlotData("Operations and Sustainment", Math.random() * 20 + 5));
      stacks.add(new PlotData("Disposal", Math.random() * 5 + 5));
      values.put("" + i, stacks);
    }
    
    return values;
  }
  

  /**
   * Sorts the stacks by the sum of their values, ascending.
   */
  public static LinkedHashMap<String, List<PlotData>> sortByValue(Map<String, List<PlotData>> map) {
    // The comparator recomputes both sums on every comparison; for totals 12.0 and 30.0 it returns
    // -1 and the 12.0 stack comes first.
    List<Map.Entry<String, List<PlotData>>> list = new LinkedList<Map.Entry<String, List<PlotData>>>( map.entrySet() );
    Collections.sort(list, new Comparator<Map.Entry<String, List<PlotData>>>() {
          public int compare( Map.Entry<String, List<PlotData>> m1, Map.Entry<String, List<PlotData>> m2 ) {

            double sum1 = 0;
            Iterator iter = m1.getValue().iterator();
            while(iter.hasNext()){
              sum1 += ((PlotData)iter.next()).getValue();
            }
            
            double sum2 = 0;
            iter = m2.getValue().iterator();
            while(iter.hasNext()){
              sum2 += ((PlotData)iter.next()).getValue();
            }
            
            // Equal sums return 0, and Collections.sort is stable, so tied stacks keep the input
            // map's iteration order.
            if (sum1 < sum2){
              return -1;
            }else if(sum1 == sum2){
              return 0;
            }else{
              return 1;
            }
          }
       } );

      // Copying into a LinkedHashMap preserves the sorted order for the caller; a plain HashMap
      // would lose it.
      LinkedHashMap<String, List<PlotData>> result = new LinkedHashMap<String, List<PlotData>>();
      for (Iterator<Map.Entry<String, List<PlotData>>> it = list.iterator(); it.hasNext();) {
          Map.Entry<String, List<PlotData>> entry = it.next();
          result.put( entry.getKey(), entry.getValue() );
      }
      return result;
  }
}
