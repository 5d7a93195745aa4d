/*
 * Shows a modal dialog listing every variable title with a checkbox, lets the user tick titles by
 * hand, all at once or by a text search, and returns the ticked variables. The constructor builds
 * the panels, wires one shared listener to the four buttons and then blocks in setVisible until
 * the dialog is disposed. Only after the constructor returns should the caller read
 * getSelectedVariables, which reports variables only if Load Selected was pressed. Table rows are
 * sorted titles rather than positions in allVariables, so the two are joined back by title.
 */
package engine.parsers.helpers;

import engine.frontend.panels.tables.EngineTableModel;
import engine.parsers.helpers.filters.ContainsFileFilter;
import engine.parsers.helpers.filters.EndsWithFileFilter;
import engine.parsers.helpers.filters.ExactCaseFileFilter;
import engine.parsers.helpers.filters.ExactIgnoreCaseFileFilter;
import engine.parsers.helpers.filters.StartsWithFileFilter;
import engine.parsers.helpers.filters.TableValueFilter;
import engine.variables.AbstractEngineVariable;
import engine.variables.GenericEngineVariable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class SearchVariableDialog {
	private JDialog dialog = new JDialog();
	/**
	 * Source list; rows are matched back to it by title, not by index.
	 */
	private Vector<AbstractEngineVariable> allVariables;
	
	private JTable variableTable;
	private EngineTableModel selectedModel;
	/**
	 * Set only by the Load button; closing the window any other way leaves it false.
	 */
	private boolean loadSelected = false;
	
	private JTextField findField = new JTextField();
	private JButton selectMatches = new JButton("Select Matches");
	private JButton loadButton = new JButton("Load Selected");
	private JButton selectButton = new JButton("Select All");
	private JButton unselectButton = new JButton("Unselect All");
	
	private JRadioButton exactIgnoreMatchButton = new JRadioButton("Match (Case Insensitive)", true);
	/**
	 * Both start selected, but a ButtonGroup deselects a selected button added after another
	 * selected one, so case-insensitive matching is the default.
	 */
	private JRadioButton exactCaseMatchButton = new JRadioButton("Match (Case Sensitive)", true);
	private JRadioButton beginsWithButton = new JRadioButton("Begins With");
	private JRadioButton containsButton = new JRadioButton("Contains");
	private JRadioButton endWithButton = new JRadioButton("Ends With");
	
	public SearchVariableDialog(Vector<AbstractEngineVariable> vars) {
		allVariables = vars;
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		
		panel.add(getVariablesTable(), BorderLayout.WEST);
		panel.add(getFindPanel(), BorderLayout.CENTER);
		panel.add(getLoadPanel(), BorderLayout.SOUTH);
		
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == selectMatches) 
					selectVariablesSearchedFor();
				else if (e.getSource() == selectButton) 
					selectAllVariables(true);
				else if (e.getSource() == unselectButton) 
					selectAllVariables(false);
				else if (e.getSource() == loadButton) {
					loadSelected = true;
					dialog.dispose();
				}
			}
		};
		
		selectMatches.addActionListener(listener);
		selectButton.addActionListener(listener);
		unselectButton.addActionListener(listener);
		loadButton.addActionListener(listener);
		
		dialog.getContentPane().add(panel);
		dialog.setTitle("Search for Variables");
        dialog.setModal(true);
        dialog.pack();
        // Because the dialog is modal, this call blocks until dispose, so the constructor returns
        // only after the user is done.
        dialog.setVisible(true);
	}
	
	private JPanel getVariablesTable() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		// Create tables
		String[] tableHeader = {"Selected", "Variable"};
		int[] editableCols = {0};
		// Column 0 holds the Boolean tick and is passed as the editable column; column 1 holds the
		// title.
		selectedModel = new EngineTableModel(tableHeader, editableCols);
		variableTable = new JTable(selectedModel);
		variableTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		JScrollPane inputPane = new JScrollPane(variableTable);
        
		// Fill the table, then add the select buttons and create the panel
		addAllVariablesToTableUnselected();
		
		JPanel selectionPanel = new JPanel();
		selectionPanel.setLayout(new BoxLayout(selectionPanel, BoxLayout.X_AXIS));
		selectionPanel.add(selectButton);
		selectionPanel.add(Box.createHorizontalStrut(5));
		selectionPanel.add(unselectButton);

		panel.add(inputPane);
		panel.add(Box.createVerticalStrut(2));
		panel.add(selectionPanel);
		
		// set the column preferred widths
		variableTable.getColumnModel().getColumn(0).setPreferredWidth(50);
		variableTable.getColumnModel().getColumn(1).setPreferredWidth(190);

		// set the component sizes and alignment
		selectButton.setPreferredSize(new Dimension(100, 20));
		unselectButton.setPreferredSize(new Dimension(100, 20));
		inputPane.setPreferredSize(new Dimension(250, 400));
		inputPane.setMaximumSize(new Dimension(250, 1000));
		selectionPanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		inputPane.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		
		return panel;
	}

	private JPanel getFindPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createTitledBorder("Find"));
		
		JPanel findPanel = new JPanel();
		findPanel.setLayout(new BoxLayout(findPanel, BoxLayout.X_AXIS));
		findPanel.add(new JLabel("Search For : "));
		findPanel.add(findField);
		
		panel.add(findPanel);
		panel.add(exactIgnoreMatchButton);
		panel.add(exactCaseMatchButton);
		panel.add(beginsWithButton);
		panel.add(containsButton);
		panel.add(endWithButton);
		panel.add(Box.createVerticalStrut(20));
		panel.add(selectMatches);
		
		ButtonGroup group = new ButtonGroup();
		group.add(exactIgnoreMatchButton);
		group.add(exactCaseMatchButton);
		group.add(beginsWithButton);
		group.add(containsButton);
		group.add(endWithButton);
		
		findPanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		exactIgnoreMatchButton.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		exactCaseMatchButton.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		beginsWithButton.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		containsButton.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		endWithButton.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		selectMatches.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		findField.setPreferredSize(new Dimension(200, 25));
		findField.setMaximumSize(new Dimension(200, 25));
				
		return panel;
	}
	
	private JPanel getLoadPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		panel.add(Box.createVerticalStrut(20));
		panel.add(loadButton);
		
		loadButton.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		
		return panel;
	}
	
	private void addAllVariablesToTableUnselected() {
		String[] titles = new String[allVariables.size()];
		
		for (int i=0; i<titles.length; i++) 
			titles[i] = allVariables.get(i).getTitle();
		// Natural String order is case-sensitive, so titles starting with capitals come before
		// lowercase ones.
		Arrays.sort(titles);
		
		for (int i=0; i<titles.length; i++) {
			// Every row starts unticked; later code casts column 0 back to Boolean.
			Object[] values = {new Boolean(false), titles[i]};
			selectedModel.addRow(values);
		}
		
		selectedModel.fireTableDataChanged();
	}
	
	private void selectAllVariables(boolean value) {
		for (int i=0; i<selectedModel.getRowCount(); i++) {
			selectedModel.setValueAt(new Boolean(value), i, 0);
		}
		selectedModel.fireTableDataChanged();
	}
	
	private void selectVariablesSearchedFor() {
		// Empty text is refused before any filter runs.
		if (findField.getText().equals("")) {
			JOptionPane.showMessageDialog(dialog, "No text has been entered");
			return;
		}
		
		TableValueFilter filter = getFilter();
		int valuesFound = 0;
		
		// Matches are only ever ticked, never unticked, so repeated searches add to the existing
		// selection.
		for (int i=0; i<selectedModel.getRowCount(); i++) {
			// Compares the search text against the title column.
			if (filter.matches(i,1,findField.getText())) {
				selectedModel.setValueAt(new Boolean(true), i, 0);
				// Each match replaces the row selection and scrolls to it, so the last match stays
				// highlighted and visible.
				variableTable.setRowSelectionInterval(i,i);

				Rectangle rect = variableTable.getCellRect(i, 0, true);
				variableTable.scrollRectToVisible(rect);
				valuesFound++;
			}
		}
		
		// One refresh after the loop covers all ticks, and it runs only if something changed.
		if (valuesFound > 0) {
			selectedModel.fireTableDataChanged();
			JOptionPane.showMessageDialog(selectMatches, valuesFound + " variable(s) matched your search");
		} else 
			JOptionPane.showMessageDialog(selectMatches, "No variables matched your search");
	}
	
	/**
	 * One radio button starts selected and a ButtonGroup keeps one selected through clicks, so the
	 * final null branch is not reached from the dialog.
	 */
	private TableValueFilter getFilter() {
		if (exactIgnoreMatchButton.isSelected())
			return new ExactIgnoreCaseFileFilter(selectedModel);
		else if (exactCaseMatchButton.isSelected())
			return new ExactCaseFileFilter(selectedModel);
		else if (beginsWithButton.isSelected())
			return new StartsWithFileFilter(selectedModel);
		else if (containsButton.isSelected())
			return new ContainsFileFilter(selectedModel);
		else if (endWithButton.isSelected())
			return new EndsWithFileFilter(selectedModel);
		else 
			return null;
	}
	
	public Vector<AbstractEngineVariable> getSelectedVariables() {
		Vector<AbstractEngineVariable> selectedVariables = new Vector<AbstractEngineVariable>();
		
		// An empty vector, never null, when the user did not press Load Selected.
		if (!loadSelected)
			return selectedVariables;
		
		for (int i=0; i<selectedModel.getRowCount(); i++) {
			// Column 0 always holds a Boolean here, so the unboxing cast is valid.
			if ((Boolean)selectedModel.getValueAt(i,0)) {
				String title = (String)selectedModel.getValueAt(i,1);
				// Relies on a GenericEngineVariable with this title being equal to the stored
				// variable; duplicate titles all resolve to the first one, and a title with no
				// equal element gives -1 and makes get throw.
				int index = allVariables.indexOf(new GenericEngineVariable(title));
				selectedVariables.add(allVariables.get(index));
			}
		}
		return selectedVariables;
	}
}
