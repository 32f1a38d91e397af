/*
 * Defines the contract for message handlers: each service identifies itself through getName with
 * one of the command strings below. In service, it reads a request Message and writes its answer
 * into the result Message the caller passes in.
 */
package com.melsaro.aladdin.services;

import com.melsaro.aladdin.NotProcessedException;
import com.melsaro.aladdin.ProcessingException;
import com.melsaro.aladdin.communication.xml.Message;

public interface Service {
	final String SPY = "spy";
	final String GET_RUNTIME_ATTRIBUTES = "get runtime attributes";
	final String FIND_CHILDREN = "find children";
	final String GET_RECORDING_PARENT = "get recording parent";
	final String QUERY = "query";
	final String BATCH_QUERY = "batch query";
	final String REPLAY = "replay";
	final String SHOULD_IGNORE_JAVA_RECORDING = "should ignore java recording";
	final String START_RECORD = "start record";
	final String START_REPLAY = "start replay";
	final String STOP_RECORD = "stop record";
	final String STOP_REPLAY = "stop replay";
	final String MAKE_OBJ_VISIBLE = "make object visible";
	final String APPLICATIONS_HWND = "get applications hwnd";

	
	/**
	 * Returns the command this service answers, such as QUERY for a query handler.
	 */
	String getName();
	void service(Message msg, Message result) throws ProcessingException, NotProcessedException;
}
