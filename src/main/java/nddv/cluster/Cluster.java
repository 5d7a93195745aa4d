/*
 * Holds one cluster for the clustering algorithms: a set of row indices plus a mean vector over
 * the analysed columns, both measured in the helper's normalized values. The owning algorithm adds
 * and removes members and then calls calculateMean. The distance methods compute the mean lazily
 * if none was set. The average-distance getter returns only what
 * calculateAverageDistanceFromCentroid last stored.
 */
package nddv.cluster;

import java.util.Vector;

public class Cluster {
  private KMeansClusterAlgorithm alg = null;

  private KModesClusterAlgorithm algModes = null;

  private KMeansPCAClusterAlgorithm algPCA = null;

  private StandardizedDesignSpaceHelper helper = null;

  /**
   * Row indices as boxed Integers, kept free of duplicates by addMember.
   */
  private Vector indicesMembers = null;

  private float clusterMean[] = null;

  public static final int SQUAREDERROR = 1;

  public static final int EUCDISTANCE = 0;

  private float avgDistanceFromCentriod = 0.0f;

  private int indices[] = null;

  public Cluster(KMeansClusterAlgorithm kmAlg) {
    this.alg = kmAlg;
    this.indices = this.alg.getcolumnIndicesInAnaysis();
    this.helper = alg.standardizeHelper();
    this.indicesMembers = new Vector();
  }

  public Cluster(KMeansPCAClusterAlgorithm kmPCAAlg) {
    this.algPCA = kmPCAAlg;
    this.indices = this.algPCA.getcolumnIndicesInAnaysis();
    this.helper = algPCA.standardizeHelper();
    this.indicesMembers = new Vector();
  }

  public Cluster(KModesClusterAlgorithm kModesClusterAlgorithm) {
    this.algModes = kModesClusterAlgorithm;
    this.helper = algModes.standardizeHelper();
    this.indicesMembers = new Vector();
  }

  public void addMember(int i) {
    if (!this.hasMember(i)) {
      indicesMembers.add(new Integer(i));
    }
  }

  public void removeMember(int i) {
    if (this.hasMember(i)) {
      // Passing an Integer object selects Vector.remove(Object), which removes the row by value; a
      // bare int would remove by position instead.
      indicesMembers.remove(new Integer(i));
    }
  }

  /**
   * Returns the live vector, so changes made through it alter this cluster.
   */
  public Vector getMembers() {
    return indicesMembers;
  }

  public boolean hasMember(int i) {
    return indicesMembers.contains(new Integer(i));
  }

  public void setMeans(float[] initialMeans) {
    this.clusterMean = initialMeans;
  }

  public float[] calculateMean() {
    // Each term is divided by the member count as it is added, e.g. values 2 and 4 give 2/2 + 4/2
    // = 3; with no members every entry stays 0.
    this.clusterMean = new float[indices.length];
    for (int i = 0; i < clusterMean.length; i++) {
      float mean = 0;
      int membersSize = indicesMembers.size();
      for (int j = 0; j < membersSize; j++) {
        mean = mean + helper.getNormalizedValue(
            ((Integer) indicesMembers.get(j)).intValue(), indices[i])
            / membersSize;
      }
      this.clusterMean[i] = mean;
    }

    return this.clusterMean;
  }

  public float[] getMean() {
    return clusterMean;
  }

  /**
   * Sums squared differences between the row's normalized values and the mean over the analysed
   * columns. EUCDISTANCE returns the square root and any other code returns the raw sum, e.g.
   * differences 3 and 4 give 5 or 25.
   */
  public float getDistanceFromMean(int row, int analysis) {
    if (clusterMean == null) {
      calculateMean();
    }
    float dist = 0;
    for (int i = 0; i < clusterMean.length; i++) {
      double normValue = helper.getNormalizedValue(row, indices[i])
          - clusterMean[i];
      dist = (float) (dist + normValue * normValue);
    }
    if (analysis == EUCDISTANCE) {
      return (float) Math.sqrt(dist);
    } else {
      return dist;
    }
  }

  public float getDistanceFromMean2(int row, int analysis) {
    if (clusterMean == null)
      calculateMean();
    float dist = 0;
    for (int i = 0; i < clusterMean.length; i++) {
      double normValue = helper.getValue(row, indices[i]) - clusterMean[i];
      dist = (float) (dist + normValue * normValue);
    }
    if (analysis == EUCDISTANCE) {
      return (float) Math.sqrt(dist);
    } else {
      return dist;
    }
  }

  public float getSquaredError() {
    float squError = 0;
    for (int i = 0; i < indicesMembers.size(); i++) {
      squError = squError
          + getDistanceFromMean(((Integer) indicesMembers.get(i)).intValue(),
              SQUAREDERROR);
    }
    return squError;
  }

  /**
   * Stores the mean Euclidean distance of the members from the mean; an empty cluster leaves 0.
   */
  public void calculateAverageDistanceFromCentroid() {
    this.avgDistanceFromCentriod = 0;
    for (int i = 0; i < this.indicesMembers.size(); i++) {
      this.avgDistanceFromCentriod = this.avgDistanceFromCentriod
          + getDistanceFromMean(
              ((Integer) (indicesMembers.get(i))).intValue(), EUCDISTANCE)
          / indicesMembers.size();
    }
  }

  public float getAverageDistanceFromCentroid() {
    return this.avgDistanceFromCentriod;
  }

  /**
   * Both clusters must already hold a mean; returns the Euclidean distance between the two means.
   */
  public float getDistanceToClusterCentroid(Cluster cluster) throws Exception {
    if (cluster.getMean().length != clusterMean.length) {
      throw new Exception("Dimensions of mean are not the same");
    } else {
      float distance = 0;
      for (int i = 0; i < this.clusterMean.length; i++) {
        float dist = cluster.getMean()[i] - this.getMean()[i];
        distance = distance + dist * dist;
      }
      return (float) Math.sqrt(distance);
    }
  }

}
