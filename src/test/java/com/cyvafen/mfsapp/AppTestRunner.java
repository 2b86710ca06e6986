package com.cyvafen.mfsapp;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, but the app's HttpClient classes come from HttpClient itself: the Android
 * jar that Robolectric loads first holds older copies of a few org.apache.http classes, which
 * break HttpClient 4.5 (a device's class path does not mix the two here).
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // The app puts SpongyCastle first among the security providers (EncryptionUtil). On this
        // JVM the default key store type is PKCS12, which SpongyCastle then serves, and its
        // PKCS12 store refuses the empty load that Conscrypt makes for the default trust store
        // when the app builds its HTTP client; a device's default type (BKS) loads empty.
        java.security.Security.setProperty("keystore.type", "jks");
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // org.apache.http classes come from the plain test class path instead of Robolectric's
        // loader.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .build();
    }
}
