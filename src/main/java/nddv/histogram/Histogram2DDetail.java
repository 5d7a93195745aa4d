/*
 * Opens a window listing the elements of one Partition for a histogram bin, with the bin
 * coordinates in the title and the partition name above the list. Selecting one entry and pressing
 * Details opens a DetailWindow for that id in the same DesignSpace.
 */
package nddv.histogram;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import nddv.data.DesignSpace;
import nddv.data.columnData.Partition;
import nddv.gui.DetailWindow;

@SuppressWarnings("serial")
public class Histogram2DDetail extends JFrame {
    private Point bin;
    private Partition elements;
    private DesignSpace ds;
    private JLabel total;
    private JList list;
    private JButton details;
    
    public Histogram2DDetail(Point bin, Partition elements, DesignSpace ds) {
        super("Detail for bin ("+bin.x+","+bin.y+")");
        this.bin = bin;
        this.elements = elements;
        this.ds = ds;
        // This must run before layoutComponents, which adds the components created here.
        initialize();
        layoutComponents();
        // Closing frees only this window and leaves the rest of the program running.
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }
    
    private void layoutComponents(){
        JPanel root = new JPanel(new BorderLayout());
        root.add(total,BorderLayout.NORTH);
        root.add(new JScrollPane(list),BorderLayout.CENTER);
        root.add(details,BorderLayout.SOUTH);
        this.setContentPane(root);
        this.pack();
    }
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void initialize(){
        total = new JLabel("Name :"+elements.getName());
        list = new JList();
        list.setVisibleRowCount(10);
        details = new JButton("Details");
        
        // The list shows the partition's elements in their collection order; the button handler
        // expects each element to be an Integer id.
        list.setListData(new Vector(elements.getElements()));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        details.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                Integer id = (Integer)list.getSelectedValue();
                // Nothing happens when no entry is selected.
                if(id!=null){
                    DetailWindow window = new DetailWindow(ds, id);
                    window.setVisible(true);
                }
            }
        });
         
    }
    
}
