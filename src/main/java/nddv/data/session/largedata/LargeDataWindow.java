/*
 * Shows a dialog that moves a fixed-size window of rows through a large data file. Each Up or Down
 * press loads only those rows as the session's single design space. When a file is set, its data
 * rows are counted, and that count gives the scale for the panel that draws where the loaded rows
 * sit in the file. A load replaces every design space in the session, keeps the existing
 * listeners, and pushes the new space to the brush frame and the frontend. Both of those must
 * already be registered in SessionObjects.
 */
package nddv.data.session.largedata;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.listeners.Listener;
import nddv.data.listeners.ListenersGroup;
import nddv.data.session.SessionObjects;
import nddv.gui.GUIControlSetSize;

public class LargeDataWindow extends JDialog {

	private JLabel fileLabel = new JLabel();
	
	/**
	 * Starting row of the loaded window. It is static, so every instance of this dialog shares it
	 * and a new file starts wherever the last one stopped.
	 */
	private static int location = 0;
	
	/**
	 * Stays at Integer.MAX_VALUE until a row count succeeds.
	 */
	private int fileSizeLimit = Integer.MAX_VALUE;
	
	private int jumpSize = DatasetLoader.loadRowLimit;
	
	private File file = null;
	
	private LargeFilePanel fileDisplay = null;
	
	public LargeDataWindow () {
		
		setTitle("Large Data Sampler");
		
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		
		JPanel filePanel = new JPanel();
		filePanel.setLayout(new BoxLayout(filePanel, BoxLayout.X_AXIS));
		filePanel.add(new JLabel ("File : "));
		filePanel.add(fileLabel);
		
		overallPanel.add(filePanel);
		filePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		fileDisplay = new LargeFilePanel();
		GUIControlSetSize.setSizeofComponent(fileDisplay, new Dimension (50, 100));
		
		overallPanel.add(fileDisplay);
		fileDisplay.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		final JButton upButton = new JButton ("Up");
		final JButton downButton = new JButton ("Down");
		
		ActionListener actList = new ActionListener () {

			@Override
			public void actionPerformed(ActionEvent e) {
				// If any step of the load throws, including a missing frame in SessionObjects, the
				// row offset goes back to where it was, so the window does not drift to rows that
				// never loaded.
				int oldLocation = location;
				try {
					if (e.getSource() == upButton) {
						location = location - jumpSize;
					}
					else if (e.getSource() == downButton) {
						location = location + jumpSize;
					}
					loadNewData(true);
				}
				catch (Exception f) {
					location = oldLocation;
					JOptionPane.showMessageDialog(LargeDataWindow.this, "Could not load rows: " + f,
							"Large Data Sampler", JOptionPane.ERROR_MESSAGE);
					f.printStackTrace();
				}
			}
		};
		
		upButton.addActionListener(actList);
		downButton.addActionListener(actList);
		
		upButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		downButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		overallPanel.add(upButton);
		overallPanel.add(downButton);
		
		getContentPane().add(overallPanel);
		
		pack();
	}
	
	public void setFile (File file) {
		this.file = file;
		try {
			// If counting fails, the previous limit stays in place, so the panel scales against
			// that value.
			fileSizeLimit = getDataCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		fileLabel.setText(file.toString() + " : Starting Line = " + location);
		fileLabel.revalidate();
		
		fileDisplay.setMaxRowSize(fileSizeLimit);
		fileDisplay.setFirstLoadedRow(location);
		// Marks the window as running from the shared offset to one page further on, even before
		// any rows are loaded.
		fileDisplay.setLastLoadedRow(location + DatasetLoader.loadRowLimit);
		
		fileDisplay.repaint();
		
		pack();
		setVisible(true);
	}
	
	/**
	 * The loader is restricted to the chosen rows, and the restriction is cleared straight after.
	 * The listeners are copied before the session is cleared, so they can be attached to the new
	 * space.
	 */
	private void loadNewData (boolean forward) throws Exception{
		int[] mapToOriginal = generateIndexArray();
		
		DatasetLoader.setLoadIndices(mapToOriginal);
		
		DesignSpace ds;
		try {
			ds = DatasetLoader.load(file, 20);
			ds.setReduced(true);
		} finally {
			// Clears the restriction at once, even if the load fails, so that later loads are not
			// limited to this window.
			DatasetLoader.setLoadIndices(null);
		}
				
		String id = "Default";
		ds.setIdentifier(id);
		ds.mapIndicestoOrignal(mapToOriginal);
		
		// Taken before the clear below, so that the listeners in use can be told about the new
		// space and registered with it.
		Listener listenersArray[] = ListenersGroup.getListeners().toArray(new Listener[0]);
		
		//Remove all dataspaces from the session
		SessionObjects.clearAllDesignSpacees();
		
		SessionObjects.addDesignSpace(ds);
		SessionObjects.setDefaultDS(id);
		
		if (listenersArray != null) {
			for (int i = 0; i < listenersArray.length; i++) {
				listenersArray[i].columnModelIsModified(ds, null);
				ds.registerListener(listenersArray[i]);
			}
		} 
		
		SessionObjects.getBrushPreferenceFrame().setDesignSpace(ds);
		
		ds.notifyListenersLinkingChange();
		
		SessionObjects.getATSVFrontend().linkingChange();
		
		// The band on the panel shows the first and last indices that were requested, not the rows
		// actually read.
		fileDisplay.setFirstLoadedRow(mapToOriginal[0]);
		fileDisplay.setLastLoadedRow(mapToOriginal[mapToOriginal.length-1]);
		
		fileDisplay.repaint();
	}
	
	/**
	 * Consecutive indices starting at the offset. For example, an offset of 200 with a row limit
	 * of 100 gives 200 to 299.
	 */
	private int[] generateIndexArray(){
		int indexArray[] = new int[DatasetLoader.loadRowLimit];
		for (int i = 0; i < DatasetLoader.loadRowLimit; i++){
			indexArray[i] = location + i;
		}
		return indexArray;
	}
	
	/**
	 * Counts every line and subtracts one, so a file with 101 lines gives 100 and an empty file
	 * gives -1.
	 */
	private int getDataCount() throws IOException {
		try (BufferedReader reader = new BufferedReader (new FileReader(file))) {
			
			String line = reader.readLine();
			int row = 0;
			while (line != null) {
				line = reader.readLine();
				row++;
			}
			return (row - 1);
		}
	}
}
