/*
 * Declares operation names and the prompt, developer name, description and enabled properties for
 * field test objects.
 */
package com.melsaro.aladdin.testobject;

public interface Field {
	String ENTER = "Enter";
	String OPEN_DIALOG = "OpenDialog";
	String SELECT = "Select";
	String SET_FOCUS = "SetFocus";

    String getPropertyPrompt();	
    String getPropertyDeveloperName();
    String getPropertyDescription();
    boolean getPropertyEnabled();
}
