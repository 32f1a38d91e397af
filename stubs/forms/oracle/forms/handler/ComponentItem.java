/*
 * Stand-in for the Oracle Forms client class oracle.forms.handler.ComponentItem: the handler of a
 * form item. It creates the item's view (257 VTextField, 258 VTextArea, 261 and 269 PushButton, 262
 * VCheckbox, 263 VPopList, 264 VTList, 267 VRadioButton, 270 LWScrollbar, 271 a Java container, 274
 * a DTree in a ScrollBox), applies the item properties, and turns input on it into client messages:
 * 131 value (text String, check box and radio button Boolean, pop list and list Integer index,
 * scroller Integer; the server sets a scroller's maximum by 304 and its visible amount, which is
 * also its block, by 305), 341 list row activated, 325 button pressed or list of values requested,
 * 488/489/490/491 tree node selected/expanded/collapsed/activated, and for text items 174 focus
 * gained or lost, 175 key pressed and 180 mouse pressed (186 the click: 32 for a double click, else
 * the click count). A key bound to a Forms action sends 176
 * (key code, modifiers); next and previous field then move the focus. A right click shows the
 * item's popup menu, when a menu is attached to it.
 */
package oracle.forms.handler;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.StringTokenizer;

import oracle.ewt.button.PushButton;
import oracle.ewt.dTree.DTree;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWDataSourceList;
import oracle.ewt.lwAWT.LWScrollbar;
import oracle.ewt.lwAWT.lwText.LWCommonText;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.util.StringUtils;
import oracle.forms.engine.KeyBinder;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.properties.FormAction;
import oracle.forms.ui.VCheckbox;
import oracle.forms.ui.VPopList;
import oracle.forms.ui.VRadioButton;
import oracle.forms.ui.VRadioGroup;
import oracle.forms.ui.VTList;
import oracle.forms.ui.VTextArea;
import oracle.forms.ui.VTextField;

public class ComponentItem extends UICommon
{
	/** Tree nodes (a Message of 500 node id, 116 label, 502 parent node id entries). */
	public static final int TREE_NODES = 494;
	public static final int SCROLL_MAXIMUM = 304, SCROLL_VISIBLE = 305;

	/** The part that takes the focus and the keys. */
	private Component focusPart;
	private LWCommonText text;
	private boolean hasLov;
	private MenuHandler popupMenu;

