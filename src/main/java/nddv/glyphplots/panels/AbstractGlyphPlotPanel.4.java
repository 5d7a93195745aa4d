/*
 * Base class for the glyph plot panels: every operation here edits the shared GlyphPlotModel and
 * then redraws the model's VTK canvas. Feasibility, Pareto, stereo, perspective, grid and
 * billboard toggles each flip a model flag and then call the hooks that redraw the changed part,
 * such as updatePlot, updateAxes and displayParetoFrontierGlyphPlot. Those hooks are not defined
 * in this class, so a concrete panel must supply them. Camera presets, image and VRML export,
 * isosurface and line rebuilding, and the dom4j configuration snapshot all read the same model, so
 * the model must be set before any of them runs.
 */
package nddv.glyphplots.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import nddv.config.ParseHelpers;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.glyphmodel.GlyphPlotModelListener;
import nddv.glyphplots.isosurface.IsosurfaceCalculation;
import nddv.glyphplots.isosurface.IsosurfaceModel;
import nddv.glyphplots.lines.LineCalculation;
import nddv.glyphplots.lines.LineModel;
import nddv.glyphplots.menuhelpers.AxesPropertiesPanel;
import nddv.glyphplots.menuhelpers.RegionPicker;
import nddv.glyphplots.menuhelpers.VRMLAxesExport;
import nddv.gui.SaveJComponentAsImage;
import nddv.vtkhelpers.WriteCanvasToImage;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import vtk.vtkLight;
import vtk.vtkVRMLExporter;

public abstract class AbstractGlyphPlotPanel implements GlyphPanel, GlyphPlotModelListener {

    /**
     * Becomes the name of the root element built by getGlyphPlotConfiguration, so it must be a
     * valid XML element name before that method is called.
     */
    public String type = "";

    /**
     * Shared state for every method below; nearly all of them dereference it without a null check.
     */
    protected GlyphPlotModel model = null;

    //number of glyph mapping controls
    protected int DIMENSION;
    /**
     * One combo box per glyph mapping slot, indexed 0 to DIMENSION-1; when hasMappingControls() is
     * true, it must hold at least DIMENSION entries.
     */
    protected JComboBox[] mappingControls;

    /**
     * Parent component for the save dialog and the error dialog.
     */
    private JPanel glyphPlotPanel = null;

    /**
     * A new picker is created each time the Region Brush item is checked; unchecking only detaches
     * the current one's listeners.
     */
    private RegionPicker regionPicker = null;  

    /**
     * setCameraPosition moves this light directly, so it must be assigned before any camera preset
     * is used.
     */
    private vtkLight cameraLight = null;

