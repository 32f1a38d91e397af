package com.melsaro.aladdin.utils;

import static org.junit.Assert.assertEquals;

import java.awt.Canvas;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import oracle.ewt.lwAWT.LWComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The project's replay utilities on real AWT components (run under Xvfb).
 */
public class ReplayUtilsTest {

	@BeforeClass
	public static void configure() throws Exception {
		// MouseEvent's class initialisation takes the AWT lock: done before a window shows, it
		// cannot wait on the toolkit thread that holds that lock
		Class.forName(MouseEvent.class.getName());
		UtilsDepot.configure();
	}

	/**
	 * A click at a point and a double click reach the component's mouse listener as press, release
	 * and click events with the point and click count.
	 */
	@Test
	public void clickReachesListener() throws Exception {
		final Vector events = new Vector();
		Canvas canvas = new Canvas();
		canvas.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) { record(e); }
			public void mouseReleased(MouseEvent e) { record(e); }
			public void mouseClicked(MouseEvent e) { record(e); }
			private void record(MouseEvent e) {
				events.add(e.getID() + " " + e.getX() + "," + e.getY() + " " + e.getClickCount());
			}
		});
		Frame frame = new Frame("ReplayUtilsTest");
		frame.add(canvas);
		frame.setSize(200, 100);
		frame.setVisible(true);
		try {
			String c = (canvas.getWidth() / 2) + "," + (canvas.getHeight() / 2);
			ReplayUtils replay = UtilsDepot.getReplayUtils();
			replay.click(canvas, 5, 7);
			replay.doubleClick(canvas);
			UtilsDepot.getEventQueueUtils().waitForQueueEmpty(canvas, 5000);
			assertEquals(Arrays.asList(new String[] { "501 5,7 1", "502 5,7 1", "500 5,7 1",
				"501 " + c + " 1", "502 " + c + " 1", "500 " + c + " 1",
				"501 " + c + " 2", "502 " + c + " 2", "500 " + c + " 2" }), events);
		} finally {
			frame.dispose();
		}
	}

	/**
	 * replayAPICall runs its Runnable on the event thread, both when called from another thread and
	 * when called on the event thread itself (where it must not wait for the queue).
	 */
	@Test
	public void replayAPICallRunsOnEventThread() throws Exception {
		final LWComponent comp = new LWComponent();
		final Vector onEventThread = new Vector();
		final Runnable record = new Runnable() {
			public void run() {
				onEventThread.add(Boolean.valueOf(EventQueue.isDispatchThread()));
			}
		};
		UtilsDepot.getReplayUtils().replayAPICall(comp, record);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				UtilsDepot.getReplayUtils().replayAPICall(comp, record);
			}
		});
		assertEquals(Arrays.asList(new Boolean[] { Boolean.TRUE, Boolean.TRUE }), onEventThread);
	}
}
