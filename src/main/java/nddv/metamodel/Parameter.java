/*
 * Holds a pair of integers that are set together and read either one at a time or as a two-element
 * array.
 */
package nddv.metamodel;

class Parameter {
    private int param1 = 0;
    private int param2 = 0;

    public Parameter(int p1, int p2) {
        setParams(p1, p2);
    }

    public int[] getParams() {
        // A new array is built on every call.
        int[] ret = new int[2];
        ret[0] = param1;
        ret[1] = param2;
        return ret;
    }

    public int getP1() {
        return param1;
    }

    public int getP2() {
        return param2;
    }

    public void setParams(int p1, int p2) {
        param1 = p1;
        param2 = p2;
    }
}
