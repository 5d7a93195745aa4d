/*
 * Mutable holder of three public int fields, one per axis, each 3 by default; the int constructor
 * sets all three to one value.
 */
package nddv.glyphplots.glyphmodel;

public class MyVector {
	
	public int x = 3;
	public int y = 3;
	public int z = 3;
	
	public MyVector(){
		
	}
	
	public MyVector(int parts){
		this.x = parts;
		this.y = parts;
		this.z = parts;
	}

}
