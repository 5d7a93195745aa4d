/*
 * Wizard step wrapping a SingleContourPanel. Back leads to the single-or-multiple choice step and
 * Next leads to the curve details step. The getters forward to the panel, which reads its widgets
 * at call time, so they return whatever is on screen when called.
 */
package nddv.scatter.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;

/**
 * The Class SingleContourPanelDescriptor is the descriptor for creating a single 
 * constraint line
 */
public class SingleContourPanelDescriptor extends WizardPanelDescriptor {
	
	/** The Constant IDENTIFIER. */
	public static final String IDENTIFIER = SingleContourPanelDescriptor.class.getName();
	
	/** The single contour panel that is associated with this descriptor. */
	private SingleContourPanel panel;
	
	/**
	 * Instantiates a new single contour panel descriptor.
	 * 
	 * @param ds the ds
	 */
	public SingleContourPanelDescriptor(DesignSpace ds) {
		super();
		// Building the panel reads the design space's titles at once, so the column list is fixed
		// when this descriptor is created.
		panel = new SingleContourPanel(ds);
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(panel);
	}

	/* (non-Javadoc)
	 * @see edu.raltetro.arl.gui.wizard.WizardPanelDescriptor#getNextPanelDescriptor()
	 */
	@Override
	public Object getNextPanelDescriptor() {
		return CurveDetailsPanelDescriptor.IDENTIFIER;
	}

	/* (non-Javadoc)
	 * @see edu.raltetro.arl.gui.wizard.WizardPanelDescriptor#getBackPanelDescriptor()
	 */
	@Override
	public Object getBackPanelDescriptor() {
		return PreviousContourSetupPanelDescriptor.IDENTIFIER;
	}

	/**
	 * Gets the column associated with the UI
	 * 
	 * @return the column
	 */
	public Column getColumn() {
		// Returns null when the panel cannot resolve the selected column.
		return panel.getColumn();
	}

	/**
	 * Gets the value associated with the UI
	 * 
	 * @return the value
	 */
	public float getValue() {
		// Throws NumberFormatException, passed on from the panel, when the value field is empty or
		// not a number.
		return panel.getValue();
	}

	/**
	 * Gets the tolerance of the single contour.
	 * 
	 * @return the tolerance
	 */
	public float getTolerance() {
		// Returns a fraction, such as 0.01 for the default of 1 percent, rather than a percent.
		return panel.getTolerance();
	}

}
