/*
 * Shows a surrogate model fitted to designs of the design space in the SASM docking frame, with a
 * "Create Engine Model" button under it. The button wraps the model in a SurrogateModelWithID,
 * builds an EngineModel from it through EngineModelHelper and hands that to the listener.
 */
package nddv.sasm;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import engine.model.EngineModel;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.model.SurrogateModelWithID;
import sasm.client.dock.SurrogateDockingFrame;

public class SurrogateFrameDisplay extends SurrogateDockingFrame {

	/** numbers the frames, so the docking ids of every frame stay distinct */
	private static int frameCount = 0;

	private final int[] designs;
	private final SASMListener listener;
	private final int number;

	/**
	 * @param sm the surrogate model to show
	 * @param designs the design indices the model's rows come from
	 * @param l receives the engine model built from the surrogate
	 */
	public SurrogateFrameDisplay(final AbstractSurrogateModel sm, int[] designs, SASMListener l) {
		this(sm, designs, l, frameCount++);
	}

	private SurrogateFrameDisplay(final AbstractSurrogateModel sm, int[] designs, SASMListener l, int number) {
		super(sm, new JCheckBoxMenuItem(), number);
		this.designs = designs;
		this.listener = l;
		this.number = number;
		setTitle("Surrogate Model " + (number + 1));

		JButton create = new JButton("Create Engine Model");
		create.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createEngineModel();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(create);
		add(buttons, BorderLayout.SOUTH);
		validate();
	}

	private void createEngineModel() {
		if (sm.getOutput().equals("") || sm.getInputs().length == 0) {
			JOptionPane.showMessageDialog(this, "Choose the inputs and the output of the model first.");
			return;
		}
		SurrogateModelWithID[] models = { new SurrogateModelWithID(sm, String.valueOf(number + 1)) };
		EngineModel em = new EngineModelHelper(models).getEngineModel();
		if (em != null) {
			listener.engineModelCreated(em);
		}
	}

	public int[] getDesigns() {
		return designs;
	}
}
