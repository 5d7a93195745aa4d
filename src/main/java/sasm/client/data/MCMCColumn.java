/*
 * Keeps one named column of MCMC draws and, after every add, the running mean and running sample
 * variance, so plots and diagnostics can read the whole history. add is the only path that grows
 * the three parallel lists and the min/max bounds, one entry per value in insertion order. The
 * running statistics use a single-pass update of the mean and of the sum of squared deviations S,
 * so old data is never revisited. getMean and getVar read the newest list entries and need at
 * least one added value. printAll writes all three lists to a tab-separated file named after the
 * title.
 */
package sasm.client.data;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import sasm.util.FileRecorder;

/**
 * <p>Title: MCMCColumn.java </p>
 * <p>Description: This class has one column of an MCMC chain.  It is used to keep track of a running
 * mean and variance for calculation of MCMC diagnostics.  Additionally, this class stores the entire data
 * set in an arraylist.  It is up to plot routines to only plot the data starting after the burn-in period.</p>
*/

public class MCMCColumn {
    /**
     * Parallel lists: index i holds the i-th value and the mean and variance of the first i+1
     * values.
     */
    private ArrayList<Double> data;   /* The data vector */
    private ArrayList<Double> meanData;  /* Means */
    private ArrayList<Double> varData;  /* Variances */

    private double mean = 0;  /* The mean */
    private double delta = 0; /* Difference between current value and mean */
    /**
     * Running sum of squared deviations from the mean; the variance stored for each step is
     * S/(size-1).
     */
    private double S = 0;  /* Sum Squares */
    private int size = 0; /* Size of current data set */

    /**
     * Starting at the extreme doubles makes the first added value both the minimum and the
     * maximum.
     */
    private double minimum = Double.MAX_VALUE;
    private double maximum = -Double.MAX_VALUE;

    private String title;

    private static final NumberFormat formatter = new DecimalFormat("#.##");

    public MCMCColumn(String title) {
        this.title = title;
        data = new ArrayList<Double>();
        meanData = new ArrayList<Double>();
        varData = new ArrayList<Double>();
    }

    /**
     * Return the minimum value for the data
     *
     * @return double
     */
    public double getMinimum() {
        return minimum;
    }

    /**
     * Return the maximum value for the data.
     *
     * @return double
     */
    public double getMaximum() {
        return maximum;
    }


    public String getTitle() {
        return title;
    }

    /**
     * Add a value to this column
     *
     * @param Double val the value to be added
     */
    public void add(Double val) {
        // The comparisons below unbox val, so a null value throws here, after size has already
        // been incremented.
        size++;  /* Increase data size */
        if(val < minimum) {
            minimum = val;
        }
        if(val > maximum) {
            maximum = val;
        }

        /* Update variance */
        delta = val - mean;
        mean += delta / ((double) size);
        S += delta * (val - mean);

        /* Add the new value to the arraylists */
        data.add(val);
        meanData.add(mean);
        // For the first value S is 0 and size-1 is 0, so the stored variance is NaN.
        varData.add(S / ((double) (size - 1)));

    }

    /**
     * Clear all the data in the ArrayList and rest summary variables
     */
    public void clearAll() {
        size = 0;
        delta = 0;
        mean = 0;
        S = 0;
        minimum = Double.MAX_VALUE;
        maximum = -Double.MAX_VALUE;
        data.clear();
        meanData.clear();
        varData.clear();
    }

    /**
     * Get a single value from column
     *
     * @param int i index of value
     * @return Double the vlaue
     */
    public Double getValue(int i) {
        return data.get(i);
    }

    /**
     * Get the size of the data
     *
     * @return int
     */
    public int size() {
        return size;
    }

    /**
     * Get the value at position row in the data table
     *
     * @param row int row in the table
     * @return String string version of the number
     */
    public String getStringValue(int row) {
        return data.get(row).toString();
    }

    /**
     * Returns an array of the values in the order they were added
     *
     * @return Double[] data vector
     */
    public Double[] getData() {
        return data.toArray(new Double[data.size()]);
    }

    public String print() {
        StringBuffer sb = new StringBuffer();

        for(int i = 0; i < size; i++) {
            sb.append(data.get(i));
            sb.append("\n");
        }

        return sb.toString();
    }


    public Double[] getRunningMean() {
        return meanData.toArray(new Double[data.size()]);
    }

    public void printCurrent() {
        // Prints the newest value with the current mean and the last delta; with no values,
        // get(-1) throws.
        System.out.println(data.get(size - 1) + "\t" +
            mean + "\t" +
            delta + "\t");
    }


     /**
     * Add the data from an array of Doubles to the current data set.
     *
     * @param d Double[]
     */
    public void appendData(Double[] d) {
        int length = d.length;
        for (int i = 0; i < length; i++)
            add(d[i]);
    }

    public double getMean() {
        // Reads the last stored running mean; throws IndexOutOfBoundsException when the column is
        // empty.
        return meanData.get(size - 1).doubleValue();
    }

    public double getVar() {
        return varData.get(size - 1).doubleValue();
    }

    /**
     * Print the data to a file
     */
    public void printAll() {
        // Print data, mean column and variance
        try {
            // The file path is relative to the working directory, with one line per value: value,
            // running mean and running variance, each followed by a tab.
            FileRecorder rc = new FileRecorder(new File( title + ".txt"));
            for(int i = 0; i < size; i++) {
                rc.write(data.get(i) + "\t");
                rc.write(meanData.get(i) + "\t");
                rc.write(varData.get(i) + "\t");
                rc.write("\n");
            }
            rc.closeFile();
        }
        catch (Error e) {
            // Failures are only reported on standard output; nothing is thrown to the caller.
            System.out.println("Print Failed-General Error");
        }
        catch (IOException f) {
            System.out.println("Print Failed");
        }
    }
}
