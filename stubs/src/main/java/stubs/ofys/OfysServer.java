/*
 * Stand-in for the server the signing program logs in to (ConnectToOfys) and that asks it for
 * signatures through RabbitMQ (RabbitMqConsumer2). A JDK HTTP server on 127.0.0.1 serving the four
 * POST endpoints (JSON body in, Java-serialised ReturnObject out); users from a text file (name,
 * password, client code), passwords checked by encrypting the file's copy with DesEncrypter; open
 * sessions in memory. A console command publishes a SessionStatusNotification to a session on the
 * broker's topic exchange, and every signature received is verified (SignatureCheck) and printed.
 *
 * Start: java stubs.ofys.OfysServer  [-Dofys.port=8080] [-Dofys.users=stubs/users.txt]
 * Console: sign <session>                        a timestamp signature (status.data null)
 *          sign <session> niu <id>=<NIU> ...     PKCS#7 and XML per patient (a HashSet of Pair)
 *          sign <session> hash <text>            a legal signature of the hash (a String)
 */
package stubs.ofys;

import ca.ralvivio.dsq.signature.Pkcs7SignatureI;
import ca.ralvivio.dsq.signature.XmlSignature;
import ca.ralvivio.dsq.signature.XmlSignatureI;
import ca.ralvivio.ofys.data.dataaccess.util.notification.rabbitmq.RabbitMqConnection;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ReturnObject;
import ca.ralvivio.ofys.data.middle.dataobjects.notification.SessionStatusNotification;
import ca.ralvivio.ofys.status.IStatus.Severity;
import ca.ralvivio.ofys.status.Status;
import ca.ralvivio.util1.Pair;
import ca.ralvivio.util1.encryption.DesEncrypter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.SerializationUtils;

public class OfysServer {

	public static final String CONTEXT = "/ca.ralvivio.ofys.data.server.application.web.dataaccess/jaxrs";

	private interface Endpoint {
		ReturnObject call(JsonObject body) throws Exception;
	}

	/** name -> {password, client code} */
	private final Map<String, String[]> users = new ConcurrentHashMap<>();
	/** session id -> {name, client code} */
	private final Map<Integer, String[]> sessions = new ConcurrentHashMap<>();
	private final AtomicInteger lastId = new AtomicInteger();
	/** Every line the server prints, in order, for whoever watches it. */
	public final BlockingQueue<String> events = new LinkedBlockingQueue<>();
	private final HttpServer http;
	private Connection broker;

	public OfysServer(int port, Path usersFile) throws Exception {
		for (String line : Files.readAllLines(usersFile, StandardCharsets.UTF_8)) {
			String[] w = line.trim().split("\\s+");
			if (w.length == 3 && !w[0].startsWith("#"))
				users.put(w[0], new String[] { w[1], w[2] });
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		endpoint("/LoginAccessor/logInFromSignatureTool", this::logIn);
		endpoint("/LoginAccessor/logOutFromSignatureTool", this::logOut);
		endpoint("/DSQAccessor/dsqSignatureTool", body -> signature(body, "whatToDo"));
		endpoint("/DSQAccessor/dsqSignatureSTool", body -> signature(body, "hash"));
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() throws Exception {
		http.stop(0);
		if (broker != null)
			broker.close();
	}

	private void endpoint(String path, Endpoint endpoint) {
		http.createContext(CONTEXT + path, ex -> {
			try {
				JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(),
						StandardCharsets.UTF_8)).getAsJsonObject();
				byte[] reply = SerializationUtils.serialize(endpoint.call(body));
				ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
				ex.sendResponseHeaders(200, reply.length);
				ex.getResponseBody().write(reply);
			} catch (Exception e) {
				report(path + " failed: " + e);
				ex.sendResponseHeaders(500, -1);
			} finally {
				ex.close();
			}
		});
	}

	private void report(String line) {
		System.out.println(line);
		events.add(line);
	}

	private static ReturnObject refused(String why) {
		return new ReturnObject(new Status(Severity.ERROR, why), null);
	}

