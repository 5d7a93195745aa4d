/*
 * Maps each strategy name to a single DEStrategy instance created when the enum loads, so
 * getStrategy for one constant always returns the same object.
 */
package engine.EAPSS.strategies;

public enum Strategies {
	Best1Bin("Best1Bin", new DEBest1Bin()), 
	Rand1Bin("Rand1Bin", new DERand1Bin());

	private String name;
	private DEStrategy strategy;

	Strategies(String name, DEStrategy strategy) {
		this.name = name;
		this.strategy = strategy;
	}

	public String getName() {
		return name;
	}

	// get a string array with strategy names
	public static String[] getStrategies() {
		// Names come back in declaration order and equal the constant names, so each can be passed
		// back to valueOf.
		Strategies[] temp = Strategies.values();
		String[] result = new String[temp.length];

		for (int i = 0; i < temp.length; i++) {
			result[i] = temp[i].getName();
		}

		return result;
	}

	public DEStrategy getStrategy() {
		return strategy;
	}
}
