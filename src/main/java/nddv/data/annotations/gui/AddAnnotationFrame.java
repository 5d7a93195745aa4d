/*
 * Modal dialog for annotating one design point: the user picks a target group from a combo box
 * listing every group title and types optional text. Pressing Enter in the text field or clicking
 * OK adds the annotation to the chosen group, persists it under that group's title, notifies the
 * design space's listeners and closes. Cancel only closes. The combo box listener rewrites the
 * shared selectedGroup field, so the commit handlers always read the group chosen last. The widest
 * constructor does all the work, and the narrower ones delegate with a null parent and empty text.
 */
package nddv.data.annotations.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nddv.data.DesignSpace;
import nddv.data.annotations.Annotation;
import nddv.data.annotations.AnnotationGroup;
import nddv.gui.GUIControlSetSize;
import nddv.gui.OKCancelPanel;

/**
 * A class to add annotation from singly selected point
 *
 */
public class AddAnnotationFrame extends JDialog {

    /** Currently selected group */
    private AnnotationGroup selectedGroup;

    /**
     * AddAnnotationFrame
     * @param ds The design space.
     * @param group The currently selected group
     * @param index The design index
     */
    public AddAnnotationFrame(final DesignSpace ds, final AnnotationGroup group, final int index){
        this(ds, group, index, null);
    }

    /**
     * AddAnnotationFrame
     * @param ds The design space.
     * @param group The currently selected group
     * @param index The design index
     * @param parent This frame's parent frame.
     */
    public AddAnnotationFrame(final DesignSpace ds, final AnnotationGroup group, final int index,
            final Component parent){
        this(ds, group, index, parent, "");
    }

    /**
     * AddAnnotationFrame
     * @param ds The design space.
     * @param group The currently selected group
     * @param index The design index
     * @param parent This frame's parent frame.
     * @param annotation The String annotation
     */
    public AddAnnotationFrame(final DesignSpace ds, final AnnotationGroup group, final int index,
            final Component parent,
            final String annotation){
        // Seeds the shared field before the combo box is built, because the preselection below
        // reads this group's title.
        selectedGroup = group;

        setTitle("Add Annotation");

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
                // Replaces the group that Enter or OK will write to; the design index and the
                // typed text are untouched.
                selectedGroup = ds.getAnnotationHelper().getGroupWithTitle((String)groupOption.getSelectedItem());
            }
        });
        infoPanel.add(chooseOther);
        infoPanel.add(groupOption);

        // Prefilled with the passed text, which is empty when the four-argument constructor is
        // used.
        final JTextField annotValue = new JTextField(annotation);
        GUIControlSetSize.setSizeofComponent(annotValue, new Dimension (200, 25));

        JPanel annotPanel = new JPanel();
        annotPanel.setLayout(new BoxLayout(annotPanel, BoxLayout.X_AXIS));
        annotPanel.setBorder(BorderFactory.createEtchedBorder());
        annotPanel.add(new JLabel("Design " + index + " Annotation (optional) "));
        annotPanel.add(Box.createHorizontalGlue());
        annotPanel.add(annotValue);

        OKCancelPanel optionPanel = new OKCancelPanel();

        panel.add(infoPanel);
        panel.add(Box.createVerticalStrut(20));
        panel.add(annotPanel);
        panel.add(Box.createVerticalStrut(10));
        panel.add(optionPanel);

        // Enter in the text field commits exactly as OK does: add to the group, persist under its
        // title, notify, then dispose.
        annotValue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Annotation annot = selectedGroup.addAnnotation(annotValue.getText(), index);
                annot.persistAnnotation(selectedGroup.getTitle());
                ds.notifyListenersofAnnotationChange();
                AddAnnotationFrame.this.dispose();
            }
        });

        optionPanel.getOkButton().addActionListener(new ActionListener(){
            public void actionPerformed(final ActionEvent e){
                Annotation annot = selectedGroup.addAnnotation(annotValue.getText(), index);
                annot.persistAnnotation(selectedGroup.getTitle());
                ds.notifyListenersofAnnotationChange();
                AddAnnotationFrame.this.dispose();
            }

        });

        optionPanel.getCancelButton().addActionListener(new ActionListener(){
            public void actionPerformed(final ActionEvent e){
                AddAnnotationFrame.this.dispose();
            }
        });
        // Packs before positioning so setLocationRelativeTo centers the dialog at its final size;
        // the dialog is made modal before it is shown, so setVisible blocks this constructor until
        // the dialog is closed.
        getContentPane().add(panel);
        pack();
        annotValue.requestFocus();
        setLocationRelativeTo(parent);
        setModal(true);
        setVisible(true);
    }
}
