/*
 * Holds one candidate solution: a bit position, three velocity arrays (velocity, and velocityOne
 * and velocityZero as pulls toward 1 and 0), a cost and a seeking flag. Constructors and setters
 * copy incoming arrays. Getters return the live arrays, so writing into a returned array changes
 * the cat itself.
 */
package engine.BCSO;

import java.util.Random;

public class binaryCat 
{
	private int[] position = null;
	private double[] velocity = null;
	private double[] velocityOne = null;
	private double[] velocityZero = null;
	private double cost = 0;
	private boolean flag = true;
	/**
	 * Shared by all cats; random velocities start uniformly in [-0.5, 0.5).
	 */
	private static Random rand = new Random();
    	
	
	/**
	 * Copies all four arrays through the setters; a null array makes its setter throw
	 * NullPointerException.
	 */
	public binaryCat(int[] pos, double[] vel, double[] velOne, double[] velZero, double c, boolean f)
	{
		setPosition(pos);
		setVelocity(vel);
		
		setVelocityOne(velOne);
		setVelocityZero(velZero);
		setCost(c);
                setFlag(f);
	}
	
	/**
	 * Starts at cost Double.MAX_VALUE, so any finite score compares lower.
	 */
	public binaryCat(int[] pos)
	{
		position = new int[pos.length];
		System.arraycopy(pos, 0, position, 0, pos.length);
		genRandomVelocity(pos.length);
		cost = Double.MAX_VALUE;
                flag = true;
	}
	
        public binaryCat(int[] pos, double c)
        {
    	    position = new int[pos.length];
            System.arraycopy(pos, 0, position, 0, pos.length);
            genRandomVelocity(pos.length);
            cost = c;
            flag = true;
        }
        
	/**
	 * Each bit is 0 or 1 with equal chance.
	 */
	public binaryCat(int nVar)
	{
		genRandomVelocity(nVar);
		genRandomPosition(nVar);	
		cost = Double.MAX_VALUE;
                flag = true;
	}
	
	/**
	 * Assumes velocityOne and velocityZero are at least as long as velocity.
	 */
	public void reverseVelocity()
	{
		for (int i = 0;i < velocity.length;i++)
		{
			velocity[i] = -velocity[i];
			velocityOne[i] = -velocityOne[i];
			velocityZero[i] = -velocityZero[i];
		}
	}
	
	/**
	 * Refills the existing arrays in place, keeping their lengths; a constructor must already have
	 * allocated them.
	 */
	public void genRandomVelocity()
	{
		for (int i = 0;i < velocity.length;i++)
		{
			velocity[i] = rand.nextDouble()-0.5;
			velocityOne[i] = rand.nextDouble()-0.5;
			velocityZero[i] = rand.nextDouble()-0.5;
		}	
	}
	
	private void genRandomVelocity(int len)
	{
		velocity = new double[len];
		velocityOne = new double[len];
		velocityZero = new double[len];
		for (int i = 0;i < len;i++)
		{
		velocity[i] = rand.nextDouble()-0.5;
		velocityOne[i] = rand.nextDouble()-0.5;
		velocityZero[i] = rand.nextDouble()-0.5;
		}
	}
	
	/**
	 * Scales each component by an independent factor in [-1,1), which may flip its sign and never
	 * increases its magnitude.
	 */
	public void nudgeVelocity()
	{
		for (int i = 0;i < velocity.length;i++)
		{
			velocity[i] *= -1.0+2.0*rand.nextDouble();
			velocityOne[i] *= -1.0+2.0*rand.nextDouble();
			velocityZero[i] *= -1.0+2.0*rand.nextDouble();
		}
	}
	
	private void genRandomPosition(int len)
	{
		position = new int[len];
		for (int i = 0;i < len;i++)
		{
			position[i] = (rand.nextBoolean() ? 1 : 0);
		}
	}
	
	public void printCat()
	{
		System.out.println("Cost :: "+cost);
	}

	public int[] getPosition()
	{
		return position;
	}
	
	public double[] getVelocity()
	{
		return velocity;
	}
	
	public double[] getVelocityOne()
	{
		return velocityOne;
	}
	
	public double[] getVelocityZero()
	{
		return velocityZero;
	}
	
	public double getCost()
	{
		return cost;
	}
	
	public boolean getFlag()
	{
		return flag;
	}

	public void setPosition(int[] pos)
	{
		position = new int[pos.length];
		System.arraycopy(pos, 0, position, 0, pos.length);
	}
	
	public void setVelocity(double[] vel)
	{
		velocity = new double[vel.length];
		System.arraycopy(vel, 0, velocity, 0, vel.length);
	}
	
	public void setVelocityOne(double[] vel)
	{
		velocityOne = new double[vel.length];
		System.arraycopy(vel, 0, velocityOne, 0, vel.length);
	}
	
	public void setVelocityZero(double[] vel)
	{
		velocityZero = new double[vel.length];
		System.arraycopy(vel, 0, velocityZero, 0, vel.length);
	}
	
	public void setCost(double c)
	{
		cost = c;
	}
	
	public void setFlag(boolean f)
	{
		flag = f;
	}
}
