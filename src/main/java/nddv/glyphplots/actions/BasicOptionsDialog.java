/*
 * Builds and shows a modal settings dialog for one glyph plot, with tabs for axes, plot settings,
 * mouse buttons and, when the data has any, uncertainty. addOptionsPane must be called after
 * construction; it stores the plot, builds every tab, and its helper methods read that stored
 * plot. Most controls write into the plot model at once. The three axis panels only commit on OK,
 * and Cancel restores the whole plot from a text snapshot taken when the dialog opened.
 */
package nddv.glyphplots.actions;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.menuhelpers.AxesPropertiesPanel;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;
import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.OKCancelPanel;

/**
 * Basic Options which are available to the user.
 *
 */
public class BasicOptionsDialog extends JDialog {

	/**
	 * The plot being edited, set by addOptionsPane and read by every helper and listener, so no
	 * helper may run before that call.
	 */
	private AbstractGlyphPlotPanel glyphPlot;
	/**
	 * One axis panel per spatial axis: index 0 is X, 1 is Y and 2 is Z, following
	 * getTitleofBorder. The OK button and the three scale buttons always loop over all three.
	 */
	private AxesPropertiesPanel[] panels;

	public BasicOptionsDialog(){
		super();
	}
	
	public BasicOptionsDialog(JFrame parent){
		super(parent);
	}
	
