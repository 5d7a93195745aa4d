/*
 * Shared base for 3D glyph plot panels: it reacts to GlyphPlotModel events by rebuilding VTK scene
 * pieces and builds the Swing menu bar that opens the plot's dialogs. Model events such as
 * brushing, picking, design-space changes, axis changes, isosurface and line edits each map to a
 * fixed sequence of refresh calls, usually ending in a single canvas Render. Legends and the
 * billboard are vtkActor2DCollections held by the model, and they are always cleared from the
 * renderer before being refilled. Axis bounds come from the design-space columns mapped to the
 * first three axes. The menus pass the model, or this panel, to the dialogs they open.
 */
package nddv.glyphplots.panels;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import nddv.data.DesignSpace;
import nddv.data.annotations.AnnotationGroup;
import nddv.data.filters.VRMLFilter;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.glyphplots.GlyphPlotFrame;
import nddv.glyphplots.actions.BasicOptionsDialog;
import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.glyphmodel.GlyphPlotModelListener;
import nddv.glyphplots.isosurface.IsosurfaceModel;
import nddv.glyphplots.isosurface.isosurfaceguicontrols.BrushIsosurfaceFrame;
import nddv.glyphplots.isosurface.isosurfaceguicontrols.ClipIsosurfaceFrame;
import nddv.glyphplots.isosurface.isosurfaceguicontrols.GenerateIsosurfacesFrame;
import nddv.glyphplots.isosurface.menudialogs.ModifyDialog;
import nddv.glyphplots.isosurface.menudialogs.VisibilityDialog;
import nddv.glyphplots.lines.GenerateLineConnectionFrame;
import nddv.glyphplots.lines.LineModel;
import nddv.glyphplots.lines.LineVisibility;
import nddv.glyphplots.menuhelpers.ClippingPlanesFrame;
import nddv.glyphplots.menuhelpers.TogglePanel;
import nddv.useroperations.ExportStringtoFile;
import nddv.useroperations.SubsetExport;

import vtk.vtkActor;
import vtk.vtkActor2D;
import vtk.vtkActor2DCollection;
import vtk.vtkConeSource;
import vtk.vtkFloatArray;
import vtk.vtkGlyph3D;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkTextMapper;
import vtk.vtkTextProperty;
import vtk.vtkTransform;
import vtk.vtkTransformPolyDataFilter;

public abstract class AbstractGlyphPlotPanel implements GlyphPanel, GlyphPlotModelListener {

    /**
     * Shared plot model that supplies the design space, axes, canvas and legend collections; it
     * starts as null and every method dereferences it, so it must be set before any event or menu
     * action runs.
     */
    protected GlyphPlotModel model = null;
    /**
     * Mapper for the data glyphs; clipGlyphs adds clipping planes to it or removes them.
     */
    protected vtkPolyDataMapper glyphMapper = new vtkPolyDataMapper();

    /**
     * Number of mapping combo boxes; updateComboBoxes inserts new column titles into
     * mappingControls[0] through mappingControls[DIMENSION-1].
     */
    protected int DIMENSION;
    protected JComboBox[] mappingControls;
    private GlyphPlotFrame parentFrame = null;

