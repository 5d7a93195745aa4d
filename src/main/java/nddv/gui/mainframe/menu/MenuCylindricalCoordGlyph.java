/*
 * Adds a menu item that opens a 3D glyph plot in cylindrical coordinates for the session's default
 * data. A click creates a GlyphCylindricalCoordPanel inside a GlyphPlot3DFrame, gives the frame
 * the current default data, and calls attractorUpdate on the panel. It then adds the frame to the
 * main frame through a CylindricalGlyphPlotHelper and connects the plot to the main frame's detail
 * window.
 */
package nddv.gui.mainframe.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.glyphplots.GlyphPlot3DFrame;
import nddv.glyphplots.panels.GlyphCylindricalCoordPanel;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.CylindricalGlyphPlotHelper;

public class MenuCylindricalCoordGlyph extends ATSVMenuControls {

    private ATSVMainFrame mainframe;

    public MenuCylindricalCoordGlyph(ATSVMainFrame mainframe) {
        this.mainframe = mainframe;
        menuItem = new JMenuItem("Glyph Plot - Cylindrical Coordinates");
        menuItem.setMnemonic(KeyEvent.VK_C);
        // The item starts disabled, and this class never enables it.
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                displayCylindricalglyphPlot();
            }
        });
    }

    /**
     * Help method
     */
    private void displayCylindricalglyphPlot() {
        GlyphCylindricalCoordPanel panel = new GlyphCylindricalCoordPanel();

        // The frame wraps the panel it was given, so the later attractorUpdate and getGlyphPlot
        // calls act on the plot that this call built.
        GlyphPlot3DFrame frame = new GlyphPlot3DFrame(panel);
        frame.setDesignSpaceNoDisplay(SessionObjects.getDefaultDS());
        // attractorUpdate runs only after setDesignSpaceNoDisplay has handed the frame its data,
        // the same order the cube glyph menu uses.
        panel.attractorUpdate();

        // Add plot to the frame
        mainframe.addPlotToPlotPanel(new CylindricalGlyphPlotHelper(frame));

        // Set details tab
        frame.getGlyphPlot().setDefaultDetailWindow(mainframe.getDetailWindow());

    }

}
