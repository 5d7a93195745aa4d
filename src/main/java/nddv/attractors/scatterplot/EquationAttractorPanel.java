/*
 * Form for an equation attractor, with three etched rows stacked vertically. The first row is an
 * id field prefilled with a suggested name. The second is a color button that opens a color
 * chooser and takes on the chosen color. The third is a combo box for a horizontal or vertical
 * line. The panel builds no attractor itself; callers read its values through the accessors.
 */
package nddv.attractors.scatterplot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nddv.attractors.storage.SessionAttractors;
import nddv.gui.GUIControlSetSize;

@SuppressWarnings("serial")
public class EquationAttractorPanel extends JPanel{
	private JTextField idField = new JTextField();
	private JButton colorButton = new JButton(" ");
	
	/**
	 * These are the only combo items, so getLineType always returns one of these two strings.
	 */
	public final static String HORIZONTAL = "Horizontal";
	public final static String VERTICAL = "Vertical";
	private JComboBox lineType;
	
	public EquationAttractorPanel(){
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		JPanel idPanel = new JPanel();
		idPanel.setBorder(BorderFactory.createEtchedBorder());
		idPanel.setLayout(new BoxLayout(idPanel, BoxLayout.X_AXIS));
		idPanel.add(new JLabel ("Optional Id :"));
		idPanel.add(Box.createHorizontalGlue());
		idPanel.add(idField);
		// The suggested id is the count of stored attractors plus one. With two attractors stored
		// it reads "Attractor_3", and the name is not checked against existing ids.
		idField.setText("Attractor_" + (SessionAttractors.getAttractors().size() + 1));
		// Giving the field the same preferred and maximum size stops BoxLayout from stretching it
		// across the row.
		idField.setPreferredSize(new Dimension (150, 25));
		idField.setMaximumSize(new Dimension (150, 25));
		
		JPanel colorPanel = new JPanel();
		colorPanel.setBorder(BorderFactory.createEtchedBorder());
		colorPanel.setLayout(new BoxLayout(colorPanel, BoxLayout.X_AXIS));
		colorPanel.add(new JLabel("Color :"));
		colorPanel.add(Box.createHorizontalGlue());
		colorButton.setFocusPainted(false);
		// The button's blank label keeps it a small square whose colors act as the swatch.
		GUIControlSetSize.setSizeofComponent(colorButton, new Dimension (25, 25));
		colorPanel.add(colorButton);
		
		lineType = new JComboBox();
		lineType.addItem(HORIZONTAL);
		lineType.addItem(VERTICAL);
		
		JPanel linePanel = new JPanel();
		linePanel.setBorder(BorderFactory.createEtchedBorder());
		linePanel.setLayout(new BoxLayout(linePanel, BoxLayout.X_AXIS));
		linePanel.add(new JLabel ("Line Type :"));
		linePanel.add(Box.createHorizontalGlue());
		linePanel.add(lineType);
		
		add(idPanel);
		add(colorPanel);
		add(linePanel);
		
		colorButton.addActionListener(new ActionListener (){

			@Override
			public void actionPerformed(ActionEvent e) {
				// The chooser opens on the button's current foreground. Background and foreground
				// are then both set to the result, so the blank button shows the pick.
				Color color = JColorChooser.showDialog(colorButton, "Select Color", colorButton.getForeground());
				if (color != null) {
					colorButton.setBackground(color);
					colorButton.setForeground(color);
				}
			}
			
		});
	}
	
	public JButton getColorButton(){
		return this.colorButton;
	}
	
	public JTextField getIdField(){
		return this.idField;
	}
	
	public String getLineType(){
		// The cast holds because only the two String constants were added to the combo.
		return (String) lineType.getSelectedItem();
	}
}
