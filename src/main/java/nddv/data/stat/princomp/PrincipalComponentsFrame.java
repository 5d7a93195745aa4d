/*
 * Provides the modal dialog for running a principal component analysis on a DesignSpace. The left
 * side of a split pane lists the variables, all selected, and offers a choice of correlation or
 * covariance. Pressing Calculate configures the shared PrincipalComponents object and runs it on
 * the selected indices. On a later event-queue turn it then rebuilds the right-hand information
 * panel, with an eigenvalue chart above a ThreeDGraphPrincipalComp built from the design space and
 * the analysis. The constructor shows the dialog, so it blocks until the dialog closes;
 * deleteFrame releases the 3D display and the references held here.
 */
package nddv.data.stat.princomp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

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
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import nddv.data.DesignSpace;
import nddv.gui.GUIHelpers;
import nddv.gui.VerticalCenterLayoutPanel;

public class PrincipalComponentsFrame extends JDialog
{
	//Principal Component analysis instance
	private PrincipalComponents prinComp = null;
	
	//InformationPanel
	private JPanel infoPanel = new JPanel();
	
	//Design space used in analysis
	private DesignSpace ds = null;
	
	/**
	 * Set only by setInfoPanel, so it stays null until a calculation gets as far as building it;
	 * this is why deleteFrame checks it.
	 */
	private ThreeDGraphPrincipalComp pcGraphDisplay = null;
	
	
	private JPanel panel;
	
	public PrincipalComponentsFrame(DesignSpace desSpace)
	{
		setTitle("Principal Component Analysis");
		
		ds = desSpace;
		prinComp = new PrincipalComponents(ds);
		
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				getVariablePanel(),
				infoPanel);
		split.setAlignmentX(Component.CENTER_ALIGNMENT);	
		
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
		panel.add(split);
		
		getContentPane().add(panel);
		
		// pack lays out the components before the fixed 600 by 600 size is applied.
		pack();
		setSize(600,600);
		setModal(true);
		
		
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				deleteFrame();
			}
		});
		setVisible(true);
	}
	
	public void deleteFrame()
	{
		// The graph panel gets its own cleanup call before the references are dropped and the
		// dialog is disposed.
		if(pcGraphDisplay != null)
		{
			pcGraphDisplay.deletePanel();
		}
		ds = null;
		prinComp = null;
		infoPanel = null;
		dispose();
	}
		
	private JPanel getVariablePanel()
	{
		
		JLabel selectVars = new JLabel("Select Variables in Analysis");
		
		DefaultListModel listModel = new DefaultListModel();
		String[] varNames = prinComp.getDesignSpace().getTitles();
		for(int i = 0; i < varNames.length; i++)
		{
			listModel.addElement(varNames[i]);
		}
		
		final JList list = new JList(listModel);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// This single-index selection is replaced straight away by the full-range interval below,
		// so every variable starts selected.
		list.setSelectedIndex(0);
		// Shows up to 25 rows without scrolling; longer lists scroll.
		list.setVisibleRowCount(Math.min(prinComp.getDesignSpace().getDimension(),25));
		list.setDragEnabled(true);
		list.setSelectionInterval(0, list.getModel().getSize()-1);
		JScrollPane listScrollPane = new JScrollPane(list);
		listScrollPane.setMaximumSize(new Dimension(200,600));;
		
		final JRadioButton correlationMat = new JRadioButton("Correlation Matrix");
		// Correlation is preselected, matching the default in PrincipalComponents.
		correlationMat.setSelected(true);
		JRadioButton covarianceMat = new JRadioButton("Covariance Matrix");
		
		ButtonGroup group = new ButtonGroup();
		group.add(correlationMat);
		group.add(covarianceMat);
		
		final JButton calcPC = new JButton("Calculate");
		calcPC.setBackground(new Color(230,230,230));
		calcPC.setMaximumSize(new Dimension(200,25));
		calcPC.setAlignmentX(CENTER_ALIGNMENT);
		calcPC.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The radio state is copied into the analysis on every click, so a change of mode
				// takes effect on the next Calculate.
				prinComp.setCorrelationMatrix(correlationMat.isSelected());

				//Get indices from display list
				int[] indices = list.getSelectedIndices();
				try
				{
					prinComp.getPrinicipalComponents(indices);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					JOptionPane.showMessageDialog(PrincipalComponentsFrame.this,
							"Principal component analysis failed: " + ex.getMessage(),
							"Principal Component Analysis", JOptionPane.ERROR_MESSAGE);
					return;
				}
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						setInfoPanel();
					}
				});
			}		
		});
		
		
		JComponent[] components = new JComponent[]
   		{
   			selectVars,
   			(JComponent)Box.createRigidArea(new Dimension(0,20)),
   			listScrollPane,
   			(JComponent)Box.createRigidArea(new Dimension(0,20)),
   			correlationMat,
   			covarianceMat,
   			(JComponent)Box.createRigidArea(new Dimension(0,20)),
   			calcPC
   		};
		return new VerticalCenterLayoutPanel(components);
	}
	
	private void setInfoPanel()
	{
		// Earlier results are removed so that repeated calculations replace the chart and graph
		// instead of stacking them.
		if(pcGraphDisplay != null)
		{
			pcGraphDisplay.deletePanel();
			pcGraphDisplay = null;
		}
		infoPanel.removeAll();
		// Two rows: the eigenvalue panel on top and the 3D display below.
		infoPanel.setLayout(new GridLayout(2,1));
		
		EigenValueDisplay eigendisplay = new EigenValueDisplay(prinComp);
		infoPanel.add(eigendisplay.getPanel());
	
		
		// If building the 3D display throws, the exception is dropped and the panel may keep only
		// the eigenvalue chart.
		try
		{
			pcGraphDisplay = new ThreeDGraphPrincipalComp(ds,prinComp);
			pcGraphDisplay.setParentFrame(this);
			pcGraphDisplay.setBorder(BorderFactory.createTitledBorder("3D Display"));
			infoPanel.add(pcGraphDisplay);
		}
		catch(Exception e)
		{
			
		}	
		pack();
		// The size is clamped to GUIHelpers.SCREENSIZE less 25 pixels each way; with a SCREENSIZE
		// of 1280 by 1024, a packed 1400 by 900 dialog becomes 1255 by 900.
		setSize(new Dimension(Math.min(getWidth(),GUIHelpers.SCREENSIZE.width-25),Math.min(getHeight(),GUIHelpers.SCREENSIZE.height-25)));
	}
	public JPanel getMainPanel()
	{
		return panel;
	}
}
