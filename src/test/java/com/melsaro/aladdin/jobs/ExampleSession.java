package com.melsaro.aladdin.jobs;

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
		Matcher m = Pattern.compile("<param name=\"" + Pattern.quote(name) + "\" type=\"\\w+\">(.*?)</param>").matcher(answer);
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
}
