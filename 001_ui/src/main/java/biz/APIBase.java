/*
 * Fetches the body of a URL as one string for callers such as the license calls in Certificate.
 * For HTTPS it first installs a default SSL socket factory for the whole JVM, once. When
 * config.xml enables a proxy it sets the JVM-wide proxy properties and, if proxy auth is also on,
 * a default authenticator, before it opens the connection.
 */
package biz;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import ui.UtilityClass;

public class APIBase {
    
    // Legacy JDK compatibility: TLS context set up once with the platform's default trust store
    private static boolean sslInitialized = false;
    
    /**
     * The flag is set only after success, so a failed setup is tried again on the next HTTPS call.
     */
    public static synchronized void initTrustAllSSL() {
        if (sslInitialized) return;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Passing null key and trust managers makes the context use the JVM's default ones.
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            sslInitialized = true;
            System.out.println("[APIBase] SSL context initialized for legacy JDK compatibility");
        } catch (Exception e) {
            System.out.println("[APIBase] Failed to initialize SSL context: " + e.getMessage());
        }
    }

	public static String GetURLResponse(String strURL) throws Exception{
        // Set up the TLS context for HTTPS URLs
        if (strURL.startsWith("https://")) {
            initTrustAllSSL();
        }
        
        String str = "";
		URL webService = new URL( strURL );


        
        if("1".equals(configclass.getInstance("config.xml").getEnableProxyServer()))
        {
		    // These are JVM-wide system properties, so they apply to all later connections and
		    // stay set even if the configuration is changed afterwards.
		    System.setProperty("http.proxySet", "true");
            System.setProperty("http.proxyHost", configclass.getInstance("config.xml").getProxyServer());
            System.setProperty("http.proxyPort", configclass.getInstance("config.xml").getProxyServerPort());
            System.setProperty("https.proxyHost", configclass.getInstance("config.xml").getProxyServer());
            System.setProperty("https.proxyPort", configclass.getInstance("config.xml").getProxyServerPort());
            
            if("1".equals(configclass.getInstance("config.xml").getEnableProxyAuth()))
            {
                System.setProperty("http.proxyUser", configclass.getInstance("config.xml").getProxyUser());
                System.setProperty("http.proxyPassword", configclass.getInstance("config.xml").getProxyPass());
                // The connection does not read the two properties above: an authenticator answers
                // the proxy's request for credentials with them.
                Authenticator.setDefault(new Authenticator() {
                    protected PasswordAuthentication getPasswordAuthentication() {
                        // Answers only proxy challenges; a request for credentials from the server
                        // itself gets null.
                        if (getRequestorType() != RequestorType.PROXY)
                            return null;
                        return new PasswordAuthentication(System.getProperty("http.proxyUser"),
                                System.getProperty("http.proxyPassword").toCharArray());
                    }
                });
            }
        }		
		
		
		URLConnection yc = webService.openConnection();
        // Both timeouts are in milliseconds and come from UtilityClass.
        yc.setConnectTimeout(UtilityClass._ConnectTime);
        yc.setReadTimeout(UtilityClass._ReadTime);
        
        
        InputStreamReader inputStream =
            new InputStreamReader(
                            yc.getInputStream(), "UTF8");        

        
        BufferedReader in = new BufferedReader(inputStream);
        String inputLine;

		// readLine drops line endings, so a body of "a\nb" comes back as "ab"; the bytes are
		// decoded as UTF-8.
		while ((inputLine = in.readLine()) != null) {
			str += inputLine;
		}
		inputStream.close();
		in.close();
		
		return str;

	}
	
	
}
