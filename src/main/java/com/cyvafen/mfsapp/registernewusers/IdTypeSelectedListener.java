/*
 * Stores the name of the IdType chosen in the ID-type spinner in the registration form's
 * docTypeValue. When the selection is cleared, the previous value is kept.
 */
package com.cyvafen.mfsapp.registernewusers;

import android.view.View;
import android.widget.AdapterView;

import com.cyvafen.mfsapp.model.IdType;

class IdTypeSelectedListener  implements AdapterView.OnItemSelectedListener
{
    final RegisterNewUsersFragment fragment;

    IdTypeSelectedListener(RegisterNewUsersFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        IdType idtype = (IdType) parent.getSelectedItem();
        fragment.docTypeValue=idtype.getName();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }
}
