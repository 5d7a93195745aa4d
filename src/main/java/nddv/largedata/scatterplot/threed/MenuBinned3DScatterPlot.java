/*
 * Supplies a menu item, disabled when it is created, whose every click opens a new
 * Binned3DScatterPlot window on the session's default design space. Each call to getMenuItem
 * builds a fresh item and stores it in the inherited menuItem field. The button is whatever the
 * base class returns.
 */
package nddv.largedata.scatterplot.threed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

public class MenuBinned3DScatterPlot extends ATSVMenuControls {
    
    public JMenuItem getMenuItem(){
        menuItem = new JMenuItem("3D Binned Scatter Plot");
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ev){
                Binned3DScatterPlot frame = new Binned3DScatterPlot(SessionObjects.getDefaultDS());
                frame.getFrame().setVisible(true);
            }
        });
        return menuItem;
    }
    
    public JButton getButton(){
        return super.getButton();
    }
}
