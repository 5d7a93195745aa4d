/*
 * Holds the drawing state of one node: its name, top-left position, size, colors and label flags.
 * setNodeProp takes a center and stores a corner. getInputLoc and getOutputLoc give the top-center
 * and bottom-center points, so links enter from the top and leave from the bottom.
 */
package nddv.nodelink;

import java.awt.Color;

public abstract class NodeUtils implements Node {
    // Node information
    int x;
    int y;
    int width;
    int height;
    int FONT_SIZE = 9;
    Color color = Color.RED;
    Color outlineColor = Color.BLACK;

    String nodename = "tester";
    boolean displayLabel = true;
    boolean sizeable = true;

    public NodeUtils() {
    }

    // Stores the top-left corner so that (xpos, ypos) is the node's center
    public void setNodeProp(String namein, int xpos, int ypos, int wid, int hei,
                            Color col) {
        this.width = wid;
        this.height = hei;
        // For a center of (100,60) with size 20x20, the corner is (90,50). Integer division rounds
        // odd sizes down, so a width of 21 subtracts 10.
        this.x = xpos - wid / 2;
        this.y = ypos - hei / 2;
        this.color = col;
        this.nodename = namein;
    }

    public int[] getInputLoc() {
        int retxy[] = new int[2];
        retxy[0] = this.x + this.width / 2;
        retxy[1] = this.y;
        return retxy;
    }

    public int[] getOutputLoc() {
        int retxy[] = new int[2];
        retxy[0] = this.x + this.width / 2;
        retxy[1] = this.y + this.height;
        return retxy;
    }
}
