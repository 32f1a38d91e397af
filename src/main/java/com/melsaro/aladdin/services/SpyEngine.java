/*
 * Maps a screen point to the test object under it. The point is made relative to the root
 * component, and the deepest component at that spot is found. The code then walks up the parent
 * chain until a component matches an NCAObject by identity. The high-level test object for that
 * NCAObject picks the sub-object at the original screen point. Null is returned when nothing
 * matches.
 */
package com.melsaro.aladdin.services;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.testobject.RunTimePropertyAccessor;
import com.melsaro.aladdin.testobject.TestObject;
import com.melsaro.aladdin.utils.UtilsDepot;
import java.util.Iterator;

import java.awt.Component;
import java.awt.Point;

import oracle.ewt.lwAWT.lwWindow.LWWindow;

public class SpyEngine {

	
	public static TestObject getObjectByLocation(Rack rack, Point locationOnScreen) {
		Logging.debug("SpyEngine.getObjectByLocation(" + rack + ", " + locationOnScreen + ")");
		//Find the lowest Component that corresponds to the point
		Component window = rack.getNCAObjects().getTreeRoot().getComponent();
		Point rootLocation = RunTimePropertyAccessor.getLocationOnScreen(window);
		Point location = new Point(locationOnScreen);
		// Example: screen point (500,300) with the root at (100,50) becomes (400,250) relative to
		// the root.
		location.translate(-rootLocation.x, -rootLocation.y);
		Component componentUnderPoint = UtilsDepot.getGUIUtils().findTarget(window, location);
		return getObjectByLocation(rack, locationOnScreen, componentUnderPoint);
	}
	
	public static TestObject getObjectByLocation(Rack rack, Point locationOnScreen, Component componentUnderPoint) {
		Logging.debug("spying for component " + componentUnderPoint);
		Component requested = componentUnderPoint;
		// A null starting component skips the loop and returns null.
		while (componentUnderPoint!=null) {
			//Find the NCAObject that corresponds to this component
			NCAObject nca = null;
			// Linear scan of all NCA objects at every level, comparing components by reference.
			for (Iterator it = rack.getNCAObjects().objects(); it.hasNext(); ) {
				NCAObject current = (NCAObject) it.next();
				if (current.getComponent() == componentUnderPoint) {
					nca = current;
					break;
				}
			}
			if (nca != null) {
				Logging.debug("has found component " + requested);
				Logging.debug("NCAObject is " + nca);
				return getObjectByLocation(rack, locationOnScreen, nca);
			}
			//get parent
			if (componentUnderPoint instanceof LWWindow) {
				Logging.debug("got to window. spy failed");
				break;
			}
			componentUnderPoint = componentUnderPoint.getParent();
		}
		return null;
	}
	
	//Ask the objects to return the lowest sub-object that corresponds the point on screen
	private static TestObject getObjectByLocation(Rack rack, Point locationOnScreen, NCAObject nca) {
		// Receives the untranslated screen point, not the root-relative one used to find the
		// component.
		Logging.debug("SpyEngine.getObjectByLocation(" + rack + ", " + locationOnScreen + ", " + nca + ")");
		TestObject obj = rack.getTestObjectsFactory().getHighLevelObject(nca);
		Logging.debug("highlevel object for " + nca + " is " + obj);
		// Null when the factory has no high-level object for this NCAObject.
		if (obj != null)
			return obj.getObjectByLocation(locationOnScreen, nca);
		return null;
	}
	
}
