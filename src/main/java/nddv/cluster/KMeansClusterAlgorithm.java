/*
 * Runs k-means in the constructor. Rows are first dealt to clusters at random. They are then
 * repeatedly moved to the nearest cluster mean and the means recomputed, until the total squared
 * error stops falling or 40 rounds pass. Labels, clusters and the final error are read through
 * getters afterwards.
 */
package nddv.cluster;

import nddv.data.DesignSpace;

public class KMeansClusterAlgorithm {
  private DesignSpace ds = null;

  private Cluster[] clusters = null;

  private int clusterIndices[] = null;

  private String[] titlesIncluded = null;

  private int[] indicePointers = null;

  private StandardizedDesignSpaceHelper helper = null;

  private float sumSquares;

  public KMeansClusterAlgorithm(DesignSpace desSpace, String[] columns,
      int clustersNumber) {

    ds = desSpace;
    helper = new StandardizedDesignSpaceHelper(ds);
    // Must run before the clusters are created, since each Cluster reads the column indices and
    // the helper in its constructor.
    setTitlesInAnalysis(columns);
    clusterIndices = new int[ds.getDesignCount()];
    clusters = new Cluster[clustersNumber];
    for (int i = 0; i < clustersNumber; i++) {
      clusters[i] = new Cluster(this);
    }

    for (int i = 0; i < ds.getDesignCount(); i++) {
      // Math.random is below 1, so the floor lies in 0 to k-1; the check below only guards that
      // bound.
      int clusterIndex = (int) Math.floor(Math.random() * clustersNumber);

      if (clusterIndex == clustersNumber) {
        clusterIndex -= 1;
      }

      clusters[clusterIndex].addMember(i);
      clusterIndices[i] = clusterIndex;
    }

    boolean stop = false;
    sumSquares = Float.POSITIVE_INFINITY;
    int counter = 0;
    while (!stop && counter < 40) {
      for (int i = 0; i < ds.getDesignCount(); i++) {
        // On the first round the means are still null, so each cluster computes one lazily from
        // its random members. A move needs a strictly smaller distance, so ties keep the current
        // cluster.
        float minDifference = clusters[clusterIndices[i]].getDistanceFromMean(
            i, Cluster.EUCDISTANCE);
        int newCluster = clusterIndices[i];

        for (int j = 0; j < clustersNumber; j++) {
          if (j != clusterIndices[i]) {
            float dist = clusters[j].getDistanceFromMean(i,
                Cluster.EUCDISTANCE);

            if (dist < minDifference) {
              minDifference = dist;
              newCluster = j;
            }
          }
        }

        if (newCluster != clusterIndices[i]) {
          clusters[clusterIndices[i]].removeMember(i);
          clusters[newCluster].addMember(i);
          clusterIndices[i] = newCluster;
        }
      }

      // Means are refreshed only after the full pass, so every row in a pass is compared against
      // the same means.
      for (int i = 0; i < clustersNumber; i++) {
        clusters[i].calculateMean();
      }

      float error = 0;

      for (int i = 0; i < ds.getDesignCount(); i++) {

        error = error
            + clusters[clusterIndices[i]].getDistanceFromMean(i,
                Cluster.SQUAREDERROR);
      }

      // Stops once the error is no lower than the previous round's; because the start value is
      // infinity, the first round continues for any finite error.
      stop = ((sumSquares <= error));
      sumSquares = error;
      counter++;
    }

  }

  public String[] getTitlesIncluded() {
    return titlesIncluded;
  }

  public void setTitlesInAnalysis(String[] titles) {
    this.titlesIncluded = titles;
    this.indicePointers = new int[titlesIncluded.length];
    for (int i = 0; i < titles.length; i++) {
      indicePointers[i] = ds.getColumnWithTitle(titlesIncluded[i]);
    }
  }

  public int[] getcolumnIndicesInAnaysis() {
    return indicePointers;
  }

  public int[] getClusters() {
    return clusterIndices;
  }

  public DesignSpace getDesignSpace() {
    return ds;
  }

  public StandardizedDesignSpaceHelper standardizeHelper() {
    return helper;
  }

  public float getSumofSquares() {
    return sumSquares;
  }

  public Cluster[] getClusterGroups() {
    return clusters;
  }

}
