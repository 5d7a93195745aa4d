/*
 * Base class for variable rows. It holds the design space, the column the row edits and the row
 * height, and builds the preference slider that sets that column's weight. initialize must run
 * first. getPreferenceControls must run before updatePreferenceBox, lazyPreferenceUpdate or
 * setPreferenceBarColor, because it creates the slider, the text field and the labels they use.
 * Slider positions 0–200 map to weights -100 to 100 by subtracting 100.
 */
package nddv.brushpreference.guicontrols;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.attractors.engine.VisualizationLogger;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.data.session.SessionObjects;
import nddv.gui.GUIHelpers;

public abstract class BrushPreferenceBarControl {
	
	public DesignSpace ds = null;
	public Column column = null;	
	/**
	 * Default height; subclass constructors change it before any panel is built.
	 */
	public int height = 25;
	
	private JSlider preferenceSlider = null;
	private JTextField preferenceText = null;
	
	private JLabel minLab;
	private JLabel maxLab;

	public void initialize(DesignSpace ds, Column columnIn){
		this.ds = ds;
		// Makes the given design space active as soon as a row is bound to it.
		ds.makeActive();
		this.column = columnIn;
	}
	
	public void setHeight(int height){
		this.height = height;
	}
	
	public JLabel getTitle(){
		// With no column the row gets an empty label, so it can still be laid out.
		if(column == null)
			return new JLabel("");
		JLabel title = new JLabel(column.getTitle());
		title.setToolTipText(column.getTitle());				
		title.setMinimumSize(new Dimension(100,height));
		title.setMaximumSize(new Dimension(400,height));
		title.setPreferredSize(new Dimension(100,height));
		return title;			
	}
	
