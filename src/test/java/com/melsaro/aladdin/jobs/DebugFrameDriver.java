package com.melsaro.aladdin.jobs;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.tree.TreeModel;

import com.melsaro.javashared.agentloader.AgentHooks;
import com.melsaro.javashared.infra.Interoperability;

import example.FormsExample;
import oracle.ewt.lwAWT.LWDataSourceList;
import oracle.ewt.lwAWT.lwText.LWTextComponent;

/**
 * Run by DebugFrameTest in a JVM of its own (the host class path plus the test classes, with
 * ShowDebugFrame=true): starts the example in a thread, reaches the agent's objects through the
 * agent's loader, acts as a user and as the debug frame does, and prints one "DRIVER name=value"
 * line per result.
 */
public class DebugFrameDriver
{
	static final String PATH = "OracleFormWindow(Sales Orders).OracleTextField(Customer)";
	static final int CUSTOMER = 30, WAREHOUSE = 38;

	public static void main(String[] args)
	{
		try {
			run();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		System.exit(0);
	}

	private static void run() throws Exception
	{
		Thread example = new Thread() {
			public void run() {
				try {
					FormsExample.main(new String[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		example.setDaemon(true);
		example.start();
		Object rack = null;
		for (int i = 0; i < 150 && (rack == null || component(rack, WAREHOUSE) == null || !component(rack, WAREHOUSE).isShowing()); i++) {
			Thread.sleep(200);
			Object hook = AgentHooks.get("com.melsaro.aladdin.hooks.interfaces.OracleHookXXXX");
			if (hook == null)
				continue;
			ClassLoader agent = hook.getClass().getClassLoader();
			Object registry = agent.loadClass("com.melsaro.aladdin.RackRegistry").getMethod("getInstance").invoke(null);
			Iterator racks = (Iterator)call(registry, "iterator");
			rack = racks.hasNext() ? racks.next() : null;
		}
		// the form's batch is one event of the event thread: wait until it has been applied
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		Object debug = rack.getClass().getClassLoader().loadClass("com.melsaro.aladdin.debug.DebuggingInterface")
			.getConstructor(new Class[] { rack.getClass() }).newInstance(new Object[] { rack });
		Interoperability interop = Interoperability.getInstance();
		Component customer = component(rack, CUSTOMER);
		Component outside = ((JFrame)call(rack, "getDebugFrame")).getContentPane();

		StringBuffer ignore = new StringBuffer().append(ignore(interop, customer));
		call(debug, "startRecord");
		ignore.append(',').append(ignore(interop, customer)).append(',').append(ignore(interop, outside));
		// a user selects the second row of the warehouse list
		Point list = component(rack, WAREHOUSE).getLocationOnScreen();
		Robot robot = new Robot();
		robot.mouseMove(list.x + 30, list.y + LWDataSourceList.ROW_HEIGHT * 3 / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		DefaultListModel recorded = (DefaultListModel)call(rack, "getDebugRecordingListModel");
		for (int i = 0; i < 50 && recorded.isEmpty(); i++)
			Thread.sleep(100);
		print("recorded", recorded.isEmpty() ? null : recorded.get(0));
		call(debug, "stopRecord");
		print("ignore", ignore.append(',').append(ignore(interop, customer)));

		debug.getClass().getMethod("replay", new Class[] { String.class, String.class }).invoke(debug, new Object[] { PATH, "Enter(Global Traders)" });
		print("customer", ((LWTextComponent)customer).getText());
		try {
			call(debug, "highlightObject", "OracleFormWindow(Sales Orders).OracleTextField(Nobody)");
		} catch (InvocationTargetException e) {
			print("missing", e.getCause().getClass().getName());
		}

		TreeModel nca = (TreeModel)call(rack, "getNCATreeModel");
		StringBuffer nodes = new StringBuffer();
		walk(nca, nca.getRoot(), nodes);
		print("nca", nodes);
	}

	/** Asks as a Java agent's recorder does, on the event thread. */
	private static boolean ignore(final Interoperability interop, final Component source) throws Exception
	{
		final boolean[] result = new boolean[1];
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				result[0] = interop.shouldIgnoreJavaRecording(source);
			}
		});
		return result[0];
	}

	/** The node's label up to its component, and those under it, after a ';' each. */
	private static void walk(TreeModel model, Object node, StringBuffer out)
	{
		String s = node.toString();
		out.append(s.indexOf(" <") < 0 ? s : s.substring(0, s.indexOf(" <"))).append(';');
		for (int i = 0; i < model.getChildCount(node); i++)
			walk(model, model.getChild(node, i), out);
	}

	/** The component of the NCA object with that id, or null while there is none. */
	private static Component component(Object rack, int id) throws Exception
	{
		Object objects = call(rack, "getNCAObjects");
		try {
			Object nca = objects.getClass().getMethod("get", new Class[] { Integer.class }).invoke(objects, new Object[] { new Integer(id) });
			return (Component)call(nca, "getComponent");
		} catch (InvocationTargetException e) {
			return null;
		}
	}

	private static Object call(Object target, String name) throws Exception
	{
		return target.getClass().getMethod(name, new Class[0]).invoke(target, new Object[0]);
	}

	private static Object call(Object target, String name, String arg) throws Exception
	{
		return target.getClass().getMethod(name, new Class[] { String.class }).invoke(target, new Object[] { arg });
	}

	private static void print(String name, Object value)
	{
		System.out.println("DRIVER " + name + "=" + value);
	}
}
