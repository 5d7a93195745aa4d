/*
 * Shows the trend model as a square grid of toggle buttons, with one row and one column per model
 * input plus a leading constant term labelled "1". The grid sits in a scroll pane with label
 * headers. refreshPanel rebuilds the grid from the model's trend matrix, coefficients and
 * p-values, then installs the headers. The headers are sized from the last button that
 * refreshPanel built, so building them depends on a prior refresh. Clicks reach actionPerformed,
 * which flips a term in the matrix and writes the matrix back to the model, but only while the
 * panel is selectable.
 */
package sasm.client.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.gui.components.TrendButton;
import nddv.gui.VerticalLabelUI;

/**
 * Creates a matrix of trend buttons from which terms can be selected for
 * the trend model.
 * 
 */
public class TrendModelMatrixPanel extends JPanel implements ActionListener{
	
	/**
	 * Supplies the inputs, the 0/1 trend matrix and its fitted statistics, and receives every
	 * edited matrix.
	 */
	private AbstractSurrogateModel model;

	// base panel	
	private JPanel matrixPanel;	
	private JScrollPane sp;
	
	// flag to trigger change of selections
	private boolean selectable;
	
	private final static Color colorGray = new Color(240,240,240);
	private final static Font fontTag = new Font("Arial", Font.PLAIN, 9);
	private final static Font fontLabel = new Font("Arial", Font.BOLD, 12);	
	
	/**
	 * Last button created by refreshPanel; both header builders read its size, so they need a
	 * refresh that built at least one button.
	 */
	TrendButton button;

	
	public TrendModelMatrixPanel(AbstractSurrogateModel sm) {
		this.model = sm;
		
		// layout the base panel
		setLayout(new GridLayout(1,0));

		// create the scroll panel for the matrix
		matrixPanel = new JPanel();		
		// Rows are stacked vertically, and each row is a horizontal run of buttons.
		matrixPanel.setLayout(new BoxLayout(matrixPanel, BoxLayout.Y_AXIS));
		
		// add a scroller to plot
		sp = new JScrollPane(matrixPanel);		
		add(sp, BorderLayout.CENTER);		
		
		// Starts read-only: clicks change nothing until setSelectable(true) is called.
		selectable = false;
	}
	
	
	public void setSelectable(boolean flag) {
		selectable = flag;
	}
	

	
	/**
	 * Discards the old grid and, if the model has no valid data, returns with the panel left
	 * empty; otherwise it builds (n+1) by (n+1) buttons, where n is model.getSize().
	 */
	public void refreshPanel() {
		
		// clear panel to hold the sub-panels
		matrixPanel.removeAll();
		matrixPanel.repaint();
		
		// quit if there is no data
		if(!model.dataValid()) return;
		
		model.getInputs();
		
		// get some parameters
		double corrCoefs[] = model.getTrendCoefficients();
		double pVals[] = model.getTrendPValues();
		// tm is indexed [row][col] on the same (n+1)-square grid, and only cells with col >= row
		// are read here.
		int tm[][] = model.getTrendModel();
		
		
		// add a panel with terms going down
		int k=0;
		// k walks the coefficient and p-value arrays in step with the selected terms, scanning row
		// by row, left to right, over the upper triangle including the diagonal, so those arrays
		// must list their statistics in that order; e.g. with tm[0][0], tm[0][2] and tm[1][1] set,
		// those cells take entries 0, 1 and 2.
		for(int i=0; i<model.getSize()+1; i++) {
			
			JPanel rowPanel = new JPanel();
			rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.X_AXIS));
			rowPanel.setAlignmentX(LEFT_ALIGNMENT);
			
			for(int j=0; j<model.getSize()+1; j++) {
				
				// Create a trend button; cells below the diagonal are empty
				
				if(j < i) {
					
					// Placeholder button with no listener, so lower-triangle cells can never be
					// toggled.
					button = new TrendButton();
					
				} else {
					
					if(tm[i][j]==1) {
						// Selected term: the button shows its coefficient and p-value and uses up
						// the next statistics slot.
						button = new TrendButton(i, j, corrCoefs[k], pVals[k]);
						k++;
					} else {
						// Unselected term: built with its cell position only, so a later click can
						// still locate it in tm.
						button = new TrendButton(i, j);
					}
					button.addActionListener(this);
				}
				
				// Add to row
				rowPanel.add(button);				
			}

