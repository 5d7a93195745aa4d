package nddv.rbf;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

import engine.model.EngineModel;
import nddv.attractors.engine.EngineFrame;
import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.Dialogs;

/** Link to Exploration Engine with a directory of radial basis models: the engine model they make reproduces the fitted data. */
public class RBFModelDirectoryTest {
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
            File dir = Dialogs.temp("y.xml", rbf.toString()).getParentFile(); // one saved model a file

            SwingUtilities.invokeLater(() -> Dialogs.item(frame.getFileMenuItems(), "Link to Exploration Engine").doClick());
            String choice = "Create model using radial basis functions";
            JDialog link = Dialogs.waitFor(JDialog.class, d -> !Dialogs.all(d, AbstractButton.class, b -> choice.equals(b.getText())).isEmpty());
            SwingUtilities.invokeAndWait(() -> {
                Dialogs.button(link, choice).doClick();
                Dialogs.button(link, "OK").doClick();
            });
            Dialogs.chooseFile(dir).join();
            JDialog keep = Dialogs.waitFor(JDialog.class, d -> "Choose".equals(d.getTitle())); // keep the loaded data?
            SwingUtilities.invokeAndWait(() -> Dialogs.button(keep, "Yes").doClick());
            engine = Dialogs.waitFor(EngineFrame.class, f -> f.getModel() != null);

            EngineModel model = engine.getModel();
            assertEquals(3, model.getVariables().size()); // inputs a, b and output y
            for (int i : new int[] { 1, 6, 11 }) {
                model.getVariableWithTitle("a").setStringValue(String.valueOf(i % 4));
                model.getVariableWithTitle("b").setStringValue(String.valueOf(i / 4));
                model.getCustomEngineLink().runModel();
                assertEquals(ds.getColumn(2).getValue(i), model.getVariableWithTitle("y").getValueAsNumber(), 1e-3);
            }
        } finally {
            Dialogs.dispose(engine, frame);
        }
    }
}
