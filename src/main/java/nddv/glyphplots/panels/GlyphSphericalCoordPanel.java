/*
 * Places one glyph per design in 3D by reading three mapped columns as theta in degrees, phi in
 * degrees and radius, then converting these spherical values to Cartesian coordinates. The mapping
 * slots run 0 theta, 1 phi, 2 radius, 3 size, 4 color, 5 orientation and 6 transparency, matching
 * the label order in getLabels. updateGlyphs fills the inherited glyphLocations, glyphVectors and
 * glyphScalars arrays, then marks them modified so the VTK pipeline redraws. The Pareto crosses,
 * the magenta pick cross and getSpatialPosition use the same position math. Every position lookup
 * first passes checkValidData, so a missing mapped column leaves the current geometry unchanged.
 */
package nddv.glyphplots.panels;

import java.awt.Component;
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

@SuppressWarnings("serial")
public class GlyphSphericalCoordPanel extends AbstractGlyphPlotPanel {

	/**
	 * Only sets the variable count and type string; unlike the DesignSpace constructor, it builds
	 * no frame.
	 */
	public GlyphSphericalCoordPanel(){
		DIMENSION=7;
		type = "sphericalglyphplot";
	}

	/**
	 * Builds the simple frame first and then binds it to the given design space; the type string
	 * is not assigned here.
	 */
	public GlyphSphericalCoordPanel(DesignSpace desSpace) {
		DIMENSION=7;		

		initializeSimpleFrame();

		initializeDesignSpaceSimpleFrame(desSpace);
	}

	/*
	 * Set general information (used in drawing axes) 
	 */
	@Override
	public void setPanelInfo() {
		// Only the grid count is set; no other axis information is changed for this plot.
		GRIDS = 18;

	}

	/*
	 * Return 7 Jlabels for the 7 variables on the side panel
	 * [theta, phi, radius, size, color, orientation, transparency]
	 */
	@Override
	public JLabel[] getLabels() {
		// Array index i is the label for mapping slot i, which updateGlyphs and setBillboard read
		// by the same numbers.
		JLabel[] glyphLabels = new JLabel[7];
		glyphLabels[0] = new JLabel("theta (0 - 360 deg)");
		glyphLabels[1] = new JLabel("phi (0 - 180 deg)");
		glyphLabels[2] = new JLabel("Radius");
		glyphLabels[3] = new JLabel("Size");
		glyphLabels[4] = new JLabel("Color");
		glyphLabels[5] = new JLabel("Orientation");
		glyphLabels[6] = new JLabel("Transparency");

		return glyphLabels;
	}

	/*
	 * Image showing how this plot works
	 */
	@Override
	public JComponent[] customButtons(){
		JLabel infoLabel = new JLabel(new ImageIcon(getClass().getResource("/images/spherical.jpg") )) ;
		infoLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		// The 10-pixel strut leaves space below the explanatory image in the side panel.
		JComponent[] component = {infoLabel, (JComponent) Box.createVerticalStrut(10)};
		return component;
	}

