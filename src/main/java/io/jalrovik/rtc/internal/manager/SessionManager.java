/*
 * Keeps one process-wide registry of call sessions, keyed by call index. It also holds separate
 * references to the latest incoming session, the connected session and a locally created outgoing
 * session. Sessions enter the map through createSession or createIncomingSession. Their state then
 * changes through updateSession: a connected state records the session as the connected one, and a
 * disconnected state removes it. Every public method is synchronized on the single instance, so
 * reads and changes from different threads run one at a time. The incoming and local references
 * survive removal from the map and are dropped only by their clear methods.
 */
package io.jalrovik.rtc.internal.manager;

import android.util.SparseArray;

import io.jalrovik.rtc.internal.meeting.IncomingSession;
import io.jalrovik.rtc.internal.meeting.MeetingSession;
import io.jalrovik.rtc.internal.meeting.OutgoingSession;
import io.jalrovik.rtc.internal.model.XYFWKTypes;

import java.util.logging.Logger;

public class SessionManager {
    private static final String TAG = "SessionManager";
    private final Logger logger = Logger.getLogger(TAG);

    public static SessionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Only stored and returned here; nothing in this class reads it to pick a session.
     */
    private int currentIndex;
    /**
     * Sparse map from call index to session. Putting an index that already exists replaces the
     * earlier session.
     */
    private volatile SparseArray<MeetingSession> sessions = new SparseArray<>();
    private MeetingSession incomingSession;
    private MeetingSession connectedSession;
    private OutgoingSession localSession;

    /**
     * New sessions start in CALL_STATE_IDLE. A repeated callIndex overwrites the map entry but
     * leaves connectedSession pointing at the old object.
     */
    public synchronized MeetingSession createSession(int callIndex, int callDirection, String callMode, String remoteUri) {
        logger.info("createSession: index= " + callIndex + " direction= " + callDirection + " mode= " + callMode + " remoteUri= " + remoteUri);
        MeetingSession session = new MeetingSession(callIndex, callMode, callDirection, remoteUri, "CALL_STATE_IDLE");
        sessions.put(callIndex, session);
        return session;
    }

    public synchronized void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public synchronized int getCurrentIndex() {
        return currentIndex;
    }

    public synchronized void createIncomingSession(int callIndex, String callMode, String remoteUri, XYFWKTypes.IncomingCall incomingCall){
        // direction 1 marks an incoming call
        incomingSession = new IncomingSession(callIndex, callMode, 1, remoteUri, "CALL_STATE_IDLE", incomingCall);
        // Also stored in the map, so updateSession and removeSession act on it. The
        // incomingSession field keeps the object even after its index is removed.
        sessions.put(callIndex, incomingSession);
    }

    public synchronized MeetingSession getIncomingSession() {
        return incomingSession;
    }

    public synchronized MeetingSession getConnectedSession(){
        return connectedSession;
    }

    /**
     * The outgoing session is not added to the sessions map, so getSession and hasActiveMeeting
     * never see it. Each call replaces the previous local session.
     */
    public synchronized OutgoingSession createLocalSession( String from, String to){
        localSession = new OutgoingSession( from, to);
        return localSession;
    }

    public synchronized OutgoingSession getLocalSession(){
        return localSession;
    }

    public synchronized  MeetingSession getSession(int callIndex){
        return sessions.get(callIndex);
    }

    /**
     * An unknown index is only logged. For a known index, state and meeting id are always written,
     * and only the connected and disconnected states have further effects. Example:
     * updateSession(3, "CALL_STATE_DISCONNECTED", id) writes both fields and then removes index 3,
     * clearing connectedSession if it was index 3.
     */
    public synchronized void updateSession(int callIndex, String state, String meetingId) {
        MeetingSession session = sessions.get(callIndex);
        logger.info("updateSession: index= " + callIndex + " meetingId= " + meetingId + " session == null " + (session == null));

        if (session != null) {
            session.setMeetingState(state);
            session.setMeetingId(meetingId);

            if ("CALL_STATE_CONNECTED".equals(state)) {
                connectedSession = session;
            } else if ("CALL_STATE_DISCONNECTED".equals(state)) {
                removeSession(callIndex);
            }
        }
    }

    /**
     * Returns true as soon as any stored session has one of the five listed modes. Sessions in any
     * other mode do not count, and an empty map gives false.
     */
    public synchronized boolean hasActiveMeeting(){
        if (sessions.size() == 0){
            return false;
        }
        for(int i = 0; i < sessions.size(); i++){
            if (sessions.valueAt(i).getMeetingMode() == XYFWKTypes.MeetingMode.CallMode_AudioVideo ||
                    sessions.valueAt(i).getMeetingMode() == XYFWKTypes.MeetingMode.CallMode_AudioOnly ||
                    sessions.valueAt(i).getMeetingMode() == XYFWKTypes.MeetingMode.CallMode_Observer ||
                    sessions.valueAt(i).getMeetingMode() == XYFWKTypes.MeetingMode.CallMode_AV_Inactive ||
                    sessions.valueAt(i).getMeetingMode() == XYFWKTypes.MeetingMode.CallMode_ContentOnly) {
                return true;
            }
        }

        return false;
    }

    /**
     * The connected reference is cleared only when its index matches. Removing an index that is
     * not in the SparseArray leaves the map unchanged.
     */
    public synchronized void removeSession(int callIndex) {
        if (connectedSession != null && connectedSession.getMeetingIndex() == callIndex) {
            connectedSession = null;
        }
        sessions.remove(callIndex);
    }

    public synchronized boolean hasConnectedSession() {
        return connectedSession != null;
    }

    public synchronized void clearIncomingSession() {
        incomingSession = null;
    }

    public synchronized void clearLocalSession() {
        localSession = null;
    }

    private SessionManager() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and the
     * JVM's class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final SessionManager INSTANCE = new SessionManager();
    }
}
