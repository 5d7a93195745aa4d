/*
 * Month tokens used to show and parse dates of a date range (index = month - 1).
 */
package nddv.brushpreference.range;

public class DateRangeRenderer {

   public static String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
         "Oct", "Nov", "Dec" };
}
