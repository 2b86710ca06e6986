package com.cyvafen.mfsapp.utils.connection;

import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.utils.Logger;

import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifierHC4;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * A Wolverine hostname verifier for TLS
 */
public class CustomTLSX509HostnameVerifier implements X509HostnameVerifier
{
    /**
     * Fallback for peers whose certificate does not match the keystore.
     */
    private static final X509HostnameVerifier browserVerifier = new BrowserCompatHostnameVerifierHC4();

    private static boolean isWolverine(Certificate cert)
    {
        // Each call reloads the keystore through CheckKeystore.
        return cert != null && CustomTLSSocketFactory.CheckKeystore(MfsApp.getInstance().getApplicationContext(), cert);
    }

    /**
     * Verifies a hostname.
     *
     * @param s     host
     * @param sslSession ssl session
     * @return true if the peer certificate matches the Wolverine keystore or the host name.
     */
    @Override
    public boolean verify(String s, SSLSession sslSession) {
        try
        {
            // An unverified peer throws SSLPeerUnverifiedException, an SSLException, which returns
            // false with no host name check.
            Certificate[] chain = sslSession.getPeerCertificates();
            if (chain != null && chain.length > 0 && isWolverine(chain[0]))
            {
                return true;
            }
        }
        catch (SSLException e)
        {
            return false;
        }
        // Host name matching applies only when the first certificate does not match.
        return browserVerifier.verify(s, sslSession);
    }

    /**
     * Logs the host and checks the peer certificate of the socket against the Wolverine keystore, or else the host name.
     *
     * @param s     host
     * @param sslSocket ssl socket
     * @throws IOException thrown if the peer certificates cannot be read.
     */
    @Override
    public void verify(String s, SSLSocket sslSocket) throws IOException
    {
        Logger.debug("verify sslsocket " + s);
        SSLSession sess = sslSocket.getSession();
        java.security.cert.Certificate[] validChain = sess.getPeerCertificates();
        Certificate mfsCert = validChain[0];
        // A match skips the host name check. Otherwise browserVerifier throws SSLException on a
        // mismatch, and that exception propagates.
        if (!isWolverine(mfsCert))
        {
            browserVerifier.verify(s, sslSocket);
        }
    }

    /**
     * Verifies the X509 certificate against the Wolverine keystore.
     *
     * @param s     host
     * @param x509Certificate X509 certificate
     * @throws SSLException thrown if the certificate is not a match.
     */
    @Override
    public void verify(String s, X509Certificate x509Certificate) throws SSLException
    {
        Logger.debug("verify X509 cert " + s);
        // This variant has no host name fallback; only a keystore match passes.
        boolean validCert = CustomTLSSocketFactory.CheckKeystore(MfsApp.getInstance().getApplicationContext(), x509Certificate);
        if(!validCert)
        {
            throw new SSLException("Signature mistmatch");
        }

    }

    /**
     * Logs the host and the first names and checks the host against them.
     *
     * @param s host
     * @param strings common names
     * @param strings1 subject alternative names
     * @throws SSLException thrown if certificate is not a match
     */
    @Override
    public void verify(String s, String[] strings, String[] strings1) throws SSLException
    {
        Logger.debug("verify " + s);
        // Both arrays are indexed directly, so a null or empty array throws before any check.
        Logger.debug("Strings " + strings[0] + "-" + strings1[0]);
        browserVerifier.verify(s, strings, strings1);
    }
}
