/*
 * Swing action that opens a modal dialog for defining a point attractor over the axes of a
 * parallel-coordinates panel. On OK, the attractor built by the dialog gets its id and colour and
 * is stored in the session-wide attractor list. Design-space listeners are then notified so the
 * views redraw. OK and Cancel both close the dialog.
 */
package nddv.attractors.parallelcoordinates;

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

public class AttractorButton extends AbstractAction{

	private ParCoordPanelWithAttractors panel;
	
	public AttractorButton(ParCoordPanelWithAttractors panel){
		this.panel=panel; 
		
		putValue(SHORT_DESCRIPTION, "Add Attractor");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/attractor.gif"));
		putValue(SMALL_ICON, icon);
	}
	
	public void actionPerformed(ActionEvent e) {
		
		JDialog dialog = new JDialog();
		dialog.setTitle("Add Point Attractor");
		dialog.setModal(true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		// The dialog's fields are seeded from the panel's design space and its current axis order.
		final PointAttractorPanel pointPanel = new PointAttractorPanel(panel.getModel().getDesignSpace(),panel.getModel().getCoordinates());
		final OKCancelPanel selectionPanel = new OKCancelPanel();
		JPanel overallPanel = new JPanel();
		
		overallPanel.setLayout(new BoxLayout(overallPanel,BoxLayout.Y_AXIS));		
		overallPanel.add(pointPanel);
		overallPanel.add(selectionPanel);
		
		dialog.getContentPane().add(overallPanel);
		dialog.pack();
		dialog.setLocationRelativeTo(panel);
		
		JButton okButton = selectionPanel.getOkButton();
		JButton cancelButton = selectionPanel.getCancelButton();
		
		// One listener serves both buttons: only the OK source commits, and either path disposes
		// the dialog.
		ActionListener listener = new ActionListener(){
			
			public void actionPerformed(ActionEvent e) {
				if(e.getSource() == okButton){
					// Get the point attractor from the panel and add it to the session.
					PointAttractor attractor = pointPanel.getPointAttractor();
					attractor.setId(pointPanel.getId());
					attractor.setColor(pointPanel.getSelectedColor());
					SessionAttractors.addAttractor(attractor);
					panel.getModel().getDesignSpace().notifyListenersofAttractorUpdate();
				}
				dialog.dispose();
			}			
		};
		
		// Listeners must be attached before setVisible, because showing a modal dialog blocks here
		// until it is disposed.
		okButton.addActionListener(listener);
		cancelButton.addActionListener(listener);

		dialog.setVisible(true);
	}
}
