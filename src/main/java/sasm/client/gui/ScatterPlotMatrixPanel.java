/*
 * Lays out a scatter plot matrix for a surrogate model, with one row and one column per input name
 * plus a final row and column for the output. Diagonal cells hold a histogram of that column, and
 * every other cell holds a small scatter plot without labels pairing the two columns; cells
 * involving the output get a blue background. Nothing is built until refreshPanel runs. It
 * rebuilds every cell and the scroll pane's header strips, which show each name with its min and
 * max. pointSize and the bin count are read only at that point, so the setters take effect on the
 * next refresh.
 */
package sasm.client.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.ScatterPlotModel;
import nddv.gui.VerticalLabelUI;

/**
 * <h1>ScatterPlotMatrixPanel</h1>
 * <h2> View component of the Scatter Plot Matrix</h2>
 */
public class ScatterPlotMatrixPanel extends JPanel {
    
    private AbstractSurrogateModel sm;
    
    /**
     * Vertical stack of row panels inside the scroll pane.
     */
    private JPanel matrixPanel;
    
    /**
     * Holds the matrix together with the column and row header strips.
     */
    private JScrollPane sp;
    
    /**
     * Dot size in pixels passed to each ScatterPlotModel.
     */
    private int pointSize = 2;
    
    /**
     * Histogram bin count; it stays 0 until setHistogramBinCount is called.
     */
    private int BIN_NUMBER;
    
    /**
     * Fixed size of every cell. The headers use the same width and height so their labels line up
     * with the cells.
     */
    private Dimension sizePlot = new Dimension(175, 125);
    
    private static final Color colorGray = new Color(240, 240, 240);

    private static final Font fontTag = new Font("Arial", Font.PLAIN, 9);

    private static final Font fontLabel = new Font("Arial", Font.BOLD, 12);
    
    public ScatterPlotMatrixPanel(AbstractSurrogateModel model) {
        sm = model;
        
        // With zero columns, GridLayout lets the single scroll pane fill the whole panel.
        setLayout(new GridLayout(1, 0));
        
        matrixPanel = new JPanel();
        matrixPanel.setLayout(new BoxLayout(matrixPanel, BoxLayout.Y_AXIS));
        matrixPanel.setBackground(Color.WHITE);
        
        sp = new JScrollPane(matrixPanel);
        add(sp, BorderLayout.CENTER);
    }
    
    public int getPointSize() {
        return pointSize;
    }
    
    public void setPointSize(int p) {
        pointSize = p;
    }
    
    public void refreshPanel() {
        // Old cells are cleared first, so an invalid model leaves an empty panel.
        matrixPanel.removeAll();
        matrixPanel.repaint();
        
        if (!sm.dataValid()) {
            sp.setColumnHeaderView(null);
            sp.setRowHeaderView(null);
            return;
        }
        
        // Indices 0 to getSize()-1 are the model's elements and index getSize() is the output;
        // with 3 inputs this gives 4 rows of 4 cells, 4 of them histograms.
        for(int i = 0; i < sm.getSize()+1; i++) {
            String row;
            if (i < sm.getSize())
                row = (String) sm.getElementAt(i);
            else 
                row = sm.getOutput();
            
            JPanel rowPanel = new JPanel();
            rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.X_AXIS));
            rowPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
            
