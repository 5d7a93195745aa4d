package engine.sample;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;
import java.util.Vector;

import engine.ASDE.problem.AEVPointFitnessFunction;
import engine.ASDE.problem.ASDE_PreferenceFitnessFunction;
import engine.ASDE.sample.ASDESampler;
import engine.ASDE.sample.PreferenceSampler;
import engine.ASDE.strategies.Strategies;
import engine.BCSO.BCSOAlgorithm;
import engine.Biased.DifferentialEvolution.problem.fitnessfunction.PointFitnessFunction;
import engine.EAPSS.sample.EAPSS_Sampler;
import engine.EAPSS.structure.chromosomes.AbstractDistributionChromosome;
import engine.EAPSS.structure.chromosomes.DistributionChromosome;
import engine.KPSS.sample.KPSS_Sampler;
import engine.KPSS.structure.IndividualVector;
import engine.KPSS.structure.PerformanceTableModel;
import engine.PSO.problem.AEVPSOPointFitnessFunction;
import engine.PSO.sample.PSO_Sampler;
import engine.RL_PSS.sample.RL_PSS_Sampler;
import engine.Random.Distributions.UniformHelper;
import engine.SVRPSS.sample.SVRPSS_Sampler;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import nddv.attractors.storage.PointAttractor;
import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.session.SessionObjects;
import nddv.gui.ATSVFrontend;
import nddv.data.columnData.Partition;
import engine.frontend.panels.tables.EngineTableModel;
import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;
import engine.variables.ContinuousVariable;
import engine.variables.DiscreteVariable;

/** Each sampler runs a few times on a two-input Excel model (y1 = x1 + x2, y2 = x1 - x2). */
public class SamplersTest {

	public static File book;

	@BeforeClass
	public static void workbook() throws Exception {
		book = File.createTempFile("model", ".xlsx");
		book.deleteOnExit();
		XSSFWorkbook wb = new XSSFWorkbook();
		Sheet s = wb.createSheet("Sheet1");
		s.createRow(0).createCell(0).setCellValue(1);
		s.createRow(1).createCell(0).setCellValue(2);
		s.getRow(0).createCell(1).setCellFormula("A1+A2");
		s.getRow(1).createCell(1).setCellFormula("A1-A2");
		try (FileOutputStream out = new FileOutputStream(book)) {
			wb.write(out);
		}
		// Excel is running with the analysis workbook open, as the Excel link expects.
		System.setProperty("jacob.excel.workbooks", book.getPath());
	}

	public static EngineModel model() {
		EngineModel model = new EngineModel();
		model.setAnalysisCode(EngineModel.EXCELAPPLICATION);
		model.setAnalysisFile(book.getPath());
		String[] in = { "x1", "x2" }, out = { "y1", "y2" };
		for (int i = 0; i < 2; i++) {
			ContinuousVariable x = new ContinuousVariable(in[i], AbstractEngineVariable.INPUT);
			x.setDistribution(new UniformHelper(0, 10, EngineModel.getRandomEngine()));
			x.setSampled(true);
			x.setCaptured(true);
			model.addVariable(x);
			model.addInputToken(in[i], "Sheet1!A" + (i + 1));
			ContinuousVariable y = new ContinuousVariable(out[i], AbstractEngineVariable.OUTPUT);
			y.setCaptured(true);
			model.addVariable(y);
			model.addOutputToken(out[i], "Sheet1!B" + (i + 1));
		}
		return model;
	}

	/** Rows appeared, and each holds outputs computed from its inputs. */
	public static void checkRows(EngineModel model, int atLeast) {
		EngineTableModel data = model.getCachedData();
		assertTrue("rows: " + data.getRowCount(), data.getRowCount() >= atLeast);
		int x1 = data.getColumnWithTitle("x1"), x2 = data.getColumnWithTitle("x2");
		int y1 = data.getColumnWithTitle("y1"), y2 = data.getColumnWithTitle("y2");
		for (int r = 0; r < data.getRowCount(); r++) {
			float a = num(data.getValueAt(r, x1)), b = num(data.getValueAt(r, x2));
			assertEquals(a + b, num(data.getValueAt(r, y1)), 1e-3);
			assertEquals(a - b, num(data.getValueAt(r, y2)), 1e-3);
		}
	}

