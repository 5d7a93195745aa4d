/*
 * Builds a vtkActor that draws a line through the plotted designs as a chain of oriented glyphs.
 * Values of the chosen column are gathered for each design in the plot and sorted. Each design, in
 * sorted order, then gets a point at its spatial position with a vector reaching to the next
 * design's position. vtkGlyph3D orients and scales by those vectors, and the actor is colored from
 * the AWT color and wrapped in a LineModel named after the column.
 */
package nddv.glyphplots.lines;

import java.awt.Color;

import nddv.data.DesignSpace;
import nddv.data.operations.FastQuickSort;
import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

import vtk.vtkActor;
import vtk.vtkCubeSource;
import vtk.vtkFloatArray;
import vtk.vtkGlyph3D;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;

/**
 * This one method class is really just a way to move the line calculation out of the way,
 * nothing else.
 *
 */
public class LineCalculation 
{
	/**
	 * This generates a line made of glyphs.  Each point is glyphed along the vector to the next
	 * sorted point, so the glyphs together represent a line without actually making a line.
	 * 
	 * @param glyphPanel The panel that has all of the data instantiated in it.
	 * @param lineVariable The variable that we want to display the line on.
	 * @param color The color that we want this line to display.
	 * @return The line model holding the actor for this line
	 */
	public static LineModel calculateLine(AbstractGlyphPlotPanel glyphPanel, String lineVariable, Color color)
	{
		//Get the design indices of the sorted points
		GlyphPlotModel glyphplotmodel = glyphPanel.getModel();
		DesignSpace ds = glyphplotmodel.getDesignSpace();
		int indexToSort = ds.getColumnWithTitle(lineVariable);
		int[] brush = glyphPanel.designsInPlot();
		float[] brushValues = new float[brush.length];
		
		for(int i = 0; i < brushValues.length; i++)
		{
			// brushValues[i] belongs to design brush[i], so the sorted indices are read as
			// positions in brush: for brush {7,3,9} with values {0.5,0.2,0.9}, sorted is {1,0,2}
			// and the line visits designs 3, 7, then 9.
			brushValues[i] = ds.getColumn(indexToSort).getValue(brush[i]);
		}
		FastQuickSort.sort(brushValues);
		int[] sorted = FastQuickSort.getSortedIndices();
		
		//Generate vectors between consecutive sorted points
		vtkPoints points = new vtkPoints();
		points.Initialize();
		
		vtkFloatArray vectors = new vtkFloatArray();
		vectors.Initialize();
		vectors.SetNumberOfComponents(3);
		
		// n designs give at most n-1 points, since the last one has no successor; a pair with a
		// missing position is skipped, which keeps points and vectors the same length.
		for(int i = 0; i < sorted.length-1; i++)
		{			
			float[] firstPos = glyphPanel.getSpatialPosition(brush[sorted[i]]);
			float[] secondPos = glyphPanel.getSpatialPosition(brush[sorted[i+1]]);
			
			if(firstPos != null && secondPos != null)
			{
				//Add the points
				points.InsertNextPoint(firstPos[0],firstPos[1],firstPos[2]);
				vectors.InsertNextTuple3(secondPos[0]-firstPos[0],secondPos[1]-firstPos[1],secondPos[2]-firstPos[2]);
			}
		}
		
		//Put the points and vectors together and make them work well in a scene
		vtkPolyData polyplay = new vtkPolyData();
		polyplay.SetPoints(points);
		polyplay.GetPointData().SetVectors(vectors);
		
		//Cube source (not connected to the glyph filter)
		vtkCubeSource cube = new vtkCubeSource();
		cube.SetBounds(-.01,.01,-.01,.01,-.01,.01);
		
		//Glyph each point, oriented and scaled by its vector
		vtkGlyph3D glyphrep = new vtkGlyph3D();
		glyphrep.ReleaseDataFlagOn();
		glyphrep.SetInputData(polyplay);
		glyphrep.SetVectorModeToUseVector();
		// Scaling by vector makes each glyph's size follow the distance to the next point.
		glyphrep.SetScaleModeToScaleByVector();
		glyphrep.SetColorModeToColorByScalar();
		glyphrep.OrientOn();
		
	
		//Make the final pipeline so that it is mappable.
		vtkPolyDataMapper mapper = new vtkPolyDataMapper();
		mapper.SetInputConnection(glyphrep.GetOutputPort());
		
		vtkActor actor = new vtkActor();
		actor.SetMapper(mapper);
		// AWT channels run from 0 to 255 and VTK colors from 0 to 1, so magenta (255,0,255)
		// becomes (1,0,1).
		actor.GetProperty().SetColor(color.getRed()/255.0,color.getGreen()/255.0,color.getBlue()/255.0);
		actor.GetProperty().SetLineWidth(2);
		
		//make the line model
		return(new LineModel(actor, "Line : " + lineVariable, lineVariable, color));
	}
}
