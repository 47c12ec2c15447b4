/*
 * Receives notifications over a RabbitMQ connection tied to the controller's current session and
 * routes them to registered handlers and listeners. start() compares the controller's session id
 * with the active one: a new session clears the stored routing keys, rebuilds the executor and
 * connection, and binds one session key; the same session rebuilds only when the connection is
 * inactive, re-binding the stored keys and asking listeners to refresh. Deliveries are submitted
 * to the executor as BasicConsumeTask jobs. process() then sends every notification to the
 * notification handlers, and either runs signature requests for SessionStatusNotification or
 * passes other types to the listeners' handleOther.
 */
package ca.ralvivio.ofys.data.dataaccess.util.notification.rabbitmq;

import ca.ralvivio.dsq.signature.Pkcs7SignatureI;
import ca.ralvivio.dsq.signature.Signature;
import ca.ralvivio.dsq.signature.XmlSignatureI;
import ca.ralvivio.dsq.signature.XmlSignatureS;
import ca.ralvivio.dsq.signaturexml.LoginController;
import ca.ralvivio.ofys.data.dataaccess.util.notification.IConsumer;
import ca.ralvivio.ofys.data.dataaccess.util.notification.IConsumerListener;
import ca.ralvivio.ofys.data.dataaccess.util.notification.NotificationHandler;
import ca.ralvivio.ofys.data.middle.dataobjects.notification.Notification;
import ca.ralvivio.ofys.data.middle.dataobjects.notification.SessionStatusNotification;
import ca.ralvivio.util1.ConcurrentHashSet;
import ca.ralvivio.util1.IPair;
import ca.ralvivio.util1.Pair;
import ca.ralvivio.util1.StringUtils;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.SerializationUtils;
import org.mb.listeners.GenListenerManager;

public class RabbitMqConsumer2 implements IConsumer {
    private static final Logger                       logger                 = Logger.getLogger(RabbitMqConsumer2.class.getName());

    private final GenListenerManager<IConsumerListener>   listenerManager;
    private final IConsumerListener                       listenerProxy;

    private final GenListenerManager<NotificationHandler> notificationManager;
    private final NotificationHandler                     notificationProxy;
    private List<NotificationData> notifications=new ArrayList<NotificationData>();
    /**
     * Created with initial capacity 10; getLastNotifications copies it while holding the deque's
     * own monitor, so any code adding to it should lock the same object.
     */
    private ArrayDeque<IPair<Long, Notification>>        last10Notifications;

    /**
     * Routing keys remembered across reconnects of the same session, so configure(false) can bind
     * them again; as a set, adding a key twice reports false.
     */
    private final Set<String>                               bindings               = new ConcurrentHashSet<String>();

    private ExecutorService                                 executorService;

    private RabbitMqConnection                              connection;
    private final LoginController controller;

    private boolean enabled = true;

    /**
     * Null means no session: process() drops every notification and configure() closes everything.
     */
    private Integer                                         activeSessionId           = null;

    public RabbitMqConsumer2(final LoginController controller){
        this.listenerManager = new GenListenerManager<IConsumerListener>(IConsumerListener.class);
        this.listenerProxy = this.listenerManager.getProxy();
        this.notificationManager = new GenListenerManager<NotificationHandler>(NotificationHandler.class);
        this.notificationProxy = this.notificationManager.getProxy();
        this.last10Notifications = new ArrayDeque<IPair<Long, Notification>>(10);

        this.controller = controller;

    }

    @Override
    public synchronized void start() {
        // When the controller has no session id, start() leaves the current state untouched rather
        // than closing.
        if (this.controller.getSessionId()!=null) {
            // A null activeSessionId never equals a real id, so the first start() always takes the
            // new-session branch.
            final boolean sameSession = this.controller.getSessionId().equals(this.activeSessionId);
            if (!sameSession) {
                this.activeSessionId = this.controller.getSessionId();
                // Clearing before configure keeps keys from the previous session from being bound
                // again on the new connection.
                clearBindings();
                configureSafe(true);
            } else {
                // Same session and a live connection: nothing to rebuild.
                if (this.isActive()) {
                    return;
                }
                configureSafe(false);
            }
        }
    }

    private void configureSafe(final boolean newSession) {
        try {
            configure(newSession);
        } catch (final Exception e) {
            logger.log(Level.SEVERE, new StringBuilder("Failed to configure RabbitMqConsumer2").append(". newSession ").append(newSession).toString(), e);
        }
    }