    /**
     * Builds one actor with three cone glyphs, one just beyond the positive end of each axis,
     * colored to contrast with the background; direction only chooses which local axis the
     * transform scales by 0.1. Any VTK exception is printed and an empty actor is returned, so
     * callers always get a non-null actor.
     */
    private vtkActor drawArrows(int direction) {

        try {
            // Axis scales
            float scX = model.getAxes().getScaleX();
            float scY = model.getAxes().getScaleY();
            float scZ = model.getAxes().getScaleZ();

            // Draw the Cones
            vtkConeSource cone = new vtkConeSource();
            cone.SetResolution(8);
            cone.SetHeight(0.05);
            cone.SetRadius(0.02);

            // Flatten the cones along one axis depending on the direction
            vtkTransform transform = new vtkTransform();
            if (direction == 0) {
                transform.Scale(1.0, 1.0, 0.1);
            } else {
                transform.Scale(1.0, 0.1, 1.0);
            }

            vtkTransformPolyDataFilter transPDF = new vtkTransformPolyDataFilter();
            transPDF.SetInput(cone.GetOutput());
            transPDF.SetTransform(transform);

            vtkPoints conePoints = new vtkPoints();
            // Each cone sits 0.025 past its axis length; with scX = 2 the X cone is placed at
            // (2.025, 0, 0).
            conePoints.InsertPoint(0, scX + 0.025, 0.0, 0.0);
            conePoints.InsertPoint(1, 0.0, scY + 0.025, 0.0);
            conePoints.InsertPoint(2, 0.0, 0.0, scZ + 0.025);

            vtkFloatArray coneArray = new vtkFloatArray();
            coneArray.SetNumberOfComponents(3);
            // These vectors both orient and scale the glyphs, so with ScaleByVector and the
            // default scale factor, scX = 2 makes the X cone twice its base height, 0.1 instead of
            // 0.05.
            coneArray.InsertTuple3(0, scX, 0.0, 0.0);
            coneArray.InsertTuple3(1, 0.0, scY, 0.0);
            coneArray.InsertTuple3(2, 0.0, 0.0, scZ);

            vtkPolyData coneData = new vtkPolyData();
            coneData.SetPoints(conePoints);
            coneData.GetPointData().SetVectors(coneArray);

            vtkGlyph3D coneGlyph = new vtkGlyph3D();
            coneGlyph.SetOutput(coneGlyph.GetOutput());
            coneGlyph.SetInput(coneData);
            coneGlyph.SetVectorModeToUseVector();
            coneGlyph.SetScaleModeToScaleByVector();

            coneGlyph.OrientOn();

            vtkPolyDataMapper coneMapper = new vtkPolyDataMapper();
            coneMapper.SetInput(coneGlyph.GetOutput());

            vtkActor coneActor = new vtkActor();
            coneActor.SetMapper(coneMapper);

            try {
                // Black on a white background and white otherwise, so the arrows stay visible; a
                // failure here is printed and the uncolored actor is still returned.
                if (model.isWhiteBackground()) {
                    coneActor.GetProperty().SetColor(GlyphPlotModel.BLACK);
                } else {
                    coneActor.GetProperty().SetColor(GlyphPlotModel.WHITE);
                }
            } catch (Exception e) {
                System.out.println("3D Cone Actor Caste " + e.getMessage());
            }
            return coneActor;
        } catch (Exception e) {
            System.out.println("VTK error in drawing arrows in glyph plot");
            return new vtkActor();
        }
    }

    /**
     * Sets bounds for axes 0 to 2 from the full range of the column mapped to each axis. Axes
     * whose mapping names no column get 0 to 1.
     */
    public void resetAxesScaleToDefault() {
        DesignSpace ds = model.getDesignSpace();
        for (int i = 0; i < 3; i++) {
            int index = model.getDesignSpace().getColumnWithTitle(model.getMapping()[i]);
            if (index != -1) {
                model.getAxes().setBounds(i, ds.getColumn(index).getMinimum(), ds.getColumn(index).getMaximum());
                //if MINRANGE or MAXRANGE columns are present then set the appropriate range
                int minIndex = ds.getColumnWithTitle("MINRANGEATSV_" + ds.getColumn(index).getTitle());
                int maxIndex = ds.getColumnWithTitle("MAXRANGEATSV_" + ds.getColumn(index).getTitle());
                // Both range columns must exist, or the data range is kept. Example: "Cost" spans
                // 10 to 50, MINRANGEATSV_Cost has a minimum of 8, and MAXRANGEATSV_Cost has a
                // maximum of 55, so the axis becomes 8 to 55.
                if (minIndex != -1 && maxIndex != -1) {
                    model.getAxes().setBounds(i, ds.getColumn(minIndex).getMinimum(), ds.getColumn(maxIndex).getMaximum());
                }
            } else {
                model.getAxes().setBounds(i, 0, 1.0f);
            }
        }
    }

    /**
     * Builds the legend text for a mapping label as "label  min , max". The checks run in a fixed
     * order: "BrushedBy Shading" wins even if a column has that title, then a real column, then
     * "Constant", then "Preference Shading". Any other label falls back to "label  0 , 1.0".
     */
    public String getBillboardLabel(String label) {
        String min = "0";
        String max = "1.0";
        DesignSpace ds = model.getDesignSpace();
        int index = ds.getColumnWithTitle(label);
        if (label.equals("BrushedBy Shading")) {
            // For brushed-by shading the first value shown is the highest brushed-by value and the
            // second the lowest.
            min = ds.getHighestBrushedby() + "";
            max = ds.getLowestBrushedby() + "";
            return label + "  " + min + " , " + max;
        } else if (index != -1) {
            // Column limits go through ATSVNumberFormatter with an argument of 2 before being
            // concatenated.
            min = ATSVNumberFormatter.getFormat(ds.getColumn(index).getMinimum(), 2) + "";
            max = ATSVNumberFormatter.getFormat(ds.getColumn(index).getMaximum(), 2) + "";
            return label + "  " + min + " , " + max;
        } else if (label.equals("Constant")) {
            return label;
        } else if (label.equals("Preference Shading")) {
            return "Worst, Best";
        } else {
            return label + "  " + min + " , " + max;
        }
    }

