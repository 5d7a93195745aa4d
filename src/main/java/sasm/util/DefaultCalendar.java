/*
 * Formats the current local date with the pattern "MMM\td, yy": short month, a tab, an unpadded
 * day, a comma and a two-digit year.
 */
package sasm.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

// returns a date in the following form: Sep<tab>10, 10
public class DefaultCalendar {
	
	public DefaultCalendar(){
		
	}
	
	public static String getDate() {
	
		Calendar c = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM\td, yy");
		return dateFormat.format(c.getTime());
	}
}
