/*
 * Drives a running Excel instance over COM through JACOB to evaluate one model sample per call. It
 * finds the workbook whose full name matches the model's analysis file, writes input values into
 * the cells named by the input tokens, optionally runs the model's macro, reads the output-token
 * cells back and appends a snapshot row to the model's cached values. The COM handles sit in
 * shared static fields that each run reassigns and a failed run clears. Callers first get the
 * instance with getSingletonObject, which starts the main STA once. They then call
 * runExcelAnalysis, which updates the model's variables, or runExcelAnalysisII, which leaves them
 * alone and returns output copies.
 */
package engine.analysiscodelinks;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.STA;
import com.jacob.com.Variant;

import engine.Random.Distributions.UniformHelper;
import engine.model.EngineModel;
import engine.sample.BasicSampler;
import engine.variables.AbstractEngineVariable;
import engine.variables.ContinuousVariable;

import java.io.File;
import java.util.Map;
import java.util.Vector;

/**
 * An utility class to support the linking of an Excel spreadsheet to an
 * {@link engine.model.EngineModel}. The Excel spreadsheet model file is
 * looked up among the workbooks of the running Excel instance (it must be
 * available as data members will be linked into the spreadsheet). Excel cell
 * identifiers are defined individually into the EngineModel class. As each
 * simulation sample is run then this class updates those cells associated
 * with {@link engine.variables.AbstractEngineVariable} variables with values
 * from the running EngineModel, and reads the results back from the output
 * cells.
 * 
 * <p>
 * This class is a Singleton class. When obtaining a handle to this class it is
 * first necessary to call getSingletonObject(), and then to call
 * runExcelAnalysis(EngineModel) or runExcelAnalysis(EngineModel, Vector). Note
 * that the Vector should at a minimum contain the complete set of input engine
 * variable data types.
 * <p>
 * Once the passed engine variables have been assigned as inputs to the Excel
 * spreadsheet cells, then output results from that same spreadsheet are added
 * back into the model variables. The rest of the functionality of the model
 * engine then works as per normal.
 * 
 * <p>
 * It needs to be kept in mind that only model data members linked to the Excel
 * spreadsheet cells are updated, while all other model variables keep their
 * original values.
 * 
 * <p>
 * Note, if errors are received when running Excel functions, then an error
 * message is set on the model and the analysis is reported as failed. Input
 * values do not need to consist only of numerical values, as String values can
 * also be assigned into Excel cells and used within functions.
 * 
 * <p>
 * Each cell identifier associated with a {@link engine.model.EngineModel}
 * variable must be a unique as there is a one to one mapping between the given
 * data members and cells.
 */

public class ExcelLinkHelperSingleton extends STA {

	/**
	 * Created lazily by getSingletonObject and cleared by releaseSingletonObject; the next
	 * getSingletonObject after a release builds a fresh instance.
	 */
	private static ExcelLinkHelperSingleton ref;
	/**
	 * Shared COM handles for the Excel application, its workbook collection, the matched workbook
	 * and the current sheet. Every run overwrites them after connecting, and the catch blocks set
	 * them all back to null, so their values only mean something during a run.
	 */
	public static ActiveXComponent xl = null; // Excel
	public static Dispatch application = null;
	public static Dispatch workbooks = null;
	public static Dispatch workbook = null;
	public static Dispatch sheet = null;
	private static String openWorkbook;
	private static final String xlCalculationAutomatic = "-4105";
	private static final String xlCalculationManual = "-4135";
	private static final String xlCalculationSemiautomatic = "2";
	public static String errorText = "";

	/**
	 * The private constructor
	 */
	private ExcelLinkHelperSingleton() {

	}

	/**
	 * This needs to be called in order to get a handle on the Singleton
	 * 
	 * @return the ExcelLinkHelperSingleton object
	 */

