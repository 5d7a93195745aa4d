/*
 * Process-wide static list holding SurrogateModelWithID entries for all callers.
 */
package sasm.client.data.model;

import java.util.ArrayList;
import java.util.List;

public class SurrogateModelStore {

	public static final List<SurrogateModelWithID> models = new ArrayList<SurrogateModelWithID>();
}
