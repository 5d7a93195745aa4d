package nddv.gui.mainframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import nddv.data.menu.ATSVMenuControls;
import nddv.gui.ATSVFrontend;
import nddv.gui.mainframe.basicdisplay.ATSVBasicMainFrameTemplate;

/**
 * The tests' one set of helpers: start a main window with data, find components and menu items, and
 * answer the program's own dialogs as a user would. Two ways to answer, as the click is made:
 * {@link #answer} (and {@link #chooseFile}, {@link #confirm}) starts a second thread before a click
 * made with invokeAndWait, and answers on the Swing thread; {@link #clickAndAnswer} makes the click
 * itself and runs a many-step answer on the second thread. After a click made with invokeLater the
 * test itself waits with {@link #waitFor}.
 */
public final class Dialogs {
    public static final File SAMPLE = new File("data/carDatabase/CarData-updated.csv");

    private Dialogs() { }

    /** A temp file in its own folder (the main window keeps annotation files beside the data), holding the text. */
    public static File temp(String name, String text) throws Exception {
        File f = new File(Files.createTempDirectory("f2").toFile(), name);
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    /** What the File > Open Data File action runs once the chooser returns the file. */
    public static void load(ATSVFrontend frame, File data) throws Exception {
        frame.loadFile(data);
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Starts the main window (or the basic one) and loads the file, as File > Open Data File does. */
    public static ATSVMainFrame mainWindow(boolean basic, File data) throws Exception {
        ATSVMainFrame[] frame = new ATSVMainFrame[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = basic ? new ATSVBasicMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame()
                : new ATSVMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame());
        load(frame[0], data);
        return frame[0];
    }

    /** The same, with the CSV text in a temp file. */
    public static ATSVMainFrame mainWindow(boolean basic, String csv) throws Exception {
        return mainWindow(basic, temp("data.csv", csv));
    }

    /** Disposes the windows given (nulls skipped) on the Swing thread. */
    public static void dispose(Window... windows) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : windows)
                if (w != null)
                    w.dispose();
        });
    }

    /** The item of a menu control list that has the given text. */
    public static JMenuItem item(Vector<ATSVMenuControls> menu, String text) {
        for (ATSVMenuControls c : menu)
            if (c.getMenuItem() != null && text.equals(c.getMenuItem().getText()))
                return c.getMenuItem();
        throw new AssertionError("no menu item " + text);
    }

    /** The item of a menu that has the given text. */
    public static JMenuItem item(JMenu menu, String text) {
        for (int i = 0; i < menu.getItemCount(); i++)
            if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText()))
                return menu.getItem(i);
        throw new AssertionError("no menu item " + text);
    }

    /** Clicks on the Swing thread; returns once the action (and any modal dialog it showed) is done. */
    public static void click(AbstractButton b) throws Exception {
        SwingUtilities.invokeAndWait(b::doClick);
    }

    /** Clicks the Plots menu item and returns the panel of the plot it added. */
    public static JPanel openPlot(ATSVMainFrame frame, String text) throws Exception {
        int before = frame.getAtsvPlots().size();
        JMenuItem item = item(frame.getPlotMenuItems(), text);
        SwingUtilities.invokeAndWait(() -> item.doClick());
        assertEquals(before + 1, frame.getAtsvPlots().size());
        return frame.getAtsvPlots().lastElement().getPlot();
    }

    /** All components of the type in c (c itself first), in depth-first layout order. */
    public static <T> List<T> all(Component c, Class<T> type) {
        return all(c, type, x -> true);
    }

    /** The components of the type in c (c itself first) that pass the test, in depth-first layout order. */
    public static <T> List<T> all(Component c, Class<T> type, Predicate<? super T> test) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(c) && test.test(type.cast(c))) found.add(type.cast(c));
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) found.addAll(all(child, type, test));
        return found;
    }

    /** The first button inside c whose text or tool tip is the given one. */
    public static AbstractButton button(Container c, String text) {
        List<AbstractButton> b = all(c, AbstractButton.class, x -> text.equals(x.getText()) || text.equals(x.getToolTipText()));
        if (b.isEmpty())
            fail("no button " + text);
        return b.get(0);
    }

    /** The first showing component of the type (a button: with this text). */
    public static <T extends Component> T showing(Component c, Class<T> type, String text) {
        for (T t : all(c, type))
            if (t.isShowing() && (text == null || text.equals(((AbstractButton) t).getText()))) return t;
        throw new AssertionError("nothing showing: " + type.getSimpleName() + " " + text);
    }

    /** Waits until a showing window holds a component of the type that passes the test, and returns it. */
    public static <T> T waitFor(Class<T> type, Predicate<? super T> test) throws Exception {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < 600 && found.isEmpty(); i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && found.isEmpty())
                        found.addAll(all(w, type, test));
            });
        }
        if (found.isEmpty())
            fail("no " + type.getSimpleName() + " came up");
        return found.get(0);
    }

    /**
     * Starts a second thread that waits for a shown modal dialog holding a component of the type, then
     * answers it later on the Swing thread; the test then clicks with invokeAndWait and joins the thread.
     */
    public static <T> Thread answer(Class<T> type, Consumer<T> action) {
        Thread t = new Thread(() -> {
            try {
                JDialog d = waitFor(JDialog.class, w -> w.isModal() && !all(w, type).isEmpty());
                T found = all(d, type).get(0);
                SwingUtilities.invokeLater(() -> action.accept(found));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        t.start();
        return t;
    }

    /** Answers the next file dialog with the file. */
    public static Thread chooseFile(File file) {
        return answer(JFileChooser.class, c -> { c.setSelectedFile(file); c.approveSelection(); });
    }

    /** Answers the next option pane with the option. */
    public static Thread confirm(int option) {
        return answer(JOptionPane.class, p -> p.setValue(option));
    }

    public interface Answer { void to(Dialog dialog) throws Exception; }

    /**
     * Clicks the button on the Swing thread; a second thread waits for the dialog with this title and
     * answers it step by step (each step on the Swing thread, e.g. with {@link #press}).
     */
    public static void clickAndAnswer(AbstractButton b, String title, Answer answer) throws Exception {
        Throwable[] failed = new Throwable[1];
        Thread user = new Thread(() -> {
            try {
                answer.to(waitFor(Dialog.class, d -> title.equals(d.getTitle())));
            } catch (Throwable t) {
                failed[0] = t;
            }
        });
        user.start();
        SwingUtilities.invokeAndWait(() -> b.doClick());
        user.join(30000);
        if (failed[0] != null) throw new AssertionError(failed[0]);
    }

    /** Presses the dialog's showing button with this text on the Swing thread. */
    public static void press(Dialog d, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> showing(d, AbstractButton.class, text).doClick());
    }
}
