/*
 * Shows one design of a DesignSpace at a time: a left panel lists every column's title and value
 * for the current row, and a right panel stacks the images in the data's "image" folder whose
 * names match the row number. The Previous and Next toolbar buttons move rowIndex and rebuild both
 * panels. As a DesignSpace listener it follows the main window's iconify state and adopts a
 * replacement DesignSpace. It deregisters and disposes itself when a new file is loaded.
 */
package nddv.imageviewer;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.listeners.Listener;

public class ImageViewer extends JFrame implements ActionListener, Listener
{
	
    /**
     * rowIndex is 1-based: image file names use it directly, while the info panel reads data row
     * rowIndex-1.
     */
    int rowIndex = 1;
    JPanel overallPanel = new JPanel();
    JToolBar toolBar = new JToolBar();
    Dimension size = new Dimension(850, 600);
    private DesignSpace ds = null;
    
    private static final String PREVIOUS	= "previous";
    private static final String NEXT 		= "next";
    
    public static void main(String args[]) {            
        new ImageViewer();
    }
    
    /**
     * Only loads ds from a fixed file; it builds no window and registers no listener, and on
     * failure the exception is printed and ds stays null.
     */
    public ImageViewer() {
    	try {
        	File dataFile = new File("C:\\Documents and Settings\\user\\Desktop\\ImageViewer\\data\\test.txt");
        	ds = DatasetLoader.load(dataFile, 10);
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public ImageViewer(DesignSpace ds) {
    	this.ds = ds;
		ds.registerListener(this);

		// Buttons must exist before getCreateDetailedInformation, which places the toolbar inside
		// the info panel.
		addButtons(toolBar);	
		
		String root = ds.getPointerToDataParent();				
	    
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.X_AXIS));
		overallPanel.setMaximumSize(  size );
	    overallPanel.setPreferredSize(  size );
	    overallPanel.setMinimumSize(  size );
	    
	    overallPanel.add(getCreateDetailedInformation(rowIndex-1));
	    overallPanel.add(getImagePanelForDesign(new File(root, "image"), rowIndex));
	    
	    getContentPane().add(overallPanel);
	    setTitle("Image Viewer");
	    pack();
	    setVisible(true);
    }

    
    public JScrollPane getImagePanelForDesign(File root, int index) {
    	JPanel panel = new JPanel();
    	String title1 = "Images";
    	// File.list returns null when the folder is missing or unreadable, which leaves the panel
    	// empty but still titled.
    	String[] imageFiles = root.list(new ImageFilter(index));
    	if (imageFiles!=null) {
    		for (int i=0; i<imageFiles.length; i++) {
    			// Paths are joined with the platform's separator.
    			File f = new File(root+File.separator+imageFiles[i]);
    			 panel.add(new JLabel(new ImageIcon(root+File.separator+imageFiles[i])));
    		}
    	}
    	
    	panel.setBorder(BorderFactory.createTitledBorder(title1));
    	panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    	return new JScrollPane(panel);
    }
    
    private class ImageFilter implements FilenameFilter {
    	private int index = -1;
    	
    	public ImageFilter(int index) {
    		this.index = index;
    	}
    	
    	/**
    	 * For index 3 this accepts "3-front.jpg", "3 -side.gif" and a name exactly "3", and
    	 * rejects "13-a.jpg", "30-a.jpg" and "3-a.png".
    	 */
    	public boolean accept(File dir, String name) {
			return ((name.startsWith(index+"-") || name.startsWith(index+" -")) &&
					(name.endsWith(".gif") || name.endsWith(".jpg")))
					|| name.equals(index+"");
				}
    }

    public JScrollPane getInfo(int row) {
    	JTextArea textArea = new JTextArea();
    	textArea.setEditable(false);
    	
    	String info = "";
    	for(int i=0;i<ds.getDimension();i++) {
    		// Builds one "title=value" line per column, using the platform line separator.
    		info += ds.getTitles()[i] + "="+ds.getColumn(i).getStringValue(row) + System.getProperty("line.separator");
    	}
    	// The area is empty, so replaceSelection simply inserts the text at the caret.
    	textArea.replaceSelection(info);
    	
    	return new JScrollPane(textArea);
    }
    
