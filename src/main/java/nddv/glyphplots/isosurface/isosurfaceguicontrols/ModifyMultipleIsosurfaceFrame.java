/*
 * Opens a non-modal dialog that changes the fit method, color and opacity of several existing
 * isosurfaces at once. Each change from the inherited panels reaches recalculateIsosurface, which
 * updates every selected IsosurfaceModel and then rebuilds all of their actors in the renderer.
 * While open, the dialog listens to the plot model. It closes itself when an isosurface is added
 * or removed or when the plot closes.
 */
package nddv.glyphplots.isosurface.isosurfaceguicontrols;

import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.glyphmodel.GlyphPlotModelListener;
import nddv.glyphplots.isosurface.IsosurfaceCalculation;
import nddv.glyphplots.isosurface.IsosurfaceModel;
import nddv.gui.GUIHelpers;

import vtk.vtkActor;

public class ModifyMultipleIsosurfaceFrame extends InputControlsAbstract
		implements PropertyChangeListener, GlyphPlotModelListener {

	/**
	 * The isosurfaces being edited; the first one sets the fit method shown when the dialog opens.
	 */
	private IsosurfaceModel[] packets = null;

	public ModifyMultipleIsosurfaceFrame(GlyphPlotModel glyphplotmodelIn,
			IsosurfaceModel[] packetsIn, Rectangle bounds) {
		super();
		glyphplotmodel = glyphplotmodelIn;
		glyphplotmodel.registerListener(this);
		packets = packetsIn;
		// The first isosurface's generation code indexes IsosurfaceModel.fitMethods to pick the
		// starting fit name.
		model.methodofFit = IsosurfaceModel.fitMethods[packets[0]
				.getIsosurfaceGeneration()];
		setModal(false);
		setTitle("Modify Multiple Isosurfaces");
		setLocation(bounds.x, bounds.y);

		JPanel leftAlignPanel = new JPanel();
		// Four rows: the isosurface names, the fit method, the color and the opacity.
		leftAlignPanel.setLayout(new GridLayout(4, 1));
		leftAlignPanel.add(new JScrollPane(getNamesofIsosurfaces()));
		leftAlignPanel.add(getMethodofFitPanel());
		leftAlignPanel.add(getColorPanel());
		leftAlignPanel.add(getOpacityPanel());

		JPanel centerAlignPanel = new JPanel();
		centerAlignPanel.setLayout(new BoxLayout(centerAlignPanel,
				BoxLayout.Y_AXIS));
		centerAlignPanel.add(leftAlignPanel);

		// Closing the window goes through closeMe, so the listener registered above is removed.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeMe();
			}
		});

		getContentPane().add(centerAlignPanel);
		pack();
		setVisible(true);
	}

	private void closeMe() {
		glyphplotmodel.removeListener(this);
		dispose();
	}

	private JPanel getNamesofIsosurfaces() {
		JPanel isosurfacesPanel = new JPanel();
		isosurfacesPanel.setLayout(new BoxLayout(isosurfacesPanel,
				BoxLayout.Y_AXIS));
		isosurfacesPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		isosurfacesPanel.setBorder(BorderFactory
				.createTitledBorder("Selected Isosurfaces"));
		JComponent[] components = new JComponent[packets.length];
		for (int i = 0; i < components.length; i++) {
			JLabel label = new JLabel(packets[i].getName());
			label.setFont(GUIHelpers.FONTSIZE_11);
			isosurfacesPanel.add(label);
		}
		return isosurfacesPanel;
	}

	/**
	 * Removes each old actor before building its replacement from that isosurface's stored
	 * settings, so the old actor does not stay in the scene; one render and one modified notice
	 * follow the whole loop.
	 */
	private void refreshIsosurfaces() {
		for (int i = 0; i < packets.length; i++) {
			glyphplotmodel.getCanvas().GetRenderer()
					.RemoveActor(packets[i].getActor());
			vtkActor actor = IsosurfaceCalculation.getIsosurface(packets[i]
					.getIsosurfaceGeneration(), glyphplotmodel, packets[i]
					.getVariable(), packets[i].getNormalizedValue(),
					packets[i].getColor(), packets[i].getOpacity());
			packets[i].setActor(actor);
			packets[i].setRegressionCoefficients(IsosurfaceCalculation
					.getRegressionCoeffs(packets[i]
							.getIsosurfaceGeneration()));
			glyphplotmodel.getCanvas().GetRenderer().AddActor(actor);
		}
		glyphplotmodel.getCanvas().Render();
		glyphplotmodel.updateListenersIsosurfaceModified();
	}

	/**
	 * Copies only the changed setting into every selected isosurface, then rebuilds all of them.
	 * Opacity and fit code become the same for all. Color uses each isosurface's normalized value:
	 * with the gradient chosen, isosurfaces at 0.25 and 0.75 get different colors, and with User
	 * Defined both get model.color.
	 */
	@Override
	public void recalculateIsosurface(int modified) {
		for (int i = 0; i < packets.length; i++) {
			if (modified == OPACITYCHANGED) {
				packets[i].setOpacity(model.opacity);
			} else if (modified == COLORCHANGED) {
				packets[i].setColor(getColorIsosurface(packets[i]
						.getNormalizedValue()));
			} else if (modified == METHODOFFIT) {
				packets[i].setIsosurfaceGeneration(getAnalysis());
			}
		}
		refreshIsosurfaces();
	}

	public void customCommands(String command) {
	}

	public void spatialAxesChange() {
	}

	public void nonSpatialAxesChange() {
	}

	public void axesAppearanceChanged() {
	}

	/**
	 * Any add or remove closes the dialog; closeMe removes the listener as well.
	 */
	public void isosurfaceAddedOrRemoved() {
		glyphplotmodel.removeListener(this);
		closeMe();
	}

	public void isosurfaceModified() {
	}

	public void clipGlyphs() {
	}

	public void clipIsosurfaces() {
	}

	/**
	 * Disposes directly rather than through closeMe.
	 */
	public void glyphPlotClosed() {
		dispose();
	}

	public void lineAddedOrRemoved() {
	}
}
