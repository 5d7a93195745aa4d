/*
 * Displays a panel of named nodes and directed links between them, and lets the user recolor,
 * move, restack and add nodes with the mouse. Nodes live in one list whose order is both the
 * drawing order and the hit-test priority, while links refer to nodes only by name and are
 * resolved again on every paint. A plain press fills the drag set and its parallel offset lists,
 * mouseDragged moves those nodes, and mouseReleased empties them again. The public setters find
 * nodes or links by name and only change fields, so their effect shows at the next repaint.
 */
package nddv.nodelink;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class GraphNodes extends JPanel implements MouseListener,
		MouseMotionListener {
	/**
	 * Nodes in drawing order: later entries are painted over earlier ones and win hit tests in
	 * findGraphNode.
	 */
	private ArrayList nodes;

	/**
	 * LinkUtils entries, each naming its two endpoints by node name rather than holding the nodes.
	 */
	private ArrayList links;

	/**
	 * Nodes moved together by one drag; a shift-press adds to it without starting a drag.
	 */
	private ArrayList dragNodes;

	/**
	 * Mouse-minus-node offsets recorded at the press, index-aligned with dragNodes; mouseDragged
	 * reads them by the same index, so the three lists must be filled and cleared together.
	 */
	private ArrayList offsetxNode;

	private ArrayList offsetyNode;

	private boolean dragging; // Is a drag operation in progress?

	/**
	 * When false, changeColor does nothing, so right-button presses stop toggling colors.
	 */
	public boolean colorChangeable = true;

	GraphNodes() {
		// Constructor. Set the background color to white, allow the panel
		// to receive the input focus, and listen for mouse events on the
		// panel. Also initialize the list of nodes to be empty.

		setBackground(Color.white);
		setFocusable(true);
		addMouseListener(this);
		addMouseMotionListener(this);
		nodes = new ArrayList();
		links = new ArrayList();
		dragNodes = new ArrayList();
		offsetxNode = new ArrayList();
		offsetyNode = new ArrayList();
	}

	NodeUtils findGraphNode(int x, int y) {
		// Check if one of the Nodes is under the point (x,y).
		// If several nodes include the point, the topmost one
		// (the last in the list) is selected. If no nodes contain
		// the point, null is returned.
		for (int i = nodes.size() - 1; i >= 0; i--) {
			// Scanning from the end matches paintComponent's order, so the node drawn on top is
			// the one found.
			NodeUtils node = (NodeUtils) nodes.get(i);
			if (node.isSelected(x, y)) {
				return node;
			}
		}
		return null;
	} // end findGraphNode();

	void addNode(String innodename, int xpos, int ypos, int xwid, int yhei,
			Color col, String shape) {
		NodeUtils node = null;
		// Any shape other than "RECT" or "CIRCLE" falls back to a rectangle; shape must not be
		// null because equals is called on it.
		if (shape.equals("RECT"))
			node = new RectNode();
		if (shape.equals("CIRCLE"))
			node = new CircleNode();
		if (node == null)
			node = new RectNode();
		node.setNodeProp(innodename, xpos, ypos, xwid, yhei, col);
		nodes.add(node);
	} // end addNode()

	void removeAllNodes() {
		// Links are left in place; a link whose names match no node is simply skipped when
		// painting.
		nodes.clear();
	} // end removeAllNodes();

	void removeAllLinks() {
		links.clear();
	} // end removeAllLinks();

	void addLink(String nodeFirst, String nodeSecond) {
		// Links are directed: painted from n1's output location to n2's input location, and
		// setLinkColor matches them only in that order.
		LinkUtils link = new LinkUtils();
		link.n1 = nodeFirst;
		link.n2 = nodeSecond;
		link.color = Color.LIGHT_GRAY;
		links.add(link);
	} // end addLink()

	void changeColor(NodeUtils node) {
		// Toggle the color of the specified node between
		// red and green.

		if (node != null && colorChangeable == true) {
			// Compares by reference, so only the Color.RED constant counts as red; any other
			// color, green included, becomes red, after which presses alternate red and green.
			if (node.color == Color.RED)
				node.color = Color.GREEN;
			else
				node.color = Color.RED;
		}
	} // end changeColor()

	void addNodeToDrag(NodeUtils node) {
		// Add the specified node to the dragNodes list if it's not
		// there already.
		if (node != null && !dragNodes.contains(node)) {
			dragNodes.add(node);
			// clearDragNodes sets this outline back to black.
			node.outlineColor = Color.ORANGE;
		}
	} // end addNodeToDrag()

	void bringToFront(NodeUtils node) {
		// Move the specified node to the end of the nodes list, so that
		// it will be drawn on top of the other nodes. The effect is to
		// bring the selected node to the front of the display.
		if (node != null) {
			nodes.remove(node);
			nodes.add(node);
		}
	} // end bringToFront()

	void clearDragNodes() {
		// Clear the dragNodes list, and remove any orange outlines from
		// the nodes that were in that list.
		for (int i = 0; i < dragNodes.size(); i++) {
			NodeUtils node = (NodeUtils) dragNodes.get(i);
			node.outlineColor = Color.BLACK;
		}
		dragNodes.clear();
		offsetxNode.clear();
		offsetyNode.clear();
	} // end clearDragNodes()

	void deleteGraphNodes(NodeUtils node) {
		if (node != null)
			nodes.remove(node);
	} // end deleteGraphNodes()

	public void paintComponent(Graphics g) {
		// Draw the nodes on the panel. (This method is called by the
		// system when the panel needs to be drawn.)

		super.paintComponent(g); // Fill the panel with its background color.
		// Draw the nodes.

		for (int i = 0; i < nodes.size(); i++) {
			// The cast requires every list entry to implement Node as well as being a NodeUtils.
			Node node = (Node) nodes.get(i);
			node.drawNode(g);
		}

		// Links are drawn after the nodes, so lines pass over node shapes. If two nodes share a
		// name, the later one's location is used.
		for (int i = 0; i < links.size(); i++) {
			LinkUtils link = (LinkUtils) links.get(i);
			int[] getfirstxy = null;
			int[] getsecondxy = null;
			for (int j = 0; j < nodes.size(); j++) {
				NodeUtils node = (NodeUtils) nodes.get(j);
				if (node.nodename.equals(link.n1) == true)
					getfirstxy = node.getOutputLoc();
				if (node.nodename.equals(link.n2) == true)
					getsecondxy = node.getInputLoc();
			}
			if (getfirstxy != null && getsecondxy != null) {
				g.setColor(link.color);
				int x1 = getfirstxy[0];
				int y1 = getfirstxy[1];
				int x2 = getsecondxy[0];
				int y2 = getsecondxy[1];
				g.drawLine(x1, y1, x2, y2);
				g.setColor(Color.BLACK);
				// The label sits at the integer midpoint, e.g. a link from (0,0) to (100,50) puts
				// it at (50,25).
				g.drawString(link.linkLabel, (x2 + x1) / 2, (y2 + y1) / 2);
			}
		}
	} // end paintComponent()

	// -------------------- Methods from the MouseListener and ----------
	// -------------------- MouseMotionListener interfaces --------------

	public void mousePressed(MouseEvent evt) {
		// Respond when the user presses a mouse button. Nothing is done
		// if a drag operation is already in progress. A meta (right
		// button) press toggles the color of the node under the mouse.
		// A shift press adds that node to the dragging set. An alt press
		// brings that node to the front. A control press asks for a note
		// text and adds it as a new node. Any other press starts dragging
		// the node under the mouse together with the dragging set.

		if (dragging == true)
			return; // don't do anything more

		// The checks run in this order, so a press holding both meta and shift only toggles color.
		if (evt.isMetaDown()) {
			changeColor(findGraphNode(evt.getX(), evt.getY()));
			repaint();
		} else if (evt.isShiftDown()) {
			addNodeToDrag(findGraphNode(evt.getX(), evt.getY()));
			repaint();
		} else if (evt.isAltDown()) {
			bringToFront(findGraphNode(evt.getX(), evt.getY()));
			repaint();
		} else if (evt.isControlDown()) {
			String noteText = JOptionPane.showInputDialog(null, "Enter Note",
					"Note", JOptionPane.WARNING_MESSAGE);
			// Cancel returns null and adds nothing; an empty entry still adds a 10 by 10 blue
			// rectangle with an empty name at the press point.
			if (noteText != null) {
				addNode(noteText, evt.getX(), evt.getY(), 10, 10,
						Color.BLUE, "RECT");
			}
			repaint();
		} else {
			// See if the user clicked on a node. If so, start dragging it
			// together with the nodes already in the dragNodes list. If not,
			// clear the dragNodes list.
			NodeUtils dragGraphNode = findGraphNode(evt.getX(), evt.getY());
			if (dragGraphNode != null) {
				// A node pressed without shift joins the drag set here but gets no orange outline.
				if (!dragNodes.contains(dragGraphNode))
					dragNodes.add(dragGraphNode);
				dragging = true;
				// Example: pressing at (120,80) on a node at (100,50) stores offsets 20 and 30;
				// dragging to (200,200) then puts the node at (180,170).
				for (int i = 0; i < dragNodes.size(); i++) {
					NodeUtils sel = (NodeUtils) dragNodes.get(i);
					offsetxNode.add(new Integer(evt.getX() - sel.x));
					offsetyNode.add(new Integer(evt.getY() - sel.y));
				}
			} else {
				clearDragNodes();
			}
			repaint();
		}
	} // end mousePressed()

	public void mouseReleased(MouseEvent evt) {
		// Respond when the user releases the mouse button. This should
		// only happen when the user has been dragging one or more
		// nodes. When the mouse is released, we set the "dragging"
		// flag to false and clear the dragNodes list.

		if (!dragging) // This doesn't correspond to a mouse press.
			return;
		// Emptying the drag set and offsets here makes the next press record fresh offsets.
		clearDragNodes();
		repaint();
		dragging = false;
	} // end mouseReleased()

	public void mouseDragged(MouseEvent evt) {
		// Respond when the user drags the mouse. The user is moving
		// one or more nodes. Use the offset recorded for each point
		// when the drag started to update the position of that node.

		if (!dragging)
			return;
		for (int i = 0; i < dragNodes.size(); i++) {
			NodeUtils nodeList = (NodeUtils) dragNodes.get(i);
			Integer offsetxInt = (Integer) offsetxNode.get(i);
			Integer offsetyInt = (Integer) offsetyNode.get(i);
			nodeList.x = evt.getX() - offsetxInt.intValue();
			nodeList.y = evt.getY() - offsetyInt.intValue();
			// x is kept between -width/2 and the panel width minus width/2, e.g. width 40 on a
			// 500-wide panel gives -20 to 480.
			if (nodeList.x < -nodeList.width / 2) {
				nodeList.x = -nodeList.width / 2;
			} else if (nodeList.x + nodeList.width / 2 > getSize().width) {
				nodeList.x = getSize().width - nodeList.width / 2;
			}
			// The same range rule applies to y with the node height and panel height.
			if (nodeList.y < -nodeList.height / 2) {
				nodeList.y = -nodeList.height / 2;
			} else if (nodeList.y + nodeList.height / 2 > getSize().height) {
				nodeList.y = getSize().height - nodeList.height / 2;
			}
		}
		repaint();
	} // end mouseDragged();

	public void mouseMoved(MouseEvent evt) { /* Required by MouseMotionListener. */
	}

	public void mouseClicked(MouseEvent evt) { /* Required by MouseListener. */
	}

	public void mouseEntered(MouseEvent evt) { /* Required by MouseListener. */
	}

	public void mouseExited(MouseEvent evt) { /* Required by MouseListener. */
	}

	// publicly provided service methods
	public void changeFontSize(int inc) {
		for (int i = 0; i < nodes.size(); i++) {
			NodeUtils node = (NodeUtils) nodes.get(i);
			// The same value goes to every node; what it means is up to setFontSize.
			node.setFontSize(inc);
		}
	} // end changeFontSize()

	public void changeAllColors(Color col) {
		for (int i = 0; i < nodes.size(); i++) {
			NodeUtils node = (NodeUtils) nodes.get(i);
			node.color = col;
		}
	} // end changeAllColors()

	public Vector findGreenNodes() {
		Vector nodesingreen = new Vector();
		for (int i = 0; i < nodes.size(); i++) {
			NodeUtils node = (NodeUtils) nodes.get(i);
			// Reference comparison again; names are returned in list order, duplicates included.
			if (node.color == Color.GREEN)
				nodesingreen.add(node.nodename);
		}
		return nodesingreen;
	} // end findGreenNodes()

	public void setLinkColor(Vector path, Color col) {
		// Colors each consecutive pair as a directed link, e.g. [A,B,C] colors A to B and B to C;
		// a path of fewer than two names changes nothing, and every entry must be a String.
		for (int i = 0; i < path.size() - 1; i++) {
			String s1 = (String) path.get(i);
			String s2 = (String) path.get(i + 1);
			for (int j = 0; j < links.size(); j++) {
				LinkUtils l = (LinkUtils) links.get(j);
				if (l.n1.equals(s1) == true && l.n2.equals(s2) == true) {
					l.color = col;
				}
			}
		}
	} // end setLinkColor()

	public void setNodeColor(String name, Color col) {
		for (int i = 0; i < nodes.size(); i++) {
			NodeUtils node = (NodeUtils) nodes.get(i);
			// Every node with this name is changed, not just the first.
			if (node.nodename.equals(name) == true) {
				node.color = col;
			}
		}
	} // end setNodeColor()

	public void setNodePosition(String name, int x, int y) {
		for (int i = 0; i < nodes.size(); i++) {
			NodeUtils node = (NodeUtils) nodes.get(i);
			if (node.nodename.equals(name) == true) {
				node.x = x;
				node.y = y;
			}
		}
	} // end setNodePosition()

	public void setNodeSize(String name, int m, boolean setSizeable) {
		for (int i = 0; i < nodes.size(); i++) {
			NodeUtils node = (NodeUtils) nodes.get(i);
			if (node.nodename.equals(name) == true) {
				node.height = m;
				node.width = m;
				// Passing false shields the node from later changeNodeSize calls.
				node.sizeable = setSizeable;
			}
		}
	} // end setNodeSize()

	public ArrayList getNodeUtils() {
		// Returns the live list, so a caller's changes alter what is drawn and hit-tested.
		return nodes;
	} // end getNodeUtils()

	public ArrayList getLinkUtils() {
		return links;
	} // end getLinkUtils()

	public void changeNodeSize(int m) {
		for (int i = 0; i < nodes.size(); i++) {
			NodeUtils node = (NodeUtils) nodes.get(i);
			if (node.sizeable == true) {
				node.width = m;
				node.height = m;
			}
		}
	} // end changeNodeSize()

	public void displayLabels(boolean noRedLabel) {
		for (int i = 0; i < nodes.size(); i++) {
			NodeUtils node = (NodeUtils) nodes.get(i);
			// Green nodes always show labels; other nodes show them only when noRedLabel is false.
			if (node.color == Color.GREEN)
				node.displayLabel = true;
			else
				node.displayLabel = !noRedLabel;
		}
	} // end displayLabels()

	public void setNewSize() {
		// Starting from -1, an empty panel gets a preferred size of 99 by 99; only node x and y
		// are used, plus a fixed margin of 100.
		int mx = -1;
		int my = -1;
		for (int i = 0; i < nodes.size(); i++) {
			NodeUtils n = (NodeUtils) nodes.get(i);
			mx = Math.max(mx, n.x);
			my = Math.max(my, n.y);
		}
		setPreferredSize(new Dimension(mx + 100, my + 100));
		// revalidate makes the enclosing layout pick up the new preferred size.
		revalidate();
	} // end setNewSize()
} // end class GraphNodes
