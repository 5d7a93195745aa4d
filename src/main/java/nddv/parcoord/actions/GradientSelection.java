/*
 * Opens a modal dialog holding a ColorGradientPanel built from the model's current colormap. Each
 * gradient button writes a numeric colormap index into the model and repaints the plot, and the OK
 * button disposes the dialog. The dialog, the gradient panel and both listeners are built again on
 * every invocation, so nothing is kept between openings.
 */
package nddv.parcoord.actions;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;

import nddv.data.colortables.ColorGradientPanel;
import nddv.gui.OKButton;
import nddv.parcoord.ParallelCoordinatesPanel;

@SuppressWarnings("serial")
public class GradientSelection extends AbstractAction{

	private ParallelCoordinatesPanel panel;
	
	public GradientSelection(ParallelCoordinatesPanel panel){
		this.panel = panel;
		this.putValue(SHORT_DESCRIPTION,"Select Color Gradient");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Palette.gif"));
		this.putValue(SMALL_ICON, icon);
		
	}
	@Override
	public void actionPerformed(ActionEvent e) {
				
		final ColorGradientPanel gradPanel = new ColorGradientPanel(panel.getModel().getColormap());
		ActionListener colorGradientListener = new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// The indices do not follow the order of these tests: blue-to-red is 0,
				// red-to-green 1, yellow-to-blue 2, red-to-blue 3 and grayscale 4. Any new
				// gradient must use the index the model maps it to.
				if (e.getSource() == gradPanel.getBluetoRed()) {
					panel.getModel().setColormap(ColorGradientPanel.BLUEGREENREDGRADIENT);
				} 
				else if (e.getSource() == gradPanel.getRedtoGreen()) {
					panel.getModel().setColormap(ColorGradientPanel.REDGREENGRADIENT);
				} 
				else if (e.getSource() == gradPanel.getRedtoBlue()) {
					panel.getModel().setColormap(ColorGradientPanel.REDGREENBLUEGRADIENT);
				} 
				else if (e.getSource() == gradPanel.getYellowtoBlue()) {
					panel.getModel().setColormap(ColorGradientPanel.YELLOWBLUEGRADIENT);
				}
				else if(e.getSource() == gradPanel.getGraySacle()){
					panel.getModel().setColormap(ColorGradientPanel.GRAYSCALEGRADIENT);
				}
				// This runs for any button event, even one whose source matches no branch; then
				// the colormap is unchanged but the plot still repaints.
				panel.repaint();
			}
		};
		gradPanel.addActionListenerToButtons(colorGradientListener);
		
		final JDialog dialog = new JDialog();
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BorderLayout());
		overallPanel.add(gradPanel, BorderLayout.CENTER);
		
		OKButton buttonPanel = new OKButton();
		buttonPanel.getOkButton().addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		
		overallPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		dialog.getContentPane().add(overallPanel);
		// Because the dialog is modal, setVisible blocks this method until OK disposes it, while
		// gradient clicks still reach the listener and update the plot.
		dialog.setModal(true);
		dialog.setTitle("Select Color Gradient");
		dialog.pack();
		dialog.setLocationRelativeTo(panel);
		dialog.setVisible(true);
		
	}
}
