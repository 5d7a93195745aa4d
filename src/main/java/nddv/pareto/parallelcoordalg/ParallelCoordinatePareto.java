/*
 * Finds the non-dominated (Pareto) rows of a DesignSpace by treating each weighted column as an
 * axis and scanning rows in sorted orders. The constructor does all the work. It builds the axis
 * list and may run a cull over rows ordered by their mean normalized value. It then runs one
 * dimensionTest pass per axis and a final pass ordered by each row's largest normalized value. Two
 * bit vectors carry state between these steps: evaluated marks settled rows and pareto marks rows
 * accepted onto the front, while counters record comparisons and sort work for the benchmark in
 * main.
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
import nddv.gui.ATSVFrontend;
import nddv.hybridpareto.HybridParetoAlgorithm2;
import nddv.hybridpareto.dataGen;

public class ParallelCoordinatePareto {

  private DesignSpace ds;
  private Column[] cols;
  /**
   * Rows accepted as non-dominated; bits are set by cull and dimensionTest, dimensionTest clears
   * them when the row is found dominated, and getPareto and getParetoColumn read it.
   */
  private BitVector pareto;
  /**
   * A set bit makes later passes skip the row; it is set both for rows tested in dimensionTest and
   * for rows removed by cull.
   */
  private BitVector evaluated; // n x 1 boolean vector representing when a
  // row is evaluated or not
  private int[] wedgeSort;

  private double timeElapsed = 0;
  private int preprocessing = 0;
  private int overhead = 0;
  private long comparisons = 0;
  private int ignores = 0;
  private int fullSorts = 0;
  private int partialSorts = 0;
  /**
   * Stays null unless appendIterations is true; otherwise holds, per row, the first pass number
   * that handed the row to setIerationColumn, with 0 meaning none yet.
   */
  private FloatColumn iterationColumn = null;
  private int iteration = 0;
  /**
   * Per-row key from the final pass, NaN for rows that pass did not include; null until that pass
   * runs.
   */
  private float[] wedgeValuesCopy;
  /**
   * Size passed to BasicPartialQuickSort in each axis pass, derived from C; e.g. C = 1.5 with 1000
   * rows and 4 columns gives 375.
   */
  private int AA = 0;

  /**
   * numberOfCull both ends the cull early and gates the axis passes. main runs (false,
   * Integer.MAX_VALUE) for axis passes alone and (true, 0) for a full cull with no later passes,
   * because numberRemoved < 0 never holds and a zero count skips the block below.
   */
  public ParallelCoordinatePareto(DesignSpace ds, boolean doInitialCull, int numberOfCull, boolean appendIterations,
      double C) {
    comparisons = 0;
    preprocessing = 0;
    AA = (int)(C * ds.getDesignCount() / ds.getDimension());
    try {
      // Iteration values start at 0, which setIerationColumn reads as not yet assigned; iteration
      // is incremented before each pass, so real passes are numbered from 1.
      if (appendIterations) {
        float[] iterData = new float[ds.getDesignCount()];
        for (int i = 0; i < iterData.length; i++) {
          iterData[i] = 0;
        }

        iterationColumn = new FloatColumn(iterData, "iteration");
      }

      this.ds = ds;
      List<Column> colList = new ArrayList<Column>();
      // Columns with weight 0 are dropped and take no part in domination; negative weights are
      // kept as they are and positive ones go through ColumnConverter.reverseColumn with their
      // weight.
      for (int i = 0; i < ds.getDimension(); i++) {
        if (ds.getColumn(i).getWeight() < 0) {
          colList.add(ds.getColumn(i));
        } else if (ds.getColumn(i).getWeight() > 0) {
          colList.add(ColumnConverter.reverseColumn(ds.getColumn(i), ds.getColumn(i).getWeight()));
        }

      }
      cols = colList.toArray(new Column[0]);
      long initialTime = System.currentTimeMillis();
      // Both vectors are indexed by the row numbers of ds, so every pass shares one row numbering.
      pareto = new BitVector(ds.getDesignCount());
      evaluated = new BitVector(ds.getDesignCount());// false, none
      // evaluated

      if (doInitialCull) {
        // wedgeSort must run first, since cull walks the order it fills.
        wedgeSort();
        cull(cols, numberOfCull);
      }

      if (numberOfCull != 0) {
        for (Column col : cols) {
          iteration++;
          // Each axis pass orders rows on one column and lets dimensionTest accept rows not
          // dominated by rows accepted ahead of them in that order.
          int[] sorted = getSortedNonEvaluated(col);
          dimensionTest(sorted, false);
          setIerationColumn(sorted);

          System.out.println("pp " + evaluated.cardinality() + " " + comparisons + " " + pareto.cardinality());
        }

        // Final pass over rows not yet evaluated plus every pareto row, all retested, so the front
        // found so far can still reject the remaining rows and drop its own dominated rows.
        iteration++;
        int[] sorted = getWedgeSortRowsToEvaluate2();
        dimensionTest(sorted, true);
        setIerationColumn(sorted);
      }

      // Timing starts after the column list is built; an exception is printed and leaves the
      // vectors and counters as far as they got.
      timeElapsed = (System.currentTimeMillis() - initialTime) / 1000.;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the final pass order. Each row is normalized per column to [0,1] and keyed by minus its
   * smallest 1 - v, which is its largest normalized value minus 1, so keys run from -1 to 0. For
   * example v = {0.2, 0.5} gives 1 - v = {0.8, 0.5}, a minimum of 0.5 and a key of -0.5. Sorted
   * positions are mapped back to row numbers, and each row's key is stored in wedgeValuesCopy.
   */
  private int[] getWedgeSortRowsToEvaluate2() {
    BitVector copy = evaluated.copy();
    copy.not();
    // Pareto rows are included even though they are evaluated, so dimensionTest retests them
    // along with the remaining rows.
    copy.or(pareto);
    int[] notevaluated = copy.toArray();
    float[] wedgeValues = new float[notevaluated.length];

    for (int i = 0; i < notevaluated.length; i++) {
      float[] v = new float[cols.length];
      for (int j = 0; j < cols.length; j++) {
        v[j] = (cols[j].getMaximum() == cols[j].getMinimum()) ? 0
            : (cols[j].getValue(notevaluated[i]) - cols[j].getMinimum())
            / (cols[j].getMaximum() - cols[j].getMinimum());
      }

      float value = Float.MAX_VALUE;
      for (int j = 0; j < v.length; j++) {
        float testValue = 1 - v[j];

        value = Math.min(value, testValue);
      }
      wedgeValues[i] = -value;// set negative to sort -1,-0.9,-0.8,0....
    }
    preprocessing++;

    BasicQuickSort sort = new BasicQuickSort(wedgeValues);
    int[] results = sort.getIndices();
    float[] sortedValue = sort.getSortedArray();
    
    preprocessing += sort.getComparisons();
    int[] sorted = new int[wedgeValues.length];
    for (int i = 0; i < sorted.length; i++) {
      // results holds positions within notevaluated, not row numbers, hence the lookup.
      sorted[i] = notevaluated[results[i]];
    }

    wedgeValuesCopy = new float[ds.getDesignCount()];
    for (int i = 0; i < wedgeValuesCopy.length; i++) {
      wedgeValuesCopy[i] = Float.NaN;
    }

    for (int i = 0; i < sorted.length; i++) {
      wedgeValuesCopy[sorted[i]] = sortedValue[i];
    }
    return sorted;
  }

  public double getTimeElapsed() {
    return timeElapsed;
  }

  /**
   * Walks rows in wedgeSort order. Each row not yet evaluated is marked pareto, and every later
   * unevaluated row it dominates in all columns is marked evaluated so that no later step examines
   * it; the leading row itself stays unevaluated. The walk stops after the first leading row that
   * removes fewer than numberOfCull rows; with 0 it never stops early and visits the whole order.
   */
  private void cull(Column[] cols, int numberOfCull) {

    int count = 0;
    for (int ii = 0; ii < wedgeSort.length; ii++) {
      if (evaluated.get(wedgeSort[ii])) {
        ignores++;
        continue;
      }
      pareto.set(wedgeSort[ii]);
      int numberRemoved = 0;

      for (int i = ii + 1; i < wedgeSort.length; i++) {
        if (evaluated.get(wedgeSort[i])) {
          ignores++;
          continue;
        }
        boolean dominatedByTop = true;
        comparisons++;
        for (Column col : cols) {
          count++;
          dominatedByTop = dominated(col, wedgeSort[i], wedgeSort[ii]);
          if (!dominatedByTop) {
            break;
          }
        }
        if (dominatedByTop) {
          evaluated.set(wedgeSort[i]);
          numberRemoved++;
        }
      }

      if (numberRemoved < numberOfCull) {
        break;
      }
    }
  }

  /**
   * Scans rows in the given order, keeping a local list of accepted rows. An unevaluated row is
   * compared against each listed row and accepted only if none dominates it; an accepted row drops
   * the listed rows it dominates from the list and the pareto set. Either way it is marked
   * evaluated, so a rejected row is settled for good. In an axis pass an evaluated row is not
   * compared, but joins the list if it is pareto, so fronts found earlier still act as filters;
   * the final (wedge) pass retests every row it is given.
   */
  private void dimensionTest(int[] rows, boolean wedge) {
    if (rows.length == 0) {
      return;
    }
    try {
      List<Integer> paretoList = new ArrayList<Integer>();
      for (int i = 0; i < rows.length; i++) {
        boolean lowIRowDominatedByAboveRow = false;
        if (!evaluated.get(rows[i]) || wedge) {
          // Stops at the first listed row that dominates the candidate.
          for (int j = 0; j < paretoList.size() && !lowIRowDominatedByAboveRow; j++) {
            // Starts true and is cleared by the first column in which the candidate is better,
            // which ends the column loop early.
            lowIRowDominatedByAboveRow = true;
            comparisons++;
            for (Column c : cols) {
              lowIRowDominatedByAboveRow = dominated(c, rows[i], paretoList.get(j));

              if (!lowIRowDominatedByAboveRow) {
                break;
              }
            }
          }

          evaluated.set(rows[i]);

          if (!lowIRowDominatedByAboveRow) {
            // Listed rows that the new row dominates leave the list and the pareto set.
            for (int j = paretoList.size() - 1; j >= 0; j--) {
              boolean memberDominated = true;
              comparisons++;
              for (Column c : cols) {
                memberDominated = dominated(c, paretoList.get(j), rows[i]);
                if (!memberDominated) {
                  break;
                }
              }
              if (memberDominated) {
                pareto.clear(paretoList.remove(j));
              }
            }
            paretoList.add(rows[i]);
            pareto.set(rows[i]);
          } else {
            pareto.clear(rows[i]);
          }
        } else {
          if (pareto.get(rows[i])) {
            paretoList.add(rows[i]);
          }
          ignores++;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Per-column test of whether row is no better than rowTestedAgainst. For a negative weight it is
   * true when row's value is greater or equal, e.g. 3 against 2 or 2 against 2; for other weights
   * it is true only when row's value is strictly lower. A row counts as dominated when this holds
   * in every column, so a row equal in all minimized columns to an accepted row is rejected.
   */
  private boolean dominated(Column c, int row, int rowTestedAgainst) {
    boolean iRowHaslowerValue = c.getValue(row) < c.getValue(rowTestedAgainst);
    boolean variableMinimize = c.getWeight() < 0;

    if (!variableMinimize && !iRowHaslowerValue) {
      return false;
    } else if (variableMinimize && iRowHaslowerValue) {
      return false;
    } else {
      return true;
    }

  }

  /**
   * Keys every row, evaluated or not, by the mean of its per-column normalized values; e.g. 0.2
   * and 0.6 over two columns give 0.4. The row indices, ordered by BasicQuickSort on that key, are
   * stored in wedgeSort.
   */
  private void wedgeSort() throws Exception {
    fullSorts++;
    float[] wedgeValues = new float[ds.getDesignCount()];

    for (int i = 0; i < wedgeValues.length; i++) {
      float total = 0;
      for (int j = 0; j < cols.length; j++) {
        total += (cols[j].getMaximum() == cols[j].getMinimum()) ? 0
            : (1f / cols.length) * (cols[j].getValue(i) - cols[j].getMinimum())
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
   * The vector is new and fully set, so every row index goes to the partial sort whatever
   * evaluated holds; dimensionTest then skips the evaluated ones. Zero or one row needs no sort.
   */
  private int[] getSortedNonEvaluated(Column col) {
    partialSorts++;
    BitVector copy = new BitVector(evaluated.size());
    copy.not();
    int[] a = copy.toArray();
    if (a.length == 0)
      return new int[0];
    if (a.length == 1)
      return new int[] { a[0] };
    BasicPartialQuickSort sort = new BasicPartialQuickSort(col.getColumnNumericalData(), a, AA);
    preprocessing += sort.getComparisons();
    return sort.getIndices();
  }

  public long getComparisons() {
    return comparisons;
  }

  public int getPreProcessing() {
    return preprocessing;
  }

  public int getOverhead() {
    return overhead;
  }

  public int getIgnores() {
    return ignores;
  }

  public int getFullSorts() {
    return fullSorts;
  }

  public int getPartialSorts() {
    return partialSorts;
  }

  /**
   * Sorts the caller's array in place even when no column is tracked, so it must be called after
   * dimensionTest has used the order. Only rows still at 0 take the current iteration, so each row
   * keeps the first pass that included it.
   */
  private void setIerationColumn(int[] indices) {
    Arrays.sort(indices);
    if (iterationColumn == null) {
      return;
    }
    for (int i : indices) {
      System.out.print(i + ",");
    }
    System.out.println("");
    System.out.println(iteration + "");
    System.out.println("");
    for (int i : indices) {
      if (iterationColumn.getValue(i) == 0) {

        iterationColumn.replaceValue(i, iteration);

      }
    }
  }

  /**
   * Returns the iterations column, which maintains which iteration a row was
   * evaluated in. If this column was not tracked then will return null
   */
  public FloatColumn getIterationColumn() {
    return iterationColumn;
  }

  public FloatColumn getParetoColumn() {
    return new FloatColumn(convert(pareto), "pareto");
  }

  public FloatColumn getWedgeSortValues() {
    return new FloatColumn(wedgeValuesCopy, "wedgeValues");
  }

  /**
   * Compares this algorithm, its cull variant and the hybrid algorithm over
   * generated data sets with varying number of pareto optimal points, number
   * of dimensions and front shape.
   * 
   * @param args
   */
  public static void main(String[] args) {
    try {
      int N = 1000;

      // numPareto becomes {1, 100, 200, ..., 1000}: step 0 is forced to 1 and step i gives i * N /
      // npSteps, e.g. 3 * 1000 / 10 = 300.
      int npSteps = 10;
      int[] numPareto = new int[npSteps + 1];
      for (int i = 0; i <= npSteps; i++) {
        if (i == 0) {
          numPareto[i] = 1;
        } else {
          numPareto[i] = ((i * N) / npSteps);
        }
      }
      int maxDim = 20;
      // Dimensions 2 through 20, so maxDim - 1 = 19 entries.
      int[] numDim = new int[maxDim - 1];
      for (int i = 2; i <= maxDim; i++) {
        numDim[i - 2] = i;
      }

      // Only shapes 0 and 1 are listed, so the simplex branch below is not reached from this loop.
      int[] shape = { 0, 1 };
      double[] cvalues = { 1, 1.25, 1.5, 1.75, 2., 2.25, 2.5, 2.75, 3. };
      String[] titles = { "bestComparison", "bestTime", "dim", "noPareto", "shape", "flag", "comparisons", "run time(s)",
          "cullComparisons", "cullTime", "hybridComparisons", "hybridTime", "performanceComp", "performanceTime",
          "pcAlgComp", "cullAlgComp", "hybridAlgComp", "pcAlgPreProcess", "cullAlgPreProcess", "hybridAlgPreProcess",
          "hybridRecursions", "c" };
      DefaultTableModel modelTest = new DefaultTableModel(titles, 0);
      for (int numberpareto : numPareto) {
        for (int numberdimensions : numDim) {
          for (int shapeValue : shape) {
            double[][] data;
            if (shapeValue == 0) {
              data = dataGen.genDataConvex(N, numberpareto, numberdimensions,
                  0.10, 0);
            } else if (shapeValue == 1) {
              data = dataGen.genDataConcave(N, numberpareto, numberdimensions,
                  0.10, 0);
            } else {

              data = dataGen.genDataSimplex(N, numberpareto, numberdimensions,
                  0.10, 0);
            }
            // c becomes the constructor's C and so sets AA; e.g. 8 dimensions give c = 1.5.
            double c = 1;
            if (numberdimensions >= 6 && numberdimensions <= 12) {
              c = 1.5;
            } else if (numberdimensions > 12) {
              c = 2;
            }

            long startTime = System.currentTimeMillis();
            HybridParetoAlgorithm2 hybrid2 = new HybridParetoAlgorithm2(data, true);
            int[] hybridResults = hybrid2.findPareto();
            long endTime = System.currentTimeMillis();
            double hybridTimeSecond = (endTime - startTime) / 1000.;
            // Hybrid counts are read from static fields of HybridParetoAlgorithm2 after findPareto
            // returns.
            long hybridComparisons = HybridParetoAlgorithm2.comp + HybridParetoAlgorithm2.preprocessing
                + HybridParetoAlgorithm2.overhead;
            long hybridAlgComparisons = HybridParetoAlgorithm2.comp;
            long hybridAlgPreProcess = HybridParetoAlgorithm2.preprocessing;
            long hybridRecursions = HybridParetoAlgorithm2.recursion;
            // The table has data[0].length rows and data.length columns, and data[i][j] goes to
            // row j, column i.
            DefaultTableModel model = new DefaultTableModel(data[0].length, data.length);
            for (int i = 0; i < data.length; i++) {
              for (int j = 0; j < data[0].length; j++) {
                model.setValueAt((float)data[i][j], j, i);
              }
            }
            DesignSpace ds = new DesignSpace(new ColumnModel(DatasetLoader.formColumnsFromTable(model, 1)));
            for (int i = 0; i < ds.getDimension(); i++) {
              // Weight -1 marks every column as minimized, so the constructor keeps the columns
              // unreversed and dominated treats lower values as better.
              ds.getColumn(i).setWeight(-1);
            }
            ds.updateATSV();

            boolean appendIteration = false;
            ParallelCoordinatePareto parallel = new ParallelCoordinatePareto(ds,
                false, Integer.MAX_VALUE, appendIteration, c);
            int[] parallelResults = parallel.getPareto();
            double pcTimeSecond = parallel.getTimeElapsed();
            long pcComparisons = parallel.getComparisons() + parallel.getPreProcessing();
            long pcAlgComparisons = parallel.getComparisons();
            long pcAlgPreProcess = parallel.getPreProcessing();
            // Same DesignSpace run as cull only: the initial cull is on and numberOfCull 0 skips
            // the axis passes.
            ParallelCoordinatePareto cull = new ParallelCoordinatePareto(ds,
                true, 0, appendIteration, c);
            int[] cullResults = cull.getPareto();
            double cullTimeSecond = cull.getTimeElapsed();
            long cullComparisons = cull.getComparisons() + cull.getPreProcessing();
            long cullAlgComparisons = cull.getComparisons();
            long cullAlgPreProcess = cull.getPreProcessing();
            boolean flag = false;
            // Runs are reported as agreeing when all three fronts have the same size; flag records
            // that agreement and is written as text.
            if (cullResults.length == parallelResults.length
                && cullResults.length == hybridResults.length) {
              flag = true;
              System.out.println("success " + numberpareto + " " + numberdimensions + " " + shapeValue + " " + c);
            } else {
              System.out.println("error " + numberpareto + " " + numberdimensions + " " + shapeValue);
              System.out.println("error  " + hybridResults.length + " " + parallelResults.length + " "
                  + cullResults.length);
            }

            String bestComparisons = "dim sort";
            long noComp = pcComparisons;
            if (cullComparisons < noComp) {
              bestComparisons = "cull";
              noComp = cullComparisons;
            }
            // noComp is not updated here because no comparison follows.
            if (hybridComparisons < noComp) {
              bestComparisons = "hybrid";
            }

            String bestTime = "dim sort";
            double time = pcTimeSecond;
            if (cullTimeSecond < time) {
              bestTime = "cull";
              time = cullTimeSecond;
            }
            if (hybridTimeSecond < time) {
              bestTime = "hybrid";
            }
            String shapeStr = "convex";
            if (shapeValue == 1) {
              shapeStr = "concave";
            } else if (shapeValue == 2) {
              shapeStr = "simplex";
            }
            Object[] obj = { bestComparisons, bestTime, numberdimensions, numberpareto, shapeStr, flag + "",
                pcComparisons, pcTimeSecond, cullComparisons, cullTimeSecond, hybridComparisons, hybridTimeSecond,
                (hybridComparisons - pcComparisons), (hybridTimeSecond - pcTimeSecond), pcAlgComparisons,
                cullAlgComparisons, hybridAlgComparisons, pcAlgPreProcess, cullAlgPreProcess, hybridAlgPreProcess,
                hybridRecursions, c };
            modelTest.addRow(obj);

          }
        }
      }

      // The collected rows, one per data set, are handed to the frontend as a table.
      ATSVFrontend atsv = new ATSVFrontend();
      atsv.appendTableToData(modelTest);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * One float per row, 1 for a set bit and 0 otherwise, in the form FloatColumn takes.
   */
  private float[] convert(BitVector bv) {
    float[] values = new float[bv.size()];
    for (int i = 0; i < bv.size(); i++) {
      values[i] = bv.get(i) ? 1 : 0;
    }
    return values;
  }

  /**
   * Row numbers of the set pareto bits.
   */
  public int[] getPareto() {
    return pareto.toArray();
  }
}
