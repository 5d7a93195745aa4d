/*
 * Sends log lines to standard output and, when a FileRecorder was opened, also to that file; stop
 * closes only the file.
 */
package engine.RL_PSS.sample;

import engine.ASDE.structure.FileRecorder;

public class Recorder {
    FileRecorder recorder;
    public Recorder(FileRecorder recorder) {

        this.recorder = recorder;

    }


    public void write(String string) {

        if (recorder == null) System.out.println(string);
            else {

            // writes to file
            System.out.println(string);
            recorder.addRecord(string);

        }
    }

    public void stop() {

        if (recorder != null) recorder.closeFile();

    }
}