	public JPanel getPreferenceControls(){
		
		if(column == null)
			return new JPanel();	
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBorder(BorderFactory.createEtchedBorder());
				
		minLab = new JLabel("Minimize");
		minLab.setFont(GUIHelpers.FONTSIZE_11);
	
		maxLab = new JLabel("Maximize");
		maxLab.setFont(GUIHelpers.FONTSIZE_11);
	
		final float initialValue = column.getWeight();
		

		// The starting position is the weight rounded and then shifted by 100. For example, 37.6
		// becomes 38, giving position 138, and -37.6 becomes -38, giving position 62.
		preferenceSlider = new JSlider(JSlider.HORIZONTAL,
                                              0, 200, Math.round(initialValue) + 100);
		
		preferenceSlider.setMinimumSize(new Dimension(100,height));
		preferenceSlider.setPreferredSize(new Dimension(100,height));
		preferenceSlider.setMaximumSize(new Dimension(2000,height));
	
		// A tick every 100 gives three marks: full minimize, neutral and full maximize.
		preferenceSlider.setMinorTickSpacing(100);
		preferenceSlider.setMajorTickSpacing(100);
		preferenceSlider.setToolTipText("Specify the preference of this variable");
		preferenceSlider.setPaintTicks(true);
		
		
		preferenceText = new JTextField(""+ initialValue);
		preferenceText.setMinimumSize(new Dimension(40, height));
		preferenceText.setMaximumSize(new Dimension(70,25));
		preferenceText.setPreferredSize(new Dimension(40,height));	
		// The field is read-only; clicking it opens value entry in the shared brush/preference
		// frame instead.
		preferenceText.setEditable(false);
		preferenceText.addMouseListener(new MouseListener(){

			@Override
			public void mouseClicked(MouseEvent arg0) {
				SessionObjects.getBrushPreferenceFrame().enterPreferenceValues();
			}

			@Override
			public void mouseEntered(MouseEvent arg0) {
				preferenceText.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			@Override
			public void mouseExited(MouseEvent arg0) {
				preferenceText.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}

			@Override
			public void mousePressed(MouseEvent arg0) {
				
			}

			@Override
			public void mouseReleased(MouseEvent arg0) {
				
			}
			
		});

		
		setPreferenceBarColor();
		
		JLabel zeroLab = new JLabel("0.00");
		
		preferenceSlider.addChangeListener(new ChangeListener(){

			public void stateChanged(ChangeEvent e){
				
				// The weight is written to the design-space column found by this column's title.
				// The steps then run in order: update, recalculate dependent columns, recolour the
				// labels and reset user-defined weightings.
				int index = ds.getColumnWithTitle(column.getTitle());	
				ds.getColumn(index).setWeight(preferenceSlider.getValue()-100);	
				
				ds.updateATSV();				
				ds.updateRecalculateablecolumns();
				setPreferenceBarColor();
				ds.resetUserDefinedWeightings();
				
				// The log line lists title=relativeWeighting for every column whose weight is
				// non-zero.
				if(VisualizationLogger.logSwitch()){
					String preferenceData = "";
					for(int i = 0; i<ds.getDimension(); i++){
						if(ds.getColumn(i).getWeight() != 0){
							preferenceData += ds.getColumn(i).getTitle() +"=" + ds.getRelativeWeightings()[i]+",";
						}					
					}		
					VisualizationLogger.writeToLog("Preference Changing," + column.getTitle() + ","+ preferenceData);
				}				
			}			
		});
		
		preferenceSlider.addMouseListener(new MouseAdapter(){			
			public void mouseReleased(MouseEvent e){			
				// A release within 9 steps of neutral (91 to 109) snaps to 100. setValue fires the
				// change listener again, which writes weight 0.
				if(preferenceSlider.getValue() > 100-10 && preferenceSlider.getValue() < 100+10){
					preferenceSlider.setValue(100);
				}
			}
			
		});
		
		panel.add(minLab);
		panel.add(preferenceSlider);
		panel.add(maxLab);
		panel.add(Box.createRigidArea(new Dimension(10,0)));
		panel.add(preferenceText);
		
		return panel;		
	}
	
	/**
	 * Shows this column's relative weighting to two decimals. Any exception prints a notice and
	 * leaves the text unchanged.
	 */
	public void updatePreferenceBox(){
		try{
			int index = ds.getColumnWithTitle(column.getTitle());
			preferenceText.setText(ATSVNumberFormatter.getFormat(ds.getRelativeWeightings()[index], 2)+"");
		}catch(Exception e){
			System.out.println("BrushPreferenceBarControl : No preference set");
		}
	}
	
	/**
	 * A negative weight turns the Minimize label and the text magenta, a positive weight turns
	 * Maximize and the text blue, and zero leaves everything black.
	 */
	private void setPreferenceBarColor(){
		Color color = Color.BLACK;
		
		minLab.setForeground(Color.BLACK);
		maxLab.setForeground(Color.BLACK);
		
		if(preferenceSlider.getValue()-100 < 0){
			color = Color.MAGENTA;
			minLab.setForeground(color);
		}else if(preferenceSlider.getValue()-100 > 0){
			color = Color.BLUE;
			maxLab.setForeground(color);
		}		
		preferenceText.setForeground(color);
	}	
	
	/**
	 * Sets the weight to 0 and recalculates the Pareto flag. Brush uncertainty is recalculated and
	 * listeners are notified only when the design space has feasibility data. The slider is not
	 * moved.
	 */
	public void resetColumn(){
		if(column== null)
			return;
		int index = ds.getColumnWithTitle(column.getTitle());
		ds.getColumn(index).setWeight(0);		
		ds.recalculateParetoFlag(true);
		ds.updateATSV();
		if(ds.containsFeasibility()){
			ds.calcBrushUncertainty();
			ds.notifyListenersBrushPreferenceChange();
		}
	}
	
	public void lazyPreferenceUpdate(float value){
		
		// All change listeners are taken off while the value is set, so a programmatic update
		// neither writes a weight nor logs; they are then put back in the same order. The value is
		// rounded the same way as at construction.
		ChangeListener[] listeners = preferenceSlider.getChangeListeners();
		for(int i=0; i<listeners.length; i++){
			preferenceSlider.removeChangeListener(listeners[i]);
		}
	
		preferenceSlider.setValue(Math.round(value)+100);
		
		for(int i=0; i<listeners.length; i++){
			preferenceSlider.addChangeListener(listeners[i]);
		}	
		
		updatePreferenceBox();
		setPreferenceBarColor();
	}
	
	/**
	 * Only clears the weight; the design space is not updated and the slider is not moved.
	 */
	public void removePreferenceSetting(){
		int index = ds.getColumnWithTitle(column.getTitle());	
		ds.getColumn(index).setWeight(0);
	}
}
