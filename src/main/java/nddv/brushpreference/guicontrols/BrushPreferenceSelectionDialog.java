/*
 * Shows a modal dialog that lists the session's design spaces as check boxes and keeps the
 * identifier of the one the user picks, which the caller then reads through getDesignSpace. Each
 * constructor builds and shows the dialog itself. Because the dialog is modal, setVisible(true)
 * blocks until Select or Close disposes it, so the choice is already stored in idsSelected when
 * construction returns. The shorter String constructors pass to the full one, filling in the title
 * "Select" and/or a rectangle at the origin.
 */
package nddv.brushpreference.guicontrols;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.gui.GUIControlSetSize;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.VerticalCenterLayoutPanel;

public class BrushPreferenceSelectionDialog {
	private JDialog dialog = null;
	public static int DISPLAYALL = 0;
	public static int ONLYSTANDARD = 1;
	public static int ONLYLOCKABLE = 1;
	
	private String idsSelected;
	
	public BrushPreferenceSelectionDialog(String currentlyActive) {
		this(currentlyActive, "Select", new Rectangle(new Point(0,0)));
	}

	public BrushPreferenceSelectionDialog(String currentlyActive, String frameTitle) {
		this(currentlyActive, frameTitle, new Rectangle(new Point(0,0)));
	}
	
	public BrushPreferenceSelectionDialog(String currentlyActive, Rectangle bounds) {
		this(currentlyActive, "Select", bounds);
	}
	
	
	/**
	 * Builds a single-choice list. Every check box joins one ButtonGroup, so checking one box
	 * unchecks the others, and each box's item listener copies its space's identifier into
	 * idsSelected.
	 */
	public BrushPreferenceSelectionDialog(JComponent parent) {
		dialog = new JDialog();
		dialog.setTitle("Choose");
		dialog.setModal(true);
		dialog.setLocationRelativeTo(parent);
		
		Vector list = SessionObjects.getDesignSpaces();
		
		JComponent[] components = new JComponent[list.size()];
		final ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < list.size(); i++) {
			final DesignSpace ds = (DesignSpace) list.get(i);
			
			//Do not give user a Fixed design space to play with.......
			if(ds.getType().equals("Fixed")) 
				continue;
			
			JPanel panelComponents = new JPanel();
			panelComponents.setLayout(new BoxLayout(panelComponents, BoxLayout.X_AXIS));
			panelComponents.setBorder(BorderFactory.createEtchedBorder());

			final JCheckBox button = new JCheckBox(ds.getIdentifier());
			group.add(button);
			GUIControlSetSize.setSizeofComponent(button, new Dimension(75, 25));
			// The listener runs on both select and deselect events. The group deselects the old
			// box before the new box fires its own select event, so the identifier left in
			// idsSelected is always the newly checked box's.
			button.addItemListener(new ItemListener () {
				public void itemStateChanged(ItemEvent event) {
					idsSelected = ds.getIdentifier();
				}
			});
			
			panelComponents.add(button);
			components[i] = panelComponents;
		}
		
		VerticalCenterLayoutPanel panel = new VerticalCenterLayoutPanel(components);
		
		panel.setBorder(BorderFactory.createTitledBorder("Select Brushes"));
        JScrollPane pane = new JScrollPane(panel);
        pane.setPreferredSize(new Dimension(50, 300));
        
		JButton okButton = new JButton("Select");
		okButton.addActionListener(
			new ActionListener () {
				public void actionPerformed(ActionEvent e) {
					// Select only closes the dialog; the identifier recorded by the item listener
					// stays in idsSelected.
					dialog.dispose();
				}
			}
		);
		
		JButton cancelButton = new JButton("Close");
		cancelButton.addActionListener(
			new ActionListener () {
				public void actionPerformed(ActionEvent e) {
					// Close clears the choice, so getDesignSpace afterwards looks up a null
					// identifier.
					idsSelected = null;
					dialog.dispose();
				}
			}
		);
		
		JComponent[] optionsComp = {okButton, cancelButton};
		JComponent[] allComponents = {pane, new HorizontalCenterLayoutPanel(optionsComp)};
		dialog.getContentPane().add(new VerticalCenterLayoutPanel(allComponents));
		
		// pack sizes the window to its content before it is shown; setVisible then blocks until
		// one of the buttons disposes the modal dialog.
		dialog.pack();
		dialog.setVisible(true);
	}
	
	/**
	 * Lists every design space, Fixed ones included, as independent check boxes with no group; each
	 * box's item listener copies its identifier into idsSelected when it is checked, and both
	 * buttons only dispose the dialog.
	 */
	public BrushPreferenceSelectionDialog(String currentlyActive, String frameTitle, Rectangle bounds) {
		dialog = new JDialog();
		dialog.setTitle(frameTitle);
		dialog.setModal(true);
		// Only the rectangle's x and y are used, as the screen position; its width and height do
		// not size the dialog.
		dialog.setLocation(bounds.x, bounds.y);
		
		Vector list = SessionObjects.getDesignSpaces();
		
		JComponent[] components = new JComponent[list.size()];
		for (int i = 0; i < list.size(); i++) {
			final DesignSpace ds = (DesignSpace) list.get(i);
			JPanel panelComponents = new JPanel();
			panelComponents.setLayout(new BoxLayout(panelComponents, BoxLayout.X_AXIS));
			panelComponents.setBorder(BorderFactory.createEtchedBorder());

			final JCheckBox button = new JCheckBox(ds.getIdentifier());
			GUIControlSetSize.setSizeofComponent(button, new Dimension(75, 25));
			button.addItemListener(new ItemListener () {
				public void itemStateChanged(ItemEvent event) {
					if (event.getStateChange() == ItemEvent.SELECTED)
						idsSelected = ds.getIdentifier();
				}
			});
			panelComponents.add(button);
			components[i] = panelComponents;
		}
		
		VerticalCenterLayoutPanel panel = new VerticalCenterLayoutPanel(components);
		
		panel.setBorder(BorderFactory.createTitledBorder("Select Brush Preference Collection"));
        JScrollPane pane = new JScrollPane(panel);
        pane.setPreferredSize(new Dimension(50, 300));
        
		JButton okButton = new JButton("Select");
		okButton.addActionListener(
			new ActionListener () {
				public void actionPerformed(ActionEvent e) {
					dialog.dispose();
				}
			}
		);
		
		JButton cancelButton = new JButton("Close");
		cancelButton.addActionListener(
				new ActionListener () {
					public void actionPerformed(ActionEvent e) {
						dialog.dispose();
					}
				}
			);
		
		
		JComponent[] optionsComp = {okButton, cancelButton};
		JComponent[] allComponents = {pane, new HorizontalCenterLayoutPanel(optionsComp)};
		dialog.getContentPane().add(new VerticalCenterLayoutPanel(allComponents));
		
		dialog.pack();
		dialog.setVisible(true);
	}
	
	/**
	 * Resolves the stored identifier through SessionObjects at call time, so the result is
	 * whatever the session holds for that id at that moment.
	 */
	public DesignSpace getDesignSpace() {
		return SessionObjects.getDesignSpace(idsSelected);
	}
}
