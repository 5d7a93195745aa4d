/*
 * Holds node-link display state that is shared between the Swing controls and the diagram
 * rebuilds; the defaults match the controls' starting values.
 */
package nddv.nodelink;

import java.awt.Dimension;

// Class that contains setting information for node link
public class NodeLinkSettings {

    // Settings for node information
    public int nodeSize = 20;
    /**
     * A null path makes highlightPathPlot leave every node red.
     */
    public String path = null;
    public int labelSize = 9;
    public boolean noRedLabels = false;
    public Dimension dimension = new Dimension(500, 500);
}
