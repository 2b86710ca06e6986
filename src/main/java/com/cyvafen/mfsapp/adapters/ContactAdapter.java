/*
 * Backs a contact autocomplete list. The full and filtered contact lists live in static fields
 * filled by ContactsCompleteListener after loadContacts. ContactFilter narrows them by word prefix
 * on name and phone, and getView draws each row with a rounded contact photo and a check mark for
 * numbers held in the app preferences. Photos are read from the contacts provider, rounded, and
 * kept in a small LRU cache keyed by phone.
 */
package com.cyvafen.mfsapp.adapters;

import com.cyvafen.mfsapp.R;
import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.model.Contact;
import com.cyvafen.mfsapp.utils.BitmapUtils;
import com.cyvafen.mfsapp.utils.ContactUtils;
import com.cyvafen.mfsapp.utils.Logger;
import com.cyvafen.mfsapp.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;

@SuppressLint("DefaultLocale")
public class ContactAdapter extends BaseAdapter implements Filterable {
	
	/**
	 * Photo width and height in dp; they are converted to pixels once in the constructor.
	 */
	private static final int ICON_SIZE_DP = 35;
	/**
	 * LruCache counts each entry as one unless sizeOf is overridden, so this holds at most 20
	 * bitmaps, not 20 bytes.
	 */
	private static final int CACHE_SIZE = 20;
	
	private static final int ITEM_LAYOUT = R.layout.autocomplete_contact_row;

	/**
	 * These lists are static, so every ContactAdapter instance shares them. filteredContacts
	 * drives getCount and getItem.
	 */
	static ArrayList<Contact> allContacts;
	static ArrayList<Contact> filteredContacts;
	
	private final ContactFilter filter = new ContactFilter();
	
	private final int iconSizePx;
	private final Context context;
	/**
	 * Numbers loaded once at construction; rows whose phone is in this set show the check mark.
	 */
	private final HashSet<String>checkedNumbers;
	
	private final android.support.v4.util.LruCache<String, Bitmap>bitmapCache = new android.support.v4.util.LruCache<String, Bitmap>(CACHE_SIZE);
	
	public ContactAdapter(Context context) {
		this.context = context;
		// For example, at a display density of 2.0, 35 dp becomes 70 px.
		this.iconSizePx = (int)Utils.convertDpToPixel(ICON_SIZE_DP, context);
		checkedNumbers = AppPrefs.loadMsisdns();
	}
	
	private class ContactFilter extends Filter {
		