    private void configure(final boolean newSession) throws Exception {

        if (this.activeSessionId == null) {
            close();
            return;
        }

        // shutdown() lets tasks already submitted finish while the new pool takes later
        // deliveries.
        if (this.executorService != null) {
            this.executorService.shutdown();
        }
        this.executorService = Executors.newCachedThreadPool(new RabbitMqThreadFactory("rabbitmq-executor"));

        if (this.connection != null) {
            // The newSession flag is passed on, so the connection can tell a session change from a
            // reconnect.
            this.connection.close(newSession);
        }
        // Each delivery is wrapped in a BasicConsumeTask and run on the pool instead of inside
        // handleDelivery; a connection failure triggers onConnectionFail.
        this.connection = new RabbitMqConnection(this.controller.getCodeClient(), this.controller.getIdentifiant(), this.activeSessionId, this.executorService) {
            @Override
            public void handleDelivery(final ExecutorService executorService, final String consumerTag, final Envelope envelope, final AMQP.BasicProperties properties, final byte[] body) throws IOException {
                executorService.submit(new BasicConsumeTask(RabbitMqConsumer2.this, consumerTag, envelope, properties, body));
            }

            @Override
            protected void onFailure() {
                RabbitMqConsumer2.this.onConnectionFail();
            };
        };

        // Reconnect within the same session: every stored key is bound again with forceReconnect,
        // then listeners are asked to refresh.
        if (!newSession) {
            for (final String binding : this.bindings) {
                addBinding(binding, true);
            }
            forceRefresh();
            return;
        }

        final int sessionId = this.activeSessionId;
        final String clientCode = this.controller.getCodeClient();
        // Topic key of eight dot-separated words with only the session id and client code fixed;
        // session 42 and client code ABC give *.*.*.42.*.*.*.ABC.
        addBinding(new StringBuilder("*.*.*.").append(sessionId).append(".*.*.*.").append(clientCode).toString(), true);
    }

