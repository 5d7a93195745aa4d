/*
 * Builds a dialog with one row per visible isosurface. Each row has a slider that drags the
 * isosurface across its variable's range and a selector that brushes the design space against it,
 * and a spinner below the rows sets the equality tolerance. Slider and selector events store the
 * new value or brush method in the IsosurfaceModel and rebuild its actor through
 * refreshIsosurface. While brushing is active they also narrow the variable's column bounds
 * through brushOperations and getBrushBounds. The dialog registers as a GlyphPlotModel listener
 * when it is built and unregisters in closeMe.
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
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.DesignSpace;
import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.glyphmodel.GlyphPlotModelListener;
import nddv.glyphplots.isosurface.IsosurfaceCalculation;
import nddv.glyphplots.isosurface.IsosurfaceModel;
import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.VerticalCenterLayoutPanel;

import vtk.vtkActor;

public class BrushIsosurfaceFrame extends JDialog implements GlyphPlotModelListener{
	private GlyphPlotModel model = null;
	/**
	 * Half-width of the equality brush as a fraction of the column's range; it starts at 0.01 to
	 * match the spinner's initial value and changes only through that spinner.
	 */
	private float equalPercentageBrush = 0.01f;
	
	public BrushIsosurfaceFrame(GlyphPlotModel modelIn, Rectangle bounds) {
		model = modelIn;
		// Every close path runs closeMe, which removes this registration before disposing.
		model.registerListener(this);
		setTitle("Drag/Brush Isosurfaces");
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
		// Rows are built once from this list, so the dialog closes itself when isosurfaces are
		// added or removed instead of rebuilding.
		Vector isosurfaces = this.model.getIsosurfaces();
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));

		for (int i = 0; i < isosurfaces.size(); i++) {
			// This local model shadows the GlyphPlotModel field inside the loop and names the
			// isosurface; hidden isosurfaces get no row.
			IsosurfaceModel model = (IsosurfaceModel)isosurfaces.get(i);
			if(model.getVisibility()){
				overallPanel.add(getBrushPanel(model));
			}	
		}
		overallPanel.add(getBrushPercentagePanel());
		
		overallPanel.add(Box.createRigidArea(new Dimension(0,10)));
		JComponent[] messageComp = new JComponent[3];
		messageComp[0] = new JLabel("Message: The slider bars are used to drag an isosurface across its varaible");
		messageComp[1] = new JLabel("bounds. The selection boxes to the right of the slider bars brush the data based on");
		messageComp[2] = new JLabel("the isosurfaces. One can display designs that are =, < , and > the isosurface value.");
		for(int i =0; i<3; i++){
			messageComp[i].setFont(GUIHelpers.FONTSIZE_11);
		}
		overallPanel.add(new VerticalCenterLayoutPanel(messageComp));
		
		return overallPanel;
	}

	private JComponent getBrushPanel(IsosurfaceModel isosurfaceIn) {
		final IsosurfaceModel isosurface = isosurfaceIn;
		final int index = model.getDesignSpace().getColumnWithTitle(
				isosurface.getVariable());
		final JLabel label = new JLabel(isosurface.getName());
		GUIControlSetSize.setSizeofComponent(label, new Dimension(150, 25));

		final JLabel minLabel = new JLabel("" + model.getDesignSpace().getColumn(index).getMinimum());
		minLabel.setFont(GUIHelpers.FONTSIZE_11);
		// The slider runs 0 to 100 as a percentage of the variable's range; the cast truncates the
		// starting position, so a normalized 0.257 starts at 25.
		final JSlider slider = new JSlider(JSlider.HORIZONTAL, 0, 100, (int)(isosurface.getNormalizedValue()*100));
		final JLabel maxLabel = new JLabel("" + model.getDesignSpace().getColumn(index).getMaximum());
		maxLabel.setFont(GUIHelpers.FONTSIZE_11);
		String optionsBrush[] = {"Reset","=","<",">"};
		final JComboBox comboBox = new JComboBox(optionsBrush);
		// Combo indices 0 to 3 equal the stored brush method codes, so the current method selects
		// the initial entry.
		comboBox.setSelectedIndex(isosurface.getBrushMethod());
		comboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(((String)comboBox.getSelectedItem()).equals("Reset")){
					isosurface.setBrushMethod(IsosurfaceModel.NOBRUSH);
				}else if(((String)comboBox.getSelectedItem()).equals("=")){
					isosurface.setBrushMethod(IsosurfaceModel.BRUSHEQUAL);
				}else if(((String)comboBox.getSelectedItem()).equals("<")) {
					isosurface.setBrushMethod(IsosurfaceModel.BRUSHLASSTHAN);
				}else if(((String)comboBox.getSelectedItem()).equals(">")) {
					isosurface.setBrushMethod(IsosurfaceModel.BRUSHGREATERTHAN);
				}
				// Reset also runs brushOperations, and method 0 makes getBrushBounds restore the
				// column's full range.
				refreshIsosurface(isosurface);
				brushOperations(isosurface);
			}
		});
				
		slider.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				// Converts the slider to the variable's units: with minimum 10, maximum 30 and the
				// slider at 25, value is 0.25 and realValue is 10 + 0.25*20 = 15.
				float value = (1.0f*slider.getValue()/100.0f);
				float realValue = (value)*(model.getDesignSpace().getColumn(index).getMaximum()-model.getDesignSpace().getColumn(index).getMinimum()) + model.getDesignSpace().getColumn(index).getMinimum();
				isosurface.setName(isosurface.getVariable() + "=" + realValue);
				isosurface.setValue(realValue);
				isosurface.setNormalizedValue(value);
				// The actor is rebuilt on every slider move, but brushing follows only while a
				// method other than Reset is selected, so drags under Reset leave the column
				// bounds alone.
				refreshIsosurface(isosurface);
				if(comboBox.getSelectedIndex() != 0){
					brushOperations(isosurface);
				}
				label.setText(isosurface.getName());
			}
		});
		
		JComponent components[] = {label, (JComponent) Box.createRigidArea(new Dimension(20,0)),minLabel,slider,maxLabel,(JComponent) Box.createRigidArea(new Dimension(20,0)),comboBox};
		JPanel dragPanel = new HorizontalCenterLayoutPanel(components);
		dragPanel.setBorder(BorderFactory.createTitledBorder(""));
		return dragPanel;
	}

	private JPanel getBrushPercentagePanel() {
		final JLabel label = new JLabel("Equality Brush Tolerance");
		label.setFont(GUIHelpers.FONTSIZE_11);
		SpinnerModel brushModel = new SpinnerNumberModel(.01,0,0.1,0.001);
		final JSpinner spinner = new JSpinner(brushModel);
		GUIControlSetSize.setSizeofComponent(spinner, new Dimension(50, 25));
		spinner.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				// Only the field changes here; the new tolerance takes effect on the next slider
				// or selector change that brushes.
				equalPercentageBrush = Float.valueOf(spinner.getValue().toString());
			}
		});
		JComponent components[] = {label,spinner};
		return new HorizontalCenterLayoutPanel(components);
	}

	/**
	 * Writes the brush range into the variable's column bounds. Method 0 keeps the full range, and
	 * method 1 centres a band of tolerance times range on the value: range 10 to 30, normalized
	 * 0.25 and tolerance 0.01 give 14.8 to 15.2. Method 2 gives minimum to value (10 to 15), and
	 * method 3 gives value to maximum (15 to 30).
	 */
	private void getBrushBounds( IsosurfaceModel isosurface) {
		DesignSpace ds = model.getDesignSpace();
		int col = ds.getColumnWithTitle(isosurface.getVariable());
		float value = isosurface.getNormalizedValue();
		float boundsBrush[] = new float[2];
		boundsBrush[0] = ds.getColumn(col).getMinimum();
		boundsBrush[1] = ds.getColumn(col).getMaximum();
		if(isosurface.getBrushMethod() == IsosurfaceModel.BRUSHEQUAL){ // equal to an isosurface value
			float extent = ds.getColumn(col).getMaximum() - ds.getColumn(col).getMinimum();
			float realValue = ((extent) * value + ds.getColumn(col).getMinimum());
			boundsBrush[0] = realValue-equalPercentageBrush*extent;
			boundsBrush[1] = realValue+equalPercentageBrush*extent;
		}
		if(isosurface.getBrushMethod() == IsosurfaceModel.BRUSHLASSTHAN){ // less Than an isosurface value
			boundsBrush[0] = ds.getColumn(col).getMinimum();
			boundsBrush[1] = (ds.getColumn(col).getMaximum() - ds.getColumn(col).getMinimum()) * value + ds.getColumn(col).getMinimum();
		}
		if(isosurface.getBrushMethod() == IsosurfaceModel.BRUSHGREATERTHAN){ // greater than an isosurface value
			boundsBrush[0] = (ds.getColumn(col).getMaximum() - ds.getColumn(col).getMinimum()) * value + ds.getColumn(col).getMinimum();
			boundsBrush[1] = ds.getColumn(col).getMaximum();
		}
		ds.getColumn(col).setLowerBound(boundsBrush[0]);
		ds.getColumn(col).setUpperBound(boundsBrush[1]);	
	}

	private void refreshIsosurface( IsosurfaceModel isosurface) {
		// Remove the old isosurface and add the recalculated one
		model.getCanvas().GetRenderer().RemoveActor(isosurface.getActor());
		isosurface.getActor().ReleaseGraphicsResources(model.getCanvas().GetRenderWindow());
		vtkActor actor = IsosurfaceCalculation.getIsosurface(isosurface
				.getIsosurfaceGeneration(),
				model, isosurface.getVariable(), isosurface.getNormalizedValue(), isosurface.getColor(), isosurface.getOpacity());
		isosurface.setActor(actor);
		// Regression coefficients are refreshed from the same generation so they stay in step with
		// the new actor.
		isosurface.setRegressionCoefficients(IsosurfaceCalculation.getRegressionCoeffs(isosurface.getIsosurfaceGeneration()));
		model.getCanvas().GetRenderer().AddActor(actor);
		model.getCanvas().Render();
		// This frame's own isosurfaceModified is empty, so the notification does not loop back
		// into it.
		model.updateListenersIsosurfaceModified();
	}
	
	private void brushOperations(IsosurfaceModel isosurface) {
		// Column bounds are written first, so the design-space update and the brush preference
		// notification run with the new range already in place.
		getBrushBounds(isosurface);
		model.getDesignSpace().updateATSV();
		model.getDesignSpace().notifyListenersUpdateBrushPreferenceControls();
	}


	/* GlyphPlotModelListener Methods */

	public void spatialAxesChange() {}
	
	public void nonSpatialAxesChange() {}

	public void axesAppearanceChanged() {}
	
	/**
	 * The rows no longer match the model's isosurface list, so the dialog closes.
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
