/*
 * Builds and shows a modal dialog in which the user names a combined brush, picks how brushes are
 * joined (And, Or, Not) and how preferences are ranked (Borda Count or Weighted Sums), and can set
 * per-setting weights in a nested WeightedSumsSettings dialog. The constructor assembles the
 * panels, then blocks in setVisible(true) until the dialog is disposed, so a caller reads the
 * getters only after construction returns. Radio-button listeners write the chosen codes straight
 * into the fields, and the OK button sets the approval flag before disposing.
 */
package nddv.database.brushes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import nddv.data.DesignSpace;
import nddv.data.LockableDesignSpace;
import nddv.database.brushes.combinehelpers.CombineBrushHelper;
import nddv.database.brushes.combinehelpers.WeightedSumsSettings;
import nddv.database.dataaccess.DatabaseLinkControls;
import nddv.gui.GUIControlSetSize;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.VerticalCenterLayoutPanel;

/**
 * This class implements a Java dialog window that is used to provide the interface
 * allowing users to set up the settings for combining.
 */
public class CombineSettingsDialog extends JDialog{
  /**
   * Created in informationPanel and read by getIdentifier, so text the user types replaces the
   * default identifier passed to the constructor.
   */
  private JTextField identifierField = null;
  private String[] settingsNames = null;
  /**
   * Brush combining code: 0 for And, 1 for Or, 2 for Not; it starts at 0, so And is preselected.
   */
  private int brushAnalysis = DesignSpace.BRUSHAND;
  /**
   * Preference code: 0 for Borda Count, 1 for Weighted Sums; it starts at 0, so Borda Count is
   * preselected.
   */
  private int preferenceAnalysis = LockableDesignSpace.BORDACOUNT;
  /**
   * One weight per entry of settingsNames, in the same order; filled with equal shares at
   * construction and replaced only when the weighted sums settings dialog is approved.
   */
  private float[] settingValues = null;
  /**
   * Set only by the OK button; closing the window any other way leaves it false.
   */
  private boolean proceed = false;

  /**
   * 
   * @param identifier is a default string identifier that will be used for the brush
   * @param settingNamesCombine is the list of brush settings that will be combined
   */
  public CombineSettingsDialog(String identifier, String[] settingNamesCombine){
    // set location
    this.setLocation(DatabaseLinkControls.getBounds().x,
        DatabaseLinkControls.getBounds().y);
    // set setting names
    settingsNames = settingNamesCombine;
    // Runs before any panel is built so getWeightings has a value even if the user never opens the
    // weighted sums settings.
    initializeWeightedSums(settingsNames.length);

    // create overall component set
    JComponent[] components = {informationPanel(identifier, settingsNames),
        (JComponent) Box.createRigidArea(new Dimension(0,10)),
        brushPanel(brushAnalysis), (JComponent) Box.createRigidArea(new Dimension(0,10)),
        preferencePanel(preferenceAnalysis),
        (JComponent) Box.createRigidArea(new Dimension(0,10)),
        controlsPanel()
    };
    this.getContentPane().add(new VerticalCenterLayoutPanel(components));
    
    // set up dialog other information
    this.setModal(true);
    this.setTitle("Combine Settings");
    this.pack();
    // Because the dialog is modal, this call blocks until the OK button disposes it or the window
    // is closed, and only then does the constructor return.
    this.setVisible(true);
  }
  
  /**
   * This method is used to initialize the weights for use of combining
   * @param noSettings
   */
  private void initializeWeightedSums(int noSettings){
    // Each of n settings gets 1/n, e.g. 4 settings give 0.25 each, summing to 1; with 0 settings
    // the array is empty.
    settingValues = new float[noSettings];
    for(int i = 0; i < noSettings; i++){ // loop to initialize settings values
      settingValues[i] = 1.0f/(1.0f*noSettings);
    }
  }
  
  /**
   * This method is used to create and return a panel that displays the information
   * about the settings that are being combined
   * @param identifier
   * @param packetNames
   */
  private JPanel informationPanel(String identifier, String[] packetNames){
    //Contruct JPanel and set up ID
    JPanel identifierPanel = new JPanel();
    identifierPanel.setLayout(new BoxLayout(identifierPanel, BoxLayout.X_AXIS));
    identifierPanel.add(new JLabel("Combined Settings Identifier : "));
    identifierField = new JTextField(identifier);
    GUIControlSetSize.setSizeofComponent(identifierField, new Dimension(150,25));
    identifierPanel.add(identifierField);
    
    // Create whole set of lables
    JComponent[] components = new JComponent[packetNames.length+2];
    components[0] = identifierPanel;
    components[1] = new JLabel("Packets Included :");
    JLabel[] packetLabels = new JLabel[packetNames.length];
    for(int i = 0; i < packetLabels.length; i++){ // loop to display packet names
      components[i+2] = new JLabel(packetNames[i]);
    }
    return new VerticalCenterLayoutPanel(components);
  }
  
