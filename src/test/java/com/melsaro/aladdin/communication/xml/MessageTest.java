/*
 * Checks the XML message layer two ways: messages built in code are written with toXMLStream and
 * parsed back, and hand-written XML is parsed directly. The tests cover nested and unnamed
 * elements, typed values, the errors raised for absent or mistyped elements and for values that
 * cannot be written, how error messages report an exception, and how a Description translates wire
 * names.
 */
package com.melsaro.aladdin.communication.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melsaro.aladdin.Description;
import com.melsaro.aladdin.ApplicationBusyException;
import com.melsaro.aladdin.ProcessingException;
import com.melsaro.aladdin.SoftwareException;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

/**
 * The round trip of the XML message format and the rules the message layer rests on.
 */
public class MessageTest
{
	/**
	 * Writes to memory and parses the same bytes, so one assertion covers both writing and
	 * reading.
	 */
	private static Message roundTrip(Message m) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		m.toXMLStream(out);
		return Message.parse(out.toByteArray());
	}

	private static Message parse(String body) throws Exception
	{
		// The declaration names UTF-16LE and the body is encoded in that charset, so the
		// declaration matches the bytes.
		return Message.parse(("<?xml version=\"1.0\" encoding=\"UTF-16LE\"?>" + body).getBytes("UTF-16LE"));
	}

	@Test
	public void writesAndReadsBackListsAndTypedParams() throws Exception
	{
		Message m = Message.createMessage("QueryIDs");
		ParameterList container = m.addList("container");
		container.addElement("micclass", "OracleForm");
		container.addElement("NCAID", 456);
		ParameterList inner = container.addList("inner");
		// Unnamed elements are read back by iteration, in the order they were added.
		inner.addElement(true);
		inner.addElement("a b");

		Message back = roundTrip(m);
		assertEquals("QueryIDs", back.getName());
		ParameterList c = (ParameterList)back.getElement("container");
		assertEquals("OracleForm", c.getStringElement("micclass"));
		assertEquals(456, c.getIntElement("NCAID"));
		Iterator it = ((ParameterList)c.getElement("inner")).iterator();
		assertEquals(Boolean.TRUE, ((SingleParameter)it.next()).getValue());
		assertEquals("a b", ((SingleParameter)it.next()).getValue());
		assertFalse(it.hasNext());
	}

	@Test
	public void typedValuesFollowTheTypeAttribute() throws Exception
	{
		Message m = parse("<message name=\"x\"><param name=\"i\" type=\"int\">-7</param>"
			+ "<param name=\"b\" type=\"boolean\">TRUE</param><param name=\"n\" type=\"boolean\">yes</param>"
			+ "<param name=\"s\" type=\"string\">12</param></message>");
		assertEquals(new Integer(-7), ((SingleParameter)m.getElement("i")).getValue());
		// "TRUE" in capitals is expected to read as true, while "yes" on the next line reads as
		// false.
		assertTrue(m.getBooleanElement("b"));
		assertFalse(m.getBooleanElement("n"));
		// With type string the digits stay the String "12" rather than becoming an Integer.
		assertEquals("12", ((SingleParameter)m.getElement("s")).getValue());
	}

	@Test
	public void missingElementOrWrongTypeIsAFormatError() throws Exception
	{
		Message m = parse("<message name=\"x\"><param name=\"s\" type=\"string\">1</param></message>");
		try {
			m.getElement("absent");
			fail();
		} catch (MessageFormatException e) {
			// The exact wording of the error message is part of what is tested.
			assertEquals("Element absent is not found", e.getMessage());
		}
		try {
			// A string-typed element read as an int raises MessageFormatException, not a
			// conversion.
			m.getIntElement("s");
			fail();
		} catch (MessageFormatException e) {
			assertTrue(e.getMessage().startsWith("Type mismatch"));
		}
	}

	@Test
	public void unserializableValueIsRejected()
	{
		try {
			// A Long is not an accepted value type; addElement throws SoftwareException straight
			// away.
			Message.createMessage("x").addElement("l", new Long(1));
			fail();
		} catch (SoftwareException e) {
			assertTrue(e.getMessage().startsWith("Value is not serializable"));
		}
	}

	@Test
	public void errorMessageReportsTheCauseOfAnAgentException() throws Exception
	{
		// An exception with no cause reports its own class name and message.
		ParameterList plain = (ParameterList)roundTrip(Message.createErrorMessage(new ApplicationBusyException("busy")))
			.getElement("exception");
		assertEquals(ApplicationBusyException.class.getName(), plain.getStringElement("class"));
		assertEquals("busy", plain.getStringElement("reason"));

		// Given a cause, the error reports the cause's class and message instead of
		// ProcessingException's.
		Message caused = roundTrip(Message.createErrorMessage(new ProcessingException(new IllegalStateException("inner"))));
		assertEquals(MessageType.ERROR, caused.getName());
		ParameterList ex = (ParameterList)caused.getElement("exception");
		assertEquals(IllegalStateException.class.getName(), ex.getStringElement("class"));
		assertEquals("inner", ex.getStringElement("reason"));
	}

	@Test
	public void descriptionTranslatesNamesAndKeepsTheRegexpFlag() throws Exception
	{
		Message m = parse("<message name=\"x\"><list name=\"description\">"
			+ "<param name=\"micclass\" type=\"string\">OracleButton</param>"
			+ "<param name=\"developer name\" type=\"string\">B_1</param>"
			+ "<param name=\"abs_x\" type=\"int\">5</param>"
			+ "<param name=\"label\" type=\"string\" regexp=\"True\">O.*</param></list></message>");
		// The wire names "developer name" and "abs_x" become DeveloperName and AbsX; micclass is
		// kept apart, so four params give three attributes.
		Description d = (Description)m.getSerializableElement("description", Description.class);
		assertEquals("OracleButton", d.getMicClass());
		assertEquals("B_1", d.getValue("DeveloperName"));
		assertEquals(new Integer(5), d.getValue("AbsX"));
		assertEquals(3, d.getAttributesNo());
		for (Iterator it = d.entries(); it.hasNext(); ) {
			Map.Entry e = (Map.Entry)it.next();
			// Only Label carries the regexp flag; every other entry must report false.
			assertEquals(e.getKey().equals("Label"), ((Description.DescriptionEntry)e.getValue()).isRegExp());
		}
	}
}
