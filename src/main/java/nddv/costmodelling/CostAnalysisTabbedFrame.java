/*
 * Builds a window with Info, Historical Data, Equations and XML tabs and a Calculate button that
 * turns what the user entered into sampled cost trade-study data. On Calculate, the input
 * variables of the historical-data panel and the equation panel are pooled, and 10000 random
 * points are drawn uniformly between each variable's min and max. Each point is evaluated by both
 * panels, and every result value is summed into a total-cost column. The rows go into a table
 * model whose columns are fixed by the first point. The table is handed to a new frontend window,
 * the panels' XML is printed, and this frame disposes itself.
 */
package nddv.costmodelling;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import nddv.costmodelling.equationdata.EquationPanel;
import nddv.costmodelling.historicaldata.ClipboardDataPanel;
import nddv.data.DesignSpace;
import nddv.gui.ATSVNoSplashScreenNoCloseOperation;
import nddv.gui.GUIHelpers;

/**
 * 
 * Main frame for doing Cost Analysis.  Besides an info tab, this frame has three tabs associated with it:
 * 
 *    1) Historical Data  -- clipboardDataPanel
 *    2) Equations
 *    3) XML
 * 
 *    After adding data by pasting historical data or adding equations
 *    the user can select the calculate button to generate cost data trade study points
 * 
 */
public class CostAnalysisTabbedFrame extends JFrame {


	/**
	 * Supplies historical input variables, per-point results, the design space and its own table
	 * for the calculation.
	 */
	private ClipboardDataPanel clipboardDataPanel;
	/**
	 * Kept in a field so calculate() can read its inputs and equations; it is placed in a wrapper
	 * panel for its tab.
	 */
	private EquationPanel equationPanelControls;
	
