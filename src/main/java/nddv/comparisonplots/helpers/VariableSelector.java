/*
 * Modal dialog that puts a VariableSelectorPanel above an OK/Cancel row and reports the checked
 * variables. The constructor builds the content and shows the dialog modally, so it blocks until a
 * button disposes it. By the time it returns, getVariables can be read. okSelected records whether
 * OK closed the dialog, and getVariables returns the panel's selection only then. Cancel or
 * closing the window gives an empty array.
 */
package nddv.comparisonplots.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import nddv.data.DesignSpace;
import nddv.gui.OKCancelPanel;

public class VariableSelector extends JDialog
{
	private DesignSpace ds;
	private boolean okSelected = false;
	private VariableSelectorPanel selectorPanel;
	
	public VariableSelector(DesignSpace ds, String[] selectedTitles, JComponent parent)
	{		
		this.ds = ds;
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		this.selectorPanel = new VariableSelectorPanel(ds, selectedTitles);
		panel.add(this.selectorPanel);
		panel.add(getSelectionPanel());
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(parent);
		setModal(true);
		setVisible(true);

	}
	
	public JPanel getSelectionPanel()
	{
		final OKCancelPanel panel = new OKCancelPanel();

        ActionListener listener = new ActionListener() {

        	@Override
        	public void actionPerformed(ActionEvent e) 
        	{
        		// Both buttons share this listener; only the OK button sets okSelected, and either
        		// one disposes the dialog, which lets the constructor return.
        		if (e.getSource() == panel.getOkButton()){
        			okSelected = true;
        		}
        		dispose();
         	}

         };
         
         panel.getOkButton().addActionListener(listener);
         panel.getCancelButton().addActionListener(listener);

        return panel;

	}
	
	public String[] getVariables(){
		if (okSelected){
			return selectorPanel.getVariables();
		} else {
			return new String[]{};
		}
	}
}
