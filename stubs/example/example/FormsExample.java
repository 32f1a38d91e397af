/*
 * The start, in place of the host: loads the agent's Main through an AgentClassLoader, as the
 * maker's agent loader would in the Forms client, then opens one Forms session in the stand-in of
 * the client, with a small sales order form, and is its server. It runs until the frame is closed.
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
import java.util.Hashtable;
import java.util.Vector;

import com.melsaro.javashared.agentloader.AgentClassLoader;

import oracle.forms.engine.KeyBinder;
import oracle.forms.engine.Main;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.handler.ComponentItem;
import oracle.forms.handler.FormWindow;
import oracle.forms.handler.UICommon;
import oracle.forms.properties.FormAction;

public class FormsExample implements Runform.Server
{
	public static final String FRAME_TITLE = "Oracle Applications - Example";

	// Handler ids of the form.
	static final int STATUS_BAR = 2, MENU = 3, PROMPTS = 4, WINDOW = 10, CANVAS = 20;
	static final int CUSTOMER = 30, STATUS = 31, NOTES = 32, PRIORITY = 33, GROUND = 34, AIR = 35, BOOK = 36, DELETE = 37;
	static final int WAREHOUSE = 38, CATEGORY = 39, TABS = 40, SHIPPING = 41, BILLING = 42, SHIP_TO = 43, BILL_TO = 44;
	static final int COMMENTS = 45, PRODUCT = 50, QUANTITY = 53, ALERT = 60, LOV = 61;
	// Menu item ids.
	static final int FILE = 100, SAVE = 101, EXIT = 102, EDIT = 110, CLEAR = 111, CLEAR_FIELD = 112;

	static final String[] CUSTOMERS = { "Allied Industries", "Business World", "Computer Depot", "Global Traders" };

	private Hashtable classes = new Hashtable();
	private Runform runform;
	private String[] lovValues = CUSTOMERS;
	private boolean changed;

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
		frame.setBounds(0, 0, 640, 480);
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
	 * The batch that builds the form: status bar, menu, the form window with its canvas and items,
	 * a tab canvas of two pages, a block of three records, the prompts, and the focus in the first
	 * item.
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
					.add(354, new Integer(CLEAR_FIELD)).add(UICommon.LABEL, "Field").add(366, null).add(366, null));
		form.addElement(create(WINDOW, 4).add(UICommon.TITLE, "Sales Orders - Example").add(130, new Integer(0))
			.add(UICommon.BOUNDS, new Rectangle(6, 6, 620, 420)).add(FormWindow.MENU, new Integer(MENU)));
		form.addElement(item(CANVAS, 259, WINDOW, "ORDERS", 0, 0, 600, 520));

		form.addElement(item(CUSTOMER, 257, CANVAS, "ORDERS_CUSTOMER_NAME_0", 90, 10, 180, 22).add(UICommon.HAS_LOV, Boolean.TRUE));
		form.addElement(item(STATUS, 263, CANVAS, "ORDERS_STATUS_0", 90, 38, 130, 22)
			.add(UICommon.ITEMS, new String[] { "Entered", "Booked", "Shipped", "Closed" }).add(UICommon.VALUE, new Integer(0)));
		form.addElement(item(NOTES, 258, CANVAS, "ORDERS_NOTES_0", 90, 66, 200, 44).add(UICommon.VALUE, "Deliver to the loading dock."));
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

		form.addElement(item(TABS, 272, CANVAS, "ORDER_TABS", 320, 210, 280, 110));
		form.addElement(item(SHIPPING, 259, TABS, "SHIPPING", 0, 0, 276, 81));
		form.addElement(item(BILLING, 259, TABS, "BILLING", 0, 0, 276, 81));
		form.addElement(update(TABS).add(413, new Message(0, 0, 0)
			.add(415, new Integer(SHIPPING)).add(UICommon.LABEL, "Shipping").add(UICommon.ENABLED, Boolean.TRUE).add(UICommon.VISIBLE, Boolean.TRUE)
			.add(415, new Integer(BILLING)).add(UICommon.LABEL, "Billing").add(UICommon.ENABLED, Boolean.TRUE).add(UICommon.VISIBLE, Boolean.TRUE)));
		form.addElement(item(SHIP_TO, 257, SHIPPING, "SHIPPING_SHIP_TO_0", 70, 14, 190, 22).add(UICommon.VALUE, "12 Harbor Road"));
		form.addElement(item(BILL_TO, 257, BILLING, "BILLING_BILL_TO_0", 70, 14, 190, 22).add(UICommon.VALUE, "PO Box 400"));

		String[][] lines = { { "Laptop", "2" }, { "Printer", "1" }, { "", "" } };
		for (int row = 0; row < lines.length; row++)
		{
			form.addElement(item(PRODUCT + row, 257, CANVAS, "LINES_PRODUCT_" + row, 90, 230 + 24 * row, 140, 22)
				.add(UICommon.DESCRIPTION, "Product").add(UICommon.VALUE, lines[row][0]));
			form.addElement(item(QUANTITY + row, 257, CANVAS, "LINES_QUANTITY_" + row, 236, 230 + 24 * row, 60, 22)
				.add(UICommon.DESCRIPTION, "Quantity").add(UICommon.VALUE, lines[row][1]));
		}
		form.addElement(item(COMMENTS, 257, CANVAS, "ORDERS_COMMENTS_0", 90, 470, 300, 22));

		int[] ids = { CUSTOMER, STATUS, NOTES, GROUND, WAREHOUSE, CATEGORY, SHIP_TO, BILL_TO, COMMENTS, PRODUCT, QUANTITY };
		String[] prompts = { "Customer", "Status", "Notes", "Ship Method", "Warehouse", "Category", "Ship To", "Bill To", "Comments", "Product", "Quantity" };
		Message promptList = create(PROMPTS, 17).add(416, new Integer(CANVAS));
		for (int i = 0; i < ids.length; i++)
			promptList.add(UICommon.PROMPT_ATTACHMENT, new Integer(ids[i] >= PRODUCT ? 1 : 0))
				.add(417, new Integer(ids[i])).add(UICommon.VALUE, new String[] { prompts[i] });
		form.addElement(promptList.add(420, null));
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
				changed = true;
				break;
			case 176:
				Point key = (Point)value;
				FormAction action = KeyBinder.getFormAction(new KeyEvent(runform.getApplet(), KeyEvent.KEY_PRESSED, 0, key.y, key.x, KeyEvent.CHAR_UNDEFINED));
				if (action == FormAction.FA_LIST_OF_VALUES && id == CUSTOMER)
					openListOfValues(answer);
				else if (action == FormAction.FA_COMMIT)
					commit(answer);
				else if (action == FormAction.FA_EXIT)
					runform.getApplet().destroy();
				break;
			case 325:
				if (id == CUSTOMER)
					openListOfValues(answer);
				else if (id == BOOK)
				{
					changed = true;
					answer.addElement(update(STATUS).add(UICommon.VALUE, new Integer(1)));
					answer.addElement(status("Order booked."));
				}
				else if (id == DELETE && !classes.containsKey(new Integer(ALERT)))
					answer.addElement(create(ALERT, 5).add(UICommon.TITLE, "Caution").add(172, "Do you want to delete this order?")
						.add(294, new Byte((byte)2)).add(295, new Byte((byte)7)).add(UICommon.ITEMS, new String[] { "Yes", "No", "Cancel" }));
				break;
			case 477:
				int menuItem = ((Integer)value).intValue();
				if (menuItem == SAVE)
					commit(answer);
				else if (menuItem == EXIT)
					runform.getApplet().destroy();
				else if (menuItem == CLEAR_FIELD && runform.getFocusOwner() != null)
				{
					changed = true;
					answer.addElement(update(runform.getFocusOwner().getHandlerId()).add(UICommon.VALUE, ""));
				}
				break;
			case 216:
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
				answer.addElement(destroy(LOV));
				answer.addElement(update(CUSTOMER).add(UICommon.VALUE, lovValues[((Integer)value).intValue() - 1]).add(UICommon.FOCUS, Boolean.TRUE));
				break;
			case 105:
				answer.addElement(destroy(LOV));
				answer.addElement(update(CUSTOMER).add(UICommon.FOCUS, Boolean.TRUE));
				break;
			case 454:
				Vector found = new Vector();
				for (int i = 0; i < CUSTOMERS.length; i++)
					if (CUSTOMERS[i].toLowerCase().startsWith(((String)value).replace('%', ' ').trim().toLowerCase()))
						found.addElement(CUSTOMERS[i]);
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

	private void openListOfValues(Vector answer)
	{
		if (classes.containsKey(new Integer(LOV)))
			return;
		lovValues = CUSTOMERS;
		answer.addElement(values(create(LOV, 9).add(UICommon.TITLE, "Customers").add(112, "Find").add(119, "OK").add(106, "Cancel")
			.add(446, new Integer(lovValues.length)), 1, lovValues.length));
	}

	private void commit(Vector answer)
	{
		answer.addElement(status(changed ? "FRM-40400: Transaction complete: 1 records applied and saved." : "FRM-40401: No changes to save."));
		changed = false;
	}
}
