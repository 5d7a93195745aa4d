/*
 * Merges several brush-and-preference packets into one design space whose brush, preference values
 * and Pareto set are locked. Each packet is first applied to a scratch DesignSpace to learn which
 * design indices it brushes, and these sets are intersected, unioned or complemented. Each
 * packet's column weights are then loaded in turn into the locked space, where they add to a
 * shared ranking array and a shared Pareto set. The rankings are rescaled to 0..1 and stored last.
 * Both spaces come from the session column model, so design indices mean the same thing in each.
 */
package nddv.brushpreference.packets;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.data.LockableDesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.session.SessionObjects;
import nddv.hybridpareto.HybridAlgorithmWrapper;

/**
 * Operations on packets to combine into a global solution.
 */
public class PacketOperations {

   /**
    * Combines multiple packets into a final, locked design space.
    * brushLogic: 0 And, 1 Or, 2 Negation of Or. preferenceLogic: 0 BordaCount, 1 Weighted
    * Sum.
    * */
   public static LockableDesignSpace combineMultiplePackets(String identifier,
         BrushPreferencePackets[] packets, int brushLogic, int preferenceLogic,
         float[] weightings) {

      // The scratch space and the final space are built from this one model, so a brushed index
      // found in one is valid in the other.
      ColumnModel model = SessionObjects.getColumnModel();
      DesignSpace dummyDesignSpace = new DesignSpace(model, "Dummy");

      // Brush First
      Set brushVector = new HashSet();
      // AND starts from every design so that retainAll can only narrow it, while OR and its
      // negation start empty and grow by addAll. For example, with 6 designs and packets brushing
      // {1,2,3} and {2,3,4}, AND gives {2,3}, OR gives {1,2,3,4} and negation gives {0,5}.
      if(brushLogic == DesignSpace.BRUSHAND){
         for (int i = 0; i < dummyDesignSpace.getDesignCount(); i++) {
            brushVector.add(new Integer(i));
         }
      }

      for (int i = 0; i < packets.length; i++) {
         // Clearing first stops bounds left by an earlier packet from narrowing this packet's
         // brush.
         dummyDesignSpace.unbrushAllColumns();
         applyPacketToDesignSpace(packets[i], dummyDesignSpace);
         int[] brushDesigns = dummyDesignSpace.getBrush();
         Vector tempBrushDesigns = new Vector(brushDesigns.length);
         for (int j = 0; j < brushDesigns.length; j++) {
            tempBrushDesigns.add(new Integer(brushDesigns[j]));
         }
         if (brushLogic == DesignSpace.BRUSHAND) {
            brushVector.retainAll(tempBrushDesigns);
         } else {
            brushVector.addAll(tempBrushDesigns);
         }
      }
      
      // Toggles every index, which turns the OR union into its complement over all designs of the
      // model.
      if(brushLogic==DesignSpace.BRUSHNOT){
         
         for (int i = 0; i < model.getDesignCount(); i++) {
            if (brushVector.contains(new Integer(i))) {
               brushVector.remove(new Integer(i));
            }else{
               brushVector.add(new Integer(i));
            }
         }
      }
      // A HashSet has no defined order, so the indices are sorted to give the brush an ascending
      // array.
      Integer[] indicesListBrush = (Integer[]) brushVector.toArray(new Integer[0]);
      Arrays.sort(indicesListBrush);
      int[] brush = new int[indicesListBrush.length];
      for (int i = 0; i < brush.length; i++) {
         brush[i] = indicesListBrush[i].intValue();
      }

      // All brushes created, createDS and lock Brush
      LockableDesignSpace desSpaceFixed = new LockableDesignSpace(model, identifier);
      // The brush is fixed and locked before any weights are set, so the preference and Pareto
      // steps below run on the combined brush.
      desSpaceFixed.setBrush(brush);
      desSpaceFixed.lockBrush();

      String description = "Settings: ";
      for (int i = 0; i < packets.length; i++) {
         description += packets[i].getIdentifier() + " ";
      }
      description += ", Brush Logic: " + dummyDesignSpace.getBrushAnalysisType(brushLogic);
      description += ", Preference Logic: " + desSpaceFixed.getPreferenceAnalysis(preferenceLogic);
      desSpaceFixed.setImageofControls(description);

      

      // Java fills a new float array with 0, so every design starts at a ranking of 0 before
      // packets add to it.
      float[] preferenceRankings = new float[desSpaceFixed.getDesignCount()];
      for (int i = 0; i < desSpaceFixed.getBrush().length; i++) {
         preferenceRankings[i] = 0.0f;
      }

      Set paretodesigns= new HashSet();
      // Set once before the loop, so every packet's ATSV update below runs under the same analysis
      // setting.
      desSpaceFixed.setPreferenceAnalysis(1);
      for (int i = 0; i < packets.length; i++) {
         // Zeroing all weights first means that only the columns named by this packet carry
         // weight, and weights from earlier packets are not reused.
         desSpaceFixed.setWeightsTozero();
         BrushPreferencePackets packet = packets[i];
         for (int j = 0; j < packet.getNumberofSettings(); j++) {
            int colIndex = desSpaceFixed.getColumnWithTitle(packet.getSetting(j).getVariable());
            int weight = packet.getSetting(j).getPreference();
            desSpaceFixed.getColumn(colIndex).setWeight(weight);
         }
         // ATSV
         desSpaceFixed.updateATSV();

         // Any other preferenceLogic value adds nothing, so the rankings stay at 0. For weighted
         // sums, weightings must hold at least packets.length entries.
         if (preferenceLogic == LockableDesignSpace.BORDACOUNT) {
            // Ranking
            combinePreferencesBordaCount(preferenceRankings, desSpaceFixed, packets.length);
         } else if (preferenceLogic == LockableDesignSpace.WEIGHTEDSUMS) {
            // Preferences of packet
            combinePreferencesWeightedSums(preferenceRankings, desSpaceFixed, weightings[i]);
         }
         
         // Packets with no nonzero weight add no Pareto designs, and the final set is the union
         // over all other packets.
         if(preferenceSpecified(desSpaceFixed)){
            //Pareto
            calculateParetoFrontier(desSpaceFixed);
            int[] paretoArray = desSpaceFixed.getParetoDesigns();
            for (int j = 0; j < paretoArray.length; j++) {
               paretodesigns.add(new Integer(paretoArray[j]));
            }
         }
      }

      // Rescaling to 0->1
      float minValue = Float.POSITIVE_INFINITY;
      // Example: rankings {2, 4, 6} have min 2 and max 6 and become {0, 0.5, 1}.
      float maxValue = Float.NEGATIVE_INFINITY;
      for (int i = 0; i < preferenceRankings.length; i++) {
         minValue = Math.min(minValue, preferenceRankings[i]);
         maxValue = Math.max(maxValue, preferenceRankings[i]);
      }
      
      // equal values cannot be rescaled without dividing by zero
      if (maxValue > minValue) {
         for (int i = 0; i < preferenceRankings.length; i++) {
            preferenceRankings[i] = (preferenceRankings[i] - minValue) / (maxValue - minValue);
         }
      }

      // When every ranking is equal, for example all 0 because no packet set a preference, the
      // values are stored without rescaling.
      desSpaceFixed.setPreferenceValues(preferenceRankings);
      
      desSpaceFixed.lockPreference();
      
      // The Pareto set is copied in HashSet order and, unlike the brush, is not sorted.
      Integer[] paretoIntArray = (Integer[]) paretodesigns.toArray(new Integer[0]);
      int[] finalParetoArray = new int[paretoIntArray.length];
      for (int i = 0; i < finalParetoArray.length; i++) {
         finalParetoArray[i] = paretoIntArray[i].intValue();
      }
      desSpaceFixed.setParetoDesigns(finalParetoArray);
      desSpaceFixed.lockParetoFrontier();

      return desSpaceFixed;
   }

