/*
 * Runs a binary cat swarm optimization over bit-vector positions. A clowder of binaryCat objects
 * is split by a random permutation into seeking and tracing cats. makeLitter moves each tracing
 * cat toward its nearest Hamming neighbour using sigmoid velocity probabilities, and lets each
 * seeking cat spawn bit-flipped kittens into the litter. All parameters and population state live
 * in static fields, so every instance shares one clowder, litter, best cat and configuration. The
 * caller must score the litter, record the best with setBestCat, pass the cheapest cats back
 * through setClowder and call setSeeking before the next makeLitter, as main does.
 */
package engine.BCSO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;

/*
 * Binary Cat Swarm Optimization
 */
public class BCSOAlgorithm {
	
	/**
	 * Counts calls to fitness; being static, it accumulates across all instances and is never
	 * reset.
	 */
	protected static long funEvals = 0;
	/**
	 * Global best, held as a copy made by setBestCat; main compares every scored litter cat
	 * against its cost.
	 */
	protected static binaryCat bestCat;
	/**
	 * Current population; makeLitter reads it, and makeClowder or setClowder replace it.
	 */
	protected static ArrayList<binaryCat> clowder;
	/**
	 * Offspring of the last makeLitter call; each call replaces it rather than adding to it.
	 */
	protected static ArrayList<binaryCat> litter;
	
    /**
     * Target population size; numSeek and main's truncation of the sorted litter are derived from
     * it.
     */
    protected static int numCats;
    /**
     * Shared source for bit sampling, permutations, roulette draws and dd3.
     */
    static Random rand = new Random();
    /* parameters */
    
    protected static int tb=10; //number of variables
    /**
     * Kept equal to tb*bitt whenever either changes; it bounds the velocity loops and the index
     * range sampled for bit flips.
     */
    protected static int nVar = 200; //total number of bits
    protected static int bitt = 20; //bits per variable
    protected static double c2Cat = 1.0; //Velocity Change Magnitude

    /**
     * Candidate count per seeking cat: mutate yields SMP-1 kittens, mutateAndRoulette weighs SMP
     * candidates including the parent.
     */
    protected static int SMP = 3; // Seeking Memory Pool
    /**
     * Chance that each sampled bit is actually flipped.
     */
    protected static double SRD = 0.2; // Seeking Range Dimensions
    /**
     * Fraction of nVar sampled as flip candidates; nb = round(nVar*CDC), so 100 bits give nb=20.
     */
    protected static double CDC = 0.2; // Counts of Dimension To Change
    /**
     * Fraction of cats flagged seeking; numSeek = round(MR*numCats), so 50 cats give 15.
     */
    protected static double MR = 0.3; // Mixture Ratio
    protected static int nb;
    protected static int numSeek;

    /**
     * Damping factor applied to velocityOne and velocityZero before each dd3 push.
     */
    protected static double wCat = 0.5;
    protected static double maxVelocity = 4.0;

    
    public BCSOAlgorithm()
    {}
    
    /**
     * setParameters must run before makeClowder, because the new cats take their length from nVar
     * and their flags from numSeek.
     */
    public void initialize(int clowderSize,  int numVars) {  
    	 tb = numVars;
        numCats = clowderSize;

        setParameters();
        makeClowder(clowderSize);
    }

    public BCSOAlgorithm(ArrayList<binaryCat> glaring, int numVars) {
    	 tb = numVars;
        numCats = glaring.size();
        setParameters();
        setClowder(glaring);
    }
    
    public BCSOAlgorithm(int[][] positions, int numVars) {
    	 tb = numVars;
        numCats = positions.length;
        setParameters();
        setClowder(positions);
    }
    
    public BCSOAlgorithm(int clowderSize, int numVars) {
    	 tb = numVars;
        numCats = clowderSize;
        
        setParameters();
        makeClowder(clowderSize);
    }


