/*
 * Shows a small window whose buttons start and end the Excel link through ExcelLinkFile's static
 * state. Start Link asks for a file and, on approval, stores it and starts the link thread. End
 * Link and closing the window both call quit.
 */
package nddv.LinkExc;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

import nddv.data.DesignSpace;
import nddv.data.filters.ExcelFilter;

public class LinkExcelFrame extends JFrame {
    /**
     * Static, so each new frame replaces the design space that every frame's Start Link handler
     * passes on.
     */
    private static DesignSpace ds = null;

    public LinkExcelFrame(DesignSpace dsIn) {
        ds = dsIn;

        final JButton startLink = new JButton("Start Link");
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(startLink);

        //listen for when the Start Link button is pressed.
        startLink.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // The chooser opens in the data set's parent folder and shows only files that
                // ExcelFilter accepts.
                JFileChooser chooser = new JFileChooser(ds.getPointerToDataParent());
                chooser.setDialogTitle("Select Excel File");
                chooser.setFileFilter(new ExcelFilter());
                int state = chooser.showOpenDialog(null);
                File file = chooser.getSelectedFile();
                if (file == null) {
                    return;
                }

                // The state check is still needed because a cancelled dialog can leave a selected
                // file; only APPROVE_OPTION stores the file and starts the thread.
                if (file != null && state == JFileChooser.APPROVE_OPTION) {
                    ExcelLinkFile.setFile(file);
                    ExcelLinkFile.initialize(ds);
                }
            }
        });

        final JButton endLinkData = new JButton("End Link");
        buttonPanel.add(endLinkData);

        //listen for when the End Link button is pressed.
        endLinkData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                ExcelLinkFile.quit();

            }
        });

        setTitle("Link To Excel");
        this.setContentPane(buttonPanel);
        pack();
        setVisible(true);

        //listen for when the close button is pressed
        this.addWindowListener(new WindowListener() {
            public void windowActivated(WindowEvent windowevent) {
            }

            // Ending the link here covers the close button, since windowClosing disposes the
            // window, which fires this event.
            public void windowClosed(WindowEvent windowevent) {
                ExcelLinkFile.quit();
            }

            public void windowClosing(WindowEvent windowevent) {

                Window window = windowevent.getWindow();
                // Disposing is what makes windowClosed fire; hiding alone would not end the link.
                window.setVisible(false);
                window.dispose();
            }


            public void windowDeactivated(WindowEvent windowevent) {
            }

            public void windowDeiconified(WindowEvent windowevent) {
            }

            public void windowIconified(WindowEvent windowevent) {
            }

            public void windowOpened(WindowEvent windowevent) {
            }
        });
    }
}
