/*
 * Apache HTTP socket factory that builds its sockets from its own TLS SSLContext rather than the
 * parent's. The parent's host-name verifier still checks layered connections. The truststore
 * passed in only configures the parent.
 */
package com.cyvafen.mfsapp.api;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

@SuppressWarnings("deprecation")
public class TlsSocketFactory extends SSLSocketFactory {

	SSLContext sslContext;

	public TlsSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		this.sslContext = SSLContext.getInstance("TLS");

		// Null managers and randomness make the context use the platform default key managers,
		// trust managers and SecureRandom.
		sslContext.init(null, null, null);

	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose)
			throws IOException, UnknownHostException {

		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(s, host, port,
				autoClose);
		// The layered socket is checked against the host with the inherited verifier, which throws
		// on a name mismatch before the socket is returned.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;

	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

}
