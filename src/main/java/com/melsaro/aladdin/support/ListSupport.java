/*
 * Replays selection, deselection and double-click activation on a LWDataSourceList, addressing
 * items by text or by 1-based index. Text resolves to the first exactly equal item and is turned
 * into the 1-based form before reaching the index overloads, which subtract one again. select and
 * deselect work through the list's accessible selection and do nothing when the item is already in
 * the wanted state, while activate double-clicks the item inside the list's content component.
 */
package com.melsaro.aladdin.support;

import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.testobject.ReplayException;
import com.melsaro.aladdin.utils.UtilsDepot;

import java.awt.Component;
import java.awt.Container;

import javax.accessibility.AccessibleComponent;

import oracle.ewt.lwAWT.LWDataSourceList;

public class ListSupport extends ComponentSupport
{
   private static final int SINGLE_CLICK = 1;
   private static final int DOUBLE_CLICK = 2;

   private LWDataSourceList list;

   public ListSupport(LWDataSourceList listToHandle)
   {
      super(listToHandle);
      this.list = listToHandle;
   }

   public void select(String valueToActivate) throws ReplayException
   {
      // indexes are counted from 1
      select(getItemIndex(valueToActivate) + 1);
   }

   public void select(int index) throws ReplayException
   {
      // indexes are counted from 1
      index--;
      // An already selected item returns here, so in multiple mode any other selected items are
      // kept in that case.
      if (list.isIndexSelected(index))
      {
         return;
      }
      // In multiple mode every selected index is removed first, so the new item ends up as the
      // only selection.
      if (list.isMultipleMode())
      {
         int[] indexes = list.getSelectedIndexes();
         // deactivate all possibly activated items
         if (indexes != null)
         {
            for (int i = 0; i < indexes.length; i++)
            {
               deselectItem(indexes[i]);
            }
         }
      }
      // activate one
      selectItem(index);
   }

   public void activate(String valueToActivate) throws ReplayException
   {
      // indexes are counted from 1
      activate(getItemIndex(valueToActivate) + 1);
   }

   public void activate(int index) throws ReplayException
   {
      // indexes are counted from 1
      index--;
      // Activation uses mouse events rather than the accessible selection, and it does not check
      // whether the item is already selected.
      clickItem(index, DOUBLE_CLICK);
   }

   public void deselect(String valueToDeselect) throws ReplayException
   {
      // indexes are counted from 1
      deselect(getItemIndex(valueToDeselect) + 1);
   }

   public void deselect(int index) throws ReplayException
   {
      // indexes are counted from 1
      index--;
      if (!list.isIndexSelected(index))
      {
         return;
      }
      deselectItem(index);
   }

   public boolean isItemInList(String value)
   {
      return internalGetItemIndex(value) > -1;
   }

   public boolean isSelected(String value) throws ReplayException
   {
      return this.isSelected(getItemIndex(value) + 1);
   }

   public boolean isSelected(int index) throws ReplayException
   {
      // Accepts 1 to getItemCount(); for a 3-item list, 3 checks 0-based item 2, while 0 or 4
      // throw.
      if (index < 1 || index > list.getItemCount())
      {
         throw new ReplayException.ParameterOutOfRangeException(
                 "List item at index " + index + " is out of range [1 - " + list.getItemCount() + "]");
      }
      return list.isIndexSelected(index - 1);
   }

   private void deselectItem(int index) throws ReplayException.ObjectDisabledException
   {
      handleDisabledObject(list);
      list.getAccessibleContext().getAccessibleSelection().removeAccessibleSelection(index);
   }

   private void selectItem(int index) throws ReplayException.ObjectDisabledException
   {
      handleDisabledObject(list);
      list.getAccessibleContext().getAccessibleSelection().addAccessibleSelection(index);
   }

   private int getItemIndex(String value) throws ReplayException.ItemNotFoundException
   {
      int index = internalGetItemIndex(value);

      if (index == -1)
      {
         throw new ReplayException.ItemNotFoundException("List item " + value + " not found");
      }
      return index;
   }

   private int internalGetItemIndex(String value)
   {
      for (int i = 0; i < list.getItemCount(); i++)
      {
         if (list.getItem(i).equals(value))
         {
            return i;
         }
      }

      return -1;
   }

   private void clickItem(int index, int clickType) throws ReplayException
   {
      AccessibleComponent acc = list.getAccessibleContext().getAccessibleChild(index).
              getAccessibleContext().getAccessibleComponent();

      // A hidden item is scrolled into view before its bounds are read, and those bounds come from
      // the item's accessible child rather than from the list.
      if (!acc.isVisible())
      {
         // force the list to scroll enough to show the component
         list.makeVisible(index);
      }

      if (clickType == SINGLE_CLICK)
      {
         // Clicks go to the component returned by getContent at the item's accessible bounds; any
         // click type other than single or double throws ReplayException.
         UtilsDepot.getReplayUtils().clickMiddle(getContent(), acc.getBounds());
      }
      else if (clickType == DOUBLE_CLICK)
      {
         UtilsDepot.getReplayUtils().doubleClickMiddle(getContent(), acc.getBounds());
      }
      else
      {
         throw new ReplayException("wrong parameter to clickItem " + clickType);
      }
   }

   /**
    * Looks two levels down, at the list's first child and then that child's first child; if either
    * is missing or the first child is not a Container, the list itself is used.
    */
   private Component getContent()
   {
      if (list.getComponentCount() == 0)
      {
         return contentNotFound();
      }
      Component comp = list.getComponent(0);
      if (comp instanceof Container)
      {
         Container container = (Container) comp;
         if (container.getComponentCount() == 0)
         {
            return contentNotFound(); // maybe we should throw an exception in this case
         }
         return container.getComponent(0);

      }
      else
      {
         return contentNotFound(); // maybe we should throw an exception in this case
      }
   }

   /**
    * Logs the miss and returns the list, so a click still has a target instead of failing.
    */
   private Component contentNotFound()
   {
      Logging.debug("Content of list " + list + " not found");
      return list;
   }

}
