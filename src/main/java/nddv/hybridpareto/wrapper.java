/*
 * Runs a console smoke test: it generates convex test data through dataGen, transposes one
 * generated matrix, and builds a HyperVolumeWithQuasiMethods over a fixed set of ten
 * three-objective points. It then prints the exact and quasi hypervolume measured against the
 * origin, and the dominance count for one test point.
 */
package nddv.hybridpareto;

import cern.colt.Timer;

public class wrapper {

	public static void main(String[] args) {
		System.out.println("hello there");
		
			System.out.println("Test creating data, timing...");
			Timer t = new Timer();
			
			int[] numInLayers={2000,2000,2000,2000,2000};
			int dims = 5;
			
			t.start();
			dataGen.genDataConvex(500,500,5,2.5,3);
			double[] val={0.5,0.5,0.5};
			
			double[][] val2d = dataGen.genDataConvex(10000,5,5,2.5);
			// Transpose: v2d gets one row per column of val2d, and v2d[i][j] takes val2d[j][i].
			double[][] v2d = new double[val2d[0].length][val2d.length];
			System.out.println(v2d.length);
			for(int i=0;i<v2d.length;i++){
				for(int j=0;j<v2d[0].length;j++){
					v2d[i][j]=val2d[j][i];
				}
			}
			
			// Read column-wise, every point in rd, rd3 and rd3long sums to -4, -5 and -6
			// respectively, for example (-1,-1,-4) in rd3long.
			double[][] rd={{-1,-2,-3},
			{-3,-2,-1},};
			
			double[][] rd3={
			{-1,-1,-1,-2,-2,-3},
			{-1,-2,-3,-1,-2,-1},
			{-3,-2,-1,-2,-1,-1},};
			double[][] rd3long={
			{-1,-1,-1,-1,-2,-2,-2,-3,-3,-4},
			{-1,-2,-3,-4,-1,-2,-3,-1,-2,-1},
			{-4,-3,-2,-1,-3,-2,-1,-2,-1,-1},};
			HyperVolumeWithQuasiMethods hv = new HyperVolumeWithQuasiMethods(rd3long);
			double hvol=0;
			double[] origin={0,0};
			double[] origin3={0,0,0};
			
			double[] input={1,1,1,1,2,2,2,3,3,3};
			int[] ppp={0,1,2,3,4,5,6,7,8,9};
			helpers.locatePosition(input,ppp,1.5);
			
			// origin3 has three entries, one per row of rd3long.
			hvol = hv.calcHyperVolume(origin3);
			
			System.out.println("vol = "+hvol);
			hvol = hv.calcHyperVolumeQuasi(origin3);
			System.out.println("vol = "+hvol);
			
			double[] testNum={-0.27,-1.52,-2.86};
			int resss = hv.findNumDominating(testNum);
			System.out.println(resss);

	}

}
