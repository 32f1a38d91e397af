/*
 * Stand-in for the Oracle Forms client class oracle.forms.engine.Runform: the runtime of one Forms
 * session in an applet. It keeps the handlers by id (id 1 is the Runform itself), applies batches of
 * server messages to them on the event dispatch thread, and sends the client messages that user
 * input on their components produces to the server. The server here is a Server callback.
 *
 * The agent's hook (found by interface name in AgentHooks, called by method name) is told of the
 * session start and end, of every server message after it is applied, of the TerminalMessage (code
 * 1) that ends each batch, and of every client message; the client messages of one user action are
 * bracketed by processEventStarted(runform, 1) and processEventEnded(runform, event).
 */
package oracle.forms.engine;

import java.awt.EventQueue;
import java.lang.reflect.Method;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

import com.melsaro.javashared.agentloader.AgentHooks;

import oracle.forms.handler.ComponentItem;
import oracle.forms.handler.UICommon;

public class Runform implements MessageHandler, MessageHandler.Dispatcher
{
	private static final String HOOK = "com.melsaro.aladdin.hooks.interfaces.OracleHookXXXX";

	/**
	 * The server of a session: answers the client messages of a user action with a batch of server
	 * messages (or null), which the runform then applies.
	 */
	public interface Server
	{
		public Message[] answer(Runform runform, Message[] clientMessages);
	}

	/** True while a batch of server messages is being applied. */
	public boolean mIsPaintSuspended;

	private Main applet;
	private Hashtable handlers = new Hashtable();
	private Server server;
	private ComponentItem focusOwner;
	private String workingMsg = "Working...";
	private boolean applying;
	private Vector pending;
	private EventObject pendingEvent;

	public Runform(Main applet)
	{
		this.applet = applet;
		applet.setRunform(this);
		handlers.put(new Integer(1), this);
	}

	public void setServer(Server server)
	{
		this.server = server;
	}

	/**
	 * Starts the session (tells the hook).
	 */
	public void start()
	{
		callHook("runformStarting", new Class[] { Object.class }, new Object[] { this });
	}

	/**
	 * Ends the session (tells the hook).
	 */
	public void shutdown()
	{
		callHook("runformShuttingDown", new Class[] { Object.class }, new Object[] { this });
	}

	public MessageHandler getHandler(int id)
	{
		return (MessageHandler)handlers.get(new Integer(id));
	}

	public Main getApplet()
	{
		return applet;
	}

	/**
	 * The frame of the multiple-document interface: the applet's MDI container, whose client
	 * properties name its menu bar ("mdiMenuBar") and tool bars.
	 */
	public JComponent getFrame()
	{
		return (JComponent)applet.getMDIContainer();
	}

	/**
	 * The item that has (or last had) the focus, or null.
	 */
	public ComponentItem getFocusOwner()
	{
		return focusOwner;
	}

	public void setFocusOwner(ComponentItem item)
	{
		focusOwner = item;
	}

	public String getWorkingMsg()
	{
		return workingMsg;
	}

	public int getHandlerId()
	{
		return 1;
	}

	public int getHandlerClassId()
	{
		return 1;
	}

	public Dispatcher getDispatcher()
	{
		return this;
	}

	public void onMessage(Message message, int flags)
	{
		queue(message);
	}

	/**
	 * Queues a client message of a handler for the server. Messages sent while a server batch is
	 * applied are dropped: the server made those changes.
	 */
	public void send(Message message)
	{
		if (!(applying && EventQueue.isDispatchThread()))
			queue(message);
	}

	/**
	 * The first message of a user action starts it; the action ends, and its messages go to the
	 * server, in a later turn of the event queue.
	 */
	private void queue(Message message)
	{
		boolean first;
		synchronized (this)
		{
			first = pending == null;
			if (first)
			{
				pending = new Vector();
				pendingEvent = EventQueue.getCurrentEvent();
				if (pendingEvent == null)
					pendingEvent = new EventObject(this);
			}
		}
		if (first)
			callHook("processEventStarted", new Class[] { Object.class, int.class }, new Object[] { this, new Integer(1) });
		callHook("messageQueued", new Class[] { Object.class, Object.class }, new Object[] { this, message });
		synchronized (this)
		{
			pending.addElement(message);
		}
		if (first)
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					flush();
				}
			});
	}

	private void flush()
	{
		Message[] messages;
		EventObject event;
		synchronized (this)
		{
			messages = new Message[pending.size()];
			pending.copyInto(messages);
			event = pendingEvent;
			pending = null;
		}
		callHook("processEventEnded", new Class[] { Object.class, EventObject.class }, new Object[] { this, event });
		Message[] answer = server == null ? null : server.answer(this, messages);
		applyMessages(answer == null ? new Message[0] : answer);
	}

	/**
	 * Applies a batch of server messages on the event dispatch thread (waiting for it when called
	 * from another thread): each is applied, then passed to the hook; a TerminalMessage with
	 * response code 1 follows the batch.
	 */
	public void applyMessages(final Message[] batch)
	{
		if (!EventQueue.isDispatchThread())
		{
			try
			{
				EventQueue.invokeAndWait(new Runnable() {
					public void run() {
						applyMessages(batch);
					}
				});
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			return;
		}
		mIsPaintSuspended = true;
		applying = true;
		try
		{
			for (int i = 0; i < batch.length; i++)
			{
				try
				{
					apply(batch[i]);
				}
				catch (RuntimeException ex)
				{
					ex.printStackTrace();
				}
				callHook("messageReceived", new Class[] { Object.class, Object.class }, new Object[] { this, batch[i] });
			}
		}
		finally
		{
			applying = false;
			mIsPaintSuspended = false;
		}
		applet.validate();
		applet.repaint();
		callHook("messageReceived", new Class[] { Object.class, Object.class }, new Object[] { this, new TerminalMessage(1) });
	}

	private void apply(Message m)
	{
		Integer id = new Integer(m.getHandlerId());
		switch (m.getActionCode())
		{
			case 1:
				UICommon created = UICommon.create(this, m.getHandlerId(), m.getHandlerClassId());
				handlers.put(id, created);
				created.onUpdate(m);
				break;
			case 2:
				if (m.getHandlerId() == 1)
					onUpdate(m);
				else if (handlers.get(id) instanceof UICommon)
					((UICommon)handlers.get(id)).onUpdate(m);
				break;
			case 3:
				if (handlers.get(id) instanceof UICommon)
				{
					UICommon destroyed = (UICommon)handlers.remove(id);
					destroyed.onDestroy();
					if (destroyed == focusOwner)
						focusOwner = null;
				}
				break;
		}
	}

	/**
	 * The runform's own properties: 353 names the status bar.
	 */
	private void onUpdate(Message m)
	{
		for (int i = 0; i < m.size(); i++)
			if (m.getPropertyAt(i) == 353)
				applet.setStatusBar(((UICommon)getHandler(((Integer)m.getValueAt(i)).intValue())).getView());
	}

	private void callHook(String name, Class[] types, Object[] args)
	{
		Object hook = AgentHooks.get(HOOK);
		if (hook == null)
			return;
		try
		{
			Method method = hook.getClass().getMethod(name, types);
			method.invoke(hook, args);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
