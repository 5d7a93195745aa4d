/*
 * Results screen of the projection wizard. A sortable table of mappings sits beside a preview of
 * the selected one, above a progress bar and a Stop button. Analyses reset the table with
 * initializeProjections, bracket their work with analysisHasStarted and analysisHasEnded, add rows
 * and update progress as they go, and poll isStopAnalysis. Selecting a row converts its view index
 * to a model index and asks the template to build the preview.
 */
package nddv.projectionfinder.wizard;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import nddv.data.DataTable.DatasetTable;
import nddv.data.DataTable.TableSorter;
import nddv.gui.GUIHelpers;
import nddv.projectionfinder.template.AbstractProjectionTemplate;

/**
 * the results screen with displays for the table and mapping
 * 
 */
public class ProjectionResultsPanel extends JPanel {

    /**
     * main table calculation table for the results of the calculation. sortable
     */
    private JTable table;

    /**
     * model for the table
     */
    private DatasetTable model;

    /**
     * table sorter based on the model
     */
    private TableSorter sorter;

    /**
     * label that can have whatever you want in it
     */
    private JLabel customLabel = new JLabel();

    /**
     * table panel with hte results
     */
    private JPanel tablePanel;

    /**
     * plot panel with currently selected mapping
     */
    private JPanel plotPanel;

    /**
     * progress bar for the wait
     */
    private JProgressBar progressBar;

    /**
     * stop button
     */
    private JButton stopButton;

    /**
     * whether or not to stop analysis
     */
    private boolean stopAnalysis = false;

