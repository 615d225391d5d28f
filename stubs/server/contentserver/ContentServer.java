/*
 * Stand-in for the app's content server, which can't be reached from here: it serves the files of
 * one folder over HTTP on this machine, the JDK's com.sun.net.httpserver doing the HTTP work.
 * A path names a file below the folder; anything else is answered 404 with a plain-text body.
 *
 * Alone: java stubs/server/contentserver/ContentServer.java 18089 stubs/content
 */
package contentserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ContentServer {

	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			byte[] body;
			int status;
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
				status = 200;
				exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "text/xml");
			} else {
				body = ("Not found: " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
				status = 404;
				exchange.getResponseHeaders().set("Content-Type", "text/plain");
			}
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Serving " + args[1] + " at http://localhost:" + args[0] + "/");
	}
}
