/*
 * A listener with two callbacks: one takes a full SASMChangeEvent and the other takes only its
 * ChangeEvents constant.
 */
package sasm.util;

import java.util.EventListener;

public interface SASMChangeListener extends EventListener{
	void stateChanged(SASMChangeEvent e);
	
	void stateChanged(SASMChangeEvent.ChangeEvents e);
	
}