    /**
     * constructor
     * 
     * @param template
     */
    public ProjectionResultsPanel(final AbstractProjectionTemplate template) {

	// set layout
	this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	// A one-row, two-column grid places the table on the left and the preview on the right.
	JPanel panel = new JPanel();
	panel.setLayout(new GridLayout(1, 2));

	// add table panel
	this.tablePanel = new JPanel();
	this.tablePanel.setLayout(new BoxLayout(this.tablePanel,
		BoxLayout.Y_AXIS));
	TitledBorder tableBorder = BorderFactory.createTitledBorder("Results");
	tableBorder.setTitleFont(GUIHelpers.FONTSIZE_14);
	tablePanel.setBorder(tableBorder);

	// add the table
	this.tablePanel.removeAll();
	String[] titles = new String[0];
	Object[][] initialvalues = new Object[0][];
	// The model starts with no columns, and initializeProjections sets them for each analysis.
	this.model = new DatasetTable(initialvalues, titles);
	this.sorter = new TableSorter(model);
	// The table shows the sorter, so view row order can differ from model order once the user
	// sorts.
	this.table = new JTable(sorter);
	this.table.setRowHeight(24);
	this.table.setAlignmentX(CENTER_ALIGNMENT);
	this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	// Single selection keeps exactly one mapping previewed at a time.
	this.table.getSelectionModel().setSelectionMode(
		ListSelectionModel.SINGLE_SELECTION);
	// Giving the sorter the header lets a click on a column title sort by that column.
	this.sorter.setTableHeader(this.table.getTableHeader());
	JScrollPane scrollPane = new JScrollPane(table);
	scrollPane.setPreferredSize(ProjectionWizard.sizeTableDisplay);
	this.customLabel.setAlignmentX(CENTER_ALIGNMENT);
	JLabel label = new JLabel("Sort table using column headers");
	label.setAlignmentX(CENTER_ALIGNMENT);
	tablePanel.add(customLabel);
	tablePanel.add(Box.createVerticalStrut(5));
	tablePanel.add(label);
	tablePanel.add(scrollPane);
	tablePanel.revalidate();

	// add action listener for selecting a projection
	this.table.getSelectionModel().addListSelectionListener(
		new ListSelectionListener() {
		    public void valueChanged(final ListSelectionEvent e) {
			// For three-dimensional templates the selection is handled later on the event queue;
			// two-dimensional ones are handled at once.
			if (template.isThreeD()) {
			    SwingUtilities.invokeLater(new Runnable() {
				public void run() {
				    tableSelection(template, e);
				}
			    });
			}
			else {
			    tableSelection(template, e);
			}
		    }
		});

	// add the plot panel
	this.plotPanel = new JPanel();
	TitledBorder plotBorder = BorderFactory
		.createTitledBorder("Selected Result");
	plotBorder.setTitleFont(GUIHelpers.FONTSIZE_14);
	this.plotPanel.setBorder(plotBorder);

	// add in the main panel
	panel.add(this.tablePanel);
	panel.add(this.plotPanel);

	JPanel progressPanel = new JPanel();
	progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.X_AXIS));

	// The range is 0 to 100, so values are percentages.
	this.progressBar = new JProgressBar(0, 100);
	this.progressBar.setStringPainted(true);
	// set width
	this.progressBar.setMinimumSize(new Dimension(100, 15));
	this.progressBar.setPreferredSize(new Dimension(100, 15));
	this.progressBar.setMaximumSize(new Dimension(100, 15));
	progressPanel.add(this.progressBar);
	progressPanel.add(Box.createHorizontalStrut(5));
	this.stopButton = new JButton("Stop");
	// The button stays disabled until analysisHasStarted enables it.
	this.stopButton.setEnabled(false);
	this.stopButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// This only sets a flag, and it is up to each analysis loop to poll isStopAnalysis.
		stopAnalysis = true;
	    }
	});
	progressPanel.add(stopButton);

	// complete
	this.add(panel);
	this.add(progressPanel);
    }

    /**
     * handles updates to the selected row
     * 
     * @param template
     * @param e
     */
    private void tableSelection(AbstractProjectionTemplate template,
	    final ListSelectionEvent e) {
	ListSelectionModel lsm = (ListSelectionModel) e.getSource();
	// This is -1 when nothing is selected, for example after initializeProjections removes every
	// row.
	int firstIndex = lsm.getMinSelectionIndex();
	if (firstIndex != -1) {
	    // The view index must be converted through the sorter, or a sorted table would preview the
	    // wrong row.
	    int modelIndex = sorter.modelIndex(firstIndex);
	    String[] mapping = model.getRowValues(modelIndex);
	    // The template builds a new plot for the row, and it replaces whatever the preview panel
	    // held.
	    JPanel panel = template.getPlotDisplay(mapping);
	    panel.setPreferredSize(ProjectionWizard.sizePlotDisplay);
	    plotPanel.removeAll();
	    plotPanel.add(panel);
	    plotPanel.revalidate();
	}
    }

    /**
     * adds an object to the projection table. The table might resort this
     * added item based on the sorting mechanism chosen by the user.
     * 
     * @param projection
     */
    public void addProjection(Object[] projection) {
	// Rows go into the underlying model, and the sorter decides where they appear.
	model.addRow(projection);
	this.revalidate();
    }

    /**
     * initalizes the projections table. All previous values are discarded.
     * Column names are set
     * 
     * @param titles
     */
    public void initializeProjections(String[] titles) {
	try {
	    // Rows are removed from last to first so the remaining indexes stay valid.
	    for (int i = model.getRowCount() - 1; i > -1; i--) {
		model.removeRow(i);
	    }
	    model.setColumnIdentifiers(titles);
	    // The old preview is cleared so it cannot be taken for a result of the new analysis.
	    plotPanel.removeAll();
	    plotPanel.revalidate();
	}
	catch (Exception f) {
	    f.printStackTrace();
	}
    }

    /**
     * gets the table sorter from the JTable
     * 
     * @return TableSorter
     */
    public TableSorter getTableSorter() {
	return this.sorter;
    }

    /**
     * get the JTable
     * 
     * @return JTable
     */
    public JTable getTable() {
	return this.table;
    }

    /**
     * returns the current selected mapping.
     * 
     * @return String[]. returns null of nothing is selected.
     */
    public String[] getSelectedMapping() {
	int firstIndex = table.getSelectionModel().getMinSelectionIndex();
	if (firstIndex == -1) {
	    return null;
	}
	else {
	    // As in tableSelection, the view index is converted to a model row before its values are
	    // read.
	    int modelIndex = sorter.modelIndex(firstIndex);
	    return model.getRowValues(modelIndex);
	}
    }

    /**
     * gets the progress bar
     * 
     * @return JProgressBar
     */
    public JProgressBar getProgressBar() {
	return progressBar;
    }

    /**
     * sets the progress bar
     * 
     * @param progressBar
     */
    public void setProgressBar(JProgressBar progressBar) {
	this.progressBar = progressBar;
    }

    /**
     * gets whether or not to stop the analysis
     * 
     * @return boolean
     */
    public boolean isStopAnalysis() {
	return stopAnalysis;
    }

    /**
     * sets whether or not to stop the analysis
     * 
     * @param stopAnalysis
     */
    public void setStopAnalysis(boolean stopAnalysis) {
	this.stopAnalysis = stopAnalysis;
    }

    /**
     * gets the stopbutton
     * 
     * @return JButton
     */
    public JButton getStopButton() {
	return stopButton;
    }

    /**
     * sets the stop button
     * 
     * @param stopButton
     */
    public void setStopButton(JButton stopButton) {
	this.stopButton = stopButton;
    }

    /**
     * analysis has started handles the display updates. the stop button is
     * enabled.
     */
    public void analysisHasStarted() {
	this.stopButton.setEnabled(true);
	// The bar resets to 0 for the new run.
	this.progressBar.setValue(0);
    }

    /**
     * the analysis is done.
     */
    public void analysisHasEnded() {
	this.progressBar.setValue(100);
	this.stopButton.setEnabled(false);
	// The stop flag is cleared so the next analysis does not stop at once.
	this.stopAnalysis = false;
    }

    /**
     * updates the progress bar value
     * 
     * @param totalRunCount
     */
    public void updateProgressBarValue(int totalRunCount) {
	// The percentage is rows now in the table over the expected total. For example, 3 rows of 10
	// gives 30.
	int valuePercent = (int) (100 * this.table.getModel().getRowCount() / (double) (totalRunCount));
	this.progressBar.setValue(valuePercent);
	this.progressBar.revalidate();
    }

    /**
     * gets the custom label
     * 
     * @return JLabel
     */
    public JLabel getCustomLabel() {
	return customLabel;
    }

    /**
     * sets the border title
     * 
     * @param str
     */
    public void setTableBorderTitle(String str) {
	// A new titled border replaces the old one, naming the current analysis.
	TitledBorder tableBorder = BorderFactory.createTitledBorder(str);
	tableBorder.setTitleFont(GUIHelpers.FONTSIZE_14);
	tablePanel.setBorder(tableBorder);
    }
}
