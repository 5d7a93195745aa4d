/*
 * Builds a docking view where the user picks a parameter-estimation method, runs or stops
 * estimation on a background thread, and saves or creates the model. Radio buttons pass the chosen
 * method to the shared surrogate model; when the model refuses it, the selection is reset by index
 * from the model's current method. One listener drives a single worker thread. The first press of
 * the update button starts it, a press while it runs interrupts it, and the worker clears the
 * thread field when it ends. Change events lock or unlock the method buttons and enable actions
 * once the model's data is valid.
 */
package sasm.client.dock.views;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.AbstractSurrogateModel.ParamEstMethod;
import sasm.client.data.SurrogateModelHelper;
import sasm.client.dock.AbstractDockingFrame;
import sasm.util.FileFilters.DefaultFileFilter;
import sasm.util.FileFilters.FileChooser;
import sasm.util.FileFilters.JavaFilter;
import sasm.util.FileFilters.VBFilter;
import sasm.util.SASMChangeEvent;

public class EstPanel extends AbstractPanel {

	private static final long serialVersionUID = 1L;
	private ButtonGroup paramEstBG;
	private JButton updateModel;
	private JButton createModel;
	private JButton saveModel;

	private String updateString = "Estimate Parameters";
	private String createString = "Create Model";
	private String saveString = "Save Model";

	private final String MLELocalString = ParamEstMethod.PARAM_EST_MLE_LOCAL.getName();
	private final String MLEGlobalString = ParamEstMethod.PARAM_EST_MLE_GLOBAL.getName();
	private final String CVString = ParamEstMethod.PARAM_EST_CV.getName();
	private final String MCMCString = ParamEstMethod.PARAM_EST_MCMC.getName();
	private final String MCMCGibbsString = ParamEstMethod.PARAM_EST_MCMC_GIBBS.getName();
	private final String EST_BORDER_TITLE = "ESTIMATION METHOD";

	private final JTextArea resultsText = new JTextArea();

	/**
	 * Non-null from the moment a run starts until its worker finishes; the update button's
	 * listener reads it to choose between starting and interrupting, and only the worker sets it
	 * back to null.
	 */
	Thread estimateThread;

	public EstPanel(AbstractSurrogateModel sModel, AbstractDockingFrame frame) {
		super(sModel);
		add(constructEstimationPanel());

	}

	private JPanel constructEstimationPanel() {

		// buttons
		MyButtonListener listener = new MyButtonListener();
		// The update and create buttons start disabled; updateButtonState at the end of
		// construction enables them only if the model's data is already valid.
		updateModel = new JButton(updateString);
		updateModel.setEnabled(false);
		updateModel.setActionCommand(updateString);
		updateModel.addActionListener(listener);

		createModel = new JButton(createString);
		createModel.setEnabled(false);
		createModel.setActionCommand(createString);
		createModel.addActionListener(listener);

		saveModel = new JButton(saveString);
		saveModel.setEnabled(true);
		saveModel.setActionCommand(saveString);
		saveModel.addActionListener(listener);

		// estimation panel
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder(EST_BORDER_TITLE));

		paramEstBG = new ButtonGroup();

		// The order here must follow ParamEstMethod's getIndex values, because setParamEst selects
		// the button whose position in the group equals that index.
		String[] options = { MLELocalString, MLEGlobalString, CVString, MCMCString, MCMCGibbsString };
		panel.setLayout(new GridLayout(options.length, 1));
		JRadioButton button;

		EstimateListener estListener = new EstimateListener();
		for (String option : options) {
			button = new JRadioButton(option);
			button.setActionCommand(option);
			button.addActionListener(estListener);
			paramEstBG.add(button);
			panel.add(button);
		}
		// Called only after every button is in the group, so the enumeration it walks holds all
		// five.
		setParamEst();

		GridBagConstraints c = new GridBagConstraints();

		JPanel root = new JPanel(new GridBagLayout());

		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0.5;
		c.weighty = 0.5;
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.NORTH;
		root.add(panel, c);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0.5;
		c.weighty = 0.5;
		c.gridx = 0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.CENTER;
		root.add(updateModel, c);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0.5;
		c.weighty = 0.5;
		c.gridx = 0;
		c.gridy = 2;
		c.anchor = GridBagConstraints.SOUTH;
		root.add(saveModel, c);

		c.gridy = 3;
		root.add(createModel, c);

		updateButtonState();

