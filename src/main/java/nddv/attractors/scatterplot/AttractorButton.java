/*
 * Toolbar action on a single scatter plot that adds a point attractor through a modal dialog.
 * Unlike the matrix version, it builds the attractor panel from the plot itself and only the
 * titles of its X and Y columns, so the point is defined in those two variables alone. On OK the
 * attractor is stored in SessionAttractors and the design space of the plot's model notifies its
 * listeners; either button then disposes the dialog.
 */
package nddv.attractors.scatterplot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import nddv.attractors.guihelpers.PointAttractorPanel;
import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.gui.OKCancelPanel;

@SuppressWarnings("serial")
public class AttractorButton extends AbstractAction {

	private ScatterPlotWithAttractors panel;
	
	public AttractorButton (ScatterPlotWithAttractors panel){
		this.panel = panel;
		this.putValue(AbstractAction.SHORT_DESCRIPTION, "Add Attractor");
		ImageIcon icon = new ImageIcon(this.getClass().getResource("/images/toolbar/atsv/attractor.gif"));
		this.putValue(AbstractAction.SMALL_ICON, icon);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {

		final JDialog dialog = new JDialog();
		dialog.setTitle("Add Point Attractor");
		dialog.setModal(true);
		
		// Only the two plotted axes are offered, X first and then Y, read at click time so they
		// follow the plot's current columns.
		String [] vars = {panel.getModel().getColumnX().getTitle(), panel.getModel().getColumnY().getTitle()};
		final PointAttractorPanel pointPanel = new PointAttractorPanel(panel, vars);
		final OKCancelPanel selectionPanel = new OKCancelPanel();
		
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		overallPanel.add(pointPanel);
		overallPanel.add(selectionPanel);
		
		dialog.getContentPane().add(overallPanel);
		dialog.pack();
		dialog.setLocationRelativeTo(panel);
		
		JButton okButton = selectionPanel.getOkButton();
		JButton cancelButton = selectionPanel.getCancelButton();
		
		ActionListener listener = new ActionListener (){

			@Override
			public void actionPerformed(ActionEvent e) {
				
				// OK and Cancel share this listener; only OK creates and stores an attractor, and
				// both close the dialog.
				if (e.getSource() == okButton){
					PointAttractor attractor = pointPanel.getPointAttractor();
					attractor.setId(pointPanel.getId());
					attractor.setColor(pointPanel.getSelectedColor());
					
					SessionAttractors.addAttractor(attractor);
					// The notification goes through the model's design space rather than this
					// plot, so every view on that design space hears about the new attractor.
					panel.getModel().getDesignSpace().notifyListenersofAttractorUpdate();
				}
				dialog.dispose();
			}
			
		};
		
		okButton.addActionListener(listener);
		cancelButton.addActionListener(listener);
		
		// The dialog is modal, so this blocks until one of the buttons disposes it.
		dialog.setVisible(true);
	}

}
