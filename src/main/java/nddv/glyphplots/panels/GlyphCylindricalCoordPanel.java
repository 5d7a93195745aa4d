/*
 * Draws each design as a glyph placed in cylindrical coordinates. Three mapped columns give the
 * angle in degrees, the radius and the height, and the radius and height are divided by their
 * column maxima before conversion to x, y, z. Four more mappings drive each glyph's size, color,
 * orientation and transparency. updateGlyphs rewrites the inherited glyphLocations, glyphVectors
 * and glyphScalars arrays and then marks them modified. updateParetoGlyphs and updatePickedPoint
 * reuse the same position math for cross markers and a magenta pick marker. Each entry point looks
 * up the mapped columns itself and stops through checkValidData when any title is not found.
 */
package nddv.glyphplots.panels;

import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nddv.data.DesignSpace;
import nddv.glyphplots.menuhelpers.GlyphScalePanel;
import nddv.gui.VerticalCenterLayoutPanel;

import vtk.vtkActor;
import vtk.vtkActor2D;
import vtk.vtkActor2DCollection;
import vtk.vtkActorCollection;
import vtk.vtkFloatArray;
import vtk.vtkGlyph3D;
import vtk.vtkLineSource;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkTextMapper;
import vtk.vtkTextProperty;

public class GlyphCylindricalCoordPanel extends AbstractGlyphPlotPanel {

    /**
     * Sets only DIMENSION and type and builds no frame.
     */
    public GlyphCylindricalCoordPanel() {
        DIMENSION = 7;
        type = "cylindricalglyphplot";
    }
    
    /**
     * DIMENSION is assigned before the frame initializers are called. Unlike the no-argument
     * constructor, this one leaves type untouched.
     */
    public GlyphCylindricalCoordPanel(DesignSpace desSpace) {
        DIMENSION = 7;
        initializeSimpleFrame();
        initializeDesignSpaceSimpleFrame(desSpace);
    }

    @Override
    public void setPanelInfo() {
        GRIDS = 18;
    }

    @Override
    public JLabel[] getLabels() {
        // The order of these labels fixes the mapping slots read elsewhere: 0 theta, 1 radius, 2
        // Z, 3 size, 4 color, 5 orientation, 6 transparency.
        JLabel[] glyphLabels = new JLabel[7];
        glyphLabels[0] = new JLabel("theta (0 - 360 deg)");
        glyphLabels[1] = new JLabel("Radius");
        glyphLabels[2] = new JLabel("Z");
        glyphLabels[3] = new JLabel("Size");
        glyphLabels[4] = new JLabel("Color");
        glyphLabels[5] = new JLabel("Orientation");
        glyphLabels[6] = new JLabel("Transparency");
        return glyphLabels;
    }

    @Override
    public JComponent[] customButtons() {
        JLabel infoLabel = new JLabel(new ImageIcon(getClass().getResource("/images/cylindrical.jpg")));
        infoLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
        // The 10-pixel vertical strut spaces the image from whatever the caller places below it.
        JComponent[] component = {infoLabel, (JComponent) Box.createVerticalStrut(10)};
        return component;
    }

