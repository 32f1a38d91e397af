package com.melsaro.aladdin.jobs;

import static com.melsaro.aladdin.jobs.ExampleSession.request;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import testtool.TestToolClient;

/**
 * A test class's own example session and record listener; each test starts with recording
 * stopped and no record message left unread.
 */
public abstract class SessionWithListener
{
	protected static ExampleSession session;
	protected static TestToolClient.Listener listener;

	@BeforeClass
	public static void start() throws Exception
	{
		listener = new TestToolClient.Listener(Integer.parseInt(System.getenv("ALADDIN_RECORD_PORT")));
		session = new ExampleSession();
	}

	@AfterClass
	public static void stop() throws Exception
	{
		session.close();
		listener.close();
	}

	/** Stops what an earlier test recorded and drops what it left unread. */
	@Before
	public void drain() throws Exception
	{
		request("stop record", "");
		while (listener.next(300) != null)
			;
	}
}
