/*
 * Replays operations on the example's Applications windows and checks their state, then records
 * real input on them. The static helpers from ExampleSession build typed params, find objects and
 * send requests: one fails unless exactly one object matches, and ok replays an operation and
 * asserts that the answer is a response. The first tests replay operations and check the results
 * through queries and the status line. The later tests wrap Robot clicks and keystrokes in start
 * record and stop record, and check each record message that the listener receives with expect.
 * Most tests first open the window they need, through the Navigator or a field's dialog, so each
 * lookup depends on the step before it.
 */
package com.melsaro.aladdin.jobs;

import static com.melsaro.aladdin.jobs.ExampleSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.Test;

/**
 * The windows of an Oracle Applications session, as the example opens them: find children, query
 * and replay through the test tool's client, and recording of a user's real mouse and key input.
 */
public class ApplicationsWindowsTest extends SessionWithListener
{
	/**
	 * The single Navigator at the root; one throws an AssertionError if none or several match.
	 */
	private static String navigator() throws Exception
	{
		return one(null, "OracleNavigator", null);
	}

	/** Opens the Enter Journals form through the Navigator; its window. */
	private static String journal() throws Exception
	{
		// SelectFunction takes a "menu:function" path as one unnamed string param, and the form is
		// looked up by its title only after that call.
		ok(navigator(), "SelectFunction", str(null, "Journals:Enter Journals"));
		return one(null, "OracleFormWindow", str("title", "Enter Journals"));
	}

	/**
	 * Finds an item of the window by its developer name, for example JOURNAL_ACCOUNT_0.
	 */
	private static String item(String window, String micclass, String developerName) throws Exception
	{
		return one(window, micclass, str("developer name", developerName));
	}

	/** A cell of the flexfield window. */
	private static String cell(String flex, int row, int column) throws Exception
	{
		// The row and column int params together pick one text field; (0, 0) is the Company
		// segment in the flexfield test.
		return one(flex, "OracleTextField", num("row", row) + num("column", column));
	}

	@Test(timeout = 60000)
	public void selectFunctionOpensItsForm() throws Exception
	{
		assertEquals(1, find(null, "OracleNavigator", null).size());
		ok(navigator(), "SelectFunction", str(null, "Journals:Enter Journals"));
		assertEquals(1, find(null, "OracleFormWindow", str("title", "Enter Journals")).size());
	}

	@Test(timeout = 60000)
	public void logoutOpensTheLogonWhereConnectingOpensTheNavigatorAgain() throws Exception
	{
		// After Logout the Logon window replaces the Navigator, and connecting with the username
		// and password brings the Navigator back.
		ok(navigator(), "Logout", null);
		String logon = one(null, "OracleLogon", null);
		assertEquals(0, find(null, "OracleNavigator", null).size());
		ok(item(logon, "OracleTextField", "LOGON_USERNAME_0"), "Enter", str(null, "SYSADMIN"));
		ok(item(logon, "OracleTextField", "LOGON_PASSWORD_0"), "Enter", str(null, "welcome"));
		ok(one(logon, "OracleButton", str("label", "Connect")), "Click", null);
		// status() reads the message of the one OracleStatusLine.
		assertEquals("Connected as SYSADMIN.", status());
		assertEquals(0, find(null, "OracleLogon", null).size());
		assertEquals(1, find(null, "OracleNavigator", null).size());
	}

	@Test(timeout = 60000)
	public void calendarEnterPutsTheDateIntoTheFieldAndCancelLeavesIt() throws Exception
	{
		// Enter on the calendar writes the date and closes it; the second opening ends with
		// Cancel, so the field must still hold the date entered the first time.
		String date = item(journal(), "OracleTextField", "JOURNAL_EFFECTIVE_DATE_0");
		ok(date, "OpenDialog", null);
		ok(one(null, "OracleCalendar", null), "Enter", str(null, "20-JAN-2027"));
		assertEquals("20-JAN-2027", query(date, "value"));
		assertEquals(0, find(null, "OracleCalendar", null).size());
		ok(date, "OpenDialog", null);
		ok(one(null, "OracleCalendar", null), "Cancel", null);
		assertEquals(0, find(null, "OracleCalendar", null).size());
		assertEquals("20-JAN-2027", query(date, "value"));
	}

	@Test(timeout = 60000)
	public void picklistSelectAndDeSelectByNameAndByIndex() throws Exception
	{
		ok(navigator(), "SelectFunction", str(null, "Journals:Journal Columns"));
		String picklist = one(null, "OraclePicklist", null);
		// Select and DeSelect take an item either by name, as a string param, or by index, as an
		// int param; the selected items come back separated by newlines.
		ok(picklist, "Select", str(null, "Currency"));
		ok(picklist, "Select", num(null, 1));
		assertEquals("Date\nCurrency\nAccount", query(picklist, "selected items"));
		ok(picklist, "DeSelect", str(null, "Date"));
		ok(picklist, "DeSelect", num(null, 2));
		assertEquals("Currency", query(picklist, "selected items"));
		ok(picklist, "CloseWindow", null);
	}

