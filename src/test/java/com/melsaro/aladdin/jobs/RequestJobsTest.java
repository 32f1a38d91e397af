/*
 * Checks the request jobs that read from the example session. Each test sends a named request
 * whose parameters are built with str, num and list, then reads values, RTIDs or the message name
 * from the answer. Session and window are static and shared by all tests, and no order is fixed.
 * Some tests replay a Book Order click to change the form before querying, and the last one shows
 * that wrong requests get error answers while later requests still work.
 */
package com.melsaro.aladdin.jobs;

import static com.melsaro.aladdin.jobs.ExampleSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The request jobs that read, through the start and the test tool's client: spy, find children,
 * query, batch query, get recording parent, make object visible, start/stop replay, get
 * applications hwnd, and the error answers.
 */
public class RequestJobsTest
{
	/**
	 * Closed once after all tests.
	 */
	private static ExampleSession session;
	/**
	 * The form window found from the top once; container and expected recording parent in the
	 * tests.
	 */
	private static String window;

	@BeforeClass
	public static void start() throws Exception
	{
		session = new ExampleSession();
		window = one(null, "OracleFormWindow", null);
	}

	@AfterClass
	public static void stop() throws Exception
	{
		session.close();
	}

	private static String customer() throws Exception
	{
		// The customer text field, looked up anew on each call.
		return one(window, "OracleTextField", str("developer name", "ORDERS_CUSTOMER_NAME_0"));
	}

	@Test(timeout = 60000)
	public void spyGivesTheChainFromTheItemToTheApplication() throws Exception
	{
		String field = customer();
		// The field is made visible first, so the computed screen point lies on it.
		request("make object visible", list("object", field));
		// 5 pixels inside the field's top left corner.
		int x = Integer.parseInt(query(field, "abs x")) + 5;
		int y = Integer.parseInt(query(field, "abs y")) + 5;
		// The chain starts at the innermost object: the field, then its window, with the
		// application last.
		List chain = rtids(request("spy", list("point", num("x", x) + num("y", y))));
		assertEquals(field, chain.get(0));
		assertEquals(window, chain.get(1));
		assertTrue(((String)chain.get(chain.size() - 1)).indexOf(">OracleApplications<") > 0);
	}

	@Test(timeout = 60000)
	public void findChildrenMatchesMicclassAndRegexpLabel() throws Exception
	{
		// regexp="true" makes the label a pattern; among the buttons only "Book Order" matches
		// B.*.
		List found = find(window, "OracleButton", "<param name=\"label\" type=\"string\" regexp=\"true\">B.*</param>");
		assertEquals(1, found.size());
		assertEquals("Book Order", query((String)found.get(0), "label"));
		// An exact label that matches nothing gives an empty list, not an error.
		assertEquals(0, find(window, "OracleButton", str("label", "Nothing")).size());
	}

	@Test(timeout = 60000)
	public void queryAndBatchQueryLeaveOutUnknownProperties() throws Exception
	{
		String field = customer();
		String answer = request("query", list("object", field) + list("names", str(null, "developer name")
			+ str(null, "enabled") + str(null, "colour")));
		assertEquals("ORDERS_CUSTOMER_NAME_0", value(answer, "developer name"));
		assertEquals("true", value(answer, "enabled"));
		// An unknown property name is left out of the answer, so value finds nothing.
		assertNull(value(answer, "colour"));

		String book = one(window, "OracleButton", str("label", "Book Order"));
		// Objects and name lists are paired by their suffix, objectN with namesN, and the answer
		// holds a propertiesN list for each pair.
		String batch = request("batch query", list("object0", field) + list("names0", str(null, "value"))
			+ list("object1", book) + list("names1", str(null, "label") + str(null, "abs x")));
		// The customer field's value comes back as an empty string parameter.
		assertTrue(batch.indexOf("<list name=\"properties0\"><param name=\"value\" type=\"string\"></param></list>") > 0);
		assertEquals("Book Order", value(batch, "label"));
		// The batch answer gives the same abs x as a single query.
		assertEquals(query(book, "abs x"), value(batch, "abs x"));
	}

	@Test(timeout = 60000)
	public void aRadioGroupIsQueriedAfterTheServerChangedTheForm() throws Exception
	{
		String group = one(window, "OracleRadioGroup", null);
		// Taken before the server changes the form, to compare after the click.
		String x = query(group, "abs x");
		replay(one(window, "OracleButton", str("label", "Book Order")), "Click", null);
		String answer = request("query", list("object", group) + list("names", str(null, "selected item") + str(null, "abs x")));
		assertEquals(answer, "Ground", value(answer, "selected item"));
		assertEquals(x, value(answer, "abs x"));
	}

	@Test(timeout = 60000)
	public void eachPageRegionIsQueriedAfterTheServerChangedTheForm() throws Exception
	{
		String shipping = one(window, "OracleTabbedRegion", str("label", "Shipping"));
		String billing = one(window, "OracleTabbedRegion", str("label", "Billing"));
		replay(one(window, "OracleButton", str("label", "Book Order")), "Click", null);
		assertEquals("Shipping", query(shipping, "label"));
		// Regions found before the click still answer with their labels afterwards.
		assertEquals("Billing", query(billing, "label"));
	}

