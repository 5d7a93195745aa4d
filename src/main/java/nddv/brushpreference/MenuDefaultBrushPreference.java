/*
 * Builds a menu item and a 42x42 toolbar button that both open the same BrushPreferenceFrame,
 * which is created once with this object. setDesignSpace only passes the design space on to that
 * frame. Both controls start disabled.
 */
package nddv.brushpreference;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.brushpreference.guicontrols.BrushPreferenceFrame;
import nddv.data.DesignSpace;
import nddv.data.menu.ATSVMenuControls;
import nddv.gui.GUIControlSetSize;

public class MenuDefaultBrushPreference extends ATSVMenuControls {
	
	private BrushPreferenceFrame frame = null;
			
	public MenuDefaultBrushPreference(){	
		// The frame is built before the listeners exist, and each listener calls showFrame on this
		// single instance, so repeated clicks never create another window.
		frame = new BrushPreferenceFrame();

		menuItem = new JMenuItem("Brush/Preference Controls");			
		menuItem.setMnemonic(KeyEvent.VK_B);		
		menuItem.setEnabled(false);	
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {								
				frame.showFrame();
			}
		});
		
		button = new JButton(new ImageIcon(this.getClass().getResource("/images/brushIcon.jpg")));
		button.setToolTipText("View Brush/Preference Controls");
		button.setEnabled(false);
		GUIControlSetSize.setSizeofComponent(button, new Dimension(42,42));
		
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {								
				frame.showFrame();

			}
		});
	}	
	
	public void setDesignSpace(DesignSpace ds){
		frame.setDesignSpace(ds);
	}
		
	public BrushPreferenceFrame getControlsFrame(){
		return frame;
	}
	
}
