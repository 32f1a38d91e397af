/*
 * Builds a tree of menu items from a stream of update messages and turns item ids into labelled
 * menu paths. Subcode 354 selects, or creates under the top of subMenus, the item that later 116,
 * 359 and 371 messages label, hide or flag; 364 opens a submenu by pushing that item and 366
 * closes it by popping. root sits at the bottom of the stack, carries no label and ends every path
 * walk. Toolbar-only items (flags equal to 1) take their parent chain from the single non-toolbar
 * item with the same label.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.debug.Logging;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import java.util.Enumeration;
import java.util.Stack;

public class NCAMenuInfo extends NCAObject {

	/**
	 * Keyed by Integer item id; an id seen again reuses its node and keeps its original parent.
	 */
	private Map itemsInfo = new HashMap();
	private MenuItemInfo root = new MenuItemInfo(null);
	private MenuItemInfo currentMenuItem;
	/**
	 * Stack of open parents; the constructor pushes root, so items sent outside any submenu go
	 * under root.
	 */
	private Stack subMenus = new Stack();
	private NCAObject popupObj = null;
	public static final String MENU_PATH_SEPARATOR = "->";
	/**
	 * Compared with ==, so a flags byte with any other bit set does not count as toolbar-only.
	 */
	private byte TOOLBAR_ONLY = 1;

	public NCAMenuInfo(Rack rack, int classID, int id) {
		super(rack, classID, id);
		subMenus.push(root);
	}

	protected void onUpdate(int subCode, Object extra) {
		switch (subCode) {
			case 359 :
				currentMenuItem.setHidden(((Boolean) extra).booleanValue());
				break;
			case 354 :
				Integer itemId = (Integer) extra;
				if (itemsInfo.containsKey(itemId))
					currentMenuItem = (MenuItemInfo) itemsInfo.get(itemId);
				else {
					currentMenuItem = new MenuItemInfo((MenuItemInfo) subMenus.peek());
					itemsInfo.put(itemId, currentMenuItem);
				}
				break;
			case 364 :
				// Items selected by the following 354 messages become children of this item;
				// currentMenuItem stays null until then.
				subMenus.push(currentMenuItem);
				currentMenuItem = null;
				break;
			case 366 :
				// Pops the item pushed by 364, so the messages that follow apply to the submenu's
				// owner again.
				currentMenuItem = (MenuItemInfo) subMenus.pop();
				break;
			case 116 :
				currentMenuItem.setLabel((String) extra);
				break;
			case 368 :
				// Marks the referenced object as owning this menu as its popup.
				popupObj = rack.getNCAObjects().get(((Integer) extra).intValue());
				popupObj.setPopupMenu(this);
				break;
			case 371 :
				currentMenuItem.setFlags(((Byte) extra).byteValue());
				break;
			default :
				break;
		}
		super.onUpdate(subCode, extra);
	}

	public String getMenuLabel(int itemId) {
		MenuItemInfo menuItem = (MenuItemInfo) itemsInfo.get(new Integer(itemId));
		return menuItem.getLabel();
	}

	/**
	 * Example: "Save" under "File" under root yields "File->Save". A toolbar-only item keeps its
	 * own label but takes parents from its menu twin, and gets null when there is no twin or more
	 * than one.
	 */
	public String getMenuPath(int itemId) {
		MenuItemInfo menuItem = (MenuItemInfo) itemsInfo.get(new Integer(itemId));
		StringBuffer sb = new StringBuffer(menuItem.getLabel());
		if (menuItem.getFlags() == TOOLBAR_ONLY) {
			// Toolbar-only item: take the path of the identical menu item
			menuItem = getIdenticalMenuItemOnMenu(menuItem);
			if (menuItem == null) {
				Logging.error("NCAMenuInfo::getMenuPath(" + itemId + "): Failed to record menuItem path");
				return null;
			}
		}
		while ((menuItem = menuItem.getParent()) != root) {
			sb.insert(0, NCAMenuInfo.MENU_PATH_SEPARATOR);
			sb.insert(0, menuItem.getLabel());
		}
		return sb.toString();
	}

	/**
	 * Labels are pushed leaf first and popped root first, so "File->Save" enumerates "File" then
	 * "Save". The enumeration can be read once and is null when no single twin is found.
	 */
	public Enumeration getMenuPathItems(int itemId) {
		MenuItemInfo menuItem = (MenuItemInfo) itemsInfo.get(new Integer(itemId));
		if (menuItem.getFlags() == TOOLBAR_ONLY) {
			// Toolbar-only item: take the path of the identical menu item
			menuItem = getIdenticalMenuItemOnMenu(menuItem);
			if (menuItem == null)
				return null;
		}
		Stack menuVec = new Stack();
		while (menuItem != root) {
			menuVec.push(menuItem.getLabel());
			menuItem = menuItem.getParent();
		}
		return new Enumeration() {

			public boolean hasMoreElements() {
				return !menuVec.empty();
			}

			public Object nextElement() {
				return menuVec.pop();
			}

		};
	}

	/**
	 * Returns the only non-toolbar item with an equal non-null label; null when there is none or
	 * when two or more match.
	 */
	MenuItemInfo getIdenticalMenuItemOnMenu(MenuItemInfo menuItem) {
		String label = menuItem.getLabel();
		MenuItemInfo theMenuItem = null;
		for (Iterator iter = itemsInfo.values().iterator(); iter.hasNext();) {
			MenuItemInfo item = (MenuItemInfo) iter.next();
			if ((item.getFlags() != TOOLBAR_ONLY) && (item.getLabel() != null) && item.getLabel().equals(label)) {
				if (theMenuItem == null)
					theMenuItem = item;
				else
					return null;
			}
		}
		return theMenuItem;
	}

	/**
	 * Tree node; the constructor appends it to its parent's children, so the tree builds as 354
	 * creates items.
	 */
	private static class MenuItemInfo {

		private MenuItemInfo parent;
		private List children = new ArrayList();
		private String label;
		private boolean hidden;
		private byte flags;

		MenuItemInfo(MenuItemInfo parent) {
			this.parent = parent;
			if (parent != null)
				parent.children.add(this);
		}

		public MenuItemInfo getParent() {
			return parent;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public boolean isHidden() {
			return hidden;
		}

		public void setHidden(boolean hidden) {
			this.hidden = hidden;
		}

		public void setFlags(byte flags) {
			this.flags = flags;
		}

		public byte getFlags() {
			return flags;
		}

	}

}
