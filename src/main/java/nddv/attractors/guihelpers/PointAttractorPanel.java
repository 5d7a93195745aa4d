/*
 * Builds a panel for defining a point attractor: an id field, one checkbox-and-spinner row per
 * design-space column, and a color button. Each row keeps a PointValue in attractPoints that
 * follows its checkbox and spinner, and getPointAttractor builds a new PointAttractor from those.
 * initializeComponents must run before initializePanel, which reads titles and ds. Subclasses
 * override getDisplayedValue and isActive to pick starting values, and the empty update hooks to
 * react to edits.
 */
package nddv.attractors.guihelpers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.attractors.scatterplot.ScatterPlotWithAttractors;
import nddv.attractors.storage.AbstractAttractor;
import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.gui.ColorButton;
import nddv.gui.GUIControlSetSize;
import nddv.scatter.ScatterPlotModel;

public class PointAttractorPanel extends JPanel {
	protected String[] titles;
	protected DesignSpace ds;
	protected JTextField idField = new JTextField();
	protected ColorButton colorButton = new ColorButton(" ");
	protected String[] defaults;
	protected boolean selectedPoint = false;
	/**
	 * Holds rows in title order. A column whose row threw while being built has no entry.
	 */
	protected Vector<PointValue> attractPoints = new Vector<PointValue>();

	/**
	 * Builds nothing. A subclass must call initializeComponents and then initializePanel itself.
	 */
	public PointAttractorPanel() {

	}

	public PointAttractorPanel(DesignSpace ds, String[] defaults) {
		this.initializeComponents(ds, defaults);
		this.initializePanel(null);
	}

	/**
	 * Uses the scatter plot's model, so the two plotted axes start from their plotted ranges.
	 */
	public PointAttractorPanel(ScatterPlotWithAttractors panel, String[] defaults) {
		DesignSpace ds = panel.getModel().getDesignSpace();
		this.initializeComponents(ds, defaults);
		this.initializePanel(panel.getModel());
	}
	
	public PointAttractorPanel(DesignSpace ds, String[] defaults, boolean selectedPoint) {
		this.initializeComponents(ds, defaults);
		this.selectedPoint = selectedPoint;
		this.initializePanel(null);
	}

	public void initializeComponents(DesignSpace ds, String[] defaults) {
		this.titles = ds.getTitles();
		this.defaults = defaults;
		this.ds = ds;
	}

