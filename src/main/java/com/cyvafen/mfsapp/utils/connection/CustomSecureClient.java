package com.cyvafen.mfsapp.utils.connection;

import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.utils.Logger;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContextBuilder;
import org.apache.http.conn.ssl.SSLContexts;
import org.apache.http.conn.ssl.TrustStrategy;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

public class CustomSecureClient
{
    /**
     * Builds the default HTTP client with SSL/TLS settings.
     *
     * @param trusted true to accept the Wolverine server certificate and use the custom hostname verifier.
     * @return the configured HTTP client.
     */
    public static CloseableHttpClient getTrustyDefaultHttpClient
    (
            final boolean trusted
    )
    {
        // The builder is created outside the try, so a client is still returned when SSL setup
        // throws; settings applied before the exception stay and later ones are skipped.
        HttpClientBuilder hcb = HttpClientBuilder.create();

        try
        {
            TrustStrategy strategy = new TrustStrategy()
            {
                /**
                 * Determines whether a certificate chain can be trusted without consulting the trust manager configured in the actual
                 * SSL context. This method can be used to override the standard JSSE certificate verification process.
                 *
                 * @param x509Certificates certificate chain
                 * @param s                authentication type
                 * @return true if the certificate matches the Wolverine keystore, otherwise false so the default
                 *         trust manager decides.
                 * @throws CertificateException thrown if the certificate is not trusted or invalid.
                 */
                @Override
                public boolean isTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException
                {
                    // Only the first certificate (the peer's own) is checked. A null or empty
                    // chain gives false, which leaves the decision to the default trust manager.
                    return x509Certificates != null && x509Certificates.length > 0
                            && CustomTLSSocketFactory.CheckKeystore(MfsApp.getInstance().getApplicationContext(), x509Certificates[0]);
                }
            };

            SSLContextBuilder scb = SSLContexts.custom().useTLS().useSSL();
            String packageName = MfsApp.getInstance().getApplicationContext().getPackageName();
            if(trusted)
            {
                Logger.debug("Trusting Wolverine Certificate");
                // A null keystore keeps the platform's default trust material; the strategy is
                // asked first and can accept a chain on its own.
                scb = scb.loadTrustMaterial(null, strategy);
                hcb.setHostnameVerifier(new CustomTLSX509HostnameVerifier());
                // Without this package name match, the trusted path keeps the builder's default
                // socket factory; with it, the protocol-limited factory is built over the same
                // context and verifier.
                if (MfsApp.getInstance().getPackageName().contains("bo.tigo.mfsapp"))
                {
                    hcb.setSSLSocketFactory(new CustomTLSSocketFactory(scb.build().getSocketFactory(), new CustomTLSX509HostnameVerifier()));
                }
            }
            else
            {
                hcb.setHostnameVerifier(SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                hcb.setSSLSocketFactory(CustomTLSSocketFactory.getSocketFactory());
            }
            // HttpClientBuilder uses this context and the hostname verifier only to make a socket
            // factory when none was set. Where one was set, that factory's default context and
            // browser-compatible verifier apply instead.
            hcb.setSslcontext(scb.build());
        }
        catch (NoSuchAlgorithmException e)
        {
            // Errors are only printed; the client is still built below.
            e.printStackTrace();
        }
        catch (KeyManagementException e)
        {
            e.printStackTrace();
        }
        catch (KeyStoreException e)
        {
            e.printStackTrace();
        }

        return hcb.build();
    }
}
