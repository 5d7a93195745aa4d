/*
 * Builds the brush/preference controls panel: a toolbar, a "Select Variable" combo box and a
 * vertical stack of per-variable blocks. Picking a variable goes through actionPerformed to
 * addControlsPanel. That method obtains a BrushPrefBar, marks the column's brush visible and adds
 * a block whose remove button undoes that variable's brush and preference settings and makes ds
 * recalculate. Every block in panel matches one entry in controllers, so resetPanels and
 * updateBrushPreferenceControls clear both together. The preference-mode combo passes its selected
 * index straight to ds.
 */
package nddv.gui.mainframe.basicdisplay;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import nddv.brushpreference.guicontrols.BrushPrefBar;
import nddv.brushpreference.guicontrols.BrushPreferenceFrame;
import nddv.data.columnData.Column;
import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;

public class BasicBrushPreferenceFrame extends BrushPreferenceFrame
{

	/**
	 * The panel where all the constraint panels located in
	 */
	protected JPanel panel = new JPanel();
	
	/**
	 * Outer container stacking the toolbar, the selector row and panel; the helper subclass hands
	 * it to the main frame for embedding.
	 */
	protected JPanel panelDisplay;

    /**
     * Constructor that builds the brush/preference controls display.
     */
    public BasicBrushPreferenceFrame() {

        // Create panel for the control objects
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        // Every child of panelDisplay uses X alignment 0, so they line up along the left edge of
        // the vertical BoxLayout.
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);

        // Initial GUI
        String[] noFile = {"No file Loaded"};
        // Starts with a single placeholder item; the listener is attached afterwards, and
        // actionPerformed ignores selections while ds has no designs.
        addControls = new JComboBox(noFile);
        addControls.setBackground(new Color(230, 230, 230));
        // A heavyweight popup is needed for the list to appear over heavyweight AWT components.
        addControls.setLightWeightPopupEnabled(false);
        GUIControlSetSize.setSizeofComponent(addControls, new Dimension(150, 25));
        addControls.addActionListener(this);

        // The selected index, not the label, is sent to ds: 0 for Normalized, 1 for Ranking, 2 for
        // Real, so reordering the strings changes the meaning.
        prefCalc = new JComboBox(new String[]{"Normalized", "Ranking", "Real"});
        
        GUIControlSetSize.setSizeofComponent(prefCalc, new Dimension(100, 25));
        
