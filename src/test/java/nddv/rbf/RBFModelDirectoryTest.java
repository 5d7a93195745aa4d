/*
 * Tests radial basis models saved as XML. The first test fits a model on a table whose column
 * titles cannot be XML element names and round-trips it through toString and fromString. It checks
 * the titles and a data value, then reads a hand-written file whose data elements are named after
 * their columns. The second test saves a fitted model alone in a temporary folder and loads that
 * folder through Link to Exploration Engine. It then runs the resulting engine model at three
 * fitted designs and compares each output with the data.
 */
package nddv.rbf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import engine.model.EngineModel;
import nddv.attractors.engine.EngineFrame;
import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.columnData.ColumnModel;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.Dialogs;

/** Link to Exploration Engine with a directory of radial basis models: the engine model they make reproduces the fitted data. */
public class RBFModelDirectoryTest {
    @Test
    public void savedModelReadsBackColumnTitlesThatAreNoXmlNames() throws Exception {
        // A space, a bracket or a leading digit are not allowed in XML element names, so these
        // titles test how the saved form stores them.
        DefaultTableModel table = new DefaultTableModel(new String[] { "a [m]", "2b", "y out" }, 0);
        for (int i = 0; i < 12; i++)
            table.addRow(new Object[] { (float) (i % 4), (float) (i / 4), (float) (Math.sin(i % 4) + (i / 4) * (i / 4)) });
        DesignSpace ds = new DesignSpace(new ColumnModel(DatasetLoader.formColumnsFromTable(table, 10)), "rbf");
        // The 4 and "2" match the kernelIndex and lpnorm elements of the hand-written model below.
        RBFSurrogateModel rbf = new RBFSurrogateModel(ds, 4, "2");
        // Columns 0 and 1 are the inputs and column 2 is the output.
        rbf.getCoefficients(ds.getDesignIndices(), new int[] { 0, 1 }, 2);
        RBFSurrogateModel read = new RBFSurrogateModel();
        read.fromString(rbf.toString());
        assertArrayEquals(ds.getTitles(), read.getDs().getTitles());
        assertEquals(ds.getColumn(2).getValue(5), read.getDs().getColumn("y out").getValue(5), 1e-6);
        // a file that names each data element after its column still reads
        read.fromString("<rbf title=\"y\" min=\"1.0\"><kernelIndex>4</kernelIndex><lpnorm>2</lpnorm><types/>"
                + "<coefficients c0=\"0.5\" c1=\"0.5\" c2=\"1.0\"/><data><a r0=\"0.0\" r1=\"1.0\"/><y r0=\"1.0\" r1=\"3.0\"/></data></rbf>");
        assertArrayEquals(new String[] { "a", "y" }, read.getDs().getTitles());
        assertEquals(3.0, read.getDs().getColumn("y").getValue(1), 1e-6);
    }

    @Test
    public void modelDirectoryBecomesAnEngineModelThatInterpolates() throws Exception {
        StringBuilder csv = new StringBuilder("a,b,y\n");
        for (int i = 0; i < 12; i++)
            csv.append(i % 4).append(',').append(i / 4).append(',').append(Math.sin(i % 4) + (i / 4) * (i / 4)).append('\n');
        ATSVMainFrame frame = Dialogs.mainWindow(false, csv.toString());
        EngineFrame engine = null;
        try {
            DesignSpace ds = SessionObjects.getDefaultDS();
            RBFSurrogateModel rbf = new RBFSurrogateModel(ds, 4, "2");
            Map<String, Boolean> continuous = new HashMap<>();
            continuous.put("a", true);
            continuous.put("b", true);
            rbf.setContinuousSample(continuous);
            rbf.getCoefficients(ds.getDesignIndices(), new int[] { 0, 1 }, 2);
            // The model is saved as y.xml, and only its folder is passed on, one saved model per
            // file.
            File dir = Dialogs.temp("y.xml", rbf.toString()).getParentFile(); // one saved model a file

            SwingUtilities.invokeLater(() -> Dialogs.item(frame.getFileMenuItems(), "Link to Exploration Engine").doClick());
            String choice = "Create model using radial basis functions";
            JDialog link = Dialogs.waitFor(JDialog.class, d -> !Dialogs.all(d, AbstractButton.class, b -> choice.equals(b.getText())).isEmpty());
            SwingUtilities.invokeAndWait(() -> {
                Dialogs.button(link, choice).doClick();
                Dialogs.button(link, "OK").doClick();
            });
            // join waits until the file chooser has been answered with the folder.
            Dialogs.chooseFile(dir).join();
            JDialog keep = Dialogs.waitFor(JDialog.class, d -> "Choose".equals(d.getTitle())); // keep the loaded data?
            SwingUtilities.invokeAndWait(() -> Dialogs.button(keep, "Yes").doClick());
            engine = Dialogs.waitFor(EngineFrame.class, f -> f.getModel() != null);

            EngineModel model = engine.getModel();
            assertEquals(3, model.getVariables().size()); // inputs a, b and output y
            // Designs 1, 6 and 11 are (a, b) = (1, 0), (2, 1) and (3, 2). The model is fitted on
            // these points, so its output must match the data there; for example, design 6 gives
            // sin 2 + 1 ≈ 1.909.
            for (int i : new int[] { 1, 6, 11 }) {
                model.getVariableWithTitle("a").setStringValue(String.valueOf(i % 4));
                model.getVariableWithTitle("b").setStringValue(String.valueOf(i / 4));
                model.getCustomEngineLink().runModel();
                assertEquals(ds.getColumn(2).getValue(i), model.getVariableWithTitle("y").getValueAsNumber(), 1e-3);
            }
        } finally {
            // Both windows are disposed even on failure; engine is still null if the link step
            // failed.
            Dialogs.dispose(engine, frame);
        }
    }
}
