/*
 * Shows a fixed cost breakdown as a JTree whose rows carry a label and, for collapsed rows, a
 * CustomBarChart. The constructor builds three groups of leaf costs, then calculateRecursively
 * rolls the leaf values up so each parent holds its subtree total before the tree is shown.
 * CellRenderer reads each node's TreeObject and sizes every bar against the shared maxSize field.
 * The directory-loading helpers build the same kind of tree from file sizes and set maxSize to the
 * chosen folder's total.
 */
package nddv.hierarchical;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

@SuppressWarnings("serial")
public class HierarchicalDisplay extends JPanel {
	/*
	 * Hierarchical display made from a tree component. Uses a custom TreeCellRenderer and a custom
	 * BarChart.
	 */

	private static Font titleFont = new Font("Dialog", Font.BOLD, 14);
	/**
	 * This is the scale shared with the renderer: a value equal to maxSize fills the bar's full
	 * width.
	 */
	private float maxSize = 10;

	public HierarchicalDisplay() {
		setLayout(new BorderLayout());

		// Group nodes start at 0, so their shown value comes only from their children.
		DefaultMutableTreeNode top = new DefaultMutableTreeNode(new TreeObject("Overall", 0.0));
		DefaultMutableTreeNode child1 = new DefaultMutableTreeNode(new TreeObject("Labor", 0.0));
		DefaultMutableTreeNode child11 = new DefaultMutableTreeNode(new TreeObject("Engineer I", 4.0));
		DefaultMutableTreeNode child12 = new DefaultMutableTreeNode(new TreeObject("Engineer II", 3.0));
		DefaultMutableTreeNode child13 = new DefaultMutableTreeNode(new TreeObject("Worker I", 3.0));
		DefaultMutableTreeNode child2 = new DefaultMutableTreeNode(new TreeObject("Material", 0.0));
		DefaultMutableTreeNode child21 = new DefaultMutableTreeNode(new TreeObject("Raw", 2.0));
		DefaultMutableTreeNode child22 = new DefaultMutableTreeNode(new TreeObject("Transportation",
				1.0));
		DefaultMutableTreeNode child23 = new DefaultMutableTreeNode(new TreeObject("Storage", 1.0));
		DefaultMutableTreeNode child3 = new DefaultMutableTreeNode(new TreeObject("Overhead", 0.0));
		DefaultMutableTreeNode child31 = new DefaultMutableTreeNode(new TreeObject("Facities", 2.0));
		DefaultMutableTreeNode child32 = new DefaultMutableTreeNode(new TreeObject("Fee", 1.0));
		DefaultMutableTreeNode child33 = new DefaultMutableTreeNode(new TreeObject("Labor", 2.0));

		top.add(child1);
		top.add(child2);
		top.add(child3);
		child1.add(child11);
		child1.add(child12);
		child1.add(child13);
		child2.add(child21);
		child2.add(child22);
		child2.add(child23);
		child3.add(child31);
		child3.add(child32);
		child3.add(child33);
		// After this, Labor holds 10, Material 4, Overhead 5 and Overall 19.
		calculateRecursively(top);
		// Bars are scaled so that the largest group, Labor at 10, spans the full bar.
		maxSize = 10;
		JTree tree = new JTree(top);
		
		// set renderer
		tree.setCellRenderer(new CellRenderer());

		add(new JScrollPane(tree), BorderLayout.CENTER);
		
	}
	
	 /**
	   * Recursively calculate the 'size' of the values in the tree structure. The method works in
	   * post-order traversal of the tree.
	   * 
	   * @param top
	   * @return the size of this node
	   */
	  private double calculateRecursively(DefaultMutableTreeNode top) {
	    double value = 0;
	    // calculate children sizes
	    for (int i = 0; i < top.getChildCount(); i++) {
	      // Children are updated first so that the loop below reads their finished totals; the
	      // returned value is not used.
	      calculateRecursively((DefaultMutableTreeNode) top.getChildAt(i));
	    }
	    // get child sizes
	    for (int i = 0; i < top.getChildCount(); i++) {
	      DefaultMutableTreeNode node = (DefaultMutableTreeNode) top.getChildAt(i);
	      TreeObject o = (TreeObject) node.getUserObject();
	      value += o.getValue();
	    }
	    // set the size
	    TreeObject o = (TreeObject) top.getUserObject();
	    // The node keeps its own starting value plus its children's totals, so a leaf with no
	    // children keeps its value unchanged.
	    o.setValue(value + o.getValue());
	    return o.getValue();
	  }

  
  /**
   * A new panel is built on every call, so no state carries over between rows.
   */
  private class CellRenderer implements TreeCellRenderer {
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		TreeObject o = (TreeObject) node.getUserObject();
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		JLabel label = new JLabel(o.getLabel());
		// Row 0 is the visible root, and it shows its total as text, for example Overall = 19,
		// instead of using a fixed-width label.
		if(row==0){
			label = new JLabel(o.getLabel()+" = "+(int) o.getValue());
		}else {
			// A fixed label width keeps the bars of sibling rows starting at the same x position.
			label.setMinimumSize(new Dimension(100, 25));
			label.setPreferredSize(new Dimension(100, 25));
			label.setMaximumSize(new Dimension(100, 25));
		}
		panel.add(label);
		
