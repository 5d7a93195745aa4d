/*
 * Builds a node-link plot from sequence columns of a DesignSpace and wires Swing controls to it.
 * setNodesandLinks collects the distinct ordered entries of the chosen columns and hands them to
 * the layout picked by NODELINKLAYOUT, which rebuilds the shared GraphNodes canvas. It then
 * reapplies the stored NodeLinkSettings. highlightPathPlot recolors the canvas along
 * settings.path. Each get... method returns a control whose listener writes into the same settings
 * object and pushes the change to the canvas, so the values survive later rebuilds through
 * setSettings.
 */
package nddv.nodelink;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.DesignSpace;
import nddv.data.columnData.MultipleTokenColumn;
import nddv.useroperations.ExportStringtoFile;

/**
 * The canvas and ds fields have no initializer, so a subclass or caller must assign both before
 * setNodesandLinks, highlightPathPlot or any control listener runs.
 */
public abstract class NodeLinkDiagram {



	// Unique for node link plots. Along with table of cells of the nodes
	public GraphNodes canvas;

	// Points back to DesignSpace to extract column information
	public DesignSpace ds;


	// Column numbers on DesignSpace in which plot is shown
	public int[] columnsInDiagram = new int[0];


	// Layout of the plot
	public int NODELINKLAYOUT = 0;

	// Settings to go along with plot
	public NodeLinkSettings settings = new NodeLinkSettings();

	/**
	 * Every index in columnsInDiagram must name a MultipleTokenColumn, or the cast throws
	 * ClassCastException. Entries are merged without duplicates in first-seen order; for example,
	 * columns yielding [a,b] and [b,c] give [a,b,c].
	 */
	public void setNodesandLinks(Color nodeColor) {
		canvas.repaint();
		Vector allSeqUnsorted = new Vector();
		for (int i = 0; i < columnsInDiagram.length; i++) {
			MultipleTokenColumn c = (MultipleTokenColumn) ds
					.getColumn(columnsInDiagram[i]);
			String[] all_comb = c.getOrderedData();

			// Loop on each token to add to list
			for (int j = 0; j < all_comb.length; j++) {
				if (!allSeqUnsorted.contains(all_comb[j])) {
					allSeqUnsorted.add(all_comb[j]);
				}
			}
		}
		// With no entries the method returns before any layout runs, so the canvas keeps whatever
		// nodes it already had.
		if (allSeqUnsorted.size() == 0) {
			JOptionPane.showMessageDialog(null, "No Sequences Found");
			return;
		}

		// Values 0 to 4 select Sugiyama, spring, GEM, annealing and custom layouts. Each layout
		// does all its work in its constructor, so the object is not kept. Any other value lays
		// nothing out but still reapplies settings and repaints.
		if (this.NODELINKLAYOUT == 0) {
			new jgLayoutAlgorithmsSugiyama(allSeqUnsorted, canvas, nodeColor,
					this.settings.dimension);
		}

		if (this.NODELINKLAYOUT == 1) {
			new jgLayoutAlgorithmsSpring(allSeqUnsorted, canvas, nodeColor,
					this.settings.dimension);
		}

		if (this.NODELINKLAYOUT == 2) {
			new jgLayoutAlgorithmsGEM(allSeqUnsorted, canvas, nodeColor,
					this.settings.dimension);
		}

		// If the user cancels the annealing warning, no layout runs and the canvas is left
		// unchanged.
		if (this.NODELINKLAYOUT == 3) {
			int selection = JOptionPane.showConfirmDialog(null,
					"The Simulated Annealing Is Compuationally "
							+ "Expensive for a Large Number of Nodes. Still Proceed?",
					"Warning", JOptionPane.OK_CANCEL_OPTION);
			if (selection == JOptionPane.OK_OPTION) {
				new jgLayoutAlgorithmsAnneal(allSeqUnsorted, canvas, nodeColor,
						this.settings.dimension);
			}
		}
		if (this.NODELINKLAYOUT == 4) {
			new LayoutCustom(allSeqUnsorted, canvas, nodeColor,
					this.settings.dimension, this.ds);
		}
		// The layouts add every node at 20x20 with default labels, so the stored node size, label
		// size and label flag must be reapplied after them.
		this.setSettings();
		canvas.repaint();
	}

