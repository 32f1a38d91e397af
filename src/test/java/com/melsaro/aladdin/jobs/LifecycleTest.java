package com.melsaro.aladdin.jobs;

import static com.melsaro.aladdin.jobs.ExampleSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ConnectException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Attaching the agent and a session's lifecycle, through the start: Main comes through the
 * AgentClassLoader (the banner carries the version read from the agent jar's manifest), the
 * session's rack answers, and when the session ends the channel stops.
 */
public class LifecycleTest
{
	@Test(timeout = 120000)
	public void attachServeAndEndTheSession() throws Exception
	{
		ExampleSession session = new ExampleSession();
		try {
			assertTrue(session.output().indexOf("(version 1.0)") >= 0);
			assertEquals(1, find(null, "OracleFormWindow", null).size());

			String applications = str("micclass", "OracleApplications") + num("NCAID", 1) + num("AgentID", 0);
			try {
				replay(applications, "Exit", null);
			} catch (IOException e) {
				// the session, and with it the channel, ends while the request is served
			}
			assertTrue(session.process().waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, session.process().exitValue());
			try {
				request("get applications hwnd", "");
				fail("the channel still answers");
			} catch (ConnectException e) {
			}
		} finally {
			session.close();
		}
	}
}
