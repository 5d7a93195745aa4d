/*
 * Finds the pareto rows with the same column alignment, but in a single thread. A sum-based wedge
 * key is always computed and kept for each row, and an optional cull uses its order. Then comes
 * one pass per column over unevaluated rows partially sorted by that column, and a last pass over
 * the rows still unevaluated, in index order. Each pass runs dimensionTest, which starts from
 * every pareto row found so far and fully compares a row only with other members whose wedge key
 * is at least as large. The evaluated and pareto bit vectors carry state from pass to pass, so
 * each row is decided once.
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
import nddv.data.operations.CompareArray;
import nddv.hybridpareto.HybridParetoAlgorithm2;
import nddv.hybridpareto.dataGen;

/**
 * Parallel Coordinate Based pareto finder
 */
public class ParallelCoordinatePareto4
{
    private DesignSpace ds = null;
    /**
     * Holds only nonzero-weight columns: negative-weight ones as given and positive-weight ones
     * replaced by ColumnConverter.reverseColumn output.
     */
    private Column[] cols = null;

    /**
     * A set bit marks an accepted pareto row; dimensionTest clears it when the row is found
     * dominated.
     */
    private BitVector pareto = null;
    /**
     * A set bit marks a decided row, so each later pass and the final pass skip it.
     */
    private BitVector evaluated = null;

    private int[] wedgeSort = null;

    private double timeElapsed = 0;

    private int preprocessing = 0;
    private int overhead = 0;
    /**
     * Counts dominance checks and also the per-column work in wedgeSort, which is counted here
     * rather than in preprocessing.
     */
    private long comparisons = 0;
    private int ignores = 0;
    private int fullSorts = 0;
    private int partialSorts = 0;
    private FloatColumn iterationColumn = null;
    private int iteration = 0;
    /**
     * Unsorted wedge key for each row, indexed by row number; dimensionTest reads it, so wedgeSort
     * must run before any pass.
     */
    private float[] wedgeValuesCopy;

