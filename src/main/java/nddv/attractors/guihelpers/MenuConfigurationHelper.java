/*
 * Shows a modal dialog of radio buttons, one for each way to load or build an engine
 * configuration, and then carries out the chosen option. The constructor blocks until OK or Cancel
 * disposes the dialog, so okSelected is settled by the time it returns. The caller must then call
 * closingOperations(), which runs the branch for the selected button: a file chooser, a wizard, a
 * database connection, a directory of surrogate models or a Matlab template. Branches that build
 * an engine open an EngineFrame and keep it in engineFrame, which getEngineFrame() returns.
 */
package nddv.attractors.guihelpers;

import engine.frontend.CommandLineWizard;
import engine.frontend.CreateDatabaseWizard;
import engine.frontend.DatabaseWizard;
import engine.frontend.ExcelLineWizard;
import engine.frontend.panels.helpers.ConfigurationFilter;
import engine.model.EngineModel;
import engine.multipleclients.socketconnection.EngineModelDatabaseHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import nddv.attractors.engine.EngineFrame;
import nddv.attractors.engine.matlab.MatlabTemplateReader;
import nddv.attractors.engine.panels.database.ClientConnection;
import nddv.attractors.engine.panels.database.EngineFrameForDatabase;
import nddv.data.session.SessionObjects;
import nddv.gui.OKCancelPanel;
import nddv.rbf.RBFSurrogateModel;
import nddv.rbf.RadialBasisEngineModel;

public class MenuConfigurationHelper extends JDialog {
	private JRadioButton linkToExisting = new JRadioButton("Link to existing engine configuration");
	private JRadioButton wizardExcel = new JRadioButton("Create configuration for Excel analysis");
	private JRadioButton wizardCommand = new JRadioButton("Create configuration for command line problem");
	private JRadioButton connectDatabase = new JRadioButton("Connect to existing database");
	private JRadioButton createNewDatabase = new JRadioButton("Create new database using existing configuration");
	private JRadioButton createModelFromRadialBasis = new JRadioButton("Create model using radial basis functions");
	private JRadioButton linkToMatlabWithTemplate = new JRadioButton("Link to Matlab with template");
	/**
	 * Only the OK listener sets this. Cancel or closing the window leaves it false, and
	 * closingOperations then does nothing.
	 */
	private boolean okSelected = false;
	/**
	 * Stays null on cancel and in both database branches, since those never assign it. Each later
	 * frame-opening call replaces it.
	 */
	private EngineFrame engineFrame = null;
	
