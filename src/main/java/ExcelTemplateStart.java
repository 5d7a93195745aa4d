/*
 * Launches the Excel-linked application. It builds an engine model flagged for the Excel
 * application and hands it to the hidden-sheet template helper. It then creates the basic main
 * frame with a detail window and registers that frame with the session. Finally it opens an engine
 * frame bound to the same model, positions it over the main frame and adds it there.
 */
import javax.swing.JFrame;

import engine.frontend.panels.helpers.TemplateHelperHiddenSheet;
import engine.model.EngineModel;

import nddv.attractors.engine.EngineFrame;
import nddv.data.session.SessionObjects;
import nddv.gui.DetailWindow;
import nddv.gui.mainframe.basicdisplay.ATSVBasicMainFrameTemplate;

/**
 * ExcelTemplateStart is a main() class and launcher for a template mainframe that allows
 * ATSV to run from a linked Excel template. This class will load a Basic ATSV mainframe
 * that uses a DetailWindow and attaches an engine frame for the Excel application model.
 */

public class ExcelTemplateStart
{
	/**
	 * Launches the ATSV mainframe tailored to support use within an Excel Plugin template
	 */
	public static void main(String[] args)
	{
		// First, create the engine model
		EngineModel model = new EngineModel();
		model.setAnalysisCode(EngineModel.EXCELAPPLICATION);

		// Create the hidden worksheet template engine inputs helper
		new TemplateHelperHiddenSheet(model);

		// Create the template mainframe
		ATSVBasicMainFrameTemplate mainframe = new ATSVBasicMainFrameTemplate(JFrame.EXIT_ON_CLOSE);

		// Instantiate the DetailWindow for the mainframe
		mainframe.getMainFrame().setDetailWindow(new DetailWindow());

		// Let the session objects know about the frontend for future reference
		SessionObjects.setATSVFrontend(mainframe.getMainFrame());

		// Now let's bring in the engine panel
		EngineFrame engFrame = new EngineFrame();
		engFrame.setVisible(true);
		engFrame.setEngineModel(model);
		// Positioning happens after the frame is already visible, so it can first appear elsewhere
		// before moving over the main frame.
		engFrame.setLocationRelativeTo(mainframe.getMainFrame());
		mainframe.getMainFrame().addEngineFrame(engFrame);
	}
}
