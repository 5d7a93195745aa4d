package nddv.nodelink;

import java.awt.Color;

/**
 * Holds one directed link between the nodes named n1 and n2.
 */
public class LinkUtils { // represents a link
	String n1;

	String n2;

	Color color;

	String linkLabel = "";
} // end LinkUtils