   /**
    * Function for the application of a brush and preference information to one design
    * space. 
    * Compatible with packets constructed with {@link AbstractVariableSettings} sub-classes, {@link ContinuousVariableSettings} and {@link ListVariableSettings}
    */
   public static void applyPacketToDesignSpace(BrushPreferencePackets packet, DesignSpace desSpace) {

      // The packet's brush logic is set before the column bounds, so the single updateATSV at the
      // end brushes under that logic.
      desSpace.setBrushAnalysis(packet.getBrushLogic());
      for (int i = 0; i < packet.getNumberofSettings(); i++) {
         AbstractVariableSettings settings = packet.getSetting(i);
         // Any type other than "Continuous" is cast to ListVariableSettings, so a setting of
         // another class would fail with a ClassCastException.
         if (settings.getType().equals("Continuous")) {
            applyBrushtoContinuousItems(settings, desSpace);
         } else {
            applyBrushToListItems(settings, desSpace);
         }
      }
      desSpace.updateATSV();
   }

   private static void applyBrushtoContinuousItems(AbstractVariableSettings settings, DesignSpace ds) {
      ContinuousVariableSettings contSettings = (ContinuousVariableSettings) settings;
      int index = ds.getColumnWithTitle(contSettings.getVariable());
      Column col = ds.getColumn(index);
      // Index 0 of the bounds holds the lower limit and index 1 the upper limit.
      col.setLowerBound(contSettings.getBounds()[0]);
      col.setUpperBound(contSettings.getBounds()[1]);
      col.setWeight(contSettings.getPreference());
   }

