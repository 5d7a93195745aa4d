/*
 * Runs a differential-evolution sampler that searches toward one point attractor and streams its
 * rows to a socket client as XML tables. The constructor builds and starts the sampler with this
 * object as listener, which then receives sampleAdded per new row and samplingEnded at the end.
 * Both flush the model's cached rows through sendDataTableToClient, which also forwards a retagged
 * copy to every other client; stopSampler halts the worker.
 */
package engine.multipleclients.socketconnection;

import engine.Biased.DifferentialEvolution.problem.fitnessfunction.PointFitnessFunction;
import engine.frontend.panels.tables.EngineTableModel;
import engine.frontend.panels.tables.TableParser;
import engine.model.EngineModel;
import engine.sample.DifferentialEvolutionSampler;
import engine.sample.SamplerListener;

import java.io.PrintWriter;

import nddv.attractors.storage.PointAttractor;

public class AttractorSamplerHelper extends AbstractSamplerHelper implements SamplerListener{
    
    private EngineModel model;
    private PrintWriter out;
    private IndividualClient client;
    private DifferentialEvolutionSampler thread;

    public AttractorSamplerHelper(IndividualClient client, EngineModel model,
            PrintWriter out, PointAttractor ptAttractor, String id) {
        
        this.model = model;
        this.out = out;
        this.client = client;
        this.id = id;
        
        // Coordinates come out in the order of the model's variables array, so the start point
        // lines up with the model's columns.
        float[] pt = ptAttractor.getPointArray(model.getVariablesArray());
        
        thread = new
            DifferentialEvolutionSampler(model,
                new PointFitnessFunction(ptAttractor), pt, 0);
        thread.addSamplerListener(this);
        thread.initializeWorker();
        thread.startWorker();
        
    }
    
    public void samplingStarted() {
        
    }

    public void sampleAdded() {

        System.out.println("Attractor Sample Added " + model.getCachedData().getRowCount());
        
        TableParser tableParse = new TableParser(DatabaseTags.ATTRACTORSAMPLER);
        
        // Rows are batched: with an update interval of 50, additions 1 to 49 send nothing and the
        // 50th sends all 50 rows.
        if (model.getCachedData().getRowCount() >= model.getUpdateATSVInterval())
        {
        
            sendDataTableToClient(tableParse);
        
        }
                
    }

    public void samplingEnded() {

        TableParser tableParse = new TableParser(DatabaseTags.ATTRACTORSAMPLER);
        
        // Flushes any rows left below the interval before the end notice, so the client gets all
        // data before EndSampler.
        sendDataTableToClient(tableParse);
        
        tableParse = new TableParser(DatabaseTags.ENDSAMPLER);
        
        EngineTableModel tableModel = new EngineTableModel(
                new String[] {"id"} );
        
        tableModel.addRow(new String[]{id} );
        
        out.println(tableParse.getTableasXML(tableModel));        
        
        if (model.getOptionalErrorMessage() != null) {
        
            tableParse = new TableParser(DatabaseTags.ERRORMESSAGE);
            
            tableModel = new EngineTableModel(
                    new String[] {"Message"} );
            
            tableModel.addRow(
                    new String[]{model.getOptionalErrorMessage()});
            
            out.println(tableParse.getTableasXML(tableModel));            
            
        }
        
    }

    private void sendDataTableToClient(TableParser tableParse) {
        
        // Ids are written into the XML before they are cleared, and the cache is cleared only
        // after the string is built, so the next batch starts empty.
        String result = tableParse.getTableasXML(model.getCachedData(),
                client.getDbHelp().getIds());
        
        client.getDbHelp().getIds().clear();
        
        out.println(result);
        
        model.clearCachedData();
        
        client.addCachedDataToAllOtherClients(result.replaceAll(
                DatabaseTags.ATTRACTORSAMPLER, DatabaseTags.OTHERCLIENT));

    }
    
    public void stopSampler()
    {
        
        thread.stopWorker();
        
    }
    
}