    @Override
    public void updateGlyphs() {
        DesignSpace ds = model.getDesignSpace();

        // get values
        int indexTheta = ds.getColumnWithTitle(model.getMapping()[0]);
        int indexRadius = ds.getColumnWithTitle(model.getMapping()[1]);
        int indexZ = ds.getColumnWithTitle(model.getMapping()[2]);
        // When a mapped column is missing, the method returns early and the previous glyph arrays
        // are left as they were.
        if (!checkValidData(indexTheta, indexRadius, indexZ)) {
            return;
        }
        int[] designs = designsInPlot();

        // populate design info
        glyphLocations.Initialize();
        for (int i = 0; i < designs.length; i++) {
            float[] pos = getCylindricalPosition(ds, designs[i], indexTheta, indexRadius, indexZ);
            glyphLocations.InsertNextPoint(pos[0], pos[1], pos[2]);
        }
        glyphLocations.Squeeze();

        // Glyph scale is stored as percentages; for example, [10, 50] becomes a size range of 0.10
        // to 0.50.
        float scaleGlyphMin = (float) (model.getGlyphScale()[0] / 100.0);
        float scaleGlyphMax = (float) (model.getGlyphScale()[1] / 100.0);

        // With constant orientation, orientglyph stays 0, so every vector is (0, vectmag/20, 0)
        // and points along y.
        boolean constantOrientationCheck = model.getMapping()[5].equals("Constant");
        float orientglyph = 0.f;
        float vectmag;
        double xvect;
        double yvect;
        double zvect;

        glyphVectors.Initialize();
        glyphVectors.SetNumberOfComponents(3);
        // The tuples are preallocated so that InsertTuple3(i, ...) writes by index, keeping vector
        // i aligned with point i.
        glyphVectors.SetNumberOfTuples(designs.length);

        for (int i = 0; i < designs.length; i++) {
            if (!constantOrientationCheck) {
                // A plotted value of 1 gives 0.785 rad, close to pi/4.
                orientglyph = getValuePlotted(model.getMapping()[5], designs[i], null, null) * 0.785f; // scales the value to 0 - 45 degrees (in radians)
            }

            // Maps the plotted size linearly into [min, max]; for example, a value of 0.5 with a
            // range of 0.1 to 0.5 gives 0.3.
            vectmag = getValuePlotted(model.getMapping()[3], designs[i], null, null) * (scaleGlyphMax - scaleGlyphMin) + scaleGlyphMin;
            // The components are x = sin²·m/20, y = cos²·m/20 and z = sin·m/20. At an angle of 0
            // this is (0, m/20, 0); at 0.785 rad it is about (0.5, 0.5, 0.707)·m/20.
            xvect = Math.sin(orientglyph) * Math.sin(orientglyph) * vectmag / 20.0;
            yvect = vectmag * Math.pow(Math.cos(orientglyph), 2) / 20.0;
            zvect = vectmag * Math.sin(orientglyph) / 20.0;
            glyphVectors.InsertTuple3(i, xvect, yvect, zvect);
        }
        glyphVectors.Squeeze();

        //Transparency value storage
        
        int transval;
        // Glyphs are drawn fully opaque when transparency is constant, or when it is mapped to
        // Feasibility while the feasibility toggle is off.
        boolean opaqueDisplay = model.getMapping()[6].equals("Constant")
                || (model.getMapping()[6].equals("Feasibility") && !model.getToggleFeasibility());

        //Preference shading storage
        float colorValueScale;
        int setglyphcolor;
        int colorValue;
        boolean isPref = model.getMapping()[4].equals("Preference Shading")
                && (model.getDesignSpace().getPreferenceAnalysis() == 2 || model.getDesignSpace().getPreferenceAnalysis() == 4);
        boolean constantColor = model.getMapping()[4].equals("Constant");
        boolean brushedby = model.getBrushedByColor();

        //Initialize preference shading
        glyphScalars.Initialize();
        // There is one scalar per design, preallocated like the vectors so that InsertTuple1(j,
        // ...) lines up with point j.
        glyphScalars.SetNumberOfComponents(1);
        glyphScalars.SetNumberOfTuples(designs.length);

        for (int j = 0; j < designs.length; j++) {
            if (!constantColor) {
                colorValueScale = getValuePlotted(model.getMapping()[4], designs[j], null, null);
            } else {
                colorValueScale = 1.0f;
            }
            // The color index runs from 0 to 32. A value of 0.5 gives floor(16.5) = 16, and the
            // cap keeps a value of 1.0 at 32 instead of 33.
            setglyphcolor = (int) (Math.floor((colorValueScale * 33)));
            setglyphcolor = Math.min(setglyphcolor, 32);
            if (opaqueDisplay) {
                transval = 9;
            } else {
                // The transparency level is floor(value·10) clamped to 1..9; for example, 0.05
                // gives 1 and 1.0 gives 9. Opaque display uses 9.
                transval = (int) (Math.floor((getValuePlotted(model.getMapping()[6], designs[j], null, null) * 10.0f)));
                transval = Math.min(transval, 9);
                transval = Math.max(transval, 1);
            }
            // Transparency and color are packed into one scalar in rows of 33. Level 9 with color
            // 32 gives 297 + 32 = 329, the largest ordinary code, so 330 and 333 below never
            // collide with a regular code.
            colorValue = 33 * transval + setglyphcolor;
            
            // A NaN value cast to int would otherwise yield color 0, so NaN designs get the
            // separate code 330 instead.
            if (Float.isNaN(colorValueScale)) {
                colorValue = 330;
            }
            
            // A design hidden by the highlight brush gets code 333. This check comes after the NaN
            // check, so it wins over 330.
            if( model.isHighlightBrush() && ! ds.isVisible(designs[j]) ){
                colorValue = 333;
            }

            // Brushed-by shading replaces the color of every design, including the 330 and 333
            // codes, while keeping the transparency level computed above.
            if (brushedby) {
                colorValueScale = getValuePlotted("BrushedBy Shading", designs[j], null, null);
                setglyphcolor = (int) (Math.floor((colorValueScale * 33)));
                setglyphcolor = Math.min(setglyphcolor, 32);
                colorValue = 33 * transval + setglyphcolor;
            }

            glyphScalars.InsertTuple1(j, colorValue);
        }
        glyphScalars.Squeeze();

        // notify that data are modified
        glyphLocations.Modified();
        glyphVectors.Modified();
        glyphScalars.Modified();
    }

