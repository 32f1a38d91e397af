/*
 * Builds the Swing debugging window for a rack, with five tabs: a control panel (record toggle,
 * spy button, object locator, operation replay), trees over the rack's test-object, NCA and GUI
 * models, and a list of recorded entries. Buttons and fields forward their work to a
 * DebuggingInterface and to the rack's models, while selecting a tree node goes to the
 * Highlighter, and in the NCA tree also to DisplayListViewer. Spy and replay both hide the frame
 * and show it again afterwards: spy does so through a one-shot mouse grab, and replay through a
 * separate agent thread. The window's close button does nothing, so the frame is only hidden or
 * shown through setVisible.
 */
package com.melsaro.aladdin.debug;

import com.melsaro.aladdin.InvalidNCAIDException;
import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.communication.CommunicationChannel;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.services.SpyEngine;
import com.melsaro.aladdin.testobject.RunTimePropertyAccessor;
import com.melsaro.aladdin.testobject.TestObject;
import com.melsaro.aladdin.utils.UtilsDepot;
import com.melsaro.javashared.agentloader.AgentClassLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

public class DebugFrame extends JFrame {
    private Rack rack;
    private DebuggingInterface debugInterface;
    private JTextField operationField;
    private JLabel replayStatusField;
    private JTextField objectNameField;
    private JLabel locateStatusField;
    private JTextField ncaIdField;
    /**
     * Package-private, unlike the other trees, and built in createNCAHierarchyPanel.
     */
    JTree ncaTree;
    private JTree guiTree;
    private JTabbedPane tabbedPane;
    /**
     * Used both as the GUI tab's title and as the name that selectView looks up.
     */
    public static final String GUI_HIERARCHY_VIEW = "GUI Hierarchy";

    public DebugFrame(Rack rack_) {
        super("Aladdin Developer Assistant");
        // Any failure here, such as the class loader not being an AgentClassLoader or the resource
        // being absent, is swallowed and leaves the default window icon.
        try {
            // The icon is looked up next to this class, e.g.
            // "com/melsaro/aladdin/debug/DebugFrame" gives
            // "com/melsaro/aladdin/debug/aladdin.gif".
            String myClassName = getClass().getName().replace('.', '/');
            String iconName = new StringBuffer()
                .append(myClassName.substring(0, myClassName.lastIndexOf('/')))
                .append("/aladdin.gif")
                .toString();
            byte[] iconData = ((AgentClassLoader) getClass().getClassLoader()).getResourceContent(iconName);
            setIconImage(new ImageIcon(iconData).getImage());
        } catch (Exception e) {
        }

        // The rack must be set before buildUI, because each panel builder reads its tree or list
        // model from the rack straight away.
        rack = rack_;
        debugInterface = new DebuggingInterface(rack);

        buildUI();
        // Closing the window through its title bar has no effect; the frame is only hidden or
        // shown by setVisible calls in this class.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setSize(400, 300);
    }

    private void buildUI() {
        JComponent panel;

        tabbedPane = new JTabbedPane();

        panel = createControlPanel();
        tabbedPane.add("Control", panel);

        panel = createTOHierarchyPanel();
        tabbedPane.add("TO Hierarchy", panel);

        panel = createNCAHierarchyPanel();
        tabbedPane.add("NCA Hierarchy", panel);

        panel = createGUIHierarchyPanel();
        tabbedPane.add(GUI_HIERARCHY_VIEW, panel);

        panel = createRecordingPanel();
        tabbedPane.add("Recording", panel);

        getContentPane().add(tabbedPane);
    }

    public void selectView(String viewName) {
        // indexOfTab matches the tab title and gives -1 when no tab has it, so an unknown view
        // name is ignored.
        int viewIndex = tabbedPane.indexOfTab(viewName);
        if (viewIndex != -1)
            tabbedPane.setSelectedIndex(viewIndex);
    }

    public JTree getGUITree() {
        return guiTree;
    }

    private JComponent createControlPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        panel.add(createToolbar());

        JPanel innerPanel = new JPanel(new BorderLayout());
        innerPanel.add(createLocatorPanel(), BorderLayout.NORTH);
        panel.add(innerPanel);

