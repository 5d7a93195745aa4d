/*
 * Shows one range slider that sets the model's minimum and maximum glyph scale and redraws the
 * glyphs on every change.
 */
package nddv.glyphplots.menuhelpers;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.brushpreference.range.JRange;
import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Panel to control the scaling of the Glyphs
 */
public class GlyphScalePanel extends JPanel {
  private AbstractGlyphPlotPanel glyphplot;
	/**
	 * Constructor to load the scale panel
	 */
	public GlyphScalePanel(AbstractGlyphPlotPanel glyphplot) {
		 this.glyphplot = glyphplot;
		 layoutComponents();
	}

	private void layoutComponents(){
	  this.setBorder(BorderFactory.createTitledBorder("Set Range of the Glyph Size"));
	  final GlyphPlotModel model = glyphplot.getModel();
	  
	  // The slider starts at the model's minimum scale with the span up to its maximum, e.g.
	  // scales {2, 8} give 2 and 6.
	  float minScale = model.getGlyphScale()[0];
	  float range = model.getGlyphScale()[1] - minScale;

    final JRange glyphRangeScale = new JRange(minScale, range, 0f, 100f);
    glyphRangeScale.setPreferredSize(new Dimension(150, 25));
    this.add(glyphRangeScale);
    this.setMaximumSize(new Dimension(375, 75));
	  
    glyphRangeScale.getModel().addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {

        // Value and extent are truncated to int separately, e.g. 2.7 and 3.6 give scales 2 and 5,
        // so the model only receives whole numbers; both glyph updates run before the single
        // Render.
        int value = (int) glyphRangeScale.getModel().getValue();
        int extent = (int) glyphRangeScale.getModel().getExtent();
        model.setGlyphScale(value, value + extent);
        glyphplot.updateParetoGlyphs();
        glyphplot.updateGlyphs();
        model.getCanvas().Render();
      }
    });
	}
}
