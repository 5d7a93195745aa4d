/*
 * Plain holder for one chart row: its value, an optional custom label, a colorTag choosing the bar
 * side, and optional range bounds with a visible flag. The fields are public, and each constructor
 * fills only its own subset, leaving the rest null, false or 0.
 */
package nddv.paretochart;

public class ParetoGraphObject { 
	public Double value;
	/**
	 * Set only by the six-argument constructor and null otherwise.
	 */
	public Double minBound, lowBound, maxBound, uppBound; //bounds, to set the range of the object
	public String str;
	public String customLabel;
	public int colorTag=0; //>0 right-sided bar, <0 left-sided bar, 0 neutral point
	public boolean visible;
	
	public ParetoGraphObject(Double value, String str) { 
		this.value = value;
		this.str = str;
	}
	
	public ParetoGraphObject(Double value, String str, String customLabel ) { 
		this.value = value;
		this.str = str;
		this.customLabel = customLabel;
	}

	/**
	 * Suits the constraint chart, whose bar side and gradient color follow colorTag; str stays
	 * null here.
	 */
	public ParetoGraphObject(Double value, int colorTag, String customLabel ) { 
		this.value = value;
		this.colorTag = colorTag;
		this.customLabel = customLabel;
	}
	
	public ParetoGraphObject(Double minBound, Double lowBound, Double maxBound, Double uppBound, Double value, boolean visible) { 
		this.minBound = minBound;
		this.lowBound = lowBound;
		this.maxBound = maxBound;
		this.uppBound = uppBound;		
		this.value = value;
		this.visible = visible;
	} 
}
