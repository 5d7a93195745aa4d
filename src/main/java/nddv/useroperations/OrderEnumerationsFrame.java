/*
 * Modal dialog for reordering the choices of every enumerated column in a DesignSpace. Each
 * enumerated column gets its own panel with a list and Move Up and Move Down buttons, and the
 * panels sit side by side. Every move is written back to the column at once and listeners are
 * notified, so OK only closes the dialog.
 */
package nddv.useroperations;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

import nddv.data.DesignSpace;
import nddv.data.columnData.EnumeratedColumn;
import nddv.gui.OKButton;

public class OrderEnumerationsFrame extends JDialog {
	
	/**
	 * The DesignSpace which this Dialog is operating on
	 */
	private DesignSpace ds = null;

	/**
	 * Creates a OrderEnumerationsFrame which allows users to order enumerations
	 * @param ds DesignSpace
	 * @param parent Parent Component
	 */
	public OrderEnumerationsFrame(DesignSpace ds, JComponent parent) { 
		this.ds = ds;
		setTitle("Enumeration Ordering");
		JPanel panel = new JPanel();
		// Only columns that are EnumeratedColumn instances get a panel. With none, the dialog
		// holds just the OK button.
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
			//go through data and create proper lists for allowing for editing enumerated choices
				for(int i=0;i<ds.getDimension();i++)
					if(ds.getColumn(i) instanceof EnumeratedColumn)
						panel.add(reorderColumn(i));
		
			OKButton ok = new OKButton();
			ok.getOkButton().addActionListener(new ActionListener(){// If OK button is pressed, dialog is disposed of
				@Override
				public void actionPerformed(ActionEvent arg0) {
						dispose();
					}});
		JPanel panelOverall = new JPanel();
		panelOverall.setLayout(new BoxLayout(panelOverall, BoxLayout.Y_AXIS));
		panelOverall.add(panel);
		panelOverall.add(ok);
		getContentPane().add(panelOverall);
		pack();
		setLocationRelativeTo(parent);
		setModal(true); // makes sure query frame is in focus
		setVisible(true);
	}
	
	private JPanel reorderColumn(int columnIndex){
		final EnumeratedColumn column = (EnumeratedColumn)ds.getColumn(columnIndex);
		String[] labels = column.getOrderedData();
		final DefaultListModel listModel = new DefaultListModel();
		// The list shows the ordered labels in reverse, with the last label at the top.
		// storeOrdering reverses them back, so the top of the list is the last place in the stored
		// order.
		for(int i=labels.length-1;i>=0;i--)
			listModel.addElement(labels[i]);
		final JList list = new JList(listModel);
		list.setSelectedIndex(0);
		list.setAlignmentX(JButton.CENTER_ALIGNMENT);
		list.setDragEnabled(true);
		
		JScrollPane listScrollPane = new JScrollPane(list);
		
		JButton moveUp = new JButton("Move Up");
		moveUp.setAlignmentX(JButton.CENTER_ALIGNMENT);
		moveUp.addActionListener(new ActionListener() {// moves the selected label one position up
				@Override
				public void actionPerformed(ActionEvent e) {
					int selected = list.getSelectedIndex();
					// Index 0 cannot move up, and -1 (nothing selected) also fails this check.
					if(selected > 0){
						String label = (String) list.getModel().getElementAt(selected);
						listModel.removeElementAt(selected);
						// Removing the label and inserting it one place earlier swaps it with its
						// neighbour. The selection follows the label, so repeated clicks keep
						// moving the same one.
						listModel.insertElementAt(label, selected-1);
						list.setSelectedIndex(selected-1);
						list.ensureIndexIsVisible(selected-1);
						
						storeOrdering(listModel,column);
						
						// A null message is sent because only the label order changed. Brush
						// preference controls are also told to update.
						ds.notifyListenersColumnModelChange(null);
						ds.notifyListenersUpdateBrushPreferenceControls();
					}
					
				}});
		JButton moveDown = new JButton("Move Down");
		moveDown.setAlignmentX(JButton.CENTER_ALIGNMENT);
		moveDown.addActionListener(new ActionListener() {// moves the selected label one position down
			public void actionPerformed(ActionEvent e) {
				int selected = list.getSelectedIndex();
				// The last row cannot move down, and -1 (nothing selected) is excluded.
				if(selected >= 0 && selected < listModel.getSize()-1){
					String label = (String) list.getModel().getElementAt(selected);
					listModel.removeElementAt(selected);
					listModel.insertElementAt(label, selected+1);
					list.setSelectedIndex(selected+1);
					list.ensureIndexIsVisible(selected+1);
					
					storeOrdering(listModel,column);
					
					ds.notifyListenersColumnModelChange(null);
					ds.notifyListenersUpdateBrushPreferenceControls();
				}
				
			}});
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED)); //creates shading effect for list design window
			JLabel label = new JLabel(ds.getColumn(columnIndex).getTitle());
			label.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		panel.add(label);
		panel.add(listScrollPane);
		panel.add(moveUp);
		panel.add(moveDown);
		
		return panel;	
	}
	
	/**
	 * Rebuilds the column order from the reversed list: list entry i goes to position size-i-1.
	 * For example, a list showing c, b, a becomes the ordering a, b, c.
	 */
	private void storeOrdering(DefaultListModel listModel, EnumeratedColumn column){
		String[] newOrdering = new String[listModel.getSize()];
		
		for(int i=0;i<listModel.size();i++)
			newOrdering[listModel.size()-i-1] = (String)listModel.get(i);
			
		column.setNewOrdering(newOrdering);
	}

}
