/*
 * Shows a sortable table that compares a set of designs from a DesignSpace, with one row per
 * design index and one column per variable title, plus optional "risk." columns. The inner
 * NumberTableModel turns each cell into a number, a string, a risk Float or a BoxPlotModel, and
 * the class of row 0's value picks the renderer and the sort comparator. Clicking a row makes it
 * the baseline for the bar-chart and box-plot renderers and shows the legend; re-sorting or
 * clicking it again clears that baseline. Subclasses override getDesigns to choose which designs
 * appear, and refresh reloads the rows from it.
 */
package nddv.comparisonview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableRowSorter;

import nddv.attractors.engine.VisualizationLogger;
import nddv.data.DesignSpace;
import nddv.data.columnData.Range;
import nddv.data.listeners.Listener;
import nddv.data.session.SessionObjects;
import nddv.gui.AbstractDetailWindow;
import nddv.useroperations.ExportStringtoFile;

import org.dom4j.Attribute;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ATSVComparisonView extends JPanel implements Listener  {

	protected DesignSpace ds; 
    protected JTable table;
    protected NumberTableModel model;
    protected JButton chooseDesign;
    /**
     * Design indices shown when getDesigns is not overridden; empty by default, which gives a
     * table with no rows.
     */
    protected int[] designs = new int[0];
    protected BarChartCellRenderer renderer;
    protected BoxPlotCellRenderer boxplotRenderer;
    /**
     * View row index of the current baseline click, or -1 when there is none; the next click is
     * compared against it to toggle the baseline off.
     */
    private int currentTableSelection = -1;   
    /**
     * The legend labels and the Select button are visible only while a baseline is set.
     */
    private JLabel label0;
    private JLabel label1;
    private JLabel label2;
   
    public ATSVComparisonView(DesignSpace ds) {
    	this(ds, new int[0]);
    }
    
    public ATSVComparisonView(DesignSpace ds, int[] designs) {
    	// Uses every column title of the design space.
    	this(ds, designs, ds.getTitles());
    }
    
    public ATSVComparisonView(DesignSpace ds, int[] designs, String[] titles) {
        this.ds = ds;
        this.designs = designs;
        // Registering here lets the DesignSpace notify this view through the Listener callbacks
        // below.
        this.ds.registerListener(this);
       
        //baseline row selection number scale spinner
        JSpinner spinner = new JSpinner(new SpinnerNumberModel(2000, 0, Integer.MAX_VALUE, 100));
       
        //table components config
        table = new JTable();
        model = new NumberTableModel();
        // getDesigns can be overridden and is called from the constructor, so a subclass version
        // can rely only on ds, which is set above.
        model.setRows(getDesigns());
        
        List<String> titlesArrays = new ArrayList();
        // Each title becomes a column, followed by a "risk."+title column when that column has
        // risk calculated; for example, titles {a, b} with risk on b give {a, b, risk.b}. A title
        // whose lookup throws is still added, but without a risk column.
        for (String s: titles) {
        	try {
        		titlesArrays.add(s);
        		if (ds.getColumn(s).isRiskCalculated())
        			titlesArrays.add("risk." + s);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        
        model.setColumns(titlesArrays.toArray(new String[0]));
        table.setModel(model);
        
        
        // boxplot custom comparator
        final Comparator<BoxPlotModel> boxPlotComp = new Comparator<BoxPlotModel>() {
        	// Box-plot cells sort by median only, so two boxes with equal medians compare as
        	// equal.
        	public int compare (BoxPlotModel o1, BoxPlotModel o2) {
        		return (new Double(o1.getMedian())).compareTo(o2.getMedian());
        	}
        };
       

        //TableRowSorter 
        TableRowSorter sorter = new TableRowSorter(model);
        table.setRowSorter(sorter);
        
        // Comparators are attached to columns that hold a BoxPlotModel, here and again after a
        // column change; a column's class comes from row 0 of the model.
        for(int i = 0; i < table.getColumnCount(); i++) {
        	if(table.getModel().getColumnClass(i).equals(BoxPlotModel.class))
        		sorter.setComparator(i, boxPlotComp);
        }
        
        //cell renderers
        renderer = new BarChartCellRenderer(ds);
        // Renderers are chosen through getColumnClass: Float and Double cells draw bars, String
        // and Integer cells show centred text, and BoxPlotModel cells draw box plots.
        CenterAlignmentRenderer centerRenderer = new CenterAlignmentRenderer();
        boxplotRenderer = new BoxPlotCellRenderer(ds);
        table.setDefaultRenderer(Double.class, renderer);
        table.setDefaultRenderer(Float.class, renderer);
        table.setDefaultRenderer(String.class, centerRenderer);
        table.setDefaultRenderer(Integer.class, centerRenderer);
        table.setDefaultRenderer(BoxPlotModel.class, boxplotRenderer);
        
        //table sizing, headers, etc
        table.setRowHeight(Math.min(Math.max((int) (500 / (double) designs.length), 18), 50));
        // Row height above is 500 divided by designs.length, clamped to 18–50 pixels: 20 designs
        // give 25, 5 give 50, and an empty array gives infinity, which clamps to 50. Columns keep
        // their own widths instead of being squeezed to fit.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
       
        ((DefaultTableCellRenderer) table.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        
        // Minimum widths must be applied after the model is set, because the table's columns are
        // created from it.
        setMinColumnWidth();
        
        //layout setup
        setLayout(new BorderLayout());
        JScrollPane pane = new JScrollPane(table);         
        pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        add(pane, BorderLayout.CENTER);
        
        
        //legend panel
        JPanel legend = new JPanel();
        legend.setLayout(new BoxLayout(legend, BoxLayout.X_AXIS));
        legend.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        chooseDesign = new JButton("Select");
        // Hidden until a baseline row exists; updateLegend toggles it.
        chooseDesign.setVisible(false);
        chooseDesign.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	AbstractDetailWindow dw = null;
 			    try {
 					// A new detail window of the same class as the session's default one is
 					// created by reflection, so each press opens a separate window.
 					dw = (AbstractDetailWindow) SessionObjects.defaultDetailedWindow.getClass().newInstance();
 				} catch (InstantiationException e1) {
 					e1.printStackTrace();
 				} catch (IllegalAccessException e1) {
 					e1.printStackTrace();
 				}
 			    
                // Maps the selected view row through the sorter to its model row, then to the
                // design index stored in rows.
                int index = model.getRows()[table.convertRowIndexToModel(table.getSelectedRow())];               
                dw.setDesignSpace(ds);
                dw.setIndex(index);
                dw.render();
                dw.setVisible(true);
                
            }
        });
        
       
        label0 = new JLabel("No Preference", new ImageIcon(getClass().getResource("/images/same.png")), SwingConstants.LEFT);
        label0.setVisible(false);
        label1 = new JLabel("Better than baseline", new ImageIcon(getClass().getResource("/images/better.png")), SwingConstants.LEFT);
        label1.setVisible(false);
        label2 = new JLabel("Worse than baseline", new ImageIcon(getClass().getResource("/images/worse.png")), SwingConstants.LEFT);        
        label2.setVisible(false);
        legend.add(chooseDesign);
        legend.add(Box.createHorizontalGlue());
        legend.add(label0);
        legend.add(Box.createHorizontalStrut(20));
        legend.add(label1);
        legend.add(Box.createHorizontalStrut(20));
        legend.add(label2);
        
       
        // mouse listeners
        table.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int index = table.getSelectedRow();
                // A single click on a new row makes it the baseline;
                // any other click clears the current selection.
                if (e.getClickCount() == 1 && index != currentTableSelection) {
                	
                    // The baseline passed to both renderers is a view row index, not a design
                    // index.
                    renderer.setBaseline(index);
                    boxplotRenderer.setBaseline(index);
                    updateLegend(renderer.getBaseline());
                   
                    table.repaint();
                    
                    try {	    				
                        // Logs every shown design-space column value of the chosen design. For example, design
                        // 4 with columns a and b logs "index=5,a=1.0:b=2.0:", because the logged
                        // index is one-based.
                        int modelindex = model.getRows()[table.convertRowIndexToModel(index)];
                        String[] colNames = model.getColumns();
                        String str = "";
                        for (String s : colNames)
                        	if (ds.getColumnWithTitle(s) != -1)
                        		str += s + "=" + ds.getColumn(s).getValue(modelindex) + ":";
                        
                		VisualizationLogger.writeToLog("Comparison View Selected Row,index=" + (modelindex + 1) + "," + str);
                		
                		} catch (Exception f) {
                		f.printStackTrace();
                	}
                	
                    // Recorded after the logging block, so an exception during logging still marks
                    // the row as the current selection.
                    currentTableSelection = index;
                }else{

                    // Passing -1 both clears the renderers' baseline and hides the legend.
                    table.clearSelection();
                    renderer.setBaseline(-1);
                    boxplotRenderer.setBaseline(-1);
                    updateLegend(-1);
                    currentTableSelection = -1;
                    table.repaint();
                }
                
            }
        });
        
        //row sort listeners
        table.getRowSorter().addRowSorterListener(new RowSorterListener() {
        	
          // Any sort change clears the baseline, because it was recorded as a view row index that
          // may now point at another design; only the primary sort key is logged.
          public void sorterChanged(RowSorterEvent e) {
        	  renderer.setBaseline(-1);
        	  boxplotRenderer.setBaseline(-1);
              updateLegend(-1);
              currentTableSelection = -1;
              table.repaint();
              List keys = ((RowSorter)e.getSource()).getSortKeys();
              if (keys.size() > 0) {
            	  int colIndex = ((RowSorter.SortKey)keys.get(0)).getColumn();
            	  VisualizationLogger.writeToLog("Comparison View Sort," + table.getColumnName(table.convertColumnIndexToModel(colIndex)) + ":" + ((RowSorter.SortKey)keys.get(0)).getSortOrder().toString());
              }
          }
        });
        
        add(legend, BorderLayout.SOUTH);
        
        //add class specific toolbar options
        JPanel toolbarPanel = new JPanel();
        toolbarPanel.setLayout(new BoxLayout(toolbarPanel, BoxLayout.X_AXIS));
        final JButton button = new JButton(new ImageIcon(getClass().getResource("/images/toolbar/atsv/preferences.gif")));

        button.setAlignmentX(Component.LEFT_ALIGNMENT);
        toolbarPanel.add(button);
        
        button.addActionListener(new ActionListener() {
        	
            public void actionPerformed(ActionEvent e) {
               
            	// The dialog is modal and shown from its own constructor, so this call returns
            	// only after OK or Cancel; the current column names seed its check boxes.
            	ComparisonVariableSelectionPanel dialog = new ComparisonVariableSelectionPanel(ds, model.getColumns(), button);
                if (dialog.isOkSelected()) {
                    // fireTableStructureChanged makes the table rebuild its columns from the new
                    // names, which drops per-column settings, so minimum widths are applied again.
                    model.setColumns(dialog.getValues());
                    model.fireTableStructureChanged();
                    setMinColumnWidth();
                    refresh();
                    for (int i = 0; i < table.getColumnCount(); i++) {
                    	if (table.getModel().getColumnClass(i).equals(BoxPlotModel.class))
                    		((TableRowSorter) table.getRowSorter()).setComparator(i, boxPlotComp);
                    }
                    
                    String str = "";
                    for (String s : dialog.getValues()) 
                    	str += s + ":";                	
                    VisualizationLogger.writeToLog("Comparison View Column Change," + str);
                }
            }
        });
         
        add(toolbarPanel, BorderLayout.NORTH);
    }
    
    /**
     * Gives every current column a minimum width of 100 pixels; this has to be repeated whenever
     * the column set changes.
     */
    public void setMinColumnWidth() {
    	for (int i = 0; i < table.getColumnModel().getColumnCount(); i++)
    		table.getColumnModel().getColumn(i).setMinWidth(100);
    }
    
    /**
     * Clears the baseline in both renderers without touching the legend, the table selection or
     * currentTableSelection.
     */
    protected void resetBaselines() {
    	renderer.setBaseline(-1);
    	boxplotRenderer.setBaseline(-1);
    }
    
    /**
     * Clears the baseline and legend, reloads the rows from getDesigns, so a subclass's current
     * design set is shown, then tells the table that its data changed.
     */
    protected void refresh() {
    	resetBaselines();
    	updateLegend(-1);
    	currentTableSelection = -1;
    	model.setRows(getDesigns());
    	model.fireTableDataChanged();
    	repaint();
    }

    /**
     * Table model whose rows are design indices into ds and whose columns are variable titles,
     * with "risk."-prefixed names and "index" handled as special cases.
     */
    private class NumberTableModel extends AbstractTableModel {
        /**
         * rows[r] is the design index shown in model row r.
         */
        private int[] rows;
        private String[] columns = new String[0];
        
		public String[] getColumns() {
			return columns;
		}

		public void setColumns(String[] columns) {
			this.columns = columns;
		}

		public int[] getRows() {
			return rows;
		}

		public void setRows(int[] rows) {
			this.rows = rows;
		}

		public int getColumnCount() {
			return columns.length;
		}
		
        /**
         * A column index out of range gives the header text "No Value".
         */
        public String getColumnName(int col) {
        	try {
        		return columns[col];
        	} catch (Exception e) {
        		e.printStackTrace();
        		return "No Value";
        	}
        }

        public int getRowCount() {
            return rows.length;
        }

        /**
         * Resolves a cell by its column name. An existing column without uncertainty ranges yields
         * its numeric or string value, and one with ranges yields a BoxPlotModel. A
         * "risk."-prefixed name yields that design's risk as a Float, and "index" yields the
         * design index. Any other name, or any exception, yields "No Value".
         */
        public Object getValueAt(int row, int col) {
        	try {
	            if (ds.getColumnWithTitle(columns[col]) != -1) {      		
	            												
	        		Map<Integer, Range> ranges = ds.getColumn(columns[col]).getUncertaintyRanges();
	        		
	        		// An empty range map means there is no uncertainty data, so the raw value is
	        		// returned.
	        		if (ranges.size() == 0 && ds.getColumn(columns[col]).isNumericalColumn())
	        			return ds.getColumn(columns[col]).getValue(rows[row]);	        			        		
	        		else if (ranges.size() == 0 && !ds.getColumn(columns[col]).isNumericalColumn()) 
	        			return ds.getColumn(columns[col]).getStringValue(rows[row]);
	        		else {	        			
	        			// Ranges are keyed by design index. A design without a range gets a flat
	        			// box whose five values all equal its value, so 3.2 gives (3.2, 3.2, 3.2,
	        			// 3.2, 3.2).
	        			Range range = ranges.get(rows[row]);	        			
			            
	        			// The box uses the range's increments and quartiles, but takes its median
	        			// from the design's own value.
	        			if (range != null) 	
			            	return new BoxPlotModel(range.lowerIncrement, range.firstquantile, ds.getColumn(columns[col]).getValue(rows[row]), range.thirdquantile, range.upperIncrement);            	
			            else {
			            	float val = ds.getColumn(columns[col]).getValue(rows[row]);
			            	return new BoxPlotModel(val, val, val, val, val);
			            }
	        		}
	            } else if (columns[col].startsWith("risk.") && ds.getColumnWithTitle(columns[col].split("risk.")[1]) != -1) {
	            	// The part after the "risk." prefix names the source column; a design with no
	            	// range reports a risk of NaN.
	            	Range r = ds.getColumn(columns[col].split("risk.")[1]).getUncertaintyRanges().get(rows[row]);
	            	if (r != null)
	            		return new Float(r.risk);
	            	else
	            		return new Float(Float.NaN);
	            	
	            } else if (columns[col].equals("index")) 
	            	return rows[row];
	            else
	            	return "No Value";
        	} catch (Exception e) {
        		e.printStackTrace();
        		return "No Value";
        	}
	            	
        }
        
        /**
         * The class of row 0 decides the renderer and sort comparator for the whole column, so
         * every row is assumed to share that class.
         */
        public Class getColumnClass(int columnIndex) {
        	return getValueAt(0, columnIndex).getClass();
        }
        
        public void fireTableDataChanged() {
            super.fireTableDataChanged();
        }
    }

    /**
     * Opens a standalone window showing a view with no designs; setSize after pack fixes it at 600
     * by 400.
     */
    public static void createFrame(DesignSpace ds) {
        JFrame frame = new JFrame("Comparison View");
        frame.getContentPane().add(new ATSVComparisonView(ds));
        frame.pack();
        frame.setLocationRelativeTo(JOptionPane.getRootFrame());
        frame.setSize(600, 400);
        frame.setVisible(true);
    }

	public String getTitle() {
		return "Comparison View of Pareto Designs"; 
	}
	
	/**
	 * Shows the Select button and the legend for any baseline other than -1.
	 */
	private void updateLegend(int i) {
		chooseDesign.setVisible(i != -1);
		label0.setVisible(i != -1);
		label1.setVisible(i != -1);
	    label2.setVisible(i != -1);
	}

	/**
	 * The base view only repaints; subclasses whose design set changes also reset baselines and
	 * reload rows.
	 */
	public void actionBrushorPreferenceChange() {
		repaint();
	}

	/**
	 * The remaining Listener callbacks, apart from the save methods, do nothing in this view.
	 */
	public void attractorUpdate() {
	}

	public void columnModelIsModified(DesignSpace ds, String options) {
	}

	public void frontendHasBeenIconified(boolean min) {
	}

	/**
	 * A new file or a closed plot ends this view: it stops listening, so it is no longer saved
	 * with the session.
	 */
	public void newFileHasBeenLoaded() {
		ds.removeListener(this);
	}

	public void pickOperation(String type) {
	}

	public void runtimeExceptionOccurred() {
	}

	public void updateBrushPreferenceControls() {
	}

	public void linkPlotChange() {
	}

	public void paintPlot() {
	}

	public void annotationChange() {
	}

	public void setListenerToDefaultDS() {
	}

	public void savePlotToFile(File plotFile) {
		Element root = getPlotConfiguration();
		root.addElement("data").setText(ds.getPointerToData());
		ExportStringtoFile.exportStringtoFile(root.asXML(), plotFile, true);
	}

	public void savePlotTamplatesToFile(File templateFile) {
		ExportStringtoFile.exportStringtoFile(getPlotConfiguration().asXML(), templateFile, true);
	}

	/**
	 * Names the root after the view's class, which decides how the rows are chosen, and stores the
	 * given designs as attributes d0, d1, ... and the columns as c0, c1, ...
	 */
	public Element getPlotConfiguration() {
		Element root = DocumentHelper.createElement(getClass().getSimpleName());
		Element designsRoot = root.addElement("designs");
		for (int i = 0; i < designs.length; i++)
			designsRoot.addAttribute("d" + i, designs[i] + "");
		Element columnsRoot = root.addElement("columns");
		for (int i = 0; i < model.getColumns().length; i++)
			columnsRoot.addAttribute("c" + i, model.getColumns()[i]);
		return root;
	}

	/**
	 * Restores the designs and columns written by getPlotConfiguration, as the column settings
	 * dialog applies its columns.
	 */
	public void fromString(String s) {
		try {
			Element root = DocumentHelper.parseText(s).getRootElement();
			List designsList = root.element("designs").attributes();
			designs = new int[designsList.size()];
			for (int i = 0; i < designs.length; i++)
				designs[i] = Integer.parseInt(((Attribute) designsList.get(i)).getValue());
			List columnsList = root.element("columns").attributes();
			String[] columns = new String[columnsList.size()];
			for (int i = 0; i < columns.length; i++)
				columns[i] = ((Attribute) columnsList.get(i)).getValue();
			table.setRowHeight(Math.min(Math.max((int) (500 / (double) designs.length), 18), 50));
			model.setColumns(columns);
			model.fireTableStructureChanged();
			setMinColumnWidth();
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Rows come from this method; subclasses override it to return a subset of the design space
	 * taken from ds.
	 */
	public int[] getDesigns() {
		return designs;
	}

	/**
	 * The new designs take effect on the next refresh.
	 */
	public void setDesigns(int[] designs) {
		this.designs = designs;
	}					
}