	// constructor
	public CostAnalysisTabbedFrame() {
		JPanel panel = new JPanel();
	    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
	    	
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		clipboardDataPanel = new ClipboardDataPanel( );
		equationPanelControls = new EquationPanel(); 
		
		JPanel equationPanel = new JPanel();
		equationPanel.setLayout(new BoxLayout(equationPanel, BoxLayout.Y_AXIS));
		equationPanel.add(equationPanelControls);
		
		JTextArea label = new JTextArea("Options for Cost Analysis " +  System.getProperty("line.separator")
				  							+ System.getProperty("line.separator") 
				  							+ "1. Enter Historical Data, and/or" + System.getProperty("line.separator")
				  							+ "2. Enter Equations, and/or" + System.getProperty("line.separator")
				  							+ "3. Open XML Configuration File" +System.getProperty("line.separator") 
				  							+ System.getProperty("line.separator") 
				  							+ "Then, Select Calculate to Generate Cost Trade Study Data");
		label.setEditable(false);
		label.setFont(GUIHelpers.FONTSIZE_14);
		
		tabbedPane.addTab("Info", label);
		tabbedPane.addTab("Historical Data", clipboardDataPanel);
		tabbedPane.addTab("Equations", equationPanel);
		
		tabbedPane.addTab("XML", new JPanel());

		JButton calculateButton = new JButton("Calculate");
		calculateButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		// The button only delegates to calculate(), which ends by disposing this frame.
		calculateButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				calculate();
			}
			
		});
		
		// add all tabs to main panel
		panel.add(Box.createVerticalStrut(10));
		
		panel.add(tabbedPane);
		
		panel.add(Box.createVerticalStrut(10));
		panel.add(calculateButton);
		panel.add(Box.createVerticalStrut(10));
		
		getContentPane().add(panel);

		setSize(600,700);
		
		// The frame shows itself on construction, so callers such as main only need to create it.
		setVisible(true);
	} 
	
	/** 
	 * Method calculate.
	 * This method samples random input points, evaluates the historical data tab and equation tab
	 * at each point, shows the resulting table in a new frontend and prints the XML of both tabs
	 * to the system.out
	 */
	public void calculate() {
		// compile list of all the input variables
		List<VariableObject> vars = new ArrayList<VariableObject>();
		// Historical inputs come first and equation inputs second; this order sets the leading
		// table columns.
		vars.addAll(clipboardDataPanel.getInputVariableObjects());
		vars.addAll(equationPanelControls.getInputVariableObjects());
		// Created lazily on the first sample, because the result column names are only known after
		// the panels have evaluated a point.
		DefaultTableModel model = null;
		// Maps each column title to its position, so values read from the hash maps land in the
		// right column whatever their iteration order.
		Map<String, Integer> tableIndices = new HashMap<String, Integer>();
		for (int i = 0; i < 10000; i++) {
			// construct random input points
			Map<String, Float> inputPoint = new HashMap<String, Float>(vars.size());
			for (VariableObject var : vars) {
				// Uniform sample in [min, max): for example, min 10, max 20 and a random draw of
				// 0.25 give 12.5.
				float value = var.getMin() + (float)Math.random() * (var.getMax() - var.getMin());
				inputPoint.put(var.getTitle(), value);
			}
			
			Map<String, Float> results = new HashMap<String, Float>();
			// get historical data and equation results
			results.putAll(clipboardDataPanel.calculate(inputPoint));
			// putAll after the historical results, so an equation output with the same title
			// replaces the historical one.
			results.putAll(equationPanelControls.calculate(inputPoint));
			float totalCost = 0f;
			for (Iterator<String> ito = results.keySet().iterator(); ito.hasNext(); ) {
				String key = ito.next();
				// Every output counts as a cost component; outputs 3 and 4 give a total of 7.
				totalCost += results.get(key);
			}
			// Added only after the sum, so the total is never counted in itself.
			results.put("total cost _ analysis", totalCost);
			if (model == null) {
				List<String> colNames = new ArrayList<String>();
				
				// Each title gets one column, so an input used by both tabs is sampled once.
				for (VariableObject var : vars) {
					if (!colNames.contains(var.getTitle()))
						colNames.add(var.getTitle());
				}
				
				// Result columns follow the key order of the first point's HashMap, including the
				// total-cost entry.
				for (Iterator<String> ito = results.keySet().iterator(); ito.hasNext(); ) {
					String key = ito.next();
					if (!colNames.contains(key))
						colNames.add(key);
				}
				for (int j = 0; j < colNames.size(); j++) {
					tableIndices.put(colNames.get(j), j);
				}
				
				model = new DefaultTableModel(colNames.toArray(new String[0]), 0);
			}
			
			// Cells whose key has no column are skipped by the null checks below and stay null.
			Object[] values = new Object[model.getColumnCount()];
		
			for (Iterator<String> it = inputPoint.keySet().iterator(); it.hasNext(); ) {
				String key = it.next();
				if (tableIndices.get(key) != null)
					values[tableIndices.get(key)] = inputPoint.get(key);
			}
			for (Iterator<String> it = results.keySet().iterator(); it.hasNext(); ) {
				String key = it.next();
				if (tableIndices.get(key) != null)
					values[tableIndices.get(key)] = results.get(key);
			}
			model.addRow(values);
		}
		
		ATSVNoSplashScreenNoCloseOperation frontend = new ATSVNoSplashScreenNoCloseOperation();
		frontend.appendPseudoData(model);
		
		DesignSpace ds = clipboardDataPanel.getDesignSpace();
		if (ds != null) {
			// The historical table is appended only when a design space exists.
			frontend.appendTableToData(clipboardDataPanel.getTableModel());
		}
		
		System.out.println(clipboardDataPanel.toXML());
		System.out.println(equationPanelControls.toXML());
		// dispose() fires windowClosed, not windowClosing, so the exit listener in main is not
		// triggered here.
		dispose();
	}
	
	// allocates the JFrame and handles window event
	public static void main(String[] args) {
		
		CostAnalysisTabbedFrame frame = new CostAnalysisTabbedFrame();
		frame.addWindowListener(new WindowListener() {
			
			public void windowOpened(WindowEvent e) { }
			public void windowIconified(WindowEvent e) { }
			public void windowDeiconified(WindowEvent e) { }
			public void windowDeactivated(WindowEvent e) { }
			// Only a user close request ends the JVM.
			public void windowClosing(WindowEvent e) { System.exit(0); }
			public void windowClosed(WindowEvent e) { }
			public void windowActivated(WindowEvent e) { }
		});
		
		
	}
}