    /**
     * Builds a Picker menu with a single check item; checking it creates a RegionPicker on this
     * panel and adds its pick actor, and unchecking detaches the picker's listeners and removes
     * that actor.
     */
    private JMenu getPickerMenu() {
    	JMenu pickOptions = new JMenu("Picker");
        // A heavyweight popup is needed here, since a lightweight one would be drawn underneath
        // the native VTK render canvas.
        pickOptions.getPopupMenu().setLightWeightPopupEnabled(false);
        
        final JCheckBoxMenuItem regPicker = new JCheckBoxMenuItem("Region Brush");
        pickOptions.add(regPicker);
        regPicker.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
            	//add or remove the region picker
                if (regPicker.isSelected()) {
                    regionPicker = new RegionPicker(getMyself());
                    regionPicker.setupPicker();
                } else {
                    if (regionPicker != null) {
                        //remove listeners
                        regionPicker.removePickerListeners();
                    }
                }
                // This runs after the picker is created or detached, so that on selection
                // regionPicker already points at the new picker whose actor is added.
                if (regPicker.isSelected()) {
                	model.getCanvas().GetRenderer().AddActor(regionPicker.getPickActor());
                } else {
                	model.getCanvas().GetRenderer().RemoveActor(regionPicker.getPickActor());
                }  
                model.getCanvas().Render();
            }
        });
        return pickOptions;
    }
    
    /**
     * Flips the current model flag, for example true becomes false, and hands off to the explicit
     * overload.
     */
    public void toggleFeasibility() {
        toggleFeasibility(!model.getToggleFeasibility());
    }

    /**
     * Changes the model flag and the mapping combos first, then calls updatePlot(false) so the
     * plot is redrawn with the new feasibility state.
     */
    public void toggleFeasibility(boolean value) {
        if(value) {
            toggleFeasibilityToGlyphModel();
        } else {
            untoggleFeasibilityToGlyphModel();
        }
        updatePlot(false);
    }

    /**
     * Turns feasibility on in the model and offers "Feasibility" as a choice in every mapping
     * combo.
     */
    public void toggleFeasibilityToGlyphModel() {
        model.setToggleFeasibility(true);
        
        if (hasMappingControls()) {
        	for (int j = 0; j < DIMENSION; j ++){
        		mappingControls[j].addItem(new String("Feasibility"));
        	}
        }
    }  
    
    /**
     * Reverse of toggleFeasibilityToGlyphModel: turns the flag off and takes "Feasibility" out of
     * each combo.
     */
    public void untoggleFeasibilityToGlyphModel() {
        model.setToggleFeasibility(false);
        
        if (hasMappingControls()) {
        	for (int j = 0; j < DIMENSION; j ++){
        		// A combo currently showing Feasibility is switched to "Constant" first; otherwise
        		// removing the selected entry would let the combo jump to whatever item sits next
        		// to it.
        		if(mappingControls[j].getSelectedItem().equals("Feasibility"))
        			mappingControls[j].setSelectedItem("Constant");
        		// JComboBox matches the item by equals, so a fresh String with the same text
        		// removes the entry added earlier.
        		mappingControls[j].removeItem(new String("Feasibility"));
        	}
        }
    }
    
    //rescales the isosurfaces and removes the ones that no longer exist in the new design space - also resets them
    private void rescaleIsosurfacesToNewDesignSpace(DesignSpace designSpace) {
        // Each isosurface keeps its raw value; its normalized position is recomputed from the new
        // column's minimum and maximum.
        Vector isosurfaces = model.getIsosurfaces();
        // With no isosurfaces, the method returns before resetLines and the listener notification
        // run.
        if (isosurfaces.size() == 0)     return;
        // The loop runs backwards because isosurfaces are removed from this same Vector inside it,
        // and walking forwards would skip the element after each removal.
        for (int i = isosurfaces.size() - 1; i >= 0; i--){
        	try{
	            IsosurfaceModel isosurface = (IsosurfaceModel) isosurfaces.get(i);
	            //get the column value
	            Column col = designSpace.getColumn(isosurface.getVariable());
	            // Min-max normalization; for example, value 15 with column range 10 to 20 gives
	            // (15-10)/(20-10) = 0.5, while value 25 gives 1.5.
	            float normValue = (isosurface.getValue() - col.getMinimum())/(col.getMaximum() - col.getMinimum());
	            isosurface.setNormalizedValue(normValue);
	            // A value outside [0, 1], such as the 1.5 above, lies outside the new data range,
	            // so the isosurface is dropped and its actor removed if it was shown.
	            if (normValue < 0.0 || normValue > 1.0) {
	                //remove it - no longer make sense
	                if (isosurface.getVisibility()) {
	                    model.getCanvas().GetRenderer().RemoveActor(isosurface.getActor());
	                }
	                model.getIsosurfaces().remove(isosurface);
	            } 
        	}catch(Exception e){
        		System.out.println("Error is rescaling isosurface");
        	}
        }
        // The isosurfaces that remain are rebuilt, lines are recomputed, and listeners hear about
        // the add or remove, in that order.
        resetIsosurfaces();
        resetLines();
        model.updateListenersIsosurfaceAddRemove();
    }
    
    /**
     * Rebuilds each isosurface against the current model state and swaps its actor in the
     * renderer.
     */
    public void resetIsosurfaces() {
        Vector isosurfaces = model.getIsosurfaces();
        for (int i = 0; i < isosurfaces.size(); i++) {
            IsosurfaceModel isosurface = (IsosurfaceModel) isosurfaces.get(i);
            //remove it from the renderer
            if (isosurface.getVisibility()) {
                model.getCanvas().GetRenderer().RemoveActor(isosurface.getActor());
            }
            IsosurfaceCalculation.resetIsosurface(isosurface, model);
            if (isosurface.getVisibility()) {
                model.getCanvas().GetRenderer().AddActor(isosurface.getActor());
            }
        }
        // A render happens only when at least one isosurface exists; an empty list leaves the
        // canvas untouched.
        if (isosurfaces.size() > 0) {
            model.getCanvas().Render();
        }
    }
    
    /**
     * Recomputes every line that is not fixed, then puts each visible line's actor back and always
     * renders once at the end.
     */
    public void resetLines() {
        Vector lines = model.getLines();
        for (int i = 0; i < lines.size(); i++){
            LineModel line = (LineModel) lines.get(i);
            //remove it from the renderer
            if (line.getVisibility()) {
                model.getCanvas().GetRenderer().RemoveActor(line.getActor());
            }
            //recalculate line if not a fixed line
            if (!line.isFixLine()) {
                // Only the new actor is copied onto the existing LineModel, so its visibility,
                // variable, color and fixed flag are kept.
                LineModel lineModel = LineCalculation.calculateLine(this, line.getVariable(), line.getColor());
                line.setActor(lineModel.getActor());
            }
            if (line.getVisibility()) {
                model.getCanvas().GetRenderer().AddActor(line.getActor());
            }
        }
        model.getCanvas().Render();
    }
    
    /**
     * Asks the user for a target file, default glyphplot.jpg, and writes the canvas there only
     * when the dialog is approved; failures show an error dialog.
     */
    public void saveGlyphPlotFrameAsJPEG() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileFilter() {
            public boolean accept(File f) {
                // The path is upper-cased first, so both .jpg and .JPG files are listed.
                return f.getAbsolutePath().toUpperCase().endsWith("JPG");
            }

            public String getDescription() {
                return "JPG File";
            }
        });
        chooser.setSelectedFile(new File("glyphplot.jpg"));
        int status = chooser.showSaveDialog(glyphPlotPanel);
        File file = chooser.getSelectedFile();
        if (status == JFileChooser.APPROVE_OPTION) {
            try {
                // The chosen path is used as typed, and no extension is added.
                saveGlyphCanvasAsJPEG(file.getAbsolutePath());
            } catch (Exception e1) {
                JOptionPane.showMessageDialog(glyphPlotPanel, "Error Saving Image: \n" + e1.getMessage(),
                        "File Save Error", JOptionPane.ERROR_MESSAGE); 
            }
        }   
    }
    
    /**
     * Writes the current canvas to the given path, then renders again so the on-screen view is
     * refreshed after the capture.
     */
    public void saveGlyphCanvasAsJPEG(String filePath) {
        WriteCanvasToImage.write(model.getCanvas(), filePath);
        model.getCanvas().Render();
    }

    /**
     * Copies the canvas to the clipboard by way of a temporary image wrapped in a JLabel.
     */
    public void copyToClipBoard() {
        SaveJComponentAsImage.copyComponentToClipboard(getLabelDisplay());
        model.getCanvas().Render();
    }
    
    public void copyToClipBoardThread() {
        try {
            Runnable doWorkRunnable = new Runnable() {

                public void run() {
                    copyToClipBoard();
                    model.getCanvas().Render();
                }
            };
            // invokeAndWait runs the copy on the Swing event thread and blocks the caller until it
            // finishes; any exception is only printed.
            SwingUtilities.invokeAndWait(doWorkRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Renders the canvas to a uniquely named JPEG in the temp directory, loads it into an icon,
     * sizes a label to it and deletes the file.
     */
    public JLabel getLabelDisplay() {
        File tempDirectory = new File(System.getProperty("java.io.tmpdir"));
        if (!tempDirectory.exists()) {
            throw new RuntimeException("Cannot find java.io.tmpdir");
        }
        String tempPath = tempDirectory.toString();
        // The millisecond timestamp keeps two captures from sharing a file name.
        String imagePath = tempPath + "/glyphImage" + System.currentTimeMillis() + ".jpg";
        WriteCanvasToImage.write(model.getCanvas(), imagePath);
        // ImageIcon loads the image fully while it is being constructed, which is why the file can
        // be deleted right after.
        ImageIcon icon = new ImageIcon(imagePath);
        JLabel label = new JLabel(icon);
        label.setSize(icon.getIconWidth(), icon.getIconHeight());
        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
            imageFile.delete();
        }
        return label;
    }
    
    /**
     * Writes the VTK scene as VRML to the given file, then appends a text block describing the
     * axes for the three spatial mappings and their bounds.
     */
    public void exportGyphPlotToVRML(String fileExport) {
        vtkVRMLExporter vrmlexp = new vtkVRMLExporter();
        vrmlexp.SetInput(model.getCanvas().GetRenderWindow());
        vrmlexp.SetFileName(fileExport);
        vrmlexp.Write();
        VRMLAxesExport axes = new VRMLAxesExport();
        String axesstring = axes.getAxes(model.getMapping()[0], model.getMapping()[1], model.getMapping()[2], model.getAxes().getXBounds(), model.getAxes().getYBounds(), model.getAxes().getZBounds());
        BufferedWriter bw = null; 
        try {
                // The writer opens in append mode, so the axes text lands after the scene just
                // written instead of replacing it.
                bw = new BufferedWriter(new FileWriter(fileExport, true));
                 bw.write(axesstring);
                 bw.newLine();
                 bw.flush();
        } catch (IOException ioe) {
             ioe.printStackTrace();
        } finally {
             if (bw != null){
                 try {
                     bw.close();
                 } catch (IOException ioe2) {
                         ioe2.printStackTrace();
                     }
             }
        }
    }

    public GlyphPlotModel getModel() {
        return model;
    }

    /**
     * Flips the perspective flag and passes it to the explicit overload.
     */
    public void togglePerspectiveView() {
        togglePerspectiveView(!model.isTogglePerspectiveView());
    }

    /**
     * true selects perspective projection, while false turns parallel projection on for an
     * orthographic view.
     */
    public void togglePerspectiveView(boolean value) {
        model.setTogglePerspectiveView(value);
        if (!value) {
            model.getCanvas().GetRenderer().GetActiveCamera().ParallelProjectionOn();  //orthogonal view
        } else {
            model.getCanvas().GetRenderer().GetActiveCamera().ParallelProjectionOff(); //perspective view
        }
        model.getCanvas().Render();
    }

    /**
     * Forces orthographic projection whatever the flag held before.
     */
    public void setToParallelView() {
        model.setTogglePerspectiveView(false);
        model.getCanvas().GetRenderer().GetActiveCamera().ParallelProjectionOn();  //orthogonal view
        model.getCanvas().Render();
    }

    /**
     * Rescales the three spatial axes to the brushed data, then tells listeners the spatial axes
     * changed.
     */
    public void toggleRescaleBrush() {
        rescalePlotToBrush();
        model.updateListenersSpatialAxesChange();
    }
    
    /**
     * The first three mapping entries are the x, y and z axes; a temporary AxesPropertiesPanel is
     * built for each one only to run its scaleToBrush.
     */
    public void rescalePlotToBrush() {
        //for each variable, rescale the axes to the brushed data
        for (int i = 0; i < 3; i ++) {
            AxesPropertiesPanel axispanel = new AxesPropertiesPanel(null, model, i, model.getMapping()[i], "junk");
            axispanel.scaleToBrush();
        }
    }
    
    /**
     * This only flips the model flag and does not render; any redraw relies on the model or its
     * listeners.
     */
    public void toggleUncertaintyRanges() {
        model.setUncertaintyRanges(!model.isUncertaintyRanges());
    } 

    /**
     * Flips the stereo flag and passes it to the explicit overload.
     */
    public void toggleStereoMode() {
        toggleStereoMode(!model.isStereoActive());
    }

    public void toggleStereoMode(boolean value) {
        // On a canvas that cannot show stereo, the whole call does nothing, and the flag is left
        // unchanged.
        if(model.getStereoCapable()) {
            model.setStereoActive(value);
            // Stereo uses an eye angle of 2.0, and turning it off sets the angle to 0.0.
            if (model.isStereoActive()) {
                setStereoEyeAngle(2.0);
            } else {
                setStereoEyeAngle(0.0);
            }
            model.getCanvas().Render();
        }
    }

    /**
     * Only an exact black background (0,0,0) switches to white; every other color, custom ones
     * included, switches to black.
     */
    public void toggleBackGroundColor() {
        double[] bg = model.getBackgroundColor();
        if (bg[0] == 0 && bg[1] == 0 && bg[2] == 0) {
            setGlyphPlotBackGroundColorWhite();
        } else {
            setGlyphPlotBackGroundColorBlack();
        }
    }

    /**
     * The axes get the color opposite the background so they stay visible, and then every
     * color-dependent element is refreshed.
     */
    public void setGlyphPlotBackGroundColorWhite() {
        model.setBackgroundColor(GlyphPlotModel.WHITE);
        model.setAxesColor(GlyphPlotModel.BLACK);
        updateGlyphPlotForAxesBackgroundColorChange();
    }   

    public void setGlyphPlotBackGroundColorBlack() {
        model.setBackgroundColor(GlyphPlotModel.BLACK);
        model.setAxesColor(GlyphPlotModel.WHITE);
        updateGlyphPlotForAxesBackgroundColorChange();
    }

    /**
     * This only stores the color in the model; unlike the white and black presets it does not
     * redraw, so updateGlyphPlotForAxesBackgroundColorChange must be called to show it.
     */
    public void setGlyphPlotBackGroundColorCustom(double[] color) {
        model.setBackgroundColor(color);
    }

    public void setGlyphPlotAxesColorCustom(double[] color) {
        model.setAxesColor(color);
    }

    /**
     * Sets the camera eye angle used when rendering in stereo mode
     * @param angle double
     */
    public void setStereoEyeAngle(double angle) {
        model.getCanvas().GetRenderer().GetActiveCamera().SetEyeAngle(angle);
        model.getCanvas().Render();
    }

    /**
     * Default view - look down the Z axis
     */
    public void resetToLookDownZAxis() {
        // The camera sits at z = 5 above the center of the unit cube and looks down onto the x-y
        // plane with y pointing up.
        double[] position = {0.5, 0.5, 5.0};
        double[] viewUp = {0.0, 1.0, 0.0};
        setCameraPosition(position, viewUp);
    }

    /**
     * Look up the Y Axis
     */
    public void resetToLookUpYAxis() {
        // The camera sits below the cube at y = -5 and looks along +y, with z pointing up.
        double[] position = {0.5, -5.0, 0.5};
        double[] viewUp = {0.0, 0.0, 1.0};
        setCameraPosition(position, viewUp);
    }
   
    /**
     * Look up the X Axis
     */
    public void resetToLookUpXAxis() {
        // The camera sits at x = -5 and looks along +x, with y pointing up.
        double[] position = {-5.0, 0.5, 0.5};
        double[] viewUp = {0.0, 1.0, 0.0};
        setCameraPosition(position, viewUp);
    }

    //updates the cameras position
    public void setCameraPosition(double[] position, double[] viewUp) {
        // The focal point is always the center of the unit cube, (0.5, 0.5, 0.5), which is also
        // where all three presets aim.
        model.getCanvas().GetRenderer().GetActiveCamera().SetFocalPoint(0.5, 0.5, 0.5);
        model.getCanvas().GetRenderer().GetActiveCamera().SetPosition(position);
        model.getCanvas().GetRenderer().GetActiveCamera().SetViewUp(viewUp);
        // ResetCamera keeps the chosen viewing direction but moves the camera so all visible
        // actors fit in the view.
        model.getCanvas().GetRenderer().ResetCamera();
        // The light is placed at the requested camera position and aimed at the same point, so the
        // scene is lit from the viewer's side.
        cameraLight.SetPosition(position);
        cameraLight.SetFocalPoint(0.5, 0.5, 0.5);
        cameraLight.SetIntensity(1.0);
        // The light is removed before it is added, so it ends up in the renderer exactly once
        // however often this runs.
        model.getCanvas().GetRenderer().RemoveLight(cameraLight);
        model.getCanvas().GetRenderer().AddLight(cameraLight);
        model.getCanvas().Render();
    }

    //set the mapping of the glyph plot for the particular index and the new variable
    public void setGlyphMapping(int index, String item) {
        // The model is updated first and then the matching combo, if any; an exception, such as an
        // index past the combo array, is printed and not rethrown.
        try {
            model.setMapping(index, item);
            if (hasMappingControls()) 
                mappingControls[index].setSelectedItem(item);
        } catch(Exception e) {
            System.out.println("Error in setting variable in glyph mapping control");
            e.printStackTrace();
        }
    }

    /**
     * Returns a new array holding only the x, y and z variable names, the first three mapping
     * entries.
     */
    public String[] getSpatialMapping() {
        String[] spatialMapping = {model.getMapping()[0], model.getMapping()[1], model.getMapping()[2]};   
        return spatialMapping;     
    }
    
    public void toggleBrushedByColor() {
        model.setBrushedByColor(!model.getBrushedByColor());
        model.getCanvas().Render();
    }

    public void toggleUncertaintyBrush() {
        model.setUncertaintybrush(!model.isUncertaintybrush());
        model.getCanvas().Render();
    }
    
    /**
     * Flips the Pareto flag and redraws the frontier display.
     */
    public void toggleParetoVisibility() {
        model.setTogglePareto(!model.getTogglePareto());
        displayParetoFrontierGlyphPlot();
    }
    
    public void toggleParetoVisibility(boolean value) {
        model.setTogglePareto(value);
        displayParetoFrontierGlyphPlot();
    }
    
    /**
     * The uncertainty ranges are refreshed before the frontier display, so they match the new
     * only-Pareto filter when it is drawn.
     */
    public void toggleOnlyParetoVisibility() {
        model.setToggleOnlyPareto(!model.getToggleOnlyPareto());
        refreshUncertaintyRanges();
        displayParetoFrontierGlyphPlot();
    }
    
    public void toggleOnlyParetoVisibility(boolean value) {
        model.setToggleOnlyPareto(value);
        refreshUncertaintyRanges();
        displayParetoFrontierGlyphPlot();
    }
    
    /**
     * Reads the grid flag from the axes object, not from the model, and passes its inverse on.
     */
    public void toggleGridVisibility() {
        toggleGridVisibility(!model.getAxes().getGridVisibility());
    }
    
    /**
     * The axes are rebuilt so the grid appears or disappears, and then the canvas is rendered.
     */
    public void toggleGridVisibility(boolean value) {
        model.getAxes().setGridVisibility(value);
        updateAxes();
        model.getCanvas().Render();
    }

    /**
     * Flips the billboard flag, rebuilds the billboard and renders.
     */
    public void toggleBillboard() {
        model.setBillboardVisibility(!model.getBillboardVisibility());
        updateBillboard();
        model.getCanvas().Render();
    }

    public void toggleBillboard(boolean value) {
        model.setBillboardVisibility(value);
        updateBillboard();
        model.getCanvas().Render();
    }
    
    /**
     * Pushes the model's background color into the renderer and then refreshes every element whose
     * color depends on it, ending with a single render.
     */
    public void updateGlyphPlotForAxesBackgroundColorChange() {
        model.getCanvas().GetRenderer().SetBackground(model.getBackgroundColor());
        updateAxes();
        updateParetoColor();
        updatePickedPoint();
        refreshGroupSelectionPoints();
        refreshUncertaintyRanges();
        backgroundUpdate();
        refreshAnnotations(true);
        updateBillboard();      
        model.getCanvas().Render();
    }
    
    /**
     * Builds an XML snapshot of the plot's settings: mappings, camera, glyph scale, colors,
     * toggles, axes, annotations, mouse bindings, uncertainty options and font. Every value is
     * written as text through string concatenation, so true becomes "true".
     */
    public Element getGlyphPlotConfiguration() {
        Element root = DocumentHelper.createElement(type);
        //variables
        String[] mapping = model.getMapping();
        Element variableRoot = root.addElement("variables");
        for (int i = 0; i < mapping.length; i++) {
            // Mapping entries become var0, var1 and so on, each holding its variable name in a
            // name attribute.
            Element variableInd = variableRoot.addElement("var" + i);
            variableInd.addAttribute("name", mapping[i]);
        }  
        //position
        double[] viewPosition = model.getCanvas().GetRenderer().GetActiveCamera().GetPosition();
        // For example, after resetToLookDownZAxis the position is written as x="0.5" y="0.5"
        // z="5.0", unless ResetCamera has since moved it.
        Element positionElem = root.addElement("position");
        positionElem.addAttribute("x", viewPosition[0] + "");
        positionElem.addAttribute("y", viewPosition[1] + "");
        positionElem.addAttribute("z", viewPosition[2] + "");
        //viewUp
        double[] viewUp = model.getCanvas().GetRenderer().GetActiveCamera().GetViewUp();
        Element viewUpElem = root.addElement("viewup");
        viewUpElem.addAttribute("x", viewUp[0] + "");
        viewUpElem.addAttribute("y", viewUp[1] + "");
        viewUpElem.addAttribute("z", viewUp[2] + "");
        //glyphScale
        int[] sizeScale = model.getGlyphScale();
        // Index 0 of the glyph scale is stored as small and index 1 as large.
        Element sizeElem = root.addElement("glyphscale");
        sizeElem.addAttribute("small", sizeScale[0] + "");
        sizeElem.addAttribute("large", sizeScale[1] + "");
        //other attributes
        Element backgroundElem = root.addElement("bgColor");
        ParseHelpers.addColorElements(backgroundElem, model.getBackgroundColor());
        Element axesElem = root.addElement("axesColor");
        ParseHelpers.addColorElements(axesElem, model.getAxesColor());  
        root.addElement("billboard").setText(model.getBillboardVisibility() + "");
        root.addElement("colormap").setText(model.getColorMap() + "");
        root.addElement("perspective").setText(model.isTogglePerspectiveView() + "");
        root.addElement("pareto").setText(model.getTogglePareto() + "");
        root.addElement("onlypareto").setText(model.getToggleOnlyPareto() + "");    
        //labels
        root.addElement("labelsize").setText(model.getAxes().getLabelSize() + "");
        //axes info
        //each axis get a min and max
        float[] xbounds = model.getAxes().getXBounds();
        float[] ybounds = model.getAxes().getYBounds();
        float[] zbounds = model.getAxes().getZBounds();   
        // Each axis gets its bounds, precision, grid part count, title position, scale, label size
        // and tick size, all taken from the matching x, y or z accessor.
        Element axes = root.addElement("axes");
        Element xAxes = axes.addElement("x");
        addAxesAttributes(xAxes, xbounds, model.getAxes().getXAxisPrecision(), model.getAxes().getXGridPartCount(), model.getAxes().getTitleLabelPosition(0), model.getAxes().getScaleX(), model.getAxes().getLabelSize().x, model.getAxes().getTickSize().x);
        Element yAxes = axes.addElement("y");
        addAxesAttributes(yAxes, ybounds, model.getAxes().getYAxisPrecision(), model.getAxes().getYGridPartCount(), model.getAxes().getTitleLabelPosition(1), model.getAxes().getScaleY(), model.getAxes().getLabelSize().y, model.getAxes().getTickSize().y);
        Element zAxes = axes.addElement("z");
        addAxesAttributes(zAxes, zbounds, model.getAxes().getZAxisPrecision(), model.getAxes().getZGridPartCount(), model.getAxes().getTitleLabelPosition(2), model.getAxes().getScaleZ(), model.getAxes().getLabelSize().z, model.getAxes().getTickSize().z);
        root.addElement("grid").setText(model.getAxes().getGridVisibility() + "");     
        root.addElement("rescaleNewDesigns").setText(model.isRescalePlotForNewDesigns() + "");     
        root.addElement("highlightBrush").setText(model.isHighlightBrush() + "");     
        Element customConstantColor = root.addElement("constantColor");
        ParseHelpers.addColorElementsWithAlpha(customConstantColor, model.getCustomConstantColor());
        Element customInfeasibleColor = root.addElement("infeasibleColor");
        ParseHelpers.addColorElementsWithAlpha(customInfeasibleColor, model.getCustomInfeasibleColor());
        root.addElement("feasibility").setText(model.getToggleFeasibility() + "");
        //annotation info
        root.addElement("annotationSize").setText(model.getAnnotationLabelSize() + "");
        root.addElement("annotationLineThickness").setText(model.getAnnotationLineThickness() + "");
        root.addElement("annotationVisibility").setText(model.isAnnotationVisibility() + "");
        Element annotationLineColorElement = root.addElement("annotationLineColor");
        ParseHelpers.addColorElements(annotationLineColorElement, model.getAnnotationLineColor());    
        // The mouse button bindings are read from the canvas, not the model, and are stored as
        // their string names.
        root.addElement("leftbutton").setText(model.getCanvas().getLeftButton());
        root.addElement("middlebutton").setText(model.getCanvas().getMiddleButton());
        root.addElement("rightbutton").setText(model.getCanvas().getRightButton());
        root.addElement("rescaletobrush").setText(model.isRescaletobrush() + "");    
        root.addElement("uncertaintyRanges").setText(model.isUncertaintyRanges() + "");
        root.addElement("colorShadeUncertainty").setText(model.isColorUncertaintyRegions() + "");    
        root.addElement("intersectionUncertainty").setText(model.isShowUncertaintyIntersectionRegion() + "");  
        root.addElement("showCurves").setText(model.isShowCurves() + "");
        root.addElement("fontType").setText(model.getFontType().toString() + "");       
        return root;
    }
    
    @Override
    public String toString() {
        // Appends the design space's brush preferences to the configuration, then serializes the
        // whole element tree as XML.
        Element root = getGlyphPlotConfiguration();
        root.add(model.getDesignSpace().getBrushPreferenceElement());
        return root.asXML();
    }
    
    public String toStringWithData() {
        Element root = getGlyphPlotConfiguration();
        // Unlike toString, this adds the design space's data pointer as a data element and leaves
        // out the brush preferences.
        root.addElement("data").setText(model.getDesignSpace().getPointerToData());
        return root.asXML();
    }

}
