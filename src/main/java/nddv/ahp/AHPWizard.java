/*
 * Runs a modal wizard with one page per pair of criteria, then shows the comparison matrix. On OK,
 * it writes the resulting AHP weights into the design space and the brush preference bars. The
 * public constructor builds the pages and blocks until the dialog closes. refresh shows the
 * expected sequence: construct, check the return code, then call showAHPComparisonPlot. Cancel on
 * the matrix frame reopens the same pages.
 */
package nddv.ahp;

import edu.raltetro.arl.gui.wizard.Wizard;
import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import nddv.brushpreference.guicontrols.BrushPrefBar;
import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.gui.OKCancelPanel;

public class AHPWizard extends Wizard {
	/**
	 * These static fields are shared by every instance, so the private constructor used by refresh
	 * reads the design space, criteria and parent set by the last public construction.
	 */
	private static DesignSpace ds;
	private static String[] comparisonCriteria;
	private List<CriteriaComparisonPanelDescriptor> comparisonPanels;
	private List<Object> identifiers;
	private Map<String, Double> solutionMap = new HashMap<String, Double>();
	private static JComponent parent;
	
	/**
	 * Registers the same page descriptors again instead of building new ones, then shows the
	 * dialog modally.
	 */
	private AHPWizard(List<CriteriaComparisonPanelDescriptor> comparisonPanels) {
		this.comparisonPanels = comparisonPanels;		
		getDialog().setTitle("AHP Wizard");
		FINISH_TEXT = "Accept"; //changes FINISH to Accept
		
		for (CriteriaComparisonPanelDescriptor ccpd: comparisonPanels) {
			registerWizardPanel(ccpd.getIdentifier(), ccpd);
		}
		setCurrentPanel(comparisonPanels.get(0).getIdentifier());
		getDialog().setBackground(Color.WHITE);
		getDialog().setLocationRelativeTo(parent);
		getDialog().setResizable(false);
		getDialog().pack();
		getDialog().setModal(true);

		getDialog().setVisible(true);
}
	
	public AHPWizard(DesignSpace ds, String[] comparisonCriteria, JComponent parent) {
		this.parent = parent;
		this.ds = ds;
		this.comparisonCriteria = comparisonCriteria;
		
		getDialog().setTitle("AHP Wizard");
		FINISH_TEXT = "Accept"; //changes FINISH to Accept
		
		
		comparisonPanels  = new ArrayList<CriteriaComparisonPanelDescriptor>();
		identifiers = new ArrayList<Object>();
		// The list is framed by null before the first page and FINISH after the last, so every
		// page has a previous and a next neighbour; criteria A, B, C give [null, A.B, A.C, B.C,
		// FINISH].
		identifiers.add(null);
		
		for (int i=0; i < comparisonCriteria.length; i++) {
			for (int j=i+1; j < comparisonCriteria.length; j++) {
				identifiers.add(""+comparisonCriteria[i]+"."+comparisonCriteria[j]);
			}
		}
		
		identifiers.add(WizardPanelDescriptor.FINISH);
		int index = 1;
		for (int i=0; i < comparisonCriteria.length; i++) {
			for (int j=i+1; j < comparisonCriteria.length; j++) {
				// index walks the same pair order, so page A.C gets A.B as previous and B.C as
				// next.
				Object prevIdentifier = identifiers.get(index-1);
				Object nextIdentifier = identifiers.get(index+1);
				String identifier = identifiers.get(index).toString();
				CriteriaComparisonPanelDescriptor ccpd =
					new CriteriaComparisonPanelDescriptor(comparisonCriteria[i], comparisonCriteria[j], identifier, prevIdentifier, nextIdentifier);
				registerWizardPanel(identifier, ccpd);
				comparisonPanels.add(ccpd);
				index++;
			}
		}
		
		// Fewer than two criteria create no pages, and get(0) then throws.
		setCurrentPanel(comparisonPanels.get(0).getIdentifier());
		getDialog().setBackground(Color.WHITE);
		getDialog().setLocationRelativeTo(parent);
		getDialog().setResizable(false);
		getDialog().pack();
		getDialog().setModal(true);
		// The dialog is modal, so this call, and with it the constructor, returns only when the
		// dialog closes.
		getDialog().setVisible(true);
	}
	
	
	
	private void refresh() {
		AHPWizard wizard = new AHPWizard(comparisonPanels);

		// Only return code 0 leads to showing the matrix again.
		if ((0 == wizard.getReturnCode())) {
			wizard.showAHPComparisonPlot();			
			
		}
	}
	
	
	
	public void showAHPComparisonPlot() {
		final ComparisonMatrixPanel cmp = new ComparisonMatrixPanel(comparisonPanels);
		
		final JFrame frame = new JFrame();
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		p.add(cmp); 
		
		final OKCancelPanel okpanel = new OKCancelPanel();
		okpanel.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();

				// Weights follow the order of comparisonCriteria, so weight i is stored under
				// criterion i.
				double[] weights = cmp.getLambdaWeights();
				
				for (int i=0; i < weights.length; i++) {
					solutionMap.put(comparisonCriteria[i], weights[i]);
				}

                // Sized to every design-space column; columns not among the criteria keep weight
                // 0.
                float[] lambdaWeights = new float[ds.getDimension()];

                //Create relative weighting from solutionMap
                for (Map.Entry<String, Double> entry : solutionMap.entrySet()) {
                    //entry.getKey() is the string title    entry.getValue() is AHP weighting
                    int dsIndex = ds.getColumnWithTitle(entry.getKey());
                    lambdaWeights[dsIndex] = entry.getValue().floatValue();   //set the weightings according to the columns
                }
                ds.setRelativeWeightings(lambdaWeights);

                //Get weighting buttons and update them also
                Vector<BrushPrefBar> controllers = SessionObjects.getBrushPreferenceFrame().getControllers();
                List<BrushPrefBar> feasbileControllers = new ArrayList<BrushPrefBar>();

                for (int i = 0; i < controllers.size(); i++) {
                    //check to see if exists
                    int dsIndex = ds.getColumnWithTitle(controllers.get(i).getName());
                    // Bars whose names match no column title (index -1) are skipped.
                    if (dsIndex == -1)
                        continue;
                    else
                        feasbileControllers.add(controllers.get(i));
                }

                //Update each feasible controller with new weighting
                for (int i = 0 ; i < feasbileControllers.size(); i++){
                    //find the weighting of this object.
                    int dsIndex = ds.getColumnWithTitle(feasbileControllers.get(i).getName());
                    //Convert this to value
                    ds.getColumn(dsIndex).setWeight(lambdaWeights[dsIndex] * 100);
                    feasbileControllers.get(i).lazyPreferenceUpdate(lambdaWeights[dsIndex] * 100);                  
                }
                
                // Called after every weight is set, so the update sees the complete new weighting.
                ds.updateATSV(); //update all the visuals
                ds.updatePreferredPoint();

			}
		});
		
		okpanel.getCancelButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
				// Cancel reopens the wizard on the same pages, so the judgments can be revised
				// before the matrix is shown again.
				refresh();
			}
		});
		
		p.add(okpanel);

		frame.getContentPane().add(p);
		
		frame.pack();
		frame.setVisible(true);
	}
	
	
	
	/**
	 * Filled only after OK on the matrix frame; before that it is empty.
	 */
	public Map<String, Double> getSolutionMap() {
		return solutionMap;
	}

}
