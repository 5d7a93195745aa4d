/*
 * Builds a dialog with one row per visible isosurface, where a selector sets that isosurface's
 * clip mode: no clip, clip above or clip below. Each selection is stored in the IsosurfaceModel
 * and then announced to the GlyphPlotModel's listeners through its clip-isosurfaces notification.
 * The dialog registers as a model listener when it is built and unregisters in closeMe. Window
 * closing, changes to the isosurface list and plot closure all call closeMe.
 */
package nddv.glyphplots.isosurface.isosurfaceguicontrols;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.glyphmodel.GlyphPlotModelListener;
import nddv.glyphplots.isosurface.IsosurfaceModel;
import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.VerticalCenterLayoutPanel;

public class ClipIsosurfaceFrame extends JDialog implements GlyphPlotModelListener{
	private GlyphPlotModel model = null;
	
	public ClipIsosurfaceFrame(GlyphPlotModel modelIn, Rectangle bounds) {
		model = modelIn;
		// Every close path runs closeMe, which removes this registration before disposing.
		model.registerListener(this);
		setTitle("Clip Isosurfaces");
		setLocation(bounds.x, bounds.y);
		getContentPane().add(getOverallPanel());
		pack();
		setVisible(true);
		
		// windows Adapter here (handles the close function)
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeMe();
			}
		});
	}
	private void closeMe() {
		model.removeListener(this);
		dispose();
	}
	
	private JPanel getOverallPanel() {
		// Rows come from a one-time snapshot of the visible isosurfaces, which is why the dialog
		// closes itself on isosurfaceAddedOrRemoved.
		Vector isosurfaces = this.model.getIsosurfaces();
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		
		for (int i = 0; i < isosurfaces.size(); i++) {
			// The local model shadows the GlyphPlotModel field and names the isosurface; hidden
			// ones get no row.
			IsosurfaceModel model = (IsosurfaceModel)isosurfaces.get(i);
			if(model.getVisibility()){
				overallPanel.add(getClipPanel(model));
			}	
		}
		overallPanel.add(Box.createRigidArea(new Dimension(0,10)));
		JComponent[] messageComp = new JComponent[5];
		messageComp[0] = new JLabel("Message: The above controls are used to clip isosurfaces");
		messageComp[1] = new JLabel("based on other isourfaces. This capability allows users");
		messageComp[2] = new JLabel("to remove portions of the isosuface display that are not");
		messageComp[3] = new JLabel("needed. Only isosurfaces that are generated using a least");
		messageComp[4] = new JLabel("squares fit can be used to clip other isosurfaces.");
		for(int i =0; i<5; i++){
			messageComp[i].setFont(GUIHelpers.FONTSIZE_11);
		}
		overallPanel.add(new VerticalCenterLayoutPanel(messageComp));
		return overallPanel;
	}
	
	private JComponent getClipPanel(IsosurfaceModel isosurfaceIn) {
		final IsosurfaceModel isosurface = isosurfaceIn;
		final JLabel label = new JLabel(isosurface.getName());
		GUIControlSetSize.setSizeofComponent(label, new Dimension(150, 25));
		label.setFont(GUIHelpers.FONTSIZE_11);
		String optionsClip[] = {"No Clip","Clip Above","Clip Below"};
		final JComboBox comboBox = new JComboBox(optionsClip);
		comboBox.setFont(GUIHelpers.FONTSIZE_11);
		// The entries' indices 0 to 2 equal the stored clip codes, so the current setting selects
		// the initial entry.
		comboBox.setSelectedIndex(isosurface.getClipSettings());
		comboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(((String)comboBox.getSelectedItem()).equals("No Clip")){
					isosurface.setclipSetting(IsosurfaceModel.NOCLIP);
				}else if(((String)comboBox.getSelectedItem()).equals("Clip Above")){
					isosurface.setclipSetting(IsosurfaceModel.ABOVECLIP);
				}else if(((String)comboBox.getSelectedItem()).equals("Clip Below")) {
					isosurface.setclipSetting(IsosurfaceModel.BELOWCLIP);
				}
				// Fired only after the setting is stored, so listeners see the new clip mode.
				model.updateListenersClipIsosurfaces();
			}
		});
		
		JComponent components[] = {label, comboBox};
		JPanel clipPanel = new HorizontalCenterLayoutPanel(components);
		clipPanel.setBorder(BorderFactory.createTitledBorder(""));
		return clipPanel;
	}

	/* GlyphPlotModelListener Methods */
	public void spatialAxesChange() {}
	
	public void axesAppearanceChanged() {}
	
	public void nonSpatialAxesChange() {}

	/**
	 * The rows no longer match the model's isosurfaces, so the dialog closes instead of
	 * rebuilding.
	 */
	public void isosurfaceAddedOrRemoved() {
		model.removeListener(this);
		closeMe();
	}

	public void isosurfaceModified() {
		
	}

	public void lineAddedOrRemoved() {
	
	}

	
	@Override
	public void clipGlyphs() {
		
	}
	@Override
	public void clipIsosurfaces() {
		
	}
	@Override
	public void glyphPlotClosed() {
		closeMe();
		
	}
}
