/*
 * Runs a non-modal window where the user picks one or more session design spaces from check boxes
 * and sees, beside them, the controls image of the current selection. A plain click selects just
 * that space, while a Ctrl-click adds it to or removes it from the set kept in idsSelected, which
 * survives refreshDisplay rebuilds. getDesignSpace turns that set into one design space,
 * intersecting several through CombineBrushBounds, and every change redraws the preview from it.
 * The static alreadyInUse flag allows one frame at a time; it is set on opening and cleared by
 * Close or by closing the window.
 */
package nddv.brushpreference.guicontrols;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import nddv.brushpreference.packets.CombineBrushBounds;
import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.gui.GUIControlSetSize;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.VerticalCenterLayoutPanel;

public class BrushPreferenceSelectionFrame {
	private JFrame dialog = null;
	public static int DISPLAYALL = 0;
	public static int ONLYSTANDARD = 1;
	public static int ONLYLOCKABLE = 1;
	
	private JButton selectButton;
	private JButton editButton;
	private JButton resaveButton;
	private JCheckBox[] boxes;
	/**
	 * Identifiers in the order they were selected; refreshDisplay checks the boxes whose ids are
	 * present, and getDesignSpace reads them in this order.
	 */
	private Vector<String> idsSelected = new Vector<String>();
	/**
	 * Set at mouse press and read at release to choose between toggling one box and making a
	 * single selection.
	 */
	private boolean contolDown = false;
	private boolean addSelectButton = true;
	
	/**
	 * Shared by all instances; while it is true, a new frame only shows a message and builds no
	 * window, leaving dialog null.
	 */
	public static boolean alreadyInUse = false;
	
	public BrushPreferenceSelectionFrame(JComponent parent, boolean addSelectButton) {
		this.addSelectButton = addSelectButton;
		if(alreadyInUse == false) {
			dialog = new JFrame("Choose");
			dialog.setLocationRelativeTo(parent);
			// refreshDisplay needs dialog to exist, because it clears and refills its content
			// pane.
			refreshDisplay();
			dialog.setVisible(true);
			alreadyInUse = true;
		} else {
			JOptionPane.showMessageDialog(parent,
					"Brush selection frame already in use.");
		}
	}

