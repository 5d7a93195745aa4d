/*
 * Builds a grid of small scatter plots that all share the chosen x and y columns, each shaded by
 * one of the remaining columns. Two combo boxes pick the axes. Their listener updates colX or
 * colY, clears the plot list and calls refresh, which rebuilds every panel from the design space.
 * The axis choice is saved to and restored from a small XML element, while updatePlots only
 * repaints the existing plots when shared data changes.
 */
package nddv.scatter.colormatrix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.gui.GUIControlSetSize;
import nddv.scatter.ScatterPlot;
import nddv.scatter.ScatterPlotModel;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * The color matrix view automatically plots multiple scatterplots with two variables as the axis
 * and another variable as background coloring.
 * 
 *
 */
public class ColorMatrix extends JPanel {
	
	private DesignSpace ds;
	private String colX;
	private String colY;
	private List<ScatterPlot> plots;
	private JComboBox xChoice;
	private JComboBox yChoice;

	/**
	 * The constructor
	 * @param ds
	 */
	public ColorMatrix(DesignSpace ds) {
		super();
		this.ds = ds;
		// The design space must have at least two columns; the first two become the default axes.
		this.colX = ds.getColumn(0).getTitle();
		this.colY = ds.getColumn(1).getTitle();
		plots = new ArrayList<ScatterPlot>();
		
		
		xChoice = new JComboBox(ds.getTitles());
		yChoice = new JComboBox(ds.getTitles());

		// Selection is set before the listener is attached, so no rebuild fires here; the
		// constructor calls refresh explicitly instead.
		xChoice.setSelectedIndex(0);
		yChoice.setSelectedIndex(1);
		
		GUIControlSetSize.setSizeofComponent(xChoice, new Dimension(150,25));
		GUIControlSetSize.setSizeofComponent(yChoice, new Dimension(150,25));
		
		ActionListener listener = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// One listener serves both boxes, and only the box that fired changes its axis.
				if (e.getSource() == xChoice) {
					colX = xChoice.getSelectedItem().toString();
				} else if (e.getSource() == yChoice)
					colY = yChoice.getSelectedItem().toString();
				
				// refresh appends to plots without emptying it, so the list is cleared first or
				// updatePlots would also repaint discarded plots.
				plots.clear();
				refresh();
			}
		};
		
		xChoice.addActionListener(listener);
		yChoice.addActionListener(listener);
		
		//Create the matrix of plots
		this.refresh();
	}
	
	/**
	 * The refresh will delete all plots and recreate them
	 */
	public void refresh() {
		this.removeAll();

		try {
			// The grid is the square root of the number of shaded columns, rounded up: with 12
			// columns, 10 plots remain and ceil(sqrt(10)) = 4 gives a 4x4 grid.
			int gridcount = (int)Math.ceil(Math.sqrt(ds.getTitles().length-2));
			setLayout(new GridLayout(gridcount,gridcount));
			int i = 0;
			for (i = 0; i < ds.getTitles().length; i++) {
				String title = ds.getColumn(i).getTitle();
				//jump over the selected x or y axis columns
				if (title.equals(colX) || title.equals(colY))
					continue;
				
				// Each plot gets its own model, but every model reads the same DesignSpace.
				ScatterPlotModel model = new ScatterPlotModel(ds);
				model.setPointSize(3);
				model.setColumnX(ds.getColumn(this.colX));
				model.setColumnY(ds.getColumn(this.colY));
				model.setShadingVariable(title);
				model.setLabelDisplay(false);
				model.setDisplayFloatingLegend(false);
				model.setTitle(title);
				JPanel p = new JPanel();
				p.setLayout(new BoxLayout(p , BoxLayout.Y_AXIS));
				p.setBackground(Color.WHITE);
				
				JLabel titleLabel = new JLabel(title);
				titleLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
				p.add(titleLabel);
				ScatterPlot plot = new ScatterPlot(model);
				plots.add(plot);
				p.add(plot);
				p.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
				add(p);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// After removeAll and add, revalidate is needed so the new panels are laid out.
		revalidate();
	}
	
	public void updatePlots() {
		for (ScatterPlot plot : plots) 
			plot.repaint();
	}
	
	public static void main(String[] args) {
		try {
			DesignSpace ds = DatasetLoader.load(new File("../data/carDatabase/CarData-updated.csv"), 10);
			JFrame frame = new JFrame("test");
			frame.getContentPane().add(new ColorMatrix(ds));
			frame.pack();
			frame.setVisible(true);
			frame.addWindowListener(new WindowListener(){

				public void windowActivated(WindowEvent e) {}
				public void windowClosed(WindowEvent e) {}

				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}

				public void windowDeactivated(WindowEvent e) {}
				public void windowDeiconified(WindowEvent e) {}
				public void windowIconified(WindowEvent e) {}
				public void windowOpened(WindowEvent e) {}});
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The saved form is the axis configuration plus the design space's brush-preference element.
	 */
	public String toString() {
    	Element root = getConfiguration();
        root.add(ds.getBrushPreferenceElement());
        return root.asXML();
    }
	
	public String toStringWithData() {        
        Element root = getConfiguration();
        // The data pointer is stored so a saved file records which data the matrix was built on.
        root.addElement("data").setText(ds.getPointerToData());      
        return root.asXML();        
    }
	
	public Element getConfiguration() {
		Element root = DocumentHelper.createElement("colormatrix");
		root.addElement("x").setText(colX);
		root.addElement("y").setText(colY);
        return root;
    }
	
	/**
     * creates a color matrix from a saved configuration
     * @param s
     */
	public void fromString(String s) {
		try {
			// external entities are not resolved
			SAXReader reader = new SAXReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document d = reader.read(new StringReader(s));
			Element root = d.getRootElement();
			
			// A missing x or y element throws, which is caught below and skips the rebuild; both
			// are read before either axis changes.
			String newX = root.element("x").getTextTrim();
			String newY = root.element("y").getTextTrim();
			colX = newX;
			colY = newY;
			
			// Selecting the items keeps the toolbar boxes in step with the restored axes, and the
			// explicit clear and refresh below guarantee a rebuild.
			xChoice.setSelectedItem(colX);
			yChoice.setSelectedItem(colY);

			plots.clear();
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The boxes are exposed so an enclosing frame can place them in its own toolbar.
	 */
	public JComboBox getXChoice() {
		return xChoice;
	}

	public JComboBox getYChoice() {
		return yChoice;
	}
}
