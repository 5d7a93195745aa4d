/*
 * Shows one data point's column values as a tree, splitting each column title on colons into a
 * path of nested nodes. render builds the tree and puts it, with a bottom panel, in the left half
 * of a split pane. The right half comes from getDisplayPanel. Subclasses change the icons and both
 * extra panels by overriding the protected hooks that render calls.
 */
package nddv.gui;

import java.awt.GridLayout;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;

/**
 *
 * class to display the the columns as a tree structure
 *
 *
 */
public class SimpleDetailedWindow extends AbstractDetailWindow {

    /** gui component */
    protected JSplitPane splitPane;
    
    /**
     * Constructor
     */
    public SimpleDetailedWindow(){
    }

    /**
     * Constructor
     */
    public SimpleDetailedWindow(DesignSpace ds){
        setDesignSpace(ds);
        setIndex(index);
        render();
    }


    /**
     * Constructor
     */
    public SimpleDetailedWindow(DesignSpace ds, int index){
        // The design space and index must be set before render, which reads both.
        setDesignSpace(ds);
        setIndex(index);
        render();
    }

    /* (non-Javadoc)
     * @see nddv.gui.AbstractDetailWindow#render()
     */
    public void render(){
        String title[] = designSpace.getTitles();

        //parse each title into array of strings.
        String path[][] = new String[title.length][];

        for(int i = 0; i < title.length; i++){
            // StringTokenizer skips empty tokens, so 'Engine::Power' gives two parts and a title
            // made only of colons adds no node.
            StringTokenizer st = new StringTokenizer(title[i],":");
            path[i] = new String[st.countTokens()];

            for(int j = 0; j < path[i].length; j++){
                    path[i][j] = st.nextToken();
            }
        }

        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Point {"+index+"}");

        for(int i = 0; i < path.length; i++){
            DefaultMutableTreeNode parent = root;
            for(int j = 0; j < path[i].length; j++){
                // Parts are matched against existing children by name alone, so titles sharing a
                // prefix share nodes. For example, 'Engine:Power' and then 'Engine:Torque' give
                // one Engine node with children Power and Torque.
                int childIndex = childIndex(parent,path[i][j]);

                if(childIndex!=-1){
                    parent = (DefaultMutableTreeNode)parent.getChildAt(childIndex);
                }
                else{
                    //create a node and set it as parent

                    String label = path[i][j];
                    // Each new node, inner ones included, takes the value of column i, the column
                    // whose title first created it. A later column reusing the node leaves its
                    // label unchanged.
                    label = label + "=" + (isFeasiblityPlot ? "" + designSpace.getGroupAverage(index, i) : designSpace.getColumn(i).getStringValue(index));

                    DefaultMutableTreeNode newChild = new DefaultMutableTreeNode(label);

                    parent.add(newChild);
                    parent = newChild;
                }
            }
        }

        JTree tree = new JTree(root);

        getContentPane().setLayout(new GridLayout());

        tree.setCellRenderer(getRenderer());

        // The root is hidden, so the first title parts appear as top-level entries with handles.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
        panel.add(new JScrollPane(tree));
        panel.add(getBottomTreePanel());

        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT , false , panel , getDisplayPanel());
        splitPane.setOneTouchExpandable(true);
        getContentPane().add(splitPane);

        // The title shows index plus one, so index 0 appears as Point 1 while the hidden root
        // keeps the raw index.
        setTitle("Details for Point "+(index+1));
        setSize(300,300);
        pack();
    }


    /**
     * method to find the child of a node whose label (before any '=') matches the given name
     *
     * @param parent node whose children are searched
     * @param child name to look for
     * @return index of the matching child, or -1 if none matches
     */
    protected int childIndex(DefaultMutableTreeNode parent, String child)
    {
        for(int i = 0; i < parent.getChildCount(); i++){
            String nodeLabel = ((DefaultMutableTreeNode)parent.getChildAt(i)).getUserObject().toString();

            // Only the text before the first '=' is compared, so the value suffix does not block a
            // match; a name that itself contains '=' will not match.
            int endPoint = (nodeLabel.indexOf('=')==-1) ? nodeLabel.length() : nodeLabel.indexOf('=');
            nodeLabel = nodeLabel.substring(0,endPoint);

            if(nodeLabel.equals(child)){
                return i;
            }
        }

        return -1;

    }

    public static void main(String[] args) throws Exception
    {
        DesignSpace ds = DatasetLoader.load(new File("data/carDatabase/CarData-updated.csv"), 20);

        SimpleDetailedWindow dw = new SimpleDetailedWindow(ds,0);
        dw.setVisible(true);
    }

    /**
     * method to return the tree cell renderer
     * @return DefaultTreeCellRenderer
     */
    protected DefaultTreeCellRenderer getRenderer(){
        //create custom renderer

        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();

        // Inner nodes use the folder icon open or closed; leaves, the last title parts, get the
        // circle icon.
        renderer.setClosedIcon(new ImageIcon(getClass().getResource("/images/folder.gif")));
        renderer.setOpenIcon(new ImageIcon(getClass().getResource("/images/folder.gif")));

        renderer.setLeafIcon(new ImageIcon(getClass().getResource("/images/greenCircle.gif")));

        return renderer;
    }


    /**
     * method to return the display panel
     * @return JComponent
     */
    protected JComponent getDisplayPanel(){
        // Default right side of the split is an empty panel; subclasses override this to show
        // content.
        return new JPanel();
    }


    /**
     * get split pane property.
     * @return JSplitPane
     */
    protected JSplitPane getSplitPane(){
        return splitPane;
    }

    /**
     * method to return the bottom tree panel
     * @return JComponent
     */
    protected JComponent getBottomTreePanel(){
        return new JPanel();
    }

}
