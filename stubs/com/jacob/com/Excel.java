/*
 * The Excel object model played by the JACOB stand-in (not part of JACOB's API). One Application
 * per process holds the open workbooks, read and written with Apache POI; formulas are evaluated
 * by POI, so reading an output cell gives the value computed from the inputs written before.
 * Workbooks open at start-up are named in the system property jacob.excel.workbooks (a list split
 * on the path separator), the last one being the active workbook; Workbooks.Open opens more.
 * Cell writes stay in memory, as in Excel, until Close(true) saves the file. Macros cannot run
 * here: Application.Run throws an UnsupportedOperationException naming the macro.
 * Members served: Application (Workbooks, ActiveWorkbook, ActiveCell, Visible, Run, Quit),
 * Workbooks (Count, Item, Open, Add, Application), Workbook (FullName, Name, ActiveSheet, Sheets,
 * Worksheets, Close), Sheets (Count, Item), Worksheet (Name, Visible, Range), Range (Value, Text,
 * Row, Column).
 */
package com.jacob.com;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.SheetVisibility;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Unlike real Excel, which runs as its own process behind COM, every object here lives in this
 * JVM, and all connections share the one Application built on the first call.
 */
class Excel {

	interface ComObject {
		Object get(String name, Object[] args);

		void put(String name, Object value);
	}

	private static Application app;

	static synchronized ComObject application(String progId) {
		if (!"Excel.Application".equalsIgnoreCase(progId))
			throw new IllegalArgumentException("The JACOB stand-in serves only Excel.Application, not " + progId);
		if (app == null) {
			app = new Application();
			String open = System.getProperty("jacob.excel.workbooks", "");
			for (String path : open.split(File.pathSeparator))
				if (path.trim().length() > 0)
					app.workbooks.open(path.trim());
		}
		return app;
	}

	static UnsupportedOperationException unknown(Object on, String name) {
		return new UnsupportedOperationException(on.getClass().getSimpleName() + "." + name
				+ " is not served by the Excel stand-in");
	}

	static class Application implements ComObject {
		final Workbooks workbooks = new Workbooks(this);
		boolean visible = false;

		public Object get(String name, Object[] args) {
			if (name.equals("Workbooks"))
				return workbooks;
			if (name.equals("ActiveWorkbook"))
				return active();
			if (name.equals("ActiveCell"))
				return active().activeSheet().activeCell();
			if (name.equals("Visible"))
				return Boolean.valueOf(visible);
			if (name.equals("Application"))
				return this;
			if (name.equals("Run"))
				throw new UnsupportedOperationException("Macro " + (args.length > 0 ? args[0] : "")
						+ " cannot run: the Excel stand-in has no VBA");
			// Real Excel ends its process; here Quit only drops the open workbooks, unsaved cell
			// writes included, and the same Application keeps serving later connections.
			if (name.equals("Quit")) {
				workbooks.list.clear();
				return null;
			}
			throw unknown(this, name);
		}

		public void put(String name, Object value) {
			if (name.equals("Visible"))
				visible = Boolean.TRUE.equals(value);
			else
				throw unknown(this, name);
		}

		WorkbookObj active() {
			if (workbooks.list.isEmpty())
				throw new IllegalStateException("No workbook is open in the Excel stand-in");
			return workbooks.list.get(workbooks.list.size() - 1);
		}
	}

	static class Workbooks implements ComObject {
		final Application app;
		final List<WorkbookObj> list = new ArrayList<WorkbookObj>();
		private int added = 0;

		Workbooks(Application app) {
			this.app = app;
		}

		public Object get(String name, Object[] args) {
			if (name.equals("Count"))
				return Integer.valueOf(list.size());
			if (name.equals("Application"))
				return app;
			if (name.equals("Item")) {
				if (args[0] instanceof Number)
					return list.get(((Number) args[0]).intValue() - 1);
				for (WorkbookObj wb : list)
					if (wb.name().equalsIgnoreCase(String.valueOf(args[0])))
						return wb;
				throw new IllegalArgumentException("No open workbook " + args[0]);
			}
			if (name.equals("Open"))
				return open(String.valueOf(args[0]));
			if (name.equals("Add")) {
				WorkbookObj wb = new WorkbookObj(new XSSFWorkbook(), null, "Book" + (++added));
				wb.book.createSheet("Sheet1");
				list.add(wb);
				return wb;
			}
			throw unknown(this, name);
		}

