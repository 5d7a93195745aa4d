/*
 * Builds the side panel where the user picks which design-space variables the scatter matrix shows
 * and, optionally, how many rows it samples. A checkbox table holds one row per variable plus a
 * final Preference Shading row. Ticking a box adds or removes that name on the shared matrix panel
 * and refreshes it. The Select All and Deselect All buttons rewrite every checkbox in that same
 * table model, so the table must be built before they are clicked. The sampling section maps three
 * radio buttons and a count spinner onto the panel's sampling method and design count.
 */
package nddv.scatter.matrix.matrixhelpers;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import nddv.gui.ATSVStandardTableModel;
import nddv.gui.GUIControlSetSize;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.VerticalCenterLayoutPanel;
import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class VariablePanel extends JPanel {
	
	/**
	 * The matrix panel that every control reads its initial state from and writes its changes back
	 * to; it is set once in the constructor.
	 */
	private ScatterMatrixScrollablePanel panel;
	/**
	 * Model of the checkbox table. It is null until getVariableTable runs and is replaced each
	 * time that method runs, so the bulk buttons always act on the newest table.
	 */
	private ATSVStandardTableModel model;
	
	/**
	 * Builds no components; one of the setup methods must be called afterwards.
	 */
	public VariablePanel( ScatterMatrixScrollablePanel matrixpanel ) {
		panel = matrixpanel;
	}
	
	
	/**
	 * Stacks the table above the Select All and Deselect All buttons. Calling it twice would add a
	 * second table and a second pair of buttons, and would point model at the new table.
	 */
	public void setupPanel() {
		this.setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
		this.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
		this.add( getVariableTable() );
		this.add( getSelectionPanel() );
	}
	
	/**
	 * Runs setupPanel first, so the sampling box lands below the table and buttons with a 20-pixel
	 * gap between them.
	 */
	public void setupPanelWithSampling() {
		setupPanel();
		this.add( Box.createVerticalStrut( 20 ) );
		this.add( selectionPanel() );
	}
	
	/**
	 * Column 0 holds the variable title and column 1 a Boolean saying whether the panel currently
	 * shows it. Each checkbox starts from panel.isVisible for that title.
	 */
	private JComponent getVariableTable() {
		model = new ATSVStandardTableModel();
		for ( int i = 0; i < panel.getDesignSpace().getDimension(); i++ ) {
			String title = panel.getDesignSpace().getColumn( i ).getTitle();
			Object[] values = { title, new Boolean( panel.isVisible( title ) ) };
			model.addRow( values );
		}
		// The extra last row uses the fixed name Preference Shading. With a three-dimensional
		// design space the table therefore has four rows, indices 0 to 3.
		model.addRow( new Object[] { "Preference Shading", new Boolean( panel.isVisible( "Preference Shading" ) ) } );
		model.setLastEditableColumn( 0 );
		JTable table = new JTable( model );
		table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		table.getColumnModel().getColumn( 0 ).setPreferredWidth( 300 );
		table.getColumnModel().getColumn( 1 ).setPreferredWidth( 50 );
		JScrollPane pane = new JScrollPane( table );
		pane.setPreferredSize( new Dimension( 360, 400 ) );
		// Only the event's first row is read, so each edit handles one row. An event from
		// fireTableDataChanged reports row 0 as its first row, so after a bulk change row 0 is
		// processed again with the value it already holds.
		model.addTableModelListener( new TableModelListener() {
			public void tableChanged( TableModelEvent e ) {
				int row = e.getFirstRow();
				if ( ( ( Boolean ) model.getValueAt( row, 1 ) ).booleanValue() ) {
					panel.addVariable( ( String ) model.getValueAt( row, 0 ) );
				}
				else {
					panel.removeVariable( ( String ) model.getValueAt( row, 0 ) );
				}
				panel.refreshPanel();
			}
		} );
		return pane;
	}
	
	public JPanel getSelectionPanel() {
		JButton selectAll = new JButton( "Select All", new ImageIcon( getClass().getResource( "/images/checkItem.gif" ) ) );
		JButton deselectAll = new JButton( "Deselect All", new ImageIcon( getClass().getResource( "/images/uncheckItem.gif" ) ) );
		selectAll.setToolTipText( "Select All" );
		deselectAll.setToolTipText( "Deselect All" );
		// One listener serves both buttons, which it tells apart by event source. The panel is
		// locked while every row's Boolean is rewritten. Each setValueAt may reach the table
		// listener above, and the lock brackets those calls. The panel is then unlocked and
		// refreshed once, after fireTableDataChanged has told the table to repaint.
		ActionListener listener = new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				panel.setLocked( true );
				if ( e.getSource() == selectAll ) {
					for ( int i = 0; i < model.getRowCount(); i++ ) {
						model.setValueAt( new Boolean( true ), i, 1 );
					}
				}
				else if ( e.getSource() == deselectAll ) {
					for ( int i = 0; i < model.getRowCount(); i++ ) {
						model.setValueAt( new Boolean( false ), i, 1 );
					}
				}
				model.fireTableDataChanged();
				panel.setLocked( false );
				panel.refreshPanel();
			}
		};
		selectAll.addActionListener( listener );
		deselectAll.addActionListener( listener );
		JComponent[] components = { selectAll, deselectAll };
		return new HorizontalCenterLayoutPanel( components );
	}
	
	/**
	 * The stored sampling code picks which radio button starts selected: 2 selects All Rows, 0
	 * Random Sampling and 1 First Rows. Any other code leaves none selected.
	 */
	private JPanel selectionPanel() {
		JPanel selectionPanel = new JPanel();
		selectionPanel.setLayout( new BoxLayout( selectionPanel, BoxLayout.Y_AXIS ) );
		selectionPanel.setBorder( BorderFactory.createTitledBorder( "Sampling Method" ) );
		final JRadioButton allDesigns = new JRadioButton( "All Rows", panel.getSamplingMethod() == ScatterMatrixScrollablePanel.ALLDESIGNS );
		allDesigns.setAlignmentX( JRadioButton.CENTER_ALIGNMENT );
		final JRadioButton randDesigns = new JRadioButton( "Random Sampling", panel.getSamplingMethod() == ScatterMatrixScrollablePanel.RANDOMGENERATED );
		final JRadioButton firstDesigns = new JRadioButton( "First Rows", panel.getSamplingMethod() == ScatterMatrixScrollablePanel.FIRSTPART );
		ButtonGroup selection = new ButtonGroup();
		selection.add( allDesigns );
		selection.add( randDesigns );
		selection.add( firstDesigns );
		final int maxValue = panel.getDesignSpace().getDesignCount();
		// The spinner starts at the panel's current design count and is bounded from 0 to the
		// number of designs in the design space, stepping by 1. For example, with 500 designs the
		// arrow steps stop at 0 and at 500.
		SpinnerModel designModel = new SpinnerNumberModel( panel.getNumberofDesigns(), 0, maxValue, 1 );
		final JSpinner noDesignsSpinner = new JSpinner( designModel );
		GUIControlSetSize.setSizeofComponent( noDesignsSpinner, new Dimension( 75, 25 ) );
		JPanel customLayout = new JPanel();
		customLayout.setLayout( new BoxLayout( customLayout, BoxLayout.X_AXIS ) );
		JComponent[] randComponent = { randDesigns, firstDesigns };
		customLayout.add( new VerticalCenterLayoutPanel( randComponent ) );
		customLayout.add( Box.createHorizontalStrut( 5 ) );
		customLayout.add( new JLabel( "Count" ) );
		customLayout.add( Box.createHorizontalStrut( 3 ) );
		customLayout.add( noDesignsSpinner );
		selectionPanel.add( allDesigns );
		selectionPanel.add( Box.createVerticalStrut( 10 ) );
		selectionPanel.add( customLayout );
		JFormattedTextField editor = ( ( JSpinner.DefaultEditor ) noDesignsSpinner.getEditor() ).getTextField();
		// This only warns. A count outside 1 to maxValue, or text that is not an integer, shows a
		// message but leaves the spinner value and the panel unchanged.
		editor.addFocusListener( new FocusListener() {
			public void focusGained( FocusEvent e ) {
			}
			
			public void focusLost( FocusEvent e ) {
				try {
					int value = ( ( Number ) editor.getFormatter().stringToValue( editor.getText() ) ).intValue();
					if ( value < 1 || value > maxValue ) {
						JOptionPane.showMessageDialog( noDesignsSpinner, "Design count must be between 1 and " + maxValue );
					}
				}
				catch ( Exception ex ) {
					JOptionPane.showMessageDialog( noDesignsSpinner, "Design count must be between 1 and " + maxValue );
				}
			}
		} );
		// Sets the panel's current sampling method again so that it is applied with the new count,
		// then refreshes.
		noDesignsSpinner.addChangeListener( new ChangeListener() {
			public void stateChanged( ChangeEvent e ) {
				int userdefined = ( ( Integer ) noDesignsSpinner.getValue() ).intValue();
				panel.setNumberOfDesigns( userdefined );
				panel.setSamplingMethod( panel.getSamplingMethod() );
				panel.refreshPanel();
			}
		} );
		// All Rows ignores the spinner and uses the full design count; the other two buttons take
		// the spinner's count. For example, with 500 designs and the spinner at 50, All Rows sets
		// 500 designs with method 2, while First Rows sets 50 with method 1.
		ActionListener listener = new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				int userdefined = ( ( Integer ) noDesignsSpinner.getValue() ).intValue();
				if ( e.getSource() == allDesigns ) {
					//2 -> all designs
					panel.setNumberOfDesigns( maxValue );
					panel.setSamplingMethod( ScatterMatrixScrollablePanel.ALLDESIGNS );
				}
				else if ( e.getSource() == randDesigns ) {
					//0 -> random
					panel.setNumberOfDesigns( userdefined );
					panel.setSamplingMethod( ScatterMatrixScrollablePanel.RANDOMGENERATED );
				}
				else if ( e.getSource() == firstDesigns ) {
					//1 -> first
					panel.setNumberOfDesigns( userdefined );
					panel.setSamplingMethod( ScatterMatrixScrollablePanel.FIRSTPART );
				}
				panel.refreshPanel();
			}
		};
		allDesigns.addActionListener( listener );
		randDesigns.addActionListener( listener );
		firstDesigns.addActionListener( listener );
		return selectionPanel;
	}
	
}
