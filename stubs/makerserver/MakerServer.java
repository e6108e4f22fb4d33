// Stand-in for the maker's server, on 127.0.0.1: it serves the files of the folder that it is given
// (recommend.json, icons under games/, more.html) and appends the body of each POST, one line each,
// to the file of the posted path in that folder (the score client posts to score). Nothing is canned.
package makerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class MakerServer {
	private final File _folder;
	private final HttpServer _server;

	public MakerServer(File folder, int port) throws IOException {
		_folder = folder;
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		_server.createContext("/", this::handle);
		_server.start();
	}

	/** The address to give the app as the system property melverio.server. */
	public String url() {
		return "http://127.0.0.1:" + _server.getAddress().getPort() + "/";
	}

	public void stop() {
		_server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		File file = new File(_folder, exchange.getRequestURI().getPath());
		byte[] body = new byte[0];
		int code = 200;
		if ("POST".equals(exchange.getRequestMethod())) {
			try (FileOutputStream out = new FileOutputStream(file, true)) {
				out.write(exchange.getRequestBody().readAllBytes());
				out.write('\n');
			}
		} else if (file.isFile()) {
			body = Files.readAllBytes(file.toPath());
		} else {
			code = 404;
		}
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** Arguments: the folder to serve, then the port (8080 if none is given). */
	public static void main(String[] args) throws IOException {
		MakerServer server = new MakerServer(new File(args[0]),
				args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("Serving " + args[0] + " at " + server.url());
	}
}
