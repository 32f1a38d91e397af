package com.melsaro.aladdin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The debug frame's models and DebuggingInterface, and the registered interoperability instance,
 * inside a session with ShowDebugFrame=true: DebugFrameDriver runs the example in a JVM of its own
 * (host class path plus the test classes, so the agent's classes come from its loader only) and
 * prints what it finds.
 */
public class DebugFrameTest
{
	private static String output;

	@BeforeClass
	public static void run() throws Exception
	{
		String host = System.getProperty("aladdin.hostDir");
		String tests = new File(DebugFrameDriver.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		List cmd = new ArrayList();
		cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		cmd.add("--add-exports=java.desktop/sun.awt=ALL-UNNAMED");
		cmd.add("--add-exports=java.desktop/sun.awt.X11=ALL-UNNAMED");
		cmd.add("-Daladdin.agentDir=" + System.getProperty("aladdin.agentDir"));
		cmd.add("-DShowDebugFrame=true");
		cmd.add("-cp");
		cmd.add(host + "/host.jar" + File.pathSeparator + host + "/oro.jar" + File.pathSeparator + tests);
		cmd.add(DebugFrameDriver.class.getName());
		final Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		Thread watchdog = new Thread() {
			public void run() {
				try {
					if (!p.waitFor(120, TimeUnit.SECONDS))
						p.destroy();
				} catch (InterruptedException e) {
				}
			}
		};
		watchdog.setDaemon(true);
		watchdog.start();
		StringBuffer out = new StringBuffer();
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
		for (String line; (line = in.readLine()) != null; ) {
			System.out.println("[driver] " + line);
			out.append(line).append('\n');
		}
		p.waitFor();
		output = out.toString();
	}

	private static String result(String name)
	{
		Matcher m = Pattern.compile("^DRIVER " + name + "=(.*)$", Pattern.MULTILINE).matcher(output);
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void recordingListHoldsTheRecordedOperation()
	{
		assertEquals("OracleList(Warehouse).Select(\"Chicago\")", result("recorded"));
	}

	@Test
	public void locateAndReplayByPathEntersTheText()
	{
		assertEquals("Global Traders", result("customer"));
		assertEquals("com.melsaro.aladdin.ObjectNotFoundException", result("missing"));
	}

	@Test
	public void ncaTreeListsTheFormsItems()
	{
		String nca = result("nca");
		assertTrue(nca, nca.startsWith("Runform#1();"));
		assertTrue(nca, nca.indexOf(";FormWindow#10(Sales Orders - Example);FormCanvas#21(TOOLBAR);Button#22(Refresh);Button#23(E-mail);FormCanvas#20(ORDERS);Field#30(Customer);") > 0);
	}

	/** Not recording, recording (the form's field, then a component outside the form), stopped. */
	@Test
	public void javaRecordingIsIgnoredOnTheFormWhileRecording()
	{
		assertEquals("false,true,false,false", result("ignore"));
	}
}
