/*
 * Builds the property panel for one plot axis, identified by a dimension index and the
 * design-space column title it displays. Min and max text fields edit the axis bounds and are
 * applied only through updateValuesForOKAction, which runs on Enter or can be called by the owning
 * dialog. Spinners and a slider edit label size, tick size, grid count, tick precision and title
 * position, and write each change straight into the model's axes. The public scaling methods
 * compute bounds from the column data, then write both the text fields and the model so the two
 * stay in step. Spatial changes and appearance changes go to the model's listeners through two
 * separate update calls.
 */
package nddv.glyphplots.menuhelpers;

import edu.raltetro.arl.gui.JTextFieldFilter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.columnData.Column;
import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.gui.GUIControlSetSize;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.VerticalCenterLayoutPanel;

public class AxesPropertiesPanel extends JPanel {
	
	/**
	 * These two fields hold the bounds as text. Every method that sets bounds also rewrites them,
	 * so they mirror the model.
	 */
	private JTextField minValue;
	private JTextField maxValue;
	
	private JSpinner labelSize;
	private JSpinner tickSize;
	private JSpinner numberTicks;
	private JSpinner tickPrecision;
	private JSlider positionSlider;
	
	private GlyphPlotModel model;
	private int dimension;
	private String title;
	
	/**
	 * The dialog that owns this panel, used as the parent of the range warning messages.
	 */
	private JDialog parentFrame;