    /**
     * Rebuilds the billboard by removing its old actors from the renderer, emptying the
     * collection, and refilling it through setBillboard. Actors are re-added only when the
     * billboard is visible. Does not render.
     */
    public void updateBillboard() {
        // clear previous Billboard
        vtkActor2DCollection billboard = model.getBillboard();
        // Actors must leave the renderer before RemoveAllItems, or they would stay drawn with no
        // handle left to remove them later.
        billboard.InitTraversal();
        for (int i = 0; i < billboard.GetNumberOfItems(); i++) {
            model.getCanvas().GetRenderer().RemoveActor(billboard.GetNextActor2D());
        }
        billboard.RemoveAllItems();
        setBillboard();
        //draw the billboard
        try {
            if (model.getBillboardVisibility()) {
                billboard.InitTraversal();
                for (int i = 0; i < billboard.GetNumberOfItems(); i++) {
                    vtkActor2D actor = billboard.GetNextActor2D();
                    // Only actors whose class is exactly vtkActor2D get the axes color; subclass
                    // instances keep their own color.
                    if (actor.GetClassName().equals("vtkActor2D")) {
                        actor.GetProperty().SetColor(model.getAxesColor());
                    }
                    model.getCanvas().GetRenderer().AddActor(actor);
                }
            }
            // render plotlabel
            if (!model.getDesignSpace().getPlotLabel().equals(DesignSpace.NOPLOTLABEL)) {
                vtkActor2D actor = this.getBillboardActor(model.getDesignSpace().getPlotLabel(), 0.85, 0.95);
                billboard.AddItem(actor);
                if (actor.GetClassName().equals("vtkActor2D")) {
                    actor.GetProperty().SetColor(model.getAxesColor());
                }
                model.getCanvas().GetRenderer().AddActor(actor);
            }
        } catch (Exception e) {
            System.out.println("Billboard Caste " + e.getMessage());
        }
    }

    /**
     * Brush or preference change: glyph sets are redrawn first. The picked point and axes are
     * refreshed only when the plot rescales to the brush, and the canvas is rendered once at the
     * end.
     */
    public void actionBrushorPreferenceChange() {
        updateParetoGlyphs();
        updateGlyphs();
        if (model.isRescaletobrush()) {
            updatePickedPoint();
            updateAxes();
        }
        refreshAnnotations(false);
        refreshUncertaintyRanges();
        model.getCanvas().Render();
    }

    /**
     * The type argument is not used; every pick refreshes the picked point and group-selection
     * points, then renders.
     */
    public void pickOperation(String type) {
        updatePickedPoint();
        refreshGroupSelectionPoints();
        model.getCanvas().Render();
    }

    /**
     * Axis scaling follows a fixed priority: an "UncertaintyBrush" column forces default bounds.
     * Otherwise, with rescaling for new designs on, the plot rescales to the brush when the brush
     * is non-empty and to defaults when it is empty. With rescaling off, the current bounds are
     * kept.
     */
    public void updateGUIforDesignSpaceChange(DesignSpace desSpace, String options) {
        boolean uncertaintyBrush = model.getDesignSpace().getColumnWithTitle("UncertaintyBrush") != -1;
        if (uncertaintyBrush) {
            this.resetAxesScaleToDefault();
        } else if (this.model.isRescalePlotForNewDesigns() && model.getDesignSpace().getBrush().length > 0) {
            rescalePlotToBrush();
        } else if (this.model.isRescalePlotForNewDesigns()) {
            resetAxesScaleToDefault();
        }
        updateComboBoxes();
        rescaleIsosurfacesToNewDesignSpace(desSpace);
        updateBillboard();
        // Annotations are refreshed only when the data has recalculable columns or at least one
        // annotation group exists.
        if (model.getDesignSpace().includesRecalculateableColumns() ||
                model.getDesignSpace().getAnnotationHelper().getAnnotationGroups().size() > 0) {
            this.refreshAnnotations(false);
        }
        refreshGroupSelectionPoints();
        refreshUncertaintyRanges();
        // The spatial-axes notification is sent last, so listeners see the rescaled axes and the
        // updated combo boxes.
        model.updateListenersSpatialAxesChange();
    }

