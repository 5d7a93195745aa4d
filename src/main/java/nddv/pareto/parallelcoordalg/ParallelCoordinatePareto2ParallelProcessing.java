/*
 * Finds the pareto rows of a design space by dominance tests that follow sort orders. The
 * constructor aligns the weighted columns and may rank rows by their mean normalized value and
 * cull them against leading rows. It then starts one thread per column. Each thread partially
 * sorts rows by its column and runs dimensionTest over them. The last thread to finish, counted in
 * runLastStep, runs a final pass over unevaluated and pareto rows ordered by a max-based wedge
 * key. All threads share the pareto and evaluated bit vectors and the counters, so results and
 * timings are complete only after that final pass.
 */
package nddv.pareto.parallelcoordalg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import nddv.cern.colt.bitvector.BitVector;
import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.columnData.FloatColumn;
import nddv.data.columnData.converter.ColumnConverter;
import nddv.data.operations.BasicPartialQuickSort;
import nddv.data.operations.BasicQuickSort;
import nddv.hybridpareto.dataGen;

/**
 * Parallel Coordinate Based pareto finder. Runs one pass per coordinate on its own thread, then a final pass over
 * the remaining rows sorted by wedge value.
 */
public class ParallelCoordinatePareto2ParallelProcessing
{
    private DesignSpace ds = null;
    /**
     * Holds only columns with nonzero weight. Negative-weight columns are kept as given and
     * positive-weight ones are replaced by ColumnConverter.reverseColumn output. Every dominance
     * test and wedge key reads these, never the raw design space columns.
     */
    private Column[] cols = null;

    /**
     * A set bit marks a row accepted as pareto; dimensionTest clears it when the row is found
     * dominated.
     */
    private BitVector pareto = null;
    /**
     * A set bit marks a row already decided, either tested by dimensionTest or removed by cull;
     * coordinate passes skip such rows, and the final wedge pass retests only the pareto ones.
     */
    private BitVector evaluated = null;

    /**
     * Row indices in the order BasicQuickSort gives for the mean normalized keys, filled only by
     * wedgeSort.
     */
    private int[] wedgeSort = null;

    private double timeElapsed = 0;

    /**
     * Sort comparisons and per-row key work, counted apart from comparisons so callers can report
     * the two costs separately.
     */
    private int preprocessing = 0;
    private int overhead = 0;
    /**
     * Rises by one per row-against-row dominance check, however many columns that check reads
     * before it stops.
     */
    private long comparisons = 0;
    /**
     * Counts rows passed over because they were already evaluated.
     */
    private int ignores = 0;
    private int fullSorts = 0;
    private int partialSorts = 0;
    /**
     * Stays null unless iterationTracker is set; otherwise it holds one value per design, the
     * first iteration that covered it, with 0 meaning not yet covered.
     */
    private FloatColumn iterationColumn = null;
    /**
     * Raised by each coordinate thread and once more before the final pass, so the final pass gets
     * cols.length + 1 when no cull ran.
     */
    private int iteration = 0;
    private float[] wedgeValuesCopy;

    /**
     * Size argument for BasicPartialQuickSort, equal to c times the design count divided by the
     * dimension and truncated; for example c=1.5 with 20000 designs and 8 columns gives 3750.
     */
    private int AA = 0;
    /**
     * Taken after column setup, so alignment is not timed; runLastStep measures elapsed time from
     * it.
     */
    private long initialTime = 0;

