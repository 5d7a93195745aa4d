/*
 * A fixed 75x75 flat Swing button that shows a coefficient and its p-value, coloured by
 * significance, and remembers the row and column it was built for. Every setter stores its value
 * and then calls setLabel, which repaints the background and rebuilds the HTML text from the
 * current value, p-value and selected flag. A p-value below zero stands for "no p-value", and the
 * label then omits that line. Clearing the selection also resets the p-value to -1, so the next
 * selection shows grey until a p-value is set again.
 */
package sasm.client.gui.components;

import java.awt.Color;
import java.awt.Dimension;
import java.text.DecimalFormat;

import javax.swing.JButton;

/**
 * @brief A button that indicates the overall trend of a system. 
 * 
 */
public class TrendButton extends JButton {
	
	/**
	 * Size of the button
	 */
	private Dimension sizeButton = new Dimension(75, 75);
	/**
	 * Boolean for selection
	 */
	private boolean selected = false;
	/**
	 * Parameter value for a given model
	 */
	private double value = 0.0;
	
	/**
	 * p-Value for a given model
	 */
	private double pValue = -1;
	
	/**
	 * Row value
	 */
	private int row = -1;
	
	/**
	 * Column value
	 */
	private int col = -1;
	
	/**
	 * Formatting for the value
	 */
	DecimalFormat paramFormat = new DecimalFormat("#0.000");
	
	/**
	 * Formatting for the p-value
	 */
	DecimalFormat probFormat = new DecimalFormat("#.0000");

    /**
     * Min, max and preferred size are all set to one dimension so that layouts cannot stretch or
     * shrink the button.
     */
    public TrendButton() {
        setMinimumSize(sizeButton);
        setMaximumSize(sizeButton);
        setPreferredSize(sizeButton);
        
        // Initially disable the button
        setEnabled(false);

        // Set flat and opaque
        setBorder(null);
        // Turning off content-area fill while staying opaque lets the colour from setBackground
        // fill the whole button.
        setContentAreaFilled(false);
        setOpaque(true);
    }
    
    public TrendButton(int r, int c) {
    	this();
    	// With selected still false, setLabel below only paints the button light grey and sets no
    	// text.
    	row = r;
    	col = c;
    	// Initially enable the button
        setEnabled(true);

    	setLabel();
    }

    public TrendButton(int r, int c, double value, double pValue) {
    	this();
    	// Initially enable the button
        setEnabled(true);

    	this.value = value;
    	this.pValue = pValue;
    	row = r;
    	col = c;
    	// Marking the button selected makes setLabel draw the coloured background and the label
    	// right away.
    	selected = true;
    	
    	setLabel();
    }
    
    private void setLabel() {
    	// Change coloring based on p-value
    	if (!selected) {
    		setBackground(Color.LIGHT_GRAY);
    	} else {
	    	// Background bands by p-value: below zero grey, under 0.05 green, under 0.10 yellow,
	    	// otherwise red, so 0.07 gives yellow and 0.10 gives red.
	    	if (pValue < 0) {
	    		setBackground(Color.GRAY);
	    	} else if (pValue < 0.05) {
	    		setBackground(Color.GREEN);
	    	} else if (pValue < 0.10) {
	    		setBackground(Color.YELLOW);
	    	} else {
	    		setBackground(Color.RED);
	    	}

	        // Set label properties
	        String label = "<html><center><font color=\"000000\">Coefficient</font><br>";
	    	// With the "#0.000" pattern, a value of 1.23456 shows as 1.235.
	    	label += "<center><font color=\"#C11B17\">" + paramFormat.format(value) + "<br>";
	    	if (pValue >= 0) {
	    		label += "<center><font color=\"000000\">p-Value</font><br>";
	    		// The "#.0000" pattern drops the leading zero, so 0.0312 shows as .0312.
	    		label += "<center><font color=\"#C11B17\">" + probFormat.format(pValue) + "</font><br>";
	    	}
	        // The text is only replaced while selected; when deselected the old text stays and
	        // only the background turns light grey.
	        setText(label);
    	}
    }

	/**
	 * Set the parameter value of the button
	 * @param val Parameter value
	 */
    public void setValue(double val) {
    	value = val;
    	setLabel();
    }

	/**
	 * Retrieve the parameter value of the button
	 * @return Parameter value
	 */
    public double getValue() {
    	return value;
    }
    
	/**
	 * Set the p-value of the button
	 * @param val p-value
	 */
    public void setPValue(double val) {
    	pValue = val;
    	setLabel();
    }

	/**
	 * Retrieve the p-value of the button
	 * @return p-value
	 */
    public double getPValue() {
    	return pValue;
    }
    
	/**
	 * Set whether or not the button should be highlighted
	 * 
	 * @param flag Selected or not
	 */
    public void setSelectedParam(boolean flag) {
    	selected = flag;
    	if (!selected) {
        	// Deselecting also discards the p-value, so a later reselection shows grey and no
        	// p-value line until setPValue is called.
        	pValue = -1;
    	}
    	setLabel();
    }
    
	/**
	 * Retrieve whether or not the button is selected
	 * 
	 * @return Selected or not
	 */
    public boolean getSelectedParam() {
    	return selected;
    }
    
    /**
	 * Retrieve the row of the button
	 * 
	 * @return Row
	 */
    public int getRow() {
    	return row;
    }
    
    /**
	 * Retrieve the column of the button
	 * 
	 * @return Column
	 */
    public int getCol() {
    	return col;
    }
    
    @Override
	public Dimension getSize() {
    	// Always reports the fixed 75x75 dimension instead of the size set by layout.
    	return sizeButton;
    }
}
