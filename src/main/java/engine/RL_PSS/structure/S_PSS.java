/*
 * A Simulation that only passes its agent and environment to the rli base class.
 */
package engine.RL_PSS.structure;

import rli.Agent;
import rli.Environment;
import rli.Simulation;

public class S_PSS extends Simulation {

	 public S_PSS (Agent pa, Environment pe){
		 super(pa,pe);
	 }
}
