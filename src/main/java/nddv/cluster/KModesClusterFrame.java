/*
 * Lets the user cluster a design space with K-Modes: choose at least two variables, a cluster
 * count and a column title, and the result is stored as a column. The constructor builds the form
 * through getPanel, then shows the modal dialog. Pressing OK runs KModesClusterAlgorithm on the
 * chosen titles and widens its integer labels to floats. It then passes the new column to
 * updateDS, which appends it or overwrites an existing column of the same title.
 */
package nddv.cluster;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.DesignSpace;
import nddv.data.columnData.FloatColumn;
import nddv.gui.GUIHelpers;
import nddv.gui.OKCancelPanel;

public class KModesClusterFrame extends JDialog {
	private DefaultListModel listModel = new DefaultListModel();
	private DesignSpace ds = null;
	private JPanel infoPanel = new JPanel();
	private JTextField title = null;
	/**
	 * Mirrors the spinner through its change listener; it starts at 5, the spinner's initial
	 * value, so OK gets the right count even if the spinner is never touched.
	 */
	private int noClusters = 5;

	/**
	 * Creates and shows a modal dialog for K-Modes clustering of the given design space.
	 */
	public KModesClusterFrame(DesignSpace desSpace) {
		super();
		setTitle("K-Modes");// set the title
		ds = desSpace;

		// Because the dialog is modal, the setVisible call at the end of the constructor blocks
		// the caller until dispose closes the dialog.
		setModal(true);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		panel.add(getPanel());
		// add the empty info panel
		panel.add(infoPanel);

		getContentPane().add(panel);

		// pack sets the natural size first; the next statement then caps only the height, so a
		// 900-pixel layout on a 768-pixel screen becomes 718 pixels tall.
		pack();
		// finishes initializing the GUI ***********************************

		// resize the window to fit the screen
		setSize(new java.awt.Dimension(getWidth(), Math.min(getHeight(),
				GUIHelpers.SCREENSIZE.height - 50)));
		setVisible(true);
	}

	private JPanel getPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		JLabel labelTitle = new JLabel("Column Title");
		labelTitle.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel.add(labelTitle);
		
		title = new JTextField("Clusters");
		title.setPreferredSize(new Dimension(100, 20));
		title.setMaximumSize(new Dimension(100, 20));
		title.setMinimumSize(new Dimension(100, 20));
		title.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel.add(title);
		
		panel.add(Box.createVerticalStrut(10));

		JLabel label = new JLabel("Select Variables");
		label.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel.add(label);

		final JList list = new JList();
		// Titles are added in column order, so list index i names design-space column i.
		for (int i = 0; i < ds.getDimension(); i++) {
			listModel.addElement(ds.getTitles()[i]);
		}
		list.setModel(listModel);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// One variable is preselected, but OK still demands a second one.
		list.setSelectedIndex(0);
		list.setVisibleRowCount(ds.getDimension());
		list.setDragEnabled(true);
		JScrollPane listScrollPane = new JScrollPane(list);
		JPanel listPanel = new JPanel();
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.LINE_AXIS));
		listPanel.add(listScrollPane);

		panel.add(listPanel);

		panel.add(Box.createRigidArea(new Dimension(0, 10)));
		JLabel clusterNumber = new JLabel("Number of Clusters");
		clusterNumber.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel.add(clusterNumber);

		// Starts at 5 and allows 2 to 20 clusters in steps of 1.
		SpinnerModel clusterModel = new SpinnerNumberModel(5, 2,
				20, 1);
		final JSpinner clusterCount = new JSpinner(clusterModel);
		clusterCount.setPreferredSize(new Dimension(50, 25));
		clusterCount.setMaximumSize(new Dimension(50, 25));
		clusterCount.setMinimumSize(new Dimension(50, 25));
		clusterCount.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel.add(clusterCount);

		panel.add(Box.createRigidArea(new Dimension(0, 10)));
		
		clusterCount.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// The spinner value is turned into text and parsed back into an int, e.g. 7
				// becomes "7" and then 7.
				String textVal=clusterCount.getValue().toString();  
				noClusters=Integer.valueOf(textVal);
			}		
		});

		panel.add(Box.createRigidArea(new Dimension(0, 10)));

		OKCancelPanel optionsPanel = new OKCancelPanel();

		optionsPanel.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With fewer than two variables only a message is shown and the dialog stays open
				// for another try.
				if(list.getSelectedIndices().length<2){
					JOptionPane.showMessageDialog(null, "Must select at least two variables to cluster");
				}else{
					// getSelectedIndices returns ascending indices, so the titles reach the
					// algorithm in column order, not click order.
					String[] values = new String[list.getSelectedIndices().length];
					for(int i=0; i<values.length;i++){
						values[i]=(String) list.getModel().getElementAt(list.getSelectedIndices()[i]);
					}
					
					//perform k-modes clustering
					KModesClusterAlgorithm ca = new KModesClusterAlgorithm(ds, values, noClusters);
					int[] data = ca.getClusters();

					// force into float and create the appropriate type
					float[] dataFloat = new float[data.length];
					// FloatColumn holds floats, so each integer cluster label is widened, e.g. 3
					// becomes 3.0f.
					for (int i = 0; i < dataFloat.length; i++) {
						dataFloat[i] = data[i];
					}

					// create the new column with data
					FloatColumn column;
					column = new FloatColumn(dataFloat, title.getText());
					
					updateDS(column);

					// close the form
					dispose();
				}
			}
		});

		optionsPanel.getCancelButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		// add the options panel to the main panel
		panel.add(optionsPanel);
		return panel;
	}
	/**
	 * Stores the column under the title typed in the form: a lookup result of -1 means no such
	 * column, so it is appended; otherwise the existing column is overwritten and listeners are
	 * told its index, e.g. "ChangeColumn,4".
	 */
	private void updateDS(FloatColumn column) {
		try {
			// check if column title is new - if it isnt overwrite, if it
			// is append it

			// compares column titles
			int inDesSpace = ds.getColumnWithTitle(title.getText());

			// if column doesnt exist, append it to DS and notify listeners.
			if (inDesSpace == -1) {
				ds.appendColumn(column);// append it to DS
				ds.notifyListenersColumnModelChange("AddColumn");

			} // if column exist overWrite and notify listeners
			else {
				ds.overWriteColumn(column);
				ds.notifyListenersColumnModelChange("ChangeColumn,"
						+ inDesSpace);
			}

		}
		catch (Exception f) {
			// Failures are only printed; the OK handler still disposes the dialog afterwards.
			f.printStackTrace();
		}
	}
}
