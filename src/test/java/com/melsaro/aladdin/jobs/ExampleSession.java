package com.melsaro.aladdin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import testtool.TestToolClient;

/**
 * Runs the start (example.FormsExample) as its users do, in a JVM of its own with the host class
 * path, and talks to the agent in it through the test tool's client. The ports come from the
 * environment that the build sets for the tests, which the example inherits.
 */
public class ExampleSession
{
	private static Robot robot;
	private final Process process;
	private final StringBuffer output = new StringBuffer();

	public ExampleSession(String[] settings) throws Exception
	{
		String host = System.getProperty("aladdin.hostDir");
		List cmd = new ArrayList();
		cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		cmd.add("--add-exports=java.desktop/sun.awt=ALL-UNNAMED");
		cmd.add("--add-exports=java.desktop/sun.awt.X11=ALL-UNNAMED");
		cmd.add("-Daladdin.agentDir=" + System.getProperty("aladdin.agentDir"));
		for (int i = 0; i < settings.length; i++)
			cmd.add("-D" + settings[i]);
		cmd.add("-cp");
		cmd.add(host + "/host.jar" + File.pathSeparator + host + "/oro.jar");
		cmd.add("example.FormsExample");
		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.redirectErrorStream(true);
		process = pb.start();
		Thread reader = new Thread() {
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
					for (String line; (line = in.readLine()) != null; ) {
						System.out.println("[example] " + line);
						synchronized (output) {
							output.append(line).append('\n');
							output.notifyAll();
						}
					}
				} catch (Exception e) {
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
		try {
			if (!waitForOutput("(version ", 30000))
				throw new IllegalStateException("the agent did not start:\n" + output());
			// the channel listens a moment after the banner, and the rack finds the form window
			// once the form is built
			for (int i = 0; i < 100; i++) {
				try {
					if (find(null, "OracleFormWindow", null).size() > 0)
						break;
				} catch (IOException e) {
				}
				Thread.sleep(200);
			}
		} catch (Exception e) {
			close();
			throw e;
		}
	}

	public ExampleSession() throws Exception
	{
		this(new String[0]);
	}

	public String output()
	{
		synchronized (output) {
			return output.toString();
		}
	}

	/** Waits until the example's output holds the text. */
	public boolean waitForOutput(String text, long millis) throws InterruptedException
	{
		long end = System.currentTimeMillis() + millis;
		synchronized (output) {
			while (output.indexOf(text) < 0 && System.currentTimeMillis() < end)
				output.wait(200);
			return output.indexOf(text) >= 0;
		}
	}

	public Process process()
	{
		return process;
	}

	public void close() throws Exception
	{
		process.destroy();
		process.waitFor();
	}

	/** Sends a request with the given name and body elements; returns the answer. */
	public static String request(String name, String body) throws Exception
	{
		return TestToolClient.send("<?xml version=\"1.0\" encoding=\"UTF-8\"?><message name=\"" + name + "\">"
			+ body + "</message>");
	}

	public static String str(String name, String value)
	{
		return "<param " + (name == null ? "" : "name=\"" + name + "\" ") + "type=\"string\">" + value + "</param>";
	}

	public static String num(String name, int value)
	{
		return "<param " + (name == null ? "" : "name=\"" + name + "\" ") + "type=\"int\">" + value + "</param>";
	}

	public static String bool(String name, boolean value)
	{
		return "<param " + (name == null ? "" : "name=\"" + name + "\" ") + "type=\"boolean\">" + value + "</param>";
	}

	/** The RTID content (its params) as a named list. */
	public static String list(String name, String content)
	{
		return "<list name=\"" + name + "\">" + content + "</list>";
	}

	/** The contents of the unnamed lists (RTIDs) in an answer, in order. */
	public static List rtids(String answer)
	{
		List result = new ArrayList();
		Matcher m = Pattern.compile("<list>(.*?)</list>").matcher(answer);
		while (m.find())
			result.add(m.group(1));
		return result;
	}

	/** The text of the first param with that name in an answer, or null. */
	public static String value(String answer, String name)
	{
		Matcher m = Pattern.compile("(?s)<param name=\"" + Pattern.quote(name) + "\" type=\"\\w+\">(.*?)</param>").matcher(answer);
		return m.find() ? m.group(1) : (answer.indexOf("<param name=\"" + name + "\" type=\"string\"/>") >= 0 ? "" : null);
	}

	/** find children of a container (null: the root) by micclass and more params; the RTIDs found. */
	public static List find(String container, String micclass, String params) throws Exception
	{
		return rtids(request("find children", (container == null ? "" : list("container", container))
			+ list("description", str("micclass", micclass) + (params == null ? "" : params))).replaceFirst("^.*?<list name=\"children\">", ""));
	}

	/** The one object found by the description under the container. */
	public static String one(String container, String micclass, String params) throws Exception
	{
		List l = find(container, micclass, params);
		if (l.size() != 1)
			throw new AssertionError("found " + l.size() + " of " + micclass + " " + params);
		return (String)l.get(0);
	}

	/** query of one property of an object. */
	public static String query(String rtid, String property) throws Exception
	{
		return value(request("query", list("object", rtid) + list("names", str(null, property))), property);
	}

	/** replay of an operation with arguments (typed params); the answer. */
	public static String replay(String rtid, String operation, String args) throws Exception
	{
		return request("replay", list("object", rtid) + str("operation", operation)
			+ list("arguments", args == null ? "" : args));
	}

	/** The replay's answer, which must not be an error; the text of its result, or null. */
	public static String ok(String rtid, String operation, String args) throws Exception
	{
		String answer = replay(rtid, operation, args);
		assertTrue(answer, answer.indexOf("<message name=\"response\"") >= 0);
		return value(answer, "result");
	}

	public static String status() throws Exception
	{
		return query(one(null, "OracleStatusLine", null), "message");
	}

	/** Checks the next record message's object and "operation(arguments)"; returns the message. */
	public static String expect(TestToolClient.Listener listener, String rtid, String operation) throws Exception
	{
		String xml = listener.next(10000);
		assertNotNull("no record message for " + operation, xml);
		assertEquals(rtid, object(xml));
		StringBuffer op = new StringBuffer(value(xml, "operation")).append('(');
		Matcher args = Pattern.compile("<list name=\"arguments\">(.*?)</list>").matcher(xml);
		Matcher arg = Pattern.compile("<param type=\"\\w+\">(.*?)</param>").matcher(args.find() ? args.group(1) : "");
		for (int i = 0; arg.find(); i++)
			op.append(i > 0 ? ", " : "").append(arg.group(1).replace("&gt;", ">").replace("&lt;", "<").replace("&amp;", "&"));
		assertEquals(operation, op.append(')').toString());
		return xml;
	}

	/** The RTID content of a record message's object. */
	public static String object(String xml)
	{
		Matcher m = Pattern.compile("<list name=\"object\">(.*?)</list>").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	/** Real mouse and key input on the example's display. */
	private static Robot robot() throws AWTException
	{
		if (robot == null)
		{
			robot = new Robot();
			robot.setAutoDelay(20);
		}
		return robot;
	}

	/** A left click at (dx, dy) from the object's top left corner on the screen. */
	public static void click(String rtid, int dx, int dy) throws Exception
	{
		clickAt(Integer.parseInt(query(rtid, "abs x")) + dx, Integer.parseInt(query(rtid, "abs y")) + dy);
	}

	public static void clickAt(int x, int y) throws AWTException
	{
		clickAt(x, y, 1);
	}

	/** count clicks in a row (2: a double click) at a point of the screen. */
	public static void clickAt(int x, int y, int count) throws AWTException
	{
		robot().mouseMove(x, y);
		for (int i = 0; i < count; i++)
		{
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		}
		robot.waitForIdle();
		robot.delay(200);
	}

	/** A right click at (dx, dy) from the object's top left corner on the screen. */
	public static void rightClick(String rtid, int dx, int dy) throws Exception
	{
		robot().mouseMove(Integer.parseInt(query(rtid, "abs x")) + dx, Integer.parseInt(query(rtid, "abs y")) + dy);
		robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
		robot.waitForIdle();
		robot.delay(200);
	}

	public static void key(int code) throws AWTException
	{
		robot().keyPress(code);
		robot.keyRelease(code);
	}

	public static void type(String text) throws AWTException
	{
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (Character.isUpperCase(c))
				robot().keyPress(KeyEvent.VK_SHIFT);
			key(KeyEvent.getExtendedKeyCodeForChar(c));
			if (Character.isUpperCase(c))
				robot.keyRelease(KeyEvent.VK_SHIFT);
		}
	}
}