	public AxesPropertiesPanel(JDialog parent, GlyphPlotModel glyphModel,int dim,String variableTitle,String borderTitle) {
				
		model = glyphModel;
		dimension = dim;
		title  = variableTitle;
		
		parentFrame = parent;
	
		// Any failure looking up the column, such as an unknown title, counts as non-numerical,
		// which disables the grid and precision spinners below.
		boolean numericalColumn; 
		
		try {
			numericalColumn =model.getDesignSpace().getColumn(title).isNumericalColumn();
		} catch (Exception e) {
			numericalColumn = false;
		}
		
		JLabel label = new JLabel(title);
		
		Dimension labelDimension = new Dimension(100, 25);
		
		final JLabel minLabel = new JLabel("Min Value ");
		GUIControlSetSize.setSizeofComponent(minLabel, labelDimension);
		JLabel maxLabel = new JLabel("Max Value ");
		GUIControlSetSize.setSizeofComponent(maxLabel, labelDimension);
		
		JLabel labelSizeLabel = new JLabel("Label Size ");
		GUIControlSetSize.setSizeofComponent(labelSizeLabel, labelDimension);
		JLabel tickSizeLabel = new JLabel("Tick Size ");
		GUIControlSetSize.setSizeofComponent(tickSizeLabel, labelDimension);
		JLabel noTickLabel = new JLabel("No. Grids ");
		GUIControlSetSize.setSizeofComponent(noTickLabel, labelDimension);
		JLabel precisionLabel = new JLabel("Tick Precision ");
		GUIControlSetSize.setSizeofComponent(precisionLabel, labelDimension);
		
		JLabel positionLabel = new JLabel("Label Position");
		GUIControlSetSize.setSizeofComponent(positionLabel, labelDimension); 

		minValue = new JTextField();

		final JTextFieldFilter filterMin = new JTextFieldFilter("0123456789.-Ee");
		// Unlike the scale filter in the aspect ratio panel, negatives are accepted here, because
		// axis bounds may lie below zero.
		filterMin.setNegativeAccepted(true);
		minValue.setDocument(filterMin);
		minValue.setText(model.getAxes().getBounds(dimension)[0]+"");
		
		
		maxValue = new JTextField();
		final JTextFieldFilter filterMax = new JTextFieldFilter("0123456789.-Ee");
		filterMax.setNegativeAccepted(true);
		maxValue.setDocument(filterMax);
		maxValue.setText(model.getAxes().getBounds(dimension)[1]+"");
		
		
		// Each spinner model takes its starting value from the model's axes. The minimum and
		// maximum here are the same limits that the focus listener below checks and reports.
		SpinnerModel labelSizeModel = new SpinnerNumberModel(model.getAxes().getLabelSize(dimension), 8, 30, 1);
		labelSize = new JSpinner(labelSizeModel);
		GUIControlSetSize.setSizeofComponent(labelSize, new Dimension(75,25));

		SpinnerModel tickSizeModel = new SpinnerNumberModel(model.getAxes().getTickSize(dimension), 8, 25, 1);
		tickSize = new JSpinner(tickSizeModel);
		GUIControlSetSize.setSizeofComponent(tickSize, new Dimension(75,25));

		SpinnerModel noTickModel = new SpinnerNumberModel(model.getAxes().getGridPartCount(dimension),1, 10, 1);
		numberTicks = new JSpinner(noTickModel);
		numberTicks.setValue(new Integer(model.getAxes().getGridPartCount(dimension)));
		// Grid count and tick precision apply only to numerical columns, so they are read-only
		// when the column is not numerical or could not be found.
		numberTicks.setEnabled(numericalColumn);
		GUIControlSetSize.setSizeofComponent(numberTicks, new Dimension(75,25));
		
		// The initial value 2 only sets up the model. It is replaced at once by the axis's stored
		// precision on the next line.
		SpinnerModel tickModel = new SpinnerNumberModel(2,1, 5, 1);
		tickPrecision = new JSpinner(tickModel);
		tickPrecision.setValue(new Integer(model.getAxes().getAxisPrecision(dimension)));
		tickPrecision.setEnabled(numericalColumn);
		GUIControlSetSize.setSizeofComponent(tickPrecision, new Dimension(75,25));
		
		// The slider shows the title position as a percentage. A stored position of 0.35 shows as
		// 35, and the change listener divides by 100f to store 0.35 again. Positions under 0.1
		// show at the slider minimum of 10.
		positionSlider = new JSlider(10, 100, 50);
		positionSlider.setValue((int)(100*model.getAxes().getTitleLabelPosition(dimension)));
		GUIControlSetSize.setSizeofComponent(positionSlider, new Dimension(75,25));

		JComponent[] minComponents = {minLabel, minValue};
		JComponent[] maxComponents = {maxLabel, maxValue};
		JComponent[] labelSizeComponents = {labelSizeLabel, labelSize};
		JComponent[] tickSizeComponents = {tickSizeLabel, tickSize};
		JComponent[] tickComponents = {noTickLabel, numberTicks};
		JComponent[] precisionComponents = {precisionLabel, tickPrecision};
		JComponent[] positionComponents = {positionLabel, positionSlider};

		JComponent[] components = {
				label,
				(JComponent) Box.createRigidArea(new Dimension(0, 10)),
				new HorizontalCenterLayoutPanel(minComponents),
				new HorizontalCenterLayoutPanel(maxComponents), 
				(JComponent) Box.createVerticalStrut(20),
				new HorizontalCenterLayoutPanel(labelSizeComponents), 
				new HorizontalCenterLayoutPanel(tickSizeComponents),
				new HorizontalCenterLayoutPanel(tickComponents),
				new HorizontalCenterLayoutPanel(precisionComponents),
				(JComponent) Box.createVerticalStrut(20),
				new HorizontalCenterLayoutPanel(positionComponents)
				};
		
		JPanel panel = new VerticalCenterLayoutPanel(components);
		panel.setBorder(BorderFactory.createTitledBorder(borderTitle));
		add(panel);
		
		// One listener serves all five controls and picks the setter by comparing the event
		// source. Each change is applied at once, without waiting for an OK action.
		ChangeListener changeList = new ChangeListener (){

			@Override
			public void stateChanged(ChangeEvent e) {
				
				if(e.getSource() ==labelSize){
					model.getAxes().setLabelSize(dimension,((Number)labelSize.getValue()).intValue());
				}else if(e.getSource() ==tickSize){
					model.getAxes().setTickSize(dimension,((Number)tickSize.getValue()).intValue());
				}else if(e.getSource() ==numberTicks){
					model.getAxes().setAxisGridPartCount(dimension,((Number)numberTicks.getValue()).intValue());
				}else if(e.getSource() ==tickPrecision){
					model.getAxes().setAxisPrecision(dimension,((Number)tickPrecision.getValue()).intValue());
				}else if(e.getSource() ==positionSlider){
					model.getAxes().setTitleLabelPositions(dimension, positionSlider.getValue()/100f);
				}
				// Notifies listeners of an appearance change only. Bounds changes go through
				// updateListenersSpatialAxesChange in updateValuesForOKAction instead.
				model.updateListenersAxesAppearanceChange();
			}
			
		};
		
		labelSize.addChangeListener(changeList);
		tickSize.addChangeListener(changeList);
		numberTicks.addChangeListener(changeList);
		tickPrecision.addChangeListener(changeList);
		positionSlider.addChangeListener(changeList);
		
		// Enter in either bounds field applies both fields together, so min and max are always
		// checked as a pair.
		ActionListener actListener = new ActionListener(){
			
			@Override
			public void actionPerformed(ActionEvent e) {
				updateValuesForOKAction();	
			}			
		};
		
		minValue.addActionListener(actListener);
		maxValue.addActionListener(actListener);
		
		
		// The focus checks go on the spinners' inner text fields, because typed text lives there
		// before the spinner commits it. A JSpinner.DefaultEditor is assumed, and the cast throws
		// if the editor is of another kind.
		final JFormattedTextField labelEditor = ((JSpinner.DefaultEditor)labelSize.getEditor()).getTextField();
		final JFormattedTextField tickEditor = ((JSpinner.DefaultEditor)tickSize.getEditor()).getTextField();
		final JFormattedTextField gridEditor = ((JSpinner.DefaultEditor)numberTicks.getEditor()).getTextField();
		final JFormattedTextField precEditor = ((JSpinner.DefaultEditor)tickPrecision.getEditor()).getTextField();
		
		FocusListener focusList = new FocusListener (){

			@Override
			public void focusGained(FocusEvent e) {
				
			}
			@Override
			public void focusLost(FocusEvent e) {
				
				// Each branch only warns, through a message dialog, when the typed text is not an
				// integer or falls outside the spinner's range. It does not change the spinner or
				// the model itself.
				if(e.getSource() == labelEditor){
						try{
							int value = Integer.parseInt(labelEditor.getText());
							if(value< 8 || value >30){
								JOptionPane.showMessageDialog(parentFrame,"Label size must be between 8 and 30");
							}
						}catch(Exception f){
							JOptionPane.showMessageDialog(parentFrame,"Label size must be between 8 and 30");
						}
					
				}else if(e.getSource() == tickEditor){
					try{
						int value = Integer.parseInt(tickEditor.getText());
						if(value< 8 || value >25){
							JOptionPane.showMessageDialog(parentFrame,"Label size must be between 8 and 25");
						}
					}catch(Exception f){
						JOptionPane.showMessageDialog(parentFrame,"Label size must be between 8 and 25");
					}
					
				}else if(e.getSource() == gridEditor){
					try{
						int value = Integer.parseInt(gridEditor.getText());
						if(value< 1 || value >10){
							JOptionPane.showMessageDialog(parentFrame,"Grid count must be between 1 and 10");
						}
					}catch(Exception f){
						JOptionPane.showMessageDialog(parentFrame,"Grid count must be between 1 and 10");
					}
					
				}else if(e.getSource() == precEditor){
					try{
						int value = Integer.parseInt(precEditor.getText());
						if(value< 1 || value >5){
							JOptionPane.showMessageDialog(parentFrame,"Tick precision must be between 1 and 5");
						}
					}catch(Exception f){
						JOptionPane.showMessageDialog(parentFrame,"Tick precision must be between 1 and 5");
					}
					
				}
			}
		};
		labelEditor.addFocusListener(focusList);
		tickEditor.addFocusListener(focusList);
		gridEditor.addFocusListener(focusList);
		precEditor.addFocusListener(focusList);
		
	}
	