	/*
	 * Update glyphs based on selected variables and mapping.
	 * Uses the selected theta, phi, radius, size, color, orientation, and transparency 
	 */
	@Override
	public void updateGlyphs() {

		//designs used in this glyph plot
		int[] designs = designsInPlot();
		// Tuple j in every array filled below belongs to designs[j], so all three loops must walk
		// designs in the same order.
		DesignSpace ds = model.getDesignSpace(); //get the actual instance

		//Get index for each variable being mapped
		int indexTheta = ds.getColumnWithTitle(model.getMapping()[0]);
		int indexPhi = ds.getColumnWithTitle(model.getMapping()[1]);
		int indexRadius = ds.getColumnWithTitle(model.getMapping()[2]);

		// Returning early here keeps the previous locations, vectors and scalars, so the plot
		// shows stale but consistent glyphs.
		if(!checkValidData(indexTheta,indexPhi,indexRadius))
			return; //if it's not valid data, return and just don't update the points with the new params

		float[] position;
		// Initialize empties the points, and InsertNextPoint appends them in designs order, so
		// point j lines up with vector j and scalar j.
		glyphLocations.Initialize();
		for(int j=0; j<designs.length;j++){
			//get position for each design
			position=this.getSphericalPosition(ds, designs[j], indexTheta, indexPhi, indexRadius);
			glyphLocations.InsertNextPoint(position[0],position[1],position[2]);
		}
		glyphLocations.Squeeze();

		//GLYPH SIZE
		float scaleGlyphMin = (float)(model.getGlyphScale()[0]/100.0);
		float scaleGlyphMax = (float)(model.getGlyphScale()[1]/100.0);
		// When orientation is Constant, orientglyph stays 0 for every design, so every vector is
		// (0, vectmag/20, 0), pointing along +y.
		boolean constantOrientationCheck=model.getMapping()[5].equals("Constant");
		float orientglyph=0;
		float vectmag;

		//Initialize 
		glyphVectors.Initialize();
		glyphVectors.SetNumberOfComponents(3);
		glyphVectors.SetNumberOfTuples(designs.length);
		for(int j=0; j<designs.length;j++){

			//Size
			//get orientation.. if it's constant then don't need to do anything
			if(!constantOrientationCheck) //not constant calculate and map it
				orientglyph = 0.785f*getValuePlotted(model.getMapping()[5],designs[j],null,null);	

			//Scale the Size based on the min and max
			vectmag=(scaleGlyphMax-scaleGlyphMin)*(getValuePlotted(model.getMapping()[3],designs[j],null,null))+scaleGlyphMin;

			//calculate the x,y,z components of rotation
			double xvect = Math.sin( orientglyph )*Math.sin( orientglyph)*vectmag/20.0;
			double yvect = Math.pow( Math.cos( orientglyph  ),2 ) *vectmag/20.0;
			double zvect = Math.sin( orientglyph )*vectmag/20.0;

			//add the component
			glyphVectors.InsertTuple3( j, xvect, yvect, zvect );         		
		}
		glyphVectors.Squeeze();

		//GLYPH TRANPARENCY
    	boolean opaqueDisplay; //true if transparency is constant, or mapped to feasibility while feasibility is not toggled
        // Opaque when transparency is Constant, or when it is mapped to Feasibility while the
        // feasibility toggle is off.
        opaqueDisplay=model.getMapping()[6].equals("Constant") || (model.getMapping()[6].equals("Feasibility") && !model.getToggleFeasibility());

        //GLYPH COLOR
        boolean isPref=(model.getMapping()[4].equals("Preference Shading") && ((model.getDesignSpace().getPreferenceAnalysis()==2)||(model.getDesignSpace().getPreferenceAnalysis()==4)));
        boolean constantColor=model.getMapping()[4].equals("Constant");
        int setglyphcolor; //goal of code is to set the color
        float colorValueScale; //scale from 0 to 1 of color value
        int colorValue; //the color value to paint this
        
    
		// One scalar per design holds a combined color-and-transparency lookup index.
		glyphScalars.Initialize();
		glyphScalars.SetNumberOfComponents( 1 );
		glyphScalars.SetNumberOfTuples( designs.length );
		
		for(int j=0; j<designs.length; j++){

            //get color value scaled 0 to 1
            if(!constantColor) //not constant color
            	colorValueScale=getValuePlotted(model.getMapping()[4],designs[j],null, null);
            else{ //assume it's constant at 1
            	colorValueScale=1;
            }
        	
            //get the actual color integer to paint it
            //this is dependent on the transparency
            setglyphcolor = (int)Math.floor(33.0f*colorValueScale);
            setglyphcolor=Math.min(setglyphcolor,32); //no need to have a max number more than 32
           
            //Get Transparency value
            int transvalue;
            if(opaqueDisplay) //if everything's opaque get the most opaque
            	transvalue=9;
            else{
            	// A transparency value of 0.35 gives floor(3.5)=3; the clamps map 0 to 1 and 1.0
            	// to 9, so the levels run 1 to 9 and the gradient indices run 33 to 329.
            	transvalue= (int)Math.floor(getValuePlotted(model.getMapping()[6],designs[j],null, null)*10f);
            	transvalue=Math.min(transvalue,9);
            	transvalue=Math.max(transvalue,1);
            }
            
            //this just organizes the color base 
            colorValue=33*transvalue+setglyphcolor;

            //special case.. if the Color value (colorValueScale) is a NaN
            //then the user might want the transparency painted white
            if(Float.isNaN(colorValueScale)){
            	// 330 is just past the highest gradient index, 329, so it falls outside the
            	// color-by-transparency grid.
            	colorValue=330; //default will be white
            }
            
            //Special case!
            //if it's brushed and highlighted it gets a DARK GRAY painting
            if(model.isHighlightBrush() && !model.getDesignSpace().isVisible(designs[j])){
            	colorValue=333; //Set to Dark Gray!
            }


            //if it's brushmode BrushedBy Color
            //Then there's a chance i'll override the color painting
            //because this takes precedence over most things
            if(model.getBrushedByColor()){

            	colorValueScale=getValuePlotted("BrushedBy Shading",designs[j],null, null);
            	
                setglyphcolor = (int)Math.floor(33.0f*colorValueScale);
                setglyphcolor=Math.min(setglyphcolor,32); //no need to have a max number more than 32
                
                //this just organizes the color base (using the updated setglyphcolor val)
                colorValue=33*transvalue+setglyphcolor;
            }
           

            //insert this tuple into the glyphs
            glyphScalars.InsertTuple1( j,  colorValue );
         
		}

        glyphScalars.Squeeze();

        //trigger a refresh
        glyphLocations.Modified();
        glyphVectors.Modified();
        glyphScalars.Modified();      
	}

