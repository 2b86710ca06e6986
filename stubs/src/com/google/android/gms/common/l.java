/*
 * Plain stand-in for the certificate holder of Google Play services' basement library, an outside
 * library that can't be had here. It keeps the release-build names (l, with its nested au and a_2)
 * because the classes ct, cu and cv of src/main/java extend l.au under those names: au is a
 * certificate whose bytes b() gives, a_2.a turns a certificate string into its bytes.
 */
package com.google.android.gms.common;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class l {

    private l() {
    }

    abstract static class au {

        private final int hash;

        au(byte[] bytes) {
            hash = Arrays.hashCode(bytes);
        }

        protected abstract byte[] b();

        @Override
        public boolean equals(Object other) {
            return other instanceof au && ((au) other).hash == hash && Arrays.equals(b(), ((au) other).b());
        }

        @Override
        public int hashCode() {
            return hash;
        }
    }

    static final class a_2 {

        private a_2() {
        }

        static byte[] a(String certificate) {
            return certificate.getBytes(StandardCharsets.ISO_8859_1);
        }
    }
}
