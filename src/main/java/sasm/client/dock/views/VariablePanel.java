/*
 * Lets the user drag column names between three lists, inputs, available variables and a single
 * output, and mirrors each change into sm. The available list holds the Double or Float columns of
 * dm not already used as an input or the output. Listeners on the input and output lists schedule
 * updateIO, which compares those lists with sm, works out the one change made and applies it after
 * forcing the trend model to constant. Lock events disable the input and output lists and their
 * dragging.
 */
package sasm.client.dock.views;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.gui.components.JLimitedList;
import sasm.client.gui.dnd.LimitedListTransferHandler;
import sasm.util.SASMChangeEvent;

public class VariablePanel extends AbstractPanel {
	private static final long serialVersionUID = 1L;
	private VariableList inputList;
	private VariableList outputList;
	/**
	 * SWAP_INPUT covers an input list of unchanged length, i.e. a reorder, which updateIO leaves
	 * unapplied.
	 */
	enum IOEnum { ADD_INPUT, REMOVE_INPUT, SWAP_INPUT, ADD_OUTPUT, REMOVE_OUTPUT };
	
	public VariablePanel(AbstractSurrogateModel sModel) {
		super(sModel);
		add(constructVariablePanel());
		setSize(new Dimension(300, 100));
	}

	private JPanel constructVariablePanel() {
		ArrayList<String> variableArray = new ArrayList<String>();
		String[] inputString = sm.getInputs();
		// Wrapped in a one-element array so it can be passed to addList like the inputs.
		String[] outputString = {sm.getOutput()};

		// Only Double or Float columns become candidates; names already in use are then removed so
		// each appears in just one list.
		for (int i = 0; i < dm.getSize(); i++) {
			if (dm.getColumnClass(i) == Double.class || dm.getColumnClass(i) == Float.class) {
				variableArray.add(dm.getColumnName(i));
			}
		}
		if (inputString != null) {
			for (int i = 0; i < inputString.length; i++) {
				variableArray.remove(inputString[i]);
			}
		}
		if (outputString[0] != "") {
			variableArray.remove(outputString[0]);
		}
		String[] variableString = variableArray.toArray(new String[0]);

		// set sizes for lists
		Dimension inputDimension = new Dimension(100, 200);
		
		VariableList variableList = new VariableList("Variables", inputDimension);
		variableList.addList(variableString);
		
		inputList = new VariableList("Inputs", inputDimension);
		if (inputString != null) {
			inputList.addList(inputString);
		}
		// The variables list gets no listener; a drag between it and the input or output list is
		// seen through the other list's listener.
		inputList.addListDataListener(new MyListDataListener());

		outputList = new VariableList("Output", inputDimension);
		// updateIO's output checks only distinguish sizes 0 and 1, so the output list is kept to a
		// single entry.
		outputList.setLimit(1);
		if (outputString[0] != "") {
			outputList.addList(outputString);
		}
		outputList.addListDataListener(new MyListDataListener());

		// add lists to container
		JPanel panel = new JPanel(new FlowLayout());
		panel.add(inputList);
		panel.add(variableList);
		panel.add(outputList);
		return panel;
	}