	public synchronized static ExcelLinkHelperSingleton getSingletonObject() {
		// The test and assignment run inside a synchronized static method, so concurrent first
		// callers all get the same instance.
		if (ref == null) {
			// it's ok, we can call this constructor
			ref = new ExcelLinkHelperSingleton();
			// The main STA is started only when none exists, so re-creating the instance after
			// releaseSingletonObject does not start a second one.
			if (ComThread.mainSTA == null) {
				ComThread.startMainSTA();
			}
		}
		return ref;
	}

	/**
	 * This method needs to be used when the current EngineModel object has
	 * completed. It aids garbage collection
	 */
	public static void releaseSingletonObject() {
		if (ref != null) {
			ref.quit();
		}
		ref = null;
	}

	/**
	 * runs one iteration of the Excel spreadsheet using the current values
	 * associated with the given engineVars. To get this to work it is essential
	 * that all the engine vars are passed.
	 * 
	 * @param model
	 * @return true if analysis was a success, false otherwise.
	 */
	public synchronized boolean runExcelAnalysis(final EngineModel model) {
		// Delegates with the model's captured input variables, so the values written to the cells
		// come from the model's current captured inputs.
		return runExcelAnalysis(model, model.getCapturedInputVariables());
	}

	/**
	 * Set on entry to either run method and cleared in their finally blocks, which also run on the
	 * early return from a catch.
	 */
	private boolean locked = false;

