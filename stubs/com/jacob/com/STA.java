/*
 * Stand-in for JACOB's com.jacob.com.STA (a single-threaded COM apartment thread). The stand-in
 * Excel needs no apartment, so this is a plain base class that holds nothing and quit has
 * no thread to stop.
 */
package com.jacob.com;

public class STA {

	public STA() {
	}

	public void quit() {
	}
}
