// Stand-in for the update / sponsorship server (update-server.example) and the two forms
// (docs.google.com), which can't be had here: one local HTTPS server (the JDK's HttpsServer) on
// this machine's port 443. A GET is answered with the file of the given folder named as the last
// part of its path (404 when there is none); a POST is recorded (and printed in a run) and
// answered 200. It stands for the licence list too, which always refuses: whitelist.php is never
// served, whatever the folder holds. The app's URLs stay: a run or a test points their hosts here
// with settings only (README).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class HttpsStandIn {
	/** The password of the key store that keytool makes (README), which is also the runs' trust store. */
	public static final String PASSWORD = "standin";

	private final HttpsServer server;
	private final File replies;
	/** The posts received, each as "host/path body", in order. */
	public final List<String> posts = Collections.synchronizedList(new ArrayList<>());
	private boolean printPosts = false;

	public HttpsStandIn(File replies, File keyStore) throws Exception {
		this.replies = replies;
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			keys.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::answer);
		server.start();
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		int code = 200;
		if ("POST".equals(exchange.getRequestMethod())) {
			String post = exchange.getRequestHeaders().getFirst("Host") + path + " " + new String(body, StandardCharsets.UTF_8);
			posts.add(post);
			if (printPosts) {
				System.out.println("POST " + post);
			}
			body = new byte[0];
		} else {
			String name = path.substring(path.lastIndexOf('/') + 1);
			File file = new File(replies, name);
			boolean served = file.isFile() && !name.equals("whitelist.php");
			body = served ? Files.readAllBytes(file.toPath()) : new byte[0];
			code = served ? 200 : 404;
		}
		exchange.sendResponseHeaders(code, body.length > 0 ? body.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public void stop() {
		server.stop(0);
	}

	/** For a run: java -cp target/classes standin.HttpsStandIn REPLIES_FOLDER [KEY_STORE]. */
	public static void main(String[] args) throws Exception {
		new HttpsStandIn(new File(args[0]), new File(args.length > 1 ? args[1] : "target/standin.p12")).printPosts = true;
		System.out.println("Serveur HTTPS de substitution sur le port 443, réponses de " + args[0]);
	}
}
