/*
 * Builds the File menu and drives loading, restoring, clipboard import, saving and closing of the
 * client's dataset. Each action calls into the client and then sets the enabled state of the
 * items, so the menu acts as a small state machine. With no data, Open, Restore and Import are
 * available; once data is loaded only Close and Exit are, plus Save when the data came from the
 * clipboard. Close resets the client and returns the menu to the no-data state. Failures are
 * reported as text lines in the client's message window.
 */
package sasm.client;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.SurrogateModelHelper;
import sasm.client.dock.SurrogateDockingFrame;
import sasm.util.FileFilters.DefaultFileFilter;
import sasm.util.FileFilters.FileChooser;
import sasm.util.FileFilters.TxtFilter;

public class FileMenu extends JMenu
{
  public JMenuItem miOpen;
  public JMenuItem miRestore;
  public JMenuItem miImport;

  public JMenuItem miClose;
  public JMenuItem miExit;
  public JMenuItem miSave;

  SASMClient client;

  public FileMenu(SASMClient _client)
  {
    super("File");
    client = _client;
    setMnemonic('F');

    //Open Menu Item
    miOpen = add(new JMenuItem("Open"));
    miOpen.setMnemonic('O');
    miOpen.setEnabled(true);
    miOpen.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        doFileOpen();
      }
      });

    //Restore Menu Item
    miRestore = add(new JMenuItem("Restore"));
    miRestore.setMnemonic('R');
    miRestore.setEnabled(true);
    miRestore.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        doFileRestore();
      }
      });
    
    //Import From Clipboard Menu Item
    miImport = add(new JMenuItem("Import From Clipboard"));
    miImport.setMnemonic('I');
    miImport.setEnabled(true);
    miImport.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        doFileImport();
      }
      });

    //Save File Menu Item
    miSave = add(new JMenuItem("Save Clipboard File To Disk"));
    miSave.setMnemonic('S');
    // Save starts disabled and is enabled only by a successful clipboard import.
    miSave.setEnabled(false);
    miSave.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        doFileSave();
      }
      });

    //Close File Menu Item
    miClose = add(new JMenuItem("Close"));
    // Close starts disabled until some dataset has been loaded, imported or restored.
    miClose.setEnabled(false);
    miClose.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        doFileClose();
      }
      });

    //Exit Menu Item
    add(new JSeparator());
    miExit = add(new JMenuItem("Exit"));
    miExit.setMnemonic('x');
    miExit.setEnabled(true);
    miExit.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        doExitCommand();
      }
      });

  }

  private void doExitCommand()
  {
    // Ends the whole JVM with status 0 without closing windows or saving anything.
    System.exit(0);
  }

  private void doFileOpen()
  {
    client.getModel();
    String instructions = "Select Dataset";
    ArrayList<DefaultFileFilter> filters = new ArrayList<DefaultFileFilter>();
    filters.add(new TxtFilter());
    File file = FileChooser.getFileDialog(filters, instructions, FileChooser.fileMode.OPEN);
    if (file != null)
    {
      try
      {
        // Only paths ending in ".txt" are loaded; a file with any other extension is ignored
        // without a message and the menu state is left unchanged.
        if (file.getAbsolutePath().endsWith(".txt"))
        {
          client.loadFile(file);
          miClose.setEnabled(true);
          // After a successful load, Open, Restore, Import and Save are disabled, so a second
          // dataset cannot be loaded over the first until Close runs.
          miOpen.setEnabled(false);
          miRestore.setEnabled(false);
          miImport.setEnabled(false);
          miSave.setEnabled(false);
          miExit.setEnabled(true);
        }
      } catch (IOException e)
      {
        // The failure is logged as three lines: the file, the exception text, and the exception
        // again after refilling its stack trace.
        client.info.setInfoStatus("File load failed for " + file.toString());
        client.info.setInfoStatus(e.toString());
        client.info.setInfoStatus((e.fillInStackTrace().toString()));
      }
    }
  }
  
  private void doFileRestore() {
    // A null result means nothing was restored, and the menu is left as it was.
    AbstractSurrogateModel new_restored_model = SurrogateModelHelper.loadModel();
    if (new_restored_model != null) {
      int id = client.getWindowCount();
      
      // SurrogateDockingFrame takes a check-box source; a fresh one belonging to no menu is
      // passed, so the restored window is not tied to any Analysis menu item.
      JCheckBoxMenuItem dummySource = new JCheckBoxMenuItem();
      
      // The window is titled with the restored model's type name, and the client's data model is
      // replaced by the one held inside the surrogate model.
      client.addWindow(new SurrogateDockingFrame(new_restored_model, dummySource, id), new_restored_model.getModelType().name());
      client.setModel(new_restored_model.getModel());
      if (client.analysis_menu != null)
        client.analysis_menu.setMenuEnabled(true);
     
      miClose.setEnabled(true);
      miOpen.setEnabled(false);
      miRestore.setEnabled(false);
      miImport.setEnabled(false);
      miSave.setEnabled(false);
      miExit.setEnabled(true);
    } 
  }

  private void doFileClose()
  {

    // Windows are closed first, and the file is read before setModel(null) below; reversing that
    // order would leave getModel() null when the status line is built.
    client.closeAllWindows();
    // A null file marks data that came from the clipboard rather than from disk.
    if (client.getModel().getFile() != null)
      client.info.setInfoStatus("Closed file " +
                                client.getModel().getFile().toString());
    else
      client.info.setInfoStatus("Closed clipboard data");

    // The Analysis menu is disabled so no analysis window can be opened without data.
    if (client.analysis_menu != null)
      client.analysis_menu.setMenuEnabled(false);

    client.setModel(null);
    miClose.setEnabled(false);
    miOpen.setEnabled(true);
    miRestore.setEnabled(true);
    miImport.setEnabled(true);
    miSave.setEnabled(false);
    miExit.setEnabled(true);
  }

  private void doFileImport()
  {
    String importData;

    try
    {
      //Read in the CLIP BOARD CONTENTS
      importData = (String)(Toolkit.getDefaultToolkit().getSystemClipboard().
        getContents(this).getTransferData(DataFlavor.stringFlavor));
      // The clipboard is read as plain text, and the string is handed to the client's loader as
      // the dataset contents.
      if (importData != null)
      {
        //grab text from clip board, turn it into data
        client.loadFile(importData);
        // Unlike a file load, Save is enabled here so the imported text can be written to disk.
        miClose.setEnabled(true);
        miOpen.setEnabled(false);
        miRestore.setEnabled(false);
        miImport.setEnabled(false);
        miSave.setEnabled(true);
        miExit.setEnabled(true);
      }

    } catch (IOException e)
    {
      client.info.setInfoStatus(e.toString());
      System.out.println("Error with Import Operation");
    } catch (UnsupportedFlavorException ex)
    {
      // Raised when the clipboard holds nothing that can be delivered as a string, such as an
      // image.
      client.info.setInfoStatus(ex.toString());
      System.out.println("Tried to Paste incompatable data");
    }
  }

  private void doFileSave()
  {
    client.getModel();
    String instructions = "Save File";
    ArrayList<DefaultFileFilter> filters = new ArrayList<DefaultFileFilter>();
    filters.add(new TxtFilter());
    File file = FileChooser.getFileDialog(filters, instructions, FileChooser.fileMode.SAVE);
    if (file != null)
    {
      try
      {

        // Writes the loaded data to the chosen file; on success Save is disabled again, and on
        // IOException the menu state stays unchanged so the save can be retried.
        client.saveFile(file);

        miClose.setEnabled(true);
        miOpen.setEnabled(false);
        miImport.setEnabled(false);
        miSave.setEnabled(false);
        miExit.setEnabled(true);
      } catch (IOException e)
      {
        client.info.setInfoStatus("File Save Failed for Imported Data");
        client.info.setInfoStatus(e.toString());
        client.info.setInfoStatus((e.fillInStackTrace().toString()));
      }
    }

  }

}
