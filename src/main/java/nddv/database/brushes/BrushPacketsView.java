/*
 * Shows brush preference packets as titled panels stacked vertically, and keeps the packets in
 * packetsHolder in the order they were added. addPacket builds each panel from the packet's
 * settings and metadata, then stores the panel back on the packet. It also wires a checkbox to the
 * packet's selected flag, and a button that turns the packet into a new session design space.
 * getSelectedPackets and getAllPacketIds read that list, while resetPanel and removePacketId
 * shrink it.
 */
package nddv.database.brushes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.brushpreference.guicontrols.ScreenShotBrushControls;
import nddv.brushpreference.packets.AbstractVariableSettings;
import nddv.brushpreference.packets.BrushPreferencePackets;
import nddv.brushpreference.packets.ContinuousVariableSettings;
import nddv.brushpreference.packets.ListVariableSettings;
import nddv.brushpreference.packets.PacketOperations;
import nddv.data.DesignSpace;
import nddv.data.columnData.ColumnModel;
import nddv.data.columnData.FloatColumn;
import nddv.data.session.SessionObjects;
import nddv.gui.GUIHelpers;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.VerticalCenterLayoutPanel;

public class BrushPacketsView extends JPanel{

	/**
	 * Holds BrushPreferencePackets in display order. Each entry's panel is a child of this view
	 * and is followed by a spacer.
	 */
	private Vector packetsHolder = null; 
	private static final int BORDERSIZE = 2;
	
	public BrushPacketsView(){
		super();
		packetsHolder = new Vector();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(new Color(230, 230, 230));
	}
	
	/**
	 * Clears both the child components (panels and spacers) and the packet list, so the two stay
	 * in step.
	 */
	public void resetPanel(){
		removeAll();
		packetsHolder.clear();
		revalidate();
	}
	
	/**
	 * A packet whose id matches loses its panel and leaves the list. The parent is then repainted
	 * so the stale panel leaves the screen.
	 */
	public void removePacketId(int id){
		for (int i = 0; i < packetsHolder.size(); i++){
			BrushPreferencePackets packet = (BrushPreferencePackets)packetsHolder.get(i);
			if (packet.getId() == id){
				remove(packet.getJComponent());
				packetsHolder.remove(packet);
				getParent().repaint();
			}
		}
	}
	
