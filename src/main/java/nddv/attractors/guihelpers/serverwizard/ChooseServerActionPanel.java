/*
 * First wizard step, with two radio buttons that choose between starting an existing database and
 * creating a new one. The selection decides which panel comes next, and getChoice reports the same
 * choice as 0 or 1 to the code that finishes the wizard.
 */
package nddv.attractors.guihelpers.serverwizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ChooseServerActionPanel extends WizardPanelDescriptor {

  // An identifier for the first panel descriptor
  public static final String IDENTIFIER = ChooseServerActionPanel.class.getName();

  private JRadioButton startExisting;

  private JRadioButton createStartNew;

  public ChooseServerActionPanel() {

    startExisting = new JRadioButton("Start Existing Database", true);
    createStartNew = new JRadioButton("Create/Start New Database");

    JPanel selectionPanel = new JPanel();
    selectionPanel.setLayout(new BoxLayout(selectionPanel, BoxLayout.Y_AXIS));
    selectionPanel.add(startExisting);
    selectionPanel.add(createStartNew);
    startExisting.setAlignmentX(Component.CENTER_ALIGNMENT);
    createStartNew.setAlignmentX(Component.CENTER_ALIGNMENT);

    // Grouping makes the buttons mutually exclusive; startExisting starts selected, so one option
    // is always chosen.
    ButtonGroup group = new ButtonGroup();
    group.add(startExisting);
    group.add(createStartNew);

    this.setPanelDescriptorIdentifier(IDENTIFIER);
    this.setPanelComponent(selectionPanel);

  }

  @Override
  public Object getNextPanelDescriptor() {
    if (this.startExisting.isSelected())
      return StartExistingDBPanelDescriptor.IDENTIFIER;
    else
      return CreateStartNewDBPanelDescriptor.IDENTIFIER;
  }

  @Override
  public Object getBackPanelDescriptor() {
    // Null back target, because this is the step the wizard opens on.
    return null;
  }

  /**
   * Returns 0 when Start Existing is selected and 1 otherwise, which are the two values
   * finishOperations branches on.
   */
  public int getChoice() {
    if (this.startExisting.isSelected())
      return 0; // existing
    else
      return 1; // new
  }

}
