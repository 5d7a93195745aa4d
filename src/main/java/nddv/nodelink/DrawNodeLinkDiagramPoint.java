/*
 * Opens a window showing the node-link diagram for one data row (point) of the design space, with
 * a control panel on the left and the inherited canvas on the right. The constructor builds the
 * frame, fills the shown columns from the sequence list and draws once. The Draw button later
 * rebuilds the columns from the user's selection, redraws, and reapplies token coloring. Token
 * coloring reads columns titled Token:: and Arc:: for the chosen sequence, maps each node's value
 * at this row onto a gradient, and labels and darkens links whose arc value is nonzero.
 */
package nddv.nodelink;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import nddv.data.DesignSpace;
import nddv.data.colortables.ColorMapTable;

public class DrawNodeLinkDiagramPoint extends NodeLinkDiagram {

    /**
     * Zero-based row index read from every Token and Arc column; the frame title shows it
     * one-based, so row 0 appears as Point 1.
     */
    private int point = -1;

    public DrawNodeLinkDiagramPoint(DesignSpace ds, String path, int pointIn) {
        point = pointIn;
        final JFrame frame = new JFrame("Node-Link Diagram : Point " + (point + 1));
        this.ds = ds;
        settings.path = path;
        frame.setBackground(Color.black);
        canvas = new GraphNodes();
        canvas.colorChangeable = false;
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, new JScrollPane(getPanelControls()), new JScrollPane(canvas));
        splitPane.setOneTouchExpandable(true);
        frame.getContentPane().add(splitPane);
        frame.setSize(600, 550);
        frame.setVisible(true);
        // Closing the window disposes the frame, so this object and its canvas can be released.
        // After this listener is attached, initColumns sets columnsInDiagram, and only then does
        // highlightPathPlot(true) draw the first diagram.
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                frame.dispose();
            }
        });initColumns();highlightPathPlot(true);
    }

    private JPanel getPanelControls() {
        JPanel panel = new JPanel();
        JLabel selSeqLab = new JLabel("Select Sequences");
        JLabel sellayout = new JLabel("Layout");
        String[] layoutoptions = {"Hierarchical", "Spring Embedded", "GEM", "Annealing", "Custom"};
        final JComboBox layout = new JComboBox(layoutoptions);
        JLabel colorLabel = new JLabel("Set Token Color");
        final JComboBox colorNodes = new JComboBox();
        JButton draw = new JButton("Draw");
        Font fontSize = new Font("Dialog", Font.PLAIN, 9);
        final JList list = getList();
        int numItems = list.getModel().getSize();
        // Every entry in the sequence list starts selected, so pressing Draw without changes uses
        // all of them.
        int[] selIndices = new int[numItems];
        for (int i = 0; i < numItems; i++) {
            selIndices[i] = i;
        }
        list.setSelectedIndices(selIndices);

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        //Select Sequences
        panel.add(Box.createRigidArea(new Dimension(50, 10)));
        selSeqLab.setFont(fontSize);
        selSeqLab.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(selSeqLab);
        JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.setMinimumSize(new Dimension(100, 125));
        scrollPane.setMaximumSize(new Dimension(100, 125));
        scrollPane.setPreferredSize(new Dimension(100, 125));
        scrollPane.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(scrollPane);

        //Layout
        sellayout.setFont(fontSize);
        sellayout.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(sellayout);
        // If sequences.txt exists in the data parent directory (joined with File.separator), the
        // layout starts at index 4, Custom. NODELINKLAYOUT is set by hand because the combo box
        // listener is attached further down, so this setSelectedIndex reaches no listener.
        File seqExist = new File(ds.getPointerToDataParent() + File.separator + "sequences.txt");
        if (seqExist.exists()) {
            NODELINKLAYOUT = 4;
            layout.setSelectedIndex(4);
        }
        layout.setMinimumSize(new Dimension(100, 20));
        layout.setMaximumSize(new Dimension(100, 20));
        layout.setPreferredSize(new Dimension(100, 20));
        layout.setAlignmentX(Component.CENTER_ALIGNMENT);
        layout.setBackground(new Color(230, 230, 230));
        panel.add(layout);

        //Draw
        panel.add(Box.createRigidArea(new Dimension(50, 10)));
        panel.add(getPlotSizeLabel(fontSize));
        panel.add(getPlotSizeSpinners());

        panel.add(Box.createRigidArea(new Dimension(50, 10)));
        draw.setMinimumSize(new Dimension(100, 20));
        draw.setMaximumSize(new Dimension(100, 20));
        draw.setPreferredSize(new Dimension(100, 20));
        draw.setAlignmentX(Component.CENTER_ALIGNMENT);
        draw.setBackground(new Color(230, 230, 230));
        panel.add(draw);

        //Set Token Node Color
        colorNodes.addItem("Default");
        // Adds one combo entry per distinct sequence name found in titles shaped like
        // Token::name::node. Each ':' is a delimiter, so Token::seqA::n1 yields Token, seqA, n1,
        // and seqA is added. addTokens keeps the entries unique and in first-seen order.
        Vector addTokens = new Vector();
        for (int i = 0; i < ds.getDimension(); i++) {
            String title = ds.getTitles()[i];
            if (title.startsWith("Token::")) {
                StringTokenizer st = new StringTokenizer(title, "::");
                st.nextToken();
                String token = st.nextToken();
                if (!addTokens.contains(token)) {
                    addTokens.add(token);
                    colorNodes.addItem(token);
                }
            }
        }
        panel.add(Box.createRigidArea(new Dimension(50, 30)));
        colorLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(colorLabel);
        colorNodes.setMinimumSize(new Dimension(100, 20));
        colorNodes.setMaximumSize(new Dimension(100, 20));
        colorNodes.setPreferredSize(new Dimension(100, 20));
        colorNodes.setAlignmentX(Component.CENTER_ALIGNMENT);
        colorNodes.setBackground(new Color(230, 230, 230));
        panel.add(colorNodes);

        panel.add(Box.createRigidArea(new Dimension(50, 30)));
        panel.add(getJitterButton());

        panel.add(Box.createRigidArea(new Dimension(50, 20)));
        panel.add(getNodeSizeLabel(fontSize));
        panel.add(getNodeSizeSpinner());
        panel.add(getLabelSizeLabel(fontSize));
        panel.add(getLabelSizeSpinner());
        panel.add(getDisplayLabels(fontSize));
        panel.add(getExportPositionsButton());

        // Draw first rebuilds columnsInDiagram from the list selection, then redraws nodes and
        // links, and finally applies the token coloring so its node and link colors land after the
        // redraw.
        draw.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                highlightReady(list);
                setNodesandLinks(Color.RED);
                colorNodesUserSelection(colorNodes, list);
            }
        });

        layout.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Only records the chosen layout index; the new layout takes effect the next time
                // Draw is pressed.
                NODELINKLAYOUT = layout.getSelectedIndex();
            }
        });

        colorNodes.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Changing the token choice recolors the current canvas without rebuilding the
                // columns or the nodes.
                colorNodesUserSelection(colorNodes, list);
            }
        });
        return panel;
    }

    /**
     * Maps each name from getSeqList to its column index, in order; if findColumn throws
     * IOException, that entry keeps its default of 0.
     */
    public void initColumns() {
        Vector getSeq = getSeqList();
        columnsInDiagram = new int[getSeq.size()];
        for (int i = 0; i < getSeq.size(); i++) {
            String getValue = (String) getSeq.get(i);
            try {
                columnsInDiagram[i] = findColumn(getValue);
            } catch (IOException e) {
            }
        }
    }

    /**
     * Recolors the canvas for the sequence chosen in colorNodes. Nodes get a gradient color from
     * their value at point, and nodes without a value turn black. Links start gray, and only arcs
     * with a nonzero value end up black and labeled.
     */
    private void colorNodesUserSelection(JComboBox colorNodes, JList list) {
        ArrayList nodes = canvas.getNodeUtils();
        // Default restores the inherited path highlighting and skips all token coloring.
        if (colorNodes.getSelectedItem().equals("Default")) {
            highlightPathPlot(false);
            return;
        }
        Vector nodeVect = new Vector();
        Vector valuesVect = new Vector();
        float min = Float.POSITIVE_INFINITY;
        float max = Float.NEGATIVE_INFINITY;
        // For each Token::<selection> column, records the node name (the third ':'-separated
        // token) and its value at point. nodeVect and valuesVect stay parallel, so the same index
        // pairs a name with its value.
        for (int i = 0; i < ds.getDimension(); i++) {
            String title = ds.getTitles()[i];
            if (title.startsWith("Token::" + colorNodes.getSelectedItem() + "::")) {
                StringTokenizer st = new StringTokenizer(title, ":");
                try {
                    st.nextToken();//dimension type
                    st.nextToken();//Seq name
                    String token = st.nextToken();
                    for (int j = 0; j < nodes.size(); j++) {
                        NodeUtils node = (NodeUtils) nodes.get(j);
                        float value = ds.getColumn(i).getValue(point);
                            if (token.equals(node.nodename)) {
                                nodeVect.add(token);
                                valuesVect.add(new Float(value));
                            }
                            // min and max update on every pass of the node loop, so whenever the
                            // canvas has at least one node they span the values of all matching
                            // columns, including columns whose name matches no node.
                            min = Math.min(value, min);
                            max = Math.max(value, max);
                    }
                } catch (Exception f) {
                    // A malformed title or failed column read ends the whole recolor here, before
                    // any repaint.
                    f.printStackTrace();
                    return;
                }
            }
        }
        // Example: values 2, 4 and 6 give min 2 and max 6, so the node with 4 gets
        // (4-2)/(6-2)=0.5. When all values are equal, the scale is fixed at 0.5 to avoid dividing
        // by zero. A duplicate name uses the first value recorded.
        for (int j = 0; j < nodes.size(); j++) {
                NodeUtils node = (NodeUtils) nodes.get(j);
                if (nodeVect.contains(node.nodename)) {
                    Float value = (Float) valuesVect.get(nodeVect.indexOf(node.nodename));
                    float valueScale;
                    if(max != min)
                        valueScale = (value - min) / (max - min);
                    else valueScale = (float) 0.5;
                    node.color = ColorMapTable.getGradientColor(valueScale);
                } else {
                    node.color = Color.BLACK;
                }
            }
        ArrayList links = canvas.getLinkUtils();
            // Every link is reset to gray with no label first, so only the arcs matched below end
            // up highlighted.
            for (int j = 0; j < links.size(); j++) {
                LinkUtils link = (LinkUtils) links.get(j);
                link.linkLabel = "";
                link.color = Color.LIGHT_GRAY;
            }
        Vector arcs = new Vector();
        // Arc titles are split on both ':' and space, so the third and fourth tokens are the two
        // endpoint names. Each arc is packed as A::B::value for the loop below.
        for (int i = 0; i < ds.getDimension(); i++) {
            String title = ds.getTitles()[i];
            if (title.startsWith("Arc::" + colorNodes.getSelectedItem())) {
                StringTokenizer st = new StringTokenizer(title, ": ");
                try {
                    st.nextToken();//dimension type
                    if (!st.nextToken().equals(colorNodes.getSelectedItem())) continue;//Seq name
                    String arcNodeA = st.nextToken();
                    String arcNodeB = st.nextToken();
                    arcs.add(arcNodeA + "::" + arcNodeB + "::" + ds.getColumn(i).getValue(point));
                } catch (Exception f) {
                    f.printStackTrace();
                    return;
                }
            }
        }
        // Unpacks each arc with the same delimiters. A zero value leaves the link gray, and a
        // value that fails to parse is skipped by the inner catch. Any other value becomes the
        // label on every link from nodeA to nodeB, in that direction only.
        for (int i = 0; i < arcs.size(); i++) {
            try {
                String arcInfo = (String) arcs.get(i);
                StringTokenizer st = new StringTokenizer(arcInfo, ": ");
                String nodeA = st.nextToken();
                String nodeB = st.nextToken();
                String label = st.nextToken();
                    try {
                        if (Float.parseFloat(label) != 0) {
                            for (int j = 0; j < links.size(); j++) {
                                LinkUtils link = (LinkUtils) links.get(j);
                                if (link.n1.equals(nodeA) && link.n2.equals(nodeB)) {
                                    link.linkLabel = label;
                                    link.color = Color.BLACK;
                                }
                            }
                        }
                    } catch (Exception f) {
                    }
            } catch (Exception f) {
                f.printStackTrace();
                return;
            }
        }
        // Repaints once, after all node and link fields are set.
        this.canvas.repaint();
    }

    /**
     * Rebuilds columnsInDiagram from the selected list entries in selection-index order. An empty
     * selection gives an empty array, and an entry whose findColumn throws stays 0.
     */
    private void highlightReady(JList list){
        int[] selValues = list.getSelectedIndices();
        columnsInDiagram = new int[selValues.length];
        for (int i = 0; i < columnsInDiagram.length; i++) {
            String getValue = (String) list.getModel().getElementAt(selValues[i]);
            try {
                columnsInDiagram[i] = findColumn(getValue);
            } catch (IOException f) {
            }
        }
    }
}
