import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.SwingUtilities;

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

    /** A copy of the shipped template workbook: a model sheet (y = a + b) and its hidden template sheet. */
    static File workbook() throws Exception {
        File book = File.createTempFile("template", ".xlsx");
        book.deleteOnExit();
        Files.copy(new File("data/excelTemplate/template.xlsx").toPath(), book.toPath(), StandardCopyOption.REPLACE_EXISTING);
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
