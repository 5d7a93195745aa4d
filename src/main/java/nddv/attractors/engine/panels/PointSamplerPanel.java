/*
 * Provides hand controls for setting each input variable of the engine model and sampling a single
 * point with a PointSampler. Continuous variables get a 0–100 slider tied to a float field, and
 * token-valued variables get radio buttons. Each PointSamplerVector gets a slider that moves a
 * group of variables together along a vector. Vectors come either from "Equal" elements in the
 * model's configurator XML at construction or from the Vector dialog, and every change rebuilds
 * the shared controlsPanel through refreshControlsPanel. runMethod registers this panel as a
 * listener and initializes the one PointSampler worker unless it is already running.
 */
package nddv.attractors.engine.panels;

import engine.Random.Distributions.EngineDistribution;
import engine.model.EngineModel;
import engine.sample.PointSampler;
import engine.variables.AbstractEngineVariable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.attractors.engine.panels.helpers.PointSamplerVector;
import nddv.attractors.engine.panels.helpers.VariableVectorHelper;
import nddv.attractors.engine.panels.helpers.VectorInput;
import nddv.brushpreference.range.JFloatField;
import nddv.data.DesignSpace;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.data.session.SessionObjects;
import nddv.gui.GUIControlSetSize;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class PointSamplerPanel extends AbstractSamplerPanel {

    private OptionsPanel optPanel;
    private JPanel controlsPanel;
    private JButton selectedPoint;
    private JButton vectorInput;
    private Set<PointSamplerVector> pointSamplers;

    public PointSamplerPanel(EngineModel engModel, OptionsPanel optPanel) {
        super(engModel);
        this.optPanel = optPanel;

        // A single PointSampler is created here and reused for every run of this panel.
        thread = new PointSampler(model);

        // Every captured input starts at its minimum, so the sliders first open at their left end.
        for (int i = 0; i < model.getCapturedInputVariables().size(); i++) {
            model.getCapturedInputVariables().get(i).setValuetoMinimum();
        }

        this.addComponentListener(new ComponentListener() {


            public void componentHidden(ComponentEvent e) {
            }

            public void componentMoved(ComponentEvent e) {
            }

            public void componentResized(ComponentEvent e) {
            }

            // Whenever the panel is shown, the controls are rebuilt from the current variable
            // values and the model's update interval is forced to 1. samplingEnded later copies
            // the model's interval back to the options panel.
            public void componentShown(ComponentEvent e) {

                // When the panel shown, reread all options.
                PointSamplerPanel.this.refreshControlsPanel();
                PointSamplerPanel.this.model.setUpdateATSVInterval(1);                
            }
        });

        // Each child of the configurator root named "Equal" becomes one vector. Each of its child
        // elements holds a variable title as trimmed text, and that variable spans its full
        // min–max range in the vector.
        if (!model.getConfigurator().equals("")) {
            try {

                Document d = DocumentHelper.parseText(model.getConfigurator());

                Element root = d.getRootElement();

                List<Element> elems = root.elements();
                for (Element elem : elems) {
                    if (elem.getName().equals("Equal")) {
                        PointSamplerVector psVect = new PointSamplerVector();
                        // Titles are numbered from the current set size, so the first configured
                        // vector is "Vec0".
                        psVect.setTitle("Vec" + pointSamplers.size());
                        List<Element> varElems = elem.elements();
                        // A failure on one variable is caught here, so the vector keeps the
                        // variables read so far and is still added. A parse failure of the whole
                        // text skips every vector.
                        try {
                            for (Element varElem : varElems) {
                                String varTitle = varElem.getTextTrim();

                                float min = model.getVariableWithTitle(varTitle).getMin();
                                float max = model.getVariableWithTitle(varTitle).getMax();
                                VariableVectorHelper helper = new VariableVectorHelper(1.0f, min, max);
                                psVect.getValues().put(varTitle, helper);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pointSamplers.add(psVect);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    protected void initializeOptions() {
        // The constructor's configurator loop adds to this set, so the set must exist before that
        // loop runs.
        pointSamplers = new HashSet<PointSamplerVector>();
    }

    @Override
    public JPanel getRunPanel() {
        selectedPoint = new JButton(new ImageIcon(getClass().getResource("/images/maxBoundPoint.gif")));
        selectedPoint.setToolTipText("Set control values to selected row");

        vectorInput = new JButton("Vector");
        vectorInput.setToolTipText("Vector Input");

        JPanel overallPanel = new JPanel();
        overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.X_AXIS));        
        overallPanel.add(Box.createHorizontalGlue());
        overallPanel.add(vectorInput);                
        overallPanel.add(selectedPoint);

        selectedPoint.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Copies the selected design-space row into every captured input variable whose
                // title matches a column. An index of -1 means no row is selected, and the user is
                // told so.
                DesignSpace ds = SessionObjects.getDefaultDS();
                int selected = ds.getSelectedIndex();
                if (selected == -1) {
                    JOptionPane.showMessageDialog(selectedPoint, "No row selected");
                    return;
                }
                for (int i = 0; i < ds.getTitles().length; i++) {
                    AbstractEngineVariable engVar = model.getVariableWithTitle(ds.getTitles()[i]);
                    if (engVar != null) {
                        if (engVar.getTitle().equals(ds.getTitles()[i])) {
                            if (engVar.isCaptured() && engVar.getIOValue() == AbstractEngineVariable.INPUT) {
                                // The cell is passed as a string, so both numeric and token
                                // variables can take it.
                                engVar.setStringValue(ds.getColumn(i).getStringValue(selected));
                            }
                        }
                    }
                }
                refreshControlsPanel();

            }
        });

        vectorInput.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // This button numbers titles from size plus one, so with two vectors present the
                // new one is "Vec3". The vector is added and the controls rebuilt only when the
                // dialog reports OK.
                PointSamplerVector psVecto = new PointSamplerVector();
                psVecto.setTitle("Vec" + (pointSamplers.size() + 1));
                VectorInput inputVector = new VectorInput(model, vectorInput);
                if (inputVector.isOkSelected()) {
                    psVecto.setValues(inputVector.getValues());
                    pointSamplers.add(psVecto);
                    refreshControlsPanel();
                }
            }
        });

        return overallPanel;
    }

    @Override
    public JPanel getControlsPanel() {
        JPanel overallPanel = new JPanel();
        overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
    	// refreshControlsPanel repopulates this field, so getControlsPanel must run before any
    	// refresh. The scroll pane around it is capped at 400 by 300.
    	controlsPanel = new JPanel();
    	refreshControlsPanel();
        //Add it to a scroll pane and we are done.
        JScrollPane pane = new JScrollPane(controlsPanel);
        pane.setMaximumSize(new Dimension(400, 300));
        overallPanel.add(pane);
    	return overallPanel;
    }
    
    public void refreshControlsPanel() {
        // Clears and rebuilds every control so new vectors or changed variable values show up.
        // revalidate makes the layout pick up the new children.
        controlsPanel.removeAll();
        controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));

        JLabel descriptionLabel = new JLabel("Set values of input variables.");
        descriptionLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(descriptionLabel);
        controlsPanel.add(Box.createVerticalStrut(10));
        
        addVariableRangePanels(controlsPanel);

        controlsPanel.add(Box.createVerticalStrut(20));
        controlsPanel.revalidate();
    }
    
    @Override
    public void refreshPanel() {
        
    }

    @Override
    public void runMethod() {
        samplePoint();
    }

    /**
     * Synchronized, and returns early while the worker is running, so a second request during a
     * run does nothing.
     */
    public synchronized void samplePoint() {
        if (((PointSampler) thread).isRunning()) {
            return;
        }
        ((PointSampler) thread).addSamplerListener(this);
        thread.initializeWorker();

    }

    @Override
    public JComponent getDesciptionPanel() {
        return new JPanel();
    }

    private void addVariableRangePanels(JPanel overallPanel) {

        // Variables without a distribution get no control. A distribution with null tokens is
        // treated as continuous, and any other distribution gets one radio button per token.
        Vector<AbstractEngineVariable> vars = model.getInputVariables();
        for (int i = 0; i < vars.size(); i++) {
            AbstractEngineVariable var = vars.get(i);
            EngineDistribution dist = (EngineDistribution) var.getDistribution();
            if (dist != null) {
                if (dist.getTokens() == null) {
                    overallPanel.add(getContinuousControls(var));
                } else {
                    overallPanel.add(getValuesControls(var));
                }
            }
        }

        // Vector sliders always come after the per-variable controls.
        for (PointSamplerVector sampler : pointSamplers) {
            overallPanel.add(getVectorSamplerControl(sampler));
        }
    }

    @SuppressWarnings("static-access")
	private JPanel getVectorSamplerControl(PointSamplerVector pointSamplerVector) {
        // The tooltip lists every variable in the vector with its vector value.
        String toolTip = "Vector : ";
        for (String key : pointSamplerVector.getValues().keySet()) {
            toolTip += key + "=" + pointSamplerVector.getValues().get(key).getVectorValue() + " ";
        }
        JLabel label = new JLabel(pointSamplerVector.getTitle());
        label.setForeground(Color.BLUE);
        label.setHorizontalAlignment(label.CENTER);
        label.setToolTipText(toolTip);

        // The vector slider always starts at 0, whatever position it had before a rebuild.
        final JSlider range = new JSlider(0, 100, 0);

        JPanel controlsPanel = new JPanel();
        controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.X_AXIS));
        controlsPanel.setBorder(BorderFactory.createEtchedBorder());

        controlsPanel.add(label);
        controlsPanel.add(Box.createHorizontalStrut(10));

        final JTextField textfield = new JTextField();
        // Filling the text here shows the vector's position-0 values without writing them into
        // the model's variables, so building the control keeps the values already set.
        textfield.setText(vectorLabel(range, pointSamplerVector, false));

        ChangeListener chListener = new ChangeListener() {

            public void stateChanged(ChangeEvent e) {

                // While the sampler runs, slider moves change neither the variables nor the text,
                // because vectorLabel is the step that writes the variables.
                boolean updating = ((PointSampler) thread).isRunning();
                if (!updating) {
                    textfield.setText(vectorLabel(range, pointSamplerVector, true));
                }

            }
        };

        controlsPanel.add(range);
        controlsPanel.add(Box.createHorizontalStrut(10));
        controlsPanel.add(textfield);

        range.addChangeListener(chListener);


        GUIControlSetSize.setSizeofComponent(label, new Dimension(50, 25));
        GUIControlSetSize.setSizeofComponent(textfield, new Dimension(100, 25));
        GUIControlSetSize.setSizeofComponent(range, new Dimension(100, 25));

        return controlsPanel;
    }

    /**
     * The slider value divided by 100 gives the position along the vector, for example 40 giving
     * 0.4. Each sampled variable is asked for its value at that position and, when writeValues is
     * set, takes it. A NaN leaves the variable unchanged but is still listed in the returned text,
     * and any exception yields an empty string.
     */
    private String vectorLabel(final JSlider range, final PointSamplerVector pointSamplerVector, boolean writeValues) {

        try {
            float normValue = (float) range.getValue() / 100.0f;
            String vecInfo = "";
            for (String varTitle : model.getSampledVariablesArray()) {
                float varValue = pointSamplerVector.getVariableValue(varTitle, normValue);
                if (writeValues && !Float.isNaN(varValue)) {
                    model.getVariableWithTitle(varTitle).setNumericalValue(varValue);
                }
                vecInfo += varTitle + "=" + ATSVNumberFormatter.getFormat(varValue, 2) + " ";

            }
            return vecInfo;
        } catch (Exception f) {
            System.out.println(f.getMessage());
        }
        return "";
    }

    @SuppressWarnings("static-access")
    private JPanel getContinuousControls(AbstractEngineVariable engVar) {

        final AbstractEngineVariable var = engVar;
        final float min = engVar.getMin();
        final float max = engVar.getMax();

        JLabel label = new JLabel(var.getTitle());
        label.setHorizontalAlignment(label.CENTER);

        final JSlider range = new JSlider(0, 100);
        // The normalized value is truncated, so 0.257 puts the slider at 25.
        range.setValue((int) (var.getNormalizedValue() * 100));

        JPanel controlsPanel = new JPanel();
        controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.X_AXIS));
        controlsPanel.setBorder(BorderFactory.createEtchedBorder());

        controlsPanel.add(label);
        controlsPanel.add(Box.createHorizontalStrut(10));

        final JFloatField textfield = new JFloatField();
        textfield.setText(ATSVNumberFormatter.getFormat(var.getValueAsNumber(), 2));

        final ChangeListener chListener = new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                try {                    
                    // Maps the slider linearly onto min–max: slider 25 with min 10 and max 50
                    // gives 0.25 × 40 + 10 = 20.
                    float value = ((float) range.getValue() / 100.0f) * (max - min) + min;
                    var.setNumericalValue(value);
                    textfield.setText("" + ATSVNumberFormatter.getFormat(value, 2));
                } catch (Exception f) {
                    System.out.println(f.getMessage());
                }
            }
        };
        textfield.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    float value = Float.parseFloat(textfield.getText());
                    var.setNumericalValue(value);                    
                    // Inverse of the slider mapping: typing 30 with min 10 and max 50 gives 100 ×
                    // 20 / 40 = 50. The listener is detached during setValue so the slider move
                    // does not overwrite the typed value with a rounded one.
                    int sliderValue = (int) (100 * ((value - min) / (max - min)));
                    range.removeChangeListener(chListener);
                    range.setValue(sliderValue);
                    range.addChangeListener(chListener);
                } catch (Exception f) {
                    f.printStackTrace();
                }
            }
        });

        controlsPanel.add(range);
        controlsPanel.add(textfield);

        range.addChangeListener(chListener);

        label.setPreferredSize(new Dimension(50, 25));
        label.setMaximumSize(new Dimension(1000, 25));
        GUIControlSetSize.setSizeofComponent(textfield, new Dimension(50, 25));
        GUIControlSetSize.setSizeofComponent(range, new Dimension(100, 25));

        return controlsPanel;
    }

    @SuppressWarnings("static-access")
	private JPanel getValuesControls(AbstractEngineVariable engVar) {

        final AbstractEngineVariable var = engVar;
        String[] values = ((EngineDistribution) engVar.getDistribution()).getTokens();
        // Distributions with more than 500 tokens get only a notice label and no selectable
        // control.
        if (values.length > 500) {
            JLabel label = new JLabel("Token Limit Reached for " + var.getTitle());
            JPanel p = new JPanel();
            p.add(label);
            return p;
        }
        final JRadioButton[] boxes = new JRadioButton[values.length];

        JLabel label = new JLabel(var.getTitle());
        label.setHorizontalAlignment(label.CENTER);


        JPanel controlsPanel = new JPanel();
        controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.X_AXIS));
        controlsPanel.setBorder(BorderFactory.createEtchedBorder());

        controlsPanel.add(label);
        controlsPanel.add(Box.createHorizontalStrut(10));

        JPanel valuesPanel = new JPanel();
        valuesPanel.setLayout(new BoxLayout(valuesPanel, BoxLayout.X_AXIS));
        ButtonGroup group = new ButtonGroup();

        ItemListener listener = new ItemListener() {

            public void itemStateChanged(ItemEvent e) {

                // The ButtonGroup keeps at most one button selected, so the scan finds the chosen
                // token even when the event comes from the button being deselected.
                for (int i = 0; i < boxes.length; i++) {
                    if (boxes[i].isSelected()) {
                        var.setStringValue(boxes[i].getText());
                    }
                }
            }
        };
        for (int i = 0; i < values.length; i++) {
            // The token equal to the variable's current string value starts out selected.
            boxes[i] = new JRadioButton(values[i], var.getStringValue().equals(values[i]));
            valuesPanel.add(boxes[i]);
            group.add(boxes[i]);
            boxes[i].addItemListener(listener);
        }

        JScrollPane pane = new JScrollPane(valuesPanel);
        // The horizontal scrollbar is kept 9 pixels tall so the single row of buttons fits in the
        // 35-pixel pane.
        pane.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 9));
        pane.setMaximumSize(new Dimension(200, 35));        
        pane.setPreferredSize(new Dimension(200, 35));

        pane.setMinimumSize(new Dimension(200, 35));

        GUIControlSetSize.setSizeofComponent(label, new Dimension(100, 25));

        controlsPanel.add(pane);

        return controlsPanel;
    }

    @Override
    public void samplingEnded() {
        super.samplingEnded();
        // The model's update interval, which componentShown set to 1, is copied back into the
        // options panel after sampling.
        optPanel.setUpdateInterval(model.getUpdateATSVInterval());

    }

    @Override
    public void stopMethod() {
    }

    @Override
    protected JPanel getOptionsPanel() {
        // There is no options panel, and enableOptions returns false to match.
        return null;
    }

    @Override
    public boolean enableOptions() {
        return false;
    }
}
