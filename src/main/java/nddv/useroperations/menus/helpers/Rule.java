/*
 * Pairs a title with an int code that decides how two float values for that title are merged:
 * summed, or reduced to the minimum or the maximum. The code is given at construction or through
 * setRule, and result applies it.
 */
package nddv.useroperations.menus.helpers;

/**
 * Rule class encapsulating how two values of a title are combined
 * 
 *
 */
public class Rule 
{
    private String title = null;
    private int rule = -1;
    
    /**
     * Codes 0 to 2 follow the order of the "Summation", "MinValue", "MaxValue" choices whose
     * indices RuleDialog stores per title.
     */
    public static final int SUMMATION = 0;
    public static final int MINVALUE = 1;
    public static final int MAXVALUE = 2;
    
    /**
     * Method to Initialize a Rule object with Title and int Rule
     * 
     * @param title
     * @param rule
     */
    public Rule(String title, int rule)
    {
        this.title = title;
        this.rule = rule;
    }
    
    /**
     * Method to get Title
     * 
     * @return title
     */
    public String getTitle() 
    {
        return title;
    }

    /**
     * Method to set Title
     * 
     * @param title
     */
    public void setTitle(String title) 
    {
        this.title = title;
    }

    /**
     * Method to get Rule
     * 
     * @return rule
     */
    public int getRule() 
    {
        return rule;
    }

    /**
     * Method to set Rule
     * 
     * @param rule
     */
    public void setRule(int rule) 
    {
        this.rule = rule;
    }

    /**
     * Method that depending on Rule returns Summation, Min or Max
     * 
     * @param valueA
     * @param valueB
     * @return the combined value, or NaN for an unknown rule
     */
    public float result(float valueA, float valueB)
    {
        // The branches test the literals 0, 1 and 2, which match the constants; for example rule 0
        // with 3.5 and 2.0 gives 5.5, and rule 1 gives 2.0.
        if (rule == 0) return (valueA + valueB);
        else if (rule == 1) return (Math.min(valueA, valueB));
        else if (rule == 2) return (Math.max(valueA, valueB));
        
        // Any other code, including -1, gives NaN, which compares false with every value, so
        // Float.isNaN is the way to detect it.
        return Float.NaN;
    }
}
