/*
 * The start, in place of the host: loads the agent's Main through an AgentClassLoader, as the
 * maker's agent loader would in the Forms client, then opens one Forms session in the stand-in of
 * the client, with a small sales order form, and is its server. It runs until the frame is closed.
 * The form's menu has tool-bar-only items (Save, the twin of File->Save, and Print), the Notes
 * item has a popup menu, and the window has a horizontal tool bar canvas. The LINES block shows
 * three of its eight records, scrolled by its scroll bar; its Product cells have a list of values of
 * products, and each row a drill-down indicator that shows the line's details in the status bar.
 *
 * As an Oracle Applications server it also opens the Navigator beside the form. Its functions open
 * the Enter Journals form (a flexfield item whose list of values is the flexfield window, a date item
 * whose list of values is the Calendar, and Post and Reverse buttons that ask in a choice box) and
 * the Journal Columns picklist; logging out in the Navigator opens the Logon window, and connecting
 * there opens the Navigator again.
 *
 * Run: xvfb-run -a java -cp target/host/host.jar:target/host/oro.jar example.FormsExample
 * (system property aladdin.agentDir: the agent folder, target/agent by default).
 */
package example;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import com.melsaro.javashared.agentloader.AgentClassLoader;

import oracle.apps.fnd.formsClient.ChoiceBoxMessenger;
import oracle.apps.fnd.formsClient.FlexWindowMessenger;
import oracle.forms.engine.KeyBinder;
import oracle.forms.engine.Main;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.handler.ComponentItem;
import oracle.forms.handler.FormCanvas;
import oracle.forms.handler.FormWindow;
import oracle.forms.handler.UICommon;
import oracle.forms.properties.FormAction;

public class FormsExample implements Runform.Server
{
	public static final String FRAME_TITLE = "Oracle Applications - Example";

	// Handler ids of the form.
	static final int STATUS_BAR = 2, MENU = 3, PROMPTS = 4, NOTES_MENU = 5, WINDOW = 10, CANVAS = 20;
	static final int TOOL_BAR = 21, REFRESH = 22, EMAIL = 23;
	static final int CUSTOMER = 30, STATUS = 31, NOTES = 32, PRIORITY = 33, GROUND = 34, AIR = 35, BOOK = 36, DELETE = 37;
	static final int WAREHOUSE = 38, CATEGORY = 39, TABS = 40, SHIPPING = 41, BILLING = 42, SHIP_TO = 43, BILL_TO = 44;
	static final int COMMENTS = 45, PRODUCT = 50, QUANTITY = 53, ALERT = 60, LOV = 61;
	static final int GIFT = 70, UNIT = 73, DRILL_DOWN = 76, LINES_SCROLLER = 79, SIGNATURE_PAD = 80;
	/** The rows of the LINES block. */
	static final int ROWS = 3;
	// Menu item ids.
	static final int FILE = 100, SAVE = 101, EXIT = 102, EDIT = 110, CLEAR = 111, CLEAR_FIELD = 112;
	/** Tool-bar-only menu items, and the items of the Notes item's popup menu. */
	static final int TOOL_SAVE = 103, TOOL_PRINT = 104, INSERT = 120, INSERT_DATE = 121, INSERT_SIGNATURE = 122, CLEAR_NOTES = 123;

	// Handler ids of the Oracle Applications windows; the items of each window follow its id.
	static final int NAVIGATOR = 200, NAV_CANVAS = 201, NAV_LIST = 202, NAV_OPEN = 203, NAV_COLLAPSE_ALL = 204;
	static final int JOURNAL = 210, JOURNAL_CANVAS = 211, ACCOUNT = 212, EFFECTIVE_DATE = 213, POST = 214, REVERSE = 215, JOURNAL_PROMPTS = 216;
	static final int PICKLIST = 220, PICKLIST_CANVAS = 221, PICK_IN = 222, PICK_OUT = 227, PICK_ROWS = 5;
	static final int SELECT_ONE = 232, SELECT_ALL = 233, DESELECT_ONE = 234, DESELECT_ALL = 235;
	static final int CALENDAR = 240, CALENDAR_CANVAS = 241, SELECTION = 242, CALENDAR_OK = 243, CALENDAR_CANCEL = 244, DAY = 245;
	static final int CHOICE = 290, FLEX = 291;
	static final int LOGON = 300, LOGON_CANVAS = 301, USERNAME = 302, PASSWORD = 303, CONNECT = 304, LOGON_PROMPTS = 305;
	/** The menu command that logs out. */
	static final int LOG_OUT = 11071;

	static final String[] CUSTOMERS = { "Allied Industries", "Business World", "Computer Depot", "Global Traders" };
	static final String[] PRODUCTS = { "Cable", "Keyboard", "Laptop", "Monitor", "Mouse", "Printer", "Scanner" };
	static final String[] UNITS = { "Each", "Box", "Pack" };
	/** The Navigator's folders, each with its functions. */
	static final String[][] FUNCTIONS = { { "Journals", "Enter Journals", "Journal Columns" }, { "Orders", "Sales Orders" } };
	/** The flexfield's segments: the prompt, then values with their descriptions. */
	static final String[][] SEGMENTS = { { "Company", "01", "Operations", "02", "Sales" }, { "Account", "1000", "Cash", "2000", "Payables" } };
	static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

