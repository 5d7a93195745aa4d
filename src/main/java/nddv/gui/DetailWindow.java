/*
 * The default popup detail window of a design: the column tree of SimpleDetailedWindow, with the
 * files linked to the design (named "<design number> ..." or "<design number>-..." in the data
 * folder's image, vrml and other folders) and any buttons a subclass adds below the tree.
 * Clicking a VRML file shows it through displayVRMLWindow, an STL file in an STLWindow; other
 * files open in the system's default application.
 */
package nddv.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nddv.data.DesignSpace;
import nddv.data.filters.ImageNameFilter;
import nddv.data.filters.VRMLNameFilter;

public class DetailWindow extends SimpleDetailedWindow {

    /**
     * Constructor; the plots set the design space and index, then call render.
     */
    public DetailWindow() {
    }

    /**
     * Constructor; renders the design at index at once.
     */
    public DetailWindow(DesignSpace ds, int index) {
        super(ds, index);
    }

    /**
     * Constructor; with feasibility the values shown are the averages of the design's group.
     */
    public DetailWindow(DesignSpace ds, int index, boolean feasibility) {
        setDesignSpace(ds);
        setFeasiblityPlot(feasibility);
        setIndex(index);
        render();
    }

    /**
     * The file panel, then the buttons of addAdditionalButtonsToPanel.
     */
    protected JComponent getBottomTreePanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(getFilePanel(designSpace, index));
        addAdditionalButtonsToPanel(panel);
        return panel;
    }

    /**
     * Hook for subclasses to add buttons below the tree.
     */
    public void addAdditionalButtonsToPanel(JPanel panel) {
    }

    /**
     * Lists the files linked to the design at index, one underlined label each.
     */
    public JComponent getFilePanel(DesignSpace ds, int index) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createTitledBorder("Files"));
        panel.setAlignmentX(Component.CENTER_ALIGNMENT);

        // files are named after the 1-based row of the design in the data file
        final int design = ds.getIndexToOriginalFile(index) + 1;
        File root = new File(ds.getPointerToDataParent());
        addFiles(panel, new File(root, "image"), new ImageNameFilter(design));
        addFiles(panel, new File(root, "vrml"), new VRMLNameFilter(design));
        addFiles(panel, new File(root, "other"), new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith(design + " ") || name.startsWith(design + "-");
            }
        });
        if (panel.getComponentCount() == 0) {
            panel.add(new JLabel("No Files Found"));
        }
        return panel;
    }

    private void addFiles(JPanel panel, File folder, FilenameFilter filter) {
        String[] files = folder.list(filter);
        if (files == null)
            return;
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            final File file = new File(folder, files[i]);
            JLabel label = new JLabel("<html><u>" + file.getName() + "</u></html>");
            label.setForeground(Color.BLUE);
            label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            label.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if (file.getName().endsWith(".wrl")) {
                        displayVRMLWindow(file.getAbsolutePath());
                        return;
                    }
                    if (file.getName().endsWith(".stl")) {
                        new STLWindow(file.getAbsolutePath()).setVisible(true);
                        return;
                    }
                    try {
                        Desktop.getDesktop().open(file);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
            panel.add(label);
        }
    }

    /**
     * Shows a VRML file in its own window.
     */
    public void displayVRMLWindow(String file) {
        VRMLWindowVTK vrmlWindow = new VRMLWindowVTK(file);
        vrmlWindow.setVisible(true);
    }
}
