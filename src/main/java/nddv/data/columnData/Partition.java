/*
 * Holds a named set of elements, plus an optional title, bin number and numeric bounds, as
 * returned by a column's partition method. A partition can be copied or intersected with another,
 * and two partitions are equal when their names match.
 */
package nddv.data.columnData;

import java.util.HashSet;
import java.util.Set;

/**
 * This is the class that is returned when a column is partitioned into several
 * pieces
 */
public class Partition {

  /**
   * In the columns shown, these are Integer row indices.
   */
  Set elements;

  String name;

  String title="";

  /**
   * Stays -1 unless a constructor is given a bin.
   */
  int bin = -1;

  float minBound = Float.MAX_VALUE;

  float maxBound = Float.MIN_VALUE;

  public Partition(Partition p) {
    // Copies only the elements and name; title, bin and bounds keep their defaults.
    this.elements = new HashSet(p.getElements());
    this.name = new String(p.getName());
  }

  public Partition(Set elements, String name) {
    this.elements = elements;
    this.name = name;
  }

  public Partition(String name) {
    this(new HashSet(), name);
  }

  public Partition(String name, String title, int bin, float min, float max) {
    this(new HashSet(), name);
    this.title = title;
    minBound = min;
    maxBound = max;
    this.bin = bin;
  }

  public Set getElements() {
    return elements;
  }

  public String getName() {
    return name;
  }

  public int size() {
    return elements.size();
  }

  /**
   * Take the intersection of two sets and append the second set's name to this
   * one's
   * 
   * @param other
   */
  public void retainAll(Partition other) {
    // The names are joined by a line break, so "A" and "B" give "A" and "B" on separate lines.
    name = name + "\n" + other.getName();
    elements.retainAll(other.elements);
  }

  public float getMaxBound() {
    return maxBound;
  }

  public float getMinBound() {
    return minBound;
  }

  public boolean equals(Object o) {
    if (o instanceof Partition) {
      Partition other = (Partition) o;
      // Only names are compared, so two partitions with equal names and different elements are
      // equal.
      return other.getName().equals(this.getName());
    } else {
      return false;
    }
  }

  public int hashCode() {
    return name == null ? 0 : name.hashCode();
  }

  public String getTitle() {
    return title;
  }

  public int getBin() {
    return bin;
  }

  public void setBin(int bin) {
    this.bin = bin;
  }
}