        return panel;
    }

    private JPanel createLocatorPanel() {
        JPanel locatorPanel = new JPanel();
        locatorPanel.setLayout(new BoxLayout(locatorPanel, BoxLayout.Y_AXIS));
        locatorPanel.setBorder(new TitledBorder("Object Locator"));

        JPanel locateControlsPanel;

        locateControlsPanel = new JPanel(new BorderLayout());

        objectNameField = new JTextField();
        locateControlsPanel.add(objectNameField, BorderLayout.CENTER);

        JButton locateButton = new JButton("Locate");
        locateStatusField = new JLabel("Locate status");

        // The same listener is attached to the button and the text field, so pressing Enter in the
        // field also triggers a locate.
        ActionListener locator = new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                doLocateTestObject();
            }
        };

        locateButton.addActionListener(locator);
        objectNameField.addActionListener(locator);

        locateControlsPanel.add(locateButton, BorderLayout.WEST);
        locatorPanel.add(locateControlsPanel);
        locatorPanel.add(locateStatusField);

        locateControlsPanel = new JPanel(new BorderLayout());

        operationField = new JTextField();
        locateControlsPanel.add(operationField, BorderLayout.CENTER);

        JButton replayButton = new JButton("Replay");
        replayStatusField = new JLabel("Replay status");

        // Replay reads the object path from the locator field above and the operation expression
        // from this field.
        ActionListener replayer = new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                doReplay();
            }
        };

        replayButton.addActionListener(replayer);
        operationField.addActionListener(replayer);

        locateControlsPanel.add(replayButton, BorderLayout.WEST);
        locatorPanel.add(locateControlsPanel);
        locatorPanel.add(replayStatusField);

        return locatorPanel;
    }

    private JPanel createToolbar() {
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));

        JToggleButton recordToggle = new JToggleButton("Record", false);
        recordToggle.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Selecting the toggle starts the rack's recorder and deselecting it stops it.
                if (e.getStateChange() == ItemEvent.SELECTED)
                    debugInterface.startRecord();
                else
                    debugInterface.stopRecord();
            }
        });

        // The toggle already starts unselected, so this causes no state change and therefore no
        // stopRecord call.
        recordToggle.setSelected(false);
        toolbar.add(recordToggle);

        JButton spyButton = new JButton("Spy");
        spyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doSpy();
            }
        });

        toolbar.add(spyButton);

        return toolbar;
    }

    private void doLocateTestObject() {
        // The success text is set first and is overwritten with the exception message if the
        // lookup fails.
        locateStatusField.setText("Object found");
        try {
            debugInterface.highlightObject(objectNameField.getText());
        } catch (Exception e) {
            locateStatusField.setText(e.getMessage());
            Logging.error("Enumeration error");
            Logging.logStackTrace(e);
        }
    }

    private void doSpy() {
        // Registers a mouse grab whose listener removes itself on the next press and shows this
        // frame again.
        rack.getRunform()
            .getApplet()
            .getCursorGrabProvider()
            .addMouseGrab(new SpyMouseListener(this));
        setVisible(false);
    }

    private void doReplay() {
        // The success text is set up front; the worker thread replaces it with the result or the
        // error message.
        replayStatusField.setText("Replayed successfully");

        setVisible(false);

        CommunicationChannel.AgentThread replayThread = new CommunicationChannel.AgentThread(new Runnable() {
            public void run() {
                try {
                    Object result = debugInterface.replay(objectNameField.getText(), operationField.getText());
                    if (result != null)
                        replayStatusField.setText(result.toString());
                } catch (Exception e) {
                    // A null or blank exception message falls back to the exception's class name,
                    // so the status label never ends up empty.
                    String message = e.getMessage();
                    if (message == null || message.trim().length() == 0)
                        message = e.getClass().getName();

                    replayStatusField.setText(message);
                    Logging.error("Error trying to replay");
                    Logging.logStackTrace(e);
                } finally {
                    // The frame is shown again on the event queue whether the replay returned,
                    // failed or threw.
                    UtilsDepot.getEventQueueUtils().invokeLater(this, new Runnable() {
                        public void run() {
                            setVisible(true);
                        }
                    });
                }
            }
        }, "Replay thread");

        // The worker thread is started from a task queued through the event-queue utility, after
        // the frame has been hidden, rather than being started directly.
        UtilsDepot.getEventQueueUtils().invokeLater(this, new Runnable() {
            public void run() {
                replayThread.start();
            }
        });
    }

    private JComponent createNCAHierarchyPanel() {
        JPanel panel = new JPanel(new BorderLayout());

        ncaTree = new JTree(rack.getNCATreeModel());

        ncaTree.addMouseListener(new MouseAdapter() {
            // As in the TO tree, press and release are both checked: the popup trigger arrives on
            // either, depending on the platform (on X11, the press).
            public void mousePressed(MouseEvent e) {
                mouseReleased(e);
            }

            public void mouseReleased(MouseEvent e) {
                if (!e.isPopupTrigger()) {
                    return;
                }
                // Only a popup trigger over a node opens the menu; clicks on empty space are
                // ignored.
                TreePath path = ncaTree.getPathForLocation(e.getX(), e.getY());
                if (path == null) {
                    return;
                }
                new NCATreePopupMenu(DebugFrame.this,
                    (NCAObject) path.getLastPathComponent()
                ).show(e.getComponent(), e.getX(), e.getY());
            }
        });

        ncaTree.setEditable(false);
        // Both listeners react to a selection change, so one selection highlights the object and,
        // for a display list, also opens the regions dialog.
        ncaTree.getSelectionModel().addTreeSelectionListener(new Highlighter());
        ncaTree.getSelectionModel().addTreeSelectionListener(new DisplayListViewer());
        panel.add(new JScrollPane(ncaTree), BorderLayout.CENTER);

        JPanel ncaControlPanel = new JPanel();
        ncaIdField = new JTextField(7);
        JButton locateButton = new JButton("Locate");
        ActionListener l = new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                doLocateNcaObject();
            }
        };
        ncaIdField.addActionListener(l);
        locateButton.addActionListener(l);
        JButton propertiesButton = new JButton("Properties");

        propertiesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // Acts on the current selection in the NCA tree, if any.
                if (ncaTree.getSelectionModel().getSelectionPath() == null) {
                    return;
                }
                new NCAPropertiesDialog(DebugFrame.this, (NCAObject) ncaTree
                    .getSelectionModel().getSelectionPath().getLastPathComponent())
                    .show();
            }
        });

        ncaControlPanel.add(new JLabel("ID"));
        ncaControlPanel.add(ncaIdField);
        ncaControlPanel.add(locateButton);
        ncaControlPanel.add(propertiesButton);

        panel.add(ncaControlPanel, BorderLayout.SOUTH);
        return panel;
    }

    private JComponent createGUIHierarchyPanel() {
        JPanel panel = new JPanel(new BorderLayout());

        guiTree = new JTree(rack.getGUITreeModel());
        guiTree.setEditable(false);
        guiTree.getSelectionModel().addTreeSelectionListener(new Highlighter());
        panel.add(new JScrollPane(guiTree), BorderLayout.CENTER);

        JPanel toolbar = new JPanel();
        JButton b;
        b = new JButton("Refresh");
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // Refreshing rebuilds the model from the live GUI; the tree follows the model's
                // change events.
                rack.getGUITreeModel().update();
            }
        });
        toolbar.add(b);

        panel.add(toolbar, BorderLayout.SOUTH);

        return panel;
    }

    private void doLocateNcaObject() {
        // For example "42" becomes ID 42; non-numeric text, an invalid ID or a missing object all
        // return silently, leaving the selection unchanged.
        String text = ncaIdField.getText();
        Integer id;
        try {
            id = new Integer(text);
        } catch (NumberFormatException e) {
            return;
        }

        NCAObject obj;
        try {
            obj = rack.getNCAObjects().get(id);
        } catch (InvalidNCAIDException e) {
            // Not found
            return;
        }

        if (obj == null) {
            // Not found
            return;
        }

        // The path is built from the model's root down to the object, expanded and scrolled into
        // view, then selected, which also fires the highlight and display-list listeners.
        TreePath path = new TreePath(rack.getNCATreeModel().getPathToRoot(obj));
        ncaTree.makeVisible(path);
        ncaTree.scrollPathToVisible(path);
        ncaTree.getSelectionModel().setSelectionPath(path);
    }

    private JComponent createRecordingPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        final JList list = new JList(rack.getDebugRecordingListModel());
        panel.add(new JScrollPane(list), BorderLayout.CENTER);

        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 5));
        JButton clearButton = new JButton("Clear");
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clears the shared model, so the list view empties as well.
                rack.getDebugRecordingListModel().clear();
            }
        });
        buttonsPanel.add(clearButton);

        JButton copyButton = new JButton("Copy");
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                StringBuffer buf = new StringBuffer();
                ListModel model = rack.getDebugRecordingListModel();
                // Copies the entries from the last index to the first, each followed by a newline;
                // entries A, B, C at indices 0 to 2 are copied as "C\nB\nA\n".
                for (int i = model.getSize() - 1; i >= 0; --i) {
                    buf.append(model.getElementAt(i).toString()).append('\n');
                }
                StringSelection sel = new StringSelection(buf.toString());
                Toolkit.getDefaultToolkit()
                    .getSystemClipboard()
                    .setContents(sel, null);
            }
        });
        buttonsPanel.add(copyButton);

        JButton copyLineButton = new JButton("Copy line");
        copyLineButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // Nothing is copied when no line is selected.
                if (list.getSelectedValue() == null) {
                    return;
                }
                StringSelection sel = new StringSelection(list.getSelectedValue().toString());
                Toolkit.getDefaultToolkit()
                    .getSystemClipboard()
                    .setContents(sel, null);
            }
        });
        buttonsPanel.add(copyLineButton);

        panel.add(buttonsPanel, BorderLayout.SOUTH);
        return panel;
    }

    private JComponent createTOHierarchyPanel() {
        JPanel panel = new JPanel(new BorderLayout());

        final JTree toTree = new JTree(rack.getTOTreeModel());
        toTree.setEditable(false);
        toTree.getSelectionModel().addTreeSelectionListener(new Highlighter());
        // A single popup menu is reused for every node, and its target object is set just before
        // each time it is shown.
        final TreePopupMenu popup = new TreePopupMenu(this);

        toTree.addMouseListener(new MouseAdapter() {
            // Both press and release are checked because, depending on the platform, the popup
            // trigger arrives on one or the other.
            public void mousePressed(MouseEvent e) {
                maybeShowPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                maybeShowPopup(e);
            }

            private void maybeShowPopup(MouseEvent e) {
                if (!e.isPopupTrigger())
                    return;

                TreePath path = toTree.getPathForLocation(e.getX(), e.getY());
                if (path == null)
                    return;
                popup.setSelectedObject((TestObject) path.getLastPathComponent());
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        });

        panel.add(new JScrollPane(toTree), BorderLayout.CENTER);

        JPanel toolbar = new JPanel();
        JButton b;
        b = new JButton("Refresh");
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                rack.getTOTreeModel().update();
            }
        });
        toolbar.add(b);

        panel.add(toolbar, BorderLayout.SOUTH);

        return panel;
    }

    /**
     * Catches the single mouse press that follows the Spy button and maps it to a test object.
     */
    static class SpyMouseListener extends MouseAdapter {

        final DebugFrame frame;

        private SpyMouseListener(DebugFrame aFrame) {
            frame = aFrame;
        }

        public void mousePressed(MouseEvent e) {
            // Consuming the press keeps the click from acting on the application, and removing the
            // grab first makes the listener fire only once.
            e.consume();
            frame.rack.getRunform().getApplet().getCursorGrabProvider().removeMouseGrab(this);
            frame.setVisible(true);

            // The frame is shown again for any button, but only a left-button press goes on to
            // look up an object.
            if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == 0)
                return;

            Component target = (Component) e.getSource();
            Point locationOnScreen = RunTimePropertyAccessor.getLocationOnScreen(target);
            Point pointOnScreen = new Point(e.getPoint());
            // Converts the event point from the source component's coordinates to screen
            // coordinates: a component at (100,200) with a click at (5,7) gives (105,207).
            pointOnScreen.translate(locationOnScreen.x, locationOnScreen.y);

            final TestObject targetObject = SpyEngine.getObjectByLocation(frame.rack, pointOnScreen, target);
            if (targetObject != null) {
                // The highlight and the properties dialog are queued through the event-queue
                // utility rather than run inside the mouse handler; a press on no known object
                // shows nothing.
                UtilsDepot.getEventQueueUtils().invokeLater(e.getSource(), new Runnable() {
                    public void run() {
                        Highlighter.highlight(targetObject);
                        new ObjectPropertiesDialog(frame, targetObject)
                            .show();
                    }
                });
            }
            super.mousePressed(e);
        }
    }
}
