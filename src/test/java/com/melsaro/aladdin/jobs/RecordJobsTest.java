/*
 * Records real Robot input on the example form and checks each record message that the agent sends
 * to a TestToolClient listener on ALADDIN_RECORD_PORT. One session and one recording serve the
 * whole class. start opens the listener, then the session, finds the single form window and starts
 * recording; drain discards leftover messages before each test; stop closes the session and then
 * the listener. Each test acts with ExampleSession's robot helpers and then calls expect on the
 * next message's object and operation. afterStopRecordNothingIsSent starts recording again in its
 * finally block, so the tests after it still record.
 */
package com.melsaro.aladdin.jobs;

import static com.melsaro.aladdin.jobs.ExampleSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.KeyEvent;
import java.util.List;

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
	/**
	 * The form window's RTID, under which item and most lookups search.
	 */
	private static String window;
	/** The query the listener sends while it holds back the acknowledgement, and its answer. */
	private static volatile String queryOnReceive;
	/**
	 * Written on the listener's thread and read by the test, hence volatile; it holds the query's
	 * answer, or the exception's text if the query failed.
	 */
	private static volatile String answerWhileWaiting;

	@BeforeClass
	public static void start() throws Exception
	{
		listener = new TestToolClient.Listener(Integer.parseInt(System.getenv("ALADDIN_RECORD_PORT"))) {
			protected void received(String xml) {
				// The property is taken and cleared before the query, so only the first message
				// after a test sets it triggers a query, from inside received.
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
		// The listener is already open when the session starts, and recording starts only after
		// the form window has been found.
		session = new ExampleSession();
		window = one(null, "OracleFormWindow", null);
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
		// Waits up to 300 ms for each message and stops at the first gap.
		while (listener.next(300) != null)
			;
	}

	@Test(timeout = 60000)
	public void typingIntoATextFieldAndLeavingItRecordsEnterWhileTheToolQueriesBeforeAcknowledging() throws Exception
	{
		String customer = item("OracleTextField", "ORDERS_CUSTOMER_NAME_0");
		// Set before the click, so the Enter message triggers the value query; the field must
		// already read Smith when the message arrives.
		queryOnReceive = "value";
		click(customer, 10, 10);
		type("Smith");
		key(KeyEvent.VK_TAB);
		expect(listener, customer, "Enter(Smith)");
		assertEquals("Smith", answerWhileWaiting);
	}

	@Test(timeout = 60000)
	public void pressingAButtonAndTickingACheckboxRecordClickSelectAndClear() throws Exception
	{
		String book = one(window, "OracleButton", str("label", "Book Order"));
		click(book, 20, 10);
		expect(listener, book, "Click()");
		// a Click is queued, not delayed: each press is a user action of its own and is sent
		click(book, 20, 10);
		expect(listener, book, "Click()");
		// Each click toggles the checkbox: the first records Select, the second Clear.
		String priority = item("OracleCheckbox", "ORDERS_PRIORITY_FLAG_0");
		click(priority, 6, 10);
		expect(listener, priority, "Select()");
		click(priority, 6, 10);
		expect(listener, priority, "Clear()");
	}

	@Test(timeout = 60000)
	public void choosingAnItemOfAPoplistListRadioGroupAndTreeRecordsSelect() throws Exception
	{
		String[] statuses = { "Entered", "Booked", "Shipped", "Closed" };
		String status = item("OracleList", "ORDERS_STATUS_0");
		// Traced: a selected index of 4 gives next 0, so Up is pressed and Select(Shipped) is
		// expected; an index of 2 gives next 2, so Down is pressed and Select(Shipped) is expected
		// too.
		int next = Integer.parseInt(query(status, "selected index")) % statuses.length;
		click(status, 10, 10);
		key(next == 0 ? KeyEvent.VK_UP : KeyEvent.VK_DOWN);
		key(KeyEvent.VK_ENTER);
		expect(listener, status, "Select(" + statuses[next == 0 ? statuses.length - 2 : next] + ")");

		String warehouse = item("OracleList", "ORDERS_WAREHOUSE_0");
		// 1 + 16 + 8 aims at the middle of the second 16-pixel row below a 1-pixel border.
		click(warehouse, 10, 1 + 16 + 8);
		expect(listener, warehouse, "Select(Chicago)");

		String shipMethod = one(window, "OracleRadioGroup", null);
		click(shipMethod, 100, 10);
		expect(listener, shipMethod, "Select(Air)");

		String category = one(window, "OracleTree", null);
		// x 5 hits the first node's expander; 18 + 9 then aims at the middle of the next 18-pixel
		// row, Laptops.
		click(category, 5, 9);
		expect(listener, category, "Expand(Hardware)");
		click(category, 40, 18 + 9);
		expect(listener, category, "Select(Hardware->Laptops)");
	}

	@Test(timeout = 60000)
	public void typingIntoATableCellRecordsEnterField() throws Exception
	{
		String lines = one(window, "OracleTable", null);
		// Rows are taken as 24 pixels high, so 2 * 24 + 10 lands in the third row, which the
		// message numbers 3, in the Product column.
		click(lines, 10, 2 * 24 + 10);
		type("Scanner");
		key(KeyEvent.VK_TAB);
		expect(listener, lines, "EnterField(3, Product, Scanner)");
	}

	@Test(timeout = 60000)
	public void choosingAMenuItemRecordsSelectMenuOnTheWindow() throws Exception
	{
		String root = one(null, "OracleApplications", null);
		int x = Integer.parseInt(query(root, "abs x")), y = Integer.parseInt(query(root, "abs y"));
		// the menu bar is the applet's top row; File's popup opens below it
		clickAt(x + 10, y + 11);
		// y + 33 aims at Save in the open popup; the choice is recorded on the form window as
		// SelectMenu.
		clickAt(x + 20, y + 33);
		expect(listener, window, "SelectMenu(File->Save)");
	}

	@Test(timeout = 60000)
	public void pressingTheAlertsButtonsRecordsApproveDeclineCancel() throws Exception
	{
		String delete = one(window, "OracleButton", str("label", "Delete Order"));
		String[][] choices = { { "Yes", "Approve()" }, { "No", "Decline()" }, { "Cancel", "Cancel()" } };
		for (int i = 0; i < choices.length; i++)
		{
			click(delete, 20, 10);
			expect(listener, delete, "Click()");
			// The alert may appear after the click returns, so find is retried up to 50 times, 100
			// ms apart.
			List alerts = find(null, "OracleNotification", null);
			for (int n = 0; n < 50 && alerts.isEmpty(); n++, Thread.sleep(100))
				alerts = find(null, "OracleNotification", null);
			String alert = (String)alerts.get(0);
			click(one(alert, "OracleButton", str("label", choices[i][0])), 20, 10);
			// Every answer is recorded on the alert with cancel activescreen set to true.
			assertEquals("true", value(expect(listener, alert, choices[i][1]), "cancel activescreen"));
		}
	}

	@Test(timeout = 60000)
	public void focusGainedIsRecordedAsSetFocusOnlyWhenNextFieldFollows() throws Exception
	{
		String notes = item("OracleTextField", "ORDERS_NOTES_0");
		String customer = item("OracleTextField", "ORDERS_CUSTOMER_NAME_0");
		// After the click on Notes and the click on Customer, the Tab must record SetFocus on
		// Customer, and no other message may follow within a second.
		click(notes, 10, 10);
		click(customer, 10, 10);
		key(KeyEvent.VK_TAB);
		expect(listener, customer, "SetFocus()");
		assertNull(listener.next(1000));
	}

	@Test(timeout = 60000)
	public void afterStopRecordNothingIsSent() throws Exception
	{
		String book = one(window, "OracleButton", str("label", "Book Order"));
		request("stop record", "");
		try {
			click(book, 20, 10);
			// Waits 2 seconds; the click must produce no message.
			assertNull(listener.next(2000));
		} finally {
			// Recording starts again even if the check fails, because the class starts recording
			// only once, in start.
			request("start record", "");
		}
	}

	private static String item(String micclass, String developerName) throws Exception
	{
		return one(window, micclass, str("developer name", developerName));
	}
}
