package sasm.util;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import nddv.data.menu.ATSVMenuControls;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.ATSVMainFrameTemplate;
import nddv.gui.mainframe.basicdisplay.ATSVBasicMainFrameTemplate;

/** Answers the program's own modal dialogs from a test, as a user would: wait for one to show, then work its controls. */
public class Dialogs {
    /** A temp file in its own folder (the main window keeps annotation files beside the data), holding the text. */
    public static File temp(String name, String text) throws Exception {
        File f = new File(Files.createTempDirectory("f2").toFile(), name);
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    /** Starts the main window (or the basic one) and loads the CSV text, as File > Open Data File does. */
    public static ATSVMainFrame mainWindow(boolean basic, String csv) throws Exception {
        ATSVMainFrame[] frame = new ATSVMainFrame[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = basic ? new ATSVBasicMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame()
                : new ATSVMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame());
        frame[0].loadFile(temp("data.csv", csv));
        SwingUtilities.invokeAndWait(() -> { });
        return frame[0];
    }

    public static JMenuItem item(Vector<ATSVMenuControls> menu, String text) {
        for (ATSVMenuControls c : menu)
            if (c.getMenuItem() != null && text.equals(c.getMenuItem().getText()))
                return c.getMenuItem();
        throw new AssertionError("no menu item " + text);
    }

    /** Disposes the windows given (nulls skipped) on the Swing thread. */
    public static void dispose(java.awt.Window... windows) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (java.awt.Window w : windows)
                if (w != null)
                    w.dispose();
        });
    }

    /** Waits until a showing window holds a component of the type that passes the test, and returns it. */
    public static <T> T waitFor(Class<T> type, Predicate<T> test) throws Exception {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < 600 && found.isEmpty(); i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && found.isEmpty()) {
                        if (type.isInstance(w) && test.test(type.cast(w)))
                            found.add(type.cast(w));
                        else
                            found.addAll(all(w, type, test));
                    }
            });
        }
        if (found.isEmpty())
            fail("no " + type.getSimpleName() + " came up");
        return found.get(0);
    }

    /** The components of the type under c that pass the test, in depth-first order. */
    public static <T> List<T> all(Container c, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child)))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(all((Container) child, type, test));
        }
        return found;
    }

    public static AbstractButton button(Container c, String text) {
        List<AbstractButton> b = all(c, AbstractButton.class, x -> text.equals(x.getText()));
        if (b.isEmpty())
            fail("no button " + text);
        return b.get(0);
    }

    /** Waits for the program's file dialog, then chooses f in it. */
    public static void answerFileChooser(File f) throws Exception {
        JFileChooser fc = waitFor(JFileChooser.class, x -> true);
        SwingUtilities.invokeAndWait(() -> {
            fc.setSelectedFile(f);
            fc.approveSelection();
        });
    }
}
