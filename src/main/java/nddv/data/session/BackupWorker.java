/*
 * Runs a background loop that periodically saves the current session to a backup file while
 * keeping the previous backup. All state is static and shared: start launches at most one
 * SwingWorker whose loop sleeps for timeIntervalinMinutes, skips saving until a default design
 * space exists and userstarted is true, rotates the files, and asks the default design space's
 * listeners to save. stop only raises a flag that the loop checks after each sleep.
 */
package nddv.data.session;

import engine.sample.SwingWorker;

import java.io.File;

public class BackupWorker {

    /**
     * The single worker shared by every call to start.
     */
    private static SwingWorker worker = null;

    /**
     * Set by stop and read by the worker loop; start or the loop clears it again.
     */
    private static volatile boolean stop = false;

    private static int timeIntervalinMinutes = 1;

    /**
     * Must be set to true elsewhere before any backup is written.
     */
    public static boolean userstarted = false;


    public static void start() {
        // If the previous worker still reports itself alive, a second one is not created.
        if (worker != null && (worker.isAlive())) {
            // already running; cancel any pending stop so it keeps running
            stop = false;
            return;
        }

        worker = new SwingWorker() {
            public Object construct() {
                // The flag is checked only after a full sleep, so stop takes effect up to one
                // interval later.
                while (!stop) {
                    try {
                        System.out.println("Backup worker started .... ");
                        Thread.sleep(timeIntervalinMinutes * 60 * 1000);
                        // Skipped rounds still wait the whole interval before checking again.
                        if (SessionObjects.getDefaultDS() == null || (!userstarted)) {
                            // no. do not start things up yet
                            continue;
                        }
                        File backup = new File("./backup.acfs");
                        File previousBackup = new File("./previousBackup.acfs");
                        // Rotation: an older previousBackup is renamed to a temporary name, the
                        // current backup becomes previousBackup, and the temporary file is
                        // deleted, so one earlier copy is kept.
                        if (backup.exists()) {
                            boolean previousBackupexists = previousBackup.exists();
                            if (previousBackupexists) {
                                previousBackup.renameTo(new File("./previousBackup.acfs.temp"));
                            }
                            backup.renameTo(previousBackup);
                            new File("./previousBackup.acfs.temp").delete();

                            backup = new File("./backup.acfs");
                        }
                        SessionObjects.getDefaultDS().notifyListenersToSaveToFile(backup);
                        System.out.println("Backup worker saved session to " + backup.getAbsolutePath());
                    } catch (Exception ex) {
                        // Failures are printed and the loop goes on with the next interval.
                        ex.printStackTrace();
                    }
                }
                // Clearing the flag on exit lets a later start run a new worker.
                stop = false;
                return new Integer(0);
            }
        };
        worker.start();

    }

    public static void stop() {
        System.out.println("Will stop backup worker after next iteration in a minute.");
        stop = true;
    }
}
