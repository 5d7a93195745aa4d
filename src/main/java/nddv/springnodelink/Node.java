/*
 * Holds one node of a spring-node layout: a position starting at random coordinates in [0, 1) and
 * a force (fx, fy) that callers add to through the setters. After repulsion from getForceDeltas
 * and offsets from getSpringDeltas are summed in, update moves the node by a clamped step and
 * zeroes the force for the next round.
 */
package nddv.springnodelink;

/**
 * This class describes a node in a spring-node graph.
 */
public class Node {
    private String id = "";
    private float x = 0;
    private float y = 0;
    private float fx = 0;
    private float fy = 0;
    private boolean varNode = false;

    public static final float d = (float) 0.1;
    public static final float repforce = (float) 1;

    public Node(String id) {
        this.id = id;
        x = (float) Math.random();
        y = (float) Math.random();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getFx() {
        return fx;
    }

    public void setFx(float fx) {
        this.fx = fx;
    }

    public float getFy() {
        return fy;
    }

    public void setFy(float fy) {
        this.fy = fy;
    }

    /**
     * Update the node with accumulated forces and reset them, returns the
     * total change i.e. movement in this step.
     */
    public float update() {
        // movement should be limited to 0.1
        float delX, delY;
        // Each axis moves a tenth of its force, clamped to [-0.1, 0.1]: fx = 3 gives 0.3, cut to
        // 0.1; fx = -0.5 gives -0.05.
        delX = fx * (float) .1;
        if (delX > .1) delX = (float) .1;
        else if (delX < -.1) delX = (float) -.1;

        delY = fy * (float) .1;
        if (delY > .1) delY = (float) .1;
        else if (delY < -.1) delY = (float) -.1;

        // Movement is returned as |delX| + |delY|, the step's total change.
        float totalchange = Math.abs(delX) + Math.abs(delY);
        x = x + delX;
        y = y + delY;
        fx = 0;
        fy = 0;

        return totalchange;
    }

    public float getDistance(Node node) {
        return (float) Math.sqrt((x - node.x) * (x - node.x) + (y - node.y) * (y - node.y));
    }

    public float[] getForceDeltas(Node node) {

        // The offset over distance squared points away from node with length repforce / distance:
        // at (2, 0) against (0, 0) it gives (0.5, 0).
        float distance = getDistance(node);
        return new float[] {
                (repforce * (x - node.x)) / (distance * distance),
                (repforce * (y - node.y)) / (distance * distance)};

    }

    public float[] getSpringDeltas(Node node) {
        return new float[] {
                (x - node.x),
                (y - node.y)
        };
    }

    public boolean isVarNode() {
        return varNode;
    }

    public void setVarNode(boolean varNode) {
        this.varNode = varNode;
    }

    /**
     * Equal ids mean equal nodes, whatever their positions or forces.
     */
    public boolean equals(Object o) {
        Node node = (Node) o;
        return id.equals(node.id);
    }

    public String toString() {
        return id + " : x=" + x + " y=" + y + " fx=" + fx + " fy=" + fy;
    }
}