	@Test(timeout = 60000)
	public void flexWindowCellsAreEnteredAndApprovedOrClearedAndCancelled() throws Exception
	{
		// The account is entered as 01-1000 before the dialog opens, and the Company segment's
		// description changes from Operations to Sales once 02 is entered.
		String account = item(journal(), "OracleTextField", "JOURNAL_ACCOUNT_0");
		ok(account, "Enter", str(null, "01-1000"));
		ok(account, "OpenDialog", null);
		String flex = one(null, "OracleFlexWindow", null);
		assertEquals(4, find(flex, "OracleTextField", null).size());
		String company = cell(flex, 0, 0);
		// The cell's RTID carries Row and Column as int params, so both must appear in its text;
		// the RTID itself is the assertion message.
		assertTrue(company, company.indexOf("<param name=\"Row\" type=\"int\">0</param>") >= 0
			&& company.indexOf("<param name=\"Column\" type=\"int\">0</param>") >= 0);
		assertEquals("Company", query(company, "prompt"));
		assertEquals("Operations", query(company, "value desc"));
		ok(company, "Enter", str(null, "02"));
		assertEquals("Sales", query(company, "value desc"));
		// Focus moves to the next row's cell before Approve, and Approve closes the window and
		// writes 02-1000: the new company segment joined to the unchanged 1000.
		ok(cell(flex, 1, 0), "SetFocus", null);
		ok(flex, "Approve", null);
		assertEquals(0, find(null, "OracleFlexWindow", null).size());
		assertEquals("02-1000", query(account, "value"));

		// The flex and company RTIDs from the first opening are reused. Clear empties the segment,
		// but Cancel discards the change, so the account keeps 02-1000.
		ok(account, "OpenDialog", null);
		ok(flex, "Clear", null);
		assertEquals("", query(company, "value"));
		ok(flex, "Cancel", null);
		assertEquals(0, find(null, "OracleFlexWindow", null).size());
		assertEquals("02-1000", query(account, "value"));
	}

	@Test(timeout = 60000)
	public void choiceBoxIsQueriedAndAnsweredByEachOperation() throws Exception
	{
		// Post is answered three ways, each with its own status message; Reverse offers a named
		// choice, which Choose picks by its label.
		String journal = journal();
		String post = one(journal, "OracleButton", str("label", "Post"));
		ok(post, "Click", null);
		String box = one(null, "OracleNotification", null);
		assertEquals("Decision", query(box, "type"));
		assertEquals("Post this journal now?", query(box, "message"));
		ok(box, "Approve", null);
		assertEquals("Journal posted.", status());
		ok(post, "Click", null);
		ok(one(null, "OracleNotification", null), "Decline", null);
		assertEquals("Journal not posted.", status());
		ok(post, "Click", null);
		ok(one(null, "OracleNotification", null), "Cancel", null);
		assertEquals("Cancelled.", status());
		ok(one(journal, "OracleButton", str("label", "Reverse")), "Click", null);
		ok(one(null, "OracleNotification", null), "Choose", str(null, "Next Period"));
		assertEquals("Journal reversed into the next period.", status());
		assertEquals(0, find(null, "OracleNotification", null).size());
	}

	@Test(timeout = 60000)
	public void doubleClickingAFunctionRecordsSelectFunction() throws Exception
	{
		String navigator = navigator();
		// Collapse All sets the list to a known state, because doubleClick finds rows by their
		// position. After double clicks on rows 1 and 2, the next record message must be
		// SelectFunction with the full Orders:Sales Orders path.
		ok(one(navigator, "OracleButton", str("label", "Collapse All")), "Click", null);
		String list = one(navigator, "OracleList", null);
		request("start record", "");
		doubleClick(list, 1);
		doubleClick(list, 2);
		expect(listener, navigator, "SelectFunction(Orders:Sales Orders)");
		request("stop record", "");
	}

	@Test(timeout = 60000)
	public void calendarOkRecordsEnterOfTheSelectedDayAndCancelRecordsCancel() throws Exception
	{
		String date = item(journal(), "OracleTextField", "JOURNAL_EFFECTIVE_DATE_0");
		ok(date, "Enter", str(null, "15-JAN-2027"));
		ok(date, "OpenDialog", null);
		String calendar = one(null, "OracleCalendar", null);
		request("start record", "");
		// The field was set to 15-JAN-2027 first; clicking CALENDAR_DAY_19 and then OK must record
		// Enter(20-JAN-2027) on the calendar.
		click(item(calendar, "OracleTextField", "CALENDAR_DAY_19"), 10, 10);
		click(one(calendar, "OracleButton", str("label", "OK")), 20, 10);
		expect(listener, calendar, "Enter(20-JAN-2027)");
		request("stop record", "");
		// recordCancel starts a recording of its own, so this recording is stopped first.
		recordCancel(date, calendar);
	}

