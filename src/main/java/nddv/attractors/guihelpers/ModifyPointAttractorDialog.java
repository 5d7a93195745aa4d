/*
 * Opens a modal editor for an existing point attractor as soon as it is constructed, showing a
 * ModifyPointAttractorPanel. That panel writes each edit straight into the attractor and notifies
 * the design space, except the id, which its field applies only on Enter, so the OK button applies
 * the id and disposes the dialog. Because the dialog is modal, the constructor returns only after
 * it closes.
 */
package nddv.attractors.guihelpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import nddv.attractors.storage.PointAttractor;
import nddv.data.DesignSpace;
import nddv.gui.OKButton;

public class ModifyPointAttractorDialog { 
	private JComponent plot;
	private PointAttractor attractor;
	private DesignSpace ds;
	
	public ModifyPointAttractorDialog(JComponent plot, PointAttractor attractor, DesignSpace ds){
		this.plot=plot;
		this.attractor = attractor;
		this.ds=ds;
		this.initializeComponents();
	}
	
	public void initializeComponents(){
		String[] titles = this.attractor.getTitles();
		
		final JDialog modifyDialog = new JDialog();
		modifyDialog.setLocationRelativeTo(plot);
		modifyDialog.setTitle("Modify");
		
		// The panel takes its column titles from the attractor rather than from the design space,
		// so one row is built for each attractor title.
		ModifyPointAttractorPanel pointPanel = new ModifyPointAttractorPanel(this.ds, titles, this.attractor);
		
		OKButton okPanel = new OKButton();
		okPanel.getOkButton().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Only the id is copied here, because the panel has already applied every other change
				// as it was made.
				pointPanel.updateTitle(pointPanel.getId());
				modifyDialog.dispose();
			}
		});
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		panel.add(pointPanel);
		panel.add(okPanel);
		
		modifyDialog.getContentPane().add(panel);
		
		modifyDialog.pack();
		// Modal is set before setVisible, so the call blocks until OK is pressed or the window is
		// closed.
		modifyDialog.setModal(true);
		modifyDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		modifyDialog.setVisible(true);
		modifyDialog.addWindowListener(new WindowListener(){

			@Override
			public void windowActivated(WindowEvent e) {
			}

			@Override
			public void windowClosed(WindowEvent e) {
			}

			@Override
			public void windowClosing(WindowEvent e) {
			}

			@Override
			public void windowDeactivated(WindowEvent e) {
			}

			@Override
			public void windowDeiconified(WindowEvent e) {
			}

			@Override
			public void windowIconified(WindowEvent e) {
			}

			@Override
			public void windowOpened(WindowEvent e) {
			}
			
		});
	}
}