		// The spacer shrinks by 20 per level of depth to offset the tree's indent: a group (path
		// length 2) gets 60 pixels and a leaf (path length 3) gets 40.
		panel.add(Box.createHorizontalStrut(100 - 20 * node.getPath().length));
		panel.setOpaque(false);
		// Expanded groups show only their label, since their children's bars are visible below
		// them; collapsed groups and leaves get a bar.
		if (!expanded) {
			// A buffer of 8 on a 25-pixel height leaves a 9-pixel-tall bar.
			CustomBarChart bar = new CustomBarChart((float) o.getValue(), maxSize, Color.BLUE, 8);
			bar.setMinimumSize(new Dimension(400, 25));
			bar.setPreferredSize(new Dimension(400, 25));
			bar.setMaximumSize(new Dimension(400, 25));
			panel.add(bar);
		}
		return panel;
	}
  }

  
  
  public static void main(String[] args) {
	JFrame frame = new JFrame("");
	frame.getContentPane().add(new HierarchicalDisplay());
	frame.pack();
	frame.setVisible(true);
	frame.addWindowListener(new WindowListener() {

	      @Override
	      public void windowOpened(WindowEvent e) {}

	      /**
	       * Override closing to force Java to close and free resources
	       */
	      @Override
	      public void windowClosing(WindowEvent e) {
	        // This ends the JVM when the window closes, since a JFrame's default close operation
	        // only hides the window.
	        System.exit(0);
	      }

	      @Override
	      public void windowClosed(WindowEvent e) {}

	      @Override
	      public void windowIconified(WindowEvent e) {}

	      @Override
	      public void windowDeiconified(WindowEvent e) {}

	      @Override
	      public void windowActivated(WindowEvent e) {}

	      @Override
	      public void windowDeactivated(WindowEvent e) {}
	    });
  }
  
  /**
   * A Tree Node builder to quickly load hierarchical data
   */
  private DefaultMutableTreeNode nodebuilder() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    int option = chooser.showOpenDialog(null);
    if (option == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      // The bar scale becomes the whole folder's byte total, so only a row holding that total
      // would fill a bar.
      maxSize = getSize(file);
      // Directories start at 0 and files at their length, matching the layout that
      // calculateRecursively rolls up.
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(new TreeObject(file.getName(), 0.0));
      addFiles(file, node);
      return node;
    }
    // A cancelled or failed dialog gets a single placeholder node.
    return new DefaultMutableTreeNode(new TreeObject("foo", 0.0));
  }

  /**
   * Add the children of file to the node of the tree
   * 
   * @param file
   * @param top
   */
  private void addFiles(File file, DefaultMutableTreeNode top) {
    // Recurses into subfolders depth first, adding them in the order that listFiles returns.
    File[] files = file.listFiles();
    for (File f : files != null ? files : new File[0]) {
      if (f.isDirectory()) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(new TreeObject(f.getName(), 0.0));
        top.add(node);
        addFiles(f, node);
      } else {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(
            new TreeObject(f.getName(), f.length()));
        top.add(node);
      }
    }
  }
  
  /**
   * Recursively get the size of the file
   * 
   * @param file
   * @return the size of the file, or the total size of a directory's contents
   */
  public long getSize(File file) {
    // Sums file lengths through every level of subfolders; a plain file returns its own length.
    long size = 0;
    if (file.isDirectory()) {
      File[] children = file.listFiles();
      for (File child : children != null ? children : new File[0]) {
        size += getSize(child);
      }
    } else {
      size = file.length();
    }
    return size;
  }

}
