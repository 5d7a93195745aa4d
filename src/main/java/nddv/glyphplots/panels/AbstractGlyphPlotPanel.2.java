/*
 * Builds the 3D axes, outline box, tick marks, grid lines and text labels for a glyph plot in a
 * VTK renderer, and maps design values onto the unit plot range. All line geometry follows one
 * pattern: vtkGlyph3D stamps a unit line at each input point, then turns and stretches it by that
 * point's vector, so every segment is a start point plus a vector. updateAxes is the entry point.
 * It removes the previous axis actors from the model's canvas renderer, calls drawAxes,
 * drawOuterAxes, drawTicks and, if enabled, drawGrids, and then adds title and tick text actors.
 * Scales, bounds, grid counts and the axis mapping all come from the shared GlyphPlotModel, which
 * must be set before any of these methods run.
 */
package nddv.glyphplots.panels;
import javax.swing.JPanel;
import nddv.data.columnData.Column;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.glyphmodel.GlyphPlotModelListener;
import nddv.gui.AbstractDetailWindow;
import nddv.gui.DetailWindow;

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

/**
 * Base for glyph plot panels; subclasses supply the model and GlyphPanel members such as
 * designsInPlot and getSpatialMapping, which this class reads when opening point details and
 * labelling axes.
 */
public abstract class AbstractGlyphPlotPanel implements GlyphPanel,
                                                        GlyphPlotModelListener {
    
    /**
     * Variable to keep the instance of the plot model.  The model deals with all
     * the data management.
     */
    protected GlyphPlotModel model = null;
    
    /**
     * Instance of a general detail window.  The actual display will be different for
     * the act plot according to the information it deems important.
     */
    public AbstractDetailWindow detailWindow=new DetailWindow();

    /**
     * Component the detail windows are placed relative to.
     */
    private JPanel mappingPanel = null;

    /** 
     * Returns the value to be plotted by the vtk engine, normalized after the
     * requested transformation.
     * @param valueSelected - The title of the column currently mapped on an axis.
     * @param design -The index of the design instance for which we wish to find the
     * value to be plotted in 3D.
     * @param minIn - Optional lower bound of the interval to normalize on.
     * @param maxIn - Optional upper bound of the interval to normalize on.
     * @param transformation - 0 for no transformation, 1 for log-scaling.
     * @return -The normalized float value for the specific data, 0.5 if it cannot be computed.
     */ 
    public float getValuePlotted(String valueSelected, int design, Float minIn, Float maxIn, int transformation) {
        // Transformation 0 is handled by the four-argument overload; only the log case is computed
        // here, and any other code falls to the default branch and yields the neutral centre value
        // 0.5.
        if (transformation == 0)
            return getValuePlotted(valueSelected, design, minIn, maxIn);
        float mapped=0.5f;
        double min, max,value;
        // When data from the columns is accessed for normalization, the column index must 
        // be obtained
        int index=model.getDesignSpace().getColumnWithTitle(valueSelected);        
        // A title that is not a column of the design space gives -1; such a value cannot be
        // normalized, so the centre 0.5 is returned just below.
        boolean columnInData=!(index==-1);
        
        //if we need to plot the feasibility square it is a simple condition
        if (model.getToggleFeasibility()||!columnInData)
            return mapped;

        switch (transformation) {
        // log transformation
        case 1: {
            // Explicit bounds are used only when both are given; if either is null the column's
            // own minimum and maximum are used, so a half-specified interval is ignored.
            if ((minIn==null||maxIn==null)) {
                min=Math.log(model.getDesignSpace().getColumn(index).getMinimum());
                max=Math.log(model.getDesignSpace().getColumn(index).getMaximum());
            }
            else {
                min=Math.log(minIn.floatValue());
                max=Math.log(maxIn.floatValue());
            }
            // Equal logs mean a zero-width interval, and returning 0.5 here avoids dividing by
            // zero at the final step.
            if (min==max)
                return mapped;
            // Math.log gives -Infinity for zero and NaN for negative values, and either one
            // carries through into the returned result.
            value=Math.log(model.getDesignSpace().getColumn(index).getValue(design));
            break;
        }
        default: {
            return 0.5f;
        }
        }
        // Example: min 1, max 100, value 10 gives (ln 10 - ln 1) / (ln 100 - ln 1) = 2.303 / 4.605
        // = 0.5, so 10 sits midway on the log scale; values outside the interval map below 0 or
        // above 1.
        mapped=(float)((value-min)/(max-min));
        return mapped;
    }      
    
    /**
     * Display details of a selected point in the form of a details window.
     */ 
    public void displayPointInfo(int pointSelected){
        // pointSelected is the position of the picked glyph among the plotted points, and
        // designsInPlot translates it to the design index in the full design space.
        int pointind=designsInPlot()[pointSelected];
        try {
            // A new window of the same runtime class as detailWindow is built by reflection on
            // every call, so several points can be inspected side by side; that class needs an
            // accessible no-argument constructor, or the exception is printed and no window opens.
            AbstractDetailWindow dw=(AbstractDetailWindow)detailWindow.getClass().newInstance();            
            
            // Design space, point, axis mapping and feasibility mode are all set before render, so
            // render works from complete state.
            dw.setDesignSpace(model.getDesignSpace());
            dw.setIndex(pointind);
            dw.setMappingOfCurentPlot(getSpatialMapping());
            dw.setFeasiblityPlot(model.getToggleFeasibility());
            dw.render();
            
            // Swing places the window relative to mappingPanel, or centres it on screen when that
            // component is null.
            dw.setLocationRelativeTo(mappingPanel);
            dw.setVisible(true);            
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Returns the template window whose class displayPointInfo instantiates; this instance itself
     * is never shown by this class.
     */
    public AbstractDetailWindow getDefaultDetailWindow() {
        return detailWindow;
    }

    /**
     * Replacing the template changes the window class that later point selections open; windows
     * already open are not affected.
     */
    public void setDefaultDetailWindow(AbstractDetailWindow detailWindow) {
        this.detailWindow = detailWindow;
    }
    
    /**
     * Crate the axes in the 3D plot canvas.  The plot information must be already loaded.
     * The Axes information must be loaded otherwise a default set of axes will be loaded 
     */    
    public void updateAxes() {
        // Both collections hold the actors added by the previous call; those actors are taken out
        // of the renderer first so that repeated updates do not stack duplicate axes.
        vtkActorCollection ac = model.getAxes().getActorCollection();
        vtkActor2DCollection ac2D =  model.getAxes().getActor2DCollection();
        if (ac != null) {
            // InitTraversal resets the collection's iterator so GetNextItem starts at the first
            // actor; the loop count comes from the same collection.
            ac.InitTraversal();
            for (int i=0;i<ac.GetNumberOfItems();i++)
            {
                try {
                    vtkActor axesActor = ac.GetNextItem();
                    model.getCanvas().GetRenderer().RemoveActor(axesActor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The collection is cleared only after every actor has left the renderer, because
            // clearing first would drop the references needed to remove them.
            model.getAxes().getActorCollection().RemoveAllItems();
        }
        else 
            ac = new vtkActorCollection() ;
        if (ac2D != null){
            ac2D.InitTraversal();
            for (int i=0;i<ac2D.GetNumberOfItems();i++)
            {
                vtkActor2D axesActor = ac2D.GetNextItem();
                model.getCanvas().GetRenderer().RemoveActor(axesActor);
            }
            model.getAxes().getActor2DCollection().RemoveAllItems();
        }
        else
            ac2D = new vtkActor2DCollection();                
        
        // Axis actors are made non-pickable so that picking in the scene returns only data glyphs,
        // never axis geometry.
        vtkActor lines= drawAxes();
        lines.SetPickable(0);
        ac.AddItem(lines);
        model.getCanvas().GetRenderer().AddActor(lines);
        
        vtkActor outerlines= drawOuterAxes();
        outerlines.SetPickable(0);
        ac.AddItem(outerlines);
        model.getCanvas().GetRenderer().AddActor(outerlines);
        
        vtkActor ticksMarks = drawTicks();
        ticksMarks.SetPickable(0);
        ac.AddItem(ticksMarks); 
        model.getCanvas().GetRenderer().AddActor(ticksMarks);
        
        // Grid lines depend on the axes' visibility flag; axes, outline and ticks are always
        // drawn.
        if(model.getAxes().getGridVisibility()){
            vtkActor gridMarks = drawGrids();
            gridMarks.SetPickable(0);
            ac.AddItem(gridMarks);
            model.getCanvas().GetRenderer().AddActor(gridMarks);    
        }
        
        float scX=model.getAxes().getScaleX();
        float scY=model.getAxes().getScaleY(); 
        float scZ=model.getAxes().getScaleZ();
        float offset = -0.05f;
        // Axes 0, 1 and 2 are x, y and z; each pass builds the title and tick labels for the
        // column mapped on that axis.
        for (int i = 0; i < 3; i++) {
            
            int indexCol = model.getDesignSpace().getColumnWithTitle(model.getMapping()[i]);
            
            String[] ticks;
            if (indexCol != -1) {
                // check each column if they are categorical, if not add the value for each corresponding split
                Column column = model.getDesignSpace().getColumn(indexCol);
                
                // Numerical columns, and categorical columns with at least ENUMERATIONTICKLIMIT
                // values, get evenly spaced numeric labels; shorter category lists are labelled
                // with their own values, one label per value.
                if (column.isNumericalColumn() || column.getListValues().length >= ENUMERATIONTICKLIMIT) {
                    // put one label per number of split or if categorical tick number too large just add splits no labels
                    int grids = 0;
                    grids = model.getAxes().getGridPartCount(i);

                    ticks = new String[grids + 1];
                    // get the bounds for each axis
                    float min = model.getAxes().getBounds(i)[0];
                    float max = model.getAxes().getBounds(i)[1];
                    for(int j = 0; j < grids+1; j++){
                    	// Label j is min + j * (max - min) / grids, formatted to the axis
                    	// precision; bounds 0 to 10 with 5 grid parts give 0, 2, 4, 6, 8, 10.
                    	ticks[j] = ATSVNumberFormatter.getFormat((j * (max - min) / grids + min), model.getAxes().getAxisPrecision(i));
                    }
                } else {
                    ticks = column.getListValues();
                }
            } else {
                // An axis whose mapped title is not a column is labelled at the ends and middle of
                // the unit range.
                ticks = new String[3];
                ticks[0]="0";
                ticks[1]="0.5";
                ticks[2]="1.0";
            }
            
            
            // draw the label for the axis
            vtkTextMapper axisTitleMapper=new vtkTextMapper();
            axisTitleMapper.SetInput(model.getMapping()[i]);
            vtkTextProperty tproptitle = new vtkTextProperty();
            tproptitle.SetJustificationToCentered();
            tproptitle.SetBold(1);
            // Font size comes from the x, y or z field that matches the current axis.
            switch (i) {
            case 0:{
                tproptitle.SetFontSize(model.getAxes().getLabelSize().x);
                break;
            }
            case 1:{
                tproptitle.SetFontSize(model.getAxes().getLabelSize().y);
                break;
            }
            case 2:{
                tproptitle.SetFontSize(model.getAxes().getLabelSize().z);
                break;
            }
            }
            tproptitle.SetColor(model.getAxesColor());
            setFontType(tproptitle);
            axisTitleMapper.SetTextProperty(tproptitle);
            vtkActor2D axisTitleActor=new vtkActor2D();
            axisTitleActor.SetMapper(axisTitleMapper);
            switch (i) {
            case 0:{
                // The title sits along its own axis at the configured fraction of the scale and is
                // pushed off the other two axes by offset + 2 * offset * scale; with scale 1 that
                // is -0.05 - 0.1 = -0.15, beyond the tick labels at -0.05.
                axisTitleActor.GetPositionCoordinate().SetValue( scX*model.getAxes().getTitleLabelPosition(0),offset+2*offset*scY, offset+2*offset*scZ);
                break;
            }
            case 1:{
                axisTitleActor.GetPositionCoordinate().SetValue(offset+2*offset*scX, scY*model.getAxes().getTitleLabelPosition(1),offset+2*offset*scZ);
                break;
            }
            case 2:{
                axisTitleActor.GetPositionCoordinate().SetValue(offset+2*offset*scX, offset+2*offset*scY, scZ*model.getAxes().getTitleLabelPosition(2));
                break;
            }
            }
            // World coordinates make the labels move with the 3D scene instead of staying fixed on
            // screen.
            axisTitleActor.GetPositionCoordinate().SetCoordinateSystemToWorld();
            try {
                axisTitleActor.GetProperty().SetColor(model.getAxesColor());
            } catch (Exception e) {
                System.out.println("3D Axis Title Caste "+e.getMessage());
            }
            ac2D.AddItem(axisTitleActor);
            model.getCanvas().GetRenderer().AddActor(axisTitleActor);
                
            // go through all ticks and add them
            float delta = 1.0f / (ticks.length - 1);
            // Labels are spaced 1 / (count - 1) apart along the scaled axis; six labels give delta
            // 0.2 and positions 0, 0.2, ... 1 times the scale, so the first and last labels sit on
            // the axis ends.
            for (int j = 0; j < ticks.length; j++) {
                
                vtkTextMapper axisTickMapper = new vtkTextMapper();
                axisTickMapper.SetInput(ticks[j]);
                vtkTextProperty tprop = new vtkTextProperty();
                tprop.SetJustificationToCentered();
                switch (i) {
                case 0:{
                    tprop.SetFontSize(model.getAxes().getTickSize().x);
                    break;
                }
                case 1:{
                    tprop.SetFontSize(model.getAxes().getTickSize().y);
                    break;
                }
                case 2:{
                    tprop.SetFontSize(model.getAxes().getTickSize().z);
                    break;
                }
                }
                tprop.SetColor(model.getAxesColor());
                setFontType(tprop);
                axisTickMapper.SetTextProperty(tprop);
                vtkActor2D axisTickActor = new vtkActor2D();
                axisTickActor.SetMapper(axisTickMapper);
                switch (i) {
                case 0:{
                    // Tick labels run along their axis and sit just off it, at offset -0.05 on the
                    // other two coordinates.
                    axisTickActor.GetPositionCoordinate().SetValue(scX*j*delta, offset, offset);
                    break;
                }
                case 1:{
                    axisTickActor.GetPositionCoordinate().SetValue(offset, scY*j*delta, offset);
                    break;
                }
                case 2:{
                    axisTickActor.GetPositionCoordinate().SetValue(offset, offset, scZ*j*delta);
                    break;
                }
                }
                axisTickActor.GetPositionCoordinate().SetCoordinateSystemToWorld();            
                ac2D.AddItem(axisTickActor);             
                model.getCanvas().GetRenderer().AddActor(axisTickActor);
            }
        }
    }
     
    
    /**
     * @return - Creates an axis for the 3D plot environment.
     */ 
    private vtkActor drawAxes() {
        // All three glyph points are the origin, and the vectors alone set direction and length,
        // so each axis runs from the origin to its scale along x, y or z.
        vtkPoints pointsAxes = new vtkPoints();
        pointsAxes.InsertPoint(0, 0,0,0);
        pointsAxes.InsertPoint(1, 0,0,0);
        pointsAxes.InsertPoint(2, 0,0,0);
        
        // The source is a unit segment along +x; with vector mode, scale-by-vector and orientation
        // on, vtkGlyph3D turns it onto each vector and stretches it to that vector's length.
        vtkLineSource lineSource = new vtkLineSource();
        lineSource.SetPoint1(new double[] { 0, 0, 0 });
        lineSource.SetPoint2(new double[] { 1, 0, 0 });
        
        vtkFloatArray vectorAxes = new vtkFloatArray();
        vectorAxes.SetNumberOfComponents(3);
        // Tuple i belongs to point i, so the point and vector arrays must have the same number of
        // entries.
        vectorAxes.InsertTuple3(0,model.getAxes().getScaleX(),0.0,0.0);
        vectorAxes.InsertTuple3(1,0.0,model.getAxes().getScaleY(),0.0);
        vectorAxes.InsertTuple3(2,0.0,0.0,model.getAxes().getScaleZ());
        
        
        vtkPolyData polyDataAxes = new vtkPolyData();
        polyDataAxes.SetPoints(pointsAxes);
        polyDataAxes.GetPointData().SetVectors(vectorAxes);
    
        vtkGlyph3D glyphAxes = new vtkGlyph3D();
        glyphAxes.SetSource(lineSource.GetOutput());
        glyphAxes.SetInput(polyDataAxes);
        glyphAxes.SetVectorModeToUseVector();
        glyphAxes.SetScaleModeToScaleByVector();
        glyphAxes.OrientOn();
    
        vtkPolyDataMapper spikeMapperAxes = new vtkPolyDataMapper();
        
        spikeMapperAxes.SetInputConnection(glyphAxes.GetOutputPort());
    
        vtkActor axes = new vtkActor();
        axes.SetMapper(spikeMapperAxes);  
        try {
            axes.GetProperty().SetLineWidth(2);      
            // The axis colour is picked to contrast with the background, black on white and white
            // otherwise.
            if (model.isWhiteBackground())
                axes.GetProperty().SetColor(GlyphPlotModel.BLACK);
            else
            axes.GetProperty().SetColor(GlyphPlotModel.WHITE);
        } catch (Exception e) {
            System.out.println("Axis Caste "+e.getMessage());
        }
        return axes;
    }


    /**
     * @return - Outline box around the plot environment in the 3D Scene.
     * Similar to axes.
     */
    public vtkActor drawOuterAxes(){
        float scX=model.getAxes().getScaleX();
        float scY=model.getAxes().getScaleY(); 
        float scZ=model.getAxes().getScaleZ();
        vtkLineSource lineSource = new vtkLineSource();
        lineSource.SetPoint1(new double[] { 0, 0, 0 });
        lineSource.SetPoint2(new double[] { 1, 0, 0 });
   
        // Each point is a box corner and its vector is the edge leaving that corner; the nine
        // segments are the edges of the box from the origin to (scX, scY, scZ) that the three main
        // axes do not cover.
        vtkPoints pointsAxes = new vtkPoints();
        pointsAxes.InsertPoint(0, scX,0,0);
        pointsAxes.InsertPoint(1, 0,scY,0);
        pointsAxes.InsertPoint(2, 0,scY,0);
        pointsAxes.InsertPoint(3, scX,scY,0);
        pointsAxes.InsertPoint(4, scX,0,0);
        pointsAxes.InsertPoint(5, 0,0,scZ);
        pointsAxes.InsertPoint(6, 0,scY,scZ);
        pointsAxes.InsertPoint(7, 0,0,scZ);
        pointsAxes.InsertPoint(8, scX,0,scZ);
        
    
        vtkFloatArray vectorAxes = new vtkFloatArray();
        vectorAxes.SetNumberOfComponents(3);
        // Example: point 0 at (scX, 0, 0) with vector (0, scY, 0) draws the edge up to (scX, scY,
        // 0), and point 8 at (scX, 0, scZ) with (0, scY, 0) ends at the far corner.
        vectorAxes.InsertTuple3(0,0.0,scY,0.0);
        vectorAxes.InsertTuple3(1,scX,0.0,0.0);
        vectorAxes.InsertTuple3(2,0.0,0.0,scZ);
        vectorAxes.InsertTuple3(3,0.0,0.0,scZ);
        vectorAxes.InsertTuple3(4,0.0,0.0,scZ);
        vectorAxes.InsertTuple3(5,scX,0.0,0.0);
        vectorAxes.InsertTuple3(6,scX,0.0,0.0);
        vectorAxes.InsertTuple3(7,0.0,scY,0.0);
        vectorAxes.InsertTuple3(8,0.0,scY,0.0);
           
    
        
        vtkPolyData polyDataAxes = new vtkPolyData();
        polyDataAxes.SetPoints(pointsAxes);
        polyDataAxes.GetPointData().SetVectors(vectorAxes);
    
        vtkGlyph3D glyphAxes = new vtkGlyph3D();
        glyphAxes.SetSource(lineSource.GetOutput());
        glyphAxes.SetInput(polyDataAxes);
        glyphAxes.SetVectorModeToUseVector();
        glyphAxes.SetScaleModeToScaleByVector();
        glyphAxes.OrientOn();
    
        vtkPolyDataMapper spikeMapperAxes = new vtkPolyDataMapper();
        spikeMapperAxes.SetInputConnection(glyphAxes.GetOutputPort());
    
        vtkActor outerAxes = new vtkActor();
        outerAxes.SetMapper(spikeMapperAxes);
        
        try {
            // The outline and grid are grey while axes and ticks contrast with the background, so
            // the box edges stand out less than the main axes.
            outerAxes.GetProperty().SetColor(GlyphPlotModel.GREY);
        } catch (Exception e) {
            System.out.println("3D Outer Axes Caste "+e.getMessage());
        }
        return outerAxes;
    }
    
    /**
     * Maximum number of ticks permitted (in case of enumeration).
     */ 
    private int ENUMERATIONTICKLIMIT = 20;
    
        /**
         * @return - Creating the tick marks on each of the axes.
         */ 
    private vtkActor drawTicks() {
        float scX=model.getAxes().getScaleX();
        float scY=model.getAxes().getScaleY(); 
        float scZ=model.getAxes().getScaleZ();
        vtkLineSource lineSource = new vtkLineSource();
        lineSource.SetPoint1(new double[] { 0, 0, 0 });
        lineSource.SetPoint2(new double[] { 1, 0, 0 });
    
        vtkPoints pointTicks = new vtkPoints();
        
        // Grid counts pass through enumerationTickTest, so a categorical axis gets one tick per
        // listed value instead of the configured count.
        int xgrids = enumerationTickTest(0, model.getAxes().getXGridPartCount());
        int ygrids = enumerationTickTest(1, model.getAxes().getYGridPartCount());
        int zgrids = enumerationTickTest(2, model.getAxes().getZGridPartCount());
        
        // Since i / grids runs from 0 to 1 inclusive, each axis gets grids + 1 ticks; xgrids 4
        // with scX 1 puts ticks at 0, 0.25, 0.5, 0.75 and 1.
        for (int i=0;i<xgrids+1;i++){
            pointTicks.InsertNextPoint(scX*i/xgrids,0,0);
        }
        for (int i=0;i<ygrids+1;i++){
            pointTicks.InsertNextPoint(0,scY*i/ygrids,0);
        }
        for (int i=0;i<zgrids+1;i++){
            pointTicks.InsertNextPoint(0,0,scZ*i/zgrids);
        }
        
    
        // Vectors are added in the same x, y, z order and counts as the points; each tick is 0.02
        // long, and x and z ticks point along -y while y ticks point along -x.
        vtkFloatArray vectorTicks = new vtkFloatArray();
        vectorTicks.SetNumberOfComponents(3);
        for (int i=0;i<xgrids+1;i++){      
            vectorTicks.InsertNextTuple3(0.0,-0.02,0.0);
        }
        for (int i=0;i<ygrids+1;i++){           
            vectorTicks.InsertNextTuple3(-0.02,0.0,0.0);
        }
        for (int i=0;i<zgrids+1;i++){         
            vectorTicks.InsertNextTuple3(0.0,-0.02,0.0);
        }
        
        vtkPolyData polyDataTicks = new vtkPolyData();
        polyDataTicks.SetPoints(pointTicks);
        polyDataTicks.GetPointData().SetVectors(vectorTicks);
    
        vtkGlyph3D glyphTicks = new vtkGlyph3D();
        glyphTicks.SetSource(lineSource.GetOutput());
        glyphTicks.SetInput(polyDataTicks);
        glyphTicks.SetVectorModeToUseVector();
        glyphTicks.SetScaleModeToScaleByVector();
        glyphTicks.OrientOn();
    
        vtkPolyDataMapper spikeMapperATicks = new vtkPolyDataMapper();
        spikeMapperATicks.SetInputConnection(glyphTicks.GetOutputPort());
    
        vtkActor ticks = new vtkActor();
        ticks.SetMapper(spikeMapperATicks);
        try {
            if (model.isWhiteBackground())
                ticks.GetProperty().SetColor(GlyphPlotModel.BLACK);
            else
            ticks.GetProperty().SetColor(GlyphPlotModel.WHITE);
        } catch (Exception e) {
            System.out.println("Tick Caste "+e.getMessage());
        }
        return ticks;
    }
    
    /**
     * Number of grid parts for an axis; for columns of type 2 or 4 it follows the
     * number of listed values, capped by ENUMERATIONTICKLIMIT.
     */
    private int enumerationTickTest(int dimension, int grids) {
        try {
            // The column is looked up by its mapped title; any exception from that lookup returns
            // the configured count unchanged.
            Column col = model.getDesignSpace().getColumn(model.getMapping()[dimension]);
            if (col.getType() == 2 || col.getType() == 4) {
                // For column types 2 and 4 the count is one less than the number of listed values,
                // giving one tick per value: 5 values give 4 parts and 5 ticks, while 30 values
                // are capped at 20 parts.
                return Math.min(ENUMERATIONTICKLIMIT, col.getListValues().length - 1);
            } else
                return grids;
        } catch (Exception e) {
            return grids;
        }
    }
    
    /**
     * @return - creating the grid lines on the plot lines starting from within the plot
     * environment in the 3D scene.
     */
    private vtkActor drawGrids() {
        float scX=model.getAxes().getScaleX();
        float scY=model.getAxes().getScaleY(); 
        float scZ=model.getAxes().getScaleZ();
        vtkLineSource lineSource = new vtkLineSource();
        lineSource.SetPoint1(new double[]{0,0,0});
        lineSource.SetPoint2(new double[]{1,0,0});
    
        
        vtkPoints pointGrid = new vtkPoints();
    

        int xGrids = enumerationTickTest(0, model.getAxes().getXGridPartCount());
        int yGrids = enumerationTickTest(1, model.getAxes().getYGridPartCount());
        int zGrids = enumerationTickTest(2, model.getAxes().getZGridPartCount());
        
        // Loops run from 1 to count - 1, so only inner lines are drawn, because the ends fall on
        // the axes and outline; xGrids 4 gives lines at 0.25, 0.5 and 0.75 of scX.
        for (int i=1;i<xGrids;i++){
            // Each grid value gets two start points on opposite faces; for x these lie on the z=0
            // and z=scZ faces, and each one is stretched along y by its vector.
            pointGrid.InsertNextPoint(scX*i/xGrids,0,0);
            pointGrid.InsertNextPoint(scX*i/xGrids,0,scZ);
        }
        for (int i=1;i<yGrids;i++){
            pointGrid.InsertNextPoint(0,scY*i/yGrids,0);
            pointGrid.InsertNextPoint(0,scY*i/yGrids,scZ);
        }
        // Z values appear in two blocks, first on the x=0 and x=scX faces and then on the y=0 and
        // y=scY faces, so z grid lines show on four faces.
        for (int i=1;i<zGrids;i++){
            pointGrid.InsertNextPoint(0,0,scZ*i/zGrids);
            pointGrid.InsertNextPoint(scX,0,scZ*i/zGrids);
        }
        for (int i=1;i<zGrids;i++){
            pointGrid.InsertNextPoint(0,0,scZ*i/zGrids);
            pointGrid.InsertNextPoint(0,scY,scZ*i/zGrids);
        }
        // The last two point blocks repeat the x and y values as starts for lines along z, on the
        // y=0 and y=scY faces for x and on the x=0 and x=scX faces for y.
        for (int i=1;i<xGrids;i++){
            pointGrid.InsertNextPoint(scX*i/xGrids,0,0);
            pointGrid.InsertNextPoint(scX*i/xGrids,scY,0);
        }
        for (int i=1;i<yGrids;i++){
            pointGrid.InsertNextPoint(0,scY*i/yGrids,0);
            pointGrid.InsertNextPoint(scX,scY*i/yGrids,0);
        }    
            
            
        
        // The six vector blocks must follow the six point blocks in the same order and count,
        // because vtkGlyph3D pairs point i with vector i; changing one loop without the other
        // would send lines onto the wrong faces.
        vtkFloatArray vectorGrid = new vtkFloatArray();
        vectorGrid.SetNumberOfComponents(3);
        for (int i=1;i<xGrids;i++){  
            vectorGrid.InsertNextTuple3(0.0,scY,0.0);
            vectorGrid.InsertNextTuple3(0.0,scY,0.0);
        }
        for (int i=1;i<yGrids;i++){           
            vectorGrid.InsertNextTuple3(scX,0.0,0.0);
            vectorGrid.InsertNextTuple3(scX,0.0,0.0);
        }
        // These z vectors run along y for the x=0 and x=scX starts; the next block runs along x
        // for the y=0 and y=scY starts.
        for (int i=1;i<zGrids;i++){ 
            vectorGrid.InsertNextTuple3(0.0,scY,0.0);
            vectorGrid.InsertNextTuple3(0.0,scY,0.0);
        }
        for (int i=1;i<zGrids;i++){           
            vectorGrid.InsertNextTuple3(scX,0.0,0.0);
            vectorGrid.InsertNextTuple3(scX,0.0,0.0);
        }
        // Both final blocks stretch along z by scZ, so the x and y grid values become lines that
        // span the full depth of the box.
        for (int i=1;i<xGrids;i++){  
            vectorGrid.InsertNextTuple3(0.0,0.0,scZ);
            vectorGrid.InsertNextTuple3(0.0,0.0,scZ);
        }
        for (int i=1;i<yGrids;i++){           
            vectorGrid.InsertNextTuple3(0.0,0.0,scZ);
            vectorGrid.InsertNextTuple3(0.0,0.0,scZ);
        }


        
        
        
        vtkPolyData polyDataGrid = new vtkPolyData();
        polyDataGrid.SetPoints(pointGrid);
        polyDataGrid.GetPointData().SetVectors(vectorGrid);
    
        vtkGlyph3D glyphGrid = new vtkGlyph3D();
        glyphGrid.SetInput(polyDataGrid);
        glyphGrid.SetSource(lineSource.GetOutput());
        glyphGrid.SetVectorModeToUseVector();
        glyphGrid.SetScaleModeToScaleByVector();
        glyphGrid.OrientOn();
    
        vtkPolyDataMapper spikeMapperGrid = new vtkPolyDataMapper();
        spikeMapperGrid.SetInputConnection(glyphGrid.GetOutputPort());
    
        vtkActor grids = new vtkActor();
        grids.SetMapper(spikeMapperGrid);
        try {
            // Grey matches the outline so that the grid stays behind the axes and ticks visually.
            grids.GetProperty().SetColor(GlyphPlotModel.GREY);
        } catch (Exception e) {
            System.out.println("3D Grid Caste "+e.getMessage());
        }
        return grids;
    }
    
}
