/*
 * Computes the time derivative of a combined state and costate vector. Positions and velocities
 * sit in the first half and their multipliers in the second half, and the result keeps that
 * layout. Position is measured so that the distance from the attracting point uses 1 + x[0]. The
 * velocity rates add rotating-frame terms to an inverse-cube gravity term and subtract the
 * matching velocity costates, which act as the control.
 */
package engine.Biased.DifferentialEvolution.problem.numericalintegration;

/**
 * Equations of motion for a low thrust rendezvous in a non-dimensional
 * rotating frame. The input vector holds the state in its first half and
 * the costate (Lagrange multipliers) in its second half; the returned
 * vector holds their derivatives in the same layout.
 */
public class LowThrustRendezvousEOMs implements DerivnFunction 
{
	public double[] derivn(double t, double[] y) 
	{
		// Half the input length. Indices 0 to 5 of each half are read below, so the input needs at
		// least twelve entries; any entries past the sixth in each half come back as zero.
		int dim = y.length/2;
		//Dim of the state space
		int totaldim = y.length;
		//Dim of the state and CPR(Costate) space
		double[] dx = new double[dim];
		//x state space
		double[] dL = new double[dim];
		//CPR state space
		double[] dy = new double[totaldim];
		//State output space
		double[] x = new double[dim];
		//State input space
		double[] L = new double[dim];
		//CPR input space
		
		for (int i = 0; i < y.length/2; i++) {
			x[i] = y[i];
			L[i] = y[i+y.length/2];
		}
		
		//Derived Parameters
		double rd = Math.sqrt(Math.pow(1.0+x[0],2.0) + Math.pow(x[1],2.0) + Math.pow(x[2],2.0));
				
		//State Equations
		dx[0] = x[3];
		dx[1] = x[4];
		dx[2] = x[5];
		// At the zero state rd is 1, so the gravity term cancels the constant 1 and this reduces
		// to -L[3]. The 2*x[4] and -2*x[3] pair couples the first two axes.
		dx[3] = 2*x[4]+x[0]+1-(1+x[0])/Math.pow(rd,3.0)-L[3];
		dx[4] = -2*x[3]+x[1]-x[1]/Math.pow(rd,3.0)-L[4];
		dx[5] = -x[2]/Math.pow(rd,3.0)-L[5];
		
		//Costate Equations
		dL[0] = (Math.pow(rd,2.0)*L[3]-Math.pow(rd,5.0)*L[3]-3*(1+x[0])*(L[3]+x[0]*L[3]+x[1]*L[4]+x[2]*L[5]))/Math.pow(rd,5.0);
		// The shared bracket equals (1+x[0])L[3] + x[1]L[4] + x[2]L[5], the offset position dotted
		// with the velocity costates, and it is reused in all three position-costate rates.
		dL[1] = (-Math.pow(rd,2.0)*(-1+Math.pow(rd,3.0))*L[4]-3*x[1]*(L[3]+x[0]*L[3]+x[1]*L[4]+x[2]*L[5]))/Math.pow(rd,5.0);
		dL[2] = (Math.pow(rd,2.0)*L[5]-3*x[2]*(L[3]+x[0]*L[3]+x[1]*L[4]+x[2]*L[5]))/Math.pow(rd,5.0);
		// The velocity costates change at minus the position costates, mirroring dx[0..2] taking
		// the velocities, plus the rotating-frame coupling between the first two axes.
		dL[3] = -L[0]+2*L[4];
		dL[4] = -L[1]-2*L[3];
		dL[5] = -L[2];
		
		//Combined State and Costate Equations into one array
		for (int i = 0; i < dim; i++) {
			dy[i] = dx[i];
		}
		int index = 0;
		// The separate index walks dL from zero while i fills the second half of dy.
		for (int i = dim; i < totaldim; i++) {
			dy[i] = dL[index];
			index++;
		}
		return dy;
	}
}