            for (int j = 0; j < sm.getSize()+1; j++) {
                String col;
                if (j < sm.getSize())
                    col = (String) sm.getElementAt(j);
                else
                    col = sm.getOutput();
                
                if (j == i) {
                    Histogram hist = new Histogram(sm.getColumn(row), BIN_NUMBER); 
                    // Minimum, maximum and preferred sizes are all set because BoxLayout honours
                    // them and would otherwise stretch or squeeze the cells.
                    hist.setMinimumSize(sizePlot);
                    hist.setMaximumSize(sizePlot);
                    hist.setPreferredSize(sizePlot);
                    hist.setBackground(Color.WHITE);
                    if (sm.isOutputColumn(row)) {
                        hist.setBackground(Color.BLUE);
                    }
                    rowPanel.add(hist);
                } else {
                    // The column name is passed before the row name.
                    ScatterPlotModel spm = new ScatterPlotModel(sm, col, row);
                    spm.setPointSize(pointSize);
                    // Labels are turned off; the header strips carry the names and ranges instead.
                    spm.setLabelDisplay(false);
                    spm.setErrorColoring(true);
                    ScatterPlot scatPlot = new ScatterPlot(spm);
                    scatPlot.setMinimumSize(sizePlot);
                    scatPlot.setMaximumSize(sizePlot);
                    scatPlot.setPreferredSize(sizePlot);
                    scatPlot.setToolTipText(spm.getTitle());
                    scatPlot.setBackground(Color.WHITE);
                    // A plot is highlighted when either of its two columns is the output.
                    if (sm.isOutputColumn(row) || sm.isOutputColumn(col)) {
                        scatPlot.setBackground(Color.BLUE);
                    }
                    scatPlot.repaint();
                    rowPanel.add(scatPlot);
                }
                
            }
            
