package com.melsaro.aladdin.jobs;

import static com.melsaro.aladdin.jobs.ExampleSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import testtool.TestToolClient;

/**
 * Recording (start record / stop record): a user acts on the example form with real mouse and key
 * input (java.awt.Robot on the same X display), and the agent sends one record message per
 * operation to the test tool's listener.
 */
public class RecordJobsTest
{
	private static ExampleSession session;
	private static TestToolClient.Listener listener;
	private static Robot robot;
	private static String window;
	/** The query the listener sends while it holds back the acknowledgement, and its answer. */
	private static volatile String queryOnReceive;
	private static volatile String answerWhileWaiting;

	@BeforeClass
	public static void start() throws Exception
	{
		listener = new TestToolClient.Listener(Integer.parseInt(System.getenv("ALADDIN_RECORD_PORT"))) {
			protected void received(String xml) {
				String property = queryOnReceive;
				queryOnReceive = null;
				if (property != null)
					try {
						answerWhileWaiting = query(object(xml), property);
					} catch (Exception e) {
						answerWhileWaiting = e.toString();
					}
			}
		};
		session = new ExampleSession();
		window = one(null, "OracleFormWindow", null);
		robot = new Robot();
		robot.setAutoDelay(20);
		request("start record", "");
	}

	@AfterClass
	public static void stop() throws Exception
	{
		session.close();
		listener.close();
	}

	/** Drops what an earlier test left unread. */
	@Before
	public void drain() throws Exception
	{
		while (listener.next(300) != null)
			;
	}

	@Test(timeout = 60000)
	public void typingIntoATextFieldAndLeavingItRecordsEnterWhileTheToolQueriesBeforeAcknowledging() throws Exception
	{
		String customer = item("OracleTextField", "ORDERS_CUSTOMER_NAME_0");
		queryOnReceive = "value";
		click(customer, 10, 10);
		type("Smith");
		key(KeyEvent.VK_TAB);
		expect(customer, "Enter(Smith)");
		assertEquals("Smith", answerWhileWaiting);
	}

	@Test(timeout = 60000)
	public void pressingAButtonAndTickingACheckboxRecordClickSelectAndClear() throws Exception
	{
		String book = one(window, "OracleButton", str("label", "Book Order"));
		click(book, 20, 10);
		expect(book, "Click()");
		// a Click is queued, not delayed: each press is a user action of its own and is sent
		click(book, 20, 10);
		expect(book, "Click()");
		String priority = item("OracleCheckbox", "ORDERS_PRIORITY_FLAG_0");
		click(priority, 6, 10);
		expect(priority, "Select()");
		click(priority, 6, 10);
		expect(priority, "Clear()");
	}

	@Test(timeout = 60000)
	public void choosingAnItemOfAPoplistListRadioGroupAndTreeRecordsSelect() throws Exception
	{
		String[] statuses = { "Entered", "Booked", "Shipped", "Closed" };
		String status = item("OracleList", "ORDERS_STATUS_0");
		int next = Integer.parseInt(query(status, "selected index")) % statuses.length;
		click(status, 10, 10);
		key(next == 0 ? KeyEvent.VK_UP : KeyEvent.VK_DOWN);
		key(KeyEvent.VK_ENTER);
		expect(status, "Select(" + statuses[next == 0 ? statuses.length - 2 : next] + ")");

		String warehouse = item("OracleList", "ORDERS_WAREHOUSE_0");
		click(warehouse, 10, 1 + 16 + 8);
		expect(warehouse, "Select(Chicago)");

		String shipMethod = one(window, "OracleRadioGroup", null);
		click(shipMethod, 100, 10);
		expect(shipMethod, "Select(Air)");

		String category = one(window, "OracleTree", null);
		click(category, 5, 9);
		expect(category, "Expand(Hardware)");
		click(category, 40, 18 + 9);
		expect(category, "Select(Hardware->Laptops)");
	}

	@Test(timeout = 60000)
	public void typingIntoATableCellRecordsEnterField() throws Exception
	{
		String lines = one(window, "OracleTable", null);
		click(lines, 10, 2 * 24 + 10);
		type("Scanner");
		key(KeyEvent.VK_TAB);
		expect(lines, "EnterField(3, Product, Scanner)");
	}

	@Test(timeout = 60000)
	public void choosingAMenuItemRecordsSelectMenuOnTheWindow() throws Exception
	{
		String root = one(null, "OracleApplications", null);
		int x = Integer.parseInt(query(root, "abs x")), y = Integer.parseInt(query(root, "abs y"));
		// the menu bar is the applet's top row; File's popup opens below it
		clickAt(x + 10, y + 11);
		clickAt(x + 20, y + 33);
		expect(window, "SelectMenu(File->Save)");
	}

	@Test(timeout = 60000)
	public void pressingTheAlertsButtonsRecordsApproveDeclineCancel() throws Exception
	{
		String delete = one(window, "OracleButton", str("label", "Delete Order"));
		String[][] choices = { { "Yes", "Approve()" }, { "No", "Decline()" }, { "Cancel", "Cancel()" } };
		for (int i = 0; i < choices.length; i++)
		{
			click(delete, 20, 10);
			expect(delete, "Click()");
			List alerts = find(null, "OracleNotification", null);
			for (int n = 0; n < 50 && alerts.isEmpty(); n++, Thread.sleep(100))
				alerts = find(null, "OracleNotification", null);
			String alert = (String)alerts.get(0);
			click(one(alert, "OracleButton", str("label", choices[i][0])), 20, 10);
			assertEquals("true", value(expect(alert, choices[i][1]), "cancel activescreen"));
		}
	}

	@Test(timeout = 60000)
	public void focusGainedIsRecordedAsSetFocusOnlyWhenNextFieldFollows() throws Exception
	{
		String notes = item("OracleTextField", "ORDERS_NOTES_0");
		String customer = item("OracleTextField", "ORDERS_CUSTOMER_NAME_0");
		click(notes, 10, 10);
		click(customer, 10, 10);
		key(KeyEvent.VK_TAB);
		expect(customer, "SetFocus()");
		assertNull(listener.next(1000));
	}

	@Test(timeout = 60000)
	public void afterStopRecordNothingIsSent() throws Exception
	{
		String book = one(window, "OracleButton", str("label", "Book Order"));
		request("stop record", "");
		try {
			click(book, 20, 10);
			assertNull(listener.next(2000));
		} finally {
			request("start record", "");
		}
	}

	private static String item(String micclass, String developerName) throws Exception
	{
		return one(window, micclass, str("developer name", developerName));
	}

	/** Checks the next record message's object and "operation(arguments)"; returns the message. */
	private static String expect(String rtid, String operation) throws Exception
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
	private static String object(String xml)
	{
		Matcher m = Pattern.compile("<list name=\"object\">(.*?)</list>").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	/** A left click at (dx, dy) from the object's top left corner on the screen. */
	private static void click(String rtid, int dx, int dy) throws Exception
	{
		clickAt(Integer.parseInt(query(rtid, "abs x")) + dx, Integer.parseInt(query(rtid, "abs y")) + dy);
	}

	private static void clickAt(int x, int y)
	{
		robot.mouseMove(x, y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		robot.delay(200);
	}

	private static void key(int code)
	{
		robot.keyPress(code);
		robot.keyRelease(code);
	}

	private static void type(String text)
	{
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (Character.isUpperCase(c))
				robot.keyPress(KeyEvent.VK_SHIFT);
			key(KeyEvent.getExtendedKeyCodeForChar(c));
			if (Character.isUpperCase(c))
				robot.keyRelease(KeyEvent.VK_SHIFT);
		}
	}
}
