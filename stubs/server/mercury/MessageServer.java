// Small replacement for the app's message server, the one com.bb.utils.Mercury pings (JDK only).
// It answers q=ping with {"status":"ok","display_message":MESSAGE}, MESSAGE being the JSON object
// given at its start (as text or as a file holding it), and any other query with a status that is
// not ok and a message. It listens on 127.0.0.1 only.
//   java stubs/server/mercury/MessageServer.java PORT MESSAGE-OR-FILE
package mercury;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class MessageServer {
	public static HttpServer start(int port, final String message) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			boolean ping = query != null && ("&" + query + "&").contains("&q=ping&");
			String body = ping ? "{\"status\":\"ok\",\"display_message\":" + message + "}"
					: "{\"status\":\"error\",\"message\":\"Unknown query\"}";
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		Path file = Paths.get(args[1]);
		String message = Files.isRegularFile(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : args[1];
		start(Integer.parseInt(args[0]), message.trim());
		System.out.println("Message server on http://127.0.0.1:" + args[0] + "/mercury.php");
	}
}