	/**
	 * runs one iteration of the Excel spreadsheet using the current values
	 * associated with the given engineVars. To get this to work it is essential
	 * that all the engine vars are passed.
	 * 
	 * @param model
	 * @return copies of the output variables holding the results, or null if
	 *         an error occurred.
	 */
	public synchronized Vector<AbstractEngineVariable> runExcelAnalysisII(
			final EngineModel model,
			Vector<AbstractEngineVariable> inputCopy) {
		// Works only on copies: input values are taken from inputCopy and written into the cells
		// and into varCopy, and outputs go into outputCopy and varCopy. The model's own variables
		// keep their values; only its cached rows and error message change.
		boolean isComplete = false;
		while (locked) {
		} // need to ensure that multiple threads don't accidently access this
			// critical section
		locked = true;
		// Clears any earlier error, so a message present after the call belongs to this run.
		model.setOptionalErrorMessage(null);
		// Paired with ComThread.Release in the finally block, so the thread's COM initialisation
		// is undone on both the success and the failure path.
		ComThread.InitMTA();
		model.getAnalysisFile();

		Vector<AbstractEngineVariable> outputCopy = null;
		try {
			// Attempt to get an instance of Excel
			ExcelLinkHelperSingleton.xl = ActiveXComponent
					.connectToActiveInstance("Excel.Application");
			// The active workbook and its active sheet are taken first as defaults; the search
			// loop below replaces them when a workbook matches.
			ExcelLinkHelperSingleton.workbooks = ExcelLinkHelperSingleton.xl
					.getProperty("Workbooks").getDispatch();
			ExcelLinkHelperSingleton.workbook = ExcelLinkHelperSingleton.xl
					.getProperty("ActiveWorkbook").getDispatch();
			ExcelLinkHelperSingleton.application = Dispatch.get(
					ExcelLinkHelperSingleton.workbooks, "Application")
					.getDispatch();
			ExcelLinkHelperSingleton.sheet = Dispatch.get(
					ExcelLinkHelperSingleton.workbook, "ActiveSheet")
					.getDispatch();

			int wbCount = Dispatch
					.get(ExcelLinkHelperSingleton.workbooks, "Count").getInt();
			boolean matched = false;
			if (wbCount > 0) {
				for (int i = 0; i < wbCount; i++) {
					// COM collections are 1-based, hence i + 1 while i runs from 0 to wbCount - 1.
					ExcelLinkHelperSingleton.workbook = Dispatch.invoke(
							ExcelLinkHelperSingleton.workbooks, "Item",
							Dispatch.Get, new Object[] { (i + 1) },
							new int[1]).getDispatch();
					String openWorkbook = Dispatch.get(
							ExcelLinkHelperSingleton.workbook, "FullName")
							.getString();
					// Accepts either the exact full path or a suffix that starts after a path
					// separator. For example, an analysis
					// file of "ATSVTest.xls" matches an open workbook whose FullName ends in
					// "\ATSVTest.xls". The first match wins.
					if (openWorkbook.equals(model
							.getAnalysisFile())
							|| openWorkbook
									.endsWith(File.separator + model.getAnalysisFile())) {
						ExcelLinkHelperSingleton.sheet = Dispatch.get(
								ExcelLinkHelperSingleton.workbook,
								"ActiveSheet").getDispatch();
						// A match skips the Open branch below.
						wbCount = Dispatch.get(
								ExcelLinkHelperSingleton.workbooks, "Count")
								.getInt();
						matched = true;
						break;
					}
				}

			}
			// The analysis file is opened when no open workbook matches it.
			if (!matched) {
				ExcelLinkHelperSingleton.workbook = Dispatch
						.call(ExcelLinkHelperSingleton.workbooks, "Open",
								new Object[] { model.getAnalysisFile() })
						.toDispatch();
				ExcelLinkHelperSingleton.sheet = Dispatch.get(
						ExcelLinkHelperSingleton.workbook, "ActiveSheet").getDispatch();
				wbCount = Dispatch.get(ExcelLinkHelperSingleton.workbooks,
						"Count").getInt();
			}

			// varCopy becomes the full captured row (inputs and outputs) for the cache, while
			// outputCopy is what the caller gets back.
			Vector<AbstractEngineVariable> varCopy = EngineModel
					.copyVariableVector(model.getCapturedVariables());
			outputCopy = EngineModel.copyVariableVector(model.getCapturedOutputVariables());
			Map<String, String> inputTokens = model.getInputTokens();
			String[] inputVars = inputTokens.keySet().toArray(new String[0]);
			String[] inputVals = new String[inputVars.length];
			// The sheet name is remembered so each token can switch to another sheet and then
			// return. Without the reset at the end of each loop pass, an unprefixed token would be
			// looked up on whichever sheet the previous token named.
			String defaultSheet = Dispatch.get(
					ExcelLinkHelperSingleton.sheet, "Name").toString();
			Dispatch sheets = Dispatch.get(ExcelLinkHelperSingleton.workbook,
					"Sheets").toDispatch();
			ExcelLinkHelperSingleton.sheet = Dispatch.invoke(sheets, "Item",
					Dispatch.Get, new Object[] { defaultSheet },
					new int[0]).getDispatch();
			for (int i = 0; i < inputVars.length; i++) {
				String cellName = inputTokens.get(inputVars[i]);
				// A token such as "Sheet2!C4" selects sheet "Sheet2" and cell "C4"; only the parts
				// before and after the first "!" are used.
				if (cellName.contains("!")) {
					String sheetName = cellName.split("!")[0];
					cellName = cellName.split("!")[1];
					ExcelLinkHelperSingleton.sheet = Dispatch.invoke(sheets,
							"Item", Dispatch.Get, new Object[] { sheetName },
							new int[0]).getDispatch();
				}
				Dispatch aCell = Dispatch.invoke(ExcelLinkHelperSingleton.sheet,
						"Range", Dispatch.Get, new Object[] { inputTokens.get(inputVars[i]) },
						new int[1]).getDispatch();
				/**
				 * Recreate the original input data for the particular cell. Do
				 * NOT modify the value
				 */
				inputVals[i] = EngineModel
						.getVariableWithTitle(inputCopy, inputVars[i])
						.getStringValue();

				/**
				 * Set the input vals into the copied variables that are added
				 * to the cached values.
				 */

				EngineModel.getVariableWithTitle(varCopy, inputVars[i])
						.setStringValue(inputVals[i]);
				// Written as a String, which lets non-numeric inputs reach the sheet as well as
				// numbers.
				Dispatch.put(aCell, "Value", inputVals[i]);
				// set back to the defaultSheet
				ExcelLinkHelperSingleton.sheet = Dispatch.invoke(sheets,
						"Item", Dispatch.Get, new Object[] { defaultSheet },
						new int[0]).getDispatch();
			}

			// The macro runs after every input cell is written and before any output is read, so
			// the outputs read below reflect it. An empty macro name skips the call.
			if (!model.getExcelMacro().equals("")) {
				Dispatch.call(ExcelLinkHelperSingleton.xl,
						"Run", new Object[] { new Variant(model.getExcelMacro()) });
			}

			Map<String, String> outputTokens = model.getOutputTokens();
			String[] outputVars = outputTokens.keySet()
					.toArray(new String[0]);
			// Mapping between a particular Excel Cell and the
			// EngineVariable's data member
			for (int i = 0; i < outputVars.length; i++) {
				String cellName = outputTokens.get(outputVars[i]);
				if (cellName.contains("!")) {
					String sheetName = cellName.split("!")[0];
					cellName = cellName.split("!")[1];
					ExcelLinkHelperSingleton.sheet = Dispatch.invoke(sheets,
							"Item", Dispatch.Get, new Object[] { sheetName },
							new int[0]).getDispatch();
				}
				Dispatch aCell = Dispatch.invoke(ExcelLinkHelperSingleton.sheet,
						"Range", Dispatch.Get, new Object[] { outputTokens.get(outputVars[i]) },
						new int[1]).getDispatch();
				// The cell's Variant is turned into text and stored as a string on both copies,
				// whatever its type in Excel.
				String value = Dispatch.get(aCell, "Value").toString();
				 EngineModel.getVariableWithTitle(outputCopy,
				 outputVars[i]).setStringValue(value);
				EngineModel.getVariableWithTitle(varCopy, outputVars[i])
						.setStringValue(value);
				// set back to the defaultSheet
				ExcelLinkHelperSingleton.sheet = Dispatch.invoke(sheets,
						"Item", Dispatch.Get, new Object[] { defaultSheet },
						new int[0]).getDispatch();
			}
			// The row is cached only when every step above finished; any exception skips it.
			model.addRowToCachedValues(varCopy);
			isComplete = true;
		} catch (Exception e) {
			// On any failure: prints the trace, sets an error message naming the analysis file,
			// clears the static handles and returns null.
			e.printStackTrace();
			String errorStr = "Error in Excel linker : Make sure "
					+ model.getAnalysisFile() + " is opened";
			model.setOptionalErrorMessage(errorStr);
			System.out.println(e.toString());
			ExcelLinkHelperSingleton.xl = null;
			ExcelLinkHelperSingleton.application = null;
			ExcelLinkHelperSingleton.workbooks = null;
			ExcelLinkHelperSingleton.workbook = null;
			ExcelLinkHelperSingleton.sheet = null;
			 outputCopy = null;
			return outputCopy;
		} finally {
			// Runs after the catch's return as well, so the COM thread is always released and
			// locked is always cleared.
			ComThread.Release();
			locked = false;
		}
		return outputCopy;
	}

