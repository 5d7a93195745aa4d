/*
 * Models an engine variable's shared state: a title, capture and sampled flags, an input/output
 * role, a numeric type code, an attached distribution, a direction of preference and free-form
 * custom data. Subclasses hold the value itself and decide how it is sampled, indexed, parsed and
 * normalized, while this base class supplies title-based equality, the min/max lookup and dom4j
 * XML persistence. saveConfiguration writes the common attributes and, for inputs only, asks the
 * subclass and then the distribution to add their own data. openConfiguration reads the common
 * fields back and hands type data to the subclass for inputs and input subproblems. getMin and
 * getMax prefer the attached distribution and otherwise fall back to the session's default data
 * set.
 */
package engine.variables;

import cern.jet.random.AbstractDistribution;

import engine.Random.Distributions.EngineDistribution;

import nddv.data.session.SessionObjects;

import org.dom4j.Element;

/**
 * An abstract class that models a variable used in the engine
 * A variable has a type. That type can be any of the integers
 * represented to the right. 
 */
public abstract class AbstractEngineVariable
{
	/** The title of the variable in the engine */
	protected String title = "";
	/** Indicates if the variable should be captured */
	protected boolean capture = true;
	/** Indicates if the variable should be sampled */
	protected boolean sampled = false;
	
	/**
	 * Role codes stored in ioValue and written as the ioValue attribute. saveConfiguration writes
	 * and openConfiguration reads type data for INPUT or INPUTSUBPROBLEM.
	 */
	public static int INPUT = 0;
	public static int OUTPUT = 1;
	public static int INPUTSUBPROBLEM = 2;
	public static int OUTPUTSUBPROBLEM = 3;
	/** Indicates if the variable is an input or output */
	protected int ioValue = -1;
	
	/** Int value that represents the fact that the variable is continuous */
	public static final int CONTINUOUS = 0;
	/** Int value that represents the fact that the variable is discrete with name values */
	public static final int DISCRETE = 1;
	/** Int value that represents the fact that the variable is categorical */
	public static final int CATEGORICAL = 2;
	/**
	 * Further type codes. Only CATEGORICAL changes the outcome of isNumerical; every other code
	 * counts as numerical.
	 */
	public static final int EXPANDABLEFLOAT = 3;
	/** An integer variable that has a finite set of integer values */
	public static final int DISCRETEINTEGER = 4;
	/** An integer variable that has a an infinite set of integer values */
	public static final int INTEGER = 5;
	public static final int CATEGORICALOUTPUT = 6;
	
	/**
	 * Holds one of the type codes above. It stays -1 until a subclass constructor or setType
	 * assigns one, and it is saved and copied as a plain int.
	 */
	protected int type = -1;
	/** The Distribution associated with the Variable */
	protected AbstractDistribution randDist;
	/**
	 * Kept at -1, 0 or 1 by setDirectionofPreference. It is saved as the preference attribute and
	 * reset to 0 when that attribute cannot be read.
	 */
	private int directionofPreference = 0;
	/**
	 * Free-form string with accessors only; the code here never saves, opens or copies it.
	 */
	private String customData = "";
	/**
	 * Copied by the copy constructor but not read by displayText(), which builds its text from the
	 * distribution or the value.
	 */
	protected String displayText;
	
	/** Enumerator that allows engine objects to assess what type of distribution
	 * they are working with.
	 */
	public enum distTYPES { NULL, UNIFORM, NORMAL, DISCRETEUNIFORM, TRIANGULAR, EMPIRICAL }
	
	/**
	 * Null constructor
	 */
	public AbstractEngineVariable()
	{
	}
	
	/**
	 * Sets the value of the title
	 * @param title The value this title is set to
	 */
	public AbstractEngineVariable(String title)
	{
		this.title = title;
	}
	
	/** Just a copy constructor
	 * 
	 * @param source A source AbstractEngineVariable to be copied
	 */
	public AbstractEngineVariable(AbstractEngineVariable source)
	{
		// Copies fields one by one. randDist is shared by reference, so the copy and the source
		// draw from the same distribution object, and directionofPreference and customData keep
		// their defaults in the copy.
		this.title = source.title;
		this.ioValue = source.ioValue;
		this.sampled = source.sampled;
		this.capture = source.capture;
		this.type = source.type;
		this.randDist = source.randDist;
		this.displayText = source.displayText;
		
	}
	