	/**
	 * Rebuilds the whole content pane from the current session list, so it can be called again
	 * after design spaces change; the boxes start checked from idsSelected. The Select, Edit and
	 * Resave buttons are created new on each call, so listeners a caller added through the getters
	 * must be added again.
	 */
	public void refreshDisplay() {
		dialog.getContentPane().removeAll();
		final JPanel displayPanel = getDisplayPanelImage();
		Vector list = SessionObjects.getDesignSpaces();
		boxes = new JCheckBox[list.size()];
		
		for (int i = 0; i < list.size(); i++) {
			final DesignSpace ds = (DesignSpace) list.get(i);
			final JCheckBox button = new JCheckBox(ds.getIdentifier(),
					idsSelected.contains(ds.getIdentifier()));
			boxes[i] = button;
			button.setBorder(BorderFactory.createEtchedBorder());
			GUIControlSetSize.setSizeofComponent(button, new Dimension(125, 25));
			button.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent event) {
					contolDown = event.isControlDown();
				}

				// By release the check box has already toggled. Ctrl on an unchecked box that is
				// not in the set adds it, and Ctrl on a checked box that is in the set removes it.
				// Any other case becomes a single selection: this box checked, all others
				// unchecked, and the set reset to this id alone.
				public void mouseReleased(MouseEvent event) {
					if (button.isSelected()
							&& !idsSelected.contains(ds.getIdentifier())
							&& contolDown) {
						idsSelected.add(ds.getIdentifier());
					} else if (!button.isSelected()
							&& idsSelected.contains(ds.getIdentifier())
							&& contolDown) {
						idsSelected.remove(ds.getIdentifier());
					} else {
						for (int i = 0; i < boxes.length; i++) {
							if (boxes[i].equals(button)) {
								button.setSelected(true);
								idsSelected.clear();
								idsSelected.add(ds.getIdentifier());
							} else {
								boxes[i].setSelected(false);
							}
						}
					}

					// The preview is rebuilt after every release, even when the selection did not
					// change.
					displayPanel.removeAll();
					JPanel panel = getDisplayPanelImage();
					displayPanel.add(panel);
					displayPanel.revalidate();
					displayPanel.repaint();
				}
			});
			
		}
		
		VerticalCenterLayoutPanel panel = new VerticalCenterLayoutPanel(boxes);

		panel.setBorder(BorderFactory.createTitledBorder("Select Brushes"));
		JScrollPane pane = new JScrollPane(panel);
		pane.setPreferredSize(new Dimension(100, 300));

		selectButton = new JButton("Select");
		editButton = new JButton("Edit");
		
		resaveButton = new JButton("Resave");
		// Resave only rebuilds the preview from the current selection.
		resaveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayPanel.removeAll();
				JPanel panel = getDisplayPanelImage();
				displayPanel.add(panel);
				displayPanel.revalidate();
				displayPanel.repaint();
			}
		});
		
		JButton cancelButton = new JButton("Close");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clearing the selection makes getDesignSpace return null after Close.
				idsSelected.clear();
				dialog.dispose();
				alreadyInUse = false;
			}
		});
		
		

		
		// When addSelectButton is false only Close is shown, though the Select and Resave buttons
		// are still built and returned by the getters.
		JComponent[] optionsComp = {selectButton, resaveButton, cancelButton};
		if(addSelectButton) 
			optionsComp = new JComponent[] {selectButton, resaveButton, cancelButton};
		else 
			optionsComp = new JComponent[] {cancelButton};
		JComponent[] allComponents = {pane, new HorizontalCenterLayoutPanel(optionsComp)};
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.X_AXIS));
		overallPanel.add(new VerticalCenterLayoutPanel(allComponents));
		overallPanel.add(displayPanel);
		// Gives the preview column a minimum and preferred width of 500, whatever image it holds.
		displayPanel.setMinimumSize(new Dimension(500, 1));
		displayPanel.setPreferredSize(new Dimension(500, 1));
		
		dialog.getContentPane().add(overallPanel);

		dialog.pack();
		// A JFrame hides on close by default; this frees the flag but, unlike Close, leaves
		// idsSelected as it was.
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				alreadyInUse = false;
			}
		});
	}
	
	/**
	 * No ids gives null and one id is looked up directly. Several are intersected: ids A and B
	 * build the id "A&B&" and the array {A, B}, which are passed with 0 to
	 * combineDesignSpacesIntersection.
	 */
	public DesignSpace getDesignSpace() {
		if(idsSelected.size() == 0) {
			return null;
		}else if (idsSelected.size() == 1) {
			return SessionObjects.getDesignSpace(idsSelected.get(0));
		} else {
			DesignSpace[] desSpaces = new DesignSpace[idsSelected.size()];
			String id = "";
			for(int i = 0; i < idsSelected.size(); i++ ) {
				desSpaces[i] = SessionObjects.getDesignSpace(idsSelected.get(i));
				id = id + idsSelected.get(i) + "&";
			}
			return CombineBrushBounds.combineDesignSpacesIntersection(id, desSpaces, DesignSpace.BRUSHAND);
		}
	}
	
	public JButton getEditButton() {
		return editButton;
	}

	/**
	 * Falls back to an empty panel when nothing is selected, which blanks the preview area.
	 */
	private JPanel getDisplayPanelImage() {
		DesignSpace ds = getDesignSpace();
		if (ds != null)
			return ds.getImageofControls();
		else
			return new JPanel();
	}
	/**
	 * Returns the live array, which each refreshDisplay replaces.
	 */
	public JCheckBox[] getBoxes() {
		return boxes;
	}

	public void setBoxes(JCheckBox[] boxes) {
		this.boxes = boxes;
	}

	public void setEditButton(JButton okButton) {
		this.editButton = okButton;
	}

	public JButton getSelectButton() {
		return selectButton;
	}

	public JButton getResaveButton() {
		return resaveButton;
	}

	
}
