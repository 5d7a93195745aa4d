/*
 * Opens a 3D cube glyph plot of the session's default data from either a menu item or a toolbar
 * button, both of which start disabled. displayCubeglyphPlot() creates a
 * CubeGlyphPlotPanelWithAttractors and puts it in a GlyphPlot3DFrame. It then gives the frame the
 * current default data, calls attractorUpdate on the panel, adds the frame to the plot panel
 * through a CubeGlyphPlotHelper, and finally connects the glyph plot to the main frame's shared
 * detail window.
 */
package nddv.gui.mainframe.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.attractors.glyphplots.CubeGlyphPlotPanelWithAttractors;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.glyphplots.GlyphPlot3DFrame;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.CubeGlyphPlotHelper;

public class MenuCubeGlyph extends ATSVMenuControls {

    private ATSVMainFrame mainframe;

    public MenuCubeGlyph(ATSVMainFrame mainframe) {
        this.mainframe = mainframe;
        menuItem = new JMenuItem("Cube Glyph Plot");
        menuItem.setMnemonic(KeyEvent.VK_C);
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                displayCubeglyphPlot();
            }
        });

        // The icon is loaded from the classpath resource /images/glyphplot.gif. getResource
        // returns null if that resource is absent.
        button = new JButton(new ImageIcon(this.getClass().getResource("/images/glyphplot.gif")));
        button.setToolTipText("Add Cube Glyph Plot");
        button.setEnabled(false);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                displayCubeglyphPlot();
            }
        });
    }

    /**
     * Help method
     */
    private void displayCubeglyphPlot() {
        // A new panel and frame are built on every call, so each click yields an independent plot.
        CubeGlyphPlotPanelWithAttractors panel = new CubeGlyphPlotPanelWithAttractors();
        GlyphPlot3DFrame frame = new GlyphPlot3DFrame(panel);
        // The data is passed through setDesignSpaceNoDisplay, and attractorUpdate runs only
        // afterwards. The cylindrical glyph menu keeps the same order.
        frame.setDesignSpaceNoDisplay(SessionObjects.getDefaultDS());
        panel.attractorUpdate();
        // Add plot to the frame
        mainframe.addPlotToPlotPanel(new CubeGlyphPlotHelper(frame));

         // Set details tab
         frame.getGlyphPlot().setDefaultDetailWindow(mainframe.getDetailWindow());

    }

}
