/*
 * A placeholder data model that can only be created through its static factory.
 */
package engine.SVRPSS.SVM;

public class SVM_DataModel {
	private SVM_DataModel(){}
	public static SVM_DataModel loadDataModel(){
		return new SVM_DataModel();
	}
}
