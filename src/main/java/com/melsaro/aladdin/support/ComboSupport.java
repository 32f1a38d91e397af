/*
 * Replays choices in a combo box by firing the combo's first accessible action, selecting a row in
 * the LWDataSourceList found as its first accessible child, then firing the same action again.
 * Items are addressed by text or by 1-based index: text resolves to the 0-based position of the
 * first exactly equal item, while index arguments are range-checked against the item count and
 * shifted down by one. activate and enter simply forward to select.
 */
package com.melsaro.aladdin.support;

import com.melsaro.aladdin.testobject.ReplayException;
import com.melsaro.aladdin.utils.UtilsDepot;

import java.awt.event.KeyEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;

import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.LWDataSourceList;

public class ComboSupport extends ComponentSupport implements FieldSupport
{
   private LWChoice combo;

   public ComboSupport(LWChoice choice)
   {
      super(choice);
      this.combo = choice;
   }

   public Object getValue()
   {
      return combo.getSelectedItem();
   }

   public void select(String value) throws ReplayException
   {
      handleDisabledObject(combo);

      selectItem(getItemIndex(value));
   }

   public void activate(int index) throws ReplayException
   {
      select(index);
   }

   public void activate(String value) throws ReplayException
   {
      select(value);
   }

   public void select(int index) throws ReplayException
   {
      handleDisabledObject(combo);
      // Valid range is 1 to getItemCount(); with 4 items, index 4 selects 0-based position 3 and 5
      // throws, and an empty combo rejects every index.
      if (index < 1 || index > combo.getItemCount())
      {
         throw new ReplayException.ParameterOutOfRangeException(
                 "Combo item at index" + index + " is out of range [1 - " + combo.getItemCount() + "]");
      }
      selectItem(index - 1);
   }

   public void enter(String value) throws ReplayException
   {
      this.select(value);
   }

   public void enter(int index) throws ReplayException
   {
      this.select(index);
   }

   public void setFocus()
   {
      // Focus is gained by a real click followed by an Escape key press on the combo, not by a
      // focus request.
      UtilsDepot.getReplayUtils().click(combo);
      UtilsDepot.getKeyUtils().clickKey(combo, KeyEvent.VK_ESCAPE);
   }

   public boolean isItemInList(String value)
   {
      return internalGetItemIndex(value) > -1;
   }

   public boolean isSelected(String value) throws ReplayException
   {
      // getItemIndex is 0-based, so adding 1 gives the 1-based form the index overload expects; an
      // unknown value throws ItemNotFoundException instead of returning false.
      return this.isSelected(getItemIndex(value) + 1);
   }

   public boolean isSelected(int index) throws ReplayException
   {
      if (index < 1 || index > combo.getItemCount())
      {
         throw new ReplayException.ParameterOutOfRangeException(
                 "Combo item at index" + index + " is out of range [1 - " + combo.getItemCount() + "]");
      }
      return (index - 1) == combo.getSelectedIndex();
   }

   private void selectItem(int index) throws ReplayException
   {
      // open the combo, select in its list, then close it again
      AccessibleAction aa = combo.getAccessibleContext().getAccessibleAction();
      // Action 0 is fired once before and once after the selection, so the two calls must stay
      // paired.
      aa.doAccessibleAction(0);
      LWDataSourceList list = getList();
      if (list == null)
      {
         throw new ReplayException("No list found in combo");
      }
      list.getAccessibleContext().getAccessibleSelection().addAccessibleSelection(index);
      aa.doAccessibleAction(0);
   }

   private LWDataSourceList getList()
   {
      // Only the first accessible child is checked; if it is absent or not a LWDataSourceList,
      // null comes back and selectItem throws.
      Accessible accComp = combo.getAccessibleContext().getAccessibleChild(0);
      if (accComp != null && accComp instanceof LWDataSourceList)
      {
         return (LWDataSourceList) accComp;
      }
      return null;
   }

   private int getItemIndex(String value) throws ReplayException.ItemNotFoundException
   {
      int index = internalGetItemIndex(value);

      if (index == -1)
      {
         throw new ReplayException.ItemNotFoundException("Combo item \"" + value + "\" not found");
      }
      return index;
   }

   private int internalGetItemIndex(String value)
   {
      // Linear scan with equals, so among duplicate items the earliest position wins, and -1 means
      // no match.
      for (int i = 0; i < combo.getItemCount(); i++)
      {
         if (combo.getItem(i).equals(value))
         {
            return i;
         }
      }

      return -1;
   }
}
