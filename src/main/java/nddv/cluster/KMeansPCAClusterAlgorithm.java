/*
 * Groups designs into a chosen number of clusters using their scores on the leading principal
 * components. The constructor does all the work. It builds a private design space whose columns
 * are the first compNumber component score columns. It assigns every design to a random cluster,
 * then repeats passes that move each design to its nearest cluster mean and recompute the means.
 * It stops once the summed error no longer falls. The getters only expose the resulting state:
 * per-design cluster labels, the Cluster objects, that design space and the last error.
 */
package nddv.cluster;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.columnData.FloatColumn;
import nddv.data.stat.princomp.PrincipalComponents;

/**
 * Implementation of a K-Means cluster algorithm run on principal components.
 * A version of K-Means clustering for which Numerical vector
 * inputs(float or integers) are required
 *
 */
public class KMeansPCAClusterAlgorithm {

	private DesignSpace ds = null;
	private Cluster[] clusters = null;
	private int[] clusterIndices = null;
	private int[] indicePointers = null;
	private StandardizedDesignSpaceHelper helper = null;
	private float sumSquares;
	

	/**
	 * Initiate a cluster algorithm with a set number of clusters on the first
	 * principal components. Each design is randomly assigned to a cluster and then
	 * moved between clusters until the sum of squares no longer decreases.
	 * @param princComp
	 * @param clustersNumber
	 * @param compNumber
	 */
	public KMeansPCAClusterAlgorithm(PrincipalComponents princComp, int clustersNumber, int compNumber){
		
		//Make design space columns the principal components
		Column[] columns = new Column[compNumber];
		// Pointer i is simply i, because column i of the private design space is itself component
		// i (titled "C"+i).
		indicePointers = new int[compNumber];
		for (int i=0; i<compNumber; i++){
			columns[i] = new FloatColumn(princComp.getPrincipalComponentsData(i),"C" + i);
			indicePointers[i] = i;
		}
		
		ColumnModel model = new ColumnModel(columns);
		ds = new DesignSpace(model);
		// The helper is built over the component design space, not over the caller's original
		// variables.
		helper = new StandardizedDesignSpaceHelper(ds);
		
		clusterIndices = new int[ds.getDesignCount()];
		clusters = new Cluster[clustersNumber];
		for (int i=0; i<clustersNumber; i++){
			clusters[i] = new Cluster(this);
		}

		// random initial assignment of designs to clusters
		for (int i=0; i<ds.getDesignCount(); i++){
			// Math.random() returns a value in [0,1), so with 5 clusters a draw of 0.73 gives
			// floor(3.65) = 3.
			int clusterIndex = (int)Math.floor(Math.random()*clustersNumber);
			if (clusterIndex == clustersNumber) clusterIndex--;
			clusters[clusterIndex].addMember(i);
			clusterIndices[i]= clusterIndex;
		}
		boolean stop = false;
		// Starting at infinity means the first pass can never satisfy the stop test.
		sumSquares = Float.POSITIVE_INFINITY;
		// At most 40 passes are run, even if the error is still falling.
		for (int counter=0; !stop && counter<40; counter++){
			// check each design point to see if it closest to another cluster 
			// and if so then move it
			for (int i=0; i<ds.getDesignCount(); i++){
				// The design's current cluster is the starting best, and another cluster wins only
				// if it is strictly closer, so on a tie the design stays put.
				float minDifference = clusters[clusterIndices[i]].getDistanceFromMean(i, Cluster.EUCDISTANCE);
				int newCluster = clusterIndices[i];
				for (int j=0; j<clustersNumber; j++){
					if (j != clusterIndices[i]) {
						float dist = clusters[j].getDistanceFromMean(i, Cluster.EUCDISTANCE);
						if ( dist < minDifference ){
							minDifference = dist;
							newCluster = j;							
						}						
					}					
				}
				//move design to new cluster
				if ( newCluster != clusterIndices[i] ){
					// Membership in the Cluster objects and the clusterIndices label are updated
					// together so the two stay in step.
					clusters[clusterIndices[i]].removeMember(i);
					clusters[newCluster].addMember(i);
					clusterIndices[i] = newCluster;
				}
			}
			// renew each clusters mean then check sum of squares
			//if it is considered the optimum
			for (int i=0; i<clustersNumber; i++){
				// Means are recomputed only after every design has been checked, so all moves in
				// one pass are judged against the same means.
				clusters[i].calculateMean();
			}
			float error = 0;
			for (int i=0; i<ds.getDesignCount(); i++ ){
				// The error is the sum, over every design, of getDistanceFromMean with SQUAREDERROR
				// against its own cluster; reassignment above uses EUCDISTANCE.
				error += clusters[clusterIndices[i]].getDistanceFromMean(i, Cluster.SQUAREDERROR);
			}
			// The loop stops as soon as a pass does not lower the error. For errors 10, 8, 8 it
			// stops after the third pass. sumSquares keeps the latest error even when it went up.
			stop = (sumSquares<=error);
			sumSquares = error;
		}
		
	}
	
	/**
	 * get the column indices of the analysis in complete design space columns
	 * @return
	 */
	public int[] getcolumnIndicesInAnaysis(){
		return indicePointers;
	}

	/**
	 * Get an integer whose value signifies a particular cluster
	 * @return
	 */
	public int[] getClusters(){
		// Returns the internal array itself, so callers share it with this object; entry i is the
		// cluster index 0..clustersNumber-1 of design i.
		return clusterIndices;
	}
	

	
	/**
	 * @return the design space that will be used within the cluster
	 */
	public DesignSpace getDesignSpace(){
		return ds;
	}

	
	/**
	 * @return the helper used to standardize
	 * columns of final dataset
	 */
	public StandardizedDesignSpaceHelper standardizeHelper(){
		return helper;
	}
	
	
	/**
	 * @return sum of squares in optimized scenario
	 */
	public float getSumofSquares(){
		return sumSquares;
	}
	
	/**
	 * get the clusters with their members
	 * @return
	 */
	public Cluster[] getClusterGroups(){
		return clusters;
	}

}