    /**
     * Resets every tunable to its default, discarding earlier setter calls. bitt is forced to 1,
     * so nVar equals tb, and nb and numSeek are then derived from the fresh values: tb=100 with 50
     * cats gives nb=20 and numSeek=15.
     */
    private void setParameters() {
        bitt = 1;
        nVar = tb * bitt;
        c2Cat = 1.0;
        SMP = 3;
        SRD = 0.2;
        CDC = 0.2;
        nb = (int) Math.round(nVar * CDC);
        MR = 0.3;
        numSeek = (int) Math.round(MR * numCats);
        wCat = 0.5;
        maxVelocity = 4.0;
    }

    /**
     * Leaves nb unchanged, so call setCountsOfDimensionToChange afterwards to keep the flip count
     * in step with the new nVar.
     */
    public void setNumberOfVariables(int nvar) {
    	tb = nvar;
        nVar = tb * bitt;
    }

    public int getNumberOfVariables() {
        return tb;
    }

    /**
     * Also refreshes nb, since both values depend on nVar.
     */
    public void setBitsPerVariable(int b) {
        bitt = b;
        nVar = tb * bitt;
        nb = (int) Math.round(nVar * CDC);
    }

    public int getBitsPerVariable() {
        return bitt;
    }

    public void setVelocityChangeMagnitude(double c) {
        c2Cat = c;
    }

    public double getVelocityChangeMagnitude() {
        return c2Cat;
    }

    public void setSeekingMemoryPool(int smp) {
        SMP = smp;
    }

    public int getSeekingMemoryPool() {
        return SMP;
    }

    public void setSeekingRangeDimensions(double srd) {
        SRD = srd;
    }

    public double getSeekingRangeDimensions() {
        return SRD;
    }

    public void setCountsOfDimensionToChange(double cdc) {
        CDC = cdc;
        nb = (int) Math.round(nVar * CDC);
    }

    public double getCountsOfDimensionToChange() {
        return CDC;
    }

    /**
     * The new numSeek only takes effect at the next setSeeking or makeClowder call, which read it
     * to flag cats.
     */
    public void setMixtureRatio(double mr) {
        MR = mr;
        numSeek = (int) Math.round(MR * numCats);
    }

    public double getMixtureRatio() {
        return MR;
    }

    public void setInertiaWeight(double omega) {
        wCat = omega;
    }

    public double getInertiaWeight() {
        return wCat;
    }

    public void setMaximumVelocity(double vmax) {
        maxVelocity = vmax;
    }

    public double getMaximumVelocity() {
        return maxVelocity;
    }
    
    public int getNumCats()
    {
    	return numCats;
    }
    
    /* BCSO Specific Functions */
    
    /*
     * sample fitness function; replace with a problem-specific one
     * 
     * Input: array of bits
     * output: cost (lower is better)
     */
    protected double fitness(int[] x) {
    	// Cost is the number of 1 bits, plus 10 for each of x[0], x[1] and x[2] that is not 1,
    	// added on every loop pass. So a 100-bit vector with x[0]==0 carries an extra 1000. Needs
    	// x.length >= 3, or the fixed indices throw. Each call increments funEvals.
    	long sum = 0;
        
    	for (int i = 0; i < x.length; i++) {             
        	if (x[0] != 1)
        		sum += 10;
        	if (x[1] != 1)
        		sum += 10;
        	if (x[2] != 1)
        		sum += 10;
            sum += x[i];      
        }
    	
    	++funEvals;
        return sum;
    }
    
    /* 
     * provided for convenience, this converts binary to decimal
     */
    private int bin2dec(int[] x) {
    	// Reads x least significant bit first: {1,0,1,1} gives 1+4+8=13. A one-element array
    	// returns its bit directly.
    	int y = 0;
    	
    	if (x.length == 1)
    		return x[0];
    	
    	for (int i = 0; i < x.length; i++) {
    		y += ((x[i]) * Math.pow(2, i));
    	}
    	return y;
    }

