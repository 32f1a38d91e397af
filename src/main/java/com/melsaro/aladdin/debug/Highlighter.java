package com.melsaro.aladdin.debug;

import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.testobject.RunTimePropertyAccessor;
import com.melsaro.aladdin.testobject.TestObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Briefly draws a red frame around an object on the screen: four thin windows along the edges of
 * its screen rectangle, removed after 1.5 seconds. As a tree selection listener it highlights the
 * selected node, whether a TestObject, an NCAObject or a Component; other nodes are ignored.
 */
public class Highlighter implements TreeSelectionListener {
	private static final int THICKNESS = 3;
	private static final int DURATION = 1500;

	public void valueChanged(TreeSelectionEvent e) {
		TreePath path = e.getNewLeadSelectionPath();
		// The lead path is null when the selection is cleared.
		if (path == null)
			return;

		Object node = path.getLastPathComponent();
		if (node instanceof TestObject)
			highlight((TestObject)node);
		else if (node instanceof NCAObject)
			highlight(((NCAObject)node).getComponent());
		else if (node instanceof Component)
			highlight((Component)node);
	}

	public static void highlight(TestObject object) {
		if (object == null)
			return;
		try {
			highlight(object.getRectangle().getAbsoluteBounds());
		} catch (Exception ex) {
			Logging.error("Cannot highlight " + object);
			Logging.logStackTrace(ex);
		}
	}

	static void highlight(Component c) {
		if (c == null || !c.isShowing())
			return;
		highlight(new Rectangle(RunTimePropertyAccessor.getLocationOnScreen(c), c.getSize()));
	}

	private static void highlight(final Rectangle r) {
		// A hidden object has empty bounds.
		if (r.width <= 0 || r.height <= 0)
			return;
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					highlight(r);
				}
			});
			return;
		}

		int t = THICKNESS;
		final JWindow[] edges = new JWindow[] {
			edge(r.x - t, r.y - t, r.width + 2 * t, t),
			edge(r.x - t, r.y + r.height, r.width + 2 * t, t),
			edge(r.x - t, r.y, t, r.height),
			edge(r.x + r.width, r.y, t, r.height)
		};
		Timer timer = new Timer(DURATION, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (int i = 0; i < edges.length; i++)
					edges[i].dispose();
			}
		});
		timer.setRepeats(false);
		timer.start();
	}

	private static JWindow edge(int x, int y, int width, int height) {
		JWindow w = new JWindow();
		w.getContentPane().setBackground(Color.red);
		w.setBounds(x, y, width, height);
		w.setFocusableWindowState(false);
		w.setVisible(true);
		return w;
	}
}