	@Test(timeout = 60000)
	public void recordingParentOfAnItemIsItsWindow() throws Exception
	{
		assertEquals("<list name=\"recording parent\">" + window + "</list>",
			request("get recording parent", list("object", customer())).replaceFirst("(?s)^.*<message name=\"response\">(.*)</message>$", "$1"));
		assertEquals("response", name(request("get recording parent", list("object", window))));
		// Asked for the window itself, the answer is a response with no recording parent list.
		assertTrue(request("get recording parent", list("object", window)).indexOf("recording parent") < 0);
	}

	@Test(timeout = 60000)
	public void makeObjectVisibleScrollsTheItemIntoView() throws Exception
	{
		String comments = one(window, "OracleTextField", str("developer name", "ORDERS_COMMENTS_0"));
		// The window's bottom edge is its abs y plus its height.
		int windowBottom = Integer.parseInt(query(window, "abs y")) + Integer.parseInt(query(window, "height"));
		assertTrue(Integer.parseInt(query(comments, "abs y")) > windowBottom);
		assertEquals("response", name(request("make object visible", list("object", comments))));
		assertTrue(Integer.parseInt(query(comments, "abs y")) < windowBottom);
	}

	@Test(timeout = 60000)
	public void findChildrenInAPageRegionSelectsItsTabWhileReplaying() throws Exception
	{
		String billTo = str("developer name", "BILLING_BILL_TO_0");
		String billing = one(window, "OracleTabbedRegion", str("label", "Billing"));
		// find runs while replay is started; finally stops replay even if find fails, so later
		// tests do not run in replay mode.
		request("start replay", "");
		try {
			find(billing, "OracleTextField", billTo);
		} finally {
			request("stop replay", "");
		}
		// The Billing field is found again because the find during replay selected its tab.
		assertEquals(1, lookAgain(billing, billTo).size());

		String shipTo = str("developer name", "SHIPPING_SHIP_TO_0");
		String shipping = one(window, "OracleTabbedRegion", str("label", "Shipping"));
		find(shipping, "OracleTextField", shipTo);
		// Without replay, find did not switch to the Shipping tab, so its field stays absent
		// through every retry.
		assertEquals(0, lookAgain(shipping, shipTo).size());
	}

	/** The tool looks for an object again for a while, as it does until the object appears. */
	private static List lookAgain(String container, String params) throws Exception
	{
		List found = null;
		// At most 10 tries, 200 ms apart; it returns the last result, which may still be empty,
		// and a test expecting 0 waits through all 10.
		for (int i = 0; i < 10 && (found == null || found.isEmpty()); i++) {
			Thread.sleep(200);
			found = find(container, "OracleTextField", params);
		}
		return found;
	}

	@Test(timeout = 60000)
	public void applicationsHwndIsTheFramesWindow() throws Exception
	{
		// The hwnd must match the window id that xwininfo prints for the frame's title.
		int hwnd = Integer.parseInt(value(request("get applications hwnd", ""), "hwnd"));
		assertTrue(hwnd != 0);
		Process p = new ProcessBuilder(new String[] { "xwininfo", "-name", "Oracle Applications - Example" })
			.redirectErrorStream(true).start();
		String info = new String(readAll(p.getInputStream()), "UTF-8");
		// Hex with a trailing space, e.g. hwnd 4194305 gives "Window id: 0x400001 ", so a longer
		// id cannot match as a prefix.
		assertTrue(info, info.indexOf("Window id: 0x" + Integer.toHexString(hwnd) + " ") > 0);
	}

	@Test(timeout = 60000)
	public void errorsAreAnsweredAndTheAgentGoesOn() throws Exception
	{
		String unknown = request("no such service", "");
		assertEquals("error", name(unknown));
		// An unknown service name is answered with an error message and a reason naming it.
		assertTrue(value(unknown, "reason").indexOf("No service registered for no such service") >= 0);

		// a request that does not parse gets the empty answer
		assertEquals("", testtool.TestToolClient.send("<message name=\"query\">"));

		// A built object string with NCAID 9999 and AgentID 0.
		String gone = str("micclass", "OracleTextField") + num("NCAID", 9999) + num("AgentID", 0);
		assertEquals("error", name(request("query", list("object", gone) + list("names", str(null, "value")))));
		// After these errors the agent still answers an ordinary query.
		assertEquals("ORDERS_CUSTOMER_NAME_0", query(customer(), "developer name"));
	}

	private static String name(String answer)
	{
		// Non-greedy matching takes the first message's name attribute; (?s) lets the match span
		// line breaks.
		return answer.replaceFirst("(?s)^.*?<message name=\"([^\"]*)\".*$", "$1");
	}

	private static byte[] readAll(java.io.InputStream in) throws java.io.IOException
	{
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads until read returns 0 or -1.
		for (int n; (n = in.read(buf)) > 0; )
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
