/*
 * Derives AES keys from passphrases with PBKDF2 and uses them to turn strings into Base64
 * ciphertext and back, reporting failures as an ErrorCode instead of throwing. The static block
 * puts the spongycastle BouncyCastleProvider first in the provider list before any cipher is
 * requested. For a given passphrase and salt the derivation always gives the same key, so callers
 * can re-create it rather than store it. asyncGenerateKey runs the derivation on a background
 * thread and must be called from the UI thread.
 */
package com.cyvafen.mfsapp.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.crypto.PBEParametersGenerator;
import org.spongycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.jce.provider.BouncyCastleProvider;

public class EncryptionUtil {

    /**
     * Only the algorithm is named, so the cipher mode and padding are the provider's defaults for
     * "AES".
     */
    private static final String ALGORITHM = "AES";
    /**
     * PBKDF2 iteration count; changing it or the key length changes every derived key, and values
     * stored under the old key no longer decrypt.
     */
    private static final int ITERATIONS = 1000;
    /**
     * In bits, so the derived key is 32 bytes.
     */
    private static final int OUTPUT_KEY_LENGHT = 256;

    public interface GenerateKeyResult {
        public void onSuccess(SecretKey result);

        public void onFail();
    }

    private static EncryptionUtil instance;

    static {
        // Position 1 is the highest preference, so this provider is asked first for "AES".
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    public static EncryptionUtil get() {
        if (instance == null) {
            instance = new EncryptionUtil();
        }
        return instance;
    }

    private EncryptionUtil() {

    }

    /**
     * Missing algorithm and missing padding both map to NO_SUCH_ALGORTIHM; key, block-size and
     * padding failures map to ERROR.
     */
    public static enum ErrorCode {
        SUCCESS, ERROR, NO_SUCH_ALGORTIHM
    }

    /**
     * Appends the Base64 ciphertext to output only after doFinal succeeds, so output is left
     * unchanged whenever an error code is returned.
     */
    public ErrorCode encrypt(SecretKey key, String input, StringBuilder output) {

        try {
            Cipher c = Cipher.getInstance(ALGORITHM);
            c.init(Cipher.ENCRYPT_MODE, key);
            // getBytes() uses the platform default charset, the same one new String() uses in
            // decrypt, so the round trip gives back the same text.
            byte[] encodedBytes = c.doFinal(input.getBytes());
            // Uses flag 0, the same flag that decrypt passes to Base64.decode.
            output.append(Base64.encodeToString(encodedBytes, 0));

        } catch (NoSuchAlgorithmException e) {
            Logger.error("No such Algorithm Error!", e);
            return ErrorCode.NO_SUCH_ALGORTIHM;
        } catch (NoSuchPaddingException e) {
            Logger.error("No such Padding Error!", e);
            return ErrorCode.NO_SUCH_ALGORTIHM;
        } catch (InvalidKeyException e) {
            Logger.error("Invalid Key Error!", e);
            return ErrorCode.ERROR;

        } catch (IllegalBlockSizeException e) {
            Logger.error("Illegal Block Size Error!", e);
            return ErrorCode.ERROR;

        } catch (BadPaddingException e) {
            Logger.error("Bad Padding Error!", e);
            return ErrorCode.ERROR;

        }
        return ErrorCode.SUCCESS;
    }

    /**
     * Reverses encrypt: it Base64-decodes the input, decrypts it and appends the text to
     * decrypedOutput only on success. Unlike encrypt, it does not log algorithm errors.
     */
    public ErrorCode decrypt(SecretKey secKey, String encrypedInput, StringBuilder decrypedOutput) {

        try {
            Cipher c = Cipher.getInstance(ALGORITHM);
            c.init(Cipher.DECRYPT_MODE, secKey);

            byte[] decodedValue = Base64.decode(encrypedInput, 0);
            byte[] decryptedVal = c.doFinal(decodedValue);
            String decrypedString = new String(decryptedVal);
            decrypedOutput.append(decrypedString);

        } catch (NoSuchAlgorithmException e) {
            return ErrorCode.NO_SUCH_ALGORTIHM;
        } catch (NoSuchPaddingException e) {
            return ErrorCode.NO_SUCH_ALGORTIHM;
        } catch (InvalidKeyException e) {
            Logger.error("Invalid Key Error!", e);
            return ErrorCode.ERROR;

        } catch (IllegalBlockSizeException e) {
            Logger.error("Illegal Block Size Error!", e);
            return ErrorCode.ERROR;

        } catch (BadPaddingException e) {
            Logger.error("Bad Padding Error!", e);
            return ErrorCode.ERROR;

        }
        return ErrorCode.SUCCESS;
    }

    /**
     * Derives a key on a background thread (the thread pool on Honeycomb and later) and delivers
     * it to listener on the UI thread.
     */
    @SuppressLint("NewApi")
    public void asyncGenerateKey(char[] passphraseOrPin, byte[] salt, GenerateKeyResult listener) {
        GenerateKeyTask task = new GenerateKeyTask(passphraseOrPin, salt, listener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }

    private class GenerateKeyTask extends AsyncTask<Void, Void, SecretKey> {

        private final char[] passphraseOrPin;
        private final GenerateKeyResult listener;
        private final byte[] salt;

        public GenerateKeyTask(char[] passphraseOrPin, byte[] salt, GenerateKeyResult listener) {

            if (!Utils.isUIThread()) {
                throw new RuntimeException("You can't call this task from outside the UI Thread!");
            }

            this.passphraseOrPin = passphraseOrPin;
            this.listener = listener;
            this.salt = salt;
        }

        @Override
        protected SecretKey doInBackground(Void... params) {
            return generateKey(this.passphraseOrPin, this.salt);
        }

        @Override
        protected void onPostExecute(SecretKey result) {
            // A null key is reported through onFail.
            if (result != null) {
                this.listener.onSuccess(result);
            } else {
                this.listener.onFail();
            }
        }
    }

    /**
     * PKCS5S2ParametersGenerator implements PBKDF2 (SHA-1 HMAC by default); the passphrase
     * characters are turned into UTF-8 bytes and hashed ITERATIONS times with salt.
     */
    public SecretKey generateKey(char[] passphraseOrPin, byte[] salt) {
        // Number of PBKDF2 hardening rounds to use. Larger values increase
        // computation time.
        PKCS5S2ParametersGenerator gen = new PKCS5S2ParametersGenerator();
        gen.init(PBEParametersGenerator.PKCS5PasswordToUTF8Bytes(passphraseOrPin), salt, ITERATIONS);

        // Asks for 256 bits, so key256 holds 32 bytes, which are wrapped as an AES key.
        byte[] key256 = ((KeyParameter) gen.generateDerivedParameters(OUTPUT_KEY_LENGHT)).getKey();

        SecretKeySpec skp = new SecretKeySpec(key256, ALGORITHM);
        return skp;

    }

    /*
     * Generates a random 16-byte salt.
     * 
     * @return The computed salt
     */
    public byte[] generateRandomSalt() {
        // Greater salt sizes increase the time required to compute a hash but
        // makes it more resistant to brute force attacks.
        byte[] salt = new byte[16];
        // Fills the 16-byte salt from SecureRandom, so each call returns a different salt.
        SecureRandom random = new SecureRandom();
        random.nextBytes(salt);
        return salt;
    }


}
