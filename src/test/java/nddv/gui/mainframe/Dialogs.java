package nddv.gui.mainframe;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the next modal dialog a menu action opens, from a second thread, as the user would:
 * the test starts the answer, then clicks the item on the Swing thread.
 */
public final class Dialogs {
    public static final File SAMPLE = ATSVMainFrameTemplateTest.SAMPLE;

    private Dialogs() { }

    /** Waits for a shown modal dialog holding a component of the type, then answers it on the Swing thread. */
    public static <T> Thread answer(Class<T> type, Consumer<T> action) {
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing()) {
                        List<T> found = all((JDialog) w, type);
                        if (!found.isEmpty()) {
                            SwingUtilities.invokeLater(() -> action.accept(found.get(0)));
                            return;
                        }
                    }
                }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        t.start();
        return t;
    }

    public static Thread chooseFile(File file) {
        return answer(JFileChooser.class, c -> { c.setSelectedFile(file); c.approveSelection(); });
    }

    public static Thread confirm(int option) {
        return answer(JOptionPane.class, p -> p.setValue(option));
    }

    /** All components of the type inside c, in layout order. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(c)) found.add((T) c);
        for (Component child : c.getComponents())
            if (child instanceof Container) found.addAll(all((Container) child, type));
        return found;
    }

    /** The item of a menu control list that has the given text. */
    public static javax.swing.JMenuItem item(java.util.Vector<nddv.data.menu.ATSVMenuControls> menu, String text) {
        return ATSVMainFrameTemplateTest.item(menu, text);
    }

    /** The button inside c whose text or tool tip is the given one. */
    public static AbstractButton button(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class))
            if (text.equals(b.getText()) || text.equals(b.getToolTipText())) return b;
        throw new AssertionError("no button " + text);
    }
}