	/**
	 * Copies inputEngineVars onto the model's variables by title and writes the model's captured
	 * values into the input cells. After running the macro, it stores each output cell's value on
	 * the model's own variable and on a snapshot row that is added to the cache. Returns true only
	 * when all of that finished without an exception; otherwise it returns false with an error
	 * message set on the model.
	 */
	public synchronized boolean runExcelAnalysis(final EngineModel model,
			Vector<AbstractEngineVariable> inputEngineVars) {
		boolean isComplete = false;
		while (locked) {
		} // need to ensure that multiple threads don't accidently access this
			// critical section
		locked = true;
		model.setOptionalErrorMessage(null);
		ComThread.InitMTA();
		model.getAnalysisFile();
		try {
			// Attempt to get an instance of Excel
			ExcelLinkHelperSingleton.xl = ActiveXComponent
					.connectToActiveInstance("Excel.Application");
			ExcelLinkHelperSingleton.workbooks = ExcelLinkHelperSingleton.xl
					.getProperty("Workbooks").getDispatch();
			ExcelLinkHelperSingleton.workbook = ExcelLinkHelperSingleton.xl
					.getProperty("ActiveWorkbook").getDispatch();
			ExcelLinkHelperSingleton.application = Dispatch.get(
					ExcelLinkHelperSingleton.workbooks, "Application")
					.getDispatch();
			ExcelLinkHelperSingleton.sheet = Dispatch.get(
					ExcelLinkHelperSingleton.workbook, "ActiveSheet")
					.getDispatch();

			int wbCount = Dispatch
					.get(ExcelLinkHelperSingleton.workbooks, "Count").getInt();
			boolean matched = false;
			if (wbCount > 0) {
				for (int i = 0; i < wbCount; i++) {
					ExcelLinkHelperSingleton.workbook = Dispatch.invoke(
							ExcelLinkHelperSingleton.workbooks, "Item",
							Dispatch.Get, new Object[] { (i + 1) },
							new int[1]).getDispatch();
					String openWorkbook = Dispatch.get(
							ExcelLinkHelperSingleton.workbook, "FullName")
							.getString();
					// Same exact-path or suffix rule as in runExcelAnalysisII.
					boolean fileMatch = openWorkbook
							.equals(model.getAnalysisFile());
					boolean lastNameMatch = openWorkbook
							.endsWith(File.separator + model.getAnalysisFile());
					if (fileMatch || lastNameMatch) {
						ExcelLinkHelperSingleton.sheet = Dispatch.get(
								ExcelLinkHelperSingleton.workbook,
								"ActiveSheet").getDispatch();
						wbCount = Dispatch.get(
								ExcelLinkHelperSingleton.workbooks, "Count")
								.getInt();
						matched = true;
						break;
					}
				}

			}
			if (!matched) {
				ExcelLinkHelperSingleton.workbook = Dispatch
						.call(ExcelLinkHelperSingleton.workbooks, "Open",
								new Object[] { model.getAnalysisFile() })
						.toDispatch();
				ExcelLinkHelperSingleton.sheet = Dispatch.get(
						ExcelLinkHelperSingleton.workbook, "ActiveSheet").getDispatch();
				wbCount = Dispatch.get(ExcelLinkHelperSingleton.workbooks,
						"Count").getInt();
			}

			// Set variable value in the model
			setModelToVariableValues(model, inputEngineVars);
			// The snapshot is taken after the inputs are applied, so it holds this sample's input
			// values; its output entries are overwritten in the output loop.
			Vector<AbstractEngineVariable> varCopy = EngineModel
					.copyVariableVector(model.getCapturedVariables());
			Map<String, String> inputTokens = model.getInputTokens();
			String[] inputVars = inputTokens.keySet().toArray(new String[0]);
			String[] inputVals = new String[inputVars.length];
			String defaultSheet = Dispatch.get(
					ExcelLinkHelperSingleton.sheet, "Name").toString();
			Dispatch sheets = Dispatch.get(ExcelLinkHelperSingleton.workbook,
					"Sheets").toDispatch();
			ExcelLinkHelperSingleton.sheet = Dispatch.invoke(sheets, "Item",
					Dispatch.Get, new Object[] { defaultSheet },
					new int[0]).getDispatch();
			for (int i = 0; i < inputVars.length; i++) {
				String cellName = inputTokens.get(inputVars[i]);
				if (cellName.contains("!")) {
					String sheetName = cellName.split("!")[0];
					cellName = cellName.split("!")[1];
					ExcelLinkHelperSingleton.sheet = Dispatch.invoke(sheets,
							"Item", Dispatch.Get, new Object[] { sheetName },
							new int[0]).getDispatch();
				}
				// Range receives the cell part left after any sheet prefix has been split off.
				Dispatch aCell = Dispatch.invoke(ExcelLinkHelperSingleton.sheet,
						"Range", Dispatch.Get, new Object[] { cellName },
						new int[1]).getDispatch();

				// only write the cell when the token names a captured variable
				if (EngineModel.getVariableWithTitle(varCopy, inputVars[i]) != null) {
					inputVals[i] = EngineModel
							.getVariableWithTitle(varCopy, inputVars[i])
							.getStringValue();
					// Tokens whose title is not among the captured variables leave their cell
					// untouched and their inputVals entry null.
					Dispatch.put(aCell, "Value", inputVals[i]);
				}
				// set back to the defaultSheet
				ExcelLinkHelperSingleton.sheet = Dispatch.invoke(sheets,
						"Item", Dispatch.Get, new Object[] { defaultSheet },
						new int[0]).getDispatch();
			}

			// Execute a macro if one is set on the model

			if (!model.getExcelMacro().equals("")) {
				Dispatch.call(ExcelLinkHelperSingleton.xl,
						"Run", new Object[] { new Variant(model.getExcelMacro()) });
			}


			// Read the output cells back into the model and the cached copy
			Map<String, String> outputTokens = model.getOutputTokens();
			String[] outputVars = outputTokens.keySet()
					.toArray(new String[0]);
			// Mapping between a particular Excel Cell and the
			// EngineVariable's data member
			for (int i = 0; i < outputVars.length; i++) {
				String cellName = outputTokens.get(outputVars[i]);
				if (cellName.contains("!")) {
					String sheetName = cellName.split("!")[0];
					cellName = cellName.split("!")[1];
					ExcelLinkHelperSingleton.sheet = Dispatch.invoke(sheets,
							"Item", Dispatch.Get, new Object[] { sheetName },
							new int[0]).getDispatch();
				}

				Dispatch aCell = Dispatch.invoke(ExcelLinkHelperSingleton.sheet,
						"Range", Dispatch.Get, new Object[] { cellName },
						new int[1]).getDispatch();

				// The value goes both to the model's variable and to the snapshot, so every
				// output-token title is expected to exist on the model.
				String value = Dispatch.get(aCell, "Value").toString();
				model.getVariableWithTitle(outputVars[i])
						.setStringValue(value);
				EngineModel.getVariableWithTitle(varCopy, outputVars[i])
						.setStringValue(value);
				// set back to the defaultSheet
				ExcelLinkHelperSingleton.sheet = Dispatch.invoke(sheets,
						"Item", Dispatch.Get, new Object[] { defaultSheet },
						new int[0]).getDispatch();
			}

			// Cached only on success; the catch path returns before reaching this.
			model.addRowToCachedValues(varCopy);
			isComplete = true;
		} catch (Exception e) {
			e.printStackTrace();
			String errorStr = "Error in Excel linker : Make sure "
					+ model.getAnalysisFile() + " is opened";
			model.setOptionalErrorMessage(errorStr);
			ExcelLinkHelperSingleton.xl = null;
			ExcelLinkHelperSingleton.application = null;
			ExcelLinkHelperSingleton.workbooks = null;
			ExcelLinkHelperSingleton.workbook = null;
			ExcelLinkHelperSingleton.sheet = null;
			// Returns false; the finally block still runs after this return.
			return isComplete;
		} finally {
			ComThread.Release();
			locked = false;
		}
		return isComplete;
	}

