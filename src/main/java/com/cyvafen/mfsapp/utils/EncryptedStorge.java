/*
 * Keeps strings and Encryptable objects in the app's default SharedPreferences, encrypted with an
 * AES key that is derived from a device identifier on first use and then cached. A single value
 * sits under its own key, while a list is stored one element per entry under the key with the
 * index appended (id0, id1, ...) and is read back until the first missing index. Save and SaveAll
 * set the shared state field to a busy value, and Load and LoadAll poll every 100 ms until it is
 * IDLE again. The async methods wrap each operation in an AsyncTask that must be created on the UI
 * thread and reports its result to a listener through onPostExecute.
 */
package com.cyvafen.mfsapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.app.MfsApp;

import java.util.ArrayList;
import java.util.UUID;

import javax.crypto.SecretKey;

public class EncryptedStorge {

    /**
     * Created lazily by get(), so every caller shares one instance with its cached key and its
     * state.
     */
    private static EncryptedStorge instance;
    /**
     * Derived once by getSecretKey and reused for every later encrypt and decrypt in this process.
     */
    private SecretKey secretKey;

    /**
     * Set to a busy value when Save or SaveAll starts and back to IDLE when each finishes; Load
     * and LoadAll wait on it.
     */
    private STATE state = STATE.IDLE;

    private enum STATE {
        SAVING, SAVING_ALL, IDLE
    }

    private EncryptedStorge() {

    }

    public static EncryptedStorge get() {
        if (instance == null) {
            instance = new EncryptedStorge();
        }
        return instance;
    }

    private Context getContext() {
        return MfsApp.getInstance();
    }

    /**
     * Picks the first usable identifier from a chain of fallbacks (ANDROID_ID, telephony device
     * ID, Wi-Fi MAC, then a string built from Build fields), turns it into a name-based UUID, and
     * uses that UUID's text as the passphrase for PBKDF2.
     */
    private SecretKey getSecretKey() {
        if (secretKey == null) {
            Context thiscontext = getContext();
            byte[] salt = new byte[0];
            String m_szDevIDShort = null;
            // Next prepare a secret key using 256 bits.
            String ANDROID_ID = Settings.Secure.getString(thiscontext.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An ANDROID_ID equal to this fixed value is treated like a missing one and falls
            // through to the telephony ID.
            String BUGGY_REAL_ID = "9774d56d682e549c";
            // If it is good, then use this ID as seed for key derivation
            if ((ANDROID_ID != null) && !ANDROID_ID.equals(BUGGY_REAL_ID)) {
                m_szDevIDShort = ANDROID_ID;
            } else {
                // Otherwise, try to use some alternate method to ID the device
                TelephonyManager tm = (TelephonyManager) thiscontext.getSystemService(Context.TELEPHONY_SERVICE);
                // When this returns null, the code falls back to the Wi-Fi MAC address.
                String m_szImei = tm.getDeviceId();
                if (m_szImei != null) {
                    m_szDevIDShort = m_szImei;
                } else {
                    // Failing that, if we are using wifi, use our MAC address.
                    WifiManager wm = (WifiManager) thiscontext.getSystemService(Context.WIFI_SERVICE);
                    String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
                    if (m_szWLANMAC != null) {
                        m_szDevIDShort = m_szWLANMAC;
                    } else {
                        // Last resort, compute a "likely" unique number based
                        // on a bunch of device information.
                        String m_szLongID = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                                + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length()
                                % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER
                                .length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS
                                .length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
                        // Because % binds tighter than + and "35" is a String, each Build field
                        // adds one digit (its length mod 10), giving "35" plus 13 digits, 15
                        // characters in all; for example, a BRAND of "google" adds the digit 6.
                        m_szDevIDShort = m_szLongID;
                    }
                }
            }

            // The UUID depends only on the ID's bytes, so the same identifier always yields the
            // same 36-character UUID text.
            UUID devUuid = UUID.nameUUIDFromBytes(m_szDevIDShort.getBytes());

            // The key depends only on the UUID text, so after a restart the same key is re-derived
            // and older values still decrypt; if the chosen identifier changes, values saved
            // earlier no longer decrypt to their original text.
            secretKey = EncryptionUtil.get().generateKey(devUuid.toString().toCharArray(), salt);
        }
        return secretKey;
    }

    /**
     * Removes both the plain entry id and the indexed list entries id0, id1, ... up to the first
     * index that is not stored, all in one commit.
     */
    public boolean DeleteAll(String id) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(id);

        int count = 0;
        String key = id + count;
        // contains() checks what is already stored, not the pending removals, so the loop stops at
        // the first gap; an entry after a gap, such as id5 when id4 is missing, is left in place.
        while (prefs.contains(key)) {
            edit.remove(key);
            key = id + (++count);
        }

        // commit() writes synchronously and returns whether the removals were stored.
        return edit.commit();
    }

