/*
 * Replacement of the maker's agent library class UtilsDepot: keeps the utility objects an agent configures.
 */
package com.melsaro.jacob.utils;

public class UtilsDepot
{
	private static GeneralUtils generalUtils;
	private static EventQueueUtils eventQueueUtils;
	private static JavaPlatformUtils javaPlatformUtils;
	private static MouseUtils mouseUtils;
	private static ComponentUtils compUtils;
	private static KeyUtils keyUtils;

	/**
	 * The JavaPlatformUtils class for the running VM.
	 */
	public static Class getJavaPlatformClass()
	{
		return Java1Utils.class;
	}

	public static void configure(GeneralUtils general, EventQueueUtils eventQueue, JavaPlatformUtils javaPlatform,
		MouseUtils mouse, ComponentUtils comp, KeyUtils key)
	{
		generalUtils = general;
		eventQueueUtils = eventQueue;
		javaPlatformUtils = javaPlatform;
		mouseUtils = mouse;
		compUtils = comp;
		keyUtils = key;
	}

	public static GeneralUtils getGeneralUtils()
	{
		return generalUtils;
	}

	public static EventQueueUtils getEventQueueUtils()
	{
		return eventQueueUtils;
	}

	public static JavaPlatformUtils getJavaPlatformUtils()
	{
		return javaPlatformUtils;
	}

	public static MouseUtils getMouseUtils()
	{
		return mouseUtils;
	}

	public static ComponentUtils getCompUtils()
	{
		return compUtils;
	}

	public static KeyUtils getKeyUtils()
	{
		return keyUtils;
	}
}
