package com.melsaro.aladdin;

import java.util.List;

/**
This interface exposes a view of an object maintaining a 0 or more children list.
*/
public interface Parent {	
	/**
	Returns a list (<CODE>com.sun.java.util.collections.List</CODE>) of children
	@return A list of children objects
	*/
	public List getChildren();	
}
