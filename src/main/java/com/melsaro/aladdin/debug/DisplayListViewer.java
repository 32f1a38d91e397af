/*
 * Listens to the NCA tree's selection and, when the newly selected node is an NCADisplayList,
 * opens a dialog listing that display list's visible titled regions. The dialog is owned by the
 * rack's debug frame and disposes itself when it is closed.
 */
package com.melsaro.aladdin.debug;

import com.melsaro.aladdin.nca.NCADisplayList;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.TitledRegion;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

class DisplayListViewer implements TreeSelectionListener {

    public void valueChanged(TreeSelectionEvent e) { 
        // A null lead path, as happens when the selection is cleared, is ignored.
        TreePath path = e.getNewLeadSelectionPath();
        if (path == null)
            return;

        // Every node is cast to NCAObject, so this listener only fits trees whose nodes are all
        // NCAObjects.
        NCAObject selectedObj = (NCAObject)path.getLastPathComponent();
        if (selectedObj instanceof NCADisplayList) {
            NCADisplayList displayList = (NCADisplayList)selectedObj;

            // Opens a new dialog on every such selection.
            new RegionsDialog(selectedObj.getRack().getDebugFrame(), 
                    displayList.getVisibleRegions()).show();
        }
    }

    private static class RegionsDialog extends JDialog {
        RegionsDialog(Frame owner, TitledRegion[] regions) {
            super(owner, "Titled Regions");
            
            buildUI(regions);
            
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            // pack sizes the dialog to fit the list, and the scroll bars are always shown.
            pack();
        }
        
        private void buildUI(TitledRegion[] regions) {
            JList list = new JList(regions);
            getContentPane().add(new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
        }
    }
}
