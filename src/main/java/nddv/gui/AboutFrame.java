/*
 * Modal dialog with no owner that shows a fixed about and disclaimer text in a read-only,
 * scrollable text area with a Close button below it. Everything is built and shown in the
 * constructor, so no setup calls are needed after new.
 */
package nddv.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal window for frame
 */
public class AboutFrame extends JDialog {

    public AboutFrame() {

        setTitle("About");

        String about = "Trade Space Visualizer\n" +
                "(c) EXAMPLE INSTITUTE 2010.  All rights reserved. \n" +
                "This software may not be reproduced, transferred, distributed, sold, modified, \n" +
                "decompiled, or reversed engineered without the prior written consent of the author.\n\n" +
                "THIS SOFTWARE IS PROVIDED 'AS IS'. IN NO EVENT SHALL THE AUTHORS OR COPYRIGHT HOLDERS BE LIABLE \n" +
                "FOR ANY CLAIM, DAMAGES OR OTHER LIABILITY, WHETHER IN AN ACTION OF CONTRACT, TORT OR OTHERWISE, \n" +
                "ARISING FROM, OUT OF OR IN CONNECTION WITH THE SOFTWARE OR THE USE OR OTHER DEALINGS IN THE SOFTWARE. \n";

        JTextArea jarea = new JTextArea(about);
        jarea.setEditable(false);
        JScrollPane jpane = new JScrollPane(jarea);
        JPanel panel = new JPanel();
        // The Y_AXIS box stacks the text above the button; both are center-aligned so the button
        // sits under the middle of the text.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(jpane);
        jpane.setAlignmentX(Component.CENTER_ALIGNMENT);
        JButton closeButton = new JButton("Close");
        panel.add(closeButton);
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AboutFrame.this.dispose();
            }
        });
        closeButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        getContentPane().add(panel);
        pack();
        // Modality is set before setVisible, so the constructor call blocks until Close disposes
        // the dialog and only then returns to its caller.
        setModal(true);
        setVisible(true);
    }
}
