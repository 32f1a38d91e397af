/*
 * Form element for a Java container that keeps the class name sent in update subcode 397 and
 * reports it as its user-friendly name, null until that update arrives.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;

public class NCAJavaContainer extends NCAFormElement {

	private String classname;

	public NCAJavaContainer(Rack rack, int classID, int id) {
		super(rack, classID, id);
	}

	protected void onUpdate(int subCode, Object extra) {
		switch (subCode) {
			case 397 :
				classname = (String) extra;
				break;
			default :
				break;
		}
		super.onUpdate(subCode, extra);
	}

	protected String getUserFriendlyName() {
		return classname;
	}

}
