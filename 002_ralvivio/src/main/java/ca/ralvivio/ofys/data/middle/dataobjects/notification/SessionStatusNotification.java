/*
 * Immutable notification carrying a session status, always at HIGH priority, plus the parameters
 * RabbitMqConsumer2 forwards when it answers a signature request. The short constructor leaves
 * every request field null with whatToDo 2; the long one sets them all.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.notification;

import ca.ralvivio.ofys.status.IStatus;

public class SessionStatusNotification extends Notification {

    private static final long serialVersionUID = 1L;

    /**
     * Must be non-null for the consumer, which calls getStatus().getData(); that data being null,
     * a HashSet or a String picks the signature branch.
     */
    private final IStatus     status;

    private final String clientUid;

    private final String channelName;
    private final int whatToDo;
    private final Integer start;
    private final Integer end;
    private final Integer idSite;
    private final Integer idAskingSession;


    /**
     * whatToDo is fixed at 2, and clientUid and channelName stay null, so a consumer forwards
     * nulls for them.
     */
    public SessionStatusNotification(final Long id, final Integer sessionId, final IStatus status) {
        super(Priority.HIGH, id, sessionId);
        this.status = status;
        this.clientUid = null;
        this.channelName = null;
        this.whatToDo = 2;
        this.start = null;
        this.end = null;
        this.idSite = null;
        this.idAskingSession = null;
    }

    public SessionStatusNotification(final Long id, final Integer sessionId, final IStatus status, final String clientUid, final String channelName, final int whatToDo, final Integer start, final Integer end, final Integer idSite, final Integer idAskingSession) {
        super(Priority.HIGH, id, sessionId);
        this.status = status;
        this.clientUid = clientUid;
        this.channelName = channelName;
        this.whatToDo = whatToDo;
        this.start = start;
        this.end = end;
        this.idSite = idSite;
        this.idAskingSession = idAskingSession;
    }

    /**
     * @return the status
     */
    public final IStatus getStatus() {
        return this.status;
    }

    public final String getClientUid() {
        return this.clientUid;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public int getWhatToDo() {
        return this.whatToDo;
    }

    public Integer getStart() {
        return this.start;
    }

    public Integer getEnd() {
        return this.end;
    }

    public Integer getIdSite() {
        return this.idSite;
    }

    public Integer getIdAskingSession() {
        return this.idAskingSession;
    }

    @Override
    public String toString() {
        // Shows only the session id; status and request fields are left out.
        return String.format("SessionStatusNotification [sessionId=%s]", getSessionId());
    }
}
