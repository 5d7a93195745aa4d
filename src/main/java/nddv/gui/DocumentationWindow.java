/*
 * Opens a window listing the files in the doc folder under the design space's data parent path,
 * each as an underlined blue label. Clicking a label hands the file to an opener command chosen
 * from the os.name property, so it opens in the system's default application. The window is built
 * and shown in the constructor; a null design space gives an empty window.
 */
package nddv.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import nddv.data.DesignSpace;

/**
 * Lists the dataset's documentation files and opens them with the system's default application
 */
public class DocumentationWindow extends JFrame {


    public DocumentationWindow(DesignSpace ds) {
        getContentPane().add(getFilePanel(ds));
        setTitle("Dataset Files");
        // pack right after replaces the 300 by 300 size with the content's preferred size.
        setSize(300, 300);
        pack();
        setVisible(true);
    }

    private JPanel getFilePanel(DesignSpace ds) {
        // A null design space yields an empty panel rather than an error.
        if (ds == null) return (new JPanel());

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        JLabel title = new JLabel("Documentation Files");
        title.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(title);

        //create the file panels
        File root = new File(ds.getPointerToDataParent());
        // Only entries directly inside the doc folder are listed; subfolders appear as entries but
        // are not searched.
        JPanel allfilesPanel = getPanel(new File(root, "doc"));
        panel.add(new JScrollPane(allfilesPanel));

        return panel;
    }

    private JPanel getPanel(File root) {
        String[] files;
        // A missing path, or a file where the folder should be, is treated as an empty folder so
        // the No Files Found label shows.
        if (!root.exists() || !root.isDirectory()) files = new String[0];
        else files = root.list();

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBackground(Color.WHITE);

        if (files.length == 0) {
            JLabel label = new JLabel("No Files Found");
            label.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));

            panel.add(label);
        }

        for (int i = 0; i < files.length; i++) {
            JLabel button = new LinkButton(new File(root, files[i]));
            panel.add(button);
        }

        return panel;
    }

    private class LinkButton extends JLabel implements MouseListener {
        final File linkedFile;

        public LinkButton(File file) {
            // HTML text draws the name underlined so the label looks like a link.
            super("<html><u>" + file.getName() + "</u></html>");
            linkedFile = file;

            setHorizontalAlignment(LEFT);
            setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
            setForeground(Color.BLUE);
            addMouseListener(this);
        }

        public void mouseClicked(MouseEvent e) {
            try {
                System.out.println(linkedFile.getAbsolutePath());
                // os.name is matched by prefix; a value starting with none of Windows, Mac or
                // Linux runs no command, so the click does nothing.
                String os = System.getProperty("os.name");
                // pass the path as a single argument so names with spaces stay intact
                if (os.startsWith("Windows")) {
                    String[] cmd = {"rundll32", "url.dll,FileProtocolHandler", "file://" + linkedFile.getAbsolutePath()};
                    Runtime.getRuntime().exec(cmd);
                } else if (os.startsWith("Mac")) {
                    String[] cmd = {"open", linkedFile.getAbsolutePath()};
                    Runtime.getRuntime().exec(cmd);
                } else if (os.startsWith("Linux")) {
                    String[] cmd = {"gnome-open", linkedFile.getAbsolutePath()};
                    Runtime.getRuntime().exec(cmd);
                }
            } catch (Exception e1) {
                // exec failures, such as an opener command that is not installed, are printed and
                // otherwise ignored.
                e1.printStackTrace();
            }
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
            // The hand cursor on hover marks the label as clickable; mouseExited restores the
            // default.
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }

        public void mouseExited(MouseEvent e) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