	/**
	 * Highlights a path on the node link diagram
	 *
	 */
	public void highlightPathPlot(boolean resetNodePositions) {
		// When true, the whole layout is rebuilt in red and node positions may change. When false,
		// only the existing nodes are recolored red.
		if (resetNodePositions) {
			this.setNodesandLinks(Color.RED);
		} else {
			this.canvas.changeAllColors(Color.RED);
		}
		// Determines if no path is present and sets everything to red
		if (this.settings.path == null) {
			// A null path leaves every node red and returns before any parsing.
			this.canvas.repaint();
			return;
		}
		// Spaces are stripped and the rest is split on = : ; | { } , and double quote. For
		// example, "a=b; c" becomes "a=b;c", which gives the tokens a, b, c.
		String path = this.settings.path.replaceAll(" ", "");
		Vector seqVals = new Vector();

		// Splits the path into node names
		StringTokenizer st = new StringTokenizer(path, "=:;|{},\"");

		while (st.hasMoreTokens()) {
			seqVals.add(st.nextToken());
		}

		if (path == null) {
			return;
		}

		// Each token's node turns green. The whole ordered token list then goes to setLinkColor so
		// the links along the path are drawn black.
		for (int i = 0; i < seqVals.size(); i++) {
			String nodeName = (String) seqVals.get(i);
			this.canvas.setNodeColor(nodeName, Color.GREEN);
		}
		this.canvas.setLinkColor(seqVals, Color.BLACK);
		// Settings are reapplied after recoloring so the label flag and sizes also cover the newly
		// colored nodes.
		this.setSettings();

		canvas.repaint();
	}

	/**
	 * Gets the list for selecting items
	 */
	public JList getList() {
		// Items are the titles of sequence columns in column order, taken from getSeqList.
		DefaultListModel listModel = new DefaultListModel();
		Vector getSeq = this.getSeqList();
		for (int i = 0; i < getSeq.size(); i++) {
			String getValue = (String) getSeq.get(i);
			listModel.addElement(getValue);
		}

		final JList list = new JList(listModel);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.setSelectedIndex(0);
		// The visible row count equals the item count, so every title is shown without scrolling
		// when space allows.
		list.setVisibleRowCount(listModel.size());
		list.setDragEnabled(true);
		return list;
	}