    @Override
    public void spatialAxesChange() {
        updateAxes();
        updateParetoGlyphs();
        updateGlyphs();
        updatePickedPoint();
        refreshAnnotations(false);
        refreshGroupSelectionPoints();
        refreshUncertaintyRanges();
        resetIsosurfaces();
        resetLines();
        model.getCanvas().Render();
    }

    @Override
    public void axesAppearanceChanged() {
        updateAxes();
        model.getCanvas().Render();
    }

    @Override
    public void isosurfaceAddedOrRemoved() {

        if (model.getIsourfaceLegend() == null) {
            model.setIsosurfaceLegend(new vtkActor2DCollection());
        }
        vtkActor2DCollection isosurfaceLegend = model.getIsourfaceLegend();
        isosurfaceLegend.InitTraversal();
        // Old legend actors are removed from the renderer before the collection is emptied, for
        // the same reason as in updateBillboard.
        for (int i = 0; i < isosurfaceLegend.GetNumberOfItems(); i++) {
            model.getCanvas().GetRenderer().RemoveActor(isosurfaceLegend.GetNextActor2D());
        }
        isosurfaceLegend.RemoveAllItems();
        Vector isosurfaces = model.getIsosurfaces();
        for (int i = 0; i < isosurfaces.size(); i++) {
            IsosurfaceModel isosurface = (IsosurfaceModel) isosurfaces.get(i);
            if (isosurface.getVisibility()) {
                addLegendLabel(isosurface.getColor(), isosurface.getName(), isosurfaceLegend, true);
            }
        }
        resetIsosurfaces();
        model.getCanvas().Render();
        model.setIsosurfaceLegend(isosurfaceLegend);
    }

    @Override
    public void lineAddedOrRemoved() {
        if (model.getLineLegend() == null) {
            model.setLineLegend(new vtkActor2DCollection());
        }
        vtkActor2DCollection lineLegend = model.getLineLegend();
        lineLegend.InitTraversal();
        for (int i = 0; i < lineLegend.GetNumberOfItems(); i++) {
            model.getCanvas().GetRenderer().RemoveActor(lineLegend.GetNextActor2D());
        }
        lineLegend.RemoveAllItems();
        if (model.isShowCurves()) {
            Vector lines = model.getLines();
            for (int i = 0; i < lines.size(); i++) {
                LineModel line = (LineModel) lines.get(i);
                if (line.getVisibility()) {
                    addLegendLabel(line.getColor(), line.getCustomLabel(), lineLegend, false);
                }
            }
            // if the annotations are visible, add legend entries for fitted annotation groups
            if (model.isAnnotationVisibility()) {
                for (AnnotationGroup group : model.getDesignSpace().getAnnotationHelper().getAnnotationGroups()) {
                    if (group.getFitMethod() != 0) {
                        addLegendLabel(group.getColor(), group.getTitle(), lineLegend, false);
                    }
                }
            }
        }
        model.setLineLegend(lineLegend);
    }

    /**
     * Creates one bold, shadowed, 12-point text label, adds it to the collection, and adds it to
     * the renderer. Its vertical position depends on how many items the collection already holds,
     * so labels stack downward in insertion order.
     */
    private void addLegendLabel(Color color, String text, vtkActor2DCollection collection, boolean leftJustified) {
        vtkTextMapper textMapper = new vtkTextMapper();
        textMapper.SetInput(text);
        vtkTextProperty textProp = new vtkTextProperty();
        textProp.SetFontSize(12);
        textProp.SetBold(1);
        textProp.SetShadow(1);
        if (leftJustified) {
            textProp.SetJustificationToLeft();
        } else {
            textProp.SetJustificationToRight();
        }
        textProp.SetVerticalJustificationToTop();
        // AWT colors use 0 to 255 and VTK uses 0 to 1; for example (255, 128, 0) becomes (1.0,
        // about 0.502, 0.0).
        textProp.SetColor(color.getRed() / 255.0, color.getGreen() / 255.0, color.getBlue() / 255.0);
        this.setFontType(textProp);

        textMapper.SetTextProperty(textProp);
        vtkActor2D label = new vtkActor2D();
        label.GetPositionCoordinate().SetCoordinateSystemToNormalizedViewport();
        label.SetMapper(textMapper);
        // Right-justified labels are anchored at x = 0.99 and left-justified labels at x = 0.01,
        // so line and isosurface legends sit on opposite sides.
        double position = 0.99;
        if (leftJustified) {
            position = 0.01;
        }
        // Each entry sits 0.03 below the previous one: the first is at y = 0.99, the third (two
        // items already present) at y = 0.93.
        label.GetPositionCoordinate().SetValue(position, 0.99 - 0.03 * collection.GetNumberOfItems());

        collection.AddItem(label);
        model.getCanvas().GetRenderer().AddActor(label);
    }

