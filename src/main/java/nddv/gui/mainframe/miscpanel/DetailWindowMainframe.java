/*
 * Shows the details of one picked design point as a tab in the main frame's misc panel rather than
 * as its own window. render splits each column title on colons into a path and merges shared
 * prefixes into one tree branch. Only the leaf is labelled with the point's value. It then stacks
 * the tree, the file panel and the Derivatives and Export buttons into panelDisplay, and registers
 * itself with the static main frame. Closing clears the selection in the design space and tells
 * its listeners.
 */
package nddv.gui.mainframe.miscpanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import nddv.gui.DetailWindow;
import nddv.gui.VRMLWindowVTK;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.nodelink.DrawNodeLinkDiagramPoint;
import nddv.polyRegression.derivativegui.DerivativeFrame;
import nddv.useroperations.SubsetExport;

public class DetailWindowMainframe extends
        DetailWindow implements MiscPanelComponent{
    /**
     * The field is static, so the one-argument constructor sets it for every instance; a
     * no-argument instance uses whichever frame was set last, and one must have been set before
     * render runs.
     */
    private static ATSVMainFrame mainFrame;
    private JPanel panelDisplay;

    public DetailWindowMainframe( ) {
        super();
    }
    public DetailWindowMainframe(ATSVMainFrame mainFrame) {
        DetailWindowMainframe.mainFrame = mainFrame;
    }


    /**
     * Example: the titles "Perf:Speed" and "Perf:Cost" give one "Perf" node with the leaves
     * "Speed=<value>" and "Cost=<value>", because the second title finds "Perf" again through
     * childIndex.
     */
    public void render() {
        String[] title = designSpace.getTitles();
        String[][] path = new String[title.length][];
        for (int i = 0; i < title.length; i++) {
            // StringTokenizer drops empty tokens, so "a::b" gives two levels and an empty title
            // adds no node at all.
            StringTokenizer st = new StringTokenizer(title[i], ":");
            path[i] = new String[st.countTokens()];
            for (int j = 0; j < path[i].length; j++) {
                path[i][j] = st.nextToken();
            }
        }

        // The root holds the point index but is hidden further down, so its children appear as the
        // top rows.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Point {" +
                index + "}");
        DefaultMutableTreeNode parent;

        for (int i = 0; i < path.length; i++) {
            parent = root;
            for (int j = 0; j < path[i].length; j++) {
                int childIndex = childIndex(parent, path[i][j]);
                // -1 means no existing child matched, so a new node is created; a title whose
                // whole path already exists adds nothing, so its value is not shown.
                if (childIndex != -1) {
                    parent = (DefaultMutableTreeNode) parent.getChildAt(
                            childIndex);
                } else {
                    String label = path[i][j];
                    // Only the last token of a title gets a value, so folder nodes carry a bare
                    // name.
                    if (j == path[i].length - 1) {
                        // A feasibility plot labels the leaf with the group average for column i;
                        // otherwise the leaf shows that column's value as a string at this index.
                        if (!isFeasiblityPlot) {
                            label += "=" + designSpace.getColumn(i).
                                    getStringValue(index);
                        } else {
                            label += "=" +
                                    designSpace.getGroupAverage(index, i);
                        }
                    }

                    DefaultMutableTreeNode newChild = new DefaultMutableTreeNode(
                            label);
                    parent.add(newChild);
                    parent = newChild;
                }
            }
        }

        JTree tree = new JTree(root);
        getContentPane().setLayout(new GridLayout());
        tree.setCellRenderer(getRenderer());
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);

        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(final TreeSelectionEvent e) {
                int getPathSize = e.getPath().getPathCount();
                // A selection with fewer than two path components has no parent folder to check,
                // so it is ignored.
                if (getPathSize - 2 < 0) {
                    return;
                }

                String getFolder = e.getPath().
                                   getPathComponent(getPathSize - 2).
                                   toString(); // check if "Seq"
                String pathWanted = e.getPath().getLastPathComponent().
                                    toString();

                // Only leaves directly under a node named "Seq" get past this check.
                if (!getFolder.equals("Seq")) {
                    return;
                }

                int locSep = 0;
                if (pathWanted.length() > 2) {
                    for (int i = 0; i < pathWanted.length() - 3; i++) {
                        if (pathWanted.substring(i, i + 3).equals("|")) {
                            locSep = i;
                            break;
                        }
                    }
                } else {
                    return;
                } // the path wanted has nothing after it
                new DrawNodeLinkDiagramPoint(designSpace, pathWanted, index);
            }
        });

        JScrollPane pane = new JScrollPane(tree);
        // 150 by 250 pixels is the preferred size of the tree's scroll area.
        pane.setPreferredSize(new Dimension(150, 250));

        panelDisplay = new JPanel();
        panelDisplay.setLayout(new BoxLayout(panelDisplay, BoxLayout.Y_AXIS));
        panelDisplay.add(pane);
        panelDisplay.add(Box.createVerticalStrut(5));
        panelDisplay.add(getFilePanel(this.designSpace, this.index));
        panelDisplay.add(Box.createVerticalStrut(5));

        JButton derivative = new JButton("Derivatives");
        derivative.setAlignmentX(Component.CENTER_ALIGNMENT);
        panelDisplay.add(derivative);
        derivative.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new DerivativeFrame(designSpace, index);
            }
        });

        JButton exportPointInfo = new JButton("Export Point Data");
        exportPointInfo.setAlignmentX(Component.CENTER_ALIGNMENT);
        panelDisplay.add(exportPointInfo);
        exportPointInfo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SubsetExport.exportData(designSpace, index, null);
            }
        });

        // panelDisplay must be complete before this call, since it is what getPanelDisplay returns
        // to the misc panel.
        mainFrame.addPanelToMiscPanel(this);
    }
    public JPanel getPanelDisplay() {
        return panelDisplay;
    }
    /**
     * Window visibility is a no-op, so the content appears only through the misc panel.
     */
    public void setVisible(boolean visible) {
        return;
    }
    /**
     * Setting the selection to -1 and sending "PointSelect" lets listeners drop their highlight of
     * this point before the window is disposed.
     */
    public void closedComponent() {
        designSpace.setSelectedIndex(-1);
        designSpace.notifyListenersofPickingOperation("PointSelect");
        this.dispose();
    }
    /**
     * index is zero-based but the title counts from one, so index 0 gives "Point 1".
     */
    public String getTabTitle() {
        return "Point " + (index+1);
    }
    public boolean createNewTab() {
        return true;
    }
    /**
     * A point's details belong to the current design space, so the tab asks to close when a new
     * one is loaded.
     */
    public boolean closeForNewDesignSpace() {
        return true;
    }
    public void displayVRMLWindow(String file) {
        VRMLWindowVTK vrmlWindow = new VRMLWindowVTK(file);
        // The VRML window is modal, so setVisible(true) blocks until it is closed.
        vrmlWindow.setModal(true);
        vrmlWindow.setVisible(true);
    }



    /**
     * Stored for the misc panel that hosts this component; this class never reads it itself.
     */
    private JPanel tabPanel = null;
    public JPanel getTabPanel() {
        return this.tabPanel;
    }

    public void setTabPanel(JPanel tabPanel) {
        this.tabPanel = tabPanel;
    }

}
