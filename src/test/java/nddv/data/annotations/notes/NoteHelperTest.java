/*
 * Covers two ways annotations attach to a loaded data file. The first test writes an
 * annotationgroups folder beside the file, holding one valid group file and one empty file dated
 * later. It then loads the groups and notes and expects the valid group and a "Notes" group. The
 * second opens a design's AnnotationsPopup and clicks two graph items. An AWT hierarchy listener
 * records whether each dialog became visible on the event thread. The listener is removed and the
 * frame disposed in finally, even when an assertion fails.
 */
package nddv.data.annotations.notes;

import static nddv.gui.mainframe.Dialogs.all;
import static nddv.gui.mainframe.Dialogs.dispose;
import static nddv.gui.mainframe.Dialogs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.annotations.AnnotationGroup;
import nddv.data.annotations.gui.AnnotationsPopup;

/** The annotation groups and notes stored beside a data file come back when it is loaded. */
public class NoteHelperTest {
    @Test
    public void aGroupFileThatDoesNotParseIsSkippedAndTheOthersLoad() throws Exception {
        File dir = Files.createTempDirectory("notes").toFile();
        File data = new File(dir, "d.csv");
        Files.write(data.toPath(), "a,b\n1,2\n3,4\n".getBytes());
        DesignSpace ds = DatasetLoader.load(data, 10);
        File groups = new File(dir, "annotationgroups");
        groups.mkdir();
        File kept = new File(groups, "1-Annotationgroup.xml");
        // The group's string form is written as the file content that the loader parses back.
        Files.write(kept.toPath(), new AnnotationGroup("kept").toString().getBytes());
        File empty = new File(groups, "2-Annotationgroup.xml"); // read first: the newest
        Files.write(empty.toPath(), new byte[0]);
        // A minute newer than the valid file, so it is read first. Its parse failure must not stop
        // the older file from loading.
        empty.setLastModified(kept.lastModified() + 60000);

        NoteHelper.loadExisitingAnnotationGroups(ds);
        NoteHelper.refreshExistingNotes(ds);
        assertNotNull(ds.getAnnotationHelper().getGroupWithTitle("kept"));
        assertNotNull(ds.getAnnotationHelper().getGroupWithTitle("Notes"));
    }

    @Test
    public void theDesignPopupShowsItsGraphsOnTheSwingThread() throws Exception {
        File data = new File(Files.createTempDirectory("notes").toFile(), "d.csv");
        Files.write(data.toPath(), "a,b\n1,2\n3,4\n".getBytes());
        DesignSpace ds = DatasetLoader.load(data, 10);
        ds.getColumn("a").setWeight(1f);
        JFrame frame = new JFrame();
        // the thread each graph dialog is shown on
        List<Boolean> onSwingThread = new ArrayList<>();
        // Records one entry for each hierarchy event whose source is a Dialog that is showing at
        // that moment.
        AWTEventListener shown = e -> {
            if (e.getSource() instanceof Dialog && ((Dialog) e.getSource()).isShowing())
                onSwingThread.add(SwingUtilities.isEventDispatchThread());
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(shown, AWTEvent.HIERARCHY_EVENT_MASK);
        try {
            // The frame is made visible so the popup has a showing parent to appear over.
            SwingUtilities.invokeAndWait(() -> { frame.setSize(300, 300); frame.setVisible(true); });
            for (String graph : new String[] { "Constraint violations", "Pareto Visualization" }) {
                SwingUtilities.invokeAndWait(() -> {
                    AnnotationsPopup popup = new AnnotationsPopup(frame.getContentPane(), 10, 10, ds, 1, frame);
                    all(popup, JMenuItem.class, i -> graph.equals(i.getText())).get(0).doClick();
                    popup.setVisible(false);
                });
                // Both items open a dialog titled "Constraint Visualization". Each one is disposed
                // before the next click, so waitFor cannot find the old one.
                dispose(waitFor(Dialog.class, d -> "Constraint Visualization".equals(d.getTitle())));
            }
        } finally {
            Toolkit.getDefaultToolkit().removeAWTEventListener(shown);
            dispose(frame);
        }
        // Exactly two entries, both true: each graph dialog was shown from the event thread.
        assertEquals(List.of(true, true), onSwingThread);
    }
}
