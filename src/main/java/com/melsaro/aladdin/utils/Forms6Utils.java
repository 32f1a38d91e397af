/*
 * Reports a push button as an icon button exactly when it is an IconButton instance.
 */
package com.melsaro.aladdin.utils;

import oracle.apps.fnd.ui.IconButton;
import oracle.ewt.button.PushButton;

public class Forms6Utils implements FormsUtils
{
    public boolean isIconButton(PushButton pb)
    {
        return (Object) pb instanceof IconButton;
    }
}
