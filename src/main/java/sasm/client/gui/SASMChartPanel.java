/*
 * Chart panel whose right-click menu can offer a Save as PDF entry. Choosing that entry asks for a
 * file name and exports the chart currently shown to that file.
 */
package sasm.client.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

import sasm.util.FileFilters.DefaultFileFilter;
import sasm.util.FileFilters.FileChooser;
import sasm.util.FileFilters.PdfFilter;
import sasm.util.JFreeChartExport;

public class SASMChartPanel extends ChartPanel {
    
    /**
     * Action command assigned to the PDF menu item.
     */
    public static final String PDF_COMMAND = "SAVE to PDF";
    
    protected Border border;
    
    protected String title = "";
    
    public SASMChartPanel(JFreeChart chart) {
        super(chart);
    }
    
    public void addPdfPrinting() {
        // Call this after construction; each call appends another separator and another menu item.
        JPopupMenu menu = getPopupMenu();
        JMenuItem printPdfItem = new JMenuItem("Save as PDF");
        printPdfItem.setActionCommand(PDF_COMMAND);
        printPdfItem.addActionListener(new SASMActionListener());
        menu.addSeparator();
        menu.add(printPdfItem);
    }
    
    protected void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * An inner, not static, class so it can reach the enclosing panel's getChart.
     */
    class SASMActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            JFreeChart chart = getChart();
            
            String instructions = "Please Input File Name";
            
            ArrayList<DefaultFileFilter> filters = new ArrayList<DefaultFileFilter>();
            filters.add(new PdfFilter());
            // Only the PDF filter is offered, and the chooser opens in save mode.
            File name = FileChooser.getFileDialog(filters, instructions, FileChooser.fileMode.SAVE);      
            
            // A null result skips the export; otherwise the chart is written at 300 by 300.
            if (name != null)
                JFreeChartExport.convertToPdf(chart, 300, 300, name);
        }
    }
}
