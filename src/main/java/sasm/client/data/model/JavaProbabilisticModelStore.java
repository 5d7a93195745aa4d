/*
 * Process-wide list of surrogate models shared through one static field; the ArrayList adds no
 * synchronization.
 */
package sasm.client.data.model;

import java.util.ArrayList;
import java.util.List;

import sasm.client.data.AbstractSurrogateModel;

public class JavaProbabilisticModelStore {

	public static final List<AbstractSurrogateModel> models = 
      new ArrayList<AbstractSurrogateModel>();
}
