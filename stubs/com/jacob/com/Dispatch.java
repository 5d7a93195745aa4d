/*
 * Stand-in for JACOB's com.jacob.com.Dispatch (late-bound calls on COM objects). Here a Dispatch
 * points at an object of the stand-in Excel (see Excel.java: Application, Workbooks, Workbook,
 * Sheets, Worksheet, Range) and get/invoke/call/put are passed to it by member name, as COM
 * would. Only the members the project calls are here.
 */
package com.jacob.com;

public class Dispatch {

	public static final int Method = 1;
	public static final int Get = 2;
	public static final int Put = 4;

	final Excel.ComObject target;

	Dispatch(Excel.ComObject target) {
		this.target = target;
	}

	/** Connects to the program named by its ProgID; the stand-in serves only "Excel.Application". */
	public Dispatch(String progId) {
		this(Excel.application(progId));
	}

	public static Variant get(Dispatch d, String name) {
		return invoke(d, name, Get, new Object[0], new int[0]);
	}

	public static Variant call(Dispatch d, String name, Object... args) {
		return invoke(d, name, Method, args, new int[0]);
	}

	public static Variant invoke(Dispatch d, String name, int flags, Object[] args, int[] errors) {
		Object[] plain = new Object[args == null ? 0 : args.length];
		for (int i = 0; i < plain.length; i++)
			plain[i] = args[i] instanceof Variant ? ((Variant) args[i]).value : args[i];
		synchronized (Excel.class) {
			if ((flags & Put) != 0) {
				d.target.put(name, plain.length > 0 ? plain[plain.length - 1] : null);
				return new Variant((Object) null);
			}
			Object result = d.target.get(name, plain);
			return new Variant(result instanceof Excel.ComObject ? new Dispatch((Excel.ComObject) result) : result);
		}
	}

	public static void put(Dispatch d, String name, Object value) {
		invoke(d, name, Put, new Object[] { value }, new int[0]);
	}
}
