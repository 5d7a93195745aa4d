/*
 * Runs the server tools dialog. openServerWizard launches the batch scripts found in the working
 * directory, lists the subdirectories of JavaDB as existing databases, registers the three step
 * panels and shows the dialog starting at the choice step. finishOperations then reads the choice.
 * It either builds a Derby network URL for the selected database or creates a new database from
 * the form's URL and an engine configuration file. The resulting URL is published through the
 * static openedDatabase field, which keeps its previous value if creation fails.
 */
package nddv.attractors.guihelpers.serverwizard;

import edu.raltetro.arl.gui.wizard.Wizard;

import engine.analysiscodelinks.CommandLineLink;
import engine.model.EngineModel;
import engine.multipleclients.socketconnection.EngineModelDatabaseHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

public class ServerSelectionWizard extends Wizard {

  ChooseServerActionPanel chooseServer;
  StartExistingDBPanelDescriptor startExisting;
  CreateStartNewDBPanelDescriptor createNew;

  private CommandLineLink databaseProcess;


  private CommandLineLink mcsProcess;

  /**
   * Static, so it is shared by all instances; it holds the URL that finishOperations produced most
   * recently.
   */
  public static String openedDatabase = null;


  public void openServerWizard() {
    this.getDialog().setTitle("Server Tools");

    // DO I NEED DATABASE SERVER STARTER
    File tempDirectory = new File(System.getProperty("user.dir"));
    File databaseStart = new File(tempDirectory, "startDatabase.bat");
    File databaseMCS = new File(tempDirectory, "startMulitpleClientServer.bat");

    System.out.println();

    // START DATABASE
    if (databaseStart.exists()) {

      this.databaseProcess = new CommandLineLink(databaseStart.toString(), "path="
          + tempDirectory.toString() + "/jre/bin;%path%");
    }

    // WAIT 5 SECONDS!!!!!
    try {
      // Fixed five-second pause between launching the database script and launching the
      // multiple-client server script; an interrupted sleep is silently ignored.
      Thread.sleep(5000);
    } catch (Exception e) {
    }

    // START MCS
    if (databaseMCS.exists()) {

      this.mcsProcess = new CommandLineLink(databaseMCS.toString(), "path="
          + tempDirectory.toString() + "/jre/bin;%path%");
    }

    // Create the wizard panels
    chooseServer = new ChooseServerActionPanel();

    // Register the panels in the wizard dialog
    this.registerWizardPanel(ChooseServerActionPanel.IDENTIFIER, chooseServer);

    // Get the current directory and see what database there are
    File dataBaseDir = new File(System.getProperty("user.dir") + "/JavaDB");
    File[] files = dataBaseDir.listFiles();
    Vector<String> dbsVector = new Vector<String>();

    // listFiles() returns null when the directory does not exist
    if (files != null) {
      for (int i = 0; i < files.length; i++) {
        // Only directories count as databases, so plain files inside JavaDB are never listed.
        if (files[i].isDirectory())
          dbsVector.add(files[i].getName());
      }// end of for loop
    }

    String[] dbs = new String[0];
    // toArray with a zero-length array returns a new String array sized to the vector, so an empty
    // or missing JavaDB folder gives an empty list.
    dbs = dbsVector.toArray(dbs);

    startExisting = new StartExistingDBPanelDescriptor(dbs);

    this.registerWizardPanel(StartExistingDBPanelDescriptor.IDENTIFIER, startExisting);

    createNew = new CreateStartNewDBPanelDescriptor();

    this.registerWizardPanel(CreateStartNewDBPanelDescriptor.IDENTIFIER, createNew);

    // Show the dialog
    this.setCurrentPanel(ChooseServerActionPanel.IDENTIFIER);
    this.getDialog().setResizable(false);
    this.showModalDialog();

  }

  public void finishOperations() {
    // Nothing is opened or created when the wizard was cancelled.
    if (getReturnCode() != FINISH_RETURN_CODE) return;
    // Choice 0 points at a Derby network server on localhost port 1527, with the selected database
    // name appended as the database path.
    if (chooseServer.getChoice() == 0)
      // CONNECT TO EXISTING DATABASE ALREADY CREATED
      ServerSelectionWizard.openedDatabase =
          "jdbc:derby://localhost:1527/" + startExisting.getSelectedDatabase();

    else if (chooseServer.getChoice() == 1) {
      // CREATE AND CONNECT TO NEW DATABASE
      String databaseURL = createNew.getDatabasePanel().getDatabaseURL();
      String engineConfigFile = createNew.getDatabasePanel().getEngineConfigurationField();

      try {

        // Create the engine model
        if (!(new File(engineConfigFile).exists()))
          throw new Exception("Configuration file " + engineConfigFile + " can not be found");
        // Only the first line of the configuration file is read; it is passed to setModel as the
        // whole engine model.
        BufferedReader inputStream = new BufferedReader(new FileReader(engineConfigFile));
        EngineModel model = new EngineModel();
        try {
          model.setModel(inputStream.readLine());
        } finally {
          inputStream.close();
        }

        // Create the database
        EngineModelDatabaseHelper dbHelp =
            new EngineModelDatabaseHelper(model, "org.apache.derby.jdbc.ClientDriver", databaseURL,
                "admin", "createDatabase");
        // ';create=true' is the Derby connection attribute that creates the database if it does
        // not already exist.
        dbHelp.createNewDatabase(";create=true");

        ServerSelectionWizard.openedDatabase = databaseURL;

      } catch (Exception e) {
        // Any failure, including the missing-file exception thrown above, is only printed, so
        // openedDatabase is not updated.
        e.printStackTrace();
      }

    }

  }

  public static void main(String[] args) {
    ServerSelectionWizard wizard = new ServerSelectionWizard();
    wizard.openServerWizard();
  }


}
