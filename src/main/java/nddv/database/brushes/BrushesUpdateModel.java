/*
 * Static holder shared between the database panel and other code: it keeps the packet view, the
 * countdown label and the upload interval, the last in milliseconds.
 */
package nddv.database.brushes;

import javax.swing.JLabel;

public class BrushesUpdateModel {

	private static BrushPacketsView view = null;
	private static int timesleep = 30000; //default time sleep is 30s
	private static JLabel timeUpdate = null;

	public static int getTimesleep() {
		return timesleep;
	}
	
	/**
	 * Takes seconds and stores milliseconds, so 30 gives 30000.
	 */
	public static void setTimeSleep(int timeValue){
		timesleep = timeValue * 1000;
	}

	public static JLabel getLabelUpdate() {
		return timeUpdate;
	}
	
	public static void setLabelUpdate(JLabel label) {
		timeUpdate = label;
	}

	public static BrushPacketsView getBrushPacketsView(){
		return view;
	}
	public static void setBrushPacketsView(BrushPacketsView viewIn){
		view = viewIn;
	}
}