	static float num(Object o) {
		return Float.parseFloat(o.toString());
	}

	public static void run(AbstractSampler sampler) throws InterruptedException {
		sampler.initializeWorker();
		sampler.startWorker();
		while (sampler.isAlive())
			Thread.sleep(20);
	}

	/**
	 * A basic design of experiments, its rows shown in the visualiser's default design space as the
	 * ATSV link shows them (formColumnsFromTable, as ATSVFrontend.appendTableToData does).
	 */
	public static EngineModel designed() throws Exception {
		EngineModel model = model();
		run(new BasicSampler(model, 6));
		EngineTableModel data = model.getCachedData();
		Column[] cols = DatasetLoader.formColumnsFromTable(new DefaultTableModel(data.getData(), data.getHeaders()), 1);
		DesignSpace ds = new DesignSpace(new ColumnModel(cols, "Default"));
		SessionObjects.addDesignSpace(ds);
		SessionObjects.setDefaultDS(ds.getIdentifier());
		return model;
	}

	static PointAttractor target() {
		PointAttractor p = new PointAttractor();
		p.addDimension("y1", 12);
		p.addDimension("y2", 2);
		return p;
	}

	/** Samplers that start from an empty model. */
	@Test
	public void designSamplers() throws Exception {
		EngineModel model = model();
		run(new BasicSampler(model, 5));
		checkRows(model, 5);
		model = model();
		run(new LatinHypercubeSampler(model, 5));
		checkRows(model, 5);
		model = model();
		run(new PointSampler(model));
		checkRows(model, 1);
	}

	/**
	 * The radial basis sampler appends five surrogate rows to the visualiser's design space. Its
	 * loop runs on the worker's thread, not on the event thread that the GUI and Stop need.
	 */
	@Test
	public void radialBasis() throws Exception {
		EngineModel model = designed();
		ATSVFrontend frontend = new ATSVFrontend();
		try {
			Vector<Boolean> onEventThread = new Vector<Boolean>();
			run(new RadialBasisSampler(model, 5) {
				public boolean isInterrupted() {
					onEventThread.add(SwingUtilities.isEventDispatchThread());
					return super.isInterrupted();
				}
			});
			SwingUtilities.invokeAndWait(() -> { });
			DesignSpace ds = SessionObjects.getDefaultDS();
			assertEquals(11, ds.getDesignCount());
			assertTrue(ds.getModel().isPseudoData(10));
			assertFalse("loop on the event thread", onEventThread.contains(true));
		} finally {
			frontend.dispose();
		}
	}

	/** Population samplers, each given a few generations. */
	@Test
	public void populationSamplers() throws Exception {
		EngineModel model = designed();
		model.getVariableWithTitle("y1").setDirectionofPreference(1);
		model.getVariableWithTitle("y2").setDirectionofPreference(-1);
		ParetoSampler pareto = new ParetoSampler(model);
		pareto.setNP(4);
		pareto.setMaxRuns(12);
		run(pareto);
		checkRows(model, 14);
		// The Pareto front is cut to NP by spread: of candidate rows 1, 2 and 4, the two extremes.
		DefaultTableModel front = new DefaultTableModel(0, 4);
		for (float r = 0; r < 5; r++)
			front.addRow(new Float[] { 0f, 0f, r, 5 - r });
		int[] kept = pareto.getDataWithSpread(front, new int[] { 2, 3 }, new int[] { 1, 2, 4 }, 2);
		Arrays.sort(kept);
		assertArrayEquals(new int[] { 1, 4 }, kept);
		model = designed();
		Column y1 = SessionObjects.getDefaultDS().getColumn("y1");
		float third = (y1.getMaximum() - y1.getMinimum()) / 3;
		y1.setBounds(y1.getMinimum() + third, y1.getMaximum() - third);
		FeasibilityBiasBasicSampler feasible = new FeasibilityBiasBasicSampler(model, SessionObjects.getDefaultDS());
		feasible.setNP(4);
		feasible.setMaxRuns(12);
		run(feasible);
		checkRows(model, 14);
		model = designed();
		BinSampler bin = new BinSampler(model, new Vector<Partition>(Arrays.asList(new Partition("y1", "y1", 1, 5, 15))));
		bin.setNP(4);
		bin.setMaxRuns(12);
		run(bin);
		checkRows(model, 14);
	}

