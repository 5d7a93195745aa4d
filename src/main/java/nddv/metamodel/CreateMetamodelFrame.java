/*
 * Lets a user split a design space's numeric variables into inputs and outputs and then fit a
 * metamodel from them. The constructor fills the pool from MetamodelCreation's numeric titles.
 * Buttons on the three list panels move the selected name between the pool vector all_vars and the
 * input or output lists held by mc, then refresh the affected JLists. The Create Metamodel button
 * runs mc's column-model step and then its regression step, and the results appear only on
 * standard output.
 */
package nddv.metamodel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import nddv.data.DesignSpace;

/**
 * creates a metamodel from the data
 */
public class CreateMetamodelFrame extends JFrame{

  /** the design space */
  private DesignSpace designSpace;
  
  /** the metamodel creation data object */
  private MetamodelCreation mc;
  
  /** the variables to choose from */
  private Vector all_vars = null;
  
  /** list of the variables still to choose from */
  private JList pool = null;
  
  /** list of input variables */
  private JList inputs = null;
  
  /** list of output variables */
  private JList outputs = null;
  
  /**
   * creates a frame for creating a metamodel
   *
   *
   * param ds the design space
   */
  public CreateMetamodelFrame(DesignSpace ds){
    // mc is made before any list, because the pool, input and output lists all start from its
    // contents.
    designSpace = ds;
    mc = new MetamodelCreation(ds);
    
    // Button handlers edit this vector and then hand it back to the pool list, so it is the pool's
    // single source of names.
    all_vars = new Vector();
    String[] titles = mc.getFloatTitles();
    for(int i=0;i<titles.length;i++){
      all_vars.addElement(titles[i]);
    }
    
    pool = new JList(all_vars);
    pool.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Preselecting the first name lets the add buttons act without a click. On an empty pool
    // nothing is selected, and the add buttons do nothing.
    pool.setSelectedIndex(0);

    // The pool shows as many rows as designSpace.getDimension() reports before it needs to scroll.
    pool.setVisibleRowCount(designSpace.getDimension());
    
    inputs = new JList(mc.getInputs());
    inputs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    outputs = new JList(mc.getOutputs());
    outputs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    setTitle("Metamodel Approximation");
    
    getContentPane().add(getPanel());
    
    pack();
    setVisible(true);
    
    // Closing the window hides the frame and removes its child components.
    addWindowListener( new WindowAdapter(){
      public void windowClosing( WindowEvent e ){
        setVisible( false );
        removeAll();
      }
    }
    );
  }
  
  /**
   * gets the window panel
   *
   * 
   */
  private JPanel getPanel(){
    // Lays out the input, pool and output panels side by side, with the create button in a row
    // below them after a 10-pixel gap.
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    
    JPanel ios = new JPanel();
    ios.setLayout(new BoxLayout(ios, BoxLayout.X_AXIS));
    ios.add(inputPanel());
    ios.add(poolPanel());
    ios.add(outputPanel());
    
    panel.add(ios);
    panel.add(Box.createRigidArea(new Dimension(0,10)));
    panel.add(metaControls());
    
    return panel;
  }
  
  /**
   * creates the input panel
   */
  private JPanel inputPanel(){
    JPanel selection = new JPanel();
    selection.setLayout(new BoxLayout(selection, BoxLayout.Y_AXIS));
    
    inputs.setCellRenderer(new MyCellRenderer());
    selection.add(new JLabel("Inputs"));
    selection.add(new JScrollPane(inputs));
    
    JButton removeInput = new JButton("Remove Input");
    // The name goes back to the end of the pool, so after a removal the pool's order can differ
    // from the original title order.
    removeInput.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        int selection = inputs.getSelectedIndex();
        if(selection>=0){
          String val = (String) inputs.getSelectedValue();
          mc.removeInput(val);
          all_vars.addElement(val);
          inputs.setListData(mc.getInputs());
          pool.setListData(all_vars);
        }
      }
    });
    selection.add(removeInput);
    
    return selection;
  }
  
  /**
   * creates the pool panel
   */
  private JPanel poolPanel(){
    JPanel selection = new JPanel();
    selection.setLayout(new BoxLayout(selection, BoxLayout.Y_AXIS));
    
    pool.setCellRenderer(new MyCellRenderer());
    selection.add(new JLabel("Pool"));
    selection.add(new JScrollPane(pool));
    
    JButton addInput = new JButton("Add Input");
    // Moves the selected name from the pool into mc's inputs, then refreshes both lists from their
    // sources so each name shows in only one of them.
    addInput.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        int selection = pool.getSelectedIndex();
        if(selection>=0){
          String val = (String) pool.getSelectedValue();
          mc.addInput(val);
          all_vars.removeElement(val);
          inputs.setListData(mc.getInputs());
          pool.setListData(all_vars);
        }
      }
    });
    selection.add(addInput);
    
    JButton addOutput = new JButton("Add Output");
    // Makes the same move as Add Input, but into mc's outputs. createCM keeps only the last
    // output's values in the data that createModel fits.
    addOutput.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        int selection = pool.getSelectedIndex();
        if(selection>=0){
          String val = (String) pool.getSelectedValue();
          mc.addOutput(val);
          all_vars.removeElement(val);
          outputs.setListData(mc.getOutputs());
          pool.setListData(all_vars);
        }
      }
    });
    selection.add(addOutput);
    
    return selection;
  }
  
  /**
   * creates the output panel
   */
  private JPanel outputPanel(){
    JPanel selection = new JPanel();
    selection.setLayout(new BoxLayout(selection, BoxLayout.Y_AXIS));
    
    outputs.setCellRenderer(new MyCellRenderer());
    selection.add(new JLabel("outputs"));
    selection.add(new JScrollPane(outputs));
    
    JButton removeOutput = new JButton("Remove Output");
    removeOutput.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        int selection = outputs.getSelectedIndex();
        if(selection>=0){
          String val = (String) outputs.getSelectedValue();
          mc.removeOutput(val);
          all_vars.addElement(val);
          outputs.setListData(mc.getOutputs());
          pool.setListData(all_vars);
        }
      }
    });
    selection.add(removeOutput);
    
    return selection;
  }
  
  /**
   * creates the model control panel
   */
  private JPanel metaControls(){
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    
    JButton createModel = new JButton("Create Metamodel");
    createModel.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // createCM must run first, because createModel reads the column model and data arrays it
        // fills. Each click rebuilds both from the current brush and lists.
        mc.createCM();
        mc.createModel();
      }
    });
    panel.add(createModel);
    
    return panel;
  }
}
