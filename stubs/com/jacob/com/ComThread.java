/*
 * Stand-in for JACOB's com.jacob.com.ComThread. COM threading has no meaning for the stand-in
 * Excel (it is plain Java objects over Apache POI, guarded by its own lock), so InitMTA, InitSTA
 * and Release do nothing and startMainSTA only records the main apartment object.
 */
package com.jacob.com;

public class ComThread {

	public static STA mainSTA = null;

	public static void InitMTA() {
	}

	public static void InitSTA() {
	}

	public static void Release() {
	}

	public static synchronized STA startMainSTA() {
		if (mainSTA == null)
			mainSTA = new STA();
		return mainSTA;
	}
}
