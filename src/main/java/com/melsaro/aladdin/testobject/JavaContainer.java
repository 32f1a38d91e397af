/*
 * Wraps an NCA object as a java container test object whose processEvent ignores every event, so
 * none reaches the FormObject handling.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.ncaevent.NCAEvent;

/**	
 * Java container test object. 
 */
public class JavaContainer extends FormObject
{
	public static final String MIC_CLASS = "OracleJavaContainer";

	JavaContainer(NCAObject anchor)
	{
		super(anchor);
		classDescription = "java container";
	}

	public void processEvent(NCAEvent ncaEvent)
	{
		//do nothing	
	}

}
