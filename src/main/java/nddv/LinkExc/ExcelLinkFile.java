/*
 * Keeps the chosen workbook file and one LinkToExcel thread as static state shared across the
 * program. setFile and initialize must run first. After that, talk, variableActive and quit reach
 * the thread only while both the file and the thread are set, and quit clears both so a later
 * initialize starts fresh.
 */
package nddv.LinkExc;

import java.io.File;

import nddv.data.DesignSpace;

public class ExcelLinkFile {
    private static File linkExcelFile = null;
    private static LinkToExcel thread = null;

    public static void setFile(File f) {
        linkExcelFile = f;
    }

    public static File getFile() {
        return linkExcelFile;
    }

    public static void initialize(DesignSpace ds) {
        thread = new LinkToExcel("foo", ds);
        thread.start();
    }

    public static void talk() {
        if (thread != null) {
            if (linkExcelFile != null)
                thread.TalkToExcel(10);
        }

    }

    public static void quit() {
        if (thread != null) {
            if (linkExcelFile != null) {
                thread.QuitExcel();
                thread = null;
                linkExcelFile = null;
            }

        }

    }

    public static void variableActive(String variable) {
        if (thread != null) {
            if (linkExcelFile != null)
                thread.displayPopUp(variable);
        }

    }
}
