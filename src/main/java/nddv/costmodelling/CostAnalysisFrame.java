/*
 * Shows a window holding the development cost panel and a Calculate button. Calculate draws 10000
 * random input points, evaluates the panel's models at each one, adds a total cost output and
 * gathers every sample in a table. It then opens the results as a new design space in a separate
 * front end.
 */
package nddv.costmodelling;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.columnData.ColumnModel;
import nddv.gui.ATSVNoSplashScreenNoCloseOperation;

public class CostAnalysisFrame extends JFrame{

	private CostAnalysisPanel developmentPanel;
	
	/**
	 * The constructor packs and shows the frame itself, so callers need not call setVisible.
	 */
	public CostAnalysisFrame(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
		
		//development panel
		developmentPanel = new CostAnalysisPanel();
		developmentPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		developmentPanel.setBorder(BorderFactory.createTitledBorder("Development"));
		
		//button for calculate
		JButton calculateButton = new JButton("Calculate");
		calculateButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		calculateButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				calculate();
			}
			
		});
		
		//add the components to the panel
		panel.add(Box.createVerticalStrut(10));
		panel.add(developmentPanel);
		panel.add(Box.createVerticalStrut(10));
		panel.add(calculateButton);
		panel.add(Box.createVerticalStrut(10));
		
		
		getContentPane().add(panel);
		
		pack();
		setVisible(true);
	}
	

	public void calculate(){
		List<VariableObject> vars = developmentPanel.getAllInputs();
		DefaultTableModel model = null;
		Map<String,Integer> tableIndices = new HashMap<String,Integer>();
		// Each iteration is one independent sample; all 10000 rows are built before anything is
		// shown.
		for(int i=0; i<10000; ++i){
			//get values for each input
			Map<String,Float> inputPoint = new HashMap<String,Float>(vars.size());
			for(VariableObject var: vars){
				// Uniform sample in [min, max): with min 2, max 6 and a random value of 0.25, the
				// input is 3.
				float value = var.getMin() + (float) Math.random()*(var.getMax() - var.getMin());
				inputPoint.put(var.getTitle(), value);
			}
			
			// get values for each output
			Map<String,Float> results = new HashMap<String,Float>();
			results.putAll(developmentPanel.calculate(inputPoint));
			float totalCost = 0;
			for(String key: results.keySet()){
				// Sums every output of this sample; the total is added afterwards, so it never
				// counts itself.
				totalCost += results.get(key);
			}
			results.put("total cost _ analysis", totalCost); 
			
			// Columns are fixed from the first sample: input titles, then output keys in HashMap
			// iteration order, each title once. Later keys without a column are skipped by the
			// null checks below.
			if(model == null){
				List<String> colNames = new ArrayList<String>();
				for(VariableObject var: vars){
					if(!colNames.contains(var.getTitle()))
						colNames.add(var.getTitle());
				}
				for(String key: results.keySet()){
					if(!colNames.contains(key))
						colNames.add(key);
				}

				for(int j=0; j<colNames.size(); ++j){
					tableIndices.put(colNames.get(j), j);
				}
				// Starts with zero rows; one row is appended per sample.
				model = new DefaultTableModel(colNames.toArray(new String[0]), 0);
			}
			
			//add the point to the table
			Object[] values = new Object[model.getColumnCount()];
			for(String key: inputPoint.keySet()){
				if(tableIndices.get(key) != null)
					values[tableIndices.get(key)] = inputPoint.get(key);
			}
			for(String key: results.keySet()){
				if(tableIndices.get(key) != null)
					values[tableIndices.get(key)] = results.get(key);
			}
			model.addRow(values);
		}
		ATSVNoSplashScreenNoCloseOperation frontend = new ATSVNoSplashScreenNoCloseOperation();
		// The finished table becomes the column model of a new design space loaded into a fresh
		// front end.
		frontend.loadNewDesignSpace(new DesignSpace(new ColumnModel(DatasetLoader.formColumnsFromTable(model,1), "foo")));
	}
	
	public static void main(String[] args) {
		CostAnalysisFrame frame = new CostAnalysisFrame();
		frame.addWindowListener(new WindowListener(){

			@Override
			public void windowOpened(WindowEvent e) {
			}

			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window ends the whole JVM; only the frame started from main has this
				// listener.
				System.exit(0);
			}

			@Override
			public void windowClosed(WindowEvent e) {
			}

			@Override
			public void windowIconified(WindowEvent e) {
			}

			@Override
			public void windowDeiconified(WindowEvent e) {
			}

			@Override
			public void windowActivated(WindowEvent e) {
			}

			@Override
			public void windowDeactivated(WindowEvent e) {
			}
			
		});

	}

}