        prefCalc.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Sets the mode and then calls updateATSV, so views refresh as soon as the combo
                // changes.
                ds.setPreferenceCalculations(prefCalc.getSelectedIndex());
                ds.updateATSV();
            }
        });

        
        infoPanel = new JPanel();
        infoPanel.setLayout(new BoxLayout(infoPanel,BoxLayout.X_AXIS));
        infoPanel.add(new JLabel("Select Variable : "));        
        infoPanel.add(addControls);
        infoPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        panelDisplay = new JPanel();
        panelDisplay.setLayout(new BoxLayout(panelDisplay, BoxLayout.Y_AXIS));
        toolBar = new BasicBrushToolbar(this);
        toolBar.setAlignmentX(Component.LEFT_ALIGNMENT);

        panelDisplay.add(toolBar);
        panelDisplay.add(Box.createVerticalStrut(10));
        panelDisplay.add(infoPanel);
        panelDisplay.add(Box.createVerticalStrut(10));
        panelDisplay.add(panel);

        // On a 1920x1080 screen the window is placed at (320, 540) and sized 1280x72, two thirds
        // of the width and a fifteenth of the height.
        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setLocation(scrSize.width / 6, scrSize.height / 2);
        frame.setSize((2 * scrSize.width / 3), (scrSize.height / 15));

        // Closing only hides the window, so the same frame and its controls can be shown again
        // later.
        frame.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                frame.setVisible(false);
            }
        });

        frame.getContentPane().add(panelDisplay);
    }

    public void actionPerformed(ActionEvent e) {

        int index = addControls.getSelectedIndex();

        /* If no design has been loaded and the drop down menu changes. */
        if (index < 0 || ds.getDesignCount() == 0) {
            return;
        }

        /* Get the attribute of interest. */
        String item = (String) addControls.getSelectedItem();
        boolean yesDS = (ds != null);
        // Duplicates are detected by the name of the selected item among the active controllers.
        boolean notShown = !getActiveControllers().contains(item);

        if (yesDS && notShown) {
            try {
                // Failures are only printed, so the selector stays usable after an error.
                addControlsPanel(item);
            } catch (Exception f) {
                f.printStackTrace();
            }
        }


        // Choosing a variable that already has controls shows a dialog instead of adding a second
        // block.
        if (!notShown) {
            JOptionPane.showMessageDialog(frame,
                    "Brush/preference controls already displayed for " + item);
        }
        if (!yesDS) {
            System.out.println("No file loaded");
        }


    }

    /** Creates a new slider bar and adds it into the panel to be displayed. */
    public void addControlsPanel(String item) {
        // addControlsPanel is public, so it repeats the duplicate-name check for callers that
        // bypass actionPerformed.
        for (int i = 0; i < controllers.size(); i++) {
            if (controllers.get(i).getName().equals(item)) {
                return;
            }
        }
        int index = -1;
        // The item must also be one of the combo entries; the loop keeps the last matching index.
        for (int i = 0; i < addControls.getItemCount(); i++) {
            if (addControls.getItemAt(i).equals(item)) {
                index = i;
            }
        }
        final BrushPrefBar controller;
        if (index == -1) {
            System.out.println(item +" Not found for Brush/Preference" + "Controls");
            return;
        }

        // The controller joins controllers before the column lookup, so a missing column is only
        // logged and the controls are still shown, just without the visibility flag.
        controller = getControlsPanel(item);
        controllers.add(controller);
        Column colTemp = null;
        try {
            colTemp = ds.getColumn(item);
        } catch (Exception e) {
            System.out.println("BrushPreferenceFrame : No column named " + item);
        }

        // Final copy so that the remove listener can clear the same column's visibility flag
        // later.
        final Column col = colTemp;
        if (col != null) {
            col.setVisibleBrush(true);
        }

        JComponent variableComponent = controller.getVariablePanel();
        JComponent brushComponent = controller.getBrushPanel();
        JComponent preferenceComponent = controller.getPreferencePanel();

        variableComponent.setFont(GUIHelpers.FONTSIZE_BOLD_12);

        // Brush Panel Structure
        // Horizontal Display
        // [Remove][Variable][Slider bar]
        //
        // Preference Panel Structure
        // Horizontal Display, indented below the brush panel
        brushComponent.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        preferenceComponent.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        JPanel varPanel = new JPanel();
        varPanel.setLayout(new BoxLayout(varPanel, BoxLayout.X_AXIS));
        varPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        final JPanel allVariableControls = new JPanel();
        allVariableControls.setLayout(new BoxLayout(allVariableControls, BoxLayout.Y_AXIS));
        allVariableControls.setBorder(BorderFactory.createEtchedBorder());

        JPanel controlsPanel = new JPanel();
        controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.X_AXIS));
        controlsPanel.add(varPanel);
        controlsPanel.add(brushComponent);

        allVariableControls.add(controlsPanel);

        JPanel prefPanel = new JPanel();
        prefPanel.setLayout(new BoxLayout(prefPanel, BoxLayout.X_AXIS));
        // The 130-pixel strut indents the preference row under the brush row of the same variable.
        prefPanel.add(Box.createRigidArea(new Dimension(130, 0)));
        prefPanel.add(preferenceComponent);

        allVariableControls.add(prefPanel);

        // Button: causes control panel to be removed.
        JButton remove = new JButton(new ImageIcon(getClass().getResource("/images/delete16.gif")));

        remove.setBackground(Color.RED);
        remove.setToolTipText("Remove controls for this variable");
        remove.setPreferredSize(new Dimension(15, 15));
        remove.setMaximumSize(new Dimension(15, 15));
        remove.setMinimumSize(new Dimension(15, 15));

        remove.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                // The remove steps run in order: clear the brush constraints, the preference
                // setting and the range controls; drop the controller; reset visibility;
                // recalculate columns; refresh. Brush uncertainty is recomputed and listeners
                // notified only when ds contains feasibility data.
                controller.removeBrushConstraints();
                controller.removePreferenceSetting();
                controller.deleteRangeBrushControls();

                controllers.remove(controller);
                if (col != null) {
                    col.setVisibleBrush(false);
                }
                ds.updateRecalculateablecolumns();
                ds.updateATSV();
                if (ds.containsFeasibility())
                {
                	ds.calcBrushUncertainty();
                	ds.notifyListenersBrushPreferenceChange();
                }
                
                // The block is removed last, then the window is packed and controlsAddedRemoved
                // lets subclasses adjust scrolling.
                panel.remove(allVariableControls);
                frame.pack();
                controlsAddedRemoved();
            }
        });

        varPanel.add(remove);
        varPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        varPanel.add(variableComponent);

        panel.add(allVariableControls);

        frame.pack();
        controlsAddedRemoved();
        // Listeners are told about the change only after the new block is laid out.
        ds.notifyListenersBrushPreferenceChange();
    }

    /**
     * Clears the list and the blocks together without notifying ds listeners.
     */
    protected void resetPanels() {
        controllers.clear();
        panel.removeAll();
        frame.pack();
    }

    /**
     * Whenever new data is loaded, set up the standard
     * slider bars which are to be in the GUI.
     */
    public void updateBrushPreferenceControls() {

        // Both collections are emptied before the superclass rebuilds the standard controls for
        // new data, so no names from the previous file remain.
        controllers.clear();
        panel.removeAll();
        super.updateBrushPreferenceControls();
            panel.revalidate();
    }

    @Override
	public JFrame getFrameWithControls() {
		return frame;
	}

	@Override
	public boolean isDisplayPreferenceControls() {
		// Always true, so preference controls are shown alongside brush controls.
		return true;
	}
}
