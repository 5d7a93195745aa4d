/*
 * Frame variant that installs a binned scatter matrix panel and strips the toolbar of controls the
 * binned view does not use. It puts its own settings button in their place.
 */
package nddv.largedata.scattermatrix;

import javax.swing.JButton;

import nddv.data.DesignSpace;
import nddv.largedata.scattermatrix.toolbar.ScatterMatrixSettings;
import nddv.scatter.matrix.ScatterMatrixFrame;

public class ScatterMatrixFrameLargeData extends ScatterMatrixFrame {
	public ScatterMatrixFrameLargeData() {
	}

	public ScatterMatrixFrameLargeData(DesignSpace ds) {
		super(ds);
	}

	protected void initializeScatterMatrixPanel() {
		panel = new ScatterMatrixLargeData();
		panel.getToolBar().removeBasicSettings();
		panel.getToolBar().removeHighlightBrush();
		panel.getToolBar().removeBrushedByBrush();
        panel.getToolBar().removeColorShadingBox();
		panel.getToolBar().removeDisplayCurves();
		panel.getToolBar().removeDisplayAnnotations();
		panel.getToolBar().removeOnlyPareto();
		panel.getToolBar().removeUncertaintyRanges();
		panel.getToolBar().removeFeasibilityButton();
        // The cast holds because panel was just assigned a ScatterMatrixLargeData. Index 0 places
        // the settings button first on the toolbar.
        JButton basicSettings= new JButton(new ScatterMatrixSettings((ScatterMatrixLargeData)panel));
        panel.getToolBar().add(basicSettings,0);
	}

}
