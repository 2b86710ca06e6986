/*
 * Click listener that calls dismissAlert on the BaseFragment given at construction, whichever view
 * was clicked.
 */
package com.cyvafen.mfsapp.core;

import android.view.View;

class ContactsScreenButtonListener implements View.OnClickListener {

    final BaseFragment owner;

    ContactsScreenButtonListener(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissAlert();
    }

}
