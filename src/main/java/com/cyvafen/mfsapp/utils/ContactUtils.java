/*
 * Reads every phone entry from the device contacts provider into Contact maps, and offers a
 * background variant that delivers the list on the main thread. getContactData queries phone rows
 * sorted case-insensitively by display name and strips each number to digits and plus signs. It
 * skips rows whose name plus cleaned number was already seen, and maps the numeric phone type to
 * one of four label constants. asyncGetContactData must be called from the UI thread; it runs the
 * query on a single background thread and posts the result back through a Handler.
 */
package com.cyvafen.mfsapp.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.model.Contact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactUtils {

    /**
     * Keys under which each Contact stores its fields; the PARAM_PHONE_TYPE_* constants are stored
     * as values under PARAM_PHONE_TYPE, not used as keys.
     */
    public static final String PARAM_ID                    = "PARAM_ID";
    public static final String PARAM_NAME                  = "PARAM_NAME";
    public static final String PARAM_PHONE                 = "PARAM_PHONE";
    public static final String PARAM_PHONE_TYPE            = "PARAM_PHONE_TYPE";
    public static final String PARAM_PHONE_TYPE_HOME       = "PARAM_PHONE_TYPE_HOME";
    public static final String PARAM_PHONE_TYPE_WORK       = "PARAM_PHONE_TYPE_WORK";
    public static final String PARAM_PHONE_TYPE_MOBILE     = "PARAM_PHONE_TYPE_MOBILE";
    public static final String PARAM_PHONE_TYPE_OTHER      = "PARAM_PHONE_TYPE_OTHER";

    /**
     * A single worker, so overlapping async requests run their queries one after another in
     * submission order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * new Handler() binds to the looper of the thread that first initialises this class, so
     * results are posted there; that thread must have a looper or construction throws.
     */
    static Handler handler = new Handler();

    public static ArrayList<Contact> getContactData() {
        long startTime = System.currentTimeMillis();

        HashSet<String> uniqueValuesSet = new HashSet<String>();
        // Raw sort clause passed to the provider; lower-casing the display name makes the order
        // ignore case.
        final String ORDER = "lower(display_name)";

        Context context = MfsApp.getInstance();
        ArrayList<Contact> contactList = new ArrayList<>();

        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE};
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, ORDER);
        while (cur.moveToNext()) {
            String name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String id = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            String phone = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            String typeStr = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
            phone = ContactUtils.cleanChars(phone);

            // Cleaning comes first, so the same name with "+1 555-0100" and "+15550100" counts as
            // one entry, while two names sharing a number are both kept.
            String identifier = name + phone;
            if (!uniqueValuesSet.contains(identifier)) { // avoid duplicate entries
                Contact contact = new Contact();

                contact.put(PARAM_ID, id);
                contact.put(PARAM_NAME, name);
                contact.put(PARAM_PHONE, phone);

                // TYPE arrives as a string; a null or unparsable value falls to the catch and
                // becomes OTHER, as does any type besides home, mobile or work.
                try {
                    int type = Integer.parseInt(typeStr);
                    switch (type) {
                        case Phone.TYPE_HOME:
                            contact.put(PARAM_PHONE_TYPE, PARAM_PHONE_TYPE_HOME);
                            break;
                        case Phone.TYPE_MOBILE:
                            contact.put(PARAM_PHONE_TYPE, PARAM_PHONE_TYPE_MOBILE);
                            break;
                        // Phone.TYPE_WORK is matched here.
                        case Phone.TYPE_WORK:
                            contact.put(PARAM_PHONE_TYPE, PARAM_PHONE_TYPE_WORK);
                            break;
                        default:
                            contact.put(PARAM_PHONE_TYPE, PARAM_PHONE_TYPE_OTHER);
                            break;
                    }
                } catch (NumberFormatException e) {
                    contact.put(PARAM_PHONE_TYPE, PARAM_PHONE_TYPE_OTHER);
                }

                contactList.add(contact);
                uniqueValuesSet.add(identifier);
            }
        }
        cur.close();
        
        long diff = System.currentTimeMillis() - startTime;
        Logger.profile("Fetching Contacts took: "+ diff +" millisecs");

        return contactList;
    }

    /**
     * Keeps only digits and '+', in their original order: "+1 (555) 010-0199" becomes
     * "+15550100199", and a number with none of them becomes "".
     */
    public static String cleanChars(String phone) {
        String validChars = "01234567890+";
        String newPhone = "";
        for (int i = 0; i < phone.length(); i++) {
            for (int j = 0; j < validChars.length(); j++) {
                if (validChars.charAt(j) == phone.charAt(i)) {
                    newPhone += phone.charAt(i);
                    break;
                }
            }
        }
        return newPhone;
    }

    public interface GetContactsListener {
        public void onComplete(ArrayList<Contact> contactData);
    }

    public static void asyncGetContactData(final GetContactsListener listener) {
        // Fails before anything is queued, so a wrong-thread call never reaches the executor or
        // the listener.
        if (!Utils.isUIThread()) {
            throw new RuntimeException("Can't call asyncGetContactData from a non-UI Thread!");
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Contact> contactData = ContactUtils.getContactData();
                // The list built on the worker thread is handed across unchanged, and onComplete
                // runs on the handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(contactData);
                    }
                });
            }
        });
    }

}
