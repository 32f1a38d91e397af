package com.melsaro.aladdin.debug;

import java.util.Arrays;

import oracle.forms.engine.Message;
import oracle.forms.engine.TerminalMessage;

/**
 * Traces the Forms messages passing between client and server while extended debug is on. It runs
 * before each message is processed, so it never throws.
 */
public class NCATracer {
	/**
	 * One line per message: the direction, then for a Message its action code, handler id, class
	 * id and each (type, property, value) triple, for a TerminalMessage its response code.
	 */
	public static void dumpMessage(String direction, Object msg) {
		if (!Logging.isDebugEx)
			return;
		try {
			StringBuffer buf = new StringBuffer(direction).append(' ');
			if (msg instanceof Message) {
				Message m = (Message)msg;
				buf.append("Message action=").append(m.getActionCode())
					.append(" handler=").append(m.getHandlerId())
					.append(" class=").append(m.getHandlerClassId());
				for (int i = 0; i < m.size(); i++) {
					Object value = m.getValueAt(i);
					// String[] and other arrays are shown element by element.
					if (value instanceof Object[])
						value = Arrays.asList((Object[])value);
					buf.append(" (").append(m.getPropertyTypeAt(i))
						.append(", ").append(m.getPropertyAt(i))
						.append(", ").append(value).append(')');
				}
			} else if (msg instanceof TerminalMessage) {
				buf.append("TerminalMessage response=").append(((TerminalMessage)msg).getResponseCode());
			} else {
				buf.append(msg);
			}
			Logging.debugEx(buf.toString());
		} catch (Throwable t) {
			Logging.debugEx(direction + " message not traced: " + t);
		}
	}
}
