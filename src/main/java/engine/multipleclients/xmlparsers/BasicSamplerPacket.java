/*
 * An empty public class with no fields, constructors or methods.
 */
package engine.multipleclients.xmlparsers;

public class BasicSamplerPacket {

}