	/**
	 * Built on the design space, with no bins, the bin sampler counts every trial as inside: each
	 * trial of the one generation takes its parent's row (cached rows 10 to 13).
	 */
	@Test
	public void binSamplerOnADesignSpaceReplacesItsParents() throws Exception {
		EngineModel model = designed();
		BinSampler bin = new BinSampler(model, SessionObjects.getDefaultDS());
		bin.setNP(4);
		bin.setMaxRuns(4);
		run(bin);
		EngineTableModel data = model.getCachedData();
		assertEquals(14, data.getRowCount());
		int x1 = data.getColumnWithTitle("x1");
		for (int i = 0; i < 4; i++)
			assertEquals(num(data.getValueAt(10 + i, x1)), num(bin.defTableModel.getValueAt(i, bin.defTableModel.findColumn("x1"))), 0);
	}

	/**
	 * With crossover probability 0 each trial of the first generation mutates one input and keeps
	 * the other from its parent row, the initial design of the same position (rows 6 to 9).
	 */
	@Test
	public void trialsKeepTheirParentsInputs() throws Exception {
		for (int k = 0; k < 2; k++) {
			EngineModel model = designed();
			model.getVariableWithTitle("y1").setDirectionofPreference(1);
			model.getVariableWithTitle("y2").setDirectionofPreference(-1);
			if (k == 0) {
				ParetoSampler pareto = new ParetoSampler(model);
				pareto.setNP(4);
				pareto.setCR(0);
				pareto.setMaxRuns(5);
				run(pareto);
			} else {
				BinSampler bin = new BinSampler(model, new Vector<Partition>(Arrays.asList(new Partition("y1", "y1", 1, 5, 15))));
				bin.setNP(4);
				bin.setCR(0);
				bin.setMaxRuns(4);
				run(bin);
			}
			EngineTableModel data = model.getCachedData();
			assertEquals(14, data.getRowCount());
			int x1 = data.getColumnWithTitle("x1"), x2 = data.getColumnWithTitle("x2");
			for (int i = 0; i < 4; i++) {
				boolean kept = num(data.getValueAt(10 + i, x1)) == num(data.getValueAt(6 + i, x1))
						|| num(data.getValueAt(10 + i, x2)) == num(data.getValueAt(6 + i, x2));
				assertTrue("sampler " + k + " trial " + i, kept);
			}
		}
	}

	/**
	 * With the brush on a narrow band between two designs' y1, so that no design is inside it,
	 * the feasibility sampler's population stays at NP.
	 */
	@Test
	public void feasibilityPopulationWithoutFeasibleRows() throws Exception {
		EngineModel model = designed();
		Column y1 = SessionObjects.getDefaultDS().getColumn("y1");
		float[] values = new float[y1.size()];
		for (int r = 0; r < values.length; r++)
			values[r] = y1.getValue(r);
		Arrays.sort(values);
		float mid = (values[2] + values[3]) / 2;
		y1.setBounds(mid - 1e-4f, mid + 1e-4f);
		FeasibilityBiasBasicSampler feasible = new FeasibilityBiasBasicSampler(model, SessionObjects.getDefaultDS());
		feasible.setNP(4);
		feasible.setMaxRuns(12);
		run(feasible);
		checkRows(model, 14);
		assertEquals(4, feasible.defTableModel.getRowCount());
	}

	/** Each row added to the KPSS performance table is announced to the tables that show it. */
	@Test
	public void performanceTableRows() throws Exception {
		EngineModel model = designed();
		IndividualVector outputs = new IndividualVector(model.getCapturedOutputVariables());
		PerformanceTableModel table = new PerformanceTableModel(outputs);
		Vector<Integer> inserted = new Vector<Integer>();
		table.addTableModelListener(e -> inserted.add(e.getFirstRow()));
		table.addRow(outputs);
		table.addRow(outputs);
		assertEquals(Arrays.asList(0, 1), inserted);
	}