		public void put(String name, Object value) {
			throw unknown(this, name);
		}

		WorkbookObj open(String path) {
			File file = new File(path).getAbsoluteFile();
			for (WorkbookObj wb : list)
				if (file.equals(wb.file)) {
					list.remove(wb);
					list.add(wb);
					return wb;
				}
			try (InputStream in = new FileInputStream(file)) {
				WorkbookObj wb = new WorkbookObj(WorkbookFactory.create(in), file, file.getName());
				list.add(wb);
				return wb;
			} catch (Exception e) {
				throw new IllegalStateException("Cannot open workbook " + file + ": " + e, e);
			}
		}
	}

	static class WorkbookObj implements ComObject {
		final Workbook book;
		final File file;
		final String title;
		final FormulaEvaluator evaluator;

		WorkbookObj(Workbook book, File file, String title) {
			this.book = book;
			this.file = file;
			this.title = title;
			this.evaluator = book.getCreationHelper().createFormulaEvaluator();
		}

		String name() {
			return title;
		}

		public Object get(String name, Object[] args) {
			if (name.equals("FullName"))
				return file == null ? title : file.getPath();
			if (name.equals("Name"))
				return title;
			if (name.equals("ActiveSheet"))
				return activeSheet();
			if (name.equals("Sheets") || name.equals("Worksheets"))
				return new Sheets(this);
			if (name.equals("Close")) {
				if (args.length > 0 && Boolean.TRUE.equals(args[0]))
					save();
				app.workbooks.list.remove(this);
				return null;
			}
			throw unknown(this, name);
		}

		public void put(String name, Object value) {
			throw unknown(this, name);
		}

		WorksheetObj activeSheet() {
			return new WorksheetObj(this, book.getSheetAt(book.getActiveSheetIndex()));
		}

		void save() {
			// A workbook made by Add has no file. Where Excel's Close with saving would ask for a
			// file name, this saves it as its title plus the format's extension in the working
			// folder, such as Book1.xlsx.
			File out = file != null ? file : new File(title + (book instanceof HSSFWorkbook ? ".xls" : ".xlsx"));
			try (OutputStream os = new FileOutputStream(out)) {
				book.write(os);
			} catch (Exception e) {
				throw new IllegalStateException("Cannot save workbook " + out + ": " + e, e);
			}
		}
	}

	static class Sheets implements ComObject {
		final WorkbookObj wb;

		Sheets(WorkbookObj wb) {
			this.wb = wb;
		}

		public Object get(String name, Object[] args) {
			if (name.equals("Count"))
				return Integer.valueOf(wb.book.getNumberOfSheets());
			if (name.equals("Item")) {
				Sheet sheet = args[0] instanceof Number ? wb.book.getSheetAt(((Number) args[0]).intValue() - 1)
						: wb.book.getSheet(String.valueOf(args[0]));
				if (sheet == null)
					throw new IllegalArgumentException("No sheet " + args[0] + " in " + wb.title);
				return new WorksheetObj(wb, sheet);
			}
			throw unknown(this, name);
		}

		public void put(String name, Object value) {
			throw unknown(this, name);
		}
	}

	static class WorksheetObj implements ComObject {
		final WorkbookObj wb;
		final Sheet sheet;

		WorksheetObj(WorkbookObj wb, Sheet sheet) {
			this.wb = wb;
			this.sheet = sheet;
		}

