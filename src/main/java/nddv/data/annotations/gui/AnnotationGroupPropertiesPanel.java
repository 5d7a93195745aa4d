/*
 * Swing panel that edits an annotation group's display settings: point symbol, color and fill,
 * whether connecting lines are shown, and which arrows appear on them. The protected fields hold
 * the current values and refreshDisplay rebuilds every control from them, so setters change
 * nothing on screen until the next refresh. One shared listener writes each user change back into
 * the matching field and then, when a helper was supplied, calls its updatedGroup. The
 * set...Controls methods cascade enabling from all controls down to lines and then arrows, with
 * arrow controls also gated by line visibility.
 */
package nddv.data.annotations.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import nddv.data.annotations.AnnotationGroup;
import nddv.data.annotations.tablehelpers.ComboBoxRenderer;
import nddv.gui.ColorButton;
import nddv.gui.GUIControlSetSize;

/**
 *
 * A class for properties of an AnnotationGroup
 *
 */
public class AnnotationGroupPropertiesPanel extends JPanel{
    protected Color color;
    /**
     * Index into the four symbol images built in refreshDisplay: 0 square, 1 diamond, 2 triangle,
     * 3 circle.
     */
    protected int symbol;
    /**
     * Carried only through the getter and setter; no control on this panel shows or changes it.
     */
    protected boolean visible;
    protected boolean filled;
    protected boolean lineVisibility;

    /* 0 for None
     * 1 for Last
     * 2 for All
     */
    protected int arrowVisibility;

    /**
     * Notified after every handled control event; null means edits only update the fields.
     */
    protected AbstractAnnotationHelper helper;

    protected JComboBox symbolCombo;
    protected ColorButton colorChoice;
    protected JCheckBox filledOption;
    protected JRadioButton lineVisibleOption;
    protected JRadioButton lineNotVisibleOption;
    protected JRadioButton noArrows;
    protected JRadioButton lastArrow;
    protected JRadioButton allArrows;
    protected JLabel symbolLabel;
    protected JLabel colorLabel;
    protected JLabel linesVisibleLabel;
    protected JLabel arrowsVisibleLabel;
    private ActionListener sharedListener;


    //Start with defaults
    public AnnotationGroupPropertiesPanel(){
        color = Color.BLUE;
        symbol = AnnotationGroup.SQUARESYMBOL;
        visible = true;
        filled = false;
        lineVisibility = false;
        arrowVisibility = AnnotationGroup.NOARROWS;
        filledOption = new JCheckBox("Filled");
        noArrows = new JRadioButton("None");
        lastArrow = new JRadioButton("Last");
        allArrows = new JRadioButton("All");
        symbolLabel = new JLabel("Symbol");
        colorLabel = new JLabel("Color");
        linesVisibleLabel = new JLabel("Lines Visible");
        arrowsVisibleLabel = new JLabel("Arrows Visible ");
        helper = null;
        refreshDisplay();
    }

    /**
     * Same defaults as the no-argument constructor; a null helper here behaves exactly like that
     * constructor.
     */
    public AnnotationGroupPropertiesPanel(AbstractAnnotationHelper helper){
        this.helper = helper;
        color = Color.BLUE;
        symbol = AnnotationGroup.SQUARESYMBOL;
        visible = true;
        filled = false;
        lineVisibility = false;
        arrowVisibility = AnnotationGroup.NOARROWS;
        filledOption = new JCheckBox("Filled");
        noArrows = new JRadioButton("None");
        lastArrow = new JRadioButton("Last");
        allArrows = new JRadioButton("All");
        symbolLabel = new JLabel("Symbol");
        colorLabel = new JLabel("Color");
        linesVisibleLabel = new JLabel("Lines Visible");
        arrowsVisibleLabel = new JLabel("Arrows Visible ");
        refreshDisplay();
    }

