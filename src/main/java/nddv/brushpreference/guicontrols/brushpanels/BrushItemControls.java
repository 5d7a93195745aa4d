/*
 * Builds a horizontal brushing strip for a column with a fixed list of values: a scrollable row
 * with one check box per value from column.getListValues(), then stacked select-all and
 * unselect-all buttons, then a button that brushes by regular expression. Box state and column
 * visibility are kept in step both ways: clicks write into the column through setItemVisible, and
 * resetBrushBoundsToDesignSpace reads the column back into the boxes, rebuilding them when the
 * value list has changed. Every visibility change is followed by recalculateParetoFlag(true) and
 * then updateATSV on the design space. The boxes have no listener until addDefalutActionListener
 * or addCustomActionListener is called after construction.
 */
package nddv.brushpreference.guicontrols.brushpanels;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import nddv.attractors.engine.VisualizationLogger;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.DiscreteColumn;
import nddv.data.columnData.EnumeratedColumn;
import nddv.data.operations.CompareArray;
import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;

/**
 * 
 * JPanel for all the check boxes of Column. Contains a list of all the possible values
 * of a Column as a check box. Also has a panel for the "Check All" and "Uncheck All"
 * buttons, which set all the values in a Column to visible or not visible.
 *
 */
public class BrushItemControls extends JPanel {
	
	/**
	 * View of the scroll pane; addAllTokensToPanel refills this same panel, so the scroll pane
	 * built once in the constructor still shows the boxes after a rebuild.
	 */
	private JPanel tokenPanel = new JPanel();
	
	private DesignSpace ds;
	private Column column;	
	private int height;
	
	/**
	 * One box per value in the list read at the last rebuild, in the same order; each box's text
	 * is the value string used as the key into the column's visibility.
	 */
	private JCheckBox[] tokens;	

