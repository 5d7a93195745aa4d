/*
 * Collects the user's choices from a multi-step wizard and turns them into results after the
 * dialog closes. The constructor registers every panel descriptor under its identifier and starts
 * on the design-choice panel. The selection on that panel decides which later panels are visited
 * and which branch getCurve takes. getCurve must be called once the dialog has finished. It
 * returns a set of curves only for the previous-capabilities path. Otherwise it returns null after
 * adding or removing contours in the plot's design space, or after building and persisting an
 * annotation group from the chosen designs.
 */
package nddv.scatter.wizard;

import edu.raltetro.arl.gui.wizard.Wizard;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import nddv.data.DesignSpace;
import nddv.data.annotations.Annotation;
import nddv.data.annotations.AnnotationGroup;
import nddv.data.columnData.Column;
import nddv.data.session.SessionObjects;
import nddv.delaunay.ContourDataObject;
import nddv.regression.AllPointsCurve;
import nddv.regression.ContourCurve2D;
import nddv.regression.Curve;
import nddv.regression.VisiblePointCurve2D;
import nddv.scatter.ScatterPlot;

public class CurveSelectionWizard extends Wizard {

	/**
	 * The descriptors are kept as fields so getCurve can read each panel's state after the dialog
	 * closes.
	 */
	CurveDetailsPanelDescriptor curveDetails;
	CurveChoicePanelDescriptor curveChoice;
	PreviousContourSetupPanelDescriptor contourSetup;
	ContoursPanelDescriptor contoursSetup;
	RemoveContoursPanelDescriptor removeContours;
	DetailedContoursPanelDescriptor detailedcontoursSetup;
	SingleContourPanelDescriptor singleContourSetup;
	MultipleContourPanelDesciptor multipleContourDescriptor;
	
	DesignChoicePanelDescriptor designChoice;
	FitChoicePanelDescriptor fitChoice;
	
	SplinePropertiesPanelDescriptor splinePropertiesDescriptor;

	private ScatterPlot plot;

	public CurveSelectionWizard(DesignSpace ds, ScatterPlot plot) {

		this.plot = plot;
		
		getDialog().setTitle("Curve Wizard");

		curveDetails = new CurveDetailsPanelDescriptor();
		registerWizardPanel(CurveDetailsPanelDescriptor.IDENTIFIER, curveDetails);
		curveChoice = new CurveChoicePanelDescriptor();
		registerWizardPanel(CurveChoicePanelDescriptor.IDENTIFIER, curveChoice);
		contourSetup = new PreviousContourSetupPanelDescriptor();
		registerWizardPanel(PreviousContourSetupPanelDescriptor.IDENTIFIER, contourSetup);
		contoursSetup = new ContoursPanelDescriptor(ds);
		registerWizardPanel(ContoursPanelDescriptor.IDENTIFIER, contoursSetup);
		removeContours = new RemoveContoursPanelDescriptor(ds);
		registerWizardPanel(RemoveContoursPanelDescriptor.IDENTIFIER, removeContours);
		// The detailed-contours step receives the same contours panel instance built above, so it
		// must be constructed after contoursSetup.
		detailedcontoursSetup = new DetailedContoursPanelDescriptor(ds, contoursSetup.getContoursPanel());
		registerWizardPanel(DetailedContoursPanelDescriptor.IDENTIFIER, detailedcontoursSetup);
		singleContourSetup = new SingleContourPanelDescriptor(ds);
		registerWizardPanel(SingleContourPanelDescriptor.IDENTIFIER, singleContourSetup);
		multipleContourDescriptor = new MultipleContourPanelDesciptor(ds);
		registerWizardPanel(MultipleContourPanelDesciptor.IDENTIFIER, multipleContourDescriptor);
		splinePropertiesDescriptor = new SplinePropertiesPanelDescriptor();
		registerWizardPanel(SplinePropertiesPanelDescriptor.IDENTIFIER, splinePropertiesDescriptor);

		designChoice = new DesignChoicePanelDescriptor(ds);
		registerWizardPanel(DesignChoicePanelDescriptor.IDENTIFIER, designChoice);
		
		fitChoice = new FitChoicePanelDescriptor();
		registerWizardPanel(FitChoicePanelDescriptor.IDENTIFIER, fitChoice);
		
		// Every run begins on the design-choice panel, and that panel's getNextPanelDescriptor
		// decides where the wizard goes next.
		setCurrentPanel(DesignChoicePanelDescriptor.IDENTIFIER);
		
		this.getDialog().setResizable(false);
	}

