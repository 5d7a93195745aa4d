/*
 * Holds an int value chosen from a fixed list of allowed integers. The list is stored as decimal
 * strings in an empirical distribution's token list, and getDiscreteValues parses it back on every
 * read. The value itself is the integer, but callers see its position in the list as the numeric
 * face: getValueAsNumber returns the index and setNumericalValue takes one. Random draws, minimum,
 * maximum and normalized setting all go through the token list, so a distribution must be set
 * before they are called.
 */
package engine.variables;

import engine.Random.Distributions.EmpiricalWalkerHelper;
import engine.Random.Distributions.EngineDistribution;
import engine.model.EngineModel;

import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class DiscreteIntegerVariable extends AbstractEngineVariable
{
	private int value = 0;
	
	
	public DiscreteIntegerVariable(String title)
	{
		super(title);
		this.type = DISCRETEINTEGER;
	}
	
	public DiscreteIntegerVariable(String title, int ioValue) 
	{
		super(title, ioValue);
		this.type = DISCRETEINTEGER;
	}
	
	/**
	 * Just a copy constructor
	 */
	public DiscreteIntegerVariable(AbstractEngineVariable source)
	{
		super(source);
		this.type = DISCRETEINTEGER;
		// Casts the source, so it must be a DiscreteIntegerVariable; the distribution object is
		// shared.
		this.value = ((DiscreteIntegerVariable) source).value;
	}
	
	public DiscreteIntegerVariable(String title, int ioValue, int value) 
	{
		// Sets the value without any allowed-value list. Methods that read tokens need
		// setDiscreteValues or openTypeConfiguration to run first.
		super(title, ioValue);
		this.type = DISCRETEINTEGER;
		this.value = value;
	}
	
	public DiscreteIntegerVariable(String title, int ioValue, int[] discreteValues)
	{
		this(title, ioValue);
		this.setDiscreteValues(discreteValues);
	}
	
	/** Gets the discrete values of the variable
	 * @return
	 */
	public int[] getDiscreteValues()
	{
		// Parses the tokens on each call, so a non-integer token throws NumberFormatException
		// every time a caller such as getIndex reads the list.
		String[] tokens = ((EngineDistribution) randDist).getTokens();
		int[] discreteValues = new int[tokens.length];
		for (int i = 0; i<discreteValues.length; i++)
		{
			discreteValues[i] = Integer.parseInt(tokens[i]);
		}
		return discreteValues;
	}
	
	public void setDiscreteValues(int[] discreteValues)
	{
		// The index range 0 to length-1 matches token positions, e.g. values {5, 10, 20} become
		// tokens "5", "10", "20" over indices 0 to 2.
		int min = 0;
		int max = discreteValues.length-1;
		String[] catData = new String[discreteValues.length];
		for (int i = 0; i<discreteValues.length; i++)
		{
			catData[i] = discreteValues[i] + "";
		}
		EmpiricalWalkerHelper catDist = new EmpiricalWalkerHelper(min, max, 1.0, EngineModel.getRandomEngine());
		catDist.setTokens(catData);
		this.setDistribution(catDist);
	}
	
	public int getValue()
	{
		return value;
	}
	
	public void setValue(int value)
	{
		this.value = value;
	}
	
	public String getStringValue()
	{
		return "" + this.value;
	}

	
	public int getIndex()
	{
		int index = 0;
		int[] discreteValues = getDiscreteValues();
		
		// For duplicates, the last match wins; a value not in the list gives index 0.
		for (int i =0; i<discreteValues.length; i++)
			if (discreteValues[i] == value)
				index = i;
		return index;
	}
	
	public void setNextRandomValue()
	{
		int distIndex = randDist.nextInt();
		int[] discreteValues = getDiscreteValues();
		// A draw one past the end is pulled back to the last index. A larger or a negative draw
		// still throws ArrayIndexOutOfBoundsException.
		if (distIndex>(discreteValues.length -1))
			distIndex--;
		this.setValue(discreteValues[distIndex]);
	}
	
	public void setValuetoMinimum()
	{
		EngineDistribution engDist = (EngineDistribution) randDist;
		// The first and last tokens are taken as the minimum and maximum by list order, not by
		// numeric comparison.
		this.setValue(Integer.parseInt(engDist.getTokens()[0]));
	}
	
	public void setValuetoMaximum()
	{
		EngineDistribution engDist = (EngineDistribution) randDist;
		this.setValue(Integer.parseInt(engDist.getTokens()[engDist.getTokens().length - 1]));
	}

	
	public boolean isDistributionValid(distTYPES distType)
	{
		switch(distType)
		{
		case DISCRETEUNIFORM:
			return true;
		case EMPIRICAL:
			return true;
		default:
			return false;
		}
	}

	public void setStringValue(String strValue)
	{
		try
		{
			value = Integer.parseInt(strValue);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void saveTypeConfiguration(Element e)
	{
		e.addAttribute("value", value + "");
	}
	
	@SuppressWarnings("unchecked")
	public void openTypeConfiguration(Element e)
	{
		String valueText = e.attribute("value").getText();
		this.value = Integer.parseInt(valueText);
		// Each attribute's text on the values child becomes a token, and every token must parse as
		// an integer for later reads to succeed.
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
		this.value = -1;
	}

	public float getNormalizedValue(float min, float max) 
	{
		// Scales the integer value itself, not its index, e.g. value 15 with min 10 and max 20
		// gives 0.5.
		return (value - min)/(max-min);
	}

	public float getValueAsNumber() 
	{
		return this.getIndex();
	}
	
	public void setNumericalValue(float index) throws Exception 
	{
		int[] discreteValues = this.getDiscreteValues();
		// Rounds half up for non-negative indices, e.g. 0.5 gives 1 and 1.4 gives 1. Because the
		// cast truncates toward zero, any input above -1.5 maps to 0.
		int roundIndex = (int) (index + 0.5f);
		if (roundIndex>=0 && roundIndex<discreteValues.length)
		{
			this.value = discreteValues[roundIndex];
		}
		else
		{
			throw new Exception("Index out of bounds for " + this.getTitle());
		}
		
	}
	
	public float getNormalizedValue()
	{
		float min = this.getMin();
		float max = this.getMax();
		return ((1.0f*(this.getIndex() - min))/(max-min));
	}
	
	public void setNormalizedValue(float value)
	{
		try
		{
			isValidNormalized(value);
			int[] discreteValues = this.getDiscreteValues();
			// Multiplies by count-1 and clamps the top, e.g. with four values, 0.5 gives
			// round(1.5) = 2, and 1.0 gives round(3.0) = 3. An
			// input such as -0.2 gives index -1, which throws; the exception is printed and the
			// value stays unchanged.
			int intValue = Math.min(Math.round(value*(discreteValues.length - 1)), discreteValues.length - 1);
			this.setValue(discreteValues[intValue]);
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
	}

	@Override
	public DiscreteIntegerVariable copy() 
	{
		return new DiscreteIntegerVariable(this);
	}
}
