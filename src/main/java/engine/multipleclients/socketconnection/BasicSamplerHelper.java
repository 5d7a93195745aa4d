/*
 * Runs a basic sampler for the model's configured number of runs and streams its rows to the
 * socket client, using the same batching, end notice and error reporting as the attractor helper
 * but under the BasicSampler tag.
 */
package engine.multipleclients.socketconnection;

import engine.frontend.panels.tables.EngineTableModel;
import engine.frontend.panels.tables.TableParser;
import engine.model.EngineModel;
import engine.sample.BasicSampler;
import engine.sample.SamplerListener;

import java.io.BufferedReader;
import java.io.PrintWriter;

public class BasicSamplerHelper extends AbstractSamplerHelper implements
		SamplerListener {

	private EngineModel model;
	private BufferedReader in;
	private PrintWriter out;
	private IndividualClient client;
	private BasicSampler thread;

	public BasicSamplerHelper(IndividualClient client, EngineModel model,
			PrintWriter out, String id) {

		this.model = model;
		this.out = out;
		this.client = client;
		this.id = id;

		thread = new BasicSampler(model, model.getNoRuns());
		thread.addSamplerListener(this);
		thread.initializeWorker();
		thread.startWorker();

	}

	@Override
	public void samplingStarted() {

	}

	@Override
	public void sampleAdded() {

		TableParser tableParse = new TableParser(DatabaseTags.BASICSAMPLER);

		// A batch is sent once the cached row count reaches the model's update interval; smaller
		// remainders wait for samplingEnded.
		if (model.getCachedData().getRowCount() >= model.getUpdateATSVInterval()) {

			sendDataTableToClient(tableParse);

		}

	}

	@Override
	public void samplingEnded() {

		TableParser tableParse = new TableParser(DatabaseTags.BASICSAMPLER);

		sendDataTableToClient(tableParse);

		tableParse = new TableParser(DatabaseTags.ENDSAMPLER);

		EngineTableModel tableModel = new EngineTableModel(
				new String[] { "id" });

		tableModel.addRow(new String[] { id });

		// The end notice identifies the finished sampler by this helper's id.
		out.println(tableParse.getTableasXML(tableModel));

		// The error table is sent only when the model holds a message, and always after the end
		// notice.
		if (model.getOptionalErrorMessage() != null) {

			tableParse = new TableParser(DatabaseTags.ERRORMESSAGE);

			tableModel = new EngineTableModel(
					new String[] { "Message" });

			tableModel.addRow(
					new String[] { model.getOptionalErrorMessage() });

			out.println(tableParse.getTableasXML(tableModel));
		}

	}

	private void sendDataTableToClient(TableParser tableParse) {

		String result = tableParse.getTableasXML(model.getCachedData(),
				client.getDbHelp().getIds());

		client.getDbHelp().getIds().clear();

		out.println(result);

		model.clearCachedData();

		// Other clients receive the same XML with every BasicSampler tag rewritten to OtherClient.
		client.addCachedDataToAllOtherClients(result.replaceAll(
				DatabaseTags.BASICSAMPLER, DatabaseTags.OTHERCLIENT));

	}

	public void stopSampler() {

		thread.stopWorker();

	}

}