	public void addPacket(BrushPreferencePackets packetIn){
		
		final BrushPreferencePackets packet = packetIn; 
		
		// Holds one control image per setting, in the packet's setting order. "Continuous"
		// settings get a slider picture; all other types go to getListImage.
		JComponent[] brushComponents = new JComponent[packet.getNumberofSettings()];
		
		for (int i = 0; i < packet.getNumberofSettings(); i++){
			AbstractVariableSettings settings = packet.getSetting(i);
			if (settings.getType().equals("Continuous"))
				brushComponents[i] = getContinuousImage((ContinuousVariableSettings)settings);
			else 
				brushComponents[i] = getListImage((ListVariableSettings)settings);
		}
		
		VerticalCenterLayoutPanel brushControls = new VerticalCenterLayoutPanel(brushComponents);
		
		// Five rows: user, date, note, a 10-pixel gap, and the save button row, which is filled in
		// at index 4 below.
		JComponent[] informationComponents = new JComponent[5];
		
		informationComponents[0] = new JLabel("User : " + packet.getUser());
		((JLabel)informationComponents[0]).setFont(GUIHelpers.FONTSIZE_11);
		
		informationComponents[1] = new JLabel("Time Added : " + packet.getDate());
		((JLabel)informationComponents[1]).setFont(GUIHelpers.FONTSIZE_11);
		
		informationComponents[2] = new JLabel("Note Label : " + packet.getNote());
		((JLabel)informationComponents[2]).setFont(GUIHelpers.FONTSIZE_11);
		
		informationComponents[3] = (JComponent)Box.createRigidArea(new Dimension(0,10));
		
		final JButton storecontrols = new JButton("Save Settings");
		storecontrols.setBackground(new Color(230, 230, 230));
		storecontrols.setFont(GUIHelpers.FONTSIZE_11);
		
		// Names the design space the save button creates, so each packet maps to one name; for
		// example, identifier "wing" with id 7 gives "wing_Id7".
		final String nameofDesignSpace = packet.getIdentifier() + "_Id"+packet.getId();
		
		storecontrols.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				
				// A design space with this name already exists, so a second press is refused
				// rather than registering a duplicate.
				if (SessionObjects.getDesignSpace(nameofDesignSpace) != null){
					JOptionPane.showMessageDialog(null, "Settings Already Loaded");
					return;
				}
				
				// The new design space is built on the session's current column model. The
				// packet's settings are applied to it before it is added to the session.
				ColumnModel model = SessionObjects.getColumnModel();
				DesignSpace desSpace = new DesignSpace(model, nameofDesignSpace);
				
				PacketOperations.applyPacketToDesignSpace(packet, desSpace);
				SessionObjects.addDesignSpace(desSpace);
				JOptionPane.showMessageDialog(null, "New Settings Have Been Saved");
			}
			
		});
		
		
		final JCheckBox selectOption = new JCheckBox("Select");
		selectOption.setFont(GUIHelpers.FONTSIZE_11);
		// Mirrors the checkbox into the packet's selected flag, which getSelectedPackets reads.
		// The view keeps no selection state of its own.
		selectOption.addChangeListener(new ChangeListener(){

			public void stateChanged(ChangeEvent e) {
				if (selectOption.isSelected())
					packet.setSelected(true);
				else if (!selectOption.isSelected())
					packet.setSelected(false);
				
			}
		
		});
		
		// The wide rigid areas pad the checkbox row and the save button row to a fixed width.
		JComponent[] selectComponents = {selectOption, (JComponent)Box.createRigidArea(new Dimension(450, 25))};
		
		JComponent[] storeComponents = {storecontrols, (JComponent)Box.createRigidArea(new Dimension(375, 25))};
		informationComponents[4] = new HorizontalCenterLayoutPanel(storeComponents);
		
		JComponent[] packetViewComp = {new HorizontalCenterLayoutPanel(selectComponents), brushControls, 
				new VerticalCenterLayoutPanel(informationComponents)};
		
		VerticalCenterLayoutPanel packetPanel = new VerticalCenterLayoutPanel(packetViewComp);
		
		packetPanel.setBorder(BorderFactory.createTitledBorder(packet.getIdentifier()));
		
		add(packetPanel);
		// Storing the panel on the packet lets removePacketId, and other holders of the packet,
		// reach its panel later.
		packet.setJComponent(packetPanel);
		packetsHolder.add(packet);
		
		// Adds a grey 5-pixel spacer after each packet panel.
		JComponent rigidAreaAfter = (JComponent)Box.createRigidArea(new Dimension(0,5));
		rigidAreaAfter.setBackground(new Color(230, 230, 230));
		add(rigidAreaAfter);
		
		revalidate();
		
	}
	
	/**
	 * Draws a continuous setting against its column in the Default design space. The column's data
	 * minimum and maximum form the full range, and the packet's bounds[0] and bounds[1] mark the
	 * brushed part; the setting's preference label follows. With no Default design space, it
	 * prints a message and returns a zero-size rigid area, so the caller's array still gets an
	 * entry.
	 */
	private JComponent getContinuousImage(ContinuousVariableSettings contSettings){
		
		DesignSpace ds = SessionObjects.getDesignSpace("Default");
		
		if (ds == null){
			System.out.println("No Design Space Found");
			return (JComponent)Box.createRigidArea(new Dimension(0,0));
		}
		
		// The column is found by the setting's variable title, and it must be a FloatColumn for
		// the cast to succeed.
		int index = ds.getColumnWithTitle(contSettings.getVariable());
		
		FloatColumn c = (FloatColumn)ds.getColumn(index);
		float minimum = c.getMinimum();
		float maximum = c.getMaximum();
		
		float minVal = contSettings.getBounds()[0];
		float maxVal = contSettings.getBounds()[1];
		
		JPanel screenShot = ScreenShotBrushControls.continuousControls(c.getTitle(), minVal, maxVal, minimum, maximum);
		screenShot.add(ScreenShotBrushControls.getPreferenceLabel(contSettings.getPreference()));
		
		// Puts a 2-pixel empty margin outside a white line border.
		Border emptyborder = BorderFactory.createEmptyBorder(BORDERSIZE, BORDERSIZE,BORDERSIZE,BORDERSIZE);
		Border lineborder = BorderFactory.createLineBorder(Color.WHITE);
		screenShot.setBorder(new CompoundBorder(emptyborder, lineborder));
		
		return screenShot;
	}
	
	private JComponent getListImage(ListVariableSettings listSettings){
		
		return new JPanel();
	}
	
	/**
	 * Returns the selected packets in display order, or an empty array when none are selected.
	 */
	public BrushPreferencePackets[] getSelectedPackets(){
		Vector selectedPackets = new Vector(2);
		
		for (int i = 0; i < packetsHolder.size(); i++){
			BrushPreferencePackets packet = (BrushPreferencePackets)packetsHolder.get(i);
			if (packet.getSelected())
				selectedPackets.add(packet);
		}
		
		return (BrushPreferencePackets[])selectedPackets.toArray(new BrushPreferencePackets[0]);
	}
	
	/**
	 * Returns the ids wrapped as Integer, in the order the packets were added.
	 */
	public Vector getAllPacketIds(){
		Vector allPackets = new Vector(packetsHolder.size());
		
		for (int i = 0; i < packetsHolder.size(); i++){
			BrushPreferencePackets packet = (BrushPreferencePackets)packetsHolder.get(i);
			allPackets.add(new Integer(packet.getId()));
		}
		
		return allPackets;
	}
}
