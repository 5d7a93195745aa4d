/*
 * Builds a Help Topics menu item and a Help toolbar button that open the same JavaHelp viewer. The
 * constructor finds the help set by name through the class loader and creates one help broker from
 * it. It then attaches a context-sensitive display listener from that broker to each control.
 */
package nddv.gui;

import java.awt.event.KeyEvent;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;

/**
 * GUI menu object to open a help frame set
 *
 *
 */
public class MenuHelp extends ATSVMenuControls
{

    /**
     * Constructor
     *
     */
    public MenuHelp()
    {
        String      helpHS = "Master.hs";
        ClassLoader cl     = MenuHelp.class.getClassLoader();
        HelpSet     hs     = null;

        try {
                    // The help set is resolved through this class's loader, so the help set file
                    // must be on the same class path as the class.
                    URL hsURL = HelpSet.findHelpSet(cl, helpHS);

	            hs = new HelpSet(cl, hsURL);
	        }
	        catch (HelpSetException e) {
              e.printStackTrace();
            }

            // Help broker for the Help Viewer
            HelpBroker hb = (hs != null) ? hs.createHelpBroker() : null;

            // Build the Help menu item
            menuItem = new JMenuItem("Help Topics");
            menuItem.setMnemonic(KeyEvent.VK_T);
            menuItem.setEnabled(hb != null);
            // Each control gets its own DisplayHelpFromSource listener, but both share one broker
            // and so show the same help viewer.
            if (hb != null)
                menuItem.addActionListener(new CSH.DisplayHelpFromSource(hb));


            button = new JButton(new ImageIcon(getClass().getResource("/images/Help2.gif")));
            button.setToolTipText("Help");
            button.setEnabled(hb != null);
            if (hb != null)
                button.addActionListener(new CSH.DisplayHelpFromSource(hb));
    }



      /* (non-Javadoc)
     * @see nddv.data.menu.ATSVMenuControls#setEnabled(boolean)
     */
    public void setEnabled(boolean flag)
    {
        // button and menuItem states for enabling/disabling
        if (button!=null)
             button.setEnabled(true);
        if (menuItem!=null)
             menuItem.setEnabled(true);
    }

}