	/**
	 * Copies the values of the given variables onto the model's variables with
	 * the same titles.
	 * 
	 * @param model
	 * @param vars
	 */
	private void setModelToVariableValues(final EngineModel model,
			final Vector<AbstractEngineVariable> vars) {
		// Every title in vars must exist on the model. Values move across as strings, and the
		// passed vector is only read.
		for (int i = 0; i < vars.size(); i++) {
			AbstractEngineVariable var = model.getVariableWithTitle(vars.get(i)
					.getTitle());
			var.setStringValue(vars.get(i).getStringValue());
		}
	}

	/**
	 * To testing the basic run-ability of this code
	 */
	private static void loop() {
		// Builds a three-input, two-output test model, then times 1000 Excel runs, resampling the
		// inputs before each one.
		EngineModel model = new EngineModel();
		model.setAnalysisFile("C:\\temp\\ATSVTest.xls");
		model.setAnalysisCode(EngineModel.EXCELAPPLICATION);
		ContinuousVariable aVar;
		String varName;

		for (int i = 0; i < 3; i++) {
			varName = "invar" + i;
			aVar = new ContinuousVariable(varName, ContinuousVariable.INPUT,
					(float) 0.5);
			aVar.setDistribution(new UniformHelper(0.0, 1.0, EngineModel
					.getRandomEngine()));
			aVar.setCaptured(true);
			// Input i is bound to cell B(i+1), so invar0 to invar2 map to B1 to B3; the output
			// loop maps outvar0 and outvar1 to D1 and D2.
			model.addInputToken(varName, "B" + (i + 1));
			model.addVariable(aVar);
		}
		for (int i = 0; i < 2; i++) {
			varName = "outvar" + i;
			aVar = new ContinuousVariable(varName,
					ContinuousVariable.OUTPUT, (float) 0.5);
			aVar.setCaptured(true);
			model.addOutputToken(varName, "D" + (i + 1));
			model.addVariable(aVar);
		}

		System.out.println(model.getModel());

		ExcelLinkHelperSingleton single = ExcelLinkHelperSingleton
				.getSingletonObject();

		long startTime = System.currentTimeMillis();

		// Each pass draws new uniform values in [0, 1] for the inputs, then repeats the run until
		// it reports success.
		for (int i = 0; i < 1000; i++) {
			Vector<AbstractEngineVariable> inputs = model.getInputVariables();
			for (AbstractEngineVariable aevs : inputs)
				aevs.setNextRandomValue();
			while (!single.runExcelAnalysis(model)) {
			}
			// Prints progress at iterations 0, 100, ..., 900.
			if (i % 100 == 0)
				System.out.println("Iteration: " + i);

		}
		long stopTime = System.currentTimeMillis();
		// Converts milliseconds to seconds; for example, 2500 ms prints 2.5.
		float timeElapsed = (float) (stopTime - startTime) / 1000;
		System.out.println("time(Secs): " + timeElapsed);
	}

