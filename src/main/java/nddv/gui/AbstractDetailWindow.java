/*
 * Base for popup windows that show one design of a DesignSpace, tying the window to the model's
 * shared selected index. A caller sets the design space first, which registers the window as a
 * model listener, then the index, which selects that design, highlights designs with similar IDs
 * when the model has IDs, logs it and notifies every listener with a PointSelect pick. Activating
 * the window reselects its design, and closing unregisters it and clears the selection only if it
 * is still this window's design. Most listener callbacks are empty hooks for subclasses; render
 * builds the content.
 */
package nddv.gui;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JFrame;

import nddv.attractors.engine.VisualizationLogger;
import nddv.data.DesignSpace;
import nddv.data.listeners.Listener;

/**
 * Abstract class for popup design plots plot.
 */
public abstract class AbstractDetailWindow extends JFrame implements Listener, WindowListener {

    //reference to the data model
    protected DesignSpace designSpace;
    /**
     * Row of the shown design in the design space; stays 0 until setIndex is called.
     */
    protected int index;
    protected boolean isFeasiblityPlot;
    /**
     * Column labels of the plot the window was opened from, stored for subclasses.
     */
    protected String[] mapping;

    //constructor
    public AbstractDetailWindow() {
        addWindowListener(this);
    }

    //render the window
    public abstract void render();

    //get the design space
    public DesignSpace getDesignSpace() {
        return designSpace;
    }

    //set the design space
    public void setDesignSpace(DesignSpace designSpace) {
        this.designSpace = designSpace;
        // designSpace must not be null here, and it must be set before the window is activated or
        // closed because those handlers dereference it.
        this.designSpace.registerListener(this);
    }

    //get the design index number
    public int getIndex() {
        return index;
    }

    //set the design index number
    public void setIndex(int index) {

        //Set the models selected index at same time as DW is created
        if (designSpace != null) {
            // Without a design space the index is only stored, so call setDesignSpace first or the
            // model and other views never learn of the selection.
            designSpace.setSelectedIndex(index);

            if (designSpace.containsIDs())
                designSpace.highlightPointsWithIdsSimilartoSelected();

            if (VisualizationLogger.logSwitch()) {
                // The log records the index plus one, so row 0 is written as design 1.
                VisualizationLogger.writeToLog("Design Selected Index," + (index + 1) + "," + designSpace.getDesignStr(index));
            }
            // Notifying last lets listeners see both the new selection and any ID highlighting.
            designSpace.notifyListenersofPickingOperation("PointSelect");
        }
        this.index = index;
    }

    //get the feasiblity plot attribute
    public boolean isFeasiblityPlot() {
        return isFeasiblityPlot;
    }

    //set the feasibility plot attribute
    public void setFeasiblityPlot(boolean feasiblityPlot) {
        isFeasiblityPlot = feasiblityPlot;
    }

    //set the plot column labels
    public void setMappingOfCurentPlot(String[] mapping) {
        this.mapping = mapping;
    }

    //
    //Listener Methods
    //

    @Override
    public void actionBrushorPreferenceChange() {
        //to be over ridden by the concrete sub classes
    }

    @Override
    public void columnModelIsModified(DesignSpace ds, String options) {
        //to be over ridden by the concrete sub classes
    }

    public void updateBrushPreferenceControls() {
    }

    public void pickOperation(String type) {
        //to be over ridden by the concrete sub classes
    }

    public void frontendHasBeenIconified(boolean min) {
        if (min) {
            // Follows the frontend's minimized state so detail windows are iconified and restored
            // along with it.
            this.setState(Frame.ICONIFIED);
        } else {
            this.setState(Frame.NORMAL);
        }
    }

    public void newFileHasBeenLoaded() {
        // Loading a new file closes the window, so no detail window keeps showing a row of the
        // replaced data.
        this.dispose();
    }

    public void linkPlotChange() {
        //to be over ridden by the concrete sub classes
    }

    public void attractorUpdate() {
        //to be over ridden by the concrete sub classes
    }

    @Override
    public void runtimeExceptionOccurred() {
        //to be over ridden by the concrete sub classes
    }

    @Override
    public void savePlotToFile(File file) {
        //to be over ridden by the concrete sub classes
    }

    @Override
    public void savePlotTamplatesToFile(File file) {
        //to be over ridden by the concrete sub classes
    }

    //window listener
    public void windowOpened(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
        designSpace.removeListener(this);
        // Clearing only when the selection still matches keeps a selection made elsewhere intact,
        // for example index 7 picked in another view while this window shows 3.
        if (designSpace.getSelectedIndex() == this.index) {
            designSpace.clearSelectedIndex();
            designSpace.notifyListenersofPickingOperation("PointSelect");
        }
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
        // Bringing a window to the front makes its design the selected one again, so all views
        // follow the focused detail window.
        designSpace.setSelectedIndex(this.index);
        designSpace.notifyListenersofPickingOperation("PointSelect");
    }

    public void windowDeactivated(WindowEvent e) {
    }

    @Override
    public void setListenerToDefaultDS() {
    }

    @Override
    public void annotationChange() {
        //to be over ridden by the concrete sub classes
    }

    @Override
    public void paintPlot() {
        //to be over ridden by the concrete sub classes
    }
}
