package com.melsaro.aladdin.jobs;

import static com.melsaro.aladdin.jobs.ExampleSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tool bars and popup menus of the example form: the applet's tool bar of tool-bar-only menu
 * items (Save, the twin of File->Save, and Print), the Notes item's popup menu, and the window's
 * tool bar canvas; replayed through the test tool's client and recorded from real input. The
 * session is this class's own, so that no earlier SelectMenu is taken for a repeat.
 */
public class ToolBarAndPopupMenuTest extends SessionWithListener
{
	private static String window;

	@BeforeClass
	public static void findWindow() throws Exception
	{
		window = one(null, "OracleFormWindow", null);
	}

	private static String notes() throws Exception
	{
		return one(window, "OracleTextField", str("developer name", "ORDERS_NOTES_0"));
	}

	@Test(timeout = 60000)
	public void pressToolbarButtonRunsTheItemsCommand() throws Exception
	{
		ok(window, "PressToolbarButton", str(null, "Print"));
		assertEquals("Order sent to the printer.", status());
		ok(window, "PressToolbarButton", str(null, "Save"));
		assertTrue(status().startsWith("FRM-4040"));
	}

	@Test(timeout = 60000)
	public void clickingTheToolBarRecordsTheMenuPathOfSaveAndThePressOfPrint() throws Exception
	{
		String root = one(null, "OracleApplications", null);
		int x = Integer.parseInt(query(root, "abs x")), y = Integer.parseInt(query(root, "abs y"));
		request("start record", "");
		// the tool bar is the row below the menu bar: Save, then Print
		clickAt(x + 30, y + 33);
		expect(listener, window, "SelectMenu(File->Save)");
		clickAt(x + 92, y + 33);
		expect(listener, window, "PressToolbarButton(Print)");
	}

	@Test(timeout = 60000)
	public void popupMenuSelectSubItemsAndItemProperty() throws Exception
	{
		String notes = notes();
		ok(notes, "SelectPopupMenu", str(null, "Insert->Date"));
		assertTrue(query(notes, "value").matches(".* \\d\\d-[A-Z]{3}-\\d{4}"));
		assertEquals("Insert->Date" + System.getProperty("line.separator") + "Insert->Signature",
			ok(notes, "GetPopupMenuSubItems", str(null, "Insert")).replace("&gt;", ">"));
		assertEquals("true", ok(notes, "GetPopupMenuItemProperty", str(null, "Insert->Signature") + str(null, "enabled")));
		ok(notes, "SelectPopupMenu", str(null, "Clear"));
		assertEquals("", query(notes, "value"));
	}

	@Test(timeout = 60000)
	public void rightClickAndChoiceRecordSelectPopupMenu() throws Exception
	{
		String notes = notes();
		request("start record", "");
		// the popup opens at the click: Insert is its first row, Date the first of Insert's submenu
		rightClick(notes, 100, 20);
		click(notes, 110, 32);
		click(notes, 238, 34);
		expect(listener, notes, "SelectPopupMenu(Insert->Date)");
	}

	@Test(timeout = 60000)
	public void aReplayedRightClickOpensThePopupMenu() throws Exception
	{
		String notes = notes();
		ok(notes, "SelectPopupMenu", str(null, "Clear"));
		// button 1 is the right one; the popup opens at the click, as in the test above
		ok(notes, "Click", num(null, 100) + num(null, 20) + num(null, 1));
		click(notes, 110, 32);
		click(notes, 238, 34);
		assertTrue(query(notes, "value").trim().matches("\\d\\d-[A-Z]{3}-\\d{4}"));
	}

	@Test(timeout = 60000)
	public void theToolBarCanvasButtonsAreFoundSpiedAndClicked() throws Exception
	{
		String refresh = one(window, "OracleButton", str("label", "Refresh"));
		List spied = rtids(request("spy", "<list name=\"point\">" + num("x", Integer.parseInt(query(refresh, "abs x")) + 10)
			+ num("y", Integer.parseInt(query(refresh, "abs y")) + 10) + "</list>"));
		assertEquals(refresh, spied.get(0));
		assertTrue((String)spied.get(1), ((String)spied.get(1)).indexOf("OracleToolBar") >= 0);
		ok(refresh, "Click", null);
		assertEquals("Order refreshed.", status());
	}
}