	/**
	 * Constructor for BrushItemControls.
	 * 
	 * @param desSpace Design space.
	 * @param col Column of the check box.
	 * @param heightPanel Height of the panel for the check boxes.
	 */
	public BrushItemControls(DesignSpace desSpace, Column col, int heightPanel) {
		
		ds = desSpace;
		column = col;
		height = heightPanel;
		
		setLayout(new BoxLayout(BrushItemControls.this, BoxLayout.X_AXIS));
		setBorder(BorderFactory.createEtchedBorder());
		
		// Must run before the scroll pane wraps tokenPanel and before any listener is added,
		// because tokens stays null until it does.
		addAllTokensToPanel();
		JScrollPane scroll = new JScrollPane(tokenPanel);
		scroll.getHorizontalScrollBar().setPreferredSize(new Dimension(0,9));
		// The scroll pane is 4 pixels shorter than the panel to leave room for the etched border;
		// a height of 40 gives 36.
		scroll.setMaximumSize(new Dimension(2000, height - 4));
		scroll.setMinimumSize(new Dimension(230, height - 4));
		scroll.setPreferredSize(new Dimension(230, height - 4));
		add(scroll);
		
		setMaximumSize(new Dimension(2000, height));
		setMinimumSize(new Dimension(272, height));
		setPreferredSize(new Dimension(270, height));
		
		JPanel selection = new JPanel();
		selection.setLayout(new BoxLayout(selection, BoxLayout.Y_AXIS));
		final JButton allTrue = new JButton(new ImageIcon(getClass().getResource("/images/checkItem.gif")));
		final JButton allFalse = new JButton(new ImageIcon(getClass().getResource("/images/uncheckItem.gif")));
		 
		ActionListener listener = new ActionListener() 
		{
				public void actionPerformed(ActionEvent e)
				{
					// One listener serves both buttons and picks the action by comparing the event
					// source with each button.
					if (e.getSource() == allTrue){
						changeAll(true);
					} else if (e.getSource() == allFalse){
						changeAll(false);
					}
				}
		};
		
		allTrue.setToolTipText("Select All");
		// With a height of 40 each button is 20 by 18, so the two stacked buttons fill the 36
		// pixel inner height.
		GUIControlSetSize.setSizeofComponent(allTrue, new Dimension(height/2, (height-4)/2));
		allTrue.setFont(GUIHelpers.FONTSIZE_11);
		allTrue.addActionListener(listener);		
		selection.add(allTrue);		
		allFalse.setToolTipText("Unselect All");
		GUIControlSetSize.setSizeofComponent(allFalse, new Dimension(height/2, (height-4)/2));
		allFalse.setFont(GUIHelpers.FONTSIZE_11);
		allFalse.addActionListener(listener);		
		selection.add(allFalse);
		
		add(selection);
		
		final JPanel regularExpressionPanel = new JPanel();
		regularExpressionPanel.setLayout(new BoxLayout(regularExpressionPanel, BoxLayout.Y_AXIS));
		
		JButton re = new JButton("RE");
		re.setToolTipText("Regular Expression");
		re.setMargin(new Insets(0, 0, 0, 0));
		re.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				String response = JOptionPane.showInputDialog(regularExpressionPanel, 
								  "Regular Expression", 
								  "Enter Regular Expression",
								  JOptionPane.INFORMATION_MESSAGE);
				
				// A cancelled dialog returns null and nothing changes; an empty string is still
				// passed to the column.
				if (response != null){					
					try {
						/* column type 2 is enumerated, type 3 is discrete */
						if (column.getType() == Column.ENUMERATED){							
							EnumeratedColumn enumCol = (EnumeratedColumn) column;
							enumCol.brushOnRegularExpression(response);							
							ds.recalculateParetoFlag(true);
							ds.updateATSV();
							// The expression changes column visibility without touching the boxes,
							// so they are re-read from the column here, and rebuilt if the value
							// list no longer matches.
							BrushItemControls.this.resetBrushBoundsToDesignSpace();								
						} else if (column.getType() == Column.DISCRETE){							
							DiscreteColumn discCol = (DiscreteColumn) column;
							discCol.brushOnRegularExpression(response);								
							ds.recalculateParetoFlag(true);
							ds.updateATSV();
							BrushItemControls.this.resetBrushBoundsToDesignSpace();								
						}
					} catch (Exception exception){
						// Any exception from brushing or updating is printed and shown to the user,
						// then the boxes are re-read from the column so they match its visibility.
						exception.printStackTrace();
						JOptionPane.showMessageDialog(regularExpressionPanel,
								"Could not apply regular expression: " + exception.getMessage(),
								"Regular Expression", JOptionPane.ERROR_MESSAGE);
						BrushItemControls.this.resetBrushBoundsToDesignSpace();
					}					
				}
			}
		});		
		// The RE button is square at 55 percent of the height, 22 by 22 for a height of 40; the
		// glue above and below centres it vertically.
		GUIControlSetSize.setSizeofComponent(re, new Dimension((int) (0.55 * height), (int) (0.55 * height)));
		
		regularExpressionPanel.add(Box.createVerticalGlue());
		regularExpressionPanel.add(re);
		regularExpressionPanel.add(Box.createVerticalGlue());		
		add(regularExpressionPanel);		
	}
	
	/**
	 * Add all of the possible values in the Column as check boxes and sets initial visibility.
	 */
	private void addAllTokensToPanel()
	{
		setBorder(BorderFactory.createEtchedBorder());
		String[] data = column.getListValues();		
		tokens = new JCheckBox[data.length];		
		// Clearing first keeps a rebuild from adding a second set of boxes; listeners on the old
		// boxes go away with them.
		tokenPanel.removeAll();
		tokenPanel.setLayout(new BoxLayout(tokenPanel, BoxLayout.X_AXIS));		 
		
		for (int i = 0; i < data.length; i++)
		{
			// Each box starts selected according to the column's current visibility of that value,
			// not the state of any earlier box.
			tokens[i] = new JCheckBox(data[i], column.isVisible(data[i]));
			tokenPanel.add(tokens[i]);
			tokens[i].setFont(GUIHelpers.FONTSIZE_11);
		}		
		
		// Needed so the layout picks up the new boxes after a rebuild.
		tokenPanel.revalidate();
	}
	
	/**
	 * Add a default ActionListener to the check box; the default behavior sets items on or off when
	 * they are chosen.
	 */
	public void addDefalutActionListener(){
		ActionListener listener = new ActionListener() 
		{
				public void actionPerformed(ActionEvent e)
				{ 
					JCheckBox checkbox = (JCheckBox)e.getSource();
					// Only the clicked value changes; the box label is the key and its new
					// selected state is the visibility.
					column.setItemVisible(checkbox.getText(), checkbox.isSelected());	
					
					ds.recalculateParetoFlag(true);
					ds.updateATSV();		
					// Log entry: column title, value, new state, then the length of the design
					// space brush after the update.
					VisualizationLogger.writeToLog("Brush Change," + column.getTitle() + "," + checkbox.getText() + "," + checkbox.isSelected() + ",Visible Count," + ds.getBrush().length);
				}
		};
		addCustomActionListener(listener);
	}
	
	/**
	 * Add a custom ActionListener to the check boxes.
	 * 
	 * @param listener ActionListener to add to each check box.
	 */
	public void addCustomActionListener(ActionListener listener){
		// Only boxes that exist now get the listener; a rebuild in resetBrushBoundsToDesignSpace
		// makes new boxes that receive the default listener only.
		for (int i = 0; i < tokens.length; i++){
			tokens[i].addActionListener(listener);
		}
	}
	
	/**
	 * Used by the "Check All" and "Uncheck All" buttons.
	 * "Check All" sets all the check boxes in the column as true and visible.
	 * "Uncheck All" sets all the check boxes in the column as false and not visible.
	 * 
	 * @param condition Boolean value. If the value is true, then the function selects all the check boxes.
	 */
	private void changeAll(boolean condition)
	{
		for (int i = 0; i < tokens.length; i++)
		{
			// setSelected fires no ActionEvent, so the per-box listeners do not run; visibility is
			// written directly and the design space is updated once after the loop instead of once
			// per value.
			tokens[i].setSelected(condition);
			column.setItemVisible(tokens[i].getText(), condition);
		}
		ds.recalculateParetoFlag(true);
		ds.updateATSV();
	}

	/**
	 * Updates the check boxes to match the brush state of the design space.
	 */
	public void resetBrushBoundsToDesignSpace()
	{
		String[] data = column.getListValues();
		// Labels of the current boxes, gathered to compare with the column's present value list.
		String[] currentTokens = new String[tokens.length];
		
		for (int i = 0; i < currentTokens.length; i++){
			currentTokens[i] = tokens[i].getText();
		}
		
		//Data in the design space has changed
		if (!CompareArray.equals(data, currentTokens))
		{ 
			/* Rebuild the token components for the tokens in this column and add the default action listener */
			addAllTokensToPanel();		
			// Freshly built boxes have no listeners, so the default one is attached again here.
			addDefalutActionListener();			
		} else {	
			/* Data has not changed, simply set each token to match the visibility of the data */
			for (int i = 0; i < tokens.length; i++)
			{
				boolean visible = column.isVisible(tokens[i].getText());
				// Only the selection changes here, and setSelected fires no action, so syncing
				// does not brush the column again.
				tokens[i].setSelected(visible);
			}
		}
	}
	
	/**
	 * Returns a list of check boxes.
	 * 
	 * @return List of check boxes.
	 */
	public JCheckBox[] getTokenCheckBoxes(){
		// The array is replaced on every rebuild, so a reference kept by a caller can point at
		// boxes no longer shown.
		return tokens;
	}
}
