package com.welveto.wt.services;

import java.security.KeyStore;
import java.security.Security;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * HTTP POST request based on the apache HttpClient api.
 * 
 *  
 */
public class BanorteHttpRequest {

	private HttpClient httpclient = null;
	private PostMethod method = null;

	/**
	 * Response Items
	 */
	private int responseCode = -1;
	private String responseMessage = null;
	private String responseText = null;

	/**
	 * Proxy settings (if necessary)
	 */
	private static final String proxyHost = "localhost";
	private static final String proxyPort = "80";

	/**
	 * Sets up SSL properties and provider.
	 */
	public BanorteHttpRequest() {
		// set SSL
		System.setProperty("javax.net.ssl.trustStoreType", KeyStore
				.getDefaultType());
		// These settings and the provider are JVM-wide, so they affect every URL connection in the
		// process. Security.addProvider returns -1 and adds nothing if the provider is already
		// installed.
		System.setProperty("java.protocol.handler.pkgs",
				"com.sun.net.ssl.internal.www.protocol");
		Security.addProvider(new com.sun.net.ssl.internal.ssl.Provider());
	}

	/**
	 * Creates the client and a form-urlencoded POST to the given url.
	 */
	public void open(String method, String newURL, String header)
			throws Exception {
		System.out.println("opening " + newURL);
		httpclient = new HttpClient();
		// Each call replaces the client and the method. open must run before send, or send has no
		// method to post.
		this.method = new PostMethod(newURL);
		this.method.addRequestHeader("Content-Type",
				"application/x-www-form-urlencoded");

	}

	/**
	 * Sets the response code and message of this answer. responseText is set only when the status
	 * is a redirect with a location header; otherwise it is null.
	 */
	public void send(String sXMLSend) throws Exception {
		try {

			String newLocation = null;
			responseText = null;

			// post sXMLSend
			method.setRequestBody(sXMLSend);

			// execute the request
			httpclient.executeMethod(method);
			responseCode = method.getStatusCode();
			responseMessage = method.getStatusText();

			// get response code
			switch (method.getStatusCode()) {
			// redirect: the result comes in the query of the location
			case HttpStatus.SC_MOVED_TEMPORARILY:
			case HttpStatus.SC_MOVED_PERMANENTLY:
			case HttpStatus.SC_SEE_OTHER:
			case HttpStatus.SC_TEMPORARY_REDIRECT:
				Header header = method.getResponseHeader("location");
				if (header != null) {
					newLocation = header.getValue();
					System.out.println("response " + newLocation);
					// Keeps everything after the first '?'. With no '?', indexOf gives -1 and the
					// whole location is kept.
					newLocation = newLocation.substring(newLocation
							.indexOf("?") + 1);
					responseText = getAttributeResponseString(newLocation);
				}
				break;
			}

			System.out.println(method.getStatusLine().toString());

			// The body is read before the connection is released, which discards it.
			System.out.println(method.getResponseBodyAsString());

		} finally {
			// Runs even when executeMethod throws, so the connection is returned on every path.
			method.releaseConnection();
		}

	}

	/**
	 * Turns the query string response into a '|' separated string.
	 */
	private String getAttributeResponseString(String val) {
		// Example: "a=1&b=2" becomes "a=1|b=2".
		val = val.replace('&', '|');
		return val;
	}

	/**
	 * @return Response code
	 */
	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * @return Response message - if given (may be null)
	 */
	public String getResponseMessage() {
		return responseMessage;
	}

	/**
	 * @return Response payload (may be null)
	 */
	public String getResponseText() {
		return responseText;
	}
}
