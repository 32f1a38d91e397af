package com.melsaro.aladdin.recording;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackObject;
import com.melsaro.aladdin.RackRegistry;
import com.melsaro.aladdin.communication.xml.Message;
import com.melsaro.aladdin.communication.xml.MessageType;
import com.melsaro.aladdin.communication.xml.ParameterList;
import com.melsaro.aladdin.debug.DebuggingSupport;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.ncaevent.NCAEventListener;
import com.melsaro.aladdin.testobject.TestObject;
import com.melsaro.aladdin.utils.StringUtils;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Manages the recording of user operations
 */
public class Recorder extends RackObject {

    /**
     * Default delayed recording helper
     */
    public static final DefaultDelayedRecordingHelper defaultDelayedRecordingHelper =
        new DefaultDelayedRecordingHelper();

    /**
     * Helper which sends the delayed recording only when it is explicitly flushed.
     */
    public static final FlushOnlyDelayedRecordingHelper flushOnlyDelayedRecordingHelper =
        new FlushOnlyDelayedRecordingHelper();

    private boolean inUserAction = false;
    /**
     * Operations issued during a user action. They are sent when the action ends or before an
     * immediate recording.
     */
    private List recordingQueue = new LinkedList();

    /**
     * An operation which waits for the next operation before being sent.
     * This is necessary so that we will have more accurate recording.
     * Example: consecutive clicking on the same object should record only one
     * click statement.
     */
    private Operation delayedRecording = null;
    /**
     * Set and cleared together with delayedRecording. checkDelayedRecording relies on it being
     * non-null whenever delayedRecording is.
     */
    private DelayedRecordingHelper delayedHelper = null;

    /**
     * Whether or not recording is currently active.
     */
    private boolean recordingActive = false;

    private NCAEventListener ncaEventListener = new NCAEventListener() {
            public void eventOccurred( NCAEvent event ) {
                processEvent( event );
            }
        };


    public Recorder( Rack rack ) {
        super( rack );
        // The listener stays registered for the Recorder's lifetime; events are ignored unless
        // recordingActive is set.
        rack.getEventsHandler().addEventListener( ncaEventListener );
    }

    public void startRecord() {
        recordingActive = true;
    }

    public void stopRecord() {
        recordingActive = false;
    }

    /**
     * This function captures all events sent from the application
     */
    private void processEvent( NCAEvent event ) {
        if( !recordingActive ) {
            return;
        }
        NCAObject ncaObj = event.getNCASource();
        // Events whose source has no high-level test object are dropped.
        TestObject obj = rack.getTestObjectsFactory().getHighLevelObject( ncaObj );
        if( obj != null ) {
            // Let the test object handle the event.
            obj.dispatchEvent( event );
        }
    }

    /**
     * Queues an operation to be recorded.
     */
    public void queueOperation( Operation op ) {
        // Settle the pending delayed operation first, so that it is sent ahead of this one.
        checkDelayedRecording( op );

        // Queue this recording only if it was issued
        // in the context of a user action.
        if( inUserAction ) {
            // Outside a user action the operation is discarded, although it has still settled the
            // delayed one.
            recordingQueue.add( op );
        }
    }

    /**
     * Queues an operation as a default delayed recording.
     */
    public void queueDelayedRecording( Operation op ) {
        queueDelayedRecording( op, defaultDelayedRecordingHelper );
    }

    /**
     * Queues an operation as a delayed Recording.
     */
    public void queueDelayedRecording( Operation op, DelayedRecordingHelper helper ) {
        // Only one delayed operation exists at a time. The previous one is judged against the new
        // one before being replaced.
        checkDelayedRecording( op );
        delayedRecording = op;
        delayedHelper = helper;
    }

    /**
     * Moves the last queued recording toward the delayed recording mechanism
     * using the default helper.
     */
    public void delayLastRecording() {
        delayLastRecording( defaultDelayedRecordingHelper );
    }

    /**
     * Moves the last queued recording toward the delayed recording mechanism
     * using the specified helper.
     */
    public void delayLastRecording( DelayedRecordingHelper helper ) {
        // The tail of the queue is moved, which is the newest queued operation.
        ListIterator iter = recordingQueue.listIterator( recordingQueue.size() );
        if( iter.hasPrevious() ) {
            Operation op = (Operation)iter.previous();
            iter.remove();
            queueDelayedRecording( op, helper );
        }
    }

    /**
     * Forces the sending of the current delayed recording regardless of the condition.
     */
    public void flushDelayedRecording() {

        // The helper is not consulted here.
        if( delayedRecording != null ) {
            sendRecordMessage( delayedRecording );
        }

        delayedRecording = null;
        delayedHelper = null;
    }

    /**
     * Forces the sending of the current delayed recording only if its name matches
     * the given name.
     */
    public void flushDelayedRecording( String opName ) {
        // A null opName never matches, so nothing is flushed.
        if( delayedRecording != null && delayedRecording.getName().equals( opName ) ) {
            flushDelayedRecording();
        }
    }

    private void checkDelayedRecording( Operation op ) {
        if( delayedRecording != null ) {
            // If the helper returns false, the delayed operation is dropped, not kept. With
            // FlushOnlyDelayedRecordingHelper, any later operation discards it unless it was
            // flushed first.
            if( delayedHelper.sendDelayedRecording( delayedRecording, op ) ) {
                sendRecordMessage( delayedRecording );
            }
            delayedRecording = null;
            delayedHelper = null;
        }
    }