    /**
     * Serialises the object with its own toJson and stores that text through the String overload.
     */
    public boolean Save(String id, Encryptable value) {
        Logger.debug("Saving " + id);
        return Save(id, value.toJson());
    }

    /**
     * Encrypts value, stores the Base64 result under id and returns true only when encryption and
     * the commit both succeed.
     */
    public boolean Save(String id, String value) {
        state = STATE.SAVING;
        boolean success = false;
        StringBuilder encrypedValue = new StringBuilder();

        Logger.debug("Saving " + id);

        // encrypedValue is filled only on SUCCESS; either error code leaves success false and
        // nothing is written.
        EncryptionUtil.ErrorCode result = EncryptionUtil.get().encrypt(getSecretKey(), value, encrypedValue);
        switch (result) {
            case ERROR:
                Logger.error("Error encrypting id:" + id);
                break;
            case NO_SUCH_ALGORTIHM:
                Logger.error("Error, no such Algorithm while encryting id:" + id);
                break;
            case SUCCESS:
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString(id, encrypedValue.toString());
                if (!(success = edit.commit())) {
                    Logger.error("Error while commiting encrypted string to Shared Preference. Id:" + id);
                }
                break;
        }
        state = STATE.IDLE;
        return success;
    }

    /**
     * Replaces the whole list stored under id with values, one encrypted JSON entry per element.
     */
    public boolean SaveAll(String id, ArrayList<? extends Encryptable> values) {
        state = STATE.SAVING_ALL;
        // Clearing first matters because LoadAll reads until the first missing index: saving 3
        // items over an old list of 5 would otherwise leave id3 and id4 and load back 5.
        DeleteAll(id);
        boolean success = true;
        for (int i = 0; i < values.size(); i++) {
            String json = values.get(i).toJson();
            success = Save(id + i, json);
            if (!success) {
                // When any element fails, the entries already written are removed as well, so no
                // partial list remains; an empty list returns true and leaves nothing stored.
                DeleteAll(id);
                break;
            }
        }
        state = STATE.IDLE;
        return success;

    }

    /**
     * Returns the decrypted string stored under id, or defval when the key is missing or
     * decryption fails.
     */
    public String Load(String id, String defval) {
        String encrypedValue;
        encrypedValue = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(id, null);

        // Blocks the calling thread while a save is marked busy, checking every 100 ms.
        while ((state == STATE.SAVING || state == STATE.SAVING_ALL)) {
            SystemClock.sleep(100);
        }
        if (encrypedValue != null) {
            StringBuilder value = new StringBuilder();

            EncryptionUtil.ErrorCode result = EncryptionUtil.get().decrypt(getSecretKey(), encrypedValue, value);
            switch (result) {

                case ERROR:
                    Logger.error("Error decrypting id:" + id);
                    break;
                case NO_SUCH_ALGORTIHM:
                    Logger.error("Error, no such Algorithm while decrypting id:" + id);
                    break;
                case SUCCESS:
                    defval = value.toString();
                    break;
            }
        }
        return defval;
    }

    /**
     * Decrypts the entries id0, id1, ... in order and turns each into an objClass instance with
     * Gson, stopping at the first missing index.
     */
    public <T extends Encryptable> ArrayList<? extends Encryptable> LoadAll(String id, Class<T> objClass) {
        ArrayList<Encryptable> items = new ArrayList<Encryptable>();
        Gson gson = new Gson();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        int count = 0;
        String key = id + count;

        while ((state == STATE.SAVING || state == STATE.SAVING_ALL)) {
            SystemClock.sleep(100);
        }

        while (prefs.contains(key)) {
            String json = Load(key, null);
            // An entry that fails to decrypt makes Load return null and is skipped, but the
            // following indexes are still read.
            if (json != null) {
                // Gson fills objClass from the decrypted text, so toJson must produce JSON that
                // Gson can read back into that class.
                items.add(gson.fromJson(json, objClass));
            }
            key = id + (++count);
        }

        return items;

    }

