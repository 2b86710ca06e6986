/*
 * Phone field with contact autocomplete and a contact-picker button. The constructor wires a text
 * watcher, a contact adapter with its item click listener, and a browse listener that makes the
 * right icon appear. The adapter is skipped in the layout editor.
 */
package com.cyvafen.mfsapp.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.cyvafen.mfsapp.adapters.ContactAdapter;

public class ContactsAutocompleteCustomEditText extends AutocompleteCustomEditText {

	TextWatcher textWatcher = new ContactsTextWatcher(this);

	String contactName;
	Editable selectedPhone;

	public ContactsAutocompleteCustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAutocompleteContacts();

	}

	public void setAutocompleteContacts() {
		final AutoCompleteTextView autocomplete = ((AutoCompleteTextView) getEditText());

		autocomplete.addTextChangedListener(textWatcher);
		if (!isInEditMode()) {
			ContactAdapter phoneNumbersAdapter = new ContactAdapter(getContext());		
			phoneNumbersAdapter.loadContacts(new ContactsDropdownListener(this));

			autocomplete.setAdapter(phoneNumbersAdapter);

			autocomplete
					.setOnItemClickListener(new ContactItemClickListener(this,autocomplete));

		}

		setOnBrowseListener(new ContactPickerClickListener(this));

	}

	@Override
	public Editable getText() {

		// A picked phone replaces the typed text here. Until it is set back to null, getContent,
		// getPhoneNumber, isContentEmpty and the base class's icon choice all see the picked
		// phone.
		return (selectedPhone != null) ? selectedPhone : super.getText();

	}

	public Editable getPhoneSelected() {

		return selectedPhone;

	}

	public void setPhoneSelected(Editable newPhone) {
		selectedPhone = newPhone;

	}

	public String getPhoneNumber() {

		return this.getContent();
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String name) {
		contactName = name;
	}

}
