package com.melsaro.aladdin;

/**
This abstract class is used to associate each business object to the <CODE>Rack</CODE> which it belongs to. Every 
object inheriting from this class is associated to the <CODE>Rack</CODE> it has been created by, and
so it owns a <I>container</I> through which every object can search for access all other objects belonging to the
same <CODE>Rack</CODE>.
@see com.melsaro.aladdin.Rack
*/
public abstract class RackObject {
	/**
	 * Fixed at construction, so every RackObject stays bound to the Rack it was created with.
	 */
	protected final Rack rack;

	/**
	Constructs a new <CODE>RackObject</CODE> object, associated to the specified <CODE>Rack</CODE>
	@param rack The <CODE>Rack</CODE> that hosts the current object
	@see com.melsaro.aladdin.Rack
	*/
	protected RackObject(Rack rack) {
		this.rack = rack;
	}

	/**
	Gets the <CODE>Rack</CODE> associated to the current object
	@return The container of this object
	@see com.melsaro.aladdin.Rack
	*/
	public Rack getRack() {
		return rack;
	}
}
