// Stands in for the app's backend (the SheguanjiaWebService server), which can't be had: a small HTTPS server on
// 127.0.0.1 (its own certificate, which this JVM is made to trust) answering the app's form POSTs with {"re":{"status":"1"|"0","msg":…,"data":…}} from an in-memory state
// seeded from data.json, serving image files, and standing in for the SMS gateway too.
package backend;

import com.example.minemanager.constants.URLS;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class Backend {
	/** A route: gives the answer's data (serialised with Gson) or throws a Refusal. */
	public interface Route {
		Object handle(Request r) throws Exception;
	}

	static final String PREFIX = "/SheguanjiaWebService/";
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	private final Map<String, String> lastSms = new ConcurrentHashMap<>();
	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private final State state = State.load();
	private HttpsServer server;
	private static SSLContext tls;

	public Backend() {
		MemberApi.register(this);
		LifeApi.register(this);
		AddressApi.register(this);
		FurnitureApi.register(this);
		TravelApi.register(this);
		StartApi.register(this);
		OrderApi.register(this);
		CenterApi.register(this);
	}

	/** Starts a fresh backend on a free port of 127.0.0.1 and points the app's URLS at it. */
	public static Backend launch() throws IOException {
		Backend b = new Backend().start();
		URLS.SERVER_IP = "127.0.0.1";
		URLS.SERVER_PORT = String.valueOf(b.port());
		return b;
	}

	public Backend start() throws IOException {
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls()));
		server.createContext("/", this::serve);
		server.start();
		return this;
	}

	/**
	 * A key and certificate for 127.0.0.1, made once per JVM with the JDK's keytool; this JVM's HTTPS clients (the
	 * app's connections under Robolectric) trust that certificate alone.
	 */
	private static synchronized SSLContext tls() throws IOException {
		if (tls != null) return tls;
		char[] pass = "backend".toCharArray();
		File store = new File(System.getProperty("java.io.tmpdir"), "backend-" + ProcessHandle.current().pid() + ".p12");
		store.delete();
		store.deleteOnExit();
		try {
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1",
					"-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", store.getPath(),
					"-storepass", "backend", "-keypass", "backend").redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			if (keytool.waitFor() != 0) throw new IOException("keytool failed");
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, pass);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, pass);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keys);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			SSLContext.setDefault(context);
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
			return tls = context;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void route(String path, Route r) {
		routes.put(path, r);
	}

	public State state() {
		return state;
	}

	/** Full URL of a served file given by its plain name; empty names and full URLs are given back as they are. */
	public String fileUrl(String name) {
		if (name == null || name.isEmpty() || name.startsWith("http")) return name;
		return "https://127.0.0.1:" + port() + PREFIX + "files/" + name;
	}

	/** Keeps an uploaded file for serving and gives its (new, unique) plain name. */
	public String saveFile(String fileName, byte[] data) {
		String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
		String name = "upload" + (uploads.size() + 1) + ext;
		uploads.put(name, data);
		return name;
	}

	/** The SMS gateway: prints the text and keeps it as the phone's last one. */
	public void sms(String phone, String text) {
		System.out.println("[SMS to " + phone + "] " + text);
		lastSms.put(phone, text);
	}

	public String lastSms(String phone) {
		return lastSms.get(phone);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : null;
			Route route = name == null ? null : routes.get(name);
			if (name != null && name.startsWith("files/")) {
				serveFile(ex, name.substring(6));
			} else if (route == null) {
				send(ex, 404, "text/plain; charset=UTF-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
			} else {
				JsonObject re = new JsonObject();
				try {
					Object data = route.handle(new Request(ex));
					re.addProperty("status", "1");
					re.addProperty("msg", "成功");
					re.add("data", gson.toJsonTree(data));
				} catch (Refusal e) {
					re.addProperty("status", "0");
					re.addProperty("msg", e.getMessage());
					re.add("data", null);
				}
				JsonObject answer = new JsonObject();
				answer.add("re", re);
				if ("0".equals(re.get("status").getAsString())) answer.add("msg", re.get("msg"));  // a refusal's text, also where some tasks read it
				send(ex, 200, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void serveFile(HttpExchange ex, String name) throws IOException {
		byte[] data = uploads.get(name);
		if (data == null) {
			InputStream in = Backend.class.getResourceAsStream("/files/" + name);
			if (in != null) data = Request.readAll(in);
		}
		if (data == null) {
			send(ex, 404, "text/plain; charset=UTF-8", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = URLConnection.guessContentTypeFromName(name);
		send(ex, 200, type == null ? "application/octet-stream" : type, data);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
