/*
 * Keeps one process-wide stereo flag in a static field, false until activateStereoSettings sets
 * it.
 */
package nddv.glyphplots.glyphmodel;

/**
 * Static holder for whether stereo settings are activated.
 */

public class GCStereoCapabile {

    private static boolean stereoEnabled;

    public static void activateStereoSettings(boolean stereoActivated) {
        stereoEnabled = stereoActivated;
    }

    public static boolean isStereoActivated() {
        return stereoEnabled;
    }

}