  /**
   * This method is used to construct and return the panel that allows the user to select
   * the brush analysis method.
   * @param analysis
   */
  private JPanel brushPanel(int analysis){
    //Create interface components
    JRadioButton andButton = new JRadioButton("And");
    JRadioButton orButton = new JRadioButton("Or");
    JRadioButton notButton = new JRadioButton("Not");
    // Preselects the button matching the current code so the shown choice agrees with
    // brushAnalysis before any click.
    if(analysis == DesignSpace.BRUSHAND){
      andButton.setSelected(true);
    }
    else if(analysis == DesignSpace.BRUSHOR){
      orButton.setSelected(true);
    }
    else if(analysis == DesignSpace.BRUSHNOT){
      notButton.setSelected(true);
    }
    // Set up action listeners
    andButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // Each listener stores its own fixed code; the ButtonGroup below keeps only one button
        // selected, so the last click decides the value.
        brushAnalysis = DesignSpace.BRUSHAND; // fill value
      }
    });
    orButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        brushAnalysis = DesignSpace.BRUSHOR; // fill value
      }
    });
    notButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        brushAnalysis = DesignSpace.BRUSHNOT; // fill value
      }
    });
    
    // Group ratio buttons
    ButtonGroup group = new ButtonGroup();
    group.add(andButton);
    group.add(orButton);
    group.add(notButton);
    //Create overall panel
    JPanel optionsPanel = new JPanel();
    optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
    optionsPanel.setBorder(BorderFactory.createTitledBorder("Brush Options"));
    // Add components and return
    optionsPanel.add(andButton);
    optionsPanel.add(orButton);
    optionsPanel.add(notButton);
    GUIControlSetSize.setSizeofComponent(optionsPanel, new Dimension(200,120));
    JComponent[] components = {optionsPanel};
    return new VerticalCenterLayoutPanel(components);
  }
  
  /**
   * This method creates and returns the panel that allows the user to select which methodology 
   * should be used to combined brush settings
   * @param analysis
   */
  private JPanel preferencePanel(int analysis){
    //Create interface components
    JRadioButton bordaButton = new JRadioButton("Borda Count");
    JRadioButton weightedSumsButton = new JRadioButton("Weighted Sums");
    JButton weightedSumsOptions = new JButton("Settings");
    // Same scheme as brushPanel: preselect from the code, then the listeners overwrite
    // preferenceAnalysis on click.
    if(analysis == LockableDesignSpace.BORDACOUNT){ // select correct rado button
      bordaButton.setSelected(true);
    }
    else if(analysis == LockableDesignSpace.WEIGHTEDSUMS){
      weightedSumsButton.setSelected(true);
    }
    // Set action listeners
    bordaButton.addActionListener(new ActionListener(){ // for borda
      public void actionPerformed(ActionEvent e){
        preferenceAnalysis = LockableDesignSpace.BORDACOUNT;
      }
    });
    weightedSumsButton.addActionListener(new ActionListener(){ // for weightsums
      public void actionPerformed(ActionEvent e){
        preferenceAnalysis = LockableDesignSpace.WEIGHTEDSUMS;
      }
    });
    
    // Create and order components
    JComponent[] weightSumscomponents = {weightedSumsButton, weightedSumsOptions};
    // Opens a nested modal dialog at this dialog's position; it works whichever radio button is
    // chosen, and its weights are kept even if Borda Count stays selected.
    weightedSumsOptions.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // display dialog for user to define options in
        WeightedSumsSettings settings = new WeightedSumsSettings(
        CombineSettingsDialog.this.getFrameLocation(), settingsNames);
        // Weights replace the current ones only when that dialog was closed with its OK button;
        // otherwise the earlier values stay.
        if(settings.getApproval()){ // is approval is given
          settingValues = settings.getWeightingsForSettings();
        }
      }
    });
    
    // Group all components
    ButtonGroup group = new ButtonGroup();
    group.add(bordaButton);
    group.add(weightedSumsButton);
    // The settings button sits beside the Weighted Sums radio button but is not in the
    // ButtonGroup, since it opens a dialog rather than being a choice.
    JComponent[] components = {bordaButton, new HorizontalCenterLayoutPanel(weightSumscomponents)};
    JPanel overallPanel = new VerticalCenterLayoutPanel(components);
    overallPanel.setBorder(BorderFactory.createTitledBorder("Preference Options"));
    return overallPanel;
  }
  
  /**
   * This method is used to return a panel with the control components for the dialog window
   */
  private JComponent controlsPanel(){
    // Create buttons for dialog
    JButton helpButton = new JButton("Help");
    // Create and action listener to display help window
    helpButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        new CombineBrushHelper(
        CombineSettingsDialog.this.getFrameLocation()); // get location and display help
      }
    });
    JButton okButton = new JButton("OK");
    // create action listener to dispose of component once closed
    okButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // The flag is set before dispose so that, once the blocked constructor returns,
        // getApproved already reports true.
        proceed = true;
        CombineSettingsDialog.this.dispose();
      }
    });
    JComponent[] components = 
      {helpButton, (JComponent) Box.createRigidArea(new Dimension(0,20)), okButton};
    return new VerticalCenterLayoutPanel(components);
  }
  
  /**
   * This method returns a rectangle that represents the dialog window location
   */
  private Rectangle getFrameLocation(){
    // Gives the dialog's full bounds; the helper dialogs use only its x and y to open at the same
    // top-left corner.
    return this.getBounds();
  }
  
  /**
   * This method returns the string identifier that was determined for the combined settings
   */
  public String getIdentifier(){
    // Reads the field's current text, so it reflects any edit the user made and can be called
    // after the dialog is disposed.
    return identifierField.getText();
  }
  
  /**
   * This method returns the code for the brush analysis method selected by the user
   */
  public int getBrushAnalysis(){
    return brushAnalysis;
  }
  
  /**
   * This method returns the code for the preference analysis method including either boda
   * or weighted sums
   */
  public int getPreferenceAnalysis(){
    return preferenceAnalysis;
  }
  
  /**
   * This method is used to return the boolean value that represents whether or not the
   * user has approved the transaction
   */
  public boolean getApproved(){
    return proceed;
  }
  
  /**
   * This method returns a vector of floating point weightings to be used in conjunction with
   * the weighted sums algorithm
   */
  public float[] getWeightings(){
    // Returns the array itself, either the equal defaults or the approved weights, which are
    // negative for Dissatisfy settings; it does not depend on which preference option is selected.
    return settingValues;
  }
}
