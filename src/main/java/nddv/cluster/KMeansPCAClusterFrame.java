/*
 * Modal dialog that runs principal components plus K-Means and stores each design's cluster number
 * as a column in the given design space. The left panel holds a column title, a multi-select
 * variable list, a correlation/covariance choice, cluster and component spinners, and OK/Cancel.
 * Both Calculate and OK set the matrix choice, compute components for the selected variables and
 * run KMeansPCAClusterAlgorithm with the spinner values. Both then write the labels through
 * updateDS. Calculate keeps the dialog open and refreshes the right-hand info panel, while OK
 * validates the selection first and closes the dialog.
 */
package nddv.cluster;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.DesignSpace;
import nddv.data.columnData.FloatColumn;
import nddv.data.stat.princomp.EigenValueDisplay;
import nddv.data.stat.princomp.PrincipalComponents;
import nddv.data.stat.princomp.ThreeDGraphPrincipalComp;
import nddv.gui.GUIHelpers;
import nddv.gui.OKCancelPanel;
import nddv.gui.VerticalCenterLayoutPanel;

/**
 * Dialog that comes up when running K-Means clustering
 * on principal components
 * 
 *
 */
public class KMeansPCAClusterFrame extends JDialog {

	private PrincipalComponents prinComp = null;
	private DefaultListModel listModel = new DefaultListModel();
	private DesignSpace ds = null;
	private ThreeDGraphPrincipalComp pcGraphDisplay = null;
	private JPanel panel;
	private JPanel infoPanel = new JPanel();
	private JTextField title = null;
	/**
	 * The starting values of noClusters and noComps match the spinners' initial values, so they
	 * are right even if a spinner is never touched.
	 */
	private int noClusters = 5;
	private int noComps = 1;

