/*
 * Wraps a boolean that starts true and has no setter, so isValue always returns true; main prints
 * that value.
 */
package nddv.validator;

/**
 * Holds a boolean value that is always true
 * 
 */
public class ObjectReader
{
    private boolean value = true;
    
    public ObjectReader()    {}
    
    /**
     * Method to get value
     * 
     * @return value
     */
    public boolean isValue()
    {
        return value;
    }
    
    public static void main(String[] args)
    {
        ObjectReader check = new ObjectReader();
        System.out.println(check.isValue());
    }
}
