/*
 * Callback interface with a single no-argument method invoked to signal a change.
 */
package sasm.client;

public interface ChangeObserver {

	public void observeChange();
	
}