    public JScrollPane getCreateDetailedInformation(int row) {
    	JPanel pane1 = new JPanel();
    	String title2 = "Detailed Information";
    	// The same toolBar instance goes into every new info panel; a Swing component has one
    	// parent, so adding it here moves it out of the previous panel.
    	pane1.add(toolBar);
    	pane1.setBorder(BorderFactory.createTitledBorder(title2));
    	pane1.setLayout(new BoxLayout(pane1, BoxLayout.Y_AXIS));
    	pane1.add(getInfo(row));
    	return new JScrollPane(pane1);
    }
    
    protected void addButtons(JToolBar toolBar) {
        JButton button = null;
 
        //first button
        button = makeNavigationButton(PREVIOUS, "Back to previous design",
        							  "Previous");
        toolBar.add(button);
        toolBar.addSeparator();

        //second button
        button = makeNavigationButton(NEXT, "Forward to next design",
        							  "Next");
        toolBar.add(button);
    }

    protected JButton makeNavigationButton(String actionCommand,
                                           String toolTipText,
                                           String altText) {
        JButton button = new JButton(altText);
        button.setActionCommand(actionCommand);
        button.setToolTipText(toolTipText);
        button.addActionListener(this);
        return button;
    }

    /**
     * Previous works only while rowIndex is above 1, and Next only while it is below
     * getDesignCount(), so with 5 designs rowIndex stays within 1..5. The current size is read
     * into rv before removeAll so that the rebuilt panel keeps the window's present size rather
     * than the initial 850x600.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
		String root = ds.getPointerToDataParent();
        
//		check bounds
        int i = rowIndex;
        int j = ds.getDesignCount();
        Dimension rv = new Dimension();
        overallPanel.getSize(rv);
        if (PREVIOUS.equals(cmd) && i>1 && i<=j) {
            overallPanel.removeAll();
        	rowIndex--;
        	
            overallPanel.add(getCreateDetailedInformation(rowIndex-1));
            overallPanel.add(getImagePanelForDesign(new File(root, "image"), rowIndex));
            overallPanel.setMaximumSize(  rv );
    	    overallPanel.setPreferredSize(  rv );
    	    overallPanel.setMinimumSize(  rv );
        } else if (NEXT.equals(cmd) && i<j) {
        	overallPanel.removeAll();
        	rowIndex++;
        	
        	overallPanel.add(getCreateDetailedInformation(rowIndex-1));
        	overallPanel.add(getImagePanelForDesign(new File(root, "image"), rowIndex));
        	overallPanel.setMaximumSize(  rv );
    	    overallPanel.setPreferredSize(  rv );
    	    overallPanel.setMinimumSize(  rv );
        }
        
        overallPanel.isValidateRoot();
        // Runs even when no branch matched, re-adding the panel and packing the frame again.
        getContentPane().add(overallPanel);
        pack();
	    setVisible(true);
    }

	public void actionBrushorPreferenceChange()	{}
	
	/**
	 * Only swaps the reference; the visible panels change on the next navigation.
	 */
	public void columnModelIsModified(DesignSpace ds, String firstFiredName) {
		this.ds = ds;
	}
	
	public void frontendHasBeenIconified(boolean min) {
		if ( min ) {
			this.setState(JFrame.ICONIFIED);
		} else {
			this.setState(JFrame.NORMAL);
		}
	}
	
	public void newFileHasBeenLoaded() {
		// Deregisters before disposing so the old DesignSpace stops calling back into a closed
		// window.
		ds.removeListener(this);
		this.dispose();
	}

	public void pickOperation(String direction) {}
	
	public void runtimeExceptionOccurred() {}

	public void savePlotToFile(File fileToSave) {}

	public void updateBrushPreferenceControls() {}
	
	public void savePlotTamplatesToFile(File fileToSave) {}

	public void paintPlot() {}
	
	public void linkPlotChange() {}
	
	public void setListenerToDefaultDS() {}

	public void attractorUpdate() {}
	
	public void annotationChange() {}
}
