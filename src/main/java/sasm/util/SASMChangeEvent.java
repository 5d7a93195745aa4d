/*
 * A ChangeEvent whose source is always a ChangeEvents constant. Each constant holds the value that
 * one of the static event fields had when the enum class was initialized. A later assignment to
 * those fields does not change what getEvent returns.
 */
package sasm.util;

import javax.swing.event.ChangeEvent;

public class SASMChangeEvent extends ChangeEvent {
	protected static SASMChangeEvent formEvent; //Global event generated on all form changes
	protected static SASMChangeEvent paramEvent; //Global event generated on all parameter data changes
	protected static SASMChangeEvent ioEvent; //Global event generated on all data IO changes
	protected static SASMChangeEvent MCMCEvent; //Global event generated on all MCMC data changes
	protected static SASMChangeEvent estLockEvent; // Global event generated when estimation process is released
	protected static SASMChangeEvent estUnlockEvent; // Global event generated when estimation process is completed (fully or stopped)
	protected static SASMChangeEvent mcmcUpdateEvent; // Global event generated when statistic data is updated/drawings are refreshed

	public static enum ChangeEvents{
		FORM_CHANGE(formEvent),
		PARAM_CHANGE(paramEvent),
		MCMC_CHANGE(MCMCEvent),
		IO_CHANGE(ioEvent),
		EST_LOCK(estLockEvent),
		EST_UNLOCK(estUnlockEvent),
		MCMC_UPDATE(mcmcUpdateEvent);
		SASMChangeEvent event;
		
		/**
		 * Stores a copy of the field's reference, taken when the enum is initialized; it is null
		 * if the field had not been set by then.
		 */
		ChangeEvents (SASMChangeEvent event) {
			this.event = event;
		}
		
		public SASMChangeEvent getEvent() {
			return event;
		}
	}
	
	public SASMChangeEvent (ChangeEvents sQueueToFire) {
		super(sQueueToFire);
	}
	
	/**
	 * The cast holds because the only constructor takes a ChangeEvents as its source.
	 */
	@Override
	public ChangeEvents getSource () {
		return (ChangeEvents) source;
		
	}

	
	
}