    @Override
    public void initializeGlyphs() {
        initializeCubeGlyphs();
        // The camera's focal point is placed at the origin, which lies on the cylinder's axis
        // because theta and radius are centred there.
        model.getCanvas().GetRenderer().GetActiveCamera().SetFocalPoint(0, 0, 0);
    }

    @Override
    public void updateParetoGlyphs(int[] parGlyphs) {
        DesignSpace ds = model.getDesignSpace();

        // get values
        int indexTheta = ds.getColumnWithTitle(model.getMapping()[0]);
        int indexRadius = ds.getColumnWithTitle(model.getMapping()[1]);
        int indexZ = ds.getColumnWithTitle(model.getMapping()[2]);
        if (!checkValidData(indexTheta, indexRadius, indexZ)) {
            return;
        }

        // Each Pareto design inserts its position three times, at indices 3i, 3i+1 and 3i+2, one
        // for each axis-aligned vector. Design 2, for example, uses points 6, 7 and 8.
        paretoLocations.Initialize();
        for (int i = 0; i < parGlyphs.length; i++) {
            float[] pos = getCylindricalPosition(ds, parGlyphs[i], indexTheta, indexRadius, indexZ);

            paretoLocations.InsertPoint(3 * i, pos[0], pos[1], pos[2]);
            paretoLocations.InsertPoint(3 * i + 1, pos[0], pos[1], pos[2]);
            paretoLocations.InsertPoint(3 * i + 2, pos[0], pos[1], pos[2]);
        }
        paretoLocations.Squeeze();

        // Pareto markers are slightly longer than the largest glyph scale; a maximum of 50 gives
        // 0.505.
        float scalePar = (float) (model.getGlyphScale()[1] / 100.0) + 0.005f;

        paretoVectors.Initialize();
        paretoVectors.SetNumberOfComponents(3);
        for (int i = 0; i < parGlyphs.length; i++) {
            // The three orthogonal vectors per design follow the 3i point layout above, so the
            // markers form a cross along x, y and z.
            paretoVectors.InsertTuple3(3 * i, scalePar, 0, 0);
            paretoVectors.InsertTuple3(3 * i + 1, 0, scalePar, 0);
            paretoVectors.InsertTuple3(3 * i + 2, 0, 0, scalePar);
        }
        paretoVectors.Squeeze();

        paretoLocations.Modified();
        paretoVectors.Modified();
    }

    @Override
    public void initializeParetoGlyphs() {
        initializeCrossParetoGlyphs();
    }

    @Override
    public void pickPoint(MouseEvent e) {
        pickPointCubeGlyphs(e);
    }

    @Override
    public void setBillboard() {
        DesignSpace ds = model.getDesignSpace();
        vtkActor2DCollection billboard = model.getBillboard();

        // This is the color column whose scalar bar is shown. It becomes -1 when brushed-by
        // shading is used.
        int index = ds.getColumnWithTitle(model.getMapping()[4]);
        // The legend lines are stacked at descending heights from .1 down to .04, with size at the
        // top and color at the bottom.
        billboard.AddItem(getBillboardActor("Size : " + getBillboardLabel(model.getMapping()[3]), .025, .1));
        billboard.AddItem(getBillboardActor("Orientation : " + getBillboardLabel(model.getMapping()[5]), .025, .08));
        billboard.AddItem(getBillboardActor("Transparency : " + getBillboardLabel(model.getMapping()[6]), .025, .06));
        if (model.getBrushedByColor()) {
            billboard.AddItem(getBillboardActor("Color : " + getBillboardLabel("BrushedBy Shading"), .025, .04));
            index = -1;
        } else {
            billboard.AddItem(getBillboardActor("Color : " + getBillboardLabel(model.getMapping()[4]), .025, .04));
        }

        addBillboardScalarBar(index);
    }

