/*
 * A frame with a multi-select list of data-model variables on the left and a grid of histograms on
 * the right. The draw button stores the selected indices in histograms and calls changeHistogram,
 * which rebuilds a near-square grid with one Histogram per index. The same histograms array is
 * reused when the table model changes and when two histograms are swapped through action events,
 * so its order is the display order.
 */
package sasm.client.views;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import sasm.client.data.DataModel;
import sasm.client.gui.Histogram;

/**
 * 
 * @brief HistogramFrame is where histograms are represented
 *
 */
public class HistogramFrame extends Frame implements ActionListener, TableModelListener{
	
	public JPanel histPanel;
	private GridLayout histLayout;
	private int[] histograms;
	private int selected;
	private DataModel model = null;

	public HistogramFrame(DataModel dm) {	
		model = dm;
		
	    JPanel leftPanel = new JPanel();
	    histPanel = new JPanel();	    
	    // The grid's row and column counts are set again on every redraw in changeHistogram.
	    histLayout = new GridLayout() ;
	    histPanel.setLayout(histLayout);
	
	    leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
	    leftPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	    
	    // The label for the JList of variables
	    JLabel l = new JLabel("Select Variables");
	    JPanel labelPanel = new JPanel();
	    labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.LINE_AXIS));
	    labelPanel.add(l);
	    leftPanel.add(labelPanel);
	    
	    // The JList of variables in the data model
	    final JList list = new JList(model);
	    list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	    list.setSelectedIndex(0);
	    // One visible row per variable, so the whole list shows without scrolling.
	    list.setVisibleRowCount(model.getSize());
	    list.setDragEnabled(true);
	    JScrollPane listScrollPane = new JScrollPane(list);
	    JPanel listPanel = new JPanel();
	    listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.LINE_AXIS));
	    listPanel.add(listScrollPane);
	    leftPanel.add(listPanel);
	    
	    // Initialize histogram button
	    JButton drawButton = new JButton("Draw Histogram");
	    drawButton.setHorizontalAlignment(SwingConstants.CENTER);
	    drawButton.setBackground(new Color(230,230,230) );
	    // Histogram button behaviour
	    drawButton.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                // The selection is stored in the field so that later swaps and table-change
	                // redraws use the same order.
	                histograms = list.getSelectedIndices();
	                changeHistogram(histograms);
	            }
	    });
	    // -1 means no histogram is waiting to be swapped.
	    selected = -1;
	    JPanel drawPanel = new JPanel();
	    drawPanel.setLayout(new BoxLayout(drawPanel, BoxLayout.LINE_AXIS));
	    drawPanel.add(drawButton);
	    leftPanel.add(drawPanel);
	    
	    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false, leftPanel, histPanel);
	    splitPane.setOneTouchExpandable(true);
	    
	    this.add(splitPane);
	    
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); 
	    this.setLocation(screenSize.width /4, screenSize.height/4);
	    // Width and height are both half the screen width, which makes the frame square.
	    this.setSize((screenSize.width) /2, screenSize.width/2);
	    
	    // Registering here makes tableChanged redraw the current histograms whenever the model
	    // changes.
	    model.addTableModelListener(this);
	    
	    setVisible(true);
	}
	
	/**
	 * Swaps the positions of two histograms: the first event selects one,
	 * the second event names the one to swap it with.
	 * 
	 * @param e Event captured
	 */
    public void actionPerformed(ActionEvent e) {
        // The action command is matched against the model's element names by equals to find the
        // column index.
        String hist = e.getActionCommand();
        List<Object> names = new ArrayList<Object>();
        for(int i=0; i<model.getSize(); i++)
        	names.add(model.getElementAt(i));
        
        int index = names.indexOf(hist);
        
        // The first event only records the index; the swap happens on the next event.
        if (selected == -1) {
            selected = index;
        }
        else {
            int ind1 = -1;
            int ind2 = -1;
            
            // Finds where each of the two column indices sits in the current display order.
            for(int i=0; i<histograms.length; i++) {
                if (histograms[i] == selected)
                    ind1 = i;
                if (histograms[i] == index)
                    ind2 = i;
            }
            
            // If either index is not on display, nothing is swapped and the first pick stays
            // pending; otherwise, with histograms [2, 5, 7], picking 5 then 7 gives [2, 7, 5].
            if (ind1 != -1 && ind2 != -1) {
                int temp = histograms[ind1];
                histograms[ind1] = index;
                histograms[ind2] = selected;
                selected = -1;
                changeHistogram(histograms);
            }
        }
    }
    
    /**
     * Redraws the histograms when the data model changes
     * @param e Event
     */
    public void tableChanged( TableModelEvent e ) {
    		// Skips the redraw until the draw button has been used at least once.
    		if (histograms != null)
    			changeHistogram(histograms);
    }
	
    /**
     * @brief function where we can easily change the data and line up histograms widely
     * @param plots Indices of the columns to plot
     */
    public void changeHistogram(int[] plots) {
        
        // All old histograms are removed so that a new set can be built from the indices passed
        // in.
        histPanel.removeAll();
        histPanel.repaint();
        
        
        // Square grid large enough for all plots
        Double rowsD = new Double( Math.ceil(Math.sqrt(plots.length)) );

        // JComponents require integers
        int rows = Math.max(1, rowsD.intValue());            
        // Rows and columns start equal, at the ceiling of the square root of the plot count, and
        // at least one.
        int cols = Math.max(1, rowsD.intValue());
                
        // The additional rows is the difference between the total possible plots and plots required.
        // If this difference >= cols then we have at least one column of blank space, and it's possible to remove a row
        int dif = rows*cols - plots.length;
        // If the unused cells fill at least a whole row, one row is dropped: 5 plots give 3x3 with
        // 4 spare cells, which becomes 2x3; 3 plots give 2x2 with 1 spare and stay 2x2.
        if (dif >= cols && rows > 1)
            rows --;
        
        histLayout.setRows(rows);
        histLayout.setColumns(cols);
                
        for (int i = 0; i < plots.length; i++) {
            // Histograms are added in array order, and the GridLayout fills them in row by row.
            Histogram hist = new Histogram((model.getColumn(plots[i])));
            histPanel.add( hist );
        }
        histPanel.doLayout();
        // validate lays out the frame again so that the new grid size takes effect before the
        // repaint.
        this.validate();
        histPanel.repaint();
    }
}
