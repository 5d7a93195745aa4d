/*
 * Toolbar action for the scatter matrix that lets the user add a point attractor through a modal
 * dialog. The dialog shows a PointAttractorPanel, built from the matrix's design space and
 * variables, above an OK/Cancel panel. One listener serves both buttons. On OK it builds the
 * attractor with the entered id and color, stores it in SessionAttractors and tells the design
 * space's listeners, and either button then disposes the dialog.
 */
package nddv.attractors.scattermatrix;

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

	private ScatterMatrixWithAttractors panel;
	
	public AttractorButton (ScatterMatrixWithAttractors panel){
		this.panel = panel;
		this.putValue(AbstractAction.SHORT_DESCRIPTION, "Add Attractor");
		ImageIcon icon = new ImageIcon(this.getClass().getResource("/images/toolbar/atsv/attractor.gif"));
		this.putValue(AbstractAction.SMALL_ICON, icon);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// A new dialog and form are built on every click, so values entered earlier never carry
		// over.
		final JDialog dialog = new JDialog();
		dialog.setTitle("Add Point Attractor");
		dialog.setModal(true);
		
		final PointAttractorPanel pointPanel = new PointAttractorPanel(panel.getDesignSpace(), panel.getVariables());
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
				
				// OK and Cancel share this listener, and only the source comparison tells them
				// apart; both paths end in dispose.
				if (e.getSource() == okButton){
					PointAttractor attractor = pointPanel.getPointAttractor();
					attractor.setId(pointPanel.getId());
					attractor.setColor(pointPanel.getSelectedColor());
					
					// The attractor is stored before listeners are notified, so any listener that
					// reads SessionAttractors already finds the new entry.
					SessionAttractors.addAttractor(attractor);
					panel.getDesignSpace().notifyListenersofAttractorUpdate();
				}
				dialog.dispose();
			}
			
		};
		
		okButton.addActionListener(listener);
		cancelButton.addActionListener(listener);
		
		// Because the dialog is modal, this call blocks until dispose, so both listeners must be
		// attached before it.
		dialog.setVisible(true);
	}

}
