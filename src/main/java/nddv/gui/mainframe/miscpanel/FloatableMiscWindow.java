/*
 * Takes any MiscPanelComponent's panel out of the main frame and shows it in its own JFrame.
 * Closing that window runs the component's cleanup.
 */
package nddv.gui.mainframe.miscpanel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import nddv.gui.mainframe.ATSVMainFrame;

/**
 *
 * <p>Title: FloatableMiscWindow.java</p>
 * <p>Description: This class is utilized to float any component off the ATSV MainFrame.
 * To use
 * FloatableMiscWindow window = new FloatableMiscWindow(mainFrame, anyComponent);
 * the title for the window is the string returned by anyComponent.getTabTitle();
 */
public class FloatableMiscWindow extends JFrame {
    private MiscPanelComponent comp;
    public FloatableMiscWindow(ATSVMainFrame mainFrame,MiscPanelComponent miscComp) {
        super(miscComp.getTabTitle());
        comp = miscComp;
        // getPanelDisplay is called once here; for MiscEngineDisplay and MiscOperationsFrame this
        // also clears their shared displayNew flag.
        this.getContentPane().add(comp.getPanelDisplay());
        // The position is set before pack sizes the frame, so it is worked out from a zero-sized
        // window.
        this.setLocationRelativeTo(mainFrame);
        this.pack();
        this.setVisible(true);
        this.addWindowListener(new WindowAdapter() {
            // The component's cleanup runs here, then the window itself is disposed.
            public void windowClosing(WindowEvent e) {
                comp.closedComponent();
                FloatableMiscWindow.this.dispose();
            }
        });
    }
    public MiscPanelComponent getMiscPanelComponent() {
        return comp;
    }
}
