package biz;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ui.InterfaceAsynSearchDisplayEvent;
import ui.copyFilesThread;

/**
 * Serves the public folder over HTTP. A shared file is fetched by its link, the listing names it,
 * and a path out of the folder is refused.
 */
class HttpServerTest {

	@TempDir
	Path dir;

	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void sharedFileIsFetchedBackByItsUrl() throws Exception {
		Path folder = dir.resolve("public");
		HttpServer.setViewable(true);
		// The link is built from getHttpServerPort, not from the 0 passed here.
		HttpServer.HttpServerInit(folder.toString(), "/public", 0);
		HttpServer.HttpServerStart();
		try {
			assertSame("STARTED", HttpServer.getHttpServerStatus());
			assertEquals(folder.toString(), HttpServer.getPublicFolder());
			// Shared as MainUI.ShareCurFile does: copied into the public folder, fetched by the link.
			copyFilesThread share = new copyFilesThread();
			share.init((InterfaceAsynSearchDisplayEvent) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { InterfaceAsynSearchDisplayEvent.class }, (proxy, method, args) -> null),
					new String[] { Files.writeString(dir.resolve("shared file.txt"), "shared text").toString() },
					HttpServer.getPublicFolder(), true);
			share.start();
			// join waits for the copy, so the file is in the public folder before it is fetched.
			share.join();
			// Written one level above the public folder, as the target of the escaping path below.
			Files.writeString(dir.resolve("secret.txt"), "secret");

			String link = HttpServer.getHttpServerlink();
			assertEquals("http://localhost:" + HttpServer.getHttpServerPort() + "/public", link);
			// The space travels as %20 and must map back to the file name.
			assertEquals("shared text", fetch(link + "/shared%20file.txt"));
			assertTrue(fetch(link).contains("shared file.txt"));
			// openStream throws FileNotFoundException on a 404, so the path out of the folder must
			// be answered 404.
			assertThrows(FileNotFoundException.class, () -> fetch(link + "/../secret.txt"));
		} finally {
			HttpServer.HttpServerStop();
			// Re-initialised with the relative "public" folder so that later tests do not serve
			// the temp folder.
			HttpServer.HttpServerInit("public", "/public", 0);
		}
		assertEquals("STOPPED", HttpServer.getHttpServerStatus());
	}
}
