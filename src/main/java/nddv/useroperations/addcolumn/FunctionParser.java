/*
 * Splits a column formula into signed terms and evaluates it against a map of named float values.
 * storeEquation breaks the text at + and - and keeps each term with its sign in addSubPairs. evaluate
 * scores each term through getKeyValue, which applies the term's factors left to right. A factor
 * is a number, a variable, one caret power or a named function of a single number or variable.
 * setVariables must be called before evaluate, because every non-numeric lookup reads
 * currentVariables.
 */
package nddv.useroperations.addcolumn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class FunctionParser {
    private String outputVariable = "";
    private String equationValue = "";
    /**
     * Each term's text and its sign, "+" or "-", in the order written.
     */
    private List<String[]> addSubPairs = new ArrayList<String[]>();

    private Map currentVariables = null;
    private float overallValue = 0;

    private static final int MULTIPLY = 0;
    private static final int DIVIDE = 1;

    public FunctionParser(String output) {
        outputVariable = output;
    }

    /**
     * Terms accumulate across calls, because addSubPairs is only ever added to. An empty formula
     * makes the first nextToken throw NoSuchElementException.
     */
    public void storeEquation(String func) throws Exception {
        equationValue = func;

        // Passing true returns the + and - delimiters as tokens. For example, "a*2-b" yields
        // "a*2", "-", "b", so after the first term the tokens alternate sign and term.
        StringTokenizer tokenizer = new StringTokenizer(equationValue, "+-", true);

        // A leading minus attaches to the next term, so "-x+3" stores x with "-" and 3 with "+".
        String firstToken = tokenizer.nextToken();
        if (firstToken.equals("-")) {
            addSubPairs.add(new String[] { tokenizer.nextToken(), "-" });
        } else {
            addSubPairs.add(new String[] { firstToken, "+" });
        }

        while (tokenizer.hasMoreTokens()) {
            String oper = tokenizer.nextToken();

            if (!oper.equals("+") && !(oper.equals("-") && tokenizer.hasMoreTokens())) {
                throw new Exception("Error in function");
            }

            addSubPairs.add(new String[] { tokenizer.nextToken(), oper });

        }
    }

    public String getEquation() {
        return equationValue;
    }

    public String getOutputVaraible() {
        return outputVariable;
    }

    /**
     * Example: "a*2-b" with a = 3 and b = 1 gives 0 + 6 - 1 = 5. The total is also kept for
     * getValue.
     */
    public float evaluate() throws Exception {
        overallValue = 0;
        for (String[] pair : addSubPairs) {
            float value = getKeyValue(pair[0]);

            if (pair[1].equals("+")) {
                overallValue += value;
            } else if (pair[1].equals("-")) {
                overallValue -= value;
            } else {
                throw new Exception("Error in function");
            }
        }
        return overallValue;
    }

    public float getValue() {
        return overallValue;
    }

    public void setVariables(Map currentVars) {
        currentVariables = currentVars;
    }

    /**
     * Factors apply strictly left to right: "2*x/4" with x = 6 goes 2, then 12, then 3. An
     * operator token leaves newValue at 1, so it only switches the mode for the next factor.
     */
    private float getKeyValue(String key) throws Exception {
        // An operator at either end of a term would lack an operand, so such terms are rejected
        // before tokenizing.
        if (key.startsWith("*") || key.endsWith("*")) {
            throw new Exception("Error in Formula : Extra *");
        } else if (key.startsWith("/") || key.endsWith("/")) {
            throw new Exception("Error in Formula : Extra /");
        }

        StringTokenizer tokenizer = new StringTokenizer(key, "*/", true);
        int analysis = MULTIPLY;

        float storedValue = 1;

        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            float newValue = 1;

            // Lookup order is number, operator, variable, caret power, then named function. A
            // variable whose name starts like a function is therefore still read as the variable.
            try {
                newValue = Float.parseFloat(token);
            } catch (Exception e) {
                if (token.equals("*")) {
                    analysis = MULTIPLY;
                } else if (token.equals("/")) {
                    analysis = DIVIDE;
                } else if (currentVariables.containsKey(token)) {
                    newValue = ((Float) currentVariables.get(token)).floatValue();
                } else if (raisedToThePower(token) != null) {
                    String[] sides = raisedToThePower(token);
                    newValue = calculatePower(sides);
                } else {
                    newValue = calcualteMathExpression(token);
                }
            }

            if (analysis == MULTIPLY) {
                storedValue = storedValue * newValue;
            } else if (analysis == DIVIDE) {
                storedValue = storedValue / newValue;
            }
        }
        return storedValue;
    }

    /**
     * Splits at the last caret, so "x^2" gives {"x", "2"}. A null return tells getKeyValue the
     * token is not a power.
     */
    private String[] raisedToThePower(String key) {
        int caretPosition = -1;
        char[] chararray = key.toCharArray();
        for (int i = 0; i < chararray.length; i++) {
            if (chararray[i] == '^') {
                caretPosition = i;
            }
        }

        if (caretPosition == -1) {
            return null;
        }

        String[] parts = new String[2];
        parts[0] = key.substring(0, caretPosition);
        parts[1] = key.substring(caretPosition + 1, key.length());

        return parts;
    }

    /**
     * Each side must be a plain number or variable; "x^2" with x = 3 returns 9.
     */
    private float calculatePower(String[] parts) throws Exception {
        float leftValue = getFunctionValue(parts[0]);
        float powerValue = getFunctionValue(parts[1]);

        return (float) Math.pow(leftValue, powerValue);
    }

    private float getFunctionValue(String val) throws Exception {
        try {
            return Float.parseFloat(val);
        } catch (Exception e) {
            if (currentVariables.containsKey(val)) {
                return ((Float) currentVariables.get(val)).floatValue();
            } else {
                throw new Exception();
            }
        }
    }

    /**
     * The prefix is stripped and the rest must be a number or variable, so calls cannot nest. "Ln"
     * is tested before "Log", Log is ln(x)/ln(10) so "Log100" gives 2, trigonometry uses radians,
     * and "Floor2.7" gives 2.
     */
    private float calcualteMathExpression(String key) throws Exception {
        if (key.startsWith("Ln")) {
            String logExpr = key.substring(2, key.length());
            return (float) Math.log(getFunctionValue(logExpr));
        } else if (key.startsWith("Log")) {
            String logExpr = key.substring(3, key.length());
            return (float) (Math.log(getFunctionValue(logExpr)) / Math.log(10d));
        } else if (key.equals("PI")) {
            return (float) Math.PI;
        } else if (key.startsWith("Sin")) {
            String sinExpr = key.substring(3, key.length());
            return (float) Math.sin(getFunctionValue(sinExpr));
        } else if (key.startsWith("Cos")) {
            String cosExpr = key.substring(3, key.length());
            return (float) Math.cos(getFunctionValue(cosExpr));
        } else if (key.startsWith("Tan")) {
            String tanExpr = key.substring(3, key.length());
            return (float) Math.tan(getFunctionValue(tanExpr));
        } else if (key.startsWith("Abs")) {
            String tanExpr = key.substring(3, key.length());
            return Math.abs(getFunctionValue(tanExpr));
        } else if (key.startsWith("Exp")) {
            String expExpr = key.substring(3, key.length());
            return (float) Math.exp(getFunctionValue(expExpr));
        } else if (key.startsWith("Floor")) {
            String floorExpr = key.substring(5, key.length());
            return (float) Math.floor(getFunctionValue(floorExpr));
        } else if (key.startsWith("Ceil")) {
            String ceilExpr = key.substring(4, key.length());
            return (float) Math.ceil(getFunctionValue(ceilExpr));
        }
        throw new Exception("Error in function at item " + key);
    }
}
