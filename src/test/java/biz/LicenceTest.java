package biz;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import licenceserver.RefusingLicenceServer;
import ui.UtilityClass;

/** Trial clock, certificate check, registration against the refusing stand-in, and the notice. */
class LicenceTest {

	private static final String KEY = "TEST-KEY-0000";
	/**
	 * Licence state files in the working folder: saved and removed before each test, put back
	 * after.
	 */
	private static final String[] STATE_FILES = { ".cert", ".config.1", ".config.2" };
	private byte[][] saved = new byte[STATE_FILES.length][];
	private configclass conf;

	@TempDir
	Path dir;

	@BeforeEach
	void setUp() throws Exception {
		for (int i = 0; i < STATE_FILES.length; i++) {
			File f = new File(STATE_FILES[i]);
			saved[i] = f.exists() ? Files.readAllBytes(f.toPath()) : null;
			f.delete();
		}
		conf = configclass.getInstance("config.xml");
	}

	@AfterEach
	void tearDown() throws Exception {
		for (int i = 0; i < STATE_FILES.length; i++) {
			File f = new File(STATE_FILES[i]);
			f.delete();
			if (saved[i] != null)
				Files.write(f.toPath(), saved[i]);
		}
		// The settings changed in memory are dropped: the next getInstance reads config.xml again.
		Field single = configclass.class.getDeclaredField("SINGLE_config");
		single.setAccessible(true);
		single.set(null, null);
	}

	/**
	 * Sets a tag in the config document in memory and adds it under the root when absent. The file
	 * is not written here.
	 */
	private static void setElement(String tag, String value) {
		if (configclass.doc.getElementsByTagName(tag).getLength() == 0)
			configclass.doc.getDocumentElement().appendChild(configclass.doc.createElement(tag));
		configclass.doc.getElementsByTagName(tag).item(0).setTextContent(value);
	}

	private static void trialStartedDaysAgo(long days) {
		// dl4t counts the trial from the time stored here.
		UtilityClass.encrypt(String.valueOf(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)));
	}

	@Test
	void trialLastsThirtyDaysOrSixtyWhenExtended() {
		trialStartedDaysAgo(10);
		// 30-day trial: 10 days used leaves 20.
		assertEquals(20, conf.dl4t());
		trialStartedDaysAgo(31);
		assertTrue(conf.dl4t() < 0);
		setElement("extended", "1");
		// extended=1 makes it 60 days: 60 - 31 = 29.
		assertEquals(29, conf.dl4t());
		trialStartedDaysAgo(61);
		// 61 days is past even the extended trial.
		assertTrue(conf.dl4t() < 0);
	}

	@Test
	void certificateOfAnotherMachineOrKeyIsRefused() throws Exception {
		// Neither line is made from this machine's identity, so the certificate fails for KEY, and
		// also for a key it was never made for.
		FileUtils.writeLines(new File(Certificate.certificate), List.of(
				Certificate.generateAuthenticationKey(KEY, Certificate.ver, "HmacSHA256"),
				Certificate.generateAuthenticationKey(KEY, "0A-1B-2C-3D-4E-5F", "HmacSHA256")));
		assertFalse(Certificate.ValidateCertificate(KEY));
		assertFalse(Certificate.ValidateCertificate("OTHER-KEY-1111"));
	}

	@Test
	void serverRefusesRegistrationAndNothingChanges() throws Exception {
		assumeTrue(UtilityClass.isInternetConnected(), "no network interface: RegisterCert answers offline");
		// getAddress gives the address the server listens on.
		RefusingLicenceServer server = new RefusingLicenceServer(0);
		try {
			setElement("LicenseServer", server.getAddress());
			String key = conf.getl();
			assertEquals("0", Certificate.RegisterCert(KEY));
			// A refused registration leaves the stored key unchanged and writes no certificate
			// file.
			assertEquals(key, conf.getl());
			assertFalse(new File(Certificate.certificate).exists());
			// "0" is an answer RegisterOrNot takes as removed: the request reached the server in
			// its own form.
			assertEquals("0", Certificate.RemoveRegisterCert(KEY));
		} finally {
			server.stop();
		}
	}

	@Test
	void requestGoesThroughAProxyThatAsksForTheUser() throws Exception {
		assumeTrue(UtilityClass.isInternetConnected(), "no network interface: RemoveRegisterCert answers offline");
		RefusingLicenceServer server = new RefusingLicenceServer(0);
		String user = "Basic " + Base64.getEncoder().encodeToString("user1:secret".getBytes(StandardCharsets.UTF_8));
		// The proxy asks for the user with 407 and passes an answered request on to the server.
		HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		proxy.createContext("/", exchange -> {
			if (user.equals(exchange.getRequestHeaders().getFirst("Proxy-Authorization"))) {
				// The path after BASE_PATH is forwarded to the server's address.
				String path = exchange.getRequestURI().getRawPath().substring(RefusingLicenceServer.BASE_PATH.length());
				// NO_PROXY keeps the forwarded request off the proxy properties that the request
				// under test sets.
				HttpURLConnection c = (HttpURLConnection) new URL(server.getAddress() + path).openConnection(Proxy.NO_PROXY);
				byte[] body = c.getInputStream().readAllBytes();
				exchange.sendResponseHeaders(c.getResponseCode(), body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.getResponseHeaders().set("Proxy-Authenticate", "Basic realm=\"proxy\"");
				// -1 means no body. A 407 with Proxy-Authenticate makes the default Authenticator
				// supply the user, and the request is retried.
				exchange.sendResponseHeaders(407, -1);
			}
			exchange.close();
		});
		proxy.start();
		try {
			// A .test host never resolves, so an answer can only come through the proxy.
			setElement("LicenseServer", "http://licence.example.test" + RefusingLicenceServer.BASE_PATH);
			setElement("ProxyEnable", "1");
			setElement("Proxy", "127.0.0.1");
			setElement("ProxyPort", String.valueOf(proxy.getAddress().getPort()));
			setElement("ProxyAuthEnable", "1");
			setElement("ProxyUser", "user1");
			setElement("ProxyPass", "secret");
			// A failed request answers ""; "0" is the server's answer.
			assertEquals("0", Certificate.RemoveRegisterCert(KEY));
		} finally {
			proxy.stop(0);
			server.stop();
			// Clears the JVM-wide proxy settings and authenticator so that later tests connect
			// directly.
			for (String p : new String[] { "http.proxySet", "http.proxyHost", "http.proxyPort", "https.proxyHost",
					"https.proxyPort", "http.proxyUser", "http.proxyPassword" })
				System.clearProperty(p);
			Authenticator.setDefault(null);
		}
	}

	@Test
	void noticeIsShownOnceThenRead() throws Exception {
		Path news = dir.resolve("notice.txt");
		Files.writeString(news, "Version 4 is out");
		conf.setNotifyFile(news.toString());
		Notification notification = new Notification();
		assertEquals("Version 4 is out", notification.AnyNews());
		// readcomplete marks the notice read, so a new Notification returns "" for the same file.
		notification.readcomplete();
		assertEquals("", new Notification().AnyNews());
	}
}
