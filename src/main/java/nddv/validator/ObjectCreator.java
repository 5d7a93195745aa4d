/*
 * Looks up the local machine's host name once, in the constructor, through InetAddress, and
 * exposes it through getValue. If the lookup throws, the stack trace is printed and the value
 * stays empty.
 */
package nddv.validator;

import java.net.InetAddress;

/**
 * Holds the host name of the local machine
 * 
 */
public class ObjectCreator 
{
    private String value = "";

    /**
     * Looks up the local host name
     */
    public ObjectCreator() 
    {
        try
        {
            InetAddress address = InetAddress.getLocalHost();
            value = address.getHostName();
        } 
        catch (Exception e) 
        {
           e.printStackTrace();
        }
    }

    /**
     * Method to getValue of object
     * 
     * @return value
     */
    public String getValue() {
        return value;
    }

    /**
     * Builds an instance and discards it; nothing is printed unless the lookup fails.
     */
    public static void main(String[] agrs) {
        new ObjectCreator();
    }
}
