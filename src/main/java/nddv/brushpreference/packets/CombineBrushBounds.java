/*
 * Static helpers that merge brushed design spaces and apply saved packets. combineMultiplePackets
 * merges sets of brushed design indices into a locked LockableDesignSpace.
 * applyPacketToDesignSpace copies each packet setting onto the column with the same title.
 * combineDesignSpacesIntersection intersects column bounds and item visibility into a new
 * DesignSpace. Before touching a space's columns, the code calls makeActive on that space.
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

public class CombineBrushBounds {

	public static LockableDesignSpace combineMultiplePackets(String identifier,
			DesignSpace[] designSpaces, int brushLogic) {

		ColumnModel model = SessionObjects.getColumnModel();

		Set brushVector = new HashSet();

		// For logic 0 the set starts with every design index, so retainAll can narrow it; for any
		// other logic it starts empty, so addAll builds a union.
		if (brushLogic == DesignSpace.BRUSHAND) {
			for (int i = 0; i < model.getDesignCount(); i++) {
				brushVector.add(new Integer(i));
			}
		}

		// name of brush
		String combinationStr = "Combined : ";

		// Obtain intersection of all brushed indices if want to intersect.
		for (int i = 0; i < designSpaces.length; i++) {
			int[] brushDesigns = designSpaces[i].getBrush();
			// Values are boxed so the set compares them against its Integer entries. Brushes
			// {1,2,3} and {2,3,5} give {2,3} under logic 0 and {1,2,3,5} under logic 1; under
			// logic 2 with 6 designs, the union is inverted to {0,4}.
			Vector tempBrushDesigns = new Vector(brushDesigns.length);
			for (int j = 0; j < brushDesigns.length; j++) {
				tempBrushDesigns.add(new Integer(brushDesigns[j]));
			}

			if (brushLogic == DesignSpace.BRUSHAND) {
				brushVector.retainAll(tempBrushDesigns);
			} else {
				brushVector.addAll(tempBrushDesigns);
			}

			// Builds a label such as "Combined : A , B".
			combinationStr = combinationStr + designSpaces[i].getIdentifier();
			if (i != designSpaces.length - 1) {
				combinationStr = combinationStr + " , ";
			}
		}

		// Invert the selection over all designs
		if (brushLogic == DesignSpace.BRUSHNOT) {
			// Inverting an empty union selects every design, so with no input spaces logic 2 gives
			// all designs and logic 1 gives none.
			for (int i = 0; i < model.getDesignCount(); i++) {
				if (brushVector.contains(new Integer(i))) {
					brushVector.remove(new Integer(i));
				} else {
					brushVector.add(new Integer(i));
				}
			}
		}

		Integer[] indicesListBrush = (Integer[]) brushVector
				.toArray(new Integer[0]);
		// The set has no order, so sorting makes the brush array ascending.
		Arrays.sort(indicesListBrush);
		int[] brush;

		brush = new int[indicesListBrush.length];
		for (int i = 0; i < brush.length; i++) {
			brush[i] = indicesListBrush[i];
		}
		LockableDesignSpace desSpaceFixed = new LockableDesignSpace(model,
				identifier);
		desSpaceFixed.setBrush(brush);
		desSpaceFixed.lockBrush();

		desSpaceFixed.setImageofControls(combinationStr);

		// Every preference value is 0 and the Pareto set is empty, so the combined space carries
		// no ranking. Each value is set and then locked.
		float[] preferenceRankings = new float[desSpaceFixed.getDesignCount()];

		// Set all brush ranks to 0.
		for (int i = 0; i < desSpaceFixed.getBrush().length; i++) {
			preferenceRankings[i] = 0;
		}

		desSpaceFixed.setPreferenceValues(preferenceRankings);
		desSpaceFixed.lockPreference();

		desSpaceFixed.setParetoDesigns(new int[0]);
		desSpaceFixed.lockParetoFrontier();

		return desSpaceFixed;

	}

	public static void applyPacketToDesignSpace(BrushPreferencePackets packet,
			DesignSpace desSpace) {

		// Brush logic is set before any column changes, and updateATSV runs once after all
		// settings are applied.
		desSpace.setBrushAnalysis(packet.getBrushLogic());

		for (int i = 0; i < packet.getNumberofSettings(); i++) {
			AbstractVariableSettings settings = packet
					.getSetting(i);

			// Any type other than "Continuous" is treated as a list. If the type string does not
			// match the subclass, the cast below throws ClassCastException.
			if (settings.getType().equals("Continuous")) {
				applyBrushtoContinuousItems(settings, desSpace);
			} else {
				applyBrushToListItems(settings, desSpace);
			}

		}

		desSpace.updateATSV();
	}

	private static void applyBrushtoContinuousItems(
			AbstractVariableSettings settings, DesignSpace ds) {

		ContinuousVariableSettings contSettings = (ContinuousVariableSettings) settings;
		// The index returned for the title is used without a check.
		int index = ds.getColumnWithTitle(contSettings.getVariable());
		Column col = ds.getColumn(index);

		// bounds[0] is the lower bound and bounds[1] the upper bound.
		col.setLowerBound(contSettings.getBounds()[0]);
		col.setUpperBound(contSettings.getBounds()[1]);

		col.setWeight(contSettings.getPreference());
	}

	private static void applyBrushToListItems(AbstractVariableSettings settings,
			DesignSpace ds) {

		ListVariableSettings listSettings = (ListVariableSettings) settings;
		int index = ds.getColumnWithTitle(listSettings.getVariable());
		Column col = ds.getColumn(index);
		Map pairs = listSettings.getPairs();

		// The keys are taken from the same map, so the loop count pairs.size() matches the array
		// length.
		String[] keys = (String[]) pairs.keySet().toArray(new String[0]);

		for (int k = 0; k < pairs.size(); k++) {

			boolean visibility = ((Boolean) listSettings.getPairs()
					.get(keys[k])).booleanValue();
			col.setItemVisible(keys[k], visibility);
		}

		col.setWeight(listSettings.getPreference());
	}

	private static void combinePreferencesBordaCount(
			float[] preferenceRanking, DesignSpace desSpace, int noPackets) {

		// Adds each design's ranking divided by the number of packets, so summing over all packets
		// gives an average: with 4 packets, a ranking of 8 adds 2. Nothing is added when no column
		// has a nonzero weight.
		if (preferenceSpecified(desSpace)) {
			for (int i = 0; i < desSpace.getDesignCount(); i++)
				preferenceRanking[i] += desSpace.getRankingBrushData(i)
						/ noPackets;
		}

	}

	private static void combinePreferencesWeightedSums(
			float[] preferenceRanking, DesignSpace desSpace, float weight) {
		if (preferenceSpecified(desSpace)) {
			for (int i = 0; i < desSpace.getDesignCount(); i++) {
				// Adds each design's preference value scaled by this packet's weight.
				preferenceRanking[i] += weight
						* (desSpace.getPreferenceValueBrushData(i));
			}
		}
	}

	private static void calculateParetoFrontier(DesignSpace desSpace) {
		// The Pareto frontier is computed only when at least one column has a nonzero weight.
		if (preferenceSpecified(desSpace)) {
			HybridAlgorithmWrapper alg = new HybridAlgorithmWrapper(desSpace);
			desSpace.setParetoDesigns(alg.getParetoFrontierBrush());
		}

	}

	private static boolean preferenceSpecified(DesignSpace desSpace) {
		boolean prefSpecified = false;
		for (int i = 0; i < desSpace.getDimension(); i++) {
			// Negative weights count too; a space with no columns gives false.
			prefSpecified = prefSpecified
					|| Math.abs(desSpace.getColumn(i).getWeight()) > 0;
		}
		return prefSpecified;
	}

	public static DesignSpace combineDesignSpacesIntersection(String label,
			DesignSpace[] rankingNeeds, int brushLogic) {
		ColumnModel model = SessionObjects.getColumnModel();
		DesignSpace desSpace = new DesignSpace(model, label);

		for (int j = 0; j < model.getDimension(); j++) {
			int type = model.getColumn(j).getType();
			// Every model column recalculates its brushes before the inputs are read.
			model.getColumn(j).recalculateAllBrushes();
			if (type == Column.FLOAT) {
				// Bounds start at the column's full range, and each input that brushes this column
				// tightens them: a range of [0,10] with brushes [2,8] and [5,12] gives [5,8].
				float lowerBound = model.getColumn(j).getMinimum();
				float upperBound = model.getColumn(j).getMaximum();
				boolean brushVisible = false;

				for (int i = 0; i < rankingNeeds.length; i++) {

					rankingNeeds[i].makeActive();
					if (rankingNeeds[i].getColumn(j).isBrushed()) {
						lowerBound = Math.max(lowerBound, rankingNeeds[i].getColumn(j).getLowerBound());
						upperBound = Math.min(upperBound, rankingNeeds[i].getColumn(j).getUpperBound());
					}
					brushVisible = brushVisible || rankingNeeds[i].getColumn(j).isBrushVisible();
				}

				desSpace.makeActive();
				desSpace.getColumn(j).setLowerBound(lowerBound);
				// Disjoint brushes such as [2,4] and [6,9] give lower 6 and upper 4, so the upper
				// bound is raised to 6, a zero-width range.
				desSpace.getColumn(j).setUpperBound(Math.max(lowerBound, upperBound));
				desSpace.getColumn(j).setVisibleBrush(brushVisible);

			} else if (type == Column.ENUMERATED || type == Column.DISCRETE || type == Column.MULTITOKEN) {
				String[] values = model.getColumn(j).getListValues();

				boolean brushVisible = false;
				for (int i = 0; i < rankingNeeds.length; i++) {
					for (int k = 0; k < values.length; k++) {

						rankingNeeds[i].makeActive();
						boolean designSpaceVisible = rankingNeeds[i].getColumn(j).isVisible(values[k]);

						desSpace.makeActive();
						boolean currentlyVisible = desSpace.getColumn(j).isVisible(values[k]);
						desSpace.getColumn(j).setItemVisible(values[k], currentlyVisible && designSpaceVisible);
					}

					// The brush is shown in the result if any input shows its brush.
					rankingNeeds[i].makeActive();
					brushVisible = brushVisible || rankingNeeds[i].getColumn(j).isBrushVisible();
				}
				desSpace.makeActive();
				desSpace.getColumn(j).setVisibleBrush(brushVisible);

			}
		}

		// The new space is made active again before its brush and preference are computed.
		desSpace.makeActive();
		desSpace.calcBrush();
		desSpace.calcPreference();

		return desSpace;

	}

}
