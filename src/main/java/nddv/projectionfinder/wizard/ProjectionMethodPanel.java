/*
 * Builds the wizard screen where the user picks one analysis and the variables to include. It has
 * radio buttons for the template's analyses and a checkbox table of the default design space's
 * columns. Listeners keep selectedOption and selectedTitles in step with the widgets, and the
 * results descriptor reads both when its screen appears.
 */
package nddv.projectionfinder.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.gui.ATSVStandardTableModel;
import nddv.gui.GUIHelpers;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.projectionfinder.template.AbstractProjectionTemplate;

/**
 * panel for selecting the different projection analyses and variables
 * 
 */
public class ProjectionMethodPanel extends JPanel {

    /**
     * calculation template to get the methods from
     */
    private AbstractProjectionTemplate template;

    /**
     * selected analysis
     */
    private int selectedOption = 0;

    /**
     * list of selected variables
     */
    private Vector<String> selectedTitles = new Vector<String>();

    /**
     * constructor
     * 
     * @param template
     */
    public ProjectionMethodPanel(AbstractProjectionTemplate template) {

	// add the projection methods
	JPanel methodSelectionPanel = new JPanel();
	methodSelectionPanel.setLayout(new BoxLayout(methodSelectionPanel,
		BoxLayout.Y_AXIS));
	TitledBorder border = BorderFactory
		.createTitledBorder("Find Mappings Based On");
	border.setTitleFont(GUIHelpers.FONTSIZE_14);
	methodSelectionPanel.setBorder(border);
	methodSelectionPanel
		.setPreferredSize(ProjectionWizard.sizeMethodSelectionOptios);
	ButtonGroup group = new ButtonGroup();
	// The template's analysis titles become the buttons, and a button's position is the index
	// stored in selectedOption.
	final String[] projectionOptions = template.getProjectionAnaylses();
	for (int i = 0; i < projectionOptions.length; i++) {
	    // This is a final copy of the loop index so the listener below can capture it.
	    final int optionIndex = i;
	    JRadioButton button = new JRadioButton(projectionOptions[i],
		    i == 0 ? true : false);
	    button.setFont(GUIHelpers.FONTSIZE_14);
	    group.add(button);
	    // The ButtonGroup keeps one button selected, and this listener records which one was
	    // clicked last.
	    button.getModel().addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    selectedOption = optionIndex;
		}
	    });
	    methodSelectionPanel.add(Box.createVerticalStrut(10));
	    methodSelectionPanel.add(button);
	}
	// add everything
	this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	this.add(methodSelectionPanel);

	this.add(this.getVariableTable());

    }

    /**
     * consturcts the table model for the variables. returns component
     * 
     * @return JComponent
     */
    private JComponent getVariableTable() {
	// create model
	final DesignSpace ds = SessionObjects.getDefaultDS();
	// Rows come from the session's default design space, and each holds a title and a checkbox
	// that starts true.
	final ATSVStandardTableModel model = new ATSVStandardTableModel();
	for (int i = 0; i < ds.getDimension(); i++) {
	    String title = ds.getColumn(i).getTitle();
	    Object[] values = { title, new Boolean(true) };
	    // Every title is added up front because every checkbox starts checked, so the list matches
	    // the table.
	    this.selectedTitles.add(title);
	    model.addRow(values);
	}
	model.setLastEditableColumn(0);

	// what is displayed
	final JTable table = new JTable(model);
	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	table.getColumnModel().getColumn(0).setPreferredWidth(200);
	table.getColumnModel().getColumn(1).setPreferredWidth(50);

	JScrollPane pane = new JScrollPane(table);
	pane.setPreferredSize(ProjectionWizard.sizeVaraibleSelectionTable);

	// handle selected variables
	model.addTableModelListener(new TableModelListener() {
	    public void tableChanged(TableModelEvent e) {
		// Only the first changed row is read, and the Select All and Deselect All loops set one
		// cell at a time.
		int row = e.getFirstRow();
		if (((Boolean) model.getValueAt(row, 1)).booleanValue()) {
		    if (!selectedTitles.contains(model.getValueAt(row, 0))) {
			selectedTitles.add((String) model.getValueAt(row, 0));
		    }
		}
		else {
		    // Vector.remove takes out the first title equal to this one.
		    selectedTitles.remove((String) model.getValueAt(row, 0));
		}

	    }

	});

	// create the select/deselect all buttons
	ImageIcon iconCheck = new ImageIcon(this.getClass().getResource(
		"/images/checkItem.gif"));
	final JButton selectAll = new JButton("Select All", iconCheck);
	ImageIcon iconUncheck = new ImageIcon(this.getClass().getResource(
		"/images/uncheckItem.gif"));
	final JButton deselectAll = new JButton("Deselect All", iconUncheck);
	selectAll.setToolTipText("Select All");
	deselectAll.setToolTipText("Deselect All");

	// handle the buttons
	ActionListener listener = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// Both buttons share this listener, and the event source decides whether to check or clear
		// every row.
		if (e.getSource() == selectAll) {
		    for (int i = 0; i < model.getRowCount(); i++) {
			model.setValueAt(new Boolean(true), i, 1);
		    }
		}
		else if (e.getSource() == deselectAll) {
		    for (int i = 0; i < model.getRowCount(); i++) {
			model.setValueAt(new Boolean(false), i, 1);
		    }
		}
	    }
	};
	selectAll.addActionListener(listener);
	deselectAll.addActionListener(listener);

	// get the button panel
	JComponent[] components = { selectAll, deselectAll };
	JPanel overallPanel = new JPanel();
	overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
	overallPanel.setBorder(BorderFactory
		.createTitledBorder("Select Variables to Include"));
	overallPanel.add(pane);
	overallPanel.add(new HorizontalCenterLayoutPanel(components));

	return overallPanel;
    }

    /**
     * gets the seleted option (integer number of row selected)
     * 
     * @return int
     */
    public int getSelectedOption() {
	// Returns the index of the most recently clicked analysis, starting at 0.
	return this.selectedOption;
    }

    /**
     * gets the selected titles [variables]
     * 
     * @return Vector
     */
    public Vector<String> getSelectedTitles() {
	// Returns the live vector rather than a copy, so later checkbox changes show up in the
	// caller's reference.
	return this.selectedTitles;
    }
}
