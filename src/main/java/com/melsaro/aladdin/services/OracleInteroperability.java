/*
 * Decides whether a Java-level recording event should be dropped because the same screen spot
 * already belongs to an Oracle test object in some registered rack. The public check walks every
 * rack from RackRegistry and asks the per-rack check, which needs an active recorder and a showing
 * AWT Component, then spies one pixel inside the component's screen location. Any Oracle test
 * object found there, other than a JavaContainer, means the Java event is ignored.
 */
package com.melsaro.aladdin.services;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackRegistry;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.testobject.JavaContainer;
import com.melsaro.aladdin.testobject.RunTimePropertyAccessor;
import com.melsaro.aladdin.testobject.TestObject;
import com.melsaro.aladdin.utils.UtilsDepot;
import com.melsaro.javashared.infra.Interoperability;
import java.util.Iterator;

import java.awt.Component;
import java.awt.Point;

import javax.accessibility.Accessible;

import oracle.ewt.lwAWT.lwMenu.LWMenuBar;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenu;

public class OracleInteroperability extends Interoperability{
	public boolean shouldIgnoreJavaRecording(Object src){
		// Any Throwable from any rack is logged and turns the whole answer into false, so a
		// failing check lets Java recording go ahead.
		try{
			Iterator iter = RackRegistry.getInstance().iterator();
			while(iter.hasNext()){
				Rack rack = (Rack)iter.next();
				// The first rack that claims the source settles the answer; later racks are not
				// asked.
				if(shouldIgnoreJavaRecording(rack, src)){
					return(true);
				}
			}	
		}catch(Throwable ex){
			Logging.print("Exception during java recording ingnoring check");
			Logging.logStackTrace(ex);
		}
		return(false);
	}
	
	private boolean shouldIgnoreJavaRecording(Rack rack, Object src){
		if(!rack.getRecorder().isRecordingActive()){
			Logging.debug("OracleAgent is not in record mode, so don't ignore java recording");
			return(false);
		}

		String name = UtilsDepot.getGeneralUtils().getName(src);
		Logging.debug("Checking if " + name + " is an Oracle object");
		if(src == null){
			Logging.debug(name + " is null, so it's not an Oracle object");
			return(false);
		}
		if(!(src instanceof Component)){
			Logging.debug(name + " is not java.awt.Component, so it's not an Oracle object");
			return(false);
		}
		Component comp = (Component)src;
		if(!comp.isShowing()){
			Logging.debug(name + " is not showing, so it's not an Oracle object");
			return(false);
		}
		
		// perform a spy on the component's location to see whether an Oracle object exists there
		Point p = RunTimePropertyAccessor.getLocationOnScreen(comp);
		// Moves the probe just inside the top-left corner, so a component at (100,200) is probed
		// at (101,201).
		p.translate(1, 1); // a point just inside the component
		TestObject oraTO = SpyEngine.getObjectByLocation(rack, p, comp);
		Logging.debug("the corresponding Oracle test object is " + UtilsDepot.getGeneralUtils().getName(oraTO));
		if(oraTO == null){
			Logging.debug("the corresponding Oracle test object is null, so " + name + " is not an Oracle object");
			return(false);
		}
		// A JavaContainer hit means the spot is a plain Java area, so the Java recording must be
		// kept.
		if(oraTO instanceof JavaContainer){
			// Can't be java container
			Logging.debug("the corresponding Oracle test object is JavaContainer, so " + name + " is not an Oracle object");
			return(false);
		}
		Logging.debug(name + " is an Oracle object");
		return(true);
	}

	private boolean isPopupMenu(Component compo){
		if(compo == null){
			return false;
		}
		// walk up to the enclosing popup menu
		while ( (compo != null) && (!(compo instanceof LWPopupMenu))){
			compo = compo.getParent();
		}
		if(compo == null){
			return false;
		}
		Accessible accessible = (Accessible)compo;
		// a popup menu that belongs to a menu bar doesn't count
		while ( (accessible != null) && (!(accessible instanceof LWMenuBar)) ){
			accessible = accessible.getAccessibleContext().getAccessibleParent();
		}
		if(accessible != null){
			return false;
		}
		return true;
	}
}