	/**
	 * 
	 * @param title
	 * Title for the variable object
	 * @param ioValue
	 * Indicates if this Engine Variable will be an input into the engine or will
	 * be an output and data pulled from its value.
	 */
	public AbstractEngineVariable(String title, int ioValue)
	{
		// Chains to the title constructor so the title is set before the role; type stays -1 until
		// a subclass sets it.
		this(title);
		this.ioValue = ioValue;
	}
	
	
	/**  AbstractEngineVariable that is sampled or not sampled
	 * @param title
	 * @param ioValue
	 * @param sampled
	 */
	public AbstractEngineVariable(String title, int ioValue, boolean sampled)
	{
		this(title, ioValue);
		this.sampled = sampled;
	}
	
	/**
	 * Returns whether or not the Engine Variable will be
	 * captured
	 * @return
	 */
	public boolean isCaptured()
	{
		return capture;
	}
	
	/**
	 * Sets whether or not the variable will be captured
	 * @param capture
	 */
	public void setCaptured(boolean capture)
	{
		this.capture = capture;
	}

	/**
	 * Returns the title of the Engine Variable
	 * @return
	 */
	public String getTitle() 
	{
		return title;
	}
	
	/**
	 * Sets the title of the Engine variable.title
	 * @param title The title of the Engine Variable
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	/**
	 * Returns true if the variable is sampled
	 * @return
	 */
	public boolean isSampled() 
	{
		return sampled;
	}

	
	/**
	 * Sets whether or not the variable is sampled
	 * @param sampled
	 */
	public void setSampled(boolean sampled) 
	{
		this.sampled = sampled;
	}

	
	/**
	 * Return integer that indicates if the variable is an input or output
	 * @return
	 */
	public int getIOValue() 
	{
		return ioValue;
	}

	
	/**
	 * Sets the ioValue to that of the given value
	 * @param ioValue
	 */
	public void setIOValue(int ioValue) 
	{
		this.ioValue = ioValue;
	}
	
	/**
	 * Returns the type of the variable
	 * @return
	 */
	public int getType()
	{
		return type;
	}
	
	/**
	 * Sets the type of the variable
	 * @param type
	 */
	public void setType(int type)
	{
		this.type = type;
	}
	
	/**
	 * Gets the Index of the current value. This is an int value that represents 
	 * the current sample.
	 * @return
	 * The index of the current value.
	 */
	public abstract int getIndex();
	
	
	/**
	 * A generic Checker to see if the variable is a numerical type
	 * @return
	 * True if it is a numerical type.
	 */
	public boolean isNumerical()
	{
		// Only CATEGORICAL is non-numerical, so an unset type of -1 also counts as numerical.
		if (type == CATEGORICAL)
			return false;
		return true;
	}
	
	/**
	 * Returns the display text of the Variable
	 * @return
	 * The Display text of the variable
	 */
	public String displayText()
	{
		try
		{
			 // When a distribution is attached, this shows the distribution's own description
			 // rather than the value. With no distribution the call throws NullPointerException,
			 // and the subclass's current value is used as the text instead.
			 return randDist.toString();
		}
		catch (Exception e)
		{
			return getStringValue();
		}
	}
	
	/** This function is a generic function that can
	 * be called on all Engine Variables So To give all
	 * Engine Variables a workable clone function
	 * implemented for different ways.
	 * @return
	 * An AbstractEngineVariable that is a copy of 
	 * the original
	 */
	public abstract AbstractEngineVariable copy();

	/**
	 * Numeric view of the value: the float itself for continuous variables, and the position in
	 * the token list for the token-based subclasses here.
	 */
	public abstract float getValueAsNumber();
	
	/** Returns the EngineVariable as a string
	 * @return
	 * EngineVariable as a string value
	 */
	public abstract String getStringValue();
	
	/** Checks for a logical equals statement. Does not reference so if
	 * Two Engine Variables have the same name but with different values then 
	 * they should be equal. Can maybe have a "isEqual" but this should be 
	 * somewhere else in the designing of the program.
	 */
	public boolean equals(Object o)
	{
		// Equality depends on the title alone, so variables of different subclasses or with
		// different values compare equal when their titles match. A null title on the other
		// variable throws here.
		if (o instanceof AbstractEngineVariable)
		{
			AbstractEngineVariable other = (AbstractEngineVariable) o;
			return other.getTitle().equals(this.getTitle());
		}
		else
		{
			return false;
		}
	}

