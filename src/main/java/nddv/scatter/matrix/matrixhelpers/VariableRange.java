/*
 * Holds one variable's display range as a min and a max, plus a grid value defaulting to 1, a
 * precision defaulting to 3, a numerical flag fixed at construction, and a display label.
 */
package nddv.scatter.matrix.matrixhelpers;

class VariableRange {
	
	private String title;
	private float min;
	private float max;
	private int grid = 1;
	private int precision = 3;
	private boolean numerical = true;
	private String customLabel;
	
	/**
	 * The custom label starts as a copy of the title; later calls to setTitle leave it unchanged.
	 */
	public VariableRange( String title, float min, float max, boolean numerical ) {
		this.title = title;
		this.customLabel = title;
		this.min = min;
		this.max = max;
		this.numerical = numerical;
	}
	
	public float getMax() {
		return max;
	}
	public void setMax( float max ) {
		this.max = max;
	}
	public float getMin() {
		return min;
	}
	public void setMin( float min ) {
		this.min = min;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle( String title ) {
		this.title = title;
	}
	public boolean isNumerical() {
		return numerical;
	}
	public int getGrid() {
		return grid;
	}
	public void setGrid( int grid ) {
		this.grid = grid;
	}
	public int getPrecision() {
		return precision;
	}
	public void setPrecision( int precision ) {
		this.precision = precision;
	}
	public String getCustomLabel() {
		return customLabel;
	}
	public void setCustomLabel( String customLabel ) {
		this.customLabel = customLabel;
	}
	
}
