/*
 * AWT frame holding a read-only scrolling text area to which status messages are appended one line
 * at a time.
 */
package sasm.client;

import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class InfoFrame extends Frame
{
  protected JTextArea textArea;
  private final static String newLine = "\n";
  public InfoFrame()
  {
    super();

    this.textArea = new JTextArea(5, 30);

    textArea.setEditable(false);

    JPanel panel = new JPanel();
    JScrollPane scrollPane = new JScrollPane(textArea,
      JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
      JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    panel.add(scrollPane);

    add(panel);

  }

  public void setInfoStatus(String status)
  {
    textArea.append(status + newLine);
    // Moving the caret to the end keeps the newest line in view.
    textArea.setCaretPosition(textArea.getDocument().getLength());
  }

}
