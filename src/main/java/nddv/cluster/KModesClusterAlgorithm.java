/*
 * Groups designs into a chosen number of clusters by counting, for each design, the variables
 * whose values differ from each cluster's representative values (its mode). The constructor
 * resolves the named columns to indices, seeds each mode with a randomly drawn design and assigns
 * every design to the mode with the fewest mismatches. It then repeats a mode update and
 * reassignment until the total mismatch count stops changing or 500 passes have run. The static
 * list helpers serve that mode update. The final labels are copied into Cluster objects and
 * clusterIndices.
 */
package nddv.cluster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;

import nddv.data.DesignSpace;

/**
 * Implementation of a KModes cluster algorithm.
 */
public class KModesClusterAlgorithm {

	private DesignSpace ds = null;
	private Cluster[] clusters = null;
	private int[] clusterIndices = null;
	private String[] titlesIncluded = null;
	private int[] indicePointers = null;
	private StandardizedDesignSpaceHelper helper = null;
	private float sumSquares;
	

	/**
	 * Initiate a cluster algorithm with a set number of clusters on the given
	 * columns of a design space. Each design is assigned to the cluster whose mode
	 * differs from it in the fewest variables.
	 * @param desSpace
	 * @param columns
	 * @param clustersNumber
	 */
	public KModesClusterAlgorithm(DesignSpace desSpace, String[] columns, int clustersNumber){
		ds = desSpace;
		helper = new StandardizedDesignSpaceHelper(ds);
		// This must follow the assignment of ds, because column titles are resolved through ds.
		setTitlesInAnalysis(columns);
		clusterIndices = new int[ds.getDesignCount()];
		clusters = new Cluster[clustersNumber];
		
		/*****************************************************************************
		 * Initialize basic information
		 *****************************************************************************/
		for (int i=0; i<clustersNumber; i++){
			clusters[i] = new Cluster(this);
		}

		int numVars = indicePointers.length;
		int numPts  = ds.getDesignCount();
		Random generator = new Random();
		int[] vShip   =new int[numPts];   //vShip(i) is the cluster that the i-th point belongs to
		double[][] mModes=new double[clustersNumber][numVars];
		// L is the loss: the sum over all designs of the mismatch count against their assigned
		// mode. Lprev holds the previous pass's loss.
		double Lprev=0.0;
		double L=0.0;


		// randomly choose K points as the initial modes
		int[] vrand=new int[clustersNumber];
		// Each initial mode is a copy of one randomly drawn design's values in the analysed
		// variables.
		vrand[0]=generator.nextInt(numPts);
		for (int ii=0; ii<numVars;ii++){
			mModes[0][ii]=ds.getColumn(indicePointers[ii]).getValue(vrand[0]);
		}
		int jj=0;
		for (int ii=1; ii<clustersNumber; ii++){
			Boolean bTag = false;
			// Draws again whenever the new index equals one of the earlier draws; once every
			// design seeds a mode, the last draw is reused.
			while (bTag==false && ii<numPts){
				bTag=true;
				jj=generator.nextInt(numPts);
				for (int ss=0; ss<ii; ss++){
					if(jj==vrand[ss]){
						bTag=false;
					}
				}
			}
			vrand[ii]=jj; 
			// set the initial mode to the chosen point
			for (int kk=0; kk<numVars; kk++){
				mModes[ii][kk]=ds.getColumn(indicePointers[kk]).getValue(vrand[ii]);
			}
		}



		// Classify all the data points
		for (int ii=0; ii<numPts;ii++){
			int fprev=0;
			for (int i1=0;i1<numVars;i1++){
				// Exact inequality is used, so two values count as matching only when they are
				// equal; a design that matches mode 0 in 2 of 3 variables gets fprev = 1.
				if (Math.abs(ds.getColumn(indicePointers[i1]).getValue(ii)-mModes[0][i1])>0){
					fprev++;
				}
			}
			vShip[ii]=0;
			for (int i1=1;i1<clustersNumber;i1++){
				int f=0;
				for (int i2=0;i2<numVars;i2++){
					if (Math.abs(ds.getColumn(indicePointers[i2]).getValue(ii)-mModes[i1][i2])>0){
						f++;
					}
				}
				// Only a strictly smaller count changes the choice, so on a tie the design keeps
				// the lowest-numbered cluster.
				if (fprev>f){
					fprev=f;
					vShip[ii]=i1;
				}
			}
			L = L+fprev;
		}



		/*********************************************************************************************
		 * 
		 * Start to search
		 * 
		 *********************************************************************************************/
		// loop until the loss function cannot be decreased
		Lprev = numPts*numVars;
		// Lprev starts at numPts*numVars, the largest possible loss, so the loop runs unless every
		// design mismatches its mode in every variable. It ends when a pass leaves the loss
		// unchanged or after 500 passes.
		for(int counter=0; Math.abs(Lprev-L)>0 && counter<500; counter++){
			Lprev=L;
			// The loss is rebuilt from zero during the reassignment step of each pass.
			L=0;
			for (int ii=0; ii<clustersNumber;ii++){  // search all clusters
				// Members of cluster ii are collected from the previous assignment before its mode
				// is recomputed.
				ArrayList<Integer> clusterIndex = new ArrayList<Integer>();
				for (int i1=0;i1<numPts;i1++){    // search all samples
					if(vShip[i1]==ii){    // find samples that belongs to the cluster ii
						clusterIndex.add(i1); // add the current index into the clusterIndex
					}
				} 
				// Calculate the new group modes
				for (int i1=0;i1<numVars;i1++){   // all dimensions
					// Calculate the group number in each dimension
					ArrayList<Float> A = new ArrayList<Float>();
					for (int i2=0; i2<clusterIndex.size();i2++){
						// The list holds this cluster's values in variable i1; for an empty
						// cluster it stays empty.
						A.add(ds.getColumn(indicePointers[i1]).getValue(clusterIndex.get(i2)));
					}
					// sort A from small to large
					A = sortByValues(A);
					Collections.reverse(A);
					ArrayList<Float> b  = uniqueValues(A);
					ArrayList<Integer> m  = uniqueLocations(A);
					m.set(0, A.size());
					Collections.reverse(m);
					// set the mode of each dimension
					int nL=m.size();
					// Starts from the first entries of b and m, then takes b.get(i2) only when the
					// gap between consecutive entries of m is strictly larger, so the earliest
					// candidate wins ties. For an empty cluster, b is [Float.MAX_VALUE] and m is
					// [0], so that mode becomes Float.MAX_VALUE.
					int nMax=m.get(0);
					mModes[ii][i1]=b.get(0);
					for(int i2=1;i2<nL;i2++){
						if((m.get(i2)-m.get(i2-1))>nMax){
							nMax=m.get(i2)-m.get(i2-1);
							mModes[ii][i1]=b.get(i2);
						} // fi
					} // i2
				} // i1
			} //ii

			// Find the new cluster groups and calculate the new fn value
			for (int ii=0; ii<numPts; ii++){  // pick up one point at a time	
				// Reassignment repeats the initial classification, now against the updated modes,
				// and adds each design's best count to L.
				int fprev=0;
				for (int i1=0;i1<numVars;i1++){
					if (Math.abs(ds.getColumn(indicePointers[i1]).getValue(ii)-mModes[0][i1])>0){
						fprev++;
					}
				}
				vShip[ii] = 0;
				for (int i1=1;i1<clustersNumber;i1++){
					int f=0;
					for (int i2=0;i2<numVars;i2++){
						if (Math.abs(ds.getColumn(indicePointers[i2]).getValue(ii)-mModes[i1][i2])>0){
							f++;
						}
					}
					if (fprev>f){
						fprev=f;
						vShip[ii]=i1;
					}
				}
				L = L+fprev;
			}
		}
		// Cluster objects and clusterIndices are filled only here, from the final vShip.
		for (int i=0; i<ds.getDesignCount(); i++){
			int clusterIndex = vShip[i];
			clusters[clusterIndex].addMember(i);
			clusterIndices[i]= clusterIndex;
		}
		
	}
	