    /**
     * Parallel Coordinate Algorithm
     * 
     * @param ds
     *            intput design space to pareto optimize,
     * @param systemCull
     *            cull the data using the wedge sort before the coordinate passes
     * @param userCull
     *            culling stops once a pass removes fewer designs than this; 0 skips the coordinate passes
     * @param iterationTracker
     *            keep track of the iteration, useful but requires extra proc
     * @param c
     *            scale factor for the partial sort size
     */
    public ParallelCoordinatePareto2ParallelProcessing(DesignSpace ds, boolean systemCull, int userCull, boolean iterationTracker,
            double c)
    {
        comparisons = 0;
        preprocessing = 0;
        // Uses ds.getDimension, not cols.length, so zero-weight columns that are dropped below
        // still enlarge the divisor.
        AA = (int) (c * ds.getDesignCount() / ds.getDimension());
        try
        {
            /* optionally keep track of the iteration and report the iteration the design store was explored in */
            if (iterationTracker)
            {
                // All entries start at zero because setIerationColumn treats 0 as "not yet
                // stamped".
                float[] data = new float[ds.getDesignCount()];
                for (int i = 0; i < data.length; i++)
                {
                    data[i] = 0;
                }
                iterationColumn = new FloatColumn(data, "iteration");
            }

            this.ds = ds;

            List<Column> colList = new ArrayList<Column>();
            for (int i = 0; i < ds.getDimension(); i++)
            {
                // A column with weight 0 matches neither branch, so it takes part in no dominance
                // test and no wedge key.
                if (ds.getColumn(i).getWeight() < 0)
                {
                    colList.add(ds.getColumn(i));
                }
                else
                    if (ds.getColumn(i).getWeight() > 0)
                    {
                        colList.add(ColumnConverter.reverseColumn(ds.getColumn(i), ds.getColumn(i).getWeight()));
                    }
            }
            cols = colList.toArray(new Column[0]);
            initialTime = System.currentTimeMillis();
            pareto = new BitVector(ds.getDesignCount());
            evaluated = new BitVector(ds.getDesignCount());
            // wedgeSort is computed only here, so it stays null when systemCull is false, and
            // cull, its only reader on this path, then does not run.
            if (systemCull)
            {
                wedgeSort();
                cull(cols, userCull);
            }
            // A userCull of 0 starts no threads, leaving only what cull found; with systemCull
            // also false the pareto set stays empty.
            if (userCull != 0)
            {
                // parallel returns as soon as the threads have started, so the constructor returns
                // before the coordinate passes finish.
                parallel();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Make a pareto batch run for each coordinate
     */
    private void parallel()
    {
        // Reset before any thread starts, because runLastStep compares it with cols.length to find
        // the last thread.
        colCount = 0;
        for (final Column col : cols)
        {
            // Each Runnable captures its own column; iteration, evaluated, pareto and the counters
            // are fields that every thread reads and writes.
            Runnable runnable = new Runnable()
            {

                @Override
                public void run()
                {

                    synchronized (ParallelCoordinatePareto2ParallelProcessing.this)
                    {
                        iteration++;
                        int[] sorted = getSortedNonEvaluated(col);
                        dimensionTest(sorted, false);
                        setIerationColumn(sorted);
                    }
                    // Called last, so colCount rises only after this column's pass has updated the
                    // vectors.
                    runLastStep();

                }

            };

            Thread thread = new Thread(runnable);
            // The threads are not joined; the only sign that all of them are done is the branch in
            // runLastStep.
            thread.start();

        }

    }

    private int colCount = 0;

    /**
     * Count finished coordinate runs; the last one runs the final wedge pass
     */
    private synchronized void runLastStep()
    {
        // Being synchronized keeps each increment whole, and only the thread that brings colCount
        // to cols.length enters the branch, so the final pass runs once.
        colCount++;
        if (colCount == cols.length)
        {
            timeElapsed = (System.currentTimeMillis() - initialTime) / 1000.0;
            // This first line reports time, comparisons and pareto count after the coordinate
            // passes alone; the second line, below, reports them after the wedge pass.
            System.out.println("run " + timeElapsed + " " + comparisons + " " + getPareto().length);
            iteration++;

            // Pareto rows are included here, so dimensionTest retests them in key order along
            // with the remaining rows.
            int[] sorted = getWedgeSortRowsToEvaluate2();
            dimensionTest(sorted, true);
            setIerationColumn(sorted);

            timeElapsed = (System.currentTimeMillis() - initialTime) / 1000.0;
            System.out.println("run " + timeElapsed + " " + comparisons + " " + getPareto().length);

        }
    }

    /**
     * Keeps wedgeSort's order but only for rows that are unevaluated or already pareto. The array
     * is sized by that count, so it is filled exactly when every index appears in wedgeSort.
     */
    private int[] getWedgeSortRowsToEvaluate()
    {
        BitVector copy = evaluated.copy();
        copy.not();

        copy.or(pareto); //need to add the pareto values back into the vector
        int[] rows = new int[copy.cardinality()];
        int counter = 0;
        for (int ind : wedgeSort)
        {
            if (copy.get(ind))
            {
                rows[counter] = ind;
                counter++;
            }
        }
        return rows;
    }

    /**
     * Get the non-evaluated and pareto rows sorted by wedge value
     */
    private int[] getWedgeSortRowsToEvaluate2()
    {
        // Pareto rows are or-ed back in even though they are evaluated, so dimensionTest meets
        // them and retests them.
        BitVector copy = evaluated.copy();
        copy.not();

        //add the pareto values back in
        copy.or(pareto);

        int[] notevaluated = copy.toArray();
        float[] wedgeValues = new float[notevaluated.length];

        for (int i = 0; i < notevaluated.length; i++)
        {

            float[] normalized = new float[cols.length];
            for (int j = 0; j < cols.length; j++)
            {
                // Scales each value to the 0..1 range using the column's minimum and maximum.
                normalized[j] = (cols[j].getMaximum() == cols[j].getMinimum()) ? 0
                        : (cols[j].getValue(notevaluated[i]) - cols[j].getMinimum())
                        / (cols[j].getMaximum() - cols[j].getMinimum());
            }

            // The loop keeps the smallest 1 - n_j, which is 1 minus the largest normalized value,
            // and the key is stored negated; for example normalized 0.2 and 0.6 give min(0.8, 0.4)
            // = 0.4 and a key of -0.4.
            float value = Float.MAX_VALUE;
            for (int j = 0; j < normalized.length; j++)
            {

                float testValue = (1 - normalized[j]);
                value = Math.min(value, testValue);
                preprocessing++;
            }
            wedgeValues[i] = (-value);

        }
        BasicQuickSort sort = new BasicQuickSort(wedgeValues);
        // The indices are positions into notevaluated; the loop below maps them back to row
        // numbers.
        int[] results = sort.getIndices();
        sort.getSortedArray();
        preprocessing += sort.getComparisons();

        int[] sorted2 = new int[wedgeValues.length];
        for (int i = 0; i < sorted2.length; i++)

        {
            sorted2[i] = notevaluated[results[i]];
        }

        return sorted2;
    }

    /**
     * Get the time elapsed to run the algorithm
     * 
     * @return
     */
    public double getTimeElapsed()
    {
        return timeElapsed;
    }

    /**
     * Cull designs from the design store using the wedge plot
     * 
     * @param userCull
     *            stop once a pass removes fewer designs than this
     */
    private void cull(Column[] cols, int userCull)
    {

        int count = 0;
        // Walks rows in wedgeSort order. Each row that is still unevaluated when reached becomes a
        // pivot: it is marked pareto but not evaluated, so later passes still test it, and it
        // removes every later unevaluated row it dominates in all columns.
        for (int ii = 0; ii < wedgeSort.length; ii++)
        {
            if (!evaluated.get(wedgeSort[ii]))
            {

                pareto.set(wedgeSort[ii]);

                int numberRemoved = 0;
                for (int i = ii + 1; i < wedgeSort.length; i++)
                {
                    if (!evaluated.get(wedgeSort[i]))
                    {
                        boolean dominatedByTop = true;
                        comparisons++;
                        for (Column col : cols)
                        {
                            count++;
                            // The loop stops at the first column where dominated is false, so one
                            // check reads between 1 and cols.length columns.
                            dominatedByTop = dominated(col, wedgeSort[i], wedgeSort[ii]);
                            if (!dominatedByTop)
                            {
                                break;
                            }
                        }

                        if (dominatedByTop)
                        {
                            evaluated.set(wedgeSort[i]);
                            numberRemoved++;
                        }

                    }
                    else
                    {
                        ignores++;
                    }
                }
                // Culling stops after the first pivot that removes fewer than userCull rows.
                // Integer.MAX_VALUE stops after one pivot, while 0 never stops early because
                // numberRemoved cannot be negative.
                if (numberRemoved < userCull)
                {
                    break;
                }

            }
            else
            {
                ignores++;
            }

        }
    }

    /**
     * Test if values in pareto vecotr are dominated.. I made a new vector instead of using an iterator on the bitvector
     * 
     * @param rows
     */
    private void dimensionTest(int[] rows, boolean wedge)
    {

        if (rows.length == 0)
        {
            return;
        }

        try
        {

            // paretoList holds the rows accepted in this call, plus earlier pareto rows as they
            // are met in rows. A row is compared only with members that came before it in this
            // order.
            List<Integer> paretoList = new ArrayList<Integer>();

            for (int i = 0; i < rows.length; i++)
            {

                boolean lowIRowDominatedByAboveRow = false;

                if (!evaluated.get(rows[i]) || wedge)
                {

                    // A row is dominated when some member passes dominated in every column; the
                    // loop ends at the first such member.
                    for (int j = 0; j < paretoList.size() && !lowIRowDominatedByAboveRow; j++)
                    {

                        // Starting at true means that, with an empty cols array, any row counts as
                        // dominated by the first member.
                        lowIRowDominatedByAboveRow = true;
                        comparisons++;

                        for (Column c : cols)
                        {
                            lowIRowDominatedByAboveRow = dominated(c, rows[i], (int) paretoList.get(j));
                            if (!lowIRowDominatedByAboveRow)
                            {
                                break;
                            }

                        }

                    }
                    // The row is marked evaluated whether it is kept or not, so no later
                    // coordinate pass tests it again.
                    evaluated.set(rows[i]);
                    if (!lowIRowDominatedByAboveRow)
                    {
                        // Members that the new row dominates leave the list and the pareto set.
                        for (int j = paretoList.size() - 1; j >= 0; j--)
                        {
                            boolean memberDominated = true;
                            comparisons++;
                            for (Column c : cols)
                            {
                                memberDominated = dominated(c, (int) paretoList.get(j), rows[i]);
                                if (!memberDominated)
                                {
                                    break;
                                }
                            }
                            if (memberDominated)
                            {
                                pareto.clear((int) paretoList.get(j));
                                paretoList.remove(j);
                            }
                        }
                        paretoList.add(rows[i]);
                        pareto.set(rows[i]);
                    }
                    else
                    {
                        pareto.clear(rows[i]);
                    }
                }
                else
                {
                    // Rows already evaluated are not retested; pareto ones join the list so that
                    // later rows are checked against them.
                    if (pareto.get(rows[i]))
                    {
                        paretoList.add(rows[i]);
                    }
                    ignores++;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * test if an outer design item is dominated
     * 
     * @param c
     * @param row
     * @param rowTestedAgainst
     * @return
     */
    private boolean dominated(Column c, int row, int rowTestedAgainst)
    {
        // Returns true when row is no better than rowTestedAgainst in this column. For a weight
        // below 0 that means row's value is greater than or equal to the other's; otherwise it
        // means strictly lower. For example, with weight -1 and values 3 and 3 the result is true,
        // so a row equal in every column counts as dominated.
        boolean iRowHaslowerValue = c.getValue(row) < c.getValue(rowTestedAgainst);
        boolean variableMinimize = c.getWeight() < 0;
        if (!variableMinimize && !iRowHaslowerValue)
        {
            return false;
        }
        if (variableMinimize && iRowHaslowerValue)
        {
            return false;
        }

        return true;
    }

    /**
     * pre-sort using the wedge value
     * 
     * @throws Exception
     */
    private void wedgeSort() throws Exception
    {
        fullSorts++;
        float[] wedgeValues = new float[ds.getDesignCount()];
        for (int i = 0; i < wedgeValues.length; i++)
        {
            float total = 0;
            for (int j = 0; j < cols.length; j++)
            {
                // Each row's key is the mean of its normalized values; for example two columns
                // normalized to 0.2 and 0.6 give 0.5*0.2 + 0.5*0.6 = 0.4.
                total += (cols[j].getMaximum() == cols[j].getMinimum()) ? 0
                        : (1.0f / cols.length) * (cols[j].getValue(i) - cols[j].getMinimum())
                        / (cols[j].getMaximum() - cols[j].getMinimum());
            }

            wedgeValues[i] = total;

            preprocessing++;
        }

        BasicQuickSort sort = new BasicQuickSort(wedgeValues);
        wedgeSort = sort.getIndices();
        preprocessing += sort.getComparisons();
    }

    /**
     * return all indices, partially sorted by the coordinate
     * 
     * @return
     */
    private int[] getSortedNonEvaluated(Column col)
    {
        partialSorts++;
        // A fresh vector inverted gives every bit set, so rows lists every row index, including
        // evaluated ones; dimensionTest then skips those rows.
        BitVector copy = new BitVector(evaluated.size());
        copy.not();
        int[] rows = copy.toArray();
        if (rows.length == 0)
        {
            return new int[0];
        }
        // A single row is returned without sorting.
        if (rows.length == 1)
        {
            return new int[] { rows[0] };
        }

        BasicPartialQuickSort sort = new BasicPartialQuickSort(col.getColumnNumericalData(), rows, AA);
        preprocessing += sort.getComparisons();
        return sort.getIndices();
    }

    /**
     * get comparisons made to process the data
     * 
     * @return
     */
    public long getComparisons()
    {
        return comparisons;
    }

    /**
     * get timesort was run for pre processing
     * 
     * @return
     */
    public int getPreProcessing()
    {
        return preprocessing;
    }

    public int getOverhead()
    {
        return overhead;
    }

    public int getIgnores()
    {
        return ignores;
    }

    public int getFullSorts()
    {
        return fullSorts;
    }

    public int getPartialSorts()
    {
        return partialSorts;
    }

    /**
     * add the iteration values to the iterator array
     * 
     * @param indices
     *            indices to test
     */
    private void setIerationColumn(int[] indices)
    {
        // Sorts the caller's array in place before the null check, so the order changes even when
        // tracking is off; callers pass the array only after dimensionTest has used its order.
        Arrays.sort(indices);
        if (iterationColumn == null)
        {
            return;
        }
        for (int i : indices)
        {
            System.out.print(i + ",");
        }
        System.out.println("");
        System.out.println(iteration + "");
        System.out.println("");
        for (int i : indices)
        {
            // Only zero entries are stamped, so a row keeps the first iteration that covered it; a
            // row stamped 1 by the first thread stays 1 through the final pass.
            if (iterationColumn.getValue(i) == 0)
            {
                iterationColumn.replaceValue(i, iteration);
            }
        }

    }

    /**
     * get the iteration column
     * 
     * @return
     */
    public FloatColumn getIterationColumn()
    {
        return iterationColumn;
    }

    /**
     * return column of ones and zeros that represent pareto or non pareto
     * 
     * @return
     */
    public FloatColumn getParetoColumn()
    {
        return new FloatColumn(convert(pareto), "pareto");
    }

    /**
     * Test with generated data
     */
    public static void main(String[] args)
    {
        try
        {
            //data gen test
            int dimensions = 8;
            double[][] data = dataGen.genDataConvex(20000, 20000, dimensions, 0.1, 0);

            double c = 1.0;
            // c is 1.5 for 6 to 12 columns, 2 above 12 and 1 otherwise; here 8 columns give 1.5.
            if ((dimensions >= 6) && (dimensions <= 12))
            {
                c = 1.5;
            }
            else
                if (dimensions > 12)
                {
                    c = 2;
                }

            System.out.println(Runtime.getRuntime().availableProcessors());

            // The table has data[0].length rows and data.length columns, and data[i][j] goes to
            // row j, column i, so each inner array becomes one column.
            DefaultTableModel model = new DefaultTableModel(data[0].length, data.length);
            for (int i = 0; i < data.length; i++)
            {

                for (int j = 0; j < data[0].length; j++)
                {
                    model.setValueAt((float) data[i][j], j, i);
                }
            }

            DesignSpace ds = new DesignSpace(new ColumnModel(DatasetLoader.formColumnsFromTable(model, 1)));

            for (int i = 0; i < ds.getDimension(); i++)
            {
                // A weight of -1 on every column makes all of them minimized and keeps them
                // unchanged in cols.
                ds.getColumn(i).setWeight(-1);
            }
            ds.updateATSV();

            ParallelCoordinatePareto nocull = new ParallelCoordinatePareto(ds, false, Integer.MAX_VALUE, false, c);
            int[] pareto = nocull.getPareto();
            double time = nocull.getTimeElapsed();
            long totalNoCull = nocull.getComparisons() + nocull.getPreProcessing();
            long comp = nocull.getComparisons();
            long pre = nocull.getPreProcessing();
            System.out.println("Parallel No Cull: comparisons=" + nocull.getComparisons() + ", time=" + nocull.getTimeElapsed()
                    + ", numPareto=" + nocull.getPareto().length);

            boolean appendIteration = false;

            // This constructor returns while its threads still run; its results appear through the
            // lines printed by runLastStep.
            ParallelCoordinatePareto2ParallelProcessing pareto2 = new ParallelCoordinatePareto2ParallelProcessing(ds, false,
                    Integer.MAX_VALUE, appendIteration, c);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 
     * @param bv
     * @return
     */
    private float[] convert(BitVector bv)
    {
        // Maps each bit to 1 or 0 across the vector's full size, giving one value per design.
        float[] values = new float[bv.size()];
        for (int i = 0; i < bv.size(); i++)
        {
            values[i] = bv.get(i) ? 1 : 0;
        }
        return values;
    }

    /**
     * Get pareto as indice
     * 
     * @return
     */
    public int[] getPareto()
    {

        // Reads the shared vector, so a call made before the final pass ends sees only the rows
        // accepted so far.
        return pareto.toArray();
    }
}
