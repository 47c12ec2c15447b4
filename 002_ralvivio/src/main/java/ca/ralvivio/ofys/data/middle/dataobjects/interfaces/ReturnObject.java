package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

import ca.ralvivio.ofys.status.IStatus;

import java.io.Serializable;

/**
 * The server's reply to a call: a status and the object it returns (a session id after a login),
 * sent Java-serialised as application/octet-stream.
 */
public class ReturnObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private final IStatus      status;
    private final Serializable obj;

    public ReturnObject(final IStatus status, final Serializable obj) {
        this.status = status;
        this.obj = obj;
    }

    public IStatus getStatus() {
        return this.status;
    }

    public Object getObj() {
        return this.obj;
    }
}