    /**
     * Removes every child first so repeated calls replace rather than append the rows. The symbol
     * combo, color button and line radio buttons are created anew each time, while the filled
     * checkbox, arrow radio buttons and labels are built once in the constructor and reused.
     */
    public void refreshDisplay(){
        removeAll();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        ImageIcon[] images = new ImageIcon[4];
        images[0] = new ImageIcon(getClass().getResource("/images/squareSymbol.gif"));
        images[1] = new ImageIcon(getClass().getResource("/images/diamondSymbol.gif"));
        images[2] = new ImageIcon(getClass().getResource("/images/triangleSymbol.gif"));
        images[3] = new ImageIcon(getClass().getResource("/images/circleSymbol.gif"));

        symbolCombo = new JComboBox(images);
        // Throws IllegalArgumentException if symbol is outside 0 to 3, because the combo holds
        // exactly four images.
        symbolCombo.setSelectedIndex(symbol);
        symbolCombo.setRenderer(new ComboBoxRenderer());
        GUIControlSetSize.setSizeofComponent(symbolCombo, new Dimension (45, 25));

        add(getPropertiesPanel(symbolLabel, symbolCombo));

        colorChoice = new ColorButton();
        // The chosen color is shown as the button's background rather than in a separate swatch.
        colorChoice.setBackground(color);
        GUIControlSetSize.setSizeofComponent(colorChoice, new Dimension(25, 25));

        filledOption.setSelected(filled);

        JPanel colorPanel = new JPanel();
        colorPanel.setLayout(new BoxLayout(colorPanel, BoxLayout.X_AXIS));
        colorPanel.add(colorChoice);
        colorPanel.add(Box.createHorizontalStrut(10));
        colorPanel.add(filledOption);

        add(getPropertiesPanel(colorLabel, colorPanel));

        lineVisibleOption = new JRadioButton("Yes");
        // Setting both buttons from one boolean keeps exactly one of Yes and No selected.
        lineVisibleOption.setSelected(lineVisibility);
        lineNotVisibleOption = new JRadioButton("No");
        lineNotVisibleOption.setSelected(!lineVisibility);

        ButtonGroup lineVisGroup = new ButtonGroup();
        lineVisGroup.add(lineVisibleOption);
        lineVisGroup.add(lineNotVisibleOption);

        JPanel lineVisPanel = new JPanel();
        lineVisPanel.setLayout(new BoxLayout(lineVisPanel, BoxLayout.X_AXIS));
        lineVisPanel.add(lineVisibleOption);
        lineVisPanel.add(Box.createHorizontalStrut(5));
        lineVisPanel.add(lineNotVisibleOption);
        lineVisPanel.setMaximumSize(new Dimension(400,25));

        add(getPropertiesPanel(linesVisibleLabel, lineVisPanel));

        // Selects the button matching arrowVisibility; a value outside 0 to 2 leaves none of the
        // three selected.
        noArrows.setSelected(arrowVisibility == AnnotationGroup.NOARROWS);
        lastArrow.setSelected(arrowVisibility == AnnotationGroup.LASTARROW);
        allArrows.setSelected(arrowVisibility == AnnotationGroup.ALLARROWS);

        ButtonGroup arrowVisGroup = new ButtonGroup();
        arrowVisGroup.add(noArrows);
        arrowVisGroup.add(lastArrow);
        arrowVisGroup.add(allArrows);

        JPanel arrowVisPanel = new JPanel();
        arrowVisPanel.setLayout(new BoxLayout(arrowVisPanel, BoxLayout.X_AXIS));
        arrowVisPanel.add(noArrows);
        arrowVisPanel.add(Box.createHorizontalStrut(5));
        arrowVisPanel.add(lastArrow);
        arrowVisPanel.add(Box.createHorizontalStrut(5));
        arrowVisPanel.add(allArrows);
        arrowVisPanel.setMaximumSize(new Dimension(400,25));

        add(getPropertiesPanel(arrowsVisibleLabel, arrowVisPanel));
        // With lineVisibility false this disables the arrow row from the start; see
        // setArrowControls.
        setArrowControls(lineVisibility);

        // One listener serves every control and tells them apart by event source, so each branch
        // updates just its own field.
        ActionListener actListener = new ActionListener(){
            public void actionPerformed(ActionEvent e){
                if (e.getSource() == symbolCombo){
                    symbol = symbolCombo.getSelectedIndex();
                }
                else if(e.getSource() == colorChoice){
                    Color annotColor = JColorChooser.showDialog(colorChoice, "Select Annotation Color",
                            colorChoice.getBackground());
                    // showDialog returns null when the user cancels, so the previous color is
                    // kept.
                    if (annotColor != null){
                        color = annotColor;
                        colorChoice.setBackground(color);
                    }
                }
                else if(e.getSource() == noArrows){
                    arrowVisibility = AnnotationGroup.NOARROWS;
                }
                else if (e.getSource() == lastArrow){
                    arrowVisibility = AnnotationGroup.LASTARROW;
                }
                else if (e.getSource() == allArrows){
                    arrowVisibility = AnnotationGroup.ALLARROWS;
                }
                else if (e.getSource() == lineVisibleOption){
                    lineVisibility = true;
                    // Toggling line visibility also enables or disables the arrow row; the field
                    // is set first because setArrowControls reads it.
                    setArrowControls(true);
                }
                else if (e.getSource() == lineNotVisibleOption){
                    lineVisibility = false;
                    setArrowControls(false);
                }
                else if(e.getSource() == filledOption){
                    filled = filledOption.isSelected();
                }
                // Runs after any of the handled events, including a cancelled color choice where
                // nothing changed.
                if(helper != null){
                    helper.updatedGroup();
                }
            }
        };

        symbolCombo.addActionListener(actListener);
        colorChoice.addActionListener(actListener);
        lineVisibleOption.addActionListener(actListener);
        lineNotVisibleOption.addActionListener(actListener);
        noArrows.removeActionListener(sharedListener);
        lastArrow.removeActionListener(sharedListener);
        allArrows.removeActionListener(sharedListener);
        filledOption.removeActionListener(sharedListener);
        sharedListener = actListener;
        noArrows.addActionListener(actListener);
        lastArrow.addActionListener(actListener);
        allArrows.addActionListener(actListener);
        filledOption.addActionListener(actListener);

        // Needed because children were replaced after the panel may already have been laid out.
        revalidate();
    }

