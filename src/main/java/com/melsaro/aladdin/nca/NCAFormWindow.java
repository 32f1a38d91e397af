/*
 * Tracks a form window from server update messages (its window type and attached menu-info object)
 * and wires recording listeners onto the frame's menu bar, toolbars and smart bars so that user
 * menu and toolbar actions become recorded events. Every update and client update ends in
 * connectMenuListenerIfNeeded, which first consults a registry value queried once per process and
 * then attaches listeners. The listeners and the last wired menu bar and toolbar are static, so
 * every window shares them. When an item fires while recording is active, the listener climbs from
 * the focus owner to its enclosing NCAFormWindow and fires MenuPathSelected or NCAToolBarEvent on
 * it.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackObject;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.ncaevent.FormWindowClosed;
import com.melsaro.aladdin.ncaevent.MenuItemSelected;
import com.melsaro.aladdin.ncaevent.MenuPathSelected;
import com.melsaro.aladdin.ncaevent.NCAToolBarEvent;
import com.melsaro.aladdin.utils.UtilsDepot;
import java.util.List;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenu;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenuEvent;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenuListener;
import oracle.ewt.toolBar.ToolBarActionListener;
import oracle.ewt.toolBar.ToolBarButton;
import oracle.ewt.toolBar.ToolBarEvent;
import oracle.ewt.toolBar.ToolBarItem;
import oracle.forms.engine.Message;
import oracle.forms.engine.MessageHandler;
import oracle.forms.handler.ComponentItem;
import oracle.forms.handler.FormWindow;
import oracle.forms.ui.SmartBar;

public class NCAFormWindow extends NCAFormElement {

	/**
	 * Set by update subcode 130; zero until that update arrives.
	 */
	private int windowType;
	private Class specialFormSOClass;
	private NCAMenuInfo menuInfo; // Not null if this window has any associated
									// menu
	static Component lastMenuBar, lastToolBar;
	/**
	 * Command line for the Windows reg query tool reading a single value; the output is later
	 * scanned for the REG_DWORD token.
	 */
	static String regKey = "HKEY_CURRENT_USER\\ProductRegRoot\\MicTest\\Packages\\OraclePackage\\Settings";
	static String regVal = "DontConnectMenus";
	static String regCmd = "reg query " + regKey + " /v " + regVal;
	final static String REGDWORD_TOKEN = "REG_DWORD";
	/**
	 * Together with dontConnectMenus this caches the query result for the whole process, so the
	 * external command is not run on every update.
	 */
	static boolean regQueried = false;
	static boolean dontConnectMenus = false;

	/**
	 * Runs the reg query and sets dontConnectMenus from the DWORD it reports. If exec or waiting
	 * throws before regQueried is set, the flag stays false and the query runs again on the next
	 * call. A missing token means false.
	 */
	void assignDontConnectMenus() {
		synchronized (this) {
			if (regQueried)
				return;
			try {
				Process p = Runtime.getRuntime().exec(regCmd);
				// Output is drained on its own thread while waitFor blocks, so the child cannot
				// stall on a full output pipe; join afterwards makes sure all text is read before
				// parsing.
				StreamReader stdout = new StreamReader(p.getInputStream());
				stdout.start();
				p.waitFor();
				stdout.join();
				String output = stdout.getResult();
				// Marked as queried before parsing, so a missing token or an unparsable value is
				// not retried later.
				regQueried = true;
				int index = output.indexOf(REGDWORD_TOKEN);
				if (index == -1) {
					dontConnectMenus = false;
					return;
				}
				// Example: a line ending "REG_DWORD    0x1" leaves "0x1" after the token and trim,
				// then "1" once the prefix is cut; hex 1 is non-zero, so dontConnectMenus becomes
				// true.
				output = output.substring(index + REGDWORD_TOKEN.length()).trim();
				output = output.substring("0x".length());
				dontConnectMenus = (Integer.parseInt(output, 16) != 0);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Created by the first constructor with that constructor's rack and reused by every later
	 * window.
	 */
	private static MenuListener menuListener = null;
	private static ToolBarActionListener toolbarActionListener = null;

	/**
	 * Maps the focused component's handler id to its NCA object and follows parents until one is
	 * an NCAFormWindow. Returns null when the id is not registered or no ancestor is a window; the
	 * focus owner must be non-null.
	 */
	private static NCAObject getActiveNCAWindow(Rack rack) {
		ComponentItem active = rack.getRunform().getFocusOwner();
		NCAObject obj = rack.getNCAObjects().get(active.getHandlerId());
		while ((obj != null) && (!(obj instanceof NCAFormWindow)))
			obj = obj.getParent();
		return obj;
	}

	public NCAFormWindow(Rack rack, int classID, int id) {
		super(rack, classID, id);
		if (menuListener == null)
			menuListener = new MenuListener(rack);
		if (toolbarActionListener == null)
			toolbarActionListener = new ToolBarActionListenerClass(rack);
	}

	public NCAMenuInfo getMenuInfo() {
		return menuInfo;
	}

	public void setSpecialFormSOClass(Class cls) {
		specialFormSOClass = cls;
	}

	public Class getSpecialFormSOClass() {
		return specialFormSOClass;
	}

	public int getWindowType() {
		return windowType;
	}

	/**
	 * Subcode 239 carries the id of the NCAMenuInfo object, 130 the window type. Listener wiring
	 * is retried after every update, so bars that appear after the window still get connected.
	 */
	protected void onUpdate(int subCode, Object extra) {
		switch (subCode) {
			case 239 :
				menuInfo = (NCAMenuInfo) rack.getNCAObjects().get(((Integer) extra).intValue());
				break;
			case 130 :
				windowType = ((Integer) extra).intValue();
				break;
			default :
				break;
		}
		connectMenuListenerIfNeeded();
		super.onUpdate(subCode, extra);
	}

	/**
	 * Subcode 216 fires FormWindowClosed only when its Boolean is true; 477 passes the selected
	 * menu item id to MenuItemSelected.
	 */
	protected void onClientUpdate(int subCode, Object extra) {
		switch (subCode) {
			case 216 :
				if (((Boolean) extra).booleanValue())
					rack.getEventsHandler().fireEvent(new FormWindowClosed(this));
				break;
			case 477 :
				rack.getEventsHandler().fireEvent(new MenuItemSelected(this, ((Integer) extra).intValue()));
				break;
			default :
				break;
		}
		connectMenuListenerIfNeeded();
		super.onClientUpdate(subCode, extra);
	}

	/**
	 * Menu bar and horizontal toolbar are wired only when they differ from the last ones wired.
	 * Smart bars are wired on each call, which does not duplicate listeners because
	 * addToolBarListeners removes before adding. The horizontal smart bar is skipped when it is
	 * the very object already found as the toolbar.
	 */
	protected void connectMenuListenerIfNeeded() {
		assignDontConnectMenus();
		if (dontConnectMenus)
			return;
		Accessible menuAccessible = getMenuAccessible();
		if ((menuAccessible != null) && !menuAccessible.equals(lastMenuBar)) {
			addMenuListeners(menuAccessible);
			lastMenuBar = (Component) menuAccessible;
		}
		Accessible toolbarAccessible = getToolbarAccessible();
		if ((toolbarAccessible != null) && !toolbarAccessible.equals(lastToolBar)) {
			addToolBarListeners(toolbarAccessible);
			lastToolBar = (Component) toolbarAccessible;
		}
		Accessible verticalSmartbarAccessible = getVerticalSmartbarAccessible();
		if (verticalSmartbarAccessible != null)
			addToolBarListeners(verticalSmartbarAccessible);
		Accessible horizontalSmartbarAccessible = getHorizontalSmartbarAccessible();
		if ((horizontalSmartbarAccessible != null) && (horizontalSmartbarAccessible != toolbarAccessible))
			addToolBarListeners(horizontalSmartbarAccessible);
	}

	/**
	 * Prefers the runform frame's "mdiMenuBar" client property. Without a runform or frame, it
	 * takes the first MENU_BAR descendant of the form tree root. May return null.
	 */
	protected Accessible getMenuAccessible() {
		Accessible menuAccessible = null;
		if ((getRack().getRunform() != null) && (getRack().getRunform().getFrame() != null)) {
			menuAccessible = (Accessible) rack.getRunform().getFrame().getClientProperty("mdiMenuBar");
		} else {
			// get first menuBar for Form
			Accessible formAccessible = (Accessible) getRack().getNCAObjects().getTreeRoot().getComponent();
			List menubars = UtilsDepot.getGUIUtils().getDescendentByRole(formAccessible.getAccessibleContext(), AccessibleRole.MENU_BAR);
			if (!menubars.isEmpty())
				menuAccessible = (Accessible) menubars.get(0);
		}
		return menuAccessible;
	}

	/**
	 * Same lookup as getMenuAccessible, using the "mdiHorizontalToolBar" property or the first
	 * TOOL_BAR descendant.
	 */
	protected Accessible getToolbarAccessible() {
		Accessible toolbarAccessible = null;
		if ((getRack().getRunform() != null) && (getRack().getRunform().getFrame() != null)) {
			toolbarAccessible = (Accessible) rack.getRunform().getFrame().getClientProperty("mdiHorizontalToolBar");
		} else {
			// get first toolbarBar for Form
			Accessible formAccessible = (Accessible) getRack().getNCAObjects().getTreeRoot().getComponent();
			List toolbars = UtilsDepot.getGUIUtils().getDescendentByRole(formAccessible.getAccessibleContext(), AccessibleRole.TOOL_BAR);
			if (toolbars.size() > 0)
				toolbarAccessible = (Accessible) toolbars.get(0);
		}
		return toolbarAccessible;
	}

	/**
	 * Uses the handler's vertical SmartBar toolbar first, then the frame's "mdiVerticalToolBar"
	 * property; null if neither exists.
	 */
	protected Accessible getVerticalSmartbarAccessible() {
		MessageHandler h = getHandler();
		if (h instanceof FormWindow) {
			SmartBar smartbar = ((FormWindow) h).getVBar();
			if (smartbar != null)
				return smartbar.getToolBar();
		}
		if ((getRack().getRunform() != null) && (getRack().getRunform().getFrame() != null)) {
			Accessible verticalToolbarAccessible = (Accessible) rack.getRunform().getFrame().getClientProperty("mdiVerticalToolBar");
			if (verticalToolbarAccessible != null)
				return verticalToolbarAccessible;
		}
		return null;
	}

	/**
	 * Only the handler's horizontal SmartBar is used here; there is no frame fallback.
	 */
	protected Accessible getHorizontalSmartbarAccessible() {
		MessageHandler h = getHandler();
		if (h instanceof FormWindow) {
			SmartBar smartbar = ((FormWindow) h).getHBar();
			if (smartbar != null)
				return smartbar.getToolBar();
		}
		return null;
	}

	/**
	 * Only direct children that are ToolBarButton get the listener. Removing it before adding
	 * keeps one registration per button however often this runs.
	 */
	protected void addToolBarListeners(Accessible obj) {
		AccessibleContext ac = obj.getAccessibleContext();
		for (int i = 0; i < ac.getAccessibleChildrenCount(); i++) {
			Accessible childAccessible = ac.getAccessibleChild(i);
			if (childAccessible instanceof ToolBarButton) {
				ToolBarButton button = (ToolBarButton) childAccessible;
				button.removeToolBarActionListener(toolbarActionListener);
				button.addToolBarActionListener(toolbarActionListener);
			}
		}

	}

	/**
	 * Wires the given item and recurses into child LWMenuItems. For LWMenu children it registers
	 * the popup listener on their submenu, so menuPoppedUp can wire the popup's contents when it
	 * opens. Remove-then-add keeps each registration single.
	 */
	protected static void addMenuListeners(Accessible obj) {
		// Track the menu items themselves and the popups of their sub menus
		if (obj instanceof LWMenuItem) {
			LWMenuItem menuItem = (LWMenuItem) obj;
			menuItem.removeActionListener(menuListener);
			menuItem.addActionListener(menuListener);
		}
		AccessibleContext ac = obj.getAccessibleContext();
		for (int i = 0; i < ac.getAccessibleChildrenCount(); i++) {
			Accessible childAccessible = ac.getAccessibleChild(i);
			if (childAccessible instanceof LWMenu) {
				LWMenu subMenu = (LWMenu) childAccessible;
				LWPopupMenu popupMenu = subMenu.getSubMenu();
				if (popupMenu != null) {
					popupMenu.removePopupMenuListener(menuListener);
					popupMenu.addPopupMenuListener(menuListener);
				}
			}
			if (childAccessible instanceof LWMenuItem) {
				addMenuListeners(childAccessible);
			}
		}
	}

	/**
	 * Sends subcode 477 with the command id through the handler's dispatcher, the same subcode a
	 * client menu selection produces.
	 */
	public void logout() {
		// Activate menu command 'Log Out' on this window
		Message message = new Message(getHandler(), 477, new Integer(11071));
		getHandler().getDispatcher().onMessage(message, 0);
	}

	private static class ToolBarActionListenerClass
		extends
			RackObject
		implements
			ToolBarActionListener {

		ToolBarActionListenerClass(Rack rack) {
			super(rack);
		}

		public void toolBarItemActionPerformed(ToolBarEvent toolBarEvent) {
			// Toolbar clicks are ignored unless recording is active.
			if ((rack == null) || !rack.getRecorder().isRecordingActive())
				return;

			ToolBarItem item = toolBarEvent.getItem();
			try {
				NCAObject window = getActiveNCAWindow(rack);
				if (window != null)
					rack.getEventsHandler().fireEvent(new NCAToolBarEvent(window, item));
				else
					Logging.error("Failed to record toolbarItem select - Active FormWindow wasn't found.");
			} catch (Throwable th) {
				Logging.error("Failed to record toolbarItem select.");
				Logging.logStackTrace(th);
			}
		}

	}

	private static class MenuListener
		extends
			RackObject
		implements
			ActionListener,
			LWPopupMenuListener {

		MenuListener(Rack rack) {
			super(rack);
		}

		public void menuPoppedDown(LWPopupMenuEvent popupMenuEvent) {
		}

		public void menuPoppingUp(LWPopupMenuEvent popupMenuEvent) {
		}

		/**
		 * Wires the popup's items each time it opens; repeat calls do not stack listeners.
		 */
		public void menuPoppedUp(LWPopupMenuEvent popupMenuEvent) {
			Accessible menuAccessible = (Accessible) popupMenuEvent.getSource();
			addMenuListeners(menuAccessible);
		}

		/**
		 * Builds the menu path from the clicked item upwards, prepending each LWMenuItem label and
		 * skipping over LWPopupMenu parents. Example: "Save" in a popup owned by menu "File" gives
		 * "Save", then "File->Save"; the loop ends at the first ancestor that is not an
		 * LWMenuItem.
		 */
		public void actionPerformed(ActionEvent actionEvent) {
			if ((rack == null) || !rack.getRecorder().isRecordingActive())
				return;

			try {
				StringBuffer sb = new StringBuffer("");
				Object m = actionEvent.getSource();
				while (m instanceof LWMenuItem) {
					LWMenuItem mi = (LWMenuItem) m;
					if (sb.length() > 0)
						sb.insert(0, NCAMenuInfo.MENU_PATH_SEPARATOR);
					sb.insert(0, mi.getLabel());
					m = mi.getAccessibleContext().getAccessibleParent();
					if (m instanceof LWPopupMenu)
						m = ((Accessible) m).getAccessibleContext().getAccessibleParent();
				}
				// getActiveNCAWindow needs a focus owner, so nothing is recorded when there is
				// none.
				if ((rack.getRunform() != null) && (rack.getRunform().getFocusOwner() != null)) {
					NCAObject window = getActiveNCAWindow(rack);
					if (window != null)
						rack.getEventsHandler().fireEvent(new MenuPathSelected(window, sb.toString()));
				}
			} catch (Throwable th) {
				Logging.error("Failed to record menuItem select");
				Logging.logStackTrace(th);
			}
		}

	}

	/**
	 * Copies a stream into a StringWriter one byte at a time until end of stream, with each byte
	 * written as a char and no charset decoding. Read getResult only after join.
	 */
	static class StreamReader extends Thread {

		private InputStream is;
		private StringWriter sw;

		StreamReader(InputStream is) {
			this.is = is;
			sw = new StringWriter();
		}

		public void run() {
			try {
				int c;
				while ((c = is.read()) != -1)
					sw.write(c);
			} catch (IOException e) {
			}
		}

		String getResult() {
			return sw.toString();
		}
	}

}