		public Object get(String name, Object[] args) {
			if (name.equals("Name"))
				return sheet.getSheetName();
			if (name.equals("Visible")) {
				// Excel's XlSheetVisibility: -1 visible, 0 hidden, 2 very hidden
				SheetVisibility v = wb.book.getSheetVisibility(wb.book.getSheetIndex(sheet));
				return Integer.valueOf(v == SheetVisibility.VISIBLE ? -1 : v == SheetVisibility.HIDDEN ? 0 : 2);
			}
			if (name.equals("Range")) {
				String address = String.valueOf(args[0]);
				Sheet target = sheet;
				if (address.contains("!")) {
					String sheetName = address.substring(0, address.lastIndexOf('!')).replace("'", "");
					target = wb.book.getSheet(sheetName);
					if (target == null)
						throw new IllegalArgumentException("No sheet " + sheetName + " in " + wb.title);
					address = address.substring(address.lastIndexOf('!') + 1);
				}
				return new RangeObj(wb, target, new CellReference(address.replace("$", "")));
			}
			throw unknown(this, name);
		}

		public void put(String name, Object value) {
			throw unknown(this, name);
		}

		RangeObj activeCell() {
			CellAddress a = sheet.getActiveCell();
			return new RangeObj(wb, sheet, a == null ? new CellReference(0, 0) : new CellReference(a.getRow(), a.getColumn()));
		}
	}

	static class RangeObj implements ComObject {
		final WorkbookObj wb;
		final Sheet sheet;
		final CellReference ref;

		RangeObj(WorkbookObj wb, Sheet sheet, CellReference ref) {
			this.wb = wb;
			this.sheet = sheet;
			this.ref = ref;
		}

		Cell cell(boolean create) {
			Row row = sheet.getRow(ref.getRow());
			if (row == null && create)
				row = sheet.createRow(ref.getRow());
			if (row == null)
				return null;
			Cell cell = row.getCell(ref.getCol());
			return cell == null && create ? row.createCell(ref.getCol()) : cell;
		}

		public Object get(String name, Object[] args) {
			if (name.equals("Row"))
				return Integer.valueOf(ref.getRow() + 1);
			if (name.equals("Column"))
				return Integer.valueOf(ref.getCol() + 1);
			if (name.equals("Value"))
				return value();
			if (name.equals("Text")) {
				Cell cell = cell(false);
				return cell == null ? "" : new DataFormatter().formatCellValue(cell, wb.evaluator);
			}
			throw unknown(this, name);
		}

		/**
		 * Excel gives a date-formatted cell as a date and an error cell as an error code; here a
		 * date comes back as its serial number in a Double and an error as text.
		 */
		Object value() {
			Cell cell = cell(false);
			if (cell == null)
				return null;
			if (cell.getCellType() == CellType.FORMULA) {
				CellValue v = wb.evaluator.evaluate(cell);
				switch (v.getCellType()) {
				case NUMERIC:
					return Double.valueOf(v.getNumberValue());
				case STRING:
					return v.getStringValue();
				case BOOLEAN:
					return Boolean.valueOf(v.getBooleanValue());
				case ERROR:
					return v.formatAsString();
				default:
					return null;
				}
			}
			switch (cell.getCellType()) {
			case NUMERIC:
				return Double.valueOf(cell.getNumericCellValue());
			case STRING:
				return cell.getStringCellValue();
			case BOOLEAN:
				return Boolean.valueOf(cell.getBooleanCellValue());
			case ERROR:
				return new DataFormatter().formatCellValue(cell);
			default:
				return null;
			}
		}

		public void put(String name, Object value) {
			if (!name.equals("Value"))
				throw unknown(this, name);
			Cell cell = cell(true);
			// As when a value is typed into Excel, text that reads as a number is stored as one.
			if (value == null || "".equals(value))
				cell.setBlank();
			else if (value instanceof Number)
				cell.setCellValue(((Number) value).doubleValue());
			else if (value instanceof Boolean)
				cell.setCellValue(((Boolean) value).booleanValue());
			else {
				String text = value.toString();
				try {
					cell.setCellValue(Double.parseDouble(text.trim()));
				} catch (NumberFormatException e) {
					cell.setCellValue(text);
				}
			}
			wb.evaluator.clearAllCachedResultValues();
		}
	}
}
