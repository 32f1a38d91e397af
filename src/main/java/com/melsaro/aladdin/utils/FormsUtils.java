/*
 * Declares one check of whether a given push button counts as an icon button.
 */
package com.melsaro.aladdin.utils;

import oracle.ewt.button.PushButton;

public interface FormsUtils
{
    boolean isIconButton(PushButton pb);
}
