/*
 * Keeps the session's shared state in static fields: the loaded design spaces, the name of the
 * default one, the column model, the working directory and the main windows, which are reached
 * from anywhere without an instance. Design spaces are held in one Vector, and looking one up
 * means scanning it for a matching identifier. Each add, remove or clear tells the data-operations
 * frame to update, but only once that frame has been registered through its setter.
 */
package nddv.data.session;

import java.io.File;
import java.util.Vector;

import nddv.attractors.guihelpers.DetailWindowAttractors;
import nddv.brushpreference.guicontrols.BrushPreferenceFrame;
import nddv.data.DesignSpace;
import nddv.data.columnData.ColumnModel;
import nddv.data.session.largedata.LargeDataWindow;
import nddv.gui.ATSVFrontend;
import nddv.gui.AbstractDetailWindow;

public class SessionObjects {
	
	private static ATSVFrontend frontend = null;
	
	/**
	 * Live list of all loaded design spaces, starting empty; it holds DesignSpace objects even
	 * though it is declared as a raw Vector.
	 */
	private static Vector designspaces = new Vector(1);
	
	/**
	 * Identifier that getDefaultDS looks up. It is reset to "Default" whenever every design space
	 * is cleared.
	 */
	private static String defaultDesignSpace = "Default";
	
	//Storing Column Data model
	private static ColumnModel model = null;
	
	private static BrushPreferenceFrame brushPrefFrame = null;
	
	private static DataSetOperationsFrame dataOperationsFrame = null;
	
	/**
	 * Starts as the process's current directory until a caller sets another one.
	 */
	private static File workingdirectory = new File(".");
	
	private static LargeDataWindow largeDataWindow;
	
	////detail view
	public static AbstractDetailWindow defaultDetailedWindow = new DetailWindowAttractors(); 
	////detail view end
	
	
	public static void setColumnModel(ColumnModel columnModel) {
		model = columnModel;
	}
	
	public static ColumnModel getColumnModel() {
		return model;
	}
	
	public static void addDesignSpace(DesignSpace desSpace) {
		designspaces.add(desSpace);
		if (dataOperationsFrame != null) dataOperationsFrame.refreshDesignSpaceControls();
	}
	
	public static void removeDesignSpace(DesignSpace desSpace) {
		designspaces.remove(desSpace);
		if (dataOperationsFrame != null) dataOperationsFrame.refreshDesignSpaceControls();
	}	
	
	/**
	 * Returns the live Vector, not a copy, so changes made through it skip the frame refresh that
	 * addDesignSpace and removeDesignSpace do.
	 */
	public static Vector getDesignSpaces() {
		return designspaces;
	}
	
	/**
	 * Linear scan that returns the first space whose identifier equals the argument, or null when
	 * none matches.
	 */
	public static DesignSpace getDesignSpace(String identifier) {
		for (int i = 0; i < designspaces.size(); i++) {
			DesignSpace desSpace = (DesignSpace) designspaces.get(i);
			if (desSpace.getIdentifier().equals(identifier)) return desSpace;
		}
		return null;
	}

	public static void clearAllDesignSpacees() {
		for (int i = 0; i < designspaces.size(); i++) {
			DesignSpace desSpace = (DesignSpace) designspaces.get(i);
			desSpace = null;
		}
		// After clearing, no identifier matches until a space is added again, so getDefaultDS
		// returns null in the meantime.
		designspaces.clear();	
		defaultDesignSpace = "Default";
		//Reset the labelClearArray for the dataOperations Panel
		if (dataOperationsFrame != null) dataOperationsFrame.resetLabelClearArray();
	}
	
	/**
	 * Replaces the stored space that has the same identifier as ds. If none matches, the lookup
	 * yields null, Vector.remove(null) leaves the list unchanged, and ds is simply appended.
	 */
	public static void resetDesignSpace(DesignSpace ds) {
		if (getDesignSpaces().size() != 0) {
			DesignSpace desSpace = getDesignSpace(ds.getIdentifier());
			removeDesignSpace(desSpace);
		}
		addDesignSpace(ds);
		if (dataOperationsFrame != null) dataOperationsFrame.refreshDesignSpaceControls();
	}
	
	public static void setDefaultDS(String identifier){
		defaultDesignSpace = identifier;
	}
	
	/**
	 * Returns null when no stored space has the current default identifier.
	 */
	public static DesignSpace getDefaultDS() {
		return getDesignSpace(defaultDesignSpace);
	}
	
	public static BrushPreferenceFrame getBrushPreferenceFrame() {
		return brushPrefFrame;
	}
	
	public static void setBrushPreferenceFrame(BrushPreferenceFrame frame) {
		brushPrefFrame = frame;
	}
	
	public static ATSVFrontend getATSVFrontend() {
		return frontend;
	}
	
	public static void setATSVFrontend(ATSVFrontend frontendObject) {
		frontend = frontendObject;
	}

	public static File getWorkingdirectory() {
		return workingdirectory;
	}

	public static void setWorkingdirectory(File workingdirectory) {
		SessionObjects.workingdirectory = workingdirectory;
	}

	public static LargeDataWindow getLargeDataWindow() {
		return largeDataWindow;
	}

	public static void setLargeDataWindow(LargeDataWindow largeDataWindow) {
		SessionObjects.largeDataWindow = largeDataWindow;
	}

	public static DataSetOperationsFrame getDataOperationsFrame() {
		return dataOperationsFrame;
	}

	public static void setDataOperationsFrame(DataSetOperationsFrame frame) {
		dataOperationsFrame = frame;
	}
	
}