	private Hashtable classes = new Hashtable();
	private Runform runform;
	private String[] lovValues = CUSTOMERS;
	/** The item whose list of values is open. */
	private int lovFor;
	/** The records of the LINES block (product, quantity, gift, unit index), and the first one shown. */
	private Object[][] lines = {
		{ "Laptop", "2", Boolean.FALSE, new Integer(0) }, { "Printer", "1", Boolean.FALSE, new Integer(0) },
		{ "", "", Boolean.FALSE, new Integer(0) }, { "Monitor", "2", Boolean.FALSE, new Integer(0) },
		{ "Keyboard", "4", Boolean.TRUE, new Integer(1) }, { "Mouse", "3", Boolean.FALSE, new Integer(2) },
		{ "Cable", "10", Boolean.FALSE, new Integer(1) }, { "Scanner", "1", Boolean.FALSE, new Integer(0) } };
	private int top;
	private boolean changed;
	private String notes = "Deliver to the loading dock.";
	private boolean[] expanded = new boolean[FUNCTIONS.length];
	/** The Navigator's rows: the folder and the function (0 for the folder's own row). */
	private Vector functionRows = new Vector();
	private int functionRow = -1;
	private String account, effectiveDate, user = "", password = "";
	private String[] segments;
	private Vector available = new Vector(), shown = new Vector();
	/** The picklist field last clicked. */
	private int picked = -1;
	private Calendar selection = new GregorianCalendar(Locale.US);
	/** The button that opened the choice box, and its labels. */
	private int choiceFor;
	private String[] choices;

	public static void main(String[] args) throws Exception
	{
		File agentDir = new File(System.getProperty("aladdin.agentDir", "target/agent")).getAbsoluteFile();
		AgentClassLoader loader = new AgentClassLoader("aladdin", new File(agentDir, "classes/aladdin.jar").getPath(),
			new File(agentDir, "shared").getPath(), FormsExample.class.getClassLoader());
		loader.loadClass("com.melsaro.aladdin.Main").newInstance();

		final Frame frame = new Frame(FRAME_TITLE);
		final Main applet = new Main();
		final boolean[] closed = { false };
		frame.add(applet);
		frame.setBounds(0, 0, 920, 582);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.destroy();
			}

