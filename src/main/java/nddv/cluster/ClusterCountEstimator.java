/*
 * Chooses a cluster count for the given columns. If any column counts as discrete, the count is
 * the number of distinct value combinations found in the rows. Otherwise k-means is run for k from
 * 2 to 10, and the k with the smallest Davies-Bouldin index wins. The result is fixed in the
 * constructor and read back through getNumberClusters.
 */
package nddv.cluster;

import Jama.Matrix;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;

/**
 * This class is used for estimating the number of clusters in the data given the parameters (columns)
 * chosen.  To do this it check if the parameters have discrete values and if they do it estimates approriately 
 * and if the data is non-discrete it uses the Davies-Bouldin index to find the best number of clusters
 *
 */
public class ClusterCountEstimator {

	/**
	 * Stays 0 if every index is infinite or NaN, or if an exception stops the search.
	 */
	private int numberClusters = 0;
	
	public ClusterCountEstimator(DesignSpace ds,String[] cols){
		
		int discreteCols = this.checkForDiscreteColumns(ds,cols);
		if(discreteCols != -1){
			this.numberClusters = discreteCols;
		}else{
			try{
				// Sized 11 so that dbValues[k] holds the index for k clusters; entries 0 and 1 are
				// unused.
				float dbValues[] = new float[11];
				for(int i = 2; i<=10 ;i++){
					// Each k-means run starts from a random assignment, so the chosen k can differ
					// between runs.
					KMeansClusterAlgorithm clustAlg = new KMeansClusterAlgorithm(ds,cols,i);
					Cluster clusterGroups[] = clustAlg.getClusterGroups();
					Matrix centroidDifferences = new Matrix(clusterGroups.length,clusterGroups.length);
					for(int j = 0; j<clusterGroups.length; j++){
						//find the average distance of each cluster's members from its centroid
						clusterGroups[j].calculateAverageDistanceFromCentroid();
						//find the distances between the centroids
						for(int k = j+1; k < clusterGroups.length; k++){
							float centroidDist = clusterGroups[j].getDistanceToClusterCentroid(clusterGroups[k]);
							centroidDifferences.set(j,k,centroidDist);
							centroidDifferences.set(k,j,centroidDist);
						}
					}
					
					// For each cluster, takes the largest ratio of summed average spreads to
					// centroid separation over the other clusters, then averages these maxima over
					// all clusters.
					float index = 0;
					for(int j = 0; j<clusterGroups.length;j++){
						float maxValue = Float.NEGATIVE_INFINITY;
						for(int k = 0; k<clusterGroups.length;k++){
							if(k != j){
								float tempvalue = (float)((clusterGroups[j].getAverageDistanceFromCentroid() + clusterGroups[k].getAverageDistanceFromCentroid())/centroidDifferences.get(j,k));
								maxValue = Math.max(maxValue,tempvalue);
							}
						}		
						index = index + maxValue/clusterGroups.length;
					}
					dbValues[i] = index;
				}
				
				float minValue = Float.POSITIVE_INFINITY;
				for(int i = 2; i <=10 ;i++){
					// A zero centroid distance makes a ratio infinite or NaN, so that k is
					// skipped; positive infinity already fails the strict comparison.
					if(dbValues[i]<minValue && dbValues[i] != Float.NEGATIVE_INFINITY && !((new Float(dbValues[i])).isNaN())){
						this.numberClusters = i;
						minValue = dbValues[i];
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	
	public int getNumberClusters(){
		return numberClusters;
	}
	
	/**
	 * A column counts as discrete when its type is not FLOAT and it lists fewer than 20 values.
	 * Columns that throw are printed and skipped. Returns -1 if no column qualifies.
	 */
	private int checkForDiscreteColumns(DesignSpace ds,String[] cols){
		Vector<Integer> discreteCols = new Vector<Integer>(cols.length);
		int maxNumber = 1;
		for(int i = 0; i < cols.length; i++){
			try{
				Column col = ds.getColumn(cols[i]);
				if(col.getType() != Column.FLOAT && col.getListValues().length < 20){
					discreteCols.add(Integer.valueOf(ds.getColumnWithTitle(col.getTitle())));
					maxNumber = maxNumber * col.getListValues().length;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(discreteCols.size() == 0){
			return -1;
		}else{
			Set<String> uniqueValues = new HashSet<String>();
			for(int i = 0; i<ds.getDesignCount();i++){
				String id = "";
				for(int j = 0; j<discreteCols.size();j++){
					String value = String.valueOf(ds.getColumn(discreteCols.get(j).intValue()).getStringValue(i));
					id = id + value.length() + ":" + value;
				}
				uniqueValues.add(id);
				// The product of the value counts caps the combinations, e.g. columns with 3 and 4
				// values give 12; once 12 are seen, setting i to the design count ends the scan
				// early.
				if(uniqueValues.size() == maxNumber){
					i = ds.getDesignCount();
				}
			}
			return uniqueValues.size();
		}
	}
	
	public static void main(String[] args){
		DesignSpace ds = null;
		String data = "D:\\eclipse\\Projects\\datavisATSV\\data\\carDatabase\\CarData-updated.csv";
		try{
		ds = DatasetLoader.load(new File(data),20);
		}catch(Exception e){
			e.printStackTrace();
		}
		ClusterCountEstimator finder = new ClusterCountEstimator(ds,new String[]{"MSRP","Cylinders"});
		System.out.println(finder.getNumberClusters());
	}
	
}