	public void updateIO() {
		final String[] smInputs = sm.getInputs();
		final String smOutput = sm.getOutput();
		final ListModel il = inputList.getModel();
		final ListModel ol = outputList.getModel();
		// Output changes are tested before input changes, and each call applies at most one
		// change, e.g. an output list of size 1 while sm's output is "" gives ADD_OUTPUT
		// regardless of the inputs.
		IOEnum mode;
		// compare the lists with the model to find out what changed
		
		if (ol.getSize() == 1 && smOutput.equals("")) {
			mode = IOEnum.ADD_OUTPUT;
		}
		else if (ol.getSize() == 0 && !smOutput.equals("")) {
			mode = IOEnum.REMOVE_OUTPUT;
		}
		else if (il.getSize() > smInputs.length) {
			mode = IOEnum.ADD_INPUT;
		}
		else if (il.getSize() < smInputs.length) {
			mode = IOEnum.REMOVE_INPUT;
		}
		else {
			mode = IOEnum.SWAP_INPUT;
		}

		switch(mode) {
		case ADD_INPUT: {
			// Finds the first position where the list differs from sm's inputs: with sm [a,b] and
			// list [a,c,b], i=1 sees c != b and calls addInput(1, c); with list [a,b,c], i reaches
			// 2 == length and c is appended.
			int i = 0;
			while (i < il.getSize()) {
				String colName = (String) il.getElementAt(i);
				// A null entry ends the scan without changing sm.
				if (colName == null) {
					break;
				}
				else {
					if (i == smInputs.length) {
						resetTrendModel();
						sm.addInput(colName);
						break;
					} else if (!colName.equals(smInputs[i])) {
						resetTrendModel();
						sm.addInput(i, colName);
						break;
					}
				}
				i++;
			}
			break;
		}
		case REMOVE_INPUT: {
			// With sm [a,b,c] and list [a,c], i=1 sees c != b and removes "b" by name; with list
			// [a,b], i reaches 2 == list size and the third input is removed by index.
			int i = 0;
			while (i < smInputs.length) {
				if (i == il.getSize()) {
					resetTrendModel();
					sm.removeInput(i);
					break;
				}
				String colName = (String) il.getElementAt(i);
				if (colName == null) {
					break;
				}
				else {
					if (!colName.equals(smInputs[i])) {
						resetTrendModel();
						sm.removeInput(smInputs[i]);
						break;
					}
				}
				i++;
			}
			break;
		}
		case ADD_OUTPUT: {
			String colName = (String) outputList.getModel().getElementAt(0);
			if (colName != null) {
				resetTrendModel();
				sm.setOutput(colName);
			}
			break;
		}
		case REMOVE_OUTPUT:
			resetTrendModel();
			sm.removeOutput();
			break;
		case SWAP_INPUT:
			break;
		default:
			break;
		}
	}

	public void stateChanged(SASMChangeEvent.ChangeEvents e) {
		switch (e) {
		case EST_LOCK:
			setButtonsEnabled(false);
			break;
		case EST_UNLOCK:
			setButtonsEnabled(true);
			break;
		}
	}

	/**
	 * Disables both interaction and dragging of the input and output lists; the variables list
	 * stays enabled.
	 */
	private void setButtonsEnabled(boolean flag) {
		inputList.varList.setEnabled(flag);
		outputList.varList.setEnabled(flag);
		inputList.setDragEnabled(flag);
		outputList.setDragEnabled(flag);
	}

	/**
	 * Called before every input or output change applied to sm.
	 */
	private void resetTrendModel() {
		// force trend model change
		sm.setTrendModelType(AbstractSurrogateModel.TrendModelType.TREND_MODEL_CONSTANT);
	}

	public void refreshPanel() {
		return;
	}

	/**
	 * Wraps a JLimitedList with a centred title above a scroll pane; the shared
	 * LimitedListTransferHandler is what lets entries be dragged between the three lists.
	 */
	protected class VariableList extends JPanel {
		private static final long serialVersionUID = 1L;
		JLimitedList varList = new JLimitedList();

		public VariableList(String name, Dimension d) {
			super(new BorderLayout());
			varList.setVisibleRowCount(10);
			varList.setDragEnabled(true);
			varList.setTransferHandler(new LimitedListTransferHandler());
			add(new JLabel(name, SwingConstants.CENTER), BorderLayout.NORTH);
			add(new JScrollPane(varList), BorderLayout.CENTER);
			setPreferredSize(d);
		}

		public void addList(String[] list) {
			varList.add(list);
		}

		public void setLimit(int limit) {
			varList.setLimit(limit);
		}

		public void addListDataListener(ListDataListener ldl) {
			varList.addListDataListener(ldl);
		}
		
		public ListModel getModel() {
			return varList.getModel();
		}
		
		public void setDragEnabled(boolean flag) {
			varList.setDragEnabled(flag);
		}
	};

	/**
	 * contentsChanged is ignored; only additions and removals lead to updateIO.
	 */
	private class MyListDataListener implements ListDataListener {
		public void contentsChanged(ListDataEvent e) {
		}

		public void intervalAdded(ListDataEvent e) {
			// Deferred with invokeLater so updateIO runs on the event dispatch thread after the
			// current list event has been fully delivered.
			Runnable doWorkRunnable = new Runnable() {
				public void run() {
					updateIO();
				}
			};
			SwingUtilities.invokeLater(doWorkRunnable);
		}

		public void intervalRemoved(ListDataEvent e) {
			Runnable doWorkRunnable = new Runnable() {
				public void run() {
					updateIO();
				}
			};
			SwingUtilities.invokeLater(doWorkRunnable);
		}
	}

	public void stateChanged(SASMChangeEvent e) {
	}
}
