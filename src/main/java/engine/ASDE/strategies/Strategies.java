/*
 * Maps each strategy name to a single DEStrategy instance created when the enum loads. Every
 * caller of a constant therefore shares that instance, its init settings and its constraints.
 */
package engine.ASDE.strategies;

/**
 * Controlled list of DE Strategies that can be used in the optimization
 */
public enum Strategies {
	
	/**
	 * Available Strategies
	 */
	Rand1Exp("Rand1Exp",new DERand1Exp()),Best1Bin("Best1Bin",new DEBest1Bin()),Rand1Bin("Rand1Bin",new DERand1Bin());
	
	/**
	 * Delegate Strategy Objects
	 */
	private DEStrategy strategy;
	private String name;
	
	Strategies(String s, DEStrategy s2)
	{
		name=s;
		strategy=s2;
	}
	
	public String getName()
	{
		return name;
	}
	
	public static int dim()
	{
		return 2;
	}
	
	public static String[] getStrategies()
	{
		// Names are returned in declaration order, matching values().
		Strategies[] temp = Strategies.values();
		String[] result=new String[temp.length];
		for(int i=0;i<temp.length;++i)
			result[i]=temp[i].getName();
		return result;
	}
	
	/**
	 * Get the appropriate Strategy
	 */
	public DEStrategy getStrategy()
	{
		return strategy;
	}
}