		@Override
		protected FilterResults performFiltering(final CharSequence constraint)
		{
			final FilterResults oReturn = new FilterResults();
			// Before any contacts load, filtering returns an empty list rather than failing.
			if (allContacts == null)
			{
				oReturn.values = new ArrayList<Contact>();
				oReturn.count = 0;
			}
			else if (constraint != null && constraint.length() != 0)
			{
				final ArrayList<Contact> results = new ArrayList<Contact>();
				// Retrieve the autocomplete results.
				final String filter = constraint.toString().toLowerCase();
				final ArrayList<Contact> list = allContacts;
				int count = list.size();

				for (int i = 0; i < count; i++)
				{
					final Contact contact = list.get(i);
					if (contact != null)
					{
						String[] fields = new String[] { "PARAM_NAME", "PARAM_PHONE" };

						for (String field : fields)
						{
							// Each field value is split on spaces and matched by word prefix. "Ada
							// Lovelace" matches "lov" through its second word, but not "ace".
							String[] words = contact.get(field).split(" ");
							for (String word : words)
							{
								if (word.toLowerCase().startsWith(filter))
								{
									results.add(contact);
									// The break ends only the word loop for this field; the next
									// field is still checked.
									break;
								}
							}
						}
					}
				}

				oReturn.values = results;
				oReturn.count = results.size();
			}
			else
			{
				// An empty or null constraint publishes the allContacts list object itself, not a
				// copy.
				oReturn.values = allContacts;
				oReturn.count = allContacts.size();
			}
			return oReturn;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(final CharSequence arg0, final FilterResults oResults)
		{
			// Swaps in the result list by reference.
			filteredContacts = (ArrayList<Contact>)oResults.values;

			if (oResults.count > 0)
			{
				ContactAdapter.this.notifyDataSetChanged();
			}
			else
			{
				ContactAdapter.this.notifyDataSetInvalidated();
			}
		}
	}
	
	
	/**
	 * Reads the photo blob from the contact's photo sub-directory in the contacts provider. It
	 * returns null when the query fails, the cursor is empty, or the blob is null. The finally
	 * block closes the cursor even on the early return, so the blob is wrapped in a byte stream
	 * before closing.
	 */
	private InputStream loadContactPhoto(Context context, long contactId)
	{
	    Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
	    Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
	    Cursor cursor = context.getContentResolver().query(photoUri, new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
	    
		if (cursor == null)
	    {
	       return null;
	    }
	    try
	    {
	       if (cursor.moveToFirst())
	       {
	           byte[] data = cursor.getBlob(0);
	           if (data != null)
	           {
	              return new ByteArrayInputStream(data);
	           }
	       }
	    }
	    finally
	    {
	       cursor.close();
	    }
	    return null;
	}

	/**
	 * Protected so a subclass can supply another row layout with the same view ids.
	 */
	protected int getItemLayout()
	{
		return ITEM_LAYOUT;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		LinearLayout returnView;
			// A new row is inflated on every call and convertView is never reused. Passing a null
			// parent means the root's layout params from XML are not applied.
			returnView = (LinearLayout) LayoutInflater.from(context).inflate(getItemLayout(), null);
		
		Contact contact = (Contact)getItem(position);
		if (contact != null)
		{
			
			TextView textView = (TextView)returnView.findViewById(R.id.contact_name);
			textView.setText(contact.get("PARAM_NAME"));

			textView = ((TextView)returnView.findViewById(R.id.contact_number));
			textView.setText(contact.get("PARAM_PHONE"));
			
			
			String contactId = contact.get("PARAM_ID");
			
			ImageView contactImage = (ImageView)returnView.findViewById(R.id.contact_picture);
			
			// The cache is keyed by phone, while the photo itself is looked up by the PARAM_ID
			// contact id.
			Bitmap roundImage = bitmapCache.get(contact.getContactPhone());
			
			if(roundImage == null){
				// PARAM_ID must parse as a long; Long.parseLong throws NumberFormatException
				// otherwise.
				InputStream stream = loadContactPhoto(context, Long.parseLong(contactId));
				if(stream != null){
					if(roundImage == null){
						// The corner radius is half the side, which gives a circle. For example, a
						// 70 px icon gets a 35 px radius.
						roundImage = BitmapUtils.getRoundedBitmap(stream, iconSizePx, iconSizePx, iconSizePx/2, Color.BLACK);
					}
					
					if(roundImage != null){
						// Only decoded bitmaps are cached, so a contact without a photo queries
						// the provider again on every bind.
						bitmapCache.put(contact.getContactPhone(), roundImage);
					}

					Logger.debug("DECODING IMAGE");
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				Logger.debug("FROM CACHE!");
			}
			
			if(roundImage != null){
				contactImage.setImageBitmap(roundImage);
			}
			
			View check = returnView.findViewById(R.id.autocomplete_image_check);
			String number = contact.get("PARAM_PHONE");
			
			if(checkedNumbers != null && checkedNumbers.contains(number)){
				check.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE keeps the check's space, so names line up whether
				// checked or not.
				check.setVisibility(View.INVISIBLE);
			}
		}

		return returnView;
	}
	
	public interface ContactsLoadedCallback{
		public void onLoaded();
	}
	
	/**
	 * Loading is asynchronous. The lists stay null, and getCount returns 0, until the listener's
	 * onComplete runs.
	 */
	public void loadContacts(final ContactsLoadedCallback callback){
		ContactUtils.asyncGetContactData(new ContactsCompleteListener(this, callback));
	}

	@Override
	public int getCount()
	{
		return filteredContacts == null ? 0 : filteredContacts.size();
	}

	@Override
	public Object getItem(int index)
	{
		return filteredContacts == null ? null : filteredContacts.get(index);
	}

	@Override
	public long getItemId(int index)
	{
		// The id is simply the position, so ids change whenever the filtered list changes.
		return index;
	}
	
	@Override
	public Filter getFilter()
	{
		return filter;
	}
	
	public static ArrayList<Contact>getAllContacts(){
		return allContacts;
	}

}