	public int hashCode()
	{
		return title == null ? 0 : title.hashCode();
	}
	/** Returns the distribution for the Variable
	 * @return
	 * The Distribution asspciated with the Variable
	 */
	public AbstractDistribution getDistribution()
	{
		return randDist;
	}
	
	/** Sets the random Distribution for the Variable
	 * @param randDist
	 * The distribution the Variable will be associated with
	 */
	public void setDistribution(AbstractDistribution randDist)
	{
		this.randDist = randDist;
	}
	
	/** Sets the next value of the variable using the associated
	 * distribution. For a Continuous variable this will set it
	 * to the next random number, however for a categorical 
	 * variable this will set it to a random selection from its
	 * categorical data.
	 */
	public abstract void setNextRandomValue();
	/**
	 * Set the value to the lowest or highest point of the attached distribution: the first or last
	 * token for token-based subclasses, or getMin and getMax of the distribution for continuous
	 * ones.
	 */
	public abstract void setValuetoMinimum();
	public abstract void setValuetoMaximum();
	
	
	/** Does a simple check to see if the distribution can
	 * be used with this distribution.
	 * @param distType
	 * The Type of distribution
	 * @return
	 * True if this distribution type can be used with this variables
	 */
	public abstract boolean isDistributionValid(distTYPES distType);
	
	/** Sets the value of the Engine Variable using a string
	 * @param strValue
	 * String value the variable will be set to
	 */
	public abstract void setStringValue(String strValue);
	
	/** A function all Engine Variables should have. When
	 * Called it gets all associated values with the variable
	 * in xml format.
	 * @param e
	 * @param i
	 */
	public void saveConfiguration(Element e, int i)
	{
		// The element name carries the index, e.g. i = 3 gives varName3, so callers must pass
		// distinct indices for variables saved under the same parent. Booleans and ints are
		// written as their string forms, such as "true" and "-1".
		Element titleElem = e.addElement("varName" + i);
		titleElem.addAttribute("title", getTitle());
		titleElem.addAttribute("capture", capture + "");
		titleElem.addAttribute("sampled", sampled+ "");
		titleElem.addAttribute("ioValue", ioValue+ "");
		titleElem.addAttribute("type", this.type + "");
		// INPUT and INPUTSUBPROBLEM variables get their value and type data written, as
		// openConfiguration reads them; other roles save only the common attributes.
		if (getIOValue() == INPUT || getIOValue() == INPUTSUBPROBLEM)
			saveTypeConfiguration(titleElem);
		// The cast requires every attached distribution to implement EngineDistribution; any other
		// distribution throws ClassCastException here.
		if (randDist != null && (getIOValue() == INPUT || getIOValue() == INPUTSUBPROBLEM))
			((EngineDistribution) randDist).addConfigurationToElement(titleElem);
		titleElem.addAttribute("preference", directionofPreference + "");
		
	}
	
	/** Saves the Categorical Data Associated with
	 * the Engine Variable.
	 * @param e
	 */
	protected abstract void saveTypeConfiguration(Element e);
	
	/** A function all Engine Variables should have. When
	 * Called it reads in all associated values with the variable
	 * in xml format.
	 * @param e
	 */
	public void openConfiguration(Element e)
	{
		// ioValue, sampled and capture are required. dom4j returns null for a missing attribute,
		// and the getText() call then throws outside any catch. Title and type are not read back
		// by this method.
		String ioValueText = e.attribute("ioValue").getText();
		this.ioValue = Integer.parseInt(ioValueText);
		String sampledText = e.attribute("sampled").getText();
		// Boolean.parseBoolean gives true only for "true" in any letter case; any other text gives
		// false.
		sampled = Boolean.parseBoolean(sampledText);
		
		String captureText = e.attribute("capture").getText();
		this.capture = Boolean.parseBoolean(captureText);
		// Errors from the subclass's parsing are printed and swallowed, so the common fields above
		// stay set even if the value or distribution fails to load.
		try{
		ioValueText = e.attribute("ioValue").getText();
		if (Integer.parseInt(ioValueText) == INPUT || Integer.parseInt(ioValueText) == INPUTSUBPROBLEM)
			openTypeConfiguration(e);
		}
		catch (Exception f)
		{
			f.printStackTrace();
		}
		try
		{
			// Files without a preference attribute throw here and fall back to 0, meaning no
			// preference.
			String preferenceText = e.attribute("preference").getText();
			this.directionofPreference = Integer.parseInt(preferenceText);
		}
		catch (Exception f)
		{
			directionofPreference= 0;
			f.printStackTrace();
		}
	}
	
