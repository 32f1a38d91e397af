package com.melsaro.aladdin.jobs;

import static com.melsaro.aladdin.jobs.ExampleSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.KeyEvent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The LINES block of the example form, eight records in three rows with a scroll bar, text,
 * checkbox, poplist and drill-down cells, and the form's Java container: replayed through the test
 * tool's client and recorded from real input. Each test leaves other records than the others
 * changed.
 */
public class TableJobsTest extends SessionWithListener
{
	private static String window;
	private static String table;

	@BeforeClass
	public static void findTable() throws Exception
	{
		window = one(null, "OracleFormWindow", null);
		table = one(window, "OracleTable", null);
	}

	private static String cell(int row, String column) throws Exception
	{
		return ok(table, "GetFieldValue", num(null, row) + str(null, column));
	}

	/** Scrolls the block to its first record and starts recording. */
	private static void recordFromTheTop() throws Exception
	{
		cell(1, "Product");
		request("start record", "");
	}

	@Test(timeout = 60000)
	public void replayScrollsToTheRecordsAndTotalRowsIsTheRecordCount() throws Exception
	{
		assertEquals("8", query(table, "total rows"));
		ok(table, "EnterField", num(null, 6) + str(null, "Product") + str(null, "Tablet") + bool(null, true));
		assertEquals("Cable", cell(7, "Product"));
		assertEquals("Laptop", cell(1, "Product"));
		assertEquals("Tablet", cell(6, "Product"));
	}

	@Test(timeout = 60000)
	public void enterFieldSetsCheckboxAndPoplistCells() throws Exception
	{
		ok(table, "EnterField", num(null, 8) + str(null, "Gift") + bool(null, true) + bool(null, true));
		assertEquals("true", cell(8, "Gift"));
		ok(table, "EnterField", num(null, 8) + str(null, "Gift") + bool(null, false) + bool(null, true));
		assertEquals("false", cell(8, "Gift"));
		ok(table, "EnterField", num(null, 8) + str(null, "Unit") + str(null, "Pack") + bool(null, true));
		assertEquals("Pack", cell(8, "Unit"));
	}

	@Test(timeout = 60000)
	public void openDialogOpensTheProductsListOfValues() throws Exception
	{
		ok(table, "OpenDialog", num(null, 5) + str(null, "Product"));
		ok(one(null, "OracleListOfValues", null), "Select", str(null, "Scanner"));
		assertEquals("Scanner", cell(5, "Product"));
	}

	@Test(timeout = 60000)
	public void activateRecordRunsTheDrillDownOfThatRecord() throws Exception
	{
		ok(table, "ActivateRecord", num(null, 7));
		assertEquals("Line 7: Cable, 10 Box.", status());
	}

	@Test(timeout = 60000)
	public void anEditInTheScrolledBlockRecordsTheRecordsOwnNumber() throws Exception
	{
		String scroller = one(window, "OracleScroller", null);
		recordFromTheTop();
		// a click below the thumb scrolls by the three rows: the first row shows record 4
		click(scroller, 8, 60);
		click(table, 10, 10);
		type("X");
		key(KeyEvent.VK_TAB);
		expect(listener, table, "EnterField(4, Product, MonitorX)");
	}

	@Test(timeout = 60000)
	public void clickingACheckboxCellAndChoosingInAPoplistCellRecordEnterField() throws Exception
	{
		recordFromTheTop();
		// the second row: Gift, then Unit (Each, the next one is Box)
		click(table, 216, 24 + 10);
		expect(listener, table, "EnterField(2, Gift, MicScriptConstant::true)");
		click(table, 268, 24 + 10);
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_ENTER);
		expect(listener, table, "EnterField(2, Unit, Box)");
	}

	@Test(timeout = 60000)
	public void theListOfValuesButtonOfAProductCellRecordsOpenDialog() throws Exception
	{
		recordFromTheTop();
		click(table, 10, 2 * 24 + 10);
		// the list-of-values button stands right of the focused cell
		click(table, 153, 2 * 24 + 10);
		expect(listener, table, "OpenDialog(3, Product)");
		ok(one(null, "OracleListOfValues", null), "Cancel", null);
	}

	@Test(timeout = 60000)
	public void clickingADrillDownIndicatorRecordsActivateRecord() throws Exception
	{
		recordFromTheTop();
		click(table, 350, 10);
		expect(listener, table, "ActivateRecord(1)");
		assertEquals("Line 1: Laptop, 2 Each.", status());
	}

	@Test(timeout = 60000)
	public void nextFieldIsRecordedOnlyFromTheLastRecordsLastColumn() throws Exception
	{
		// Unit is the last column before the drill-down indicators ([  ]); entering one activates
		// its record
		ok(table, "SetFocus", num(null, 8) + str(null, "Unit"));
		request("start record", "");
		key(KeyEvent.VK_TAB);
		expect(listener, table, "SetFocus(8, Unit)");
		expect(listener, table, "InvokeSoftkey(NEXT FIELD)");
		expect(listener, table, "ActivateRecord(8)");
		request("stop record", "");
		ok(table, "SetFocus", num(null, 7) + str(null, "Unit"));
		request("start record", "");
		key(KeyEvent.VK_TAB);
		expect(listener, table, "ActivateRecord(7)");
	}

	@Test(timeout = 60000)
	public void theJavaContainerIsFoundAndQueriedAndAClickInItRecordsNothing() throws Exception
	{
		String bean = one(window, "OracleJavaContainer", null);
		assertEquals("ORDERS_SIGNATURE_PAD_0", query(bean, "logical name"));
		assertEquals("java container", query(bean, "class description"));
		request("start record", "");
		click(bean, 40, 30);
		assertNull(listener.next(1500));
	}
}
