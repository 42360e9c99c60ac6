package biz;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
		HttpServer.HttpServerInit(folder.toString(), "/public", 0);
		HttpServer.HttpServerStart();
		try {
			assertSame("STARTED", HttpServer.getHttpServerStatus());
			assertEquals(folder.toString(), HttpServer.getPublicFolder());
			Files.writeString(folder.resolve("shared file.txt"), "shared text");
			Files.writeString(dir.resolve("secret.txt"), "secret");

			String link = HttpServer.getHttpServerlink();
			assertEquals("http://localhost:" + HttpServer.getHttpServerPort() + "/public", link);
			assertEquals("shared text", fetch(link + "/shared%20file.txt"));
			assertTrue(fetch(link).contains("shared file.txt"));
			assertThrows(FileNotFoundException.class, () -> fetch(link + "/../secret.txt"));
		} finally {
			HttpServer.HttpServerStop();
		}
		assertEquals("STOPPED", HttpServer.getHttpServerStatus());
	}
}
