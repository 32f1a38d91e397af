/*
 * Replacement of the maker's agent library class EventQueueUtils: runs work on, and waits for, the
 * AWT event queue (the Toolkit's system event queue).
 */
package com.melsaro.jacob.utils;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.InvocationEvent;

public class EventQueueUtils
{
	public boolean isDispatchThread()
	{
		return EventQueue.isDispatchThread();
	}

	public EventQueue getEventQueue(Component c)
	{
		return Toolkit.getDefaultToolkit().getSystemEventQueue();
	}

	/**
	 * Waits until the queue is empty after the events pending now (and those they post) are
	 * dispatched, or the timeout passes (negative: one pass, no limit). Returns at once on the
	 * event thread.
	 */
	public void waitForQueueEmpty(Component c, long timeoutMs)
	{
		if (isDispatchThread())
			return;
		long end = System.currentTimeMillis() + timeoutMs;
		do
			runAndWait(Toolkit.getDefaultToolkit(), null, timeoutMs < 0 ? timeoutMs : Math.max(1, end - System.currentTimeMillis()));
		while (getEventQueue(c).peekEvent() != null && System.currentTimeMillis() < end);
	}

	/**
	 * Queues r behind the pending events, even on the event thread.
	 */
	public void invokeLater(Object source, Runnable r)
	{
		getEventQueue(null).postEvent(new InvocationEvent(source == null ? Toolkit.getDefaultToolkit() : source, r));
	}

	public void invokeLaterInHandler(Object source, Runnable r)
	{
		invokeLater(source, r);
	}

	/**
	 * Runs r on the event thread, inline when already there, waiting at most the timeout.
	 */
	public void invokeAndWait(Component c, Runnable r, long timeoutMs)
	{
		if (isDispatchThread())
			r.run();
		else
			runAndWait(c, r, timeoutMs);
	}

	/**
	 * Posts e; with wait, also waits until it is dispatched (a negative timeout: no limit).
	 */
	public void postEvent(AWTEvent e, boolean wait, long timeout)
	{
		getEventQueue(null).postEvent(e);
		if (wait)
			waitForQueueEmpty(null, timeout);
	}

	/**
	 * Delivers e to its source component on the event thread and waits for it.
	 */
	public void dispatchEvent(final AWTEvent e)
	{
		final Component c = (Component) e.getSource();
		invokeAndWait(c, new Runnable() {
			public void run() {
				c.dispatchEvent(e);
			}
		}, -1);
	}

	/**
	 * Posts r (null: nothing) behind the pending events and waits until it has run, at most
	 * timeoutMs (negative: no limit).
	 */
	private void runAndWait(Object source, final Runnable r, long timeoutMs)
	{
		final boolean[] done = new boolean[1];
		getEventQueue(null).postEvent(new InvocationEvent(source, new Runnable() {
			public void run() {
				try {
					if (r != null)
						r.run();
				} finally {
					synchronized (done) {
						done[0] = true;
						done.notifyAll();
					}
				}
			}
		}));
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (done) {
			while (!done[0]) {
				long left = timeoutMs < 0 ? 0 : end - System.currentTimeMillis();
				if (timeoutMs >= 0 && left <= 0)
					return;
				try {
					done.wait(left);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