	@Override
	public void initializeGlyphs() {
		initializeCubeGlyphs(); //uses cube glyphs for this default

		// The origin is the centre of the sphere, because every glyph position is built around
		// (0,0,0).
		model.getCanvas().GetRenderer().GetActiveCamera().SetFocalPoint(0.0,0.0,0.0);

	}

	@Override
	public void updateParetoGlyphs(int[] parGlyphs) {
		DesignSpace ds = model.getDesignSpace(); //get the actual instance

		//Get index for each variable being mapped
		int indexTheta = ds.getColumnWithTitle(model.getMapping()[0]);
		int indexPhi = ds.getColumnWithTitle(model.getMapping()[1]);
		int indexRadius = ds.getColumnWithTitle(model.getMapping()[2]);

		// Unlike updateGlyphs, invalid columns leave the previous Pareto points in place.
		if(!this.checkValidData(indexTheta,indexPhi,indexRadius))
			return; //if it's not valid data, return and just don't update the points with the new params
		
		// Each Pareto design gets three coincident points at indices 3i, 3i+1 and 3i+2, each
		// paired below with one axis vector, so the glyph draws a three-line cross.
		paretoLocations.Initialize();
		float[] pos;
		for (int i=0;i<parGlyphs.length;i++){ 
			//Position
			pos=this.getSphericalPosition(ds, parGlyphs[i], indexTheta, indexPhi, indexRadius);
			paretoLocations.InsertPoint(3*i,  pos[0], pos[1], pos[2] );
			paretoLocations.InsertPoint(3*i+1,  pos[0], pos[1], pos[2] );
			paretoLocations.InsertPoint(3*i+2,  pos[0], pos[1], pos[2] );
		}
		paretoLocations.Squeeze();
		paretoLocations.Modified();


		// A maximum glyph scale of 80 gives 0.805, so each cross arm is slightly longer than the
		// maximum scale.
		float scalePar = (float)(model.getGlyphScale()[1]/100.0)+0.005f;
		paretoVectors.Initialize();
		paretoVectors.SetNumberOfComponents( 3 );
		for (int i=0;i<parGlyphs.length;i++){
				paretoVectors.InsertTuple3( 3*i,  scalePar, 0, 0 );
				paretoVectors.InsertTuple3( 3*i+1,  0, scalePar, 0 );
				paretoVectors.InsertTuple3( 3*i+2,  0, 0, scalePar );
		}
		paretoVectors.Squeeze();
		paretoVectors.Modified();
	}

	@Override
	public void initializeParetoGlyphs() {
		initializeCrossParetoGlyphs(); //inits with the cross-pareto glyphs
	}

	@Override
	public void pickPoint(MouseEvent e) {
		pickPointCubeGlyphs(e);	
	}

	@Override
	//nothing to update in the background for this plot
	public void backgroundUpdate() {
	}


