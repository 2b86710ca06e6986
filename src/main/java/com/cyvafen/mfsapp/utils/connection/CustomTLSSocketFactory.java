/*
 * Builds Apache HTTP socket factories whose handshakes are limited to protocols without "SSL" in
 * their name and, below Android 5.0, to a chosen cipher set, and checks peer certificates against
 * a bundled keystore. The static block probes one default SSLSocket when the class loads and fills
 * the shared protocols and cipherSuites arrays. Every constructor call hands those same arrays to
 * the superclass, and class loading guarantees they are set first. CheckKeystore is a standalone
 * static check that callers run on a peer certificate. getSocketFactory pairs the default JVM
 * factory with a browser-compatible hostname verifier.
 */
package com.cyvafen.mfsapp.utils.connection;

import android.content.Context;

import com.cyvafen.mfsapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifierHC4;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public class CustomTLSSocketFactory extends SSLConnectionSocketFactory
{
    private static final String TAG = "CustomTLSSocketFactory";
    /**
     * Assigned once by the static block and passed to every instance; it stays null if probing
     * throws IOException.
     */
    static String[] protocols = null;
    /**
     * Only the pre-Lollipop branch assigns this, so on API 21 and later it stays null.
     */
    static String[] cipherSuites = null;

    static
    {
        try
        {
            // An unconnected socket, used only to read the device's supported and enabled lists.
            SSLSocket poke = (SSLSocket) SSLSocketFactory.getDefault().createSocket();

            // keep every supported protocol except the SSL ones
            List<String> protocolsTemp = new LinkedList<>();
            for (String protocol : poke.getSupportedProtocols())
            {
                // The match ignores case, so "SSLv3" and "SSLv2Hello" are dropped while "TLSv1"
                // and "TLSv1.2" are kept.
                if (!protocol.toUpperCase().contains("SSL"))
                {
                    protocolsTemp.add(protocol);
                }
            }
            // Passing a zero-length array lets toArray allocate an array of exactly the kept size.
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
                        "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA"
                        );

                // Wrapping the array as a list lets retainAll below test membership against it.
                List<String> availableCipherSuites = Arrays.asList(poke.getSupportedCipherSuites());

                HashSet<String> cipherSuitesTemp = new HashSet<>(allowedCipherSuites);
                // This intersection drops allowed names the device does not support, so the
                // superclass is never asked to enable an unknown suite.
                cipherSuitesTemp.retainAll(availableCipherSuites);

                // also keep the suites the socket enables by default
                cipherSuitesTemp.addAll(new HashSet<>(Arrays.asList(poke.getEnabledCipherSuites())));

                // Because the suites pass through a HashSet, their order here need not follow the
                // allowed list.
                cipherSuites = cipherSuitesTemp.toArray(new String[0]);
            }
        }
        catch (IOException e)
        {
            // protocols and cipher suites stay null, so the defaults are used
        }
    }

    /**
     * Returns true only when the keystore loads, holds the alias and the signature check passes;
     * each listed exception is printed and leaves the result false.
     */
    public static boolean CheckKeystore(Context context, Certificate peerCert)
    {
        boolean res = false;
        KeyStore keyWolverine;
        try
        {
            // "BKS" is the Bouncy Castle keystore format, which the bundled raw resource must be
            // stored in.
            keyWolverine = KeyStore.getInstance("BKS");
            InputStream inKeyWolverine = context.getResources().openRawResource(R.raw.wolverine);
            try
            {
                keyWolverine.load(inKeyWolverine, "wolverine".toCharArray());
                if(keyWolverine.containsAlias("wolverine"))
                {
                    Certificate trustedCert = keyWolverine.getCertificate("wolverine");
                    // Checks the stored certificate's signature against the peer certificate's
                    // public key; a mismatch throws SignatureException, so res = true is skipped.
                    trustedCert.verify(peerCert.getPublicKey());
                    res = true;
                }

                inKeyWolverine.close();
            }
            catch (CertificateException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchAlgorithmException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchProviderException e)
            {
                e.printStackTrace();
            }
            catch (InvalidKeyException e)
            {
                e.printStackTrace();
            }
            catch (SignatureException e)
            {
                e.printStackTrace();
            }
        }
        catch (KeyStoreException e)
        {
            e.printStackTrace();
        }

        return res;
    }

    public static CustomTLSSocketFactory getSocketFactory()
    {
        // Each call builds a new instance that uses the arrays probed at class load.
        return new CustomTLSSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault(), new BrowserCompatHostnameVerifierHC4());
    }

    public CustomTLSSocketFactory(SSLSocketFactory factory, X509HostnameVerifier verifier)
    {
        // A null protocols or cipherSuites array is passed through unchanged, leaving that setting
        // to the superclass.
        super(factory, protocols, cipherSuites, verifier);
    }
}
