/*
 * Holds a text value chosen from a fixed, ordered list of category tokens; the tokens live in an
 * empirical distribution, not in this class. Token positions act as the value's numeric face.
 * getIndex finds the value's position, setNumericalValue and setNormalizedValue map a number back
 * to a token, and random sampling picks a token through the distribution's integer draw. A
 * distribution must be set first, through the token constructor, setDistribution or
 * openTypeConfiguration, because every method that reads tokens casts randDist.
 */
package engine.variables;

import engine.Random.Distributions.EmpiricalWalkerHelper;
import engine.Random.Distributions.EngineDistribution;
import engine.model.EngineModel;

import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class CategoricalVariable extends AbstractEngineVariable
{
	// Object value. May want to have a way higher up in the hierarchy where
	// there is both an int index and object value. Will consider this later
	//on. Think of way to represent the object in the most effective way possible.
	protected String value = "";
	
	
	public CategoricalVariable(String title)
	{
		super(title);
		this.type = CATEGORICAL;
	}
	
	public CategoricalVariable(String title, int ioValue)
	{
		super(title, ioValue);
		this.type = CATEGORICAL;
	}
	
	/**
	 * Just a copy constructor
	 */
	public CategoricalVariable(AbstractEngineVariable source)
	{
		super(source);
		this.type = CATEGORICAL;
		// Casts the source, so copying from a non-categorical variable throws ClassCastException;
		// the distribution object is shared with the source.
		this.value = ((CategoricalVariable) source).value;
	}
	
	
	public CategoricalVariable(String title, int ioValue, String[] catergoricalData)
	{
		this(title, ioValue);
		// The distribution spans indices 0 to length-1 so that integer draws line up with token
		// positions, e.g. three tokens give a range of 0 to 2.
		EmpiricalWalkerHelper catDist = new EmpiricalWalkerHelper(0.0, catergoricalData.length - 1, 1.0, EngineModel.getRandomEngine());
		catDist.setTokens(catergoricalData);
		this.setDistribution(catDist);
	}
	
	/** Returns all the categorical data that is associated
	 * with this variable.
	 * @return
	 */
	public String[] getCategoricalData()
	{
		return ((EngineDistribution) randDist).getTokens();
	}
	
	public String getValue()
	{
		return value;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}
	
	public String getStringValue()
	{
		return value;
	}
	
	public int getIndex()
	{
		int index = 0;
		EngineDistribution engDist = (EngineDistribution) randDist;
		// Scans every token without stopping early, so with duplicate tokens the last match wins.
		// A value not in the list, or null, gives index 0, the same as the first token.
		for (int i = 0; i<engDist.getTokens().length; i++)
			if (value != null && value.equals(engDist.getTokens()[i]))
				index = i;
		return index;
	}
	
	public void setNextRandomValue()
	{
		EngineDistribution engDist = (EngineDistribution) randDist;
		// An out-of-range draw is printed and leaves the value unchanged.
		int distIndex = randDist.nextInt();
		if (distIndex<engDist.getTokens().length && distIndex>=0)
			setValue(engDist.getTokens()[distIndex]);
		else
		{
			System.out.println(title + " does not have index " + distIndex);
		}
	}
	
	public void setValuetoMinimum()
	{
		EngineDistribution engDist = (EngineDistribution) randDist;
		// With an empty token list this throws ArrayIndexOutOfBoundsException.
		setValue(engDist.getTokens()[0]);
	}
	
	public void setValuetoMaximum()
	{
		EngineDistribution engDist = (EngineDistribution) randDist;
		setValue(engDist.getTokens()[engDist.getTokens().length - 1]);
	}
	
	
	
	public boolean isDistributionValid(distTYPES distType)
	{
		switch(distType)
		{
		case EMPIRICAL:
			return true;
		default:
			return false;
		}
	}

	public void setStringValue(String strValue)
	{
		value = strValue;
	}

	public void saveTypeConfiguration(Element e)
	{
		e.addAttribute("value", value + "");
	}
	
	@SuppressWarnings("unchecked")
	public void openTypeConfiguration(Element e)
	{
		// Reads the current value, then rebuilds the distribution from every attribute of the
		// values child in document order. Attribute names are ignored; only their text is kept as
		// tokens.
		String valueText = e.attribute("value").getText();
		value = valueText;
		Element elementValues = e.element("values");
		List<Attribute> elemList = elementValues.attributes();
		String[] catergoricalData = new String[elemList.size()];
		for (int i = 0; i<elemList.size(); i++)
		{
			catergoricalData[i] = elemList.get(i).getText();
		}
		
		float min = 0;
		float max = catergoricalData.length - 1;
		EmpiricalWalkerHelper catDist = new EmpiricalWalkerHelper(min, max, 1.0, EngineModel.getRandomEngine());
		catDist.setTokens(catergoricalData);
		this.setDistribution(catDist);
	}

	public void setErrorValue() 
	{
		value = "Error";
	}

	public float getNormalizedValue(float min, float max) 
	{
		// Works on the index, not the text: with min 0 and max 4, index 2 gives 0.5.
		return ((1.0f*(this.getIndex() - min))/(max-min));
	}
	
	public float getValueAsNumber()
	{
		return this.getIndex();
	}

	@Override
	public void setNumericalValue(float index) throws Exception 
	{
		EngineDistribution engDist = (EngineDistribution) randDist;
		// Adding 0.5 and truncating rounds to the nearest index for non-negative input, e.g. 1.6
		// gives 2 and 1.4 gives 1. Because the cast truncates toward zero, any input above -1.5
		// also maps to 0.
		int roundIndex = (int) (index + 0.5f);
		if (roundIndex>=0 && roundIndex<engDist.getTokens().length)
		{
			this.value = engDist.getTokens()[roundIndex];
		}
		else
		{
			throw new Exception("Index out of bounds for " + this.getTitle());
		}
		
	}
	
	public float getNormalizedValue()
	{
		// min and max come from the distribution, which spans 0 to tokens-1, so for five tokens
		// index 3 gives 3/4 = 0.75. A single token gives 0/0, which is NaN.
		float min = this.getMin();
		float max = this.getMax();
		return ((1.0f*(this.getIndex() - min))/(max-min));
	}
	
	public void setNormalizedValue(float value)
	{
		try
		{
			isValidNormalized(value);
			EmpiricalWalkerHelper dist = (EmpiricalWalkerHelper) this.getDistribution();
			float min = this.getMin();
			float max = this.getMax();
			// Maps back linearly and rounds to the nearest index, e.g. 0.6 over five tokens gives
			// round(0 + 4*0.6) = 2. An index outside the list throws, and the exception is printed
			// while the value stays unchanged.
			int index = Math.round(min + ((max - min)*value));
			String stringValue = dist.getTokens()[index];
			this.setValue(stringValue);
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
	}
	
	@Override
	public CategoricalVariable copy() 
	{
		return new CategoricalVariable(this);
	}

}
