/*
 * Menu control that opens the AHP wizard. The item starts disabled; when clicked, it asks the user
 * to pick variables from the default design space and runs AHPWizard on them.
 */
package nddv.ahp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import nddv.comparisonplots.helpers.VariableSelector;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

public class MenuAHPWizard extends ATSVMenuControls {
	
	public static String DESCRIPTION = "Analytic Hierarchy Process";
	
	public MenuAHPWizard() {
		super();
		menuItem = new JMenuItem("Analytic Hierarchy Process");
		menuItem.setMnemonic('H');
		menuItem.setEnabled(false);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action();
			}
		});
	}
	
	private void action(){
        VariableSelector selector = new VariableSelector(SessionObjects.getDefaultDS(), new String[0], null);
        String[] selectedTitles = selector.getVariables();


        // A pairwise comparison needs at least two variables, and the comparison plot is shown
        // only when the wizard's return code is 0.
        if (selectedTitles.length > 1){
            AHPWizard wizard = new AHPWizard(SessionObjects.getDefaultDS(),selectedTitles, null);
            if (0 == wizard.getReturnCode()){
                wizard.showAHPComparisonPlot();
            }
        }
	}

}
