// Stand-in for the licence server (a sign-in/billing service that is not rebuilt here): a small
// HTTP server on this machine that refuses every licence request. It answers the two requests
// biz.Certificate sends (<base>ChkLic/<addresses>=<key>=0 and <base>UnRegister/<key>=<addresses>)
// with "0", the answer of a server that does not know the key. Point the config.xml setting
// <LicenseServer> at the address it prints.
package licenceserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public class RefusingLicenceServer {

	/** Path under which Certificate appends ChkLic/... and UnRegister/... */
	public static final String BASE_PATH = "/PassCheck/ps/";

	private final HttpServer server;

	/** Starts the server on the loopback address; port 0 picks a free port. */
	public RefusingLicenceServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(BASE_PATH, exchange -> {
			String path = exchange.getRequestURI().getRawPath().substring(BASE_PATH.length());
			// Both requests carry the key and the addresses; a request of any other form is unknown.
			boolean known = (path.startsWith("ChkLic/") || path.startsWith("UnRegister/")) && path.contains("=");
			byte[] body = "0".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(known ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	/** The value for the <LicenseServer> setting. */
	public String getAddress() {
		return "http://localhost:" + server.getAddress().getPort() + BASE_PATH;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		RefusingLicenceServer s = new RefusingLicenceServer(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
		System.out.println("Refusing licence server: set <LicenseServer>" + s.getAddress() + "</LicenseServer> in config.xml");
	}
}
