/*
 * Builds a Swing panel whose combo boxes and spinners map design-space columns and derived options
 * onto a scatter plot's X, Y, size, color and text channels, and set its transparency and point
 * size. The constructor lays out every widget and wires the two spinners straight to the plot's
 * model. The combo boxes stay empty and inert until applyDesignSpace fills them and attaches one
 * shared ActionListener. Each accepted change writes into plot.getModel() and then calls
 * plotMappingChanged and repaint. setMappingPaneltoModel copies model state back into the widgets
 * with their listeners detached, so the sync is not written back into the model.
 */
package nddv.scatter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.DesignSpace;
import nddv.data.columnData.BrushedByColumn;
import nddv.data.columnData.PreferenceColumn;
import nddv.gui.GUIControlSetSize;

/** ScatterPlotMappingPanel is a Panel for controlling the mapping options
 * of a scatter plot.
 *
 */
public class ScatterPlotMappingPanel extends JPanel
{
    // //////////////////
    // Private vars //
    // //////////////////

    private ScatterPlot plot;

    // mappings between columns and axes
    private javax.swing.JComboBox xColumnChoice;
    private javax.swing.JComboBox yColumnChoice;
    private javax.swing.JComboBox colorChoice;
    private javax.swing.JComboBox sizeChoice;
    private javax.swing.JComboBox textChoice;
    private JSpinner transparency;
    private JSpinner pointSize;
    private JLabel textLabel;
    private JLabel sizeLabel;
    /**
     * One listener shared by all five combo boxes, which tells them apart by event source; it is
     * created only in applyDesignSpace and is null before that call.
     */
    private ActionListener mappingListener;
    /**
     * Kept as a field so modifyBinSpinner can detach it while the spinner is being synced from the
     * model.
     */
    private ChangeListener pointSizeListener;

    /**
     * Kept as a field like pointSizeListener, although setMappingPaneltoModel does not resync the
     * transparency spinner.
     */
    private ChangeListener transparencyListener;

    /**
     * Single GridBag column that holds every control; the remove methods take components out of
     * this panel, not out of this panel's BorderLayout.
     */
    private JPanel overallPanel;
    private JLabel colorLabel;
    /**
     * Row holding the point-size label and spinner, distinct from sizeLabel and sizeChoice.
     */
    private JPanel sizeComponents;
    private JPanel transpComponents;

    // //////////////////
    // Constructors //
    // //////////////////

