/*
 * Holds a single float value for a continuous variable, which may be drawn from or checked against
 * an optional uniform, normal or triangular distribution. Values arrive through direct setters,
 * string parsing, random draws, or scaling a normalized number against the inherited getMin and
 * getMax. openTypeConfiguration rebuilds the distribution from a distribution child element. If
 * that element is missing or unreadable, it falls back to min and max attributes on the variable's
 * own element and builds a uniform distribution from them.
 */
package engine.variables;

import engine.Random.Distributions.EngineDistribution;
import engine.Random.Distributions.NormalHelper;
import engine.Random.Distributions.Triangular;
import engine.Random.Distributions.UniformHelper;
import engine.model.EngineModel;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class ContinuousVariable extends AbstractEngineVariable
{
	protected float value = 0.0f;
	
	public ContinuousVariable(String title)
	{
		super(title);
		this.type = CONTINUOUS;
	}
	
	/**
	 * Just a copy constructor
	 */
	public ContinuousVariable(AbstractEngineVariable source)
	{
		super(source);
		this.type = CONTINUOUS;
		// Casts the source, so it must be a ContinuousVariable; the distribution object is shared,
		// not duplicated.
		this.value = ((ContinuousVariable) source).value;
	}
	
	public ContinuousVariable(String title, int ioValue)
	{
		super(title, ioValue);
		this.type = CONTINUOUS;
	}
	
	public ContinuousVariable(String title, int ioValue, float value)
	{
		this(title, ioValue);
		setValue(value);
		this.type = CONTINUOUS;
	}
	
	/**
	 * Does not chain to a base constructor, so ioValue stays -1. Unboxing a null value throws
	 * NullPointerException.
	 */
	public ContinuousVariable(String title, Float value)
	{
		this.title = title;
		setValue(value);
		this.type = CONTINUOUS;
	}
	
	public ContinuousVariable(String title, int ioValue, Float value, Float newVal, Float min, Float max) 
	{
		this(title, ioValue, min.floatValue(), max.floatValue());
		this.setValue(value);
		this.type = CONTINUOUS;
	}
	
	public ContinuousVariable(String title, int ioValue, float min, float max)
	{
		this(title, ioValue);
		this.setDistribution(new UniformHelper(min, max, EngineModel.getRandomEngine()));
		this.type = CONTINUOUS;
	}
	
	public ContinuousVariable(String title, int ioValue, float value, float min, float max)
	{
		this(title, ioValue, min, max);
		setValue(value);
		this.type = CONTINUOUS;
	}
	
	public float getValue()
	{
		return value;
	}
	
	public void setValue(float value)
	{
		this.value = value;
	}
	
	public String getStringValue()
	{
		return "" + value;
	}
	
	public void setNextRandomValue()
	{
		// Requires a distribution to be set; the double draw is narrowed to float.
		setValue((float) randDist.nextDouble());
	}
	
	public void setValuetoMinimum()
	{
		// Both bound setters require a distribution; with none, the call throws
		// NullPointerException.
		EngineDistribution engDist = (EngineDistribution) randDist;
		setValue(engDist.getMin());
	}
	
	public void setValuetoMaximum()
	{
		EngineDistribution engDist = (EngineDistribution) randDist;
		setValue(engDist.getMax());
	}
	
	
	
	public boolean isDistributionValid(distTYPES distType)
	{
		switch(distType)
		{
		case UNIFORM:
			return true;
		case NORMAL:
			return true;
		case TRIANGULAR:
			return true;
		default:
			return false;
		}
	}
	
	@Override
	public void setStringValue(String strValue)
	{
		// Unparsable text is printed and leaves the value unchanged.
		try
		{
			this.value = Float.parseFloat(strValue);
		}
		catch (Exception e)
		{
			System.out.println("Check values for " + this.getTitle());
			e.printStackTrace();
		}
	}

	@Override
	public int getIndex() 
	{
		// Always 0, since a continuous value has no position in a token list.
		return 0;
	}

	@Override
	public void saveTypeConfiguration(Element e) 
	{
		e.addAttribute("value", value + "");
	}

	@Override
	public void openTypeConfiguration(Element e) 
	{
		String valueText = e.attribute("value").getText();
		this.value = Float.parseFloat(valueText);
		try
		{
			// A missing distribution element or attribute throws NullPointerException here, which
			// routes to the min/max fallback below. An unrecognised distType matches no branch and
			// leaves the distribution as it was.
			Element distElement = e.element("distribution");
			String distType = distElement.attribute("distType").getText();
			System.out.println(distType + " " + this.getTitle());
			if (distType.equals("uniform"))
			{
				Attribute minAttr = distElement.attribute("min");
				Attribute maxAttr = distElement.attribute("max");
				float min = Float.parseFloat(minAttr.getText());
				float max = Float.parseFloat(maxAttr.getText());
				this.setDistribution(new UniformHelper(min, max, EngineModel.getRandomEngine()));
				System.out.println("Distribution Set " + this.getTitle());
			}
			else if (distType.equals("normal"))
			{
				Attribute meanAttr = distElement.attribute("mean");
				Attribute stdDevAttr = distElement.attribute("stddev");
				float mean = Float.parseFloat(meanAttr.getText());
				float stdDev = Float.parseFloat(stdDevAttr.getText());
				this.setDistribution(new NormalHelper(mean, stdDev, EngineModel.getRandomEngine()));
				System.out.println("Distribution Set " + this.getTitle());
			}
			else if (distType.equals("triangular"))
			{
				Attribute minAttr = distElement.attribute("min");
				Attribute modeAttr = distElement.attribute("mode");
				Attribute maxAttr = distElement.attribute("max");
				float min = Float.parseFloat(minAttr.getText());
				float mode = Float.parseFloat(modeAttr.getText());
				float max = Float.parseFloat(maxAttr.getText());
				this.setDistribution(new Triangular(min, mode, max, EngineModel.getRandomEngine()));
				System.out.println("Distribution Set " + this.getTitle()); 
			}
		}
		catch (Exception f)
		{
			// The value read above is kept either way. The uniform fallback is created only when
			// both min and max attributes exist.
			System.out.println("Older version of the configuration files.");
			try
			{
				Attribute minAttr = e.attribute("min");
				Attribute maxAttr = e.attribute("max");
				if (minAttr != null && maxAttr != null)
				{
					float min = Float.parseFloat(minAttr.getText());
					float max = Float.parseFloat(maxAttr.getText());
					this.setDistribution(new UniformHelper(min, max, EngineModel.getRandomEngine()));
				}
			}
			catch (Exception g)
			{
				g.printStackTrace();
			}
		}
	}

	public void setErrorValue() 
	{
		try 
		{
			this.value = Float.NaN;
		} 
		catch (Exception e) 
		{
			this.value = -1.0f;
		}
	}

	public float getNormalizedValue(float min, float max) 
	{
		// Scales linearly, e.g. value 15 with min 10 and max 20 gives 0.5. Equal min and max
		// divide by zero and give NaN or infinity.
		return (value - min)/(max-min);
	}

	public float getValueAsNumber() 
	{
		return value;
	}
	
	public void setNumericalValue(float numValue) throws Exception 
	{
		// Bounds are enforced only when a distribution is attached, and a value equal to min or
		// max is accepted. With no distribution, any value is stored.
		EngineDistribution engDist = (EngineDistribution) randDist;
		if (engDist != null)
		{
			if (numValue < engDist.getMin() || numValue > engDist.getMax())
			{
				throw new Exception("Value out of bounds for " + this.getTitle());
			}
			this.value = numValue;	
		}
		else
		{
			this.value = numValue;
		}
		
	}
	
	public float getNormalizedValue()
	{
		// Uses the distribution's bounds when one exists, otherwise the data-set column, otherwise
		// the base class's fallback constants.
		float min = this.getMin();
		float max = this.getMax();
		return 1.0f*(this.getValue() - min)/(max-min);
	}
	
	public void setNormalizedValue(float value)
	{
		try
		{
			float min = this.getMin();
			float max = this.getMax();
			// Reverses getNormalizedValue, e.g. 0.25 with min 10 and max 20 gives 12.5. Inputs
			// outside 0 to 1 are not rejected and extrapolate past the range.
			float floatValue = min + ((max - min)*value);
			this.setValue(floatValue);
		}
		catch (Exception e)
		{
			float min = this.getMin();
			float max = this.getMax();
			float floatValue = min + ((max - min)*value);
			this.setValue(floatValue);
			System.out.println("Normalized Value out of range");
			System.out.println(e.getMessage());
			System.out.println("Min:" + min);
			System.out.println("Max:" + max);
			System.out.println("Value:" + floatValue);
		}
	}
	
	@Override
	public ContinuousVariable copy() {
		return new ContinuousVariable(this);
	}

}