	public BasicOptionsDialog(JDialog parent){
		super(parent);
	}
	/**
	 * Adds a tabbed pane for options.
	 * @param glyphPlotIn The panel to get references to.
	 */
	public void addOptionsPane(final AbstractGlyphPlotPanel glyphPlotIn) {
		// Builds the tabs in order (Axes, Settings, Mouse Controls, then optionally Uncertainty),
		// wires OK and Cancel, then shows the dialog.
		JTabbedPane pane = new JTabbedPane();
		glyphPlot = glyphPlotIn;
		// Each panel gets entry i of the model's mapping, so that mapping must hold at least three
		// entries or this loop throws.
		panels = new AxesPropertiesPanel[3];
		for (int i = 0; i < 3; i++) {
			panels[i] = new AxesPropertiesPanel(this, glyphPlot.getModel(), i,
					glyphPlot.getModel().getMapping()[i],
					getTitleofBorder(i));
		}
		JPanel axesPanel = new JPanel();
		JPanel toppanel = new JPanel();
		toppanel.setLayout(new BoxLayout(toppanel, BoxLayout.Y_AXIS));
		JPanel fontTypePanel = new JPanel();
		fontTypePanel.setLayout(new BoxLayout(fontTypePanel, BoxLayout.X_AXIS));
		fontTypePanel.add(Box.createHorizontalGlue());
		fontTypePanel.add(new JLabel("Font : "));
		final JComboBox box = new JComboBox(new String[] { "Arial", "Courier",
				"Times" });
		// The initial index is chosen before the listener is added below, so opening the dialog
		// neither writes the font back nor triggers spatialAxesChange.
		if (glyphPlot.getModel().getFontType().equals(GlyphPlotModel.GYLPHPLOTFONTTYPE.ARIAL))
			box.setSelectedIndex(0);
		else if(glyphPlot.getModel().getFontType().equals(GlyphPlotModel.GYLPHPLOTFONTTYPE.COURIER))
			box.setSelectedIndex(1);
		else if(glyphPlot.getModel().getFontType().equals(GlyphPlotModel.GYLPHPLOTFONTTYPE.TIMES))
			box.setSelectedIndex(2);
			
		box.setSelectedItem(glyphPlot.getModel().getFontType().toString());
		box.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// Index 0, 1 and 2 match the order of the names in the box. The model's font is
				// set, then the plot redraws its axes with spatialAxesChange.
				if(box.getSelectedIndex() == 0)
					glyphPlot.getModel().setFontType(GlyphPlotModel.GYLPHPLOTFONTTYPE.ARIAL);
				else if(box.getSelectedIndex() == 1)
					glyphPlot.getModel().setFontType(GlyphPlotModel.GYLPHPLOTFONTTYPE.COURIER);
				else if(box.getSelectedIndex() == 2)
					glyphPlot.getModel().setFontType(GlyphPlotModel.GYLPHPLOTFONTTYPE.TIMES);
				glyphPlot.spatialAxesChange();
			}
			
		});
		GUIControlSetSize.setSizeofComponent(box, new Dimension(100, 25));
		fontTypePanel.add(box);
		fontTypePanel.add(Box.createHorizontalGlue());
		toppanel.add(fontTypePanel);
		toppanel.add(Box.createVerticalStrut(10));
		axesPanel.add(toppanel);
		axesPanel.setLayout(new BoxLayout(axesPanel, BoxLayout.Y_AXIS));
		axesPanel.add(new HorizontalCenterLayoutPanel(panels));
		axesPanel.add(autoControlsPanel());
		axesPanel.add(getRescalePlotPanel());
		axesPanel.add(Box.createVerticalStrut(10));
		pane.addTab("Axes", axesPanel);
		pane.addTab("Settings", glyphPlot.getPropertiesPanel());
		pane.addTab("Mouse Controls", getMousePanel());
		// The tab is added if any single column has at least one uncertainty range. For example,
		// with four columns where only column 2 has ranges, the tab still appears.
		boolean includesUncertainty = false;
		for(int i = 0; i < glyphPlot.getModel().getDesignSpace().getDimension(); i++)
			if(glyphPlot.getModel().getDesignSpace().getColumn(i).getUncertaintyRanges().size() > 0)
				includesUncertainty = true;
		if(includesUncertainty)
			pane.addTab("Uncertainty",this.getUncertaintyPanel());
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(pane, BorderLayout.CENTER);
		OKCancelPanel optionsPanel = new OKCancelPanel();

		optionsPanel.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Axis edits are held in the panels and written to the model only here, before the
				// dialog is closed and the plot refreshes its mouse controls.
				for (int i = 0; i < 3; i++)
					panels[i].updateValuesForOKAction();
				getMyself().dispose();
				glyphPlot.refreshMouseControls();
			}
		});
		// The snapshot is taken before the dialog becomes visible, so it holds the plot as it was
		// on opening. The font box, checkboxes and mouse list write to the model immediately, so
		// Cancel is the only way to undo them.
		final String backUpGlyphPlot = glyphPlot.toString();
		optionsPanel.getCancelButton().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				glyphPlot.fromString(backUpGlyphPlot);
				getMyself().dispose();
			}
		});

		panel.add(optionsPanel, BorderLayout.SOUTH);
		getContentPane().add(panel);

		setLocationRelativeTo(glyphPlot.getCanvas());
		// With the dialog modal, setVisible blocks until OK or Cancel disposes it, so
		// addOptionsPane returns only after the dialog closes.
		setModal(true);
		setTitle("Glyph Plot Settings");
		pack();
		setVisible(true);
	}

	private JPanel getRescalePlotPanel() {
		JPanel overallPanel = new JPanel();
		// The checkbox starts from the model's flag, and every toggle is written straight into the
		// model.
		final JCheckBox rescalePlot = new JCheckBox("Rescale plot if new designs are added to the data", glyphPlot.getModel().isRescalePlotForNewDesigns());
		rescalePlot.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				glyphPlot.getModel().setRescalePlotForNewDesigns(rescalePlot.isSelected());
			}
		});
		overallPanel.add(rescalePlot);
		return overallPanel;
	}

	/**
	 * Any dimension other than 0 or 1 yields "Z-Axis".
	 */
	private String getTitleofBorder(int dimension) {
		if (dimension == 0)
			return "X-Axis";
		else if (dimension == 1)
			return "Y-Axis";
		else
			return "Z-Axis";
	}

	/**
	 * Controls to automatically scale in the plot.
	 */
	private JPanel autoControlsPanel() {
		final JButton defaultSettings = new JButton("Default Scale");
		final JButton brushScale = new JButton("Scale To Brush");
		final JButton autoScale = new JButton("Auto Scale");
		// One listener serves all three buttons and picks the action by comparing the event source
		// with each button.
		ActionListener listener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == defaultSettings)
					setScaleDefault();
				else if (e.getSource() == autoScale)
					autoScale();
				else if (e.getSource() == brushScale)
					scaleToBrush();
			}
		};
		defaultSettings.addActionListener(listener);
		brushScale.addActionListener(listener);
		autoScale.addActionListener(listener);
		JComponent[] components = {defaultSettings, brushScale, autoScale};
		return new HorizontalCenterLayoutPanel(components);
	}

	/**
	 * Each scale helper updates all three axis panels first, then notifies the model's listeners
	 * once, so the redraw sees every axis already changed.
	 */
	private void setScaleDefault() {
		for (int i = 0; i < 3; i++)
			panels[i].setScaleDefault();
		glyphPlot.getModel().updateListenersSpatialAxesChange();
	}

	private void autoScale() {
		for (int i = 0; i < 3; i++)
			panels[i].autoScale();
		glyphPlot.getModel().updateListenersSpatialAxesChange();
	}

	private void scaleToBrush() {
		for (int i = 0; i < 3; i++)
			panels[i].scaleToBrush();
		glyphPlot.getModel().updateListenersSpatialAxesChange();
	}

	/**
	 * Inside the anonymous listeners `this` is the listener, so they call this to reach the dialog
	 * they must dispose.
	 */
	private BasicOptionsDialog getMyself() {
		return this;
	}

	private JPanel getMousePanel() {

		final DefaultListModel model = new DefaultListModel();

		JPanel mouseControls = new JPanel();
		mouseControls.setLayout(new BoxLayout(mouseControls,
				BoxLayout.Y_AXIS));
		// The labels stack in the same order as the list rows added below, so row 0 is the left
		// button, row 1 the middle and row 2 the right.
		String[] labels = { "Left Button : ", "Middle Button : ",
				"Right Button : " };
		for (String l : labels) {
			JLabel label = new JLabel(l);
			label.setFont(GUIHelpers.FONTSIZE_11);
			label.setMinimumSize(new Dimension(80, 17));
			label.setPreferredSize(new Dimension(80, 17));
			label.setMaximumSize(new Dimension(80, 17));
			mouseControls.add(label);
		}
		model.addElement(glyphPlot.getModel().getCanvas().getLeftButton());
		model.addElement(glyphPlot.getModel().getCanvas().getMiddleButton());
		model.addElement(glyphPlot.getModel().getCanvas().getRightButton());
		final JList list = new JList(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setDragEnabled(true);
		list.setTransferHandler(new ListTransferHandler());
		list.setDropMode(DropMode.INSERT);
		// Only removals are handled. At that moment rows 0 to 2 are read back into the canvas's
		// left, middle and right button settings, which needs at least three rows then.
		list.getModel().addListDataListener(new ListDataListener() {
			public void contentsChanged(ListDataEvent e) {
			}

			public void intervalAdded(ListDataEvent e) {
			}

			public void intervalRemoved(ListDataEvent e) {
				glyphPlot.getModel().getCanvas().setLeftButton(
						list.getModel().getElementAt(0).toString());
				glyphPlot.getModel().getCanvas().setMiddleButton(
						list.getModel().getElementAt(1).toString());
				glyphPlot.getModel().getCanvas().setRightButton(
						list.getModel().getElementAt(2).toString());
			}
		});
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(Box.createHorizontalStrut(25));
		panel.add(mouseControls);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(list);
		panel.add(Box.createHorizontalStrut(25));
		panel.setBorder(BorderFactory
				.createTitledBorder("Drag Action to Desired Button"));
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		overallPanel.add(panel);
		overallPanel.add(Box.createVerticalGlue());
		return overallPanel;
	}
	
	private JPanel getUncertaintyPanel(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		final JCheckBox uncertaintyIntersection = new JCheckBox("Display Uncertainty Intersection", glyphPlot.getModel().isShowUncertaintyIntersectionRegion());
	
		uncertaintyIntersection.setAlignmentX(JCheckBox.CENTER_ALIGNMENT);
		
		// The flag is written only when the event comes from the checkbox. Uncertainty ranges are
		// still refreshed and the canvas re-rendered on every state change.
		ChangeListener listener = new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				if(e.getSource() == uncertaintyIntersection)
					glyphPlot.getModel().setShowUncertaintyIntersectionRegion(uncertaintyIntersection.isSelected());
				glyphPlot.refreshUncertaintyRanges();
				glyphPlot.getModel().getCanvas().Render();
			}
		};
		
		uncertaintyIntersection.addChangeListener(listener);
	
		panel.add(uncertaintyIntersection);
		return panel;
	}

}