	/** Differential evolution with each strategy the attractor and preference tabs offer. */
	@Test
	public void differentialEvolution() throws Exception {
		for (String strategy : new String[] { "Best1Bin", "Best1Exp", "Current2Rand", "Rand1Bin", "Rand1Exp" }) {
			EngineModel model = designed();
			DifferentialEvolutionSampler de = new DifferentialEvolutionSampler(model,
					new PointFitnessFunction(target()), new float[] { 1, 1 }, 0f);
			de.setSelectedStrategy(strategy);
			de.setPopulationSize(7);
			de.setMaxPop(14);
			run(de);
			checkRows(model, 20);
		}
	}

	/**
	 * Designs selected in the visualiser seed the population and count once each: with 3 of 7
	 * members seeded and a budget of 8, the 4 random members are followed by a generation of 7.
	 */
	@Test
	public void differentialEvolutionSelectedDesigns() throws Exception {
		EngineModel model = designed();
		DesignSpace ds = SessionObjects.getDefaultDS();
		for (int i = 0; i < 3; i++)
			ds.toggleGroupSelection(i);
		try {
			DifferentialEvolutionSampler de = new DifferentialEvolutionSampler(model,
					new PointFitnessFunction(target()), new float[] { 1, 1 }, 0f);
			de.setPopulationSize(7);
			de.setMaxPop(8);
			run(de);
			checkRows(model, 6 + 4 + 7);
			assertEquals(6 + 4 + 7, model.getCachedData().getRowCount());
		} finally {
			ds.removeAllSelectedGroupPoints();
		}
	}

	@Test
	public void attractorSamplers() throws Exception {
		for (String strategy : Strategies.getStrategies()) {
			EngineModel model = designed();
			ASDESampler asde = new ASDESampler(model, new AEVPointFitnessFunction(target()), 14);
			asde.setSelectedStrategy(strategy);
			asde.setPopulationSize(7);
			asde.setSpeciesCount(1);
			run(asde);
			checkRows(model, 20);
		}
		EngineModel model = designed();
		PreferenceSampler pref = new PreferenceSampler(model, new ASDE_PreferenceFitnessFunction(SessionObjects.getDefaultDS().getRelativeWeightings()), 14);
		pref.setPopulationSize(7);
		pref.setSpeciesCount(1);
		run(pref);
		checkRows(model, 20);
		model = designed();
		PSO_Sampler pso = new PSO_Sampler(model, new AEVPSOPointFitnessFunction(target()), 14);
		pso.setPopulationSize(7);
		pso.setSpeciesCount(1);
		run(pso);
		checkRows(model, 20);
	}

	/** Performance-space samplers, each after a basic design of experiments as their mains do. */
	@Test
	public void performanceSpaceSamplers() throws Exception {
		for (int k = 0; k < 4; k++) {
			EngineModel model = designed();
						AbstractSampler s;
			if (k == 0) {
				EAPSS_Sampler eapss = new EAPSS_Sampler(model, 10);
				eapss.setSelectedStrategy("Best1Bin");
				eapss.setChromosomeType(AbstractDistributionChromosome.ChromosomeType.BETA);
				eapss.setPopulationSize(4);
				eapss.setCrossoverProb(0.9f);
				eapss.setDeStep(0.5f);
				eapss.setDistributionBins(4);
				eapss.setFitnessIterations(10);
				s = eapss;
			} else if (k == 1)
				s = new KPSS_Sampler(model, 5);
			else if (k == 2)
				s = new SVRPSS_Sampler(model, 5);
			else
				s = new RL_PSS_Sampler(model, 5);
			run(s);
			// KPSS: 6 designed rows, 15 to fit its surrogates, then 5 designs the surrogates propose.
			checkRows(model, k == 1 ? 26 : 11);
		}
	}