    @Override
    public void isosurfaceModified() {
        isosurfaceAddedOrRemoved();
    }

    @Override
    public void clipGlyphs() {
        if (model.getClippingBounds().getClipGlyphs()) {
            glyphMapper.SetClippingPlanes(model.getClippingBounds().getClippingPlanes());
        } else {
            glyphMapper.RemoveAllClippingPlanes();
        }
        glyphMapper.Modified();

    }

    @Override
    public void clipIsosurfaces() {
        resetIsosurfaces();
    }

    @Override
    public void nonSpatialAxesChange() {
    }

    @Override
    public void glyphPlotClosed() {
        //do nothing
    }

    /**
     * Adds any design-space column title that is missing from the first combo box, inserting it at
     * that title's index in every mapping combo. Example: items [A, B] and titles [A, C, B] give
     * [A, C, B]. All combo boxes are assumed to hold the same items as the first, and titles no
     * longer in the data are not removed.
     */
    private void updateComboBoxes() {
        if (hasMappingControls()) {
            int count = mappingControls[0].getItemCount();
            Vector items = new Vector();

            for (int i = 0; i < count; i++) {
                items.add(mappingControls[0].getItemAt(i));
            }
            // Only update if necessary
            String[] titles = model.getDesignSpace().getTitles();
            for (int i = 0; i < titles.length; i++) {
                if (!items.contains(titles[i])) {
                    for (int j = 0; j < DIMENSION; j++) {
                        mappingControls[j].insertItemAt(titles[i], i);
                    }
                }
            }
        }
    }

    /**
     * Menu bar with File, Options, Isosurfaces and Lines menus, in that order.
     */
    public JMenuBar getGlyphPlotMenus() {
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(fileMenu());
        menuBar.add(getOptionsBar());
        menuBar.add(getIsosurfaceMenu());
        menuBar.add(getLineMenu());
        return menuBar;
    }

