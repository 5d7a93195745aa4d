/*
 * Resolves the local host once, in the constructor, and keeps its textual IP address, for example
 * a dotted IPv4 string. Any exception is printed and leaves the value empty, so getValue never
 * returns null.
 */
package nddv.validator;

import java.net.InetAddress;

/**
 * Holds the address of the local machine
 * 
 */
public class ObjectCreatorResource
{
    private String value = "";

    /**
     * Looks up the local host address
     */
    public ObjectCreatorResource() 
    {
        try 
        {
            InetAddress address = InetAddress.getLocalHost();
            value = address.getHostAddress();
            
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Method to get the local host address
     * 
     * @return value
     */
    public String getValue() {
        return value;
    }

    public static void main(String[] agrs) {
        ObjectCreatorResource hostName = new ObjectCreatorResource();
        // Prints the resolved address, or an empty line if the lookup failed.
        System.out.println(hostName.getValue());
    }
}
