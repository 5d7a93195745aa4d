/*
 * A frame for adding and removing brushing controls, one BrushBar per chosen data column. Choosing
 * an item in the combo box adds a BrushBar for that column unless a component with that name is
 * already present. Action events from BrushBars select or deselect a control, and a multi-click
 * event removes it straight away. The selectedControl field links these events to the remove
 * button and removeBrush, which removes every matching bar and then clears the selection.
 */
package sasm.client.views;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import sasm.client.data.DataModel;
import sasm.client.gui.BrushBar;

/**
 * 
 * @brief BrushFrame is where brushing and linking take place 
 *
 */
public class BrushFrame extends Frame implements ActionListener {
	private DataModel model;
	private Object[] allChoices;
	private JPanel content;
	private JPanel selectPanel;
	private JComboBox selectBox;
	private JButton removeButton;
	private String selectedControl = null;
	
	public BrushFrame(DataModel dm) {
		model = dm;
		
      // Set location and size of the frame.
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); 
      // On a 1920-wide screen this places the frame at x = 320; the height set here is replaced by
      // pack at the end.
      setLocation(screenSize.width /6, screenSize.height/2);
      setSize((2*screenSize.width) /3, screenSize.height/15);
      
      // One slot more than the model size, so that the extra "Preference" entry can take the last
      // index: a model of 3 columns gives 4 choices, with "Preference" at index 3.
      allChoices = new Object[model.getSize() + 1];
      for (int i = 0; i < model.getSize(); i++) {
    	  allChoices[i] = model.getElementAt(i);
      }
      allChoices[allChoices.length - 1] = "Preference";
      
      // Panels
      selectPanel = new JPanel();
      selectPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      
      content = new JPanel();
      content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
      
      // The select panel is the first child of content, and BrushBars are stacked under it along
      // the Y axis.
      content.add(selectPanel);
      
      // Select panel
      selectPanel.add(new JLabel("Add Control"));
      selectBox = new JComboBox(allChoices);
      selectBox.addActionListener(this);
      selectPanel.add(selectBox);
      
      // Remove button
      removeButton = new JButton("Remove Control");
      // The button stays disabled until a BrushBar event selects a control.
      removeButton.setEnabled(false);
      removeButton.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  removeBrush();
              }
      });
      selectPanel.add(removeButton);
      
      selectPanel.doLayout();
      
      add(content);
      
      pack();
	}
	
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
        if( source == selectBox ) {
        	Object selected = selectBox.getSelectedItem();
        	// Check for duplicates by iterating through all brushbars of our JPanel
        	// addition.
        	Component[] cons = content.getComponents();
            boolean toAdd = true;
        	for (int i = 0; i < cons.length; i++) {
        		// Names are compared with the selected item by identity, and the select panel is
        		// checked as well; one match keeps toAdd false for the rest of the loop.
        		toAdd = toAdd & (cons[i].getName() != selected);
        	}
        	if (toAdd) {
	        	// The bar reports back to this frame, and its events take the else branch below.
	        	BrushBar bb = new BrushBar(model.getColumn((String) selected));
	        	bb.addActionListener(this);
	        	content.add(bb);
        	}
        }
        else {
            // The event id is read as a click count, and anything above 1 removes the control at
            // once.
            int clicks = e.getID();
            String newControl = e.getActionCommand();
            if (clicks > 1) {
                selectedControl = newControl;
                this.removeBrush();
            }
            else {
                // A second event with the same command (by identity) toggles the selection off and
                // disables the remove button.
                if (newControl != selectedControl) {
                    selectedControl = newControl;
                    removeButton.setEnabled(true);
                }
                else {
                    selectedControl = null;
                    removeButton.setEnabled(false);
                }
            }
        }
        // Packing after every action resizes the frame to fit bars that were added or removed.
        pack();
        repaint();
	}
    
    public void removeBrush() {
    	// Remove every BrushBar whose name matches the selectedControl.
    	Component[] cons = content.getComponents();
    	for (int i = 0; i < cons.length; i++) {
    		// Matching is by identity with selectedControl, so every bar whose name is that same
    		// object is removed.
    		if (cons[i].getName() == selectedControl) {
    			content.remove(cons[i]);
    		}
    	}
    	pack();
    	repaint();
    	
    	// No longer have a control selected
    	selectedControl = null;
    	
    	// Disable remove button
    	removeButton.setEnabled(false);
    }
}
