/*
 * Receives the device contact list for TopupStep1Fragment2 and picks the name shown in step two:
 * the first contact whose phone equals the fragment's msisdn, ignoring case. It then clears the
 * selected contact name, hides progress and calls handleResponse with nulls, which pushes step two
 * with whatever tigoName holds.
 */
package com.cyvafen.mfsapp.topup;

import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.model.Contact;
import com.cyvafen.mfsapp.utils.ContactUtils;

import java.util.ArrayList;

class ContactsLookupCallback implements ContactUtils.GetContactsListener {
    final TopupStep1Fragment2 fragment;
    ContactsLookupCallback(TopupStep1Fragment2 fragment){
        this.fragment = fragment;
    }
    @Override
    public void onComplete(ArrayList<Contact> items) {

        if(items != null){
            for(int j = 0 ; j < items.size() ;j++) {
                if(items.get(j).getContactPhone().equalsIgnoreCase(this.fragment.msisdn)) {
                    this.fragment.tigoName = items.get(j).getContactName();
                    break;
                }
            }
        }

        // With no match, the name falls back to the number only while the fragment is not visible;
        // otherwise tigoName stays null.
        if (this.fragment.tigoName == null && !this.fragment.isVisible()){
            this.fragment.tigoName = this.fragment.msisdn;
        }

        this.fragment.phoneEdit.setContactName(null);
        this.fragment.hideProgress();
        this.fragment.handleResponse((ApiRequestManager) null, (RequestContext) null);

    }
}