	@Test(timeout = 60000)
	public void movingAColumnRecordsSelectAndDeSelect() throws Exception
	{
		ok(navigator(), "SelectFunction", str(null, "Journals:Journal Columns"));
		String picklist = one(null, "OraclePicklist", null);
		request("start record", "");
		// Row 1 of PICKLIST_IN_DISPLAY plus the select-one button records Select(Amount); row 1 of
		// PICKLIST_OUT_DISPLAY plus the deselect-one button records DeSelect(Amount).
		click(item(picklist, "OracleTextField", "PICKLIST_IN_DISPLAY_1"), 20, 10);
		click(item(picklist, "OracleButton", "PICKLIST_CONTROL_SELECT_ONE_0"), 20, 10);
		expect(listener, picklist, "Select(Amount)");
		click(item(picklist, "OracleTextField", "PICKLIST_OUT_DISPLAY_1"), 20, 10);
		click(item(picklist, "OracleButton", "PICKLIST_CONTROL_DESELECT_ONE_0"), 20, 10);
		expect(listener, picklist, "DeSelect(Amount)");
		request("stop record", "");
		ok(picklist, "CloseWindow", null);
	}

	@Test(timeout = 60000)
	public void theFlexWindowsButtonsAndATypedSegmentAreRecorded() throws Exception
	{
		String account = item(journal(), "OracleTextField", "JOURNAL_ACCOUNT_0");
		ok(account, "OpenDialog", null);
		String flex = one(null, "OracleFlexWindow", null);
		String company = cell(flex, 0, 0);
		request("start record", "");
		// Each pair is a button label and the operation its click records; Combinations records
		// ShowCombinations, so the two can differ.
		String[][] buttons = { { "Clear", "Clear()" }, { "Help", "Help()" }, { "Combinations", "ShowCombinations()" } };
		for (int i = 0; i < buttons.length; i++)
		{
			click(one(flex, "OracleButton", str("label", buttons[i][0])), 20, 10);
			expect(listener, flex, buttons[i][1]);
		}
		// The typed segment is checked as Enter(02) only after Tab leaves the field.
		click(company, 10, 10);
		type("02");
		key(KeyEvent.VK_TAB);
		expect(listener, company, "Enter(02)");
		click(one(flex, "OracleButton", str("label", "OK")), 20, 10);
		expect(listener, flex, "Approve()");
		request("stop record", "");
		recordCancel(account, flex);
	}

	@Test(timeout = 60000)
	public void answeringTheChoiceBoxRecordsApproveDeclineCancelAndChoose() throws Exception
	{
		String journal = journal();
		// Each row holds the journal button, the answer's button label on the notification, and
		// the operation the answer records.
		String[][] answers = { { "Post", "Yes", "Approve()" }, { "Post", "No", "Decline()" }, { "Post", "Cancel", "Cancel()" },
			{ "Reverse", "Next Period", "Choose(Next Period)" } };
		request("start record", "");
		for (int i = 0; i < answers.length; i++)
		{
			String button = one(journal, "OracleButton", str("label", answers[i][0]));
			click(button, 20, 10);
			// The click on the journal button is recorded first, and the answer follows on the
			// notification with cancel activescreen set to true.
			expect(listener, button, "Click()");
			String box = one(null, "OracleNotification", null);
			click(one(box, "OracleButton", str("label", answers[i][1])), 20, 10);
			assertEquals("true", value(expect(listener, box, answers[i][2]), "cancel activescreen"));
		}
		request("stop record", "");
	}

	/** Opens the item's dialog again and records pressing its Cancel button. */
	private static void recordCancel(String item, String dialog) throws Exception
	{
		// The dialog's RTID from the earlier opening is reused after reopening, and Cancel() is
		// expected on that RTID.
		ok(item, "OpenDialog", null);
		request("start record", "");
		click(one(dialog, "OracleButton", str("label", "Cancel")), 20, 10);
		expect(listener, dialog, "Cancel()");
		request("stop record", "");
	}

	/** A double click on a row of a list. */
	private static void doubleClick(String list, int row) throws Exception
	{
		// Rows are taken as 16 pixels high below a 1-pixel border, with the click 8 pixels into
		// the row and 20 from the left; row 2 lands at abs y + 1 + 32 + 8, which is abs y + 41.
		int x = Integer.parseInt(query(list, "abs x")) + 20, y = Integer.parseInt(query(list, "abs y")) + 1 + 16 * row + 8;
		// A count of 2 presses and releases twice at one point with no move in between.
		clickAt(x, y, 2);
	}
}
