/*
 * One row of the multi-annotation dialog: a label and text field for a single design index, plus
 * the group the text will be added to when committed.
 */
package nddv.data.annotations.gui;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nddv.data.DesignSpace;
import nddv.data.annotations.Annotation;
import nddv.data.annotations.AnnotationGroup;
import nddv.gui.GUIControlSetSize;

class AnnotationPanel extends JPanel{

    /**
     * Used unchanged both in the row label and as the index passed to addAnnotation.
     */
    private int index;
    private AnnotationGroup selectedGroup;
    private JTextField annotValue;
    private DesignSpace ds;

    public AnnotationPanel(final int index, final DesignSpace ds, final AnnotationGroup selectedGroup){
        this.index = index;
        this.ds = ds;
        this.selectedGroup = selectedGroup;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        annotValue = new JTextField();
        GUIControlSetSize.setSizeofComponent(annotValue, new Dimension (200, 25));
        setBorder(BorderFactory.createEtchedBorder());
        add(new JLabel("Design " + index + " Annotation "));
        add(Box.createHorizontalGlue());
        add(annotValue);
    }

    /**
     * Adds the field's text to whichever group was last set, stamps the given order, persists
     * under that group's title and notifies listeners, so committing several rows sends one
     * notification per row.
     */
    public void updateAnnotation(final int order) {
        Annotation annotation = selectedGroup.addAnnotation(annotValue.getText(), index);
        annotation.setOrder(order);
        annotation.persistAnnotation(selectedGroup.getTitle());
        ds.notifyListenersofAnnotationChange();
    }

    public AnnotationGroup getSelectedGroup() {
        return selectedGroup;
    }

    public void setSelectedGroup(final AnnotationGroup selectedGroup) {
        this.selectedGroup = selectedGroup;
    }

    public JTextField getAnnotValue() {
        return annotValue;
    }

}