	/**
	 * One generation of the Performance Space GA: each of the 7 trials runs its 4 fitness
	 * iterations once, so the run adds 28 initial, 28 evolution and 25 drawn rows.
	 */
	@Test
	public void performanceSpaceGeneration() throws Exception {
		EngineModel model = designed();
		EAPSS_Sampler eapss = new EAPSS_Sampler(model, 29);
		eapss.setChromosomeType(AbstractDistributionChromosome.ChromosomeType.BETA);
		eapss.setPopulationSize(7);
		eapss.setDistributionBins(4);
		eapss.setFitnessIterations(4);
		run(eapss);
		checkRows(model, 6 + 28 + 28 + 25);
		assertEquals(6 + 28 + 28 + 25, model.getCachedData().getRowCount());
		// The standalone empirical chromosome takes the run's 4 bins for each of the 2 inputs.
		DistributionChromosome dc = DistributionChromosome.createRandom();
		assertEquals(2, dc.size());
		assertArrayEquals(DistributionChromosome.getGenes(dc), DistributionChromosome.getGenes(DistributionChromosome.copy(dc)), 0);
		assertEquals(8, DistributionChromosome.getGenes(dc).length);
	}

	/**
	 * The Performance Space tab's Empirical GA with a discrete input: its 40 evolution rows and 25
	 * drawn rows keep x1 within [0, 10] and x2 on its listed values.
	 */
	@Test
	public void performanceSpaceDiscreteInput() throws Exception {
		EngineModel model = designed();
		Vector<AbstractEngineVariable> vars = model.getVariables();
		DiscreteVariable x2 = new DiscreteVariable("x2", AbstractEngineVariable.INPUT, new float[] { 1, 4, 7 });
		x2.setSampled(true);
		x2.setCaptured(true);
		vars.set(vars.indexOf(model.getVariableWithTitle("x2")), x2);
		EAPSS_Sampler eapss = new EAPSS_Sampler(model, 10);
		eapss.setChromosomeType(AbstractDistributionChromosome.ChromosomeType.EMPIRICAL);
		eapss.setPopulationSize(4);
		eapss.setDistributionBins(4);
		eapss.setFitnessIterations(10);
		run(eapss);
		checkRows(model, 6 + 40 + 25);
		EngineTableModel data = model.getCachedData();
		for (int r = 6; r < data.getRowCount(); r++) {
			float a = num(data.getValueAt(r, data.getColumnWithTitle("x1")));
			float b = num(data.getValueAt(r, data.getColumnWithTitle("x2")));
			assertTrue("x1 " + a, a >= 0 && a <= 10);
			assertTrue("x2 " + b, b == 1 || b == 4 || b == 7);
		}
	}

	/** The Latin hypercube sampler's main declares its inputs by bounds: each column takes the n levels across them. */
	@Test
	public void latinHypercubeLevels() throws Exception {
		EngineModel model = model();
		Vector<AbstractEngineVariable> vars = model.getVariables();
		for (String x : new String[] { "x1", "x2" }) {
			ContinuousVariable v = new ContinuousVariable(x, AbstractEngineVariable.INPUT, 2, 6);
			v.setSampled(true);
			v.setCaptured(true);
			vars.set(vars.indexOf(model.getVariableWithTitle(x)), v);
		}
		run(new LatinHypercubeSampler(model, 5));
		checkRows(model, 5);
		EngineTableModel data = model.getCachedData();
		for (String x : new String[] { "x1", "x2" }) {
			float[] levels = new float[data.getRowCount()];
			for (int r = 0; r < levels.length; r++)
				levels[r] = num(data.getValueAt(r, data.getColumnWithTitle(x)));
			Arrays.sort(levels);
			assertArrayEquals(x, new float[] { 2, 3, 4, 5, 6 }, levels, 1e-4f);
		}
		// A single run takes one level, inside the bounds too.
		run(new LatinHypercubeSampler(model, 1));
		data = model.getCachedData();
		for (String x : new String[] { "x1", "x2" }) {
			float v = num(data.getValueAt(5, data.getColumnWithTitle(x)));
			assertTrue(x + " " + v, v >= 2 && v <= 6);
		}
	}

	@Test
	public void binaryCatSwarm() {
		BCSOAlgorithm.main(new String[0]);
	}
}
