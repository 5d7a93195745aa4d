/*
 * Holds one date/time brush as a start and end DateTime, plus an int mode that starts at ABSOLUTE
 * (0) and can be changed to BYOFWEEKDAY or BYHOUR with setType.
 */
package nddv.data.columnData.brushprefstorage;

import org.joda.time.DateTime;

public class DateTimeBrush {


	private DateTime initialTime;

	private DateTime endTime;

	private int type=0;

	public static int ABSOLUTE=0;

	public static int BYOFWEEKDAY =1;

	public static int BYHOUR =2;

	public DateTimeBrush(final DateTime initialTime, final DateTime endTime) {
		this.initialTime = initialTime;
		this.endTime = endTime;
	}

	public DateTime getEndTime() {
		return endTime;
	}

	public void setEndTime(final DateTime endTime) {
		this.endTime = endTime;
	}

	public DateTime getInitialTime() {
		return initialTime;
	}

	public void setInitialTime(final DateTime initialTime) {
		this.initialTime = initialTime;
	}

	public int getType() {
		return type;
	}

	public void setType(final int type) {
		this.type = type;
	}
}
