/*
 * Modal dialog for annotating several selected design points at once, with one AnnotationPanel
 * text row per index under a shared group chooser. Changing the group updates this dialog's field
 * and pushes the same group into every row, so all rows commit to one group. OK asks each row to
 * add and persist its annotation, passing the row's position as its order, then clears the design
 * space's group selection and reports a GroupSelect picking operation. Cancel does the clearing
 * and reporting without adding anything.
 */
package nddv.data.annotations.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nddv.data.DesignSpace;
import nddv.data.annotations.AnnotationGroup;
import nddv.gui.OKCancelPanel;

/**
 *
 * A class for adding annotations from a group of selected points
 *
 */
public class AddMultipleAnnotationsFrame extends JDialog {

    private AnnotationGroup selectedGroup;
    /**
     * One row per entry of indices, in the same order, so position i is both the row and the order
     * given to its annotation.
     */
    private AnnotationPanel[] panels;

    /**
     * AddMultipleAnnotationsFrame
     * @param ds The design space.
     * @param group The currently selected group
     * @param indices The indices of all selected points
     */
    public AddMultipleAnnotationsFrame(final DesignSpace ds, final AnnotationGroup group, final int[] indices){
        this(ds, group, indices, null);
    }

    /**
     * AddMultipleAnnotationsFrame
     * @param ds The design space.
     * @param group The currently selected group
     * @param indices The indices of all selected points
     * @param parent This frame's parent frame.
     */
    public AddMultipleAnnotationsFrame(final DesignSpace ds, final AnnotationGroup group, final int[] indices,
            final Component parent){
        selectedGroup = group;

        setTitle("Add Annotations");

        panels = new AnnotationPanel[indices.length];

        for (int i = 0; i < panels.length; i++){
            // Each row gets the index plus one, which it shows in its label and also uses when
            // adding the annotation; for a selected index of 4 the row reads Design 5 and adds at
            // index 5.
            panels[i] = new AnnotationPanel(indices[i] + 1, ds, group);
        }

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        JPanel infoPanel =new JPanel();
        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.X_AXIS));

        infoPanel.add(Box.createHorizontalGlue());
        JLabel chooseOther = new JLabel("Chosen Group");
        final JComboBox groupOption = new JComboBox(ds.getAnnotationHelper().getTitlesOfAllGroups());
        groupOption.setSelectedItem(selectedGroup.getTitle());
        groupOption.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                selectedGroup = ds.getAnnotationHelper().getGroupWithTitle((String)groupOption.getSelectedItem());
                for (int i = 0; i < indices.length; i++) {
                    panels[i].setSelectedGroup(selectedGroup);
                }
            }
        });
        infoPanel.add(chooseOther);
        infoPanel.add(groupOption);

        OKCancelPanel optionPanel = new OKCancelPanel();

        panel.add(infoPanel);
        panel.add(Box.createVerticalStrut(20));
        for (int i = 0; i < panels.length; i++){
            panel.add(panels[i]);
            panel.add(Box.createVerticalStrut(10));
        }
        panel.add(optionPanel);

        optionPanel.getOkButton().addActionListener(new ActionListener(){
            public void actionPerformed(final ActionEvent e){
                for (int i = 0; i < panels.length; i++){
                    panels[i].updateAnnotation(i);
                }
                // OK and Cancel both end by clearing the group selection and firing the same
                // GroupSelect notification.
                ds.removeAllSelectedGroupPoints();
                ds.notifyListenersofPickingOperation("GroupSelect");
                AddMultipleAnnotationsFrame.this.dispose();
            }
        });

        optionPanel.getCancelButton().addActionListener(new ActionListener(){
            public void actionPerformed(final ActionEvent e){
                ds.removeAllSelectedGroupPoints();
                ds.notifyListenersofPickingOperation("GroupSelect");
                AddMultipleAnnotationsFrame.this.dispose();
            }
        });
        getContentPane().add(panel);
        pack();
        // Assumes at least one index: with an empty indices array there is no panels[0] and this
        // line throws.
        panels[0].getAnnotValue().requestFocus();
        setLocationRelativeTo(parent);
        setModal(true);
        setVisible(true);
    }
}