    @Override
    public void backgroundUpdate() {
    }

    @Override
    public void updatePickedPoint() {
        // remove old actors
        if (model.getPickGlyphVisibility()) {
            model.getCanvas().GetRenderer().RemoveActor(model.getPickGlyphActor());
            model.setPickGlyphVisibility(false);
        }

        DesignSpace ds = model.getDesignSpace();
        // No marker is drawn when nothing is selected or when the feasibility toggle is on.
        if (ds.getSelectedIndex() == -1 || model.getToggleFeasibility()) {
            return;
        }

        // get values
        int indexTheta = ds.getColumnWithTitle(model.getMapping()[0]);
        int indexRadius = ds.getColumnWithTitle(model.getMapping()[1]);
        int indexZ = ds.getColumnWithTitle(model.getMapping()[2]);
        if (!checkValidData(indexTheta, indexRadius, indexZ)) {
            return;
        }

        float[] pos = getCylindricalPosition(ds, ds.getSelectedIndex(), indexTheta, indexRadius, indexZ);

        //points
        float scaleGlyph = (float) (model.getGlyphScale()[1] / 100.0);
        vtkPoints parpoints = new vtkPoints();
        // The selected position is copied four times, one copy for each diagonal vector below. The
        // result is four crossing lines through the point.
        for (int i = 0; i < 4; ++i) {
            parpoints.InsertPoint(i, pos[0], pos[1], pos[2]);
        }

        //vectors
        vtkFloatArray parvect = new vtkFloatArray();
        parvect.SetNumberOfComponents(3);
        // Every diagonal has magnitude √3·scaleGlyph, and with scale-by-vector the 0.1-long line
        // is stretched by that amount. A scale of 0.5 gives lines about 0.087 long.
        parvect.InsertTuple3(0, scaleGlyph, scaleGlyph, -scaleGlyph);
        parvect.InsertTuple3(1, scaleGlyph, scaleGlyph, scaleGlyph);
        parvect.InsertTuple3(2, scaleGlyph, -scaleGlyph, -scaleGlyph);
        parvect.InsertTuple3(3, scaleGlyph, -scaleGlyph, scaleGlyph);

        //line
        vtkLineSource line = new vtkLineSource();
        line.SetPoint1(-0.05, 0, 0);
        line.SetPoint2(0.05, 0, 0);

        //pickData
        vtkPolyData pickData = new vtkPolyData();
        pickData.SetPoints(parpoints);
        pickData.GetPointData().SetVectors(parvect);

        //pointglyphs
        vtkGlyph3D pointglyphs = new vtkGlyph3D();
        pointglyphs.SetSourceConnection(line.GetOutputPort());
        pointglyphs.SetInputData(pickData);
        pointglyphs.SetVectorModeToUseVector();
        pointglyphs.SetScaleModeToScaleByVector();
        pointglyphs.GeneratePointIdsOn();
        pointglyphs.OrientOn();
        pointglyphs.Update();

        //Mapper
        vtkPolyDataMapper polyMapper = new vtkPolyDataMapper();
        polyMapper.SetInputConnection(pointglyphs.GetOutputPort());

        //Actor
        vtkActor pickGlyph = new vtkActor();
        pickGlyph.SetMapper(polyMapper);
        pickGlyph.GetProperty().SetLineWidth(4);
        pickGlyph.GetProperty().SetColor(1, 0, 1);
        // The marker is made unpickable so that clicks reach the design glyph underneath it.
        pickGlyph.SetPickable(0);
        model.setPickGlyphActor(pickGlyph);

        model.getCanvas().GetRenderer().AddActor(model.getPickGlyphActor());
        model.setPickGlyphVisibility(true);

    }

