/*
 * Selects a tab panel page inside a replayed call on the panel; the index goes unchanged to
 * getPage, unlike the 1-based indexes of the list and combo supports.
 */
package com.melsaro.aladdin.support;

import com.melsaro.aladdin.utils.UtilsDepot;

import oracle.ewt.tabPanel.TabPanel;

public class TabPanelSupport extends ComponentSupport
{
   private TabPanel tabPanel;

   public TabPanelSupport(TabPanel panel)
   {
      super(panel);
      this.tabPanel = panel;
   }

   public void setSelectedPage(final int pageIndex)
   {
      UtilsDepot.getReplayUtils().replayAPICall(tabPanel, new Runnable()
      {
         public void run()
         {
            tabPanel.getPage(pageIndex).setSelected(true);
         }
      });
   }
}
