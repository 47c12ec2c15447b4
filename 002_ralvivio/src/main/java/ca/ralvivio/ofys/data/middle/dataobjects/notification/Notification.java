/*
 * Abstract base for messages sent to one client session. Each carries a priority, an id and the id
 * of the session it is meant for, which getSessionId returns.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.notification;

import java.io.Serializable;

/**
 * A message the server sends to a client session over the broker, Java-serialised.
 */
public abstract class Notification implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * HIGH is the only priority level there is.
     */
    public static enum Priority {
        HIGH
    }

    private final Priority priority;
    private final Long     id;
    private final Integer  sessionId;

    public Notification(final Priority priority, final Long id, final Integer sessionId) {
        this.priority = priority;
        this.id = id;
        this.sessionId = sessionId;
    }

    public Integer getSessionId() {
        return this.sessionId;
    }
}
