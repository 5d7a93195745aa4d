/*
 * Stand-in for JACOB's com.jacob.activeX.ActiveXComponent. It reaches the stand-in Excel
 * application of this process (see com/jacob/com/Excel.java); there is no separate Excel to start,
 * so connecting to the "running" instance and creating a new one give the same application.
 */
package com.jacob.activeX;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

public class ActiveXComponent extends Dispatch {

	public ActiveXComponent(String progId) {
		super(progId);
	}

	public static ActiveXComponent connectToActiveInstance(String progId) {
		return new ActiveXComponent(progId);
	}

	public Variant getProperty(String name) {
		return Dispatch.get(this, name);
	}

	public void setProperty(String name, Variant value) {
		Dispatch.put(this, name, value);
	}

	public Variant invoke(String name, Variant... args) {
		return Dispatch.call(this, name, (Object[]) args);
	}
}