	public MenuConfigurationHelper() {
		setTitle("Select Option");
		
		// Decides only whether the Excel button is shown. On other systems it stays in the group
		// but can never be selected, because linkToExisting starts selected.
		boolean windowsOS = System.getProperty("os.name").startsWith("Windows");
		
		// The ButtonGroup keeps exactly one option selected from here on, so closingOperations
		// always finds one to act on.
		linkToExisting.setSelected(true);
		
		ButtonGroup group = new ButtonGroup();
		group.add(linkToExisting);
		group.add(wizardExcel);
		group.add(wizardCommand);
		group.add(connectDatabase);
		group.add(createNewDatabase);
		group.add(createModelFromRadialBasis);
		group.add(linkToMatlabWithTemplate);
		
		linkToExisting.setPreferredSize(new Dimension(300,20));
		wizardExcel.setPreferredSize(new Dimension(300,20));
		wizardCommand.setPreferredSize(new Dimension(300,20));
		connectDatabase.setPreferredSize(new Dimension(300,20));
		createNewDatabase.setPreferredSize(new Dimension(300,20));
		createModelFromRadialBasis.setPreferredSize(new Dimension(300,20));
		linkToMatlabWithTemplate.setPreferredSize(new Dimension(300,20));
		
		linkToExisting.setAlignmentX(Component.LEFT_ALIGNMENT);
		wizardExcel.setAlignmentX(Component.LEFT_ALIGNMENT);
		wizardCommand.setAlignmentX(Component.LEFT_ALIGNMENT);
		connectDatabase.setAlignmentX(Component.LEFT_ALIGNMENT);
		createNewDatabase.setAlignmentX(Component.LEFT_ALIGNMENT);
		createModelFromRadialBasis.setAlignmentX(Component.LEFT_ALIGNMENT);
		linkToMatlabWithTemplate.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		// A fixed column with the default relative gridy puts each add on a new row, so display
		// order follows the add calls below, not the group order.
		c.gridx = 0;
		c.insets = new Insets(4,10,4,0);
		
		panel.add(linkToExisting,c);
		// the Excel wizard is only offered on Windows
		if (windowsOS) {
			panel.add(wizardExcel,c);
		}
		panel.add(linkToMatlabWithTemplate,c);
		panel.add(wizardCommand,c);
		panel.add(connectDatabase,c);
		panel.add(createNewDatabase,c);
		panel.add(createModelFromRadialBasis,c);
		
		OKCancelPanel options = new OKCancelPanel();
		options.getOkButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				okSelected = true;
				dispose();
			}
			
		});
		options.getCancelButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
			
		});
		
		// Clears the left indent so the spacer and the OK/Cancel row are not inset like the radio
		// buttons.
		c.insets = new Insets(0,0,0,0);
		panel.add(Box.createVerticalStrut(10),c);
		
		panel.add(options,c);
		
		getContentPane().add(panel);
		
		pack();
		setLocationRelativeTo(SessionObjects.getATSVFrontend());
		// Setting modal before setVisible makes setVisible block until a button calls dispose(),
		// which is why the constructor only returns after the user decides.
		setModal(true);
		setVisible(true);
	}
	
	/**
	 * Must be called after the constructor has returned. Exactly one branch runs, matching the
	 * single selected button.
	 */
	public void closingOperations() {
		if (!okSelected) {
			return;
		}
		if (linkToExisting.isSelected()) {
			JFileChooser chooser = new JFileChooser(SessionObjects.getWorkingdirectory());
			chooser.setFileFilter(new ConfigurationFilter());
			int value = chooser.showOpenDialog(SessionObjects.getATSVFrontend());
			String selectedFile = null;
			// Cancelling the chooser leaves selectedFile null and opens nothing.
			if (value == JFileChooser.APPROVE_OPTION) {
				selectedFile = chooser.getSelectedFile().toString();
				linkToExisting(selectedFile);
			}
		} else if (wizardExcel.isSelected()) {
			openExcelWizard();
		} else if (wizardCommand.isSelected()) {
			openCommandLineWizard();
		} else if (connectDatabase.isSelected()) {
			try {
				DatabaseWizard dataWizard = new DatabaseWizard(null);
				dataWizard.setLocationRelativeTo(SessionObjects.getATSVFrontend());
				if(dataWizard.isOkSelected()){
					// A non-numeric port makes Integer.parseInt throw, and that is caught below
					// together with connection failures. The frame opens only if the client
					// reports a successful connection, using the model text the client supplies.
					ClientConnection client = new ClientConnection(dataWizard.getHostField(), Integer.parseInt(dataWizard.getPortField()), dataWizard.getDriverField(), dataWizard.getDatabaseURL(), dataWizard.getUserField(), dataWizard.getSessionName());
					if (client.isSuccessfulConnection()){
						EngineModel model = new EngineModel();
						model.setModel(client.getModel());
						EngineFrameForDatabase engFrame = new EngineFrameForDatabase(client);
						engFrame.setEngineModel(model);
						engFrame.setVisible(true);
				}
				}
			} catch (Exception e) {
				System.out.println("Make sure server is running and all field values are correct.");
				e.printStackTrace();
			}
		} else if (createNewDatabase.isSelected()) {
			try{
				// The wizard is hosted in a new modal dialog, so setVisible blocks and
				// isOkSelected is read only after the user has finished.
				JDialog dialog = new JDialog();
				dialog.setModal(true);
				CreateDatabaseWizard creatDataWizard = new CreateDatabaseWizard(dialog);
				dialog.setLocationRelativeTo(SessionObjects.getATSVFrontend());
				dialog.getContentPane().add(creatDataWizard);
				dialog.pack();
				dialog.setVisible(true);
				if(creatDataWizard.isOkSelected()){
					try {
						String configFile = creatDataWizard.getEngineConfigurationField();
						if(!(new File(configFile)).exists()){
							// A missing file is reported through the inner catch as a stack trace,
							// and no database is created.
							throw new Exception("Configuration file " + configFile + " can not be found");
						}
						BufferedReader inputStream = new BufferedReader(new FileReader(configFile));
						EngineModel model = new EngineModel();
						// Only the first line of the configuration file is passed to setModel.
						try {
							model.setModel(inputStream.readLine());
						} finally {
						
							inputStream.close();
						}
						EngineModelDatabaseHelper dbHelp = new EngineModelDatabaseHelper(model, creatDataWizard.getDriverField(), creatDataWizard.getDatabaseURL(),"admin" , "createDatabase");
						dbHelp.createNewDatabase(";create=true");	
			
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}catch(Exception e){
				System.out.println("Make sure server is running and all field values are correct.");
				e.printStackTrace();
			}
		} else if (createModelFromRadialBasis.isSelected()) {
			JFileChooser chooser = new JFileChooser(SessionObjects.getWorkingdirectory());
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int value = chooser.showOpenDialog(createModelFromRadialBasis);
			if (value == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				EngineModel enginemodel = new EngineModel();
				// The engine model and the RadialBasisEngineModel end up referring to each other:
				// the wrapper gets the model here, and the model gets the wrapper through
				// setCustomEngineLink below.
				enginemodel.setAnalysisCode(EngineModel.CUSTOMENGINELINK);

				RadialBasisEngineModel model = new RadialBasisEngineModel(enginemodel);
				// each file in the directory holds one serialized surrogate model on its first line
				if (file.isDirectory()) {
					// Each file is read in its own try, so a file that fails to open or parse is
					// printed and skipped while the rest still load.
					File[] files = file.listFiles();
					for (File f :files) {
						try {
							BufferedReader reader = new BufferedReader(new FileReader(f));
							try {
								RBFSurrogateModel rbfModel = new RBFSurrogateModel();
								rbfModel.fromString(reader.readLine());
								model.getModels().add(rbfModel);
							} finally {
								reader.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Runs after every surrogate has been added, including when none loaded.
				model.setEngineVariables();
				
				enginemodel.setCustomEngineLink(model);
				
				// The frame is shown first and then given its model, the same order the wizard
				// branches use.
				engineFrame = new EngineFrame();
				engineFrame.setVisible(true);
				engineFrame.setEngineModel(enginemodel);
			}
		} else if (linkToMatlabWithTemplate.isSelected()) {
			JFileChooser chooser = new JFileChooser(SessionObjects.getWorkingdirectory());
			int value = chooser.showOpenDialog(linkToMatlabWithTemplate);
			if (value == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				// No file filter is set, so whatever file the user picks goes straight to the
				// template reader.
				MatlabTemplateReader tampletReader = new MatlabTemplateReader(file);
				engineFrame = new EngineFrame();
				engineFrame.setVisible(true);
				engineFrame.setEngineModel(tampletReader.getModel());
			}
		}
	}

	/**
	 * Unlike the other branches, the frame loads its configuration from the path given to its
	 * constructor.
	 */
	public void linkToExisting(String fileName) {
		engineFrame = new EngineFrame(fileName);
		engineFrame.setVisible(true);
	}

	public void openExcelWizard() {
		ExcelLineWizard wizard = new ExcelLineWizard(SessionObjects.getATSVFrontend(), true);
		wizard.setLocationRelativeTo(SessionObjects.getATSVFrontend());
		// The frame is built only when the wizard reports OK; otherwise engineFrame keeps its
		// earlier value.
		if (wizard.getOkSelected()) {
			engineFrame = new EngineFrame();
			engineFrame.setVisible(true);
			engineFrame.setEngineModel(wizard.getModel());
		}
	}

	public void openCommandLineWizard() {
		CommandLineWizard wizard = new CommandLineWizard(SessionObjects.getATSVFrontend(), true);
		wizard.setLocationRelativeTo(SessionObjects.getATSVFrontend());
		if (wizard.getOkSelected()) {
			engineFrame = new EngineFrame();
			engineFrame.setVisible(true);
			engineFrame.setEngineModel(wizard.getModel());
		} 
	}

	/**
	 * Returns the most recently opened frame, or null if no branch opened one.
	 */
	public EngineFrame getEngineFrame() {
		return engineFrame;
	}
}
