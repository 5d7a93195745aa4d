/*
 * Type chooser for the attractor wizard, with two image toggle buttons for point and equation
 * below a label. A shared listener clears the other toggle when one is switched on, so at most one
 * is ever selected. Clicking the selected toggle again switches it off and leaves neither
 * selected. The wizard reads the choice through isPointSelected.
 */
package nddv.attractors.scatterplot;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * This class is used in Scatter Plot Attractor Wizard to allow the user to select
 * one of the attractor.
 */
@SuppressWarnings("serial")
public class ScatterPlotAttractorPanel extends JPanel {
	final JToggleButton point = new JToggleButton(new ImageIcon(getClass().getResource("/images/pointAttactor.jpg")));
	final JToggleButton equation = new JToggleButton(new ImageIcon(getClass().getResource("/images/equationAttactor.jpg")));
	public ScatterPlotAttractorPanel(){

		// A two-row grid gives the label and the toggle row equal heights.
		setLayout(new GridLayout(2, 1));
		JPanel attractorPanel = new JPanel();
		attractorPanel.setLayout(new BoxLayout(attractorPanel, BoxLayout.X_AXIS));
		attractorPanel.setAlignmentX(Component.CENTER_ALIGNMENT);

		// Point starts selected, so a user who just presses Next reaches the point step.
		point.setSelected(true);
		point.setToolTipText("Add Point Attractor");
		
		equation.setToolTipText("Add Equation Attractor");

		attractorPanel.add(Box.createHorizontalGlue());
		attractorPanel.add(point);
		attractorPanel.add(equation);
		attractorPanel.add(Box.createHorizontalGlue());

		JLabel label = new JLabel("Choose Attractor : ");

		attractorPanel.setBorder(BorderFactory.createEtchedBorder());

		add (label);
		add (attractorPanel);

		ActionListener listener = new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// The listener only clears the other toggle when this one turns on; turning a
				// toggle off leaves both off.
				if( e.getSource() == point){
					if (point.isSelected()){
						equation.setSelected(false);
					}
				}
				else if (e.getSource() == equation){
					if (equation.isSelected()){
						point.setSelected(false);
					}
				}
			}

		};

		point.addActionListener(listener);
		equation.addActionListener(listener);

	}

	/**
	 * AttractorPanelDescriptor routes the wizard on this value alone.
	 */
	public boolean isPointSelected(){
		return point.isSelected();
	}

	/**
	 * Reports the equation toggle; it can be false at the same time as isPointSelected.
	 */
	public boolean isLineSelected(){
		return equation.isSelected();
	}


}
