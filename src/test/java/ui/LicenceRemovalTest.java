package ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import biz.Certificate;
import biz.configclass;
import licenceserver.RefusingLicenceServer;

/** The _UnRegister start removes the registration, asking the licence-server stand-in. */
class LicenceRemovalTest {

	@Test
	void unregisterRemovesCertificateAndKey() throws Exception {
		// The test writes into config.xml. Its bytes are kept here and written back in the finally
		// block.
		Path config = Path.of("config.xml");
		byte[] savedConfig = Files.readAllBytes(config);
		File cert = new File(Certificate.certificate);
		RefusingLicenceServer server = new RefusingLicenceServer(0);
		try {
			configclass conf = configclass.getInstance("config.xml");
			conf.setl("TEST-KEY-0000");
			// A certificate file that does not belong to this machine, so the removal has
			// something to delete.
			Files.writeString(cert.toPath(), "not a certificate of this machine\n");
			org.w3c.dom.Document doc = (org.w3c.dom.Document) field("doc");
			// The LicenseServer entry in the loaded document is pointed at the local refusing
			// server.
			doc.getElementsByTagName("LicenseServer").item(0).setTextContent(server.getAddress());

			MainUI.ExportRemoveRegisterCert();

			assertFalse(cert.exists());
			assertEquals("none", conf.getl());
		} finally {
			server.stop();
			cert.delete();
			Files.write(config, savedConfig);
			// The singleton is cleared so later tests read the restored file.
			Field single = configclass.class.getDeclaredField("SINGLE_config");
			single.setAccessible(true);
			single.set(null, null);
		}
	}

	private static Object field(String name) throws Exception {
		Field f = configclass.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}
}
