/*
 * Runs the replay job on each kind of object in the example form. Each test finds objects by
 * micclass and properties through the shared helpers, replays an operation on them, and checks the
 * effect with a query, the status line or another replay. The session and the form window are
 * static: they are set up once before the first test and closed once after the last. Every test
 * works on the same live form, so what one test leaves changed is what the next one sees. Name
 * order puts windowCloseEndsTheSession last, because it ends the session that all the other tests
 * need.
 */
package com.melsaro.aladdin.jobs;

import static com.melsaro.aladdin.jobs.ExampleSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The replay job on each kind of object of the example form, through the start and the test tool's
 * client, the effect read back with query or a second request. The tests run in name order; the
 * last one closes the window, which ends the session.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReplayJobsTest
{
	/**
	 * Holds the running example session; stop closes it, and the last test waits on its process's
	 * exit code.
	 */
	private static ExampleSession session;
	/**
	 * The form window's string, looked up once; it is the container for item lookups and the
	 * target of window and menu operations.
	 */
	private static String window;

	@BeforeClass
	public static void start() throws Exception
	{
		session = new ExampleSession();
		// A null container searches from the top rather than inside another object.
		window = one(null, "OracleFormWindow", null);
	}

	@AfterClass
	public static void stop() throws Exception
	{
		session.close();
	}

	/**
	 * Finds an object of the given micclass in the window by its developer name, e.g.
	 * item("OracleList", "ORDERS_STATUS_0").
	 */
	private static String item(String micclass, String developerName) throws Exception
	{
		return one(window, micclass, str("developer name", developerName));
	}

	/** A value as it reads, entities decoded. */
	private static String text(String xml)
	{
		// &amp; is decoded last, so "&amp;gt;" turns into "&gt;" and not into ">".
		return xml.replaceAll("&gt;", ">").replaceAll("&lt;", "<").replaceAll("&amp;", "&");
	}

	/**
	 * The answer must hold an error message whose "class" value is the given exception name; the
	 * whole answer is the assertion message, so a failure shows it.
	 */
	private static void assertError(String exceptionClass, String answer)
	{
		assertTrue(answer, answer.indexOf("<message name=\"error\"") >= 0);
		assertEquals(answer, exceptionClass, value(answer, "class"));
	}

	@Test(timeout = 60000)
	public void alertApproveAndCancelWhileTheFormIsBlocked() throws Exception
	{
		String delete = one(window, "OracleButton", str("label", "Delete Order"));
		ok(delete, "Click", null);
		// The notification is searched from the top, not inside the window.
		String alert = one(null, "OracleNotification", null);
		// the alert is modal: the form's items outside it are disabled
		assertError("com.melsaro.aladdin.testobject.ReplayException$ObjectDisabledException",
			replay(one(window, "OracleButton", str("label", "Book Order")), "Click", null));
		ok(alert, "Cancel", null);
		assertEquals("Delete cancelled.", status());
		// After Cancel no notification is left, so the next lookup finds only the new alert.
		assertEquals(0, find(null, "OracleNotification", null).size());

		ok(delete, "Click", null);
		ok(one(null, "OracleNotification", null), "Approve", null);
		assertEquals("Order deleted.", status());
	}

	@Test(timeout = 60000)
	public void buttonClickReachesTheServer() throws Exception
	{
		ok(one(window, "OracleButton", str("label", "Book Order")), "Click", null);
		assertEquals("Order booked.", status());
		// The list's value changing with the status line shows the server handled the click.
		assertEquals("Booked", query(item("OracleList", "ORDERS_STATUS_0"), "value"));
	}

	@Test(timeout = 60000)
	public void checkboxPoplistListAndRadioGroupSelect() throws Exception
	{
		String priority = item("OracleCheckbox", "ORDERS_PRIORITY_FLAG_0");
		ok(priority, "Select", null);
		// A second Select on an already selected checkbox must leave it selected, not toggle it.
		ok(priority, "Select", null);
		assertEquals("true", query(priority, "selected"));
		ok(priority, "Clear", null);
		assertEquals("false", query(priority, "selected"));

		String status = item("OracleList", "ORDERS_STATUS_0");
		ok(status, "Select", str(null, "Shipped"));
		assertEquals("Shipped", query(status, "value"));
		// The argument is a number here, so index 4 selects "Closed".
		ok(status, "Select", num(null, 4));
		assertEquals("Closed", query(status, "value"));
		assertError("com.melsaro.aladdin.testobject.ReplayException$ItemNotFoundException",
			replay(status, "Select", str(null, "Lost")));
		// The failed Select with an unknown label left the value as it was.
		assertEquals("Closed", query(status, "value"));

		String warehouse = item("OracleList", "ORDERS_WAREHOUSE_0");
		ok(warehouse, "Select", str(null, "Denver"));
		assertEquals("Denver", query(warehouse, "selected item"));
		// Activate takes an index too; the query reports it back as the string "2".
		ok(warehouse, "Activate", num(null, 2));
		assertEquals("2", query(warehouse, "selected index"));

		String ship = one(window, "OracleRadioGroup", null);
		ok(ship, "Select", str(null, "Air"));
		assertEquals("Air", query(ship, "selected item"));
		ok(ship, "Select", num(null, 1));
		assertEquals("1", query(ship, "selected index"));
	}

	@Test(timeout = 60000)
	public void errorsOfUnknownOperationsAndWrongArguments() throws Exception
	{
		String customer = item("OracleTextField", "ORDERS_CUSTOMER_NAME_0");
		String unknown = replay(customer, "Fly", null);
		assertError("com.melsaro.aladdin.UnsupportedOperationException", unknown);
		// The reason names both the operation and the micclass.
		assertEquals("Operation Fly is not supported by OracleTextField", value(unknown, "reason"));
		// A number where text is expected and a missing argument both give
		// InvalidArgumentException.
		assertError("com.melsaro.aladdin.InvalidArgumentException", replay(customer, "Enter", num(null, 5)));
		assertError("com.melsaro.aladdin.InvalidArgumentException", replay(customer, "Enter", null));
	}

	@Test(timeout = 60000)
	public void listOfValuesOpensAndAnItemIsChosen() throws Exception
	{
		String customer = item("OracleTextField", "ORDERS_CUSTOMER_NAME_0");
		ok(customer, "OpenDialog", null);
		String lov = one(null, "OracleListOfValues", null);
		ok(lov, "Select", str(null, "Global Traders"));
		assertEquals("Global Traders", query(customer, "value"));
		// Choosing an item closes the list of values.
		assertEquals(0, find(null, "OracleListOfValues", null).size());
	}

	@Test(timeout = 60000)
	public void tabbedRegionAndTabControlSelectAPage() throws Exception
	{
		String billing = one(window, "OracleTabbedRegion", str("label", "Billing"));
		String billTo = str("developer name", "BILLING_BILL_TO_0");
		ok(billing, "Select", null);
		// Selecting the Billing page makes its field findable under that region.
		assertEquals(1, find(billing, "OracleTextField", billTo).size());

		// the tab control is hidden, so find children leaves it out: its RTID is made from the
		// page's ParentNCAID
		String tabs = str("micclass", "OracleTabControl") + num("NCAID", Integer.parseInt(value(billing, "ParentNCAID")))
			+ num("AgentID", 0);
		// The hidden tab control is addressed by this built string and told which page to show by
		// label.
		ok(tabs, "Select", str(null, "Shipping"));
		// Once Shipping is shown, the Billing field is no longer found.
		assertEquals(0, find(billing, "OracleTextField", billTo).size());
		assertEquals(1, find(one(window, "OracleTabbedRegion", str("label", "Shipping")), "OracleTextField",
			str("developer name", "SHIPPING_SHIP_TO_0")).size());
	}

	@Test(timeout = 60000)
	public void tableFocusEnterAndRead() throws Exception
	{
		String table = one(window, "OracleTable", null);
		String data = replay(table, "GetTableData", null);
		// The result lists rows (3) and cols (5), then cell values row by row, starting with
		// "Laptop" and "2".
		assertTrue(data, data.indexOf("<list name=\"result\"><param name=\"rows\" type=\"int\">3</param><param name=\"cols\" "
			+ "type=\"int\">5</param><param type=\"string\">Laptop</param><param type=\"string\">2</param>") >= 0);

		ok(table, "EnterField", num(null, 3) + str(null, "Product") + str(null, "Mouse") + bool(null, true));
		// The column may also be a number: column 1 reads the Product value just entered in row 3.
		assertEquals("Mouse", ok(table, "GetFieldValue", num(null, 3) + num(null, 1)));

		ok(table, "SetFocus", num(null, 1) + str(null, "Product"));
		ok(table, "InvokeSoftkey", str(null, "NEXT FIELD"));
		ok(window, "SelectMenu", str(null, "Edit->Clear->Field"));
		// NEXT FIELD moved focus from Product to Quantity, so Clear Field empties only that cell
		// while Product keeps "Laptop".
		assertEquals("", ok(table, "GetFieldValue", num(null, 1) + str(null, "Quantity")));
		assertEquals("Laptop", ok(table, "GetFieldValue", num(null, 1) + str(null, "Product")));
	}

	@Test(timeout = 60000)
	public void textFieldAndTextAreaEnterReachTheServer() throws Exception
	{
		String customer = item("OracleTextField", "ORDERS_CUSTOMER_NAME_0");
		// after a save the next one tells whether the server got the value entered
		ok(window, "SelectMenu", str(null, "File->Save"));
		ok(customer, "Enter", str(null, "Smith"));
		assertEquals("Smith", query(customer, "value"));
		// After Enter the Save menu item is enabled, showing the form holds an unsaved change.
		assertEquals("true", ok(window, "GetMenuItemProperty", str(null, "File->Save") + str(null, "enabled")));
		ok(window, "SelectMenu", str(null, "File->Save"));
		String saved = status();
		// The second save's status starts with "FRM-40400".
		assertTrue(saved, saved.startsWith("FRM-40400"));

		String notes = item("OracleTextField", "ORDERS_NOTES_0");
		ok(notes, "Enter", str(null, "Ring twice."));
		assertEquals("Ring twice.", query(notes, "value"));

		ok(customer, "SetFocus", null);
		ok(window, "SelectMenu", str(null, "Edit->Clear->Field"));
		// Clear Field acts only on the focused customer field; notes keep their text.
		assertEquals("", query(customer, "value"));
		assertEquals("Ring twice.", query(notes, "value"));
	}

	@Test(timeout = 60000)
	public void treeSelectExpandAndCollapseANodePath() throws Exception
	{
		String tree = item("OracleTree", "ORDERS_CATEGORY_0");
		ok(tree, "Select", str(null, "Software->Games"));
		// The query answer escapes ">" of the path, so text() decodes it before comparing.
		assertEquals("Software->Games", text(query(tree, "selected item")));
		// a click on the second row picks what is shown there
		ok(tree, "Expand", str(null, "Hardware"));
		// The arguments are x 60, y 27 and button 0.
		ok(tree, "Click", num(null, 60) + num(null, 27) + num(null, 0));
		assertEquals("Hardware->Laptops", text(query(tree, "selected item")));
		ok(tree, "Collapse", str(null, "Hardware"));
		ok(tree, "Click", num(null, 60) + num(null, 27) + num(null, 0));
		// With Hardware collapsed, the same point hits "Software", which has no ">" to decode.
		assertEquals("Software", query(tree, "selected item"));
	}

	@Test(timeout = 60000)
	public void windowCloseEndsTheSession() throws Exception
	{
		try {
			// CloseWindow may end the process before it answers, so an IOException is accepted.
			replay(window, "CloseWindow", null);
		} catch (java.io.IOException e) {
			// the session may end before the answer is sent
		}
		// The session process must exit with code 0 after its window closes.
		assertEquals(0, session.process().waitFor());
	}
}