   private static void applyBrushToListItems(AbstractVariableSettings settings, DesignSpace ds) {
      ListVariableSettings listSettings = (ListVariableSettings) settings;
      int index = ds.getColumnWithTitle(listSettings.getVariable());
      Column col = ds.getColumn(index);
      Map pairs = listSettings.getPairs();
      // The keys are copied to an array so that the loop can index them, and each key's Boolean
      // value sets that item's visibility.
      String[] keys = (String[]) pairs.keySet().toArray(new String[0]);
      for (int k = 0; k < pairs.size(); k++) {
         boolean visibility = ((Boolean) listSettings.getPairs().get(keys[k])).booleanValue();
         col.setItemVisible(keys[k], visibility);
      }
      col.setWeight(listSettings.getPreference());
   }

   private static void combinePreferencesBordaCount(float[] preferenceRanking,
         DesignSpace desSpace, int noPackets) {
      if (preferenceSpecified(desSpace)) {
         for (int i = 0; i < desSpace.getDesignCount(); i++) {
            // Each packet adds its ranking divided by the total packet count. Packets with no
            // weights still count in that divisor, so with 3 packets and one of them empty a
            // design ends at (r1 + r2) / 3.
            preferenceRanking[i] += desSpace.getRankingBrushData(i) / noPackets;
         }
      }
   }

   private static void combinePreferencesWeightedSums(float[] preferenceRanking,
         DesignSpace desSpace, float weight) {
      if (preferenceSpecified(desSpace)) {
         for (int i = 0; i < desSpace.getDesignCount(); i++) {
            // Each packet's preference value is scaled by its own weighting and added to the
            // running total.
            preferenceRanking[i] += weight * desSpace.getPreferenceValueBrushData(i);
         }
      }
   }

   
   private static void calculateParetoFrontier(DesignSpace desSpace) {
      if (preferenceSpecified(desSpace)) {
         HybridAlgorithmWrapper alg = new HybridAlgorithmWrapper(desSpace);
         // The frontier is stored on the design space, where the caller reads it back through
         // getParetoDesigns.
         desSpace.setParetoDesigns(alg.getParetoFrontierBrush());
      }
   }
   


   /**
    * Returns true when any column has a nonzero weight, negative weights included, and false for a
    * space with no columns.
    */
   private static boolean preferenceSpecified(DesignSpace desSpace) {
      boolean prefSpecified = false;
      for (int i = 0; i < desSpace.getDimension(); i++) {
         prefSpecified = prefSpecified || Math.abs(desSpace.getColumn(i).getWeight()) > 0.0f;
      }
      return prefSpecified;

   }
}