    /**
     * Runs the listeners' forceRefresh on the pool so the connection's failure callback returns at
     * once; any exception is logged and dropped.
     */
    protected void onConnectionFail() {
        this.executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    logger.info("RabbitMqConsumer2.onConnectionFail - start");
                    RabbitMqConsumer2.this.listenerProxy.forceRefresh();
                    logger.info("RabbitMqConsumer2.onConnectionFail - end");
                } catch (final Exception e) {
                    logger.log(Level.SEVERE, "Error", e);
                }
            }
        });
    }

    private void forceRefresh() {
        this.executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    RabbitMqConsumer2.this.listenerProxy.forceRefresh();
                } catch (final Exception e) {
                    logger.log(Level.SEVERE, "Error", e);
                }
            }
        });
    }

    /**
     * The key is always recorded. With forceReconnect it is bound whenever the connection is
     * active, even if already in the set; otherwise only a newly added key is bound. A key added
     * while inactive stays stored for the next same-session configure.
     */
    private void addBinding(final String key, final boolean forceReconnect) {
        final boolean added = this.bindings.add(key);
        if (forceReconnect && this.connection != null) {
            if (this.connection.isActive()) {
                this.connection.queueBindAsync(key);
            }
        } else if (added && isActive()) {
            this.connection.queueBindAsync(key);
        }
    }

    private void removeBinding(final String key) {
        // Unbinds only a key that was present, and only over an active connection; otherwise it is
        // just forgotten.
        final boolean removed = this.bindings.remove(key);
        if (removed && isActive()) {
            this.connection.queueUnbindAsync(key);
        }
    }

    @Override
    public void addListener(final IConsumerListener listener) {
        this.listenerManager.addListener(listener);
    }

    @Override
    public void removeListener(final IConsumerListener listener) {
        this.listenerManager.removeListener(listener);
    }

    @Override
    public void addNotificationHandler(final NotificationHandler handler) {
        this.notificationManager.addListener(handler);
    }

    @Override
    public void removeNotificationHandler(final NotificationHandler handler) {
        this.notificationManager.removeListener(handler);
    }

    /**
     * Returns a snapshot so callers can iterate without holding the deque's lock.
     */
    public List<IPair<Long, Notification>> getLastNotifications() {
        synchronized (this.last10Notifications) {
            return new ArrayList<IPair<Long, Notification>>(this.last10Notifications);
        }
    }

    /**
     * @return the active
     */
    @Override
    public boolean isActive() {
        if (this.connection != null && this.connection.isActive()) {
            return true;
        }
        return false;
    }

    RabbitMqConnection getConnection() {
        return this.connection;
    }

    @Override
    public synchronized void close() {
        logger.log(Level.INFO, "RabbitMqConsumer.close");
        try {
            if (this.executorService != null) {
                this.executorService.shutdown();
                this.executorService = null;
            }
        } catch (final Exception e1) {
            logger.log(Level.INFO, "RabbitMqConsumer.executorOnMessageService.shutdown", e1);
        }
        if (this.connection != null) {
            this.connection.close(true);
            this.connection = null;
        }
        clearBindings();
    }

    @Override
    public void applicationShutdown() {
        logger.log(Level.INFO, "RabbitMqConsumer.forceShutdown");
        try {
            if (this.executorService != null) {
                this.executorService.shutdown();
                this.executorService = null;
            }
        } catch (final Exception e1) {
            logger.log(Level.INFO, "RabbitMqConsumer.executorOnMessageService.shutdown", e1);
        }

        clearBindings();

        if (this.connection != null) {
            this.connection.applicationShudown();
            this.connection = null;
        }
    }

    private void clearBindings() {
        this.bindings.clear();
    }

    /**
     * A null array is ignored; null elements are skipped by the single-notification overload.
     */
    public void process(final Notification[] notifications) {
        if (notifications == null) {
            return;
        }
        for (final Notification notification : notifications) {
            process(notification);
        }
    }

    @Override
    public void process(final Notification notification) {
        if (notification == null) { return; }
        //Only send notification to the listeners if there is a session in progress
        final Integer compareActiveSessionId = this.activeSessionId;
        if (compareActiveSessionId == null) {
            return;
        }

        try {
            if (logger.isLoggable(Level.FINE)) {
                logger.fine(new StringBuilder("Processing notification ").append(StringUtils.safeToString(logger, notification)).toString());
            }
            // Handlers see every notification, status ones included; a handler failure is logged
            // and does not stop the branch below.
            this.notificationProxy.handle(notification);
        }catch (final Exception e) {
            logger.log(Level.SEVERE, "Error in notification processing", e);
        }

        if (notification instanceof SessionStatusNotification) {
            try {
                if (logger.isLoggable(Level.FINE)) {
                    logger.fine(new StringBuilder("Processing dataObjectNotification ").append(StringUtils.safeToString(logger, notification)).toString());
                }
                final SessionStatusNotification data = (SessionStatusNotification) notification;
                byte[] bsignature = null;
                // No status data: the alias's general signature is serialized and sent with a null
                // second argument.
                if (data.getStatus().getData() == null) {
                    Signature signature = this.controller.dsqApplet.getSignatureI(this.controller.getAlias());
                    bsignature = SerializationUtils.serialize(signature);

                    this.controller.getConnect().dsqSignatureTool(bsignature, null, data.getWhatToDo(), data.getStart(), data.getEnd(), data.getIdSite(), data.getIdAskingSession(), data.getClientUid(), data.getChannelName(), this.controller.getUsernameForLogin(), this.controller.getEncyrptedPassword(), this.controller.getCodeClient());

                } else {
                    // For each pair, PKCS7 and XML signatures are looked up by its second element;
                    // a pair missing either is left out, so three pairs with one lacking an XML
                    // signature yield a map of two.
                    if (data.getStatus().getData() instanceof HashSet) {
                        @SuppressWarnings("unchecked") HashSet<Pair<Integer, String>> setPt = (HashSet<Pair<Integer, String>>) data.getStatus().getData();
                        HashMap<Pair<Integer, String>, Pair<Pkcs7SignatureI, XmlSignatureI>> mapPt = new HashMap<Pair<Integer, String>, Pair<Pkcs7SignatureI, XmlSignatureI>>(setPt.size());
                        Signature signature = this.controller.dsqApplet.getSignatureI(this.controller.getAlias());
                        for (Pair<Integer, String> p : setPt) {
                            Pkcs7SignatureI pkcs7SignatureI = this.controller.dsqApplet.getSignaturePkcs7Niu(this.controller.getAlias(), p.getSecond());
                            XmlSignatureI xmlSignatureI = this.controller.dsqApplet.getSignatureXmlNiu(this.controller.getAlias(), p.getSecond());
                            if (pkcs7SignatureI != null && xmlSignatureI != null) {
                                mapPt.put(p, new Pair<Pkcs7SignatureI, XmlSignatureI>(pkcs7SignatureI, xmlSignatureI));
                            }
                        }

                        bsignature = SerializationUtils.serialize(signature);
                        byte[] bMapPatSign = SerializationUtils.serialize(mapPt);
                        this.controller.getConnect().dsqSignatureTool(bsignature, bMapPatSign, data.getWhatToDo(), data.getStart(), data.getEnd(), data.getIdSite(), data.getIdAskingSession(), data.getClientUid(), data.getChannelName(), this.controller.getUsernameForLogin(), this.controller.getEncyrptedPassword(), this.controller.getCodeClient());

                    } else if (data.getStatus().getData() instanceof String) {
                        String hash = (String) data.getStatus().getData();
                        XmlSignatureS signature = this.controller.dsqApplet.getSignatureS(this.controller.getAlias(),hash);
                        bsignature = SerializationUtils.serialize(signature);
                        this.controller.getConnect().dsqSignatureSTool(bsignature, hash, data.getClientUid(), data.getChannelName(), this.controller.getUsernameForLogin(), this.controller.getEncyrptedPassword(), this.controller.getCodeClient());
                    }
                }
            }catch (final Exception e) {
                logger.log(Level.SEVERE, "Error in dataobjectNotification processing", e);
            }
        } else {
            try {
                if (logger.isLoggable(Level.FINE)) {
                    logger.fine(new StringBuilder("Processing notification ").append(StringUtils.safeToString(logger, notification)).toString());
                }
                this.listenerProxy.handleOther(notification);
            }catch (final Exception e) {
                logger.log(Level.SEVERE, "Error in notification processing", e);
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<NotificationData> getNotifications() {
        return notifications;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * One-way switch: nothing shown sets enabled back to true.
     */
    public void setEnabledFalse(){
        this.enabled = false;
    }

    public Integer getActiveSessionId() {
        return this.activeSessionId;
    }

}