			// Add row panel to base
			matrixPanel.add(rowPanel);
		}
		
		// The grid is rebuilt after the panel is already shown, so layout and painting are redone
		// explicitly.
		matrixPanel.doLayout();
		matrixPanel.validate();
		matrixPanel.repaint();
		
		
		
		// Headers are rebuilt on every refresh so that their labels follow the current inputs.
		sp.setColumnHeaderView(getColumnHeaderPanel());
        sp.setRowHeaderView(getRowHeaderPanel());
	}

	
	/**
	 * Flips tm[row][col] and the button's selected state together so that the grid and the matrix
	 * stay matched, then hands the whole matrix back through setTrendModel.
	 */
	public void actionPerformed(ActionEvent e) {
		
		if(selectable) {
			
			// Only upper-triangle buttons register this listener, so the source is always a
			// TrendButton with a valid cell.
			TrendButton tb = (TrendButton)e.getSource();
	
			int tm[][] = model.getTrendModel();
			
			int row = tb.getRow();
			int col = tb.getCol();
			
			// toggle the term in the trend model
			if(tb.getSelectedParam()) {
				tm[row][col]=0;
				tb.setSelectedParam(false);
			} else {
				tm[row][col]=1;
				tb.setSelectedParam(true);
			}
			
			model.setTrendModel(tm);
		}
	
	}
	

	
	/*
	 * Create and return a panel to use as the column header. The upper panel
	 * holds the labels, the lower panel is an empty filler panel.
	 */
    public JPanel getColumnHeaderPanel() {
    	
    	JPanel panel = new JPanel();
    	
        JPanel upperPanel = new JPanel();
        upperPanel.setLayout(new BoxLayout(upperPanel,BoxLayout.X_AXIS));
        upperPanel.setBackground(colorGray);

        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BoxLayout(labelPanel,BoxLayout.X_AXIS));        
        labelPanel.setBackground(colorGray);
        
        // Each label takes the width of the last built button so that the columns line up with the
        // grid below.
        Dimension lSize = new Dimension(button.getSize().width, 25);
        Dimension tSize = new Dimension(button.getSize().width, 18);
        
        for(int i=0; i<model.getSize()+1; i++) {
        	String col;
        	
        	// Column 0 is the constant term; column i shows input i-1, cast to String.
        	if(i==0)
        		col = "1";
        	else
        		col = (String) model.getElementAt(i-1);
        	
            JLabel label = new JLabel(col);
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setMinimumSize(lSize);
            label.setMaximumSize(lSize);
            label.setPreferredSize(lSize);
            label.setFont(fontLabel);
            label.setBorder(BorderFactory.createEtchedBorder());

            upperPanel.add(label);
        }
        
        // Pads the header out to the screen width beyond the grid; e.g. a 1920-pixel screen and 4
        // columns of 60-pixel buttons give 1680 pixels of padding, and no padding is added once
        // the grid is at least screen width.
        int maxBuffer = getToolkit().getScreenSize().width - (model.getSize()+1) *  button.getSize().width;
        if(maxBuffer > 0) {
            upperPanel.add(Box.createRigidArea(new Dimension(maxBuffer, 0)));
            labelPanel.add(Box.createRigidArea(new Dimension(maxBuffer, 0)));        	
        }
        
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
        panel.add(upperPanel);
        upperPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(labelPanel);
        labelPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        return panel;
    }
    	    
    /*
	 * Create and return a panel to use as the row header. The upper panel
	 * holds the vertical labels, the other panel is an empty filler panel.
	 */
	public JPanel getRowHeaderPanel() {
	
		JPanel panel = new JPanel();
		
		JPanel upperPanel = new JPanel();
		upperPanel.setLayout(new BoxLayout(upperPanel,BoxLayout.Y_AXIS));
		upperPanel.setBackground(colorGray);
		
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel,BoxLayout.Y_AXIS));        
		labelPanel.setBackground(colorGray);
		
		// Row labels are 25 pixels wide and as tall as a button, so they match the grid rows.
		Dimension lSize = new Dimension(25, button.getSize().height);
		Dimension tSize = new Dimension(18, button.getSize().height);
		
		for(int i=0; i<model.getSize()+1; i++) {
			String col;
			
			if(i==0)
				col = "1";
			else
				col = (String) model.getElementAt(i-1);
			
			// add label
			JLabel label = new JLabel(col);
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setMinimumSize(lSize);
			label.setMaximumSize(lSize);
			label.setPreferredSize(lSize);
			label.setUI(new VerticalLabelUI(false));
			label.setFont(fontLabel);
			label.setBorder(BorderFactory.createEtchedBorder());
			
			// add all to panel
			upperPanel.add(label);
		}
		
    	// Same padding as the column header, but measured against screen height and button height.
    	int maxBuffer = getToolkit().getScreenSize().height - (model.getSize()+1) *  button.getSize().height;
        if(maxBuffer > 0) {
            upperPanel.add(Box.createRigidArea(new Dimension(0, maxBuffer)));
            labelPanel.add(Box.createRigidArea(new Dimension(0, maxBuffer)));
        }
		        
		panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
		panel.add(upperPanel);
		upperPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel.add(labelPanel);
		labelPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		return panel;
	}
	
}