    /**
     * Size argument for BasicPartialQuickSort: c times the design count over ds.getDimension,
     * truncated, so dropped zero-weight columns still count in the divisor.
     */
    private int AA = 0;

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
    public ParallelCoordinatePareto4(DesignSpace ds, boolean systemCull, int userCull, boolean iterationTracker, double c)
    {
        comparisons = 0;
        preprocessing = 0;
        AA = (int) (c * ds.getDesignCount() / ds.getDimension());
        try
        {
            /* optionally keep track of the iteration and report the iteration the design store was explored in */
            if (iterationTracker)
            {
                // Zero means "not yet stamped" to setIerationColumn.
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
                // Columns with weight 0 match neither branch and are left out of cols.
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
            // Timing starts after column setup, so it covers wedgeSort, cull and the passes.
            long initialTime = System.currentTimeMillis();
            pareto = new BitVector(ds.getDesignCount());
            evaluated = new BitVector(ds.getDesignCount());
            
            // Runs whether or not culling is asked for, because dimensionTest needs
            // wedgeValuesCopy in every pass.
            wedgeSort();
            
            if (systemCull)
            {
                cull(cols, userCull);
            }
            

            
            // A userCull of 0 skips every pass; timeElapsed is still set below.
            if (userCull != 0)
            {
                for (Column col : cols)
                {
                    iteration++;

                    // The rows come from a copy of the inverted evaluated vector, so rows decided
                    // by earlier passes are not handed to the sort.
                    int[] sorted = getSortedNonEvaluated(col);

                    dimensionTest(sorted);
                    
                    setIerationColumn(sorted);
                    
                    // Progress line per column showing evaluated count, comparisons and pareto
                    // count.
                    System.out.println("ev "+evaluated.cardinality()+" "+comparisons+" "+pareto.cardinality());

                }
                // Any row still unevaluated after the column passes is tested here in ascending
                // index order. toArray is called twice because setIerationColumn sorts its array
                // in place.
                this.iteration++;
                //also run for the last Values
                BitVector copy = evaluated.copy();
                copy.not();

                dimensionTest(copy.toArray());
                setIerationColumn(copy.toArray());

            }
            timeElapsed = (System.currentTimeMillis() - initialTime) / 1000.0;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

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

        // Same pivot walk as the threaded version: each surviving row in wedgeSort order becomes
        // pareto without being marked evaluated, and removes later rows it dominates.
        int count = 0;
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
                // Integer.MAX_VALUE stops culling after one pivot; 0 never stops it early.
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
    private void dimensionTest(int[] rows)
    {

        if (rows.length == 0)
        {
            return;
        }

        try
        {

            List<Integer> paretoList = new ArrayList<Integer>();

            // The list is seeded with every pareto row found so far, from cull and from earlier
            // passes, so a row in this pass is compared with all of them and not only with rows
            // from this pass.
            int[] curentPareto = pareto.toArray();

            for (int p : curentPareto)
            {
                paretoList.add(p);
            }

            int counter = 0;
            for (int i = 0; i < rows.length; i++)
            {

                boolean lowIRowDominatedByAboveRow = false;

                if (!evaluated.get(rows[i]))
                {

                    counter++;
                    for (int j = 0; j < paretoList.size() && !lowIRowDominatedByAboveRow; j++)
                    {
                        // A full column-by-column check runs only when the row's key is smaller
                        // than or equal to the member's; for example a row with key -0.7 is
                        // checked against a member with key -0.4, but a row with -0.4 is not
                        // checked against a member with -0.7. A cull row is in the seed list and
                        // skips itself.
                        if(rows[i] != paretoList.get(j) && this.wedgeValuesCopy[rows[i]]<=this.wedgeValuesCopy[paretoList.get(j)]){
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

                    }
                    // The row is marked evaluated whatever the outcome, so later passes skip it.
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
                    // Evaluated pareto rows met in rows are appended to the list even though the
                    // seed already holds them.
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
        // True when row is no better in this column: greater than or equal when the weight is
        // below 0, strictly lower otherwise; ties therefore count as dominated.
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
            float[] normalized = new float[cols.length];
            for (int j = 0; j < cols.length; j++)
            {
                // Scales each value to the 0..1 range by the column's minimum and maximum.
                normalized[j] = (cols[j].getMaximum() == cols[j].getMinimum()) ? 0
                        : (cols[j].getValue(i) - cols[j].getMinimum())
                        / (cols[j].getMaximum() - cols[j].getMinimum());
                total += normalized[j];
                comparisons++;
            }

            // The loop keeps the smallest total minus one value, which is the total minus the
            // largest value, and the key is stored negated as max minus total. For example 0.2,
            // 0.6 and 0.5 sum to 1.3, the differences are 1.1, 0.7 and 0.8, the minimum is 0.7 and
            // the key is -0.7.
            float value = Float.MAX_VALUE;
            for (int j = 0; j < normalized.length; j++)
            {

                float testValue = (total - normalized[j]);
                value = Math.min(value, testValue);
                comparisons++;
            }
            wedgeValues[i] = (-value);
            
        }
        
        //keep the wedge values
        wedgeValuesCopy = new float[ds.getDesignCount()];
        // The keys are kept in a separate array indexed by row, which dimensionTest and
        // getWedgeSortValues read.
        for (int i = 0; i < wedgeValues.length; i++)
        {
            wedgeValuesCopy[i] = wedgeValues[i];
        }
        
        BasicQuickSort sort = new BasicQuickSort(wedgeValues);
        wedgeSort = sort.getIndices();
        preprocessing += sort.getComparisons();
    }

    /**
     * return the non-evaluated indices sorted by the coordinate
     * 
     * @return
     */
    private int[] getSortedNonEvaluated(Column col)
    {
        partialSorts++;
        // Copied then inverted, so rows holds exactly the unevaluated row indices.
        BitVector copy = evaluated.copy();
        copy.not();
        int[] rows = copy.toArray();
        if (rows.length == 0)
        {
            return new int[0];
        }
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
        // Sorts the caller's array in place even when tracking is off; callers have already
        // finished using its order.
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
            // Only zero entries are stamped, so a row keeps the iteration of the first pass that
            // covered it.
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
     * return column of wedge values 
     * 
     * @return
     */
    public FloatColumn getWedgeSortValues()
    {
        // Holds the keys in row order, not in sorted order.
        return new FloatColumn(wedgeValuesCopy, "wedgeValues");
    }
    
    /**
     * Test with generated data
     */
    public static void main(String[] args)
    {
        try
        {
            double[][] data = dataGen.genDataConcave(10000,4567,10,.1,0);
            
            // run basic
            long startTime = System.currentTimeMillis();
            // The result of HybridParetoAlgorithm2 is used as the reference that the final line
            // compares against.
            HybridParetoAlgorithm2 hybrid2 = new HybridParetoAlgorithm2(data, true);
            int[] array2 = hybrid2.findPareto();
            long endTime = System.currentTimeMillis();
            System.out.println("Hybrid Divide Conquer: comparisons=" + HybridParetoAlgorithm2.comp + ",  overhead="
                    + HybridParetoAlgorithm2.overhead + ", preprocessing " + HybridParetoAlgorithm2.preprocessing
                    + " time=" + (endTime - startTime) / 1000.0 + ", numPareto=" + array2.length + ", resursion="
                    + HybridParetoAlgorithm2.recursion);

            System.out.println("total=" + (HybridParetoAlgorithm2.comp + HybridParetoAlgorithm2.preprocessing));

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
                ds.getColumn(i).setWeight(-1);
            }
            ds.updateATSV();

            //compare to the first parallel coordinate algorithm
            startTime = System.currentTimeMillis();
            ParallelCoordinatePareto paretoD = new ParallelCoordinatePareto(ds, false, Integer.MAX_VALUE, false, 2.0);
            int[] arrayD = paretoD.getPareto();
            endTime = System.currentTimeMillis();

            System.out.println("first pc: comparisons=" + paretoD.getComparisons() + ",  overhead="
                    + paretoD.getOverhead() + ", preprocessing " + paretoD.getPreProcessing() + " time="
                    + (endTime - startTime) / 1000.0 + ", numPareto=" + arrayD.length + "");

            System.out.println("total=" + (paretoD.getComparisons()+paretoD.getPreProcessing()));
            boolean appendIteration = false;
            // Runs without culling and with c=0.8, so every column pass and the final pass run.
            ParallelCoordinatePareto4 pareto2 = new ParallelCoordinatePareto4(ds, false, Integer.MAX_VALUE,
                    appendIteration, 0.8);
            int[] pareto = pareto2.getPareto();
            System.out.println("Parallel No Cull: comparisons=" + pareto2.getComparisons() + ", overhead="
                    + pareto2.getOverhead() + ", preprocessing=" + pareto2.getPreProcessing() + ", time="
                    + pareto2.getTimeElapsed() + ", numPareto=" + pareto.length);
            System.out.println("total="+(pareto2.getComparisons() + pareto2.getOverhead() + pareto2.getPreProcessing()));

            // Prints whether the two index arrays from the hybrid run and this class hold equal
            // values.
            System.out.println("test "+CompareArray.equals(array2, pareto));
            System.out.println("results "+array2.length +" "+pareto.length);
            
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
        // One value per design: 1 where the bit is set, 0 elsewhere.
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

        // Indices of all set bits, in the order BitVector.toArray gives.
        return pareto.toArray();
    }
}
