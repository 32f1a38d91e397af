/*
 * Answers the icon-button check with false for every push button given.
 */
package com.melsaro.aladdin.utils;

import oracle.ewt.button.PushButton;

public class Forms9Utils implements FormsUtils
{
    public boolean isIconButton(PushButton pb)
    {
        return false;
    }
}
