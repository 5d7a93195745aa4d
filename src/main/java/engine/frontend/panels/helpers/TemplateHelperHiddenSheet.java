/*
 * Fills an engine model from the template of the active Excel workbook. The template is the first
 * hidden worksheet of that workbook; each of its rows from row 1 down to the first empty name in
 * column A declares one variable:
 *   A name | B input or output | C type | D cell (e.g. Sheet1!B2) | E, F settings
 * Input types are continuous (E and F are the uniform distribution's bounds), discrete (E holds
 * the values separated by colons) and category (E holds the names separated by colons); output
 * types are float and string, as in the Matlab template. The workbook's full name becomes the
 * model's analysis file and each cell becomes the variable's input or output token. An error is
 * printed and shown, and the model keeps what was added before it.
 */
package engine.frontend.panels.helpers;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import engine.Random.Distributions.UniformHelper;
import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;
import engine.variables.CategoricalVariable;
import engine.variables.ContinuousVariable;
import engine.variables.DiscreteVariable;
import engine.variables.OutputCategoricalVariable;

import javax.swing.JOptionPane;

public class TemplateHelperHiddenSheet {

	public TemplateHelperHiddenSheet(EngineModel model) {
		try {
			ActiveXComponent xl = ActiveXComponent.connectToActiveInstance("Excel.Application");
			Dispatch workbook = xl.getProperty("ActiveWorkbook").getDispatch();
			readTemplate(model, workbook);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Error in reading the Excel template: " + e.getMessage());
		}
	}

	/**
	 * Reads the first hidden sheet of the workbook into the model; returns false when the
	 * workbook has no hidden sheet.
	 */
	static boolean readTemplate(EngineModel model, Dispatch workbook) {
		Dispatch sheets = Dispatch.get(workbook, "Sheets").toDispatch();
		Dispatch template = null;
		int count = Dispatch.get(sheets, "Count").getInt();
		for (int i = 1; i <= count && template == null; i++) {
			Dispatch sheet = Dispatch.invoke(sheets, "Item", Dispatch.Get, new Object[] { i }, new int[1]).getDispatch();
			// -1 is xlSheetVisible; 0 (hidden) and 2 (very hidden) both count
			if (Dispatch.get(sheet, "Visible").getInt() != -1)
				template = sheet;
		}
		if (template == null)
			return false;
		model.setAnalysisFile(Dispatch.get(workbook, "FullName").getString());
		for (int row = 1; ; row++) {
			String name = cell(template, "A", row);
			if (name.equals(""))
				break;
			boolean input = cell(template, "B", row).toLowerCase().startsWith("input");
			String type = cell(template, "C", row).toLowerCase();
			String token = cell(template, "D", row);
			AbstractEngineVariable var = null;
			if (input) {
				if (type.startsWith("continuous")) {
					var = new ContinuousVariable(name, AbstractEngineVariable.INPUT);
					var.setDistribution(new UniformHelper(Double.parseDouble(cell(template, "E", row)),
							Double.parseDouble(cell(template, "F", row)), EngineModel.getRandomEngine()));
				} else if (type.startsWith("discrete")) {
					String[] tokens = cell(template, "E", row).split(":");
					float[] values = new float[tokens.length];
					for (int j = 0; j < values.length; j++)
						values[j] = Float.parseFloat(tokens[j].trim());
					var = new DiscreteVariable(name, AbstractEngineVariable.INPUT, values);
				} else if (type.startsWith("category")) {
					var = new CategoricalVariable(name, AbstractEngineVariable.INPUT, cell(template, "E", row).split(":"));
				}
			} else {
				if (type.startsWith("float")) {
					var = new ContinuousVariable(name, AbstractEngineVariable.OUTPUT);
				} else if (type.startsWith("string")) {
					var = new OutputCategoricalVariable(name, AbstractEngineVariable.OUTPUT);
				}
			}
			if (var == null)
				throw new IllegalArgumentException("Unknown type '" + type + "' for " + name + " in template row " + row);
			model.addVariable(var);
			model.addToken(name, token, var.getIOValue());
		}
		return true;
	}

	/** The text of one template cell, "" when it is empty; whole numbers lose their ".0". */
	private static String cell(Dispatch sheet, String column, int row) {
		Variant value = Dispatch.get(Dispatch.invoke(sheet, "Range", Dispatch.Get,
				new Object[] { column + row }, new int[1]).getDispatch(), "Value");
		if (value.isNull())
			return "";
		String text = value.toString().trim();
		return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
	}
}
