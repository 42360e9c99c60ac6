package biz;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;

import ui.UtilityClass;

/**
 * Embedded HTTP file server (JDK com.sun.net.httpserver) that serves the public folder, where
 * shared files are copied; it listens on this machine (localhost).
 */
public class HttpServer {

	private static com.sun.net.httpserver.HttpServer server = null;
	private static boolean viewable = false;
	private static File publicFolder = new File("public").getAbsoluteFile();
	private static String contextPath = "/public";
	/**
	 * 0 asks for any free port; after a start it holds the port actually bound.
	 */
	private static int port = 0;

	/**
	 * Lets a request for a folder list its files.
	 */
	public static void setViewable(boolean b) {
		viewable = b;
	}

	/**
	 * (folder name under the working directory, URL path, port; 0 takes any free port)
	 */
	public static void HttpServerInit(String folderName, String path, int serverPort) {
		publicFolder = new File(folderName).getAbsoluteFile();
		contextPath = path;
		port = serverPort;
	}

	/**
	 * A failure to listen is logged and leaves the status "STOPPED".
	 */
	public static synchronized void HttpServerStart() {
		// A start while the server is running is ignored; stop it first for a new folder, path or
		// port to take effect.
		if (server != null) {
			return;
		}
		try {
			publicFolder.mkdirs();
			// Binding to localhost accepts connections from this machine only; a backlog of 0
			// takes the system default.
			server = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("localhost", port), 0);
			server.createContext(contextPath, HttpServer::handle);
			server.start();
			// Reads back the bound port, so with port 0 getHttpServerPort and getUrl still give
			// the real one.
			port = server.getAddress().getPort();
		} catch (IOException e) {
			UtilityClass.OutputLogFile("HttpServerStart: " + e.getMessage());
		}
	}

	public static synchronized void HttpServerStop() {
		if (server != null) {
			// A delay of 0 stops the server at once, without waiting for exchanges in progress.
			server.stop(0);
			server = null;
		}
	}

	public static int getHttpServerPort() {
		return port;
	}

	public static String getHttpServerStatus() {
		return server != null ? "STARTED" : "STOPPED";
	}

	public static String getPublicFolder() {
		return publicFolder.getPath();
	}

	/**
	 * URL of the public folder; a shared file is this plus "/" and its name.
	 */
	public static String getHttpServerlink() {
		return getUrl() + contextPath.substring(1);
	}

	public static String getUrl() {
		return "http://localhost:" + port + "/";
	}

	/**
	 * The public folder as a file URL, to open it on this machine.
	 */
	public static String getPublicFolderUrl() {
		return publicFolder.toURI().toString();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		// The request path still starts with the context path, so that prefix is cut off before
		// resolving under the public folder.
		File file = new File(publicFolder, path.substring(contextPath.length()));
		byte[] body;
		int code = 200;
		// Canonical paths resolve ".." and links, so a request that leads outside the public
		// folder gets the same 404 as a missing file.
		if (!file.getCanonicalFile().toPath().startsWith(publicFolder.getCanonicalFile().toPath()) || !file.exists()) {
			code = 404;
			body = "Not Found".getBytes(StandardCharsets.UTF_8);
		} else if (file.isDirectory()) {
			StringBuilder list = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body>");
			// When viewable is off, the listing is sent empty with status 403.
			String[] names = viewable ? file.list() : new String[0];
			for (String name : names) {
				list.append("<a href=\"").append(path.replaceAll("/$", "")).append('/').append(name).append("\">").append(name).append("</a><br>");
			}
			code = viewable ? 200 : 403;
			body = list.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		} else {
			// The whole file is read into memory, and no Content-Type is set for files.
			body = Files.readAllBytes(file.toPath());
		}
		// For an empty file the length is 0, which the JDK server sends with chunked encoding.
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
