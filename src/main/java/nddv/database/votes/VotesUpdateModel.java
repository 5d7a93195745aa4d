/*
 * Static holder that links the votes panel and the refresh interval to the background vote thread.
 * The panel registers itself and sets the interval from its spinner; the thread calls updateVotes
 * and reads the interval in milliseconds.
 */
package nddv.database.votes;

import javax.swing.JLabel;

/**
 * VotesUpdateModel stores the panel and the time between updates used for tallying votes from the database
 * 
 */
public class VotesUpdateModel {
	
	private static VotesDataBasePanel votesPanel=null;
	/**
	 * Milliseconds; the default of 30000 matches the spinner's starting value of 30 seconds.
	 */
	private static int timesleep=30000;
	private static JLabel timeUpdate=null;

	
	public static void setVotesPanel(VotesDataBasePanel panel) {
		VotesUpdateModel.votesPanel=panel;
	}

	public static VotesDataBasePanel getVotesPanel() {
		return votesPanel;
	}

	/**
	 * Reloads the user list before the tally, so users who voted since the last cycle can take
	 * part in it.
	 */
	public static void updateVotes() {
		VotesUpdateModel.votesPanel.refreshUsersPanel();
		VotesUpdateModel.votesPanel.exportColumn();
	}

	public static int getTimesleep() {
		return timesleep;
	}

	/**
	 * Takes seconds and stores milliseconds, for example 60 becomes 60000.
	 */
	public static void setTimeSleep(int timesleep) {
		VotesUpdateModel.timesleep = timesleep*1000;
	}

}
