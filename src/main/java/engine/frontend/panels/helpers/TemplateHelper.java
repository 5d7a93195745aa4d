/*
 * Ties a model to an Excel template chosen by the user: the workbook is opened in Excel and its
 * hidden template sheet is read into the model as TemplateHelperHiddenSheet describes, so the
 * workbook becomes the model's analysis file. Cancelling the chooser changes nothing; errors are
 * printed and shown.
 */
package engine.frontend.panels.helpers;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;

import engine.model.EngineModel;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class TemplateHelper {

	public TemplateHelper(EngineModel model) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter("Excel Templates (.xls)(.xlsx)(.xlsm)", "xls", "xlsx", "xlsm"));
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
			return;
		try {
			ActiveXComponent xl = ActiveXComponent.connectToActiveInstance("Excel.Application");
			Dispatch workbooks = xl.getProperty("Workbooks").getDispatch();
			Dispatch workbook = Dispatch.call(workbooks, "Open",
					new Object[] { chooser.getSelectedFile().getAbsolutePath() }).toDispatch();
			if (!TemplateHelperHiddenSheet.readTemplate(model, workbook))
				JOptionPane.showMessageDialog(null, "The workbook has no hidden template sheet");
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Error in reading the Excel template: " + e.getMessage());
		}
	}
}
