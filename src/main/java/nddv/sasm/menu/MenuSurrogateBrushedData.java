/*
 * Menu item that fits an interpolating surrogate model to the brushed designs of the default
 * design space and shows it in a SurrogateFrameDisplay. It also serves as that display's
 * SASMListener. When an EngineModel comes back, every output variable missing from the design
 * space is added as a zero-filled column, and then an EngineFrame opens on the model.
 */
package nddv.sasm.menu;

import engine.model.EngineModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.attractors.engine.EngineFrame;
import nddv.data.DesignSpace;
import nddv.data.columnData.FloatColumn;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.sasm.DataModelHelper;
import nddv.sasm.SASMListener;
import nddv.sasm.SurrogateFrameDisplay;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.DataModel;
import sasm.client.data.InterpSurrogateModel;

public class MenuSurrogateBrushedData extends ATSVMenuControls implements SASMListener {

	public MenuSurrogateBrushedData() {

		menuItem = new JMenuItem("Surrogate - Brushed Data");
		menuItem.setMnemonic(KeyEvent.VK_A);
		menuItem.setEnabled(true);
		menuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				createModels();
			}
		});

	}

	private void createModels() {
		DataModelHelper dmHelper = new DataModelHelper(SessionObjects.getDefaultDS(), DataModelHelper.BRUSHANALYSIS);
		DataModel model = dmHelper.getSurrogateDataModel();
		AbstractSurrogateModel surModel = new InterpSurrogateModel(model, true);
		// Passing the brushed indices lets the display relate model rows to designs, and passing
		// this object makes it receive engineModelCreated.
		new SurrogateFrameDisplay(surModel,dmHelper.getDesigns(), this);
	}

	@Override
	public void engineModelCreated(EngineModel model) {
		String[] outputVariables = model.getOutputVariablesArray();
		DesignSpace ds = SessionObjects.getDefaultDS();
		for (int i = 0; i < outputVariables.length; i++)
			if (ds.getColumnWithTitle(outputVariables[i]) == -1) {
				float[] data = new float[ds.getDesignCount()];
				for (int j = 0; j < data.length; j++)
					data[j] = 0;
				ds.appendColumn(new FloatColumn(data, outputVariables[i]));
				// Listeners are notified once for each added column.
				ds.notifyListenersColumnModelChange("AddColumn");
			}
		EngineFrame engFrame = new EngineFrame();
		engFrame.setEngineModel(model);
		engFrame.setVisible(true);
	}
}
