/*
 * Builds an options panel that edits three annotation settings in a glyph plot's model: label
 * size, line thickness and line color. Each control writes its new value straight into
 * glyphPlot.getModel() and then calls refreshAnnotations(true) so the plot redraws. Each spinner
 * is watched twice: a change listener handles arrow clicks and committed values, and a focus
 * listener on the spinner's text editor parses typed text when focus leaves it. Colors move
 * between Swing and the model through the two getColor helpers, which convert between 0–255
 * integers and 0–1 doubles.
 */
package nddv.glyphplots.menuhelpers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;
import nddv.gui.ColorButton;
import nddv.gui.GUIControlSetSize;

public class AnnotationOptionsPanel extends JPanel{
	
	private AbstractGlyphPlotPanel glyphPlot;
	
	public AnnotationOptionsPanel(AbstractGlyphPlotPanel glyphPlotIn){
		super();
	    glyphPlot = glyphPlotIn;
	    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setBorder(BorderFactory.createEtchedBorder());
		// The spinner range is 8 to 20 in steps of 1. The model's current size must already lie in
		// that range, or the SpinnerNumberModel constructor throws IllegalArgumentException.
		JSpinner annotationLabelSize = new JSpinner(new SpinnerNumberModel(glyphPlot.getModel().getAnnotationLabelSize(), 8, 20, 1));
		// The spinner's own text field is kept so the focus listener can tell which editor lost
		// focus by comparing event sources.
		final JFormattedTextField annotationLabelSizeEditor = ((JSpinner.DefaultEditor)annotationLabelSize.getEditor()).getTextField();
    	
		// Same pattern for line thickness, with the range 1 to 5; the model's current thickness
		// must lie in it for the constructor to succeed.
		JSpinner annotationLineThickness = new JSpinner(new SpinnerNumberModel(glyphPlot.getModel().getAnnotationLineThickness(), 1, 5, 1));
		final JFormattedTextField annotationLineThicknessEditor = ((JSpinner.DefaultEditor)annotationLineThickness.getEditor()).getTextField();
    	
		final ColorButton annotationLineColorButton = new ColorButton(" ");
		double[] annotLineColor = glyphPlot.getModel().getAnnotationLineColor();
		annotationLineColorButton.setBackground(getColor(annotLineColor));
		annotationLineColorButton.setForeground(getColor(annotLineColor)); // button's text matches background colour
		annotationLineColorButton.setFocusPainted(false);

        GUIControlSetSize.setSizeofComponent(annotationLabelSize, new Dimension(50, 25));
        GUIControlSetSize.setSizeofComponent(annotationLineThickness, new Dimension(50, 25));
        GUIControlSetSize.setSizeofComponent(annotationLineColorButton, new Dimension(25, 25));
    	
    	add(getPropertiesRow("Annotation Size", annotationLabelSize));
    	add(getPropertiesRow("Annotation Line Thickness", annotationLineThickness));
    	add(getPropertiesRow("Annotation Line Color", annotationLineColorButton));
    			
    	FocusListener focListener = new FocusListener(){

			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				// Non-integer text makes parseInt throw, and the catch turns that into the same
				// range message.
				if(e.getSource() == annotationLabelSizeEditor){
					try{
						int labelSize = Integer.parseInt(annotationLabelSizeEditor.getText());
						if(labelSize < 8 || labelSize > 20){
							JOptionPane.showMessageDialog(annotationLabelSizeEditor, "Annotation label size must be between 8 and 20");
							return;
						}
						glyphPlot.getModel().setAnnotationLabelSize(labelSize);
						System.out.println(" AnnotationOptionsPanel " + labelSize);
						glyphPlot.refreshAnnotations(true);
					}catch(Exception f){
						JOptionPane.showMessageDialog(annotationLabelSizeEditor, "Annotation label size must be between 8 and 20");
					}
				}
				
				else if(e.getSource() == annotationLineThicknessEditor){
					try{
						int lineSize = Integer.parseInt(annotationLineThicknessEditor.getText());
						
						if(lineSize < 1 || lineSize > 5){
							JOptionPane.showMessageDialog(annotationLineThicknessEditor, "Annotation line thickness must be between 1 and 5");
							return;
						}
						glyphPlot.getModel().setAnnotationLineThickness(lineSize);
						glyphPlot.refreshAnnotations(true);
					}catch(Exception f){
						JOptionPane.showMessageDialog(annotationLineThicknessEditor, "Annotation line thickness must be between 1 and 5");
					}
				}
			}
    	};
    	
    	ActionListener colorListener = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(e.getSource() == annotationLineColorButton){
					// showDialog returns null on cancel; the model then keeps its old color,
					// though annotations are still refreshed.
					Color color = JColorChooser.showDialog(annotationLineColorButton,"Choose a Color", annotationLineColorButton.getBackground());
					if (color != null) {
						annotationLineColorButton.setBackground(color);
						annotationLineColorButton.setForeground(color); // button's text matches background colour
						glyphPlot.getModel().setAnnotationLineColor(getColor(color));
					}
					glyphPlot.refreshAnnotations(true);
				}
			}
    	};
    	
    	ChangeListener chListener = new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				// Only the spinner that fired is written to the model; refreshAnnotations then
				// runs for either one.
				if(e.getSource() == annotationLabelSize){
					int labelSize = Integer.valueOf(annotationLabelSize.getValue().toString());
					glyphPlot.getModel().setAnnotationLabelSize(labelSize);
				}
				else if(e.getSource() == annotationLineThickness){
					int lineThickness = Integer.valueOf(annotationLineThickness.getValue().toString());
					glyphPlot.getModel().setAnnotationLineThickness(lineThickness);
				}
				glyphPlot.refreshAnnotations(true);
			}
    	};
    	
    	annotationLabelSizeEditor.addFocusListener(focListener);
    	annotationLineThicknessEditor.addFocusListener(focListener);
    	annotationLabelSize.addChangeListener(chListener);
    	annotationLineThickness.addChangeListener(chListener);
    	annotationLineColorButton.addActionListener(colorListener);
	}
	
	/**
	 * Each row holds a label, glue that pushes the control to the right edge, and the control,
	 * with the row fixed at 250 by 30.
	 */
	private JPanel getPropertiesRow(String label, JComponent component){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBorder(BorderFactory.createEtchedBorder());
		
		JLabel labelDisplay = new JLabel(label);
		panel.add(labelDisplay);
		panel.add(Box.createHorizontalGlue());
		panel.add(component);

		GUIControlSetSize.setSizeofComponent(panel, new Dimension(250, 30));
		return panel;
		
	}
	
	/**
	 * Scales 0–1 components to 0–255 by truncation, so 0.5 becomes 127. A fourth component, if
	 * present, is ignored.
	 */
	private Color getColor(double[] components){
		 return new Color((int)(components[0]*255), (int)(components[1]*255), (int)(components[2]*255));
	}
	
	/**
	 * Inverse of the helper above, adding alpha 1.0. 127 becomes about 0.498, so a round trip can
	 * end slightly below the original value.
	 */
	private double[] getColor(Color components){
		double[] color = {components.getRed()/255.0,components.getGreen()/255.0,components.getBlue()/255.0,1.0};
		return color;
	}

}
