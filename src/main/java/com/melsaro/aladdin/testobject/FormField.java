package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.nca.NCAObject;

/**
 * This abstract class is a parent for
 * form fields
 */


public abstract class FormField extends FormObject implements Field
{
	/**
	 * Protected constructor
	 */

	protected FormField (NCAObject object)	{
		super(object);
	}

	/**
	 * This method returns a developer name
	 * of the object
	 * @return Developer name.
	 */

	public String getPropertyDeveloperName()
	{
        // The developer name is the anchor's title, the same value getLogicalName uses as its last
        // fallback.
        return anchor.getTitle();
	}

	/**
	 * This method returns a prompt
	 * of the object
	 *
	 * @return Prompt.
	 */

	public String getPropertyPrompt()
	{
		return anchor.getPrompt();
	}

	/**
	 * This method returns a accessibility description
	 * of the object
	 * @return Accessibility description.
	 */

	public String getPropertyDescription()
	{
		return anchor.getAccessibilityDesc();
	}
}
