/*
 * One wizard page for a single pair of criteria: a scatter plot of criterion A on X against
 * criterion B on Y from the session's default design space, beside an AHPSlider. A change listener
 * keeps intensity and the numeric label in step with the slider, and getIntensity gives the latest
 * value to the descriptor and, through it, to the matrix panel.
 */
package nddv.ahp;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.gui.GUIHelpers;
import nddv.scatter.ScatterPlot;
import nddv.scatter.ScatterPlotModel;

public class CriteriaComparisonPanel extends JPanel {

    /**
     * Current slider position; the constructor only accepts starting values in -8..8, and the
     * default is 0.
     */
    private int intensity = 1;

    public CriteriaComparisonPanel(String criterionA, String criterionB){
        this(criterionA, criterionB, 0);
    }

    public CriteriaComparisonPanel(String criterionA, String criterionB, int value){
        // Rejects out-of-range starting values before any component is built.
        if (value < -8 || value > 8){
            throw new IllegalArgumentException("Value must be between -8 and 8");
        }
        intensity = value;
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        DesignSpace ds = SessionObjects.getDefaultDS();
        ScatterPlotModel scatterplotmodel = new ScatterPlotModel(ds);
        try{
            scatterplotmodel.setColumnX(ds.getColumn(criterionA));
            scatterplotmodel.setColumnY(ds.getColumn(criterionB));
            scatterplotmodel.rescalePlotToBrushScale();
        }catch (Exception e){

        }

        AHPSlider slider = new AHPSlider(intensity);
        final JLabel intensityLabel = new JLabel("0",JLabel.RIGHT);
        intensityLabel.setFont(GUIHelpers.FONTSIZE_BOLD_14);

        slider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                intensity = slider.getValue();
                // The label shows |intensity|+1, so 0 shows 1 and both -3 and 3 show 4.
                intensityLabel.setText(String.valueOf(Math.abs(intensity) + 1));
                if (intensity == 0){
                }else{
                    if (intensity < 0){

                    }else{

                    }
                }
            }
        });

        // Fires the listeners once by hand so that intensity and the label reflect the slider's
        // starting value rather than the placeholder "0".
        for (ChangeListener cl : slider.getChangeListeners()) {
            cl.stateChanged(new ChangeEvent(slider));
        }

        JPanel rhs = new JPanel();
        rhs.setLayout(new BoxLayout(rhs,BoxLayout.Y_AXIS));
        rhs.add(new JLabel(criterionA));
        rhs.add(slider);
        rhs.add(new JLabel(criterionB));
        rhs.add(intensityLabel);
        ScatterPlot sp = new ScatterPlot(scatterplotmodel);

        sp.setPreferredSize(new Dimension(500,500));
        this.add(Box.createVerticalStrut(5));
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
        p.add(sp);
        p.add(Box.createHorizontalStrut(10));
        p.add(rhs);
        this.add(p);
        // BoxLayout lines children up by alignmentX, so these are all set to the left.
        rhs.setAlignmentX(LEFT_ALIGNMENT);
        slider.setAlignmentX(LEFT_ALIGNMENT);
        intensityLabel.setAlignmentX(LEFT_ALIGNMENT);
        this.validate();
    }

    public int getIntensity(){
        return intensity;
    }
}
