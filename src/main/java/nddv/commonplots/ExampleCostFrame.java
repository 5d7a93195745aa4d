/*
 * Frame type for a cost example whose constructor creates one local panel.
 */
package nddv.commonplots;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ExampleCostFrame extends JFrame{

    public ExampleCostFrame(){
        JPanel containerPanel = new JPanel();
    }
}