	private static String text(JsonObject body, String key) {
		JsonElement e = body.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** A byte[] as the client's Gson writes it: an array of numbers. */
	private static byte[] bytes(JsonObject body, String key) {
		JsonElement e = body.get(key);
		if (e == null || e.isJsonNull())
			return null;
		byte[] b = new byte[e.getAsJsonArray().size()];
		for (int i = 0; i < b.length; i++)
			b[i] = e.getAsJsonArray().get(i).getAsByte();
		return b;
	}

	private boolean passwordOk(String name, String password) throws Exception {
		String[] user = users.get(name);
		return user != null && DesEncrypter.encryptMe(user[0]).equals(password);
	}

	/** The open session named in "name;session;uid" whose user's password matches, else null. */
	private Integer session(String userName, String password) throws Exception {
		String[] w = userName == null ? new String[0] : userName.split(";");
		if (w.length < 2 || !passwordOk(w[0], password))
			return null;
		Integer id = Integer.valueOf(w[1]);
		String[] s = sessions.get(id);
		return s != null && s[0].equals(w[0]) ? id : null;
	}

	private ReturnObject logIn(JsonObject body) throws Exception {
		String name = text(body, "userName");
		String[] user = users.get(name);
		if (user == null || !user[1].equals(text(body, "clientCode")) || !passwordOk(name, text(body, "password"))) {
			report("login refused: " + name);
			return refused("Identifiant, mot de passe ou code client invalide");
		}
		int id = lastId.incrementAndGet();
		sessions.put(id, new String[] { name, user[1] });
		report("login " + name + " session " + id);
		return new ReturnObject(Status.OK_STATUS, id);
	}

	private ReturnObject logOut(JsonObject body) throws Exception {
		Integer id = session(text(body, "userName"), text(body, "password"));
		if (id == null || !id.toString().equals(text(body, "id_session"))) {
			report("logout refused: " + text(body, "userName"));
			return refused("session inconnue");
		}
		sessions.remove(id);
		report("logout session " + id);
		return new ReturnObject(Status.OK_STATUS, id);
	}

	/**
	 * A signature sent by the program, with the request field that says what it answers (whatToDo
	 * or hash) and, for patients, the map of their signatures.
	 */
	@SuppressWarnings("unchecked")
	private ReturnObject signature(JsonObject body, String field) throws Exception {
		Integer id = session(text(body, "username"), text(body, "password"));
		if (id == null) {
			report("signature refused: " + text(body, "username"));
			return refused("session inconnue");
		}
		XmlSignature signature = (XmlSignature) SerializationUtils.deserialize(bytes(body, "signature"));
		report("session " + id + " " + field + " " + text(body, field) + " " + signature.getClass().getSimpleName()
				+ " " + SignatureCheck.xml(signature));
		byte[] map = bytes(body, "mapPatSign");
		if (map != null)
			for (Map.Entry<Pair<Integer, String>, Pair<Pkcs7SignatureI, XmlSignatureI>> e : ((Map<Pair<Integer, String>, Pair<Pkcs7SignatureI, XmlSignatureI>>) SerializationUtils
					.deserialize(map)).entrySet())
				report("session " + id + " patient " + e.getKey().getFirst() + " NIU " + e.getKey().getSecond() + " "
						+ SignatureCheck.pkcs7(e.getValue().getFirst()) + " | " + SignatureCheck.xml(e.getValue().getSecond()));
		return new ReturnObject(Status.OK_STATUS, id);
	}

	/**
	 * Asks the program logged in under the session for signatures: data null, a HashSet of
	 * Pair(id, NIU), or a hash String, as status.data of a SessionStatusNotification published with
	 * the session id in word 4 and the client code in word 8 of the routing key.
	 */
	public synchronized void requestSignature(int id, Serializable data) throws Exception {
		String[] s = sessions.get(id);
		if (s == null) {
			report("no open session " + id);
			return;
		}
		if (broker == null) {
			broker = RabbitMqConnection.newConnectionFactory().newConnection("ofys-stand-in");
		}
		SessionStatusNotification n = new SessionStatusNotification(System.currentTimeMillis(), id,
				new Status("SIGNATURE", Severity.OK, "", null, data), "console", "console", 2, null, null, null, id);
		AMQP.BasicProperties props = new AMQP.BasicProperties.Builder().contentType("application/octet-stream")
				.deliveryMode(1).priority(2).expiration("3600000").build();
		try (Channel channel = broker.createChannel()) {
			channel.exchangeDeclare(RabbitMqConnection.EXCHANGE, BuiltinExchangeType.TOPIC);
			channel.basicPublish(RabbitMqConnection.EXCHANGE, "ofys.server.session." + id + ".status.request.client." + s[1],
					props, SerializationUtils.serialize(n));
		}
		report("request to session " + id + ": " + data);
	}

	public static void main(String[] args) throws Exception {
		OfysServer server = new OfysServer(Integer.getInteger("ofys.port", 8080),
				Path.of(System.getProperty("ofys.users", "stubs/users.txt")));
		System.out.println("listening on 127.0.0.1:" + server.getPort() + CONTEXT);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+");
			try {
				if (w.length >= 2 && w[0].equals("sign")) {
					Serializable data = null;
					if (w.length > 3 && w[2].equals("hash"))
						data = line.trim().split("\\s+", 4)[3];
					else if (w.length > 3 && w[2].equals("niu")) {
						HashSet<Pair<Integer, String>> set = new HashSet<>();
						for (int i = 3; i < w.length; i++)
							set.add(new Pair<>(Integer.valueOf(w[i].split("=")[0]), w[i].split("=")[1]));
						data = set;
					}
					server.requestSignature(Integer.parseInt(w[1]), data);
				} else if (!line.isBlank())
					System.out.println("sign <session> | sign <session> niu <id>=<NIU> ... | sign <session> hash <text>");
			} catch (Exception e) {
				System.out.println(e);
			}
		}
	}
}