	public static void main(String[] args) {
		// Builds the same test model as loop, then creates and starts three BasicSampler workers
		// of 1000 samples each on that one model.
		EngineModel model = new EngineModel();
		model.setAnalysisFile("C:\\temp\\ATSVTest.xls");
		model.setAnalysisCode(EngineModel.EXCELAPPLICATION);
		ContinuousVariable aVar;
		String varName;

		for (int i = 0; i < 3; i++) {
			varName = "invar" + i;
			aVar = new ContinuousVariable(varName, ContinuousVariable.INPUT,
					(float) 0.5);
			aVar.setDistribution(new UniformHelper(0.0, 1.0, EngineModel
					.getRandomEngine()));
			aVar.setCaptured(true);
			model.addInputToken(varName, "B" + (i + 1));
			model.addVariable(aVar);
		}
		for (int i = 0; i < 2; i++) {
			varName = "outvar" + i;
			aVar = new ContinuousVariable(varName,
					ContinuousVariable.OUTPUT, (float) 0.5);
			aVar.setCaptured(true);
			model.addOutputToken(varName, "D" + (i + 1));
			model.addVariable(aVar);
		}

		System.out.println(model.getModel());

		BasicSampler basic = new BasicSampler(model, 1000);
		basic.initializeWorker();
		basic.startWorker();

		BasicSampler basica = new BasicSampler(model, 1000);
		basica.initializeWorker();
		basica.startWorker();

		BasicSampler basicc = new BasicSampler(model, 1000);
		basicc.initializeWorker();
		basicc.startWorker();

	}
}