		return root;
	}

	/**
	 * When setParamEstMethod returns false, the selection is rolled back to the model's current
	 * method so the view and the model agree.
	 */
	private class EstimateListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals(MLEGlobalString)) {
				if (!sm.setParamEstMethod(ParamEstMethod.PARAM_EST_MLE_GLOBAL)) setParamEst();
			} else if (e.getActionCommand().equals(MLELocalString)) {
				if (!sm.setParamEstMethod(ParamEstMethod.PARAM_EST_MLE_LOCAL)) {
					setParamEst();
				}
			} else if (e.getActionCommand().equals(CVString)) {
				if (!sm.setParamEstMethod(ParamEstMethod.PARAM_EST_CV)) {
					setParamEst();
				}
			} else if (e.getActionCommand().equals(MCMCString)) {
				if (!sm.setParamEstMethod(ParamEstMethod.PARAM_EST_MCMC)) {
					setParamEst();
				}
			} else if (e.getActionCommand().equals(MCMCGibbsString)) {
				if (!sm.setParamEstMethod(ParamEstMethod.PARAM_EST_MCMC_GIBBS)) {
					setParamEst();
				}
			}
		}
	}

	/**
	 * Steps through the group's buttons in the order they were added; an index of 3 skips three
	 * buttons and selects the fourth, the MCMCString one. The index must be below five, the number
	 * of buttons added. Selecting inside a ButtonGroup clears the previous selection.
	 */
	private void setParamEst() {
		int pem = sm.getParamEstMethod().getIndex();
		Enumeration<AbstractButton> e = paramEstBG.getElements();
		JRadioButton button = (JRadioButton) e.nextElement();
		for (int i = 0; i < pem; i++)
			button = (JRadioButton) e.nextElement();
		button.setSelected(true);
	}

	@Override
	public void refreshPanel() {
	}

	@Override
	public void stateChanged(SASMChangeEvent e) {
	}

	/**
	 * updateButtonState only ever enables buttons, so if the data is invalid after a form or IO
	 * change, update and save keep their earlier state while create stays disabled.
	 */
	public void stateChanged(SASMChangeEvent.ChangeEvents e) {
		switch (e) {
		case FORM_CHANGE:
		case IO_CHANGE:
			createModel.setEnabled(false);
			updateButtonState();
			break;
		// A lock disables the method buttons and create, but not update, so a run in progress can
		// still be stopped.
		case EST_LOCK:
			setButtonsEnabled(false);
			break;
		case EST_UNLOCK:
			setButtonsEnabled(true);
			break;
		}
	}

	private void updateButtonState() {
		if (sm.dataValid()) {
			updateModel.setEnabled(true);
			createModel.setEnabled(true);
			saveModel.setEnabled(true);
		}
	}

	private void setButtonsEnabled(boolean flag) {
		Enumeration<AbstractButton> b = paramEstBG.getElements();
		createModel.setEnabled(flag);
		while (b.hasMoreElements())
			b.nextElement().setEnabled(flag);
	}

	/**
	 * The runnable is built once and reused by every thread this listener starts.
	 */
	private class MyButtonListener implements ActionListener {
		Runnable runnable;

		public MyButtonListener() {
			runnable = new Runnable() {
				public void run() {
					try {
						updateModel.setText("Stop");
						sm.estimateParameters(estimateThread, null);
					} catch (InterruptedException e) {
						System.out.println("Interrupted in Run");
					} catch (Exception f) {
						updateModel.setText("Error!");
						System.out.println(f.getMessage());
						JOptionPane.showMessageDialog(updateModel, "Parameter estimation failed: " + f.getMessage());
					}
					// Runs after success or failure alike: it re-enables the button that
					// Stopping... disabled, and nulling the field lets the next press start a new
					// run.
					updateModel.setText("Estimate Parameters");
					updateModel.setEnabled(true);
					estimateThread = null;
				}
			};
		}

		public void actionPerformed(ActionEvent e) {
			String action = e.getActionCommand();
			if (action.equals(updateString)) {
				Thread running = estimateThread;
				if (running == null) {
					estimateThread = new Thread(runnable, "Parameter Estimation");
					estimateThread.start();
				} else {
					// Disabling the button blocks a second interrupt until the worker has finished
					// and cleared the field.
					updateModel.setText("Stopping...");
					updateModel.setEnabled(false);
					running.interrupt();
					System.out.println("Interrupted in Stop");
				}
			} else if (action.equals(saveString)) {
				try {
					// Cancelling returns null, which saves without an ID; an empty entry gives an
					// empty string, which is passed on as the ID.
					String result = JOptionPane.showInputDialog(saveModel, "Optional ID : ");
					if (result != null) sm.saveModel(result);
					else sm.saveModel();
					SurrogateModelHelper.saveModel(sm);
					JOptionPane.showMessageDialog(saveModel, "Model Saved");
				} catch (Exception f) {
					f.printStackTrace();
					JOptionPane.showMessageDialog(saveModel, "Model could not be saved: " + f.getMessage());
				}
			} else if (action.equals(createString)) {
				// The description is stored even if the dialog was cancelled, but only when a file
				// is then chosen.
				String modelDescription = JOptionPane.showInputDialog("Please input description of model");
				ArrayList<DefaultFileFilter> filters = new ArrayList<DefaultFileFilter>();
				filters.add(new JavaFilter());
				filters.add(new VBFilter());
				String instructions = "Save File";
				File file = FileChooser.getFileDialog(filters, instructions, FileChooser.fileMode.SAVE);

				if (file != null) {
					// The chosen file's extension is passed to createModel along with the file.
					String ext = DefaultFileFilter.getExtension(file);
					sm.setModelDescription(modelDescription);
					sm.createModel(file, ext, resultsText);
				}
			}
		}
	}

	@Override
	public void stopThreads() {
		// Interrupts without waiting; the worker itself clears the field when it finishes.
		Thread running = estimateThread;
		if (running != null) {
			running.interrupt();
			System.out.println("Thread Closed due to Request");
		}
	}
}