	/**
	 * The picked point
	 * Adds a magenta cross of lines that shows the position of the currently selected ("picked") point.
	 */
	@Override
	public void updatePickedPoint() {
		// The old pick actor is removed before any new one is added, so at most one pick cross is
		// ever in the renderer.
		if(model.getPickGlyphVisibility()){ //if there's a pick glyph, remove it
			model.getCanvas().GetRenderer().RemoveActor(model.getPickGlyphActor());
			model.setPickGlyphVisibility(false);
		}

		//if something's selected AND it's not exploration mode put something new there
		DesignSpace ds = model.getDesignSpace();
		// Nothing is drawn when no design is selected (index -1) or when the feasibility toggle is
		// on.
		if(ds.getSelectedIndex()!=-1 && !model.getToggleFeasibility()){

			int indexTheta = ds.getColumnWithTitle(model.getMapping()[0]);
			int indexPhi = ds.getColumnWithTitle(model.getMapping()[1]);
			int indexRadius = ds.getColumnWithTitle(model.getMapping()[2]);

			if(!this.checkValidData(indexTheta,indexPhi,indexRadius))
				return; //if it's not valid data, return and just don't update the points with the new params
			
			float[] pos = getSphericalPosition(ds,ds.getSelectedIndex(), indexTheta, indexPhi, indexRadius);
		    //GET DATA
		    float scaleGlyph=(float)(model.getGlyphScale()[1]/100.0);
		    
			// Four coincident points, each paired with one cube-diagonal vector below, give four
			// lines crossing at the picked position.
			vtkPoints parpoints = new vtkPoints();
			for (int i=0;i<4;i++){
				// one point per line of the cross, all at the picked position
					parpoints.InsertPoint(i,  pos[0], pos[1], pos[2] );
			}

			vtkFloatArray parvect = new vtkFloatArray();
			parvect.SetNumberOfComponents(3);
			parvect.InsertTuple3( 0, scaleGlyph,  scaleGlyph,  -scaleGlyph);
			parvect.InsertTuple3( 1, scaleGlyph,  scaleGlyph,  scaleGlyph);
			parvect.InsertTuple3( 2, scaleGlyph,  -scaleGlyph,  -scaleGlyph);
			parvect.InsertTuple3( 3, scaleGlyph,  -scaleGlyph,  scaleGlyph);


            // The 0.1-long source line along x is rotated onto each vector and scaled by its
            // length; at a glyph scale of 0.8 each diagonal is 0.8·√3≈1.386 long, so each line is
            // about 0.139 long.
            vtkLineSource line = new vtkLineSource();
            line.SetPoint1(-0.05,0,0);
            line.SetPoint2(0.05,0,0);

            vtkPolyData pickData = new vtkPolyData();            
            pickData.SetPoints( parpoints );
            pickData.GetPointData().SetVectors(parvect);
                       	        
            
            vtkGlyph3D pointglyphs = new vtkGlyph3D();
            pointglyphs.SetSourceConnection(line.GetOutputPort());
            pointglyphs.SetInputData( pickData  );
            pointglyphs.SetVectorModeToUseVector();
            pointglyphs.SetScaleModeToScaleByVector();
            pointglyphs.GeneratePointIdsOn();
            pointglyphs.OrientOn();
            pointglyphs.Update();

            vtkPolyDataMapper polyMapper = new vtkPolyDataMapper();
            polyMapper.SetInputConnection(  pointglyphs.GetOutputPort());
            vtkActor pickGlyph = new vtkActor();
            pickGlyph.SetMapper( polyMapper);

            pickGlyph.GetProperty().SetLineWidth(4);
            pickGlyph.GetProperty().SetColor(1,0,1);
            // Non-pickable, so mouse picks pass through the cross to the glyphs beneath it.
            pickGlyph.SetPickable(0);

            model.setPickGlyphActor(pickGlyph);
            model.getCanvas().GetRenderer().AddActor(model.getPickGlyphActor());

            model.setPickGlyphVisibility(true);
		}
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
	//outer axes are not drawn for this plot
	public vtkActor drawOuterAxes(){
		// Returns an empty actor, so callers still get a non-null actor although nothing is drawn.
		return new vtkActor();
	}
	
	/*
	 * Labels the axes 
	 */
	public void addTickLabels(vtkActorCollection ac){
		// X, Y and Z titles are placed at 1.1 on their world axes, just past a radius of 1.
		String[] labels = {"X","Y","Z"};
		
		//set the position for each axes label
		for (int i=0;i<labels.length;i++){
			//title
			vtkTextMapper axisTitleMapper = new vtkTextMapper();
			axisTitleMapper.SetInput(labels[i]); 

			vtkTextProperty tproptitle= new vtkTextProperty();
	        tproptitle.SetJustificationToCentered();
	        tproptitle.SetBold( 1 );
	        tproptitle.SetFontSize( model.getAxes().getXLabelSize());
	        tproptitle.SetColor( model.getAxesColor());

	        setFontType(tproptitle);

	        axisTitleMapper.SetTextProperty(tproptitle);
		    vtkActor2D axisTitleActor = new  vtkActor2D();
			axisTitleActor.SetMapper(axisTitleMapper);
			
			switch(i){
				case 0: //x
					axisTitleActor.GetPositionCoordinate().SetValue(1.1, 0.0, 0.0);
					break;
				case 1: //y
					axisTitleActor.GetPositionCoordinate().SetValue(0.0, 1.1, 0.0);
					break;
				case 2: //z
					axisTitleActor.GetPositionCoordinate().SetValue(0.0, 0.0, 1.1);
					break;
				default:
					break;
			}
			
			// World coordinates make the 2D labels follow their 3D anchor points as the camera
			// moves.
			axisTitleActor.GetPositionCoordinate().SetCoordinateSystemToWorld();
			axisTitleActor.GetProperty().SetColor(model.getAxesColor());
            // Each label goes both into the caller's collection and into the renderer.
            ac.AddItem(axisTitleActor);
            model.getCanvas().GetRenderer().AddActor(axisTitleActor);
		}
	}
	
	/**
	 * getColumnWithTitle returns -1 for an unknown title; any such column prints a message and
	 * rejects the whole mapping.
	 */
	private boolean checkValidData(int indexTheta, int indexPhi, int indexRadius){
		//Check the data
		if(indexTheta==-1 || indexPhi==-1 || indexRadius==-1){
			//does not have the data selected
			System.out.println("Invalid variable in Spherical Glyph Plot");
			return false;
		}
		return true;
	}

	@Override
	public float[] getSpatialPosition(int design){
		// Returns null when a mapped column is missing, so callers must handle a null position.
		DesignSpace ds = model.getDesignSpace(); //get the actual instance

		//Get index for each variable being mapped
		int indexTheta = ds.getColumnWithTitle(model.getMapping()[0]);
		int indexPhi = ds.getColumnWithTitle(model.getMapping()[1]);
		int indexRadius = ds.getColumnWithTitle(model.getMapping()[2]);
		
		if(!checkValidData(indexTheta,indexPhi,indexRadius))
			return null;
		
		return this.getSphericalPosition(ds,design, indexTheta, indexPhi, indexRadius);
	}
	
	/**
	 * The standard physics convention is used, with phi measured from +z; theta 90, phi 90 and
	 * radius equal to the column maximum give about (0, 1, 0), and phi 0 gives (0, 0, r).
	 */
	private float[] getSphericalPosition(DesignSpace ds, int design,
			int indexTheta, int indexPhi, int indexRadius) {
		//Note: The radius is normalized by the column maximum
		double thetaRadians = (Math.PI / 180.0) * ds.getColumn(indexTheta).getValue(design);
		double phiRadians = (Math.PI / 180.0) * ds.getColumn(indexPhi).getValue(design);
		// Dividing by the column maximum puts a design at the largest radius at distance 1 from
		// the origin.
		double radius =	 ds.getColumn(indexRadius).getValue(design)/ ds.getColumn(indexRadius).getMaximum();
		
		float xPos = (float)(radius*Math.cos(thetaRadians)*Math.sin(phiRadians));
		float yPos = (float)(radius*Math.sin(thetaRadians)*Math.sin(phiRadians));
		float zPos = (float)(radius*Math.cos(phiRadians));
		
		float[] pos = {xPos,yPos,zPos};
		return pos;
	}

	@Override
	public boolean addFindProjection() {
		return false;
	}
	
	@Override
	public void setBillboard(){
	    
		DesignSpace ds = model.getDesignSpace();
	    vtkActor2DCollection billboard = model.getBillboard();  
		// The color column index drives the scalar bar; brushing by color sets it to -1 because
		// the shading no longer comes from a data column.
		int index=ds.getColumnWithTitle(model.getMapping()[4]); //for the scalar bar index
		
		// Billboard rows are 0.02 apart, from 0.10 down to 0.04, with Color at the bottom.
		billboard.AddItem( getBillboardActor("Size : "+getBillboardLabel(model.getMapping()[3]),.025,.10));   	
	    billboard.AddItem( getBillboardActor("Orientation : "+getBillboardLabel(model.getMapping()[5]),.025,.08));   	
	    billboard.AddItem( getBillboardActor("Transparency : "+getBillboardLabel(model.getMapping()[6]),.025,.06));   	

	    if(model.getBrushedByColor()){
	    	 billboard.AddItem( getBillboardActor("Color : "+getBillboardLabel("BrushedBy Shading"),.025,.04));   	       
	    	 index=-1;
	    }
	    else{
	    	 billboard.AddItem( getBillboardActor("Color : "+getBillboardLabel(model.getMapping()[4]),.025,.04));   	
	    	
	    }
	    
	    addBillboardScalarBar(index); //add the scalar bar
	}

	@Override
	public void addCustomToolbarButtons(){
		
	}
}
