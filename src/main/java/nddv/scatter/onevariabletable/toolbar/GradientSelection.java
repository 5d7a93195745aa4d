/*
 * Opens a modal dialog with a ColorGradientPanel that starts on the frame's current colormap. Each
 * gradient button sets an integer colormap index on the frame and repaints it at once, so the
 * choice is visible before OK closes the dialog. One listener, created fresh on each press,
 * handles all of the buttons.
 */
package nddv.scatter.onevariabletable.toolbar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;

import nddv.data.colortables.ColorGradientPanel;
import nddv.gui.OKButton;
import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparisonFrame;

/**<p>Title: GradientSelection</p>
 * <p>Description:  Creates a button to select one of several options for a 
 * gradient select.</p>
 */
public class GradientSelection extends AbstractAction {
 
	/** The parent frame */
	private ScatterPlotOneVariableComparisonFrame frame;
	
	/** Default Constructor */
	public GradientSelection(ScatterPlotOneVariableComparisonFrame frame) {
		
		this.frame = frame;
		
		//add tooltip
		this.putValue(SHORT_DESCRIPTION, "Select Color Gradient");
		
		//add icon
		ImageIcon icon = new ImageIcon(getClass().getResource(
				"/images/toolbar/atsv/Palette.gif"));
		this.putValue(SMALL_ICON, icon);
		
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		
		//create gradient panel
		final ColorGradientPanel gradPanel = 
			new ColorGradientPanel(frame.getColormap());
		
		//create the action listener
		ActionListener colorGradientListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// The listener matches the event source against the panel's buttons. The indices
				// are not in branch order (getRedtoBlue gives 3, getYellowtoBlue gives 2), so keep
				// each button-to-index pair intact if the branches are reordered.
				if (e.getSource() == gradPanel.getBluetoRed()) {
					GradientSelection.this.frame.setColormap(ColorGradientPanel.BLUEGREENREDGRADIENT);
				} else if (e.getSource() == gradPanel.getRedtoGreen()) {
					GradientSelection.this.frame.setColormap(ColorGradientPanel.REDGREENGRADIENT);
				} else if (e.getSource() == gradPanel.getRedtoBlue()) {
					GradientSelection.this.frame.setColormap(ColorGradientPanel.REDGREENBLUEGRADIENT);
				} else if (e.getSource() == gradPanel.getYellowtoBlue()) {
					GradientSelection.this.frame.setColormap(ColorGradientPanel.YELLOWBLUEGRADIENT);
				} else if (e.getSource() == gradPanel.getGraySacle()) {
					GradientSelection.this.frame.setColormap(ColorGradientPanel.GRAYSCALEGRADIENT);
				}

				// A repaint runs even when no branch matched, in which case the colormap is
				// unchanged.
				GradientSelection.this.frame.repaint();

			}
		};

		//add action listener to panel
		gradPanel.addActionListenerToButtons(colorGradientListener);
		
		//create dialog
		final JDialog dialog = new JDialog();
		
		//create main panel
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BorderLayout());
		overallPanel.add(gradPanel,BorderLayout.CENTER);

		//add button to panel
		OKButton buttonPanel = new OKButton();
		buttonPanel.getOkButton().addActionListener(new ActionListener() {	
					public void actionPerformed(ActionEvent e) {
						dialog.dispose();
					}
		});
		overallPanel.add(buttonPanel,BorderLayout.SOUTH);
		
		//add to dialog
		dialog.getContentPane().add(overallPanel);

		// Because the dialog is modal, setVisible below blocks this actionPerformed call until OK
		// disposes the dialog.
		dialog.setModal(true);
		dialog.setTitle("Select Color Gradient");
		
		//pack
		dialog.pack();
		// The dialog is centred on the frame's overall panel rather than on the toolbar button.
		dialog.setLocationRelativeTo(this.frame.getOverallPanel());
		dialog.setVisible(true);
		
	}
	
}