    /**
     * Records an operation immediately to the client. Checks for any pending
     * delayed recordings prior to doing this operation.
     */
    public void recordOperation( Operation op ) {
        // Check if any pending recording was delayed.
        checkDelayedRecording( op );

        // Queued operations go out before op, so the recorded order is kept.
        flushRecordingQueue();

        sendRecordMessage( op );
    }

    private void sendRecordMessage( Operation op ) {
        try {
            // The recording object is set only while sending; the finally block resets it to null
            // even if sending throws.
            rack.setRecordingObject( op.getObject() );

            if( DebuggingSupport.isActive() ) {
                // The newest entry goes at the top of the debug list.
                rack.getDebugRecordingListModel().add( 0, op.toString() );
            }

            logRecord( op );
            Message msg = createRecordMessage( op );
            RackRegistry.getInstance().getCommunication().sendRecordMessage( msg );
        } finally {
            rack.setRecordingObject( null );
        }
    }

    private void logRecord( Operation op ) {
        Logging.debug( "Recording " + op );
        logRecordTOHierarchy();
        logRecordNCAHierarchy();
    }

    private void logRecordTOHierarchy() {
        // The hierarchy dump is built only when extended debug logging is on.
        if( Logging.isDebugEx ) {
            StringBuffer sb = new StringBuffer();
            sb.append(
                "TestObject hierarchy at the time of record is:" + StringUtils.newLine );
            sb.append( StringUtils.dumpHierarchy( rack.getTestObjectsFactory().getRoot() ) );
            Logging.debug( sb.toString() );
        }
    }

    private void logRecordNCAHierarchy() {
        if( Logging.isDebugEx ) {
            StringBuffer sb = new StringBuffer();
            sb.append( "NCA hierarchy at the time of record is:" + StringUtils.newLine );
            sb.append( StringUtils.dumpHierarchy( rack.getNCAObjects().getTreeRoot() ) );
            Logging.debug( sb.toString() );
        }
    }

    private static Message createRecordMessage( Operation op ) {
        Message msg = Message.createMessage( MessageType.RECORD );
        msg.addElement( "object", op.getObject().getRuntimeID() );
        msg.addElement( "operation", op.getName() );
        if( op.isActiveScreenCanceled() ) {
            // Added only when canceled; otherwise the element is absent.
            msg.addElement( "cancel activescreen", true );
        }
        ParameterList params = msg.addList( "arguments" );
        Object[] paramValues = op.getParameters();
        // getParameters must return an array; an empty one gives an empty arguments list.
        for( int i = 0; i < paramValues.length; i++ ) {
            params.addElement( paramValues[i] );
        }
        return msg;
    }

    /**
     * Remove any pending recording that belongs to the given object.
     */
    public void cancelMyRecordings( Object object ) {
        // Check if the deleted object has queued a pending recording.
        if( delayedRecording != null && delayedRecording.getObject().equals( object ) ) {
            delayedRecording = null;
            delayedHelper = null;
        }

        // Now a look at all the queued recordings.
        Iterator iter = recordingQueue.iterator();
        // Matching uses equals on the operation's object.
        while( iter.hasNext() ) {
            Operation op = (Operation)iter.next();
            if( op.getObject().equals( object ) ) {
                iter.remove();
            }
        }
    }

    /**
     * Sends a record message for each queued operation.
     */
    private void flushRecordingQueue() {

        List recordingClone = null;
        // Only the copy and clear hold the lock. Sending happens outside it, so new operations can
        // be queued meanwhile.
        synchronized( this ) {
            if( recordingQueue.isEmpty() ) {
                return;
            }
            recordingClone = new LinkedList( recordingQueue );
            recordingQueue.clear();
        }

        Iterator iter = recordingClone.iterator();
        while( iter.hasNext() ) {

            // A clone is used so that this recording will not block
            // new recordings if it spends too much time.

            Operation op = (Operation)iter.next();
            // Each queued operation also settles the pending delayed one before it is sent.
            checkDelayedRecording( op );
            sendRecordMessage( op );
        }
    }

    public void processEventStarted( int id ) {
        // Only id 1 starts a user action; other ids leave the flag unchanged.
        if( id == 1 ) {
            inUserAction = true;
        }
    }

    public void processEventEnded() {
        // Cleared before flushing, so operations queued from here on are no longer collected.
        inUserAction = false;
        flushRecordingQueue();
    }

    public boolean isRecordingActive() {
        return recordingActive;
    }

    /**
     * Used to determine when a delayed recording will be sent.
     */
    public interface DelayedRecordingHelper {

        /**
         * Returns true if the delayed operation should be sent, false otherwise.
         */
        boolean sendDelayedRecording( Operation delayedOp, Operation newOp );
    }

    public static class DefaultDelayedRecordingHelper
        implements DelayedRecordingHelper
    {

        public boolean sendDelayedRecording( Operation delayedOp, Operation newOp ) {
            // Send when the anchor or the name differs. The same anchor and name replaces the
            // pending one, e.g. two clicks on one object record a single click.
            return !delayedOp.getObject().getAnchor().equals( newOp.getObject().getAnchor() ) ||
                   !delayedOp.getName().equals( newOp.getName() );
        }
    }

    public static class FlushOnlyDelayedRecordingHelper
        implements DelayedRecordingHelper
    {

        public boolean sendDelayedRecording( Operation delayedOp, Operation newOp ) {
            // Never sends on a new operation; only flushDelayedRecording emits it.
            return false;
        }
    }
}