	ComponentItem(Runform runform, int id, int classId)
	{
		super(runform, id, classId);
		switch (classId)
		{
			case 257:
				text = new VTextField();
				view = component = text;
				break;
			case 258:
				VTextArea area = new VTextArea();
				view = component = area;
				text = (LWCommonText)area.getContent();
				break;
			case 261:
			case 269:
				final PushButton button = new PushButton(null);
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						send(325, Boolean.TRUE);
					}
				});
				view = component = button;
				break;
			case 262:
				final VCheckbox checkbox = new VCheckbox();
				checkbox.getLWCheckBox().addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						send(VALUE, new Boolean(checkbox.getLWCheckBox().getState()));
					}
				});
				view = component = checkbox;
				focusPart = checkbox.getLWCheckBox();
				break;
			case 263:
				final VPopList popList = new VPopList();
				popList.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						send(VALUE, new Integer(popList.getSelectedIndex()));
					}
				});
				view = component = popList;
				break;
			case 264:
				VTList tList = new VTList();
				final LWDataSourceList list = tList.getList();
				list.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						if (e.getStateChange() == ItemEvent.SELECTED)
							send(VALUE, e.getItem());
					}
				});
				list.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						send(341, new Integer(list.getSelectedIndex()));
					}
				});
				view = tList;
				component = list;
				break;
			case 267:
				final VRadioButton radio = new VRadioButton();
				radio.getCheckBox().addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						if (radio.getCheckBox().getState())
							send(VALUE, Boolean.TRUE);
					}
				});
				view = component = radio;
				break;
			case 270:
				final LWScrollbar scrollbar = new LWScrollbar(LWScrollbar.VERTICAL);
				scrollbar.addAdjustmentListener(new AdjustmentListener() {
					public void adjustmentValueChanged(AdjustmentEvent e) {
						send(VALUE, new Integer(scrollbar.getValue()));
					}
				});
				view = component = scrollbar;
				break;
			case 274:
				DTree tree = new DTree();
				tree.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						StringTokenizer command = new StringTokenizer(e.getActionCommand());
						String what = command.nextToken();
						int property = what.equals("select") ? 488 : what.equals("expand") ? 489 : what.equals("collapse") ? 490 : 491;
						send(property, new Integer(command.nextToken()));
					}
				});
				view = component = new ScrollBox(tree, ScrollBox.NEVER, ScrollBox.AS_NEEDED);
				focusPart = tree;
				break;
			default:
				view = component = new LWComponent();
				break;
		}
		if (text != null)
		{
			focusPart = text;
			text.addTextListener(new TextListener() {
				public void textValueChanged(TextEvent e) {
					send(VALUE, text.getText());
				}
			});
			text.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					send(180, new Message(0, 0, 0).add(185, e.getPoint()).add(186, new Byte((byte)(e.getClickCount() == 2 ? 32 : e.getClickCount()))));
				}
			});
		}
		if (focusPart == null)
			focusPart = component;
		MouseAdapter popupTrigger = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger() && popupMenu != null)
					popupMenu.showPopup(e.getComponent(), e.getX(), e.getY());
			}
		};
		component.addMouseListener(popupTrigger);
		if (focusPart != component)
			focusPart.addMouseListener(popupTrigger);
		focusPart.setFocusable(classId != 271 && classId != 270);
		focusPart.setFocusTraversalKeysEnabled(false);
		focusPart.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				gainedFocus();
			}

			public void focusLost(FocusEvent e) {
				if (text == null)
					return;
				deliverValue();
				send(174, Boolean.FALSE);
			}
		});
		focusPart.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				key(e);
			}
		});
	}

	private void gainedFocus()
	{
		runform.setFocusOwner(this);
		if (getFormWindow() != null)
			getFormWindow().showListOfValuesButton(hasLov ? view : null);
		if (text != null)
			send(174, Boolean.TRUE);
	}

	private void key(KeyEvent e)
	{
		FormAction action = KeyBinder.getFormAction(e);
		if (action != null)
		{
			e.consume();
			deliverValue();
			send(176, new Point(e.getKeyCode(), e.getModifiers()));
			if (action == FormAction.FA_NEXT_FIELD)
				focusPart.transferFocus();
			else if (action == FormAction.FA_PREVIOUS_FIELD)
				focusPart.transferFocusBackward();
		}
		else if (text != null && e.getKeyCode() != KeyEvent.VK_SHIFT && e.getKeyCode() != KeyEvent.VK_CONTROL
			&& e.getKeyCode() != KeyEvent.VK_ALT && e.getKeyCode() != KeyEvent.VK_META)
			send(175, new Point(e.getKeyCode(), e.getModifiers()));
	}

	void setPopupMenu(MenuHandler popupMenu)
	{
		this.popupMenu = popupMenu;
	}

	/**
	 * Asks the server for the item's list of values, when it has one.
	 */
	public void requestListOfValues()
	{
		deliverValue();
		if (hasLov)
			send(325, Boolean.TRUE);
	}

	/**
	 * Sends the text typed into a text item since its value was last sent.
	 */
	void deliverValue()
	{
		if (text != null)
			text._mic_public_deliverTextChangedIfNecessary(null);
	}

	protected void onUpdate(int property, Object value)
	{
		super.onUpdate(property, value);
		switch (property)
		{
			case LABEL:
				String label = StringUtils.stripMnemonic((String)value);
				if (component instanceof PushButton)
					((PushButton)component).setLabel(label);
				else if (component instanceof VCheckbox)
					((VCheckbox)component).getLWCheckBox().setLabel(label);
				else if (component instanceof VRadioButton)
					((VRadioButton)component).getCheckBox().setLabel(label);
				break;
			case VALUE:
				setValue(value);
				break;
			case ITEMS:
				String[] items = (String[])value;
				if (component instanceof VPopList)
				{
					((VPopList)component).removeAll();
					for (int i = 0; i < items.length; i++)
						((VPopList)component).addItem(items[i]);
				}
				else if (component instanceof LWDataSourceList)
				{
					((LWDataSourceList)component).removeAll();
					for (int i = 0; i < items.length; i++)
						((LWDataSourceList)component).addItem(items[i]);
				}
				break;
			case SCROLL_MAXIMUM:
				((LWScrollbar)component).setMaximum(((Integer)value).intValue());
				break;
			case SCROLL_VISIBLE:
				((LWScrollbar)component).setVisibleAmount(((Integer)value).intValue());
				((LWScrollbar)component).setBlockIncrement(((Integer)value).intValue());
				break;
			case HAS_LOV:
				hasLov = ((Boolean)value).booleanValue();
				break;
			case EDITABLE:
				if (text != null)
					text.setEditable(((Boolean)value).booleanValue());
				break;
			case RADIO_GROUP:
				VRadioGroup group = (VRadioGroup)parent.radioGroups.get(value);
				if (group == null)
					parent.radioGroups.put(value, group = new VRadioGroup());
				((VRadioButton)component).setRadioGroup(group);
				break;
			case FOCUS:
				gainedFocus();
				focusPart.requestFocus();
				break;
			case 488:
			case TREE_NODES:
			case 499:
			case 505:
				setNodes((Message)value);
				break;
		}
	}

	/**
	 * Shows a value the server set; it counts as delivered.
	 */
	private void setValue(Object value)
	{
		if (text != null)
		{
			text.setText((String)value);
			text._mic_public_deliverTextChangedIfNecessary(null);
		}
		else if (component instanceof VCheckbox)
			((VCheckbox)component).getLWCheckBox().setState(((Boolean)value).booleanValue());
		else if (component instanceof VPopList)
			((VPopList)component).select(((Integer)value).intValue());
		else if (component instanceof LWDataSourceList)
			((LWDataSourceList)component).select(((Integer)value).intValue(), false);
		else if (component instanceof VRadioButton)
			((VRadioButton)component).setState(((Boolean)value).booleanValue());
		else if (component instanceof LWScrollbar)
			((LWScrollbar)component).setValue(((Integer)value).intValue());
	}

	private void setNodes(Message nodes)
	{
		DTree tree = (DTree)focusPart;
		int node = -1, parentNode = 0;
		String label = null;
		for (int i = 0; i <= nodes.size(); i++)
		{
			int property = i < nodes.size() ? nodes.getPropertyAt(i) : 500;
			if (property == 500 && node >= 0)
				tree.setNode(node, parentNode, label);
			if (i == nodes.size())
				break;
			Object v = nodes.getValueAt(i);
			if (property == 500)
			{
				node = ((Integer)v).intValue();
				parentNode = 0;
				label = null;
			}
			else if (property == LABEL)
				label = (String)v;
			else if (property == 502)
				parentNode = ((Integer)v).intValue();
		}
	}
}
