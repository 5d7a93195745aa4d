/*
 * Colt's bit vector with the few members this project adds: toArray lists the indices of the set
 * bits in ascending order, getLastIndex finds the highest index in a given state, copy returns
 * this type, and forEachIndexFromToInState also takes the project's IntProcedure.
 */
package nddv.cern.colt.bitvector;

import nddv.cern.colt.function.IntProcedure;

public class BitVector extends cern.colt.bitvector.BitVector {

   public BitVector(int size) {
      super(size);
   }

   public BitVector(long[] bits, int size) {
      super(bits, size);
   }

   public BitVector copy() {
      return (BitVector) super.copy();
   }

   /**
    * @return the indices of the bits that are set, ascending; {0,1,0,1,1} gives {1, 3, 4}
    */
   public int[] toArray() {
      int[] indices = new int[cardinality()];
      int n = 0;
      int size = size();
      for (int i = indexOfFromTo(0, size - 1, true); i >= 0 && i < size;
            i = (i + 1 < size) ? indexOfFromTo(i + 1, size - 1, true) : -1) {
         indices[n++] = i;
      }
      return indices;
   }

   /**
    * @return the highest index whose bit is in the given state, or -1 if there is none
    */
   public int getLastIndex(boolean state) {
      for (int i = size() - 1; i >= 0; i--) {
         if (getQuick(i) == state) return i;
      }
      return -1;
   }

   public boolean forEachIndexFromToInState(int from, int to, boolean state, final IntProcedure procedure) {
      return forEachIndexFromToInState(from, to, state, new cern.colt.function.IntProcedure() {
         public boolean apply(int element) {
            return procedure.apply(element);
         }
      });
   }
}
