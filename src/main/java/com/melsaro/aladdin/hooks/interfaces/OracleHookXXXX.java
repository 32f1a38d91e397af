package com.melsaro.aladdin.hooks.interfaces;

import com.melsaro.javashared.agentloader.AgentHook;

import java.util.EventObject;

/**
 * Hook interface for callbacks placed into the Oracle Forms runtime.
 */
public interface OracleHookXXXX extends AgentHook
{
    /**
     * Called when runform is starting.
     *
     * @param whom - The object the hook was placed in
     */
    public abstract void runformStarting(Object whom);

    /**
     * Called when runform is shutting down.
     *
     * @param whom - The object the hook was placed in
     */
    public abstract void runformShuttingDown(Object whom);

    /**
     * Called where the hooks and hook anchors are registered.
     *
     * @param whom - The object the hook was placed in
     * @param hookAnchor - the object to which the hook is to be registered
     */
    public abstract void registerHookAnchor(Object whom, Object hookAnchor);

    /**
     * Tracks a received message.
     *
     * @param whom   - The object the hook was placed in
     * @param source - The other side of the message
     */
    public abstract void messageReceived(Object whom, Object source);

    /**
     * Tracks a queued message.
     *
     * @param whom   - The object the hook was placed in
     * @param source - The other side of the message
     */
    public abstract void messageQueued(Object whom, Object source);

    /**
     * Tracks the start of event processing.
     *
     * @param whom     - The object the hook was placed in
     * @param severity - The severity passed along with the event
     */
    public abstract void processEventStarted(Object whom, int severity);

    /**
     * Tracks the end of event processing.
     *
     * @param whom   - The object the hook was placed in
     * @param source - The processed event
     */
    public abstract void processEventEnded(Object whom, EventObject source);
}
