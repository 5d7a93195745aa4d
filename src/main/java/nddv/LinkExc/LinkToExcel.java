/*
 * Thread type that ExcelLinkFile creates and starts on each Start Link, then calls for talking,
 * popups and quitting; run executes on the new thread after start.
 */
package nddv.LinkExc;

import javax.swing.table.DefaultTableModel;

import nddv.data.DesignSpace;

public class LinkToExcel extends Thread {

	public LinkToExcel(String _name, DesignSpace dsIn) {

	}

	public void QuitExcel() {

	}
	public void initVaraibles() {

	}
	public void TalkToExcel(int num) {


	}

	public void run() {



	}

	public void addColumnsToDesignSpace(final String[] outVariables, final DefaultTableModel tableModel) {

	}


	public void displayPopUp(String variable) {
	}



}
