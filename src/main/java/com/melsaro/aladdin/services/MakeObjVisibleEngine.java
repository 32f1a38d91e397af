package com.melsaro.aladdin.services;

import com.melsaro.aladdin.testobject.Activateable;
import com.melsaro.aladdin.testobject.TestObject;
import com.melsaro.aladdin.utils.UtilsDepot;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import oracle.ewt.scrolling.scrollBox.ScrollBox;

public class MakeObjVisibleEngine {

	/**
	 * This function will perform making the to visible by scrolling its parents.<br>
	 */
	public static void makeObjVisible(TestObject to){
		// A null test object is a no-op. MakeObjVisibleService relies on this.
		if (to == null) {
			return;
		}
		// Make the application top parent active first
		to.getRack().getTestObjectsFactory().getRoot().setActive();
		
		// The scroll boxes are scrolled before any makeVisible call on the parent chain.
		scrollObjVisible(to.getGuiComponent());
		boolean activated = false;
		while (to != null) {
			to.makeVisible();
			// The root is activated first, and then only the nearest Activateable on the chain,
			// counting from the object upward.
			if(!activated && to instanceof Activateable){
				activated = true;
				((Activateable)to).setActive();
			}
			to = to.getParent();
		}
	}

	public static void scrollObjVisible(Component child){
		//Note that there could be a container/java test object between
		// the Ora test object and the ScrollbBox
		Component origChild = child;
		// currP accumulates the child's offset relative to each ancestor in turn. For example, a
		// child at (10,20) inside a panel at (5,5) is at (15,25) in the panel's parent.
		Point currP = new Point(0, 0);
		while(child != null){
			Component parent = child.getParent();
			if(parent == null){
				break;
			}
			Point compPoint = child.getLocation();
			currP.translate(compPoint.x, compPoint.y);
			if(parent instanceof ScrollBox){
				ScrollBox scrollBox = (ScrollBox)parent;
				int xVp = scrollBox.getHDisplayPolicy();
				int yVp = scrollBox.getVDisplayPolicy();
				// When either display policy is 2, this box is passed over without scrolling, but
				// the offset keeps accumulating.
				if((xVp == 2 || yVp == 2)){
					child = parent;
					continue;
				}
				Dimension extent = scrollBox.getViewPortSize();
				// Example: an object of size 40x20 at offset (500,300) in a 200x100 viewport.
				// Centering moves the point to (520,310), and the second shift gives the scroll
				// position (420,260).
				if(!(new Rectangle(extent)).contains(currP)){
					// Move the whole component to the center
					Dimension origSize = origChild.getSize();
					// First move the object so it will be exactly in the center to the viewport
					currP.translate(origSize.width/2, origSize.height/2);
					// Now translate again to place the object in the center (i.e it will have the same distance from the edges
					currP.translate(-extent.width/2, -extent.height/2);
					final Point fCurrP = currP;
					final ScrollBox fScrollBox = scrollBox;
					// scroll so the point is in the middle of the scrollbox's viewport
		                	UtilsDepot.getReplayUtils().replayAPICall(scrollBox, new Runnable(){
						public void run(){
							fScrollBox.setScrollPosition(fCurrP);
							fScrollBox.repaint();
						}
					});

					// We moved the child already so reset it's location
					currP.move(0, 0);
					origChild = parent;
				}
			}
			child = parent;
		}
	}
}
