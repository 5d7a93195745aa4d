/*
 * Nests two data files: every row of the first is paired with every row of the second, and the
 * result loads as a new design space. The action parses both files and builds the cross-product
 * table, then converts it to columns. Shared column names go to mergeColumns, where a RuleDialog
 * chooses how to fold each pair and may filter rows. Any exception is printed, and nothing is
 * loaded.
 */
package nddv.useroperations.menus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.columnData.FloatColumn;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.useroperations.CreateNestedDataFrame;
import nddv.useroperations.menus.helpers.Condition;
import nddv.useroperations.menus.helpers.Rule;
import nddv.useroperations.menus.helpers.RuleDialog;

public class MenuNestedData extends ATSVMenuControls {
    public MenuNestedData() {
        menuItem = new JMenuItem("Nest Datasets");
        menuItem.setMnemonic(KeyEvent.VK_N);
        menuItem.setEnabled(true);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {

                    CreateNestedDataFrame inputFrame = new CreateNestedDataFrame();

                    // Both files must be chosen. If one is missing and OK was pressed, a message
                    // is shown; otherwise nothing happens.
                    if (inputFrame.getDataFile() != null && inputFrame.getReplicatedDataFile() != null) {

                        File dataFile = inputFrame.getDataFile();
                        File replicatedFile = inputFrame.getReplicatedDataFile();
                        DefaultTableModel dataTable = DatasetLoader.parseFile(dataFile);
                        DefaultTableModel repTable = DatasetLoader.parseFile(replicatedFile);

                        // The first file's names come first. Combined column k therefore reads the
                        // first file when k is below its column count, and the second file at k
                        // minus that count.
                        Vector<String> columns = new Vector<String>(dataTable.getColumnCount() + repTable.getColumnCount());
                        for (int i = 0; i < dataTable.getColumnCount(); i++) {
                            columns.add(dataTable.getColumnName(i));
                        }
                        List<String> duplicates = new ArrayList<String>();

                        // A repeated name is recorded but still added, so both copies stay in the
                        // table until mergeColumns folds them.
                        for (int i = 0; i < repTable.getColumnCount(); i++) {
                            if (columns.contains(repTable.getColumnName(i))) {
                                duplicates.add(repTable.getColumnName(i));
                            }
                            columns.add(repTable.getColumnName(i));
                        }

                        // Example: 2 rows by 3 rows gives 6 rows. First-file row i with
                        // second-file row j lands at i*3 + j, so rows 1 and 2 give row 5.
                        DefaultTableModel combined = new DefaultTableModel(columns, dataTable.getRowCount() * repTable.getRowCount());

                        for (int i = 0; i < dataTable.getRowCount(); i++) {
                            for (int j = 0; j < repTable.getRowCount(); j++) {
                                for (int k = 0; k < combined.getColumnCount(); k++) {
                                    Object value = k < dataTable.getColumnCount() ? dataTable.getValueAt(i, k) : repTable.getValueAt(j, k - dataTable.getColumnCount());

                                    combined.setValueAt(value, i * repTable.getRowCount() + j, k);
                                }
                            }
                        }

                        Column[] cols = DatasetLoader.formColumnsFromTable(combined, 10); // create the columns from the combined table

                        if (duplicates.size() > 0) {
                            cols = mergeColumns(cols, duplicates);
                        }
                        ColumnModel colModel = new ColumnModel(cols, "nested data");

                        DesignSpace ds = new DesignSpace(colModel);
                        SessionObjects.getATSVFrontend().loadNewDesignSpace(ds);
                    } else if (inputFrame.isOkSelected()) {
                        JOptionPane.showMessageDialog(inputFrame, "Entry Fields Not Completed");
                    }
                } catch (Exception f) {
                    f.printStackTrace();
                }
            }


        });
    }

    /**
     * Returns the untouched columns followed by the folded ones, so each shared name moves to the
     * end. When the dialog's condition is valid, every returned column is cut to the rows passing
     * it.
     */
    private Column[] mergeColumns(Column[] cols, List<String> titles) {
        RuleDialog dialog = new RuleDialog(titles);
        Map<String, Integer> values = dialog.getRules();

        List<Column> combinedColumns = new ArrayList<Column>(titles.size());
        for (String key : titles) {
            // Find column with this name
            int indexA = -1;
            int indexB = -1;
            int rule = values.get(key).intValue();
            // For a title found more than twice, indexA keeps the first match and indexB the last.
            // A title found only once yields no folded column.
            for (int j = 0; j < cols.length; j++) {
                if (cols[j].getTitle().equals(key)) {
                    if (indexA == -1) {
                        indexA = j;
                    } else {
                        indexB = j;
                    }
                }
            }
            if (indexA != -1 && indexB != -1) {
                combinedColumns.add(combineColumns(cols[indexA], cols[indexB], rule));
            }

        }

        // Drops every column with a shared title, including both original copies; only folded
        // versions return.
        List<Column> mergedColumns = new ArrayList<Column>(cols.length - titles.size());
        for (int i = 0; i < cols.length; i++) {
            if (!titles.contains(cols[i].getTitle())) {
                mergedColumns.add(cols[i]);
            }
        }
        mergedColumns.addAll(combinedColumns);

        if (dialog.getCondition().isValid()) {
            Condition cond = dialog.getCondition();
            List<Integer> includeRows = new ArrayList<Integer>(cols[0].size());
            // find the columns
            Column colA = null;
            Column colB = null;
            // The condition's titles are matched only among folded columns, so it compares two
            // shared-name columns.
            for (Column c : combinedColumns) {
                if (c.getTitle().equals(cond.getFirstTitle())) {
                    colA = c;
                }
                if (c.getTitle().equals(cond.getSecondTitle())) {
                    colB = c;
                }
            }
            // run the rule: 0 <, 1 <=, 2 >, 3 >=, 4 ==
            for (int i = 0; i < colA.size(); i++) {
                if (cond.getCondition() == Condition.LESSTHAN) {
                    if (colA.getValue(i) < colB.getValue(i)) {
                        includeRows.add(i);
                    }
                } else if (cond.getCondition() == Condition.LESSTHANOREQUAL) {
                    if (colA.getValue(i) <= colB.getValue(i)) {
                        includeRows.add(i);
                    }
                } else if (cond.getCondition() == Condition.GREATERTHAN) {
                    if (colA.getValue(i) > colB.getValue(i)) {
                        includeRows.add(i);
                    }
                } else if (cond.getCondition() == Condition.GREATERTHANOREQUAL) {
                    if (colA.getValue(i) >= colB.getValue(i)) {
                        includeRows.add(i);
                    }
                } else if (cond.getCondition() == Condition.EQUAL) {
                    if (colA.getValue(i) == colB.getValue(i)) {
                        includeRows.add(i);
                    }
                }
            }
            // determine rows
            int[] rows = new int[includeRows.size()];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = includeRows.get(i).intValue();
            }

            // filter columns
            for (Column c : mergedColumns) {
                // Every kept column gets the same ascending list of passing row indices.
                c.reduceRows(rows);
            }
        }

        return mergedColumns.toArray(new Column[0]);
    }

    // rule: 0 sum, 1 minimum, 2 maximum
    private Column combineColumns(Column cola, Column colb, int rule) {
        // Output length follows cola, and any rule other than 0, 1 or 2 leaves entries at 0.
        // Example: values 3 and 5 give 8, 3 or 5. The folded column keeps the shared title.
        float[] data = new float[cola.size()];
        for (int i = 0; i < data.length; i++) {
            if (rule == Rule.SUMMATION) {
                data[i] = cola.getValue(i) + colb.getValue(i);
            } else if (rule == Rule.MINVALUE) {
                data[i] = Math.min(cola.getValue(i), colb.getValue(i));
            } else if (rule == Rule.MAXVALUE) {
                data[i] = Math.max(cola.getValue(i), colb.getValue(i));
            }
        }
        return new FloatColumn(data, cola.getTitle());
    }
}
