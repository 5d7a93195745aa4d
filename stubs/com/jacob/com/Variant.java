/*
 * Stand-in for JACOB's com.jacob.com.Variant (the COM bridge library, which needs Windows). A
 * Variant holds one value of the stand-in Excel: a Dispatch, a String, a Double, an Integer, a
 * Boolean, or nothing for an empty cell. Only the members the project calls are here.
 */
package com.jacob.com;

public class Variant {

	final Object value;

	Variant(Object value) {
		this.value = value;
	}

	public Variant(boolean value) {
		this.value = Boolean.valueOf(value);
	}

	public Variant(String value) {
		this.value = value;
	}

	public Dispatch getDispatch() {
		if (value instanceof Dispatch)
			return (Dispatch) value;
		throw new IllegalStateException("Variant does not hold an object: " + value);
	}

	public Dispatch toDispatch() {
		return getDispatch();
	}

	public int getInt() {
		if (value instanceof Number)
			return ((Number) value).intValue();
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue() ? -1 : 0;
		return Integer.parseInt(String.valueOf(value).trim());
	}

	public String getString() {
		return value == null ? "" : value.toString();
	}

	public boolean isNull() {
		return value == null;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
