/*
 * Keeps one ParallelCoordinateBrushHandles per variable, in the order they were added, and
 * hit-tests mouse positions against them. getHandleIndex stores which handle was hit and whether
 * the hit was on its low box, its high box or the gap between them. getSelectedBrushHandles and
 * getSelection then read that stored state, so they only mean something after a call that hit.
 */
package nddv.parcoord.brushparcoord;

import java.util.ArrayList;

public class ParallelCoordinateBrushes
{
    private ArrayList brushHandles = null;

    private int selectedVariableIndex = -1;

    private int selection = -1;

    public final int LOWBRUSHSELECTION = 1;

    public final int HIGHBRUSHSELECTION = 2;

    public final int MIDDLEBRUSHSELECTION = 3;

    public ParallelCoordinateBrushes()
    {
        brushHandles = new ArrayList();
    }

    public void addHandle(String variable)
    {
        brushHandles.add(new ParallelCoordinateBrushHandles(variable));
    }

    public int getNumberofHandles()
    {
        return brushHandles.size();
    }

    public ParallelCoordinateBrushHandles getBrushHandles(int i)
    {
        return (ParallelCoordinateBrushHandles)brushHandles.get(i);
    }

    public int getHandleIndex(int xpos, int ypos)
    {
        this.selectedVariableIndex = -1;
        // Every handle is tested, and a later match overwrites an earlier one. The comparisons are
        // strict, so edge pixels miss. When nothing is hit, selection keeps its old value.
        for (int i = 0; i < brushHandles.size(); i++)
        {
            ParallelCoordinateBrushHandles handle = (ParallelCoordinateBrushHandles) brushHandles
                .get(i);
            int[] lowBounds = handle.getLowBounds();
            if (xpos > lowBounds[0] && xpos < lowBounds[2])
                if (ypos > lowBounds[1] && ypos < lowBounds[3])
                {
                    this.selectedVariableIndex = i;
                    this.selection = this.LOWBRUSHSELECTION;
                }
            int[] highBounds = handle.getHighBounds();
            if (xpos > highBounds[0] && xpos < highBounds[2])
                if (ypos > highBounds[1] && ypos < highBounds[3])
                {
                    this.selectedVariableIndex = i;
                    this.selection = this.HIGHBRUSHSELECTION;
                }
            // The middle region uses the low box's x range and lies between the low box's
            // bounds[3] and the high box's bounds[1]. With y ranges 96 to 104 and 296 to 304, a
            // click at y 150 selects the middle.
            if (xpos > lowBounds[0] && xpos < lowBounds[2])
                if (ypos > lowBounds[3] && ypos < highBounds[1])
                {
                    this.selectedVariableIndex = i;
                    this.selection = this.MIDDLEBRUSHSELECTION;
                }
        }
        return selectedVariableIndex;
    }

    public ParallelCoordinateBrushHandles getSelectedBrushHandles()
    {
        // ArrayList.get throws IndexOutOfBoundsException when the last getHandleIndex found
        // nothing, because the index is then -1.
        return (ParallelCoordinateBrushHandles) brushHandles.get(selectedVariableIndex);
    }

    public int getSelection()
    {
        return selection;
    }

    public ParallelCoordinateBrushHandles getBrushHandlesForVariable(String variable)
    {
        for (int i = 0; i < brushHandles.size(); i++)
        {
            ParallelCoordinateBrushHandles handle = (ParallelCoordinateBrushHandles) brushHandles
                .get(i);
            // The first handle whose name equals the argument wins. The method returns null when
            // none matches.
            if (handle.getVariable().equals(variable)) return handle;
        }
        return null;
    }
}