            matrixPanel.add(rowPanel);
        }
        // Layout and repaint are forced because all the children were replaced.
        matrixPanel.doLayout();
        matrixPanel.validate();
        matrixPanel.repaint();
                        
        // The headers are rebuilt on every refresh so they match the current columns.
        sp.setColumnHeaderView(getColumnHeaderPanel());

        sp.setRowHeaderView(getRowHeaderPanel());

        sp.getColumnHeader().setAlignmentX(JComponent.LEFT_ALIGNMENT);
        
        // Before the panel has a parent no size is known, so the pane keeps its current preferred
        // size; otherwise it is set 10 pixels shorter than the parent.
        if (getParent() != null) {
            Dimension sizePane = getParent().getSize();
            sp.setPreferredSize(new Dimension(sizePane.width, sizePane.height - 10));
        }
        
        revalidate();
    }
    
    /**
     * Builds a strip of two rows: the names on top, and under each name a box with the min on the
     * left and the max on the right.
     */
    public JPanel getColumnHeaderPanel() {
        JPanel panel = new JPanel();
        
        JPanel upperPanel = new JPanel();
        upperPanel.setLayout(new BoxLayout(upperPanel, BoxLayout.X_AXIS));
        upperPanel.setBackground(colorGray);
        
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
        labelPanel.setBackground(colorGray);
        
        // The widths equal sizePlot.width so each header cell sits directly above its column.
        Dimension lSize = new Dimension(sizePlot.width, 25);
        Dimension sSize = new Dimension(sizePlot.width, 18);
        
        for (int i = 0; i < sm.getSize()+1; i++) {
            String col;
            float min, max;
            if (i < sm.getSize()) {
                col = (String) sm.getElementAt(i);
                min = sm.getMinAt(i);
                max = sm.getMaxAt(i);
            } else {
                col = sm.getOutput();
                min = sm.getMinOut();
                max = sm.getMaxOut();
            }
            
            JLabel label = new JLabel(col);
            label.setHorizontalAlignment(JLabel.CENTER);
            label.setMinimumSize(lSize);
            label.setMaximumSize(lSize);
            label.setPreferredSize(lSize);
            
            label.setFont(fontLabel);
            label.setBorder(BorderFactory.createEtchedBorder());
            upperPanel.add(label);
            
            JPanel splitPanel = new JPanel();
            splitPanel.setBackground(colorGray);
            splitPanel.setLayout(new GridLayout(1, 2));
            splitPanel.setMinimumSize(sSize);
            splitPanel.setMaximumSize(sSize);
            splitPanel.setPreferredSize(sSize);
            splitPanel.setBorder(BorderFactory.createEtchedBorder());
            
            label = new JLabel(" " + min);
            label.setHorizontalAlignment(JLabel.LEFT);
            splitPanel.add(label);
            
            label = new JLabel(max + " ");
            label.setHorizontalAlignment(JLabel.RIGHT);
            splitPanel.add(label);
            
            labelPanel.add(splitPanel);
            
        }
        // Pads both rows out to the screen width; for a 1920 pixel screen and 4 columns of 175
        // pixels the padding is 1220 pixels. No padding is added when the cells already exceed the
        // screen.
        int maxBuffer = getToolkit().getScreenSize().width - (sm.getSize()+1) * sizePlot.width;
        if (maxBuffer > 0) {
            upperPanel.add(Box.createRigidArea(new Dimension(maxBuffer, 0)));
            labelPanel.add(Box.createRigidArea(new Dimension(maxBuffer, 0)));
        }
        
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(upperPanel);
        upperPanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        panel.add(labelPanel);
        labelPanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        
        panel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        return panel;
    }
    
    /**
     * The column header turned sideways: names set with VerticalLabelUI, then a box with the max
     * above the min, matching a y axis that rises upward.
     */
    public JPanel getRowHeaderPanel() {
        JPanel panel = new JPanel();
        
        JPanel upperPanel = new JPanel();
        upperPanel.setLayout(new BoxLayout(upperPanel, BoxLayout.Y_AXIS));
        upperPanel.setBackground(colorGray);
        
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
        labelPanel.setBackground(colorGray);
        
        // The heights equal sizePlot.height so each label sits beside its row.
        Dimension lSize = new Dimension(25, sizePlot.height);
        Dimension sSize = new Dimension(18, sizePlot.height);
        
        for (int i = 0; i < sm.getSize()+1; i++) {
            String col;
            float min, max;
            if (i < sm.getSize()) {
                col = (String) sm.getElementAt(i);
                min = sm.getMinAt(i);
                max = sm.getMaxAt(i);
            } else {
                col = sm.getOutput();
                min = sm.getMinOut();
                max = sm.getMaxOut();
            }
            
            JLabel label = new JLabel(col);
            label.setHorizontalAlignment(JLabel.CENTER);
            label.setMinimumSize(lSize);
            label.setMaximumSize(lSize);
            label.setPreferredSize(lSize);
            
            label.setUI(new VerticalLabelUI(false));
            label.setFont(fontLabel);
            label.setBorder(BorderFactory.createEtchedBorder());
            upperPanel.add(label);
            
            JPanel splitPanel = new JPanel();
            splitPanel.setBackground(colorGray);
            splitPanel.setLayout(new GridLayout(2, 1));
            splitPanel.setMinimumSize(sSize);
            splitPanel.setMaximumSize(sSize);
            splitPanel.setPreferredSize(sSize);
            splitPanel.setBorder(BorderFactory.createEtchedBorder());
            
            label = new JLabel(" " + max);
            label.setHorizontalAlignment(JLabel.RIGHT);
            label.setUI(new VerticalLabelUI(false));
            splitPanel.add(label);
            
            label = new JLabel(min + " ");
            label.setHorizontalAlignment(JLabel.LEFT);
            label.setUI(new VerticalLabelUI(false));
            splitPanel.add(label);
            
            labelPanel.add(splitPanel);
            
        }
        // Same padding rule as the column header, measured against the screen height.
        int maxBuffer = getToolkit().getScreenSize().height - (sm.getSize()+1) * sizePlot.height;
        if (maxBuffer > 0) {
            upperPanel.add(Box.createRigidArea(new Dimension(0, maxBuffer)));
            labelPanel.add(Box.createRigidArea(new Dimension(0, maxBuffer)));
        }
        
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(upperPanel);
        upperPanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        panel.add(labelPanel);
        labelPanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        return panel;
    }
    
    /**
     * Only stores the value; the next refreshPanel uses it for the diagonal histograms.
     */
    public void setHistogramBinCount(int number) {
        BIN_NUMBER = number;
    }
    
    public int getHistogramBinCount() {
        return BIN_NUMBER;
    }
}
