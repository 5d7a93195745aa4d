/*
 * Turns sequence strings into a graph made of nodes, directed links between consecutive items, and
 * a level for each node. The constructor does all the work once; the getters hand back its own
 * vectors, so any changes a caller makes show up here.
 */
package nddv.nodelink;

import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

public class GetNodesLinks {
    Vector allConnections;
    Vector levelOfItems;
    Vector sequenceOfItems;

    public GetNodesLinks(Vector all_sequences_unsorted) {

        // Spaces are removed before sorting, so the sort order, and the node order that follows
        // from it, use the cleaned strings.
        String[] sortSeqTemp = (String[])all_sequences_unsorted.toArray(new String[0]);
        String[] sortSeq = new String[sortSeqTemp.length];
        for (int i = 0 ; i < sortSeq.length; i++){
            //Remove all spaces from the sequences
            sortSeq[i] = sortSeqTemp[i].replaceAll(" ", "");
        }
        //Sort the sequences
        Arrays.sort(sortSeq);
        allConnections = new Vector();
        levelOfItems = new Vector();
        sequenceOfItems = new Vector();

        //Gets connections and items (i.e., nodes) from sequences.
        for (int i = 0 ; i < sortSeq.length; i++){
            // Every character in :;|{},\" splits, so {a,b,c} yields a, b, c. Because '|' is a
            // delimiter, no item can contain it, which keeps the a|b link keys unambiguous.
            StringTokenizer st = new StringTokenizer(sortSeq[i], ":;|{},\"");
            Vector nextPath = new Vector();
            while (st.hasMoreTokens()){
                String seq_val = st.nextToken();
                nextPath.add(nextPath.size(), seq_val);
            }
            //Its size minus 1 because grabbing pairs; 456 pairs up 45 and 56
            for (int j = 0; j < (nextPath.size()-1); j++){
                String conPathFirst = (String)nextPath.elementAt(j); //Used for node -> link -> node
                String conPathSecond = (String)nextPath.elementAt(j+1);
                String combinedCon = conPathFirst + "|" + conPathSecond; //Combined node -> link -> node string.
                // Index k of levelOfItems and sequenceOfItems describes the same node. A node's
                // level is its position in the first sorted sequence that brings a new link
                // containing it: {a,b,c} then {a,c} give a 0, b 1, c 2, and the new link a|c
                // changes no level. A one-item sequence adds nothing.
                if (!allConnections.contains(combinedCon)) {
                    allConnections.add(combinedCon);
                    if (!sequenceOfItems.contains(conPathFirst)) {
                        levelOfItems.add(sequenceOfItems.size(), new Integer(j));
                        sequenceOfItems.add(sequenceOfItems.size(), conPathFirst);
                    }
                    if (!sequenceOfItems.contains(conPathSecond)) {
                        levelOfItems.add(sequenceOfItems.size(), new Integer(j+1));
                        sequenceOfItems.add(sequenceOfItems.size(), conPathSecond);
                    }
                }
            }
        }
    }
    /**
    * Returns a vector of nodes
    **/ 
    public Vector getNodes(){
        return this.sequenceOfItems;
    }
    /**
    * Returns a vector of links
    **/ 
    public Vector getLinks(){
        return this.allConnections;
    }
    /**
    * Returns a vector of levels
    **/
    public Vector getLevels(){
        return this.levelOfItems;
    }
}