	/**
	 * Sets the bounds to the column's own minimum and maximum, with no rounding. Like autoScale
	 * and scaleToBrush, it does not notify the model's listeners, and any exception is only
	 * printed.
	 */
	public void setScaleDefault(){
		try {
			Column col = model.getDesignSpace().getColumn(title);
			
			float lowValue = col.getMinimum();
			float highValue = col.getMaximum();
			
			minValue.setText(lowValue+"");
			maxValue.setText(highValue+"");
			
			model.getAxes().setBounds(dimension, lowValue, highValue);
			
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
	public void autoScale(){
		
		try {
			Column col = model.getDesignSpace().getColumn(title);
			
			if(col.isNumericalColumn()){
				float min = col.getMinimum();
				float max = col.getMaximum();
				
				// The increment is the power of ten at or below the data range. For min 3 and max
				// 47, the range is 44, log10 gives 1.64, its floor is 1, and the increment is 10.
				float incrementX = (float)Math.pow(10,Math.floor(Math.log(max-min)/Math.log(10)));
				
				// create the best axis bounds based on the general increment
				float lowValue = incrementX > 0 ? (float) Math.floor(min / incrementX)*incrementX : min;
				// Continuing the example, floor(3/10)*10 gives 0 and ceil(47/10)*10 gives 50, so
				// the axis becomes 0 to 50.
				float highValue = incrementX > 0 ? (float) Math.ceil(max / incrementX) *incrementX : max;
				
				minValue.setText(lowValue+"");
				maxValue.setText(highValue+"");
				
				model.getAxes().setBounds(dimension, lowValue, highValue);
			}
		} catch (Exception f) {
			System.out.println(f.getMessage());
		}
	}
	
	public void scaleToBrush(){
		
		try {
			Column col = model.getDesignSpace().getColumn(title);
			
			if(col.isNumericalColumn()){
				// Min and max start at the opposite extremes, so the first brushed value replaces
				// both.
				float min = Float.MAX_VALUE;
				float max = -Float.MAX_VALUE;
				
				// Only the brushed row indices are scanned, and NaN values are skipped. The bounds
				// therefore span only the brushed, non-missing data in this column.
				for(int i:model.getDesignSpace().getBrush()){
					if(!Float.isNaN(col.getValue(i))){
						min = Math.min(min, col.getValue(i));
						max = Math.max(max, col.getValue(i));
					}
				}
				
				if(min > max){
					return;
				}
				minValue.setText(min+"");
				maxValue.setText(max+"");
				
				model.getAxes().setBounds(dimension, min, max);
			}
		} catch (Exception f) {
			System.out.println(f.getMessage());
		}
	}
	
	/**
	 * Parses both fields and applies them only if min is no greater than max, so equal bounds are
	 * allowed. A parse failure is silently ignored and leaves the model unchanged.
	 */
	public void updateValuesForOKAction(){
		try{
			float minValueAxis  = Float.parseFloat(minValue.getText());
			float maxValueAxis = Float.parseFloat(maxValue.getText());
			
			if(minValueAxis <= maxValueAxis){
				model.getAxes().setBounds(dimension,minValueAxis,maxValueAxis);
				model.updateListenersSpatialAxesChange();
			}else{
				// When min exceeds max, the user is warned and both fields are put back to the
				// model's current bounds, so the panel never shows a rejected pair.
				JOptionPane.showMessageDialog(maxValue,"Maximum value must be greater than minimum value");
				float[] bounds = model.getAxes().getBounds(dimension);
				minValue.setText(bounds[0]+"");
				maxValue.setText(bounds[1]+"");
			}
			
		}catch(Exception f){
		}
	}
}