    /** Builds the mapping controls for the given scatter plot.
     */
    public ScatterPlotMappingPanel (ScatterPlot scatterplot)
    {

        plot = scatterplot;

        // Every control goes in grid column 1, one per row, and gridy is incremented before each
        // add so rows stack top to bottom.
        this.overallPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        // Set the data panel
        xColumnChoice = new javax.swing.JComboBox();
        yColumnChoice = new javax.swing.JComboBox();
        sizeChoice = new javax.swing.JComboBox();
        colorChoice = new javax.swing.JComboBox();
        textChoice = new javax.swing.JComboBox();
        // weightx 1 with fill BOTH stretches each combo box to the panel's width.
        constraints.weightx = 1;
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.anchor= GridBagConstraints.NORTHWEST;
        constraints.fill=GridBagConstraints.BOTH;
        constraints.insets = new Insets(5,5,5,5);
        overallPanel.add(new JLabel("X-Axis"), constraints);
        constraints.gridy++;
        overallPanel.add(xColumnChoice, constraints);
        constraints.gridy++;
        // A 20-pixel top inset opens a gap above each channel label; it is reset to 5 for the box
        // just below, so label and box stay visually paired.
        constraints.insets=new Insets(20,5,5,5);
        overallPanel.add(new JLabel("Y-Axis"), constraints);
        constraints.gridy++;
        constraints.insets = new Insets(5,5,5,5);
        overallPanel.add(yColumnChoice, constraints);
        constraints.gridy++;
        constraints.insets=new Insets(20,5,5,5);
        sizeLabel= new JLabel("Size");
        overallPanel.add(sizeLabel, constraints);
        constraints.gridy++;
        constraints.insets = new Insets(5,5,5,5);
        overallPanel.add(sizeChoice, constraints);
        constraints.gridy++;
        constraints.insets=new Insets(20,5,5,5);
        colorLabel = new JLabel("Color");
        overallPanel.add(colorLabel, constraints);
        constraints.gridy++;
        constraints.insets = new Insets(5,5,5,5);
        overallPanel.add(colorChoice, constraints);
        constraints.gridy++;
        constraints.insets=new Insets(20,5,5,5);
        textLabel = new JLabel("Text");
        overallPanel.add(textLabel, constraints);
        constraints.gridy++;
        constraints.insets = new Insets(5,5,5,5);
        overallPanel.add(textChoice, constraints);

        constraints.gridy++;
        // Double model starting fully opaque at 1.0, stepping by 0.1 between 0.1 and 1; because
        // the value is a Double, the listener parses its string form into a float.
        transparency = new JSpinner(new SpinnerNumberModel(1.0, 0.1, 1, 0.1));
        // Captured as final for the focus listener below; teditor further down refers to the same
        // text field of the same editor.
        final JFormattedTextField transparencyEditor=((JSpinner.DefaultEditor)transparency.getEditor()).getTextField();
        GUIControlSetSize.setSizeofComponent(transparency, new Dimension(50,25));
        // A 40-pixel top inset separates the spinner rows from the combo-box section.
        constraints.insets=new Insets(40,5,5,5);
        transpComponents= new JPanel();
        transpComponents.add(new JLabel("Transparency"));
        transpComponents.add(transparency);
        overallPanel.add(transpComponents, constraints);

        transparencyListener=new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // For a spinner value of 0.7 the Double prints as "0.7" and parses to 0.7f, which
                // becomes the model's alpha before the plot repaints.
                float alpha=Float.valueOf(transparency.getValue().toString());
                plot.getModel().setAlpha(alpha);
                plot.repaint();
            }
        };
        transparency.addChangeListener(transparencyListener);
        JFormattedTextField teditor=((JSpinner.DefaultEditor)transparency.getEditor()).getTextField();
        // Only checks the typed text and shows a dialog over the plot; it never changes the
        // spinner or the model. Typing "1.5" fails the range test, and "abc" throws
        // NumberFormatException into the catch; both show the same message.
        teditor.addFocusListener(new FocusListener(){
        		public void focusGained(FocusEvent e){
        		}

        		public void focusLost(FocusEvent e){
        			try{
        				float alpha=Float.parseFloat(transparencyEditor.getText());
        				if(alpha<0||alpha>1) JOptionPane.showMessageDialog(plot, "Transparency must be between 0 and 1");
        			}catch(Exception f){
        				JOptionPane.showMessageDialog(plot, "Transparency must be between 0 and 1");
        			}
        		}
        });

        // Starts at the model's current point size with range 0 to 50; SpinnerNumberModel throws
        // IllegalArgumentException if that size lies outside the range, so the model must hold a
        // value in 0..50 when this panel is built.
        pointSize = new JSpinner(new SpinnerNumberModel(plot.getModel().getPointSize(), 0, 50, 1));
        final JFormattedTextField pointSizeEditor=((JSpinner.DefaultEditor)pointSize.getEditor()).getTextField();
        GUIControlSetSize.setSizeofComponent(pointSize, new Dimension(50,25));
        constraints.gridy++;
        constraints.insets=new Insets(40,5,5,5);
        sizeComponents= new JPanel();
        sizeComponents.add(new JLabel("Point Size"));
        sizeComponents.add(pointSize);
        overallPanel.add(sizeComponents, constraints);

        pointSizeListener=new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // The model value is an Integer, so its string form parses back to the same int.
                int point=Integer.valueOf(pointSize.getValue().toString());
                plot.getModel().setPointSize(point);
                plot.repaint();
            }
        };
        pointSize.addChangeListener(pointSizeListener);
        JFormattedTextField editor=((JSpinner.DefaultEditor)pointSize.getEditor()).getTextField();
        editor.addFocusListener(new FocusListener(){
        		public void focusGained(FocusEvent e){
                		}

        		public void focusLost(FocusEvent e){
        			try{
        				// This local pointSize shadows the spinner field inside the listener and
        				// holds only the typed number.
        				int pointSize=Integer.parseInt(pointSizeEditor.getText());
        				if(pointSize<0||pointSize>50) JOptionPane.showMessageDialog(plot, "Point size must be between 0 and 50");
        			}catch(Exception f){
        				JOptionPane.showMessageDialog(plot, "Point size must be between 0 and 50");
        			}
        		}
        });

        // Placing the grid at NORTH keeps it at its natural height at the top instead of
        // stretching it over the whole panel.
        setLayout(new BorderLayout());
        add(overallPanel, BorderLayout.NORTH);
        setBorder(BorderFactory.createTitledBorder("Mapping Options"));
    }

    // /////////////////////
    // Public methods //
    // /////////////////////

    /** Fills the choice boxes from the model's design space and installs the mapping listener. */
    public void applyDesignSpace ()
    {

        // The design space is read from the model at call time, so the model must already hold it.
        DesignSpace desSpace = plot.getModel().getDesignSpace();

        // Titles go into all five boxes in column order; a second call would append every title
        // again, whereas addAllVariablesToComboBox adds only missing ones.
        for (int i = 0; i < desSpace.getDimension(); i++)
        {
            String title = desSpace.getColumn(i).getTitle();
            xColumnChoice.addItem(title);
            yColumnChoice.addItem(title);
            sizeChoice.addItem(title);
            colorChoice.addItem(title);
            textChoice.addItem(title);
        }


        // Only the X and Y boxes get the derived preference entry; the listener builds that column
        // on demand.
        xColumnChoice.addItem("Preference Shading");
        yColumnChoice.addItem("Preference Shading");
        // Defaults Y to the second entry: with one column that entry is "Preference Shading", and
        // with no columns the box holds one item, so this call throws IllegalArgumentException. No
        // listener is attached yet, so these default selections do not reach the model.
        yColumnChoice.setSelectedIndex(1);
        colorChoice.addItem("Constant");
        colorChoice.addItem("Preference Shading");
        colorChoice.addItem("Pseudo Data");
        // The feasibility option appears only when the design space reports feasibility data, for
        // both color and text.
        if (desSpace.containsFeasibility())
        {
            colorChoice.addItem("Feasibility");
        }
        colorChoice.setSelectedItem("Constant");

        sizeChoice.addItem("Constant");
        sizeChoice.addItem("Preference Shading");
        sizeChoice.addItem("Pseudo Data");
        sizeChoice.setSelectedItem("Constant");

        textChoice.addItem("Constant");
        textChoice.addItem("Preference Shading");
        if (desSpace.containsFeasibility())
        {
            textChoice.addItem("Feasibility");
        }
        textChoice.setSelectedItem("Constant");

        // mappings between columns and axes

        mappingListener = new ActionListener()
        {

            public void actionPerformed (ActionEvent e)
            {

                ScatterPlotModel model = plot.getModel();
                DesignSpace ds = model.getDesignSpace();

                // Selections are matched by source identity against the current fields, so exactly
                // one branch runs per event.
                if (e.getSource() == xColumnChoice)
                {
                    try
                    {
                        // A plain column title resolves through the design space; any exception
                        // here, from the lookup or the update, sends control to the catch, which
                        // matches the text against derived column names.
                        model.setColumnX(ds.getColumn((String) xColumnChoice.getSelectedItem()));
                        plot.plotMappingChanged();
                        plot.repaint();
                    }
                    catch (Exception f)
                    {
                        // not a design space column: try the derived columns
                        try
                        {
                            if (((String) xColumnChoice.getSelectedItem()).equals("Preference Shading"))
                            {
                                // A fresh PreferenceColumn is built over the design space on every
                                // such selection, so it reflects the data at that moment.
                                model.setColumnX(new PreferenceColumn(model.getDesignSpace()));
                                plot.plotMappingChanged();
                                plot.repaint();
                            }
                            else if (((String) xColumnChoice.getSelectedItem()).equals("BrushedBy Shading"))
                            {
                                model.setColumnX(new BrushedByColumn(model.getDesignSpace()));
                                plot.plotMappingChanged();
                                plot.repaint();
                            }
                            else
                            {
                                // A name that matches neither derived entry reports the original
                                // lookup failure and leaves the model's X column unchanged.
                                f.printStackTrace();
                            }
                        }
                        catch (Exception g)
                        {
                            g.printStackTrace();
                        }
                    }
                }
                else if (e.getSource() == yColumnChoice)
                {
                    try
                    {
                        model.setColumnY(ds.getColumn((String) yColumnChoice.getSelectedItem()));
                        plot.plotMappingChanged();
                        plot.repaint();
                    }
                    catch (Exception f)
                    {
                        try
                        {
                            if (((String) yColumnChoice.getSelectedItem()).equals("Preference Shading"))
                            {
                                model.setColumnY(new PreferenceColumn(model.getDesignSpace()));
                                plot.plotMappingChanged();
                                plot.repaint();
                            }
                            else if (((String) yColumnChoice.getSelectedItem()).equals("BrushedBy Shading"))
                            {
                                model.setColumnY(new BrushedByColumn(model.getDesignSpace()));
                                plot.plotMappingChanged();
                                plot.repaint();
                            }
                            else
                            {
                                f.printStackTrace();
                            }
                        }
                        catch (Exception g)
                        {
                            g.printStackTrace();
                        }
                    }
                }
                else if (e.getSource() == colorChoice)
                {
                    try
                    {
                        // Color, size and text pass the selected string itself to the model, which
                        // decides how to interpret it; a failure only prints its message and skips
                        // the redraw.
                        model.setShadingVariable((String) colorChoice.getSelectedItem());
                        plot.plotMappingChanged();
                        plot.repaint();
                    }
                    catch (Exception f)
                    {
                    	System.out.println(f.getMessage());
                    }
                }
                else if (e.getSource() == sizeChoice)
                {
                    try
                    {
                        model.setSizeVariable((String) sizeChoice.getSelectedItem());
                        plot.plotMappingChanged();
                        plot.repaint();
                    }
                    catch (Exception f)
                    {
                    	System.out.println(f.getMessage());
                    }
                }
                else if (e.getSource() == textChoice)
                {
                    try
                    {
                        model.setTextVariable((String) textChoice.getSelectedItem());
                        plot.plotMappingChanged();
                        plot.repaint();
                    }
                    catch (Exception f)
                    {
                    	System.out.println(f.getMessage());
                    }
                }
            }
        };
        // Attaching only after the default selections keeps the model's existing mapping unchanged
        // by this setup.
        xColumnChoice.addActionListener(mappingListener);
        yColumnChoice.addActionListener(mappingListener);
        sizeChoice.addActionListener(mappingListener);
        colorChoice.addActionListener(mappingListener);
        textChoice.addActionListener(mappingListener);
    }

    /** Resets the widgets of this panel to reflect the current
     * mapping settings of the plot's model.
     */
    public void setMappingPaneltoModel ()
    {
        // Size combo box and transparency are not synced here. A title not present in a
        // non-editable box leaves its selection unchanged.
        modifyMappingField(xColumnChoice, plot.getModel().getColumnX().getTitle(), mappingListener);
        modifyMappingField(yColumnChoice, plot.getModel().getColumnY().getTitle(), mappingListener);
        modifyMappingField(colorChoice, plot.getModel().getShadingVariable(), mappingListener);
        modifyMappingField(textChoice, plot.getModel().getTextVariable(), mappingListener);
        modifyBinSpinner(pointSize, plot.getModel().getPointSize(), pointSizeListener);

    }

    // Selects the value without firing the listener, then re-attaches it.
    private void modifyMappingField (JComboBox box, String value, ActionListener listener)
    {
        try
        {
            // Detaching first means the ActionEvent that setSelectedItem fires does not run the
            // listener, so the model is not updated from its own values.
            box.removeActionListener(listener);
            box.setSelectedItem(value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Re-adding sits outside the try, so the listener is restored even when the selection
        // throws.
        box.addActionListener(listener);
    }

    // Sets the value without firing the listener, then re-attaches it.
    private void modifyBinSpinner (JSpinner spinner, int value, ChangeListener listener)
    {
        try
        {
            spinner.removeChangeListener(listener);
            // Detached spinner listener lets the value change without a second setPointSize call
            // and repaint.
            spinner.setValue(new Integer(value));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        spinner.addChangeListener(listener);
    }

    /**
     * Removes the text label and box along with the color ones, so both channels go together.
     */
    public void removeColorControls(){
        this.overallPanel.remove(colorLabel);
        this.overallPanel.remove(colorChoice);
        this.overallPanel.remove(textLabel);
        this.overallPanel.remove(textChoice);
    }

    /**
     * Takes out only the point-size row; the size combo box stays.
     */
    public void removeSizeControls(){
        this.overallPanel.remove(sizeComponents);
    }

    /**
     * Takes out the size combo box and its label, leaving the point-size spinner row.
     */
    public void removeSizeBoxControls(){
        this.overallPanel.remove(sizeChoice);
        this.overallPanel.remove(sizeLabel);
    }

    /**
     * Takes out the whole transparency row, label and spinner together.
     */
    public void removeTransparenceControls(){
        this.overallPanel.remove(transpComponents);
    }

    /** Adds every design space column not yet listed to all choice boxes. */
    public void addAllVariablesToComboBox(){
        DesignSpace desSpace = plot.getModel().getDesignSpace();
        // Snapshot of the X box is used as the list of known titles, on the basis that all five
        // boxes hold the same titles. For X items a, b and "Preference Shading" against columns a,
        // b and c, only c is appended to every box.
        Vector<String> boxItems=new Vector<String>(this.xColumnChoice.getItemCount());
        for(int i=0; i<this.xColumnChoice.getItemCount(); i++){
            boxItems.add((String) this.xColumnChoice.getItemAt(i));
        }
        for (int i = 0; i < desSpace.getDimension(); i++)
        {
            String title = desSpace.getColumn(i).getTitle();
            if(!boxItems.contains(title)) {
                this.xColumnChoice.addItem(title);
                this.yColumnChoice.addItem(title);
                this.colorChoice.addItem(title);
                this.textChoice.addItem(title);
                this.sizeChoice.addItem(title);
            }
        }
    }

    public JComboBox getTextChoice() {
        return textChoice;
    }

    /**
     * Replaces only the field reference; the box already placed in the layout and its listeners
     * stay as they are, while later calls here act on the new box.
     */
    public void setTextChoice(JComboBox textChoice) {
        this.textChoice = textChoice;
    }
}
