/*
 * Static state shared by the notes panel and the refresh thread: the refresh interval in
 * milliseconds and the panel that shows the countdown.
 */
package nddv.database.notes;

import nddv.database.dataaccess.DatabaseTableModel;

public class NotesUpdateModel {

	private static int timesleep = 30000;
	private static NotesDatabasePanel panel = null;
	
    public static int getTimesleep(){
        return timesleep;
    }
    
    public static void setTimeSleep(int timeValue){
    	// Takes seconds and stores milliseconds, so 45 becomes 45000.
    	timesleep = timeValue*1000;
    }
    
    public static NotesDatabasePanel getPanel(){
    	return panel;
    }
    
    public static void setPanel(NotesDatabasePanel notesPanel){
    	panel = notesPanel;
    }
    
    public static DatabaseTableModel getTable(){
    	return panel.getNotesTable();
    }
}
