/*
 * Contract for deciding whether the cell at a row and column matches a text value.
 */
package engine.parsers.helpers.filters;

public interface TableValueFilter {
   public boolean matches(int rowIndex,int colIndex,String value);
}
