import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.SheetVisibility;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import engine.model.EngineModel;
import nddv.attractors.engine.EngineFrame;
import nddv.data.session.SessionObjects;
import nddv.gui.DetailWindow;
import nddv.gui.mainframe.basicdisplay.ATSVBasicMainFrame;

/**
 * The Excel plugin start: the basic main window opens with an engine in its Engine tab whose
 * model is the template sheet of the workbook open in Excel.
 */
public class ExcelTemplateStartTest {

    /** A model sheet (y = a + b) and its hidden template sheet, as the Excel plugin writes them. */
    static File workbook() throws Exception {
        File book = File.createTempFile("template", ".xlsx");
        book.deleteOnExit();
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(book)) {
            Sheet model = wb.createSheet("model");
            model.createRow(0).createCell(1).setCellValue(0.5);
            model.getRow(0).createCell(3).setCellFormula("B1+B2");
            model.createRow(1).createCell(1).setCellValue(1);
            Sheet template = wb.createSheet("template");
            Object[][] rows = { { "a", "input", "continuous", "model!B1", 0.0, 1.0 },
                    { "b", "input", "discrete", "model!B2", "1:2:3" },
                    { "y", "output", "float", "model!D1" } };
            for (int r = 0; r < rows.length; r++) {
                Row row = template.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    if (rows[r][c] instanceof Double) row.createCell(c).setCellValue((Double) rows[r][c]);
                    else row.createCell(c).setCellValue((String) rows[r][c]);
                }
            }
            wb.setSheetVisibility(1, SheetVisibility.HIDDEN);
            wb.write(out);
        }
        return book;
    }

    @Test
    public void basicWindowOpensWithTheTemplatesEngine() throws Exception {
        File book = workbook();
        System.setProperty("jacob.excel.workbooks", book.getPath());
        ExcelTemplateStart.main(new String[0]);
        SwingUtilities.invokeAndWait(() -> { });
        try {
            ATSVBasicMainFrame main = (ATSVBasicMainFrame) SessionObjects.getATSVFrontend();
            assertTrue(main.isShowing());
            assertSame(DetailWindow.class, main.getDetailWindow().getClass());
            EngineFrame engine = null;
            for (Frame f : Frame.getFrames())
                if (f instanceof EngineFrame) engine = (EngineFrame) f;
            // the engine's panel sits in the Engine tab
            assertTrue(SwingUtilities.isDescendingFrom(engine.getPanelDisplay(), main.getEnginePanel()));
            EngineModel model = engine.getModel();
            assertEquals(EngineModel.EXCELAPPLICATION, model.getAnalysisCode());
            assertEquals(book.getAbsolutePath(), model.getAnalysisFile());
            assertEquals(3, model.getVariables().size());
            assertEquals("model!D1", model.getOutputTokens().get("y"));
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                for (Frame f : Frame.getFrames()) f.dispose();
            });
        }
    }
}
