package com.melsaro.aladdin.utils;

import java.awt.Window;
import java.lang.reflect.Method;

/**
 * Native window id of an AWT window on VMs other than 1.4, loaded by name from GUIUtils. On X11 it
 * is the id of the window's peer, read through the JDK's internal AWTAccessor by reflection; the
 * VM must export java.desktop's sun.awt and sun.awt.X11 packages to unnamed modules.
 */
public class HwndGetter implements GUIUtils.HwndGetter {

	/**
	 * 0 when the window has no peer or the id cannot be read.
	 */
	public int getWinHwnd(Window win) {
		try {
			Class accessorClass = Class.forName("sun.awt.AWTAccessor");
			Object componentAccessor = accessorClass.getMethod("getComponentAccessor", new Class[0]).invoke(null, new Object[0]);
			Method getPeer = Class.forName("sun.awt.AWTAccessor$ComponentAccessor").getMethod("getPeer", new Class[] {java.awt.Component.class});
			Object peer = getPeer.invoke(componentAccessor, new Object[] {win});
			if (peer == null)
				return 0;
			Object id = peer.getClass().getMethod("getWindow", new Class[0]).invoke(peer, new Object[0]);
			return ((Number)id).intValue();
		} catch (Throwable t) {
			return 0;
		}
	}
}