    private JMenu fileMenu() {
        JMenu filemenu = new JMenu("File");
        // Heavyweight popups keep the menu from being drawn behind the native VTK render canvas.
        // Every menu built here does the same.
        filemenu.getPopupMenu().setLightWeightPopupEnabled(false);

        JMenuItem saveConfiguration = new JMenuItem("Save Plot");

        filemenu.add(saveConfiguration);

        saveConfiguration.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Saves the plot description from toStringWithData with the "acfs" extension.
                ExportStringtoFile.exportData(model.getDesignSpace(), toStringWithData(), "acfs", true, null);
            }
        });

        JMenu exportOptions = new JMenu("Export");
        exportOptions.getPopupMenu().setLightWeightPopupEnabled(false);

        JMenuItem copyPicture = new JMenuItem("To System Clipboard");

        exportOptions.add(copyPicture);
        copyPicture.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                copyToClipBoard();
            }
        });

        JMenuItem exportPicture = new JMenuItem("Jpeg");
        exportOptions.add(exportPicture);
        exportPicture.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                saveGlyphPlotFrameAsJPEG();
            }
        });

        JMenuItem exportVRML = new JMenuItem("VRML");
        exportOptions.add(exportVRML);
        exportVRML.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                chooser.setFileFilter(new VRMLFilter());
                int status = chooser.showSaveDialog(null);
                File file = chooser.getSelectedFile();
                // Export runs only when a file is chosen and the dialog is approved. ".wrl" is
                // appended to the chosen path as entered.
                if (file != null && status == JFileChooser.APPROVE_OPTION) {
                    String fileExport = chooser.getSelectedFile().getAbsolutePath() + ".wrl";
                    exportGyphPlotToVRML(fileExport);
                }
            }
        });

        JMenuItem exportVisible = new JMenuItem("Visible Designs to a Data File");
        exportOptions.add(exportVisible);
        exportVisible.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Only the rows returned by designsInPlot are exported.
                int[] rows = designsInPlot();
                SubsetExport.exportData(model.getDesignSpace(), rows, null);
            }
        });

        JMenuItem printItem = new JMenuItem("Print");
        printItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                printGlyphPlot();
            }
        });


        JMenuItem exitItem = new JMenuItem("Close");
        exitItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Closing is delegated to the parent frame, which must be set by the time this
                // item is clicked.
                parentFrame.glyphPlotClosed();
            }
        });
        filemenu.add(saveConfiguration);
        filemenu.add(exportOptions);

        filemenu.add(printItem);
        filemenu.addSeparator();
        filemenu.add(exitItem);
        return filemenu;
    }

    private JMenu getOptionsBar() {
        JMenu optionsMenu = new JMenu("Options");
        optionsMenu.getPopupMenu().setLightWeightPopupEnabled(false);
        JMenuItem glyphPlotBasicSettings = new JMenuItem("Basic Settings");
        glyphPlotBasicSettings.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Both option dialogs receive this panel through getMyself, since "this" inside
                // the listener would refer to the anonymous class.
                BasicOptionsDialog options = new BasicOptionsDialog(parentFrame.getFrame());
                options.addOptionsPane(getMyself());
            }
        });
        JMenuItem glyphPlotProperties = new JMenuItem("Toggle Display");
        glyphPlotProperties.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new TogglePanel(parentFrame.getFrame(), getMyself());
            }
        });

        optionsMenu.add(glyphPlotBasicSettings);

        optionsMenu.add(glyphPlotProperties);

        return optionsMenu;
    }

    private JMenu getIsosurfaceMenu() {
        JMenu isosurfaceMenu = new JMenu("Isosurfaces");
        isosurfaceMenu.getPopupMenu().setLightWeightPopupEnabled(false);
        JMenuItem isosurfaceAdd = new JMenuItem("Add");

        isosurfaceAdd.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Each isosurface tool window works on the shared model and is placed using
                // getFrameBounds. The clipping-planes frame receives only the model.
                new GenerateIsosurfacesFrame(model, getFrameBounds());
            }
        });
        JMenuItem isosurfaceVisibility = new JMenuItem("Visibility");
        isosurfaceVisibility.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new VisibilityDialog(model, getFrameBounds());
            }
        });
        JMenuItem isosurfaceModify = new JMenuItem("Modify");
        isosurfaceModify.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new ModifyDialog(model, getFrameBounds());
            }
        });
        JMenuItem isosurfaceBrush = new JMenuItem("Drag/Brush");
        isosurfaceBrush.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new BrushIsosurfaceFrame(model, getFrameBounds());
            }
        });
        JMenuItem isosurfaceClip = new JMenuItem("Clip Using Isosurfaces");
        isosurfaceClip.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new ClipIsosurfaceFrame(model, getFrameBounds());
            }
        });

        JMenuItem clippingPlanes = new JMenuItem("Clipping Planes");
        clippingPlanes.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new ClippingPlanesFrame(model);
            }
        });

        isosurfaceMenu.add(isosurfaceAdd);
        isosurfaceMenu.add(isosurfaceVisibility);
        isosurfaceMenu.add(isosurfaceModify);
        isosurfaceMenu.add(isosurfaceBrush);
        isosurfaceMenu.add(isosurfaceClip);
        isosurfaceMenu.add(clippingPlanes);

        return isosurfaceMenu;
    }

    private JMenu getLineMenu() {
        JMenu lineMenu = new JMenu("Lines");
        lineMenu.getPopupMenu().setLightWeightPopupEnabled(false);
        JMenuItem lineconnection = new JMenuItem("Add");
        lineconnection.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The line generator receives this panel rather than the model. The visibility
                // window below gets only the model.
                new GenerateLineConnectionFrame(getMyself(), getFrameBounds());
            }
        });
        JMenuItem linevisiblity = new JMenuItem("Visibility");
        linevisiblity.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new LineVisibility(model);
            }
        });
        lineMenu.add(lineconnection);
        lineMenu.add(linevisiblity);

        return lineMenu;
    }
}