	/** Creates and shows the modal clustering dialog */
	public KMeansPCAClusterFrame(DesignSpace desSpace) {
		setTitle("K-Means via PCA");	
		ds = desSpace;
		// This one PrincipalComponents instance is shared by every handler and by the info panel,
		// so each calculation overwrites the previous one's state.
		prinComp = new PrincipalComponents(ds);
		// Because the dialog is modal, setVisible(true) at the end of the constructor blocks until
		// dispose() is called.
		setModal(true);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, getPanel(), infoPanel);
		split.setAlignmentX(CENTER_ALIGNMENT);
		panel = new JPanel();
		panel.setLayout(new javax.swing.BoxLayout(panel, javax.swing.BoxLayout.X_AXIS));
		panel.add(split);
		getContentPane().add(panel);
		pack();
		// The packed height is capped at 50 pixels less than the screen height, so a long variable
		// list cannot push the dialog off screen.
		setSize(new Dimension(getWidth(),Math.min(getHeight(),GUIHelpers.SCREENSIZE.height-50)));
		setVisible(true);
	}


	/**
	 * Get the panel that is used to fill the screen
	 */
	private JPanel getPanel(){

		JLabel labelTitle = new JLabel("Column Title");
		labelTitle.setAlignmentX(CENTER_ALIGNMENT);
		// The text in this field becomes the new column's title. It is also the key updateDS uses
		// to decide between adding a column and overwriting one.
		title = new JTextField("Clusters");
		title.setPreferredSize(new Dimension(100,20));
		title.setMaximumSize(new Dimension(100,20));
		title.setMinimumSize(new Dimension(100,20));
		title.setAlignmentX(CENTER_ALIGNMENT);

		//init list to choose from
		JLabel selectVars = new JLabel("Select Variables in Analysis");
		DefaultListModel listModel = new DefaultListModel();
		// Variable names come from the component object's design space, so list index i matches
		// the column index passed to getPrinicipalComponents.
		String[] varNames = prinComp.getDesignSpace().getTitles();
		for (int i=0; i<varNames.length; i++){
			listModel.addElement(varNames[i]);
		}
		final JList list = new JList(listModel);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.setSelectedIndex(0);
		list.setVisibleRowCount(Math.min(prinComp.getDesignSpace().getDimension(),25));
		list.setDragEnabled(true);
		// Every variable starts selected, which replaces the single selection made just above.
		list.setSelectionInterval(0, list.getModel().getSize()-1);
		JScrollPane listScrollPane = new JScrollPane(list);
		listScrollPane.setMaximumSize(new Dimension(200, 600));

		//Init option to choose correlation or covariance 
		final JRadioButton correlationMat = new JRadioButton("Correlation Matrix");
		// Correlation is the default; the button group keeps exactly one of the two choices
		// selected.
		correlationMat.setSelected(true);
		final JRadioButton covarianceMat = new JRadioButton("Covariance Matrix");

		ButtonGroup group = new ButtonGroup();
		group.add(correlationMat);
		group.add(covarianceMat);

		final JButton calcPC = new JButton("Calculate");
		calcPC.setBackground(new Color(230, 230, 230));
		calcPC.setMaximumSize(new Dimension(100, 25));
		calcPC.setAlignmentX(CENTER_ALIGNMENT);
		calcPC.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// compute the principal components of the selected variables,
				// cluster them and show the results in the info panel

				prinComp.setCorrelationMatrix(correlationMat.isSelected());
				int[] indices = list.getSelectedIndices();
				try{
					prinComp.getPrinicipalComponents(indices);
					String[] values = new String[list.getSelectedIndices().length];
					for (int i=0; i<values.length; i++){
						values[i] = (String)list.getModel().getElementAt(list.getSelectedIndices()[i]);						
					}
					prinComp.setCorrelationMatrix(correlationMat.isSelected());
					prinComp.getPrinicipalComponents(list.getSelectedIndices());
					
					//run k-means on the principal components
					KMeansPCAClusterAlgorithm ca = new KMeansPCAClusterAlgorithm(prinComp, noClusters, noComps);
					int[] data = ca.getClusters();
					// Cluster labels are copied into floats because the result is stored as a
					// FloatColumn; a label of 3 is stored as 3.0.
					float[] dataFloat = new float[data.length];
					for(int i=0; i<dataFloat.length; i++){
						dataFloat[i]=data[i];
					}
					FloatColumn column = new FloatColumn(dataFloat, title.getText());
					updateDS(column);
				}
				catch(Exception ex){
					ex.printStackTrace();
					JOptionPane.showMessageDialog(null, "Unable to calculate clusters for the selected variables and components");
					return;
				}


				
				// Deferred until this listener returns, and run only after the calculation
				// succeeded, so the info panel shows the state prinComp now holds.
				SwingUtilities.invokeLater(new Runnable(){
					public void run(){
						setInfoPanel();			
					}

				});
			}
		});
		
		JLabel clusterNumber = new JLabel("Number of Clusters");
		clusterNumber.setAlignmentX(CENTER_ALIGNMENT);
		// Initial value 5, minimum 2, maximum 20, step 1.
		SpinnerModel clusterModel = new SpinnerNumberModel(5, 2, 20, 1);
		final JSpinner clusterCount = new JSpinner(clusterModel);
		clusterCount.setPreferredSize(new Dimension(50,25));
		clusterCount.setMaximumSize(new Dimension(50,25));
		clusterCount.setMinimumSize(new Dimension(50,25));
		clusterCount.setAlignmentX(CENTER_ALIGNMENT);
		clusterCount.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				String textVal = clusterCount.getValue().toString();
				noClusters = Integer.valueOf(textVal);
			}
		});
		
		JLabel pcaNumber = new JLabel("Number of Components");
		pcaNumber.setAlignmentX(CENTER_ALIGNMENT);
		// The component spinner's upper bound is the number of columns in the design space. The
		// listener below tightens it further to the number of selected variables.
		SpinnerModel pcaModel = new SpinnerNumberModel(1, 1, ds.getDimension(), 1);
		final JSpinner pcaCount = new JSpinner(pcaModel);
		pcaCount.setPreferredSize(new Dimension(50,25));
		pcaCount.setMaximumSize(new Dimension(50,25));
		pcaCount.setMinimumSize(new Dimension(50,25));
		pcaCount.setAlignmentX(CENTER_ALIGNMENT);
		pcaCount.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				String textVal = pcaCount.getValue().toString();
				noComps = Integer.valueOf(textVal);
				// Clamps the count to the number of selected variables. With 3 selected and the
				// spinner moved to 4, noComps becomes 4, then setValue(3) fires this listener
				// again and sets noComps to 3.
				if (noComps>list.getSelectedIndices().length)
					pcaCount.setValue(list.getSelectedIndices().length);
			}
		});

		OKCancelPanel optionsPanel = new OKCancelPanel();
		optionsPanel.getOkButton().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// OK checks the selection before computing; Calculate makes no such check and
				// relies on its catch block instead.
				if (list.getSelectedIndices().length<2){
					JOptionPane.showMessageDialog(null, "Must select at least two variables to cluster");
				}
				else if (noComps>list.getSelectedIndices().length){
					JOptionPane.showMessageDialog(null, "Components must be less than variables used");
				}
				else{
					String[] values = new String[list.getSelectedIndices().length];
					for (int i=0; i<values.length; i++){
						values[i] = (String)list.getModel().getElementAt(list.getSelectedIndices()[i]);						
					}
					prinComp.setCorrelationMatrix(correlationMat.isSelected());
					prinComp.getPrinicipalComponents(list.getSelectedIndices());
					//run k-means on the principal components
					KMeansPCAClusterAlgorithm ca = new KMeansPCAClusterAlgorithm(prinComp,noClusters, noComps);
					int[] data = ca.getClusters();
					float[] dataFloat = new float[data.length];
					for(int i=0; i<dataFloat.length; i++){
						dataFloat[i]=data[i];
					}
					FloatColumn column = new FloatColumn(dataFloat, title.getText());
					updateDS(column);
					// Closing the dialog lets the blocked constructor call return to the code that
					// opened it.
					dispose();
				}
			}
		});
		optionsPanel.getCancelButton().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});


		JComponent[] components = { labelTitle, 
				(JComponent) Box.createRigidArea(new Dimension(0, 5)), 
				title, 
				(JComponent) Box.createRigidArea(new Dimension(0, 5)),
				selectVars,
				(JComponent) Box.createRigidArea(new Dimension(0, 20)),
				listScrollPane,
				(JComponent) Box.createRigidArea(new Dimension(0, 20)),
				correlationMat,
				covarianceMat,
				(JComponent) Box.createRigidArea(new Dimension(0, 20)),
				calcPC,
				(JComponent) Box.createRigidArea(new Dimension(0, 20)),
				clusterNumber,
				(JComponent) Box.createRigidArea(new Dimension(0, 5)),
				clusterCount,
				(JComponent) Box.createRigidArea(new Dimension(0, 5)),
				pcaNumber,
				(JComponent) Box.createRigidArea(new Dimension(0, 5)),
				pcaCount,
				(JComponent) Box.createRigidArea(new Dimension(0, 20)),
				optionsPanel};

		return new VerticalCenterLayoutPanel(components);

	}

	/**
	 * Fill out the info panel with the eigenvalue display and 3D principal component display
	 *
	 */
	private void setInfoPanel(){
		// Clearing first means repeated Calculate clicks replace the displays instead of stacking
		// new ones.
		infoPanel.removeAll();
		infoPanel.setLayout(new GridLayout(2,1));
		final EigenValueDisplay eigendisplay = new EigenValueDisplay(prinComp);
		infoPanel.add(eigendisplay.getPanel());
		try{
			pcGraphDisplay = new ThreeDGraphPrincipalComp(ds, prinComp);
			pcGraphDisplay.setBorder(BorderFactory.createTitledBorder("3D Display"));
			infoPanel.add(pcGraphDisplay);
		}
		catch(Exception e){}
		// Re-packing resizes the dialog to fit the new info panel contents.
		pack();
	}

	/**
	 * update the design space with the new cluster values
	 * @param column
	 */
	private void updateDS(FloatColumn column){
		try {
			//First check whether the name is already in design space
			int inDesSpace = ds.getColumnWithTitle(title.getText());
			// The code treats -1 as "no column with this title". A new title appends a column and
			// sends "AddColumn". An existing title overwrites that column and sends
			// "ChangeColumn," followed by its index, so rerunning with the same title replaces the
			// labels rather than duplicating them.
			if (inDesSpace==-1){
				ds.appendColumn(column);
				ds.notifyListenersColumnModelChange("AddColumn");
			}
			else{
				ds.overWriteColumn(column);
				ds.notifyListenersColumnModelChange("ChangeColumn,"+inDesSpace);
			}
		} catch (Exception f) {
			f.printStackTrace();
		} 
	}
}
