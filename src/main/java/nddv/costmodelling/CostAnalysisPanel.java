/*
 * Panel of toggle buttons that open the historical data and equation frames on demand and keep
 * each frame only after the user confirms it. calculate evaluates an input point against whichever
 * frames are kept and merges their named outputs.
 */
package nddv.costmodelling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import nddv.costmodelling.equationdata.EquationFrame;
import nddv.costmodelling.historicaldata.HistoricalDataFrame;

/**
 * Whole panel of cost data for cost analysis
 *
 */
public class CostAnalysisPanel extends JPanel{

	//frames
	private HistoricalDataFrame historicalFrame = null;
	/**
	 * Stays null until the user opens the equation frame and confirms with OK.
	 */
	private EquationFrame equationFrame = null;
	
	public CostAnalysisPanel(){
		setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		
		// toggle buttons for Historical Data, XML, and Equations
		final JToggleButton historicalButton = new JToggleButton("Historical Data");
		historicalButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				// Only selection is handled; deselecting the button leaves the frame as it is.
				// When the first frame is not confirmed, it is dropped and the button unselected,
				// so the next press builds a new one.
				if(historicalButton.isSelected()){	//button is being selected
					if(historicalFrame == null){	//first time opening
						historicalFrame = new HistoricalDataFrame();
						if(!historicalFrame.isOkSelected()){	//forget the frame if the user didn't press ok
							historicalFrame = null;
							historicalButton.setSelected(false);
						}
					} else {	//already knows about frame
						// Later presses reshow the frame kept from the first confirmed opening.
						historicalFrame.setVisible(true);
					}
				}
			}
			
		});
		
		final JToggleButton equationsButton = new JToggleButton("Equations");
		equationsButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				if(equationsButton.isSelected()){
					if(equationFrame == null){	//null first, so can't throw null pointer exception within else
						equationFrame = new EquationFrame();
						if(!equationFrame.isOkSelected()){
							equationFrame = null;
							equationsButton.setSelected(false);
						}
					}else{
						equationFrame.setVisible(true);
					}
				}
			}
			
		});

		JToggleButton xmlButton = new JToggleButton("XML");

		
		//add the buttons to the panel
        add(Box.createHorizontalStrut(10));
		add(historicalButton);
        add(Box.createHorizontalStrut(10));
        add(equationsButton);
        add(Box.createHorizontalStrut(10));
        add(xmlButton);
        add(Box.createHorizontalStrut(10));
	}
	
	/**
	 * Calculate any function with input point
	 * @param inputPoint point that is evaluated with the historical data and equation information
	 */
	public Map<String, Float> calculate(Map<String,Float> inputPoint){
		// Historical results are added first, so an equation output with the same name replaces
		// the historical value. With neither frame kept, the map is empty.
		Map<String, Float> outputValues = new HashMap<String,Float>();
		if(historicalFrame != null){
			outputValues.putAll(historicalFrame.getDataPanel().calculate(inputPoint));	// calc each answer
		}
		if(equationFrame != null){
			outputValues.putAll(equationFrame.getEquationPanel().calculate(inputPoint));
		}
		return outputValues;	//return the total map of all calculation values
	}
	
	/**
	 * Return a list of all inputs to this development analysis panel
	 */
	public List<VariableObject> getAllInputs(){
		// Historical inputs first, then equation inputs, the order calculate evaluates them in.
		List<VariableObject> allObjects = new ArrayList<VariableObject>();
		if(historicalFrame != null){
			allObjects.addAll(historicalFrame.getDataPanel().getInputVariableObjects());
		}
		if(equationFrame != null){
			allObjects.addAll(equationFrame.getEquationPanel().getInputVariableObjects());
		}
		return allObjects;
	}
	
}
