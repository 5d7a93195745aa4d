/*
 * Builds a panel whose two color buttons edit the glyph model's constant and infeasible colors. A
 * single listener tells the buttons apart by event source and opens a color chooser seeded from
 * the model's current color. On confirmation it updates the button, converts the Color to the
 * model's 0..1 component array, redraws the glyphs and renders the canvas. The two getColor
 * overloads convert between those arrays and AWT colors.
 */
package nddv.glyphplots.menuhelpers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;
import nddv.gui.ColorButton;
import nddv.gui.GUIControlSetSize;

public class ColorSelectionPanel extends JPanel{
	
	
	private AbstractGlyphPlotPanel glyphPlot;
	
	/**
	 * Constructor for color panel. Pulls out the glyphplot model then pulls
	 * out the current custom constant color and infeasible color respectively.
	 * @param glyph: Glyph this panel will be added to. 
	 */
	public ColorSelectionPanel(AbstractGlyphPlotPanel glyph){
		
		this.glyphPlot = glyph;
		final GlyphPlotModel model = glyphPlot.getModel(); 
		
		//Sets up the format of panel
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setBorder(BorderFactory.createEtchedBorder());
	
		//Color buttons to be added
		final ColorButton constantColor = new ColorButton();
		// Buttons start with the model's current colors, scaled from 0..1 components to 0..255.
		constantColor.setBackground(getColor(model.getCustomConstantColor()));
		final ColorButton infeasibleColor = new ColorButton();
		infeasibleColor.setBackground(getColor(model.getCustomInfeasibleColor()));
		
		//Add the actions of listener
		ActionListener listener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == constantColor) {
					// showDialog returns null when the user cancels, and the null check then
					// leaves both the button and the model unchanged.
					Color constantCol = JColorChooser.showDialog(
							constantColor, "Select Constant Color",
							getColor(model.getCustomConstantColor()));

					if (constantCol != null) {
						
						//Update GUI
						constantColor.setBackground(constantCol);
						
						//Update Glyph
						model.setCustomConstantColor(getColor(constantCol));
						// updateGlyphs runs before Render, so the canvas is drawn after the glyphs
						// reflect the model change.
						glyphPlot.updateGlyphs();
						model.getCanvas().Render();
					}
				} else if (e.getSource() == infeasibleColor) {
					
					Color infeasibleCol = JColorChooser.showDialog(
							infeasibleColor, "Select Infeasible Color",
							getColor(model.getCustomInfeasibleColor()));
					
					if (infeasibleCol != null) {
						
						//Update GUI
						infeasibleColor.setBackground(infeasibleCol);
						
						//Update Glyph
						model.setCustomInfeasibleColor(getColor(infeasibleCol));
						glyphPlot.updateGlyphs();
						model.getCanvas().Render();
					}
				}
			}
		};
		
		constantColor.addActionListener(listener);
		infeasibleColor.addActionListener(listener);
		
		//Add properties to panel
		this.add(getPropertiesRow("Constant Color", constantColor));
		this.add(getPropertiesRow("Infeasible Color", infeasibleColor));
	}
	
	/**
	 * Generates a row with a label then a color button
	 * 
	 * @param label
	 *            : Label on the left of the row
	 * @param component
	 *            : Color button on the right 
	 * @return
	 *            : Property row that be added to GlyphPlot
	 */
	private JPanel getPropertiesRow(String label, JComponent component) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBorder(BorderFactory.createEtchedBorder());
		
		JLabel labelDisplay = new JLabel(label);
		// Fixed sizes plus the 100-pixel rigid gap keep labels and buttons lined up across rows.
		GUIControlSetSize.setSizeofComponent(labelDisplay, new Dimension(125,25));
		GUIControlSetSize.setSizeofComponent(component, new Dimension(25,25));
		
		panel.add(labelDisplay);
		panel.add(Box.createRigidArea(new Dimension(100, 25)));
		panel.add(component);
		
		return panel;
	}
	
	/**
	 * Helper function to get color
	 * @param components: RGB 
	 * @return: Color
	 */
	private Color getColor(double[] components){
		// Scales each 0..1 component to 0..255 and truncates, e.g. 0.5 becomes 127. A component
		// outside 0..1 makes the Color constructor throw IllegalArgumentException, and only the
		// first three entries are read.
		return new Color((int) (components[0] * 255), (int) (components[1] * 255), (int) (components[2] * 255));
	}
	
	/**
	 * Reverse function for other helper method
	 * @param components: actual color
	 * @return: array of RGB
	 */
	private double[] getColor(Color components){
		// Divides each channel by 255 and appends 1 as a fourth entry, e.g. Color(255, 128, 0)
		// gives {1.0, about 0.502, 0.0, 1}.
		double[] color = {components.getRed() / 255.0, components.getGreen() / 255.0, components.getBlue() / 255.0, 1};
		return color;
	}

}