	public void initializePanel(ScatterPlotModel model) {
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// The default id counts the attractors already stored, so with 3 stored it is Attractor_4,
		// counting on past any id a stored attractor still has (after a delete, Attractor_4 may be).
		Vector<String> ids = new Vector<String>();
		for (AbstractAttractor attractor : SessionAttractors.getAttractors())
			ids.add(attractor.getId());
		int n = ids.size() + 1;
		while (ids.contains("Attractor_" + n))
			n++;
		String title = "Attractor_" + n;
		Color initialColor = AbstractAttractor.defaultColor;

		JPanel idPanel = new JPanel();
		idPanel.setBorder(BorderFactory.createEtchedBorder());
		idPanel.setLayout(new BoxLayout(idPanel, BoxLayout.X_AXIS));
		idPanel.add(new JLabel("Optional Id :"));
		idPanel.add(Box.createHorizontalGlue());
		idPanel.add(this.idField);
		this.idField.setText(title);
		this.idField.setPreferredSize(new Dimension(150, 25));
		this.idField.setMaximumSize(new Dimension(150, 25));
		// An ActionListener on a text field fires only on Enter, so typed text reaches updateTitle
		// only then, or when ModifyPointAttractorDialog's OK passes getId on. getId still reads the
		// current text.
		this.idField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateTitle(idField.getText());
			}
		});

		JPanel colorPanel = new JPanel();
		colorPanel.setBorder(BorderFactory.createEtchedBorder());
		colorPanel.setLayout(new BoxLayout(colorPanel, BoxLayout.X_AXIS));
		colorPanel.add(new JLabel("Color :"));
		colorPanel.add(Box.createHorizontalGlue());

		this.colorButton.setBackground(initialColor);
		this.colorButton.setForeground(initialColor);
		this.colorButton.setFocusPainted(false);

		GUIControlSetSize.setSizeofComponent(this.colorButton, new Dimension(25, 25));

		colorPanel.add(this.colorButton);
		this.colorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color color = JColorChooser.showDialog(colorButton, "Select Color", colorButton.getForeground());
				// the chooser returns null when cancelled
				if (color == null) {
					return;
				}
				setSelectedColor(color);
				updateColor(color);
			}
		});

		add(idPanel);
		add(Box.createVerticalStrut(20));
		add(this.getPointsPanel(model));
		add(Box.createVerticalStrut(20));
		add(colorPanel);

	}

	private JScrollPane getPointsPanel(ScatterPlotModel model) {
		JPanel pointsPanel = new JPanel();
		pointsPanel.setLayout(new BoxLayout(pointsPanel, BoxLayout.Y_AXIS));
		pointsPanel.setBorder(BorderFactory.createTitledBorder("Select Point Values"));
		float min, max, value;

		// Each column is handled in its own try, so a failing column loses only its own row.
		for (int i = 0; i < this.titles.length; i++) {
			try {
				Column col = this.ds.getColumn(this.titles[i]);
				min = col.getMinimum();
				max = col.getMaximum();
				// A selected-point panel takes the selected row's values and ignores any plot
				// model.
				if (this.selectedPoint){
					value = col.getValue(this.ds.getSelectedIndex());
				} else {
					if (model==null){
						value = this.getDisplayedValue(this.titles[i], min, max);
					} else {
						// use the plotted range for the axes shown in the scatter plot
						float minPlot, maxPlot;
						// The X axis is tested first, so a column plotted on both axes uses the X
						// range.
						if (model.getColumnX().getTitle().equals(this.titles[i])){
							minPlot = model.getMinX();
							maxPlot = model.getMaxX();
						} else if (model.getColumnY().getTitle().equals(this.titles[i])){
							minPlot = model.getMinY();
							maxPlot = model.getMaxY();
						} else {
							minPlot = min;
							maxPlot = max;
						}
						value = this.getDisplayedValue(this.titles[i], minPlot, maxPlot);
					}
				}
				
				// The base isActive matches the title against defaults without regard to case.
				boolean enabled = this.isActive(this.titles[i]);
				pointsPanel.add(getTitlePanel(this.titles[i], value, min, max, enabled));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		JScrollPane scroll = new JScrollPane(pointsPanel);
		scroll.setPreferredSize(new Dimension(300, 400));
		return scroll;
	}

	protected float getDisplayedValue(String title, float min, float max){
		return (min+max)/2f;
	}
	
	private JPanel getTitlePanel(String title, float value, float min, float max, boolean enabled) {
		final JCheckBox box = new JCheckBox(title);
		// The spinner allows values well outside the column range. For min 0 and max 10 the
		// tolerance is 50, giving bounds of -50 to 60 and a step of 0.1. If min equals max, both
		// the range and the step collapse to zero.
		float tolerance = 5 * (max - min);
		SpinnerModel variableModel = new SpinnerNumberModel(value, min - tolerance, max + tolerance, (max - min) / 100f);
		final JSpinner field = new JSpinner(variableModel);
		// The PointValue starts with the same value and state as the widgets and is the copy
		// getPointAttractor reads.
		final PointValue ptValue = new PointValue(title);
		ptValue.setValue(value);
		ptValue.setSelected(enabled);
		this.attractPoints.add(ptValue);
		box.setSelected(enabled);
		field.setValue(new Float(value));
		field.setEnabled(enabled);
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(box);
		panel.add(Box.createHorizontalGlue());
		panel.add(field);

		field.setPreferredSize(new Dimension(100, 25));
		field.setMaximumSize(new Dimension(100, 25));

		box.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				ptValue.setSelected(box.isSelected());
				field.setEnabled(box.isSelected());
				updateToggle(ptValue, box.isSelected());
			}
		});

		// Leaving the editor also commits through assignValue, alongside the spinner's own change
		// events, so the same value can reach updateValue twice.
		field.getEditor().addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}

			public void focusLost(FocusEvent e) {
				assignValue(ptValue, field);
			}
		});

		field.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				assignValue(ptValue, field);
			}
		});

		return panel;
	}
	
	/**
	 * Parses the spinner's value. On failure it shows a message and puts back the last good value
	 * held in ptValue, so ptValue and the spinner stay in step.
	 */
	private void assignValue(PointValue ptValue, JSpinner field){
		try {
			float value = Float.parseFloat(field.getValue().toString());
			ptValue.setValue(value);
			updateValue(ptValue, value);
		} catch (Exception f) {
			JOptionPane.showMessageDialog(field, "Not a numerical value.");
			field.setValue(new Float(ptValue.getValue()));
		}
	}

	/**
	 * Every row is added as a dimension with its value, and the unchecked ones are then
	 * deactivated, so the attractor keeps all titles and values.
	 */
	public PointAttractor getPointAttractor() {
		PointAttractor attractor = new PointAttractor();
		for (int i = 0; i < this.attractPoints.size(); i++) {
			PointValue ptAttr = this.attractPoints.get(i);
			attractor.addDimension(ptAttr.getTitle(), ptAttr.getValue());
			if (!ptAttr.isSelected()) {
				attractor.deactivateDimension(ptAttr.getTitle());
			}
		}
		return attractor;
	}

	public String getId() {
		return this.idField.getText();
	}
	
	protected void setId(String title){
		this.idField.setText(title);
	}

	public Color getSelectedColor() {
		// Reads the foreground, which setSelectedColor always keeps equal to the background.
		return this.colorButton.getForeground();
	}

	protected void setSelectedColor(Color color) {
		this.colorButton.setBackground(color);
		this.colorButton.setForeground(color);
	}

	protected boolean isActive(String title) {
		for (String string : this.defaults) {
			if (title.equalsIgnoreCase(string)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The four update hooks do nothing here, so a plain panel only gathers input until
	 * getPointAttractor is called.
	 */
	protected void updateTitle(String title) {
	}

	protected void updateColor(Color color) {
	}

	protected void updateToggle(PointValue value, boolean selected) {
	}
	
	protected void updateValue(PointValue value, float newValue) {
	}
}