    /**
     * On Honeycomb and later, THREAD_POOL_EXECUTOR lets several tasks run in parallel; older
     * versions use plain execute(). This must be called on the UI thread, because the task
     * constructor throws otherwise.
     */
    @SuppressLint("NewApi")
    public void asyncSaveAll(String key, ArrayList<? extends Encryptable> itemList, TaskResult listener) {
        SaveAllTask task = new SaveAllTask(key, itemList, listener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }

    /**
     * Encrypts and stores one string in the background; the listener gets key on success.
     */
    @SuppressLint("NewApi")
    public void asyncSave(String key, String item, TaskResult listener) {
        SaveTask task = new SaveTask(key, item, listener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Loads a list in the background and hands it to listener.onSuccess on the UI thread.
     */
    @SuppressLint("NewApi")
    public void asyncLoadAll(String key, Class<? extends Encryptable> objClass, TaskAllResult listener) {
        LoadAllTask task = new LoadAllTask(key, objClass, listener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }

    /**
     * Decrypts one value in the background; a missing or undecryptable value reaches
     * listener.onFail.
     */
    @SuppressLint("NewApi")
    public void asyncLoad(String key, TaskResult listener) {
        LoadTask task = new LoadTask(key, listener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }

    /**
     * Runs SaveAll off the UI thread and reports the boolean outcome back on it.
     */
    private class SaveAllTask extends AsyncTask<Void, Void, Boolean> {

        private final String id;
        private final ArrayList<? extends Encryptable> valueList;
        private final TaskResult listener;

        public SaveAllTask(String id, ArrayList<? extends Encryptable> valueList, TaskResult listener) {
            if (!Utils.isUIThread()) {
                throw new RuntimeException("You can't call this task from outside the UI Thread!");
            }
            this.id = id;
            this.valueList = valueList;
            this.listener = listener;

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return SaveAll(this.id, this.valueList);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // On success the listener receives the storage key, not the saved data.
                this.listener.onSuccess(this.id);
            } else {
                this.listener.onFail();
            }

        }

    }

    private class SaveTask extends AsyncTask<Void, Void, Boolean> {

        private final String id;
        private final String value;
        private final TaskResult listener;

        public SaveTask(String id, String value, TaskResult listener) {
            if (!Utils.isUIThread()) {
                throw new RuntimeException("You can't call this task from outside the UI Thread!");
            }
            this.id = id;
            this.value = value;
            this.listener = listener;

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return Save(this.id, this.value);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                this.listener.onSuccess(this.id);
            } else {
                this.listener.onFail();
            }

        }

    }

    private class LoadAllTask extends AsyncTask<Void, Void, ArrayList<? extends Encryptable>> {

        private final String id;
        private final Class<? extends Encryptable> objClass;
        private final TaskAllResult listener;

        public LoadAllTask(String id, Class<? extends Encryptable> objClass, TaskAllResult listener) {

            if (!Utils.isUIThread()) {
                throw new RuntimeException("You can't call this task from outside the UI Thread!");
            }

            this.id = id;
            this.objClass = objClass;
            this.listener = listener;

        }

        @Override
        protected ArrayList<? extends Encryptable> doInBackground(Void... params) {
            return LoadAll(this.id, this.objClass);
        }

        @Override
        protected void onPostExecute(ArrayList<? extends Encryptable> result) {
            if (result != null) {
                this.listener.onSuccess(result);
            } else {
                this.listener.onFail();
            }

        }

    }

    /**
     * Runs Load with a null default, so a null result means the key was missing or decryption
     * failed.
     */
    private class LoadTask extends AsyncTask<Void, Void, String> {

        private final String id;
        private final TaskResult listener;

        public LoadTask(String id, TaskResult listener) {

            if (!Utils.isUIThread()) {
                throw new RuntimeException("You can't call this task from outside the UI Thread!");
            }
            this.id = id;
            this.listener = listener;

        }

        @Override
        protected String doInBackground(Void... params) {
            return Load(this.id, null);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                this.listener.onSuccess(result);
            } else {
                this.listener.onFail();
            }

        }

    }

    /**
     * Callback for single-value tasks: onSuccess gets the key after a save and the decrypted
     * string after a load.
     */
    public static interface TaskResult {
        public void onSuccess(String result);

        public void onFail();
    }

    public static interface TaskAllResult {
        public void onSuccess(ArrayList<? extends Encryptable> result);

        public void onFail();
    }

    /**
     * Anything stored as an object must turn itself into JSON that LoadAll can later map back with
     * Gson.
     */
    public static interface Encryptable {
        String toJson();
    }
}