	/**
	 * Returns the first element plus every element strictly greater than the one before it, in
	 * list order. An empty input gives a one-element list holding Float.MAX_VALUE.
	 */
	public static ArrayList<Float> uniqueValues (ArrayList<Float> A){
		ArrayList<Float> result = new ArrayList<Float>();
		if (A.size()<1){
			result.addAll(A);
			result.add(Float.MAX_VALUE);
		}
		else{
			result.add(A.get(0));
			for (int ii=1; ii<A.size(); ii=ii+1){
				if(A.get(ii)>A.get(ii-1)){
					result.add(A.get(ii));
				}
			}	
		}
		return result;
	}
	
	/**
	 * Starts with the last index, A.size()-1, then walks backwards adding each index whose
	 * preceding element is strictly smaller. An empty input gives [-1].
	 */
	public static ArrayList<Integer> uniqueLocations(ArrayList<Float> A){
		ArrayList<Integer> result = new ArrayList<Integer>();
		result.add(A.size()-1);
		for (int ii=A.size()-1; ii>0; ii=ii-1){
			if (A.get(ii-1)<A.get(ii)){
				result.add(ii);
			}
			
		}
		return result;
	}
	
	/**
	 * Sorts a copy into descending order, so the argument list is left unchanged.
	 */
	public static ArrayList<Float> sortByValues(final ArrayList<Float> map) {
		ArrayList<Float> list=new ArrayList<Float>(map);
		Collections.sort(list,new Comparator<Float>() {
			public int compare(Float f1, Float f2) {
				if (f1 == f2) return -1; // same object
				return (f2).compareTo(f1);
			}
		});
		ArrayList<Float> result=new ArrayList<Float>();
		Iterator<Float> it=list.iterator();
		while(it.hasNext()){
			Float entry=it.next();
			result.add((float)entry);
		}
		return result;
	}

	

	/**
	 * Get the titles in this cluster search
	 * @return
	 */
	public String[] getTitlesIncluded(){
		return titlesIncluded;
	}
	/**
	 * Set the titles to be using by this analysis
	 */
	public void setTitlesInAnalysis(String[] titles){
		// Indices are resolved by title through getColumnWithTitle, so the titles must already
		// name columns of ds.
		titlesIncluded = titles;
		indicePointers = new int[titlesIncluded.length];
		for (int i=0; i<titles.length; i++){
			indicePointers[i] = ds.getColumnWithTitle(titlesIncluded[i]);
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
		// Returns the internal array itself; entry i is the cluster index of design i.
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
