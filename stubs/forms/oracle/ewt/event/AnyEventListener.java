/*
 * Stand-in for the Oracle Forms client interface oracle.ewt.event.AnyEventListener: told before and
 * after an LWComponent processes any event.
 */
package oracle.ewt.event;

import java.util.EventObject;

public interface AnyEventListener
{
	public void processEventStart(EventObject e);

	public void processEventEnd(EventObject e);
}
