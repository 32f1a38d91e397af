/*
 * Replacement of the maker's agent library class ComponentUtils: finds the component under a point.
 */
package com.melsaro.jacob.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;

public class ComponentUtils
{
	/**
	 * The deepest visible component under p (relative to root), descending children in index order
	 * and skipping transparent ones; root when no child holds p, null when root does not.
	 */
	public Component findTarget(Component root, Point p)
	{
		if (!root.contains(p.x, p.y))
			return null;
		if (root instanceof Container) {
			Component[] children = ((Container) root).getComponents();
			for (int i = 0; i < children.length; i++) {
				Component child = children[i];
				if (child.isVisible() && !isTransparent(child)) {
					Component target = findTarget(child, new Point(p.x - child.getX(), p.y - child.getY()));
					if (target != null)
						return target;
				}
			}
		}
		return root;
	}

	/**
	 * Components that findTarget looks through; none by default.
	 */
	protected boolean isTransparent(Component c)
	{
		return false;
	}
}