    /**
     * Selection sampling: walks t upward from 0 and takes t with probability (n-m)/(N-t). It
     * returns exactly n distinct indices in ascending order; with N=100 and n=20, index 0 is taken
     * with chance 0.2. If n exceeds N, indices N and above are returned.
     */
    private int[] sampleWithoutReplacement(int N, int n) {
        int t = 0;
        int m = 0;
        double u;
        ArrayList<Integer> samples = new ArrayList<Integer>();

        while (m < n) {
            u = rand.nextDouble();
            // Once the remaining slots equal the remaining indices, this test fails for every u <
            // 1, so all remaining indices are taken.
            if (((N - t) * u) >= (n - m)) {
                t = t + 1;
            } else {
                samples.add(t);
                t = t + 1;
                m = m + 1;
            }
        }
        int[] ret = new int[samples.size()];
        Iterator<Integer> iterator = samples.iterator();
        for (int i = 0; i < ret.length; i++) {
            ret[i] = (int) iterator.next();
        }
        return ret;
    }

    /**
     * Collections.shuffle acts on a list view backed by Elements, so the boxed array itself ends
     * up permuted.
     */
    private int[] randomPermutation(int len) {
        Integer[] Elements = new Integer[len];
        for (int i = 0; i < len; i++) {
            Elements[i] = Integer.valueOf(i);
        }
        Collections.shuffle(Arrays.asList(Elements));
        int[] ret = new int[Elements.length];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = ((int) Elements[i]);
        }
        return ret;
    }
    
    /**
     * Candidate 0 is the caller's own position at the given cost. Candidates 1..SMP-1 are copies
     * in which each of nb sampled bits flips with chance SRD, scored by fitness. One candidate is
     * then drawn by roulette, weighted toward lower cost.
     */
    private int[] mutateAndRoulette(int pos[], double value) {

        ArrayList<int[]> kittens = new ArrayList<int[]>();
        double P[] = new double[SMP];
        Double costv[] = new Double[SMP];
        costv[0] = value;
        kittens.add(pos); //notice that first one is the solution of the caller cat

        for (int i = 1; i < SMP; i++) {
            int[] newPos = new int[pos.length];
            System.arraycopy(pos, 0, newPos, 0, pos.length); //new solution for new kitten

            int[] r = sampleWithoutReplacement(nVar, nb); // nb distinct indices out of nVar

            for (int j = 0; j < r.length; j++) {
                if (rand.nextDouble() < SRD)
                {
                    newPos[r[j]] = 1 - pos[r[j]];
                }
            }
            kittens.add(newPos); //solution of the kitten
            costv[i] = fitness(newPos); //fitness of the kitten
        }

        double max = Collections.max(Arrays.asList(costv));
        double min = Collections.min(Arrays.asList(costv));

        // Equal costs would make the divisor zero, so every candidate gets the same weight
        // instead.
        if (max == min) {
            for (int i = 0; i < SMP; i++) {
                P[i] = 1;
            }
        } else {
            for (int i = 0; i < SMP; i++) {
                // Costs {5,3,1} map to weights {0,0.5,1}, which normalise to {0,1/3,2/3}; the
                // costliest candidate gets weight 0.
                P[i] = Math.abs((costv[i] - max) / (max - min)); //the smaller costv is, the larger P is.
            }
        }
        
        double sum = 0;
        for (int i = 0; i < SMP; i++) {
            sum += P[i];
        }
        
        for (int i = 0; i < SMP; i++) {
            P[i] = P[i] / sum;
        }
        return kittens.get(rouletteWheelSelection(P));

    }

    /**
     * Draws r in [0,1) and returns the first index whose cumulative probability reaches r. For
     * p={0,1/3,2/3}, C={0,1/3,1}, so r=0.5 returns 2. Returns 0 if rounding leaves the final sum
     * below r.
     */
    private int rouletteWheelSelection(double[] p) {
        double r = rand.nextDouble();
        double[] C = new double[p.length];
        C[0] = p[0];
        for (int i = 1; i < p.length; i++) {
            C[i] = C[i - 1] + p[i]; //cumsum
        }
        for (int i = 0; i < p.length; i++) {
            if (r <= C[i]) {
                return i;
                
            }
        }
        return 0;
    }
    
    /**
     * Keeps a copy, so later edits to the passed cat's arrays or cost do not change the recorded
     * best.
     */
    public void setBestCat(binaryCat cat) { //set global best
        bestCat = copyCat(cat);
    }
    /*
     * Find the nearest neighbour (Hamming distance) of clowder[index]
     */
    private int getNearestNeighbor(int index) {
    	// Holds each cat's Hamming distance to clowder[index]; the cat's own slot is forced to
    	// Integer.MAX_VALUE so it cannot be chosen.
    	int[] array = new int[clowder.size()];
    	    	
    	for (int i = 0; i < clowder.size(); i++) {
    		int sum = 0; 
    		if (i != index) {
    		for (int j = 0; j < clowder.get(i).getPosition().length; j++)          
    			sum = sum + Math.abs(clowder.get(i).getPosition()[j] - clowder.get(index).getPosition()[j]);    		
        	array[i] = sum;
    		}
    	}
    	  
    	array[index] = Integer.MAX_VALUE;
  	
    	// Strict < keeps the lowest index among ties. In a one-cat clowder nothing beats
    	// MAX_VALUE, so the cat's own index is returned.
    	int bestIndex = -1;
    	int bestValue = Integer.MAX_VALUE;
    	for (int i = 0; i < array.length; i++) { 
    		if (array[i] < bestValue) {
    			bestIndex = i;
    			bestValue = array[i];
    		}
    	}
    	
    	return (bestIndex < 0 ? index : bestIndex);
    }
    
    /**
     * After damping by wCat, velocityOne rises and velocityZero falls by dd3 where the nearest
     * neighbour's bit is 1, and the reverse where it is 0. The stored velocity then takes
     * velocityZero for bits currently 1 and velocityOne for bits currently 0. Example: wCat=0.5,
     * velOne=0.4, dd3=0.3 and a neighbour bit of 1 give velOne=0.5.
     */
    public void updateClowderVelocity(int index, double dd3) {
        // tracing individual        
    	int[] currPos = clowder.get(index).getPosition();
        
    	int bestCatIndex = getNearestNeighbor(index);    	    	 
    	int[] bestPos = clowder.get(bestCatIndex).getPosition();
    		
        double[] velCat = clowder.get(index).getVelocity();    
        double[] velOne = clowder.get(index).getVelocityOne(); 
        double[] velZero = clowder.get(index).getVelocityZero(); 
    	
        for (int i = 0; i < nVar; i++) {    
        	if (bestPos[i] == 0) {
        	velOne[i] = (wCat * velOne[i]) - (dd3);
        	velZero[i] = (wCat * velZero[i]) + (dd3);
        	}
        	else {
        		velOne[i] = (wCat * velOne[i]) + (dd3);
            	velZero[i] = (wCat * velZero[i]) - (dd3);
        	}
        	
            // Both velocities are limited to [-maxVelocity, maxVelocity] before velCat is assigned from them.
            if (Math.abs(velOne[i]) > maxVelocity || Math.abs(velZero[i]) > maxVelocity) {
            	velOne[i] = Math.max(-maxVelocity, Math.min(maxVelocity, velOne[i]));
            	velZero[i] = Math.max(-maxVelocity, Math.min(maxVelocity, velZero[i]));
            }
            
            // tracing individual
            if (currPos[i] == 1)
            	velCat[i] = velZero[i];
            else 
            	velCat[i] = velOne[i];
          
        }
        // The getters returned the live arrays, already changed in place; these setters store
        // fresh copies of them.
        clowder.get(index).setVelocity(velCat);

        clowder.get(index).setVelocityOne(velOne);
        clowder.get(index).setVelocityZero(velZero);
    }

    /**
     * Builds numCats random cats of nVar bits. A cat seeks when its slot in a random permutation
     * is below numSeek, so exactly min(numSeek, numCats) cats seek. The parameter shadows the
     * static numCats.
     */
    public void makeClowder(int numCats) {
        clowder = new ArrayList<>();
        boolean f;
        int[] seeking = randomPermutation(numCats); //generate numCats numbers

        for (int i = 0; i < numCats; i++) {
            clowder.add(new binaryCat(nVar));
            
            int index = -1;
            // Linear search for the slot holding i, making flagging quadratic in clowder size.
            for (int j = 0; j < numCats; j++) {
            	if (seeking[j] == i) {
            		index = j;
            		break;
            	}
            }
            f=true;

            if (index < numSeek)
            	f = true;
            else
            	f = false;
            clowder.get(i).setFlag(f);           
        }
    }
    
    /**
     * Each row becomes a new cat with random velocities and cost Double.MAX_VALUE; seeking flags
     * are then redrawn.
     */
    public void setClowder(int[][] glaring) {
        clowder = new ArrayList<binaryCat>();
        
        for (int i = 0; i < glaring.length; i++) {
            clowder.add(new binaryCat(glaring[i]));
        }
        setSeeking();
    }
    
    /**
     * Cats with an empty velocity array are rebuilt from their position with random velocities.
     * All others are kept by reference, so the clowder shares those objects with the caller's
     * list.
     */
    public void setClowder(ArrayList<binaryCat> glaring) {
        clowder = new ArrayList<binaryCat>();
        
        for (int i = 0; i < glaring.size(); i++) {
        	if (glaring.get(i).getVelocity().length < 1)
        		clowder.add(new binaryCat(glaring.get(i).getPosition()));
        	else
        		clowder.add(glaring.get(i));
        }

        setSeeking();
    }
    
    public ArrayList<binaryCat> getClowder()
    {
    	return clowder;
    }
    
    public ArrayList<binaryCat> getLitter()
    {
    	return litter;
    }
    
    private long getFunctionEvals()
    {
    	return funEvals;
    }

    
    public binaryCat getBestCat()
    {
    	return bestCat;
    }
 
    /**
     * Returns SMP-1 kittens, each a copy of the cat's position in which each of nb sampled bits
     * flips with chance SRD. Kittens carry over the parent's velocities, cost and flag. The parent
     * is not included and costs are stale, so the caller must rescore; with SMP=3 each seeking cat
     * adds 2 kittens.
     */
    public ArrayList<binaryCat> mutate(binaryCat cat) { 
  
        ArrayList<binaryCat> kittens = new ArrayList<binaryCat>();
        
        for (int i = 1; i < SMP; i++) {
            int[] newPos = new int[cat.getPosition().length];
            System.arraycopy(cat.getPosition(), 0, newPos, 0, newPos.length); //new solution for new kitten
            int[] r = sampleWithoutReplacement(nVar, nb); // nb distinct indices out of nVar

            for (int j = 0; j < r.length; j++) {
                if (rand.nextDouble() < SRD)
                {
                	newPos[r[j]] = 1 - cat.getPosition()[r[j]];
                }
            }
            kittens.add(copyCat(newPos, cat));         
             
        }
       
        return kittens;
    }
    
    /**
     * binaryCat's six-argument constructor copies every array, so the new cat shares no arrays
     * with cat or pos.
     */
    private binaryCat copyCat(int[] pos, binaryCat cat)
    {   
    	binaryCat nCat = new binaryCat(
    			pos, cat.getVelocity(), cat.getVelocityOne(), cat.getVelocityZero(), cat.getCost(), cat.getFlag());
    	return nCat;
    }
    
    private binaryCat copyCat(binaryCat cat)
    {   
    	binaryCat nCat = new binaryCat(cat.getPosition(), cat.getVelocity(), cat.getVelocityOne(),
    			cat.getVelocityZero(), cat.getCost(), cat.getFlag());    	
    	return nCat;
    }
    
    /**
     * Redraws the seeking flags with the same permutation rule as makeClowder, using the current
     * numSeek; main calls it after each setClowder.
     */
    public void setSeeking() {

        boolean f; 
        
        // reset cat.flag
        int[] seeking = randomPermutation(clowder.size()); //generate clowder.size() numbers
        for (int i = 0; i < clowder.size(); i++) {
            
            int index = -1;
            for (int j = 0; j < clowder.size(); j++) {
            	if (seeking[j] == i) {
            		index = j;
            		break;
            	}
            }
            f=true;

            if (index < numSeek)
            	f = true;
            else
            	f = false;
            clowder.get(i).setFlag(f);           
        }
    }
    
    /**
     * One generation. A single dd3 in [0,c2Cat) is shared by all cats in this call. Every cat
     * first updates its velocities; then a tracing cat adds one offspring and a seeking cat adds
     * SMP-1. With 50 cats and 15 seekers that is 35+15*2=65 offspring.
     */
    public void makeLitter()
    {
    	
    	double dd3 = c2Cat*rand.nextDouble();  //scale the magnitude of the velocity change as needed
    	litter = new ArrayList<binaryCat>();
  
    	for (int i = 0; i < clowder.size(); i++) {
    		
    		updateClowderVelocity(i, dd3);  // pass the index of the cat that needs to be updated
    				
    		if (false == clowder.get(i).getFlag()) { // tracing mode         			
    				
    				// getVelocity returns the stored array, so the sigmoid below overwrites the
    				// cat's velocity with probabilities in (0,1).
    				double[] nvel = clowder.get(i).getVelocity(); // new velocity
    				    				
    				for (int j = 0; j < nvel.length; j++)
    					nvel[j] = 1.0 / (1 + Math.exp(-nvel[j])); // probability to 1

    				int bestIndex = getNearestNeighbor(i);
    			    				
    	            /* travel equation */
    	            int[] pos = clowder.get(i).getPosition();
    	            
    	            // Each bit copies the neighbour's bit with its sigmoid probability. pos is the
    	            // cat's own array, so the clowder cat moves too before its copy joins the
    	            // litter.
    	            for (int j = 0; j < nVar; j++) {
                        if (rand.nextDouble() < nvel[j]) 
                        	pos[j] = clowder.get(bestIndex).getPosition()[j];
                        
    				}
    	            
    			    litter.add(copyCat(pos, clowder.get(i)));	
    			    				
    		} else { // seeking mode
    			litter.addAll(mutate(clowder.get(i)));   			
    			
    		}    		  		   		
    	}
    	
    }
    
    /**
     * Demo run: 50 cats of 100 bits for 1000 generations. Every litter cat is scored and may
     * become the best. The litter, sorted by ascending cost and cut to numCats, becomes the next
     * clowder, and flags are redrawn. The initial best is cat 0 at cost Double.MAX_VALUE, so the
     * first scored kitten replaces it.
     */
    public static void main(String[] args){
      		
		BCSOAlgorithm solver = new BCSOAlgorithm(50, 100);			
		solver.setBestCat(solver.getClowder().get(0));
		   
        for (int i = 0; i < 1000 ; i++)
        {
        	solver.makeLitter();    
        	ArrayList<binaryCat> litter = solver.getLitter();
        	
        	for (int j = 0; j < litter.size(); j++) {        		
        		double c =solver.fitness(litter.get(j).getPosition());
        		
        		System.out.println(j + " " + c);
        		 
        		litter.get(j).setCost(c);
        		if (c <  solver.getBestCat().getCost()) {
                	solver.setBestCat(litter.get(j));
                }
        	}
        	    	
        	ArrayList<binaryCat> glaring = new ArrayList<binaryCat>();
    		glaring.addAll(litter);                	
        	Collections.sort(glaring, new Comparator<binaryCat>(){
   			 
	            public int compare(binaryCat arg0, binaryCat arg1) {
	                return Double.compare(arg0.getCost(),arg1.getCost());
	            }
	    
	        });	   
        	
        	// With fewer offspring than numCats, the whole sorted litter is kept and the
        	// population shrinks.
        	if (solver.getNumCats() > glaring.size())
        		solver.setClowder(glaring);
        	else {
        		ArrayList<binaryCat> clowder = new ArrayList<binaryCat>();
        		for (int j = 0; j < solver.getNumCats(); j++) 
        			clowder.add(glaring.get(j));
        		solver.setClowder(clowder);
        	}
        	
        	System.out.println("Iteration " + i + ":  Best Cost = " + solver.getBestCat().getCost());
        	
      	 solver.setSeeking();
        }

         for (int position: solver.getBestCat().getPosition())
        	 System.out.print(position + ",");
         System.out.println("");
       
            
    }
    
}