	/** Opens the Categorical Data Associated with
	 * the Engine Variable.
	 * @param e
	 */
	protected abstract void openTypeConfiguration(Element e);
	
	/** An unobtainable value that can represent an error. 
	 * An example would be for an integer that uses -1 but 
	 * for a continuous variable you may be more inclimed to 
	 * give it a NaN value
	 */
	public abstract void setErrorValue();
	
	/** Returns a value represented as a float between 0 and 1.0f
	 * using a min and a max. This is a parameter as it will allow 
	 * variables to represent myltiple min and max values.
	 * @param min
	 * @param max
	 * @return
	 */
	public abstract float getNormalizedValue(float min, float max);
	
	/**
	 * Sets the value of the AbstractEngineVariable using a normalized value. A normalized value
	 * is a between 0 and 1.0f. This is notation that can be used so that two 
	 * different Engine Variable types with different min/max ranges could 
	 * be compared. 
	 */
	public abstract void setNormalizedValue(float value);
	
	/**
	 * Returns the normalized value of the AbstractEngineVariable using a current min and Max of the AbstractEngineVariable.
	 */
	public abstract float getNormalizedValue();

	/**
	 * Bounds are inclusive: 0 and 1.0f pass, while -0.01f and 1.01f fail.
	 */
	protected boolean isValidNormalized(float value)
	{
		if (value<0 || value >1.0f)
			return false;
		return true;
	}

	/** Sets a number given a value associated with the Engine Variable. Note
	 * that with a discrete type it should just be sending back the index of the
	 * discrete value. For example the index of 0 would always be the same value
	 * From an order of stuff but not always the same value.
	 * @param numValue
	 * The numerical value of the engine Variable
	 */
	public abstract void setNumericalValue(float numValue) throws Exception;
	
	/** Gets the Directionality of Preference
	 * @return
	 * directionality of preference
	 */
	public int getDirectionofPreference() 
	{
		return directionofPreference;
	}
	
	/** Sets The directionality of Preference
	 * @param directionofPreference
	 * The directionality of preference
	 */
	public void setDirectionofPreference(float directionofPreference) 
	{
		// Collapses any float to its sign, e.g. 2.5 becomes 1 and -0.3 becomes -1. NaN fails both
		// comparisons and becomes 0.
		if (directionofPreference<0)
			this.directionofPreference = -1;
		else if (directionofPreference>0)
			this.directionofPreference = 1;
		else
			this.directionofPreference = 0;
	}
	
	/** Gets the value of the minimum value of the variable.
	 * Usually if the variable has a distribution associated
	 * with it, then it should use that but if it doesn't
	 * then it should get it from the default data set.
	 * @return
	 */
	public float getMin()
	{
		// This starting value is returned when there is no distribution and the data-set lookup
		// fails for any reason.
		float min = -Float.MAX_VALUE;
		if (randDist != null)
		{
			// A distribution's minimum takes precedence over the data set, and the cast requires
			// an EngineDistribution.
			EngineDistribution dist = (EngineDistribution) randDist;
			return dist.getMin();
		}
		try
		{
			// Falls back to the default data set's column whose name matches the title. Any
			// exception, such as a missing column, is ignored and the starting value is kept.
			min = SessionObjects.getDefaultDS().getColumn(getTitle()).getMinimum();
		}
		catch (Exception e)
		{
			
		}
		return min;
	}
	
	/** Gets the value of the maximum value of the variable.
	 * Usually if the variable has a distribution associated
	 * with it, then it should use that but if it doesn't
	 * then it should get it from the default data set.
	 * @return
	 */
	public float getMax()
	{
		// Follows the same order as getMin: the distribution's maximum first, then the data-set
		// column, then Float.MAX_VALUE.
		float max = Float.MAX_VALUE; 
		if (randDist != null)
		{
			EngineDistribution dist = (EngineDistribution) randDist;
			return dist.getMax();
		}
		try
		{
			max = SessionObjects.getDefaultDS().getColumn(getTitle()).getMaximum();
		}
		catch (Exception e)
		{
			
		}
		return max;
	}

	public String getCustomData()
	{
		return this.customData ;
		
	}
	public void setCustomData(String customData)
	{
		this.customData = customData;
	}
	
	
}