    public JPanel getPropertiesPanel(String label, JComponent comp){
        return getPropertiesPanel(new JLabel(label), comp);
    }

    /**
     * Builds one bordered row with the label at the left, glue in the middle and the control
     * pushed to the right edge.
     */
    public JPanel getPropertiesPanel(JLabel label, JComponent comp){
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setBorder(BorderFactory.createEtchedBorder());
        panel.add(label);
        panel.add(Box.createHorizontalGlue());
        panel.add(comp);
        return panel;
    }

    /**
     * Standalone preview showing the default settings with no helper attached.
     */
    public static void main(final String[] args){

        JFrame test = new JFrame("Test");

        test.getContentPane().add(new AnnotationGroupPropertiesPanel());

        test.pack();
        test.setVisible(true);
    }

    public int getArrowVisibility() {
        return arrowVisibility;
    }

    /**
     * Like the other setters, only stores the value; the radio buttons reflect it after
     * refreshDisplay is called.
     */
    public void setArrowVisibility(final int arrowVisibility) {
        this.arrowVisibility = arrowVisibility;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(final Color color) {
        this.color = color;
    }

    public int getSymbol() {
        return symbol;
    }

    public void setSymbol(final int symbol) {
        this.symbol = symbol;
    }

    public boolean isAnnotationVisible() {
        return visible;
    }

    public void setAnnotationVisible(final boolean visible) {
        this.visible = visible;
    }

    public boolean isLineVisibility() {
        return lineVisibility;
    }

    public void setLineVisibility(final boolean lineVisibility) {
        this.lineVisibility = lineVisibility;
    }

    /**
     * Disabling grays the color button without touching the color field, so re-enabling restores
     * the stored color. Also cascades to the line and arrow controls.
     */
    public void setAllControls(boolean enable) {
        symbolLabel.setEnabled(enable);
        colorLabel.setEnabled(enable);
        symbolCombo.setEnabled(enable);
        colorChoice.setEnabled(enable);
        filledOption.setEnabled(enable);
        if (enable){
            colorChoice.setBackground(color);
        }
        else{
            colorChoice.setBackground(Color.LIGHT_GRAY);
        }
        setLineControls(enable);
    }

    /**
     * Passes the same flag to setArrowControls, so disabling lines always disables arrows too.
     */
    public void setLineControls(boolean enable) {
        linesVisibleLabel.setEnabled(enable);
        lineVisibleOption.setEnabled(enable);
        lineNotVisibleOption.setEnabled(enable);
        setArrowControls(enable);
    }

    /**
     * Arrow controls are enabled only when enable and lineVisibility are both true; for example,
     * enable true with lines hidden still leaves all four disabled.
     */
    public void setArrowControls(boolean enable) {
        arrowsVisibleLabel.setEnabled(enable && lineVisibility);
        noArrows.setEnabled(enable && lineVisibility);
        lastArrow.setEnabled(enable && lineVisibility);
        allArrows.setEnabled(enable && lineVisibility);
    }

    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }
}