	/**
	 * Jitter Button
	 */
	public JButton getJitterButton() {
		JButton jitter = new JButton("Jitter");
		jitter.setMinimumSize(new Dimension(100, 20));
		jitter.setMaximumSize(new Dimension(100, 20));
		jitter.setPreferredSize(new Dimension(100, 20));
		jitter.setAlignmentX(Component.CENTER_ALIGNMENT);
		jitter.setBackground(new Color(230, 230, 230));
		jitter.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each node moves by a random whole number from -4 to 4 on each axis, because the
				// cast truncates values in [-5, 5) toward zero. The node is then clamped to stay
				// between 0 and the canvas size minus 30. For example, x=2 with a shift of -4
				// gives -2, which is clamped to 0.
				ArrayList nodes = canvas.getNodeUtils();
				for (int i = 0; i < nodes.size(); i++) {
					NodeUtils node = (NodeUtils) nodes.get(i);
					node.x = node.x + (int) (Math.random() * 10 - 5);
					node.y = node.y + (int) (Math.random() * 10 - 5);
					if (node.x < 0) {
						node.x = 0;
					}

					if (node.y < 0) {
						node.y = 0;
					}

					if (node.x > canvas.getSize().width - 30) {
						node.x = canvas.getSize().width - 30;
					}

					if (node.y > canvas.getSize().height - 30) {
						node.y = canvas.getSize().height - 30;
					}
				}
				canvas.repaint();
			}
		});
		return jitter;
	}

	/**
	 * Node Size Spinner Label
	 */
	public JLabel getNodeSizeLabel(Font fontSize) {
		JLabel nodeLab = new JLabel("Node Size");
		nodeLab.setFont(fontSize);
		nodeLab.setAlignmentX(Component.CENTER_ALIGNMENT);
		return nodeLab;
	}

	/**
	 * Node Size Spinner
	 */
	public JSpinner getNodeSizeSpinner() {
		// The spinner starts at 20 within 1 to 50, matching the NodeLinkSettings default. It does
		// not read the current settings, so a spinner built later still shows 20.
		SpinnerModel nodeModel = new SpinnerNumberModel(20, 1, 50, 1);
		final JSpinner nodeSiz = new JSpinner(nodeModel);
		nodeSiz.setMinimumSize(new Dimension(50, 20));
		nodeSiz.setMaximumSize(new Dimension(50, 20));
		nodeSiz.setPreferredSize(new Dimension(50, 20));
		nodeSiz.setAlignmentX(Component.CENTER_ALIGNMENT);
		nodeSiz.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				String textVal = nodeSiz.getValue().toString();
				Integer textval_Int = Integer.valueOf(textVal);
				// The value is stored in settings as well as sent to the canvas, so setSettings
				// can restore it after the next layout rebuild.
				NodeLinkDiagram.this.settings.nodeSize = textval_Int;
				canvas.changeNodeSize(textval_Int);
				canvas.repaint();
			}
		});
		return nodeSiz;
	}

	/**
	 * Label Spinner Label
	 */
	public JLabel getLabelSizeLabel(Font fontSize) {
		JLabel labelLab = new JLabel("Label Size");
		labelLab.setFont(fontSize);
		labelLab.setAlignmentX(Component.CENTER_ALIGNMENT);
		return labelLab;
	}

	/**
	 * Label Spinner
	 */
	public JSpinner getLabelSizeSpinner() {
		// The spinner starts at 9 within 6 to 18, matching the default labelSize. Its listener
		// stores the value in settings before resizing the canvas fonts, so it persists across
		// rebuilds.
		SpinnerModel labModel = new SpinnerNumberModel(9, 6, 18, 1);
		final JSpinner nodelab = new JSpinner(labModel);
		nodelab.setMinimumSize(new Dimension(50, 20));
		nodelab.setMaximumSize(new Dimension(50, 20));
		nodelab.setPreferredSize(new Dimension(50, 20));
		nodelab.setAlignmentX(Component.CENTER_ALIGNMENT);
		nodelab.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				String textVal = nodelab.getValue().toString();
				Integer textval_Int = Integer.valueOf(textVal);
				NodeLinkDiagram.this.settings.labelSize = textval_Int;
				canvas.changeFontSize(textval_Int);
				canvas.repaint();
			}
		});
		return nodelab;
	}

	/**
	 * Check box to show only the labels of green nodes
	 */
	public JCheckBox getDisplayLabels(Font fontSize) {
		final JCheckBox displayLabels = new JCheckBox("Only Green Labels");
		displayLabels.setFont(fontSize);
		displayLabels.setSelected(false);
		displayLabels.setAlignmentX(Component.CENTER_ALIGNMENT);
		displayLabels.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The flag is stored so setSettings reapplies it after every layout or highlight.
				boolean selected = displayLabels.isSelected();
				NodeLinkDiagram.this.settings.noRedLabels = selected;
				if (selected) {
					canvas.displayLabels(selected);
				} else {
					canvas.displayLabels(selected);
				}

				canvas.repaint();

			}
		});
		return displayLabels;
	}

	/**
	 * Gets the titles of all sequence columns
	 */
	public Vector getSeqList() {
		// For the JList
		Vector seqElements = new Vector();
		// Only columns whose isSequence() is true are listed. The result holds titles, not column
		// indices.
		for (int i = 0; i < this.ds.getDimension(); i++) {
			if (this.ds.getColumn(i).isSequence()) {

				// Adds the column the correct set
				seqElements.addElement(this.ds.getColumn(i).getTitle());
			}
		}
		return seqElements;
	}

	/**
	 * Finds column number from name
	 */
	public int findColumn(String title) throws IOException {
		// The first column whose title matches wins when titles repeat. No match throws
		// IOException instead of returning a sentinel index.
		for (int j = 0; j < this.ds.getDimension(); j++) {
			if (this.ds.getColumn(j).getTitle().equals(title)) {
				return j;
			}
		}
		throw new IOException("No Title Found in DrawNodeLinkDiagram");
	}

	/**
	 * Sets the settings
	 *
	 */
	public void setSettings() {
		// Called after every rebuild or recolor so canvas nodes match the values the controls last
		// stored.
		this.canvas.changeNodeSize(this.settings.nodeSize);
		this.canvas.changeFontSize(this.settings.labelSize);
		this.canvas.displayLabels(this.settings.noRedLabels);
	}

	/**
	 * Label for the plot area spinners
	 */
	public JLabel getPlotSizeLabel(Font fontSize) {
		JLabel plotLab = new JLabel("Max Width and Height");
		plotLab.setFont(fontSize);
		plotLab.setAlignmentX(Component.CENTER_ALIGNMENT);
		return plotLab;
	}

	/**
	 * Two spinners that set the plot area
	 */
	public JPanel getPlotSizeSpinners() {

		// Both width and height default to 500 within 200 to 3000. The values only take effect at
		// the next setNodesandLinks, where the layout shrinks node positions to fit them.
		SpinnerModel widthplotModel = new SpinnerNumberModel(500, 200, 3000, 1);
		final JSpinner widthplotlab = new JSpinner(widthplotModel);
		widthplotlab.setMinimumSize(new Dimension(60, 20));
		widthplotlab.setMaximumSize(new Dimension(60, 20));
		widthplotlab.setPreferredSize(new Dimension(60, 20));
		widthplotlab.setAlignmentX(Component.CENTER_ALIGNMENT);

		SpinnerModel heightplotModel = new SpinnerNumberModel(500, 200, 3000, 1);

		final JSpinner heightplotlab = new JSpinner(heightplotModel);
		heightplotlab.setMinimumSize(new Dimension(60, 20));
		heightplotlab.setMaximumSize(new Dimension(60, 20));
		heightplotlab.setPreferredSize(new Dimension(60, 20));
		heightplotlab.setAlignmentX(Component.CENTER_ALIGNMENT);

		widthplotlab.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {

				// Each listener reads both spinners so settings.dimension always holds the current
				// pair, whichever spinner changed.
				String textValwid = widthplotlab.getValue().toString();
				Integer textvalIntWidth = Integer.valueOf(textValwid);

				String textValhei = heightplotlab.getValue().toString();
				Integer textvalIntHeight = Integer.valueOf(textValhei);

				NodeLinkDiagram.this.settings.dimension = new Dimension(
						textvalIntWidth, textvalIntHeight);
			}
		});

		heightplotlab.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {

				String textValwid = widthplotlab.getValue().toString();
				Integer textvalIntWidth = Integer.valueOf(textValwid);

				String textValhei = heightplotlab.getValue().toString();
				Integer textvalIntHeight = Integer.valueOf(textValhei);

				NodeLinkDiagram.this.settings.dimension = new Dimension(
						textvalIntWidth, textvalIntHeight);
			}
		});

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		panel.add(widthplotlab);
		panel.add(heightplotlab);
		return panel;
	}

	/**
	 * Export Position Button
	 *
	 */
	public JButton getExportPositionsButton() {
		JButton positions = new JButton("Export Nodes");
		positions.setMinimumSize(new Dimension(100, 20));
		positions.setMaximumSize(new Dimension(100, 20));
		positions.setPreferredSize(new Dimension(100, 20));
		positions.setAlignmentX(Component.CENTER_ALIGNMENT);

		positions.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each node becomes one "name,x,y" line, where x and y are the stored top-left
				// corner and not the center; for example, "A,90,50".
				String exportString = "";
				ArrayList list = canvas.getNodeUtils();
				for (int i = 0; i < list.size(); i++) {
					NodeUtils node = (NodeUtils) list.get(i);

					String nodeName = node.nodename;
					int x = node.x;
					int y = node.y;
					exportString += nodeName
							+ ","
							+ x
							+ ","
							+ y
							+ System.getProperty("line.separator");
				}
				ExportStringtoFile.exportData(NodeLinkDiagram.this.ds, exportString, "txt", true, null);

			}
		});
		return positions;
	}
}
