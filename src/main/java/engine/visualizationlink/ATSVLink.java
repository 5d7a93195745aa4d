/*
 * Forwards engine model events to an ATSV frontend. It registers itself as a model listener. When
 * cached rows arrive, or when a sampling routine ends, it drains the model's cached and pseudo
 * data tables and appends them to the frontend on the Swing event thread. The updating flag is set
 * from when that drain is queued until it ends, and row notifications that arrive meanwhile raise the model's update
 * interval instead of queuing another drain. When an engine frame is supplied, the default design
 * space is re-registered with it after each append.
 */
package engine.visualizationlink;

import engine.model.EngineModel;
import engine.model.EngineModelListener;
import engine.variables.AbstractEngineVariable;

import java.util.Vector;

import javax.swing.SwingUtilities;

import nddv.attractors.engine.EngineFrame;
import nddv.data.session.SessionObjects;
import nddv.gui.ATSVFrontend;

public class ATSVLink implements EngineModelListener
{
    private EngineModel model;
    private ATSVFrontend frontendATSV = null;
    private EngineFrame atsvEngineFrame = null;
    /**
     * Set when a drain is queued from rowsAddedToCache, cleared inside the queued runnable, and read
     * by rowsAddedToCache, which may run on whichever thread fires model events.
     */
    private volatile boolean updating = false;

    public ATSVLink(EngineModel model)
    {
        this.model = model;
        this.model.addListener(this);
        // Without a frontend argument a new one is built and atsvEngineFrame stays null, so each
        // drain skips re-registering the design space.
        frontendATSV = new ATSVFrontend();
    }

    public ATSVLink(EngineModel model, ATSVFrontend frontend, EngineFrame atsvEngineFrame)
    {
        this.model = model;
        this.model.addListener(this);
        frontendATSV = frontend;
        this.atsvEngineFrame = atsvEngineFrame;
    }

    public ATSVFrontend getFrontendATSV()
    {
        return frontendATSV;
    }

    @Override
    public void modelOpened()
    {
    }

    @Override
    public void variablesLoaded(Vector<AbstractEngineVariable> variables)
    {
    }

    @Override
    public void rowsAddedToCache()
    {
        if (updating)
        {
            // Each batch that arrives while a drain is pending raises the interval by one, for
            // example from 5 to 6, which spaces out later drains.
            model.setUpdateATSVInterval(model.getUpdateATSVInterval() + 1);
        }
        else if (model.updateATSVCheck() && !updating)
        {
            updating = true;
            addCachedRowsToATSV();
        }
    }

    @Override
    public void samplingRoutineEnded()
    {
        // The final drain is skipped only when both the cached and the pseudo tables hold zero
        // rows.
        if ((model.getCachedData().getRowCount() + model.getPseudoData().getRowCount()) == 0)
        {
        }
        else
        {
            addCachedRowsToATSV();
        }
    }

    private void addCachedRowsToATSV()
    {
        try
        {
            Runnable doWorkRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    updating = true;
                    model.getCachedData().getData();//result unused; called before the data is erased
                    Object[][] data = model.getCachedData().getDataAndErase();
                    Object[][] pseudoData = model.getPseudoData().getDataAndErase();
                    String[] variableNames = model.getCachedData().getHeaders();

                    if (data.length > 0)
                    {
                        frontendATSV.appendDataToATSV(data, variableNames);
                    }

                    if (pseudoData.length > 0)
                    {
                        frontendATSV.appendPseudoDataToATSV(pseudoData, variableNames);
                    }

                    if (atsvEngineFrame != null)
                    {
                        atsvEngineFrame.registerDesignSpace(SessionObjects.getDefaultDS());
                    }

                    updating = false;
                }
            };

            // The work is queued rather than run here, so the tables are drained and the frontend
            // updated on the Swing event thread; the catch covers only the scheduling.
            SwingUtilities.invokeLater(doWorkRunnable);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void messageToLog(String message)
    {
    }

    @Override
    public void clearOldATSVData()
    {
        SessionObjects.getDefaultDS().removeAllSelectedGroupPoints();
        SessionObjects.getDefaultDS().setSelectedIndex(-1);
        //Cull after the first row
        SessionObjects.getDefaultDS().cullAfterRow(0);
    }
}
