/*
 * Wizard step that hosts a CreateDatabaseWizard form for a new database. It always leads to
 * finish, goes back to the choice step, and exposes the form so the finishing code can read the
 * URL and configuration file fields.
 */
package nddv.attractors.guihelpers.serverwizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import engine.frontend.CreateDatabaseWizard;

public class CreateStartNewDBPanelDescriptor extends WizardPanelDescriptor {

  // An identifier for the second panel descriptor
  public static final String IDENTIFIER = CreateStartNewDBPanelDescriptor.class.getName();

  /* panel 2 component */
  private CreateDatabaseWizard wizard;

  public CreateStartNewDBPanelDescriptor() {


    wizard = new CreateDatabaseWizard();

    this.setPanelDescriptorIdentifier(IDENTIFIER);
    this.setPanelComponent(wizard);

  }

  @Override
  public Object getNextPanelDescriptor() {
    return FINISH;
  }

  @Override
  public Object getBackPanelDescriptor() {
    return ChooseServerActionPanel.IDENTIFIER;
  }

  public CreateDatabaseWizard getDatabasePanel() {
    return wizard;
  }

}
