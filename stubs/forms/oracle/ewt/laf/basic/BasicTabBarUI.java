/*
 * Stand-in for the Oracle Forms client class oracle.ewt.laf.basic.BasicTabBarUI: the look of a
 * TabBar. Its Scroller is the button a tab bar shows when its tabs do not fit; the stand-in's tab
 * bars always fit, so none is ever shown.
 */
package oracle.ewt.laf.basic;

import oracle.ewt.lwAWT.LWComponent;

public class BasicTabBarUI
{
	public static class Scroller extends LWComponent
	{
	}
}
