package engine.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

import engine.frontend.panels.ControlsPanel;
import engine.frontend.panels.helpers.SaveModelHelper;
import engine.frontend.panels.RunLimitPanel;
import engine.frontend.panels.tables.EngineTableModel;
import engine.model.EngineModel;
import engine.sample.SamplersTest;
import engine.variables.AbstractEngineVariable;
import engine.variables.ExpandableFloatArrayVariable;
import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;

/**
 * The stand-alone engine window: the Excel wizard defines y1 = x1 + x2 and y2 = x1 - x2 on a
 * workbook open in Excel, the controls panel's start button runs the basic sampler, and the rows
 * reach the visualiser; the model is saved to an .ecf and reopened.
 */
public class ExplorationEngineFrameTest {

	interface Step {
		void run() throws Exception;
	}

	static void edt(Step step) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** Opens a modal dialog from the event thread and waits until it shows. */
	static JDialog open(Runnable opener, String title) throws Exception {
		SwingUtilities.invokeLater(opener);
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					return (JDialog) w;
			Thread.sleep(50);
		}
		throw new AssertionError("No dialog " + title);
	}

	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("No button " + text);
	}

	/** Add Variable: name, cell (or Get Active Cell when null), input or output. */
	static void addVariable(Container frame, String name, String cell, boolean output) throws Exception {
		JDialog d = open(button(frame, "Add Variable")::doClick, "Add Excel Variable");
		edt(() -> {
			List<JTextField> fields = all(d, JTextField.class);
			fields.get(0).setText(name);
			if (cell == null) {
				button(d, "Get Active Cell").doClick();
				assertEquals("Sheet1!A1", fields.get(1).getText());
			} else
				fields.get(1).setText(cell);
			if (output)
				button(d, "Output").doClick();
			button(d, "OK").doClick();
		});
	}

	@Test
	public void wizardSamplerVisualiserAndSaveOpen() throws Exception {
		SamplersTest.workbook();
		ExplorationEngineFrame frame = new ExplorationEngineFrame();
		try {
			EngineModel model = frame.getModel();
			edt(() -> {
				JTextField file = all(frame, JTextField.class).get(0);
				file.setText(SamplersTest.book.getPath());
				for (FocusListener l : file.getFocusListeners())
					l.focusLost(new FocusEvent(file, FocusEvent.FOCUS_LOST));
			});
			addVariable(frame, "x1", null, false);
			addVariable(frame, "x2", "Sheet1!A2", false);
			addVariable(frame, "y1", "Sheet1!B1", true);
			addVariable(frame, "y2", "Sheet1!B2", true);

			JDialog array = open(button(frame, "Add Array of Variables")::doClick, "Add an Array of Excel Variables");
			edt(() -> {
				List<JTextField> f = all(array, JTextField.class);
				f.get(0).setText("z");
				f.get(1).setText("Sheet1!C");
				f.get(2).setText("3");
				f.get(3).setText("2");
				button(array, "OK").doClick();
			});
			assertEquals("Sheet1!C4", model.getTokenWithTitle("z[2]"));
			JDialog remove = open(button(frame, "Remove Variable")::doClick, "Remove Excel Variable");
			edt(() -> {
				all(remove, javax.swing.JComboBox.class).get(0).setSelectedItem("z[2]");
				button(remove, "OK").doClick();
			});
			assertEquals(-1, model.getVariableIndexWithTitle("z[2]"));

			// Capture each input with a uniform distribution, and each output at its cell.
			List<JTable> tables = all(frame, JTable.class);
			for (int row = 0; row < 2; row++) {
				int r = row;
				JDialog dist = open(() -> tables.get(0).getModel().setValueAt(Boolean.TRUE, r, 0), "Input Distribution");
				edt(() -> {
					List<JFormattedTextField> f = all(dist, JFormattedTextField.class);
					f.get(0).setText("0");
					f.get(1).setText("10");
					button(dist, "OK").doClick();
				});
				JDialog cell = open(() -> tables.get(1).getModel().setValueAt(Boolean.TRUE, r, 0), "Input");
				edt(() -> button(cell, "OK").doClick());
			}
			edt(() -> {
				JFormattedTextField runs = all(all(frame, RunLimitPanel.class).get(0), JFormattedTextField.class).get(0);
				runs.setValue(5);
				runs.postActionEvent();
				all(all(frame, ControlsPanel.class).get(0), AbstractButton.class).get(0).doClick();
			});
			DesignSpace ds = null;
			for (int i = 0; i < 200 && (ds == null || ds.getDesignCount() < 5); i++) {
				Thread.sleep(50);
				ds = SessionObjects.getDefaultDS();
			}
			assertNotNull(ds);
			assertEquals(5, ds.getDesignCount());
			for (int r = 0; r < 5; r++) {
				float a = ds.getColumn("x1").getValue(r), b = ds.getColumn("x2").getValue(r);
				assertEquals(a + b, ds.getColumn("y1").getValue(r), 1e-3);
				assertEquals(a - b, ds.getColumn("y2").getValue(r), 1e-3);
			}

			// Save (what SaveModelHelper writes after its chooser) and open (what OpenModel reads).
			File ecf = File.createTempFile("model", ".ecf");
			ecf.deleteOnExit();
			Files.writeString(ecf.toPath(), model.getModel());
			EngineModel reopened = new EngineModel();
			reopened.setModel(Files.readAllLines(ecf.toPath()).get(0));
			assertEquals(model.getModel(), reopened.getModel());
			assertTrue(reopened.getVariableWithTitle("x1").isCaptured());
			assertEquals(10, reopened.getVariableWithTitle("x1").getMax(), 0);
		} finally {
			edt(() -> {
				frame.dispose();
				if (SessionObjects.getATSVFrontend() != null)
					SessionObjects.getATSVFrontend().dispose();
			});
		}
	}

	/** Saving into a folder that does not exist tells the user that the model was not saved. */
	@Test
	public void saveFailureIsShown() throws Exception {
		JDialog save = open(() -> new SaveModelHelper(new JButton(), new EngineModel()), "Save");
		edt(() -> {
			JFileChooser chooser = all(save, JFileChooser.class).get(0);
			chooser.setSelectedFile(new File(Files.createTempDirectory("save").toFile(), "missing/model"));
			chooser.approveSelection();
		});
		JDialog message = open(() -> {}, "Message");
		edt(message::dispose);
	}

	/** A saved model holds the numbers of an array variable's arrays. */
	@Test
	public void arrayVariableSavesItsNumbers() throws Exception {
		EngineModel model = new EngineModel();
		model.addVariable(new ExpandableFloatArrayVariable("a", AbstractEngineVariable.INPUT, new Float[] { 1.5f, 2.5f }));
		Element values = DocumentHelper.parseText(model.getModel()).getRootElement().element("variables").element("varName0").element("values");
		assertEquals("[1.5, 2.5]", values.elementText("array"));
	}

	/**
	 * A row the sampler adds while the ATSV link copies the cached rows waits for the next drain
	 * instead of breaking this one (the row count grows between sizing and copying).
	 */
	@Test
	public void rowAddedWhileCopying() {
		EngineTableModel table = new EngineTableModel(new String[] { "x1" }) {
			@Override
			public int getRowCount() {
				int rows = super.getRowCount();
				if (rows == 1)
					addRow(new Object[] { 2f });
				return rows;
			}
		};
		table.addRow(new Object[] { 1f });
		assertEquals(1, table.getData().length);
	}
}
