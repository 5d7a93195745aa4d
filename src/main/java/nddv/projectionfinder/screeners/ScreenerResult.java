/*
 * The score a screener gave one input against one output.
 */
package nddv.projectionfinder.screeners;

public class ScreenerResult {

	private String input;
	private String output;
	/**
	 * The score exactly as the screener gave it; nothing here bounds its range.
	 */
	private float result;

	public ScreenerResult(String input, String output, float result) {
		this.input = input;
		this.output = output;
		this.result = result;
	}

	public float getResult() {
		return result;
	}

	public String getInput() {
		return input;
	}

	public String getOutput() {
		return output;
	}

	@Override
	public String toString() {
		// Reads as "input vs output: score", e.g. "x vs y: 0.5", with Java's default float
		// formatting.
		return input + " vs " + output + ": " + result;
	}
}