			public void windowClosed(WindowEvent e) {
				synchronized (closed) {
					closed[0] = true;
					closed.notifyAll();
				}
			}
		});
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				frame.setVisible(true);
			}
		});

		FormsExample server = new FormsExample();
		server.runform = new Runform(applet);
		server.runform.setServer(server);
		server.runform.start();
		Vector navigator = new Vector();
		server.navigator(navigator);
		Message[] batch = new Message[navigator.size()];
		navigator.copyInto(batch);
		server.runform.applyMessages(batch);
		server.runform.applyMessages(server.form());

		synchronized (closed)
		{
			while (!closed[0])
				closed.wait();
		}
		System.exit(0);
	}

	private Message create(int id, int classId)
	{
		classes.put(new Integer(id), new Integer(classId));
		return new Message(1, id, classId);
	}

	private Message update(int id)
	{
		Integer classId = (Integer)classes.get(new Integer(id));
		return new Message(2, id, classId == null ? 1 : classId.intValue());
	}

	private Message destroy(int id)
	{
		return new Message(3, id, ((Integer)classes.remove(new Integer(id))).intValue());
	}

	private Message item(int id, int classId, int parent, String title, int x, int y, int w, int h)
	{
		return create(id, classId).add(UICommon.PARENT, new Integer(parent)).add(UICommon.TITLE, title)
			.add(UICommon.BOUNDS, new Rectangle(x, y, w, h));
	}

	private Message status(String text)
	{
		return update(STATUS_BAR).add(348, text);
	}

	/**
	 * The batch that builds the form: status bar, menu (with tool-bar-only items), the form window
	 * with its tool bar canvas, its canvas and items, a tab canvas of two pages, a block of three
	 * rows with a scroll bar, a Java container, the prompts, the popup menu of Notes, and the focus
	 * in the first item.
	 */
	private Message[] form()
	{
		Vector form = new Vector();
		form.addElement(create(STATUS_BAR, 12));
		form.addElement(update(1).add(353, new Integer(STATUS_BAR)));
		form.addElement(status("Ready"));
		form.addElement(create(MENU, 13)
			.add(354, new Integer(FILE)).add(UICommon.LABEL, "File").add(364, null)
				.add(354, new Integer(SAVE)).add(UICommon.LABEL, "Save")
				.add(354, new Integer(EXIT)).add(UICommon.LABEL, "Exit").add(366, null)
			.add(354, new Integer(EDIT)).add(UICommon.LABEL, "Edit").add(364, null)
				.add(354, new Integer(CLEAR)).add(UICommon.LABEL, "Clear").add(364, null)
					.add(354, new Integer(CLEAR_FIELD)).add(UICommon.LABEL, "Field").add(366, null).add(366, null)
			.add(354, new Integer(TOOL_SAVE)).add(UICommon.LABEL, "Save").add(371, new Byte((byte)1))
			.add(354, new Integer(TOOL_PRINT)).add(UICommon.LABEL, "Print").add(371, new Byte((byte)1)));
		form.addElement(create(WINDOW, 4).add(UICommon.TITLE, "Sales Orders - Example").add(130, new Integer(0))
			.add(UICommon.BOUNDS, new Rectangle(6, 6, 620, 500)).add(FormWindow.MENU, new Integer(MENU)));
		form.addElement(item(TOOL_BAR, 259, WINDOW, "TOOLBAR", 0, 0, 600, 30).add(FormCanvas.USAGE, new Byte((byte)2)));
		form.addElement(item(REFRESH, 261, TOOL_BAR, "TOOLBAR_REFRESH_0", 4, 3, 80, 24).add(UICommon.LABEL, "Refresh"));
		form.addElement(item(EMAIL, 261, TOOL_BAR, "TOOLBAR_EMAIL_0", 88, 3, 80, 24).add(UICommon.LABEL, "E-mail"));
		form.addElement(item(CANVAS, 259, WINDOW, "ORDERS", 0, 0, 600, 520));

		form.addElement(item(CUSTOMER, 257, CANVAS, "ORDERS_CUSTOMER_NAME_0", 90, 10, 180, 22).add(UICommon.HAS_LOV, Boolean.TRUE));
		form.addElement(item(STATUS, 263, CANVAS, "ORDERS_STATUS_0", 90, 38, 130, 22)
			.add(UICommon.ITEMS, new String[] { "Entered", "Booked", "Shipped", "Closed" }).add(UICommon.VALUE, new Integer(0)));
		form.addElement(item(NOTES, 258, CANVAS, "ORDERS_NOTES_0", 90, 66, 200, 44).add(UICommon.VALUE, notes));
		form.addElement(item(PRIORITY, 262, CANVAS, "ORDERS_PRIORITY_FLAG_0", 90, 116, 120, 22)
			.add(UICommon.LABEL, "Priority").add(UICommon.VALUE, Boolean.FALSE));
		form.addElement(item(GROUND, 267, CANVAS, "ORDERS_SHIP_METHOD_GROUND_0", 90, 142, 90, 22).add(UICommon.LABEL, "Ground")
			.add(UICommon.RADIO_GROUP, "SHIP_METHOD").add(UICommon.VALUE, Boolean.TRUE));
		form.addElement(item(AIR, 267, CANVAS, "ORDERS_SHIP_METHOD_AIR_0", 185, 142, 80, 22).add(UICommon.LABEL, "Air")
			.add(UICommon.RADIO_GROUP, "SHIP_METHOD").add(UICommon.VALUE, Boolean.FALSE));
		form.addElement(item(BOOK, 261, CANVAS, "ORDERS_BOOK_0", 90, 172, 100, 26).add(UICommon.LABEL, "Book Order"));
		form.addElement(item(DELETE, 261, CANVAS, "ORDERS_DELETE_0", 196, 172, 100, 26).add(UICommon.LABEL, "Delete Order"));
		form.addElement(item(WAREHOUSE, 264, CANVAS, "ORDERS_WAREHOUSE_0", 400, 10, 130, 68)
			.add(UICommon.ITEMS, new String[] { "Boston", "Chicago", "Denver", "Seattle" }).add(UICommon.VALUE, new Integer(0)));
		form.addElement(item(CATEGORY, 274, CANVAS, "ORDERS_CATEGORY_0", 400, 86, 190, 110).add(ComponentItem.TREE_NODES, new Message(0, 0, 0)
			.add(500, new Integer(1)).add(UICommon.LABEL, "Hardware").add(502, new Integer(0))
			.add(500, new Integer(2)).add(UICommon.LABEL, "Laptops").add(502, new Integer(1))
			.add(500, new Integer(3)).add(UICommon.LABEL, "Printers").add(502, new Integer(1))
			.add(500, new Integer(4)).add(UICommon.LABEL, "Software").add(502, new Integer(0))
			.add(500, new Integer(5)).add(UICommon.LABEL, "Office").add(502, new Integer(4))
			.add(500, new Integer(6)).add(UICommon.LABEL, "Games").add(502, new Integer(4))));

		form.addElement(item(TABS, 272, CANVAS, "ORDER_TABS", 320, 330, 280, 110));
		form.addElement(item(SHIPPING, 259, TABS, "SHIPPING", 0, 0, 276, 81));
		form.addElement(item(BILLING, 259, TABS, "BILLING", 0, 0, 276, 81));
		form.addElement(update(TABS).add(413, new Message(0, 0, 0)
			.add(415, new Integer(SHIPPING)).add(UICommon.LABEL, "Shipping").add(UICommon.ENABLED, Boolean.TRUE).add(UICommon.VISIBLE, Boolean.TRUE)
			.add(415, new Integer(BILLING)).add(UICommon.LABEL, "Billing").add(UICommon.ENABLED, Boolean.TRUE).add(UICommon.VISIBLE, Boolean.TRUE)));
		form.addElement(item(SHIP_TO, 257, SHIPPING, "SHIPPING_SHIP_TO_0", 70, 14, 190, 22).add(UICommon.VALUE, "12 Harbor Road"));
		form.addElement(item(BILL_TO, 257, BILLING, "BILLING_BILL_TO_0", 70, 14, 190, 22).add(UICommon.VALUE, "PO Box 400"));

		for (int row = 0; row < ROWS; row++)
		{
			int y = 230 + 24 * row;
			form.addElement(item(PRODUCT + row, 257, CANVAS, "LINES_PRODUCT_" + row, 90, y, 140, 22)
				.add(UICommon.DESCRIPTION, "Product").add(UICommon.HAS_LOV, Boolean.TRUE));
			form.addElement(item(QUANTITY + row, 257, CANVAS, "LINES_QUANTITY_" + row, 236, y, 60, 22).add(UICommon.DESCRIPTION, "Quantity"));
			form.addElement(item(GIFT + row, 262, CANVAS, "LINES_GIFT_" + row, 302, y, 40, 22).add(UICommon.DESCRIPTION, "Gift"));
			form.addElement(item(UNIT + row, 263, CANVAS, "LINES_UNIT_" + row, 348, y, 80, 22).add(UICommon.DESCRIPTION, "Unit")
				.add(UICommon.ITEMS, UNITS));
			form.addElement(item(DRILL_DOWN + row, 257, CANVAS, "LINES_DRILLDOWN_RECORD_INDICATOR_" + row, 434, y, 18, 22)
				.add(UICommon.DESCRIPTION, "[  ]").add(UICommon.EDITABLE, Boolean.FALSE));
		}
		form.addElement(item(LINES_SCROLLER, 270, CANVAS, "LINES_SCROLLER", 456, 230, 16, 24 * ROWS - 2)
			.add(ComponentItem.SCROLL_MAXIMUM, new Integer(lines.length)).add(ComponentItem.SCROLL_VISIBLE, new Integer(ROWS)));
		showLines(form);
		form.addElement(item(SIGNATURE_PAD, 271, CANVAS, "ORDERS_SIGNATURE_PAD_0", 480, 226, 110, 74).add(397, "example.SignaturePad"));
		form.addElement(item(COMMENTS, 257, CANVAS, "ORDERS_COMMENTS_0", 90, 470, 300, 22));

		int[] ids = { CUSTOMER, STATUS, NOTES, GROUND, WAREHOUSE, CATEGORY, SHIP_TO, BILL_TO, COMMENTS, PRODUCT, QUANTITY, GIFT, UNIT };
		String[] prompts = { "Customer", "Status", "Notes", "Ship Method", "Warehouse", "Category", "Ship To", "Bill To", "Comments", "Product", "Quantity",
			"Gift", "Unit" };
		Message promptList = create(PROMPTS, 17).add(416, new Integer(CANVAS));
		for (int i = 0; i < ids.length; i++)
			promptList.add(UICommon.PROMPT_ATTACHMENT, new Integer(ids[i] >= PRODUCT ? 1 : 0))
				.add(417, new Integer(ids[i])).add(UICommon.VALUE, new String[] { prompts[i] });
		form.addElement(promptList.add(420, null));
		form.addElement(create(NOTES_MENU, 13).add(354, new Integer(INSERT)).add(UICommon.LABEL, "Insert").add(364, null)
				.add(354, new Integer(INSERT_DATE)).add(UICommon.LABEL, "Date")
				.add(354, new Integer(INSERT_SIGNATURE)).add(UICommon.LABEL, "Signature").add(366, null)
			.add(354, new Integer(CLEAR_NOTES)).add(UICommon.LABEL, "Clear").add(368, new Integer(NOTES)));
		form.addElement(update(CUSTOMER).add(UICommon.FOCUS, Boolean.TRUE));
		Message[] res = new Message[form.size()];
		form.copyInto(res);
		return res;
	}

	/**
	 * The server: answers what the client sends (see the class comment of each handler).
	 */
	public Message[] answer(Runform runform, Message[] clientMessages)
	{
		Vector answer = new Vector();
		for (int i = 0; i < clientMessages.length; i++)
		{
			Message m = clientMessages[i];
			if (m.getHandlerClassId() == 1000)
				answerChoiceBox(((Integer)m.getValueAt(1)).intValue(), answer);
			else if (m.getHandlerClassId() == 1020)
				answerFlexWindow(m, answer);
			else
				for (int j = 0; j < m.size(); j++)
					answer(m.getHandlerId(), m.getPropertyAt(j), m.getValueAt(j), answer);
		}
		Message[] res = new Message[answer.size()];
		answer.copyInto(res);
		return res;
	}

	private void answer(int id, int property, Object value, Vector answer)
	{
		switch (property)
		{
			case UICommon.VALUE:
				if (id == NAV_LIST)
					functionRow = ((Integer)value).intValue();
				else if (id == ACCOUNT)
					account = (String)value;
				else if (id == EFFECTIVE_DATE)
					effectiveDate = (String)value;
				else if (id == USERNAME)
					user = (String)value;
				else if (id == PASSWORD)
					password = (String)value;
				else if (id == LINES_SCROLLER)
				{
					top = ((Integer)value).intValue();
					showLines(answer);
				}
				else
				{
					if (id == NOTES)
						notes = (String)value;
					else if (cell(id) != null)
						lines[cell(id)[0]][cell(id)[1]] = value;
					changed = true;
				}
				break;
			case 176:
				Point key = (Point)value;
				FormAction action = KeyBinder.getFormAction(new KeyEvent(runform.getApplet(), KeyEvent.KEY_PRESSED, 0, key.y, key.x, KeyEvent.CHAR_UNDEFINED));
				if (action == FormAction.FA_LIST_OF_VALUES && (id == CUSTOMER || id >= PRODUCT && id < PRODUCT + ROWS))
					openListOfValues(id, answer);
				else if (action == FormAction.FA_LIST_OF_VALUES && (id == ACCOUNT || id == EFFECTIVE_DATE))
					pressed(id, answer);
				else if (action == FormAction.FA_COMMIT)
					commit(answer);
				else if (action == FormAction.FA_EXIT)
					runform.getApplet().destroy();
				break;
			case 325:
				if (id == CUSTOMER || id >= PRODUCT && id < PRODUCT + ROWS)
					openListOfValues(id, answer);
				else if (id == BOOK)
				{
					changed = true;
					answer.addElement(update(STATUS).add(UICommon.VALUE, new Integer(1)));
					answer.addElement(status("Order booked."));
				}
				else if (id == REFRESH)
					answer.addElement(status("Order refreshed."));
				else if (id == EMAIL)
					answer.addElement(status("Order sent by e-mail."));
				else if (id == DELETE && !classes.containsKey(new Integer(ALERT)))
					answer.addElement(create(ALERT, 5).add(UICommon.TITLE, "Caution").add(172, "Do you want to delete this order?")
						.add(294, new Byte((byte)2)).add(295, new Byte((byte)7)).add(UICommon.ITEMS, new String[] { "Yes", "No", "Cancel" }));
				else
					pressed(id, answer);
				break;
			case 341:
				if (id == NAV_LIST)
					openFunction(((Integer)value).intValue(), answer);
				break;
			case 174:
				if (((Boolean)value).booleanValue() && id >= DRILL_DOWN && id < DRILL_DOWN + ROWS)
					drillDown(id, answer);
				break;
			case 180:
				Message mouse = (Message)value;
				for (int i = 0; i < mouse.size(); i++)
					if (mouse.getPropertyAt(i) == 186)
						clicked(id, ((Byte)mouse.getValueAt(i)).byteValue(), answer);
				break;
			case 477:
				int menuItem = ((Integer)value).intValue();
				if (menuItem == SAVE || menuItem == TOOL_SAVE)
					commit(answer);
				else if (menuItem == TOOL_PRINT)
					answer.addElement(status("Order sent to the printer."));
				else if (menuItem >= INSERT_DATE && menuItem <= CLEAR_NOTES)
				{
					changed = true;
					notes = menuItem == CLEAR_NOTES ? ""
						: notes + (menuItem == INSERT_DATE ? " " + DATE_FORMAT.format(new Date()).toUpperCase() : " -- Sales Desk");
					answer.addElement(update(NOTES).add(UICommon.VALUE, notes));
				}
				else if (menuItem == EXIT)
					runform.getApplet().destroy();
				else if (menuItem == LOG_OUT)
					logout(answer);
				else if (menuItem == CLEAR_FIELD && runform.getFocusOwner() != null)
				{
					changed = true;
					int focus = runform.getFocusOwner().getHandlerId();
					if (cell(focus) != null)
						lines[cell(focus)[0]][cell(focus)[1]] = "";
					answer.addElement(update(focus).add(UICommon.VALUE, ""));
				}
				break;
			case 216:
				if (id == JOURNAL)
					close(JOURNAL, JOURNAL_PROMPTS, answer);
				else if (id == PICKLIST)
					close(PICKLIST, DESELECT_ALL, answer);
				else if (id == CALENDAR)
					pressed(CALENDAR_CANCEL, answer);
				else
					runform.getApplet().destroy();
				break;
			case 414:
				answer.addElement(update(((Integer)value).intValue() == 0 ? SHIP_TO : BILL_TO).add(UICommon.FOCUS, Boolean.TRUE));
				break;
			case 476:
				answer.addElement(destroy(ALERT));
				answer.addElement(status(((Byte)value).byteValue() == 1 ? "Order deleted." : "Delete cancelled."));
				answer.addElement(update(DELETE).add(UICommon.FOCUS, Boolean.TRUE));
				break;
			case 450:
				changed = true;
				String chosen = lovValues[((Integer)value).intValue() - 1];
				if (cell(lovFor) != null)
					lines[cell(lovFor)[0]][0] = chosen;
				answer.addElement(destroy(LOV));
				answer.addElement(update(lovFor).add(UICommon.VALUE, chosen).add(UICommon.FOCUS, Boolean.TRUE));
				break;
			case 105:
				answer.addElement(destroy(LOV));
				answer.addElement(update(lovFor).add(UICommon.FOCUS, Boolean.TRUE));
				break;
			case 454:
				Vector found = new Vector();
				String[] all = lovFor == CUSTOMER ? CUSTOMERS : PRODUCTS;
				for (int i = 0; i < all.length; i++)
					if (all[i].toLowerCase().startsWith(((String)value).replace('%', ' ').trim().toLowerCase()))
						found.addElement(all[i]);
				lovValues = new String[found.size()];
				found.copyInto(lovValues);
				answer.addElement(values(update(LOV).add(446, new Integer(lovValues.length)), 1, lovValues.length));
				break;
			case 451:
				Point rows = (Point)value;
				answer.addElement(values(update(LOV), rows.x, rows.y));
				break;
		}
	}

	/**
	 * Adds count values of the list of values from the 1-based row first on.
	 */
	private Message values(Message m, int first, int count)
	{
		m.add(451, new Point(first, count));
		for (int i = first - 1; i < first - 1 + count && i < lovValues.length; i++)
			m.add(122, new String[] { lovValues[i] });
		return m;
	}

	/**
	 * Opens the list of values of the customer or of a product cell.
	 */
	private void openListOfValues(int item, Vector answer)
	{
		if (classes.containsKey(new Integer(LOV)))
			return;
		lovFor = item;
		lovValues = item == CUSTOMER ? CUSTOMERS : PRODUCTS;
		answer.addElement(values(create(LOV, 9).add(UICommon.TITLE, item == CUSTOMER ? "Customers" : "Products").add(112, "Find").add(119, "OK").add(106, "Cancel")
			.add(446, new Integer(lovValues.length)), 1, lovValues.length));
	}

	/**
	 * The record and the column (0 product, 1 quantity, 2 gift, 3 unit) of a cell of the LINES
	 * block, or null.
	 */
	private int[] cell(int id)
	{
		int[] columns = { PRODUCT, QUANTITY, GIFT, UNIT };
		for (int c = 0; c < columns.length; c++)
			if (id >= columns[c] && id < columns[c] + ROWS)
				return new int[] { top + id - columns[c], c };
		return null;
	}

	/**
	 * Shows the records from the first one shown on in the rows of the LINES block.
	 */
	private void showLines(Vector answer)
	{
		int[] columns = { PRODUCT, QUANTITY, GIFT, UNIT };
		answer.addElement(update(LINES_SCROLLER).add(UICommon.VALUE, new Integer(top)));
		for (int row = 0; row < ROWS; row++)
			for (int c = 0; c < columns.length; c++)
				answer.addElement(update(columns[c] + row).add(UICommon.VALUE, lines[top + row][c]));
	}

	private void commit(Vector answer)
	{
		// The record count in this message is fixed at 1 whenever any value was edited since the
		// last save, and nothing is stored; Oracle Forms puts the number of records it actually
		// applied into FRM-40400.
		answer.addElement(status(changed ? "FRM-40400: Transaction complete: 1 records applied and saved." : "FRM-40401: No changes to save."));
		changed = false;
	}

	private Message window(int id, String title, int x, int y, int w, int h)
	{
		return create(id, 4).add(UICommon.TITLE, title).add(130, new Integer(0)).add(UICommon.BOUNDS, new Rectangle(x, y, w, h));
	}

	/**
	 * The prompts of items, left of them.
	 */
	private Message prompts(int id, int canvas, int[] items, String[] prompts)
	{
		Message m = create(id, 17).add(416, new Integer(canvas));
		for (int i = 0; i < items.length; i++)
			m.add(UICommon.PROMPT_ATTACHMENT, new Integer(0)).add(417, new Integer(items[i])).add(UICommon.VALUE, new String[] { prompts[i] });
		return m.add(420, null);
	}

	/**
	 * Closes a window: destroys its items (the ids after it, up to last), then the window.
	 */
	private void close(int window, int last, Vector answer)
	{
		for (int id = last; id >= window; id--)
			if (classes.containsKey(new Integer(id)))
				answer.addElement(destroy(id));
	}

	/**
	 * Opens the Navigator: the list of functions, with Open and Collapse All.
	 */
	private void navigator(Vector answer)
	{
		answer.addElement(window(NAVIGATOR, "Navigator - Journals", 632, 6, 270, 400));
		answer.addElement(item(NAV_CANVAS, 259, NAVIGATOR, "NAVIGATOR", 0, 0, 262, 370));
		answer.addElement(item(NAV_LIST, 264, NAV_CANVAS, "NAVIGATOR_LIST_0", 8, 8, 246, 300).add(UICommon.ITEMS, functions()));
		answer.addElement(item(NAV_OPEN, 261, NAV_CANVAS, "NAV_CONTROLS_OPEN_0", 8, 316, 100, 26).add(UICommon.LABEL, "Open"));
		answer.addElement(item(NAV_COLLAPSE_ALL, 261, NAV_CANVAS, "NAV_CONTROLS_COLLAPSE_ALL_0", 114, 316, 100, 26).add(UICommon.LABEL, "Collapse All"));
	}

	/**
	 * The rows of the functions list: "+  Folder" (collapsed) or "-  Folder", its functions below
	 * an expanded folder indented by seven spaces.
	 */
	private String[] functions()
	{
		functionRows.removeAllElements();
		Vector rows = new Vector();
		for (int f = 0; f < FUNCTIONS.length; f++)
			for (int i = 0; i < (expanded[f] ? FUNCTIONS[f].length : 1); i++)
			{
				rows.addElement(i == 0 ? (expanded[f] ? "-  " : "+  ") + FUNCTIONS[f][0] : "       " + FUNCTIONS[f][i]);
				functionRows.addElement(new int[] { f, i });
			}
		String[] res = new String[rows.size()];
		rows.copyInto(res);
		return res;
	}

	/**
	 * Opens the function of a row; a folder's row expands or collapses it.
	 */
	private void openFunction(int row, Vector answer)
	{
		if (row < 0 || row >= functionRows.size())
			return;
		int[] at = (int[])functionRows.elementAt(row);
		String function = FUNCTIONS[at[0]][at[1]];
		if (at[1] == 0)
		{
			expanded[at[0]] = !expanded[at[0]];
			answer.addElement(update(NAV_LIST).add(UICommon.ITEMS, functions()).add(UICommon.VALUE, new Integer(row)));
		}
		else if (function.equals("Enter Journals"))
			openJournal(answer);
		else if (function.equals("Journal Columns"))
			openPicklist(answer);
		else
			answer.addElement(update(CUSTOMER).add(UICommon.FOCUS, Boolean.TRUE));
	}

	private void openJournal(Vector answer)
	{
		if (!classes.containsKey(new Integer(JOURNAL)))
		{
			account = "01-1000";
			effectiveDate = "15-JAN-2027";
			answer.addElement(window(JOURNAL, "Enter Journals", 40, 40, 420, 200));
			answer.addElement(item(JOURNAL_CANVAS, 259, JOURNAL, "JOURNAL", 0, 0, 412, 170));
			answer.addElement(item(ACCOUNT, 257, JOURNAL_CANVAS, "JOURNAL_ACCOUNT_0", 120, 10, 140, 22)
				.add(UICommon.HAS_LOV, Boolean.TRUE).add(UICommon.VALUE, account));
			answer.addElement(item(EFFECTIVE_DATE, 257, JOURNAL_CANVAS, "JOURNAL_EFFECTIVE_DATE_0", 120, 38, 110, 22)
				.add(UICommon.HAS_LOV, Boolean.TRUE).add(UICommon.VALUE, effectiveDate));
			answer.addElement(item(POST, 261, JOURNAL_CANVAS, "JOURNAL_POST_0", 120, 72, 100, 26).add(UICommon.LABEL, "Post"));
			answer.addElement(item(REVERSE, 261, JOURNAL_CANVAS, "JOURNAL_REVERSE_0", 226, 72, 100, 26).add(UICommon.LABEL, "Reverse"));
			answer.addElement(prompts(JOURNAL_PROMPTS, JOURNAL_CANVAS, new int[] { ACCOUNT, EFFECTIVE_DATE }, new String[] { "Account", "Effective Date" }));
		}
		answer.addElement(update(ACCOUNT).add(UICommon.FOCUS, Boolean.TRUE));
	}

	/**
	 * Opens the picklist of the journal's columns: the available ones on the left, the shown ones
	 * on the right.
	 */
	private void openPicklist(Vector answer)
	{
		if (classes.containsKey(new Integer(PICKLIST)))
			return;
		available.removeAllElements();
		shown.removeAllElements();
		String[] columns = { "Account", "Amount", "Currency", "Description" };
		for (int i = 0; i < columns.length; i++)
			available.addElement(columns[i]);
		shown.addElement("Date");
		picked = -1;
		answer.addElement(window(PICKLIST, "Journal Columns", 60, 60, 420, 180));
		answer.addElement(item(PICKLIST_CANVAS, 259, PICKLIST, "PICKLIST", 0, 0, 412, 150));
		for (int i = 0; i < PICK_ROWS; i++)
		{
			answer.addElement(item(PICK_IN + i, 257, PICKLIST_CANVAS, "PICKLIST_IN_DISPLAY_" + i, 10, 10 + 24 * i, 150, 22).add(UICommon.EDITABLE, Boolean.FALSE));
			answer.addElement(item(PICK_OUT + i, 257, PICKLIST_CANVAS, "PICKLIST_OUT_DISPLAY_" + i, 250, 10 + 24 * i, 150, 22).add(UICommon.EDITABLE, Boolean.FALSE));
		}
		String[][] buttons = { { "SELECT_ONE", ">" }, { "SELECT_ALL", ">>" }, { "DESELECT_ONE", "<" }, { "DESELECT_ALL", "<<" } };
		for (int i = 0; i < buttons.length; i++)
			answer.addElement(item(SELECT_ONE + i, 261, PICKLIST_CANVAS, "PICKLIST_CONTROL_" + buttons[i][0] + "_0", 170, 10 + 30 * i, 70, 26)
				.add(UICommon.LABEL, buttons[i][1]));
		showColumns(answer);
	}

	private void showColumns(Vector answer)
	{
		for (int i = 0; i < PICK_ROWS; i++)
		{
			answer.addElement(update(PICK_IN + i).add(UICommon.VALUE, i < available.size() ? available.elementAt(i) : ""));
			answer.addElement(update(PICK_OUT + i).add(UICommon.VALUE, i < shown.size() ? shown.elementAt(i) : ""));
		}
	}

	/**
	 * Moves the column of the picked field from one side to the other, or all of them.
	 */
	private void moveColumns(Vector from, Vector to, int firstField, boolean all)
	{
		if (all)
		{
			for (int i = 0; i < from.size(); i++)
				to.addElement(from.elementAt(i));
			from.removeAllElements();
		}
		else if (picked >= firstField && picked - firstField < from.size())
			to.addElement(from.remove(picked - firstField));
		picked = -1;
	}

	/**
	 * Opens the calendar of the effective date's month, the date selected.
	 */
	private void openCalendar(Vector answer)
	{
		if (classes.containsKey(new Integer(CALENDAR)))
			return;
		try
		{
			selection.setTime(DATE_FORMAT.parse(effectiveDate));
		}
		catch (ParseException ex)
		{
			selection.setTime(new Date());
		}
		answer.addElement(window(CALENDAR, "Calendar", 470, 40, 240, 250));
		answer.addElement(item(CALENDAR_CANVAS, 259, CALENDAR, "CALENDAR", 0, 0, 232, 220));
		answer.addElement(item(SELECTION, 257, CALENDAR_CANVAS, "CALENDAR_CURRENT_SELECTION_0", 10, 8, 120, 22)
			.add(UICommon.EDITABLE, Boolean.FALSE).add(UICommon.VALUE, date()));
		Calendar first = (Calendar)selection.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		for (int day = 0; day < selection.getActualMaximum(Calendar.DAY_OF_MONTH); day++)
			answer.addElement(item(DAY + day, 257, CALENDAR_CANVAS, "CALENDAR_DAY_" + day, 10 + 30 * ((offset + day) % 7), 38 + 24 * ((offset + day) / 7), 28, 22)
				.add(UICommon.EDITABLE, Boolean.FALSE).add(UICommon.VALUE, String.valueOf(day + 1)));
		answer.addElement(item(CALENDAR_OK, 261, CALENDAR_CANVAS, "CALENDAR_OK_0", 40, 186, 80, 26).add(UICommon.LABEL, "OK"));
		answer.addElement(item(CALENDAR_CANCEL, 261, CALENDAR_CANVAS, "CALENDAR_CANCEL_0", 126, 186, 80, 26).add(UICommon.LABEL, "Cancel"));
	}

	private String date()
	{
		return DATE_FORMAT.format(selection.getTime()).toUpperCase();
	}

	/**
	 * A click on an item: a picklist field is picked; a day of the calendar is selected, and a
	 * double click (32) enters it, as it drills down from a drill-down indicator.
	 */
	private void clicked(int id, byte mode, Vector answer)
	{
		if (id >= PICK_IN && id < PICK_OUT + PICK_ROWS)
			picked = id;
		else if (id >= DRILL_DOWN && id < DRILL_DOWN + ROWS && mode == 32)
			drillDown(id, answer);
		else if (id >= DAY && id <= DAY + 30 && classes.containsKey(new Integer(CALENDAR)))
		{
			selection.set(Calendar.DAY_OF_MONTH, id - DAY + 1);
			answer.addElement(update(SELECTION).add(UICommon.VALUE, date()));
			if (mode == 32)
				pressed(CALENDAR_OK, answer);
		}
	}

	/**
	 * Drills down from the indicator of a row, entered or double-clicked: shows its line's details.
	 */
	private void drillDown(int id, Vector answer)
	{
		Object[] line = lines[top + id - DRILL_DOWN];
		answer.addElement(status("Line " + (top + id - DRILL_DOWN + 1) + ": " + line[0] + ", " + line[1] + " "
			+ UNITS[((Integer)line[3]).intValue()] + (((Boolean)line[2]).booleanValue() ? ", gift wrapped." : ".")));
	}

	/**
	 * Opens the flexfield window of the account: a segment a row, its value and description.
	 */
	private void openFlexWindow(Vector answer)
	{
		if (classes.containsKey(new Integer(FLEX)))
			return;
		segments = new String[SEGMENTS.length];
		String[] prompts = new String[SEGMENTS.length];
		String rest = account;
		for (int i = 0; i < SEGMENTS.length; i++)
		{
			prompts[i] = SEGMENTS[i][0];
			int dash = rest.indexOf('-');
			segments[i] = dash < 0 ? rest : rest.substring(0, dash);
			rest = dash < 0 ? "" : rest.substring(dash + 1);
		}
		answer.addElement(create(FLEX, 1020).add(UICommon.TITLE, "Accounting Flexfield").add(UICommon.ITEMS, prompts)
			.add(UICommon.VALUE, segments.clone()).add(FlexWindowMessenger.DESCRIPTIONS, descriptions()));
	}

	private String[] descriptions()
	{
		String[] res = new String[SEGMENTS.length];
		for (int i = 0; i < SEGMENTS.length; i++)
		{
			res[i] = "";
			for (int j = 1; j < SEGMENTS[i].length; j += 2)
				if (SEGMENTS[i][j].equals(segments[i]))
					res[i] = SEGMENTS[i][j + 1];
		}
		return res;
	}

	/**
	 * Answers the flexfield window (see oracle.apps.fnd.flex.FlexWindow): a validated value gets
	 * its description; OK puts the segments into the account, Cancel leaves it.
	 */
	private void answerFlexWindow(Message m, Vector answer)
	{
		int message = ((Integer)m.getValueAt(0)).intValue();
		if ((message == 81 || message == 91) && ((Integer)m.getValueAt(2)).intValue() == 0)
			segments[((Integer)m.getValueAt(1)).intValue()] = (String)m.getValueAt(3);
		else if (message == 86)
			for (int i = 0; i < segments.length; i++)
				segments[i] = "";
		if (message == 81 || message == 86)
			answer.addElement(update(FLEX).add(FlexWindowMessenger.DESCRIPTIONS, descriptions()));
		else if (message == 88 || message == 91 || message == 87)
		{
			if (message != 87)
			{
				account = segments[0];
				for (int i = 1; i < segments.length; i++)
					account += "-" + segments[i];
			}
			answer.addElement(destroy(FLEX));
			answer.addElement(update(ACCOUNT).add(UICommon.VALUE, account).add(UICommon.FOCUS, Boolean.TRUE));
		}
		else if (message == 89)
			answer.addElement(status("Combinations: 01-1000, 01-2000, 02-1000, 02-2000."));
		else if (message == 90)
			answer.addElement(status("Enter a company and an account."));
	}

	/**
	 * Asks in a choice box; the last label cancels.
	 */
	private void openChoiceBox(int button, String text, String[] labels, Vector answer)
	{
		if (classes.containsKey(new Integer(CHOICE)))
			return;
		choiceFor = button;
		choices = labels;
		int create = ChoiceBoxMessenger.CHOICEBOX_MSG_CREATE;
		answer.addElement(create(CHOICE, 1000).add(create, new Integer(create)).add(create, "Decision").add(create, "QUESTION")
			.add(create, text).add(create, new Integer(labels.length)).add(create, new Integer(0))
			.add(create, new Integer(labels.length - 1)).add(create, labels));
	}

	private void answerChoiceBox(int choice, Vector answer)
	{
		answer.addElement(destroy(CHOICE));
		if (choice == choices.length - 1)
			answer.addElement(status("Cancelled."));
		else if (choiceFor == POST)
			answer.addElement(status(choice == 0 ? "Journal posted." : "Journal not posted."));
		else
			answer.addElement(status("Journal reversed into the " + choices[choice].toLowerCase() + "."));
		answer.addElement(update(choiceFor).add(UICommon.FOCUS, Boolean.TRUE));
	}

	/**
	 * Logs out: closes the Applications windows and opens the Logon window.
	 */
	private void logout(Vector answer)
	{
		close(CHOICE, FLEX, answer);
		close(CALENDAR, DAY + 30, answer);
		close(PICKLIST, DESELECT_ALL, answer);
		close(JOURNAL, JOURNAL_PROMPTS, answer);
		close(NAVIGATOR, NAV_COLLAPSE_ALL, answer);
		user = password = "";
		answer.addElement(window(LOGON, "Oracle Applications Logon", 632, 6, 270, 150));
		answer.addElement(item(LOGON_CANVAS, 259, LOGON, "LOGON", 0, 0, 262, 120));
		answer.addElement(item(USERNAME, 257, LOGON_CANVAS, "LOGON_USERNAME_0", 100, 10, 150, 22));
		answer.addElement(item(PASSWORD, 257, LOGON_CANVAS, "LOGON_PASSWORD_0", 100, 38, 150, 22));
		answer.addElement(item(CONNECT, 261, LOGON_CANVAS, "LOGON_CONNECT_0", 100, 72, 100, 26).add(UICommon.LABEL, "Connect"));
		answer.addElement(prompts(LOGON_PROMPTS, LOGON_CANVAS, new int[] { USERNAME, PASSWORD }, new String[] { "User Name", "Password" }));
		answer.addElement(update(USERNAME).add(UICommon.FOCUS, Boolean.TRUE));
	}

	/**
	 * A button of the Applications windows was pressed, or the list of values of an item asked.
	 */
	private void pressed(int id, Vector answer)
	{
		switch (id)
		{
			case NAV_OPEN:
				openFunction(functionRow, answer);
				break;
			case NAV_COLLAPSE_ALL:
				expanded = new boolean[FUNCTIONS.length];
				functionRow = -1;
				answer.addElement(update(NAV_LIST).add(UICommon.ITEMS, functions()));
				break;
			case ACCOUNT:
				openFlexWindow(answer);
				break;
			case EFFECTIVE_DATE:
				openCalendar(answer);
				break;
			case POST:
				openChoiceBox(POST, "Post this journal now?", new String[] { "Yes", "No", "Cancel" }, answer);
				break;
			case REVERSE:
				openChoiceBox(REVERSE, "Reverse the journal into which period?", new String[] { "Current Period", "Next Period", "Cancel" }, answer);
				break;
			case CALENDAR_OK:
				effectiveDate = date();
				answer.addElement(update(EFFECTIVE_DATE).add(UICommon.VALUE, effectiveDate));
				// fall through: the calendar closes
			case CALENDAR_CANCEL:
				close(CALENDAR, DAY + 30, answer);
				answer.addElement(update(EFFECTIVE_DATE).add(UICommon.FOCUS, Boolean.TRUE));
				break;
			case SELECT_ONE:
			case SELECT_ALL:
				moveColumns(available, shown, PICK_IN, id == SELECT_ALL);
				showColumns(answer);
				break;
			case DESELECT_ONE:
			case DESELECT_ALL:
				moveColumns(shown, available, PICK_OUT, id == DESELECT_ALL);
				showColumns(answer);
				break;
			case CONNECT:
				// Any non-empty user name and password connect here, with no check of the
				// credentials, unlike a real Oracle Applications logon, which rejects a wrong user
				// name or password.
				if (user.length() == 0 || password.length() == 0)
					answer.addElement(status("Enter your user name and password."));
				else
				{
					close(LOGON, LOGON_PROMPTS, answer);
					navigator(answer);
					answer.addElement(status("Connected as " + user + "."));
				}
				break;
		}
	}
}
