/*
 * Builds single-design clusters and merges them greedily until one remains. Each round tries every
 * pair on a copy of the list and keeps the pair whose merge gives the smallest total
 * within-cluster sum of squares. It then applies that merge to the real list.
 */
package nddv.cluster.hierarchical;

import java.io.File;
import java.util.Vector;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;

public class MultivariateWardClustering {
	
	private Vector<DesignCluster> clusters;
	
	public MultivariateWardClustering(DesignSpace ds, int[] cols) {
		clusters = new Vector<DesignCluster>(ds.getDesignCount());
		for(int i=0; i<ds.getDesignCount(); i++){
			clusters.add(new DesignCluster(ds, cols, i));
		}
		while(clusters.size()>1){
			float minsumSquares=Float.POSITIVE_INFINITY;
			// Fallback pair used if no trial total falls below the starting infinity.
			int[] combineClusters = new int[]{0,1};
			for(int i=0; i<clusters.size(); i++){
				for(int j=i+1; j<clusters.size(); j++){
					System.out.println(i + " " + j);
					// The clone is shallow, so the trial replaces slot j with a new merged cluster
					// instead of changing a shared one.
					Vector<DesignCluster> alteredClusters = (Vector<DesignCluster>) clusters.clone();
					DesignCluster clusterA = alteredClusters.get(i);
					// merge into a fresh cluster so the trial merge leaves the real clusters untouched
					DesignCluster merged = new DesignCluster(ds, cols);
					merged.addPointsCalculateMean(alteredClusters.get(j).getIndices());
					merged.addPointsCalculateMean(clusterA.getIndices());
					alteredClusters.set(j, merged);
					// Slot j is set before slot i is removed; since i < j, index j still points at
					// the right slot when it is set.
					alteredClusters.remove(i);
					float sumSquares=0f;
					for(int k=0; k<alteredClusters.size(); k++){
						sumSquares+=alteredClusters.get(k).getSumofSquares();
					}
					if(sumSquares<minsumSquares){
						System.out.println(sumSquares + " " + minsumSquares + " " + i + " " + j);
						combineClusters= new int[] { i, j };
						minsumSquares=sumSquares;
					}
				}
			}
			DesignCluster clusterA = clusters.get(combineClusters[0]);
			// Cluster j absorbs cluster i and i is removed, so the list shrinks by one per round,
			// e.g. 10 clusters need 9 rounds.
			clusters.get(combineClusters[1]).addPointsCalculateMean(clusterA.getIndices());
			clusters.remove(combineClusters[0]);
			System.out.println(minsumSquares);
		}
	}

	public static void main(String[] args) {
		DesignSpace ds = null;

		String data = "D:\\eclipse\\Projects\\datavisATSV\\data\\carDatabase\\CarData-updated.csv";
		try {
			ds = nddv.data.DatasetLoader.load(new File(data), 20);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new MultivariateWardClustering(ds, new int[]{0,1});
	}
}
