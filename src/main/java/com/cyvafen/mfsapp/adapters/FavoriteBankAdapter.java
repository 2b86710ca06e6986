/*
 * Lists banks for bank-transfer selection and switches, through several filters, between the full
 * catalogue, name matches and saved favorites. All lists are static and shared with the helper
 * filter and listener classes. banks is the catalogue, savedFavorites the stored records,
 * favorites the entries built from both by buildFavorites, and displayedBanks whatever getView
 * currently draws. Each filter's publishResults replaces or refills displayedBanks and sets
 * showingFavorites, which decides whether rows show a star and description.
 */
package com.cyvafen.mfsapp.adapters;

import com.cyvafen.mfsapp.R;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyvafen.mfsapp.banktransfer.DialogHelper;
import com.cyvafen.mfsapp.common.SavedBank;
import com.cyvafen.mfsapp.core.ContactFilterable;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.ImageLoader2;

import java.util.ArrayList;

public class FavoriteBankAdapter extends BaseAdapter implements ContactFilterable, ImageLoader2.IImageCompletionListener {
	
	/**
	 * Case-insensitive substring match on bank name; an empty constraint shows every bank.
	 */
	private class FavoriteFilter extends Filter {
		
		@Override
		protected FilterResults performFiltering(final CharSequence constraint)
		{
			final FilterResults oReturn = new FilterResults();
			if (banks == null)
			{
				oReturn.values = new ArrayList<BankFavoriteEntry>();
				oReturn.count = 0;
			}
			else if (constraint != null && constraint.length() != 0)
			{
				final ArrayList<BankFavoriteEntry> results = new ArrayList<BankFavoriteEntry>();
				// Retrieve the autocomplete results.
				final String filter = constraint.toString().toLowerCase();
				final ArrayList<BankFavoriteEntry> list = banks;
				int count = list.size();

				for (int i = 0; i < count; i++)
				{
					final BankFavoriteEntry contact = list.get(i);
					// This is contains, not a prefix match: "first" matches both "First Bank" and
					// "Bank First".
					if (contact != null && contact.getName().toLowerCase().contains(filter))
					{
						results.add(contact);
					
					} 
				}

				oReturn.values = results;
				oReturn.count = results.size();
			}
			else
			{
				// With no constraint, displayedBanks becomes the banks list object itself.
				oReturn.values = banks;
				oReturn.count = banks.size();
			}
			return oReturn;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(final CharSequence arg0, final FilterResults oResults)
		{
			displayedBanks = (ArrayList<BankFavoriteEntry>)oResults.values;

			// Name matches are never drawn in favorites mode.
			showingFavorites = false;
			
			if (oResults.count > 0)
			{
				FavoriteBankAdapter.this.notifyDataSetChanged();
			}
			else
			{
				FavoriteBankAdapter.this.notifyDataSetInvalidated();
			}
			
		}
	}

	private final Context context;
	
	public class FavoriteViewHolder {
        public ImageView logoView;
        public TextView nameView;
        public ImageView starView;
        public TextView descriptionView;
	}

	static ArrayList<SavedBank> savedFavorites = new ArrayList<SavedBank>();//the saved data as fetched
	static ArrayList<BankFavoriteEntry> favorites = new ArrayList<BankFavoriteEntry>();//all favorites
	static ArrayList<BankFavoriteEntry>banks = new ArrayList<BankFavoriteEntry>();//all banks
	//this are banks or favorites  or matches
	static ArrayList<BankFavoriteEntry> displayedBanks = (ArrayList<BankFavoriteEntry>) FavoriteBankAdapter.banks.clone();
	static Boolean favoritesChanged = false;
	/**
	 * Per instance, unlike the static lists; the filter classes set it as they publish.
	 */
	Boolean showingFavorites = false;
	private final Filter filter = new FavoriteFilter();
	DialogHelper dialog;
	/**
	 * Bound to the looper of the thread that constructs the adapter, normally the UI thread;
	 * imageDownloaded posts through it.
	 */
	private final Handler handler = new Handler();
	
	public FavoriteBankAdapter(Context context) {
		this.context = context;
	}

	public void setBanks(ArrayList<BankFavoriteEntry> banks) {
		FavoriteBankAdapter.banks = banks;
	}
	
