/*
 * Builds a titled panel with one row per axis (X, Y, Z), each a label beside a text field that
 * edits that axis's scale in the glyph plot model's axes. Pressing Enter in a field parses the
 * text, stores the scale for that axis, tells the model's listeners the spatial axes changed, then
 * resets the renderer's camera and redraws. Leaving a field rewrites its text from the model, so a
 * typed value that was never confirmed with Enter is discarded.
 */
package nddv.glyphplots.menuhelpers;

import edu.raltetro.arl.gui.JTextFieldFilter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.gui.GUIControlSetSize;
import nddv.gui.HorizontalCenterLayoutPanel;

public class AspectRatioPanel extends JPanel {
	
	private GlyphPlotModel model;
	
	public AspectRatioPanel(GlyphPlotModel model){
		this.model =model;
		this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createTitledBorder("Aspect Ratio"));
		// The index passed here is the axis number handed to getScale and setScale, so row order
		// 0, 1, 2 fixes which axis each field controls.
		add(getRatioPanel(0,"Scale X"));
		add(getRatioPanel(1,"Scale Y"));
		add(getRatioPanel(2,"Scale Z"));
		
	}
	
private JPanel getRatioPanel(final int dim, String title){
		
		final int dimension = dim;
		final JLabel scaleLabel = new JLabel(title);
		GUIControlSetSize.setSizeofComponent(scaleLabel, new Dimension(100, 25));
		final JTextField scaleValue = new JTextField();

		// The filter accepts only digits and the decimal point, and negatives are turned off, so a
		// scale cannot be typed as a negative number.
		final JTextFieldFilter filterScale = new JTextFieldFilter("0123456789.");
		filterScale.setNegativeAccepted(false);
		scaleValue.setDocument(filterScale);

		scaleValue.setText(model.getAxes().getScale(dimension)+"");
		GUIControlSetSize.setSizeofComponent(scaleValue, new Dimension(75, 25));
		
		ActionListener scaleListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Text that the filter still lets through but that is not a number, such as
				// "1.2.3" or an empty field, makes parseFloat throw here, and the model is then
				// left unchanged.
				float scale;
				try {
					scale = Float.parseFloat(scaleValue.getText());
				} catch (NumberFormatException ex) {
					scaleValue.setText(model.getAxes().getScale(dimension)+"");
					return;
				}
				
				model.getAxes().setScale(dimension, scale);
				model.updateListenersSpatialAxesChange();
				// The camera is reset after the new scale is stored, so the view is refitted to
				// the stretched or shrunk axes before rendering.
				model.getCanvas().GetRenderer().ResetCamera();
				model.getCanvas().GetRenderer().Render();
				
			}
		};

		scaleValue.addActionListener(scaleListener);
		
		FocusListener focusList = new FocusListener (){
			@Override
			public void focusGained(FocusEvent e) {
				
			}

			@Override
			public void focusLost(FocusEvent e) {
				// Putting the stored scale back on focus loss keeps the field showing what the
				// model actually holds.
				scaleValue.setText(model.getAxes().getScale(dimension)+"");
			}			
		};
		scaleValue.addFocusListener(focusList);
		JComponent[] scaleComponents = {scaleLabel,scaleValue};
		
		return new HorizontalCenterLayoutPanel(scaleComponents);
		
	}
}
