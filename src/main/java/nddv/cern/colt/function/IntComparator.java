/*
 * Defines an ordering callback over primitive ints so code can compare int keys without boxing
 * them; only the sign of compare's result matters.
 */
package nddv.cern.colt.function;

/**
 * Interface for comparing two int values.
 */

public interface IntComparator {
  /**
   * Compares its two arguments for order and returns a negative integer, zero,
   * or a positive integer as the first argument is less than, equal to, or
   * greater than the second.
   * 
   * @param a
   *          an integer.
   * @param b
   *          an integer to be compared for order with the first argument.
   * @return a negative integer, zero, or a positive integer as the first
   *         argument is less than, equal to, or greater than the second.
   */
  public int compare(int a, int b);
  
  /**
   * Redeclares Object.equals, which every implementation already inherits.
   */
  public boolean equals(Object obj);

}
