/*
 * Extends the detail window with an Add button that opens a modal dialog for creating a point
 * attractor. The dialog pairs a PointAttractorPanel, built from the inherited designSpace and
 * mapping, with OK and Cancel buttons. OK refuses an attractor with no active dimensions.
 * Otherwise it sets the attractor's id and colour, stores it in the session and notifies the
 * design space's listeners before closing.
 */
package nddv.attractors.guihelpers;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.DesignSpace;
import nddv.gui.DetailWindow;
import nddv.gui.OKCancelPanel;

public class DetailWindowAttractors extends DetailWindow {
	
	/**
	 * The constructors only pass their arguments on to DetailWindow.
	 */
	public DetailWindowAttractors() {
		super();
	}
	
	public DetailWindowAttractors(DesignSpace ds, int level){
		super(ds, level);
	}

	public DetailWindowAttractors(DesignSpace ds, int level, boolean fs){
		super(ds, level, fs);
	}

	@Override
	public void addAdditionalButtonsToPanel(JPanel panel) {
		final JButton attractor = new JButton("Add");
		attractor.setIcon(new ImageIcon(getClass().getResource("/images/toolbar/atsv/attractor.gif")));
		attractor.setHorizontalTextPosition(JButton.LEFT);
		attractor.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel.add(Box.createVerticalStrut(10));
		panel.add(attractor);
		panel.add(Box.createVerticalStrut(10));

		attractor.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				final JDialog dialog = new JDialog();
				dialog.setTitle("Add Point Attractor");
				// The dialog is modal, so setVisible at the end blocks until a listener disposes
				// of it. That is why the listeners are attached before that call.
				dialog.setModal(true);
				final PointAttractorPanel pointPanel = new PointAttractorPanel(designSpace, mapping, true);
				final OKCancelPanel selectionPanel = new OKCancelPanel();		
				
				JPanel overallPanel = new JPanel();
				overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
				overallPanel.add(pointPanel);		 
				overallPanel.add(selectionPanel);
			
				dialog.getContentPane().add(overallPanel);
				dialog.pack();
				dialog.setLocationRelativeTo(attractor);
				
				final JButton okButton = selectionPanel.getOkButton(); 
				final JButton cancelButton = selectionPanel.getCancelButton();
				ActionListener listener = new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						if (e.getSource() == okButton) {
							// This local PointAttractor shadows the outer Add button, which is
							// also named attractor.
							PointAttractor attractor = pointPanel.getPointAttractor();
							// With zero active dimensions a message is shown and the dialog stays
							// open for another try.
							if(attractor.getActivedimensionCount()==0){
								JOptionPane.showMessageDialog(okButton, "No Variables Selected");
							}
							else{
								attractor.setId(pointPanel.getId());
								attractor.setColor(pointPanel.getSelectedColor());
								SessionAttractors.addAttractor(attractor);
								// Qualified with the outer class because this code runs inside
								// nested anonymous listeners.
								DetailWindowAttractors.this.designSpace.notifyListenersofAttractorUpdate();
								dialog.dispose();
							}
						}
						else if (e.getSource() == cancelButton) {
							dialog.dispose();
						}
					}
				};
				
				okButton.addActionListener(listener);
				cancelButton.addActionListener(listener);
				dialog.setVisible(true);
			}
		});
	}
}
