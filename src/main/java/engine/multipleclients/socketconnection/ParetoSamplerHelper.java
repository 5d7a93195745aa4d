/*
 * Bridges a ParetoSampler to one client connection. The constructor starts the sampler with this
 * helper as its listener, and the callbacks turn the model's cached rows into "ParetoSampler" XML
 * tables. Each table goes to the owning client and, relabelled "OtherClient", to every other
 * client. Rows are sent in batches once the cache reaches the model's update interval, and once
 * more when sampling ends; after that final batch come an "EndSampler" table carrying this
 * helper's id and, if one is set, an error message table.
 */
package engine.multipleclients.socketconnection;

import engine.frontend.panels.tables.EngineTableModel;
import engine.frontend.panels.tables.TableParser;
import engine.model.EngineModel;
import engine.sample.ParetoSampler;
import engine.sample.SamplerListener;

import java.io.PrintWriter;

public class ParetoSamplerHelper extends AbstractSamplerHelper implements SamplerListener{
	private EngineModel model;
	private PrintWriter out;
	private IndividualClient client;
	private ParetoSampler thread;


	public ParetoSamplerHelper(IndividualClient client,EngineModel engModel, PrintWriter out,String id) {
		
		model=engModel;
		this.out=out;
		this.client=client;
		// This inherited id is what StopSampler compares against.
		this.id = id;
		thread= new ParetoSampler(engModel);
		thread.addSamplerListener(this);
		thread.initializeWorker();
		thread.startWorker();
	}
	@Override
	public void samplingStarted() {
		
		
	}
	@Override
	public void sampleAdded() {
		System.out.println("Pareto Sample Added " +model.getCachedData().getRowCount());
		TableParser tableParse = new TableParser("ParetoSampler");
		// With an interval of 50, rows 1 to 49 are only logged; the 50th row triggers a send,
		// which clears the cache so that counting starts again.
		if(model.getCachedData().getRowCount() >= model.getUpdateATSVInterval())
				{
				
					sendDataTableToClient(tableParse);
				
				}
				
		
	}

	@Override
	public void samplingEnded() {
		TableParser tableParse = new TableParser("ParetoSampler");
		// Sends whatever rows remain below the threshold before the end marker goes out.
		sendDataTableToClient(tableParse);
		
		tableParse = new TableParser("EndSampler");
		EngineTableModel tableModel = new EngineTableModel(new String[]{"id"});
			String[]	rowItem=new String[]{id};
					tableModel.addRow(rowItem);
					out.println(tableParse.getTableasXML(tableModel));
				
		if (model.getOptionalErrorMessage() != null) {
			tableParse = new TableParser("ErrorMessage");
			tableModel=new EngineTableModel(new String[]{"Message"});
			rowItem=new String[]{model.getOptionalErrorMessage()};
			tableModel.addRow(rowItem);
	    	out.println(tableParse.getTableasXML(tableModel));

		
	}
		
	}


	private void sendDataTableToClient(TableParser tableParse) {
		String result=tableParse.getTableasXML(model.getCachedData(), client.getDbHelp().getIds());
		// The ids are cleared once they are serialized, so the next batch carries only ids
		// recorded after this one.
		client.getDbHelp().getIds().clear();
		out.println(result);
		
		model.clearCachedData();
		client.addCachedDataToAllOtherClients(result.replaceAll("ParetoSampler", "OtherClient"));
	}

	@Override
	public void stopSampler() {
		thread.stopWorker();
		
	}

}
