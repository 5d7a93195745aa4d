/*
 * Wizard step that lists existing database names as a group of radio buttons, one per name, with
 * the first one selected. It always leads to finish, goes back to the choice step, and
 * getSelectedDatabase reports the name whose button is selected when it is called.
 */
package nddv.attractors.guihelpers.serverwizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class StartExistingDBPanelDescriptor extends WizardPanelDescriptor {

  // An identifier for the second panel descriptor
  public static final String IDENTIFIER = StartExistingDBPanelDescriptor.class.getName();

  /* panel 2 component */
  private JRadioButton[] dbSelections;

  private String selectedDatabase = null;

  public StartExistingDBPanelDescriptor(String[] exisitingDBs) {

    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    this.dbSelections = new JRadioButton[exisitingDBs.length];
    ButtonGroup group = new ButtonGroup();

    for (int i = 0; i < exisitingDBs.length; i++) {

      // Only the first button starts selected, so a non-empty list begins with one choice made; an
      // empty array gives an empty panel with no buttons.
      this.dbSelections[i] = new JRadioButton(exisitingDBs[i], (i == 0));
      group.add(this.dbSelections[i]);

      // Kept as the fallback for when no button is selected; with an empty list it stays null, and
      // getSelectedDatabase returns null.
      if (i == 0)
        this.selectedDatabase = exisitingDBs[i];

      this.dbSelections[i].setAlignmentX(Component.CENTER_ALIGNMENT);

      panel.add(dbSelections[i]);
    }

    this.setPanelDescriptorIdentifier(IDENTIFIER);
    this.setPanelComponent(panel);

  }

  @Override
  public Object getNextPanelDescriptor() {
    return FINISH;
  }

  @Override
  public Object getBackPanelDescriptor() {
    return ChooseServerActionPanel.IDENTIFIER;
  }

  public String getSelectedDatabase() {
    // return the database whose radio button is currently selected
    for (JRadioButton selection : this.dbSelections) {
      if (selection.isSelected())
        return selection.getText();
    }
    return this.selectedDatabase;
  }

}
