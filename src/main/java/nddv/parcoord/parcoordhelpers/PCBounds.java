/*
 * Value bounds and tick precision of one parallel-coordinates axis, keyed by the axis title:
 * two entries are equal when their titles are, so the model finds an axis's entry with a probe
 * built from the title alone.
 */
package nddv.parcoord.parcoordhelpers;

public class PCBounds
{
    private String title;
    private float min;
    private float max;
    /** tick precision (decimal places) */
    private int ticks = 0;

    public PCBounds(String title, float min, float max)
    {
        this.title = title;
        this.min = min;
        this.max = max;
    }

    public String getTitle()
    {
        return title;
    }

    public float getMin()
    {
        return min;
    }

    public void setMin(float min)
    {
        this.min = min;
    }

    public float getMax()
    {
        return max;
    }

    public void setMax(float max)
    {
        this.max = max;
    }

    public int getTicks()
    {
        return ticks;
    }

    public void setTicks(int ticks)
    {
        this.ticks = ticks;
    }

    public boolean equals(Object o)
    {
        return o instanceof PCBounds && title.equals(((PCBounds) o).title);
    }

    public int hashCode()
    {
        return title.hashCode();
    }
}
