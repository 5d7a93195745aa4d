/*
 * Holds a comparison between two titles: a first title, a second title and an int operator code
 * taken from the constants below. Every field starts unset, with null titles and operator -1.
 * isValid reports whether all three have been filled in and the two titles differ.
 */
package nddv.useroperations.menus.helpers;

/**
 * Condition comparing the values of two titles
 * 
 *
 */
public class Condition 
{
    private String firstTitle = null;
    private String secondTitle = null;
    /**
     * -1 means no operator chosen; isValid treats it as unset.
     */
    private int condition = -1;
    
    /**
     * Operator codes 0 to 4 follow the order of the "<", "<=", ">", ">=", "=" choices in
     * RuleDialog, which stores the selected index here directly.
     */
    public static final int LESSTHAN = 0;
    public static final int LESSTHANOREQUAL = 1;
    public static final int GREATERTHAN = 2;
    public static final int GREATERTHANOREQUAL = 3;
    public static final int EQUAL = 4;
    
    /**
     * Method to get First Title
     * 
     * @return firstTitle
     */
    public String getFirstTitle() 
    {
        return firstTitle;
    }

    /**
     * Method to set First Title
     * 
     * @param title
     */
    public void setFirstTitle(String title) 
    {
        this.firstTitle = title;
    }

    /**
     * Method to get Second Title
     * 
     * @return secondTitle
     */
    public String getSecondTitle() 
    {
        return secondTitle;
    }

    /**
     * Method to set Second Title
     * 
     * @param rule
     */
    public void setSecondTitle(String rule) 
    {
        this.secondTitle = rule;
    }

    /**
     * Method to get Condition
     * 
     * @return condition
     */
    public int getCondition() 
    {
        return condition;
    }
    
    /**
     * Method to set Condition
     * 
     * @param condition
     */
    public void setCondition(int condition) 
    {
        this.condition = condition;
    }

    /**
     * Method to Check Validity of Condition
     * 
     * @return true if both titles and the condition are set and the titles differ
     */
    public boolean isValid()
    {
        // The null checks come first so that equals is never called on a null firstTitle; a title
        // compared with itself, such as "A" with "A", gives false.
        return ((firstTitle != null) && (secondTitle != null) && (condition != -1) && (!firstTitle.equals(secondTitle)));
    }
}
