/*
 * Row for a continuous column: a range slider brush, plus an "A" button that steps the brush
 * window across the whole range. The preference side is the base-class slider. rangeControls is
 * created only in getBrushPanel, so the delete, reset and automation calls need that to have run
 * first.
 */
package nddv.brushpreference.guicontrols;

import engine.sample.SwingWorker;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import nddv.brushpreference.guicontrols.brushpanels.BrushRangeControls;
import nddv.brushpreference.models.FloatingRangeModel;
import nddv.brushpreference.range.JRange;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.gui.GUIControlSetSize;

public class BrushPreferenceBarFloat extends BrushPreferenceBarControl implements BrushPrefBar{
		
	private BrushRangeControls rangeControls;
	
	public BrushPreferenceBarFloat(DesignSpace ds, Column column){		
		initialize(ds, column);	
		height = 26;
	}
	
	
	@Override
	public String getName() {	
		return column.getTitle();
	}

	@Override
	public JComponent getVariablePanel() {
		return getTitle();
	}
	
	@Override
	public JComponent getBrushPanel() {
		rangeControls = new BrushRangeControls(ds, column, height);
		rangeControls.addDefaultChangeListener();
		// The automation button is appended to the range controls, so it sits at the end of the
		// brush panel.
		rangeControls.add(automateBrush());
		return rangeControls;
	}

	@Override
	public JComponent getPreferencePanel() {
		return getPreferenceControls();
	}
	
	public void removeBrushConstraints(){
		// Resets the column's brush to its full minimum to maximum.
		int index = ds.getColumnWithTitle(column.getTitle());
		ds.setBrushBounds(index,column.getMinimum(), column.getMaximum());	
	}
	

	public void deleteRangeBrushControls() {
		rangeControls.deleteBrushControls();
	}

	public void resetBrushBoundsToDesignSpace() {
		rangeControls.resetBrushBoundsToDesignSpace();
		lazyPreferenceUpdate(column.getWeight());
	}

	private JButton automateBrush(){
		Font font = new Font("Dialog",Font.PLAIN,10);
		JButton toggle = new JButton("A");
		// The button is three quarters of the row height; height 26 gives (int)19.5 = 19.
		GUIControlSetSize.setSizeofComponent(toggle, new Dimension((int)(0.75*height), (int)(0.75*height)));
		toggle.setToolTipText("Automate Brush Process");
		toggle.setMargin(new Insets(0,0,0,0));
		toggle.setFont(font);
		
		toggle.setAlignmentY(Component.CENTER_ALIGNMENT);
		toggle.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				startAutomationWorker();
			}			
		});
		
		return toggle;
	}
		
	private SwingWorker worker;
	public void startAutomationWorker(){
		// A running animation is interrupted before a new worker replaces it.
		if(worker != null)
			worker.interrupt();
		worker = new SwingWorker(){

			@Override
			public Object construct() {
				final JRange range = rangeControls.getRangeSlider();
				
				final FloatingRangeModel model = range.getModel();
				final float min = model.getMinimum();
				final float max = model.getMaximum();
				// The window is one tenth of the range. For example, min 0 and max 50 give extent
				// 5, and the ten steps place it at 0, 5, ..., 45, so the last window ends at max.
				final float extent = (max-min)/10;
				
				for(int i=0; i<10; i++){
					try{
						final int index = i;
						// Each step runs on the event thread through invokeAndWait. The 200 ms
						// sleep runs on the worker thread between steps, so the event thread
						// stays free; the ten steps take about 2 s in all.
						Runnable runnable = new Runnable(){
							public void run() {
								// min and max are read once before the loop, so the model's bounds
								// stay fixed while only the window moves. The adjusting flag is
								// passed through unchanged.
								model.setRangeProperties(min+index*extent,extent, min, max, model.getValueIsAdjusting());								
							}};
							SwingUtilities.invokeAndWait(runnable);
							Thread.sleep(200);
					}catch(InterruptedException ex){
						return "interrupted";
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
				return "completed";
			}
			
		};
		worker.start();
	}
	
}
