package engine.analysiscodelinks;

import static engine.sample.SamplersTest.checkRows;
import static engine.sample.SamplersTest.run;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;

import engine.Random.Distributions.UniformHelper;
import engine.frontend.panels.tables.EngineTableModel;
import engine.sample.PointSampler;
import engine.sample.SamplersTest;
import engine.variables.ContinuousVariable;
import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.rbf.RBFSurrogateModel;
import nddv.sasm.EngineModelHelper;
import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.DataModel;
import sasm.client.data.InterpSurrogateModel;
import sasm.client.data.model.SurrogateModelWithID;
import nddv.rbf.RadialBasisEngineModel;
import engine.model.EngineModel;
import engine.parsers.FileParser;
import engine.sample.BasicSampler;
import engine.variables.AbstractEngineVariable;

/** The command-line and MATLAB links compute y1 = x1 + x2 and y2 = x1 - x2 for each sampled row. */
public class LinksTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The Excel model that gives the surrogates their data. */
	@BeforeClass
	public static void workbook() throws Exception {
		SamplersTest.workbook();
	}

	static void sampleAll(EngineModel model) {
		for (AbstractEngineVariable v : model.getVariables()) {
			v.setCaptured(true);
			if (v.getIOValue() == AbstractEngineVariable.INPUT) {
				v.setSampled(true);
				v.setDistribution(new UniformHelper(0, 10, EngineModel.getRandomEngine()));
			}
		}
	}

	/** The example parser packed as a parser jar, a small program, and the wizard's Load Variables. */
	@Test
	public void commandLine() throws Exception {
		File jar = tmp.newFile("parser.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
				InputStream in = getClass().getResourceAsStream("/garrodex/ExampleParser.class")) {
			out.putNextEntry(new JarEntry("garrodex/ExampleParser.class"));
			in.transferTo(out);
		}
		File input = tmp.newFile("in.txt"), output = tmp.newFile("out.txt"), program = tmp.newFile("add.sh");
		Files.writeString(input.toPath(), "x1,1.5\nx2,2.5\n");
		Files.writeString(output.toPath(), "y1,0.5\ny2,0.5\n");
		Files.writeString(program.toPath(), "#!/bin/sh\nawk -F, '{v[NR]=$2} END {print \"y1,\" v[1]+v[2]; print \"y2,\" v[1]-v[2]}' in.txt > out.txt\n");
		program.setExecutable(true);

		EngineModel model = new EngineModel();
		model.setAnalysisCode(EngineModel.COMMANDLINEPROBLEM);
		model.setCommandLine(program.getPath());
		model.setInputFile(input.getPath());
		model.setOutputFile(output.getPath());
		model.setParser(jar.getPath());
		FileParser parser = new FileParser(model);
		for (AbstractEngineVariable v : parser.loadInputVariables())
			model.addVariable(v);
		for (AbstractEngineVariable v : parser.loadOutputVariables())
			model.addVariable(v);
		sampleAll(model);
		run(new BasicSampler(model, 3));
		checkRows(model, 3);
		// a run whose program fails leaves no row, and no output of the run before
		Files.writeString(program.toPath(), "#!/bin/sh\nexit 1\n");
		run(new BasicSampler(model, 1));
		assertEquals(3, model.getCachedData().getRowCount());
		assertEquals("NaN", model.getVariableWithTitle("y1").getStringValue());
	}

	/**
	 * A bilevel model whose program fails, leaving no output file or an earlier run's: each run is
	 * recorded as a failed row and the next run still goes ahead.
	 */
	@Test
	public void commandLineFailedBilevelRun() throws Exception {
		File jar = tmp.newFile("parser.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
				InputStream in = getClass().getResourceAsStream("/garrodex/ExampleParser.class")) {
			out.putNextEntry(new JarEntry("garrodex/ExampleParser.class"));
			in.transferTo(out);
		}
		File input = tmp.newFile("in.txt"), program = tmp.newFile("fail.sh");
		Files.writeString(input.toPath(), "x1,1.5\ns1,2.5\n");
		Files.writeString(program.toPath(), "#!/bin/sh\nexit 1\n");
		program.setExecutable(true);

		EngineModel model = new EngineModel();
		model.setAnalysisCode(EngineModel.COMMANDLINEPROBLEM);
		model.setCommandLine(program.getPath());
		model.setInputFile(input.getPath());
		model.setOutputFile(new File(tmp.getRoot(), "out.txt").getPath());
		model.setParser(jar.getPath());
		model.addVariable(new ContinuousVariable("x1", AbstractEngineVariable.INPUT));
		model.addVariable(new ContinuousVariable("y1", AbstractEngineVariable.OUTPUT));
		model.addVariable(new ContinuousVariable("s1", AbstractEngineVariable.INPUTSUBPROBLEM));
		sampleAll(model);
		model.getVariableWithTitle("s1").setDistribution(new UniformHelper(0, 10, EngineModel.getRandomEngine()));
		run(new BasicSampler(model, 2));
		assertEquals(2, model.getCachedData().getRowCount());
		Files.writeString(new File(tmp.getRoot(), "out.txt").toPath(), "y1,7.0\n");
		run(new BasicSampler(model, 1));
		assertEquals("NaN", model.getLastCachedValue("y1").toString());
	}

	/**
	 * An analysis file given by its bare name picks the open workbook of that name, not an open one
	 * whose name only ends the same way.
	 */
	@Test
	public void excelWorkbookByName() throws Exception {
		File other = new File(tmp.getRoot(), "my" + SamplersTest.book.getName());
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(other)) {
			Sheet s = wb.createSheet("Sheet1");
			s.createRow(0).createCell(1).setCellValue(-1);
			s.createRow(1).createCell(1).setCellValue(-1);
			wb.write(out);
		}
		Dispatch books = ActiveXComponent.connectToActiveInstance("Excel.Application").getProperty("Workbooks").getDispatch();
		Dispatch.call(books, "Open", other.getPath());
		// reopening moves the model's workbook behind the other one
		Dispatch.call(books, "Open", SamplersTest.book.getPath());
		EngineModel model = SamplersTest.model();
		model.setAnalysisFile(SamplersTest.book.getName());
		model.getVariableWithTitle("x1").setStringValue("3");
		model.getVariableWithTitle("x2").setStringValue("1");
		assertTrue(ExcelLinkHelperSingleton.getSingletonObject().runExcelAnalysis(model));
		assertEquals(4, num(model.getVariableWithTitle("y1").getStringValue()), 1e-3);
		assertEquals(2, num(model.getVariableWithTitle("y2").getStringValue()), 1e-3);
	}

	/**
	 * A small .m function run by the MATLAB link; custom data gives each variable's argument position.
	 * A run whose call fails is recorded as a failed row.
	 */
	@Test
	public void matlab() throws Exception {
		File fn = tmp.newFile("addsub.m");
		Files.writeString(fn.toPath(), "function [s, d] = addsub(a, b)\n  s = a + b;\n  d = a - b;\nend\n");
		EngineModel model = new EngineModel();
		model.setAnalysisCode(EngineModel.MATLABLINK);
		model.setAnalysisFile(fn.getPath());
		String[] titles = { "x1", "x2", "y1", "y2" };
		for (int i = 0; i < 4; i++) {
			AbstractEngineVariable v = new engine.variables.ContinuousVariable(titles[i],
					i < 2 ? AbstractEngineVariable.INPUT : AbstractEngineVariable.OUTPUT);
			v.setCustomData("" + i % 2);
			model.addVariable(v);
		}
		sampleAll(model);
		run(new BasicSampler(model, 2));
		checkRows(model, 2);

		// A call that fails in MATLAB is still cached, as a failed run with error outputs.
		Files.writeString(fn.toPath(), "function [s, d] = addsub(a, b)\n  error('no result');\nend\n");
		run(new BasicSampler(model, 1));
		EngineTableModel data = model.getCachedData();
		assertEquals(3, data.getRowCount());
		assertTrue(Float.isNaN(num(data.getValueAt(2, data.getColumnWithTitle("y1")))));
	}

	/**
	 * The custom engine link to RBF surrogates read from a model directory (as the RBF menu choice
	 * loads them): a point run at a design the surrogates were fitted on gives back its outputs.
	 */
	@Test
	public void radialBasisCustomLink() throws Exception {
		DesignSpace ds = designedSpace();
		File dir = tmp.newFolder("rbf");
		for (String out : new String[] { "y1", "y2" }) {
			RBFSurrogateModel rbf = new RBFSurrogateModel(ds, 4, "2");
			rbf.getContinuousSample().put("x1", true);
			rbf.getContinuousSample().put("x2", true);
			rbf.getCoefficients(new int[] { 0, 1, 2, 3, 4, 5 }, new int[] { ds.getColumnWithTitle("x1"), ds.getColumnWithTitle("x2") },
					ds.getColumnWithTitle(out));
			Files.writeString(new File(dir, out + ".txt").toPath(), rbf.toString());
		}
		EngineModel model = new EngineModel();
		model.setAnalysisCode(EngineModel.CUSTOMENGINELINK);
		RadialBasisEngineModel link = new RadialBasisEngineModel(model);
		for (File f : dir.listFiles()) {
			RBFSurrogateModel m = new RBFSurrogateModel();
			m.fromString(Files.readAllLines(f.toPath()).get(0));
			link.getModels().add(m);
		}
		link.setEngineVariables();
		model.setCustomEngineLink(link);
		sampleAll(model);
		((ContinuousVariable) model.getVariableWithTitle("x1")).setValue(ds.getColumn("x1").getValue(2));
		((ContinuousVariable) model.getVariableWithTitle("x2")).setValue(ds.getColumn("x2").getValue(2));
		run(new PointSampler(model));
		EngineTableModel data = model.getCachedData();
		assertEquals(1, data.getRowCount());
		assertEquals(ds.getColumn("y1").getValue(2), Float.parseFloat(data.getValueAt(0, data.getColumnWithTitle("y1")).toString()), 1e-2);
		assertEquals(ds.getColumn("y2").getValue(2), Float.parseFloat(data.getValueAt(0, data.getColumnWithTitle("y2")).toString()), 1e-2);
	}

	/** The surrogate-model link: a kriging model fitted on a basic design gives pseudo rows with its prediction. */
	@Test
	public void surrogateModel() throws Exception {
		EngineModel excel = SamplersTest.designed();
		run(new BasicSampler(excel, 10));
		AbstractSurrogateModel sm = new InterpSurrogateModel(DataModel.loadData(excel.getCachedData().print()), false);
		sm.addInput("x1");
		sm.addInput("x2");
		sm.setOutput("y1");
		sm.setParamEstMethod(AbstractSurrogateModel.ParamEstMethod.PARAM_EST_MLE_LOCAL);
		sm.setTrendModelType(AbstractSurrogateModel.TrendModelType.TREND_MODEL_CONSTANT);
		sm.estimateParameters(null, null);
		SurrogateModelWithID withId = new SurrogateModelWithID(sm, "m1");
		EngineModel model = new EngineModelHelper(new SurrogateModelWithID[] { withId }).getEngineModel();
		sampleAll(model);
		run(new BasicSampler(model, 3));
		// Pseudo rows are laid out by the cached data's columns.
		EngineTableModel data = model.getPseudoData(), cols = model.getCachedData();
		assertEquals(3, data.getRowCount());
		for (int r = 0; r < 3; r++) {
			double[] in = { num(data.getValueAt(r, cols.getColumnWithTitle("x1"))), num(data.getValueAt(r, cols.getColumnWithTitle("x2"))) };
			assertEquals(sm.expectedValue(in), num(data.getValueAt(r, cols.getColumnWithTitle("y1"))), 1e-3);
			assertEquals(Math.sqrt(sm.getMSE(in)), num(data.getValueAt(r, cols.getColumnWithTitle("y1_stddev"))), 1e-3);
		}
	}

	static float num(Object o) {
		return Float.parseFloat(o.toString());
	}

	static DesignSpace designedSpace() throws Exception {
		SamplersTest.designed();
		return SessionObjects.getDefaultDS();
	}
}