    @Override
    public JPanel getPropertiesPanel() {
        JComponent[] components = {new GlyphScalePanel(this)};
        return new VerticalCenterLayoutPanel(components);
    }

    @Override
    public void setColorProperties() {
        setColorGradientProperties();
    }

    @Override
    public vtkActor drawOuterAxes() {
        // Returns an empty actor, so this plot shows no outer axes.
        return new vtkActor();
    }

    /**
     * The X, Y and Z titles are placed at 1.1 along each world axis, just past the unit range that
     * the normalized positions use. Each actor is added both to ac and to the renderer.
     */
    public void addTickLabels(vtkActorCollection ac) {
        String[] labels = {"X", "Y", "Z"};
        for (int i = 0; i < 3; ++i) {
            vtkTextMapper axisTitleMapper = new vtkTextMapper();

            axisTitleMapper.SetInput(labels[i]);
            vtkTextProperty tproptitle = new vtkTextProperty();
            tproptitle.SetJustificationToCentered();
            tproptitle.SetBold(1);
            switch (i) {
                case 0:
                    tproptitle.SetFontSize(model.getAxes().getLabelSize().x);
                    break;
                case 1:
                    tproptitle.SetFontSize(model.getAxes().getLabelSize().y);
                    break;
                case 2:
                    tproptitle.SetFontSize(model.getAxes().getLabelSize().z);
                    break;
            }
            tproptitle.SetColor(model.getAxesColor());
            setFontType(tproptitle);
            axisTitleMapper.SetTextProperty(tproptitle);

            vtkActor2D axisTitleActor = new vtkActor2D();
            axisTitleActor.SetMapper(axisTitleMapper);
            switch (i) {
                case 0:
                    axisTitleActor.GetPositionCoordinate().SetValue(1.1, 0, 0);
                    break;
                case 1:
                    axisTitleActor.GetPositionCoordinate().SetValue(0, 1.1, 0);
                    break;
                case 2:
                    axisTitleActor.GetPositionCoordinate().SetValue(0, 0, 1.1);
                    break;
            }
            axisTitleActor.GetPositionCoordinate().SetCoordinateSystemToWorld();
            axisTitleActor.GetProperty().SetColor(model.getAxesColor());
            ac.AddItem(axisTitleActor);
            model.getCanvas().GetRenderer().AddActor(axisTitleActor);
        }
    }

    /**
     * Returns false, after printing a message, when any column index is -1, meaning the mapped
     * title was not found.
     */
    private boolean checkValidData(int indexTheta, int indexRadius, int indexZ) {
        if (indexTheta == -1 || indexRadius == -1 || indexZ == -1) {
            System.out.println("Invalid variable in Cylindrical Glyph Plot");
            return false;
        }
        return true;
    }

    @Override
    public float[] getSpatialPosition(int design) {
        DesignSpace ds = model.getDesignSpace();

        // get values
        int indexTheta = ds.getColumnWithTitle(model.getMapping()[0]);
        int indexRadius = ds.getColumnWithTitle(model.getMapping()[1]);
        int indexZ = ds.getColumnWithTitle(model.getMapping()[2]);
        if (!checkValidData(indexTheta, indexRadius, indexZ)) {
            return null;
        }

        return getCylindricalPosition(ds, design, indexTheta, indexRadius, indexZ);
    }

    private float[] getCylindricalPosition(DesignSpace ds, int design, int indexTheta, int indexRadius, int indexZ) {
        // Theta is read in degrees. For example, a value of 90 with a radius of 5 out of a maximum
        // of 10 gives roughly (0, 0.5).
        double thetaRadians = Math.PI / 180.0 * ds.getColumn(indexTheta).getValue(design);
        double radius = ds.getColumn(indexRadius).getValue(design) / ds.getColumn(indexRadius).getMaximum();

        // The height is normalized the same way as the radius, by float division by the column
        // maximum.
        float z = ds.getColumn(indexZ).getValue(design) / ds.getColumn(indexZ).getMaximum();
        float xPos = (float) (radius * Math.cos(thetaRadians));
        float yPos = (float) (radius * Math.sin(thetaRadians));
        float[] pos = {xPos, yPos, z};
        return pos;
    }

    @Override
    public void addCustomToolbarButtons() {
    }

    @Override
    public boolean addFindProjection() {
        return false;
    }
}