	public Set getCurve() {

		// A non-zero return code means the dialog was cancelled, so nothing is built or changed.
		if (getReturnCode() != FINISH_RETURN_CODE) //Cancel
			return null;

		// This is the only path that returns curves, and each curve copies its label, color, order
		// and shading from the curve-details panel.
		if(designChoice.isPreviousCapabilities())
		{
			if (curveChoice.getCurveType() == "ALL") {
			
				Curve result = new AllPointsCurve(plot.getModel());
				result.setLabel(curveDetails.getLabel());
				result.setColor(curveDetails.getColor());
				result.setOrder(curveDetails.getOrder());
				result.setShading(curveDetails.getShading());
			
				Set curves = new HashSet();
				curves.add(result);
				return curves;
			} else if (curveChoice.getCurveType() == "VISIBLE") {
			
				Curve result = new VisiblePointCurve2D(plot.getModel());
				result.setLabel(curveDetails.getLabel());
				result.setColor(curveDetails.getColor());
				result.setOrder(curveDetails.getOrder());
				result.setShading(curveDetails.getShading());
			
				Set curves = new HashSet();
				curves.add(result);
				return curves;
			} else if (contourSetup.getSelection() == "SINGLE") {
				
				Column column = singleContourSetup.getColumn();
				float value = singleContourSetup.getValue();
				float tolerance = singleContourSetup.getTolerance();

				ContourCurve2D result = new ContourCurve2D(column, value, tolerance, plot.getModel());
				result.setLabel(curveDetails.getLabel());
				result.setColor(curveDetails.getColor());
				result.setOrder(curveDetails.getOrder());
				result.setShading(curveDetails.getShading());

				// With visible-designs-only checked, the contour is limited to the design indices
				// currently in the design space's brush.
				if (curveDetails.isVisibleDesignsOnly()) {
					result.setIndeces(plot.getModel().getDesignSpace().getBrush());
				}

				Set curves = new HashSet();
				curves.add(result);
				return curves;
		
			} else if (contourSetup.getSelection() == "MULTIPLE") {
				
				Column column = multipleContourDescriptor.getMultipleContourPanel().getColumn();
				float lowValue = multipleContourDescriptor.getMultipleContourPanel().getMinimumValue();
				float highValue = multipleContourDescriptor.getMultipleContourPanel().getMaximumValue();
				int numberCountours = multipleContourDescriptor.getMultipleContourPanel().getNumberOfCurves();

				Set curves = new HashSet();
				// contour values evenly spaced from lowValue to highValue
				for (int i = 0; i < numberCountours; i++) {
					// Contour i sits at lowValue plus i/(n-1) of the span, with a fixed tolerance
					// of 0.05. For low 0, high 10 and 3 contours the values are 0, 5 and 10, so
					// both ends are included.
					ContourCurve2D result = new ContourCurve2D(column, lowValue + 1f * i / (numberCountours - 1) * (highValue - lowValue), 0.05f, plot.getModel());
					result.setLabel(curveDetails.getLabel());
					result.setColor(curveDetails.getColor());
					result.setOrder(curveDetails.getOrder());
					result.setShading(curveDetails.getShading());
	
					if (curveDetails.isVisibleDesignsOnly()) {
						result.setIndeces(plot.getModel().getDesignSpace().getBrush());
					}
					
					curves.add(result);
				}
				return curves;
			}
		}
		// Adding contours writes into the design space instead of returning curves. For each
		// chosen variable, the color and every value from the detailed panel's map are stored and
		// then persisted under the variable title.
		if(designChoice.isContoursAdd()){
			try{
				List<String> vars = contoursSetup.getContoursPanel().getVars();
				for(String title : vars){
					// The map is keyed by column title, the same strings that getVars returns.
					ContourDataObject contourDataObject = detailedcontoursSetup.getDetailedContoursPanel().getContourMap().get(title);
					plot.getModel().getDesignSpace().setContourColor(title, contourDataObject.getColor());
					for(Float value : contourDataObject.getValues())
						plot.getModel().getDesignSpace().addContour(title,value);
					
					plot.getModel().getDesignSpace().persistContour(title);
				}
				plot.repaint();
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		if(designChoice.isContoursRemove()){
			// Each chosen variable's contours are dropped from the in-memory map and its saved
			// contour file is deleted.
			List<String> varsToRemove = removeContours.getRemovePanel().getVars();
			for(String title : varsToRemove){
				plot.getModel().getDesignSpace().getContours().remove(title);
				plot.getModel().getDesignSpace().deleteExistingContourFile(title);
				
			}
			plot.repaint();
			return null;
		}
		// The annotation group takes its title from the spline-properties label. If a group with
		// that title already exists, the user must agree to remove it; any other answer ends the
		// method without creating a new group.
		AnnotationGroup oldGroup = plot.getModel().getDesignSpace().getAnnotationHelper().getGroupWithTitle(splinePropertiesDescriptor.getPanel().getLabel().getText());
		if(oldGroup != null){
			int option = JOptionPane.showConfirmDialog(null,"Group exists with the name " + oldGroup.getTitle() + ". Remove old group?");
			if(option==JOptionPane.OK_OPTION)
				plot.getModel().getDesignSpace().getAnnotationHelper().removeAnnotationGroup(oldGroup);
			else
				return null;
			
		}
		// The new group copies its drawing style from the spline-properties panel and its fit
		// method and polynomial order from the fit-choice panel. Its line is always set visible.
		AnnotationGroup group = new AnnotationGroup(splinePropertiesDescriptor.getPanel().getLabel().getText());
		group.setSymbol(splinePropertiesDescriptor.getPanel().getSymbol());
		group.setColor(splinePropertiesDescriptor.getPanel().getColor());
		group.setFilled(splinePropertiesDescriptor.getPanel().isFilled());
		group.setDashType(splinePropertiesDescriptor.getPanel().getDashType().getSelectedIndex());
		group.setLineThickness(splinePropertiesDescriptor.getPanel().getLineThickness());
		group.setSymbolSize(splinePropertiesDescriptor.getPanel().getSymbolSize());
		group.setShading(splinePropertiesDescriptor.getPanel().getShading());
		group.setLineVisibility(true);
		group.setFitMethod(fitChoice.getCurveType());
		group.setPolynomialorder(fitChoice.getCurveOrder());
		// The group is persisted first, and then each design gets an empty-text annotation
		// persisted under the group title.
		group.persistGroup();
		for(int i: designChoice.getDesigns()){
			// Design indices from getDesigns are passed on increased by one, so design 0 is added
			// as 1.
			Annotation annotation = group.addAnnotation("", i+1);
			annotation.persistAnnotation(group.getTitle());
		}
		// Registering the group and then notifying listeners lets other views pick up the new
		// annotations.
		plot.getModel().getDesignSpace().getAnnotationHelper().addAnnotationGroup(group);
		plot.getModel().getDesignSpace().notifyListenersofAnnotationChange();
		return null;
	}
	
	public DesignChoicePanelDescriptor getDesignChoice() {
		return designChoice;
	}
}
