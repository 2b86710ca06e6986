package com.cyvafen.mfsapp.utils.security;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifierHC4;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * Same protocol and cipher-suite setup as CustomTLSSocketFactory, held in this class's own static
 * fields.
 */
public class TlsSniSocketFactory extends SSLConnectionSocketFactory
{
    private static final String TAG = "davdroid.TlsSniSocketFactory";
    static String protocols[] = null;
    static String cipherSuites[] = null;

    static
    {
        try
        {
            // Unconnected socket, used only to read the device's supported protocols and suites.
            SSLSocket poke = (SSLSocket) SSLSocketFactory.getDefault().createSocket();

            // keep every supported protocol except the SSL ones
            List<String> protocolsTemp = new LinkedList<>();
            // Case-insensitive, so "SSLv3" is dropped and "TLSv1.2" is kept.
            for (String protocol : poke.getSupportedProtocols())
                if (!protocol.toUpperCase().contains("SSL"))
                    protocolsTemp.add(protocol);
            protocols = protocolsTemp.toArray(new String[0]);

            // on Android < 5.0, set the cipher suites explicitly
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
            {
                // use only cipher suites which are available on the device
                List<String> allowedCipherSuites = Arrays.asList(
                        "TLS_RSA_WITH_AES_256_GCM_SHA384",
                        "TLS_RSA_WITH_AES_128_GCM_SHA256",
                        "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256",
                        "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
                        "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
                        "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256",
                        "TLS_ECHDE_RSA_WITH_AES_128_GCM_SHA256",
                        "TLS_RSA_WITH_3DES_EDE_CBC_SHA",
                        "TLS_RSA_WITH_AES_128_CBC_SHA",
                        "TLS_RSA_WITH_AES_256_CBC_SHA",
                        "TLS_ECDHE_ECDSA_WITH_3DES_EDE_CBC_SHA",
                        "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA",
                        "TLS_ECDHE_RSA_WITH_3DES_EDE_CBC_SHA",
                        "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA");

                List<String> availableCipherSuites = Arrays.asList(poke.getSupportedCipherSuites());

                HashSet<String> cipherSuitesTemp = new HashSet<>(allowedCipherSuites);
                // Listed suites the device does not support drop out without error.
                cipherSuitesTemp.retainAll(availableCipherSuites);

                // also keep the suites the socket enables by default
                cipherSuitesTemp.addAll(new HashSet<>(Arrays.asList(poke.getEnabledCipherSuites())));

                // The set has no defined order, so the array does not follow the list's order.
                cipherSuites = cipherSuitesTemp.toArray(new String[0]);
            }
        }
        catch (IOException e)
        {
            // protocols and cipher suites stay null, so the defaults are used
        }
    }

    public static TlsSniSocketFactory getSocketFactory()
    {
        // Each call returns a new instance over the platform default factory with
        // browser-compatible host name rules.
        return new TlsSniSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault(), new BrowserCompatHostnameVerifierHC4());
    }

    /**
     * Extended SSLConnectionSocketFactory which tries to restrict security to available ciphers
     * and protocols.
     *
     * @param factory for SSL
     * @param verifier hostname
     */
    public TlsSniSocketFactory(SSLSocketFactory factory, X509HostnameVerifier verifier)
    {
        // Null protocols or cipherSuites leave the socket's defaults in place.
        super(factory, protocols, cipherSuites, verifier);
    }
}