	public void setSavedFavorites(ArrayList<SavedBank> savedFavorites) {
		FavoriteBankAdapter.savedFavorites = savedFavorites;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The position indexes displayedBanks, which must match what getCount last reported.
		final BankFavoriteEntry bank = displayedBanks.get(position);
		
		FavoriteViewHolder viewHolder = null;
		
		if (convertView == null)  {        
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.autocomplete_bank_row, parent, false);
            viewHolder = new FavoriteViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.bank_name);
            viewHolder.logoView = (ImageView) convertView.findViewById(R.id.bank_logo);
            viewHolder.starView = (ImageView) convertView.findViewById(R.id.star_image);
            viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.bank_description);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FavoriteViewHolder) convertView.getTag();
        }
		
		// Star and description appear only in favorites mode; otherwise the description is blanked
		// so a recycled row keeps no stale text.
		if(showingFavorites) {
			viewHolder.starView.setVisibility(View.VISIBLE);
			viewHolder.descriptionView.setText(bank.getDescription());
		} else {
			viewHolder.starView.setVisibility(View.GONE);
			viewHolder.descriptionView.setText("");
		}
		
		viewHolder.nameView.setText(bank.getName());
		// The logo URL is the configured base URL followed by the entry's logo. The launcher icon
		// shows while loading and on failure.
		Picasso.with(context)
			.load(Parameters.getDefault().getBaseBankLogosUrl() + bank.getLogo())
			.placeholder(R.drawable.ic_launcher)
			.error(R.drawable.ic_launcher)
			.into(viewHolder.logoView);
		
		// A fresh listener is attached on each bind, so a recycled row always acts on its current
		// bank and holder.
		viewHolder.starView.setOnClickListener(new FavoriteClickListener(this, bank, viewHolder));
		return convertView;
	}
	
	/**
	 * Call after setBanks and setSavedFavorites. There is one favorite per matching pair of saved
	 * record and catalogue bank, with bank codes compared case-insensitively. For example, two
	 * saved accounts at bank code "ABC" give two cloned entries with different account numbers.
	 * Cloning keeps the saved details off the catalogue entries.
	 */
	public void buildFavorites(){
		favorites = new ArrayList<BankFavoriteEntry>();
		
		for (SavedBank saved : savedFavorites) {
			for (BankFavoriteEntry bank : FavoriteBankAdapter.banks) {
				if(bank.getCode().equalsIgnoreCase(saved.getBankCode())){
					BankFavoriteEntry entry = (BankFavoriteEntry) bank.clone(); 
					entry.setDescription(saved.getDescription());
					entry.setUssdCode(saved.getUssdCode());
					entry.setAccountNumber(saved.getAccountNumber());
					
					favorites.add(entry);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return displayedBanks.size();
	}

	@Override
	public Object getItem(int position) {
		return displayedBanks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	

	@Override
	public String[] getFilterKeys() {
		return new String[]{};
	}

	@Override
	public Filter createFilter(final int filterType, String filterOn) {

		Filter filter = null;
		
		// Type 0 shows the whole catalogue; any other type gives BankPrefixFilter. filterOn is
		// ignored.
		switch (filterType) {
		case 0:
			filter = new ShowAllFilter(this);
			break;
		default:
			filter = new BankPrefixFilter(this);
		}

		return filter;
	}

	@Override
	public Filter getFilter() {
		return this.filter;
	}

	@Override
	public Filter getNameFilter() {
		// Returns a filter that shows the full catalogue and leaves favorites mode.
		return new ResetFilter(this);
	}

	@Override
	public Filter getNumberFilter() {//this shows the favorites
		return new FavoritesFilter(this);
	}

	public static ArrayList<BankFavoriteEntry> getFavorites() {
		return favorites;
	}

	public Boolean isFavoritesChanged() {
		return favoritesChanged;
	}

	public void setDialog(DialogHelper dialog) {
		this.dialog = dialog;
	}

	@Override
	public void imageDownloaded(final String imageUrl) {
		// Download callbacks may come off the UI thread, so the refresh is posted to the handler.
		handler.post(new NotifyChangedRunnable(this));
		
	}

	@Override
	public void imageNotDownloaded(String imageUrl) {
	}

	@Override
	public void imageDownloaderIsIdle() {
	}
}
